/*
 * Drives FrameActivity under Robolectric by starting it, tapping grid cells, feeding back picker
 * results and permission answers, and checking the intents, toasts and finishing that follow.
 * start() gives a set-up activity with an empty launch queue, tap() clicks one cell and returns
 * what it launched, and picked() builds the result a picker would send back. The tests rely on
 * each Editors constant's ordinal being its grid position and on its photos field being the number
 * of images that frame needs.
 */
package bhg.apps.sv.treecollagephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import bhg.apps.sv.treecollagephoto.multipleimageselect.activities.AlbumSelectActivity;
import unnamed.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    private FrameActivity start() {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // Anything launched while the activity was set up is dropped here, so the first started
        // activity read after a tap is the one that tap launched.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private Intent tap(FrameActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridview);
        // The position doubles as the item id, and getChildAt only finds a view for cells already
        // laid out, which the first test checks for all sixteen.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * For example, picked(2) yields "/photos/0.png" and "/photos/1.png" under the "images" extra.
     */
    private Intent picked(int count) {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            images.add(new ImageItem("/photos/" + i + ".png"));
        }
        return new Intent().putParcelableArrayListExtra("images", images);
    }

    @Test
    public void theGridShowsSixteenFramesAndATapOpensThePickerWithThatFramesLimit() {
        FrameActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(16, grid.getAdapter().getCount());
        // Checking the child count as well as the adapter count proves every cell is actually
        // rendered, so tap has a view for each position.
        assertEquals(16, grid.getChildCount());
        for (Editors editor : Editors.values()) {
            Intent request = tap(activity, editor.ordinal());
            assertEquals(AlbumSelectActivity.class.getName(), request.getComponent().getClassName());
            // The extra defaults to 0, so a missing "limit" fails for any frame that needs at
            // least one photo.
            assertEquals(editor.photos, request.getIntExtra("limit", 0));
        }
    }

    @Test
    public void thePickedImagesGoToTheFramesEditorOrTooFewAskForMore() {
        for (Editors editor : Editors.values()) {
            FrameActivity activity = start();
            Intent request = tap(activity, editor.ordinal());

            // One image short: for a four-photo frame, three images give the toast "Please Select
            // 4 images", launch nothing and keep the activity open.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked(editor.photos - 1));
            assertEquals("Please Select " + editor.photos + " images", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());

            // The exact count launches the frame's editor class and finishes this activity.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked(editor.photos));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(editor.type.getName(), started.getComponent().getClassName());
            for (int i = 0; i < editor.photos; i++) {
                // The keys are 1-based, so the image at index 0 travels as "data1".
                assertEquals("/photos/" + i + ".png", started.getStringExtra("data" + (i + 1)));
            }
            assertTrue(activity.isFinishing());
        }

        FrameActivity cancelled = start();
        // A cancelled result with null data still finishes the activity; the tap only supplies a
        // request intent to answer.
        shadowOf(cancelled).receiveResult(tap(cancelled, 0), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void asksForItsPermissionsAndToastsWhenOneIsDenied() {
        FrameActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Compared as lists, so the order of the requested permissions matters too.
        assertEquals(Arrays.asList(permissions), Arrays.asList(request.requestedPermissions));

        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[]{granted, granted, granted});
        // Null means no toast was shown at all, not merely a different text.
        assertNull(ShadowToast.getLatestToast());

        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
    }
}
