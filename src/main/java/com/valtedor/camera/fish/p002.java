/*
 * Runs a camera game screen: a front-camera preview on a SurfaceView sits under a translucent
 * OpenGL surface that is drawn on top, and the v002 renderer draws the game over the live image
 * through Game. onCreate checks registration, builds GameMain with a callback that restarts this
 * screen or switches to p001, sets up both surfaces and reads camera settings from a config file
 * into Touch. onResume opens a front camera, sets its preview size and stores the actual size in
 * Touch.CameraSize. The renderer then calls the static CameraStart, which sends each preview frame
 * to Touch.decodeYUV420SP. Touch.state gates both frame decoding and drawing, and camera errors
 * are posted to mHandler, which shows a dialog and then finishes.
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

import zy.GameRun.GameMain;
import zy.fish.Game;

public class p002 extends Activity implements SurfaceHolder.Callback {

    /**
     * Static so that the static CameraStart, called from the GL thread, can reach it; it is opened
     * in onResume and released and set to null in onPause.
     */
    private static Camera camera;
    public static int camera_num = 0;

    static SurfaceView surfaceView;
    static byte[] flow = new byte[256];

    static boolean pause = false;

    static int BORDER_L = 100;
    static int BORDER_R = 280;

    static int BORDER_M = 18;
    private GameMain gameMain;
    public int items;
    private GLSurfaceView mGLSurfaceView;

    boolean thread_run;

    private boolean preview = false;

    private boolean isRegister = false;

    private boolean dialogctrl = true;

    /**
     * Turns message codes into dialogs: onResume sends 0 when no front camera is found, 1 when
     * opening fails and 2 when setting parameters fails. sendEmptyMessage queues the message, so
     * the dialog appears after the current lifecycle callback returns.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    new AlertDialog.Builder(p002.this)
                            .setTitle("摄像头出错:")
                            .setMessage("未配置前置摄像头")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    p002.this.finish();
                                }

                            }).show();
                    break;
                case 1:
                    new AlertDialog.Builder(p002.this)
                            .setTitle("摄像头出错:")
                            .setMessage("运行摄像头出错!!!")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    p002.this.finish();
                                }

                            }).show();
                    break;
                case 2:
                    new AlertDialog.Builder(p002.this)
                            .setTitle("摄像头出错:")
                            .setMessage("摄像头分辨率设置失败,请更改\"相机设置\"!!!")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    p002.this.finish();
                                }
                            }).show();
                    break;

                case 3:
                    // Limits the registration dialog to one showing per activity instance;
                    // onCreate sets the flag back to true.
                    if (dialogctrl) {
                        new AlertDialog.Builder(p002.this)
                                .setTitle("软件未注册:")
                                .setMessage("注册网站 http://www.fishgame.example")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The confirm button finishes the activity and opens the
                                        // registration page in a viewer activity; cancel and
                                        // back-out only finish.
                                        p002.this.finish();
                                        Uri uri = Uri.parse("http://www.fishgame.example");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        p002.this.startActivity(intent);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                p002.this.finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            public void onCancel(DialogInterface dialog) {
                                p002.this.finish();
                            }
                        }).show();
                        dialogctrl = false;
                    }
                    break;

            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置常亮
        setContentView(R.layout.p002);

        dialogctrl = true;
        Touch.sign = true;

        // Any exception from the lookup, for example a missing phone-state permission inside
        // getUUID, counts as unregistered.
        try {
            if (CheckNote() == true) {
                isRegister = true;
            } else {
                isRegister = false;
            }
        } catch (Exception e) {
            isRegister = false;
        }

        // Mode 0 restarts this activity with the same KEY_TITLE and with flag as KEY_LEVEL, which
        // v002 uses to choose the fish. Mode 1 returns to p001, and any other mode does nothing.
        // Touch.state is set to 0 so frame decoding and drawing stop before the switch.
        gameMain = new GameMain(this, new Game.startactivity() {

            public void StartActivity(int mode, int flag) {
                if (mode == 0) {
                    gameMain.SetRunSingle();
                    finish();
                    Touch.state = 0;
                    Intent intent = new Intent();
                    intent.setClass(p002.this, p002.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_TITLE", items);
                    bundle.putInt("KEY_LEVEL", flag);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (mode == 1) {
                    gameMain.SetRunSingle();
                    finish();
                    Touch.state = 0;
                    Intent intent = new Intent();
                    intent.setClass(p002.this, p001.class);
                    startActivity(intent);
                }
            }
        });

        gameMain.Init();
        Res.res.Load(p002.this);

        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws. v002 reads items to choose which sprite set to load.
        items = this.getIntent().getExtras().getInt("KEY_TITLE");

        RelativeLayout mainLayout = this.findViewById(R.id.p002);

        mGLSurfaceView = new GLSurfaceView(this);
        // RGBA 8888 with a 16-bit depth buffer. The alpha channel, together with the TRANSLUCENT
        // format and setZOrderOnTop, lets the camera preview show through transparent pixels.
        // GLSurfaceView requires the config chooser to be set before setRenderer.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLSurfaceView.setRenderer(new v002(this));
        mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mainLayout.addView(mGLSurfaceView);

        mGLSurfaceView.setZOrderOnTop(true);

        surfaceView = this.findViewById(R.id.surfaceView1);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        surfaceHolder.addCallback(this);
        // Camera previews needed push buffers on old platform versions; newer versions ignore this
        // call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // If the config file cannot be read or parsed, the error is only logged and the Touch
        // camera fields not yet read keep their previous values.
        try {
            GetCameraAt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads four key=value lines and ignores the first. For example, "res=1" yields 1. A line
     * without '=' is parsed whole, because indexOf returns -1 and substring(0) keeps everything.
     * Fewer than four lines, or a value that is not an integer, throws an unchecked exception.
     */
    void GetCameraAt() throws IOException {
        // Uses the system path if it exists and otherwise the same relative path under external
        // storage. If neither file exists, FileInputStream throws and onCreate logs the error.
        File f = new File("/system/etc/config.txt");
        FileInputStream file;
        if (f.exists()) {
            file = new FileInputStream("/system/etc/config.txt");
        } else {
            file = new FileInputStream(Environment.getExternalStorageDirectory() + "/system/etc/config.txt");
        }
        // The file is decoded as GBK.
        BufferedReader br = new BufferedReader(new InputStreamReader(file, "GBK"));

        try {
            String str;

            str = br.readLine();
            int i = str.indexOf("=");
            String res = str.substring(i + 1);

            str = br.readLine();
            i = str.indexOf("=");
            res = str.substring(i + 1);
            // Second line: camera_num.
            Touch.camera_num = Integer.parseInt(res);


            str = br.readLine();
            i = str.indexOf("=");
            res = str.substring(i + 1);

            // Third line: camera_data.
            Touch.camera_data = Integer.parseInt(res);

            str = br.readLine();
            i = str.indexOf("=");
            res = str.substring(i + 1);

            // Fourth line: camera_resolution, which onResume maps to a preview size.
            Touch.camera_resolution = Integer.parseInt(res);
        } finally {
            br.close();
        }
    }

    /**
     * The preview callback is cleared before stopPreview and release, so no frame reaches the
     * decoder after the camera is gone. Releasing here frees the camera for other apps.
     */
    protected void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        gameMain.myGame.myMusic.Stop_Music();

        // The screen is never kept after a pause, so each return to it starts with onCreate again.
        this.finish();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
        // The camera is null after onPause, so every resume reopens it.
        if (camera == null) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int cameraCount = Camera.getNumberOfCameras();
                // Keeps the highest-index front camera and releases any front camera opened
                // earlier in the loop. For example, if cameras 1 and 2 both face front, 1 is
                // opened, then released, and 2 is kept.
                for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                    Camera.getCameraInfo(camIdx, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        if (camera != null) {
                            camera.release();
                            camera = null;
                        }
                        camera = Camera.open(camIdx);
                    }
                }


                // No front camera was found, so the camera stays null, CameraStart does nothing
                // and dialog 0 is shown.
                if (camera == null) {
                    mHandler.sendEmptyMessage(0);
                    return;
                }

            } catch (Exception e) {
                mHandler.sendEmptyMessage(1);
                return;
            }

            try {
                Camera.Parameters p = camera.getParameters();
                // Resolution 1 requests 320x240, 0 keeps the default and any other value requests
                // 640x480.
                if (Touch.camera_resolution == 1)
                    p.setPreviewSize(320, 240);
                else if (Touch.camera_resolution == 0) {
                    // keep the camera's default preview size
                } else {
                    p.setPreviewSize(640, 480);
                }
                camera.setParameters(p);
            } catch (Exception e) {
                // After a failure the code still reaches the next line, so CameraSize holds
                // whatever size the camera reports.
                mHandler.sendEmptyMessage(2);
            }


            // The size is read back from the camera instead of the requested one, so
            // decodeYUV420SP gets the real frame dimensions.
            Touch.CameraSize = camera.getParameters().getPreviewSize();
        }
    }

    /**
     * Sets the preview to the last entry whose width equals the smallest width in the list. For
     * example, widths 640, 320, 320 set 640, then index 1, then index 2. An empty list sets
     * nothing.
     */
    public void SetPreviewSize(List<Camera.Size> size, Camera.Parameters p) {
        int j, flag = 0;
        for (j = 0; j < size.size(); j++) {
            if (size.get(j).width <= size.get(flag).width) {
                p.setPreviewSize(size.get(j).width, size.get(j).height);
                flag = j;
            }
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        // Music stops here as well as in onPause.
        gameMain.myGame.myMusic.Stop_Music();
        super.onStop();
    }

    /**
     * Called by the renderer from onSurfaceCreated on the GL thread, and does nothing when no
     * camera is open. Frames are decoded at CameraSize dimensions only while Touch.state is not 0.
     */
    public static void CameraStart() {
        if (camera != null) {
            camera.startPreview();

            camera.setPreviewCallback(new Camera.PreviewCallback() {
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (Touch.state != 0)
                        Touch.decodeYUV420SP(data, Touch.CameraSize.width, Touch.CameraSize.height);
                }
            });
        }
    }


    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                // The preview renders onto this surface only if the camera was already open when
                // the surface was created.
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * Stops the preview but keeps the camera open; only onPause releases it.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    protected void onDestroy() {
        thread_run = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leads to p001 with Touch.state reset to 0, and the key is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            Touch.state = 0;
            Intent intent = new Intent();
            intent.setClass(p002.this, p001.class);
            startActivity(intent);

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by v002 on each frame while Touch.state is 2. The game state is updated first, then
     * the buffers are cleared, and only then is the game drawn, so Draw must come before
     * gameMain.Draw.
     */
    public void Game(GL10 gl) {
        gameMain.Run();
        Draw(gl);
        gameMain.Draw(gl);
    }

    public void Draw(GL10 gl) {
        // MODULATE multiplies texture colour by the current colour, which the blending set up in
        // v002 depends on for alpha.
        gl.glTexEnvx(gl.GL_TEXTURE_ENV, gl.GL_TEXTURE_ENV_MODE,
                gl.GL_MODULATE);
        gl.glClear(gl.GL_COLOR_BUFFER_BIT | gl.GL_DEPTH_BUFFER_BIT);
    }

    public String getUUID(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The upper 64 bits come from the ANDROID_ID hash, the lower 64 from the device-id hash
        // shifted left 32 and OR'd with the SIM-serial hash. String concatenation turns a null
        // into "null", so missing values still hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    class TrackThread implements Runnable {
        public void run() {
            while (thread_run) {
            }
        }
    }

    private boolean CheckNote() throws Exception {
        String[] columns = {"_id", "title", "note", "created", "modified"};

        // The device UUID is encrypted with the key "mb", and the result must match a note title
        // exactly.
        String str = SimpleCrypto.encrypt("mb", getUUID(p002.this));

        Cursor cursor = managedQuery(NotePad.Notes.CONTENT_URI,
                columns, // projection fields
                "title=?",
                new String[]{str},       // selection arguments
                null
        );

        // The activity counts as registered when at least one matching row exists. managedQuery
        // ties the cursor to the activity lifecycle.
        return cursor.moveToFirst();
    }
}
