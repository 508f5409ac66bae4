/*
 * Fixed tables of date, time and weekday display formats, where a window's style number is the
 * index into its table. Lookups return null for styles out of range, and toString yields the
 * display text when an entry is shown in a list.
 */
package eldabex.layoutctrl.client;

public class TimeFormat {
	
	private TimeFormat(int style, String display) {
		this.style = style;
		this.display = display;
	}
	
	private final int style;
	private final String display;
	
	/**
	 * Each entry's style equals its array index, so getDateFormat(2) returns the entry whose
	 * Style() is 2.
	 */
	public static final TimeFormat[] Date = {
		new TimeFormat(0, "YYYY-MM-DD"), new TimeFormat(1, "YYYY年MM月DD日"),
		new TimeFormat(2, "MM/DD/YYYY"), new TimeFormat(3, "DD/MM/YYYY") };
	public static final TimeFormat[] Time = {
		new TimeFormat(0, "HH:MM:SS"), new TimeFormat(1, "HH时MM分SS秒"),
		new TimeFormat(2, "HH:MM"), new TimeFormat(3, "HH时MM分") };
	public static final TimeFormat[] Week = {
		new TimeFormat(0, "星期一"), new TimeFormat(1, "Monday"), new TimeFormat(2, "Mon") };
	
	public int Style() {
		return style;
	}
	public String Display() {
		return display;
	}
	@Override
	public String toString() {
		return Display();
	}
	
	public static int defaultDate() {
		return 0;
	}
	public static int defaultTime() {
		return 0;
	}
	public static int defaultWeek() {
		// Weekday defaults to style 1, the English "Monday" form, while date and time default to
		// 0.
		return 1;
	}
	
	public static boolean isValidDate(int style) {
		return (0<=style)&&(style<Date.length);
	}
	public static boolean isValidTime(int style) {
		return (0<=style)&&(style<Time.length);
	}
	public static boolean isValidWeek(int style) {
		// For example, style 3 is invalid here because Week holds three entries.
		return (0<=style)&&(style<Week.length);
	}
	
	public static TimeFormat getDateFormat(int style) {
		return isValidDate(style) ? Date[style] : null;
	}
	public static TimeFormat getTimeFormat(int style) {
		return isValidTime(style) ? Time[style] : null;
	}
	public static TimeFormat getWeekFormat(int style) {
		return isValidWeek(style) ? Week[style] : null;
	}
}
