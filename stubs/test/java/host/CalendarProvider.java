// Host stand-in: the phone's calendar provider (CalendarContract), which Robolectric lacks. An
// in-memory SQLite table of instances (title, begin, end) that takes the appointments a test or
// the start inserts and answers Instances.CONTENT_URI/<begin>/<end> with the instances that
// overlap that range, with the projection, selection, arguments and sort order it is given.
// Register it with Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY).
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Instances;

import java.util.List;

public class CalendarProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE instances (_id INTEGER PRIMARY KEY, " + Instances.TITLE
                + " TEXT, " + Instances.BEGIN + " INTEGER, " + Instances.END + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> range = uri.getPathSegments();
        String overlap = Instances.BEGIN + " <= ? AND " + Instances.END + " >= ?";
        String[] args = DatabaseUtils.appendSelectionArgs(
                new String[] {range.get(range.size() - 1), range.get(range.size() - 2)},
                selectionArgs);
        return db.query("instances", projection,
                DatabaseUtils.concatenateWhere(overlap, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts straight into instances; on a phone, Instances rows come from events and take no
        // inserts.
        return ContentUris.withAppendedId(uri, db.insert("instances", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the phone's provider names a MIME type for calendar URIs.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("instances", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("instances", values, selection, selectionArgs);
    }
}
