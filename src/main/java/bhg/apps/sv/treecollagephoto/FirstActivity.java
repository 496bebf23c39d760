/*
 * Collage editor that takes five photo paths from its starting intent, crops each photo to a
 * 300x300 thumbnail inside collageLayout, and lets the user stack frame stickers on top from a
 * horizontal frame list. onCreate wires the toolbar buttons to onClick, which opens the save or
 * new-frame dialogs, shows the frame list, or exports the layout by sharing it or making it the
 * wallpaper. Exports draw collageLayout with all children added so far. The public static
 * folderName chooses the save folder for this class and for FiftinthActivity. Saving, setting the
 * wallpaper and several taps each start an interstitial load, and InterstitialAdListener shows the
 * ad as soon as it arrives.
 */
package bhg.apps.sv.treecollagephoto;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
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

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Thumbnails shown in the five image views; they are written only in onCreate.
     */
    Bitmap thumbnail1, thumbnail2, thumbnail3, thumbnail4,
            thumbnail5;

    ImageButton newFrameButton, stickerButton, saveButton, shareButton, wallpaperButton;

    /**
     * Points only at the newest sticker; earlier ones remain in collageLayout after this field is
     * overwritten.
     */
    FrameImageView stickerView;

    /**
     * Each loadInterstitialAd call overwrites this field, and InterstitialAdListener checks
     * whichever instance it holds at load time.
     */
    InterstitialAd interstitialAd;

    ImageView thumbnailView1, thumbnailView2, thumbnailView3, thumbnailView4,
            thumbnailView5;

    /**
     * Read from the extras data1 to data5. Each must be set, since a missing one is null and new
     * File(null) throws a NullPointerException.
     */
    String photoPath1, photoPath2, photoPath3, photoPath4, photoPath5;

    /**
     * Read directly by saveImage here and in FiftinthActivity; the value is wrapped in single
     * quotes to form the folder name 'Tree Collage' under external storage.
     */
    public static String folderName = "Tree Collage";

    /**
     * Receives the stickers and is the view that every export renders.
     */
    FrameLayout collageLayout;

    private Toolbar toolbar;

    File photoFile1, photoFile2, photoFile3, photoFile4, photoFile5;
    private RecyclerView frameRecycler;

    /**
     * Sticker counter that also supplies view ids: 1 for the first sticker, 2 for the next, and so
     * on.
     */
    int stickerCount = 0;

    Context context = this;

    /**
     * The frame list's adapter, set in onCreate. It belongs to this instance, so a finished editor
     * is not kept alive by it.
     */
    public FrameAdapter frameAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so both calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide Title Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);

        // Initiate Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        // The home-as-up arrow enabled here is answered by onOptionsItemSelected.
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

        // Load banner ad
        loadBannerAd();

        // Initialize ImageViews
        thumbnailView1 = (ImageView) findViewById(R.id.first_imageview1);
        thumbnailView2 = (ImageView) findViewById(R.id.first_imageview2);
        thumbnailView3 = (ImageView) findViewById(R.id.first_imageview3);
        thumbnailView4 = (ImageView) findViewById(R.id.first_imageview4);
        thumbnailView5 = (ImageView) findViewById(R.id.first_imageview5);

        collageLayout = (FrameLayout) findViewById(R.id.collage_layout);

        frameRecycler = (RecyclerView) findViewById(R.id.act_frame_recycler);

        newFrameButton = (ImageButton) findViewById(R.id.act_frame_newFrame);
        stickerButton = (ImageButton) findViewById(R.id.act_frame_sticker);
        saveButton = (ImageButton) findViewById(R.id.act_frame_save);
        shareButton = (ImageButton) findViewById(R.id.act_frame_share);
        wallpaperButton = (ImageButton) findViewById(R.id.act_frame_wallpaper);

        // onClick separates the five buttons by view id.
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

        // Center-crop to 300x300: the image is scaled so its shorter side is 300, then the middle
        // is cut out, so a 500x375 decode becomes 400x300 with 50 pixels dropped from each side.
        thumbnail1 = ThumbnailUtils.extractThumbnail(bitmap1, 300, 300);
        thumbnailView1.setImageBitmap(thumbnail1);

        // The second to fifth photos repeat these steps, each with a separate Options object.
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

        // One ImageTouchListener per thumbnail instead of a single shared instance.
        thumbnailView1.setOnTouchListener(new ImageTouchListener());
        thumbnailView2.setOnTouchListener(new ImageTouchListener());
        thumbnailView3.setOnTouchListener(new ImageTouchListener());
        thumbnailView4.setOnTouchListener(new ImageTouchListener());
        thumbnailView5.setOnTouchListener(new ImageTouchListener());

        frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Built from FrameResources.frameIds in array order, so list position n is frameIds[n];
        // FrameSelectListener indexes the array with that position.
        ArrayList<FrameItem> data = new ArrayList<>();

        for (int pic_id : FrameResources.frameIds) {
            data.add(new FrameItem(pic_id));
        }

        // Kept in the public field rather than a local variable, so it stays reachable after
        // onCreate returns.
        frameAdapter = new FrameAdapter(this, data);

        frameRecycler.setAdapter(frameAdapter);

        frameAdapter.notifyDataSetChanged();

        // RecyclerTouchListener passes the tapped position to FrameSelectListener.
        frameRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new FrameSelectListener()));
    }

    @Override
    public void onClick(View v) {
        // A view id that matches no case does nothing.
        switch (v.getId()) {
            case R.id.act_frame_newFrame:
                showNewFrameDialog();
                break;

            case R.id.act_frame_sticker:
                // Makes the frame list visible; nothing is added to the collage until a list item
                // is tapped.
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
        // Because the dialog is not cancelable, only its two buttons close it; Yes calls
        // saveImage.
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
        // Its No button also triggers an interstitial load, unlike the save dialog.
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
            // Hides the control items so they are not drawn into the bitmap; a thrown exception is
            // only printed.
            ControlsHelper.setControlItemsHidden(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        View u = findViewById(R.id.collage_layout);

        // Needs a laid-out layout: a width or height of zero makes createBitmap throw an
        // IllegalArgumentException outside the try block.
        Bitmap b = Bitmap.createBitmap(u.getWidth(), u.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // Paints the layout and every sticker into the bitmap at its on-screen size.
        u.draw(c);

        // store image in the app folder
        long unixTime = System.currentTimeMillis();
        FileOutputStream out = null;

        try {
            // Builds the folder from the external storage root and folderName in single quotes;
            // mkdir adds only this final directory.
            File directory = new File(Environment.getExternalStorageDirectory()
                    + "/'" + folderName + "'/");
            if (directory.exists()) {
                Log.d("files", "folder already created");
            } else {
                directory.mkdir();
            }
            // The PNG name is the current millisecond count in quotes, for example '12345'.png. A
            // folder that could not be made causes an exception here, which leads to the Save
            // failed toast.
            out = new FileOutputStream(new File(
                    Environment.getExternalStorageDirectory() + "/'"
                            + folderName + "'/" + "'" + unixTime + "'"
                            + ".png"));
            // The quality value 100 does not matter for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The same path again, used as the data of the scan intent.
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/'" + folderName + "'/" + "'" + unixTime
                    + "'" + ".png");
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully",
                    Toast.LENGTH_LONG).show();
            loadInterstitialAd();
            // Sent after writing so the gallery picks up the new image.
            this.sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
        }
    }

    // Method to share image
    private void shareImage() {
        // Shares the layout exactly as shown, since control items are not hidden first.
        View content = findViewById(R.id.collage_layout);
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        content.draw(c);
        // Save this bitmap to the media store.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                "title", null);
        // A null path means the media store did not store the image, so the share stops here with
        // a toast.
        if (path == null) {
            Toast.makeText(this, "Share failed", Toast.LENGTH_LONG).show();
            return;
        }
        // Parsed into the content URI that the receiving app gets through EXTRA_STREAM.
        Uri uri = Uri.parse(path);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(intent);
    }

    // Method to set wallpaper
    public void setWallpaper() {
        // Builds the drawing cache so that getDrawingCache below hands the layout's current image
        // to setBitmap.
        collageLayout.buildDrawingCache();
        try {
            // An IOException here shows a toast and returns, skipping the success toast and the
            // ad.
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
                // The up arrow starts FrameActivity in a new task but leaves this editor running.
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
        // The emulator and one listed device id get test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("C1C029CB383C532B577470AAED878145")
                .build();
        mAdView.loadAd(adRequest);
    }

    // Method to load interstitial ad
    public void loadInterstitialAd() {
        // Creates a new InterstitialAd on every call; its listener shows the ad once loading
        // completes.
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

            // Reads ControlsHelper.controlView, which must be non-null, and toggles through
            // ControlsHelper. This listener is attached only once a sticker has been added.
            if (ControlsHelper.controlView.getVisibility() == View.VISIBLE) {
                ControlsHelper.setControlItemsHidden(true);

            } else {
                ControlsHelper.setControlItemsHidden(false);
            }
        }
    }

    /**
     * The save dialog's Yes button.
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
            // Opens FrameActivity and finishes this editor, so the current collage is lost.
            startActivity(new Intent(getApplicationContext(), FrameActivity.class));
            // Zero transitions right after startActivity turn off the animation for this switch.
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
     * Closes the new-frame dialog and still requests an interstitial.
     */
    class CancelAndReloadAdClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            loadInterstitialAd();
        }
    }

    /**
     * Each tap adds a new FrameImageView for the tapped frame; it sits above earlier children
     * because a FrameLayout draws later children on top.
     */
    class FrameSelectListener implements RecyclerTouchListener.ItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            try {
                // Hides the previous sticker's controls first; an exception is printed and the
                // sticker is still added.
                ControlsHelper.setControlItemsHidden(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Pre-incremented, so the first sticker's id is 1.
            stickerCount++;
            stickerView = new FrameImageView(getApplicationContext());
            stickerView.setId(stickerCount);
            // position is used directly as the index into frameIds, which matches the adapter's
            // data order.
            stickerView.setImageResource(FrameResources.frameIds[position]);

            collageLayout.addView(stickerView);
            stickerView.setOnTouchListener(new ImageTouchListener());
            // Replaced with an equivalent toggle listener on every pick.
            collageLayout.setOnClickListener(new ControlsToggleClickListener());
        }
    }

    // Inner Class: shows the interstitial once it is loaded
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            // Checks the current field, which a newer loadInterstitialAd call may already have
            // replaced with an instance that has not loaded yet; then nothing is shown.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
