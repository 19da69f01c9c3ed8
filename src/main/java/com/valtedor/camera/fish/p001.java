/*
 * Runs the front-camera fish game screen: a translucent OpenGL view is layered over a camera
 * preview, and a menu is driven by a timer callback. onCreate first decides whether the device is
 * registered. It does this by encrypting a hash-derived device id and looking it up in the NotePad
 * content provider. It then reads camera settings from config.txt into static Touch fields.
 * onResume opens the last front-facing camera, and CameraStart feeds its preview frames to
 * Touch.decodeYUV420SP. Camera errors, and menu choices made while unregistered, go through
 * mHandler, whose dialogs finish the activity.
 */
package com.valtedor.camera.fish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL10;

import mb.NotePad.NotePad;
import mb.encryption.SimpleCrypto;
import mb.vmg.Res;
import mb.vmg.Touch;

import zy.common.Time_Interrupt;
import zy.fish.Game;
import zy.fish.Menu;

public class p001 extends Activity implements SurfaceHolder.Callback  {
	private Menu menu;
	private Time_Interrupt interrupt;
	/**
	 * Static so that the static CameraStart can reach the camera opened in onResume; onPause
	 * releases it and sets it back to null so the next onResume reopens it.
	 */
	private static Camera camera;
	static	SurfaceView surfaceView;
	private GLSurfaceView mGLSurfaceView;
	static byte[] flow = new byte[256];//数据缓存
	boolean thread_run;
	static boolean pause = false;
	static int BORDER_L = 100;
	static int BORDER_R = 280;
	static int BORDER_M = 18;
	static public int camera_num;
	private boolean preview = false;
	private boolean isRegister = false;
	/**
	 * Guards message 3 so the registration dialog is shown at most once per onCreate, even if the
	 * menu asks to start a game repeatedly.
	 */
	private boolean dialogctrl = true;
	/**
	 * Set once a game activity is launched; the timer callback then calls interrupt.SetRunSingle
	 * after its next menu step.
	 */
	private boolean SingleRun = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.p001);
		dialogctrl = true;
		
        Touch.sign = false;
    	// Any exception from the provider query, such as a null cursor or a failing encryption,
    	// counts as unregistered rather than crashing onCreate.
    	try
    	{
    		if(CheckNote())
    			isRegister = true;
    		else
    			isRegister = false;
    	}
    	catch(Exception e)
    	{
    		isRegister = false;
    	}	    		

        Res.res.Load(this);
		SingleRun = false;
		menu = new Menu(new Game.startactivity(){
			@Override
			public void StartActivity(int title, int Level) 
			{
				if(isRegister)
				{
					// Only titles 1 and 2 launch p002, with the title and level passed as extras;
					// other titles are ignored even when registered.
					if( (title > 0)  && (title < 3) )
					{
						SingleRun = true;
						// Touch.state 0 makes the preview callback skip frame decoding while this
						// screen closes.
						Touch.state = 0;
						finish();
				        Intent intent = new Intent();   
				        intent.setClass(p001.this,p002.class); 
				        Bundle bundle = new Bundle();    
				        bundle.putInt("KEY_TITLE", title);                 
				        bundle.putInt("KEY_LEVEL", Level);   
				        intent.putExtras(bundle);      
				        startActivity(intent);
					}
				}
				else
				{
					mHandler.sendEmptyMessage(3) ;
				}
			}
		}, this);
		// Each tick runs one menu step; the Time_Interrupt is constructed with 50 and is driven
		// from Game via interrupt.Run.
		interrupt = new Time_Interrupt(50, new Time_Interrupt.RunGame(){
			@Override
			public void Run()
			{
				menu.Main();
				if(SingleRun)
				{
					interrupt.SetRunSingle();
				}
			}    		
		});

		RelativeLayout relativeLayout = findViewById(R.id.p001);
		mGLSurfaceView = new GLSurfaceView(this);
		// 8 bits each for RGBA, a 16-bit depth buffer and no stencil; the alpha channel plus the
		// TRANSLUCENT holder format lets the camera surface show through.
		mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0); // 设置背景透明
		mGLSurfaceView.setRenderer(new v001(this));
		mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT); // 设置GLSurfaceView的背景透明
		relativeLayout.addView(mGLSurfaceView);
		
		// Keeps the GL layer above surfaceView, which is declared in the layout and would
		// otherwise cover it.
		mGLSurfaceView.setZOrderOnTop(true); // 设置GLSurfaceView放置于Activity的最顶层
		
        surfaceView = this.findViewById(R.id.surfaceView);
       
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // A missing or malformed config file only prints a stack trace, and the Touch camera
        // fields keep whatever values they already held.
        try {
			GetCameraAt();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    /**
     * Reads /system/etc/config.txt as GBK text, falling back to the same path under external
     * storage; if neither exists, FileInputStream throws. The reader is closed in finally even
     * when parsing fails.
     */
    void GetCameraAt() throws IOException
    {
    	FileInputStream f;
    	File file = new File("/system/etc/config.txt") ;   //标准路径
    	if(file.exists())
    	{
    		 f = new FileInputStream("/system/etc/config.txt");	    		
    	}
    	else
    	{
    		f = new FileInputStream(Environment.getExternalStorageDirectory() + "/system/etc/config.txt");
    	}
        //读取文件内容：
        BufferedReader br = new BufferedReader( new InputStreamReader( f, "GBK" ) );

        try
        {
            String str = br.readLine();
            // Each line keeps only the text after its first "="; a line without "=" gives indexOf
            // -1, so the whole line is kept. The value from this first line is discarded.
            str = str.substring(str.indexOf("=") + 1);
        
            str = br.readLine();
            str = str.substring(str.indexOf("=") + 1);
            Touch.camera_num = Integer.parseInt(str);
        
            str = br.readLine();
            str = str.substring(str.indexOf("=") + 1);
            Touch.camera_data = Integer.parseInt(str);
 	       	
            str = br.readLine();
            str = str.substring(str.indexOf("=") + 1);
            Touch.camera_resolution = Integer.parseInt(str); 						//摄像头分辨率 0-默认 1-320x240 其他-640x480
        }
        finally
        {
            br.close();
        }

    }
    /**
	* 按键响应函数。
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// System.exit ends the process, so for Back the super call below is never reached.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
		    System.exit(0); // 设置退出
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		if(camera != null)
		{
			// The callback is cleared before stopping and releasing, so no frame is delivered to a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();			
			camera.release();
			camera = null;
		}
		menu.myMusic.Stop_Music();		//停止音乐播放
		// The activity finishes on every pause, so a return to it always goes through onCreate.
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		if(camera == null)
		{
			try{
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				// Each front-facing camera found releases the previously opened one, so only the
				// last front camera in index order stays open.
				for (int camIdx = 0, cameraCount = Camera.getNumberOfCameras(); camIdx < cameraCount; camIdx++) {
					Camera.getCameraInfo( camIdx, cameraInfo );
					if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
						if ( camera != null ) {
							camera.release();
							camera = null;
						}
						camera = Camera.open( camIdx );
					}
				}
				
				// Message 0 reports that no front camera exists; message 1 below reports a failure
				// to open one.
				if (camera == null) {
					mHandler.sendEmptyMessage(0);
		        	return;
				}
			}
			catch(Exception e){
				mHandler.sendEmptyMessage(1);
				return;
			}
        	
			try{    
				Camera.Parameters p = camera.getParameters(); 
				if(Touch.camera_resolution == 1) 
					p.setPreviewSize(320, 240);
				else if(Touch.camera_resolution == 0) 
					;
				else 
					p.setPreviewSize(640, 480);
		        camera.setParameters(p); 

			}
			catch(Exception e){
				mHandler.sendEmptyMessage(2);
			}
			// Read even when setting the size failed, so the decoder still gets the size the
			// camera actually uses.
			Touch.CameraSize = camera.getParameters ().getPreviewSize ();
		}	
        
       
	}
	/**
	 * Picks the last entry of the smallest width, calling setPreviewSize at each step so the final
	 * call wins. For widths 640, 320, 320, 800 it selects index 2. An empty list leaves p
	 * unchanged.
	 */
	public void SetPreviewSize(List<Camera.Size> size, Camera.Parameters p)
	{
		int flag = 0 ;
		for (int j = 0; j< size.size(); j++){
			if(size.get(j).width <= size.get(flag).width) //逐步选取宽度不大于当前所选的分辨率，最终为最小分辨率
			{
			  p.setPreviewSize(size.get(j).width, size.get(j).height);			
			  flag = j ;
			}
			}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		menu.myMusic.Stop_Music();		//停止音乐播放
		super.onStop();
	}

	/**
	 * Preview is started first and the frame callback attached afterwards; it does nothing if
	 * onResume failed to open a camera.
	 */
	public static void CameraStart()
	{
		if(camera != null)
		{
			camera.startPreview();
			camera.setPreviewCallback(new Camera.PreviewCallback(){
				@Override
				public void onPreviewFrame(byte[] data, Camera camera){
					if(Touch.state != 0)
					{
						Touch.decodeYUV420SP(data, Touch.CameraSize.width, Touch.CameraSize.height); 
					}        			
			    }
			});
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Attaches the preview display only when a camera is open; an IOException is printed and
		// preview stays without a display.
		if(camera != null) 
        { 
            try{ 
                  camera.setPreviewDisplay(holder);					
             } 
             catch (IOException e){ 
                       e.printStackTrace(); 
                 } 
       
    } 
		
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops preview but leaves release to onPause, so the camera stays owned by this activity.
		if(null != camera){
			camera.setPreviewCallback(null);
            camera.stopPreview();
		}
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	protected void onDestroy() {
		// Ends the loop in TrackThread.run.
		thread_run = false;
		super.onDestroy();
	}

	/**
	 * Messages 0 to 2 are camera errors, and their OK button finishes the activity. Message 3 is
	 * the unregistered prompt, whose buttons and cancel all finish it too.
	 */
	public  Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
            case 0:
					new AlertDialog.Builder(p001.this).setTitle("摄像头出错:").setMessage("未配置前置摄像头")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{ p001.this.finish(); }
					}).show();
            	break;       
            case 1:
					new AlertDialog.Builder(p001.this).setTitle("摄像头出错:").setMessage("运行摄像头出错!!!")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{ p001.this.finish(); }
					}).show();
            	break;
            case 2:
					new AlertDialog.Builder(p001.this).setTitle("摄像头出错:").setMessage("摄像头分辨率设置失败,请更改\"相机设置\"!!!")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{ p001.this.finish(); }
					}).show();
            	break;
            case 3:
           if(dialogctrl)
           {
                new AlertDialog.Builder(p001.this).setTitle("软件未注册:").setMessage("注册网站 http://register.example").
			    setPositiveButton("确定", new DialogInterface.OnClickListener()
			    {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{ p001.this.finish();
			 		// The positive button finishes this screen and then opens the registration
			 		// page in a browser via ACTION_VIEW.
			 		Uri uri = Uri.parse("http://register.example");         
					Intent   it   =   new   Intent(Intent.ACTION_VIEW,   uri);            	
					startActivity(it); }
				})
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                	@Override
                	public void onClick(DialogInterface dialog, int which) 
                	{p001.this.finish(); }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                	@Override
                	public void onCancel(DialogInterface dialog) 
                	{p001.this.finish(); }
                })	
                .show();
           dialogctrl = false;
           }
            	break;               	
            default:
            	break;
            }
        	
        }
    };   
		
    /**
     * Advances the menu logic once, then draws the resources, then draws the menu so it appears on
     * top.
     */
    public void Game(GL10 gl)
	{
		interrupt.Run(); 
		Draw(gl);
		menu.Disp(gl);
	}
	public void Draw(GL10 gl)
	{
	    // Here's where we do our drawing.
	    gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE);
	    // Both color and depth buffers are cleared each frame, since the config chooser requested
	    // a depth buffer.
	    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        Res.res.Draw(gl);
   		// The box is drawn only while Touch.sign is set; onCreate resets it to false.
   		if(Touch.sign)
	       	Res.res.DisplayBox(gl);
	}
    public String getUUID(Context ctx)
    {
        final TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);  
        final String tmDevice, tmSerial, androidId;  
        // Concatenating with "" turns a null id into the text "null", so hashCode below never sees
        // null.
        tmDevice = "" + tm.getDeviceId();  
        tmSerial = "" + tm.getSimSerialNumber();  
          
        androidId = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);  
          
        // The high 64 bits come from the ANDROID_ID hash; the low 64 bits combine the device-id
        // hash shifted left by 32 with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());  
        String deviceId = deviceUuid.toString();      
        return deviceId;
    }

    /**
     * The device counts as registered only if a note exists whose title equals the encrypted
     * device UUID. Exceptions propagate to onCreate.
     */
    private boolean CheckNote() throws Exception
	{
		//set content provider uri
		Uri myUri = NotePad.Notes.CONTENT_URI;
		String[] cols = new String[] {"_id", "title", "note", "created", "modified"};
		//encription string
		String uuid = SimpleCrypto.encrypt("CRYPTO_SEED_PLACEHOLDER",getUUID(this)); 
		String[] code = new String[] {uuid};
		//query notes for the encrypted device uuid
		Cursor cur = managedQuery(myUri, 
					cols, 
					"title=?",
					code,
					null);

		// Any matching row is enough; how many rows match, and their contents, are not checked.
		if (cur.moveToFirst()){
			return true;
		}
		return false;
	}
	/**
	 * Loops while thread_run is true, until onDestroy clears it.
	 */
	class TrackThread implements Runnable  
    {  
        @Override
        public void run() 
        {  
        	while(thread_run)
        	{  

        	}
        }  
    } 
}
