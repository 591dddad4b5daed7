package Interface;

/**
 * Calculates axis information to graphs
 *
 */
class AxisCalc {

	/**
	 * Calculated minimal value
	 */
	double m_acMin;

	/**
	 * Calculated maximal value
	 */
	double m_acMax;

	/**
	 * Calculated number of bars or ticks on the axis
	 */
	int m_acCnt;

	/**
	 * Calculated interval between the bars or ticks
	 */
	double m_acInc;

	/**
	 * Returns the calculated minimal value
	 *
	 * @return double
	 */
	public double getMin()
	{
		return m_acMin;
	}

	/**
	 * Returns the calculated maximal value
	 *
	 * @return double
	 */
	public double getMax()
	{
		return m_acMax;
	}

	/**
	 * Returns the calculated interval distance between the bars or ticks
	 *
	 * @return double
	 */
	public double getInc()
	{
		return m_acInc;
	}

	/**
	 * Returns the calculated number of bars or ticks on the axis
	 *
	 * @return integer
	 */
	public int getBarCount()
	{
		return m_acCnt;
	}

	/**
	 * Creates an axis calculator. Acquires valid data by preference, other arguments are ignored
	 *
	 * @param SuggestedMin		Minimal value
	 * @param SuggestedMax		Maximal value
	 * @param SuggestedInc		Suggested increment of bars (will be ignored)
	 * @param SuggestedBarCount	Suggested number of bars (only used if max is below min)
	 */
	public AxisCalc(double SuggestedMin, double SuggestedMax, double SuggestedInc, int SuggestedBarCount)
	{
		   // A negative range means max is below min; the suggested values are then kept as given
		   // and the increment set to 0.
		   double    Range = SuggestedMax - SuggestedMin;      /* Range for graph */
		   int       i;
		   double    Test_min;                    /* Min (rounded to a multiple of Test_inc) */
		   double    Test_max;                    /* Max (rounded to a multiple of Test_inc) */
		   double    Test_inc;                    /* Test increment between marks on axis  */

		   if (Range < 0.0) /* can not calculate axis for empty data set, so take suggested values */
		   {
			   m_acMin = SuggestedMin;
			   m_acMax = SuggestedMax;
			   m_acCnt = SuggestedBarCount;
			   m_acInc = 0.0;      //  has no meaning

			   return ;
		   }

		   /*------------------------------------------------
		     Max and min are equal, supply some arbitrary value.
		   ------------------------------------------------*/
		   if (Range == 0.0)
		   {
			   // Equal bounds become a unit range ending at the next integer, e.g. 3.4 and 3.4
			   // give 3.0 to 4.0, so the log below never sees zero.
			   SuggestedMin = Math.ceil(SuggestedMax) - 1.0;
			   SuggestedMax = SuggestedMin + 1.0;
			   Range = SuggestedMax - SuggestedMin;
		   }


		   /*------------------------------------------------
		     Decide on the interval between ticks on the axis.
		   ------------------------------------------------*/

		   double lograngemax10; // power of 10 of a tenth of the range
		   double dtmp;

		   lograngemax10 =  Range/10;
		   // Start at a power of ten near a tenth of the range, e.g. range 250 gives log10(25) of
		   // about 1.4, ceiled to 2, so an increment of 100.
		   dtmp = Math.log10(lograngemax10);
		   if (dtmp <0 && dtmp >-1)
			   lograngemax10 = Math.floor(dtmp);
		   else
			   lograngemax10 =  Math.ceil(dtmp);

		   Test_inc = Math.pow(10,lograngemax10 );



		   // Halves or doubles the increment until between 7 and 14 steps cover the range; each
		   // pass recomputes max and min from the new increment.
		   while (true)
		   {
			   // Below 0.0001 the remainder is not used and max is left unrounded, to avoid modulo
			   // on very small steps.
			   if (Test_inc > 0.0001)
				   Test_max = SuggestedMax - SuggestedMax % Test_inc;
			   else
				   Test_max = SuggestedMax;
			   while (Test_max >= SuggestedMax + Test_inc)
				   Test_max -= Test_inc;

			   // Max may sit up to 1% of the range below the suggested max; lower than that, it
			   // moves up one step.
			   if (Test_max < SuggestedMax - 0.01 * Range)
				   Test_max += Test_inc;


			   i = 0;
	        /* Test range drawn from max down to 1% above min, at least one step */
			   Test_min = Test_max;
			   do
			   {
				   i++;
				   Test_min -=  Test_inc;
			   } while (Test_min > SuggestedMin + 0.01 * Range);
			   // Snaps tiny floating residues to exactly 0 so a zero tick is not shown as
			   // something like 1e-17.
			   if ( Math.abs(Test_min) < 0.0000000001)
				   Test_min = 0.0;


			   // Fewer than 7 steps: use a finer increment and repeat.
			   if  (i < 7)
				   Test_inc =  Test_inc / 2;

			   if (i > 14)
				   Test_inc = Test_inc *2;

			   if  (i >= 7 && i <= 14)
				   break;

		   }


		   m_acCnt = i;
		   m_acMin = Test_min;
		   m_acMax = Test_max;
		   m_acInc = Test_inc;

		   return ;

	     }

}
