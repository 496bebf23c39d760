/*
 * Builds EighthActivity's seven-photo editor first, then adds an eighth thumbnail to the same
 * collage. Its path comes from the "data8" extra. The file is decoded by GalleryAdapter.decode and
 * cropped to a 300x300 thumbnail, and the view gets its own ImageTouchListener so it can be
 * dragged.
 */
package bhg.apps.sv.treecollagephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;

import unnamed.GalleryAdapter;
import unnamed.ImageTouchListener;

/**
 * Collage editor for eight photos, passed by path in the extras "data1" to "data8": EighthActivity's
 * editor with an eighth photo in its collage layout.
 */
public class SixthActivity extends EighthActivity {

    ImageView thumbView8;
    Bitmap thumbBitmap8;
    File photoFile8;
    String photoPath8;

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        // Must run first: the eighth thumbnail is inflated into collageLayout afterwards, so it
        // becomes the last child, after the seven photos.
        super.onCreate(savedinstancestate);

        // Without a "data8" extra this is null, and new File below throws a NullPointerException.
        photoPath8 = getIntent().getStringExtra("data8");

        getLayoutInflater().inflate(R.layout.thumb_view8, collageLayout);
        thumbView8 = (ImageView) findViewById(R.id.thumbView8);

        photoFile8 = new File(photoPath8);
        // Decoded no larger than its thumbnail needs, as EighthActivity decodes photos 1 to 7, then
        // center-cropped.
        final Bitmap source8 = GalleryAdapter.decode(photoFile8.getAbsolutePath(), new BitmapFactory.Options(), 300);
        thumbBitmap8 = ThumbnailUtils.extractThumbnail(source8, 300, 300);
        thumbView8.setImageBitmap(thumbBitmap8);

        thumbView8.setOnTouchListener(new ImageTouchListener());
    }
}
