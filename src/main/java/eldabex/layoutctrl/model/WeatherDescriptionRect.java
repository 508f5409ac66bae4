/*
 * A weather text region for one forecast day, drawn blue on black over a transparent background,
 * with a description label for each day.
 */
package eldabex.layoutctrl.model;

/**
 * 天气描述
 */
public class WeatherDescriptionRect extends eldabex.layoutctrl.model.TextRectWnd {
	
	public WeatherDescriptionRect(){
		this.FontColor = java.awt.Color.BLUE;
		this.BackColor = java.awt.Color.BLACK;
		this.Transparent = true;
		
		DayStyle = eldabex.layoutctrl.client.WeatherDayStyle.TODAY;
		
		// One entry per day code, each seeded with that day's name and a full-width colon. For
		// example, index 1 becomes "Tomorrow：".
		Description = new String[eldabex.layoutctrl.client.WeatherDayStyle.DAY_NUMS];
		for(int i=0;i<Description.length;i++) {
			Description[i] = eldabex.layoutctrl.client.WeatherDayStyle.DayName[i]+"："; 
		}
		
	}
	
	public int DayStyle ;
	public String[] Description;
	
	public int getDayStyle() {
		return DayStyle;
	}
	public void setDayStyle(int dayStyle) {
		DayStyle = dayStyle;
	}
}
