/*
 * Shows or hides one shared view, the outline of the latest FrameImageView. Before any sticker
 * exists, the call does nothing.
 */
package unnamed;

import android.view.View;

/**
 * Holds the control items of the newest sticker, so that the editors can hide them before a save
 * and toggle them when the collage is tapped.
 */
public class ControlsHelper {
    public static View controlView;

    public static void setControlItemsHidden(boolean hidden) {
        if (controlView != null) {
            controlView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
