package mb.vmg;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprite manager. A page's sprite table is read from assets (page0.txt, page1.txt), its entries
 * are loaded into Sp as textures, and sprites are drawn as textured quads on a
 * SCR_WIDTH x SCR_HEIGHT screen with y up from the bottom-left corner.
 */
public class Res {
	public static int SCR_WIDTH = 1280;
	public static int SCR_HEIGHT = 960;
	public static int scr_width, scr_height;
	public static int page;
	public static Res res = new Res();
	public static ArrayList<Sprite> Sp = new ArrayList<Sprite>();

	/**
	 * A loaded sprite. rect holds {x, y, w, h} of each frame inside its sheet; (x, y) is the
	 * bottom-left corner on screen and width, height the drawn size. flag 0 means shown.
	 */
	public static class Sprite {
		public int flag, frame, x, y, width, height, alpha = 255, anim_size;
		public ArrayList<int[]> rect = new ArrayList<int[]>();
		int texture, sheet_w, sheet_h;
	}

	/** Label colours 1 to 5 of the tracked cells. */
	private static final float[][] BOX_COLOURS = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 },
			{ 1, 1, 0 }, { 1, 0, 1 } };
	private static FloatBuffer vertices = NewBuffer(8), coords = NewBuffer(8);

	private AssetManager assets;
	/** One line a sprite: image, frames, columns, rows, frame width, frame height. */
	private ArrayList<String> table = new ArrayList<String>();

	public void Load(Context context) {
		assets = context.getAssets();
	}

	public void Get_Page_Tbl(int page) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(assets.open("page" + page + ".txt")));
		table.clear();
		for (String line = br.readLine(); line != null; line = br.readLine()) {
			if (line.trim().length() > 0)
				table.add(line.trim());
		}
		br.close();
	}

	/** Replaces Sp with every entry of the current page. */
	public void LoadSp(GL10 gl) throws IOException {
		Sp.clear();
		for (int i = 0; i < table.size(); i++)
			LoadSp(gl, i);
	}

	/** Appends one entry of the current page to Sp. Its frames are equal cells of its image. */
	public void LoadSp(GL10 gl, int entry) throws IOException {
		String[] f = table.get(entry).split("\\s+");
		Sprite sp = new Sprite();
		sp.anim_size = Integer.parseInt(f[1]);
		int cols = Integer.parseInt(f[2]);
		int w = Integer.parseInt(f[4]);
		int h = Integer.parseInt(f[5]);
		sp.sheet_w = cols * w;
		sp.sheet_h = Integer.parseInt(f[3]) * h;
		for (int i = 0; i < sp.anim_size; i++)
			sp.rect.add(new int[] { i % cols * w, i / cols * h, w, h });

		InputStream in = assets.open(f[0]);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		int[] texture = new int[1];
		gl.glGenTextures(1, texture, 0);
		sp.texture = texture[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		Sp.add(sp);
		Screen(gl);
	}

	/** Draws sprite n's current frame, only while its flag is 0. */
	public static void Draw(GL10 gl, int n) {
		Sprite sp = Sp.get(n);
		if (sp.flag != 0)
			return;
		int[] r = sp.rect.get(sp.frame);
		float u0 = (float) r[0] / sp.sheet_w, u1 = (float) (r[0] + r[2]) / sp.sheet_w;
		float v0 = (float) r[1] / sp.sheet_h, v1 = (float) (r[1] + r[3]) / sp.sheet_h;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture);
		gl.glColor4f(1, 1, 1, sp.alpha / 255f);
		coords.put(new float[] { u0, v1, u1, v1, u0, v0, u1, v0 }).position(0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
		Quad(gl, sp.x, sp.y, sp.width, sp.height);
	}

	/** Draws every shown sprite in Sp order. */
	public void Draw(GL10 gl) {
		for (int i = 0; i < Sp.size(); i++)
			Draw(gl, i);
	}

	/** Draws the cells that Touch labelled in BlockKey[3] as coloured squares, row 0 at the top. */
	public void DisplayBox(GL10 gl) {
		int cw = SCR_WIDTH / Touch.BLOCK_WIDTH, ch = SCR_HEIGHT / Touch.BLOCK_HEIGHT;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		for (int k = 0; k < Touch.BLOCK_WIDTH * Touch.BLOCK_HEIGHT; k++) {
			int label = Touch.BlockKey[3][k];
			if (label > 0) {
				float[] c = BOX_COLOURS[label - 1];
				gl.glColor4f(c[0], c[1], c[2], 0.5f);
				Quad(gl, k % Touch.BLOCK_WIDTH * cw, SCR_HEIGHT - (k / Touch.BLOCK_WIDTH + 1) * ch, cw, ch);
			}
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/** Sets the GL context that is loading a page to the SCR_WIDTH x SCR_HEIGHT screen, y up. */
	private static void Screen(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, SCR_WIDTH, 0, SCR_HEIGHT, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	private static void Quad(GL10 gl, float x, float y, float w, float h) {
		vertices.put(new float[] { x, y, x + w, y, x, y + h, x + w, y + h }).position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static FloatBuffer NewBuffer(int size) {
		return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
