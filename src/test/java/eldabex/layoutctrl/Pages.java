/*
 * Helpers that drive an AppletPage from the test thread. Every call that touches Swing goes
 * through onEdt, which blocks until the call has run on the event thread, waits one more round for
 * the events it posted, and then rethrows its exception on the caller. Actions whose handlers may
 * open a modal dialog are posted with invokeLater instead, so the test thread stays free to poll
 * for the dialog with dialog() or message() and close it. Component searches walk the whole tree
 * below a container, depth first.
 */
package eldabex.layoutctrl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Menu;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import host.AppletPage;

// Opens the page stand-in as a user does and finds the applet's parts.
class Pages
{
    static AppletPage open(String xml, boolean editable) throws Exception
    {
        // The page is built on the event thread, so its Swing parts are created there.
        return onEdt(() -> new AppletPage(xml, "Test", editable));
    }

    // closes the page and every dialog left open
    static void closeAll() throws Exception
    {
        onEdt(() -> {
            for(Window w : Window.getWindows())
                w.dispose();
            return null;
        });
    }

    static <T> T onEdt(Callable<T> call) throws Exception
    {
        // The lists carry the result and the exception out of the lambda, because locals captured
        // by a lambda must be effectively final.
        List<T> result = new ArrayList<T>();
        List<Exception> error = new ArrayList<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.add(call.call());
            }
            catch(Exception e)
            {
                // Only Exception is caught here; an Error from the call escapes invokeAndWait
                // wrapped in an InvocationTargetException.
                error.add(e);
            }
        });
        // let the events it posted (resizes, repaints) run too
        SwingUtilities.invokeAndWait(() -> {});
        // Rethrowing here makes a failure inside the event thread fail the calling test.
        if(!error.isEmpty())
            throw error.get(0);
        // A call that returns null still adds one element, so get(0) is safe and gives null.
        return result.get(0);
    }

    /**
     * Searches pre-order and leaves parent itself out; every JComponent is a Container, so Swing
     * children are searched too.
     */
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
        // Gives the first match in search order; if there is none, get(0) throws
        // IndexOutOfBoundsException.
        return all(parent, type).get(0);
    }

    static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static MenuItem item(Menu menu, String label)
    {
        for(int i = 0; i < menu.getItemCount(); i++)
            if(menu.getItem(i).getLabel().equals(label))
                return menu.getItem(i);
        throw new AssertionError("no menu item " + label);
    }

    // a click on an AWT button or menu item, on the current thread
    static void fire(Object source)
    {
        ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "");
        // MenuComponent is not a Component, so each kind is dispatched on its own; any other
        // source throws ClassCastException.
        if(source instanceof Component)
            ((Component)source).dispatchEvent(e);
        else
            ((MenuComponent)source).dispatchEvent(e);
    }

    static void act(Object source) throws Exception
    {
        onEdt(() -> { fire(source); return null; });
    }

    static MouseEvent mouse(Component c, int id, int x, int y, int modifiers)
    {
        // The event has a click count of 1 and is not a popup trigger. It reports BUTTON3 only
        // when the right-button mask is set, so a release built with modifiers 0 reports BUTTON1.
        return new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
            (modifiers & InputEvent.BUTTON3_DOWN_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
    }

    // a left-button drag from (x1, y1) to (x2, y2) in c's coordinates
    static void drag(Component c, int x1, int y1, int x2, int y2) throws Exception
    {
        int b1 = InputEvent.BUTTON1_DOWN_MASK;
        onEdt(() -> {
            c.dispatchEvent(mouse(c, MouseEvent.MOUSE_MOVED, x1, y1, 0));
            c.dispatchEvent(mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, b1));
            c.dispatchEvent(mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, b1));
            return null;
        });
        // later: a release may open a modal message
        SwingUtilities.invokeLater(() -> c.dispatchEvent(mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, 0)));
        // If the release opens a modal dialog, that dialog's event loop still runs this empty
        // call, so the wait ends while the dialog is showing.
        onEdt(() -> null);
    }

    // a click whose handler may open a modal dialog
    static void actLater(Object source)
    {
        // Not waited for, so the caller can look for the dialog with dialog() or message().
        SwingUtilities.invokeLater(() -> fire(source));
    }

    static <T extends JDialog> T dialog(Class<T> type) throws Exception
    {
        // Polls 100 times at 50 ms, about five seconds, before failing.
        for(int i = 0; i < 100; i++)
        {
            // Dialogs that hold a JOptionPane are skipped, leaving message boxes to message().
            for(Window w : Window.getWindows())
                if(type.isInstance(w) && w.isShowing() && all((JDialog)w, JOptionPane.class).isEmpty())
                    return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // waits for a shown message, closes it and returns its text
    static String message() throws Exception
    {
        for(int i = 0; i < 100; i++)
        {
            for(Window w : Window.getWindows())
                if(w instanceof JDialog && w.isShowing() && !all((JDialog)w, JOptionPane.class).isEmpty())
                    return onEdt(() -> {
                        w.dispose();
                        // The option pane is still reachable after dispose; String.valueOf turns a
                        // null message into "null".
                        return String.valueOf(one((JDialog)w, JOptionPane.class).getMessage());
                    });
            Thread.sleep(50);
        }
        throw new AssertionError("no message");
    }
}
