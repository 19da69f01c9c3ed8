/*
 * Stand-in for the device's OpenGL ES 1.x (a renderer is not rebuilt here). It accepts every GL10
 * call, hands out texture names, keeps the image that GLUtils.texImage2D uploads (Upload, a
 * Robolectric shadow named in robolectric.properties), and records each quad drawn since the last
 * glClear: the bound texture, its screen corners, its alpha and the colour at the middle of the
 * texture part it shows, so that a run can say what the screen showed.
 */
package com.valtedor.camera.fish;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class GLStandIn implements InvocationHandler {
	public static class Quad {
		public int texture, colour;
		public float left, bottom, right, top, alpha;

		public String toString() {
			return String.format("texture %d #%08x at (%.0f,%.0f)-(%.0f,%.0f) alpha %.2f", texture,
					colour, left, bottom, right, top, alpha);
		}
	}

	@Implements(GLUtils.class)
	public static class Upload {
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			current.images.put(current.bound, bitmap.copy(bitmap.getConfig(), false));
		}
	}

	/** The stand-in made last: texImage2D uploads into it. */
	static GLStandIn current;
	private final Map<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();

	public GLStandIn() {
		current = this;
	}

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);
	public final List<Quad> quads = new ArrayList<Quad>();
	private int nextTexture = 1, bound;
	private float alpha = 1;
	private FloatBuffer vertices, coords;

	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures":
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				names[(Integer) args[2] + i] = nextTexture++;
			break;
		case "glBindTexture":
			bound = (Integer) args[1];
			break;
		case "glColor4f":
			alpha = (Float) args[3];
			break;
		case "glVertexPointer":
			vertices = (FloatBuffer) args[3];
			break;
		case "glTexCoordPointer":
			coords = (FloatBuffer) args[3];
			break;
		case "glClear":
			quads.clear();
			break;
		case "glDrawArrays":
			Quad quad = new Quad();
			quad.texture = bound;
			quad.alpha = alpha;
			quad.left = quad.bottom = Float.MAX_VALUE;
			quad.right = quad.top = -Float.MAX_VALUE;
			float u = 0, v = 0;
			int first = (Integer) args[1], count = (Integer) args[2];
			for (int i = first; i < first + count; i++) {
				quad.left = Math.min(quad.left, vertices.get(2 * i));
				quad.right = Math.max(quad.right, vertices.get(2 * i));
				quad.bottom = Math.min(quad.bottom, vertices.get(2 * i + 1));
				quad.top = Math.max(quad.top, vertices.get(2 * i + 1));
				if (coords != null) {
					u += coords.get(2 * i) / count;
					v += coords.get(2 * i + 1) / count;
				}
			}
			Bitmap image = images.get(bound);
			if (image != null)
				quad.colour = image.getPixel((int) (u * image.getWidth()), (int) (v * image.getHeight()));
			quads.add(quad);
			break;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		case "toString":
			return "GLStandIn";
		}
		Class<?> type = method.getReturnType();
		return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
	}
}
