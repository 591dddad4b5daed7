package BellaTra;

public interface ALARMLIMITTYPE
{
	/**
	 * The sign of the type gives the direction of the limit check.
	 */
	static final int ALARMLIMIT_NOALARM = 0; // like no alarm defined at all
	static final int ALARMLIMIT_ABOVE = 1; // alarm above given limit
	static final int ALARMLIMIT_BELOW = -1; // alarm below given limit
}
