/*
 * The start: runs the app under Robolectric as its host, with Device playing the device's part
 * and GLStandIn the screen's OpenGL, and prints what each frame drew. It asserts nothing. Run it
 * with `mvn -q -B test -Dtest=RunApp`.
 */
package com.valtedor.camera.fish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		Device.setUp(0, 1);
		p001 menu = Robolectric.buildActivity(p001.class).setup().get();
		GLSurfaceView.Renderer renderer = Device.renderer(menu, R.id.p001);
		GLStandIn gl = new GLStandIn();
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 1280, 960);
		Device.show(p001.class, 0, 0, 0, 0);
		for (int frame = 1; frame <= 80 && ShadowAlertDialog.getLatestAlertDialog() == null; frame++) {
			Device.show(p001.class, 0, 0, 0, 0);
			Device.show(p001.class, frame < 10 ? 10 + 5 * frame : 60, 15, 12, 5); // a hand moving onto Start
			renderer.onDrawFrame(gl.gl);
			ShadowLooper.idleMainLooper();
			System.out.println("frame " + frame + ": " + gl.quads);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
			System.out.println("dialog: " + shadow.getTitle() + " " + shadow.getMessage() + " ["
					+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		}
	}
}
