/*
 * A text region for a time of day, drawn blue on black over a transparent background.
 */
package eldabex.layoutctrl.model;

public class TimeRect extends eldabex.layoutctrl.model.TextRectWnd {
	
	public TimeRect(){
		FontColor = java.awt.Color.BLUE;
		BackColor = java.awt.Color.BLACK;
		Transparent = true;
	}
	
	public TimeRect(eldabex.layoutctrl.client.TimeFormat tformat){
		this();
		// Style's field default is applied before this body runs, so the given format's style
		// takes its place.
		Style = tformat.Style();
	}
	
	public int Style = eldabex.layoutctrl.client.TimeFormat.defaultTime();
	
	public int getStyle() {
		return Style;
	}
	public void setStyle(int style) {
		Style = style;
	}
}
