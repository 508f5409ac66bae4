/*
 * Declares a subtype of RectWnd that adds no fields or methods.
 */
package eldabex.layoutctrl.model;

public class VideoRect extends RectWnd {

}
