/*
 * Listener callbacks for a rectangle being added, updated or removed, each with an accompanying
 * object.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.RectWnd;

import java.util.EventListener;

interface RectWndEvent extends EventListener
{
    void RectAdded(RectWnd srcRect, Object obj);

    void RectUpdated(RectWnd srcRect, Object obj);

    void RectRemoved(RectWnd srcRect, Object obj);
}
