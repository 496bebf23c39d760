/*
 * Shows a start screen with three image buttons and ad slots, and routes taps to the frame and
 * album screens or to the store. onCreate initializes Google Mobile Ads, loads the banner and,
 * only when isNetworkAvailable reports a connected network, requests the content for adContainer;
 * otherwise it hides that container. The frame and album buttons start their activity with no
 * transition and then call loadInterstitialAd, whose listener shows the interstitial as soon as it
 * loads. Back is intercepted to open an exit dialog with its own ad slot, and only that dialog's
 * exit button finishes the activity.
 */
package bhg.apps.sv.treecollagephoto;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.c;
import com.facebook.ads.d;
import com.facebook.ads.l;
import com.facebook.ads.m;
import com.facebook.ads.n;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    /**
     * Read back from the saved-state bundle in onCreate and written again in onSaveInstanceState
     * under the same key; nothing in this class changes it, so it stays 0 on a fresh start.
     */
    int notificationCount;

    ImageButton frameButton, developerButton,albumButton;

    InterstitialAd interstitialAd;

    /**
     * The initializer runs when the activity object is built, so this holds the activity itself;
     * showExitDialog passes it to Dialog, which needs an activity context to get a window token
     * and theme.
     */
    Context activityContext = MainActivity.this;

    /**
     * Two separate instances let the main-screen slot and the exit-dialog slot each keep their own
     * listener; loadDialogAd replaces dialogNativeAd every time the dialog opens.
     */
    private l bannerNativeAd;
    private l dialogNativeAd;

    /**
     * Set to the main layout's container in onCreate, but showExitDialog reassigns it to the
     * dialog's container, so after the first Back press it points into the dialog.
     */
    private LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            notificationCount = savedInstanceState.getInt("notificationCount");
        }

        setContentView(R.layout.activity_main);

        // Any exception from initialization is only printed, so onCreate goes on to load the
        // banner and wire the buttons.
        try {
            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admobeApp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must follow setContentView, because loadBannerAd finds its AdView in the inflated
        // layout.
        loadBannerAd();

        adContainer = (LinearLayout) findViewById(R.id.adContainer);

        // GONE rather than INVISIBLE collapses the container so no empty block is left when there
        // is no network.
        if (isNetworkAvailable()) {
            try {
                loadNativeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // The view ids do not follow the field names: frameButton is R.id.nextButton and
        // albumButton is R.id.button4.
        frameButton = (ImageButton) findViewById(R.id.nextButton);
        albumButton = (ImageButton) findViewById(R.id.button4);
        developerButton = (ImageButton) findViewById(R.id.developerButton);


        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent frameIntent = new Intent(MainActivity.this, FrameActivity.class);
                startActivity(frameIntent);
                // Passing 0 for both animations, right after startActivity, switches screens with
                // no transition.
                overridePendingTransition(0, 0);
                // Requested after the next screen starts; MainInterstitialListener shows it
                // whenever loading finishes.
                loadInterstitialAd();

            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent albumIntent = new Intent(MainActivity.this, AlbumActivity.class);
                startActivity(albumIntent);
                overridePendingTransition(0, 0);
                loadInterstitialAd();

            }
        });

        developerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = getPackageName();
                String https = "https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en";
                // Opens the store's developer page. If no activity handles the VIEW intent, the
                // catch tries this app's own store page, built from getPackageName(), and says so
                // when nothing opens that either.
                try{

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(https));
                    startActivity(intent);
                }catch (ActivityNotFoundException anfe){
                    // fall back to this app's store page
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "No app can open the store", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * Builds a new instance from the facebookApp string, registers a callback object, then issues
     * the request with b(). Only the one-argument a(ad) callback does work: it builds a view with
     * m.a using white, light gray and transparent colors and appends it to the main layout; the
     * other three callbacks are empty.
     */
    private void loadNativeAd() {
        bannerNativeAd = new l(this, getResources().getString(R.string.facebookApp));
        bannerNativeAd.a(new d() {
            @Override
            public void a(com.facebook.ads.a ad, c adError) {

            }

            @Override
            public void a(com.facebook.ads.a ad) {
                n config = new n().a(Color.WHITE).b(Color.LTGRAY).c(Color.TRANSPARENT);
                // The container is looked up again by id instead of using the adContainer field,
                // since showExitDialog may already have pointed that field at the dialog's
                // container.
                View adView = m.a(MainActivity.this.getApplicationContext(), (l) ad, m.a.HEIGHT_100, config);
                ((LinearLayout) findViewById(R.id.adContainer)).addView(adView);
            }

            @Override
            public void b(com.facebook.ads.a ad) {

            }

            @Override
            public void c(com.facebook.ads.a ad) {

            }
        });
        // request an ad
        bannerNativeAd.b();
    }

    /**
     * Same flow as loadNativeAd, but the view built in a(ad) goes into the dialog's
     * dialogAdContainer; dialog is final so the anonymous callback can capture it.
     */
    private void loadDialogAd(final Dialog dialog) {
        dialogNativeAd = new l(this, getResources().getString(R.string.facebookApp));
        dialogNativeAd.a(new d() {
            @Override
            public void a(com.facebook.ads.a ad, c adError) {

            }

            @Override
            public void a(com.facebook.ads.a ad) {
                n config = new n().a(Color.WHITE).b(Color.LTGRAY).c(Color.TRANSPARENT);
                View adView = m.a(MainActivity.this.getApplicationContext(), (l) ad, m.a.HEIGHT_100, config);
                ((LinearLayout) dialog.findViewById(R.id.dialogAdContainer)).addView(adView);
            }

            @Override
            public void b(com.facebook.ads.a ad) {

            }

            @Override
            public void c(com.facebook.ads.a ad) {

            }
        });
        // request an ad
        dialogNativeAd.b();

    }

    /**
     * Back is always consumed and returns true, so the default handling that would finish the
     * activity never runs; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean defaultFlag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                showExitDialog();
                return true;

            default:
                defaultFlag = super.onKeyDown(keyCode, event);
                break;


        }

        return defaultFlag;
    }

    /**
     * Builds a new dialog on each Back press, sized to full screen width, with exit and cancel
     * buttons and its own ad slot.
     */
    private void showExitDialog() {

        final Dialog dialog = new Dialog(activityContext);

        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.activity_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the current attributes first keeps gravity, dim and the rest; only width and
        // height are overridden below.
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        Button exit_btn = (Button) dialog.findViewById(R.id.exit_btn);
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        // This reassigns the shared field, so later uses of adContainer refer to the dialog's
        // view.
        adContainer = (LinearLayout) dialog.findViewById(R.id.dialogAdContainer);

        if (isNetworkAvailable()) {
            try {
                loadDialogAd(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }

        exit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dismissing before finish keeps the dialog window from outliving its activity.
                dialog.dismiss();
                finish();

            }

        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

    }

    /**
     * Stores notificationCount under the key onCreate reads, before the superclass saves its own
     * state into the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        savedInstanceState.putInt("notificationCount", notificationCount);

        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * setIntent makes later getIntent calls, such as the one in onResume, see this newest intent
     * instead of the one that first launched the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        Log.i("MainActivity", "onNewIntent(), intent = " + intent);

        // getExtras returns null when the intent carries no extras, so the check prevents a
        // NullPointerException when reading "test".
        if (intent.getExtras() != null) {

            Log.i("MainActivity", "in onNewIntent = "
                    + intent.getExtras().getString("test"));
        }

        super.onNewIntent(intent);

        setIntent(intent);

    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    /**
     * Only logs the current intent's extras, which after onNewIntent are the newest ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getExtras() != null) {
            Log.i("MainActivity", "extras: " + getIntent().getExtras());
        }

    }

    /**
     * Fills the layout's bestappsAds AdView; addTestDevice marks the listed device hash so that
     * device receives test ads.
     */
    public void loadBannerAd() {
        AdView bannerAd = (AdView) findViewById(R.id.bestappsAds);
        //Create Ad Request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C1C029CB383C532B577470AAED878145")
                .build();

        //Load Ad into Banner View.
        bannerAd.loadAd(adRequest);

    }

    /**
     * Each call builds a fresh instance and stores it in interstitialAd, which
     * MainInterstitialListener reads when the load completes; the listener is set right after
     * loadAd is called.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C1C029CB383C532B577470AAED878145")
                .build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new MainInterstitialListener());
    }

    /**
     * Shows the interstitial as soon as loading completes, wherever the user is by then; isLoaded
     * guards the show call.
     */
    class MainInterstitialListener extends AdListener {
        @Override
        public void onAdLoaded() {

            if (interstitialAd.isLoaded()) {

                interstitialAd.show();

            }

        }

    }


    /**
     * getActiveNetworkInfo returns null when there is no default network, so both the null check
     * and isConnected must pass for true.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
