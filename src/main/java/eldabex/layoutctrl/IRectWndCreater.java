/*
 * Callback through which a caller obtains a RectWnd instance.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.RectWnd;

// LayoutCtrl的子窗口创建器
interface IRectWndCreater
{
    public RectWnd CreateRectWnd();
}
