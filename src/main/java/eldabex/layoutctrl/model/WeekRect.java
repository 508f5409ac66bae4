/*
 * A text region for the day of the week, drawn blue on black over a transparent background.
 */
package eldabex.layoutctrl.model;

public class WeekRect  extends eldabex.layoutctrl.model.TextRectWnd {
	
	public WeekRect(){
		FontColor = java.awt.Color.BLUE;
		BackColor = java.awt.Color.BLACK;
		Transparent = true;
	}
	
	public WeekRect(eldabex.layoutctrl.client.TimeFormat wformat){
		this();
		// Style's field default is applied before this body runs, so the given format's style
		// takes its place.
		Style = wformat.Style();
	}
	
	public int Style = eldabex.layoutctrl.client.TimeFormat.defaultWeek();
	
	public int getStyle() {
		return Style;
	}
	public void setStyle(int style) {
		Style = style;
	}
}
