/*
 * Exposes the hand and person positions that mb.vmg.Touch holds in static fields, mirrored within
 * a 1280x960 frame by the horizontal and vertical flags that Get_Provider_Data reads at
 * construction. Each getter copies the current Touch value into a field before returning it.
 * CheckIntersection and gethr both reuse the shared hr rectangle, so a Rect returned by gethr
 * changes on the next call to either.
 */
package zy.contentprovider;

import android.content.Context;
import android.graphics.Rect;

import mb.vmg.Touch;

public class CameraData_Set {
	private Get_Provider_Data getData;
	private boolean HandFlag, PersonFlag;
	private int HandX, HandY, PersonX, PersonY;
	private final int SCREEN_WIDTH = 1280, SCREEN_HEIGHT = 960;
	private Rect hr;

	public CameraData_Set(Context context) {
		getData = new Get_Provider_Data(context);
		hr = new Rect(0, 0, 0, 0);
		PrivateDataInit();
	}

	private void PrivateDataInit() {
		HandFlag = false;
		HandX = 0;
		HandY = 0;
		PersonFlag = false;
		PersonX = 0;
		PersonY = 0;
		hr.left = 0;
		hr.right = 0;
		hr.bottom = 0;
		hr.top = 0;
	}

	/**
	 * 返回 钉子与手的碰撞面积
	 * 
	 * @param rect 钉子坐标
	 * @return 钉子与手的碰撞面积
	 */
	public int CheckIntersection(Rect rect) {
		// The test treats top as the larger y and bottom as the smaller, so both rectangles must
		// use that layout. If they don't overlap or HandFlag is false, the area is 0. Example:
		// rect (left 0, right 100, bottom 0, top 50) and hand (50, 200, 20, 80) overlap at 50..100
		// by 20..50, giving 1500.
		int area = 0;
		// This copy of Touch.hr is not mirrored, unlike the one gethr builds.
		hr.set(Touch.hr);
		if (Touch.HandFlag) {
			if (rect.left < hr.right && rect.right > hr.left
					&& rect.bottom < hr.top && rect.top > hr.bottom) {
				int left = rect.left > hr.left ? rect.left : hr.left;
				int right = rect.right < hr.right ? rect.right : hr.right;
				int bottom = rect.bottom > hr.bottom ? rect.bottom : hr.bottom;
				int top = rect.top < hr.top ? rect.top : hr.top;
				area = (right - left) * (top - bottom);
			}
		}
		return area;
	}

	public boolean getHandFlag() {
		HandFlag = Touch.HandFlag;
		return HandFlag;
	}

	public int getHandX() {
		HandX = ChangeX(Touch.HandX);
		return HandX;
	}

	public int getHandY() {
		HandY = ChangeY(Touch.HandY);
		return HandY;
	}

	public Rect gethr() {
		if (getData.GetHorizontal()) {
			// Mirroring also swaps left and right so that left stays the smaller x: a Touch left
			// of 100 and right of 300 gives 980 and 1180.
			hr.left = SCREEN_WIDTH - Touch.hr.right;
			hr.right = SCREEN_WIDTH - Touch.hr.left;
		} else {
			hr.left = Touch.hr.left;
			hr.right = Touch.hr.right;
		}
		// With vertical mirroring each edge is mirrored in place, so a Touch top of 100 gives
		// hr.top 860. Without it, top and bottom are exchanged.
		if (getData.GetVertical()) {
			hr.top = SCREEN_HEIGHT - Touch.hr.top;
			hr.bottom = SCREEN_HEIGHT - Touch.hr.bottom;
		} else {
			hr.top = Touch.hr.bottom;
			hr.bottom = Touch.hr.top;
		}
		return hr;
	}

	public boolean getPersonFlag() {
		PersonFlag = Touch.PersonFlag;
		return PersonFlag;
	}

	public int getPersonX() {
		PersonX = ChangeX(Touch.PersonX);
		return PersonX;
	}

	public int getPersonY() {
		PersonY = ChangeY(Touch.PersonY);
		return PersonY;
	}

	/**
	 * 如果需要将X 坐标取反输出，就输出1280 - x
	 * 
	 * @param x
	 * @return 1280 - x || x
	 */
	private int ChangeX(int x) {
		if (getData.GetHorizontal()) {
			return SCREEN_WIDTH - x;
		} else {
			return x;
		}
	}

	/**
	 * 如果需要将Y 坐标取反输出，就输出960 - y
	 * 
	 * @param y
	 * @return 960 - y || y
	 */
	private int ChangeY(int y) {
		if (getData.GetVertical()) {
			return SCREEN_HEIGHT - y;
		} else {
			return y;
		}
	}
}
