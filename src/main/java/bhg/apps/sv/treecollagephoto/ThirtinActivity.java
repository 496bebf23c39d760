/*
 * Shows six photos as thumbnails inside one panel and lets the user lay frame images over them.
 * The photo paths arrive as intent extras "data1" to "data6", and each preview gets its own
 * ImageTouchListener. A horizontal list built from FrameResources.frameIds passes taps to
 * FrameItemClickListener, which adds a new FrameImageView on top of the panel for each pick. Save,
 * share and wallpaper all render that same panel: save writes a PNG to external storage, share
 * inserts it into MediaStore and sends it, and wallpaper uses the panel's drawing cache. Several
 * actions end by loading an interstitial ad, which is shown as soon as it loads.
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

public class ThirtinActivity extends AppCompatActivity implements View.OnClickListener
{

    private Toolbar toolbar;
    /**
     * Paths of the six photos, read from extras "data1" to "data6". Every one must be present,
     * because onCreate passes each to new File, which throws NullPointerException on a null path.
     */
    String photoPath1, photoPath2,photoPath3,photoPath4,photoPath5,photoPath6;

    File photoFile1,photoFile2,photoFile3, photoFile4, photoFile5,photoFile6;
    /**
     * Center-cropped 300 by 300 copies of the photos, each set into the preview view with the same
     * number.
     */
    Bitmap thumbnail1,thumbnail2,thumbnail3,thumbnail4,thumbnail5,thumbnail6;
    ImageView previewImage1,previewImage2,previewImage3,previewImage4,previewImage5,previewImage6;

    FrameLayout photoContainer;
    private RecyclerView frameList;
    ImageButton newFrameButton, showFramesButton, saveButton, shareButton, wallpaperButton;
    InterstitialAd interstitialAd;

    /**
     * Counts the frames added so far. Each new FrameImageView takes the incremented value as its
     * view id, so the first frame gets id 1, the second gets id 2, and so on.
     */
    int frameCount = 0;
    /**
     * Holds the frame view added most recently; each pick from the frame list replaces it.
     */
    FrameImageView currentFrameView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because Android rejects
        // requestWindowFeature once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_thirtin);


        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // When the toolbar gives an action bar, the home arrow is turned on; its taps reach
        // onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        Intent intent = getIntent();
        photoPath1 = intent.getStringExtra("data1");
        photoPath2 = intent.getStringExtra("data2");
        photoPath3 = intent.getStringExtra("data3");
        photoPath4 = intent.getStringExtra("data4");
        photoPath5 = intent.getStringExtra("data5");
        photoPath6 = intent.getStringExtra("data6");

        loadAd();

        previewImage1 = (ImageView) findViewById(R.id.image_pre_1);
        previewImage2 = (ImageView) findViewById(R.id.image_pre_2);
        previewImage3 = (ImageView) findViewById(R.id.image_pre_3);
        previewImage4 = (ImageView) findViewById(R.id.image_pre_4);
        previewImage5 = (ImageView) findViewById(R.id.image_pre_5);
        previewImage6 = (ImageView) findViewById(R.id.image_pre_6);

        photoContainer = (FrameLayout) findViewById(R.id.photopanel);

        frameList = (RecyclerView) findViewById(R.id.framelist);
        newFrameButton = (ImageButton) findViewById(R.id.new_frame_button);
        showFramesButton = (ImageButton) findViewById(R.id.show_frames_button);
        saveButton = (ImageButton) findViewById(R.id.save_button);
        shareButton = (ImageButton) findViewById(R.id.share_button);
        wallpaperButton = (ImageButton) findViewById(R.id.wallpaper_button);

        newFrameButton.setOnClickListener(this);
        showFramesButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        photoFile1 = new File(photoPath1);
        BitmapFactory.Options options=new BitmapFactory.Options();
        // GalleryAdapter.decode sets the sample size for each photo, so none is decoded whole. The
        // same options object is reused for all six decodes.
        Bitmap source = GalleryAdapter.decode(photoFile1.getAbsolutePath(),options, 300);
        // extractThumbnail scales the sampled bitmap until its shorter side fits, then crops the
        // center to exactly 300 by 300. For example, a 600 by 400 source becomes 450 by 300, and
        // 75 pixels are then dropped from each side.
        thumbnail1 = ThumbnailUtils.extractThumbnail(source, 300, 300);
        previewImage1.setImageBitmap(thumbnail1);

        photoFile2 = new File(photoPath2);
        source = GalleryAdapter.decode(photoFile2.getAbsolutePath(),options, 300);
        thumbnail2 = ThumbnailUtils.extractThumbnail(source, 300, 300);
        previewImage2.setImageBitmap(thumbnail2);

        photoFile3 = new File(photoPath3);
        source = GalleryAdapter.decode(photoFile3.getAbsolutePath(),options, 300);
        thumbnail3 = ThumbnailUtils.extractThumbnail(source, 300, 300);
        previewImage3.setImageBitmap(thumbnail3);

        photoFile4 = new File(photoPath4);
        source = GalleryAdapter.decode(photoFile4.getAbsolutePath(),options, 300);
        thumbnail4 = ThumbnailUtils.extractThumbnail(source, 300, 300);
        previewImage4.setImageBitmap(thumbnail4);

        photoFile5 = new File(photoPath5);
        source = GalleryAdapter.decode(photoFile5.getAbsolutePath(),options, 300);
        thumbnail5 = ThumbnailUtils.extractThumbnail(source, 300, 300);
        previewImage5.setImageBitmap(thumbnail5);

        photoFile6 = new File(photoPath6);
        source = GalleryAdapter.decode(photoFile6.getAbsolutePath(),options, 300);
        thumbnail6 = ThumbnailUtils.extractThumbnail(source, 300, 300);
        previewImage6.setImageBitmap(thumbnail6);

        // Each preview gets its own ImageTouchListener instance, so no listener object is shared
        // between views.
        previewImage1.setOnTouchListener(new ImageTouchListener());
        previewImage2.setOnTouchListener(new ImageTouchListener());
        previewImage3.setOnTouchListener(new ImageTouchListener());
        previewImage4.setOnTouchListener(new ImageTouchListener());
        previewImage5.setOnTouchListener(new ImageTouchListener());
        previewImage6.setOnTouchListener(new ImageTouchListener());


        //Setup frame list
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(layoutManager);
        List<FrameItem> items = new ArrayList<>();
        // Builds one FrameItem for each entry of FrameResources.frameIds, in array order. A list
        // position therefore equals the index that FrameItemClickListener later reads from the
        // same array.
        for(int frame: FrameResources.frameIds)
        {
            FrameItem item = new FrameItem(frame);
            items.add(item);
        }
        FrameAdapter frameAdapter = new FrameAdapter(this, items);
        frameList.setAdapter(frameAdapter);
        frameAdapter.notifyDataSetChanged();
        // Taps on list rows reach FrameItemClickListener together with the tapped position.
        frameList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new FrameItemClickListener()));
    }

    @Override
    public void onClick(View view)
    {
        // A view id not matched by any case falls through, and nothing happens.
        switch (view.getId())
        {
            case R.id.new_frame_button:
                showNewFrameDialog();
                break;
            case R.id.show_frames_button:
                // Showing the frame list also starts an interstitial load; the ad appears only
                // once InterstitialAdListener sees it loaded.
                frameList.setVisibility(View.VISIBLE);
                loadInterstitialAd();
                break;
            case R.id.save_button:
                showSaveDialog();
                break;
            case R.id.share_button:
                shareImage();
                break;
            case R.id.wallpaper_button:
                setWallpaper();
                break;
        }
    }


    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With setCancelable(false), neither back nor a tap outside closes the dialog. Only Yes,
        // which runs saveImage, or No, which cancels, ends it.
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new SaveConfirmListener())
                .setNegativeButton("No", new SaveCancelListener());
        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();
    }

    public void showNewFrameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Also not cancelable. Yes leaves for FrameActivity, and No closes the dialog and still
        // loads an interstitial.
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new NewFrameConfirmListener())
                .setNegativeButton("No", new NewFrameCancelListener());
        AlertDialog alert = builder.create();
        alert.setTitle("New Frame");
        alert.show();
    }


    public void saveImage() {
        try {
            // The controls are hidden before the panel is drawn. Any exception from that call is
            // only logged, so the save goes on.
            ControlsHelper.setControlItemsHidden(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View v1 = findViewById(R.id.photopanel);
        // The bitmap takes the panel's current size, so the panel must already be laid out; a
        // width or height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap myBitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(myBitmap);
        v1.draw(canvas);
        // The current time in milliseconds names the file. A value of 123456 gives '123456'.png
        // inside the quoted folder, and the same path string is built again below for the scan.
        long name = System.currentTimeMillis();
        try {
            // The folder is FirstActivity.folderName wrapped in single quotes, under the external
            // storage root. mkdir creates only that last level. If the folder still does not
            // exist, opening the stream throws FileNotFoundException, a subclass of IOException,
            // and the catch below shows "Save failed".
            File mediaFile = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName+ "'/");

            if (mediaFile.exists()) {
                Log.d("files", "folder already created");
            } else {
                mediaFile.mkdir();
            }
            FileOutputStream outStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/" + '\''+name + '\'' + ".png"));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/" + '\'' + name + '\'' + ".png");
            // The broadcast asks the media scanner to index the new PNG so that gallery apps can
            // list it. The toast and the ad load come before the broadcast is sent.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(file));
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            loadInterstitialAd();
            sendBroadcast(scanIntent);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
        }
    }

    private void shareImage() {
        View v1 = findViewById(R.id.photopanel);
        Bitmap myBitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(myBitmap);
        v1.draw(canvas);
        // insertImage stores the bitmap in MediaStore and returns its content URI as a string, or
        // null if the insert fails; on null the share stops with a toast.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), myBitmap, "title", null);
        if (path == null) {
            Toast.makeText(this, "Share failed", Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = Uri.parse(path);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        startActivity(share);
    }

    public void setWallpaper() {
        // buildDrawingCache renders the panel into a cached bitmap, which getDrawingCache then
        // returns for setBitmap.
        photoContainer.buildDrawingCache();
        try {
            WallpaperManager.getInstance(this).setBitmap(photoContainer.getDrawingCache());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper failed", Toast.LENGTH_LONG).show();
            return;
        }
        // The success toast and the interstitial run only when setBitmap returns without an
        // IOException.
        Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        loadInterstitialAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the toolbar home arrow goes to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, FrameActivity.class);
        // Starts FrameActivity on top of this screen without finishing it, unlike the Yes path of
        // the New Frame dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(intent);
        return true;
    }


    /** Start Ad Methods **/

    public void loadAd() {
        ((AdView) findViewById(R.id.main_ad)).loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    public void loadInterstitialAd() {
        // Each call creates a new InterstitialAd and overwrites the field, so the listener always
        // works on the instance created last.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        interstitialAd.setAdListener(new InterstitialAdListener());
    }

    /** End Ad Methods **/



    /** Start Callback Class Definitions **/

    class SaveCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            // Cancelling only dismisses the dialog; nothing is saved.
            dialog.cancel();
        }
    }

    class SaveConfirmListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            saveImage();
        }
    }

    class NewFrameCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            // Declining a new frame still starts an interstitial load.
            loadInterstitialAd();
        }
    }

    class NewFrameConfirmListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            startActivity(new Intent(getApplicationContext(), FrameActivity.class));
            // Passing zero for both animations makes the switch to FrameActivity instant. finish
            // removes this screen, so back does not return to it.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    // for ad impression

    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded()
        {
            // onAdLoaded reads the field rather than the ad that fired the event. If
            // loadInterstitialAd has run again in the meantime, the newer instance is the one
            // checked and shown.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Adds the frame picked from the list on top of the photos.
     */

    class FrameItemClickListener implements RecyclerTouchListener.ItemClickListener
    {


        @Override
        public void onItemClick(View view, int position)
        {

            try {
                // The controls are hidden before each new frame is added; a failure here is only
                // logged.
                ControlsHelper.setControlItemsHidden(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //increment frame count and create the frame
            frameCount++;
            currentFrameView = new FrameImageView(getApplicationContext());
            currentFrameView.setId(frameCount);
            // position indexes the same frameIds array the list was built from, so the frame shown
            // in the list is the one placed.
            currentFrameView.setImageResource(FrameResources.frameIds[position]);

            // addView puts the frame last in the FrameLayout, so it draws above the photos and
            // above earlier frames.
            photoContainer.addView(currentFrameView);

            currentFrameView.setOnTouchListener(new ImageTouchListener());


            // Each pick replaces the panel's click listener with a new toggle, so only one is
            // active at a time.
            photoContainer.setOnClickListener(new FrameTouchToggleListener());

        }


        class FrameTouchToggleListener implements View.OnClickListener
        {
            @Override
            public void onClick(View view)
            {

                // A tap on the panel flips the controls: visible becomes hidden, and any other
                // state, invisible or gone, becomes shown.
                if (ControlsHelper.controlView.getVisibility() == View.VISIBLE) {
                    ControlsHelper.setControlItemsHidden(true);
                } else {
                    ControlsHelper.setControlItemsHidden(false);
                }
            }
        }
    }

     /** End Callback Class Definitions **/

}
