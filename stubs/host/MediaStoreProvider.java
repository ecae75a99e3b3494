// Stand-in for the host's media provider (authority "media"): video rows in an in-memory SQLite table.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The video URI and the files URI both name the one table; any other URI is refused.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "files";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                        + " bucket_id INTEGER, _size INTEGER, datetaken INTEGER, resolution TEXT, height INTEGER,"
                        + " width INTEGER, date_added INTEGER, title TEXT, duration INTEGER, mime_type TEXT,"
                        + " _display_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private SQLiteDatabase database(Uri uri) {
        // A URI for a single row, with an id appended, is refused here, though the platform
        // provider accepts it.
        if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) && !uri.equals(MediaStore.Files.getContentUri("external"))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return helper.getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database(uri).query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database(uri).insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database(uri).delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always gives 0 and changes nothing, whereas the platform provider updates the matching
        // rows and returns their count.
        return 0;
    }
}
