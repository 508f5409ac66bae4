/*
 * Swing applet that shows a layout loaded from XML and can also edit it. An EventCenter holds the
 * shared layout and the editable flag, which the panel, the toolbars, sizing and painting all
 * read. init builds the components with absolute positioning and leaves the applet disabled.
 * setLayoutXml must then be called to install a layout, show the toolbars in editable mode and
 * enable the applet. ResizeComponent fits the main panel to the layout's aspect ratio and centres
 * it in the space left after the rulers and toolbars. paint draws dimension rulers above and left
 * of the panel, and getLayoutXml serialises the layout back only when editing is allowed.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.Layout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JApplet;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class LayoutCtrl extends JApplet implements ComponentListener
{
    public LayoutCtrl()
    {
        super();
        System.out.printf("######## LayoutCtrl [Version:%s] ########\n", Version);
        System.out.printf("###############: construct\n");
    }

    public static final String Version = "0.0.0.10";

	/**
	 * HALF_R is half the length of ruler ticks and arrowheads. RULER is the top-left margin kept
	 * for the rulers, and OFFSET is the gap between the panel, the toolbars and the applet edges.
	 */
	private final int HALF_R = 6;
	private final int RULER = 2 * HALF_R;
	private final int OFFSET = 4;
	
	private LayoutPanel mainPanel;
	private CreaterToolbar createrToolbar;
	private EditerToolbar editerToolbar;
	private EventCenter eventCenter;

	@Override
	public void init()
	{
        System.out.printf("###############: init\n");
        Font f = this.getFont();
        if(f != null)
        {
            // The new font keeps the current style and size and changes only the family. The
            // UIManager defaults are set before the panel and toolbars are created, so components
            // built afterwards pick them up.
            f = new Font("Calibri",f.getStyle(),f.getSize());
        }
        if(f != null)
        {
            this.setFont(f);
            UIManager.put("Label.font", f);
            UIManager.put("Button.font", f);
            UIManager.put("JLabel.font", f);
            UIManager.put("Choice.font", f);
            UIManager.put("JComboBox.font", f);
            UIManager.put("PopupMenu.font", f);
            UIManager.put("MenuItem.font", f);
            UIManager.put("JTextField.font", f);
        }

		// With no layout manager, every child's position comes only from ResizeComponent's
		// setBounds and setLocation calls.
		this.setLayout(null);
		this.setBackground(Color.LIGHT_GRAY);
        this.addComponentListener(this);
        eventCenter = new EventCenter(this);
		mainPanel = new LayoutPanel(this);
		this.add(mainPanel);

        createrToolbar = new CreaterToolbar(this);
        // Both toolbars get fixed sizes here. ResizeComponent only moves them, and it uses these
        // sizes to work out the space left for the panel.
        createrToolbar.setSize(61,236);
        createrToolbar.setVisible(false);
		this.add(createrToolbar);
		
        editerToolbar = new EditerToolbar(this);
        editerToolbar.setSize(560, 60);
        editerToolbar.setVisible(false);
        this.add(editerToolbar);

		ResizeComponent();
        // The applet stays disabled until setLayoutXml installs a parsed layout.
        this.setEnabled(false);
	}

    @Override
    public void destroy()
    {
        System.out.printf("###############: destroy\n");
        mainPanel = null;
        createrToolbar = null;
        editerToolbar = null;
        eventCenter = null;
        System.gc();
    }

	public boolean setLayoutXml(String xml, String applyName, boolean editable)
	{
        System.out.printf("###############: setLayoutXml: %s\n", xml);
		
		// A null result means parsing failed. The current layout, toolbars and enabled state are
		// then left untouched, and the method returns false.
		Layout layout = XmlToLayout.parseXml(xml, applyName);
		if( layout != null)
		{
			eventCenter.setLayout(layout);
            eventCenter.setEditable(editable);
			mainPanel.initRectWndCtrls();
			// Toolbar visibility must be set before ResizeComponent runs, because it reserves
			// space only for visible toolbars.
			createrToolbar.setVisible(eventCenter.isEditable());
			editerToolbar.setVisible(eventCenter.isEditable());
            editerToolbar.initRectWndSelect();
			ResizeComponent();
			repaint();
			
			this.setEnabled(true);
			return true;
		}
		else
		{
			return false;
		}
	}

	public String getLayoutXml(String name)
	{
        System.out.printf("###############: getLayoutXml\n");
		Layout layout = eventCenter.getLayout();
        // In view-only mode this returns null even when a layout is loaded.
        if(layout != null && eventCenter.isEditable())
        {
            String xml = LayoutToXml.transform(layout, name);
            System.out.printf("###############: getLayoutXml return\n %s \n\n", (xml == null ? "null" : xml));
            return(xml);
        }

        System.out.printf("###############: getLayoutXml[layout is null or is not editable]\n");
		return(null);
	}
	
	private void ResizeComponent()
	{
		int w = this.getWidth();
		int h = this.getHeight();
        int createrToolbar_w = (createrToolbar.isVisible() ? createrToolbar.getWidth() : 0);
        int createrToolbar_h = (createrToolbar.isVisible() ? createrToolbar.getHeight() : 0);
        int editerToolbar_w = (editerToolbar.isVisible() ? editerToolbar.getWidth() : 0);
        int editerToolbar_h = (editerToolbar.isVisible() ? editerToolbar.getHeight() : 0);
		// If the applet is too small to hold the rulers, the toolbars and the offsets, layout is
		// skipped and every component keeps its previous bounds.
		if( w < RULER + createrToolbar_w + 2 * OFFSET 
			|| w < RULER + editerToolbar_w + 2 * OFFSET 
			|| h < RULER + createrToolbar_h + OFFSET + editerToolbar_h + OFFSET)
		{
			return;
		}

		if(editerToolbar.isVisible())
		{
			// The editor toolbar is centred horizontally and sits OFFSET above the bottom edge.
			editerToolbar.setLocation((w - editerToolbar_w)/2, h - (editerToolbar_h + OFFSET));
		}

        Layout layout = eventCenter.getLayout();
        int layout_w = (layout != null ? layout.W : 0);
        int layout_h = (layout != null ? layout.H : 0);
		// w2 and h2 are the space free for the panel. For example, an 800x600 applet with both
		// toolbars visible gives w2 = 800-(12+61+4+4) = 719 and h2 = 600-(12+60+4+4) = 520.
		int w2 = w - (RULER + (createrToolbar.isVisible() ? createrToolbar_w + OFFSET : 0) + OFFSET);
		int h2 = h - (RULER + (editerToolbar.isVisible() ? editerToolbar_h + OFFSET : 0) + OFFSET);
		int x = RULER;
		int y = RULER;
		int main_w = w2;
		int main_h = h2;
		if(layout_w > 0 || layout_h > 0)
		{
			// Aspect ratios are compared by cross-multiplying. For a 1920x1080 layout in 719x520,
			// 998400 > 776520, so the width is kept and main_h becomes 1080*719/1920 = 404. y then
			// grows by (520-404)/2 = 58.
			if(layout_w * main_h > layout_h * main_w)
			{
				main_h = layout_h * main_w / layout_w;
			}
			else
			{
				main_w = layout_w * main_h / layout_h;
			}
			
			if(w2 > main_w)
			{
				x += (w2 - main_w) / 2;
			}
			if(h2 > main_h)
			{
				y += (h2 - main_h) / 2;
			}
		}
		
		mainPanel.setBounds(x, y, main_w, main_h);
		if(createrToolbar.isVisible())
		{
			// The creator toolbar is placed right after the panel's final, centred position and
			// aligned with its top, so it moves together with the panel.
			createrToolbar.setLocation(x + main_w + OFFSET, y);
		}
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		// Only resizes of the applet itself trigger a relayout.
		if(e.getSource() == this)
		{
			ResizeComponent();			
		}
	}

	@Override
	public void componentMoved(ComponentEvent arg0)
	{
		if(arg0.getSource() == this)
		{
		}
	}

	@Override
	public void componentShown(ComponentEvent arg0) {}

	@Override
	public void componentHidden(ComponentEvent arg0) {}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		
		Graphics2D g2 = (Graphics2D)g;
	    Color oldColor = g2.getColor();
	    Stroke oldStroke = g2.getStroke();
	    // The original colour and stroke are restored at the end, so later painting is unaffected.
	    g2.setStroke(new BasicStroke(2.0f));
	    g2.setColor(Color.BLACK);

		int x = 0;
		int y = 0;
        Layout layout = eventCenter.getLayout();
        int layout_w = (layout != null ? layout.W : 0);
        int layout_h = (layout != null ? layout.H : 0);
		// The labels show the layout's own dimensions, not the panel's pixel size.
		String strW = (layout_w > 0 ? "X: " + layout_w : "Unknow");
		String strH = (layout_h > 0 ? "Y: " + layout_h : "Unknow");
		// horizontal ruler above the panel
		Font old_font = g2.getFont();
        FontRenderContext frc = g2.getFontRenderContext();

		// Both ruler points lie HALF_R above the panel's top edge. Each end gets a vertical tick,
		// and the right end also gets an arrowhead.
		Point endPt = new Point(mainPanel.getX(),mainPanel.getY()-HALF_R);
		Point startPt = new Point(mainPanel.getX() + mainPanel.getWidth(),mainPanel.getY() - HALF_R);
		g2.drawLine(endPt.x, endPt.y + HALF_R, endPt.x, endPt.y - HALF_R);
		g2.drawLine(startPt.x, startPt.y + HALF_R , startPt.x, startPt.y - HALF_R);
		g2.drawLine(startPt.x, startPt.y, startPt.x - HALF_R, startPt.y + HALF_R);
		g2.drawLine(startPt.x, startPt.y, startPt.x - HALF_R, startPt.y - HALF_R);
		Rectangle2D r2d = old_font.getStringBounds(strW, frc);
		// The label is centred over the panel, and the two line segments stop OFFSET/2 short of
		// the text on each side.
		x = endPt.x + ( startPt.x - endPt.x - (int)r2d.getWidth()) / 2;
		g2.drawString(strW, x, mainPanel.getY() - OFFSET/2);
		g2.drawLine(endPt.x, endPt.y, x - OFFSET/2, endPt.y);
		g2.drawLine(startPt.x, startPt.y, x+ (int)r2d.getWidth() + OFFSET/2, startPt.y);
		
		// vertical ruler left of the panel
		endPt = new Point(mainPanel.getX() - HALF_R,mainPanel.getY());
		startPt = new Point(mainPanel.getX() - HALF_R,mainPanel.getY() + mainPanel.getHeight() );
		g2.drawLine(endPt.x - HALF_R, endPt.y, endPt.x + HALF_R, endPt.y);
		g2.drawLine(startPt.x - HALF_R, startPt.y, startPt.x + HALF_R , startPt.y);
		g2.drawLine(startPt.x, startPt.y, startPt.x - HALF_R, startPt.y - HALF_R);
		g2.drawLine(startPt.x, startPt.y, startPt.x + HALF_R, startPt.y - HALF_R);
		r2d = old_font.getStringBounds(strH, frc);
		// The label's measured height sets its horizontal extent and its width sets its vertical
		// extent, because the text is drawn rotated.
		x = mainPanel.getX() - OFFSET/2 - (int)r2d.getHeight();
		y = endPt.y + (startPt.y - endPt.y - (int)r2d.getWidth()) / 2;
		AffineTransform originTransform = g2.getTransform();
		// The origin moves to the label's centre, so after rotation, drawing at minus half the
		// width and plus half the height centres the text there. Because screen y points down, the
		// rotation makes the text read from bottom to top.
		g2.translate( x + (int)(r2d.getHeight()/2), y +(int)(r2d.getWidth()/2));
		// roughly 270 degrees
		g2.rotate(4.7123889000000005);
		g2.drawString(strH, -(int)(r2d.getWidth()/2), (int)(r2d.getHeight()/2) );
		// The transform is restored before drawing the ruler lines, so they use plain applet
		// coordinates.
		g2.setTransform(originTransform);
		g2.drawLine(endPt.x, endPt.y, endPt.x, y- OFFSET/2);
		g2.drawLine(startPt.x, startPt.y, startPt.x, y +(int)r2d.getWidth()+ OFFSET/2);
				
		g2.drawRect(0, 0, getWidth(), getHeight());
		g2.setColor(oldColor);
	    g2.setStroke(oldStroke);
	}

	/**
	 * The panel and toolbars are built with this applet and can reach shared objects through these
	 * accessors.
	 */
	public LayoutPanel getMainPanel()
	{
		return mainPanel;
	}

	public EventCenter getEventCenter()
	{
		return eventCenter;
	}
}
