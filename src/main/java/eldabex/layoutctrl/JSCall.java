/*
 * Forwards events from the applet to JavaScript functions on the hosting page, whose names come
 * from the applet parameters "RectClicked" and "ImageSelect". The constructor reads and trims both
 * names once, and each call method then fetches the page window, checks that a property with that
 * name exists and calls it with the rectangle id and tag. A missing applet, a blank name, an
 * absent function or a JSException makes RectClicked do nothing and ImageSelect return null.
 */
package eldabex.layoutctrl;

import java.applet.Applet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

class JSCall
{
    public JSCall(Applet applet)
    {
        if(applet == null)
        {
            CurApplet = null;
            RectClickedFunc = null;
        }
        else
        {
            // A missing or whitespace-only parameter is stored as null, so the matching call
            // method returns at once without touching the JavaScript bridge.
            String rectClickedFunc = applet.getParameter("RectClicked");
            if(rectClickedFunc == null || rectClickedFunc.trim().equals(""))
            {
                RectClickedFunc = null;
            }
            else
            {
                RectClickedFunc = rectClickedFunc.trim();
            }

            String imageSelectFunc = applet.getParameter("ImageSelect");
            if(imageSelectFunc == null || imageSelectFunc.trim().equals(""))
            {
                ImageSelectFunc = null;
            }
            else
            {
                ImageSelectFunc = imageSelectFunc.trim();
            }

            // Keeping the applet is what enables both call methods; with a null applet they never
            // reach JavaScript.
            CurApplet = applet;
        }
    }

    private Applet CurApplet = null;
    private String RectClickedFunc = null;
    private String ImageSelectFunc = null;

    public void RectClicked(int rectId, String rectTag)
    {
        if(CurApplet == null)
        {
            return;
        }

        if(RectClickedFunc == null || RectClickedFunc.equals(""))
        {
            return;
        }

        try
        {
            JSObject win_jso = JSObject.getWindow(CurApplet);
            // The call is made only when the page has a property by this name, so a page without
            // the handler is skipped silently.
            Object member_jso = win_jso.getMember(RectClickedFunc);
            if(member_jso != null)
            {
                System.out.printf(">>>JSCall RectClicked id=%d type=%s\n", rectId, rectTag);
                // The arguments travel as an Object array, with rectId boxed to an Integer.
                win_jso.call(RectClickedFunc, new Object[] {rectId, rectTag});
                System.out.printf("<<<JSCall RectClicked id=%d type=%s\n", rectId, rectTag);
            }
        }
        catch(JSException e)
        {
            System.out.printf("###: JSCall RectClicked Error id=%d type=%s\n", rectId, rectTag);
            e.printStackTrace();
        }
    }

    public String ImageSelect(int rectId, String rectTag)
    {
        if(CurApplet == null)
        {
            return null;
        }

        if(ImageSelectFunc == null || ImageSelectFunc.equals(""))
        {
            return null;
        }

        try
        {
            JSObject win_jso = JSObject.getWindow(CurApplet);
            Object member_jso = win_jso.getMember(ImageSelectFunc);
            if(member_jso == null)
            {
                return null;
            }

            System.out.printf(">>>JSCall ImageSelect id=%d type=%s\n", rectId, rectTag);
            // The call blocks until the page function returns, and its result becomes the method's
            // return value.
            Object re = win_jso.call(ImageSelectFunc, new Object[] {rectId, rectTag});
            System.out.printf("<<<JSCall ImageSelect id=%d type=%s return=%s\n", rectId, rectTag, re == null ? "NULL" : re.toString());
            // Any non-null JavaScript result is turned into text with toString, and a null result
            // stays null.
            return (re == null ? null : re.toString());
        }
        catch(JSException e)
        {
            System.out.printf("###: JSCall ImageSelect Error id=%d type=%s\n", rectId, rectTag);
            e.printStackTrace();
            return null;
        }
    }
}
