/*
 * Binds the editors' frame list. Each entry is a new square ImageView of 64 dp, for example 128
 * pixels at density 2, showing the drawable of the FrameItem at that position. The adapter sets no
 * listeners, so taps must be read from the RecyclerView itself.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The horizontal frame list of the editors: one ImageView per FrameItem, showing its drawable.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private final Context context;
    private final List<FrameItem> items;

    public FrameAdapter(Context context, List<FrameItem> items) {
        this.context = context;
        // Kept as passed, not copied, and read on every bind and count.
        this.items = items;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items.get(position).drawableId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        FrameHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
