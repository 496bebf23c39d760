/*
 * Shows six photos, passed as file paths in the launching Intent, as 300x300 thumbnails in a
 * FrameLayout and lets the user stack decorative frame images over them from a horizontal list.
 * onCreate reads the extras, decodes each photo, builds the frame list and wires the five buttons
 * to this class's onClick. The save, share and wallpaper actions each draw the same R.id.frame
 * container into a bitmap, so the output is whatever that container shows at that moment. Frames
 * build up in the container, numbered through frameCounter, and each loadInterstitialAd call
 * replaces interstitialAd.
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
import unnamed.ControlsHelper;
import unnamed.FrameAdapter;
import unnamed.FrameImageView;
import unnamed.FrameItem;
import unnamed.FrameResources;
import unnamed.GalleryAdapter;
import unnamed.ImageTouchListener;
import unnamed.RecyclerTouchListener;

/**
 * One onClick serves the new-frame, frame-list, save, share and wallpaper buttons and tells them
 * apart by view id.
 */
public class TenthActivity extends AppCompatActivity implements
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
	ImageView thumbnailView6;
	File imageFile1;
	File imageFile2;
	File imageFile3;
	File imageFile4;
	File imageFile5;
	File imageFile6;
	Bitmap thumbBitmap1;
	Bitmap thumbBitmap2;
	Bitmap thumbBitmap3;
	Bitmap thumbBitmap4;
	Bitmap thumbBitmap5;
	Bitmap thumbBitmap6;
	String imagePath1;
	String imagePath2;
	String imagePath3;
	String imagePath4;
	String imagePath5;
	String imagePath6;
	private RecyclerView frameList;
	FrameLayout frameContainer;
	/**
	 * Holds only the most recently added frame; earlier frames stay in frameContainer but lose
	 * this reference.
	 */
	FrameImageView lastFrameView;
	InterstitialAd interstitialAd;
	private Toolbar toolbar; // Declaring the Toolbar Object

	/**
	 * Incremented before use as a view id, so the first frame gets id 1, the second 2, and so on;
	 * it is never reset while the activity lives.
	 */
	int frameCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tenth);

		toolbar = (Toolbar) findViewById(R.id.tool_bar); // Attaching the layout
                                                         // to the toolbar
		// object
		setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with
                                      // setSupportActionBar() call
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		// Every extra from data1 to data6 must be present: a missing one leaves its path null, and
		// new File(null) below throws NullPointerException, which ends onCreate.
		Intent i = getIntent();
		// Receiving the Data
		imagePath1 = i.getStringExtra("data1");
		imagePath2 = i.getStringExtra("data2");
		imagePath3 = i.getStringExtra("data3");
		imagePath4 = i.getStringExtra("data4");
		imagePath5 = i.getStringExtra("data5");
		imagePath6 = i.getStringExtra("data6");

		// load Banner add
		loadBannerAd();

		// initialize image views
		thumbnailView1 = (ImageView) findViewById(R.id.imageView1);
		thumbnailView2 = (ImageView) findViewById(R.id.imageView2);
		thumbnailView3 = (ImageView) findViewById(R.id.imageView3);
		thumbnailView4 = (ImageView) findViewById(R.id.imageView4);
		thumbnailView5 = (ImageView) findViewById(R.id.imageView5);
		thumbnailView6 = (ImageView) findViewById(R.id.imageView6);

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

		imageFile1 = new File(imagePath1);
		// One Options object serves all six decodes. GalleryAdapter.decode sets its sample size for
		// each photo, so a 4000x3000 photo is decoded at 500x375 before extractThumbnail scales and
		// center-crops it to 300x300.
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap tempBitmap = GalleryAdapter.decode(
				imageFile1.getAbsolutePath(), options, 300);
		// extractThumbnail scales and center-crops to exactly 300x300, so a wide photo loses its
		// left and right edges instead of being letterboxed.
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

		imageFile6 = new File(imagePath6);
		tempBitmap = GalleryAdapter.decode(imageFile6.getAbsolutePath(),
				options, 300);
		thumbBitmap6 = ThumbnailUtils.extractThumbnail(tempBitmap, 300, 300);

		thumbnailView6.setImageBitmap(thumbBitmap6);

		// Each thumbnail gets its own ImageTouchListener instance, so any state a listener keeps
		// belongs to a single view.
		thumbnailView1.setOnTouchListener(new ImageTouchListener());
		thumbnailView2.setOnTouchListener(new ImageTouchListener());
		thumbnailView3.setOnTouchListener(new ImageTouchListener());
		thumbnailView4.setOnTouchListener(new ImageTouchListener());
		thumbnailView5.setOnTouchListener(new ImageTouchListener());
		thumbnailView6.setOnTouchListener(new ImageTouchListener());

		frameList.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));
		// The list follows FrameResources.frameIds order, which lets FrameSelectListener map a
		// tapped position straight back to frameIds[index].
		ArrayList<FrameItem> frames = new ArrayList<FrameItem>();
		for (int frame : FrameResources.frameIds) {
			frames.add(new FrameItem(frame));
		}
		FrameAdapter frameAdt = new FrameAdapter(this, frames);
		frameList.setAdapter(frameAdt);
		frameAdt.notifyDataSetChanged();

		// Taps on list items come through RecyclerTouchListener, and each one adds a frame through
		// FrameSelectListener.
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
			// This is the only place the list's visibility is set; nothing in this class hides it
			// again.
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
	 * The dialog is not cancelable, so back or an outside tap cannot dismiss it; only Yes, which
	 * saves, or No closes it.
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
	 * Also not cancelable; Yes leaves for FrameActivity and No stays here and loads an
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
	 * Renders R.id.frame into an ARGB_8888 bitmap of the view's current size and writes it as a
	 * PNG under the external storage root.
	 */
	public void saveImage() {
		try {
			// Control items are hidden before drawing so they do not appear in the saved picture;
			// an exception here is only logged, and the save continues.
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
			// Folder and file names include literal single quotes, so a save at now = 1234 writes
			// <external storage>/'<folderName>'/'1234'.png.
			File folder = new File(Environment.getExternalStorageDirectory()
					+ "/'" + FirstActivity.folderName + "'/");
			if (!folder.exists()) {
				folder.mkdir();
			} else {
				Log.d("files", "folder already created");

			}
			// If the folder could not be created, opening this stream throws an IOException, and
			// the catch shows "Save failed" without a toast of success.
			fos = new FileOutputStream(new File(
					Environment.getExternalStorageDirectory() + "/'"
							+ FirstActivity.folderName + "'/" + "'" + now + "'"
							+ ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// Rebuilt from the same now value, so it names the file just written; the scan
			// broadcast lets the media store index it.
			File imageFile = new File(Environment.getExternalStorageDirectory()
					+ "/'" + FirstActivity.folderName + "'/" + "'" + now + "'"
					+ ".png");
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(Uri.fromFile(imageFile));
			Toast.makeText(getApplicationContext(),
					"Save Successfully",
					Toast.LENGTH_LONG)
					.show();
			// Reached only when writing succeeded. An IOException skips the success toast, the ad and the
			// scan.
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
		// insertImage returns null when the insert fails, so the method stops here instead of
		// parsing a null path.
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
		// getDrawingCache below reads the cache built here, so the wallpaper matches the container
		// as it is currently drawn.
		frameContainer.buildDrawingCache();
		WallpaperManager manager = WallpaperManager.getInstance(this);
		try {
			manager.setBitmap(frameContainer.getDrawingCache());
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Wallpaper failed", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG)
				.show();
		// Reached only after setBitmap succeeds; the IOException path has already returned.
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
		 * Opens FrameActivity without a transition animation and finishes this screen, so back
		 * does not return to this collage.
		 */
		public void onClick(DialogInterface dialog, int id) {
			Intent intent = new Intent(getApplicationContext(),
					FrameActivity.class);
			startActivity(intent);
			TenthActivity.this.overridePendingTransition(0, 0);
			TenthActivity.this.finish();
		}
	}

	// =========== click on New Frame button no listener class
	// =========================
	class NewFrameNoListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			// Declining also starts an interstitial load, the same as opening the frame list.
			loadInterstitialAd();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Up also opens FrameActivity, but unlike NewFrameYesListener it does not finish this
		// activity.
		if (id == android.R.id.home) {
			Intent intent = new Intent(TenthActivity.this, FrameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Turns a tap on the frame list into a new frame layered over the photos in frameContainer.
	 */
	class FrameSelectListener implements
			RecyclerTouchListener.ItemClickListener {

		@Override
		public void onItemClick(View view, int index) {
			try {
				// Hides the existing controls before the new frame appears; a failure is only
				// logged.
				ControlsHelper.setControlItemsHidden(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			frameCounter++;
			lastFrameView = new FrameImageView(getApplicationContext());
			lastFrameView.setId(frameCounter);
			// The index is a list position and maps directly into frameIds because the list was
			// built in the same order. The view is appended to the container after this, so it
			// draws above the photos and every earlier frame.
			lastFrameView.setImageResource(FrameResources.frameIds[index]);

			// add to layout
			frameContainer.addView(lastFrameView);
			lastFrameView.setOnTouchListener(new ImageTouchListener());

			// A fresh toggle replaces the container's click listener on every selection; after the
			// first frame, a tap on the container shows or hides the controls.
			frameContainer.setOnClickListener(new ControlToggleListener());
		}

		/**
		 * Reads the shared ControlsHelper.controlView visibility and flips it through ControlsHelper:
		 * the controls of the most recently added frame.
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
		// The emulator and one listed device are registered as test devices for this banner
		// request.
		AdView banner = (AdView) findViewById(R.id.adViewPhoto);
		AdRequest bannerAdRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("C1C029CB383C532B577470AAED878145").build();
		banner.loadAd(bannerAdRequest);

	}

	/**
	 * Each call overwrites interstitialAd with a fresh instance, so InterstitialAdListener reads
	 * whichever instance is current when it fires.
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
