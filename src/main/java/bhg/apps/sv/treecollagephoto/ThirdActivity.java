/*
 * Shows five photos, passed as file paths in the launching Intent, as 300x300 thumbnails in a
 * FrameLayout and lets the user layer frame images on top from a horizontal list. onCreate reads
 * the extras, decodes the photos, fills the frame list and sends every button click to this
 * class's onClick. The save, share and wallpaper actions all draw the R.id.frame container into a
 * bitmap, so each captures the container as it looks at that moment. Added frames pile up in the
 * container, numbered through frameCounter, and loadInterstitialAd replaces interstitialAd on
 * every call.
 */
package bhg.apps.sv.treecollagephoto;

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
import unnamed.ControlsHelper;
import android.app.AlertDialog;
import unnamed.FrameAdapter;
import unnamed.FrameImageView;
import unnamed.FrameItem;
import unnamed.FrameResources;
import unnamed.GalleryAdapter;
import unnamed.ImageTouchListener;
import unnamed.RecyclerTouchListener;

/**
 * Collage screen for five photos, read from the extras "data1" to "data5". Dialogs use
 * AlertDialog, and toasts are short.
 */
public class ThirdActivity extends AppCompatActivity implements
		View.OnClickListener {
	ImageButton newFrameButton;
	ImageButton saveButton;
	ImageButton shareButton;
	ImageButton frameListButton;
	ImageButton wallpaperButton;
	ImageView thumbnailView1;
	ImageView thumbnailView2;
	ImageView thumbnailView3;
	ImageView thumbnailView4;
	ImageView thumbnailView5;
	
	File imageFile1;
	File imageFile2;
	File imageFile3;
	File imageFile4;
	File imageFile5;
	
	Bitmap thumbBitmap1;
	Bitmap thumbBitmap2;
	Bitmap thumbBitmap3;
	Bitmap thumbBitmap4;
	Bitmap thumbBitmap5;
	
	String imagePath1;
	String imagePath2;
	String imagePath3;
	String imagePath4;
	String imagePath5;
	private RecyclerView frameList;
	FrameLayout frameContainer;
	FrameImageView lastFrameView;
	InterstitialAd interstitialAd;
	private Toolbar toolbar; // Declaring the Toolbar Object

	/**
	 * Raised before each use as the new frame's view id, so ids run 1, 2, 3 and are never reset
	 * while this screen exists.
	 */
	int frameCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_third);

		toolbar = (Toolbar) findViewById(R.id.tool_bar); // Attaching the layout
                                                         // to the toolbar
		// object
		setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with
                                      // setSupportActionBar() call
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		// Extras data1 to data5 are all required: a missing one makes its path null, and new
		// File(null) below throws NullPointerException out of onCreate.
		Intent i = getIntent();
		// Receiving the Data
		imagePath1 = i.getStringExtra("data1");
		imagePath2 = i.getStringExtra("data2");
		imagePath3 = i.getStringExtra("data3");
		imagePath4 = i.getStringExtra("data4");
		imagePath5 = i.getStringExtra("data5");

		// load Banner add
		loadBannerAd();

		// initialize image views
		thumbnailView1 = (ImageView) findViewById(R.id.thirdImageView1);
		thumbnailView2 = (ImageView) findViewById(R.id.thirdImageView2);
		thumbnailView3 = (ImageView) findViewById(R.id.thirdImageView3);
		thumbnailView4 = (ImageView) findViewById(R.id.thirdImageView4);
		thumbnailView5 = (ImageView) findViewById(R.id.thirdImageView5);
		

		frameContainer = (FrameLayout) findViewById(R.id.frame);

		frameList = (RecyclerView) findViewById(R.id.frame_area);
		newFrameButton = (ImageButton) findViewById(R.id.new_frame);
		frameListButton = (ImageButton) findViewById(R.id.frame_list);
		saveButton = (ImageButton) findViewById(R.id.save_frame);
		shareButton = (ImageButton) findViewById(R.id.share_frame);
		wallpaperButton = (ImageButton) findViewById(R.id.wallpaper_frame);

		newFrameButton.setOnClickListener(this);
		frameListButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		wallpaperButton.setOnClickListener(this);

		// Load Images on imageviews in framelayout
		imageFile1 = new File(imagePath1);

		// Options is shared by all five decodes. GalleryAdapter.decode sets its sample size for each
		// photo, so none is decoded whole before it is center-cropped to 300x300.
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap tempBitmap = GalleryAdapter.decode(
				imageFile1.getAbsolutePath(), options, 300);
		// The thumbnail is scaled and center-cropped to exactly 300x300, so a photo of another
		// shape loses its outer edges.
		thumbBitmap1 = ThumbnailUtils.extractThumbnail(tempBitmap, 300, 300);

		thumbnailView1.setImageBitmap(thumbBitmap1);

		imageFile2 = new File(imagePath2);
		tempBitmap = GalleryAdapter.decode(imageFile2.getAbsolutePath(),
				options, 300);
		thumbBitmap2 = ThumbnailUtils.extractThumbnail(tempBitmap, 300, 300);
		thumbnailView2.setImageBitmap(thumbBitmap2);

		imageFile3 = new File(imagePath3);
		tempBitmap = GalleryAdapter.decode(imageFile3.getAbsolutePath(),
				options, 300);
		thumbBitmap3 = ThumbnailUtils.extractThumbnail(tempBitmap, 300, 300);
		thumbnailView3.setImageBitmap(thumbBitmap3);

		imageFile4 = new File(imagePath4);
		tempBitmap = GalleryAdapter.decode(imageFile4.getAbsolutePath(),
				options, 300);
		thumbBitmap4 = ThumbnailUtils.extractThumbnail(tempBitmap, 300, 300);

		thumbnailView4.setImageBitmap(thumbBitmap4);

		imageFile5 = new File(imagePath5);
		tempBitmap = GalleryAdapter.decode(imageFile5.getAbsolutePath(),
				options, 300);
		thumbBitmap5 = ThumbnailUtils.extractThumbnail(tempBitmap, 300, 300);

		thumbnailView5.setImageBitmap(thumbBitmap5);

		
		// Separate ImageTouchListener instances, so whatever a listener tracks applies to one
		// thumbnail only.
		thumbnailView1.setOnTouchListener(new ImageTouchListener());
		thumbnailView2.setOnTouchListener(new ImageTouchListener());
		thumbnailView3.setOnTouchListener(new ImageTouchListener());
		thumbnailView4.setOnTouchListener(new ImageTouchListener());
		thumbnailView5.setOnTouchListener(new ImageTouchListener());
		

		frameList.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));
		// Built in FrameResources.frameIds order, so a tapped position in the list is also the
		// right index into frameIds.
		ArrayList<FrameItem> frames = new ArrayList<FrameItem>();
		for (int frame : FrameResources.frameIds) {
			frames.add(new FrameItem(frame));
		}
		FrameAdapter frameAdt = new FrameAdapter(this, frames);
		frameList.setAdapter(frameAdt);
		frameAdt.notifyDataSetChanged();

		// List taps go through RecyclerTouchListener to FrameSelectListener, which adds one frame
		// per tap.
		frameList.addOnItemTouchListener(new RecyclerTouchListener(
				getApplicationContext(), new FrameSelectListener()));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.new_frame:
			showNewFrameDialog();
			break;
		case R.id.frame_list:
			// The only visibility change for the list in this class; once shown, it stays visible.
			frameList.setVisibility(View.VISIBLE);
			loadInterstitialAd();
			break;
		case R.id.save_frame:
			showSaveDialog();
			break;
		case R.id.share_frame:
			shareImage();
			break;
		case R.id.wallpaper_frame:
			setWallpaper();
			break;
		default:
			break;
		}
	}

	/**
	 * Not cancelable: back and outside taps are ignored, and the user must choose Yes, which
	 * saves, or No.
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
	 * Also not cancelable; Yes switches to FrameActivity and No keeps this screen and loads an
	 * interstitial.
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
	 * Draws R.id.frame at its current size into an ARGB_8888 bitmap and writes it as a PNG under
	 * the external storage root.
	 */
	public void saveImage() {

		try {
			// Controls are hidden first so they stay out of the image; an exception is logged and
			// the save proceeds anyway.
			ControlsHelper.setControlItemsHidden(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		View content = findViewById(R.id.frame);
		Bitmap bitmap = Bitmap.createBitmap(content.getWidth(),
				content.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		content.draw(canvas);
		long now = System.currentTimeMillis();
		FileOutputStream fos;
		try {
			// The folder name is wrapped in literal single quotes, and so is the file name, so now
			// = 1234 gives <external storage>/'<folderName>'/'1234'.png.
			File folder = new File(Environment.getExternalStorageDirectory()
					+ "/'" + FirstActivity.folderName + "'/");
			if (!folder.exists()) {
				folder.mkdir();
			} else {
				Log.d("files", "folder already created");

			}
			// When the folder is missing and could not be made, this constructor throws an
			// IOException and the catch reports "Save failed".
			fos = new FileOutputStream(new File(
					Environment.getExternalStorageDirectory() + "/'"
							+ FirstActivity.folderName + "'/" + "'" + now + "'"
							+ ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// Uses the same now value to name the file just written, so the media scanner
			// broadcast points at it.
			File imageFile = new File(Environment.getExternalStorageDirectory()
					+ "/'" + FirstActivity.folderName + "'/" + "'" + now + "'"
					+ ".png");
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(Uri.fromFile(imageFile));
			Toast.makeText(getApplicationContext(),
					"Save Successfully",
					Toast.LENGTH_SHORT).show();
			// Skipped together with the success toast and the scan broadcast when writing
			// throws IOException.
			loadInterstitialAd();
			sendBroadcast(scanIntent);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
		}

	}

	private void shareImage() {
		View content = findViewById(R.id.frame);
		Bitmap bitmap = Bitmap.createBitmap(content.getWidth(),
				content.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		content.draw(canvas);
		String path = MediaStore.Images.Media.insertImage(
				getContentResolver(), bitmap, "title", null);
		// A failed insert yields null, so the method returns here with a toast instead of parsing
		// it.
		if (path == null) {
			Toast.makeText(this, "Share failed", Toast.LENGTH_LONG).show();
			return;
		}
		Uri imageUri = Uri.parse(path);
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_STREAM, imageUri);
		i.setType("image/*");
		startActivity(i);
	}

	// ============= set wallpaper ===============
	public void setWallpaper() {
		// The drawing cache built here is what getDrawingCache returns below, so the wallpaper
		// shows the container as currently drawn.
		frameContainer.buildDrawingCache();
		WallpaperManager manager = WallpaperManager.getInstance(this);
		try {
			manager.setBitmap(frameContainer.getDrawingCache());
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Wallpaper failed", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(this, "wallpaper set Successfully",
				Toast.LENGTH_SHORT).show();
		// Runs only when setBitmap did not throw; the failure path returns before this.
		loadInterstitialAd();
	}

	// =========== click on save button yes listener class
	// =========================
	class SaveYesListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			saveImage();
		}
	}

	// =========== click on save button no listener class
	// =========================
	class SaveNoListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
	}

	// =========== click on New Frame button yes listener class
	// =========================
	class NewFrameYesListener implements DialogInterface.OnClickListener {
		/**
		 * Moves to FrameActivity with no transition animation and finishes this screen, so back
		 * will not come here.
		 */
		public void onClick(DialogInterface dialog, int id) {
			Intent intent = new Intent(getApplicationContext(),
					FrameActivity.class);
			startActivity(intent);
			ThirdActivity.this.overridePendingTransition(0, 0);
			ThirdActivity.this.finish();
		}
	}

	// =========== click on New Frame button no listener class
	// =========================
	class NewFrameNoListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			// Saying No still starts an interstitial load.
			loadInterstitialAd();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Up opens FrameActivity too, but this activity is not finished here, unlike
		// NewFrameYesListener.
		if (id == android.R.id.home) {

			Intent intent = new Intent(ThirdActivity.this, FrameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds one frame image over the photos for each tap on the frame list.
	 */
	class FrameSelectListener implements
			RecyclerTouchListener.ItemClickListener {

		@Override
		public void onItemClick(View view, int index) {
			try {
				// Controls are hidden before adding the frame; any exception is just logged.
				ControlsHelper.setControlItemsHidden(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			frameCounter++;
			lastFrameView = new FrameImageView(getApplicationContext());
			lastFrameView.setId(frameCounter);
			// The list position indexes frameIds directly because the list shares its order. The
			// view is then appended to frameContainer, so it draws above the photos and all
			// earlier frames.
			lastFrameView.setImageResource(FrameResources.frameIds[index]);

			// add to layout
			frameContainer.addView(lastFrameView);
			lastFrameView.setOnTouchListener(new ImageTouchListener());

			// Replaced on every selection; once a frame exists, a tap on the container toggles the
			// controls.
			frameContainer.setOnClickListener(new ControlToggleListener());
		}

		/**
		 * Checks the shared control items' visibility and applies the opposite state to
		 * ControlsHelper.controlView only.
		 */
		class ControlToggleListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				if (ControlsHelper.controlView.getVisibility() == ImageView.VISIBLE) {
					ControlsHelper
							.setControlItemsHidden(true);
				} else {
					ControlsHelper
							.setControlItemsHidden(false);
				}
			}
		}

	}

	public void loadBannerAd() {
		// This banner request registers the emulator and one listed device as test devices.
		AdView banner = (AdView) findViewById(R.id.adViewPhoto);
		AdRequest bannerAdRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("C1C029CB383C532B577470AAED878145").build();
		banner.loadAd(bannerAdRequest);

	}

	/**
	 * A new instance replaces interstitialAd on each call, and InterstitialAdListener uses whichever
	 * one is current.
	 */
	public void loadInterstitialAd() {
		// Create an ad.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

		// Create ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// Add test device.
		adRequestBuilder.addTestDevice("C1C029CB383C532B577470AAED878145");

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequestBuilder.build());
		// Set the ad listener to your custom class.
		interstitialAd.setAdListener(new InterstitialAdListener());

	}

	// Shows the interstitial once it is loaded.
	class InterstitialAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}

}
