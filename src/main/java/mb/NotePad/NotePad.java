package mb.NotePad;

import android.net.Uri;

/**
 * Contract of the note store that holds the registration note. The store itself is another app on
 * the device; this app only queries it.
 */
public final class NotePad {
	public static final class Notes {
		public static final Uri CONTENT_URI = Uri.parse("content://mb.NotePad/notes");
	}
}
