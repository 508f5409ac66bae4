/*
 * Menu entry labelled with a window's RectName, holding that window for whoever handles selection.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.RectWnd;

import java.awt.MenuItem;

class RectSelectMenuItem extends MenuItem
{
	public RectSelectMenuItem(RectWnd pWnd)
	{
		super(pWnd.RectName);
		rectWnd = pWnd;
	}
	
	public RectWnd rectWnd;
}
