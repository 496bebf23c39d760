/*
 * A content provider registered under MediaStore's authority so that app code querying or
 * inserting images reaches it instead of a real store. The files list links its methods: insert
 * appends a path and returns a uri whose id is that path's index, openFile opens the file at that
 * index, and query lists every path.
 */
package bhg.apps.sv.treecollagephoto;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a media store that lists the image files it holds, in column DATA, and stores the
 * images inserted into it as files.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Package-visible so tests can add existing image files that query will then list.
     */
    final List<File> files = new ArrayList<>();
    private File dir;

    static TestMediaStore register(File dir) {
        TestMediaStore store = Robolectric.buildContentProvider(TestMediaStore.class)
                .create(MediaStore.AUTHORITY).get();
        // dir is set only after creation, so inserts must come after register returns.
        store.dir = dir;
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Projection, selection and sort order are ignored; there is always exactly one DATA
        // column.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File file : files) {
            cursor.addRow(new Object[]{file.getPath()});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Names follow the list size, so the first insert records inserted0.jpg with id 0. Nothing
        // is written to disk yet; the file is created when opened in a mode such as "w".
        files.add(new File(dir, "inserted" + files.size() + ".jpg"));
        return ContentUris.withAppendedId(uri, files.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one updated row while changing nothing; delete reports none.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
