/*
 * Alignment codes and the default font and colours for text windows, plus a check for whether a
 * font family is installed.
 */
package eldabex.layoutctrl.client;

public class SupportFonts {
	
	// 水平对齐
	public static final int CenterH = 0;
	public static final int Left = 1;
	public static final int Right = 2;
	/**
	 * The number of horizontal alignment codes (0 to 2); the vertical codes use the same range but
	 * have no count.
	 */
	public static final int AlignHNum = 3;
	// 垂直对齐
	public static final int CenterV = 0;
	public static final int Top = 1;
	public static final int Bottom = 2;
	
	public static final String DefaultFontName = "Arial";
	public static final java.awt.Color FontColor = java.awt.Color.WHITE;
	public static final java.awt.Color BackColor = java.awt.Color.BLACK;
	
	// 本机是否有该字体
	public static boolean ValidFont(String fontName) {
		String[] names = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		return java.util.Arrays.asList(names).contains(fontName);
	}
}
