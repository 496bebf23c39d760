/*
 * Robolectric tests that drive every collage editor through its buttons. The photos and a chosen
 * frame must appear both in the collage and in the saved PNG. Share must hand a media store URI to
 * ACTION_SEND or toast a failure, Wallpaper must set the collage, and New Frame and Up must lead
 * to FrameActivity. Tests of inherited behaviour loop over IMPLEMENTATIONS only. save, which
 * AlbumActivityTest also uses, finds the written file by diffing the album folder's listing.
 */
package bhg.apps.sv.treecollagephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ControlsHelper;
import unnamed.FrameImageView;
import unnamed.FrameResources;

/** On a phone's height, so that three rows of photos fit above the open frame list and the banner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h640dp")
public class EditorsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static File albumDir() {
        // The folder name includes the single quotes.
        return new File(Environment.getExternalStorageDirectory(), "'Tree Collage'");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(int button) {
        // Clicks a button of the last dialog shown, then idles so the work its handler posted
        // runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Saves through the editor's Save button and its dialog's Yes, and returns the new file. */
    static File save(Editors editor, Activity activity) {
        // Diffing the listing before and after finds the new file, whatever name it was given.
        Set<String> before = new HashSet<>(list(albumDir()));
        activity.findViewById(editor.layout.save).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        Set<String> added = new HashSet<>(list(albumDir()));
        added.removeAll(before);
        // Exactly one file must appear; a second file, or none, fails here instead of returning
        // the wrong one.
        assertEquals(editor + " writes one file", 1, added.size());
        return new File(albumDir(), added.iterator().next());
    }

    private static List<String> list(File dir) {
        String[] names = dir.list();
        // dir.list() is null for a missing folder, which counts as empty.
        return names == null ? Arrays.<String>asList() : Arrays.asList(names);
    }

    @Test
    public void everyEditorShowsItsPhotosAndSavesTheCollageWithTheFrameLaidOverThem() throws Exception {
        for (Editors editor : Editors.values()) {
            // Each editor gets a fresh folder, since writePhotos reuses file names.
            Activity activity = editor.start(folder.newFolder());
            ViewGroup collage = activity.findViewById(editor.layout.collage);
            for (int i = 0; i < editor.photos; i++) {
                // Photo i is collage child i.
                Bitmap thumbnail = ((BitmapDrawable) ((ImageView) collage.getChildAt(i)).getDrawable()).getBitmap();
                // 300 is the thumbnail side the editors crop to.
                assertEquals(300, thumbnail.getWidth());
                // The photos are solid colours, so any pixel, here the centre, shows whether photo
                // i landed in slot i.
                assertEquals(editor + " photo " + i, Editors.COLORS[i], thumbnail.getPixel(150, 150));
            }

            // Frame-grid order makes the ordinal a valid frame index, so each frame from 0 to 15
            // is tried once.
            int frame = editor.ordinal();
            editor.addFrame(activity, frame);
            // The sticker is appended last, above the photos.
            assertTrue(collage.getChildAt(collage.getChildCount() - 1) instanceof FrameImageView);
            assertEquals(View.VISIBLE, ControlsHelper.controlView.getVisibility());

            List<String> before = list(albumDir());
            activity.findViewById(editor.layout.save).performClick();
            answer(AlertDialog.BUTTON_NEGATIVE);
            assertEquals("No writes nothing", before, list(albumDir()));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            File file = save(editor, activity);
            // The name is a run of digits in single quotes, then .png.
            assertTrue(file.getName().matches("'[0-9]+'\\.png"));
            assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
            List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
            // The newest broadcast must be the media scan of that exact file.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(Uri.fromFile(file), scan.getData());
            // After a save, the outline stays hidden.
            assertEquals(View.GONE, ControlsHelper.controlView.getVisibility());

            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            // The PNG is the collage at its laid-out size, pixel for pixel.
            assertEquals(collage.getWidth(), saved.getWidth());
            assertEquals(collage.getHeight(), saved.getHeight());
            for (int i = 0; i < editor.photos; i++) {
                View photo = collage.getChildAt(i);
                // Checks each photo's centre in the saved image at the same point as in the view,
                // so the save must keep the layout.
                assertEquals(editor + " saved photo " + i, Editors.COLORS[i], saved.getPixel(
                        photo.getLeft() + photo.getWidth() / 2, photo.getTop() + photo.getHeight() / 2));
            }
            Bitmap frameArt = BitmapFactory.decodeResource(activity.getResources(), FrameResources.frameIds[frame]);
            // The same 6 dp margin that FrameImageView puts around its frame.
            int margin = (int) (6 * activity.getResources().getDisplayMetrics().density);
            View sticker = collage.getChildAt(collage.getChildCount() - 1);
            // For example, at density 1 a 200-pixel frame gives a 212-pixel sticker.
            assertEquals("the sticker wraps its frame", frameArt.getWidth() + 2 * margin, sticker.getWidth());
            assertEquals("its outline wraps it", sticker.getWidth(), ControlsHelper.controlView.getWidth());
            // Art pixel (4, 60) must sit at (margin + 4, margin + 60) in the PNG: the sticker
            // starts at the collage's top-left, and the frame is drawn over the photos.
            assertEquals(editor + " saved frame", frameArt.getPixel(4, 60), saved.getPixel(margin + 4, margin + 60));
        }
    }

    @Test
    public void oneFingerDragsAPhoto() throws Exception {
        // Inherited code needs no separate test, so only the nine implementations are driven.
        for (Editors editor : Editors.IMPLEMENTATIONS) {
            Activity activity = editor.start(folder.newFolder());
            View photo = ((ViewGroup) activity.findViewById(editor.layout.collage)).getChildAt(0);
            float x = photo.getX(), y = photo.getY();
            long now = SystemClock.uptimeMillis();
            // A down at (20, 20) and a move to (70, 50) should shift the photo by 50 and 30,
            // because the listener keeps the gap between the photo and the finger.
            photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 70, 50, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 70, 50, 0));
            assertEquals(editor.toString(), x + 50, photo.getX(), 0.01);
            assertEquals(editor.toString(), y + 30, photo.getY(), 0.01);
        }
    }

    @Test
    public void tappingTheCollageHidesAndShowsTheFramesControls() throws Exception {
        for (Editors editor : Editors.IMPLEMENTATIONS) {
            Activity activity = editor.start(folder.newFolder());
            editor.addFrame(activity, 0);
            View collage = activity.findViewById(editor.layout.collage);
            // Each click flips the outline, first to GONE, then back to VISIBLE.
            collage.performClick();
            assertEquals(editor.toString(), View.GONE, ControlsHelper.controlView.getVisibility());
            collage.performClick();
            assertEquals(editor.toString(), View.VISIBLE, ControlsHelper.controlView.getVisibility());
        }
    }

    @Test
    public void shareSendsTheCollageInsertedIntoTheMediaStore() throws Exception {
        // One store serves the whole loop, so each share adds one more file to store.files.
        TestMediaStore store = TestMediaStore.register(folder.newFolder());
        for (Editors editor : Editors.IMPLEMENTATIONS) {
            Activity activity = editor.start(folder.newFolder());
            activity.findViewById(editor.layout.share).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/*", share.getType());
            // The newest file in the store is this editor's collage.
            File inserted = store.files.get(store.files.size() - 1);
            // The URI ends in that file's index in store.files, counting from 0.
            assertEquals(editor.toString(), Uri.parse("content://media/external/images/media/" + (store.files.size() - 1)),
                    share.getParcelableExtra(Intent.EXTRA_STREAM));
            View collage = activity.findViewById(editor.layout.collage);
            // The shared image is the whole collage, as wide as the laid-out view.
            assertEquals(collage.getWidth(), BitmapFactory.decodeFile(inserted.getPath()).getWidth());
        }
    }

    @Test
    public void shareSendsNothingAndSaysSoWhenTheMediaStoreRefusesTheCollage() throws Exception {
        // A store rooted at a folder that doesn't exist refuses every insert.
        TestMediaStore.register(new File(folder.getRoot(), "missing"));
        for (Editors editor : Editors.IMPLEMENTATIONS) {
            Activity activity = editor.start(folder.newFolder());
            activity.findViewById(editor.layout.share).performClick();
            // Nothing is started when the insert fails.
            assertNull(editor.toString(), shadowOf(activity).getNextStartedActivity());
            assertEquals("Share failed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wallpaperSetsTheCollage() throws Exception {
        for (Editors editor : Editors.IMPLEMENTATIONS) {
            Activity activity = editor.start(folder.newFolder());
            activity.findViewById(editor.layout.wallpaper).performClick();
            // Robolectric's shadow keeps the bitmap that was set as the system wallpaper.
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            View collage = activity.findViewById(editor.layout.collage);
            assertEquals(editor.toString(), collage.getWidth(), wallpaper.getWidth());
            // Pixel (54, 54) lies inside photo 0 in every layout.
            assertEquals(Editors.COLORS[0], wallpaper.getPixel(54, 54));
            assertEquals("wallpaper set Successfully", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void newFrameYesOpensTheFrameChooserAndNoKeepsTheEditor() throws Exception {
        for (Editors editor : Editors.IMPLEMENTATIONS) {
            Activity activity = editor.start(folder.newFolder());
            activity.findViewById(editor.layout.newFrame).performClick();
            // Kept so the dialog can be checked after the No click.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            answer(AlertDialog.BUTTON_NEGATIVE);
            assertFalse(dialog.isShowing());
            // After No, the dialog is gone, nothing has started and the editor is still open.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());

            activity.findViewById(editor.layout.newFrame).performClick();
            answer(AlertDialog.BUTTON_POSITIVE);
            // Yes starts FrameActivity and closes the editor.
            assertEquals(FrameActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(editor.toString(), activity.isFinishing());
        }
    }

    @Test
    public void upOpensTheFrameChooser() throws Exception {
        for (Editors editor : Editors.IMPLEMENTATIONS) {
            Activity activity = editor.start(folder.newFolder());
            // Home is the action bar's Up item.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertEquals(editor.toString(), FrameActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
