/*
 * Covers starting the applet with a layout, then loading and saving it. The ALL fixture holds one
 * element of each of the 13 rect tags with every attribute set. After loading, the test checks the
 * controls and their placement, then parses the saved XML and compares it attribute by attribute
 * with the input. Further tests check that bad XML, including XML naming an outside DTD, is
 * refused and leaves the loaded layout as it was, and that view mode hides the toolbars and saves
 * nothing.
 */
package eldabex.layoutctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import host.AppletPage;

// Start, load and save a layout.
public class PageTest
{
    /**
     * Text attributes shared by every text-type rect; alignh 2 and alignv 1 are the values the
     * date label is checked against.
     */
    static final String TEXT = " fontsize='33' fontname='Serif' fontcolor='#12AB34' backcolor='#FF0080' transparent='true' alignh='2' alignv='1'";
    /**
     * Each element lists the attributes the saver writes for its type, so the equal attribute
     * counts checked below hold; the layout is 1600 by 900.
     */
    static final String ALL = "<layout name='All' width='1600' height='900'>"
        + "<image id='11' name='I' layer='1' x='1' y='2' w='300' h='200' lockw='3' lockh='2' src='a.png'/>"
        + "<video id='12' name='V' layer='2' x='310' y='0' w='400' h='300' lockw='0' lockh='0' src='v.mp4'/>"
        + "<date id='13' name='D' layer='3' x='0' y='300' w='200' h='50' lockw='0' lockh='0'" + TEXT + " style='3'/>"
        + "<time id='14' name='C' layer='4' x='200' y='300' w='200' h='50' lockw='0' lockh='0'" + TEXT + " style='2'/>"
        + "<week id='15' name='W' layer='5' x='400' y='300' w='200' h='50' lockw='0' lockh='0'" + TEXT + " style='2'/>"
        + "<weathertmp id='16' name='T' layer='6' x='0' y='400' w='100' h='50' lockw='0' lockh='0'" + TEXT + " daystyle='tomorrow'/>"
        + "<weathertext id='17' name='WT' layer='7' x='100' y='400' w='100' h='50' lockw='0' lockh='0'" + TEXT + " daystyle='aftertomorrow'/>"
        + "<weatherlogo id='18' name='WL' layer='8' x='200' y='400' w='100' h='50' lockw='0' lockh='0' daystyle='loop'/>"
        + "<weatherdesc id='19' name='WD' layer='9' x='300' y='400' w='100' h='50' lockw='0' lockh='0'" + TEXT
        + " daystyle='loop' today='Sunny' tomorrow='Rain' aftertomorrow='Cloudy'/>"
        + "<marquee id='20' name='M' layer='10' x='0' y='500' w='1600' h='100' lockw='0' lockh='0'" + TEXT + " type='5' speed='4'/>"
        + "<hybrid id='21' name='H' layer='11' x='800' y='0' w='400' h='300' lockw='0' lockh='0'/>"
        + "<device id='22' name='DV' layer='12' x='800' y='600' w='400' h='300' lockw='0' lockh='0'"
        + " path='\\Storage Card\\' playtime='9' swapstyle='7' swaptime='4' scalestyle='1'/>"
        + "<logo id='23' name='L' layer='13' x='1300' y='0' w='300' h='300' lockw='0' lockh='0'/>"
        + "</layout>";

    private AppletPage page;

    @After
    public void close() throws Exception
    {
        Pages.closeAll();
    }

    /**
     * The root comes first, then its child elements in document order; text nodes between tags are
     * skipped, so index i in two such lists refers to the same position.
     */
    static List<Element> elements(String xml) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        List<Element> list = new ArrayList<Element>();
        list.add(root);
        for(Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if(n instanceof Element)
                list.add((Element)n);
        return list;
    }

    @Test
    public void loadShowsEveryRectAndSaveGivesBackEveryAttribute() throws Exception
    {
        page = Pages.open(ALL, true);
        LayoutCtrl applet = page.applet;
        LayoutPanel panel = applet.getMainPanel();

        assertTrue(applet.isEnabled());
        assertTrue(Pages.one(applet, CreaterToolbar.class).isVisible());
        assertTrue(Pages.one(applet, EditerToolbar.class).isVisible());
        List<RectWndCtrl> ctrls = Pages.all(panel, RectWndCtrl.class);
        // Each of the 13 child elements gives one control.
        assertEquals(13, ctrls.size());
        // top layer first; the logo rect's right edge is the canvas' right edge
        RectWndCtrl logo = ctrls.get(0);
        assertEquals("logo", RectTag.tagString(logo.getRectWnd()));
        // The logo spans x 1300 to 1600 in layout units; x 1300 maps to 1300/1600 of the panel
        // width within a pixel.
        assertEquals(panel.getWidth(), logo.getX() + logo.getWidth());
        assertEquals(panel.getWidth() * 1300 / 1600, logo.getX(), 1);
        // The panel keeps the 1600:900 shape; the cross-multiplied check allows 1600, about one
        // pixel of height.
        assertEquals(panel.getWidth() * 900, panel.getHeight() * 1600, 1600);
        // a text rect's label takes its alignment (right, top)
        RectWndCtrl date = ctrls.get(10);
        assertEquals("date", RectTag.tagString(date.getRectWnd()));
        // Painting first makes the label take its settings before they are read.
        JLabel label = Pages.onEdt(() -> { panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight()); return Pages.one(date, JLabel.class); });
        assertEquals(JLabel.RIGHT, label.getHorizontalAlignment());
        assertEquals(JLabel.TOP, label.getVerticalAlignment());

        // The name passed to getLayoutXml replaces the layout's own in the output.
        String saved = Pages.onEdt(() -> applet.getLayoutXml("Saved"));
        List<Element> in = elements(ALL);
        List<Element> out = elements(saved);
        assertEquals("Saved", out.get(0).getAttribute("name"));
        // Reset to the input name so the root compares equal in the loop below.
        out.get(0).setAttribute("name", "All");
        assertEquals(in.size(), out.size());
        for(int i = 0; i < in.size(); i++)
        {
            Element a = in.get(i), b = out.get(i);
            assertEquals(a.getTagName(), b.getTagName());
            NamedNodeMap attrs = a.getAttributes();
            for(int j = 0; j < attrs.getLength(); j++)
                assertEquals(a.getTagName() + "@" + attrs.item(j).getNodeName(), attrs.item(j).getNodeValue(),
                    b.getAttribute(attrs.item(j).getNodeName()));
            // Equal counts mean the saver wrote no attribute that the input lacks.
            assertEquals(a.getTagName(), attrs.getLength(), b.getAttributes().getLength());
        }
    }

    @Test
    public void malformedXmlReturnsFalseAndChangesNothing() throws Exception
    {
        // The unclosed root is the page's start layout; it fails to load, leaving the applet as it
        // started.
        page = Pages.open("<layout name='x' width='10'", true);
        LayoutCtrl applet = page.applet;
        // as started: disabled, toolbars hidden, no layout
        assertFalse(applet.isEnabled());
        assertFalse(Pages.one(applet, CreaterToolbar.class).isVisible());
        assertFalse(Pages.one(applet, EditerToolbar.class).isVisible());
        assertNull(applet.getLayoutXml("x"));

        // A good layout loads and returns true, and its saved XML becomes the reference for after
        // the failed loads.
        assertTrue(Pages.onEdt(() -> applet.setLayoutXml(ALL, "All", true)));
        String before = applet.getLayoutXml(null);
        // The image tag is never closed, so parsing fails.
        assertFalse(Pages.onEdt(() -> applet.setLayoutXml("<layout width='5' height='5'><image x='1'></layout>", "B", true)));
        // width 'a' fails the number parse, so the whole load is refused.
        assertFalse(Pages.onEdt(() -> applet.setLayoutXml("<layout width='a' height='5'/>", "B", true)));
        // an outside DTD is not read
        File dtd = File.createTempFile("layout", ".dtd");
        dtd.deleteOnExit();
        assertFalse(Pages.onEdt(() -> applet.setLayoutXml("<!DOCTYPE layout SYSTEM '" + dtd.toURI() + "'><layout width='5' height='5'/>", "B", true)));
        // None of the refused loads replaced or altered the layout loaded before.
        assertEquals(before, applet.getLayoutXml(null));
        assertEquals(13, Pages.all(applet.getMainPanel(), RectWndCtrl.class).size());
    }

    @Test
    public void viewModeHidesToolbarsAndSavesNothing() throws Exception
    {
        // false opens the page for viewing only: the layout is shown, but the toolbars are hidden
        // and getLayoutXml returns null.
        page = Pages.open(ALL, false);
        assertTrue(page.applet.isEnabled());
        assertFalse(Pages.one(page.applet, CreaterToolbar.class).isVisible());
        assertFalse(Pages.one(page.applet, EditerToolbar.class).isVisible());
        assertEquals(13, Pages.all(page.applet.getMainPanel(), RectWndCtrl.class).size());
        assertNull(page.applet.getLayoutXml("All"));
    }
}
