// Stand-in for the digital-signage web page and the browser's Java plug-in (see README: stubs/).
// Usage: host.AppletPage <layout xml file> <layout name> edit|view
package host;

import eldabex.layoutctrl.LayoutCtrl;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

@SuppressWarnings({"serial", "deprecation"})
public class AppletPage extends JFrame implements AppletStub
{
    public final LayoutCtrl applet = new LayoutCtrl();
    private final Map<String, String> params = new HashMap<String, String>();

    public AppletPage(String xml, String name, boolean editable)
    {
        super("LayoutCtrl - " + name);
        params.put("RectClicked", "onRectClicked");
        params.put("ImageSelect", "onImageSelect");
        params.put("sessionCookieString", System.getProperty("sessionCookieString"));

        JSObject window = JSObject.getWindow(applet);
        window.setMember("onRectClicked", (Function<Object[], Object>)args -> {
            System.out.println("RectClicked id=" + args[0] + " tag=" + args[1]);
            return null;
        });
        window.setMember("onImageSelect", (Function<Object[], Object>)args ->
            JOptionPane.showInputDialog(this, "Image file or URL for rect " + args[0] + " (" + args[1] + "):"));

        JButton save = new JButton("Save");
        save.addActionListener(e -> System.out.println(applet.getLayoutXml(name)));

        applet.setStub(this);
        getContentPane().add(applet, BorderLayout.CENTER);
        getContentPane().add(save, BorderLayout.SOUTH);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setSize(900, 700);
        // as the plug-in does: the applet stays hidden in the shown page during init()
        applet.setVisible(false);
        setVisible(true);
        applet.init();
        applet.setVisible(true);
        validate();
        applet.start();
        applet.setLayoutXml(xml, name, editable);
    }

    public static void main(String[] args) throws Exception
    {
        String xml = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        SwingUtilities.invokeAndWait(() -> new AppletPage(xml, args[1], "edit".equals(args[2])));
    }

    @Override
    public boolean isActive()
    {
        // Always true, whereas a plug-in's stub reports an applet as active only from just before
        // start() to just before stop().
        return true;
    }

    @Override
    public URL getDocumentBase()
    {
        // Returns the current directory, as getCodeBase does, where the plug-in gives the URL of
        // the page holding the applet.
        return getCodeBase();
    }

    @Override
    public URL getCodeBase()
    {
        try
        {
            return new File(".").toURI().toURL();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    @Override
    public String getParameter(String name)
    {
        return params.get(name);
    }

    @Override
    public AppletContext getAppletContext()
    {
        // Returns null here; a browser plug-in supplies an AppletContext.
        return null;
    }

    @Override
    public void appletResize(int width, int height)
    {
    }
}
