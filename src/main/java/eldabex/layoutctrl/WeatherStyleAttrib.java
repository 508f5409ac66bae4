/*
 * Maps the weather day styles to lowercase keywords indexed by the WeatherDayStyle constants, and
 * resolves a keyword back to its style index.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.WeatherDayStyle;

/**
 * Holds only static members: it is abstract with a private constructor, so it is never
 * instantiated.
 */
abstract class WeatherStyleAttrib
{
	private WeatherStyleAttrib( )
	{
	}
	
	//
	// public
	//
	
	public static final String[ ] DayDescriptionAttrib =
		                                          initAttributeString( );
	
	/**
	 * Has one entry per style, including loop, while DayDescriptionAttrib covers only the single
	 * days.
	 */
	public static final String[ ] DayStyleString = initStyleString( );
	
	//
	// private
	//
	
	private static String[ ] initStyleString( )
	{
		String[ ] styleString = new String[ WeatherDayStyle.STYLE_NUMS ];

		styleString[ WeatherDayStyle.TODAY ] = "today";
		
		styleString[ WeatherDayStyle.TOMORROW ] = "tomorrow";
		
		styleString[ WeatherDayStyle.AFTERTOMORROW ] = "aftertomorrow";
		
		styleString[ WeatherDayStyle.LOOP ] = "loop";
				
		return styleString;
	}
	
	private static String[ ] initAttributeString( )
	{
		String[ ] attribute = new String[ WeatherDayStyle.DAY_NUMS ];
		
		attribute[ WeatherDayStyle.TODAY ] = "today";
		
		attribute[ WeatherDayStyle.TOMORROW ] = "tomorrow";
		
		attribute[ WeatherDayStyle.AFTERTOMORROW ] = "aftertomorrow";
		
		return attribute;
	}
	
	/**
	 * Case-insensitive match against DayStyleString, so "Loop" gives the LOOP index; unknown text
	 * gives -1, and a null argument throws NullPointerException.
	 */
	public static int getStyle( String string )
	{
		for ( int i = 0; i < DayStyleString.length; ++i )
		{
			if ( string.equalsIgnoreCase( DayStyleString[ i ] ) )
				return i;
		}
		
		return -1;
	}
}
