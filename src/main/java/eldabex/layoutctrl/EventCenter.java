/*
 * Holds the state that the editor's parts share: the current layout, the editable flag, the
 * selected window and the RectWndEvent listeners. Adding or removing a window goes through here,
 * which changes the layout before notifying every listener in registration order; updates only
 * notify. It also converts rectangles between main-panel pixels and layout units by proportional
 * scaling. setLayout must come before AddRectWnd, setRectDefaultName and the conversions, because
 * they use the layout without a null check.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.Layout;
import eldabex.layoutctrl.model.RECT_TYPE;
import eldabex.layoutctrl.model.RectWnd;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

// 布局、编辑状态、当前子窗口及其事件的中心
class EventCenter
{
    public EventCenter(LayoutCtrl rootRef)
    {
        this.rootRef = rootRef;
    }

    private LayoutCtrl rootRef = null;
    private Layout layout = null;
    private boolean editable = false;
    private RectWnd rectWnd = null;
    private List<RectWndEvent> listeners = new ArrayList<RectWndEvent>();

    public Layout getLayout()
    {
        return layout;
    }

    public void setLayout(Layout layout)
    {
        this.layout = layout;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public RectWnd getRectWnd()
    {
        return rectWnd;
    }

    public void setRectWnd(RectWnd rectWnd)
    {
        this.rectWnd = rectWnd;
    }

    public void addListener(RectWndEvent listener)
    {
        listeners.add(listener);
    }

    public void AddRectWnd(RectWnd wnd)
    {
        // The layout changes before notification, so handlers that reread it, such as the toolbar
        // rebuilding its menu, already see the new window.
        layout.AddRectWnd(wnd);
        for(RectWndEvent listener : listeners)
        {
            listener.RectAdded(wnd, this);
        }
    }

    // 删除当前子窗口
    public void RemoveRectWnd()
    {
        RectWnd wnd = rectWnd;
        if(wnd == null || layout == null)
        {
            return;
        }
        layout.RemoveRectWnd(wnd);
        for(RectWndEvent listener : listeners)
        {
            listener.RectRemoved(wnd, this);
        }
        // The selection is cleared only after notification, so handlers that call getRectWnd()
        // still get the removed window.
        rectWnd = null;
    }

    public void FireUpdatedEvent(RectWnd wnd, Object source)
    {
        for(RectWndEvent listener : listeners)
        {
            listener.RectUpdated(wnd, source);
        }
    }

    // 类型名 + 第一个未被使用的序号
    public void setRectDefaultName(RectWnd wnd)
    {
        String type = RECT_TYPE.typeString(wnd);
        RectWnd[] wnds = layout.RectWnds();
        // Tries n = 1, 2, and so on: with "Clock 1" and "Clock 3" taken, a TimeRect gets "Clock
        // 2". At most wnds.length names can be taken, so the loop ends by n = length + 1.
        for(int n = 1; ; n++)
        {
            String name = type + " " + n;
            boolean used = false;
            for(int i = 0; i < wnds.length; i++)
            {
                used = used || name.equals(wnds[i].RectName);
            }
            if(!used)
            {
                wnd.RectName = name;
                return;
            }
        }
    }

    // 主面板像素 -> 布局坐标
    public Rectangle ToLayoutRect(int x, int y, int w, int h)
    {
        LayoutPanel panel = rootRef.getMainPanel();
        int lx = scale(x, layout.W, panel.getWidth());
        int ly = scale(y, layout.H, panel.getHeight());
        // The size is the scaled far edge minus the scaled origin, so rectangles that touch keep
        // touching. For example, a 1920-wide layout on a 960-pixel panel maps x = 100, w = 50 to
        // 200 and 100.
        return new Rectangle(lx, ly, scale(x + w, layout.W, panel.getWidth()) - lx, scale(y + h, layout.H, panel.getHeight()) - ly);
    }

    public Rectangle ToLayoutRect(Rectangle rect)
    {
        return ToLayoutRect(rect.x, rect.y, rect.width, rect.height);
    }

    // 布局坐标 -> 主面板像素
    public Rectangle ToCtrlRect(RectWnd wnd)
    {
        LayoutPanel panel = rootRef.getMainPanel();
        int x = scale(wnd.X, panel.getWidth(), layout.W);
        int y = scale(wnd.Y, panel.getHeight(), layout.H);
        return new Rectangle(x, y, scale(wnd.X + wnd.W, panel.getWidth(), layout.W) - x, scale(wnd.Y + wnd.H, panel.getHeight(), layout.H) - y);
    }

    private static int scale(int value, int to, int from)
    {
        // A zero or negative source size gives 0 instead of a division by zero, and computing in
        // double keeps value * to from overflowing int.
        return from > 0 ? (int)Math.round((double)value * to / from) : 0;
    }
}
