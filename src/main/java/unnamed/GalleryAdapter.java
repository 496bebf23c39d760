/*
 * Adapts an array of file paths for a grid. Each cell is a 100 dp square, center-cropped and
 * padded by a twentieth of its side over a cell background. Each cell is filled by decode, which
 * subsamples the file so it is never decoded much larger than the cell.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bhg.apps.sv.treecollagephoto.R;

/**
 * A grid of image files: one cell per path, each decoded down to about the cell's size.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final String[] paths;
    private final int cellSize;

    public GalleryAdapter(Context context, String[] paths, String[] names) {
        this.context = context;
        this.paths = paths;
        // At density 2 the cell is 200 pixels and its padding is 10.
        cellSize = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.gallery_cell);
            int padding = cellSize / 20;
            imageView.setPadding(padding, padding, padding, padding);
        }
        // Decodes again on every bind, recycled cells included, with fresh options because decode
        // changes them.
        imageView.setImageBitmap(decode(paths[position], new BitmapFactory.Options(), cellSize));
        return imageView;
    }

    /**
     * Decodes the image at path with options, halving it while both sides stay at least size
     * pixels, so a large photo is never decoded whole. The collage editors decode their photos
     * through it too.
     */
    public static Bitmap decode(String path, BitmapFactory.Options options, int size) {
        // This first pass reads only the size, into outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // A 4000x3000 photo at size 300 stops at 8, giving 500x375, because 16 would give 250
        // wide; a 400x300 photo stays at 1.
        while (options.outWidth / (options.inSampleSize * 2) >= size
                && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
