/*
 * Integer codes for what a drag changes: nothing, position or size.
 */
package eldabex.layoutctrl;

class DRAG_TYPE {
	public static final int NONE		= 0;
	public static final int POSITION	= 1;
	public static final int SIZE		= 2;
}
