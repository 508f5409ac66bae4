/*
 * Integer codes for moving a layer up, down, to top or to bottom.
 */
package eldabex.layoutctrl;

class LAYER_CMD
{
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
}
