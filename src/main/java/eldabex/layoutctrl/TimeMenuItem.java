/*
 * A menu item labelled with a time format's display text that builds a date, time or week text
 * rectangle using that format on request.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.TimeFormat;
import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TextRectWnd;
import eldabex.layoutctrl.model.TimeRect;
import eldabex.layoutctrl.model.WeekRect;

import java.awt.MenuItem;

class TimeMenuItem extends MenuItem implements IRectWndCreater
{

    public TimeMenuItem(int rectType, TimeFormat format)
    {		super(format.Display());
        // The type code chosen at construction decides which rectangle kind CreateRectWnd builds.
        RectType = rectType;
        tmFormat = format;
    }

    private int RectType = 0;
    private TimeFormat tmFormat = null;

    @Override
    public RectWnd CreateRectWnd()
    {
        TextRectWnd rect = null;

        // 3 = date, 4 = time, 5 = week
        if (RectType == 3)
            rect = new DateRect(this.tmFormat);
        else if (RectType == 4)
            rect = new TimeRect(this.tmFormat);
        else if (RectType == 5)
            rect = new WeekRect(this.tmFormat);

        // A type code other than 3, 4 or 5 matches no branch, so null is returned.
        return rect;
    }

}
