package zy.contentprovider;

import android.net.Uri;

/**
 * Contract of the device's camera-direction settings: row 1 holds the horizontal flag and row 2
 * the vertical flag, each in the column "data".
 */
public class MyProviderData {
	public static class data {
		public static final Uri CAMERA_SCREEN_DIRECTION_URI = Uri
				.parse("content://zy.contentprovider/camera_screen_direction");
	}
}
