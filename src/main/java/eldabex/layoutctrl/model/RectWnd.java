/*
 * Base for the layout region types. It holds an id, name, type code, drawing layer, integer
 * position and size, an optional width-to-height lock and a source URL, all as public fields.
 */
package eldabex.layoutctrl.model;

public abstract class RectWnd {
	
		public int RectId = 0; //id
		public String RectName = ""; //名称
		public int RectType = 1;//类型
		/**
		 * RectWndLayerComparer sorts regions by this value, with lower layers first.
		 */
		public int Layer = 1; //层
		
		public int X = 0;
		public int Y = 0;
		public int W = 0;
		public int H = 0;
		
		/**
		 * Stored as a separate width part and height part of the ratio; 0 is the default for both.
		 */
		public int LockRatioW = 0; //保持宽高比
		public int LockRatioH = 0;
		
		public String SrcUrl = null;

		public int getX() {
			return X;
		}
		public void setX(int x) {
			X = x;
		}
		public int getY() {
			return Y;
		}
		public void setY(int y) {
			Y = y;
		}
		public int getW() {
			return W;
		}
		public void setW(int w) {
			W = w;
		}
		public int getH() {
			return H;
		}
		public void setH(int h) {
			H = h;
		}
		public String getSrcUrl() {
			return SrcUrl;
		}
		public void setSrcUrl(String srcUrl) {
			SrcUrl = srcUrl;
		}
		
		
}
