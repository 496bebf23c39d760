/*
 * Reads every image path from the media store and shows them in a GalleryAdapter grid. A grid
 * position indexes paths, and selected keeps the picked positions in the order they were picked.
 * ImagePickListener keeps selected in step with the grid's checked items and refuses picks beyond
 * limit. DoneListener turns selected into ImageItems and finishes with RESULT_OK.
 */
package bhg.apps.sv.treecollagephoto.multipleimageselect.activities;

import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import bhg.apps.sv.treecollagephoto.R;
import unnamed.GalleryAdapter;
import unnamed.ImageItem;

/**
 * Image picker: shows the device's images and lets the user pick up to "limit" of them. Done
 * returns them, in the order picked, as the ImageItem list "images"; Back cancels.
 */
public class AlbumSelectActivity extends AppCompatActivity {
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private GridView gridView;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);
        // Without a "limit" extra this is 0, so every tap is undone and Done returns an empty
        // list.
        limit = getIntent().getIntExtra("limit", 0);

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor leaves paths empty, and the grid shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }

        gridView = (GridView) findViewById(R.id.grid_view_image_select);
        gridView.setAdapter(new GalleryAdapter(this, paths.toArray(new String[0]), null));
        gridView.setOnItemClickListener(new ImagePickListener());

        findViewById(R.id.button_done).setOnClickListener(new DoneListener());
    }

    class ImagePickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid has already toggled the tapped image's checked state, which marks it.
            if (selected.contains(position)) {
                // Removes by value; remove(int) would drop the entry at that index instead.
                selected.remove(Integer.valueOf(position));
            } else if (selected.size() < limit) {
                selected.add(position);
            } else {
                // The limit is reached: this unchecks the image the grid just checked, so the grid
                // and selected still agree.
                gridView.setItemChecked(position, false);
            }
        }
    }

    class DoneListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ArrayList<ImageItem> images = new ArrayList<>();
            // Pick order, not grid order: picking 2 and then 0 returns path 2 first, then path 0.
            for (int position : selected) {
                images.add(new ImageItem(paths.get(position)));
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra("images", images);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
