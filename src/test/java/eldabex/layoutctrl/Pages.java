package eldabex.layoutctrl;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import host.AppletPage;

// Opens the page stand-in as a user does and finds the applet's parts.
class Pages
{
    static AppletPage open(String xml, boolean editable) throws Exception
    {
        return onEdt(() -> new AppletPage(xml, "Test", editable));
    }

    static <T> T onEdt(Callable<T> call) throws Exception
    {
        List<T> result = new ArrayList<T>();
        List<Exception> error = new ArrayList<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.add(call.call());
            }
            catch(Exception e)
            {
                error.add(e);
            }
        });
        // let the events it posted (resizes, repaints) run too
        SwingUtilities.invokeAndWait(() -> {});
        if(!error.isEmpty())
            throw error.get(0);
        return result.get(0);
    }

    static <T extends Component> List<T> all(Container parent, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for(Component c : parent.getComponents())
        {
            if(type.isInstance(c))
                found.add(type.cast(c));
            if(c instanceof Container)
                found.addAll(all((Container)c, type));
        }
        return found;
    }

    static <T extends Component> T one(Container parent, Class<T> type)
    {
        return all(parent, type).get(0);
    }
}
