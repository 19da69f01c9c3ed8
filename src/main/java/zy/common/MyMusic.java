/*
 * Plays sound assets by index, with one MediaPlayer slot per file name. Play_Music builds a fresh,
 * prepared player from the asset through Set_Music and stores it in mymedia. The two background
 * tracks loop, and every other player releases itself when it completes. The Stop_Music overloads
 * release and clear one slot or all of them. The MusicIds constants are indices into MediaName, so
 * both lists must stay in the same order.
 */
package zy.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MyMusic {

	/**
	 * Sized to match MediaName's 11 entries; Stop_Music() walks MediaName.length, so the two
	 * lengths must agree.
	 */
	public MediaPlayer[] mymedia = new MediaPlayer[11];
	private int screen_width, screen_height;
	private Context context;
	private String[] MediaName = { "bg0.wav", "bg1.wav", "ENTER.wav",
			"great.mp3", "hoff.mp3", "intow.wav", "level.mp3", "loff.mp3",
			"oh.mp3", "push.wav", "throw.wav" };

	public class MusicIds {
		public static final int BJ = 0;
		public static final int BJ1 = 1;
		public static final int ENTER = 2;
		public static final int Great = 3;
		public static final int Hook_Of = 4;
		public static final int Into = 5;
		public static final int Level_Up = 6;
		public static final int BreakLine = 7;
		public static final int Oh = 8;
		public static final int Up = 9;
		public static final int Throw = 10;
	}



	public MyMusic(Context context) {
		this.context = context;
		Init();
	}

	private void Init() {
	}

	public void Play_Music(int num, boolean delay) {
		// a looping track still playing would never be stopped or released
		if (num == MusicIds.BJ || num == MusicIds.BJ1) {
			Stop_Music(num);
		}
		// A slot for a non-looping sound is overwritten without release, and the earlier player
		// frees itself through its completion listener.
		mymedia[num] = Set_Music(num);
		// only the two background tracks loop
		if (num == MusicIds.BJ || num == MusicIds.BJ1) {
			mymedia[num].setLooping(true);
		} else {
			mymedia[num]
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						public void onCompletion(MediaPlayer mp) {
							if (mp != null) {
								mp.release();
							}
						}
					});
		}
		mymedia[num].start();
	}

	public void Stop_Music() {
		for (int i = 0; i < MediaName.length; i++) {
			if (mymedia[i] != null) {
				mymedia[i].release();
				mymedia[i] = null;
			}
		}
	}

	public void Stop_Music(int num) {
		if (mymedia[num] != null) {
			mymedia[num].release();
			mymedia[num] = null;
		}
	}

	/**
	 * On an IOException this returns a new, unconfigured MediaPlayer instead of null, so callers
	 * always get an object to call start on.
	 */
	private MediaPlayer Set_Music(int num) {
		MediaPlayer player = null;
		try {
			AssetManager am = context.getAssets();
			AssetFileDescriptor afd = am.openFd(MediaName[num]);
			player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			player = new MediaPlayer();
		}
		return player;
	}
}
