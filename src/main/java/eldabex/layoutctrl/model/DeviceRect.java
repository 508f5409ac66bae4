/*
 * A region that plays content from a device path, with play time, swap and scale settings.
 * setDevicePath normalises the path before storing it, and the other setters store any int as
 * given.
 */
package eldabex.layoutctrl.model;

public class DeviceRect extends RectWnd {
	public static final String UsbDisk = "\\HDD\\";
	public static final String HardDisk = "\\Hard Disk\\";
	public static final String SDCard = "\\Storage Card\\";
	
	protected String devicePath = UsbDisk;
	protected int playTime = 5;
	protected int swapStyle = 0;
	protected int swapTime = 2;
	protected int scaleStyle = 3;
	public String getDevicePath() {
		return devicePath;
	}
	public void setDevicePath(String devicePath) {
		String path;
		// Null or blank input falls back to UsbDisk. Otherwise the trimmed text is used, so "
		// \Storage Card" becomes "\Storage Card" and then gains a trailing backslash.
		if((devicePath==null)||(path=devicePath.trim()).equals("")) {
			path=UsbDisk;
		}
		if(path.length()>0 && path.charAt(0)=='\\') {
			if(!path.endsWith("\\")) path=path+"\\";
			this.devicePath = path;
		}else {
			// A path that does not start with a backslash, such as "HDD\", throws here, and the
			// previous devicePath is kept.
			throw new IllegalArgumentException("invalid device path!");
		}
	}
	public int getPlayTime() {
		return playTime;
	}
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	public int getSwapStyle() {
		return swapStyle;
	}
	public void setSwapStyle(int swapStyle) {
		this.swapStyle = swapStyle;
	}
	public int getSwapTime() {
		return swapTime;
	}
	public void setSwapTime(int swapTime) {
		this.swapTime = swapTime;
	}
	public int getScaleStyle() {
		return scaleStyle;
	}
	public void setScaleStyle(int scaleStyle) {
		this.scaleStyle = scaleStyle;
	}
	
	
}
