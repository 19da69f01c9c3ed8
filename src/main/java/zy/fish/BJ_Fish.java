/*
 * Moves one faint background fish back and forth over a 150-pixel band that starts at PositionX,
 * on a fixed row. Run moves it one pixel per call toward the end it is heading for. There it plays
 * its turn animation, and after the last frame it flips direction and switches to the matching
 * left or right sprite. Disp draws the current sprite and frame at the fish's position.
 */
package zy.fish;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class BJ_Fish {

	public final static int Towards_Left = 1;
	public final static int Towards_Right = 2;

	private int sp_num, sp_num_ctrl, sp_num_bak, frame, frame_time;
	private int Direction;
	private int PositionX, PositionY;
	private int fishX, fishY;
	private int Speed;
	private final int Distance = 150;
	private final int FRAME_TIME = 4;
	private int PositionFlag;

	public BJ_Fish(int PositionX, int PositionY, int Direction, int sp_num, int PositionFlag) {
		sp_num_ctrl = 0;
		Speed = 1;
		this.PositionX = PositionX;
		this.PositionY = PositionY;
		this.Direction = Direction;
		this.PositionFlag = PositionFlag;
		this.sp_num = sp_num;
		Init();
		// PositionFlag is a percentage of Distance
		fishX = (PositionFlag * Distance / 100) + PositionX;
		sp_num_bak = sp_num;
	}

	private void SetXY() {
		// A positive PositionFlag wins over direction: flag 50 places the fish at PositionX + 75
		// whichever way it faces. With 0, the fish starts at the end opposite its heading.
		if(PositionFlag > 0){
			fishX = PositionX + (PositionFlag * Distance / 100);
		}else{
			if (Direction == Towards_Left) {
				fishX = PositionX + Distance;
			} else if (Direction == Towards_Right) {
				fishX = PositionX;
			}
		}
		fishY = PositionY;
	}

	/**
	 * Direction and sp_num are not restored, so a fish that has turned keeps its current heading.
	 */
	public void Init() {
		frame = 0;
		frame_time = 0;
		fishX = 0;
		fishY = 0;
		SetXY();
	}

	public void Run() {
		frame_time++;
		if (Direction == Towards_Left) {
			// At the left edge the fish bounces between PositionX and PositionX + 1. Its frame
			// advances only here, once every fourth call, so while it swims the frame stays fixed.
			if (fishX <= PositionX) {
				fishX += Speed;
				if (frame_time >= FRAME_TIME) {
					frame_time = 0;
					frame++;
					if(frame >= Res.Sp.get(sp_num).anim_size){
						Direction = Towards_Right;
						frame = 0;
						sp_num = Constant.Sp_Num.Fish_Right;
					}
				}
			} else {
				fishX -= Speed;
			}
		} else if (Direction == Towards_Right) {
			// Mirror of the left edge: the fish bounces at PositionX + 150 until its frames run
			// out, then turns left.
			if (fishX >= PositionX + Distance) {
				fishX -= Speed;
				if (frame_time >= FRAME_TIME) {
					frame_time = 0;
					frame++;
					if(frame >= Res.Sp.get(sp_num).anim_size){
						Direction = Towards_Left;
						frame = 0;
						sp_num = Constant.Sp_Num.Fish_Left;
					}
				}
			} else {
				fishX += Speed;
			}
		}
	}

	public void Disp(GL10 gl) {
		if (sp_num < Res.Sp.size()) {
			Res.Sprite sp = Res.Sp.get(sp_num);
			sp.flag = 0;
			sp.frame = frame;
			sp.alpha = 51;
			sp.x = fishX;
			sp.y = fishY;
			Constant.SetWH(sp);
			Res.Draw(gl, sp_num);
		}
	}
}
