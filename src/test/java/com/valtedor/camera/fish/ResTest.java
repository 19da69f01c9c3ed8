package com.valtedor.camera.fish;

import static org.junit.Assert.assertEquals;

import mb.vmg.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResTest {
	@Test
	public void spriteWithFlagOneIsNotDrawn() throws Exception {
		GLStandIn gl = new GLStandIn();
		Res.res.Load(RuntimeEnvironment.getApplication());
		Res.res.Get_Page_Tbl(0);
		Res.res.LoadSp(gl.gl);
		Res.Sp.get(0).flag = 1;
		Res.Sp.get(1).flag = 0;
		Res.Sp.get(1).width = 10;
		Res.Sp.get(1).height = 20;
		Res.res.Draw(gl.gl);
		assertEquals(1, gl.quads.size());
		// x and y stay at their default of 0, so the only quad's right and top equal its width of
		// 10 and height of 20.
		assertEquals(10, gl.quads.get(0).right, 0);
		assertEquals(20, gl.quads.get(0).top, 0);
	}
}
