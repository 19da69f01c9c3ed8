/*
 * Stand-in for the device's part under Robolectric, which has no camera config, no camera, no
 * sound decoder and a GL thread that never renders: it writes the camera config under external
 * storage, registers a front camera, gives the sounds media info, hands out the renderer that the
 * screen gave its GLSurfaceView, and delivers synthetic NV21 preview frames through the preview
 * callback that p001/p002.CameraStart registered on the camera the screen opened.
 */
package com.valtedor.camera.fish;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import mb.vmg.Touch;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class Device {
	/** Config lines as GetCameraAt reads them: the first is ignored. */
	public static void setUp(int cameraData, int cameraResolution) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), "system/etc/config.txt");
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write("device=fish\ncamera_num=1\ncamera_data=" + cameraData + "\ncamera_resolution="
				+ cameraResolution + "\n");
		writer.close();
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, info);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** The renderer that the screen handed to the GLSurfaceView it added to its layout. */
	public static GLSurfaceView.Renderer renderer(Activity screen, int layout) {
		ViewGroup group = (ViewGroup) screen.findViewById(layout);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof GLSurfaceView)
				return ReflectionHelpers.getField(group.getChildAt(i), "mRenderer");
		}
		return null;
	}

	/**
	 * An NV21 frame of Touch.CameraSize: dark, with a bright patch over cells x..x+w-1 and
	 * y..y+h-1 of the 80x60 grid, row 0 at the top.
	 */
	public static byte[] frame(int x, int y, int w, int h) {
		int width = Touch.CameraSize.width, height = Touch.CameraSize.height;
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, width * height, data.length, (byte) 128);
		for (int row = y * height / Touch.BLOCK_HEIGHT; row < (y + h) * height / Touch.BLOCK_HEIGHT; row++)
			Arrays.fill(data, row * width + x * width / Touch.BLOCK_WIDTH,
					row * width + (x + w) * width / Touch.BLOCK_WIDTH, (byte) 255);
		return data;
	}

	/** Delivers frame(x, y, w, h) to the preview callback of the camera that screen opened. */
	public static void show(Class<? extends Activity> screen, int x, int y, int w, int h) throws Exception {
		Field field = screen.getDeclaredField("camera");
		field.setAccessible(true);
		Shadows.shadowOf((Camera) field.get(null)).invokePreviewCallback(frame(x, y, w, h));
	}
}
