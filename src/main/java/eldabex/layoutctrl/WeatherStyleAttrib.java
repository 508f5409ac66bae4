package eldabex.layoutctrl;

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
	
	public static final String[ ] DayStyleString = initStyleString( );
	
	//
	// private
	//
	
	private static String[ ] initStyleString( )
	{
		String[ ] styleString = new String[ 4 ];

		styleString[ 0 ] = "today";
		
		styleString[ 1 ] = "tomorrow";
		
		styleString[ 2 ] = "aftertomorrow";
		
		styleString[ 3 ] = "loop";
				
		return styleString;
	}
	
	private static String[ ] initAttributeString( )
	{
		String[ ] attribute = new String[ 3 ];
		
		attribute[ 0 ] = "today";
		
		attribute[ 1 ] = "tomorrow";
		
		attribute[ 2 ] = "aftertomorrow";
		
		return attribute;
	}
	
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
