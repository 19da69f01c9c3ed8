/*
 * Drives one of two gauges chosen by the constructor type: 0 is the angler's gauge and 1 the
 * fish's. Run dispatches on type. The fish gauge moves power up or down according to fishflag from
 * SetState and ends in BreakOf or Escape when held at a limit. The angler gauge waits, then blinks
 * and hides once SetStart has been called. SetDisp must follow SetLevel to pick up that level's
 * timings.
 */
package zy.fish;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class Power
{

	public int fishflag;
	private int powerRed=15;
	private int powerLimit=4;
	private int poweresc=-4;
	public int power;
	
	public int frame;
	private int frameflag;
	private int times;
	private int timeflag;
	private int Time_flag=2;
	private final int TIME_FLAG=3;
	private int TIMEBAK=0;
	private int TimeBak;
	private final int TIMES=10;
	private boolean startflag;
	private boolean waitflag;
	private int waittime;
	private boolean powerdispflag;
	private int powerflag;
	private boolean Disflag;
	private int x,y;
	private int type;		//0:人的能量条,	1:鱼的能量条  
	//组件
	public int sp_num;
	public int sp_num1;
	
	public class State
	{
		public final static int Dispear=0;
		public final static int Add=1;
		public final static int Reduce=2;
		public final static int Escape=3;
		public final static int BreakOf=4;
	}
	
	public Power(int type)
	{
		//初始化
		level=1;
		Init();
		this.type=type;
		if(type==0)			//人的能量条
		{
			sp_num=Constant.Sp_Num.Power;			//方框
			sp_num1=Constant.Sp_Num.Power1;			//能量显示
			x=1150;
			y=300;
		}
		else if(type==1)		//鱼的能量条
		{
			sp_num=Constant.Sp_Num.FishPower;			//方框
			sp_num1=Constant.Sp_Num.FishPower1;			//能量显示
			x=300;
			y=850;
		}
	}
	
	public void SetLevel(int level)
	{
		this.level=level;
	}
	private void Init()
	{
		frame=0;
	    power=0;							//鱼的能量
		powerRed=16;					
		frameflag=0;
		fishflag=0;
		powerflag=0;
		TimeBak=0;
		Time_flag=1;
		TIMEBAK=1;
		Disflag=false;
		startflag=false;
		powerdispflag=true;
		waitflag=false;
	}
	
	public void SetData(int level)
	{
		
	}
	
	public void SetDisp(boolean f)
	{
		//初始化
		Init();
		// The level tables are indexed from 1, so level must be at least 1; the constructor sets
		// 1.
		Time_flag=Constant.Degree.TimeAdd[level-1];
		TIMEBAK=Constant.Degree.TimeEsc[level-1];
		Disflag=f;
		powerdispflag=true;
		powerflag=0;
		power=0;
	}
	
	private int level;
	public void SetStart(boolean f)							//人能量条开合
	{
		startflag=f;
		timeflag=0;
		times=0;
		powerdispflag=true;
		waitflag=false;
		waittime=0;
		Disflag=true;
	}
	
	//Escape:鱼减少
	public void SetState(int state)
	{
		fishflag=state;
		powerflag=0;
		TimeBak=0;
	}
	
	public void Run()
	{
		if(type==0)					//人的能量条
			RunPersonPower();
		else if(type==1)			//鱼的能量条
			RunFishPower();
	}
	
	public void RunFishPower()												//鱼的能量条
	{
		if(!Disflag)return;
		timeflag++;
		// One step every Time_flag+TimeBak+1 ticks: with Time_flag 2 a rising bar steps every
		// third tick. A falling step sets TimeBak to TIMEBAK, slowing the next step, and a rising
		// step clears it.
		if(timeflag>(Time_flag+TimeBak))
		{
			timeflag=0;
			if(fishflag==State.Add)
			{
				power++;
				TimeBak=0;
			}
			else if(fishflag==State.Reduce)
			{
				power--;
				TimeBak=TIMEBAK;
			}
			// Disp adds this 21 to the fill frame, selecting a second run of frames once power
			// reaches powerRed (16 after Init).
			if(power>=powerRed)
			{
				frameflag=21;
			}
			else
				frameflag=0;
			// powerflag counts steps held at a limit, up at the top and down at the bottom, and
			// only SetState clears it. Five steps past 20 give BreakOf, and five below 0 give
			// Escape.
			if(power>20)
			{
				power=20;
				powerflag++;
				if(powerflag>powerLimit)
				{
					fishflag=State.BreakOf;
				}
			}
			else if(power<0)
			{
				power=0;
				powerflag--;
				if(powerflag<poweresc)
				{
					fishflag=State.Escape;
				}
			}
			frame=power;
		}
	}
	
	
	public void RunPersonPower()												//人的能量条
	{
		// Waits 21 ticks, then, once startflag is set, toggles the fill every fourth tick nine
		// times and hides the whole gauge on the tenth.
		if(waitflag)
		{
			if(startflag)
			{
				timeflag++;
				if(timeflag>TIME_FLAG)
				{
					timeflag=0;
					times++;
					if(times<TIMES)
					{
						if(powerdispflag)powerdispflag=false;
						else powerdispflag=true;
					}
					else
					{
						powerdispflag=false;
						Disflag=false;
					}
				}
			}
			
		}
		else
		{
			waittime++;
			if(waittime>20)
			{
				waittime=0;
				waitflag=true;
			}
		}
	}

	public void Disp(GL10 g)
	{
		if(!Disflag)return;
		if(sp_num<Res.Sp.size())
		{
			Res.Sprite sp=Res.Sp.get(sp_num);
			sp.flag=0;
			sp.frame=0;
			sp.x=x;
			sp.y=y;
			Constant.SetWH(sp);
			Res.res.Draw(g, sp_num);	
		}
		if(sp_num1<Res.Sp.size())
		{
			if(powerdispflag)
			{
				if(frame>=0)
				{
					Res.Sprite sp=Res.Sp.get(sp_num1);
					sp.flag=0;
					sp.frame=frame+frameflag;
					sp.x=x;
					sp.y=y;
					Constant.SetWH(sp);
					Res.res.Draw(g, sp_num1);	
					if(type==1)		//鱼的能量条显示外挂
					{
						int line=Constant.Sp_Num.PowerFish;			//呼吸线
						if(line<Res.Sp.size())
						{
							Res.Sprite sp_line=Res.Sp.get(line);
							sp_line.flag=0;
							sp_line.frame=0;
							// The marker line tracks the fill at 34 pixels per power unit, so
							// frame 5 puts it at x+154.
							sp_line.x=x+frame*34-16;
							sp_line.y=y-32;						//去掉偏移值
							Constant.SetWH(sp_line);
							//定位
							Res.res.Draw(g, line);			//只画一条线
						}
					}
				}
			}
		}
	}

}
