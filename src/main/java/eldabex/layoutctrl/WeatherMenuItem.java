/*
 * A menu item that doubles as a factory: the integer type given at construction decides which
 * rectangle window subclass each CreateRectWnd call builds.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.WeatherDescriptionRect;
import eldabex.layoutctrl.model.WeatherLogoRect;
import eldabex.layoutctrl.model.WeatherTextRect;
import eldabex.layoutctrl.model.WeatherTmpRect;

class WeatherMenuItem extends java.awt.MenuItem implements
		IRectWndCreater 
{
	public WeatherMenuItem( String label, int rectType ) 
	{
		super( label );
		
		// Fixed for the item's lifetime, so every call yields the same subclass, as a new
		// instance.
		RectType = rectType;
	}
	
	//
	// IRectWndCreater
	//

	@Override
	public RectWnd CreateRectWnd( )
	{
		RectWnd rectWnd = null;

		// Only types 6 to 9 produce an object; any other value, including the default 0, returns
		// null, so callers must check.
		if ( RectType == 6 )
			rectWnd = new WeatherTmpRect( );
		else if ( RectType == 7 )
			rectWnd = new WeatherTextRect( );
		else if ( RectType == 8 )
			rectWnd = new WeatherLogoRect( );
		else if ( RectType == 9 )
			rectWnd = new WeatherDescriptionRect( );

		return rectWnd;
	}

	//
	// private
	//
	
	private int RectType = 0;
}
