/*
 * Drives the editor toolbar against a page opened in edit mode on a five-rect layout. Rects are
 * picked through the toolbar's Select popup, and each type's edit form is opened with the Edit
 * button. Fields are filled on the event thread, then Commit or Cancel is pressed. Assertions read
 * the selected RectWnd from the EventCenter, the label drawn for it, and the XML the applet saves.
 * The helpers reach private widgets by field name through Pages, so renaming a widget field breaks
 * these tests.
 */
package eldabex.layoutctrl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import eldabex.layoutctrl.client.TimeFormat;
import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.DeviceRect;
import eldabex.layoutctrl.model.MarqueeRect;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.WeatherDescriptionRect;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.PopupMenu;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import host.AppletPage;

// The editor toolbar's Select menu and Edit forms.
public class EditerToolbarTest
{
    /**
     * The rect names here are the Select menu labels the tests use; the device rect has no
     * playtime, so it starts with DeviceRect's own play time, which a later test expects to be 5.
     */
    static final String XML = "<layout name='T' width='1000' height='500'>"
        + "<date id='1' name='Date 1' layer='1' x='0' y='0' w='300' h='50' style='0'/>"
        + "<weatherdesc id='2' name='Weather Title 1' layer='2' x='0' y='60' w='300' h='50' daystyle='today'/>"
        + "<marquee id='3' name='Text 1' layer='3' x='0' y='120' w='600' h='50' type='1' speed='5'/>"
        + "<device id='4' name='Device 1' layer='4' x='0' y='200' w='300' h='200'/>"
        + "<image id='5' name='Image 1' layer='5' x='400' y='200' w='300' h='200'/>"
        + "</layout>";

    private AppletPage page;
    private EditerToolbar toolbar;
    private EventCenter center;

    @Before
    public void open() throws Exception
    {
        // true opens the page with its editing toolbars, which are then looked up from the applet.
        page = Pages.open(XML, true);
        toolbar = Pages.one(page.applet, EditerToolbar.class);
        center = page.applet.getEventCenter();
    }

    @After
    public void close() throws Exception
    {
        // Closes every opened page, so each test starts from a fresh applet.
        Pages.closeAll();
    }

    private String[] selectItems() throws Exception
    {
        // Labels come back in menu order, which the first test checks against the XML's rect
        // order.
        PopupMenu menu = (PopupMenu)Pages.field(toolbar, "popupSelect");
        String[] labels = new String[menu.getItemCount()];
        for(int i = 0; i < labels.length; i++)
            labels[i] = menu.getItem(i).getLabel();
        return labels;
    }

    private RectWnd select(String name) throws Exception
    {
        // Firing the menu item selects the rect; the EventCenter then reports it as the current
        // rect.
        Pages.act(Pages.item((PopupMenu)Pages.field(toolbar, "popupSelect"), name));
        return center.getRectWnd();
    }

    private <T extends JDialog> T edit(String name, Class<T> form) throws Exception
    {
        select(name);
        // actLater queues the click instead of running it, so this thread is not held while the
        // form opens; Pages.dialog then returns the shown form of the wanted class.
        Pages.actLater(Pages.field(toolbar, "btEdit"));
        return Pages.dialog(form);
    }

    private static void set(JDialog form, String field, String text) throws Exception
    {
        // Widgets are changed on the event thread, where the form's own listeners run.
        Pages.onEdt(() -> { ((JTextField)Pages.field(form, field)).setText(text); return null; });
    }

    private static void choose(JDialog form, String field, String item) throws Exception
    {
        Pages.onEdt(() -> { ((Choice)Pages.field(form, field)).select(item); return null; });
    }

    // a click on a radio box of the form
    private static void check(JDialog form, String field) throws Exception
    {
        Pages.onEdt(() -> {
            Checkbox box = (Checkbox)Pages.field(form, field);
            // setState on an AWT Checkbox sends no ItemEvent, so the event is dispatched by hand
            // to make the form react as if the box were clicked.
            box.setState(true);
            box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
            return null;
        });
    }

    private static void press(JDialog form, String button) throws Exception
    {
        Pages.actLater(Pages.field(form, button));
        // The empty task on the event thread runs only after the queued press, so the form has
        // handled the button by the time this returns.
        Pages.onEdt(() -> null);
    }

    /**
     * Returns the JLabel inside the control that shows r; the AssertionError names the rect when
     * no control shows it.
     */
    private JLabel label(RectWnd r)
    {
        for(RectWndCtrl c : Pages.all(page.applet.getMainPanel(), RectWndCtrl.class))
            if(c.getRectWnd() == r)
                return Pages.one(c, JLabel.class);
        throw new AssertionError(r.RectName);
    }

    @Test
    public void selectMenuListsTheRectsAndFollowsAddAndRemove() throws Exception
    {
        // Same order as the rects in the XML.
        assertArrayEquals(new String[] {"Date 1", "Weather Title 1", "Text 1", "Device 1", "Image 1"}, selectItems());
        RectWnd device = select("Device 1");
        assertEquals("Device 1", device.RectName);
        assertSame(device, center.getRectWnd());

        // Arms creation of a hybrid rect; the drag below draws a 30 by 30 pixel rect near the
        // panel's top right corner, which joins the Select menu as its sixth item, Hybrid 1.
        for(RectButton b : Pages.all(page.applet, RectButton.class))
            if(b.getLabel().equals("Hybrid"))
                Pages.act(b);
        LayoutPanel panel = page.applet.getMainPanel();
        Pages.drag(panel, panel.getWidth() - 40, 10, panel.getWidth() - 10, 40);
        assertEquals("Hybrid 1", selectItems()[5]);

        RectWnd image = select("Image 1");
        // Delete is sent to the image's control while that rect is selected; its menu item goes
        // away and the later items move up.
        Pages.onEdt(() -> {
            for(RectWndCtrl c : Pages.all(panel, RectWndCtrl.class))
                if(c.getRectWnd() == image)
                    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertArrayEquals(new String[] {"Date 1", "Weather Title 1", "Text 1", "Device 1", "Hybrid 1"}, selectItems());
    }

    @Test
    public void timeFormStoresFormatColourAndAlignmentAndCancelKeepsThem() throws Exception
    {
        TimeEditForm form = edit("Date 1", TimeEditForm.class);
        // Date[3] is the fourth format and is expected back as Style 3; the red swatch background
        // is expected back as the font colour.
        Pages.onEdt(() -> {
            ((JComboBox<?>)Pages.field(form, "cmbStyle")).setSelectedItem(TimeFormat.Date[3]);
            ((JLabel)Pages.field(form, "imgFontColor")).setBackground(Color.RED);
            return null;
        });
        // Right is expected to be stored as AlignH 2.
        choose(form, "cmbAlignH", "Right");
        press(form, "btCommit");
        assertFalse(form.isShowing());

        DateRect date = (DateRect)center.getRectWnd();
        assertEquals(3, date.Style);
        assertEquals(Color.RED, date.FontColor);
        assertEquals(2, date.AlignH);
        // Painting first makes the control update its label before it is read; style 3 shows
        // DD/MM/YYYY.
        JLabel label = Pages.onEdt(() -> { page.applet.getMainPanel().paintImmediately(0, 0, 1000, 500); return label(date); });
        assertEquals("DD/MM/YYYY", label.getText());
        assertEquals(Color.RED, label.getForeground());
        assertEquals(JLabel.RIGHT, label.getHorizontalAlignment());
        // The saved XML writes the colour as #RRGGBB, so Color.RED appears as #FF0000.
        assertTrue(page.applet.getLayoutXml(null).contains("fontcolor=\"#FF0000\""));

        TimeEditForm again = edit("Date 1", TimeEditForm.class);
        // The reopened form starts from the stored style, not a default.
        assertEquals(TimeFormat.Date[3], ((JComboBox<?>)Pages.field(again, "cmbStyle")).getSelectedItem());
        choose(again, "cmbAlignH", "Left");
        press(again, "btCancel");
        assertFalse(again.isShowing());
        // Cancel discards the Left choice and leaves the committed value.
        assertEquals(2, date.AlignH);
    }

    @Test
    public void weatherFormStoresDayStyleAndTheDayDescription() throws Exception
    {
        WeatherEditForm form = edit("Weather Title 1", WeatherEditForm.class);
        // Tomorrow is expected as DayStyle 1 and saved as daystyle="tomorrow".
        choose(form, "cmbDayStyle", "Tomorrow");
        // editDayDescps holds one field per day; index 1 is tomorrow's text, stored in
        // Description[1] and saved as the tomorrow attribute.
        Pages.onEdt(() -> { ((JTextField[])Pages.field(form, "editDayDescps"))[1].setText("Snow"); return null; });
        press(form, "btCommit");

        WeatherDescriptionRect rect = (WeatherDescriptionRect)center.getRectWnd();
        assertEquals(1, rect.DayStyle);
        assertEquals("Snow", rect.Description[1]);
        String xml = page.applet.getLayoutXml(null);
        assertTrue(xml.contains("daystyle=\"tomorrow\""));
        assertTrue(xml.contains("tomorrow=\"Snow\""));
    }

    @Test
    public void marqueeFormStoresTypeStayAndFontSize() throws Exception
    {
        MarqueeEditForm form = edit("Text 1", MarqueeEditForm.class);
        // For the multi-line flip type the stay time is kept in Speed, so 10 is read back from
        // rect.Speed and saved as speed="10".
        check(form, "chbMultiLineFlip");
        set(form, "editMultiLineFlipStay", "10");
        set(form, "editFontSize", "40");
        press(form, "btCommit");

        MarqueeRect rect = (MarqueeRect)center.getRectWnd();
        assertEquals(MarqueeRect.MULTILINE_FLIP, rect.MarqueeType);
        assertEquals(10, rect.Speed);
        assertEquals(40, rect.FontSize);
        String xml = page.applet.getLayoutXml(null);
        assertTrue(xml.contains("fontsize=\"40\""));
        assertTrue(xml.contains("speed=\"10\""));
    }

    @Test
    public void deviceFormStoresDeviceEffectStyleAndTimes() throws Exception
    {
        DeviceEditForm form = edit("Device 1", DeviceEditForm.class);
        // SD Card is expected as DeviceRect.SDCard for the path, Grid as swap style 8 and Auto
        // Scale as scale style 1.
        choose(form, "cmbDeviceType", "SD Card");
        choose(form, "cmbSwapStyle", "Grid");
        choose(form, "cmbScaleStyle", "Auto Scale");
        set(form, "editPlayTime", "30");
        set(form, "editSwapTime", "5");
        press(form, "btCommit");

        DeviceRect rect = (DeviceRect)center.getRectWnd();
        assertEquals(DeviceRect.SDCard, rect.getDevicePath());
        assertEquals(8, rect.getSwapStyle());
        assertEquals(1, rect.getScaleStyle());
        assertEquals(30, rect.getPlayTime());
        assertEquals(5, rect.getSwapTime());
        assertTrue(page.applet.getLayoutXml(null).contains("playtime=\"30\""));
    }

    // commits (or Enter in a field) with a bad value: the message, the dialog still open, the rect unchanged
    private void refused(JDialog form, Callable<Object> action, String message) throws Exception
    {
        // invokeLater is used because a refused commit shows a message box; Pages.message waits
        // for that box and returns its text, and the form must still be showing afterwards. An
        // exception from the action is rethrown on the event thread.
        SwingUtilities.invokeLater(() -> {
            try
            {
                action.call();
            }
            catch(Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        assertEquals(message, Pages.message());
        assertTrue(form.isShowing());
    }

    @Test
    public void formChecksShowTheirMessageAndKeepTheDialogOpen() throws Exception
    {
        DeviceEditForm device = edit("Device 1", DeviceEditForm.class);
        Button ok = (Button)Pages.field(device, "btCommit");
        set(device, "editPlayTime", "x");
        // A non-number play time gets the same message as a negative one.
        refused(device, () -> { Pages.fire(ok); return null; }, "Play time must be equal to or greater than 0!");
        set(device, "editPlayTime", "3");
        set(device, "editSwapTime", "6");
        // Play time 3 now passes, so the message is about swap time 6, above the 1 to 5 range.
        refused(device, () -> { Pages.fire(ok); return null; }, "Effect time must between 1 to 5!");
        // Neither refused commit stored anything: the play time is still the rect's starting 5.
        assertEquals(5, ((DeviceRect)center.getRectWnd()).getPlayTime());
        press(device, "btCancel");

        MarqueeEditForm marquee = edit("Text 1", MarqueeEditForm.class);
        Button commit = (Button)Pages.field(marquee, "btCommit");
        set(marquee, "editSingleLineFlipStay", "31");
        // 31 is one above the 30 second maximum.
        refused(marquee, () -> { Pages.fire(commit); return null; }, "Stay time must between 2 to 30s!");
        check(marquee, "chbSingleLineScroll");
        set(marquee, "editSingleLineScrollSpeed", "0");
        // After switching to single-line scroll, the speed field is the one checked; 0 is below 1.
        refused(marquee, () -> { Pages.fire(commit); return null; }, "Scroll speed must between 1 to 5!");
        check(marquee, "chbMultiLineStatic");
        set(marquee, "editFontSize", "121");
        // 121 is one above the font size maximum of 120.
        refused(marquee, () -> { Pages.fire(commit); return null; }, "Font Size must between 5 to 120!");

        // Enter in a field checks it at once
        check(marquee, "chbMultiLineScroll");
        JTextField speed = (JTextField)Pages.field(marquee, "editMultiLineScrollSpeed");
        set(marquee, "editMultiLineScrollSpeed", "6");
        refused(marquee, () -> {
            // 6 is above the scroll speed maximum of 5; the message appears without Commit being
            // pressed.
            speed.dispatchEvent(new KeyEvent(speed, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        }, "Scroll speed must between 1 to 5!");
        MarqueeRect rect = (MarqueeRect)center.getRectWnd();
        // After all the refusals the rect keeps the type and speed 5 it had from the XML.
        assertEquals(MarqueeRect.FLIP, rect.MarqueeType);
        assertEquals(5, rect.Speed);
        press(marquee, "btCancel");
    }
}
