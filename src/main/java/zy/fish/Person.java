/*
 * Animates the angler sprite as a small state machine. SetAction, called directly or through
 * SetPower, picks the state and sprite and restarts at frame 0. Run, called once per tick,
 * advances the frame through ChangeFrame. When a one-shot animation ends, the throw and reel
 * states move to FISHING and the angry and failed-throw states move to WAIT. Disp draws the
 * current frame at a fixed position.
 */
package zy.fish;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class Person
{
	private final int Person_X;			//垂钓人屏幕坐标
	private final int Person_Y;
	private final int Frame_Time;		//帧周期
	private int sex;						//性别区分
	private int sp_num;				//精灵编号
	private int frame;					//当前帧
	private int frame_time;				//计时
	private int state;
	/**
	 * When false, animations end two frames early; SetAction sets it back to true, so
	 * SetEating(false) only takes effect if it is called after SetAction.
	 */
	private boolean iseating;
	
	public Person(int sex)
	{
		Person_X=320;
		Person_Y=-32;
		Frame_Time=8;			//帧周期
		iseating=true;
		Init();
		this.sex=sex;
	}
	
	public void Init()
	{
		frame=0;						//当前帧
		state=State.WAIT;					//状态
		sp_num=Constant.Sp_Num.Person_Wait;				//精灵编号
		frame_time=0;				//计时
		iseating=true;
	}
	
	
	public void SetEating(boolean f)
	{
		iseating=f;
	}
	
	//1:待命
	//2:收回
	//3:生气
	//4:钓鱼
	//5:收杆，非收鱼
	//6:丢大杆
	//7:丢小杆
	//9:抛竿失败
	public void SetAction(int state)
	{
		// Every listed state resets the frame; an unlisted value such as CATCH_FISH leaves state
		// and sprite unchanged but still resets iseating.
		switch(state)
		{
		case State.WAIT:
			frame=0;
			this.state=state;
			sp_num=Constant.Sp_Num.Person_Wait;
			break;
		case State.BACK:
			frame=0;
			this.state=state;
			sp_num=Constant.Sp_Num.Person_Shou;
			break;
		case State.ANGRY:
			frame=0;
			this.state=state;
			sp_num=Constant.Sp_Num.Person_Angry;
			break;
		case State.FISHING:
			frame=0;
			this.state=state;
			sp_num=Constant.Sp_Num.Person_Wait;
			break;
		case State.UP:
			frame=0;
			this.state=state;
			sp_num=Constant.Sp_Num.Person_UP;
			break;
		case State.THROW_BIG:
			frame=0;
			this.state=state;
			sp_num=Constant.Sp_Num.Person_Throw_Big;
			break;
		case State.THROW_SMALL:
			frame=0;
			this.state=state;
			sp_num=Constant.Sp_Num.Person_Throw_Small;
			break;
		case State.THROW_FAIL:
			frame=0;
			this.state=state;
			sp_num=Constant.Sp_Num.Person_Throw_Small;
			break;
		default:
			break;
		}
		iseating=true;
	}
	
	public void Run()
	{
		Action();
	}
	
	private void Action()
	{
		switch(state)
		{
		case State.WAIT:
			sp_num=Constant.Sp_Num.Person_Wait;
			Wait();
			break;
		case State.BACK:
			sp_num=Constant.Sp_Num.Person_Shou;
			if(Back())
			{
				SetAction(State.FISHING);
			}
			break;
		case State.ANGRY:
			sp_num=Constant.Sp_Num.Person_Angry;
			if(Angry())
			{
				SetAction(State.WAIT);
			}
			break;
		case State.FISHING:
			sp_num=Constant.Sp_Num.Person_Wait;
			Wait();
			break;
		// The end of Up is ignored, so this state holds on its last frame until SetAction is
		// called again.
		case State.UP:
			{
				sp_num=Constant.Sp_Num.Person_UP;
				Up();
			}
			break;
		case State.THROW_BIG:
			sp_num=Constant.Sp_Num.Person_Throw_Big;
			if(Throw_Big())
			{
				SetAction(State.FISHING);
			}
			break;
		case State.THROW_SMALL:
			sp_num=Constant.Sp_Num.Person_Throw_Small;
			if(Throw_Small())
			{
				SetAction(State.FISHING);
			}
			break;
		case State.THROW_FAIL:
			sp_num=Constant.Sp_Num.Person_Throw_Small;
			if(Throw_Small())
			{
				SetAction(State.WAIT);
			}
			break;
		default:
			break;
		}
	}
	
	public int getState()
	{
		return state;
	}
	public void SetPower(int power)
	{
		// Power 3 gives a failed throw, 5 a small throw and 7 a big throw.
		if(power<4)
		{
			SetAction(State.THROW_FAIL);
		}
		else if(power>=4&&power<=6)
		{
			SetAction(State.THROW_SMALL);
		}
		else if(power>6)
		{
			SetAction(State.THROW_BIG);
		}
	}
	
	public void Wait()
	{
		ChangeFrame(true);
	}
	
	public void Fishing()
	{
		ChangeFrame(true);
	}
	
	public boolean Back()
	{
		return ChangeFrame(false);
	}
	
	public boolean Throw_Big()
	{
		return ChangeFrame(false);
	}
	public boolean Throw_Small()
	{
		return ChangeFrame(false);
	}

	public boolean Up()
	{
		return ChangeFrame(false);
	}
	
	public boolean Angry()
	{
		return ChangeFrame(false);
	}
	/**
	 * Advances one frame every Frame_Time (8) ticks and returns true only on the tick the frame
	 * passes the end; looping animations wrap to 0 and others clamp. With anim_size 6, iseating
	 * true ends at frame 6 and clamps to 5, while iseating false ends at 4 and clamps to 3. If
	 * sp_num is past the sprite list nothing advances, and one-shot states never finish.
	 */
	private boolean ChangeFrame(boolean recycle)
	{
		//换帧
		if(sp_num<Res.Sp.size())
		{
			frame_time++;
			if(frame_time>=Frame_Time)
			{
				frame_time=0;
				
				frame++;
				if(iseating)
				{
					if(frame>=Res.Sp.get(sp_num).anim_size)
					{
						if(recycle)
						{
							frame=0;
						}
						else
						{
							frame=Res.Sp.get(sp_num).anim_size-1;
						}
						return true;
					}
				}
				else
				{
					if(frame>=Res.Sp.get(sp_num).anim_size-2)
					{
						if(recycle)
						{
							frame=0;
						}
						else
						{
							frame=Res.Sp.get(sp_num).anim_size-3;
						}
						return true;
					}
				}
			}
		
		}
		return false;
	}
	

	public void Disp(GL10 g)
	{

		if(sp_num < Res.Sp.size()){
			Res.Sprite sp = Res.Sp.get(sp_num);
			// The list entry's fields are overwritten before each draw, since other classes set
			// them too.
			sp.flag = 0;
			sp.frame = frame;
			sp.x = Person_X;
			sp.y = Person_Y;
			Constant.SetWH(sp);
			Res.res.Draw(g, sp_num);
		}
	}

	public class State
	{
		public final static int WAIT = 1;
		public final static int BACK = 2;
		public final static int ANGRY = 3;
		public final static int FISHING = 4;
		public final static int UP = 5;
		public final static int THROW_BIG = 6;
		public final static int THROW_SMALL = 7;
		public final static int CATCH_FISH = 8;
		public final static int THROW_FAIL = 9;
	}
}
