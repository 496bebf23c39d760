/*
 * Builds a seven-photo collage screen. onCreate reads seven file paths from the intent extras
 * data1 to data7, decodes each into a 300 by 300 thumbnail in its own view with an
 * ImageTouchListener, and fills a horizontal strip with one item per entry of
 * FrameResources.frameIds. Tapping a strip item adds that drawable as a new FrameImageView on top
 * of the collage layout. The toolbar buttons save the collage layout as a PNG in the album folder,
 * share it through MediaStore, set it as wallpaper, or leave for FrameActivity after a
 * confirmation dialog. Several of these paths end by requesting an interstitial ad, which shows
 * itself once loaded; a banner ad is requested at start.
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
import java.util.List;

import android.support.v7.app.AppCompatActivity;
import unnamed.ControlsHelper;
import unnamed.FrameAdapter;
import unnamed.FrameImageView;
import unnamed.FrameItem;
import unnamed.FrameResources;
import unnamed.GalleryAdapter;
import unnamed.ImageTouchListener;
import unnamed.RecyclerTouchListener;

public class EighthActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One view per photo slot, filled in order from extras data1 to data7.
     */
    ImageView thumbView1, thumbView2, thumbView3, thumbView4, thumbView5,
            thumbView6, thumbView7;
    Bitmap thumbBitmap1, thumbBitmap2, thumbBitmap3, thumbBitmap4,
            thumbBitmap5, thumbBitmap6, thumbBitmap7;
    /**
     * Holds only the most recently added sticker; each strip tap replaces the reference, while
     * earlier stickers stay as children of collageLayout.
     */
    FrameImageView activeSticker;

    FrameLayout collageLayout;
    ImageButton newFrameButton, stickerButton, saveButton, shareButton,
            wallpaperButton;
    File photoFile1, photoFile2, photoFile3, photoFile4, photoFile5,
            photoFile6, photoFile7;

    private Toolbar toolbar;
    String photoPath1, photoPath2, photoPath3, photoPath4, photoPath5,
            photoPath6, photoPath7;

    InterstitialAd interstitialAd;
    private RecyclerView recyclerView;

    /**
     * Incremented before each sticker is created and then used as its view id, so the first
     * sticker gets id 1, the second id 2, and so on.
     */
    int stickerCount = 0;

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);

        // requestWindowFeature has to run before setContentView or the platform throws; the
        // full-screen flag also hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_eighth);

        Intent photoIntent = getIntent();
        // All seven extras must be present: each path is passed to new File below, and File's
        // constructor throws NullPointerException on a null path.
        photoPath1 = photoIntent.getStringExtra("data1");
        photoPath2 = photoIntent.getStringExtra("data2");
        photoPath3 = photoIntent.getStringExtra("data3");
        photoPath4 = photoIntent.getStringExtra("data4");
        photoPath5 = photoIntent.getStringExtra("data5");
        photoPath6 = photoIntent.getStringExtra("data6");
        photoPath7 = photoIntent.getStringExtra("data7");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Called after setContentView because loadBannerAd looks up the collageAd view in this
        // layout.
        loadBannerAd();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        thumbView1 = (ImageView) findViewById(R.id.thumbView1);
        thumbView2 = (ImageView) findViewById(R.id.thumbView2);
        thumbView3 = (ImageView) findViewById(R.id.thumbView3);
        thumbView4 = (ImageView) findViewById(R.id.thumbView4);
        thumbView5 = (ImageView) findViewById(R.id.thumbView5);
        thumbView6 = (ImageView) findViewById(R.id.thumbView6);
        thumbView7 = (ImageView) findViewById(R.id.thumbView7);

        collageLayout = (FrameLayout) findViewById(R.id.photolayout);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        newFrameButton = (ImageButton) findViewById(R.id.newFrame);
        stickerButton = (ImageButton) findViewById(R.id.addStickerButton);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        shareButton = (ImageButton) findViewById(R.id.shareButton);
        wallpaperButton = (ImageButton) findViewById(R.id.setWallpaperButton);

        newFrameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        photoFile1 = new File(photoPath1);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // GalleryAdapter.decode sets each photo's own sample size, halving it while both sides stay
        // at least 300, so no photo is decoded whole. extractThumbnail then center-crops the result
        // to 300 by 300.
        final Bitmap source1 = GalleryAdapter.decode(
                photoFile1.getAbsolutePath(), options, 300);
        thumbBitmap1 = ThumbnailUtils.extractThumbnail(source1, 300, 300);
        thumbView1.setImageBitmap(thumbBitmap1);

        photoFile2 = new File(photoPath2);
        final Bitmap source2 = GalleryAdapter.decode(
                photoFile2.getAbsolutePath(), options, 300);
        thumbBitmap2 = ThumbnailUtils.extractThumbnail(source2, 300, 300);
        thumbView2.setImageBitmap(thumbBitmap2);

        photoFile3 = new File(photoPath3);
        final Bitmap source3 = GalleryAdapter.decode(
                photoFile3.getAbsolutePath(), options, 300);
        thumbBitmap3 = ThumbnailUtils.extractThumbnail(source3, 300, 300);
        thumbView3.setImageBitmap(thumbBitmap3);

        photoFile4 = new File(photoPath4);
        final Bitmap source4 = GalleryAdapter.decode(
                photoFile4.getAbsolutePath(), options, 300);
        thumbBitmap4 = ThumbnailUtils.extractThumbnail(source4, 300, 300);
        thumbView4.setImageBitmap(thumbBitmap4);

        photoFile5 = new File(photoPath5);
        final Bitmap source5 = GalleryAdapter.decode(
                photoFile5.getAbsolutePath(), options, 300);
        thumbBitmap5 = ThumbnailUtils.extractThumbnail(source5, 300, 300);
        thumbView5.setImageBitmap(thumbBitmap5);

        photoFile6 = new File(photoPath6);
        final Bitmap source6 = GalleryAdapter.decode(
                photoFile6.getAbsolutePath(), options, 300);
        thumbBitmap6 = ThumbnailUtils.extractThumbnail(source6, 300, 300);
        thumbView6.setImageBitmap(thumbBitmap6);

        photoFile7 = new File(photoPath7);
        final Bitmap source7 = GalleryAdapter.decode(
                photoFile7.getAbsolutePath(), options, 300);
        thumbBitmap7 = ThumbnailUtils.extractThumbnail(source7, 300, 300);
        thumbView7.setImageBitmap(thumbBitmap7);

        // Each thumbnail gets its own listener instance rather than sharing one.
        thumbView1.setOnTouchListener(new ImageTouchListener());
        thumbView2.setOnTouchListener(new ImageTouchListener());
        thumbView3.setOnTouchListener(new ImageTouchListener());
        thumbView4.setOnTouchListener(new ImageTouchListener());
        thumbView5.setOnTouchListener(new ImageTouchListener());
        thumbView6.setOnTouchListener(new ImageTouchListener());
        thumbView7.setOnTouchListener(new ImageTouchListener());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        final List<FrameItem> stickers = new ArrayList<FrameItem>();

        // One FrameItem per resource id, in frameIds order; StickerAddListener depends on this
        // order to map a tapped position back to its drawable.
        for (final int sticker : FrameResources.frameIds) {
            stickers.add(new FrameItem(sticker));
        }

        final FrameAdapter stickersAdapter = new FrameAdapter(this, stickers);
        recyclerView.setAdapter(stickersAdapter);

        stickersAdapter.notifyDataSetChanged();

        // Taps in the strip are routed through RecyclerTouchListener to
        // StickerAddListener.onItemClick with the tapped adapter position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                new StickerAddListener()));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the five buttons registered in onCreate each map to
        // one action, and any other id falls through to the empty default.
        switch (view.getId()) {
            case R.id.newFrame:
                showNewFrameDialog();
                break;
            case R.id.addStickerButton:

                // Opening the sticker strip also requests an interstitial ad.
                recyclerView.setVisibility(View.VISIBLE);
                loadInterstitialAd();

                break;
            case R.id.saveButton:
                showSaveDialog();
                break;
            case R.id.shareButton:
                shareImage();
                break;
            case R.id.setWallpaperButton:
                setWallpaper();
                break;
            default:
                break;
        }
    }

    /**
     * setCancelable(false) means back presses and outside taps do not close the dialog; only Yes,
     * which saves, or No, which cancels and requests an ad, dismiss it.
     */
    public void showSaveDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Do you want to save this image ?").setCancelable(false)
                .setPositiveButton("Yes", new SaveImageListener())
                .setNegativeButton("No", new CancelSaveListener());
        AlertDialog alert11 = builder1.create();
        alert11.setTitle("Save");
        alert11.show();
    }

    public void showNewFrameDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("You want to get new frame ?").setCancelable(false)
                .setPositiveButton("Yes", new NewFrameListener())
                .setNegativeButton("No", new CancelNewFrameListener());
        AlertDialog alert11 = builder1.create();
        alert11.setTitle("New Frame");
        alert11.show();
    }

    class SaveImageListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {

            saveImage();
        }
    }

    /**
     * Starts FrameActivity with no transition animation and finishes this screen, so the current
     * collage and its stickers are discarded.
     */
    class NewFrameListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            Intent intent = new Intent(getApplicationContext(),
                    FrameActivity.class);
            EighthActivity.this
                    .startActivity(intent);
            EighthActivity.this.overridePendingTransition(0, 0);

            EighthActivity.this.finish();
        }
    }

    class CancelSaveListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            loadInterstitialAd();
        }
    }

    class CancelNewFrameListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            loadInterstitialAd();
        }
    }

    /**
     * Hides the overlay controls, draws the photolayout view into an ARGB_8888 bitmap of its own
     * size, writes it as a PNG into the quoted album folder, then broadcasts a media-scanner
     * request for the new file.
     */
    public void saveImage() {

        try {
            // Controls are hidden before drawing so they do not appear in the saved image; a
            // failure here is only logged and the save continues.
            ControlsHelper.setControlItemsHidden(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final View contentView = EighthActivity.this
                .findViewById(R.id.photolayout);
        // createBitmap throws IllegalArgumentException when width or height is zero, as they are
        // before the layout has been measured.
        final Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(),
                contentView.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        contentView.draw(canvas);

        // The timestamp gives each save its own file name to the millisecond; a save at time 12345
        // ms writes '12345'.png inside the quoted album folder.
        final long now = System.currentTimeMillis();

        try {
            final File albumDir = new File(
                    Environment.getExternalStorageDirectory() + "/'"
                            + FirstActivity.folderName + "'/");

            if (albumDir.exists()) {
                Log.d("files", "folder already created");
            } else {
                // mkdir creates only the last path level and its result is not checked; if the
                // folder still does not exist, the FileOutputStream below throws
                // FileNotFoundException, which the catch reports as "Save failed".
                albumDir.mkdir();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(new File(
                    Environment.getExternalStorageDirectory() + "/'"
                            + FirstActivity.folderName + "'/'" + now + "'.png"));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();

            // Rebuilds the exact path written above so the scan request points at the new file.
            final File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/'"
                    + now + "'.png");
            // The media scanner broadcast asks the system to index the file so gallery apps can
            // list it.
            final Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));

            Toast.makeText(getApplicationContext(), "Save Successfully",
                    Toast.LENGTH_LONG).show();
            loadInterstitialAd();

            sendBroadcast(intent);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Captures photolayout the same way saveImage does but without hiding the controls first,
     * inserts the bitmap into MediaStore, and sends the returned content URI through an
     * ACTION_SEND chooser.
     */
    private void shareImage() {
        final View contentView = EighthActivity.this
                .findViewById(R.id.photolayout);
        final Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(),
                contentView.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        contentView.draw(canvas);

        // insertImage returns the new item's content URI as a string, or null when the insert
        // fails, which the check below turns into a "Share failed" toast.
        final String path = MediaStore.Images.Media.insertImage(
                EighthActivity.this.getContentResolver(), bitmap, "title", null);
        if (path == null) {
            Toast.makeText(this, "Share failed", Toast.LENGTH_LONG).show();
            return;
        }
        final Uri imageUri = Uri.parse(path);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }

    public void setWallpaper() {
        // The wallpaper comes from the view's drawing cache rather than a fresh canvas. The
        // success toast and ad load below run only when setBitmap succeeds.
        collageLayout.buildDrawingCache();
        try {
            WallpaperManager.getInstance(this).setBitmap(
                    collageLayout.getDrawingCache());
        } catch (final IOException e1) {
            e1.printStackTrace();
            Toast.makeText(this, "Wallpaper failed", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG)
                .show();
        loadInterstitialAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home starts FrameActivity but, unlike NewFrameListener, does not finish this activity;
        // returning true marks the item as handled, and other items go to the superclass.
        boolean returnValue;
        switch (item.getItemId()) {

            case android.R.id.home:
                final Intent intent2 = new Intent(this, FrameActivity.class);
                intent2.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent2);
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * Turns a tap on a strip item into a new sticker view stacked on the collage.
     */
    class StickerAddListener implements RecyclerTouchListener.ItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            try {
                // Controls are hidden before the new sticker is added; an exception here is logged
                // and does not stop the sticker from being added.
                ControlsHelper.setControlItemsHidden(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            stickerCount++;
            activeSticker = new FrameImageView(getApplicationContext());
            activeSticker.setId(stickerCount);
            // position indexes frameIds directly. This only lines up because the adapter's list
            // was built from the same array in the same order.
            activeSticker.setImageResource(FrameResources.frameIds[position]);

            // FrameLayout draws children in the order they were added, so each new sticker appears
            // above the photos and above every earlier sticker.
            collageLayout.addView(activeSticker);
            activeSticker.setOnTouchListener(new ImageTouchListener());

            // Every sticker tap installs a fresh toggle listener on collageLayout, replacing the
            // previous one; after the first sticker, tapping the layout shows or hides the
            // ControlsHelper items.
            collageLayout.setOnClickListener(new ToggleControlsListener());
        }

        class ToggleControlsListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // Reads the shared ControlsHelper.controlView to decide the direction: visible
                // controls get hidden, anything else makes them visible.
                if (ControlsHelper.controlView.getVisibility() == View.VISIBLE) {
                    ControlsHelper.setControlItemsHidden(true);
                } else {
                    ControlsHelper.setControlItemsHidden(false);
                }
            }
        }
    }

    /**
     * Loads a banner into the collageAd view; requests from the emulator or from the listed device
     * id are marked as test requests.
     */
    public void loadBannerAd() {
        AdView adView = (AdView) findViewById(R.id.collageAd);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("C1FA0B8DEC4247ED258C91A2DDF9EA58")
                .build();

        adView.loadAd(adRequest);
    }

    public void loadInterstitialAd() {
        // Every call builds a new interstitial and replaces the previous reference.
        // InterstitialHandler reads whichever one is current when an ad loads.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C1FA0B8DEC4247ED258C91A2DDF9EA58")
                .build();

        // The listener is attached after loadAd is called, so it handles the load result for this
        // new interstitial.
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new InterstitialHandler());
    }

    /**
     * Listens for ad load events and shows the interstitial as soon as one is ready.
     */
    class InterstitialHandler extends AdListener {
        @Override
        public void onAdLoaded() {
            // Once an ad loads, the current interstitial is shown if it reports loaded.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
