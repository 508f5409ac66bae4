/*
 * Integer codes for how content fits a region; validStyle accepts only 0 through 3.
 */
package eldabex.layoutctrl.model;

public final class ScaleStyle {
	
	public static final int NONE = 0;
	public static final int SCALE = 1;
	public static final int CENTER = 2;
	public static final int FULL = 3;
	protected ScaleStyle(){}
	
	public static boolean validStyle(int style) {
		return (NONE<=style)&&(style<=FULL);
	}
}
