/*
 * A text region for a date, drawn blue on black over a transparent background.
 */
package eldabex.layoutctrl.model;

public class DateRect extends eldabex.layoutctrl.model.TextRectWnd {
	
	public DateRect(){
		FontColor = java.awt.Color.BLUE;
		BackColor = java.awt.Color.BLACK;
		Transparent = true;
	}
	
	public DateRect(eldabex.layoutctrl.client.TimeFormat dformat){
		this();
		// Field initializers, including Style's default date format, run before this body, so the
		// given format's style replaces that default.
		Style = dformat.Style();
	}
	
	public int Style = eldabex.layoutctrl.client.TimeFormat.defaultDate();
	
	public int getStyle() {
		return Style;
	}
	public void setStyle(int style) {
		Style = style;
	}
}
