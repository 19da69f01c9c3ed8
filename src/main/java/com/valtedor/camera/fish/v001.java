/*
 * Renders the p001 screen on the GL thread. When the surface is created it loads page 0 sprites,
 * sets up texturing and alpha blending, starts the camera through p001.CameraStart and sets
 * Touch.state to 1. Each frame calls p001's Game only while Touch.state is 2, and size changes
 * update the viewport and Res.
 */
package com.valtedor.camera.fish;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

public class v001 implements GLSurfaceView.Renderer {
    Context context;

    public v001(Context context) {
        this.context = context;
    }

    public void onDrawFrame(GL10 gl) {
        if (Touch.state == 2) {
            ((p001) context).Game(gl);
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Res.scr_width and Res.scr_height follow every surface resize.
        gl.glViewport(0, 0, width, height);
        Res.scr_width = width;
        Res.scr_height = height;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Res.page = 0;
        try {
            Res.res.Get_Page_Tbl(Res.page);
            Res.res.LoadSp(gl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        p001.CameraStart();
        Touch.state = 1;
    }
}
