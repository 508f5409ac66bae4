/*
 * AWT menu item that carries a layer command code and the RectWndCtrl it targets, so a menu
 * handler can read both back.
 */
package eldabex.layoutctrl;

import java.awt.MenuItem;

class LayerMenuItem extends MenuItem
{
    public LayerMenuItem(String txt, RectWndCtrl ctrl, int type)
    {
        super(txt);
        RectCtrl = ctrl;
        LayerType = type;
    }

    /**
     * Stored as given, without being checked against the LAYER_CMD values.
     */
    private int LayerType = 0;
    private RectWndCtrl RectCtrl = null;

    public int getType()
    {
        return(LayerType);
    }

    public RectWndCtrl getRectWndCtrl()
    {
        return(RectCtrl);
    }
}
