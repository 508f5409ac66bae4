/*
 * Presents a modal editor for one DeviceRect's device path, transition effect, scale style and two
 * timings. The public constructor first runs the private one, which builds fixed-position controls
 * and fills three LinkedHashMaps pairing display titles with model values. It then calls init,
 * which copies the rect's current values into those controls by reverse lookup in the maps. OK
 * validates the two time fields, writes all five values back into the same DeviceRect object,
 * announces the change through the controller's event center and closes. Cancel, or closing the
 * window, disposes the dialog without touching the rect.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.DeviceRect;
import eldabex.layoutctrl.model.ScaleStyle;
import eldabex.layoutctrl.model.SwapStyle;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class DeviceEditForm extends JDialog implements WindowListener, MouseListener, ActionListener, ItemListener, KeyListener {
	/**
	 * Set only by the public constructor from the controller; OnCommitClick uses it to publish the
	 * edited rect.
	 */
	protected EventCenter eventCenter = null;
	
	public DeviceEditForm(LayoutCtrl ctrl, DeviceRect rectRef) {
		// Must run first: the private constructor creates the controls and title maps that init
		// reads, so calling init before it would fail on null fields.
		this();
		
		this.eventCenter = ctrl.getEventCenter();
		this.rectRef = rectRef;
		init(rectRef);
	}
	
	private DeviceEditForm() {
		// The dialog has no owner frame and is modal, so it blocks input to other windows while
		// shown.
		super((Frame)null, true);
		
		this.addWindowListener(this);
		// With no layout manager, the setBounds calls below fix each control's exact pixel
		// position inside the 320 by 200 dialog.
		this.setLayout(null);									// 不采用任何预定义布局
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.getContentPane().setBackground(Color.LIGHT_GRAY);
		
		lableDeviceType		= new JLabel("Device:");
		cmbDeviceType		= new Choice();
		lableSwapStyle		= new JLabel("Effect:");
		cmbSwapStyle		= new Choice();
		lableSwapTime		= new JLabel("Effect Time:");
		editSwapTime		= new JTextField();
		lableScaleStyle		= new JLabel("Style:");
		cmbScaleStyle		= new Choice();
		lablePlayTime		= new JLabel("Play Time:");
		editPlayTime		= new JTextField();
		btCommit			= new Button("OK");
		btCancel			= new Button("Cancel");

		this.add(lableDeviceType);
		this.add(cmbDeviceType);
		this.add(lableSwapStyle);
		this.add(cmbSwapStyle);
		this.add(lableSwapTime);
		this.add(editSwapTime);
		this.add(lableScaleStyle);
		this.add(cmbScaleStyle);
		this.add(lablePlayTime);
		this.add(editPlayTime);
		this.add(btCommit);
		this.add(btCancel);
		
		// Insertion order is kept, so each Choice lists titles in the order put here, and the
		// lookup loops in init scan them in that order.
		deviceTypeMap = new LinkedHashMap<String, String>();
		deviceTypeMap.put("USB Disk", DeviceRect.UsbDisk);
		deviceTypeMap.put("SD Card", DeviceRect.SDCard);
		deviceTypeMap.put("Hard Disk", DeviceRect.HardDisk);
		
		Set<String> deviceTypes = deviceTypeMap.keySet();
		if (deviceTypes != null) {
			for (String devicePath : deviceTypes) {
				cmbDeviceType.add(devicePath);
			}
		}
		
		// Each title maps to a SwapStyle constant; init selects the first title whose constant
		// equals the rect's swap style.
		swapStyleMap = new LinkedHashMap<String, Integer>();							
		swapStyleMap.put("None", SwapStyle.NORMAL);
		swapStyleMap.put("Random", SwapStyle.RANDOM);							
		swapStyleMap.put("Cut-In Bottom", SwapStyle.TOP2BOTTOM);					
		swapStyleMap.put("Cut-In Top", SwapStyle.BOTTOM2TOP);						
		swapStyleMap.put("Cut-In Left", SwapStyle.RIGHT2LEFT);						
		swapStyleMap.put("Cut-In Right", SwapStyle.LEFT2RIGHT);						
		swapStyleMap.put("Jalousie Hori", SwapStyle.JALOUSIE_H);					
		swapStyleMap.put("Jalousie Vert", SwapStyle.JALOUSIE_V);					
		swapStyleMap.put("Grid", SwapStyle.GRID);
		swapStyleMap.put("Scroll Up", SwapStyle.SCROLL_UP);
		swapStyleMap.put("Scroll Bottom", SwapStyle.SCROLL_DOWN);
		swapStyleMap.put("Scroll Left", SwapStyle.SCROLL_LEFT);
		swapStyleMap.put("Scroll Right", SwapStyle.SCROLL_RIGHT);
		
		Set<String> swapStyles = swapStyleMap.keySet();
		if (swapStyles != null) {
			for (String swapStyle : swapStyles) {
				cmbSwapStyle.add(swapStyle);
			}
		}
		
		scaleStyleMap = new LinkedHashMap<String, Integer>();							
		scaleStyleMap.put("Full filled", ScaleStyle.FULL);							
		scaleStyleMap.put("Original Centered", ScaleStyle.CENTER);					
		scaleStyleMap.put("Auto Scale", ScaleStyle.SCALE);							
		
		Set<String> scaleStyles = scaleStyleMap.keySet();
		if (scaleStyles != null) {
			for (String scaleStyle : scaleStyles) {
				cmbScaleStyle.add(scaleStyle);
			}
		}

		this.setSize(320, 200);
		this.setResizable(false);
		
		lableDeviceType.setBounds(10 , 10, 60, 12);
		cmbDeviceType.setBounds  (72, 8, 80, 20);
		
		lableSwapStyle.setBounds (10, 50, 60, 12);
		cmbSwapStyle.setBounds   (72, 48, 80, 20);
		lableSwapTime.setBounds  (164, 50, 80, 12);
		editSwapTime.setBounds   (246, 48, 60, 20);
		
		lableScaleStyle.setBounds (10, 80, 60, 12);
		cmbScaleStyle.setBounds   (72, 78, 80, 20);
		lablePlayTime.setBounds  (164, 80, 80, 12);
		editPlayTime.setBounds   (246, 78, 60, 20);
		
		btCommit.setBounds		 (80, 140, 60, 21);
		btCancel.setBounds		 (198, 140, 60, 21);
		
		cmbDeviceType.addItemListener	(this);
		
		btCommit.addActionListener		(this);
		btCancel.addActionListener		(this);
	}

	/**
	 * The rect being edited; OnCommitClick writes into this same object, so the caller holding it
	 * sees the changes directly.
	 */
	protected DeviceRect rectRef = null;
	
	protected JLabel lableDeviceType		= null;
	protected Choice cmbDeviceType			= null;
	protected Map<String, String> deviceTypeMap			= null;
	
	protected JLabel lablePlayTime			= null;
	private JTextField editPlayTime				= null;
	
	protected JLabel lableSwapStyle			= null;
	protected Choice cmbSwapStyle			= null;
	protected Map<String, Integer> swapStyleMap			= null;
	
	protected JLabel lableSwapTime			= null;
	private JTextField editSwapTime				= null;

	protected JLabel lableScaleStyle		= null;	
	protected Choice cmbScaleStyle			= null;
	protected Map<String, Integer> scaleStyleMap		= null;
	
	Button btCommit							= null;
	Button btCancel							= null;	

	@Override
	public void windowActivated(WindowEvent arg0) {
	}
	
	@Override
	public void windowClosed(WindowEvent arg0) {
	}

	@Override
	public void windowClosing(WindowEvent arg0) {
		// Closing through the title bar discards edits the same way Cancel does.
		this.dispose();
	}
	
	@Override
	public void windowDeactivated(WindowEvent arg0) {
	}

	@Override
	public void windowDeiconified(WindowEvent arg0) {
	}

	@Override
	public void windowIconified(WindowEvent arg0) {
	}

	@Override
	public void windowOpened(WindowEvent arg0) {
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btCommit) {
			OnCommitClick();
		} else if (source == btCancel) {
			this.dispose();
		}
	}
	
	@Override
	public void itemStateChanged(ItemEvent arg0) {
		Object source = arg0.getSource();
		if (source == cmbDeviceType) {
		} 
	}

	@Override
	public void keyPressed(KeyEvent arg0) {
		Object source = arg0.getSource();
		if (source == cmbDeviceType) {
			
		}
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}
	
	/**
	 * For each map, walks the titles and selects the first whose mapped value equals the rect's
	 * value. A null or empty device path is treated as DeviceRect.UsbDisk, and path matching
	 * ignores case. When no title matches, the Choice keeps its existing selection, the first item
	 * added. Always returns true.
	 */
	private boolean init(DeviceRect rect) {
		int swapStyle = 0;
		int scaleStyle = 0;
		String devicePath = null;
		
		devicePath = rect.getDevicePath();
		if (devicePath == null || devicePath.equals("")) {
			devicePath = DeviceRect.UsbDisk;
		}

		Set<String> deviceTypes = deviceTypeMap.keySet();
		if (deviceTypes != null) {
			for (String deviceTypeTitle : deviceTypes) {
				if (devicePath.equalsIgnoreCase(deviceTypeMap.get(deviceTypeTitle))) {
					cmbDeviceType.select(deviceTypeTitle);
					break;
				}
			}
		}

		swapStyle = rect.getSwapStyle();
		
		Set<String> swapStyles = swapStyleMap.keySet();
		if (swapStyles != null) {
			for (String swapStyleTitle : swapStyles) {
				// The map's Integer is unboxed, so this compares numeric values rather than object
				// identity.
				if (swapStyle == swapStyleMap.get(swapStyleTitle)) {
					cmbSwapStyle.select(swapStyleTitle);
					break;
				}
			}
		}

		scaleStyle = rect.getScaleStyle();
		
		Set<String> scaleStyles = scaleStyleMap.keySet();
		if (scaleStyles != null) {
			for (String scaleStyleTitle : scaleStyles) {
				if (scaleStyle == scaleStyleMap.get(scaleStyleTitle)) {
					cmbScaleStyle.select(scaleStyleTitle);
					break;
				}
			}
		}

		// Times are shown as plain decimal integers, the only form OnCommitClick accepts back.
		editPlayTime.setText(Integer.toString(rect.getPlayTime()));
		editSwapTime.setText(Integer.toString(rect.getSwapTime()));

		return true;
	}
	
	/**
	 * Validates before writing anything: on the first bad field it focuses that field, shows an
	 * error and returns, leaving rectRef unchanged.
	 */
	private void OnCommitClick() {
		int playTime	=  -1;
		int swapTime	=  -1;
		String playTimeText = editPlayTime.getText().trim();

		// One to nine digits keeps parseInt within int range (at most 999999999) and rejects
		// signs, blanks and letters; for example "12a" or "" leave playTime at -1, which triggers
		// the error below.
		if (playTimeText.matches("^\\d{1,9}$")) {
			playTime = Integer.parseInt(playTimeText);
		}
		if (playTime < 0) {
			editPlayTime.requestFocusInWindow();
			JOptionPane.showMessageDialog(this, "Play time must be equal to or greater than 0!", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		String swapTimeText = editSwapTime.getText().trim();
		if (swapTimeText.matches("^\\d{1,9}$")) {
			swapTime = Integer.parseInt(swapTimeText);
		}
		
		// The accepted range is 0 through 5 inclusive; for example "7" parses to 7 and is
		// rejected, while "0" passes.
		if (swapTime < 0 || swapTime > 5) {
			editSwapTime.requestFocusInWindow();
			JOptionPane.showMessageDialog(this, "Effect time must between 1 to 5!", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The selected items always come from the map keys, so these lookups find a value; the
		// Integer results are unboxed into ints.
		String devicePath = deviceTypeMap.get(cmbDeviceType.getSelectedItem());
		int swapStyle = swapStyleMap.get(cmbSwapStyle.getSelectedItem());
		int scaleStyle = scaleStyleMap.get(cmbScaleStyle.getSelectedItem());

		rectRef.setDevicePath(devicePath);
		rectRef.setSwapStyle(swapStyle);
		rectRef.setScaleStyle(scaleStyle);
		rectRef.setSwapTime(swapTime);
		rectRef.setPlayTime(playTime);

		// Listeners receive the updated rect, with this form as the source, before the dialog
		// closes.
		eventCenter.FireUpdatedEvent(rectRef, this);
		this.dispose();
	}
}
