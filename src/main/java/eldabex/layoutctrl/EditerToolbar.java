/*
 * Toolbar with two AWT buttons above the layout editor. Select pops up a menu with one item per
 * window of the shared EventCenter's layout; picking an item makes that window current and
 * repaints the main panel. Edit opens the property dialog that matches the current window's type.
 * The toolbar registers itself as a listener, so adding or removing a window rebuilds the menu;
 * until that happens, or until initRectWndSelect is called, the menu is empty.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.DeviceRect;
import eldabex.layoutctrl.model.Layout;
import eldabex.layoutctrl.model.MarqueeRect;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TimeRect;
import eldabex.layoutctrl.model.WeatherDescriptionRect;
import eldabex.layoutctrl.model.WeatherLogoRect;
import eldabex.layoutctrl.model.WeatherTextRect;
import eldabex.layoutctrl.model.WeatherTmpRect;
import eldabex.layoutctrl.model.WeekRect;

import java.awt.Button;
import java.awt.Color;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

class EditerToolbar extends JPanel implements ActionListener, RectWndEvent {
	
	private LayoutCtrl rootRef;
	private EventCenter eventCenter;
	
	private Button btSelect = null;
	private Button btEdit   = null;
	private PopupMenu popupSelect = null;
	
	public EditerToolbar(LayoutCtrl rootRef) {
		this.rootRef = rootRef;
		eventCenter = rootRef.getEventCenter();
		
		// 背景色和边框
		setBackground(Color.LIGHT_GRAY);
		setBorder(BorderFactory.createLineBorder(Color.black));
		
		btSelect = new Button("Select");
		btEdit = new Button("Edit");
		this.add(btSelect);
		this.add(btEdit);
		
		// With JPanel's default FlowLayout, the setBounds calls below would be overridden at the
		// next layout pass, so absolute positioning is switched on here.
		this.setLayout(null);
		this.btSelect.setBounds(200, 20, 70, 20);
		this.btEdit.setBounds(290, 20, 70, 20);
		
		popupSelect = new PopupMenu();
		// Adding the popup to btSelect makes the button its parent, which PopupMenu.show requires
		// of the origin component it is given.
		btSelect.add(popupSelect);
		btSelect.addActionListener(this);
		btEdit.addActionListener(this);
		eventCenter.addListener(this);
	}
	
	// 重建子窗口选择菜单
	public void initRectWndSelect() {
		// The menu is emptied first so a rebuild does not append to the old items; with no layout
		// it stays empty.
		popupSelect.removeAll();
		Layout layout = eventCenter.getLayout();
		if (layout == null) return;
		
		for (RectWnd wnd : layout.RectWnds()) {
			RectSelectMenuItem item = new RectSelectMenuItem(wnd);
			// Menu items share this listener; actionPerformed tells them apart from the buttons by
			// instanceof.
			item.addActionListener(this);
			popupSelect.add(item);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == btSelect) {
			// The popup opens at the button's centre, for example at (35, 10) for the 70x20 bounds
			// set above.
			popupSelect.show(btSelect, btSelect.getWidth()/2, btSelect.getHeight()/2);
		} else if (source == btEdit) {
			EditRectWnd();
		} else if (source instanceof RectSelectMenuItem) {
			eventCenter.setRectWnd(((RectSelectMenuItem)source).rectWnd);
			rootRef.getMainPanel().repaint();
		}
	}
	
	// 打开当前子窗口的属性窗
	private void EditRectWnd() {
		// With no current window, or a type not listed below such as ImageRect, form stays null
		// and nothing opens.
		RectWnd wnd = eventCenter.getRectWnd();
		JDialog form = null;
		if (wnd instanceof DateRect) {
			form = new TimeEditForm(rootRef, (DateRect)wnd);
		} else if (wnd instanceof TimeRect) {
			form = new TimeEditForm(rootRef, (TimeRect)wnd);
		} else if (wnd instanceof WeekRect) {
			form = new TimeEditForm(rootRef, (WeekRect)wnd);
		} else if (wnd instanceof WeatherTmpRect) {
			form = new WeatherEditForm(rootRef, (WeatherTmpRect)wnd);
		} else if (wnd instanceof WeatherTextRect) {
			form = new WeatherEditForm(rootRef, (WeatherTextRect)wnd);
		} else if (wnd instanceof WeatherLogoRect) {
			form = new WeatherEditForm(rootRef, (WeatherLogoRect)wnd);
		} else if (wnd instanceof WeatherDescriptionRect) {
			form = new WeatherEditForm(rootRef, (WeatherDescriptionRect)wnd);
		} else if (wnd instanceof MarqueeRect) {
			form = new MarqueeEditForm(rootRef, (MarqueeRect)wnd);
		} else if (wnd instanceof DeviceRect) {
			form = new DeviceEditForm(rootRef, (DeviceRect)wnd);
		}
		
		if (form != null) {
			form.setLocationRelativeTo(rootRef);
			form.setVisible(true);
		}
	}
	
	@Override
	public void RectAdded(RectWnd srcRect, Object obj) {
		initRectWndSelect();
	}
	
	@Override
	public void RectUpdated(RectWnd srcRect, Object obj) {
	}
	
	@Override
	public void RectRemoved(RectWnd srcRect, Object obj) {
		initRectWndSelect();
	}
}
