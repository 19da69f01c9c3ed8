/*
 * Tests the menu screen p001 and the way back from the game screen. Covered are reading the camera
 * config, drawing once camera frames arrive, the dialog shown with no front camera, a hand held on
 * Start that leads to the licence dialog, the back key, and pause. enter() is the shared path to
 * the licence dialog. launch() stores the screen so that @After closes it.
 */
package com.valtedor.camera.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;

import mb.vmg.Res;
import mb.vmg.Touch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import zy.common.MyMusic;
import zy.fish.Constant;
import zy.fish.Menu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Screen<?> screen;

	@After
	public void close() {
		screen.close();
	}

	@Test
	public void menuReadsTheConfigAndDrawsOnceTheCameraRuns() throws Exception {
		Device.setUp(2, 1);
		Screen<p001> menu = launch();
		// Device.setUp(2, 1) wrote the config; resolution 1 must give a 320x240 preview and
		// camera_data 2 must reach Touch.camera_data.
		Camera.Size size = menu.camera().getParameters().getPreviewSize();
		assertEquals(320, size.width);
		assertEquals(240, size.height);
		assertEquals(2, Touch.camera_data);
		assertEquals(10, Res.Sp.get(Constant.MenuSp_Num.Start).anim_size);

		// With no camera frame yet, a tick draws nothing. start() delivers still frames, and the
		// tick after it draws.
		menu.tick(1);
		assertTrue("nothing is drawn before the first frame", menu.gl.quads.isEmpty());
		menu.start().tick(1);
		// The background covers the whole 1280x960 screen at 0.8 alpha, and the Start quad spans
		// (860, 610) to (1220, 738).
		GLStandIn.Quad background = menu.quad(0, 0), start = menu.quad(860, 610);
		assertEquals(1280, background.right, 0);
		assertEquals(960, background.top, 0);
		assertEquals(0.8f, background.alpha, 0.01f);
		assertEquals(1220, start.right, 0);
		assertEquals(738, start.top, 0);
	}

	@Test
	public void noFrontCameraShowsTheCameraDialogAndOkFinishes() throws Exception {
		Device.setUp(0, 1);
		// Clears the front camera that setUp registered, so the screen finds none.
		ShadowCamera.clearCameraInfo();
		screen = new Screen<p001>(p001.class, null, R.id.p001);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未配置前置摄像头", shadowOf(dialog).getMessage());
		screen.click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.activity.isFinishing());
	}

	@Test
	public void handOnStartFillsTheButtonThenTheLicenceCheckRefuses() throws Exception {
		Screen<p001> menu = enter();
		assertEquals("软件未注册:", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The positive button starts an ACTION_VIEW intent and finishes the menu.
		menu.click(DialogInterface.BUTTON_POSITIVE);
		Intent site = shadowOf(menu.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://register.example", site.getDataString());
		assertTrue(menu.activity.isFinishing());
	}

	@Test
	public void cancelOnTheLicenceDialogFinishes() throws Exception {
		Screen<p001> menu = enter();
		menu.click(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(menu.activity).getNextStartedActivity());
		assertTrue(menu.activity.isFinishing());
	}

	@Test
	public void handElsewhereLeavesStartEmpty() throws Exception {
		Device.setUp(0, 1);
		Screen<p001> menu = launch().start();
		// Each round is an empty frame followed by a patch over cells 5..16 and rows 40..44, away
		// from Start. Over 60 rounds the hand is tracked, but Start stays at frame 0 and no dialog
		// comes up.
		for (int i = 0; i < 60; i++) {
			menu.frame(0, 0, 0, 0);
			menu.frame(5, 40, 12, 5);
			menu.tick(1);
		}
		assertTrue(Touch.HandFlag);
		assertEquals(0, Res.Sp.get(Constant.MenuSp_Num.Start).frame);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backOnTheGameStartsTheMenu() throws Exception {
		Device.setUp(0, 1);
		Intent game = new Intent(RuntimeEnvironment.getApplication(), p002.class).putExtra("KEY_TITLE", 1)
				.putExtra("KEY_LEVEL", 1);
		screen = new Screen<p002>(p002.class, game, R.id.p002);
		screen.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(p001.class.getName(), shadowOf(screen.activity).getNextStartedActivity().getComponent()
				.getClassName());
		assertTrue(screen.activity.isFinishing());
		// Leaving the game with back resets Touch.state to 0.
		assertEquals(0, Touch.state);
	}

	@Test
	public void pauseReleasesTheCameraStopsMusicAndFinishes() throws Exception {
		Screen<p001> menu = enter();
		Camera camera = menu.camera();
		MyMusic music = ((Menu) ReflectionHelpers.getField(menu.activity, "menu")).myMusic;
		// Pausing alone must release the camera, clear the static camera field, drop the ENTER
		// player and finish the menu.
		menu.controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(menu.camera());
		assertNull(music.mymedia[MyMusic.MusicIds.ENTER]);
		assertTrue(menu.activity.isFinishing());
	}

	private Screen<p001> launch() {
		Screen<p001> menu = new Screen<p001>(p001.class, null, R.id.p001);
		screen = menu;
		return menu;
	}

	/** A hand held on Start until the button is full, then the ticks until Start is acted on. */
	private Screen<p001> enter() throws Exception {
		Device.setUp(0, 1);
		Screen<p001> menu = launch().start();
		// The patch over cells 60..71 and rows 15..19 lies on Start. The loop runs for up to 60
		// rounds until the button's frame reaches 9, the full button.
		for (int i = 0; i < 60 && Res.Sp.get(Constant.MenuSp_Num.Start).frame < 9; i++) {
			menu.frame(0, 0, 0, 0);
			menu.frame(60, 15, 12, 5);
			menu.tick(1);
		}
		assertEquals(9, Res.Sp.get(Constant.MenuSp_Num.Start).frame);
		MyMusic music = ((Menu) ReflectionHelpers.getField(menu.activity, "menu")).myMusic;
		// One more tick acts on the full button and plays ENTER. The dialog comes up only within
		// the 40 ticks after that.
		menu.tick(1);
		assertTrue(music.mymedia[MyMusic.MusicIds.ENTER].isPlaying());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		menu.tick(40);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		return menu;
	}
}
