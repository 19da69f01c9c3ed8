/*
 * Runs a callback at a fixed rate by measuring wall-clock time between calls to Run. It invokes
 * RunGame.Run once per elapsed interval, capped at three. Init resets the timing so that the next
 * Run starts a new measurement.
 */
package zy.common;

public class Time_Interrupt {
	public interface RunGame{
		public void Run();
	}
	private RunGame runGame;
	private long StartTime, NowTime;
	private long TimeBak;
	private int interrupt;
	private int times;

	private int time_interval;

	public Time_Interrupt(int interrupt, RunGame runGame) {
		this.interrupt = interrupt;
		this.runGame = runGame;
		// Integer division: at 60 per second the interval is 16 ms, not 16.67.
		time_interval = 1000 / this.interrupt;
		Init();
	}

	public void Init() {
		StartTime = 0;
		NowTime = StartTime;
		TimeBak = 0;
		times = 0;
	}
	
	public void SetRunSingle(){
		times = 0;
	}

	public void Run() {
		times = 1;
		// NowTime equals StartTime only right after Init, when both are 0. That call just takes
		// the start time and runs one step.
		if (NowTime == StartTime) {
			times = 1;
			TimeBak = 0;
			StartTime = System.currentTimeMillis();
			NowTime = 0;
		} else {
			NowTime = System.currentTimeMillis();
			if (NowTime > StartTime + time_interval) {
				// With 40 ms since the last call this gives 40/16 = 2 steps and TimeBak 8. With 70
				// ms it gives 4 steps, which is cut to 3 below.
				times = (int) ((NowTime - StartTime) / time_interval);
				TimeBak = NowTime - StartTime - time_interval * times;
				StartTime = NowTime;
				NowTime = 0;
			} else {
				times = 1;
				TimeBak = 0;
				StartTime = NowTime;
				NowTime = 0;
			}
		}
		if (times > 3) {
			times = 3;
		}
		for (int i = 0; i < times; i++) {
			runGame.Run();
		}
	}
}
