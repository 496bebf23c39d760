/*
 * On ACTION_DOWN it remembers the gap between the view's position and the finger's screen
 * position. On each one-finger move it places the view at the finger's position plus that gap.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets one finger drag the touched view across its parent.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float offsetX, offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With two or more fingers down, the view stays where it is.
                if (event.getPointerCount() == 1) {
                    view.setX(event.getRawX() + offsetX);
                    view.setY(event.getRawY() + offsetY);
                }
                break;
        }
        // Consumes every event, so the view's own touch and click handling never sees them.
        return true;
    }
}
