/*
 * Shows one RectWnd region of the layout as a tinted, bordered panel on the main panel, and lets
 * the user select, move and resize it with mouse and keys. The panel shows a type label, a date,
 * time or week sample, or a scaled preview image. Each move or resize changes the panel bounds in
 * control pixels, converts them to layout units through EventCenter.ToLayoutRect, writes the
 * result into the shared RectWnd and calls EventCenter.FireUpdatedEvent; menu and key changes go
 * the other way through ToCtrlRect. The mouse handlers share drag state: CheckCursorPosition sets
 * DragType and SizeEdge, mousePressed records lastPoint, mouseDragged uses all three, and
 * mouseReleased or mouseExited clears them. A popup menu offers layer order, ratio locking, fixed
 * ratios and a preview-image picker, and the lock state also limits which edges can be dragged.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.SupportFonts;
import eldabex.layoutctrl.client.TimeFormat;
import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.DeviceRect;
import eldabex.layoutctrl.model.HybridRect;
import eldabex.layoutctrl.model.ImageRect;
import eldabex.layoutctrl.model.Layout;
import eldabex.layoutctrl.model.LogoRect;
import eldabex.layoutctrl.model.MarqueeRect;
import eldabex.layoutctrl.model.RECT_TYPE;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TextRectWnd;
import eldabex.layoutctrl.model.TimeRect;
import eldabex.layoutctrl.model.VideoRect;
import eldabex.layoutctrl.model.WeatherDescriptionRect;
import eldabex.layoutctrl.model.WeatherLogoRect;
import eldabex.layoutctrl.model.WeatherTextRect;
import eldabex.layoutctrl.model.WeatherTmpRect;
import eldabex.layoutctrl.model.WeekRect;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Is its own listener for component, mouse, key and ratio-menu events, and every handler works on
 * the one RectWnd given to the constructor, so the panel bounds and the model fields must be kept
 * in step by each change.
 */
class RectWndCtrl extends JPanel
									implements ActionListener, ItemListener, ComponentListener, MouseMotionListener, MouseListener, KeyListener
{

	/**
	 * Builds the popup menu before any mouse or key event can arrive, because CheckCursorPosition
	 * and mouseDragged read MenuLockRatio, which only getPopupMenu creates; lableType must exist
	 * before resetTypeLable runs at the end.
	 */
	public RectWndCtrl(LayoutCtrl rootref, RectWnd wndref){
		rectRef = wndref;
		rootRef = rootref;
		mainPanel = rootref.getMainPanel();
		eventCenter = rootref.getEventCenter();
		
		// With no layout manager, the label is placed by hand in componentResized.
		setLayout(null);
		setBorder(BorderFactory.createLineBorder( Color.BLACK));
		addComponentListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
		disableEvents(AWTEvent.MOUSE_EVENT_MASK);
		
		// Tints the panel by region kind with translucent colours so that regions underneath stay
		// visible; date, time and week share one tint, and a kind not listed keeps the default
		// background.
		if(wndref instanceof ImageRect)
		{
			setBackground(new Color(143, 31, 0, 128));
		}
		else if(wndref instanceof VideoRect)
		{
			setBackground(new Color(0, 0, 255, 128));
		}
		else if(wndref instanceof DateRect)
		{
			setBackground(new Color(255, 228, 196, 128));
		}
		else if(wndref instanceof TimeRect)
		{
			setBackground(new Color(255, 228, 196, 128));
		}
		else if(wndref instanceof WeekRect)
		{
			setBackground(new Color(255, 228, 196, 128));
		}
		else if(wndref instanceof WeatherTmpRect)
		{
			setBackground(new Color(255, 99, 255, 128));
		}
		else if(wndref instanceof WeatherTextRect)
		{
			setBackground(new Color(255, 99, 160, 128));
		}
		else if(wndref instanceof WeatherLogoRect)
		{
			setBackground(new Color(255, 99, 80, 128));
		}
		else if(wndref instanceof WeatherDescriptionRect)
		{
			setBackground(new Color(255, 99, 0, 128));
		}
		else if(wndref instanceof MarqueeRect)
		{
			setBackground(new Color(255, 128, 0, 128));
		}
		else if(wndref instanceof HybridRect)
		{
			setBackground(new Color(255, 0, 128, 128));
		}
		else if(wndref instanceof DeviceRect)
		{
			setBackground(new Color(255, 0, 64, 64));
		}
		else if(wndref instanceof LogoRect)
		{
			setBackground(new Color(255, 64, 0, 64));
		}
		
		// The main panel receives the layer commands (UP, DOWN, TOP, BOTTOM), while the ratio and
		// preview items are handled by this panel.
		popupLayer = getPopupMenu(rootref.getMainPanel());
		add(popupLayer);
		
		// The label is opaque but has a fully transparent background, so the panel tint shows
		// through until resetTypeLable gives a text region its own back colour; the 100x20 size
		// only lasts until the first componentResized.
		lableType = new JLabel(RECT_TYPE.typeString(rectRef), JLabel.CENTER);
		lableType.setOpaque(true);
		lableType.setBackground(new Color(255, 255, 255, 0));
		add(lableType);
		lableType.setHorizontalAlignment(JLabel.CENTER);
		lableType.setVerticalAlignment(JLabel.CENTER);
		lableType.setSize(100, 20);
		
		// Keeps the label's current style and size but changes the face; if the label has no font,
		// it is left without one.
		Font tmpFont = lableType.getFont();
		if(tmpFont != null)
		{
			tmpFont = new Font("Calibri", tmpFont.getStyle(), tmpFont.getSize());
		}
		if(tmpFont != null)
		{
			lableType.setFont(tmpFont);
		}
		
		// The preview is fetched over the network inside the constructor, so a slow source delays
		// creating the panel; an empty or null SrcUrl means no preview.
		if(wndref.SrcUrl != null
				&& wndref.SrcUrl.length() > 0)
		{
			BackImage = getPreviewImage(wndref.SrcUrl.trim());
		}
		
		resetTypeLable();
		
	}
	
	/**
	 * Band is the width in pixels of the edge zone where the cursor changes from move to resize;
	 * MinWidth and MinHeight are the smallest panel size a drag may leave.
	 */
	private final int Band = 4;
	private final int MinWidth = 10;
	private final int MinHeight = 10;
	
	private LayoutCtrl rootRef = null;
	private LayoutPanel mainPanel = null;
	private EventCenter eventCenter = null;
	private RectWnd rectRef = null;
	/**
	 * Pointer position at the press, in this panel's coordinates; null means no drag can proceed.
	 * Drags that move only the right or bottom edge advance it each step.
	 */
	private Point lastPoint = null;
	/**
	 * NONE, POSITION or SIZE, chosen by CheckCursorPosition from where the pointer is.
	 */
	private int DragType = DRAG_TYPE.NONE;
	/**
	 * 0 none, 1 left, 2 right, 3 top, 4 bottom, 5 top-left, 6 top-right, 7 bottom-left, 8
	 * bottom-right.
	 */
	private int SizeEdge = 0;
	private JLabel lableType = null;
	private PopupMenu popupLayer = null;
	private CheckboxMenuItem MenuLockRatio = null;
	private MenuItem MenuRatio4X3 = null;
	private MenuItem MenuRatio5X4 = null;
	private MenuItem MenuRatio16X9 = null;
	private MenuItem MenuImageSelect = null;
	/**
	 * Width and height captured when the ratio was locked, used as the ratio by locked drags; both
	 * are 0 while unlocked.
	 */
	private int	LockRatioW = 0;
	private int LockRatioH = 0;
	/**
	 * Full-size preview image; paint keeps a scaled copy of it as the label icon.
	 */
	private ImageIcon BackImage = null;
	
	public RectWnd getRectWnd(){
		return rectRef;
	}
	
	/**
	 * Only handles this panel's own menu items; the layer items were given to the main panel as
	 * their listener.
	 */
	public void actionPerformed(ActionEvent e) {
		Object evt = e.getSource();
		if(evt == null)
		{
			return ;
		}
		
		if(evt instanceof MenuItem)
		{
			// Selects this region and repaints first, so it is highlighted while
			// JSCall.ImageSelect asks for an image for the region id and tag; a null or blank
			// answer keeps the current preview.
			if(evt == MenuImageSelect)
			{
				requestFocusInWindow();
				eventCenter.setRectWnd(rectRef);
				mainPanel.repaint();

				JSCall jsc = new JSCall(rootRef);
				String retval = jsc.ImageSelect(rectRef.RectId, RectTag.tagString(rectRef));
				
				if(retval != null
						&& !(retval.trim().equals("")))
				{
					ImageIcon newImage = null;
					try
					{
						// If loading fails with AccessControlException, calls
						// HigherPrivilegedRun.WritePolicyFile and retries once; a second failure
						// is only printed and leaves BackImage as it was.
						newImage = HigherPrivilegedRun.NewImageIcon(retval, rootRef);
					}
					catch(AccessControlException exc)
					{
						System.out.printf("#####[ACCESS]####: %s\n", exc.getMessage());
						try
						{
							HigherPrivilegedRun.WritePolicyFile();
							newImage = HigherPrivilegedRun.NewImageIcon(retval, rootRef);
						}
						catch(Exception ex)
						{
							System.out.printf("#####[]####: %s\n", ex.getMessage());
						}
					}
					
					if(newImage != null)
					{
						// Clearing the icon makes paint see a size change and scale the new image
						// into the label.
						BackImage = newImage;
						lableType.setIcon(null);
						repaint();
					}
				}
				
			}
			else if(evt == MenuRatio4X3)
			{
				//设置4:3比例
				if(4 * rectRef.H > 3 * rectRef.W)
				{
					// The region is taller than 4:3 (4H > 3W), so width is the base: it is raised
					// to at least 4, rounded down to a multiple of 4, and H becomes W*3/4. For
					// example W=802, H=700 gives 2800 > 2406, so W=800 and H=600; apart from the
					// minimum, the result never exceeds the old size.
					if(rectRef.W < 4)
					{
						rectRef.W = 4;
					}
					while((rectRef.W % 4) != 0)
					{
						rectRef.W --;
					}
					rectRef.H = rectRef.W * 3 / 4;
				}else
				{
					// Height is the base here: for example W=1000, H=601 gives 2404 <= 3000, so H
					// rounds down to 600 and W becomes 800.
					if(rectRef.H < 3)
					{
						rectRef.H = 3;
					}
					while((rectRef.H % 3) != 0)
					{
						rectRef.H --;
					}
					rectRef.W = rectRef.H * 4 / 3;
				}
				// Only W and H change, so the region keeps its top-left corner; the new model size
				// is turned into panel bounds and listeners are told.
				setBounds(eventCenter.ToCtrlRect(rectRef));
				eventCenter.FireUpdatedEvent(rectRef, this);
			}else if(evt == MenuRatio5X4)
			{
				//设置5:4比例
				if(5 * rectRef.H > 4 * rectRef.W)
				{
					// Same scheme for 5:4: W=1283, H=1100 gives 5500 > 5132, so W rounds down to
					// 1280 and H becomes 1024.
					if(rectRef.W < 5)
					{
						rectRef.W = 5;
					}
					while((rectRef.W % 5) != 0)
					{
						rectRef.W --;
					}
					rectRef.H = rectRef.W * 4 / 5;
				}else
				{
					if(rectRef.H < 4)
					{
						rectRef.H = 4;
					}
					while((rectRef.H % 4) != 0)
					{
						rectRef.H --;
					}
					rectRef.W = rectRef.H * 5 / 4;
				}
				setBounds(eventCenter.ToCtrlRect(rectRef));
				eventCenter.FireUpdatedEvent(rectRef, this);
			}else if(evt == MenuRatio16X9)
			{
				//设置16:9比例
				if(16 * rectRef.H > 9 * rectRef.W)
				{
					// Same scheme for 16:9: W=1925, H=1200 gives 19200 > 17325, so W rounds down
					// to 1920 and H becomes 1080.
					if(rectRef.W < 16)
					{
						rectRef.W = 16;
					}
					while((rectRef.W % 16) != 0)
					{
						rectRef.W --;
					}
					rectRef.H = rectRef.W * 9 / 16;
				}else
				{
					if(rectRef.H < 9)
					{
						rectRef.H = 9;
					}
					while((rectRef.H % 9) != 0)
					{
						rectRef.H --;
					}
					rectRef.W = rectRef.H * 16 / 9;
				}
				setBounds(eventCenter.ToCtrlRect(rectRef));
				eventCenter.FireUpdatedEvent(rectRef, this);
			}
		}
	}

	/**
	 * Locking stores the current model size as the ratio, both here and in the RectWnd, so a
	 * 640x480 region then keeps 4:3 during drags; unlocking zeroes both copies.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object evt  = e.getSource();
		{
			if(evt instanceof CheckboxMenuItem)
			{
				if(evt == MenuLockRatio)
				{
					if(MenuLockRatio.getState())
					{
						LockRatioW = rectRef.W;
						LockRatioH = rectRef.H;
						rectRef.LockRatioW = rectRef.W;
						rectRef.LockRatioH = rectRef.H;
					}else
					{
						LockRatioW = 0;
						LockRatioH = 0;
						rectRef.LockRatioW = 0;
						rectRef.LockRatioH = 0;
					}
					// The fixed-ratio items are greyed out while locked, so they cannot replace
					// the locked ratio.
					MenuRatio4X3.setEnabled(!MenuLockRatio.getState());
					MenuRatio5X4.setEnabled(!MenuLockRatio.getState());
					MenuRatio16X9.setEnabled(!MenuLockRatio.getState());
				}
			}
		}
	}
	
	/**
	 * Intercepts mouse events before the listeners see them.
	 */
	protected void processEvent(AWTEvent e) {
		if(e instanceof MouseEvent)
		{
			MouseEvent evt = (MouseEvent)e;

			if(!isEnabled())
			{
				// A disabled panel passes mouse events to the main panel, shifted by the panel
				// location: a press at (5,5) in a panel at (100,40) arrives at (105,45).
				MouseEvent evt2 = new MouseEvent(mainPanel, evt.getID(), evt.getWhen(), evt.getModifiers(), getX() + evt.getX(), getY() + evt.getY(), evt.getClickCount(), evt.isPopupTrigger(), evt.getButton());	
				mainPanel.dispatchEvent(evt2);
				return ;
			}

			if(DragType != DRAG_TYPE.NONE)
			{
				// During a drag with button 1 held, the exit event is dropped, so mouseExited does
				// not clear the drag state when the pointer gets ahead of the panel.
				if(evt.getID() == MouseEvent.MOUSE_EXITED &&
					(evt.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
				{
					return ;
				}
			}
		}
		super.processEvent(e);
	}
	
	
	/**
	 * Updates the label's alignment, text and icon before painting children, so one paint shows
	 * the current model values.
	 */
	public void paint(Graphics g)
	{
		
		g.clearRect(0, 0, getWidth(), getHeight());
		
		//设置类型文本框的对齐方式
		if(rectRef instanceof TextRectWnd)
		{
			TextRectWnd wndref = (TextRectWnd)rectRef;
			// Maps the text region's AlignH and AlignV to JLabel alignment; any value other than
			// left/right or top/bottom gives centre.
			lableType.setHorizontalAlignment(wndref.AlignH == SupportFonts.Left ? JLabel.LEFT : 
				wndref.AlignH == SupportFonts.Right ? JLabel.RIGHT : JLabel.CENTER);
			
			lableType.setVerticalAlignment(wndref.AlignV == SupportFonts.Top ? JLabel.TOP : 
				wndref.AlignV == SupportFonts.Bottom ? JLabel.BOTTOM : JLabel.CENTER);
				
		}
		
		//生成日期时间显示文本
		if(rectRef != null)
		{
			// Date, time and week regions show a sample from TimeFormat for their Style, or a
			// fixed error text when the style is not valid.
			if(rectRef instanceof DateRect)
			{
				int nStyle = ((DateRect)rectRef).Style;
				if(TimeFormat.isValidDate(nStyle))
				{
					lableType.setText(TimeFormat.getDateFormat(nStyle).Display());
				}else
				{
					lableType.setText("非法日期格式");
				}
				
			}else if(rectRef instanceof TimeRect)
			{
				int nStyle = ((TimeRect)rectRef).Style;
				if(TimeFormat.isValidTime(nStyle))
				{
					lableType.setText(TimeFormat.getTimeFormat(nStyle).Display());
				}else
				{
					lableType.setText("非法时间格式");
				}
			}else if(rectRef instanceof WeekRect)
			{
				int nStyle = ((WeekRect)rectRef).Style;
				if(TimeFormat.isValidWeek(nStyle))
				{
					lableType.setText(TimeFormat.getWeekFormat(nStyle).Display());
				}else
				{
					lableType.setText("非法星期格式");
				}
			}
		}

		if(BackImage != null)
		{
			int nW = getWidth();
			int nH = getHeight();
			int nIW = BackImage.getIconWidth();
			int nIH = BackImage.getIconHeight();
			// Fits the image inside the panel and keeps its aspect ratio: a 400x200 panel with an
			// 800x600 image gives 240000 > 160000, so the width becomes 200*800/600 = 266 and the
			// height stays 200.
			if(nW * nIH > nH * nIW)
			{
				nW = nH * nIW / nIH;
			}else
			{
				nH = nW * nIH / nIW;
			}
			//在图像显示宽度或者高度变化时进行伸展或缩短调整
			Icon ic = lableType.getIcon();
			int nWW = (ic == null) ? 0 : ic.getIconWidth();
			int nHH = (ic == null) ? 0 : ic.getIconHeight();
			// Rescales only when the wanted size differs from the current icon, so repeated paints
			// reuse the scaled copy.
			if(nW != nWW || nH != nHH)
			{
				Image tmpImg = BackImage.getImage();
				tmpImg = tmpImg.getScaledInstance(nW, nH, Image.SCALE_DEFAULT);
				lableType.setIcon(new ImageIcon(tmpImg));
			}
		}
		
		//画面装修
		super.paint(g);
		// After the children are painted, the selected region gets a 2-pixel gold outline on top,
		// and the graphics colour and stroke are restored for later painting.
		if(rectRef != null
				&& rectRef == eventCenter.getRectWnd() )
		{
			Graphics2D g2 = (Graphics2D)g;
			Color _color = g2.getColor();
			Stroke _stroke = g2.getStroke();
			
			g2.setStroke(new BasicStroke(2.0f));
			g2.setColor(new Color(255, 215, 0));
			g2.drawRect(0, 0, getWidth(), getHeight());
			g2.setColor(_color);
			g2.setStroke(_stroke);
		}
		 
	}
	//处理组建事件
	public void componentResized(ComponentEvent e) {
		Object evt = e.getSource();
		if(evt == null)
		{
			return ;
		}
		
		if(evt == this)
		{
			if(lableType != null)
			{
				// Keeps the label 2 pixels inside each edge so the black border stays visible.
				lableType.setBounds(2, 2, getWidth() - 4, getHeight() - 4);
			}
		}
	}

	public void componentMoved(ComponentEvent e) {
		
	}

	public void componentShown(ComponentEvent e) {
		
	}

	public void componentHidden(ComponentEvent e) {
		
	}

	//以下处理鼠标事件
	public void mouseDragged(MouseEvent e) {
		// Moving and resizing only work in edit mode on an enabled panel.
		if(!eventCenter.isEditable())
		{
			//非编辑模式时不进行大小缩放和拖放处理
			return ;
		}
		
		if(!isEnabled())
		{
			return ;
		}
		
		// Motion without button 1, or outside any drag zone, is treated as hover and only updates
		// cursor and drag type.
		if( (e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0
			|| DragType == DRAG_TYPE.NONE)
		{
			//不是真正的拖放。只有按住鼠标才是拖放。
			CheckCursorPosition(e.getX(), e.getY());
			return ;
		}

		// No recorded press point, so there is nothing to measure the drag from.
		if(lastPoint == null){
			return ;
		}
		//如果在拖动或者改变大小，首先检查新位置是否符合缩放和拖动条件
		int nX = getX();
		int nY = getY();
		int nW = getWidth();
		int nH = getHeight();
		int nMainW = mainPanel.getWidth();
		int nMainH = mainPanel.getHeight();
		
		if(DragType == DRAG_TYPE.POSITION)
		{
			// The whole panel follows the pointer, so the press point keeps the same panel
			// coordinates and lastPoint is not advanced; the result is clamped inside the main
			// panel, so with an 800-wide main panel and a 100-wide region, nX=750 becomes 700.
			nX = getX() + e.getX() - lastPoint.x;
			nY = getY() + e.getY() - lastPoint.y;
			
			if(nX < 0)
			{
				nX = 0;
			}
			if(nY < 0)
			{
				nY = 0;
			}
			if(nX + nW > nMainW)
			{
				nX = nMainW - nW;
			}
			if(nY + nH > nMainH)
			{
				nY = nMainH - nH;
			}
		}
		else if(DragType == DRAG_TYPE.SIZE)
		{
			// In locked mode, each edge case derives the other dimension from
			// LockRatioW:LockRatioH and rejects the step instead of clamping it.
			if(MenuLockRatio.getState() == true)
			{
				switch(SizeEdge)
				{
				// The left edge follows the pointer, the height follows the ratio and the bottom
				// edge stays fixed: a 400x300 panel at (100,100) locked at 4:3 and dragged 40 left
				// gives nX=60, nW=440, nH=330 and nY=70.
				case 1: //left
					if(getX() < 0
							|| getY() < 0)
					{
						return ;
					}
					nX = getX() + e.getX() - lastPoint.x;
					nW = getWidth() - (e.getX() - lastPoint.x) ;
					nH = nW * LockRatioH / LockRatioW;
					nY = getY() + getHeight() - nH;
					if(nY < 0 || nX < 0 || nW <= MinWidth || nH <= MinHeight)
					{
						return ;
					}
					break;
				// The panel origin does not move when the right edge is dragged, so lastPoint is
				// advanced to make the next delta step-by-step; steps past the main panel's right
				// or bottom edge are rejected.
				case 2: //right
					nW = getWidth() + (e.getX() - lastPoint.x);
					if(nW <= MinWidth
							|| getX() + nW > nMainW)
					{
						return ;
					} 
					nH = nW * LockRatioH / LockRatioW;
					if(nH <= MinHeight
							|| getY() + nH > nMainH)
					{
						return ;
					}
					if(nY < 0 || nX < 0 || nW <= MinWidth || nH <= MinHeight)
					{
						return ;
					}
					lastPoint.x = e.getX();
					lastPoint.y = e.getY();
					break;
				// Mirrors the left case: the height follows the pointer, the width follows the
				// ratio and the right edge stays fixed.
				case 3: //top
					if(getX() < 0
							|| getY() < 0)
					{
						return ;
					}
					nY = getY() + e.getY() - lastPoint.y;
					nH = getHeight() - (e.getY() - lastPoint.y);
					nW = nH * LockRatioW / LockRatioH;
					nX = getX() + getWidth() - nW;
					if(nY < 0 || nX < 0 || nW <= MinWidth || nH <= MinHeight)
					{
						return ;
					}
					break;
				// Mirrors the right case with height as the input; lastPoint is advanced for the
				// same reason.
				case 4: //bottom
					nH = getHeight() + (e.getY() - lastPoint.y);
					if(nH <= MinHeight
							|| getY() + nH > nMainH)
					{
						return ;
					} 
					nW = nH * LockRatioW / LockRatioH;
					if(nW <= MinWidth
							|| getX() + nW > nMainW)
					{
						return ;
					}
					if(nY < 0 || nX < 0 || nW <= MinWidth || nH <= MinHeight)
					{
						return ;
					}
					lastPoint.x = e.getX();
					lastPoint.y = e.getY();
					break;
				// CheckCursorPosition sets corner edges only while unlocked, so this is reached
				// only if locking happens during a drag; the proposed size is cut to the ratio on
				// whichever side overshoots, anchored at the bottom-right.
				case 5: //topleft
					if(getX() < 0
							|| getY() < 0)
					{
						break ;
					}
					nX = getX() + e.getX() - lastPoint.x;
					nY = getY() + e.getY() - lastPoint.y;
					nW = getWidth() - (e.getX() - lastPoint.x) ;
					nH = getHeight() - (e.getY() - lastPoint.y);
				
					if(LockRatioW * nH > LockRatioH * nW)
					{
						nH = LockRatioH * nW / LockRatioW;  //高度超标
						nY = getY() + getHeight() - nH;
					}else
					{
						nW = LockRatioW * nH / LockRatioH;  //宽度超标
						nX = getX() + getWidth() - nW;
					}
					if(nY < 0 || nX < 0 || nW <= MinWidth || nH <= MinHeight)
					{
						return ;
					}
					break;
				// The height comes from the top delta and the width from the right delta, each
				// checked against the main panel.
				case 6: //topright
					if(getY() < 0)
					{
						return ;
					}
					nY = getY() + e.getY() - lastPoint.y;
					nH = getHeight() - (e.getY() - lastPoint.y);
					nW = getWidth() + (e.getX() - lastPoint.x);
					if(nY < 0 ||
							(nH <= MinHeight
							|| nY + nH > nMainH))
					{
						return ;
					} 
					if(nW <= MinWidth
							|| getX() + nW > nMainW)
					{
						return ;
					} 
					if(nY < 0 || nX < 0 || nW <= MinWidth || nH <= MinHeight)
					{
						return ;
					}
					lastPoint.x = e.getX();
					lastPoint.y = e.getY();
					break;
				case 7: //bottomleft
					if(getX() > 0){
						
					}
					lastPoint.y = e.getY();
					break;
				case 8: //bottomright
					nW = getWidth() + (e.getX() - lastPoint.x);
					nH = getHeight() + (e.getY() - lastPoint.y);
					lastPoint.x = e.getX();
					lastPoint.y = e.getY();
					break;
				default: return ;
				}
			}
			else
			{
				// Unlocked, each edge follows the pointer on its own; left and top edges change
				// the width or height only while the panel is away from the main panel's origin,
				// and the clamps below keep it inside.
				switch(SizeEdge)
				{
				case 1: //left
					nX = getX() + e.getX() - lastPoint.x;
					if( getX() > 0)
					{
						nW = getWidth() - (e.getX() - lastPoint.x) ;
					}
			
					break;
				// As in locked mode, only right and bottom movements advance lastPoint, because
				// those leave the panel origin where it is.
				case 2: //right
					nW = getWidth() + (e.getX() - lastPoint.x);
					lastPoint.x = e.getX();
					lastPoint.y = e.getY();
					break;
				case 3: //top
					nY = getY() + e.getY() - lastPoint.y;
					if( getY() > 0)
					{
						nH = getHeight() - (e.getY() - lastPoint.y) ;
					}
					break;
				case 4: //bottom
					nH = getHeight() + (e.getY() - lastPoint.y);
					lastPoint.x = e.getX();
					lastPoint.y = e.getY();
					break;
				case 5: //topleft
					nX = getX() + e.getX() - lastPoint.x;
					if( getX() > 0)
					{
						nW = getWidth() - (e.getX() - lastPoint.x) ;
					}
					nY = getY() + e.getY() - lastPoint.y;
					if( getY() > 0)
					{
						nH = getHeight() - (e.getY() - lastPoint.y) ;
					}
				
					break;
				case 6: //topright
					nW = getWidth() + (e.getX() - lastPoint.x);
					nY = getY() + e.getY() - lastPoint.y;
					if( getY() > 0)
					{
						nH = getHeight() - (e.getY() - lastPoint.y) ;
					}
					lastPoint.x = e.getX();
					break;
				case 7: //bottomleft
					nX = getX() + e.getX() - lastPoint.x;
					if( getX() > 0)
					{
						nW = getWidth() - (e.getX() - lastPoint.x) ;
					}
					nH = getHeight() + (e.getY() - lastPoint.y);
					lastPoint.y = e.getY();
					break;
				case 8: //bottomright
					nW = getWidth() + (e.getX() - lastPoint.x);
					nH = getHeight() + (e.getY() - lastPoint.y);
					lastPoint.x = e.getX();
					lastPoint.y = e.getY();
					break;
				default: return ;
				}
			}
				
			//不能让画面跑出父窗口
			if(nX < 0)
			{
				nX = 0;
			}
			if(nY < 0)
			{
				nY = 0;
			}
			// The origin is clamped first, then the size is cut to what fits: nX=700 with nW=150
			// in an 800-wide main panel gives nW=100.
			if(nX + nW > nMainW)
			{
				nW = nMainW - nX;
			}
			if(nY + nH > nMainH)
			{
				nH = nMainH - nY;
			}
			//长宽也不能过小
			if(nW < MinWidth)
			{
				// Raising to the minimum can push past the far edge, so the origin slides back:
				// nX=795 becomes 790 when the width is 10 and the main panel is 800.
				nW = MinWidth;
				if(nX + nW > nMainW)
				{
					nX = nMainW - nW;
				}
			}
			
			if(nH < MinHeight)
			{
				nH = MinHeight;
				if(nY + nH > nMainH)
				{
					nY = nMainH - nH;
				}
			}
		}

		//交换新尺寸
		if(nX != getX()
				|| nY != getY())
		{
			// Only changes bounds that really differ; setSize fires componentResized, which lays
			// the label out again.
			setLocation(nX, nY);
		}
		if(nW != getWidth()
				|| nH != getHeight())
		{
			setSize(nW, nH);
		}

		// The pixel bounds are turned back into layout units before being stored in the model.
		Rectangle nNewRect = new Rectangle(nX, nY, nW, nH);
		if(DragType == DRAG_TYPE.POSITION){
			//DRAG
			Rectangle layoutRect = eventCenter.ToLayoutRect(nNewRect);
			// A move writes only X and Y, so the model width and height stay as they were.
			rectRef.X = layoutRect.x;
			rectRef.Y = layoutRect.y;
			
			eventCenter.FireUpdatedEvent(rectRef, this);
		}else if(DragType == DRAG_TYPE.SIZE){
			//SIZE
			Rectangle layoutRect = eventCenter.ToLayoutRect(nNewRect);
			if(MenuLockRatio.getState() == true)
			{
				//保持比例
				rectRef.X = layoutRect.x;
				rectRef.Y = layoutRect.y;
				rectRef.W = layoutRect.width;
				rectRef.H = layoutRect.height;
			}else
			{
				// Unlocked, only the fields moved by that edge are written; for example, the right
				// edge changes W alone.
				switch(SizeEdge)
				{
				case 1: //left
					rectRef.X = layoutRect.x;
					rectRef.W = layoutRect.width;
					break;
				case 2: //right
					rectRef.W = layoutRect.width;
					break;
				case 3: //top
					rectRef.Y = layoutRect.y;
					rectRef.H = layoutRect.height;
					break;
				case 4: //bottom
					rectRef.H = layoutRect.height;
					break;
				case 5: //topleft
					rectRef.X = layoutRect.x;
					rectRef.Y = layoutRect.y;
					rectRef.W = layoutRect.width;
					rectRef.H = layoutRect.height;
					break;
				case 6: //topright
					rectRef.Y = layoutRect.y;
					rectRef.W = layoutRect.width;
					rectRef.H = layoutRect.height;
					break;
				case 7: //bottomleft
					rectRef.X = layoutRect.x;
					rectRef.W = layoutRect.width;
					rectRef.H = layoutRect.height;
					break;
				case 8: //bottomright
					rectRef.W = layoutRect.width;
					rectRef.H = layoutRect.height;
					break;
				// An unknown edge returns before the update event and the repaint.
				default: return ;
				}
			}
			
			eventCenter.FireUpdatedEvent(rectRef, this);
		}
		
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	/**
	 * Hover keeps the cursor shape and drag zone current, except while button 1 is held in an
	 * active drag.
	 */
	public void mouseMoved(MouseEvent e) {
		if(!eventCenter.isEditable())
		{
			//非编辑模式时不进行大小缩放和拖放处理
			return ;
		}
		
		if(!isEnabled())
		{
			return ;
		}
		
		if( ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
				&& (DragType != DRAG_TYPE.NONE))
		{
			//有拖曳
			return ;
		}
		
		//检查鼠标在哪儿
		CheckCursorPosition(e.getX(), e.getY());
		return ;
	}

	/**
	 * Decides the drag zone before storing the press point, so DragType and SizeEdge match the
	 * exact spot pressed; the selection changes and repaints only when it differs.
	 */
	public void mousePressed(MouseEvent e) {
		if(!eventCenter.isEditable())
		{
			//非编辑模式时不进行大小缩放和拖放处理
			return ;
		}
		
		//检查鼠标位置
		CheckCursorPosition(e.getX(), e.getY());
		lastPoint = e.getPoint();
		//其它，设置当前子窗口对象，并刷新
		if(eventCenter.getRectWnd() != rectRef)
		{
			eventCenter.setRectWnd(rectRef);
			mainPanel.repaint();
		}
	}

	/**
	 * A right-button release opens the popup at the pointer and keeps the drag state; any other
	 * release ends the drag and resets the cursor.
	 */
	public void mouseReleased(MouseEvent e) {
		//mouse up
		if(!eventCenter.isEditable())
		{
			//非编辑模式时不进行大小缩放和拖放处理
			return ;
		}
		
		if( (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
		{
			popupLayer.show(this, e.getX(), e.getY());
			return ;
		}
		
		lastPoint = null;
		DragType = DRAG_TYPE.NONE;
		SizeEdge = 0;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
	}

	/**
	 * Both modes select this region and take keyboard focus, which keyPressed needs; outside edit
	 * mode the click is also reported through JSCall.RectClicked with the region id and tag.
	 */
	public void mouseClicked(MouseEvent e) {
		//mouse click
		if(eventCenter.isEditable())
		{		
			requestFocusInWindow();
	
			eventCenter.setRectWnd(rectRef);
			mainPanel.repaint();
		}else{
			
			
			requestFocusInWindow();
	
			eventCenter.setRectWnd(rectRef);
			mainPanel.repaint();
			
			JSCall jsc = new JSCall(rootRef);
			jsc.RectClicked(rectRef.RectId, RectTag.tagString(rectRef));
		}
	}

	public void mouseEntered(MouseEvent e) {
		// mouse enter
		
	}

	/**
	 * processEvent drops exits during a button-1 drag, so this reset only runs once the pointer
	 * leaves without an active drag.
	 */
	public void mouseExited(MouseEvent e) {
	// mouse exit
		if(!eventCenter.isEditable())
		{
			//非编辑模式时不进行大小缩放和拖放处理
			return ;
		}
		lastPoint = null;
		DragType = DRAG_TYPE.NONE;
		SizeEdge = 0;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
	}
	//以下处理键盘事件
	public void keyPressed(KeyEvent e) {
		if(!eventCenter.isEditable())
		{
			//非编辑模式时不进行大小缩放和拖放处理
			return ;
		}
		// Arrow keys move the region one layout unit at a time within 0..layout.W or layout.H: X=0
		// ignores Left, and X+W equal to layout.W ignores Right. The panel is moved only when the
		// converted pixel position actually changes.
		switch(e.getKeyCode())
		{
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_KP_LEFT:
			{
				//向左移动
				int nX = rectRef.X;
				if(nX - 1 >= 0)
				{
					rectRef.X --;
					Rectangle rect = eventCenter.ToCtrlRect(rectRef);
					if(rect.x != getX())
					{
						setLocation(rect.x, getY());
					}
					eventCenter.FireUpdatedEvent(rectRef, this);
				}
			}
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_KP_RIGHT:
			{
				//向右移动
				Layout layout = eventCenter.getLayout();
				int nX = rectRef.X;
				if(nX + 1 + rectRef.W <= layout.W)
				{
					rectRef.X ++;
					Rectangle rect = eventCenter.ToCtrlRect(rectRef);
					if(rect.x != getX())
					{
						setLocation(rect.x, getY());
					}
					eventCenter.FireUpdatedEvent(rectRef, this);
				}
			}
			break;
		case KeyEvent.VK_UP:
		case KeyEvent.VK_KP_UP:
			{
				//向上移动
				int nY = rectRef.Y;
				if(nY - 1 >= 0)
				{
					rectRef.Y --;
					Rectangle rect = eventCenter.ToCtrlRect(rectRef);
					if(rect.y != getY())
					{
						setLocation(getX(), rect.y);
					}
					eventCenter.FireUpdatedEvent(rectRef, this);
				}
			}
			break;
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_KP_DOWN:
			{
				//向下移动
				Layout layout = eventCenter.getLayout();
				int nY = rectRef.Y;
				if(nY + 1 + rectRef.H <= layout.H)
				{
					rectRef.Y ++;
					Rectangle rect = eventCenter.ToCtrlRect(rectRef);
					if(rect.y != getY())
					{
						setLocation(getX(), rect.y);
					}
					eventCenter.FireUpdatedEvent(rectRef, this);
				}
			}
			break;
		// Delete leaves removal to EventCenter.RemoveRectWnd.
		case KeyEvent.VK_DELETE:
			{
				//删除该子窗口
				eventCenter.RemoveRectWnd();
			}
			break;
		default:
			break;
			
		}
	}

	public void keyReleased(KeyEvent e) {
		
	}

	public void keyTyped(KeyEvent e) {
		
	}
	
	/**
	 * Creates the menu items this panel keeps and reads later, so it must run before any mouse
	 * handling; the lock item always starts unchecked, whatever lock values the RectWnd holds.
	 */
	public PopupMenu getPopupMenu(ActionListener listener) {
		//创建Popup菜单
		LayerMenuItem menuUp = new LayerMenuItem("UP", this, LAYER_CMD.UP);
		LayerMenuItem menuDown = new LayerMenuItem("DOWN", this, LAYER_CMD.DOWN);
		LayerMenuItem menuTop = new LayerMenuItem("TOP", this, LAYER_CMD.TOP);
		LayerMenuItem menuBottom = new LayerMenuItem("BOTTOM", this, LAYER_CMD.BOTTOM);
		
		MenuLockRatio = new CheckboxMenuItem("LOCK RATIO", false);
		
		MenuRatio4X3 = new MenuItem("4  :  3");
		MenuRatio5X4 = new MenuItem("5  :  4");
		MenuRatio16X9 = new MenuItem("16 :  9");
		
		MenuImageSelect = new MenuItem("Preview");
		
		menuUp.addActionListener(listener);
		menuDown.addActionListener(listener);
		menuTop.addActionListener(listener);
		menuBottom.addActionListener(listener);
		MenuRatio4X3.addActionListener(this);
		MenuRatio5X4.addActionListener(this);
		MenuRatio16X9.addActionListener(this);
		MenuLockRatio.addItemListener(this);
		MenuImageSelect.addActionListener(this);
		
		PopupMenu tmpMenu = new PopupMenu();
		tmpMenu.add(menuUp);
		tmpMenu.add(menuDown);
		tmpMenu.add(menuTop);
		tmpMenu.add(menuBottom);
		tmpMenu.addSeparator();
		tmpMenu.add(MenuLockRatio);
		tmpMenu.addSeparator();
		tmpMenu.add(MenuRatio4X3);
		tmpMenu.add(MenuRatio5X4);
		tmpMenu.add(MenuRatio16X9);
		tmpMenu.add(MenuImageSelect);
		
		return tmpMenu;
	}
	
	/**
	 * Picks drag type, edge and cursor from a point in panel coordinates: a 100x50 panel with Band
	 * 4 gives move at (50,25), top at (50,3), left at (2,25) and top-left at (2,2). The corner
	 * zones are offered only while the ratio is unlocked, and a point outside the panel clears the
	 * drag.
	 */
	private void CheckCursorPosition(int nX, int nY)
	{
		int nW = getWidth();
		int nH = getHeight();
		
		if(nX < 0 || nX > nW
			|| nY < 0 || nY > nH)
		{
			DragType = DRAG_TYPE.NONE;
			SizeEdge = 0;
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return ;
		}
		
		if(nX > Band && nX < (nW - Band))
		{//x intervel
			if(nY > Band && nY < (nH - Band))
			{
				DragType = DRAG_TYPE.POSITION;	//drag
				SizeEdge = 0;	//none
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}else if(nY <= Band)
			{
				DragType = DRAG_TYPE.SIZE;	//size
				SizeEdge = 3;	//top
				setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
			}else if(nY >= (nH - Band))
			{
				DragType = DRAG_TYPE.SIZE;	//size
				SizeEdge = 4;	//bottom
				setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
			}
		}else if(nX <= Band)
		{
			DragType = DRAG_TYPE.SIZE;	//size
			if(nY > Band && nY < (nH - Band))
			{
				SizeEdge = 1;	//left
				setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
			}else if(nY <= Band && MenuLockRatio.getState() != true)
			{
				SizeEdge = 5;	//topleft
				setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
			}else if(nY >= (nH - Band) && MenuLockRatio.getState() != true)
			{
				SizeEdge = 7;	//bottomleft
				setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
			}
		}else if(nX >= (nW - Band))
		{
			DragType = DRAG_TYPE.SIZE;	//size
			if(nY > Band && nY < (nH - Band))
			{
				SizeEdge = 2;	//right
				setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			}else if(nY <= Band && MenuLockRatio.getState() != true)
			{
				SizeEdge = 6;	//topright
				setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
			}else if(nY >= (nH - Band) && MenuLockRatio.getState() != true)
			{
				SizeEdge = 8;	//bottomright
				setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
			}
		}
	}

	
	/**
	 * Text regions take FontColor, a transparent or BackColor background, and FontName when
	 * SupportFonts accepts it, keeping the current style and size; the centred text positions put
	 * text over the preview icon.
	 */
	public void resetTypeLable()
	{
		if(rectRef instanceof TextRectWnd)
		{
			TextRectWnd wndref = (TextRectWnd)rectRef;
			lableType.setForeground(wndref.FontColor);
			if(wndref.Transparent)
			{
				lableType.setBackground(new Color(255, 255, 255, 0));
			}else
			{
				lableType.setBackground(wndref.BackColor);
			}
			Font tmpFont = lableType.getFont();
			int nStyle = tmpFont.getStyle();
			String sName = tmpFont.getName();
			int nSize = tmpFont.getSize();
			
			tmpFont = new Font(SupportFonts.ValidFont(wndref.FontName) ? wndref.FontName : sName, nStyle, nSize);
			if(tmpFont == null)
			{
				tmpFont = new Font(sName, nStyle, nSize);
			}
			if(tmpFont != null)
			{
				lableType.setFont(tmpFont);
			}
		}
		
		lableType.setHorizontalTextPosition(JLabel.CENTER);
		lableType.setVerticalTextPosition(JLabel.CENTER);
	}
	
	/**
	 * Fetches the preview inside doPrivileged and returns null on any rejection, short read or I/O
	 * error, so callers only have to check for null.
	 */
	protected ImageIcon getPreviewImage(final String path)
	{
		//获取图像数据
		return AccessController.doPrivileged(
			new PrivilegedAction<ImageIcon>() {
				public ImageIcon run() {
				
					URL url = null;
					URLConnection conn = null;
					InputStream in = null;
					byte[] data = null;
					
					
					try
					{
						url = new URL(path);
						// Rebuilds the URL from its protocol, host, port and file with an
						// HttpStreamHandler tied to rootRef, so the connection goes through that
						// handler.
						URL downloadUrl = new URL(url.getProtocol( ), url.getHost(), url.getPort(), url.getFile(), new HttpStreamHandler(rootRef));
						conn = downloadUrl.openConnection();

						
						// The response must carry an Image-Type header of normal or scrambled,
						// otherwise nothing is read.
						String imgtype = conn.getHeaderField("Image-Type");
						if(imgtype == null)
						{
							return null;
						}
						
						
						imgtype = imgtype.trim();
						if(!imgtype.equalsIgnoreCase("normal") && !imgtype.equalsIgnoreCase("scrambled"))
						{
							return null;
						}
						in = conn.getInputStream();
						
						// A missing content length (negative) means the response is rejected,
						// because the read loop needs an exact byte count.
						int nLength = conn.getContentLength();
						if(nLength < 0)
						{
							return null;
						}
						int nHaveRead = 0;
						ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						byte[] chunk = new byte[4096];
						while(nHaveRead < nLength)
						{
							// Reads in chunks of up to 4096 bytes, never past nLength; an early
							// end of stream stops the loop, and the short data is then discarded.
							int nRead = in.read(chunk, 0, Math.min(chunk.length, nLength - nHaveRead));
							if(nRead <= 0)
							{
								System.out.println("########: read failed: " + path);
								break ;
							}
							buffer.write(chunk, 0, nRead);
							nHaveRead += nRead;
						}
						data = buffer.toByteArray();
						
				
						if(nHaveRead == nLength)
						{
							if(imgtype.equalsIgnoreCase("scrambled"))
							{
								int[] scram = {0x00000000, 0x00000000, 0x00000000, 0x00000000};
							
								// Only whole 4-byte groups from the first 64 KiB are processed,
								// each byte XORed with the matching byte of a scram entry; for
								// nLength=10, nScramLong=8, so two groups change and the last 2
								// bytes stay as they are.
								int nisPad = nLength % 4;
								int nScramLong = nLength - nisPad;
								if(nScramLong > 64 * 1024)
								{
									nScramLong = 64 * 1024;
								}
								for(int i = 0; i < nScramLong; i += 4)
								{
									data[i + 0] = (byte)((data[i + 0] ^ scram[i & 3]) & 0xff);
									data[i + 1] = (byte)((data[i + 1] ^ (scram[i & 3] >> 8)) & 0xff);
									data[i + 2] = (byte)((data[i + 2] ^ (scram[i & 3] >> 16)) & 0xff);
									data[i + 3] = (byte)((data[i + 3] ^ (scram[i & 3] >> 24)) & 0xff);
								}
							}
						}else
						{
							data = null;
						}
					}catch(MalformedURLException e)
					{
						e.printStackTrace(System.out);
					}catch(IOException e)
					{
						e.printStackTrace(System.out);
						data = null;
					}finally
					{
						// The stream is closed on every path, and a failure to close is ignored.
						try
						{
							if(in != null)
							{
								in.close();
							}
						}catch(IOException ignored)
						{

						}
					}
					
					if(data == null)
					{
						return null;
					}
						
					// ImageIcon decodes the downloaded bytes in memory.
					return new ImageIcon(data);
				}
			}
		);
	}
}
