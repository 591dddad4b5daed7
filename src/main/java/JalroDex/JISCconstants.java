package JalroDex;

/**
 * Shared constants of the ISC timer documents; none are used yet.
 */
public interface JISCconstants
{
}
