/*
 * Shows five photos, passed in by path, as 300x300 thumbnails inside a collage layout and lets the
 * user drop frame stickers on top of them from a horizontal list. The result can be saved as a
 * PNG, shared through the media store, or set as wallpaper. onCreate reads the five paths, decodes
 * and crops each image, and wires the five toolbar buttons to onClick and the frame list to
 * FrameSelectListener. Every export renders collageLayout's current children, so stickers added
 * earlier are part of the output. Saves go to the folder named by FirstActivity.folderName. A
 * successful save, a wallpaper change and some button taps request an interstitial ad, which
 * InterstitialAdListener shows once it has loaded.
 */
package bhg.apps.sv.treecollagephoto;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import android.support.v7.app.AppCompatActivity;
import unnamed.FrameItem;
import unnamed.FrameResources;
import unnamed.GalleryAdapter;
import unnamed.RecyclerTouchListener;
import unnamed.FrameAdapter;
import unnamed.FrameImageView;
import unnamed.ControlsHelper;
import unnamed.ImageTouchListener;

public class FiftinthActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Cropped 300x300 bitmaps shown in thumbnailView1 to thumbnailView5; they are assigned only in
     * onCreate.
     */
    Bitmap thumbnail1, thumbnail2, thumbnail3, thumbnail4,
            thumbnail5;

    ImageButton newFrameButton, stickerButton, saveButton, shareButton, wallpaperButton;

    /**
     * Holds only the most recently added frame sticker; each pick in FrameSelectListener
     * overwrites it, while earlier stickers stay as children of collageLayout.
     */
    FrameImageView stickerView;

    /**
     * Replaced by a new instance on every loadInterstitialAd call; InterstitialAdListener reads
     * this field, so it always acts on the newest instance.
     */
    InterstitialAd interstitialAd;

    ImageView thumbnailView1, thumbnailView2, thumbnailView3, thumbnailView4,
            thumbnailView5;

    /**
     * File paths from the intent extras data1 to data5. All five must be present, because a
     * missing extra is null and new File(null) throws a NullPointerException in onCreate.
     */
    String photoPath1, photoPath2, photoPath3, photoPath4, photoPath5;

    /**
     * The container that receives every sticker and is rendered by saveImage, shareImage and
     * setWallpaper.
     */
    FrameLayout collageLayout;

    private Toolbar toolbar;

    File photoFile1, photoFile2, photoFile3, photoFile4, photoFile5;
    private RecyclerView frameRecycler;

    /**
     * Counts the stickers added so far and doubles as each sticker's view id, so the first sticker
     * gets id 1, the second id 2, and so on.
     */
    int stickerCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why both window calls come
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide Title Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fiftinth);

        // Initiate Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected under android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        photoPath1 = intent.getStringExtra("data1");
        photoPath2 = intent.getStringExtra("data2");
        photoPath3 = intent.getStringExtra("data3");
        photoPath4 = intent.getStringExtra("data4");
        photoPath5 = intent.getStringExtra("data5");

        // Load Ad
        loadBannerAd();

        // Initialize ImageViews
        thumbnailView1 = (ImageView) findViewById(R.id.imageview1);
        thumbnailView2 = (ImageView) findViewById(R.id.imageview2);
        thumbnailView3 = (ImageView) findViewById(R.id.imageview3);
        thumbnailView4 = (ImageView) findViewById(R.id.imageview4);
        thumbnailView5 = (ImageView) findViewById(R.id.imageview5);

        collageLayout = (FrameLayout) findViewById(R.id.collage_layout);

        frameRecycler = (RecyclerView) findViewById(R.id.act_frame_recycler);

        newFrameButton = (ImageButton) findViewById(R.id.act_frame_newFrame);
        stickerButton = (ImageButton) findViewById(R.id.act_frame_sticker);
        saveButton = (ImageButton) findViewById(R.id.act_frame_save);
        shareButton = (ImageButton) findViewById(R.id.act_frame_share);
        wallpaperButton = (ImageButton) findViewById(R.id.act_frame_wallpaper);

        // All five buttons share this activity as their listener; onClick tells them apart by view
        // id.
        newFrameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        // Initialize File and Bitmap
        photoFile1 = new File(photoPath1);
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // GalleryAdapter.decode picks the largest halving that keeps both sides at least 300, so a
        // 4000x3000 photo is decoded at 500x375, not whole.

        Bitmap bitmap1 = GalleryAdapter.decode(
                photoFile1.getAbsolutePath(), options1, 300);

        // extractThumbnail scales the image so its shorter side becomes 300 and keeps the centre
        // 300x300; a 500x375 decode becomes 400x300 and loses 50 pixels from each side.
        thumbnail1 = ThumbnailUtils.extractThumbnail(bitmap1, 300, 300);
        thumbnailView1.setImageBitmap(thumbnail1);

        // Photos two to five go through the same decode-and-crop steps, each with its own Options
        // object.
        photoFile2 = new File(photoPath2);
        BitmapFactory.Options options2 = new BitmapFactory.Options();

        Bitmap bitmap2 = GalleryAdapter.decode(
                photoFile2.getAbsolutePath(), options2, 300);

        thumbnail2 = ThumbnailUtils.extractThumbnail(bitmap2, 300, 300);
        thumbnailView2.setImageBitmap(thumbnail2);

        photoFile3 = new File(photoPath3);
        BitmapFactory.Options options3 = new BitmapFactory.Options();

        Bitmap bitmap3 = GalleryAdapter.decode(
                photoFile3.getAbsolutePath(), options3, 300);

        thumbnail3 = ThumbnailUtils.extractThumbnail(bitmap3, 300, 300);
        thumbnailView3.setImageBitmap(thumbnail3);

        photoFile4 = new File(photoPath4);
        BitmapFactory.Options options4 = new BitmapFactory.Options();

        Bitmap bitmap4 = GalleryAdapter.decode(
                photoFile4.getAbsolutePath(), options4, 300);

        thumbnail4 = ThumbnailUtils.extractThumbnail(bitmap4, 300, 300);
        thumbnailView4.setImageBitmap(thumbnail4);

        photoFile5 = new File(photoPath5);
        BitmapFactory.Options options5 = new BitmapFactory.Options();

        Bitmap bitmap5 = GalleryAdapter.decode(
                photoFile5.getAbsolutePath(), options5, 300);

        thumbnail5 = ThumbnailUtils.extractThumbnail(bitmap5, 300, 300);
        thumbnailView5.setImageBitmap(thumbnail5);

        // Each view gets its own ImageTouchListener instance, so any per-gesture state the
        // listener keeps is not shared between thumbnails.
        thumbnailView1.setOnTouchListener(new ImageTouchListener());
        thumbnailView2.setOnTouchListener(new ImageTouchListener());
        thumbnailView3.setOnTouchListener(new ImageTouchListener());
        thumbnailView4.setOnTouchListener(new ImageTouchListener());
        thumbnailView5.setOnTouchListener(new ImageTouchListener());

        frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // One FrameItem per entry of FrameResources.frameIds, in the same order, so adapter
        // position n shows frameIds[n]; FrameSelectListener relies on that match.
        ArrayList<FrameItem> data = new ArrayList<>();

        for (int pic_id : FrameResources.frameIds) {
            data.add(new FrameItem(pic_id));
        }

        FrameAdapter frameAdapter = new FrameAdapter(this, data);

        frameRecycler.setAdapter(frameAdapter);

        frameAdapter.notifyDataSetChanged();

        // Taps on list items reach FrameSelectListener through RecyclerTouchListener, together
        // with the tapped position.
        frameRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new FrameSelectListener()));
    }

    @Override
    public void onClick(View v) {
        // Ids not listed in the switch are ignored.
        switch (v.getId()) {
            case R.id.act_frame_newFrame:
                showNewFrameDialog();
                break;

            case R.id.act_frame_sticker:
                // The sticker button only reveals the frame list; a sticker is added only when an
                // item in that list is tapped.
                frameRecycler.setVisibility(View.VISIBLE);
                // Load Interstitial Ad
                loadInterstitialAd();
                break;

            case R.id.act_frame_save:
                showSaveDialog();
                break;

            case R.id.act_frame_share:
                shareImage();
                break;

            case R.id.act_frame_wallpaper:
                setWallpaper();
                break;
        }

    }

    public void showSaveDialog() {
        // setCancelable(false) means back presses and outside taps do not close the dialog; only
        // Yes, which runs saveImage, or No does.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new SaveImageClickListener())
                .setNegativeButton("No", new CancelClickListener());
        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();
    }

    // Dialog to get new frame activity
    public void showNewFrameDialog() {
        // Unlike No in the save dialog, No here also requests an interstitial ad.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new NewFrameClickListener())
                .setNegativeButton("No", new CancelAndReloadAdClickListener());
        AlertDialog alert = builder.create();
        alert.setTitle("New Frame");
        alert.show();
    }

    // To save the edited image of the layout
    public void saveImage() {

        try {
            // Control items are hidden before drawing so they do not appear in the saved bitmap;
            // any exception from this is printed and the save carries on.
            ControlsHelper.setControlItemsHidden(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        View u = findViewById(R.id.collage_layout);

        // The layout must already be laid out, because a zero width or height makes createBitmap
        // throw an IllegalArgumentException, and that happens outside the try block below.
        Bitmap b = Bitmap.createBitmap(u.getWidth(), u.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // draw renders the layout and all of its children, stickers included, into the bitmap at
        // on-screen size.
        u.draw(c);

        // store image in the app folder
        long unixTime = System.currentTimeMillis();
        FileOutputStream out = null;

        try {
            // The directory is the external storage root plus folderName wrapped in single quotes,
            // giving a folder named 'Tree Collage'. mkdir creates only this last level.
            File directory = new File(Environment.getExternalStorageDirectory()
                    + "/'" + FirstActivity.folderName + "'/");
            if (directory.exists()) {
                Log.d("files", "folder already created");
            } else {
                directory.mkdir();
            }
            // The file name is the millisecond timestamp in single quotes, such as '12345'.png. If
            // the folder could not be created, this constructor throws and the Save failed toast
            // is shown.
            out = new FileOutputStream(new File(
                    Environment.getExternalStorageDirectory() + "/'"
                            + FirstActivity.folderName + "'/" + "'" + unixTime + "'"
                            + ".png"));
            // PNG is lossless, so the quality value 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Rebuilds the same path as the stream above so it can be passed to the media scan.
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/'" + FirstActivity.folderName + "'/" + "'" + unixTime
                    + "'" + ".png");
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully",
                    Toast.LENGTH_LONG).show();
            loadInterstitialAd();
            // The scan broadcast lets the gallery index the new file.
            this.sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
        }
    }

    // Method to share image
    private void shareImage() {
        // Draws the layout as it currently looks, including control items if they are visible,
        // since nothing hides them here.
        View content = findViewById(R.id.collage_layout);
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        content.draw(c);
        // Save this bitmap to the media store.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                "title", null);
        // insertImage returns null when the media store does not accept the image; in that case
        // the share stops with a toast.
        if (path == null) {
            Toast.makeText(this, "Share failed", Toast.LENGTH_LONG).show();
            return;
        }
        // The returned string is a content URI, which the receiving app reads through
        // EXTRA_STREAM.
        Uri uri = Uri.parse(path);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(intent);
    }

    // Method to set wallpaper
    public void setWallpaper() {
        // Fills the view's drawing cache with the layout's current content so that getDrawingCache
        // below returns that image for setBitmap.
        collageLayout.buildDrawingCache();
        try {
            // If setBitmap throws an IOException, a toast is shown and the method returns before
            // the success toast and the ad request.
            WallpaperManager.getInstance(this).setBitmap(
                    collageLayout.getDrawingCache());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper failed", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG)
                .show();
        loadInterstitialAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow opens FrameActivity in a new task without finishing this editor,
                // whereas NewFrameClickListener finishes it.
                Intent intent = new Intent(this, FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void loadBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The emulator and one listed device id are registered as test devices, so they receive
        // test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("C1C029CB383C532B577470AAED878145")
                .build();
        mAdView.loadAd(adRequest);
    }

    public void loadInterstitialAd() {
        // Each call builds a fresh InterstitialAd, so repeated calls start independent loads; the
        // listener attached after loadAd shows the ad once loading finishes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id2));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C1C029CB383C532B577470AAED878145")
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new InterstitialAdListener());
    }

    // Listener Class
    class ControlsToggleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Visibility is read from ControlsHelper.controlView but toggled through
            // ControlsHelper, so controlView must be non-null. This listener is attached only
            // after a sticker has been added.
            if (ControlsHelper.controlView.getVisibility() == View.VISIBLE) {
                ControlsHelper.setControlItemsHidden(true);

            } else {
                ControlsHelper.setControlItemsHidden(false);
            }
        }
    }

    /**
     * Runs when Yes is tapped in the save dialog; the dialog closes by itself after a button tap.
     */
    class SaveImageClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            saveImage();
        }
    }

    class NewFrameClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Opens FrameActivity and finishes this editor, so its photos and stickers are
            // discarded.
            startActivity(new Intent(getApplicationContext(), FrameActivity.class));
            // A zero-zero pending transition placed right after startActivity removes the
            // animation for this switch.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    /**
     * No in the new-frame dialog: closes it and still requests an interstitial.
     */
    class CancelAndReloadAdClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            loadInterstitialAd();
        }
    }

    /**
     * Adds a new FrameImageView for the tapped frame above collageLayout's existing children,
     * because a FrameLayout draws later children on top of earlier ones.
     */
    class FrameSelectListener implements RecyclerTouchListener.ItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            try {
                // Controls of the previous sticker are hidden first; any exception is printed and
                // ignored, so the new sticker is still added.
                ControlsHelper.setControlItemsHidden(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Incremented before setId, so sticker ids start at 1.
            stickerCount++;
            stickerView = new FrameImageView(getApplicationContext());
            stickerView.setId(stickerCount);
            // position indexes FrameResources.frameIds directly, which matches the order the
            // adapter data was built in.
            stickerView.setImageResource(FrameResources.frameIds[position]);

            collageLayout.addView(stickerView);
            stickerView.setOnTouchListener(new ImageTouchListener());
            // Each pick replaces the layout's click listener with a new toggle listener; all of
            // them behave the same way.
            collageLayout.setOnClickListener(new ControlsToggleClickListener());
        }
    }

    // Inner Class: shows the interstitial once it is loaded
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            // isLoaded is read on the current field, which a later loadInterstitialAd call may
            // have replaced with an instance that is still loading; in that case nothing is shown.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
