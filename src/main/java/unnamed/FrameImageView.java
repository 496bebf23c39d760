/*
 * Wraps a frame drawable in a FrameLayout, with a 6 dp margin on each side, and lays a dashed
 * outline over the whole sticker. The constructor makes that outline the view that ControlsHelper
 * shows and hides. onMeasure sizes the outline once the frame has sized the sticker.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A frame laid over the photos as a sticker. Its control items, a dashed outline, show while it is
 * being placed; they become ControlsHelper.controlView when it is made.
 */
public class FrameImageView extends FrameLayout {
    private final ImageView imageView;
    private final ImageView controls;

    public FrameImageView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // At density 2 the margin is 12 pixels, so a 100-pixel frame gives a 124-pixel sticker.
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(margin, margin, margin, margin);
        addView(imageView, imageParams);

        GradientDrawable outline = new GradientDrawable();
        // The stroke is margin/3+1 wide, with dashes margin long and gaps of margin/2: 5, 12 and 6
        // pixels at density 2.
        outline.setStroke(margin / 3 + 1, Color.BLACK, margin, margin / 2);
        // An empty ImageView wraps to nothing, so only the frame sizes the sticker.
        controls = new ImageView(context);
        controls.setBackground(outline);
        addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Replaces any earlier sticker's outline, so only the newest sticker answers to
        // ControlsHelper.
        ControlsHelper.controlView = controls;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures the outline at exactly the size the sticker took, so it covers the frame and
        // its margin.
        controls.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
