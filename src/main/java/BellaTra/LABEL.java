package BellaTra;

//----------------------------------------------------------------------------
// contains structure of a label with line number and name
//----------------------------------------------------------------------------
class LABEL
{
   //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
   public String name = null;   // name of label
   /**
    * Line number the label refers to; 0 until assigned.
    */
   public int    p    = 0;      // line number of label
}
