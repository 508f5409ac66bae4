package eldabex.layoutctrl.model;

public final class SwapStyle {
	
	public static final int NORMAL = 0; //默认 | 正常的
	public static final int RANDOM = 1; //随机 | 随机的
	public static final int TOP2BOTTOM = 2;//自上而下
	public static final int BOTTOM2TOP = 3;//自下而上
	public static final int LEFT2RIGHT = 4;//从左到右
	public static final int RIGHT2LEFT = 5;//自右而左
	public static final int JALOUSIE_H = 6;//百叶水平
	public static final int JALOUSIE_V = 7;//百叶垂直
	
	public static final int GRID = 8;//格栅竖条
	
	public static final int SCROLL_UP = 9;//自下而上逐行
	public static final int SCROLL_DOWN = 10;//自上而下逐行
	public static final int SCROLL_LEFT = 11;//自右向左逐行
	public static final int SCROLL_RIGHT = 12;//自左向右逐行
	
	protected SwapStyle(){}
	
	public static boolean validStyle(int style) {
		return (NORMAL<=style)&&(style<=SCROLL_RIGHT);
	}
}
