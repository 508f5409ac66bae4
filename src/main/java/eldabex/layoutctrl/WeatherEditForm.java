/*
 * Modal dialog that edits one weather layout rectangle in place. It offers a day-style choice, an
 * alignment and font colour for text-based rectangles, and per-day description fields for
 * description rectangles. Each public constructor builds the widgets through the private one, then
 * initRectWnd copies the rectangle's fields into them and shows or hides controls by rectangle
 * type. Edits stay in the widgets until OK, when OnCommitClick writes them back to the shared
 * rectangle, notifies the event center and disposes. Cancel or closing the window disposes without
 * touching the rectangle.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.SupportFonts;
import eldabex.layoutctrl.client.WeatherDayStyle;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TextRectWnd;
import eldabex.layoutctrl.model.WeatherDescriptionRect;
import eldabex.layoutctrl.model.WeatherLogoRect;
import eldabex.layoutctrl.model.WeatherTextRect;
import eldabex.layoutctrl.model.WeatherTmpRect;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

class WeatherEditForm extends JDialog implements java.awt.event.WindowListener,
		MouseListener, ActionListener, java.awt.event.ItemListener,
		java.awt.event.KeyListener 
{
	/**
	 * The chained this() must run first so the widgets exist before initRectWnd selects and fills
	 * them; the four constructors differ only in the rectangle type they accept.
	 */
	public WeatherEditForm( LayoutCtrl ctrl, WeatherTmpRect rectRef ) 
	{
		this( );
		eventCenter = ctrl.getEventCenter( );
		this.rectRef = rectRef;
		initRectWnd( rectRef );
	}
	
	public WeatherEditForm( LayoutCtrl ctrl, WeatherTextRect rectRef )
	{
		this( );
		eventCenter = ctrl.getEventCenter( );
		this.rectRef = rectRef;
		initRectWnd( rectRef );
	}
	
	public WeatherEditForm( LayoutCtrl ctrl, WeatherLogoRect rectRef )
	{
		this( );
		eventCenter = ctrl.getEventCenter( );
		this.rectRef = rectRef;
		initRectWnd( rectRef );
	}
	
	public WeatherEditForm( LayoutCtrl ctrl, WeatherDescriptionRect rectRef )
	{
		this( );
		eventCenter = ctrl.getEventCenter( );
		this.rectRef = rectRef;
		initRectWnd( rectRef );
	}
	
	private WeatherEditForm( )
	{
		// A null owner with modal set to true, so showing the dialog blocks input to the
		// application's other windows until it is disposed.
		super ( (java.awt.Frame)null, true );
		
		addWindowListener( this );
		// Null layouts here and on editPanel mean every widget is placed by the absolute setBounds
		// calls below.
		setLayout( null );
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		getContentPane( ).setBackground( Color.LIGHT_GRAY );
		
		editPanel = new JPanel( );
		lableFontColor = new JLabel( "Color:" );
		imgFontColor = new JLabel( "" );
		
		lableDayStyle = new JLabel( "Date:" );
		cmbDayStyle = new java.awt.Choice( );
		
		lableAlignH = new JLabel( "Align:" );
		cmbAlignH = new java.awt.Choice( );
		lableDayNames = new JLabel[ WeatherDayStyle.DAY_NUMS ];
		editDayDescps = new JTextField[ WeatherDayStyle.DAY_NUMS ];
		
		for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
		{
			// Each label is the day's DayName plus a full-width colon; row i matches description
			// slot i.
			lableDayNames[ i ] = new JLabel(
					  WeatherDayStyle.DayName[ i ] + "\uff1a" 
					);
			editDayDescps[ i ] = new JTextField( "" );
		}

		btCommit = new java.awt.Button( "OK" );
		btCancel = new java.awt.Button( "Cancel" );
		
		add( editPanel );
		
		editPanel.add( lableFontColor );
		editPanel.add( imgFontColor );
		
		editPanel.add( lableDayStyle );
		editPanel.add( cmbDayStyle );
		
		editPanel.add( lableAlignH );
		editPanel.add( cmbAlignH );
		
		editPanel.add( btCommit );
		editPanel.add( btCancel );
		
		for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
		{
			editPanel.add( lableDayNames[ i ] );
			editPanel.add( editDayDescps[ i ] );
		}
				
		for ( int i = 0; i < WeatherDayStyle.DayStyleName.length; ++i )
			cmbDayStyle.add( WeatherDayStyle.DayStyleName[ i ] );
		
		// Entries sit at the SupportFonts alignment constants and are added to cmbAlignH in index
		// order, so a list position equals its alignment value; OnCommitClick relies on this.
		AlignHStr = new String[ SupportFonts.AlignHNum ];
		
		AlignHStr[ SupportFonts.CenterH ] = "Center";
		AlignHStr[ SupportFonts.Left ] = "Left";
		AlignHStr[ SupportFonts.Right ] = "Right";
		
		for ( int i = 0; i < AlignHStr.length; ++i )
			cmbAlignH.add( AlignHStr[ i ] );
		
		setSize( 320, 200 );
		setResizable( false );
		
		editPanel.setLayout( null );
		editPanel.setBounds( 0, 0, getWidth( ), getHeight( ) );

		lableDayStyle.setBounds( 14, 15, 60, 12 );
		cmbDayStyle.setBounds( 76, 13, 80, 20 );
		
		lableAlignH.setBounds( 14, 40, 60, 12 );
		cmbAlignH.setBounds( 76, 38, 80, 20 );
		
		lableFontColor.setBounds( 170, 40, 60, 12 );
		imgFontColor.setBounds( 226, 38, 80, 20 );

		for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
		{
			// Day rows step 22 pixels down: row 2 has its label at y 112 and its field at y 110,
			// two pixels higher so the 12-high label lines up with the 20-high field.
			lableDayNames[ i ].setBounds( 16, 68 + i * 22, 40, 12 );
			editDayDescps[ i ].setBounds( 58, 66 + i * 22, 100, 20 );
			
			// Hidden by default; only initRectWnd for a description rectangle shows them.
			lableDayNames[ i ].setVisible( false );
			editDayDescps[ i ].setVisible( false );
		}
		
		btCommit.setBounds( 80, 140, 60, 21 );
		btCancel.setBounds( 198, 140, 60, 21 );
		
		// The swatch's background holds the chosen font colour, and commit reads it back from
		// here; the label must be opaque to paint it.
		imgFontColor.setOpaque( true );
		imgFontColor.setBackground( Color.BLACK );
		imgFontColor.addMouseListener( this );
		
		cmbDayStyle.addItemListener( this );
		cmbAlignH.addItemListener( this );
		btCommit.addActionListener( this );
		btCancel.addActionListener( this );
	}

	//
	// WindowListener & MouseListener
	//
	
	@Override
	public void windowActivated( WindowEvent arg0 )
	{
	}

	@Override
	public void windowClosed( WindowEvent arg0 )
	{
	}

	@Override
	public void windowClosing( WindowEvent arg0 )
	{
		// Closing behaves like Cancel: the rectangle is left unchanged.
		dispose( );
	}

	@Override
	public void windowDeactivated( WindowEvent arg0 )
	{
	}

	@Override
	public void windowDeiconified( WindowEvent arg0 )
	{
	}

	@Override
	public void windowIconified( WindowEvent arg0 )
	{
	}
	
	@Override
	public void windowOpened( WindowEvent arg0 )
	{
	}

	@Override
	public void mouseClicked( MouseEvent arg0 )
	{
	}

	@Override
	public void mouseEntered( MouseEvent arg0 )
	{
	}

	@Override
	public void mouseExited( MouseEvent arg0 )
	{
	}

	@Override
	public void mousePressed( MouseEvent arg0 )
	{
		Object source = arg0.getSource( );
		if ( source == imgFontColor )
		{
			Color color0 =	 ( (JLabel)source ).getBackground( );
			// The chooser starts at the current swatch colour and returns null when cancelled; the
			// swatch changes only for a new colour, and nothing reaches the rectangle before OK.
			Color color = JColorChooser.showDialog( this, "Color", color0 );
			if ( color != null && ! color.equals( color0 ) )
			{
				( (JLabel)source ).setBackground( color );
			}
		}
	}

	@Override
	public void mouseReleased( MouseEvent arg0 )
	{
	}
	
	//
	// ActionListener & ItemListener
	//
	
	public void actionPerformed( ActionEvent arg0 )
	{
		Object source = arg0.getSource( );
		
		if ( source == btCommit )
		{
			OnCommitClick( );
		}
		else if ( source == btCancel )
			dispose( );
	}

	@Override
	public void itemStateChanged( ItemEvent arg0 )
	{
		Object source = arg0.getSource( );
		
		// Only description rectangles react to a day-style change, by re-enabling the day rows at
		// once.
		if ( source == cmbDayStyle && rectRef != null && 
				   rectRef instanceof WeatherDescriptionRect )
		{
			String selectedDayStyle = cmbDayStyle.getSelectedItem( );
			
			int styleIdx = 0;
			
			// Empty-body search: styleIdx ends at the matching position in DayStyleName, or at its
			// length when no name matches.
			for ( ; styleIdx < WeatherDayStyle.DayStyleName.length &&
					! selectedDayStyle.equals( 
							WeatherDayStyle.DayStyleName[ styleIdx ] 
							);
					++ styleIdx
				);
			
			// A single-day style enables just that day's row, e.g. index 1 enables only row 1;
			// otherwise all rows are enabled for LOOP and disabled for any other style.
			if ( 0 <= styleIdx && styleIdx < WeatherDayStyle.DAY_NUMS )
			{
				for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
				{
					lableDayNames[ i ].setEnabled( styleIdx == i );
					editDayDescps[ i ].setEnabled( styleIdx == i );
				}
			}
			else
			{
				boolean isEnabled = styleIdx == WeatherDayStyle.LOOP;
				for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
				{
					lableDayNames[ i ].setEnabled( isEnabled );
					editDayDescps[ i ].setEnabled( isEnabled );
				}
			}
			
			repaint( );
		}
		else if ( source == cmbAlignH && rectRef != null && 
				! ( rectRef instanceof WeatherLogoRect ) )
		{
		}
	}

	@Override
	public void keyPressed( KeyEvent arg0 )
	{
	}

	@Override
	public void keyReleased( KeyEvent arg0 )
	{
	}

	@Override
	public void keyTyped( KeyEvent arg0 )
	{
	}
	
	//
	// private methods
	//
	
	private boolean initRectWnd( RectWnd rectRef )
	{
		// Logo rectangles keep only the day-style choice; alignment, colour and day rows are
		// hidden.
		if ( rectRef instanceof WeatherLogoRect )
		{
			WeatherLogoRect wnd = (WeatherLogoRect)rectRef;
			// Choice.select(int) picks by position, so DayStyle must be a valid index into
			// DayStyleName; out of range it throws IllegalArgumentException.
			cmbDayStyle.select( wnd.DayStyle );
			lableAlignH.setVisible( false );
			cmbAlignH.setVisible( false );
			lableFontColor.setVisible( false );
			imgFontColor.setVisible( false );
			
			for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
			{
				lableDayNames[ i ].setVisible( false );
				editDayDescps[ i ].setVisible( false );
			}
		}
		else if ( rectRef instanceof TextRectWnd )
		{
			
			TextRectWnd wnd = (TextRectWnd)rectRef;
			imgFontColor.setBackground( wnd.FontColor );
			
			if ( wnd instanceof WeatherTextRect )
			{
				cmbDayStyle.select( ( (WeatherTextRect)wnd ).DayStyle );
			}
			else if ( wnd instanceof WeatherTmpRect )
			{
				cmbDayStyle.select( ( (WeatherTmpRect)wnd ).DayStyle );
			}
			else if ( wnd instanceof WeatherDescriptionRect )
			{
				cmbDayStyle.select( ( (WeatherDescriptionRect)wnd ).DayStyle );
			}
			
			lableAlignH.setVisible( true );
			cmbAlignH.setVisible( true );
			// An alignment beyond the known constants is shown as Center, the same fallback
			// OnCommitClick uses.
			cmbAlignH.select( wnd.AlignH < SupportFonts.AlignHNum ? 
					AlignHStr[ wnd.AlignH ] : AlignHStr[ SupportFonts.CenterH ] ); 
			
			if ( wnd instanceof WeatherDescriptionRect )
			{
				WeatherDescriptionRect descpWnd = (WeatherDescriptionRect)wnd;
				
				int styleIdx = descpWnd.DayStyle;
				
				for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
				{
					lableDayNames[ i ].setVisible( true );
					editDayDescps[ i ].setVisible( true );
				}
				
				// Texts are loaded only for a single-day style or LOOP; for any other style the
				// fields keep their empty text.
				if ( 0 <= styleIdx && styleIdx < WeatherDayStyle.DAY_NUMS )
				{
					for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
					{
						editDayDescps[ i ].setText( descpWnd.Description[ i ] );
						
						lableDayNames[ i ].setEnabled( styleIdx == i );
						editDayDescps[ i ].setEnabled( styleIdx == i );
					}
				}
				else if ( WeatherDayStyle.LOOP == descpWnd.DayStyle )
				{
					boolean isEnabled = styleIdx == WeatherDayStyle.LOOP;
					
					for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
					{
						editDayDescps[ i ].setText( descpWnd.Description[ i ] );

						lableDayNames[ i ].setEnabled( isEnabled );
						editDayDescps[ i ].setEnabled( isEnabled );
					}
				}
			}
		}
		
		return true;
	}
	
	private void OnCommitClick( )
	{
		// Same search as itemStateChanged; a name that is not found, or an index past STYLE_NUMS,
		// falls back to style 0.
		String selectedDayStyle = cmbDayStyle.getSelectedItem( );
		
		int styleIdx = 0;
		
		for ( ; styleIdx < WeatherDayStyle.DayStyleName.length && 
				! selectedDayStyle.equals( 
						WeatherDayStyle.DayStyleName[ styleIdx ] 
						);
		++ styleIdx
		);
		
		if ( styleIdx >= WeatherDayStyle.STYLE_NUMS ) styleIdx = 0;
		
		if ( rectRef instanceof WeatherLogoRect )
		{
			WeatherLogoRect logoRef = (WeatherLogoRect)rectRef;
			logoRef.DayStyle = styleIdx;
		}
		else if ( rectRef instanceof TextRectWnd )
		{
			Color fontColor = imgFontColor.getBackground( );
			
			String selectedAlignH = cmbAlignH.getSelectedItem( );
			
			int alignHIdx = 0;
			
			for ( ; alignHIdx < AlignHStr.length && ! 
					selectedAlignH.equals( AlignHStr[ alignHIdx ] );
				  ++alignHIdx );

			// If the selected string matches no entry, the alignment falls back to CenterH.
			int AlignH = alignHIdx < AlignHStr.length ? alignHIdx : 
				                              SupportFonts.CenterH;
			
			TextRectWnd trRef = (TextRectWnd)rectRef;
			trRef.FontColor = fontColor;
			trRef.AlignH = AlignH;
			
			if ( trRef instanceof WeatherTextRect )
			{
				( (WeatherTextRect)trRef ).DayStyle = styleIdx;
			}
			else if ( trRef instanceof WeatherTmpRect )
			{
				( (WeatherTmpRect)trRef ).DayStyle = styleIdx;
			}
			else if ( trRef instanceof WeatherDescriptionRect )
			{
				( (WeatherDescriptionRect)trRef ).DayStyle = styleIdx;
			}
			
			if ( trRef instanceof WeatherDescriptionRect )
			{
				WeatherDescriptionRect descpRef = (WeatherDescriptionRect)trRef;
				
				// For a single-day style only that day's text is stored, e.g. style 2 writes
				// Description[2] and leaves the others; LOOP stores every row; any other style
				// stores row 0 into slot 0.
				if ( 0 <= styleIdx && styleIdx < WeatherDayStyle.DAY_NUMS )
				{
					descpRef.Description[ styleIdx ] = 
											editDayDescps[ styleIdx ].getText( );
				}
				else if ( WeatherDayStyle.LOOP == styleIdx )
				{
					for ( int i = 0; i < WeatherDayStyle.DAY_NUMS; ++i )
						descpRef.Description[ i ] = editDayDescps[ i ].getText( );
				}
				else
				{
					descpRef.Description[ 0 ] = editDayDescps[ 0 ].getText( );
				}
			}
		}
		
		// Listeners are notified only after every field is written, so they see the committed
		// values.
		if ( rectRef != null )
			eventCenter.FireUpdatedEvent( rectRef, this );

		dispose( );
	}
	
	/**
	 * Taken from the LayoutCtrl passed to the constructor; used only on commit.
	 */
	private EventCenter eventCenter = null;
	/**
	 * The rectangle being edited, shared with the caller and written only by OnCommitClick.
	 */
	private RectWnd rectRef;
	
	private JPanel editPanel;

	private JLabel lableFontColor;
	private JLabel imgFontColor;
	
	private JLabel lableDayStyle;
	private java.awt.Choice cmbDayStyle;

	private JLabel[ ] lableDayNames;
	private JTextField[ ] editDayDescps;
	
	private JLabel lableAlignH;
	private java.awt.Choice cmbAlignH;

	private String[ ] AlignHStr;

	private java.awt.Button btCommit;
	private java.awt.Button btCancel;
	
	private static final boolean BackColorCtrl = true;
}
