package BellaTra;

//----------------------------------------------------------------------------
// contains structure of a label with location and name
//----------------------------------------------------------------------------
class LABEL
{
   //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
   public String name = null;   // name of label
   /**
    * Position in the program buffer the label refers to; 0 until assigned.
    */
   public int    loc  = 0;      // location of label
}
