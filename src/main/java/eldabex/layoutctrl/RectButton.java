/*
 * AWT button that stores a numeric region type and, through IRectWndCreater, builds a region
 * window of the matching class whenever CreateRectWnd is called.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.DeviceRect;
import eldabex.layoutctrl.model.HybridRect;
import eldabex.layoutctrl.model.ImageRect;
import eldabex.layoutctrl.model.LogoRect;
import eldabex.layoutctrl.model.MarqueeRect;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.VideoRect;

import java.awt.Button;

/**
 * 内容 Rect快捷功能按钮
 */
class RectButton extends Button implements IRectWndCreater {
	public RectButton(String pText, int pType)
	{
		super(pText);
		// This runs after the field initializer sets RectType to 0, so the passed type is the one
		// kept.
		RectType = pType;
	}
	
	// 功能区域类型 - 0=NONE
	private int RectType = 0;

	// creates the RectWnd matching RectType, or null for an unknown type
	@Override
	public RectWnd CreateRectWnd() 
	{
		RectWnd wnd = null;
    	if(RectType == 1)
    	{
    		wnd = new ImageRect();
    	}
    	else if(RectType == 2)
    	{
    		wnd = new VideoRect();
    	}
    	else if(RectType == 10)
    	{
    		wnd = new MarqueeRect();
    	}
    	else if(RectType == 11)
    	{
    		wnd = new HybridRect();
    	}
    	else if(RectType == 12)
    	{
    		wnd = new DeviceRect();
    	}
    	else if(RectType == 13)
    	{
    		wnd = new LogoRect();
    	}
    	
    	// Each call returns a new instance; codes 0 and 3 to 9 fall through to null.
    	return wnd;
	}
}
