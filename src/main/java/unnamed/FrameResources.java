/*
 * Serves the 16 frame drawables in two ways. One is the static frameIds array, which other code
 * reads directly. The other is a BaseAdapter over that array, where position p shows frameIds[p]
 * and returns it as a 72 dp square cell.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bhg.apps.sv.treecollagephoto.R;

/**
 * The 16 frames: FrameActivity's grid, where position p is frame p, and the drawables that the
 * editors' frame lists lay over the photos.
 */
public class FrameResources extends BaseAdapter {
    /**
     * Order matters: EditorsTest expects entry p of an editor's frame list to draw frameIds[p].
     */
    public static int[] frameIds = {
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
            R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12,
            R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16};

    private final Context context;

    public FrameResources(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return frameIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the id boxed as an Integer, not as a drawable.
        return frameIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a new cell gets its size; a recycled convertView keeps its size and just takes the
        // new drawable.
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        imageView.setImageResource(frameIds[position]);
        return imageView;
    }
}
