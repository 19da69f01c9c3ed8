/*
 * Checks how CameraData_Set maps Touch's static hand position and hand box onto the 1280x960
 * screen, taking the horizontal flag from the camera-direction settings. Settings is registered
 * under MyProviderData's authority, answers the row-1 query with "false" and gives an empty cursor
 * for any other row. With no provider, x is mirrored as well as y.
 */
package com.valtedor.camera.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;

import mb.vmg.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zy.contentprovider.CameraData_Set;
import zy.contentprovider.MyProviderData;

@RunWith(RobolectricTestRunner.class)
public class CameraDataSetTest {
	/** Stands in for the device's settings app: row 1 (horizontal) says "false". */
	public static class Settings extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "data" });
			// Only row 1 gets a row, so the row-2 (vertical) query finds nothing, and the test
			// still expects y to be mirrored.
			if (uri.getLastPathSegment().equals("1"))
				cursor.addRow(new Object[] { 1, "false" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void handXIsMirroredUnlessTheSettingsSayNot() {
		// With no provider registered, x = 300 becomes 1280 - 300 = 980 and y = 200 becomes 960 -
		// 200 = 760.
		Touch.HandX = 300;
		Touch.HandY = 200;
		CameraData_Set mirrored = new CameraData_Set(RuntimeEnvironment.getApplication());
		assertEquals(1280 - 300, mirrored.getHandX());
		assertEquals(960 - 200, mirrored.getHandY());

		// Queries to the authority now reach Settings, and its "false" in row 1 leaves x at 300
		// while y is still mirrored.
		Robolectric.setupContentProvider(Settings.class,
				MyProviderData.data.CAMERA_SCREEN_DIRECTION_URI.getAuthority());
		CameraData_Set set = new CameraData_Set(RuntimeEnvironment.getApplication());
		assertEquals(300, set.getHandX());
		assertEquals(960 - 200, set.getHandY());
	}

	@Test
	public void mirroredHandBoxLeavesTheTrackedBoxAlone() {
		Touch.HandFlag = true;
		Touch.hr.set(300, 720, 500, 560);
		CameraData_Set set = new CameraData_Set(RuntimeEnvironment.getApplication());
		assertTrue(set.CheckIntersection(new Rect(400, 700, 600, 600)) > 0);
		// Both axes are mirrored: left 300 becomes 1280 - 500 = 780, right 500 becomes 980, top
		// 720 becomes 960 - 720 = 240, and bottom 560 becomes 400.
		assertEquals(new Rect(780, 240, 980, 400), set.gethr());
		// Touch.hr keeps the values it was set to, so the mirrored box is never written back into
		// it.
		assertEquals(new Rect(300, 720, 500, 560), Touch.hr);
	}
}
