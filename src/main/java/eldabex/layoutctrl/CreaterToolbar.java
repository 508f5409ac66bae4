/*
 * Builds a vertical toolbar of eight element buttons for the layout editor and places them at
 * fixed coordinates. Six buttons send their clicks straight to the main layout panel taken from
 * the root controller. The Time and Weather buttons are handled here instead: each click opens a
 * popup menu whose items are wired to that same panel, so choices from the popups also end at the
 * panel.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.TimeFormat;

import java.awt.Button;
import java.awt.Color;
import java.awt.Menu;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class CreaterToolbar extends JPanel implements ActionListener{
	
	private LayoutCtrl rootRef;
	/**
	 * Listener that receives the clicks of the six direct buttons and of every popup menu item.
	 */
	private LayoutPanel mainPanel;
	
	private RectButton btImage		= null;
	private RectButton btVideo		= null;
	/**
	 * Plain buttons, unlike the others: their clicks go to this toolbar's actionPerformed, which
	 * opens a popup.
	 */
	private Button	   btTime		= null;
	private Button     btWeather    = null;
	private RectButton btText       = null;
    private Button     btHybrid     = null;
    private Button     btDevice     = null;
    private Button     btLogo       = null;
	
    public CreaterToolbar(LayoutCtrl rootRef) {
    	this.rootRef = rootRef;
    	// Must be fetched before the listeners below are registered, since they all receive this
    	// reference.
    	mainPanel = rootRef.getMainPanel();
		
		// 背景色和边框
		setBackground(Color.LIGHT_GRAY);
		setBorder(BorderFactory.createLineBorder(Color.black));
		
		// 创建图片、视频按钮
		btImage = new RectButton("Image", 1);
		btVideo	= new RectButton("Video", 2);
		
		btTime = new Button("Time");
		btWeather = new Button("Weather");
		btText = new RectButton("Text", 10);
		btHybrid = new RectButton("Hybrid", 11);
		btDevice = new RectButton("Device", 12);
		btLogo = new RectButton("Logo", 13);

		// 加入工具条
		this.add(btImage);
		this.add(btVideo);
		this.add(btTime);
		this.add(btWeather);
		this.add(btText);
		this.add(btHybrid);
		this.add(btDevice);
		this.add(btLogo);
		
		// 设置目标位置
		this.setLayout(null);
		this.btImage.setBounds(3, 6, 54, 20);
		this.btVideo.setBounds(3, 34, 54, 20);
		this.btTime.setBounds(3, 62, 54, 20);
		this.btWeather.setBounds(3, 90, 54, 20);
		this.btText.setBounds(3, 118, 54, 20);
		this.btHybrid.setBounds(3, 146, 54, 20);
		this.btDevice.setBounds(3, 174, 54, 20);
		this.btLogo.setBounds(3, 202, 54, 20);
		
		// 事件处理
		this.btImage.addActionListener(mainPanel);
		this.btVideo.addActionListener(mainPanel);
		this.btText.addActionListener(mainPanel);
		this.btHybrid.addActionListener(mainPanel);
		this.btDevice.addActionListener(mainPanel);
		this.btLogo.addActionListener(mainPanel);
		
		popupTime = getTimePopupMenu(mainPanel);
		popupWeather = getWeatherPopupMenu(mainPanel);
		// Adding the popup to its button makes the button the popup's parent, which show requires
		// of the origin component it is given later.
		btTime.add(popupTime);
		btTime.addActionListener(this);
		btWeather.add(popupWeather);
		btWeather.addActionListener(this);
	}
	
	/**
	 * Built once in the constructor and reused on every click; the null initializers run before
	 * the constructor body, so the assignments there are kept.
	 */
	private PopupMenu popupTime = null;
	private PopupMenu popupWeather = null;
	
	/**
	 * Groups the date, clock and week formats into three submenus; each item carries a fixed
	 * number for its group plus its format, and some styles are left out per group.
	 */
	private PopupMenu getTimePopupMenu(ActionListener listener){
		Menu menu_Date = new Menu("Date");
		for(TimeFormat format: TimeFormat.Date){
			if (format.Style() == 1) continue;
			
			TimeMenuItem item = new TimeMenuItem(3, format);
			item.addActionListener(listener);
			menu_Date.add(item);
		}
		
		Menu menu_Clock = new Menu("Clock");
		for(TimeFormat format: TimeFormat.Time){
			if (format.Style() == 1) continue;
			// Clock leaves out two styles, while date and week leave out one each.
			if (format.Style() == 3) continue;
			
			TimeMenuItem item = new TimeMenuItem(4, format);
			item.addActionListener(listener);
			menu_Clock.add(item);
		}
		
		Menu menu_Week = new Menu("Week");
		for(TimeFormat format: TimeFormat.Week){
			if (format.Style() == 0) continue;
			
			TimeMenuItem item = new TimeMenuItem(5, format);
			item.addActionListener(listener);
			menu_Week.add(item);
		}
		
		PopupMenu popupMenu = new PopupMenu();
		popupMenu.add(menu_Date);
        popupMenu.addSeparator();
		popupMenu.add(menu_Clock);
        popupMenu.addSeparator();
		popupMenu.add(menu_Week);
		
		return popupMenu;
	}
	
	/**
	 * Four flat items split by separators; each is built with its label and its own number for the
	 * listener.
	 */
	private PopupMenu getWeatherPopupMenu(ActionListener listener){
		PopupMenu popupMenu = new PopupMenu();
		
		WeatherMenuItem menu_WeatherText		= new WeatherMenuItem("Weather Text", 7);
		WeatherMenuItem menu_WeatherTemperature	= new WeatherMenuItem("Temperature", 6);
		WeatherMenuItem menu_WeatherLogo		= new WeatherMenuItem("Weather Logo", 8);
		WeatherMenuItem menu_WeatherTitle		= new WeatherMenuItem("Weather Title", 9);
        menu_WeatherText.addActionListener(listener);
        menu_WeatherTemperature.addActionListener(listener);
        menu_WeatherLogo.addActionListener(listener);
        menu_WeatherTitle.addActionListener(listener);
		popupMenu.add(menu_WeatherText);
		popupMenu.addSeparator();
		popupMenu.add(menu_WeatherTemperature);
		popupMenu.addSeparator();
		popupMenu.add(menu_WeatherLogo);
		popupMenu.addSeparator();
		popupMenu.add(menu_WeatherTitle);
		return popupMenu;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == btImage || source == btVideo) {
			
		} else if (source == btTime) {
			// Opens at the button's centre, which for a 54 by 20 button is the offset (27, 10).
			popupTime.show(btTime, btTime.getWidth()/2, btTime.getHeight()/2);
		} else if (source == btWeather) {
			popupWeather.show(btWeather, btWeather.getWidth()/2, btWeather.getHeight()/2);
		} else if (source == btText) {
			
		} else if (source == btHybrid) {
			
		} else if (source == btDevice) {
			
		} else if (source == btLogo) {
			
		}
	}
	
}
