// Stand-in for the browser Java plug-in's netscape.javascript.JSObject (see README: stubs/):
// the page's window object, whose members the page (host.AppletPage) sets; a function member is a
// Function<Object[], Object>.
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

public class JSObject
{
    private static final Map<Applet, JSObject> windows = new WeakHashMap<Applet, JSObject>();

    private final Map<String, Object> members = new HashMap<String, Object>();

    public static synchronized JSObject getWindow(Applet applet)
    {
        return windows.computeIfAbsent(applet, a -> new JSObject());
    }

    public synchronized Object getMember(String name)
    {
        return members.get(name);
    }

    public synchronized void setMember(String name, Object value)
    {
        members.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public Object call(String name, Object[] args)
    {
        Object member = getMember(name);
        if(!(member instanceof Function))
        {
            throw new JSException(name + " is not a function");
        }
        return ((Function<Object[], Object>)member).apply(args);
    }
}
