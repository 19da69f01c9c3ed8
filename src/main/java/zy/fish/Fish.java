/*
 * Holds one catch on the line, either a fish or a piece of rubbish, and draws it from a shared
 * sprite sheet. SetType or SetRubbish picks the type and sheet, SetDisp turns drawing on or off,
 * and Disp places and scales the sprite each frame.
 */
package zy.fish;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class Fish {
	
	
	public int x;
	public int y;
	private int sp_num;
	public int frame;
	
	public int type;
	public int frame_time;
	private final int Frame_time=8;
	private boolean Dispflag;
	public boolean Rubbishflag;
	public Fish(){
		Init();
	}
	public void Init() {
		x=0; 
		y=0;
		sp_num=0;
		frame=0;

		type=-1;

		frame_time=0;

		Dispflag=false;
		Rubbishflag=false;
	}
	public void SetDisp(boolean disp) {
		if (disp==false) frame=0;
		Dispflag=disp;
	}
	/**
	 * Types 0 to 5 use the Fish1 sheet and 6 to 11 the Fish2 sheet. A value outside 0 to 11 still
	 * sets type but keeps the previous sheet and rubbish flag.
	 */
	public void SetType(int obj) {
		type=obj;
		if (type>=0&&type<12){
			Rubbishflag=false;
			if (type>5)
			{
				sp_num=Constant.Sp_Num.Fish2;
			}
			else sp_num=Constant.Sp_Num.Fish1;
		}	
	}
	public void SetRubbish(int flag) {
		type=flag;
		if (type>=0&&type<2){
			Rubbishflag=true;
			sp_num=Constant.Sp_Num.Fish2;
		}
	}
	public void Disp(GL10 gl,int rate) {
		if (Dispflag&&type>=0&&sp_num<Res.Sp.size()){
			Res.Sprite sp=Res.Sp.get(sp_num);
			sp.flag=0;
			// Each type owns a block of 8 frames, so a fish of type 7 uses frames 8 to 15. Rubbish
			// uses blocks 6 and 7 of Fish2, so rubbish type 1 starts at frame 56.
			if (Rubbishflag) sp.frame=frame+(6+type%2)*8;
			else sp.frame=frame+(type%6)*8;
			sp.x=x-148;
			sp.y=y-320+32;
			Constant.SetWH(sp);
			// Size is 60 percent plus rate, so rate 0 draws the catch at 60 percent.
			Constant.SP_Zoom(sp_num, Constant.Zoom_Fish+rate);
			Res.res.Draw(gl, sp_num);
		}
	}
}
