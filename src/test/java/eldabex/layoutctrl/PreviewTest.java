/*
 * Tests previews and the page's JavaScript callbacks. Each test opens a page from layout XML and
 * finds a RectWndCtrl by its RectId. It replaces a window member of the applet's JSObject with a
 * recording Function and fires the rect's popup items or mouse events. The loaded preview is read
 * from the private BackImage field. Images come from temporary files or a loopback HTTP server,
 * and after each test all windows, the server and the cookie property are cleared.
 */
package eldabex.layoutctrl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilePermission;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.CodeSource;
import java.security.Policy;
import java.security.URIParameter;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.PropertyPermission;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import host.AppletPage;
import host.MediaServer;
import netscape.javascript.JSObject;

// Previews and the page's RectClicked / ImageSelect functions.
public class PreviewTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppletPage page;
    private HttpServer server;

    @After
    public void close() throws Exception
    {
        Pages.closeAll();
        if(server != null)
            server.stop(0);
        // The HTTP test sets this property; clearing it keeps later pages from sending the cookie.
        System.clearProperty("sessionCookieString");
    }

    private File png(String name) throws Exception
    {
        File file = folder.newFile(name);
        // A 40 by 20 image: tests check the width 40, and the 2:1 ratio lets them check that a
        // scaled height is half the scaled width.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private RectWndCtrl ctrl(int id)
    {
        // Gives the first control in the main panel whose rect has this id; AssertionError carries
        // the id when there is none.
        for(RectWndCtrl c : Pages.all(page.applet.getMainPanel(), RectWndCtrl.class))
            if(c.getRectWnd().RectId == id)
                return c;
        throw new AssertionError(id);
    }

    private static ImageIcon preview(RectWndCtrl c) throws Exception
    {
        // Null here means no preview image has been loaded.
        return (ImageIcon)Pages.field(c, "BackImage");
    }

    // sets the page's JavaScript function; returns the arguments of each call
    private List<Object[]> pageFunction(String name, Object answer)
    {
        List<Object[]> calls = new ArrayList<Object[]>();
        // setMember replaces any earlier member of this name, so a list returned earlier for the
        // same name stops recording.
        JSObject.getWindow(page.applet).setMember(name, (Function<Object[], Object>)args -> {
            calls.add(args);
            return answer;
        });
        return calls;
    }

    @Test
    public void previewMenuDrawsTheImageThePageChose() throws Exception
    {
        page = Pages.open("<layout width='1000' height='500'><hybrid id='7' x='0' y='0' w='500' h='500'/></layout>", true);
        RectWndCtrl c = ctrl(7);
        List<Object[]> calls = pageFunction("onImageSelect", png("a.png").getPath());
        Pages.act(Pages.item((PopupMenu)Pages.field(c, "popupLayer"), "Preview"));
        // assertArrayEquals compares with equals, so the id must arrive as an Integer 7, not a
        // Long.
        assertArrayEquals(new Object[] {7, "hybrid"}, calls.get(0));
        // A width of 40 shows that the path returned by the page function was loaded.
        assertEquals(40, preview(c).getIconWidth());

        // drawn scaled to the rect's width, keeping the image's ratio
        JLabel label = Pages.one(c, JLabel.class);
        // Another empty round on the event thread lets work posted by the first round finish
        // before the icon is measured.
        Pages.onEdt(() -> null);
        assertEquals(c.getWidth(), label.getIcon().getIconWidth());
        // For a control 250 wide the icon must be 250 by 125; the delta of 1 allows for rounding.
        assertEquals(c.getWidth() / 2, label.getIcon().getIconHeight(), 1);
    }

    @Test
    public void emptyAnswerOrNoImageLeavesTheRectAsItWas() throws Exception
    {
        page = Pages.open("<layout width='1000' height='500'><logo id='2' x='0' y='0' w='500' h='500'/></layout>", true);
        RectWndCtrl c = ctrl(2);
        File text = folder.newFile("c.txt");
        Files.write(text.toPath(), "no image".getBytes());
        // Four answers: an empty string, null, a file that is not an image, and a path that does
        // not exist.
        for(Object answer : new Object[] {"", null, text.getPath(), new File(folder.getRoot(), "none.png").getPath()})
        {
            pageFunction("onImageSelect", answer);
            Pages.act(Pages.item((PopupMenu)Pages.field(c, "popupLayer"), "Preview"));
            // The answer is the assertion message, so a failure names the case.
            assertNull(String.valueOf(answer), preview(c));
        }
    }

    @Test
    public void httpSrcIsFetchedFromTheServerWithTheSessionCookie() throws Exception
    {
        png("a.png");
        // Port 0 picks a free port; files of the temporary folder are served by name.
        server = MediaServer.start(0, folder.getRoot());
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("sessionCookieString", "JSESSIONID=s1");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is captured because the server prints each request's path and Cookie
        // header. The finally block restores it even if opening fails.
        System.setOut(new PrintStream(log, true));
        try
        {
            page = Pages.open("<layout width='1000' height='500'>"
                + "<image id='1' x='0' y='0' w='500' h='500' src='" + base + "a.png'/>"
                + "<image id='2' x='500' y='0' w='500' h='500' src='" + base + "missing.png'/></layout>", true);
        }
        finally
        {
            System.setOut(out);
        }
        // Checked after open returns, so the image was fetched while the page was being opened.
        assertEquals(40, preview(ctrl(1)).getIconWidth());
        // missing.png gets a 404 reply and leaves no preview.
        assertNull(preview(ctrl(2)));
        // Shows that the request for a.png carried the cookie taken from the system property.
        assertTrue(log.toString().contains("/a.png Cookie: JSESSIONID=s1"));
    }

    @Test
    public void replyWithoutImageTypeGivesNoPreview() throws Exception
    {
        byte[] data = Files.readAllBytes(png("a.png").toPath());
        // This server answers 200 with a valid PNG but sets no Image-Type header.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        server.start();
        page = Pages.open("<layout width='1000' height='500'><image id='1' x='0' y='0' w='500' h='500' src='http://127.0.0.1:"
            + server.getAddress().getPort() + "/a.png'/></layout>", true);
        assertNull(preview(ctrl(1)));
        // The layout XML is still produced when a preview is missing.
        assertNotNull(page.applet.getLayoutXml(null));
    }

    @Test
    public void policyFileKeepsItsGrantsAndGrantsOnlyThisCode() throws Exception
    {
        File policy = folder.newFile(".java.policy");
        // An existing grant that must survive the rewrite.
        Files.write(policy.toPath(), "grant { permission java.util.PropertyPermission \"a\", \"read\"; };\n".getBytes());
        String home = System.getProperty("user.home");
        // user.home points at the temporary folder, so WritePolicyFile works on the .java.policy
        // written above; it is restored in finally.
        System.setProperty("user.home", folder.getRoot().getPath());
        try
        {
            HigherPrivilegedRun.WritePolicyFile();
        }
        finally
        {
            System.setProperty("user.home", home);
        }
        Policy read = Policy.getInstance("JavaPolicy", new URIParameter(policy.toURI()));
        CodeSource own = HigherPrivilegedRun.class.getProtectionDomain().getCodeSource();
        // A code source at another URL, standing for code other than HigherPrivilegedRun's.
        CodeSource other = new CodeSource(new File(folder.getRoot(), "other/").toURI().toURL(), (Certificate[])null);
        FilePermission file = new FilePermission(policy.getPath(), "read");
        // Only the code source of HigherPrivilegedRun may read the policy file, while the earlier
        // grant still applies to all code.
        assertTrue(read.getPermissions(own).implies(file));
        assertFalse(read.getPermissions(other).implies(file));
        assertTrue(read.getPermissions(other).implies(new PropertyPermission("a", "read")));
    }

    @Test
    public void clickInViewModeCallsRectClicked() throws Exception
    {
        String xml = "<layout width='1000' height='500'><device id='4' x='0' y='0' w='500' h='500'/></layout>";
        // The same click is tried in view mode and then in edit mode.
        for(boolean editable : new boolean[] {false, true})
        {
            page = Pages.open(xml, editable);
            List<Object[]> calls = pageFunction("onRectClicked", null);
            RectWndCtrl c = ctrl(4);
            Pages.onEdt(() -> { c.dispatchEvent(Pages.mouse(c, MouseEvent.MOUSE_CLICKED, 10, 10, 0)); return null; });
            // View mode calls onRectClicked once with the rect's id and type; edit mode never
            // calls it.
            assertEquals(editable ? 0 : 1, calls.size());
            if(!editable)
                assertArrayEquals(new Object[] {4, "device"}, calls.get(0));
            // Closes this page's windows before the next pass opens another page.
            Pages.closeAll();
        }
    }
}
