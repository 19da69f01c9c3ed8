/*
 * Holds shared tuning values for the fishing game: screen size, round length and difficulty tables
 * per level, and the indices into Res.Sp that the game and menu use to find each sprite. Two
 * helpers size a sprite from its current frame rectangle and then shrink it about its centre.
 * Callers run SetWH before SP_Zoom, because the zoom works from the width and height that SetWH
 * has just written.
 */
package zy.fish;

import mb.vmg.Res;

public class Constant {
	public static final int Zoom_Fish=60;
	
	public static final int SCREEN_W =1280;
	public static final int SCREEN_H =960;
	
	public static final int MAN = 1;
	public static final int WOMEN = 2;
	
	public static final int ChangFlag = 2;
	public static final int Buoy_Position_X = 640;
	
	private static final int sp_flag=0;
	
	/**
	 * Round length in milliseconds per level. Game indexes it with level-1, so level must be 1 to
	 * 4; level 1 gives a 120-second round.
	 */
	public static final int[] GameTime={120000,180000,210000,240000};
	public static final int GAME_TIME = 180000;//游戏总时间长度
	
	public static class Degree{
		public static final int[] TimeAdd={10,8,6,4};//时间回复程度
		public static final int[] TimeEsc={10,5,2,2};//时间解冻程度
		public static final double[] SpeedEsc={1.0,1.1,1.2,1.3};//速度解冻程度
	}
	
	public static final class Sp_Num{ 
		//-------------------背景
		public static final int BJ=0;
		//-------------------
		public static final int Fish_Right=1;
		public static final int Fish_Left=2;
		//-------------------人物头像
		public static final int Person_Wait=3;
		public static final int Person_Throw_Big=4;
		public static final int Person_Throw_Small=5;
		public static final int Person_Fishing=6;
		public static final int Person_Shou=7;
		public static final int Person_UP=8;
		public static final int Person_Angry=9;
		//-------------------
		public static final int Buoy=10;
		//-------------------
		public static final int Water_Eat=11;
		public static final int Water_back=12;
		public static final int Water_up=13;

		//------------------
		public static final int Fish1=14;
		public static final int Fish2=15;
		public static final int FishPower=16;
		public static final int FishPower1=17;
		//------------------
		public static final int Power=18;
		public static final int Power1=19;	
		public static final int TIP=20;
		public static final int Level_Up=21;
		public static final int Level=22;
		
		
		public static final int TimeNum=23;
		public static final int Rect=24;
		public static final int Congratulation=25;
		public static final int Over=26;

		public static final int  PowerFish=27;
	}
	public class MenuSp_Num{
		public static final int MenuBJ=0;
		public static final int Start=1;
	}
	
	/**
	 * Takes width and height from entries 2 and 3 of the current frame's rect, drops any sign, and
	 * doubles them, so a frame of -50 by 30 becomes 100 by 60.
	 */
	public static void SetWH(Res.Sprite sp) {
		int W=sp.rect.get(sp.frame)[2];
		int H=sp.rect.get(sp.frame)[3];
		if (W<0) W=-W;
		if (H<0) H=-H;
		sp.height=H*2;
		sp.width=W*2;
	}

	
	/**
	 * Scales the sprite to t percent and moves x and y by half the lost size so the centre stays
	 * put. Width 200 with t 60 adds 40 to x and leaves width 120. A negative t leaves the sprite
	 * untouched, and integer division rounds each step down.
	 */
	public static void SP_Zoom(int sp_num,int t) {
		if (t<0)return;
		Res.Sprite sp=Res.Sp.get(sp_num);
		sp.x+=sp.width*(100-t)/100/2;
		sp.y+=sp.height*(100-t)/100/2;
		sp.width=sp.width*t/100;
		sp.height=sp.height*t/100;
	}
	
}
