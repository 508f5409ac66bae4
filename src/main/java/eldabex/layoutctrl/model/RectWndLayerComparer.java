/*
 * Orders regions by ascending Layer; equal layers compare as 0, so a stable sort keeps their
 * existing order.
 */
package eldabex.layoutctrl.model;

public class RectWndLayerComparer implements java.util.Comparator<RectWnd> {
	
	@Override
	public int compare(RectWnd o1, RectWnd o2) {
		return (o1.Layer>o2.Layer)?1:(o1.Layer<o2.Layer)?-1:0;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	
}
