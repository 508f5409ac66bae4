/*
 * Maps a window to the type label shown in the interface, using instanceof tests in a fixed order
 * and returning an empty string when none matches.
 */
package eldabex.layoutctrl.model;

public final class RECT_TYPE {
	
	protected RECT_TYPE(){}
	
	// 界面上显示的类型名称
	public static String typeString(RectWnd wnd) {
		// The first match wins, so a subclass of an earlier type takes that type's label;
		// EventCenter uses this label as the prefix of default names.
		if(wnd instanceof ImageRect) return "Image";
		if(wnd instanceof VideoRect) return "Video";
		if(wnd instanceof DateRect) return "Date";
		if(wnd instanceof TimeRect) return "Clock";
		if(wnd instanceof WeekRect) return "Week";
		if(wnd instanceof WeatherTmpRect) return "Temperature";
		if(wnd instanceof WeatherTextRect) return "Weather Text";
		if(wnd instanceof WeatherLogoRect) return "Weather Logo";
		if(wnd instanceof WeatherDescriptionRect) return "Weather Title";
		if(wnd instanceof MarqueeRect) return "Text";
		if(wnd instanceof HybridRect) return "Hybrid";
		if(wnd instanceof DeviceRect) return "Device";
		if(wnd instanceof LogoRect) return "Logo";
		return "";
	}
}
