/*
 * Integer codes for the three forecast days plus a combined three-day style, and label arrays
 * indexed by those codes.
 */
package eldabex.layoutctrl.client;

public class WeatherDayStyle {	
	
	public static final int TODAY = 0;
	public static final int TOMORROW = 1;
	public static final int AFTERTOMORROW = 2;
	public static final int LOOP = 3;
	
	/**
	 * DAY_NUMS sizes DayName and covers only codes 0 to 2; STYLE_NUMS is 4 so that LOOP (3) also
	 * gets a label in DayStyleName.
	 */
	public static final int DAY_NUMS = 3;
	public static final int STYLE_NUMS = 4;
	
	public static final String[] DayStyleName = initDayStyleName(); 
	public static final String[] DayName = initDayName(); 
	
	private static String[] initDayStyleName() {
		String[] names = new String[STYLE_NUMS];
		names[TODAY]="Today";
		names[TOMORROW]="Tomorrow";
		names[AFTERTOMORROW]="After Tomorrow";
		names[LOOP]="Three Days";
		return names;
	}
	
	private static String[] initDayName() {
		String[] names = new String[DAY_NUMS];
		names[TODAY]="Today";
		names[TOMORROW]="Tomorrow";
		names[AFTERTOMORROW]="After Tomorrow";
		return names;
	}
}
