/*
 * Shows timed message sprites. SetTip or SetTipLevel chooses the sprite, a frameflag offset into
 * it, a position and a per-frame delay. Run then steps through four frames and, once Times passes
 * are done, hides the tip and sets startflag for the caller to poll. The Congratulation and Over
 * tips instead set overflag and are grown by repeated calls to Congratulation() or Over() until
 * these return true, and Disp draws them zoomed.
 */
package zy.fish;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class Tip
{

	//Tip组件
	private int sp_num;
	private int frame;
	private int timeflag;
	private int times;
	private int frameflag;
	private int zoom;
	/**
	 * Ticks per frame minus one; it is 0 after Init, which keeps Run idle until a tip is set.
	 */
	private int Timeflag;
	private boolean Dispflag;
	private int tip;
	private int level;
	private int Times=1;
	private int x=450,y=430;  
	public boolean startflag;
	public boolean overflag;
	/**
	 * Hold count after the zoom reaches 100, kept separate from Timeflag.
	 */
	private int Time_flag=10;
	public Tip()
	{
		startflag=false;
		overflag=false;
		Init();
	}
	
	public class TipType
	{
		public final static int Hook_Of=1;			//提前上勾
		public final static int Break_Line=2;		//断线
		public final static int Oh=3;		//	呀!
		public final static int Wonderful=4;		//	姜太公钓到鱼了
		public final static int Level_up=5;		//	升级
		public final static int Level=6;		//	第xx关
		public final static int Congratulation=8;	//	图鉴完成
		public final static int Over=9;			//	游戏结束
		public final static int No_Bait=10;		//	未勾饵
	}
	
	public void Init()
	{
		sp_num=Constant.Sp_Num.TIP;
		frame=12;
		timeflag=0;
		times=0;
		frameflag=0;
		zoom=0;
		Timeflag=0;
		Dispflag=false;
		startflag=false;
		overflag=false;
	}
	public void Run()
	{
		if(Timeflag==0)return;
		if(!Dispflag)return;
		if(times>=Times)return;
		timeflag++;
		// Hook_Of, with Timeflag 40, shows frames 0 to 3 for 41 ticks each, 164 ticks in all. The
		// level tip starts at frame 10, so its first step already passes 4 and the tip ends after
		// one step.
		if(timeflag>Timeflag)
		{
			frame++;
			timeflag=0;
			if(frame>=4)
			{
				times++;
				frame=0;
				if(times==Times)
				{
					times=0;
					startflag=true;
					Dispflag=false;
				}
			}
		}
	}
	
	public void SetTipLevel(int level)
	{
		tip=TipType.Level;
		sp_num=Constant.Sp_Num.Level;
		Dispflag=true;
		frameflag=0;
		frame=10;
		times=0;
		timeflag=0;
		x=400;
		y=430;  
		Times=1;
		
		Timeflag=100;
		this.level=level;
		startflag=false;
		overflag=false;
	}

	
	public void SetTip(int tip)
	{
		timeflag=0;
		this.tip=tip;
		switch(tip)
		{
		// frameflag picks a four-frame strip of the TIP sprite: 0, 4, 8, 12 or 16 for the five
		// tips that use it.
		case TipType.Hook_Of:
			sp_num=Constant.Sp_Num.TIP;
			Dispflag=true;
			overflag=false;
			frameflag=0;
			frame=0;
			times=0;
			x=450;
			y=430;  
			Times=1;
			Timeflag=40;
			break;
		case TipType.Break_Line:
			sp_num=Constant.Sp_Num.TIP;
			Dispflag=true;
			overflag=false;
			frameflag=4;
			frame=0;
			times=0;
			x=450;
			y=430;  
			Times=1;
			Timeflag=20;
			break;
		case TipType.Oh:
			sp_num=Constant.Sp_Num.TIP;
			Dispflag=true;
			overflag=false;
			frameflag=8;
			frame=0;
			times=0;
			x=450;
			y=430;  
			Times=1;
			Timeflag=20;
			break;
		case TipType.Wonderful:
			sp_num=Constant.Sp_Num.TIP;
			Dispflag=true;
			overflag=false;
			frameflag=12;
			frame=0;
			times=0;
			x=352;
			y=430;  
			Times=1;
			Timeflag=20;
			break;
		case TipType.Level_up:
			sp_num=Constant.Sp_Num.Level_Up;
			Dispflag=true;
			overflag=false;
			frameflag=0;
			frame=0;
			times=0;
			x=320;
			y=430;  
			Times=1;
			Timeflag=20;
			break;
		case TipType.Level:
			sp_num=Constant.Sp_Num.Level;
			Dispflag=true;
			overflag=false;
			frameflag=0;
			frame=10;
			times=0;
			x=450;
			y=430;  
			Times=1;
			Timeflag=20;
			break;
		// Dispflag is cleared, so Run() ignores this tip; Congratulation() drives it instead.
		case TipType.Congratulation:
			sp_num=Constant.Sp_Num.Congratulation;
			Dispflag=false;
			frame=0;
			frameflag=0;
			zoom=0;
			overflag=true;
			Timeflag=40;
			x=160;
			y=430; 
			break; 
		case TipType.Over:
			sp_num=Constant.Sp_Num.Over;
			Dispflag=false;
			frame=0;
			frameflag=0;
			zoom=0;
			overflag=true;
			Timeflag=40;
			x=160;
			y=430; 
			break;	
		case TipType.No_Bait:
			sp_num=Constant.Sp_Num.TIP;
			Dispflag=true;
			overflag=false;
			frameflag=16;
			frame=0;
			times=0;
			x=384;
			y=398;  
			Times=1;
			Timeflag=50;
			break;
		}
	}
	
	/**
	 * Zoom grows by 2 per call and reaches 100 on the 50th call. timeflag then counts up to
	 * Time_flag (10), so true is first returned on the 61st call after SetTip. Over works the same
	 * with steps of 5 and returns true on the 31st call.
	 */
	public boolean Congratulation()
	{
		if(zoom<100)
		{
			zoom+=2;
			if(zoom>100)zoom=100;
		}
		else
		{
			if(timeflag>=Time_flag)
			{
				return true;
			}
			else
				timeflag++;
		}
		return false;
	}
	
	public boolean Over()
	{
		if(zoom<100)
		{
			zoom+=5;
			if(zoom>100)zoom=100;
		}
		else
		{
			if(timeflag>=Time_flag)
			{
				return true;
			}
			else
				timeflag++;
		}
		return false;
	}
	
	public void Disp(GL10 g)
	{

		// Overlay tips are drawn zoomed whatever Dispflag holds, and they skip the normal path.
		if(overflag)
		{
			if(sp_num<Res.Sp.size())
			{
				Res.Sprite sp=Res.Sp.get(sp_num);
				sp.flag=0;
				sp.frame=frame+frameflag;
				sp.x=x;
				sp.y=y;
				Constant.SetWH(sp);
				Constant.SP_Zoom(sp_num, zoom);
				Res.res.Draw(g, sp_num);
			}
			return;
		}
		if(!Dispflag)return;
		if(sp_num<Res.Sp.size())
		{
			Res.Sprite sp=Res.Sp.get(sp_num);
			sp.flag=0;
			sp.frame=frame+frameflag;
			sp.x=x;
			sp.y=y;
			Constant.SetWH(sp);
			Res.res.Draw(g, sp_num);
			// Draws the level number by reusing the same sprite with its frame set to level,
			// placed 384 pixels right and 24 pixels up.
			if(tip==TipType.Level)			//关卡显示
			{
				sp.flag=0;
				sp.frame=level;
				sp.x=x+384;
				sp.y=y-24;
				Constant.SetWH(sp);
				Res.res.Draw(g, sp_num);
			}
		}
	}
}
