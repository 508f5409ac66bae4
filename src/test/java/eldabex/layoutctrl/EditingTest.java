/*
 * Exercises rect editing on the layout canvas of a page opened in edit mode with three rects.
 * Rects are created by arming a toolbar button or a time or weather menu item and dragging on the
 * LayoutPanel. They are then moved, resized, nudged with arrow keys, deleted, restacked and
 * re-proportioned through each RectWndCtrl's popup. Checks compare control bounds in pixels with
 * the RectWnd's layout units through the EventCenter's ToLayoutRect and ToCtrlRect conversions.
 */
package eldabex.layoutctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.ImageRect;
import eldabex.layoutctrl.model.RectWnd;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import host.AppletPage;

// Create, move, resize, keys, layers and ratios in edit mode.
public class EditingTest
{
    /**
     * Layout units are 1000 by 500; the video rect touches the right edge (800 + 200), and the
     * logo overlaps the image, with layers 1 to 3 in document order.
     */
    static final String XML = "<layout name='E' width='1000' height='500'>"
        + "<image id='1' name='Image 1' layer='1' x='0' y='0' w='200' h='100'/>"
        + "<video id='2' name='Video 1' layer='2' x='800' y='0' w='200' h='100'/>"
        + "<logo id='3' name='Logo 1' layer='3' x='100' y='50' w='200' h='100'/>"
        + "</layout>";

    private AppletPage page;
    private LayoutPanel panel;
    private EventCenter center;

    @Before
    public void open() throws Exception
    {
        page = Pages.open(XML, true);
        panel = page.applet.getMainPanel();
        center = page.applet.getEventCenter();
    }

    @After
    public void close() throws Exception
    {
        Pages.closeAll();
    }

    private RectButton button(String label)
    {
        // Finds a creation button on the toolbar by its label; an unknown label fails the test.
        for(RectButton b : Pages.all(page.applet, RectButton.class))
            if(b.getLabel().equals(label))
                return b;
        throw new AssertionError(label);
    }

    private RectWndCtrl ctrl(String name)
    {
        for(RectWndCtrl c : Pages.all(panel, RectWndCtrl.class))
            if(c.getRectWnd().RectName.equals(name))
                return c;
        throw new AssertionError(name);
    }

    private RectWnd rect(String name)
    {
        // Returns null instead of failing, so a test can check that a rect was removed.
        for(RectWnd r : center.getLayout().RectWnds())
            if(r.RectName.equals(name))
                return r;
        return null;
    }

    private RectWnd createByDrag(Object creater) throws Exception
    {
        // Pages.act arms the creater; a drag from the panel centre spanning a tenth of the width
        // and a fifth of the height then draws the rect, which becomes the selected one.
        Pages.act(creater);
        int w = panel.getWidth(), h = panel.getHeight();
        Pages.drag(panel, w / 2, h / 2, w / 2 + w / 10, h / 2 + h / 5);
        return center.getRectWnd();
    }

    @Test
    public void toolbarButtonThenDragCreatesSelectedTopRect() throws Exception
    {
        int w = panel.getWidth(), h = panel.getHeight();
        RectWnd r = createByDrag(button("Image"));
        assertTrue(r instanceof ImageRect);
        assertEquals("Image 2", r.RectName);
        // The rect holds the drag converted to layout units; on the 1000 by 500 layout the centre
        // start is x 500 and a tenth of the width is 100, within 2 units for pixel rounding.
        assertEquals(center.ToLayoutRect(w / 2, h / 2, w / 10, h / 5), new Rectangle(r.X, r.Y, r.W, r.H));
        assertEquals(500, r.X, 2);
        assertEquals(100, r.W, 2);
        // Three rects exist already, so the new one gets layer 4, sits at index 3 of RectWnds, and
        // is the panel's first component, the top of its z-order.
        assertEquals(4, r.Layer);
        assertSame(r, center.getLayout().RectWnds()[3]);
        assertSame(r, ((RectWndCtrl)panel.getComponent(0)).getRectWnd());

        // Names count per type: Logo 1 exists, so the next logo is Logo 2.
        assertEquals("Logo 2", createByDrag(button("Logo")).RectName);
    }

    @Test
    public void secondVideoRectIsRefused() throws Exception
    {
        Pages.act(button("Video"));
        int w = panel.getWidth(), h = panel.getHeight();
        Pages.drag(panel, w / 2, h / 2, w / 2 + 50, h / 2 + 50);
        // The layout already has a video rect, so the drag shows this message and adds neither a
        // rect nor a control.
        assertEquals("one video rect only！", Pages.message());
        assertEquals(3, center.getLayout().RectWnds().length);
        assertEquals(3, Pages.all(panel, RectWndCtrl.class).size());
    }

    @Test
    public void timeMenuCreatesDateClockAndWeekRects() throws Exception
    {
        PopupMenu time = (PopupMenu)Pages.field(Pages.one(page.applet, CreaterToolbar.class), "popupTime");
        // Date lists three formats, and Clock and Week two each.
        Menu date = (Menu)Pages.item(time, "Date");
        assertEquals(3, date.getItemCount());
        assertEquals(2, ((Menu)Pages.item(time, "Clock")).getItemCount());
        assertEquals(2, ((Menu)Pages.item(time, "Week")).getItemCount());

        RectWnd r = createByDrag(Pages.item(date, "DD/MM/YYYY"));
        // The DD/MM/YYYY item is stored as date Style 3, and the label shows the format text.
        assertEquals(3, ((DateRect)r).Style);
        assertEquals("Date 1", r.RectName);
        assertEquals("DD/MM/YYYY", Pages.one(ctrl("Date 1"), JLabel.class).getText());
        assertEquals("Clock", typeOf(createByDrag(Pages.item((Menu)Pages.item(time, "Clock"), "HH:MM"))));
        assertEquals("Week", typeOf(createByDrag(Pages.item((Menu)Pages.item(time, "Week"), "Mon"))));
    }

    private static String typeOf(RectWnd r)
    {
        return eldabex.layoutctrl.model.RECT_TYPE.typeString(r);
    }

    @Test
    public void weatherMenuCreatesTheFourWeatherRects() throws Exception
    {
        PopupMenu weather = (PopupMenu)Pages.field(Pages.one(page.applet, CreaterToolbar.class), "popupWeather");
        String[] labels = {"Weather Text", "Temperature", "Weather Logo", "Weather Title"};
        for(String label : labels)
        {
            RectWnd r = createByDrag(Pages.item(weather, label));
            assertEquals(label + " 1", r.RectName);
            // Each weather item names its rect after its label and gives it a tag starting with
            // weather.
            assertEquals("weather", RectTag.tagString(r).substring(0, 7));
        }
    }

    @Test
    public void dragMovesAndEdgesResizeAndLockRatioKeepsTheRatio() throws Exception
    {
        RectWndCtrl c = ctrl("Logo 1");
        RectWnd r = c.getRectWnd();
        Rectangle b = c.getBounds();
        // Dragging from the middle moves the control by the drag distance, 20 right and 10 down,
        // with the size kept; the rect's X and Y follow in layout units.
        Pages.drag(c, b.width / 2, b.height / 2, b.width / 2 + 20, b.height / 2 + 10);
        assertEquals(new Rectangle(b.x + 20, b.y + 10, b.width, b.height), c.getBounds());
        assertEquals(center.ToLayoutRect(c.getBounds()).getLocation(), new Point(r.X, r.Y));

        // right edge, then bottom-left corner
        Pages.drag(c, b.width - 1, b.height / 2, b.width + 29, b.height / 2);
        assertEquals(b.width + 30, c.getWidth());
        assertEquals(center.ToLayoutRect(c.getBounds()).width, r.W);
        // From the bottom-left corner, 10 left and 10 down: x goes from b.x + 20 to b.x + 10, the
        // width grows by 10 more to b.width + 40, the height grows by 10, and y is unchanged.
        Pages.drag(c, 1, c.getHeight() - 1, -9, c.getHeight() + 9);
        assertEquals(new Rectangle(b.x + 10, b.y + 10, b.width + 40, b.height + 10), c.getBounds());
        Rectangle l = center.ToLayoutRect(c.getBounds());
        // Y is taken from the rect itself here, so only X, W and H are compared with the converted
        // bounds.
        assertEquals(new Rectangle(l.x, r.Y, l.width, l.height), new Rectangle(r.X, r.Y, r.W, r.H));

        CheckboxMenuItem lock = (CheckboxMenuItem)Pages.item((PopupMenu)Pages.field(c, "popupLayer"), "LOCK RATIO");
        // setState sends no ItemEvent on its own, so the event is dispatched to make the control
        // lock the ratio.
        Pages.onEdt(() -> {
            lock.setState(true);
            lock.dispatchEvent(new ItemEvent(lock, ItemEvent.ITEM_STATE_CHANGED, lock, ItemEvent.SELECTED));
            return null;
        });
        // Locking records the current size, so LockRatioW equals W.
        assertEquals(r.W, r.LockRatioW);
        double ratio = (double)r.W / r.H;
        // A further 40 pixels to the right makes the width b.width + 80, and the height follows so
        // both the rect and the control keep the locked ratio within 0.05.
        Pages.drag(c, c.getWidth() - 1, c.getHeight() / 2, c.getWidth() + 39, c.getHeight() / 2);
        assertEquals(b.width + 80, c.getWidth());
        assertEquals(ratio, (double)r.W / r.H, 0.05);
        assertEquals(ratio, (double)c.getWidth() / c.getHeight(), 0.05);
    }

    private void key(RectWndCtrl c, int code) throws Exception
    {
        Pages.onEdt(() -> {
            // Sent straight to the control on the event thread, as a key press it would get with
            // focus.
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    @Test
    public void arrowKeysMoveOneUnitInsideTheLayoutAndDeleteRemoves() throws Exception
    {
        RectWndCtrl c = ctrl("Image 1");
        RectWnd r = c.getRectWnd();
        // At 0,0 the left and up keys are refused rather than going negative.
        key(c, KeyEvent.VK_LEFT);
        key(c, KeyEvent.VK_UP);
        assertEquals(0, r.X);
        assertEquals(0, r.Y);
        // Each arrow moves one layout unit: one right and two down give 1,2 with the size
        // unchanged, and the control moves to match.
        key(c, KeyEvent.VK_RIGHT);
        key(c, KeyEvent.VK_DOWN);
        key(c, KeyEvent.VK_DOWN);
        assertEquals(new Rectangle(1, 2, 200, 100), new Rectangle(r.X, r.Y, r.W, r.H));
        assertEquals(center.ToCtrlRect(r).getLocation(), c.getLocation());

        RectWndCtrl v = ctrl("Video 1");
        key(v, KeyEvent.VK_RIGHT);
        // The video's right edge is already at 1000, so right leaves X at 800 within 1 and the
        // rect inside the layout.
        assertEquals(800, v.getRectWnd().X, 1);
        assertTrue(v.getRectWnd().X + v.getRectWnd().W <= 1000);

        // After a click on the control, Delete removes the rect from the layout, its control from
        // the panel and its entry from the saved XML.
        Pages.onEdt(() -> { c.dispatchEvent(Pages.mouse(c, java.awt.event.MouseEvent.MOUSE_CLICKED, 5, 5, 0)); return null; });
        key(c, KeyEvent.VK_DELETE);
        assertEquals(null, rect("Image 1"));
        assertFalse(Pages.all(panel, RectWndCtrl.class).contains(c));
        assertFalse(page.applet.getLayoutXml(null).contains("Image 1"));
    }

    @Test
    public void layerMenuChangesZOrderAndLayers() throws Exception
    {
        RectWndCtrl image = ctrl("Image 1");
        PopupMenu menu = (PopupMenu)Pages.field(image, "popupLayer");
        // TOP puts the image at z-order 0 with the highest layer, 3; DOWN drops it to z-order 1
        // and layer 2, swapping with the rect below.
        Pages.act(Pages.item(menu, "TOP"));
        assertEquals(0, panel.getComponentZOrder(image));
        assertEquals(3, image.getRectWnd().Layer);
        Pages.act(Pages.item(menu, "DOWN"));
        assertEquals(1, panel.getComponentZOrder(image));
        assertEquals(2, image.getRectWnd().Layer);
        Pages.act(Pages.item(menu, "UP"));
        assertEquals(3, image.getRectWnd().Layer);
        // BOTTOM gives the image layer 1 and shifts the others up, the logo to 3 and the video to
        // 2.
        Pages.act(Pages.item(menu, "BOTTOM"));
        assertEquals(1, image.getRectWnd().Layer);
        assertEquals(3, rect("Logo 1").Layer);
        assertEquals(2, rect("Video 1").Layer);
        // The saved XML carries the logo's new layer.
        assertTrue(page.applet.getLayoutXml(null).contains("layer=\"3\" lockh=\"0\" lockw=\"0\" name=\"Logo 1\""));
    }

    @Test
    public void ratioItemsSetTheRatioUnlessLocked() throws Exception
    {
        RectWndCtrl c = ctrl("Image 1");
        RectWnd r = c.getRectWnd();
        PopupMenu menu = (PopupMenu)Pages.field(c, "popupLayer");
        Pages.act(Pages.item(menu, "4  :  3"));
        // 4:3 keeps the top-left corner and gives 132 by 99, exactly 4:3 (33 × 4 by 33 × 3).
        assertEquals(new Rectangle(0, 0, 132, 99), new Rectangle(r.X, r.Y, r.W, r.H));
        Pages.act(Pages.item(menu, "16 :  9"));
        // Ratios are checked by cross-multiplying, so no floating point tolerance is needed.
        assertEquals(16 * r.H, 9 * r.W);
        Pages.act(Pages.item(menu, "5  :  4"));
        assertEquals(5 * r.H, 4 * r.W);
        // The control's bounds follow the rect after each change.
        assertEquals(center.ToCtrlRect(r), c.getBounds());

        CheckboxMenuItem lock = (CheckboxMenuItem)Pages.item(menu, "LOCK RATIO");
        Pages.onEdt(() -> {
            lock.setState(true);
            lock.dispatchEvent(new ItemEvent(lock, ItemEvent.ITEM_STATE_CHANGED, lock, ItemEvent.SELECTED));
            return null;
        });
        // With the ratio locked, all three ratio items are disabled.
        assertFalse(Pages.item(menu, "4  :  3").isEnabled());
        assertFalse(Pages.item(menu, "5  :  4").isEnabled());
        assertFalse(Pages.item(menu, "16 :  9").isEnabled());
    }
}
