/*
 * A modal dialog that edits one MarqueeRect's colours, scroll mode, speed or stay time, font size
 * and horizontal alignment. Construction builds a fixed-position form, and init copies the
 * rectangle's fields into it. Afterwards, item, mouse and key events keep the form consistent with
 * the chosen mode. OnCommitClick checks the fields that belong to the selected mode and writes
 * every value back into the same MarqueeRect in place. It then tells the EventCenter the rectangle
 * changed and disposes the dialog. Cancel or closing the window disposes without touching the
 * rectangle.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.SupportFonts;
import eldabex.layoutctrl.model.MarqueeRect;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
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

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * 内容 MarqueeRect 区域编辑窗
 */
class MarqueeEditForm extends JDialog implements WindowListener, MouseListener, ActionListener, ItemListener, KeyListener
{
    /**
     * Builds the whole form through the private constructor, then binds it to the controller's
     * EventCenter and to the rectangle being edited.
     */
    public MarqueeEditForm(LayoutCtrl pCtrl, MarqueeRect pRect)
    {
    	// Must come first: it creates every component and field that init and the listeners below
    	// rely on.
    	this();
    	eventCenter = pCtrl.getEventCenter();
    	rectRef = pRect;
    	
    	// Runs after rectRef is set, so the form shows the rectangle's current values before the
    	// dialog is displayed.
    	init(pRect);
    }
    
    private MarqueeEditForm()
    {
    	// A modal dialog with no owner frame; while shown, it blocks input to the application's
    	// other windows.
    	super((Frame)null, true);
    	
    	addWindowListener(this);
    	// Absolute positioning: every component below is placed with setBounds in pixels, so
    	// moving or resizing one means adjusting its neighbours by hand.
    	setLayout(null);
    	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);   
    	getContentPane().setBackground(Color.LIGHT_GRAY);
    	
    	editPanel = new JPanel();
        lableFontColor = new JLabel("FG Color:");
        imgFontColor = new JLabel("");
        lableBackColor = new JLabel("BG Color:");
        imgBackColor = new JLabel("");
        lableFontSize = new JLabel("Font Size:");
        editFontSize = new JTextField();
        lableAlignH = new JLabel("Align:");
        cmbAlignH = new java.awt.Choice();
        
    	panelSingleLine = new JPanel();
    	panelMultiLine = new JPanel();
        // One group spans both the single-line and multi-line panels, so at most one of the six
        // modes can be selected in the whole dialog.
        CheckboxGroup eventGroup = new CheckboxGroup(); 
        chbSingleLineFlip = new Checkbox("By Line", false, eventGroup);
        chbSingleLineScroll = new Checkbox("Step to Left", false, eventGroup);
        chbSingleLineStatic = new Checkbox("Stillness", false, eventGroup);
        chbMultiLineFlip = new Checkbox("By Page", false, eventGroup);
        chbMultiLineScroll = new Checkbox("Step to Top", false, eventGroup);
        chbMultiLineStatic = new Checkbox("Stillness", false, eventGroup);
        editSingleLineScrollSpeed = new JTextField();
        lableSingleLineSpeedPrompt = new JLabel("(1~5)");
        editSingleLineFlipStay = new JTextField();
        lableSingleLineStayPrompt = new JLabel("(2~30s)");
        editMultiLineScrollSpeed = new JTextField();
        lableMultiLineSpeedPrompt = new JLabel("(1~5)");
        editMultiLineFlipStay = new JTextField();
        lableMultiLineStayPrompt = new JLabel("(2~30s)");
        
        btCommit = new Button("OK");
        btCancel = new Button("Cancel");
        
        // SupportFonts.CenterH, Left and Right are used as array indices, so each must be a
        // distinct value below AlignHNum.
        AlignHStr = new String[SupportFonts.AlignHNum];
        AlignHStr[SupportFonts.CenterH] = "Center";
        AlignHStr[SupportFonts.Left] = "Left";
        AlignHStr[SupportFonts.Right] = "Right";
        // Items are added in index order, so position i in the Choice and AlignHStr[i] both stand
        // for alignment constant i, which OnCommitClick relies on when mapping the selection back.
        for(int i = 0; i < AlignHStr.length; ++i)
        	cmbAlignH.add(AlignHStr[i]);
         
        add(editPanel);
        
        editPanel.add(panelSingleLine);
        editPanel.add(panelMultiLine);
        editPanel.add(lableFontColor);
        editPanel.add(imgFontColor);
        editPanel.add(lableBackColor);
        editPanel.add(imgBackColor);
        editPanel.add(lableFontSize);
        editPanel.add(editFontSize);
        editPanel.add(lableAlignH);
        editPanel.add(cmbAlignH);
        
        panelSingleLine.add(chbSingleLineScroll);
        panelSingleLine.add(chbSingleLineFlip);
        panelSingleLine.add(chbSingleLineStatic);
        
        panelMultiLine.add(chbMultiLineFlip);
        panelMultiLine.add(chbMultiLineScroll);
        panelMultiLine.add(chbMultiLineStatic);
        
        panelSingleLine.add(editSingleLineScrollSpeed);
        panelSingleLine.add(lableSingleLineSpeedPrompt);
        panelSingleLine.add(editSingleLineFlipStay);
        panelSingleLine.add(lableSingleLineStayPrompt);
        
        panelMultiLine.add(editMultiLineScrollSpeed);
        panelMultiLine.add(lableMultiLineSpeedPrompt);
        panelMultiLine.add(editMultiLineFlipStay);
        panelMultiLine.add(lableMultiLineStayPrompt);
        
        editPanel.add(btCommit);
        editPanel.add(btCancel);
        
        setSize(340, 260);
        setResizable(false);
        
        // set the properties and attributes of the components
        editPanel.setLayout(null);
        // Sized after setSize so the inner panel covers the full 340x260 dialog.
        editPanel.setBounds(0, 0, getWidth(), getHeight());
        
        lableBackColor.setBounds(14, 15, 60, 20);
        imgBackColor.setBounds(76, 15, 30, 20);
        
        lableFontColor.setBounds(114, 15, 60, 20);
        imgFontColor.setBounds(176, 15, 30, 20);
        
        lableFontSize.setBounds(216, 15, 60, 20);
        editFontSize.setBounds(276, 15, 30, 20);
        // Shares the slot at x=216 with the font-size label and field. Only one pair is ever
        // visible: font size for multi-line modes, alignment for single-line Stillness.
        lableAlignH.setBounds(216, 15, 40, 20);
        cmbAlignH.setBounds(256, 15, 70, 20);
        
        panelSingleLine.setLayout(null);
        // Placed just under the colour row, at y = 15 + 20 + 4 = 39, with width 340 - 5 = 335.
        panelSingleLine.setBounds(0, imgBackColor.getY() + imgBackColor.getHeight() + 4, getWidth() - 5, 70);
        panelMultiLine.setLayout(null);
        // Stacked under the single-line panel, at y = 39 + 70 + 4 = 113, so it ends at 183, clear
        // of the buttons at y=200.
        panelMultiLine.setBounds(0, panelSingleLine.getY() + panelSingleLine.getHeight() + 4, getWidth() - 5, 70);
        panelSingleLine.setBorder(BorderFactory.createTitledBorder("Single-Line"));
        panelMultiLine.setBorder(BorderFactory.createTitledBorder("Multi-Line"));
        
        chbSingleLineFlip.setBounds(17, 20, 80, 16);
        chbSingleLineScroll.setBounds(133, 20, 80, 16);
        chbSingleLineStatic.setBounds(233, 20, 80, 16);
        
        chbMultiLineFlip.setBounds(17, 20, 80, 16);
        chbMultiLineScroll.setBounds(133, 20, 80, 16);
        chbMultiLineStatic.setBounds(249, 20, 80, 16);
        
        // Each value field sits 4 px under its radio button, at y = 20 + 16 + 4 = 40, and its
        // range prompt follows 2 px to the right, for example at x = 17 + 37 + 2 = 56.
        editSingleLineFlipStay.setBounds(chbSingleLineFlip.getX(), chbSingleLineFlip.getY() + chbSingleLineFlip.getHeight() + 4, 37, 21);
        lableSingleLineStayPrompt.setBounds(editSingleLineFlipStay.getX() + editSingleLineFlipStay.getWidth() + 2, editSingleLineFlipStay.getY(), 53, 21);
        editSingleLineScrollSpeed.setBounds(chbSingleLineScroll.getX(), chbSingleLineScroll.getY() + chbSingleLineScroll.getHeight() + 4, 37, 21);
        lableSingleLineSpeedPrompt.setBounds(editSingleLineScrollSpeed.getX() + editSingleLineScrollSpeed.getWidth() + 2, editSingleLineScrollSpeed.getY(), 35, 21);
        
        editMultiLineFlipStay.setBounds(chbMultiLineFlip.getX(), chbMultiLineFlip.getY() + chbMultiLineFlip.getHeight() + 4, 37, 21);
        lableMultiLineStayPrompt.setBounds(editMultiLineFlipStay.getX() + editMultiLineFlipStay.getWidth() + 2, editMultiLineFlipStay.getY(), 53, 21);
        editMultiLineScrollSpeed.setBounds(chbMultiLineScroll.getX(), chbMultiLineScroll.getY() + chbMultiLineScroll.getHeight() + 4, 37, 21);
        lableMultiLineSpeedPrompt.setBounds(editMultiLineScrollSpeed.getX() + editMultiLineScrollSpeed.getWidth() + 2, editMultiLineScrollSpeed.getY(), 35, 21);

        // Both buttons sit below the multi-line panel; the left one starts at x=80 and the right
        // one at x=198.
        btCommit.setBounds(80, 200, 60, 21);
        btCancel.setBounds(198, 200, 60, 21);
        
        // JLabel is transparent by default, so without this its background would not paint, and
        // the background colour is the swatch the user sees.
        imgFontColor.setOpaque(true);
        imgBackColor.setOpaque(true);
        imgFontColor.setBackground(Color.BLACK);
        
        // register listeners and event handlers
        chbSingleLineScroll.addItemListener(this);
        chbSingleLineFlip.addItemListener(this);
        chbSingleLineStatic.addItemListener(this);
        chbMultiLineFlip.addItemListener(this);
        chbMultiLineScroll.addItemListener(this);
        chbMultiLineStatic.addItemListener(this);
        
        // The two swatch labels act as colour buttons; see mousePressed.
        imgFontColor.addMouseListener(this);
        imgBackColor.addMouseListener(this);
        
        btCommit.addActionListener(this);
        btCancel.addActionListener(this);
        
        cmbAlignH.addItemListener(this);
        // Enter in any numeric field checks its range immediately; see keyPressed.
        editSingleLineFlipStay.addKeyListener(this);
        editSingleLineScrollSpeed.addKeyListener(this);
        editMultiLineFlipStay.addKeyListener(this);
        editMultiLineScrollSpeed.addKeyListener(this);
        editFontSize.addKeyListener(this);
    }
    
 // static objects    
    private static int FONT_MAX = 120;
    
 	// member variables
    private EventCenter eventCenter = null;
    /**
     * The model being edited; OnCommitClick overwrites its fields directly rather than working on
     * a copy.
     */
    private MarqueeRect rectRef;

    private javax.swing.JPanel editPanel;
    private javax.swing.JLabel lableFontColor;
    private javax.swing.JLabel imgFontColor;

    private javax.swing.JLabel lableBackColor;
    private javax.swing.JLabel imgBackColor;
    
    private javax.swing.JTextField editFontSize;
    private javax.swing.JLabel lableFontSize;
    
    /**
     * Display names indexed by the SupportFonts alignment constants; also used as the Choice
     * items.
     */
    private String[] AlignHStr;
    private javax.swing.JLabel lableAlignH;
    private java.awt.Choice cmbAlignH;

    /**
     * Titled groups for the single-line and multi-line modes; their radio buttons share one
     * CheckboxGroup.
     */
    private javax.swing.JPanel panelSingleLine;
    private javax.swing.JPanel panelMultiLine;
    private java.awt.Checkbox chbSingleLineFlip;
    private java.awt.Checkbox chbSingleLineScroll;
    private java.awt.Checkbox chbSingleLineStatic;
    private java.awt.Checkbox chbMultiLineFlip;
    private java.awt.Checkbox chbMultiLineScroll;
    private java.awt.Checkbox chbMultiLineStatic;
    private javax.swing.JTextField editSingleLineScrollSpeed;
    private javax.swing.JLabel lableSingleLineSpeedPrompt;
    private javax.swing.JTextField editSingleLineFlipStay;
    private javax.swing.JLabel lableSingleLineStayPrompt;
    private javax.swing.JTextField editMultiLineScrollSpeed;
    private javax.swing.JLabel lableMultiLineSpeedPrompt;
    private javax.swing.JTextField editMultiLineFlipStay;
    private javax.swing.JLabel lableMultiLineStayPrompt;
    
    private java.awt.Button btCommit;
    private java.awt.Button btCancel;

    // member methods
	@Override
	public void windowActivated(WindowEvent event) {		
	}

	@Override
	public void windowClosed(WindowEvent event) {
	}

	/**
	 * Disposes on the window-close request; DISPOSE_ON_CLOSE does the same, so closing never
	 * commits any edits.
	 */
	@Override
	public void windowClosing(WindowEvent event) {
		dispose();
	}

	@Override
	public void windowDeactivated(WindowEvent event) {
	}

	@Override
	public void windowDeiconified(WindowEvent event) {
	}

	@Override
	public void windowIconified(WindowEvent event) {		
	}

	@Override
	public void windowOpened(WindowEvent event) {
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
	
	/**
	 * Opens a colour chooser seeded with the clicked swatch's current background colour. The
	 * chosen colour stays in the swatch until OnCommitClick reads it.
	 */
	@Override
    public void mousePressed(MouseEvent e)
	{
		Object obj = e.getSource();
		if(obj == imgFontColor || obj == imgBackColor)
		{
			Color color = ((JLabel)obj).getBackground();
			// Returns null when the user cancels the chooser, which leaves the swatch unchanged.
			color = JColorChooser.showDialog(this, "Color", color);
			if(color != null)
			{
			    Color pColor = ((JLabel)obj).getBackground();
			    if(!color.equals(pColor))
			    	((JLabel)obj).setBackground(color);
			}
		}
	}
	
	@Override
    public void mouseReleased(MouseEvent e)
	{
	}
	
	/**
	 * OK runs validation and commit, which may leave the dialog open on error; Cancel disposes at
	 * once with no change to the rectangle.
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		Object obj = e.getSource();
		
		if(obj == btCommit)
		    OnCommitClick();
		else if(obj == btCancel)
			dispose();
	}

	/**
	 * Whenever a mode radio button changes, shows and enables only the inputs that belong to the
	 * new mode, refilling them from rectRef. Text typed for the previous mode is discarded.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
    	Object obj = event.getSource();
		if(obj == chbSingleLineFlip || obj == chbSingleLineScroll || obj == chbSingleLineStatic || obj == chbMultiLineFlip || obj == chbMultiLineScroll || obj == chbMultiLineStatic)
	    {
		    // Font size applies only to the three multi-line modes; for single-line modes the
		    // field is cleared and hidden together with its label.
		    editFontSize.setEnabled(chbMultiLineFlip.getState() || chbMultiLineScroll.getState() || chbMultiLineStatic.getState());
		    // Reloads the saved FontSize on every mode change, so an edited but uncommitted size
		    // is lost when the mode is switched.
		    editFontSize.setText(editFontSize.isEnabled() ? Integer.toString(rectRef.FontSize) : "");
		    editFontSize.setVisible(editFontSize.isEnabled());
    		lableFontSize.setVisible(editFontSize.isVisible());
		    
		    // Alignment is offered only in single-line Stillness, occupying the slot that the
		    // font-size field leaves empty.
		    cmbAlignH.setEnabled(chbSingleLineStatic.getState());
		    // An out-of-range stored AlignH falls back to Center so select always receives an
		    // existing item.
		    cmbAlignH.select((rectRef.AlignH < SupportFonts.AlignHNum) ? AlignHStr[rectRef.AlignH] : AlignHStr[SupportFonts.CenterH]);
		    cmbAlignH.setVisible(cmbAlignH.isEnabled());
    		lableAlignH.setVisible(cmbAlignH.isVisible());
		    
		    editSingleLineFlipStay.setEnabled(chbSingleLineFlip.getState());
		    editSingleLineScrollSpeed.setEnabled(chbSingleLineScroll.getState());
		    editMultiLineFlipStay.setEnabled(chbMultiLineFlip.getState());
		    editMultiLineScrollSpeed.setEnabled(chbMultiLineScroll.getState());
		    
		    // One Speed field backs both the stay time of flip modes and the speed of scroll
		    // modes. For example, switching from By Line to Step to Top clears the stay field and
		    // shows the same stored Speed in the scroll field.
		    editSingleLineFlipStay.setText(chbSingleLineFlip.getState() ? Integer.toString(rectRef.Speed) : "");
		    editSingleLineScrollSpeed.setText(chbSingleLineScroll.getState() ? Integer.toString(rectRef.Speed) : "");
		    editMultiLineFlipStay.setText(chbMultiLineFlip.getState() ? Integer.toString(rectRef.Speed) : "");
		    editMultiLineScrollSpeed.setText(chbMultiLineScroll.getState() ? Integer.toString(rectRef.Speed) : "");
	    }
		else if(obj == cmbAlignH)
		{
			
		}
	}
	
	/**
	 * On Enter in a numeric field, checks the typed value against that field's range and reports
	 * an error if it is out of range. Nothing is stored here; values reach the rectangle only
	 * through OnCommitClick.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		Object obj = event.getSource();
		int keyCode = event.getKeyCode();
		
    	if(obj == editSingleLineFlipStay)
	    {
    		if(keyCode == KeyEvent.VK_ENTER)
    		{
		        String pStr = editSingleLineFlipStay.getText().trim();
		        // The pattern allows 1 to 9 digits, so parseInt cannot overflow (at most
		        // 999999999). Empty text, signs or letters give -1, which fails every range check;
		        // for example "abc" gives -1 and triggers the error.
		        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
		        if(val < 2 || val > 30)
		        {
		        	JOptionPane.showMessageDialog(this, "Stay time must between 2 to 30s!", "Error", JOptionPane.ERROR_MESSAGE);
		        	return;
		        }
    		}
	    }
    	else if(obj == editSingleLineScrollSpeed)
    	{
    		if(keyCode == KeyEvent.VK_ENTER)
    		{
		        String pStr = editSingleLineScrollSpeed.getText().trim();
		        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
		        if(val < 1 || val > 5)
		        {
		        	JOptionPane.showMessageDialog(this, "Scroll speed must between 1 to 5!", "Error", JOptionPane.ERROR_MESSAGE);
		        	return;
		        }
    		}
    	}
    	else if(obj == editMultiLineFlipStay)
    	{
    		if(keyCode == KeyEvent.VK_ENTER)
    		{
		        String pStr = editMultiLineFlipStay.getText().trim();
		        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
		        if(val < 2 || val > 30)
		        {
		        	JOptionPane.showMessageDialog(this, "Stay time must between 2 to 30s!", "Error", JOptionPane.ERROR_MESSAGE);
		        	return;
		        }
    		}
    	}
    	else if(obj == editMultiLineScrollSpeed)
    	{
    		if(keyCode == KeyEvent.VK_ENTER)
    		{
		        String pStr = editMultiLineScrollSpeed.getText().trim();
		        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
		        if(val < 1 || val > 5)
		        {
		        	JOptionPane.showMessageDialog(this, "Scroll speed must between 1 to 5!", "Error", JOptionPane.ERROR_MESSAGE);
		        	return;
		        }
    		}
    	}
    	else if(obj == editFontSize)
    	{
    		if(keyCode == KeyEvent.VK_ENTER)
    		{
		        String pStr = editFontSize.getText().trim();
		        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
		        if(val < 5 || val > FONT_MAX)
		        {
		        	JOptionPane.showMessageDialog(this, "Font size must between 5 to " + FONT_MAX + "!", "Error", JOptionPane.ERROR_MESSAGE);
		        	return;
		        }
    		}
    	}
	}

	@Override
	public void keyReleased(KeyEvent e) {		
	}

	@Override
	public void keyTyped(KeyEvent e) {		
	}
	
    /**
     * Copies the rectangle's colours, mode, speed, font size and alignment into the form and sets
     * which inputs are enabled and visible. It always returns true.
     */
    private boolean init(MarqueeRect pRect)
    {
    	imgFontColor.setBackground(pRect.FontColor);
    	imgBackColor.setBackground(pRect.BackColor);
    	
	    chbSingleLineFlip.setState(MarqueeRect.FLIP == pRect.MarqueeType);
	    chbSingleLineScroll.setState(MarqueeRect.SCROLL == pRect.MarqueeType);
	    // Single-line Stillness is the fallback: it is chosen for any MarqueeType that is none of
	    // the other five modes.
	    chbSingleLineStatic.setState((MarqueeRect.FLIP != pRect.MarqueeType) && (MarqueeRect.SCROLL != pRect.MarqueeType)
	           && (MarqueeRect.MULTILINE_FLIP != pRect.MarqueeType) && (MarqueeRect.MULTILINE_SCROLL != pRect.MarqueeType)
	           && (MarqueeRect.MULTILINE_STATIC != pRect.MarqueeType));
	    chbMultiLineFlip.setState(MarqueeRect.MULTILINE_FLIP == pRect.MarqueeType);
	    chbMultiLineScroll.setState(MarqueeRect.MULTILINE_SCROLL == pRect.MarqueeType);
	    chbMultiLineStatic.setState(MarqueeRect.MULTILINE_STATIC == pRect.MarqueeType);
	    
        editSingleLineFlipStay.setEnabled(chbSingleLineFlip.getState());
        editSingleLineScrollSpeed.setEnabled(chbSingleLineScroll.getState());
        editMultiLineFlipStay.setEnabled(chbMultiLineFlip.getState());
        editMultiLineScrollSpeed.setEnabled(chbMultiLineScroll.getState());
	         
        editSingleLineFlipStay.setText(chbSingleLineFlip.getState() ? Integer.toString(pRect.Speed) : "");
        editSingleLineScrollSpeed.setText(chbSingleLineScroll.getState() ? Integer.toString(pRect.Speed) : "");
        editMultiLineFlipStay.setText(chbMultiLineFlip.getState() ? Integer.toString(pRect.Speed) : "");
        editMultiLineScrollSpeed.setText(chbMultiLineScroll.getState() ? Integer.toString(pRect.Speed) : "");
        
        editFontSize.setEnabled(chbMultiLineFlip.getState() || chbMultiLineScroll.getState() || chbMultiLineStatic.getState());
        editFontSize.setText(editFontSize.isEnabled() ? Integer.toString(pRect.FontSize) : "");
        editFontSize.setVisible(editFontSize.isEnabled());
        lableFontSize.setVisible(editFontSize.isVisible());
	    
	    // Unlike itemStateChanged, this enables alignment only when MarqueeType equals STATIC. It
	    // also uses the stored AlignH only in that case and otherwise selects Center.
	    cmbAlignH.setEnabled(MarqueeRect.STATIC == pRect.MarqueeType);
	    cmbAlignH.select((MarqueeRect.STATIC == pRect.MarqueeType &&  pRect.AlignH < SupportFonts.AlignHNum) ? AlignHStr[pRect.AlignH] : AlignHStr[SupportFonts.CenterH]);
	    cmbAlignH.setVisible(cmbAlignH.isEnabled());
	    lableAlignH.setVisible(cmbAlignH.isVisible());
	    
	    return true;
    }

	/**
	 * Reads the selected mode and validates only the fields that mode uses; on the first invalid
	 * field it focuses that field, shows an error and returns with the dialog open and rectRef
	 * untouched. When all fields are valid, it writes every field of rectRef, fires the update
	 * event and disposes.
	 */
	private void OnCommitClick() {
		Color pFontColor = imgFontColor.getBackground();
		int type = MarqueeRect.FLIP;
		// Defaults for values a mode does not collect: single-line flip and scroll keep font size
		// 20 and Center alignment, and multi-line modes keep Center alignment.
		int speed = 4, fsize = 20, align = SupportFonts.CenterH;
		
	    if(chbSingleLineFlip.getState())
	    {
	        type = MarqueeRect.FLIP;
	        	
	        String pStr = editSingleLineFlipStay.getText().trim();
	        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
	        if(val < 2 || val > 30)
	        {
	        	// Focus is requested before the modal message box, so that the bad field has focus
	        	// once the message is dismissed.
	        	editSingleLineFlipStay.requestFocusInWindow();
	        	JOptionPane.showMessageDialog(this, "Stay time must between 2 to 30s!", "Error", JOptionPane.ERROR_MESSAGE);
	        	return;
	        }
	        	
	        speed = val;
	    }
	    else if(chbSingleLineScroll.getState())
	    {
	        type = MarqueeRect.SCROLL;
	        		
	        String pStr = editSingleLineScrollSpeed.getText().trim();
	        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
	        if(val < 1 || val > 5)
	        {
		        editSingleLineScrollSpeed.requestFocusInWindow();
	        	JOptionPane.showMessageDialog(this, "Scroll speed must between 1 to 5!", "Error", JOptionPane.ERROR_MESSAGE);
	        	return;
	        }
	        		
	        speed = val;
	    }
	    else if(chbMultiLineFlip.getState())
	    {
	        type = MarqueeRect.MULTILINE_FLIP;
	        		
	        String pStr = editMultiLineFlipStay.getText().trim();
	        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
	        if(val < 2 || val > 30)
	        {
	        	editMultiLineFlipStay.requestFocusInWindow();
	        	JOptionPane.showMessageDialog(this, "Stay time must between 2 to 30s!", "Error", JOptionPane.ERROR_MESSAGE);
	        	return;
	        }
	        		
	        speed = val;
	        
	        // Multi-line modes validate a second field; a valid speed is already held in speed,
	        // but nothing is written to rectRef unless font size also passes.
	        pStr = editFontSize.getText().trim();
	        val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
		    if(val < 5 || val > FONT_MAX)
		    {
		        editFontSize.requestFocusInWindow();
		        JOptionPane.showMessageDialog(this, "Font Size must between 5 to " + FONT_MAX + "!", "Error", JOptionPane.ERROR_MESSAGE);
				return;
		    }
		    
		    fsize = val;
	    }
	    else if(chbMultiLineScroll.getState())
	    {
	        type = MarqueeRect.MULTILINE_SCROLL;
	        	
	        String pStr = editMultiLineScrollSpeed.getText().trim();
	        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
	        if(val < 1 || val > 5)
	        {
		        editMultiLineScrollSpeed.requestFocusInWindow();
	        	JOptionPane.showMessageDialog(this, "Scroll speed must between 1 to 5!", "Error", JOptionPane.ERROR_MESSAGE);
	        	return;
	        }
	        	
	        speed = val;
	        
	        pStr = editFontSize.getText().trim();
	        val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
		    if(val < 5 || val > FONT_MAX)
		    {
		        editFontSize.requestFocusInWindow();
		        JOptionPane.showMessageDialog(this, "Font Size must between 5 to " + FONT_MAX + "!", "Error", JOptionPane.ERROR_MESSAGE);
				return;
		    }
		    
		    fsize = val;
	    }
	    else if(chbMultiLineStatic.getState())
	    {
	        type = MarqueeRect.MULTILINE_STATIC;
	        
	        String pStr = editFontSize.getText().trim();
	        int val =  pStr.matches("^\\d{1,9}$") ? Integer.parseInt( pStr) : -1;
		    if(val < 5 || val > FONT_MAX)
		    {
		        editFontSize.requestFocusInWindow();
		        JOptionPane.showMessageDialog(this, "Font Size must between 5 to " + FONT_MAX + "!", "Error", JOptionPane.ERROR_MESSAGE);
				return;
		    }
		    
		    fsize = val;
	    }
	    else
	    {
	    	// Maps the selected alignment text back to its index by a linear search of AlignHStr.
	    	// If no entry matches, i ends at AlignHStr.length and alignment falls back to CenterH.
	    	int i = 0, val = 0;
	    	String pStr = cmbAlignH.getSelectedItem();
	    	while(i < AlignHStr.length)
	    	{
	    		if(pStr.equals(AlignHStr[i]))
	    			break;
	    		++i;
	    	}
	    	val = i < AlignHStr.length ? i : SupportFonts.CenterH;
	    	
	        type = MarqueeRect.STATIC;
	        // Stillness has no motion, so Speed is stored as 0 and font size keeps the default 20.
	        speed = 0;
	        align = val;
	    }

	    // Reached only when every check passed; all fields are assigned together, and Transparent
	    // is always cleared.
	    rectRef.FontColor = pFontColor;
	    rectRef.BackColor = imgBackColor.getBackground();
	    rectRef.Transparent = false;
	    rectRef.MarqueeType = type;
	    rectRef.Speed = speed;
	    rectRef.FontSize = fsize;
	    rectRef.AlignH = align;
	    
	    // Notifies listeners with the updated rectangle and this dialog as the source, then closes
	    // the dialog.
	    eventCenter.FireUpdatedEvent(rectRef, this);
	    dispose();
	}

}
