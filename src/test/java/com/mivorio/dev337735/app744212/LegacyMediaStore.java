// Host shim, not app code: the MediaStore of the Android versions the app targets (SDK 28), one
// row per file path. Robolectric's FakeMediaProvider refuses rows given by their _data path, as
// scoped storage does from Android 10 on.
package com.mivorio.dev337735.app744212;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class LegacyMediaStore extends ContentProvider {
    /**
     * Each list entry is one row with _id equal to its index + 1. insert appends, so ids count
     * from 1 in insert order, and a duplicate path gets a new row that query never finds.
     */
    final List<String> rows = new ArrayList<String>();

    public boolean onCreate() { return true; }

    public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
        MatrixCursor c = new MatrixCursor(new String[] {"_id"});
        // Only selectionArgs[0] is read, as the file path. The projection, selection and sort are
        // ignored, and the cursor holds that row's id or no row at all.
        if (rows.contains(a[0])) c.addRow(new Object[] {rows.indexOf(a[0]) + 1});
        return c;
    }

    /**
     * The returned id equals the new list size, e.g. the third insert gives ".../3", which matches
     * the indexOf + 1 that query reports.
     */
    public Uri insert(Uri u, ContentValues v) { rows.add(v.getAsString("_data")); return ContentUris.withAppendedId(u, rows.size()); }

    public String getType(Uri u) { return null; }

    public int delete(Uri u, String s, String[] a) { return 0; }

    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
