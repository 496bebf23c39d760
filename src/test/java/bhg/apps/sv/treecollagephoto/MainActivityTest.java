/*
 * Checks MainActivity's launcher screen: its buttons' layout, the ad container's visibility by
 * connectivity, the back-button exit dialog and the intents each button starts. start(online)
 * fixes the active network before setup() runs the lifecycle, so whatever the activity reads while
 * being created already sees that state: a connected Wi-Fi network when online, or no active
 * network at all when offline.
 */
package bhg.apps.sv.treecollagephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start(boolean online) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager)
                controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        return controller.setup().get();
    }

    @Test
    public void showsItsButtonsAndHidesTheAdContainerOffline() {
        MainActivity offline = start(false);
        for (int id : new int[]{R.id.nextButton, R.id.button4, R.id.developerButton}) {
            View button = offline.findViewById(id);
            assertTrue(button.isShown());
            // Being shown and having a positive width means the button is visible up its hierarchy
            // and got space in layout, not just present in it.
            assertTrue(button.getWidth() > 0);
        }
        assertEquals(View.GONE, offline.findViewById(R.id.adContainer).getVisibility());

        // Online, the same container is visible.
        assertEquals(View.VISIBLE, start(true).findViewById(R.id.adContainer).getVisibility());
    }

    @Test
    public void backOpensTheExitDialogWhoseCancelDismissesAndExitFinishes() {
        MainActivity activity = start(true);
        // Only a key-down event is sent, and it alone must open the dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Cancel dismisses the dialog but leaves the activity running.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press opens a new dialog, which getLatestDialog returns for the exit
        // click.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frameAndAlbumButtonsOpenTheirScreens() {
        MainActivity activity = start(true);
        activity.findViewById(R.id.nextButton).performClick();
        // Each getNextStartedActivity call takes one intent off the queue, so the two checks read
        // the launches in click order.
        assertEquals(FrameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button4).performClick();
        assertEquals(AlbumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsOpensTheStoreDeveloperPage() {
        MainActivity activity = start(true);
        activity.findViewById(R.id.developerButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the host and path are checked; the developer's query parameter is not.
        assertEquals("play.google.com", intent.getData().getHost());
        assertEquals("/store/apps/developer", intent.getData().getPath());
    }
}
