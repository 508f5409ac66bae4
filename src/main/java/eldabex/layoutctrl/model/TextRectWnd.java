/*
 * A region that draws text. It adds font size, name and colour, background colour, a transparency
 * flag and horizontal and vertical alignment to RectWnd. Most defaults come from SupportFonts, and
 * subclasses reassign the colours and transparency in their constructors.
 */
package eldabex.layoutctrl.model;

public class TextRectWnd extends RectWnd {
	
	public int FontSize = 20;
	/**
	 * These defaults are read from SupportFonts when each instance is built, before any subclass
	 * constructor body replaces them.
	 */
	public String FontName = eldabex.layoutctrl.client.SupportFonts.DefaultFontName;
	public java.awt.Color FontColor = eldabex.layoutctrl.client.SupportFonts.FontColor;
	
	public java.awt.Color BackColor = eldabex.layoutctrl.client.SupportFonts.BackColor;
	public boolean Transparent = false;//是否为透明
	
	/**
	 * Alignment codes come from SupportFonts; the setters store any int without checking it.
	 */
	public int AlignH = eldabex.layoutctrl.client.SupportFonts.CenterH ; //水平方向
	public int AlignV = eldabex.layoutctrl.client.SupportFonts.CenterV;//垂直方向
	
	public int getFontSize() {
		return FontSize;
	}
	public void setFontSize(int fontSize) {
		FontSize = fontSize;
	}
	public String getFontName() {
		return FontName;
	}
	public void setFontName(String fontName) {
		FontName = fontName;
	}
	public java.awt.Color getFontColor() {
		return FontColor;
	}
	public void setFontColor(java.awt.Color fontColor) {
		FontColor = fontColor;
	}
	public java.awt.Color getBackColor() {
		return BackColor;
	}
	public void setBackColor(java.awt.Color backColor) {
		BackColor = backColor;
	}
	public boolean getTransparent() {
		return Transparent;
	}
	public void setTransparent(boolean transparent) {
		Transparent = transparent;
	}
	public int getAlignH() {
		return AlignH;
	}
	public void setAlignH(int alignH) {
		AlignH = alignH;
	}
	public int getAlignV() {
		return AlignV;
	}
	public void setAlignV(int alignV) {
		AlignV = alignV;
	}
	
}
