/*
 * Runs one fishing round as two state machines driven once per tick. GameMain moves MainState
 * between loading the level from the launching Intent, playing, game over, level up and the final
 * congratulation, and hands over to another activity through the startactivity callback. While
 * playing, Run moves GameState through waiting, casting, fishing, reeling, escape and landing.
 * RunState 0 marks the first tick of a state and 3 the polling ticks after it. The Person, Buoy,
 * Power and Tip objects advance every tick and are drawn by DispAll, and the countdown is taken
 * from wall-clock time.
 */
package zy.fish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

import zy.common.GetCtrlData;
import zy.common.MyMusic;

public class Game {
	Context context;
	private startactivity starter;
	private GetCtrlData ctrlData;
	public  boolean isChangeActivity=false;
	public MyMusic myMusic;
	private BJCtrl myBJ;
	private Person myPerson;
	private Power power;
	private Power fishpower;
	private Buoy myBuoy;
	private Tip tip;
	private  boolean eating=false;
	/**
	 * Ticks left before a fish bites. Casting or reeling sets it, and Fishing counts it down.
	 */
	private  int fishing_time;
	/**
	 * Ticks a biting fish has stayed on the line without being reeled. Past ESCAPE_TIME the fish
	 * starts to escape.
	 */
	private  int escape_time;
	private  int time;
	private  int level;
	private  long time_Now;
	private  long time_Start;
	private  int GameState;
	private  int PersonPower;
	private  int MainState;
	private  int RunState;
    /**
     * Baits left, reset to 3 on each Wait. Each escaped fish takes one, and at zero nothing bites.
     */
    private  int hook_times;
    private final int fishing_time_base=100;
	private final int fishing_time_radix=20;
	private final int ESCAPE_TIME=100;
    private  int wait_time;
    //--------------------------------------------时间的坐标位置
    int timeX=50;
    int timeY=870;
	//------------------------------------
	public Game(Context context,startactivity starter){
		myBJ=new BJCtrl(0);
		myPerson=new Person(0);
		power=new Power(0);
		fishpower=new Power(1);
		tip=new Tip();
		Init();
		this.starter=starter;
		this.context=context;
		power.SetDisp(true);
		ctrlData=new GetCtrlData();
		myMusic=new MyMusic(context);
		myBuoy=new Buoy(myMusic,tip);
	}
	public void Init() {
		MainState=0;
		PersonPower=0;
		time=0;
		level=1;
		time_Now=0;
		time_Start=0;
   hook_times=3;
		fishing_time=0;
		escape_time=0;
		eating=false;

	}
	 int timetest;
	//-------------状态表-------------
	private class State{

		public static final int INIT=0;
		public static final int Start=1;
		public static final int Over=2;
		public static final int Wait=11;
		public static final int Throw=14;
		public static final int Throw_Big=12;
		public static final int Throw_Small=13;
		public static final int Fishing=15;
		public static final int Back=16;
		public static final int Eat=17;
		public static final int Escape=18;
		public static final int Angry=19;
		public static final int Throw_Fail=20;
		public static final int Up=21;
		public static final int Fall_In=22;
		public static final int Gethooked=23;
		public static final int GotoNext=24;
		public static final int LevelUp=25;
		public static final int GameOver=26;
		public static final int Level=27;
		public static final int Pass=28;
		public static final int ChangActivity=29;
	}
	
	public void GameMain() {
		switch (MainState) {
		case State.INIT:
			isChangeActivity=false;
			Touch.CheckCtrl=false;
			myBJ.Init();

        	// The level comes from the KEY_LEVEL extra of the Intent that opened this activity, so
        	// the context must be an Activity started with that extra.
        	Intent intent=((Activity)context).getIntent();
    		Bundle bundle=intent.getExtras();
    	     level=bundle.getInt("KEY_LEVEL");
    	     
    	     tip.SetTipLevel(level);
    	     myBuoy.SetLevel(level);
    	   
    	     fishpower.SetLevel(level);
    	     
			MainState=State.Start;
			GameState=State.INIT;
			break;
		case State.Start:
			isChangeActivity=false;
			Run();
			myBJ.Run();
			break;
		case State.Over:
			if(tip.Over()){
				MainState=State.ChangActivity;
				starter.StartActivity(1,level);
			}
			break;		
		case State.LevelUp:
			isChangeActivity=false;
			// Waits just over 100 ticks so the level-up tip can show. Passing level 4 ends the run
			// with the congratulation; otherwise the next level is launched with id 0.
			wait_time++;
			if(wait_time>100){
				level++;
				if(level>4){
					MainState=State.Pass;
					tip.SetTip(Tip.TipType.Congratulation);
					break;
				}
				starter.StartActivity(0,level);
				MainState=State.ChangActivity;
			}
			break;
		case State.Pass:
			if(tip.Congratulation()){
				MainState=State.ChangActivity;
				starter.StartActivity(1,level);
			}
			
			break;
		}
		// Every sprite is marked with flag 1 after each tick. Each Disp method sets flag 0 only on
		// the sprite it is about to draw.
		DisAbleALL();
	}


	
	public void Run() {
		  switch (GameState) {
		
		  case State.INIT:
		   myPerson.SetAction(Person.State.WAIT);
		   myBuoy.SetState(Buoy.State.WAIT);
		   myMusic.Play_Music(MyMusic.MusicIds.BJ, false);	   

		   time_Start=0;
		   time_Now=0;
			GameState=State.Level;
			RunState=0;
			break;
		  case State.Level:
			if(tip.startflag){
				// The clock starts only once the tip reports startflag. Until then time_Now and
				// time_Start stay equal, and the countdown shows the full round.
				time_Now=time_Start=System.currentTimeMillis();
				GameState=State.Wait;
				RunState=0;
				}
			break;
		  case State.Wait://等待投饵
		   Wait();
		   break;
		  case State.Throw_Big:
		   ThrowBig();
		   break;
		  case State.Throw_Small:
		   ThrowSmall();
		   break;
		   case State.Fishing://鱼鳌往下沉
		    Fishing();
		    break;
		   case State.Back:	//人物向上收起
		    Back();
		    break;
		   case State.Eat:
		    Eat();
		    break; 
		   case State.Escape:
		    Escape();
		    break;
		   case State.Angry:
		    Angry();
		    break;  
		   case State.Throw_Fail:
		    ThrowFail();
		    break;
		   case State.Up:
		    Up();
		    break;
		  }
		  power.Run();
		  fishpower.Run();
		  myPerson.Run();
		  myBuoy.Run();
		  tip.Run();
		  
		  if(GameState!=State.INIT&&GameState!=State.Level){
		  	time_Now=System.currentTimeMillis();
		  }
		  // Seconds left in the round. With level 2 and 30500 ms gone, (180000-30500)/1000 gives
		  // 149.
		  time=(int) ((Constant.GameTime[level-1]-(time_Now-time_Start))/1000);
		  if(time<=0){
			  time=0;
			  // Running out of time ends the round only with fewer than 3 fish and no fish being
			  // added. Otherwise play goes on with the clock held at zero.
			  if(myBuoy.fishsum<3&&!myBuoy.addfishflag){
				  RunState=0;
				  GameState=State.INIT;
				  MainState=State.Over;
				  tip.SetTip(Tip.TipType.Over);
			  }
		  }
	}
	public int CheckPower() {
		return 0;
	}
	
	
	private void ThrowFail() {
		  switch (RunState) {
			  case 0:
				   myPerson.SetAction(Person.State.THROW_FAIL);
				   myBuoy.SetState(Buoy.State.THROWFAIL);
				   RunState=3;
				   break;
			  case 3:
				   // Waits for the failed-cast animation to finish before taking a new cast.
				   if (myPerson.getState()!=Person.State.THROW_FAIL){
					GameState=State.Wait;
					RunState=0;    
				   }
				   break;
		  }
	}
	private void Angry() {
		  switch (RunState) {
		  case 0:
		   myPerson.SetAction(Person.State.ANGRY);
		   myBuoy.SetState(Buoy.State.ANGRY);
		   tip.SetTip(Tip.TipType.Break_Line);
		   // A broken line empties and hides the fish gauge. Once the angry animation ends, the
		   // round waits for a new cast.
		   fishpower.power=0;
		   fishpower.SetDisp(false);
		   fishpower.SetState(Power.State.Dispear);
		   RunState=3;
		   break;
		  case 3:
		   if (myPerson.getState()!=Person.State.ANGRY){
			GameState=State.Wait;
			RunState=0;    
		   }
		   break;
		  }
	}
	private void Eat() {
		  switch (RunState) {
		  case 0:
			   // Turns touch input back on and clears its last key values before the buoy shows
			   // the bite. The next tick goes back to Fishing.
			   Touch.CheckCtrl=true; 
			   Touch.key_output=0;
			   Touch.key_height=0;
		   myBuoy.SetState(Buoy.State.EAT);
		   RunState=3;
		   break;
		  case 3:
		   GameState=State.Fishing;
		   RunState=0;
		   break;
		  }
	}
	
	 
	public void Back() {
		  switch (RunState) {
		  case 0:
		   myPerson.SetAction(Person.State.BACK);
		   myBuoy.SetState(Buoy.State.BACK);
		   // The fish gauge starts rising only while a real fish is biting.
		   if(eating&&!myBuoy.fish.Rubbishflag) fishpower.SetState(Power.State.Add);
		   RunState=3;
		   break;
		  case 3:
		   if (myPerson.getState()!=Person.State.BACK){
		    if (eating){
		     RunState=0;
		     GameState=State.Escape;
		    }
		    else {
		     myBuoy.SetState(Buoy.State.BREATHE);
		     GameState=State.Fishing;
		     RunState=0;
		     // The larger z_3D is, the sooner the next bite comes: a z_3D of 80 gives a factor of
		     // 2 and 400 ticks.
		     double MultiplyFlag=160/myBuoy.myPS_3D.z_3D; 
		     fishing_time=(int)(200 * MultiplyFlag);
		    }
		   }
		   // Once the buoy is at depth 15 or closer, the catch is landed. This check overrides the
		   // state chosen above.
		   if(myBuoy.myPS_3D.z_3D<=15){
			   GameState=State.Up;
			   RunState=0;   
			   myPerson.SetEating(eating);
			   break;
		   }
		   // A snapped line, as reported by the fish gauge, plays the break sound and sends the
		   // round to Angry.
		   if(fishpower.fishflag==Power.State.BreakOf){
			    myMusic.Play_Music(MyMusic.MusicIds.BreakLine, false);
			    GameState=State.Angry;
				RunState=0; 
		   }
		   break;
		  }
	}
	public void Up() {
		  switch (RunState) {
		  case 0:
			  wait_time=0;
		   myPerson.SetAction(Person.State.UP);
		   myBuoy.SetState(Buoy.State.UP);
		   fishpower.SetDisp(false);
		   fishpower.SetState(Power.State.Dispear);
		   // After reeling in empty, the buoy and the angler drop their eating look.
		   if(!eating){
				myBuoy.SetEating(false);
				myPerson.SetEating(false);
			}
		   myMusic.Stop_Music(MyMusic.MusicIds.BJ1);
		   myMusic.Play_Music(MyMusic.MusicIds.Up, false);
		   RunState=3;
		   break;
		  case 3:
			  
				// Nothing moves on until the buoy reports Cornerflag. Rubbish then shows the Oh
				// tip once, since its flag is cleared here.
				if(myBuoy.Cornerflag){
					if(myBuoy.fish.Rubbishflag){
						tip.SetTip(Tip.TipType.Oh);
						myMusic.Play_Music(MyMusic.MusicIds.Oh, false);
						myBuoy.fish.Rubbishflag=false;
					}
					if(eating){
						wait_time++;
						// A landed fish holds the screen for just over 100 ticks. After that, 3 or
						// more fish start the level-up path in GameMain.
						if(wait_time>100){
							if(myBuoy.fishsum>=3){
								myMusic.Play_Music(MyMusic.MusicIds.Level_Up, false);
								tip.SetTip(Tip.TipType.Level_up);
								 RunState=0;
								    GameState=State.INIT;
								    MainState=State.LevelUp;
								    wait_time=0;
								    break;
							}
							 RunState=0;
							    GameState=State.Wait;
						}
						break;
					}
					RunState=0;
			    	GameState=State.Wait;
				}
		   break;
		  }
	}
	private void Wait() {
		  switch (RunState) {
		  case 0:
		   myPerson.SetAction(Person.State.WAIT);
		   myBuoy.SetState(Buoy.State.WAIT);
		   eating=false;
		   timetest=0;
		   hook_times=3;
		   RunState=3;
		   Touch.CheckCtrl=true; 
		   Touch.key_output=0;
		   Touch.key_height=0;
		   ctrlData.Init();
		   power.SetDisp(true);
		   break;
		  case 3:
		   // While the control reports power, its last positive reading is kept. A reading of 10
		   // or more casts far, 5 to 9 casts near and 1 to 4 fails; with no power the gauge drops
		   // back to 0.
		   if(ctrlData.Power()){
			   if(ctrlData.GetPower()>0)
				   PersonPower=ctrlData.GetPower();
			   if (PersonPower>=10){
			    GameState=State.Throw_Big;
			    RunState=0;
			   }
			   else if (PersonPower>=5){
			    GameState=State.Throw_Small;
			    RunState=0;
			    }
			   else if (PersonPower>0){
			    GameState=State.Throw_Fail;
			    RunState=0;
			    }
		   }
		   else PersonPower=0;
		   power.frame=PersonPower;
		   break;
		  }
	}
	private void ThrowBig() {
		  switch (RunState) {
		  case 0:
		   power.SetStart(true);  
		   myPerson.SetAction(Person.State.THROW_BIG);
		   myBuoy.SetState(Buoy.State.THROWBIG);  
		   myBuoy.setPower(PersonPower);
		   // Weaker casts wait longer for a bite: power 12 gives (100+20*2)*2 = 280 ticks, and
		   // power 10 gives 360.
		   fishing_time=  (fishing_time_base+fishing_time_radix*(14-PersonPower))*2;	
		   RunState=3;
		   break;
		  case 3:
		   RunState=0;
		    GameState=State.Fishing;
		   break;
		  }
	}
	private void ThrowSmall() {
		  switch (RunState) {
		  case 0:
		   power.SetStart(true);       
		   myPerson.SetAction(Person.State.THROW_SMALL);
		   myBuoy.SetState(Buoy.State.THROWSMALL);
		   myBuoy.setPower(PersonPower);
		   // Near casts follow the same rule, so power 5 gives (100+180)*2 = 560 ticks.
		   fishing_time=  (fishing_time_base+fishing_time_radix*(14-PersonPower))*2;	
		   RunState=3;
		   break;
		  case 3:	 
		   RunState=0;
		   GameState=State.Fishing;
		   break;
		  }
	}
	private void Fall_In() {
		  switch (RunState) {
		  case 0:
		   myMusic.Play_Music(MyMusic.MusicIds.Into, false);
		   RunState=3;
		   break;
		  case 3:	 
		   RunState=0;
		   GameState=State.Fishing;
		   break;
		  }
	}
	//钓鱼状态
	private void Fishing() {
		  switch (RunState) {
		  case 0:
			  // Entering Fishing with a fish already biting goes straight to Escape. Otherwise the
			  // catch is cleared for the next bite.
			  if(eating){
				  RunState=0;
				    GameState=State.Escape;
			  }
			  else myBuoy.fish.Init();
			  ctrlData.Init();
		   escape_time=0;
		   RunState=3;
		   Touch.CheckCtrl=true; 
		   Touch.key_output=0;
		   Touch.key_height=0;
		   break;
		  case 3://出现如果时间则会认为鱼被撑跑
		   // The timers run only while the buoy is in one of these water states.
		   if(myBuoy.getState()==Buoy.State.BREATHE||myBuoy.getState()==Buoy.State.BACK||
			   myBuoy.getState()==Buoy.State.EAT||myBuoy.getState()==Buoy.State.ESCAPE){
			   if(hook_times>0){
				   if ( fishing_time>0 ) fishing_time--;
				   else if(!eating) {
				    eating=true;
				    myMusic.Play_Music(MyMusic.MusicIds.BJ1, false);
				    myBuoy.SetState(Buoy.State.EAT);	
				    fishpower.SetDisp(true);
				    fishpower.power=12;
				   }
				   else if(escape_time>ESCAPE_TIME)
						{
						    RunState=0;
						    GameState=State.Escape;
						}
				   else escape_time++;
			   }
			   else {
				   // With no bait left, the counter restarts at 600 ticks and repeats the No_Bait
				   // tip each time it runs out.
				   if ( fishing_time>0 ) fishing_time--;
				   else {
					 fishing_time=600;
					   if(hook_times==0){
						  tip.SetTip(Tip.TipType.No_Bait);
					   }
				   }
			   }
			   // Pressing back reels in from any of these states.
			   if(ctrlData.Back()){
				    RunState=0;
				    GameState=State.Back;
			   }
			}
		   break;
		  }
	}
	
	//当动物咬食物后或者按下收起按钮需要判断该动物是否可被钓上来
	private void Escape() {
		  switch (RunState) {
		  case 0:
		   myBuoy.SetState(Buoy.State.ESCAPE);
		   // Only a real fish drains the gauge; rubbish leaves it as it is.
		   if(eating&&!myBuoy.fish.Rubbishflag) fishpower.SetState(Power.State.Reduce);
		   RunState=3;
		   Touch.CheckCtrl=true; 
		   Touch.key_output=0;
		   Touch.key_height=0;
		   ctrlData.Init();
		   break;
		  case 3:
		   if(ctrlData.Back()){
			    RunState=0;
			    GameState=State.Back;
		   }
		   // When the gauge reports an escape, a bait is lost if any remain and the bite ends. The
		   // wait for the next bite then restarts from the buoy depth, as in Back.
		   if(fishpower.fishflag==Power.State.Escape){
			   if(hook_times>0){
				   hook_times--;
				   myMusic.Stop_Music(MyMusic.MusicIds.BJ1);
				   myMusic.Play_Music(MyMusic.MusicIds.Hook_Of, false);
				   tip.SetTip(Tip.TipType.Hook_Of);
				   myBuoy.frame_flag=7;
			   }
			   
			    eating=false;
			    RunState=0;
			    GameState=State.Fishing;
			    myBuoy.SetState(Buoy.State.BREATHE);
				fishpower.SetDisp(false);
				fishpower.SetState(Power.State.Dispear);
				double MultiplyFlag=160/myBuoy.myPS_3D.z_3D; 
			     fishing_time=(int)(200 * MultiplyFlag);
		   }
		   break;
		  }
	}
	//判断是否被拖走
	private boolean CheckBack(){
		switch(RunState){
		case 0:
			timetest=0;
			RunState=3;
			break;
		case 3:
			if(eating){
				timetest++;
			}
			break;
		}
		return false;
	}
	private void DisAbleALL() {
		for(int i=0;i<Res.Sp.size();i++)
			Res.Sp.get(i).flag=1;
	}
	private void Disp_Time(GL10 gl) {
		int sp_num=Constant.Sp_Num.TimeNum;
		// Draws the countdown as MM:SS, one digit frame per place, 34 pixels apart. 185 seconds
		// shows 0, 3, frame 11 for the colon, 0, 5.
		if(sp_num<Res.Sp.size()){
			Res.Sprite sp=Res.Sp.get(sp_num);
			sp.flag=0;
			//minute
			sp.frame=time/600;
			sp.x=timeX;
			sp.y=timeY;
			Constant.SetWH(sp);
			Res.res.Draw(gl, sp_num);
			sp.frame=(time/60)%10;
			sp.x=timeX+34;
			sp.y=timeY;
			Constant.SetWH(sp);
			Res.res.Draw(gl, sp_num);
			//:
			sp.frame=11;
			sp.x=timeX+68;
			sp.y=timeY;
			Constant.SetWH(sp);
			Res.res.Draw(gl, sp_num);
			//second
			sp.frame=(time%60)/10;
			sp.x=timeX+102;
			sp.y=timeY;
			Constant.SetWH(sp);
			Res.res.Draw(gl, sp_num);
			
			sp.frame=(time%60)%10;
			sp.x=timeX+136;
			sp.y=timeY;
			Constant.SetWH(sp);
			Res.res.Draw(gl, sp_num);

		}
	}
	
	/**
	 * Draw order sets the layering: background and buoy first, then the gauges, the angler, the
	 * clock and the tip on top.
	 */
	public void DispAll(GL10 gl) {
		myBJ.Disp(gl);
		myBuoy.Disp(gl);

		fishpower.Disp(gl);
		power.Disp(gl);
		myPerson.Disp(gl);
		Disp_Time(gl);
		tip.Disp(gl);

	}
	//游戏主要活动开启器
	public interface startactivity{
		/**
		 * Game calls this with 0 when moving to the next level and with 1 after game over or the
		 * final pass.
		 */
		public void StartActivity(int num,int level);//具体Activity的ID
	}
}
