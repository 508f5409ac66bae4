/*
 * A text region that flips, scrolls or stays still, on a single line or several lines, chosen by
 * MarqueeType, with a Speed setting.
 */
package eldabex.layoutctrl.model;

public class MarqueeRect extends eldabex.layoutctrl.model.TextRectWnd {
	
	public static int FLIP =1;//单行翻页
	public static int SCROLL=2;//单行滚动
	public static int STATIC=3;//单行静止
	public static int MULTILINE_FLIP = 4;//多行翻页
	public static int MULTILINE_SCROLL=5;//多行滚动
	public static int MULTILINE_STATIC=6;//多行静止
	
	/**
	 * TYPE_MIN and TYPE_MAX give the code range 1 to 6. setMarqueeType does not check against
	 * them.
	 */
	public static int TYPE_MIN = FLIP;
	public static int TYPE_MAX = MULTILINE_STATIC;
	
	public int MarqueeType = FLIP;
	public int Speed = 3;
	
	public int getMarqueeType() {
		return MarqueeType;
	}
	public void setMarqueeType(int marqueeType) {
		MarqueeType = marqueeType;
	}
	public int getSpeed() {
		return Speed;
	}
	public void setSpeed(int speed) {
		Speed = speed;
	}
	
}
