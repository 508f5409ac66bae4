/*
 * An image region that records which forecast day it shows, starting at today.
 */
package eldabex.layoutctrl.model;

public class WeatherLogoRect extends RectWnd {
	public int DayStyle = eldabex.layoutctrl.client.WeatherDayStyle.TODAY;

	public int getDayStyle() {
		return DayStyle;
	}

	public void setDayStyle(int dayStyle) {
		DayStyle = dayStyle;
	}
}
