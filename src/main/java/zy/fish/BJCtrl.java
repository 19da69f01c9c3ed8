/*
 * Draws an animated background sprite chosen by level, with four faint fish swimming over it. Run
 * advances the background frame and steps each fish. Disp draws the background before the fish, so
 * the fish appear on top. Init resets only the fish, not the background frame.
 */
package zy.fish;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class BJCtrl {
	private final int SP_NUM = 0;
	private final int Frame_Time = 6;
	private int level;
	private int sp_num, frame, frame_time;
	
	private final int Fish1_PositionY = 400;
	private final int Fish2_PositionY = 300;
	private final int Fish_PositionX = 850;
	
	private BJ_Fish fish1;
	private BJ_Fish fish2;
	private BJ_Fish fish3;
	private BJ_Fish fish4;


	public BJCtrl(int level) {
		fish1 = new BJ_Fish(Fish_PositionX, Fish1_PositionY, BJ_Fish.Towards_Left, Constant.Sp_Num.Fish_Left, 0);
		// The fourth argument is the sprite index: a fish heading left uses Fish_Left, one heading
		// right Fish_Right. The last argument is the start offset as a percent of 150: 70 puts
		// fish2 at 850 + 105.
		fish2 = new BJ_Fish(Fish_PositionX, Fish2_PositionY, BJ_Fish.Towards_Right, Constant.Sp_Num.Fish_Right, 70);
		fish3 = new BJ_Fish(100, 200, BJ_Fish.Towards_Left, Constant.Sp_Num.Fish_Left, 0);
		fish4 = new BJ_Fish(150, 100, BJ_Fish.Towards_Right, Constant.Sp_Num.Fish_Right, 50);
		
		this.level = level;
		// The background sprite index is the level itself because SP_NUM is 0, so level 2 draws
		// Res.Sp entry 2.
		sp_num = this.level + SP_NUM;
		frame = 0;
		frame_time = 0;
	}

	public void Run() {
		frame_time++;
		// The frame advances once every six Run calls and wraps at the sprite's anim_size, so a
		// 4-frame animation loops every 24 calls.
		if (frame_time >= Frame_Time) {
			frame_time = 0;
			frame++;
			if (frame >= Res.Sp.get(sp_num).anim_size) {
				frame = 0;
			}
		}
		
		fish1.Run();
		fish2.Run();
		fish3.Run();
		fish4.Run();
	}

	public void Init() {
		fish1.Init();
		fish2.Init();
		fish3.Init();
		fish4.Init();
	}

	public void Disp(GL10 gl) {
		// If the level's index is out of range, nothing is drawn, fish included.
		if (sp_num < Res.Sp.size()) {
			Res.Sprite sp = Res.Sp.get(sp_num);
			sp.flag = 0;
			sp.x = 0;
			sp.y = 0;
			sp.frame = frame;
			sp.alpha = 204;
			Constant.SetWH(sp);
			Res.Draw(gl, sp_num);
			
			fish1.Disp(gl);
			fish2.Disp(gl);
			fish3.Disp(gl);
			fish4.Disp(gl);
		}
	}
}
