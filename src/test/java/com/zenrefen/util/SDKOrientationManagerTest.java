/*
 * Turns the phone through a set of angles and checks that a listener hears only changes of the
 * angle rounded to a right angle while resumed, and nothing once paused.
 */
package com.zenrefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torverel.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKOrientationManagerTest {

	@Test
	public void listenersHearEachChangeOfTheRoundedAngleWhileResumed() {
		Device.setUp();
		Context context = RuntimeEnvironment.getApplication();
		SDKOrientationManager manager = new SDKOrientationManager(context);
		List<Integer> heard = new ArrayList<Integer>();
		manager.addListener(heard::add);
		manager.resume();
		// These round to 0, 90, 90, 0 and 270; the first matches the starting angle and the third
		// repeats, so only 90, 0 and 270 are heard.
		for (int angle : new int[] { 30, 60, 100, 320, 230 }) {
			Device.turn(angle);
		}
		assertEquals(Arrays.asList(90, 0, 270), heard);
		// The last angle, 270, is a sideways one.
		assertTrue(manager.isHorizontal());

		manager.pause();
		// After pause a turn to 0 reaches no listener, so three stay heard.
		Device.turn(0);
		assertEquals(3, heard.size());
	}
}
