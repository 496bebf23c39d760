/*
 * Lists the 16 collage editors in frame-grid order, so an editor's ordinal is also its frame's
 * index. Each entry carries the editor's photo count and the Layout family whose view ids it uses.
 * start writes that many solid-colour PNGs and launches the editor with their paths as extras.
 * addFrame opens the frame list and taps one entry with real touch events, so the tap goes through
 * the list's own touch handling.
 */
package bhg.apps.sv.treecollagephoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test helper: the 16 collage editors in frame-grid order, with the ids of their layouts' views,
 * and the photos and taps that the tests give them.
 */
enum Editors {
    FIRST(FirstActivity.class, 5, Layout.FIRST),
    SECOND(SecondActivity.class, 4, Layout.NINTH),
    THIRD(ThirdActivity.class, 5, Layout.THIRD),
    FOURTH(FourthActivity.class, 4, Layout.NINTH),
    FIFTH(FifthActivity.class, 6, Layout.THIRD),
    SIXTH(SixthActivity.class, 8, Layout.EIGHTH),
    SEVENTH(SeventhActivity.class, 5, Layout.THIRD),
    EIGHTH(EighthActivity.class, 7, Layout.EIGHTH),
    NINTH(NinthActivity.class, 4, Layout.NINTH),
    TENTH(TenthActivity.class, 6, Layout.THIRD),
    ELEVENTH(EleventhActivity.class, 4, Layout.NINTH),
    TWELTH(TwelthActivity.class, 6, Layout.TWELTH),
    THIRTIN(ThirtinActivity.class, 6, Layout.TWELTH),
    FOURTINTH(FourtinthActivity.class, 4, Layout.NINTH),
    FIFTINTH(FiftinthActivity.class, 5, Layout.FIRST),
    SIXTINTH(SixtinthActivity.class, 7, Layout.EIGHTH);

    /** The view ids of one editor layout family. */
    enum Layout {
        /**
         * Ids are in constructor order: collage, frame-list button, frame list, Save, Share,
         * Wallpaper, New Frame.
         */
        FIRST(R.id.collage_layout, R.id.act_frame_sticker, R.id.act_frame_recycler, R.id.act_frame_save,
                R.id.act_frame_share, R.id.act_frame_wallpaper, R.id.act_frame_newFrame),
        THIRD(R.id.frame, R.id.frame_list, R.id.frame_area, R.id.save_frame, R.id.share_frame,
                R.id.wallpaper_frame, R.id.new_frame),
        NINTH(R.id.photoContainer, R.id.button02, R.id.thumbnailList, R.id.button03, R.id.button04,
                R.id.button05, R.id.button01),
        EIGHTH(R.id.photolayout, R.id.addStickerButton, R.id.recycler_view, R.id.saveButton,
                R.id.shareButton, R.id.setWallpaperButton, R.id.newFrame),
        TWELTH(R.id.photopanel, R.id.show_frames_button, R.id.framelist, R.id.save_button,
                R.id.share_button, R.id.wallpaper_button, R.id.new_frame_button);

        final int collage, frames, list, save, share, wallpaper, newFrame;

        Layout(int collage, int frames, int list, int save, int share, int wallpaper, int newFrame) {
            this.collage = collage;
            this.frames = frames;
            this.list = list;
            this.save = save;
            this.share = share;
            this.wallpaper = wallpaper;
            this.newFrame = newFrame;
        }
    }

    /** Photo i is a solid image of COLORS[i]. */
    static final int[] COLORS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFFFBC02D, 0xFF7B1FA2,
            0xFF00796B, 0xFFE64A19, 0xFF455A64};

    final Class<? extends Activity> type;
    /**
     * This is how many photos start passes and the tests check; it can be at most 8, the length of
     * COLORS.
     */
    final int photos;
    final Layout layout;

    Editors(Class<? extends Activity> type, int photos, Layout layout) {
        this.type = type;
        this.photos = photos;
        this.layout = layout;
    }

    /** The nine editors with code of their own; each of the others extends one of them with an empty body. */
    static final Editors[] IMPLEMENTATIONS = {FIRST, FIFTINTH, THIRD, TENTH, NINTH, EIGHTH, SIXTH,
            TWELTH, THIRTIN};

    /** Writes n photos, 400x300 PNGs, into dir and returns their paths. */
    static String[] writePhotos(File dir, int n) throws IOException {
        // An n above 8 runs past COLORS and throws an ArrayIndexOutOfBoundsException.
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            // A 400x300 photo decodes with sample size 1 at the editors' 300-pixel size, then is
            // cropped to 300x300.
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            // Names repeat across calls, so callers give each editor a fresh folder.
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless and ignores the quality argument, so the pixels come back
                // exactly as COLORS[i].
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = file.getPath();
        }
        return paths;
    }

    /** Starts this editor as FrameActivity does, with its photos as data1..dataN. */
    Activity start(File dir) throws IOException {
        String[] paths = writePhotos(dir, photos);
        Intent intent = new Intent();
        for (int i = 0; i < photos; i++) {
            // Extras are 1-based: paths[0] goes in as "data1".
            intent.putExtra("data" + (i + 1), paths[i]);
        }
        // setup() runs create, start and resume, so the editor's views exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the frame list and taps its entry at position. */
    void addFrame(Activity editor, int position) {
        editor.findViewById(layout.frames).performClick();
        // Lets any work the click posted finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = editor.findViewById(layout.list);
        list.scrollToPosition(position);
        // Measures and lays out the list again at its current bounds, so the scroll takes effect
        // now. Without this, the entry at position may have no view holder, and the next line
        // would get null.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View entry = list.findViewHolderForAdapterPosition(position).itemView;
        // Taps the entry's centre, in the list's own coordinates, as findChildViewUnder expects.
        float x = entry.getLeft() + entry.getWidth() / 2f;
        float y = entry.getTop() + entry.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down, at the same point, counts as a single tap, well inside the
        // tap timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
