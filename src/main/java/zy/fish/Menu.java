/*
 * Runs the title screen: it draws the background and a start button and waits for the camera-based
 * input to rest on the button area. Holding it there steps the button animation forward. When the
 * animation reaches its last frame, the enter sound plays, and after 30 more ticks the game
 * activity is started at level 1. Main is the per-tick logic and Disp the draw pass.
 */
package zy.fish;

import android.content.Context;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

import zy.common.MyMusic;
import zy.contentprovider.CameraData_Set;

public class Menu  {
	/**
	 * Button area passed to the camera intersection check in CheckEnter.
	 */
	private Rect enterRect=new Rect(860,732,1220,626);
	private CameraData_Set cameraData;
	public MyMusic myMusic;
//-----------------------
	private int GameState;
	private int timeflag;
//-----------------------
	private int Start_spNum;
	private int Startframe;//-----------变化帧数
	private int losetime;
	private int addtime;
	private int timetest=0;
	private Game.startactivity starter;
	//-----------------------
	public Menu(Game.startactivity starter ,Context context) {
		this.starter=starter;
		cameraData=new CameraData_Set(context);
		myMusic=new MyMusic(context);
		Init();
	}
//---------------------------------------------
	public void Init() {
		Startframe=0;
		losetime=0;
		addtime=0;
		Start_spNum=Constant.MenuSp_Num.Start;
		GameState=State.INIT;	
	}
	private class State{
		public static final int INIT=1;
		public static final int START=2;
		public static final int ENTER=3;
		
	}
	public void Main() {
		 switch(GameState){
	
		 	case State.INIT:
		 		Init();
		 		GameState=State.START;
		 		break;
		 	case State.START:
		 		if(CheckEnter()){
		 			timeflag=0;
		 			myMusic.Play_Music(MyMusic.MusicIds.ENTER, false);
		 			GameState=State.ENTER;
		 		}
		 		break;
		 	case State.ENTER:
				timeflag++;
				// After 30 ticks the start request is made on every following tick, since the
				// state stays ENTER.
				if(timeflag>30){
					starter.StartActivity(1,1);
				}	 
		 		break;
		 }
		DisAbleALL();
	}
	private void Ctrl() {

	}
	private boolean CheckEnter() {
		// An overlap above zero advances the button one frame every 3 ticks. With a 10-frame
		// animation, 27 ticks of hold reach the last frame and return true.
		if(cameraData.CheckIntersection(enterRect)>0){
			losetime=0;
			if(Startframe<Res.Sp.get(Start_spNum).anim_size-1){
				addtime++;
				if(addtime>2){
					Startframe++;
					addtime=0;
				}
			}
			else return true;
		}
		else {
			// Leaving the area resets the hold count and rewinds one frame every 9 ticks, so a
			// brief slip loses little progress.
			addtime=0;
			if(Startframe>0){
				losetime++;
				if(losetime>8){
				Startframe--;
				losetime=0;
				}
			}
		}
		return false;
	}
	private void DisAbleALL() {
		for(int i=0;i<Res.Sp.size();i++)
			Res.Sp.get(i).flag=1;
	}
//-------------------------------------------
	public void DispBJ(GL10 gl) {
		int sp_num=Constant.MenuSp_Num.MenuBJ;
		if (sp_num<Res.Sp.size()){
		Res.Sprite sp=Res.Sp.get(sp_num);
		sp.flag=0;
		sp.x=0;
		sp.y=0;
		sp.frame=0;
		sp.alpha=204;
		Constant.SetWH(sp);
		Res.res.Draw(gl, sp_num);
		}
	}
	private void DispStart(GL10 gl){
		int sp_num=Constant.MenuSp_Num.Start;
		if (sp_num<Res.Sp.size()){
		Res.Sprite sp=Res.Sp.get(sp_num);
		sp.flag=0;
		sp.x=860;
		sp.y=610;
		// The button frame shows the hold progress tracked by CheckEnter.
		sp.frame=Startframe;
		Constant.SetWH(sp);
		Res.res.Draw(gl, sp_num);
		}
	}
	public void Disp(GL10 gl) {
		DispBJ(gl);
		DispStart(gl);
	}
}
