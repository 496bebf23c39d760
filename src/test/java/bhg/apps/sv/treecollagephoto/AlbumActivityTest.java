/*
 * Robolectric tests of AlbumActivity, with storage mounted unless a test says otherwise. They
 * check that a collage saved through an editor shows in its grid, that a missing or empty album
 * folder and unmounted storage show the empty view, and that Up restarts MainActivity. Native
 * graphics mode gives bitmaps real pixels, so a saved collage decodes into a cell.
 */
package bhg.apps.sv.treecollagephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private AlbumActivity start() {
        // setup() runs create, start and resume, so views and adapters are in place on return.
        return Robolectric.buildActivity(AlbumActivity.class).setup().get();
    }

    private static void assertEmptyShown(AlbumActivity album) {
        assertEquals(View.VISIBLE, album.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.layoutContent).getVisibility());
        // When there is nothing to show, no adapter is set at all.
        assertNull(((GridView) album.findViewById(R.id.gridView1)).getAdapter());
    }

    @Test
    public void aCollageSavedByAnEditorShowsInTheGrid() throws Exception {
        // Saves for real, so the album folder holds exactly this file.
        File saved = EditorsTest.save(Editors.FIRST, Editors.FIRST.start(folder.getRoot()));

        AlbumActivity album = start();
        assertEquals(View.VISIBLE, album.findViewById(R.id.layoutContent).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.layoutEmpty).getVisibility());
        GridView grid = album.findViewById(R.id.gridView1);
        assertEquals(1, grid.getAdapter().getCount());
        // Grid items are the saved files' absolute paths.
        assertEquals(saved.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
    }

    @Test
    public void aMissingOrEmptyFolderShowsTheEmptyView() {
        assertEmptyShown(start());
        // A true result proves the folder was missing for the first start; the second start then
        // sees it empty.
        assertTrue(EditorsTest.albumDir().mkdir());
        assertEmptyShown(start());
    }

    @Test
    public void withoutStorageItSaysSoAndShowsTheEmptyView() {
        // Overrides the mounted state that mountStorage set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        AlbumActivity album = start();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEmptyShown(album);
    }

    @Test
    public void upGoesToTheMainScreenInANewTask() {
        AlbumActivity album = start();
        // Home is the action bar's Up item.
        shadowOf(album).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(album).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The flags are masked, so other flags on the intent don't matter.
        assertEquals(flags, up.getFlags() & flags);
        // Up also finishes the album.
        assertTrue(album.isFinishing());
    }
}
