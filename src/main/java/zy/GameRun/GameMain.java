/*
 * Wraps a Game in a 60-per-second fixed-step timer: Run advances logic through Time_Interrupt,
 * which may call Game.GameMain up to three times per call, while Draw renders once.
 */
package zy.GameRun;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import zy.common.Time_Interrupt;
import zy.fish.Game;

public class GameMain {
	private Time_Interrupt interrupt;
	public Game myGame;
	
	public GameMain(Context c, Game.startactivity starter) {
		myGame = new Game(c,starter);
		interrupt = new Time_Interrupt(60, new Time_Interrupt.RunGame() {
			public void Run() {
				myGame.GameMain();
			}
		});
	}
	
	public void SetRunSingle(){
		interrupt.SetRunSingle();
	}
	/**
	 * The game is reset before the timer, so the first Run after Init runs one step and only
	 * records the start time.
	 */
	public void Init() {
		myGame.Init();
		interrupt.Init();
	}

	public void Run() {
		interrupt.Run();
	}

	public void Draw(GL10 gl) {
		myGame.DispAll(gl);
	}
}
