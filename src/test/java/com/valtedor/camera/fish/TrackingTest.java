/*
 * Drives Touch's hand tracking through p001's preview callback with synthetic frames on the 80x60
 * cell grid. It checks the hand box, x mirroring under camera_data 1, the cast height and reel
 * detection. Screen coordinates are 16 pixels a cell, with y flipped so that row 0 is the top of
 * the 960-pixel screen.
 */
package com.valtedor.camera.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mb.vmg.Touch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Player tracking: frames through the preview callback that p001 registered. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	private Screen<p001> menu;

	@After
	public void close() {
		menu.close();
	}

	@Test
	public void movingHandGivesHandBoxCastAndReel() throws Exception {
		menu = launch(0);
		// A patch rising from row 16 to row 12 marks the hand. Its box spans cells 20..32 across,
		// and its top is 960 - 12 * 16 = 768.
		menu.frame(20, 16, 12, 4);
		menu.frame(20, 12, 12, 4);
		assertTrue(Touch.HandFlag);
		assertNear(20 * 16, Touch.hr.left);
		assertNear(32 * 16, Touch.hr.right);
		assertNear(960 - 12 * 16, Touch.hr.top);
		assertNear(960 - 16 * 16, Touch.hr.bottom);
		assertNear(960 - 12 * 16, Touch.HandY);

		// CheckCtrl is on and key_output is cleared so that the cast shows as key_output 1.
		Touch.CheckCtrl = true;
		Touch.key_output = 0;
		menu.cast(8);
		assertEquals(1, Touch.key_output);
		// cast(8) gives a height of 20 - (8 - 1) = 13.
		assertEquals(13, Touch.key_height);

		menu.frame(0, 0, 0, 0);
		menu.frame(0, 0, 0, 0);
		// Rows 40, 36 and 32 move 4 cells, 64 pixels, a frame. The reel registers on the third
		// frame, not the second.
		menu.frame(34, 40, 12, 4);
		menu.frame(34, 36, 12, 4);
		assertFalse(Touch.FishBackCheck);
		menu.frame(34, 32, 12, 4);
		assertTrue("a hand rising more than 50 reels", Touch.FishBackCheck);
	}

	@Test
	public void cameraDataOneMirrorsX() throws Exception {
		menu = launch(1);
		menu.frame(20, 16, 12, 4);
		menu.frame(20, 12, 12, 4);
		// camera_data 1 mirrors x on the 80-cell grid, so cells 20..32 become 48..60.
		assertNear((80 - 32) * 16, Touch.hr.left);
		assertNear((80 - 20) * 16, Touch.hr.right);
		assertNear(960 - 12 * 16, Touch.hr.top);
	}

	@Test
	public void handStaysOnTheBlockItWasTrackedOn() throws Exception {
		menu = launch(0);
		menu.frame(10, 40, 12, 4);
		menu.frame(10, 36, 12, 4);
		// A second patch rises at cell 56 while the first keeps rising, and the box must stay on
		// the first patch at cell 10.
		frame(10, 32, 56, 8); // a second hand comes up on the right
		frame(10, 28, 56, 4);
		assertNear(10 * 16, Touch.hr.left);
	}

	/** A frame with two 12x4 patches, at (ax, ay) and (bx, by). */
	private void frame(int ax, int ay, int bx, int by) throws Exception {
		// ORing the two frames joins their bright patches. The chroma half is 128 in both, so it
		// stays 128.
		byte[] data = Device.frame(ax, ay, 12, 4), other = Device.frame(bx, by, 12, 4);
		for (int i = 0; i < data.length; i++)
			data[i] |= other[i];
		Shadows.shadowOf(menu.camera()).invokePreviewCallback(data);
	}

	private Screen<p001> launch(int cameraData) throws Exception {
		Device.setUp(cameraData, 1);
		return new Screen<p001>(p001.class, null, R.id.p001).start();
	}

	/** The box reaches at most one cell past the patch: Touch's filter takes in edge neighbours. */
	private static void assertNear(int expected, int actual) {
		// 16 pixels is one cell.
		assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) <= 16);
	}
}
