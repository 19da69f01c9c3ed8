/*
 * Loads two boolean settings, horizontal and vertical mirroring, from a content provider once at
 * construction. Rows 1 and 2 of CAMERA_SCREEN_DIRECTION_URI hold them as text in a "data" column.
 * Both default to true, and any exception during the queries leaves the value not yet read at its
 * default.
 */
package zy.contentprovider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class Get_Provider_Data {

	private boolean horizontal = true;
	private boolean vertical = true;
	private ContentResolver contentResolver;

	public Get_Provider_Data(Context context) {
		horizontal = true;
		vertical = true;
		contentResolver = context.getContentResolver();
		GetDBData();
	}

	public boolean GetHorizontal() {
		return horizontal;
	}

	public boolean GetVertical() {
		return vertical;
	}

	public void GetDBData() {
		try {
			Uri targetUri = ContentUris.withAppendedId(
					MyProviderData.data.CAMERA_SCREEN_DIRECTION_URI, 1);
			Cursor cursor = contentResolver.query(targetUri, null, null, null,
					null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				// Boolean.valueOf yields true only for the text "true" in any letter case; any
				// other string, or null, yields false.
				horizontal = Boolean.valueOf(cursor.getString(cursor
						.getColumnIndex("data")));
			}
			cursor.close();
			targetUri = ContentUris.withAppendedId(
					MyProviderData.data.CAMERA_SCREEN_DIRECTION_URI, 2);
			cursor = contentResolver.query(targetUri, null, null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				vertical = Boolean.valueOf(cursor.getString(cursor
						.getColumnIndex("data")));
			}
			cursor.close();
		} catch (Exception e) {
		}
	}

}
