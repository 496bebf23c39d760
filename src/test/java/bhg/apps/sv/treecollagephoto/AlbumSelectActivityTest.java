/*
 * Robolectric tests of AlbumSelectActivity against a TestMediaStore registered on a temporary
 * folder. One test picks up to a limit and gets the paths back in pick order. The other uses an
 * empty store and cancels with Back. The picker is started with a "limit" extra and driven by item
 * clicks on its grid.
 */
package bhg.apps.sv.treecollagephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import bhg.apps.sv.treecollagephoto.multipleimageselect.activities.AlbumSelectActivity;
import unnamed.ImageItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumSelectActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AlbumSelectActivity start(int limit) {
        return Robolectric.buildActivity(AlbumSelectActivity.class, new Intent().putExtra("limit", limit))
                .setup().get();
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Idles the main looper a second past the click, so any work the click posted has run
        // before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePathsInTheOrderPicked() throws Exception {
        TestMediaStore store = TestMediaStore.register(folder.getRoot());
        String[] paths = Editors.writePhotos(folder.getRoot(), 3);
        for (String path : paths) {
            // Files added before start are the images the picker's query returns.
            store.files.add(new File(path));
        }
        AlbumSelectActivity picker = start(2);
        GridView grid = picker.findViewById(R.id.grid_view_image_select);
        assertEquals(3, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());

        // Trace with limit 2: it picks 2 and 0, refuses 1, lets 0 go and then picks 1, so the
        // result is 2 then 1.
        tap(grid, 2);
        tap(grid, 0);
        // A picked cell shows as activated.
        assertTrue(grid.getChildAt(2).isActivated());
        tap(grid, 1);
        assertFalse("a third image is refused", grid.getChildAt(1).isActivated());
        tap(grid, 0);
        assertFalse("tapped again, an image is let go", grid.getChildAt(0).isActivated());
        tap(grid, 1);

        picker.findViewById(R.id.button_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<ImageItem> images = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("images");
        assertEquals(2, images.size());
        // Pick order, not grid order: paths[2] comes before paths[1].
        assertEquals(paths[2], images.get(0).path);
        assertEquals(paths[1], images.get(1).path);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void withNoImagesTheGridIsEmptyAndBackCancels() {
        TestMediaStore.register(folder.getRoot());
        AlbumSelectActivity picker = start(4);
        assertEquals(0, ((GridView) picker.findViewById(R.id.grid_view_image_select)).getCount());
        // Back with nothing picked sets no result, which reads as RESULT_CANCELED.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
