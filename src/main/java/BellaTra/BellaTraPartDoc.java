/*
 * Holds up to MAXSUBPART part types for one part document; any index outside 0..Count-1 reads as
 * 0.
 */
package BellaTra;

public class BellaTraPartDoc {
	int 	Count;
	int[]   Type;
	
	public BellaTraPartDoc(int Count, int[] Type){
		this.Count = Math.min(Count, PIXELCONSTANTS.MAXSUBPART);
		this.Type  = new int[PIXELCONSTANTS.MAXSUBPART];
		
		for(int i=0; i<this.Count; i++){
			this.Type[i] = Type[i];
		}
	}
	
	public int getCount(){
		return Count;
	}
		
	public int getPart(int i){
		// valid number? 
		return (i>=0 && i<Count) ? Type[i] : 0;
	}
	
}
