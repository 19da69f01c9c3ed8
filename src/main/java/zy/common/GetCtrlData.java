/*
 * Turns the hook-pull input that mb.vmg.Touch publishes in static fields into a bounded power
 * value. Power polls and consumes a pending key output and stores it. GetPower returns the last
 * stored value, and Init clears it along with the block data.
 */
package zy.common;

import mb.vmg.Touch;

public class GetCtrlData {
	private int power;// 突入水面的力量
	private final int BlockSum = 1;
	private BlockData[] blockData;
	public int flag;// 状态标记
	public int timeflag;
	public int BLOCK_WIDTH;
	public int BLOCK_HEIGHT;
	int StartY;
	int StartTimes;
	int NewY;
	int DistanceY;
	int addtimeflag;
	int reducetimes;
	int Disflag;

	private final int TIME_FLAG = 120;
	public final int Times = 1;
	public final int Distanceflag = 50;

	/**
	 * Init runs after the blocks are created because it calls Init on each of them.
	 */
	public GetCtrlData() {
		blockData = new BlockData[BlockSum];
		flag = -1;
		timeflag = 0;
		BLOCK_WIDTH = 80;
		BLOCK_HEIGHT = 60;
		for (int i = 0; i < BlockSum; i++) {
			blockData[i] = new BlockData();
		}
		Init();
	}

	/**
	 * 初始化所有需要的参数
	 */
	public void Init() {
		for (int i = 0; i < BlockSum; i++) {
			blockData[i].Init();
		}
		flag = -1;
		timeflag = 0;
		power = 0;
		StartTimes = 0;
		StartY = 0;
		NewY = 0;
		DistanceY = 0;
		addtimeflag = 0;
		reducetimes = 0;
		Disflag = 0;
	}

	/**
	 * 返回钩子从水中收起的力量
	 * 
	 * @return power,一个向上的能量
	 */
	public int GetPower() {
		return power;
	}

	/**
	 * 返回钩子是鱼返回的标志
	 * 
	 * @return Touch.FishBackCheck
	 */
	public boolean Back() {
		return Touch.FishBackCheck;
	}

	/**
	 * 返回钩子控制标志
	 * 
	 * @return boolean
	 */
	public boolean Power() {
		// A value is taken only when key_output is 1. A height of zero or less returns false but
		// leaves key_output set and power at that height, so the next call sees the same input.
		if (Touch.key_output == 1) {
			power = Touch.key_height;
			if (power <= 0) {
				return false;
			} else {
				// Clamp to 14: a height of 20 becomes power 14. The Touch fields are then cleared
				// so each input is consumed once.
				if (power > 14)
					power = 14;
				Touch.key_output = 0;
				Touch.key_height = 0;
				Touch.CheckCtrl = false;
			}
			return true;
		} else {
			return false;
		}
	}

	private class BlockData {
		public int power;
		public int times;
		public int top;
		public int StartY;

		public BlockData() {
			Init();
		}

		public void Init() {
			power = 0;
			StartY = 0;
			times = 0;
			top = 0;
		}
	}

}
