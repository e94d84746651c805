package com.oblevik;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.webelinxgallerylib.fragments.GalleryFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** The test MediaStore (authority "media", in-memory table images), picture makers, gallery drivers. */
public class TestSupport {
    /**
     * Replaced each time the provider is created, that is on each `setUp`, so rows from earlier
     * setups are dropped.
     */
    static SQLiteDatabase db;
    /**
     * Never reset, so values keep growing across setups; only their relative order matters for
     * "newest first".
     */
    static long added;

    public static class Provider extends ContentProvider {
        @Override public boolean onCreate() {
            // A null path makes SQLite create an in-memory database.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, date_added INTEGER)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI is ignored: every query for this authority reads the one `images` table.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        // Keeps _data; date_added is set here, as MediaStore does, in insertion order.
        @Override public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues();
            row.put("_data", values.getAsString("_data"));
            // Each insert gets the next counter value, so a later picture always has a larger
            // `date_added`.
            row.put("date_added", ++added);
            // The new row id is appended to the MediaStore images URI; if SQLite's insert fails it
            // returns -1, and the URI ends in "-1".
            return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, "" + db.insert("images", null, row));
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is the row id; `stringForQuery` throws if no row matches, and
            // the file is opened read-only whatever `mode` asks for.
            String path = DatabaseUtils.stringForQuery(db, "SELECT _data FROM images WHERE _id = ?", new String[]{uri.getLastPathSegment()});
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** FileProvider caches its roots statically: drop those of an earlier test's temp folders. */
    static void freshFileProvider() {
        try {
            // `sCache` is FileProvider's private static map of roots; if the field cannot be
            // reached, the test fails with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void setUp() {
        freshFileProvider();
        // MediaStore URIs use the "media" authority, so resolver calls on `EXTERNAL_CONTENT_URI`
        // reach `Provider`.
        Robolectric.setupContentProvider(Provider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static Bitmap solid(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    public static Uri addPicture(int w, int h, int colour) throws IOException {
        // The file is created in the app's cache directory, and its path is what the row's `_data`
        // column stores.
        File f = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            solid(w, h, colour).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        v.put(Media.DATA, f.getPath());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static RecyclerView grid(FragmentActivity a) {
        idle();
        // Takes the first GalleryFragment and treats the first child of its root view as the grid;
        // if there is no such fragment, the test fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof GalleryFragment)
                return (RecyclerView) ((ViewGroup) f.getView()).getChildAt(0);
        throw new AssertionError();
    }

    static void tap(RecyclerView grid, int position) {
        // Scrolling first makes the view holder at `position` bound; otherwise
        // `findViewHolderForAdapterPosition` may return null.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** index among the pictures, newest first (call once the gallery has resumed). */
    public static void tapPicture(FragmentActivity a, int index) {
        RecyclerView grid = grid(a);
        // The adapter may list extra items ahead of the pictures, so the offset is the item count
        // minus the row count; for example, 5 items and 3 pictures put index 0 at position 2.
        tap(grid, grid.getAdapter().getItemCount() - (int) DatabaseUtils.queryNumEntries(db, "images") + index);
    }

    /**
     * Uses raw adapter positions, for the items listed ahead of the pictures.
     */
    public static void tapCustom(FragmentActivity a, int index) { tap(grid(a), index); }

    public static void tapDone(FragmentActivity a) {
        ((ViewGroup) grid(a).getParent()).getChildAt(1).performClick();
        idle();
    }
}
