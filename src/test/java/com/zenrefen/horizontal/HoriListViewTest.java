/*
 * Lays out a HoriListView 150 wide by 80 high with a 20-wide header and footer around five rows 50
 * wide, then sends taps and drags to check which positions are clicked and that the scroll stays
 * within its ends.
 */
package com.zenrefen.horizontal;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HoriListViewTest {

	private HoriListView mStrip;

	private void touch(int action, float x, long downTime) {
		// Every event is at y 40, the middle of the 80-high strip, and takes the uptime at its own
		// call.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 40, 0);
		mStrip.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Down, one move and up; with from equal to to, this is a tap.
	 */
	private void drag(float from, float to) {
		long downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, from, downTime);
		touch(MotionEvent.ACTION_MOVE, to, downTime);
		touch(MotionEvent.ACTION_UP, to, downTime);
	}

	@Test
	public void rowsSitBetweenHeaderAndFooterAndTheStripScrollsWithinItsEnds() {
		mStrip = new HoriListView(RuntimeEnvironment.getApplication(), null);
		View ends = new View(RuntimeEnvironment.getApplication());
		ends.setMinimumWidth(20);
		mStrip.addHeaderView(ends);
		mStrip.addFooterView(ends);
		mStrip.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 5;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View view, ViewGroup parent) {
				View row = new View(parent.getContext());
				row.setMinimumWidth(50);
				return row;
			}
		});
		List<Integer> clicked = new ArrayList<Integer>();
		mStrip.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
		mStrip.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		mStrip.layout(0, 0, 150, 80);

		// header 0-20, rows 20-270, footer 270-290
		drag(10, 10);
		// Taps hit content x: 10 is the header, position 0; 75 lies in the second row, 70-120,
		// which is position 2 since the header takes 0; 140 is position 3.
		drag(75, 75);
		drag(140, 140);
		// Content is 290 wide in a 150 view, so the scroll stops at 140 and the second drag cannot
		// go further.
		drag(140, 0);
		assertEquals(140, mStrip.getScrollX());
		drag(140, 0);
		assertEquals(140, mStrip.getScrollX());
		// With scroll 140, screen x 145 is content x 285, inside the footer, position 6; header,
		// five rows and footer number 0 to 6.
		drag(145, 145);
		drag(0, 145);
		// Dragging right by 145 twice brings the scroll back and clamps it at 0; drags click
		// nothing, so only the four taps are heard.
		drag(0, 145);
		assertEquals(0, mStrip.getScrollX());
		assertEquals(List.of(0, 2, 3, 6), clicked);
	}
}
