/*
 * Holds a Bitmap image; the named constructor passes the name to setImage.
 */
package Miscellaneous;

import android.graphics.Bitmap;

public class BellaTraGIFcanvas {

	Bitmap	image;
	public BellaTraGIFcanvas() {
		super();
		this.image = null;
	}
	public BellaTraGIFcanvas(String name) {
		super();
		setImage(name);
	}
	public void setImage(String name) {
	} 
	public void paint(glExt g) {
	}

}
