/*
 * A layout's size plus an ordered window list; RectWnds returns a new array, so later changes to
 * the list don't reach it.
 */
package eldabex.layoutctrl.model;

public class Layout {
	
	public String Name;
	public int W;
	public int H;
	
	private java.util.List<RectWnd> rectWnds = new java.util.ArrayList<RectWnd>();
	
	public RectWnd[] RectWnds() {
		return rectWnds.toArray(new RectWnd[rectWnds.size()]);
	}
	public void AddRectWnd(RectWnd wnd) {
		rectWnds.add(wnd);
	}
	public void RemoveRectWnd(RectWnd wnd) {
		rectWnds.remove(wnd);
	}
	
	// 按层排序（稳定），再从最低层起编号 1..n
	public void ResetLayer() {
		// For example, layers 5, 2, 2 become 1, 2, 3, and the two tied windows keep their list
		// order.
		java.util.Collections.sort(rectWnds, new RectWndLayerComparer());
		for(int i=0;i<rectWnds.size();i++) {
			rectWnds.get(i).Layer = i + 1;
		}
	}
}
