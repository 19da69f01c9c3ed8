/*
 * Plays one splash animation at the bobber of a shared PS_3D. SetState resets the effect through
 * Init, then picks the sprite and the frame period. Run advances the frame and hides the effect
 * after one pass unless recycling is on. Disp places and scales the splash from the bobber's
 * projected position and depth.
 */
package zy.fish;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class Water
{

	public final static  int EAT=0;				//吃
	public final static  int BACK=1;				//水花
	public final static int UP=2;
	public final static int Init=3;
	public final static int Fall_in=4;
	private final int SP_FLAG=0;
	private final int FRAME_TIME_EAT=4;			
	private final int FRAME_TIME_UP=4;
	private final int FRAME_TIME_BACK=4;
	private int FRAME_TIME=4;

	
	private int sp_num;				//精灵编号
	private int frame;					//当前帧
	private int frame_time;				//计时
	private int y,y_flag;
	private int x,x_flag;
	private int state;					//状态
	
	private boolean Disp_flag;
	private boolean isRecycle;			//是否是无限播放
	private PS_3D myPs_3d;
	
	public Water(PS_3D myPs_3d)
	{
		this.myPs_3d=myPs_3d;
		isRecycle=false;
		Init();
	}
	
	
	public void Init()
	{
		sp_num=0;				//精灵编号
		frame=0;					//当前帧
		frame_time=0;				//计时
		x=640;
		y=480;
		x_flag=0;
		y_flag=0;
		state=Init;						//状态
		Disp_flag=false;
		isRecycle=false;
	}
	
	/**
	 * Init clears this flag, so it must be set after SetState.
	 */
	public void SetRecycle(boolean f)
	{
		isRecycle=f;
	}
	
	public boolean getRunState()
	{
		return Disp_flag;
	}
	
	public void SetState(int state)
	{
		switch(state)
		{
		//吃
		case EAT:
			Init();
			Disp_flag=true;
			sp_num=Constant.Sp_Num.Water_Eat;				//精灵编号
			FRAME_TIME=FRAME_TIME_EAT;
			break;
			//水花:弹出鱼
		case BACK:
			Init();
			Disp_flag=true;
			sp_num=Constant.Sp_Num.Water_back;				//精灵编号
			FRAME_TIME=FRAME_TIME_BACK;
			break;
		case UP:
			Init();
			Disp_flag=true;
			sp_num=Constant.Sp_Num.Water_up;				//精灵编号
			x_flag=700;
			y_flag=100;
			FRAME_TIME=FRAME_TIME_UP;
			break;
			//init:初始化不显示
		case Init:
			Init();
			break;
		case Fall_in:
			Init();
			Disp_flag=true;
			sp_num=Constant.Sp_Num.Water_up;				//精灵编号
			FRAME_TIME=FRAME_TIME_EAT;
			break;
		default:
			break;
		}
		this.state=state;
	}
	
	public void Run()
	{
		if(Disp_flag)
		{
			frame_time++;
			// With a period of 4, the frame advances every fifth tick.
			if(frame_time>FRAME_TIME)
			{
				frame_time=0;
				frame++;
				if(frame>=Res.Sp.get(sp_num).anim_size)
				{
					frame=0;
					if(!isRecycle)
						Disp_flag=false;
				}
			}
		}
	}
	
	
	public void Disp(GL10 g)
	{
		if(!Disp_flag)return;
		//画波
		if(sp_num<Res.Sp.size())
		{
			Res.Sprite sp=Res.Sp.get(sp_num);
			sp.flag=0;
			sp.frame=frame;
			// Except in UP, the splash follows the bobber, offset by (-96,-64). UP stays at the
			// point set in SetState and is drawn at (700,36).
			if(state!=UP)
			{
				sp.x=myPs_3d.x-128+32;
				sp.y=myPs_3d.y-112+48;
				x_flag=myPs_3d.x-128+32;
				y_flag=myPs_3d.y-112+48;
			}
			else
			{
				sp.x=x_flag;
				sp.y=y_flag-64;
			}
			Constant.SetWH(sp);
			//比例
			double scale=15/(myPs_3d.z_3D+myPs_3d.Distance_3D)*60+40;
			Constant.SP_Zoom(sp_num, (int)scale);
			//定位
			Res.res.Draw(g, sp_num);
		}
	}

}
