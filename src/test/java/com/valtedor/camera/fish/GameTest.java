/*
 * Drives the game screen p002 frame by frame. launch writes the device config, starts the screen
 * and reads its Game and Buoy out of private fields. cast and reel feed synthetic hand frames, and
 * tick calls the renderer. The tests read sprites, drawn quads, music players and private fields
 * to follow a level to a catch, an escape, a broken line, a level-up or game over. Time is moved
 * forward by shifting the private time_Start back instead of waiting.
 */
package com.valtedor.camera.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import mb.vmg.Res;
import mb.vmg.Touch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import zy.GameRun.GameMain;
import zy.common.MyMusic;
import zy.fish.Buoy;
import zy.fish.Constant;
import zy.fish.Game;

/** The game screen: p002 as p001 starts it once registered, driven by its renderer and camera. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Screen<p002> screen;
	private Game game;
	private Buoy buoy;

	@After
	public void close() {
		screen.close();
	}

	@Test
	public void levelStartLoadsThePageShowsTheTipThenRunsTheClock() throws Exception {
		launch(2, 2);
		// The page for title 2, level 2 loads 28 sprites into Res.Sp.
		assertEquals(28, Res.Sp.size());
		screen.tick(2);
		assertEquals(0xff1565c0, screen.quad(0, 0).colour); // level 2 background
		assertEquals(0xffd81b60, screen.quad(320, -32).colour); // KEY_TITLE 2 angler, waiting
		assertNotNull("level tip", screen.quad(400, 430));
		assertNotNull("level number", screen.quad(784, 406));
		assertTrue(game.myMusic.mymedia[MyMusic.MusicIds.BJ].isPlaying());

		// After 110 frames the level tip is gone and the clock is running from at least 179.
		screen.tick(110);
		assertEquals(null, screen.quad(400, 430));
		assertTrue(time() >= 179);
		long start = ReflectionHelpers.getField(game, "time_Start");
		// Moving time_Start back by 45500 ms ages the level by 45.5 s without waiting, so the next
		// frame must show the clock at 134 or 133.
		ReflectionHelpers.setField(game, "time_Start", start - 45500);
		screen.tick(1);
		assertTrue(time() == 134 || time() == 133);
		assertNotNull("clock", screen.quad(50, 870));
	}

	@Test
	public void bigCastFliesTheBobberOutUntilItLands() throws Exception {
		launch(1, 1);
		screen.tick(110);
		// In cast(top) the height is 20 - (top - 1), so top 8 gives 13, which shows on the power
		// bar as frame 13.
		screen.cast(8);
		screen.tick(1);
		assertEquals(13, Res.Sp.get(Constant.Sp_Num.Power1).frame);
		// The 400-frame bound makes a bobber that never lands fail the assertion instead of
		// hanging the test.
		for (int i = 0; i < 400 && buoy.getState() != Buoy.State.BREATHE; i++)
			screen.tick(1);
		assertEquals(Buoy.State.BREATHE, buoy.getState());
		assertTrue(buoy.myPS_3D.z_3D > 100);
		assertEquals(7, buoy.frame_flag);
		assertEquals(0, Res.Sp.get(Constant.Sp_Num.Water_up).flag); // the splash shows
		assertTrue(game.myMusic.mymedia[MyMusic.MusicIds.Into].isPlaying());
	}

	@Test
	public void castPowerPicksSmallOrFails() throws Exception {
		launch(1, 1);
		screen.tick(110);
		// Top 13 gives 20 - 12 = 8, power frame 8 and a small throw. The second launch uses top
		// 18, which gives 3, frame 3 and a failed throw.
		screen.cast(13);
		screen.tick(3);
		assertEquals(8, Res.Sp.get(Constant.Sp_Num.Power1).frame);
		assertEquals(Buoy.State.THROWSMALL, buoy.getState());
		// The first screen is closed here because the second launch overwrites the screen field.
		screen.close();

		launch(1, 1);
		screen.tick(110);
		screen.cast(18);
		screen.tick(3);
		assertEquals(3, Res.Sp.get(Constant.Sp_Num.Power1).frame);
		assertEquals(Buoy.State.THROWFAIL, buoy.getState());
		// About 120 frames after a failed throw, the buoy is back in WAIT and GameState is 11
		// again.
		screen.tick(120);
		assertEquals(Buoy.State.WAIT, buoy.getState());
		assertEquals(11, (int) ReflectionHelpers.getField(game, "GameState")); // waiting again
	}

	@Test
	public void reelingAfterTheBiteLandsTheFish() throws Exception {
		launch(1, 1);
		bite();
		catchFish();
		assertEquals(1, buoy.fishsum);
	}

	@Test
	public void fishLeftAloneEscapesWithAHook() throws Exception {
		launch(1, 1);
		bite();
		// hook_times is 3 while the fish is on. The loop gives it up to 1000 unattended frames to
		// get away.
		for (int i = 0; i < 1000 && hooks() == 3; i++)
			screen.tick(1);
		assertEquals(2, hooks());
		assertNotNull("hook-off tip", screen.quad(450, 430));
	}

	@Test
	public void reelingTooHardBreaksTheLine() throws Exception {
		launch(1, 1);
		bite();
		// Each reel is one hard pull. Pulling again and again without watching the fish bar ends
		// in the ANGRY state.
		for (int i = 0; i < 600 && buoy.getState() != Buoy.State.ANGRY; i++)
			screen.reel();
		assertEquals(Buoy.State.ANGRY, buoy.getState());
		assertTrue(game.myMusic.mymedia[MyMusic.MusicIds.BreakLine].isPlaying());

		// The player is captured before the second bite so that its state can be checked once
		// bite() has run.
		MediaPlayer biteMusic = game.myMusic.mymedia[MyMusic.MusicIds.BJ1];
		bite();
		assertEquals("the first bite's loop is let go", ShadowMediaPlayer.State.END,
				shadowOf(biteMusic).getState());
	}

	@Test
	public void thirdFishLevelsUp() throws Exception {
		launch(1, 1);
		// Two fish are already counted, so the next one caught is the third.
		buoy.fishsum = 2;
		bite();
		catchFish();
		Intent next = waitForNext();
		assertEquals(p002.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("KEY_LEVEL", 0));
		assertEquals(1, next.getIntExtra("KEY_TITLE", 0));

		// Touch.state 2 stands for the next screen's camera having started. One more frame must
		// not start a second activity.
		Touch.state = 2; // the next screen's camera has started
		screen.tick(1);
		assertNull("one level up starts one screen", shadowOf(screen.activity).getNextStartedActivity());
	}

	@Test
	public void thirdFishOfLevelFourCongratulatesAndReturnsToTheMenu() throws Exception {
		launch(2, 4);
		buoy.fishsum = 2;
		bite();
		catchFish();
		Intent next = waitForNext();
		assertEquals(p001.class.getName(), next.getComponent().getClassName());
		assertEquals(0, Res.Sp.get(Constant.Sp_Num.Congratulation).flag);
	}

	@Test
	public void clockAtZeroWithFewerThanThreeFishIsGameOver() throws Exception {
		launch(1, 1);
		screen.tick(110);
		buoy.fishsum = 2;
		long start = ReflectionHelpers.getField(game, "time_Start");
		// Two minutes back runs the clock out while only two fish are counted.
		ReflectionHelpers.setField(game, "time_Start", start - 120000);
		Intent next = waitForNext();
		assertEquals(p001.class.getName(), next.getComponent().getClassName());
		assertEquals(0, Res.Sp.get(Constant.Sp_Num.Over).flag);
	}

	private void launch(int title, int level) throws Exception {
		// Writes camera_data 0 and camera_resolution 1 and registers a front camera before the
		// screen starts.
		Device.setUp(0, 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), p002.class).putExtra("KEY_TITLE", title)
				.putExtra("KEY_LEVEL", level);
		screen = new Screen<p002>(p002.class, intent, R.id.p002).start();
		game = ((GameMain) ReflectionHelpers.getField(screen.activity, "gameMain")).myGame;
		buoy = ReflectionHelpers.getField(game, "myBuoy");
	}

	/** A big cast, then the wait until a fish bites and the fish bar shows. */
	private void bite() throws Exception {
		screen.tick(110);
		screen.cast(8);
		// The quad at (300, 850) is the fish bar. The loop waits up to 800 frames for it to appear
		// after the cast.
		for (int i = 0; i < 800 && screen.quad(300, 850) == null; i++)
			screen.tick(1);
		assertNotNull("fish bar", screen.quad(300, 850));
	}

	/** Reels whenever the fish bar shows low, until the fish reaches its corner slot. */
	private void catchFish() throws Exception {
		int caught = buoy.fishsum;
		screen.tick(20); // the bar shows the fish's power from its first step on
		for (int i = 0; i < 5000 && buoy.fishsum == caught; i++) {
			// Reels only while FishPower1 shows frame 4 or lower, and otherwise waits one frame.
			// The 5000 bound stops a fish that never lands from hanging the test.
			if (Res.Sp.get(Constant.Sp_Num.FishPower1).frame <= 4)
				screen.reel();
			else
				screen.tick(1);
		}
		assertEquals(caught + 1, buoy.fishsum);
	}

	/**
	 * Ticks one frame at a time for up to 400 frames until the screen starts another activity,
	 * then requires the screen to be finishing.
	 */
	private Intent waitForNext() {
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			screen.tick(1);
			next = shadowOf(screen.activity).getNextStartedActivity();
		}
		assertTrue(screen.activity.isFinishing());
		return next;
	}

	private int time() {
		return ReflectionHelpers.getField(game, "time");
	}

	private int hooks() {
		return ReflectionHelpers.getField(game, "hook_times");
	}
}
