/*
 * Adds no members and carries only RectWnd's shared region fields.
 */
package eldabex.layoutctrl.model;

public class LogoRect extends RectWnd {

}
