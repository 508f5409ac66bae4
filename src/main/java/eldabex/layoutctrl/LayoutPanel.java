/*
 * A Swing panel that shows each RectWnd of the event center's current layout as a RectWndCtrl
 * child, placed absolutely, and lets the user draw a new rectangle with the mouse. An
 * IRectWndCreater arriving through actionPerformed arms creation. mousePressed then records the
 * start point, mouseDragged moves the end point while paint draws the outline, and mouseReleased
 * turns the box into a layout rectangle and a control before clearing that state. Child z-order
 * and RectWnd.Layer are kept in step: index 0 is drawn in front and gets the highest Layer.
 * EventCenter callbacks and panel resizes recompute control bounds from layout coordinates through
 * the event center.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.Layout;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.VideoRect;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class LayoutPanel 
extends JPanel
implements MouseMotionListener, MouseListener, ActionListener, ComponentListener, RectWndEvent
{
	/*
	 *parameter
	 *rootRef: a reference to the owning LayoutCtrl.
	 */
	public LayoutPanel(LayoutCtrl rootRef)
	{
		this.rootRef  = rootRef;
		this.eventCenter = rootRef.getEventCenter();
		setLayout(null);//absolute positioning
		setBackground(Color.LIGHT_GRAY);
		setBorder(BorderFactory.createLoweredBevelBorder());
		addMouseMotionListener(this);
		addMouseListener(this);	
		addComponentListener(this);
	
		//event process
		eventCenter.addListener(this);
	}

	private LayoutCtrl  rootRef    = null;
	private EventCenter eventCenter      = null;
	/**
	 * Drag start in panel pixels; null when no creation drag is in progress.
	 */
	private Point       pressPoint  = null;
	/**
	 * Current drag end in panel pixels; stays null until the first drag event inside the panel, so
	 * a click without a drag creates nothing.
	 */
	private Point       releasePoint= null;
	private IRectWndCreater rectCreater = null;    //creator of the rectangle type to be drawn next; null when not creating.
	
	
	/*
	 * Init panel rectWnd.
	 * I this funion, rectWndCtrl will be create and add according items in layout. 
	 * it is only useful in follwoing situation:
	 *   1: the layout content changes.
	 */
	public void initRectWndCtrls()
	{
		// The current selection is cleared along with the children, so the event center is not
		// left pointing at a control that was just dropped.
		this.removeAll();//remove ecah control which is attached.  
		eventCenter.setRectWnd(null);

		Layout layout = eventCenter.getLayout();
		if (layout != null)
		{
			RectWnd[] rectWnds = layout.RectWnds();
			if ( rectWnds != null )
			{
				if (rectWnds.length > 0)
				{
					RectWndCtrl ctrl ;
					for (  int i = 0; i < rectWnds.length; ++ i )
					{
						ctrl = new RectWndCtrl( rootRef,rectWnds[i] );
						// Index 0 is the front, so each new control goes on top of the earlier
						// ones and the last RectWnd in the array ends up frontmost.
						add( ctrl,0 );
					}
					
					ResizeRectWndCtrl( );
				}
			}
		}
						
		repaint();
	}
	
	
	//<=====================LayoutPanel class implements Mouselistener method=============================>
	@Override
	public void mouseDragged(MouseEvent e) 
	{
		if(!eventCenter.isEditable())
		  return;
		
		if( rectCreater == null )
			return;
		
		if(pressPoint == null)
			return;

		//ignore positions outside the panel
		int x = e.getX(), y = e.getY();
		// Positions outside the panel are dropped rather than clamped, so the end point stays at
		// the last position that was inside the panel.
		if(x < 0 || y < 0 || x >= this.getWidth() || y >= this.getHeight() )
			return;                  
			
		
		repaint();//clear old rect
		//create new rect......
		if(releasePoint == null){
			releasePoint = new Point( e.getX(), e.getY() );
		}else{
			releasePoint.setLocation( e.getX(), e.getY() );
		}

		this.repaint();
	}
	@Override
	public void mouseMoved(MouseEvent e) 
	{
		if(!eventCenter.isEditable())
			  return;
	}
	
	@Override
	public void mousePressed(MouseEvent e) 
	{
		if(!eventCenter.isEditable())
		  return;
		
		if( rectCreater == null )  
			return;
		
		// Other controls are disabled during the drag so they do not take the mouse events meant
		// for drawing.
		pressPoint = new Point(e.getX(), e.getY() );
		setRectWndCtrlsEnable(false);
	}
	@Override
	public void mouseReleased(MouseEvent e) 
	{
		if(!eventCenter.isEditable())
		  return;
		
		String msg = null;
		if( (pressPoint != null) && (releasePoint != null) )
		{
			
			int           x,y,w,h;
			// The two corners are normalised so that any drag direction gives a positive box, e.g.
			// press (50,40) and release (10,90) give x=10, y=40, w=40, h=50.
			x = Math.min( pressPoint.x,releasePoint.x);
			y = Math.min( pressPoint.y,releasePoint.y );
             
			w = Math.abs( pressPoint.x - releasePoint.x );
			h = Math.abs( pressPoint.y - releasePoint.y );
		
			RectWnd    rectWnd  = null;
			RectWndCtrl rectCtrl = null;
			rectWnd = rectCreater != null? rectCreater.CreateRectWnd():null;
			// Only one VideoRect may exist in the layout; a second attempt is refused and reported
			// in a dialog after the drag state is reset.
			if(rectWnd != null && rectWnd instanceof VideoRect 
					&& HaveVideoRect()){
				msg = "one video rect only！";
			}else{
				rectCtrl = rectWnd != null ?new RectWndCtrl(rootRef,  rectWnd ):null;  
				
				if(rectWnd != null && rectCtrl != null){
					// The stored RectWnd holds layout coordinates converted by the event center,
					// while the control itself keeps the raw panel pixels.
					Rectangle r = eventCenter.ToLayoutRect(x, y, w, h);
					rectWnd.X = r.x;
					rectWnd.Y = r.y; 
					rectWnd.W = r.width;
					rectWnd.H = r.height;
                    		 
					eventCenter.setRectDefaultName(rectWnd); 
					eventCenter.AddRectWnd(rectWnd);//sync update information.
					
					// The control is added at index 0, so the new rectangle appears in front of
					// all others.
					rectCtrl.setBounds( x, y, w, h ); 
					add(rectCtrl,0);
					
					//manually repaint the new control.
					Graphics temp = rectCtrl.getGraphics();
					// getGraphics can return null when the control is not displayable yet, in
					// which case the repaint below handles drawing.
					if(temp != null)
					{
						rectCtrl.update(temp);
						temp.dispose();
					}
					rectCtrl.requestFocusInWindow();
					
					//sync event center current edited items.
					eventCenter.setRectWnd(rectWnd);
					
					//update rectWndcontrol layers
					Layout    layout   = eventCenter.getLayout();
					Component[] ctrls  = this.getComponents();
					// Layers count down from the number of children, e.g. three controls get Layer
					// 3, 2 and 1 from front to back, and ResetLayer is then called on the layout.
					int           layer =ctrls.length;
					for (int i = 0; i < ctrls.length; i++)
					{
						if(ctrls[i] instanceof RectWndCtrl){
							((RectWndCtrl)ctrls[i]).getRectWnd().Layer = layer;
							layer--; 
						}
					}
					layout.ResetLayer();
				}
			} 
		}
		
		// Controls are re-enabled whenever a press started a drag, even if no rectangle was made;
		// the creator is cleared either way, so each armed creation covers one drag only.
		if(pressPoint != null){
			setRectWndCtrlsEnable(true);
			this.revalidate();
			this.repaint();
		}
		
		pressPoint   = null;
		releasePoint= null; 
		rectCreater = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if(msg != null && !msg.equals("") ){
			JOptionPane.showMessageDialog(this,
			    msg,
			    "Error",
			    JOptionPane.ERROR_MESSAGE);
			// A repaint follows the modal dialog so the area it covered is redrawn.
			repaint();
		}
	}
	@Override
	public void mouseClicked(MouseEvent e) {}
	
	@Override
	public void mouseEntered(MouseEvent e) 
	{
		if(rectCreater != null){ 
			// The crosshair shows only while a creator is armed, whether or not the panel is
			// editable.
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
	}
	@Override
	public void mouseExited(MouseEvent e) 
	{
		if(!eventCenter.isEditable())
		  return;
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	//<================LayoutPanel class overides paint method===================>
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		Graphics2D g2d = (Graphics2D)g;
		//draw rectangle if dragging
		if( pressPoint != null && releasePoint!= null ) {
			BasicStroke stroke1 = new BasicStroke(2.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL );
			g2d.setColor(Color.BLACK);
			g2d.setStroke(stroke1);
			//draw new rect....
			int           x,y,w,h;
			x = Math.min( pressPoint.x,releasePoint.x);
			y = Math.min( pressPoint.y,releasePoint.y );
             
			w = Math.abs( pressPoint.x - releasePoint.x );
			h = Math.abs( pressPoint.y - releasePoint.y );
			
			Rectangle     rect   = new Rectangle(x, y, w, h); 
			 
			g2d.draw(rect);
		} 
	}
	@Override
	public void update(Graphics g)
	{//double-buffered update
		Image     image= null;
		Graphics   gc  = null;
		// The whole panel is painted into an off-screen image and copied in one step; if
		// createImage or getGraphics yields null, it falls back to the normal update.
		image        = this.createImage( this.getWidth(), this.getHeight() );
		if(image != null){
			gc = image.getGraphics();
			if(gc != null){
				paint(gc);//force update itsSelf  
				gc.dispose();
				g.drawImage(image, 0,0, null);
				return;
			}
		}
	 
		if(gc != null)
			gc.dispose();
	 
		super.update(g);
	}
	@Override
	protected void processEvent(AWTEvent e)
	{
		// MOUSE_EXITED is swallowed while a creator is armed, so mouseExited does not reset the
		// crosshair cursor during creation.
		if(rectCreater !=null&&
			e instanceof MouseEvent 			  && 
			e.getID()== MouseEvent.MOUSE_EXITED ){
		   return;
		}
		super.processEvent(e);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{//msg process
		Object objSrc = e.getSource();
		// Any IRectWndCreater source arms creation of its rectangle type and disables the existing
		// controls until the next release.
		if( objSrc instanceof IRectWndCreater ){
			rectCreater = (IRectWndCreater)objSrc;
			setRectWndCtrlsEnable(false);
			this.revalidate();
			this.repaint();
		}
		else if(objSrc instanceof LayerMenuItem){
			//layer menu check
			Layout layout = eventCenter.getLayout();
			if(layout == null)
				return;
			RectWnd[] rectWnds = layout.RectWnds();
			if(rectWnds == null || rectWnds.length <= 0)
				return;
			
			LayerMenuItem menu = (LayerMenuItem)objSrc;
			int              type = menu.getType();

			RectWndCtrl  ctrl = menu.getRectWndCtrl();
			int       index  = this.getComponentZOrder(ctrl);
			// A type of 0 is treated as no command.
			if(type== 0 || ctrl == null || index < 0)
				return;

			//move item forward and back
			if( type == LAYER_CMD.UP )//move forward
			{
				// UP lowers the index because index 0 is frontmost; nothing happens when the
				// control is already at the front.
				if( index > 0){
				   this.setComponentZOrder(ctrl, index - 1);
				   this.repaint();
				}
			}
			else if( type == LAYER_CMD.DOWN )//move back
			{
				// DOWN raises the index, moving the control back; it is ignored for the backmost
				// child.
				if( index < this.getComponentCount() - 1 ){
				   this.setComponentZOrder(ctrl, index + 1);
				   this.repaint();
				}
			}
			else if( type == LAYER_CMD.TOP )//top
			{
				this.setComponentZOrder(ctrl, 0);
				this.repaint();
			}
			else if( type == LAYER_CMD.BOTTOM )//bottom
			{
				this.setComponentZOrder(ctrl, this.getComponentCount() - 1);
				this.repaint();
			}
			
			//update rect layers
			Component[] ctrls = this.getComponents();
			if(ctrls == null || ctrls.length <= 0)
				return;
			
			// This is the same countdown as in mouseReleased, so Layer always mirrors the new
			// z-order.
			int layer = ctrls.length;
			for (int i = 0; i < ctrls.length; i++) {
				if(ctrls[i] instanceof RectWndCtrl){
					   ((RectWndCtrl)ctrls[i]).getRectWnd().Layer = layer;
					   layer --;
				}
			}
			layout.ResetLayer();
		}
	}

	@Override
	public void componentResized(ComponentEvent e) 
	{
		if(e.getSource() == this){
			ResizeRectWndCtrl( );
		}
	}
	@Override
	public void componentMoved(ComponentEvent e) 
	{
		if(e.getSource() == this){
		}
	}
	@Override
	public void componentShown(ComponentEvent e) {}
	@Override
	public void componentHidden(ComponentEvent e) {}
	
	//===============RectWnd EventCenter Protocol Implement=========================
	@Override
	public void RectAdded(RectWnd rectWnd, Object other)
	{  
	}
	@Override
	public void RectUpdated(RectWnd rectWnd, Object other)
	{
		Component[] ctrls = this.getComponents();
		if(ctrls == null || ctrls.length <= 0)
			return;
		
		for (int i = 0; i < ctrls.length; i++) 
		{
			// The control passed as other is skipped, so the control that reported its own change
			// is not touched here.
			if( ctrls[i] instanceof RectWndCtrl && ctrls[i] != other ){
			    if( ((RectWndCtrl)ctrls[i]).getRectWnd() == rectWnd ){
			    	
			    	//sync the control bounds with the updated wnd.
                    Rectangle rect = eventCenter.ToCtrlRect(rectWnd );
                    // Bounds are set only when they differ, which avoids a needless relayout.
                    if(!rect.equals( ctrls[i].getBounds() ))
                    	ctrls[i].setBounds(rect);
					
					((RectWndCtrl)ctrls[i]).resetTypeLable();
					ctrls[i].revalidate();
					ctrls[i].repaint();
			    	
			    	// Only the first control holding this RectWnd is updated.
			    	break;
			    }
			}
		}
	}
	@Override
	public void RectRemoved(RectWnd rectWnd, Object other)
	{
		Component[] ctrls = this.getComponents();
		if(ctrls == null || ctrls.length <= 0)
			return;
		
		for (int i = 0; i < ctrls.length; i++) 
		{
			if( ctrls[i] instanceof RectWndCtrl && ctrls[i] != other ){
			    // Controls are matched to the RectWnd by identity, not by equality.
			    if( ((RectWndCtrl)ctrls[i]).getRectWnd() == rectWnd ){ 
					this.remove(ctrls[i]);
					this.revalidate();
					this.repaint();				
			    	break;
			    }
			}
		}		
	}	
	
	/*
	 * Description:
	 *   this function can only be called after each basic factor of layoutctriler had been inited.
	 */
	private void ResizeRectWndCtrl( )
	{
		Layout layout = eventCenter.getLayout();
		// A missing layout counts as size zero, so the method returns before any conversion runs.
		int layoutW = layout != null? layout.W : 0;
		int layoutH = layout != null? layout.H : 0;
	
		//only control layout
		if(layoutW <= 0 || layoutH <= 0)
			return;
		
		Component[] ctrls = this.getComponents();
		if(ctrls == null || ctrls.length <= 0)
			return;
		
		//here is only parent layout width and parent height
		Rectangle rect;
		for (int i = 0; i < ctrls.length; i++) 
		{
			if( ctrls[i] instanceof RectWndCtrl ){
	            // Every control's bounds are rebuilt from its stored layout rectangle, so panel
	            // pixels are always derived from layout coordinates and never the reverse.
	            rect = eventCenter.ToCtrlRect(
					  ((RectWndCtrl)ctrls[i]).getRectWnd() 
			            );//note: this must bases the same rectWnd
			    ctrls[i].setBounds(rect);
			}
		}	
		
		//update layers
		layout.ResetLayer();
	}

	/*
	 * Enables or disables all rect controls.
	 */
	private void setRectWndCtrlsEnable(boolean enabled)
	{ 
		// Only RectWndCtrl children change state; any other child keeps its enabled flag.
		Component[] ctrls = this.getComponents();
		if(ctrls == null || ctrls.length <= 0)
			return;
		
		for (int i = 0; i < ctrls.length; i++) 
		{
			if( ctrls[i] instanceof RectWndCtrl  ){
				ctrls[i].setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Scans the layout's RectWnds, not the panel's children, for any VideoRect and returns false
	 * when there is no layout or no rectangles.
	 */
	private boolean HaveVideoRect()
	{
		Layout layout = eventCenter.getLayout();
		RectWnd[] wnds = layout != null ? layout.RectWnds() : null;
		if( wnds != null && wnds.length > 0 )
		{
			for (int i = 0; i < wnds.length; i++) 
			{
				if( wnds[i] != null && 
					wnds[i] instanceof VideoRect )
				{
					return true;
				}
			}
		}
		
		return false;
	}
}
