/*
 * Two parallel arrays map XML element names to window classes by position. tagString goes from a
 * window's exact runtime class to its name, and newRectWnd goes from a name to a new instance
 * built through the no-argument constructor. Both arrays must keep the same length and order,
 * because an entry added to only one of them shifts every later mapping.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.DeviceRect;
import eldabex.layoutctrl.model.HybridRect;
import eldabex.layoutctrl.model.ImageRect;
import eldabex.layoutctrl.model.LogoRect;
import eldabex.layoutctrl.model.MarqueeRect;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TimeRect;
import eldabex.layoutctrl.model.VideoRect;
import eldabex.layoutctrl.model.WeatherDescriptionRect;
import eldabex.layoutctrl.model.WeatherLogoRect;
import eldabex.layoutctrl.model.WeatherTextRect;
import eldabex.layoutctrl.model.WeatherTmpRect;
import eldabex.layoutctrl.model.WeekRect;

// 子窗口类型与XML元素名的对照表
class RectTag
{
    private static final String[] Tags = {"image", "video", "date", "time", "week", "weathertmp", "weathertext",
        "weatherlogo", "weatherdesc", "marquee", "hybrid", "device", "logo"};

    private static final Class<?>[] Types = {ImageRect.class, VideoRect.class, DateRect.class, TimeRect.class,
        WeekRect.class, WeatherTmpRect.class, WeatherTextRect.class, WeatherLogoRect.class,
        WeatherDescriptionRect.class, MarqueeRect.class, HybridRect.class, DeviceRect.class, LogoRect.class};

    public static String tagString(RectWnd wnd)
    {
        for(int i = 0; i < Types.length; i++)
        {
            // Classes are compared by identity, so a subclass of a listed type gets null.
            if(Types[i] == wnd.getClass())
            {
                return Tags[i];
            }
        }
        return null;
    }

    // 按元素名创建子窗口，未知元素返回null
    public static RectWnd newRectWnd(String tag)
    {
        for(int i = 0; i < Tags.length; i++)
        {
            // The match is case-sensitive, and a null tag simply matches nothing.
            if(Tags[i].equals(tag))
            {
                try
                {
                    // A missing or inaccessible no-argument constructor, or a constructor that
                    // throws, surfaces as a ReflectiveOperationException and gives null.
                    return (RectWnd)Types[i].getDeclaredConstructor().newInstance();
                }
                catch(ReflectiveOperationException e)
                {
                    return null;
                }
            }
        }
        return null;
    }
}
