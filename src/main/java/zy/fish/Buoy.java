/*
 * Moves a fishing float through a per-frame state machine. Run dispatches on state, and each
 * handler uses RunState as an INIT, RUN, OVER sub-phase; SetState switches state and always
 * restarts that sub-phase. Position lives in myPS_3D, which Water shares; after each step Run
 * advances the water, projects 3D to 2D and recomputes the depth frame. The main path is wind-up
 * keyframes, parabolic flight, bobbing, a bite choosing fish or rubbish, lifting, shaking, then a
 * caught fish gliding into one of three corner slots that Disp draws.
 */
package zy.fish;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

import zy.common.MyMusic;

/*
浮标
*/
public class Buoy 
{
	/**
	 * Each value is a row index into myPS_3D.Position_Buoy, choosing the keyframe table that
	 * BuoyChang or Up plays.
	 */
	private class PS_Id
	{
		//位置组ID
		public static final int ThrowBig=0;
		public static final int ThrowSmall=1;
		public static final int ThrowFail=2;
		public static final int Angry=3;
		public static final int Up=4;
	}
	/**
	 * INIT, RUN and OVER are stored in RunState, not in state, so they only need to differ from
	 * each other.
	 */
	public class State 
	{
		//浮标状态
		public static final int SHAKE=1;//摇摆
		public static final int ESCAPE=2;//鱼跑掉
		public static final int WAIT=4;//等待
		public static final int THROW=7;//pao钩
		public static final int BACK=5;//收恢复杆
		public static final int THROWBIG=11;//拋得远
		public static final int THROWSMALL=12;//抛得近
		public static final int THROWFAIL=13;//抛竿失败
		public static final int ANGRY=14;
		public static final int UP=15;//竖起来
		public static final int BREATHE=16;//晃动
		private static final int INIT=8;//初始化
		private static final int RUN=9;//运行
		private static final int OVER=10;//结束
		public static final int EAT=17;
		public static final int CORNER=18;
	}
	/**
	 * Frames to wait between keyframe or animation steps, copied into myPS_3D.time_T; a larger
	 * value plays more slowly.
	 */
	private class myTime
	{
		//时间长
		public static final int ThrowBigTime=8;
		public static final int ThrowSmallTime=8;
		public static final int ThrowFailTime=8;
		public static final int AngryTime=8;
		public static final int FishingTime=8;
		public static final int PaoTime=8;
		public static final int ShouTime=8;
		public static final int UpTime=8;
		public static final int WaitTime=12;
		public static final int EscapeTime=40;
		public static final int BreathTime=12;
		public static final int EatTime=20;
	}
	private  Tip tip;
	/**
	 * Shakeflag runs between 0 and 2 and picks an x,y pair from ShakePs; Shake_Addflag is its +1
	 * or -1 step.
	 */
	private int Shakeflag;  //1：抖动的位置标志I
	private int Shake_Addflag;//2：抖动的位置增加方向
	private int Shaketimes;//4:抖动次数
	public Fish fish;
	private int RunState;
	private int level;//1：难度标志
	private int state;//2：状态标志
	private boolean iseating;  //5:吞钩标志
	private boolean isThrow; //6:抛竿标志
	private int speed;  //7:速度
	private double speed_x,speed_y,speed_z;
	private double escape_speed;//逃跑速记
	
	/**
	 * Offset added to myPS_3D.frame in Disp; the code uses 0, 7 and 14 to switch between sprite
	 * frame groups.
	 */
	public int frame_flag;//11：帧的标志
	private int frame_addflag;//12：顿的增加值
	public boolean isShaking;//13：摇动标志
	public PS_3D myPS_3D;//14：当前3维位置
	private boolean rubishflag;
	private int time_flag=0;//时间标志
	public boolean addfishflag;//加分标志
	
	private final int Screen_height=960;  
	private final double Speed_Z=0.8;//抛出水中的速度
	private final double angle=Math.PI / 3;//飞行速度增加时角度的大小
	/**
	 * Subtracted from speed_y each flight frame, acting as gravity; setPower sets it to 0.6 or
	 * 1.2.
	 */
	private double addSpeed_Y=0;//y方向速度每帧的减少量
	private final double power_step=16;//力度和速度最大值的倍数
	
	
	/**
	 * Three x,y pairs, read as ShakePs[2*Shakeflag] and ShakePs[2*Shakeflag+1].
	 */
	private int[] ShakePs={756,596,776,596,796,596};	
	private float speedx_C,speedy_C;
	private Water water;
	private  MyMusic myMusic;
	/**
	 * Three x,y slots for caught fish; fishsum picks the slot here and the entry in getFish, and
	 * Disp_Corner draws the first fishsum of them.
	 */
	private int[] getFishPs={750,0,850,0,950,0};//得到一条鱼用，返回鱼的位置
	private int[] getFish=new int[3];
	public int fishsum=0;
	public boolean Cornerflag=false;
	
	public Buoy(MyMusic m,Tip t)
	{
		myMusic=m;
		tip=t;
		// myPS_3D must exist before Water is built, since Water is given this same instance.
		myPS_3D=new PS_3D();
		water=new Water(myPS_3D);
		fish=new Fish();
		Init();
	}
	public void SetLevel(int l)
	{
		level=l;
	}	
	/**
	 * Sets level back to 1, so SetLevel has to be called after Init to keep a chosen difficulty.
	 */
	public void Init()
	{
		level=1;
		state=0;
		RunState=0;
		speed=0;
		speed_x=0;
		speed_y=0;
		speed_z=0;
		escape_speed=0;
		frame_flag=0;
		frame_addflag=0;
		isThrow=false;
		isShaking=false;
		rubishflag=false;
		time_flag=0;
		iseating=true;
		addfishflag=false;
		SetState(State.BREATHE);
	}
	public void SetEating(boolean b)
	{
		iseating=b;
	}
	/**
	 * Called once per frame; handlers report completion by returning true, and the switch then
	 * picks the next state.
	 */
	public void Run()
	{
		switch (state)
		{
		case State.BREATHE:
			{
				Breath();
				break;
			}
		case State.EAT:
			{
				Eat();
				break;
			}
		case State.UP:
			{
				frame_flag=0;
				if(Up())
				{
					
					// A fish counts only if it is still hooked and is not rubbish.
					if(iseating&&(fish.Rubbishflag==false))
					{
						addfishflag=true;	
						tip.SetTip(Tip.TipType.Wonderful);
						myMusic.Play_Music(MyMusic.MusicIds.Great, false);
					}
					SetState(State.SHAKE);
				}				
				break;
			}
		case State.SHAKE:
			if(Shake())
			{
				
				// A hooked catch goes to a corner slot; otherwise the fish is reset and the float
				// returns to bobbing.
				if(iseating)
				{	
					SetState(State.CORNER);//把鱼挂上去
				}
				else
				{					
					SetState(State.BREATHE);
					fish.Init();
					iseating=true;
					Cornerflag=true;
				}
			}
			break;
		case State.CORNER:
			{
				if(Corner())
				{
					SetState(State.BREATHE);
				}
				break;
			}
		case State.BACK:
			Back();
			break;
		case State.ESCAPE:
			Escape();
			break;
		case State.WAIT:
			Wait();
			// Overrides the 14 that Wait's INIT sets, so the waiting float is drawn with offset 0.
			frame_flag=0;
			break;
		case State.THROW://抛浮标
			frame_flag=0;
			// Throw returns true on reaching the water; offset 7 then selects in-water frames and
			// the splash starts.
			if(Throw())
			{
				isThrow=false;
				SetState(State.BREATHE);
				frame_flag=7;
				myMusic.Play_Music(MyMusic.MusicIds.Into, false);
				water.SetState(Water.Fall_in);
			}
			break;
		case State.THROWBIG:
			frame_flag=0;
			if(ThrowBig())
			{
				myMusic.Play_Music(MyMusic.MusicIds.Throw, false);
				SetState(State.THROW);
			}
			break;
		case State.THROWSMALL:
			frame_flag=0;
			if(ThrowSmall())
			{
				myMusic.Play_Music(MyMusic.MusicIds.Throw, false);
				SetState(State.THROW);
			}
			break;
		case State.THROWFAIL:
			frame_flag=0;
			if(ThrowFail())
			{
				SetState(State.WAIT);
			}
			break;
		case State.ANGRY:
			frame_flag=0;
			if(Angry())
			{
				SetState(State.WAIT);
			}
			break;
		
		}
		// Order matters: the 2D position is projected only after the state step moves the 3D
		// point, and SetFrame then replaces any frame a handler set.
		water.Run();
		myPS_3D.PS_3DTo2D();
		SetFrame();
	}
	public int getState()
	{
		return state;
	}
	public boolean getThrowState()
	{
		return isThrow;
	}
	/**
	 * Resetting RunState makes the next Run call execute the new state's INIT branch.
	 */
	public void SetState(int s)
	{
		state=s;
		RunState=State.INIT;
	}
	//得到第二次的力度，设置抛出去的轨迹
	public void setPower(int size)
	{//new_y=g*x(x-1)/2 
		//根据这个抛物线的公式来算
		if(size>=10)
		{
			isThrow=true;
			
			// For size 10: ((16*10-160)/2)/8+10 = 10, times 4 gives speed_y 40; with gravity 0.6
			// the arc lasts about 2*40/0.6 ≈ 133 frames, gaining about 107 in z.
			speed_y=((float)((power_step*size-20*8)/2)/8+10)*4;
			addSpeed_Y=1.2*(2/4.0);
			// speed_x falls in [-1, 1), giving a random sideways drift.
			double t=20*Math.random();
			speed_x=(t-10)/10;
			speed_z=Speed_Z;
			
		}
		else if(size>=5)
		{
			isThrow=true;
			// For size 5: ((16*5-80)/2)/10+8 = 8, times 4 gives 32; with gravity 1.2 the arc lasts
			// about 53 frames, gaining about 43 in z. Sizes below 5 change nothing.
			speed_y=((float)((power_step*size-10*8)/2)/10+8)*4;
			addSpeed_Y=1.2;
			double t=20*Math.random();
			speed_x=(t-10)/10;
			speed_z=Speed_Z;
		}
	}
	//浮标飞行，落到水面时返回true
	private boolean Throw()
	{
		boolean b=false;
		// Flight only runs while y_3D is above 0; a float starting at 0 lands on the first call.
		if(myPS_3D.y_3D>0)
		{
			//抛物线飞行
			myPS_3D.x_3D=myPS_3D.x_3D+speed_x;
			myPS_3D.y_3D=myPS_3D.y_3D+speed_y;
			myPS_3D.z_3D=myPS_3D.z_3D+speed_z;
			speed_y=speed_y-addSpeed_Y;
		}
		else
		{
			b=true;
			myPS_3D.y_3D=0;
			frame_flag=7;
		}
		return b;
	}
	/**
	 * Same flight step as Throw, but it forces frame 4 first; Run's SetFrame replaces that frame
	 * afterwards.
	 */
	private boolean Throw(int size)
	{
		boolean b=false;
		myPS_3D.frame=4;
		if(myPS_3D.y_3D>0)
		{
			//抛物线飞行
			myPS_3D.x_3D=myPS_3D.x_3D+speed_x;
			myPS_3D.y_3D=myPS_3D.y_3D+speed_y;
			myPS_3D.z_3D=myPS_3D.z_3D+speed_z;
			speed_y=speed_y-addSpeed_Y;
		}
		else
		{
			b=true;
			frame_flag=7;
			myPS_3D.y_3D=0;
		}
		return b;
	}
	private void SetFrame()
	{
		//越远帧越小，最小为6
		myPS_3D.frame=(int) (10-3450/(15+myPS_3D.z_3D)/19);
		if(myPS_3D.frame<6)
		{
			myPS_3D.frame=6;
		}
	}
	private boolean ThrowBig()
	{
		isThrow=true;
		return BuoyChang(PS_Id.ThrowBig,myTime.ThrowBigTime);
	}
	private boolean ThrowSmall()
	{
		isThrow=true;
		return BuoyChang(PS_Id.ThrowSmall,myTime.ThrowSmallTime);
	}
	private boolean ThrowFail()
	{
		return BuoyChang(PS_Id.ThrowFail,myTime.ThrowFailTime);
	}
	private boolean Angry()
	{
		return BuoyChang(PS_Id.Angry,myTime.AngryTime);
	}
	
	/**
	 * Every 7 frames Shakeflag walks -1,0,1,2,1,0,1,2,1,0,1,2. Each arrival at 2 costs one of 3
	 * Shaketimes, so the shake ends after 11 steps, about 77 frames.
	 */
	private boolean Shake()
	{
		boolean flag=false;
		switch(RunState)
		{
			case State.INIT:
				time_flag=0;
				Shakeflag=-1;
				Shake_Addflag=1;
				Shaketimes=3;
				isShaking=false;
				RunState=State.RUN;
				break;
			case State.RUN:
				time_flag++;
				if(time_flag>6)
				{
					time_flag=0;

					Shakeflag=Shakeflag+Shake_Addflag*1;//增加第一个
					if(Shakeflag<=0)
					{
						Shakeflag=0;
						Shake_Addflag=1;
					}
					else if(Shakeflag>=2)
					{
						Shakeflag=2;
						Shake_Addflag=-1;
						Shaketimes--;
					}
					myPS_3D.x_3D=ShakePs[2*Shakeflag];
					myPS_3D.y_3D=ShakePs[2*Shakeflag+1];
					myPS_3D.z_3D=0;
					// The fish frame follows the swing and sits 32 pixels right of the float.
					fish.frame=7-Shakeflag;
					fish.x=((int) myPS_3D.x_3D)+32;
					fish.y=(int) myPS_3D.y_3D;
					if(Shaketimes<=0)
 					{
						isShaking=true;
						RunState=State.INIT;
						return true;
					}	
				}
				break;	
		}
		return flag;
	}
	private boolean Corner()
	{
		boolean flag=false;
		switch(RunState)
		{
			case State.INIT:
				if(fish.Rubbishflag==false)
				{
					getFish[fishsum]=fish.type;
				}
				// Step sizes use integer division over 50. For slot 0, (750+160-796)/50 = 2 in x
				// and -((0+320-596)/50) = 5 in y.
				speedx_C=(getFishPs[fishsum*2]+160-ShakePs[4])/50;
				speedy_C=-(getFishPs[fishsum*2+1]+320-ShakePs[5])/50;
				fish.frame=4;
				frame_flag=0;
				RunState=State.RUN;
				break;
			case State.RUN:
				// Rubbish finishes on the first RUN frame and is hidden without taking a slot or
				// incrementing fishsum.
				if(fish.Rubbishflag==true)
				{
					flag=true;
					Cornerflag=true;	
					fish.SetDisp(false);
				}
				else					
				{
					if(fish.x<getFishPs[fishsum*2]+160)
					{
						fish.x+=speedx_C;
					}
					else if(fish.x>getFishPs[fishsum*2]+160)
					{
						fish.x-=speedx_C;
					}				
					else
					{
						fish.x=getFishPs[fishsum*2]+160;
					}
					// Snaps to the target when within one step, so a step that doesn't divide the
					// distance still ends exactly on it.
					if(fish.x>(getFishPs[fishsum*2]+160-speedx_C)&&fish.x<(getFishPs[fishsum*2]+160+speedx_C))
					{
						fish.x=getFishPs[fishsum*2]+160;
					}
					if(fish.y<getFishPs[fishsum*2+1]+320)
					{
						fish.y+=speedy_C;
					}
					else if(fish.y>getFishPs[fishsum*2+1]+320)
					{
						fish.y-=speedy_C;
					}
					else
					{
						fish.y=getFishPs[fishsum*2+1]+320;
					}	
					if(fish.y>(getFishPs[fishsum*2+1]+320-speedy_C)&&fish.y<(getFishPs[fishsum*2+1]+320+speedy_C))
					{
						fish.y=getFishPs[fishsum*2+1]+320;
					}	
					// The catch ends only when both axes equal the target; fishsum then advances
					// to the next slot.
					if(fish.y==getFishPs[fishsum*2+1]+320&&fish.x==getFishPs[fishsum*2]+160)
					{	
						flag=true;
						Cornerflag=true;	
						fish.SetType(-1);
						fish.Init();
						fish.SetDisp(false);
						fishsum++;				
					}
			}
		}
		return flag;
	}
	/**
	 * Plays the Up keyframes like BuoyChang, but also moves the fish with the float, shows it and
	 * raises its frame by one per keyframe after the first, capped at 4.
	 */
	private boolean Up()
	{
		boolean flag=false;
		switch(RunState)
		{
			case State.INIT:	
				myPS_3D.PS_Count=0;
				myPS_3D.PS_Id=PS_Id.Up;
				myPS_3D.timeflag=0;
				frame_flag=0;
				myPS_3D.time_T=myTime.UpTime;
				water.SetState(Water.UP);
				Breath_Init();
				RunState=State.RUN;
				break;
			case State.RUN:
				myPS_3D.timeflag++;
				if(myPS_3D.timeflag>=myPS_3D.time_T)
				{
					myPS_3D.timeflag=0;	
					myPS_3D.frame=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3];
					myPS_3D.x_3D=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3+1];
					myPS_3D.y_3D=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3+2];	
					myPS_3D.z_3D=0;
					fish.x=((int) myPS_3D.x_3D)+32;
					fish.y=(int) myPS_3D.y_3D;
					fish.SetDisp(true);
					if(myPS_3D.PS_Count<(myPS_3D.Position_Buoy[myPS_3D.PS_Id].length/3-1))
					{						
						if(fish.frame>=4)
						{
							fish.frame=4;
						}
						else 
						{
							if(myPS_3D.PS_Count>0)
							fish.frame++;
						}
						myPS_3D.PS_Count++;		
						myPS_3D.x_3D_next=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3+1];
						myPS_3D.y_3D_next=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3+2];
						myPS_3D.z_3D_next=0;
					}
					else
					{
						RunState=State.OVER;
					}			
				}
				break;
			case State.OVER:
				RunState=State.INIT;
				flag=true;
				break;
		}
		return flag;
	}
	//按位置组逐帧播放浮标动画，播放完返回true
	private boolean BuoyChang(int PosNum,int time)
	{
		boolean flag=false;
		switch(RunState)
		{
			case State.INIT:
				myPS_3D.PS_Count=0;
				myPS_3D.PS_Id=PosNum;
				myPS_3D.timeflag=0;
				myPS_3D.time_T=time;
				Breath_Init();
				RunState=State.RUN;
				break;
			case State.RUN:
				myPS_3D.timeflag++;
					if(myPS_3D.timeflag>=myPS_3D.time_T)
					{
						myPS_3D.timeflag=0;	
						myPS_3D.frame=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3];
						myPS_3D.x_3D=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3+1];
						myPS_3D.y_3D=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3+2];
						myPS_3D.z_3D=0;
						if(myPS_3D.PS_Count<(myPS_3D.Position_Buoy[myPS_3D.PS_Id].length/3-1))
						{
							myPS_3D.PS_Count++;
							myPS_3D.x_3D_next=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3+1];
							myPS_3D.y_3D_next=myPS_3D.Position_Buoy[myPS_3D.PS_Id][myPS_3D.PS_Count*3+2];
							myPS_3D.z_3D_next=0;
						}
						else
						{
							RunState=State.OVER;
						}			
					}
					break;
			case State.OVER:
				RunState=State.INIT;
				flag=true;
				break;
		}
		return flag;
	}
	//收回钓竿
	private void Back()
	{
		switch(RunState)
		{
			case State.INIT:
				water.SetState(Water.BACK);
				RunState=State.RUN;
				break;
			case State.RUN:
				double MoveSpeedX=0;
				frame_flag=7;
				if(myPS_3D.z_3D>5)
				{
					if(myPS_3D.z_3D<40)
					{
					myPS_3D.z_3D-=0.1*3;						
					// x moves by the remaining distance to 900 divided by the frames left to reach
					// z 0. For z 50 and x 500: z becomes 49.4, step 400/(49.4/0.6) ≈ 4.86.
					MoveSpeedX=(900-myPS_3D.x_3D)/(myPS_3D.z_3D/(0.1*3));
					}
					
					else
					{
						myPS_3D.z_3D-=0.2*3;
						MoveSpeedX=(900-myPS_3D.x_3D)/(myPS_3D.z_3D/(0.2*3));
					}
				}
				else
				{
					// z stops at 5, and because MoveSpeedX stays 0 from then on, x no longer
					// moves.
					myPS_3D.z_3D=5;
				}
				if(myPS_3D.x_3D<900+MoveSpeedX&&myPS_3D.x_3D>900-MoveSpeedX)
				{
					myPS_3D.x_3D=900;
				}
				else
				{				
				myPS_3D.x_3D+=MoveSpeedX;
				}
				break;
		}
	}
	//鱼逃跑
	private void Escape()
	{
		switch(RunState)
		{
			case State.INIT:
				myPS_3D.timeflag=0;
				frame_flag=7;
				myPS_3D.time_T=myTime.EscapeTime;
				// level must be at least 1, because it indexes SpeedEsc by level-1; the drift lies
				// in [0, 2*SpeedEsc).
				escape_speed=Math.random()*2*Constant.Degree.SpeedEsc[level-1];
				water.SetState(Water.EAT);				
				RunState=State.RUN;
				water.SetRecycle(true);
				break;
			case State.RUN:
				// Rubbish does not swim away; only the frame toggling below runs for it.
				if(fish.Rubbishflag==false)
				{
					if(myPS_3D.z_3D<40)
					{
						myPS_3D.z_3D+=0.05*Constant.Degree.SpeedEsc[level-1];
						myPS_3D.x_3D+=escape_speed;
					}
					else
					{
						myPS_3D.z_3D+=0.1*Constant.Degree.SpeedEsc[level-1];
						myPS_3D.x_3D+=escape_speed;
					}
				}
				myPS_3D.timeflag++;
				if(myPS_3D.timeflag>=myPS_3D.time_T)
				{
					myPS_3D.timeflag=0;
					// Every 40 frames frame_flag toggles between 7 and 14: from 7 the step becomes
					// +1, giving 14, and from 14 it becomes -1.
					if(frame_flag>=14)
					{
						frame_addflag=-1;
					}
					else if(frame_flag<=7)
					{
						frame_addflag=1;
					}
					frame_flag+=frame_addflag*7;
					
				}
				break;
		}
	}

	private void Breath_Init()
	{
		myPS_3D.BreatheFlag=0;
		myPS_3D.BreatheAdd=0;
	}
	/**
	 * BreatheAdd moves by 4 every 20 frames, 0, 4, 8, 4, 0, -4, -8, -4, and so on, reversing at
	 * ±8; it never returns true.
	 */
	private boolean Wait()
	{
		boolean flag=false;
		switch(RunState)
		{
			case State.INIT:
				// Resets the float position, the fish and the water so the next cast starts from
				// rest.
				myPS_3D.Init();
				 myPS_3D.timeflag=0;
				 myPS_3D.time_T=20;
				frame_addflag=1;
				frame_flag=14;
				Cornerflag=false;
				addfishflag=false;
				water.SetRecycle(false);
				water.SetState(Water.Init);
				myPS_3D.BreatheFlag=1;
				myPS_3D.BreatheAdd=0;
				fish.Init();
				RunState=State.RUN;
				
				break;
			case State.RUN:
				myPS_3D.timeflag++;
				if(myPS_3D.timeflag>=myPS_3D.time_T)
				{
					myPS_3D.timeflag=0;
					myPS_3D.BreatheAdd+=myPS_3D.BreatheFlag*4;
					if(myPS_3D.BreatheAdd>=2*4)
					{
						myPS_3D.BreatheFlag=-1;
						
					}
					else if(myPS_3D.BreatheAdd<=-2*4)
					{
						myPS_3D.BreatheFlag=1;
					}
				}
				break;
		}
		return flag;
	}
	/**
	 * Same bob as Wait, but every 12 frames and without resetting the float, fish or water.
	 */
	private boolean Breath()
	{
		boolean flag=false;
		switch(RunState)
		{
			case State.INIT:
				 myPS_3D.timeflag=0;
				 myPS_3D.time_T=myTime.BreathTime;
				 myPS_3D.BreatheFlag=1;
				 myPS_3D.BreatheAdd=0;
				water.SetRecycle(false);
				RunState=State.RUN;
				
				break;
			case State.RUN:
				myPS_3D.timeflag++;
				if(myPS_3D.timeflag>=myPS_3D.time_T)
				{
					myPS_3D.timeflag=0;
					myPS_3D.BreatheAdd+=myPS_3D.BreatheFlag*4;
					if(myPS_3D.BreatheAdd>=2*4)
					{
						myPS_3D.BreatheFlag=-1;
						
					}
					else if(myPS_3D.BreatheAdd<=-2*4)
					{
						myPS_3D.BreatheFlag=1;
					}
				}
				break;
		}
		return flag;
	}
	private boolean Eat()
	{
		boolean flag=false;
		switch(RunState)
		{
			case State.INIT:
				 myPS_3D.timeflag=0;
				 myPS_3D.time_T=myTime.EatTime;
				 myPS_3D.BreatheFlag=1;
				 myPS_3D.BreatheAdd=0;
				frame_addflag=1;
				frame_flag=14;
				// With z 30 the rate is 70, so r.nextInt(100) below 70 gives rubbish 70% of the
				// time; at z 100 or more only fish types 0 to 11 are drawn.
				int rate=(int) (100-myPS_3D.z_3D);//越近越容易钓到垃圾
				Random r=new Random();
				if(rate>0)
				{
					int pre=r.nextInt(100);
					if(pre>=0&&pre<rate)
					{
						rubishflag=true;
						int type=r.nextInt(2);
						fish.SetRubbish(type);
					}
					else 
					{
						int type=r.nextInt(12);
						fish.SetType(type);
					}
				}
				else
				{
					int type=r.nextInt(12);
					fish.SetType(type);
				}
				
				water.SetState(Water.EAT);
				water.SetRecycle(true);
				
				RunState=State.RUN;
				break;
			case State.RUN:
				myPS_3D.timeflag++;
				if(myPS_3D.timeflag>=myPS_3D.time_T)
				{
					myPS_3D.timeflag=0;
					// Starts at 14, so the first toggle after 20 frames gives 7, then 14 again.
					if(frame_flag>=14)
					{
						frame_addflag=-1;
					}
					else if(frame_flag<=7)
					{
						frame_addflag=1;
					}
					frame_flag+=frame_addflag*7;

				}
				break;
		}
		return flag;
	}
	private boolean Flee()
	{
		boolean flag=false;
		return flag;
	}
	/**
	 * Types 6 to 11 use the Fish2 sprite and 0 to 5 use Fish1; type 7 draws frame 4+1*8 = 12. The
	 * zoom grows by 5 per level.
	 */
	private void Disp_Corner(GL10 gl)
	{
		int sp_num;
		for(int i=0;i<fishsum;i++)
		{
			if(getFish[i]>5)
			{
				sp_num=Constant.Sp_Num.Fish2;
			}
			else
			{
				sp_num=Constant.Sp_Num.Fish1;
			}
			if(sp_num < Res.Sp.size())
			{		
				Res.Sprite sp=Res.Sp.get(sp_num);
				sp.flag=0;	
				sp.frame=4+(getFish[i]%6)*8;
				sp.x=getFishPs[i*2];
				sp.y=getFishPs[i*2+1];
				Constant.SetWH(sp);
				Constant.SP_Zoom(sp_num, Constant.Zoom_Fish+5*level);
				Res.res.Draw(gl, sp_num);
			}
		}
	}
	/**
	 * Draws the water first and the caught row last; the float frame adds frame_flag to the depth
	 * frame, at the projected x and y.
	 */
	public void Disp(GL10 gl)
	{	
		water.Disp(gl);
		fish.Disp(gl,5*level);
		int sp_num=Constant.Sp_Num.Buoy;
		if(sp_num < Res.Sp.size())
		{		
			Res.Sprite sp=Res.Sp.get(sp_num);
			sp.flag=0;	
			sp.frame=myPS_3D.frame+frame_flag;
			sp.x=myPS_3D.x;
			sp.y=myPS_3D.y;
			Constant.SetWH(sp);
			Res.res.Draw(gl, sp_num);
		}
		Disp_Corner(gl);
	}
}
