/*
 * A weather text region tied to one forecast day, starting at today, drawn blue on black over a
 * transparent background.
 */
package eldabex.layoutctrl.model;

public class WeatherTmpRect extends eldabex.layoutctrl.model.TextRectWnd {
	public WeatherTmpRect() {
		this.FontColor = java.awt.Color.BLUE;
		this.BackColor = java.awt.Color.BLACK;
		this.Transparent = true;

		DayStyle = eldabex.layoutctrl.client.WeatherDayStyle.TODAY;
	}
	
	public int DayStyle ;
	
	public int getDayStyle() {
		return DayStyle;
	}
	public void setDayStyle(int dayStyle) {
		DayStyle = dayStyle;
	}
}
