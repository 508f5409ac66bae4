/*
 * Modal dialog that edits the text color, horizontal alignment and format style of a date, time or
 * weekday rectangle. Each public constructor runs the private one to build the fixed-position
 * controls, then fills the format combo with the list for that rectangle kind, and init copies the
 * rectangle's current values into the controls. The rectangle is written only when Ok is pressed:
 * OnCommitClick stores the chosen values in the same object, notifies the event center and closes.
 * Cancel, closing the window, or a selection that is not a TimeFormat all dispose without writing.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.SupportFonts;
import eldabex.layoutctrl.client.TimeFormat;
import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TextRectWnd;
import eldabex.layoutctrl.model.TimeRect;
import eldabex.layoutctrl.model.WeekRect;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

class TimeEditForm extends JDialog implements WindowListener, MouseListener, ActionListener, ItemListener, KeyListener
{

    public TimeEditForm(LayoutCtrl lctl, DateRect rect)
    {
        // The private constructor creates every control, so cmbStyle exists before the loop below
        // fills it and before init selects within it.
        this();

        eventCenter = lctl.getEventCenter();
        rectRef = rect;

        // Only date formats are offered here, so the format that init looks up for a DateRect can
        // match one of these entries.
        for (int i = 0; i < TimeFormat.Date.length; i++)
            cmbStyle.addItem(TimeFormat.Date[i]);

        init(rect);
    }

    public TimeEditForm(LayoutCtrl lctl, TimeRect rect)
    {
        this();

        eventCenter = lctl.getEventCenter();
        rectRef = rect;

        for (int i = 0; i < TimeFormat.Time.length; i++)
            cmbStyle.addItem(TimeFormat.Time[i]);

        init(rect);
    }

    public TimeEditForm(LayoutCtrl lctl, WeekRect rect)
    {
        this();

        eventCenter = lctl.getEventCenter();
        rectRef = rect;

        for (int i = 0; i < TimeFormat.Week.length; i++)
            cmbStyle.addItem(TimeFormat.Week[i]);

        init(rect);
    }

    private TimeEditForm()
    {
        // A null owner with modal set to true means a caller that shows this dialog blocks until
        // it is disposed.
        super((Frame) null, true);

        addWindowListener(this);
        setLayout(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.getContentPane().setBackground(Color.LIGHT_GRAY);

        editPanel = new JPanel();
        lableStyle = new JLabel("Format:");
        cmbStyle = new JComboBox<TimeFormat>();
        lableFontColor = new JLabel("Color:");
        imgFontColor = new JLabel("");
        lableAlignH = new JLabel("Align:");
        cmbAlignH = new Choice();
        btCommit = new Button("Ok");
        btCancel = new Button("Cancel");


        // Set Components.
        add(editPanel);
        editPanel.add(lableStyle);
        editPanel.add(cmbStyle);
        editPanel.add(lableFontColor);
        editPanel.add(imgFontColor);
        editPanel.add(lableAlignH);
        editPanel.add(cmbAlignH);
        editPanel.add(btCommit);
        editPanel.add(btCancel);

        // Initialise align strings
        AlignHStr = new String[SupportFonts.AlignHNum];
        // Each label sits at the index SupportFonts gives that alignment, so an AlignH value works
        // directly as an index into AlignHStr.
        AlignHStr[SupportFonts.CenterH] = "Center";
        AlignHStr[SupportFonts.Left] = "Left";
        AlignHStr[SupportFonts.Right] = "Right";

        // Items go into the Choice in array order, so the item at position i names alignment code
        // i.
        for (int i = 0; i < AlignHStr.length; i++)
            cmbAlignH.add(AlignHStr[i]);

        // Set form params.
        setSize(320, 200);
        setResizable(false);
        editPanel.setLayout(null);

        // Set components' layout.
        editPanel.setBounds(0, 0, getWidth(), getHeight());
        lableStyle.setBounds(14, 25, 50, 12);
        cmbStyle.setBounds(66, 23, 120, 20);
        lableAlignH.setBounds(14, 60, 50, 12);
        cmbAlignH.setBounds(66, 58, 80, 20);
        lableFontColor.setBounds(200, 25, 40, 12);
        imgFontColor.setBounds(245, 23, 40, 20);
        btCommit.setBounds(80, 140, 60, 21);
        btCancel.setBounds(198, 140, 60, 21);

        // Add Event Handlers.
        imgFontColor.setOpaque(true);
        // Black is only a placeholder until init sets the rectangle's color; the swatch background
        // is the color that commit reads back.
        imgFontColor.setBackground(Color.BLACK);

        cmbStyle.addItemListener(this);
        imgFontColor.addMouseListener(this);
        cmbAlignH.addItemListener(this);
        btCommit.addActionListener(this);
        btCancel.addActionListener(this);
    }

    final private boolean BackColorCtrl = false;

    private EventCenter eventCenter = null;
    /**
     * The rectangle under edit; OnCommitClick changes it in place rather than building a new one.
     */
    RectWnd rectRef = null;

    JPanel editPanel = null;

    JLabel lableStyle = null;
    JComboBox<TimeFormat> cmbStyle = null;

    JLabel lableFontColor = null;
    JLabel imgFontColor = null;

    private JLabel lableAlignH = null;
    private Choice cmbAlignH = null;
    private String[] AlignHStr = null;

    Button btCommit = null;

    Button btCancel = null;

    @Override
    public void windowActivated(WindowEvent e)
    {
    }

    @Override
    public void windowClosed(WindowEvent e)
    {
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        // Closing the window discards edits exactly as Cancel does.
        this.dispose();
    }

    @Override
    public void windowDeactivated(WindowEvent e)
    {
    }

    @Override
    public void windowDeiconified(WindowEvent e)
    {
    }

    @Override
    public void windowIconified(WindowEvent e)
    {
    }

    @Override
    public void windowOpened(WindowEvent e)
    {
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        Object evt = e.getSource();

        // A click on the swatch opens the color chooser; if the chooser is cancelled (null) or
        // returns the same color, the swatch stays as it was.
        if (evt == imgFontColor)
        {
            Color old = ((JLabel) evt).getBackground();
            Color c = JColorChooser.showDialog(this, "Color", old);
            if (c == null || c.equals(old))
                return;

            ((JLabel) evt).setBackground(c);
        }

    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object evt = e.getSource();

        // Ok applies the edits; Cancel disposes and leaves the rectangle untouched.
        if (evt == btCommit)
            OnCommitClick();
        else if (evt == btCancel)
            this.dispose();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {

        if (e.getSource() == cmbStyle && cmbStyle.getSelectedItem() instanceof TimeFormat)
        {

        }

    }

    @Override
    public void keyPressed(KeyEvent e)
    {
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    private boolean init(TextRectWnd rect)
    {
        TimeFormat tf = null;

        // Set Global align horizontal selected item.
        cmbAlignH.select(rect.AlignH < SupportFonts.AlignHNum ? AlignHStr[rect.AlignH] : AlignHStr[SupportFonts.CenterH]);

        // Set Time format.
        if (rect instanceof DateRect)
            tf = TimeFormat.getDateFormat(((DateRect) rect).Style);
        else if (rect instanceof TimeRect)
            tf = TimeFormat.getTimeFormat(((TimeRect) rect).Style);
        else if (rect instanceof WeekRect)
            tf = TimeFormat.getWeekFormat(((WeekRect) rect).Style);
        // If no format matches the stored Style, the combo keeps its first item, and that item is
        // what commit would save.
        if (tf != null)
            cmbStyle.setSelectedItem(tf);

        // Set Font Color.
        imgFontColor.setBackground(rect.FontColor);
        // The constructors do not use this return value.
        return true;
    }

    private void OnCommitClick()
    {
        Object obj = cmbStyle.getSelectedItem();
        // With no TimeFormat selected there is nothing valid to store, so the dialog closes
        // without changing the rectangle.
        if (!(obj instanceof TimeFormat))
        {
            this.dispose();
            return;
        }

        Color fontColor = imgFontColor.getBackground();
        int align;

        String str = cmbAlignH.getSelectedItem();
        // Reverse lookup from the selected label to its alignment code; for example, "Right" stops
        // the loop at SupportFonts.Right. If nothing matches, align ends equal to the length and
        // the next line maps it to Center.
        for (align = 0; align < AlignHStr.length; align++)
            if (str.equals(AlignHStr[align]))
                break;
        align = align < AlignHStr.length ? align : SupportFonts.CenterH;

        // The cast holds because every constructor takes only a DateRect, TimeRect or WeekRect,
        // each of which init already accepts as a TextRectWnd.
        TextRectWnd rect = (TextRectWnd) rectRef;

        rect.FontColor = fontColor;
        rect.AlignH = align;

        // Style is a field of each subtype rather than of TextRectWnd, so the runtime type picks
        // which field receives the chosen style.
        if (rect instanceof DateRect)
            ((DateRect) rect).Style = ((TimeFormat) obj).Style();
        else if (rect instanceof TimeRect)
            ((TimeRect) rect).Style = ((TimeFormat) obj).Style();
        else if (rect instanceof WeekRect)
            ((WeekRect) rect).Style = ((TimeFormat) obj).Style();

        // The event fires only after every field is written, so listeners see the complete update;
        // the dialog is passed as the event's sender.
        eventCenter.FireUpdatedEvent(rect, this);
        this.dispose();
    }

}
