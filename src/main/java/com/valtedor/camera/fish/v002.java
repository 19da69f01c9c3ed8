/*
 * Renders the p002 game screen. When the surface is created it loads page 1 sprites chosen by the
 * KEY_LEVEL extra and by p002.items, sets up alpha blending, starts the camera preview and sets
 * Touch.state to 1. Each frame calls p002.Game only while Touch.state is 2, and surface size
 * changes update the viewport and Res.
 */
package com.valtedor.camera.fish;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

public class v002 implements GLSurfaceView.Renderer {
    Context context;

    public v002(Context context) {
        this.context = context;
    }

    public void onDrawFrame(GL10 gl) {
        if (Touch.state == 2) {
            ((p002) context).Game(gl);
        }

    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        Res.scr_width = width;
        Res.scr_height = height;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Res.page = 1;
        try {
            int fish;
            fish = ((Activity) context).getIntent().getExtras()
                    .getInt("KEY_LEVEL");
            // Cycles levels through fish 1 to 4. For example, level 5 gives 4 % 4 + 1 = 1, so
            // LoadSp receives index 0.
            fish = (fish - 1) % 4 + 1;

            int items = ((p002) context).items;

            Res.res.Get_Page_Tbl(Res.page);

            // The sprite list is emptied so that only this page's sprites stay loaded.
            Res.Sp.clear();

            Res.res.LoadSp(gl, 0 + fish - 1);//鱼
            Res.res.LoadSp(gl, 4);//鱼群
            Res.res.LoadSp(gl, 5);//泡泡
            if (items > 0 && items < 3)
            {
                // Each valid item set loads seven consecutive sprites: items 1 loads 6 to 12 and
                // items 2 loads 13 to 19. Any other value loads none.
                Res.res.LoadSp(gl, 6 + (items - 1) * 7);
                Res.res.LoadSp(gl, 7 + (items - 1) * 7);
                Res.res.LoadSp(gl, 8 + (items - 1) * 7);
                Res.res.LoadSp(gl, 9 + (items - 1) * 7);
                Res.res.LoadSp(gl, 10 + (items - 1) * 7);
                Res.res.LoadSp(gl, 11 + (items - 1) * 7);
                Res.res.LoadSp(gl, 12 + (items - 1) * 7);
            }
            // Sprites 20 to 37 load whatever the level or items.
            for (int i = 0; i < 18; i++)
            {
                Res.res.LoadSp(gl, 20 + i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        p002.CameraStart();
        // Touch.state 1 enables frame decoding, but drawing starts only when something sets it to
        // 2.
        Touch.state = 1;
    }

}
