/*
 * Holds the state of the floating bobber: start values fixed in the constructor, position, timing
 * and breathing fields that Init and BreathInit reset, and a 3D position that PS_3DTo2D projects
 * onto the screen coordinates x and y. Water reads x, y, z_3D and Distance_3D from a shared
 * instance to place and scale its splash.
 */
package zy.fish;

public class PS_3D
{
	//--浮标---
	public int Destination_X;		//初始目标,焦点
	public int Destination_Y;	
	public int PS_Count;			//浮标刷新用时
	public int time_T;				//浮标移动计时
	public int PS_Id;				//浮标移动区域
	public int timeflag;			//浮标计时
	public int frame;				//浮标帧id
	public int x;					//浮标屏幕坐标
	public int y;
	public int BreatheAdd;			//浮标呼吸
	public int BreatheFlag;	
	public double x_3D;				//浮标立体坐标
	public double y_3D;
	public double z_3D;
	public double x_3D_next;		//下一坐标
	public double y_3D_next;
	public double z_3D_next;
	private final int StartPosition_X;			//浮标初始位置坐标
	private final int StartPosition_Y;
	private final int Startframe;
	/**
	 * Also the focal distance of the projection, so z_3D must stay above -15 or the divisor
	 * becomes zero or negative.
	 */
	public final int Distance_3D;				//浮标飘动最大范围
	public final int BreathDistance;			//呼吸最大幅值
	private final int PS_flag;						//区域分片
	public int[][]  Position_Buoy			//分区域的移动坐标
	               =new int[][]
	                           {{2,776,480,2,812,436,2,840,384,2,860,324,2,884,272,1,900,196,1,916,156,1,932,84,1,952,-108,0,956,-76,0,960,44},
	                            {3,748,452,3,772,492,3,772,576,3,780,536,2,792,448},
	                            {6,788,556,6,820,516,4,852,452,2,892,344,1,940,72,2,884,292,5,844,472,6,728,536,6,704,560,6,752,480,6,712,552,6,744,500,6,720,536,6,736,516},
	                            {5,844,472,2,860,140,3,816,16,5,896,304,5,664,368,6,748,220,7,784,376,2,832,136,4,860,296,7,656,368,8,696,292},
	                            {6,804,160,6,800,316,6,792,420,6,780,512,6,760,604,6,744,640,6,792,560,6,752,632,6,784,580,6,760,616,6,776,596}
	                           };
		
	public PS_3D()
	{
		StartPosition_X=720;			//浮标初始位置坐标
		StartPosition_Y=350;
		Startframe=4;
		Distance_3D=15;			//浮标飘动最大范围
		BreathDistance=8;		//呼吸最大幅值
		PS_flag=4;				//区域分片
		// Init runs last because it copies the start values assigned just above.
		Init();
	} 

	public void Init()
	{
		frame=Startframe;
		timeflag=0;
		time_T=0;
		PS_Count=0;
		PS_Id=0;
		BreatheFlag=1;
		BreatheAdd=0;
		x=StartPosition_X;				//浮标初始位置坐标
		y=StartPosition_Y;
		x_3D=StartPosition_X;				//立体坐标
		y_3D=StartPosition_Y;
		z_3D=0;
	}
	public void BreathInit()
	{
		BreatheFlag=1;
		BreatheAdd=0;
	}

	public void PS_3DTo2D()					//映射
	{
			// Perspective about the centre (640,560): with x_3D=720 and z_3D=0, x stays 720; with
			// z_3D=15 the offset of 80 halves and x becomes 680.
			double xx=(x_3D-640);									//透视变换
			double yy=(y_3D-560);
			x=(int)(((Distance_3D*xx)/(z_3D+Distance_3D))+640);
			// BreatheAdd shifts y before scaling, so the breathing amplitude shrinks with depth.
			y=(int)((BreatheAdd+yy)*Distance_3D/(z_3D+Distance_3D)+560);

	}
}
