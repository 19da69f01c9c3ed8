package com.valtedor.camera.fish;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A screen launched as the app joins it, its renderer called as the GL thread would with the GL10
 * stand-in, and camera frames delivered through the callback that the screen registered.
 */
class Screen<T extends Activity> {
	final Class<T> type;
	final ActivityController<T> controller;
	final T activity;
	final GLStandIn gl = new GLStandIn();
	final GLSurfaceView.Renderer renderer;

	Screen(Class<T> type, Intent intent, int layout) {
		this.type = type;
		controller = Robolectric.buildActivity(type, intent).setup();
		activity = controller.get();
		renderer = Device.renderer(activity, layout);
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 1280, 960);
		ShadowLooper.idleMainLooper();
	}

	/** Still frames: the first starts drawing, the next ones clear what earlier tests tracked. */
	Screen<T> start() throws Exception {
		for (int i = 0; i < 3; i++)
			frame(0, 0, 0, 0);
		return this;
	}

	void frame(int x, int y, int w, int h) throws Exception {
		Device.show(type, x, y, w, h);
	}

	/** Calls the renderer n times, as the GL thread would, then runs what the screen posted. */
	void tick(int n) {
		for (int i = 0; i < n; i++)
			renderer.onDrawFrame(gl.gl);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A hand rising from about row 28 to row top and dropping twice: a cast of 20 - (top - 1), as
	 * the filter takes in the row above the patch.
	 */
	void cast(int top) throws Exception {
		frame(0, 0, 0, 0);
		for (int row = top + (28 - top) / 4 * 4; row >= top; row -= 4)
			frame(34, row, 12, 4);
		frame(34, top + 4, 12, 4);
		frame(34, top + 8, 12, 4);
	}

	/** A hand rising 64 pixels a frame over three frames, then still: one reel. */
	void reel() throws Exception {
		frame(0, 0, 0, 0);
		frame(0, 0, 0, 0);
		for (int row = 40; row >= 32; row -= 4)
			frame(34, row, 12, 4);
		tick(1);
		frame(0, 0, 0, 0);
	}

	/** Clicks a button of the dialog that came up last. */
	void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	GLStandIn.Quad quad(float left, float bottom) {
		for (GLStandIn.Quad quad : gl.quads) {
			if (quad.left == left && quad.bottom == bottom)
				return quad;
		}
		return null;
	}

	Camera camera() {
		return ReflectionHelpers.getStaticField(type, "camera");
	}

	void close() {
		controller.pause().stop().destroy();
	}
}
