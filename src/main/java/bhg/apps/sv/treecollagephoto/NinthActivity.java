/*
 * Lays out four photos, each cut to a 300x300 bitmap, inside photoContainer and lets the user
 * stack frame overlays on top from a horizontal list built from FrameResources.frameIds. The photo
 * paths arrive as the extras data1 to data4; each ImageView and each added overlay gets its own
 * ImageTouchListener. Tapping a list item adds a FrameImageView, and tapping the container then
 * flips the controls through ControlsHelper. Save, share and wallpaper each turn photoContainer
 * into a bitmap and hand it to a file, to MediaStore or to WallpaperManager, and several actions
 * end by requesting an interstitial that shows as soon as it loads.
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
import unnamed.RecyclerTouchListener.ItemClickListener;
import unnamed.FrameAdapter;
import unnamed.FrameImageView;
import unnamed.ControlsHelper;
import unnamed.ImageTouchListener;

public class NinthActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * All four extras must be present: new File(null) throws a NullPointerException in onCreate.
     */
    String imagePath1, imagePath2, imagePath3, imagePath4;

    Bitmap thumbnail1, thumbnail2, thumbnail3, thumbnail4;

    ImageView imageView1, imageView2, imageView3, imageView4;

    FrameLayout photoContainer;

    File imageFile1, imageFile2, imageFile3, imageFile4;

    private RecyclerView frameList;

    /**
     * Incremented before each use, so the first overlay gets view id 1, the next 2, and so on.
     */
    int stickerCount = 0;

    ImageButton newFrameButton, saveButton, shareButton, toggleListButton, wallpaperButton;

    private Toolbar toolbar;

    InterstitialAd interstitialAd;

    FrameImageView stickerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, as feature requests must; FLAG_FULLSCREEN
        // hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ninth);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar takes the action bar's place; the null check guards the up-button setup.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent in = getIntent();

        imagePath1 = in.getStringExtra("data1");
        imagePath2 = in.getStringExtra("data2");
        imagePath3 = in.getStringExtra("data3");
        imagePath4 = in.getStringExtra("data4");

        loadBannerAd();

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);

        photoContainer = (FrameLayout) findViewById(R.id.photoContainer);

        frameList = (RecyclerView) findViewById(R.id.thumbnailList);
        newFrameButton = (ImageButton) findViewById(R.id.button01);
        toggleListButton = (ImageButton) findViewById(R.id.button02);
        saveButton = (ImageButton) findViewById(R.id.button03);
        shareButton = (ImageButton) findViewById(R.id.button04);
        wallpaperButton = (ImageButton) findViewById(R.id.button05);

        newFrameButton.setOnClickListener(this);
        toggleListButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        imageFile1 = new File(imagePath1);
        // One Options object is shared by all four decodes. GalleryAdapter.decode sets its sample
        // size for each photo, so a 4000x3000 photo is decoded at 500x375, not whole, before it is
        // cut down.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        Bitmap bitmap1 = GalleryAdapter.decode(imageFile1.getAbsolutePath(), bounds, 300);
        // extractThumbnail scales so the shorter side fits, then crops the center: a 500x375
        // bitmap is scaled to 400x300 and cropped to 300x300.
        thumbnail1 = ThumbnailUtils.extractThumbnail(bitmap1, 300, 300);
        imageView1.setImageBitmap(thumbnail1);

        imageFile2 = new File(imagePath2);
        Bitmap bitmap2 = GalleryAdapter.decode(imageFile2.getAbsolutePath(), bounds, 300);
        thumbnail2 = ThumbnailUtils.extractThumbnail(bitmap2, 300, 300);
        imageView2.setImageBitmap(thumbnail2);

        imageFile3 = new File(imagePath3);
        Bitmap bitmap3 = GalleryAdapter.decode(imageFile3.getAbsolutePath(), bounds, 300);
        thumbnail3 = ThumbnailUtils.extractThumbnail(bitmap3, 300, 300);
        imageView3.setImageBitmap(thumbnail3);

        imageFile4 = new File(imagePath4);
        Bitmap bitmap4 = GalleryAdapter.decode(imageFile4.getAbsolutePath(), bounds, 300);
        thumbnail4 = ThumbnailUtils.extractThumbnail(bitmap4, 300, 300);
        imageView4.setImageBitmap(thumbnail4);


        ImageTouchListener imgTouch1 = new ImageTouchListener();
        ImageTouchListener imgTouch2 = new ImageTouchListener();
        ImageTouchListener imgTouch3 = new ImageTouchListener();
        ImageTouchListener imgTouch4 = new ImageTouchListener();

        imageView1.setOnTouchListener(imgTouch1);
        imageView2.setOnTouchListener(imgTouch2);
        imageView3.setOnTouchListener(imgTouch3);
        imageView4.setOnTouchListener(imgTouch4);

        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // One FrameItem per id in frameIds order, so list position i matches frameIds[i], which
        // FrameSelectListener relies on.
        ArrayList<FrameItem> galleryList = new ArrayList<FrameItem>();

        for (int i : FrameResources.frameIds) {

            FrameItem frameItem = new FrameItem(i);
            galleryList.add(frameItem);

        }

        FrameAdapter frameAdapter = new FrameAdapter(NinthActivity.this, galleryList);
        frameList.setAdapter(frameAdapter);

        frameAdapter.notifyDataSetChanged();

        // Taps on list items reach FrameSelectListener with the adapter position.
        frameList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new FrameSelectListener()));

    }

    /**
     * Dispatches the five toolbar buttons by view id. button02 only makes the frame list visible,
     * since nothing in this class hides it again, and then requests an interstitial.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.button01:

                showNewFrameDialog();

                break;

            case R.id.button02:

                frameList.setVisibility(View.VISIBLE);

                loadInterstitialAd();

                break;

            case R.id.button03:

                showSaveDialog();

                break;

            case R.id.button04:

                shareImage();

                break;

            case R.id.button05:

                setWallpaper();

                break;

            default:

                break;

        }

    }


    /**
     * setCancelable(false) stops Back or outside touches from closing the dialog, so the user must
     * pick Yes, which saves, or No.
     */
    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new SaveYesListener())
                .setNegativeButton("No", new SaveNoListener());
        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();
    }

    /**
     * Also not cancelable; Yes leaves for FrameActivity and No stays and requests an interstitial.
     */
    public void showNewFrameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new NewFrameYesListener())
                .setNegativeButton("No", new NewFrameNoListener());
        AlertDialog alert = builder.create();
        alert.setTitle("New Frame");
        alert.show();
    }

    /**
     * Hides the controls, renders photoContainer at its current size into an ARGB_8888 bitmap,
     * writes it as PNG under the external storage folder named by FirstActivity.folderName, then
     * broadcasts a media scan for the new file.
     */
    public void saveImage() {

        try {

            // Hiding the controls before drawing keeps them out of the saved picture; any
            // exception is printed and the capture goes on.
            ControlsHelper.setControlItemsHidden(true);

        } catch (Exception e) {

            e.printStackTrace();
        }
        View view = findViewById(R.id.photoContainer);

        // The bitmap matches the view's laid-out size; a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);

        // The current time in milliseconds becomes the file name, so saves made in different
        // milliseconds never overwrite each other.
        long mTime = System.currentTimeMillis();

        try {
            // The folder and file names include literal single quotes, giving <external
            // storage>/'<folderName>'/'<time>'.png; mkdir creates only that last folder and its
            // result is not checked.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + "'" + FirstActivity.folderName + "'" + "/");
            if (file.exists()) {
                Log.d("files", "folder already created");
            } else {
                file.mkdir();
            }


            FileOutputStream fOut = new FileOutputStream(new File(Environment.getExternalStorageDirectory()
                    + "/" + "'" + FirstActivity.folderName + "'" + "/" + "'" + mTime + "'" + ".png"));
            // For PNG the quality value 100 is ignored, since the format is lossless.
            returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.close();

            // Rebuilds the same path as the stream above; the two strings must stay identical or
            // the scan points at a different file.
            File imageFile = new File(Environment.getExternalStorageDirectory()
                    + "/" + "'" + FirstActivity.folderName + "'" + "/" + "'" + mTime + "'" + ".png");
            // The scan broadcast lets the media store index the new file so gallery apps can list
            // it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imageFile);
            mediaScanIntent.setData(contentUri);

            Toast.makeText(this.getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();

            loadInterstitialAd();

            this.sendBroadcast(mediaScanIntent);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Renders photoContainer, inserts it into MediaStore titled "title", and shares the returned
     * content URI; insertImage returns null on failure, which ends the method with a toast.
     */
    private void shareImage() {

        View v1 = findViewById(R.id.photoContainer);
        Bitmap bitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v1.draw(canvas);

        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (pathofBmp == null) {
            Toast.makeText(this, "Share failed", Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = Uri.parse(pathofBmp);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }

    /**
     * buildDrawingCache must run before getDrawingCache so the container's current drawing is
     * available; the catch returns, so the success toast and interstitial only follow a setBitmap
     * that did not throw.
     */
    public void setWallpaper() {

        photoContainer.buildDrawingCache();

        try {
            WallpaperManager.getInstance(this).setBitmap(photoContainer.getDrawingCache());
        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(this, "Wallpaper failed", Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();

        loadInterstitialAd();

    }

    class SaveYesListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            saveImage();

        }
    }

    class SaveNoListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            dialog.cancel();

        }
    }

    /**
     * Opens FrameActivity with no transition and finishes this screen, so the current layout and
     * overlays are discarded.
     */
    class NewFrameYesListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {

            Intent i = new Intent(getApplicationContext(), FrameActivity.class);

            startActivity(i);

            overridePendingTransition(0, 0);

            finish();

        }
    }


    /**
     * Closes the dialog and requests an interstitial.
     */
    class NewFrameNoListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            dialog.cancel();

            loadInterstitialAd();

        }
    }

    /**
     * Each tap adds another overlay on top of the earlier ones, so frames stack; stickerView keeps
     * only the newest one.
     */
    class FrameSelectListener implements ItemClickListener {
        @Override
        public void onItemClick(View view, int position) {

            try {

                // Controls are hidden before the new overlay is added; any failure is printed and
                // the overlay is still added.
                ControlsHelper.setControlItemsHidden(true);

            } catch (Exception e) {
                e.printStackTrace();
            }


            stickerCount = stickerCount + 1;

            stickerView = new FrameImageView(getApplicationContext());

            stickerView.setId(stickerCount);

            // position indexes frameIds directly because the list was built in that same order.
            stickerView.setImageResource(FrameResources.frameIds[position]);

            // Added last, so it draws above the four photos and any earlier overlays.
            photoContainer.addView(stickerView);

            ImageTouchListener stickerTouch = new ImageTouchListener();

            stickerView.setOnTouchListener(stickerTouch);

            // Reassigned on every selection, replacing the earlier listener with an equal one;
            // before the first selection, tapping the container does nothing.
            photoContainer.setOnClickListener(new ToggleControlsListener());


        }

        class ToggleControlsListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {

                // Visibility is read from ControlsHelper.controlView but changed through
                // ControlsHelper.setControlItemsHidden.
                if (ControlsHelper.controlView.getVisibility() == View.VISIBLE) {

                    ControlsHelper.setControlItemsHidden(true);

                } else {

                    ControlsHelper.setControlItemsHidden(false);

                }

            }
        }
    }


    /**
     * Up starts FrameActivity with NEW_TASK and CLEAR_WHEN_TASK_RESET without finishing this
     * screen, and returns true to consume the event; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            Intent homeIntent = new Intent(NinthActivity.this, FrameActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Marks both the emulator and the listed device hash as test devices, so those receive test
     * ads.
     */
    public void loadBannerAd() {
        AdView bannerAd = (AdView) findViewById(R.id.bestappsAds);
        //Create Ad Request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("C1C029CB383C532B577470AAED878145").build();

        //Load Ad into Banner View.
        bannerAd.loadAd(adRequest);

    }

    /**
     * Each call builds a new instance into interstitialAd, the field NinthInterstitialListener
     * reads when loading completes.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C1C029CB383C532B577470AAED878145")
                .build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new NinthInterstitialListener());
    }

    /**
     * Shows the interstitial the moment it loads; isLoaded guards the show call.
     */
    class NinthInterstitialListener extends AdListener {
        @Override
        public void onAdLoaded() {

            if (interstitialAd.isLoaded()) {

                interstitialAd.show();

            }

        }

    }


}
