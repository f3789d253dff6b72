package com.zenrefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.torverel.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKOrientationManagerTest {

	private SensorManager mSensors;

	private void turnPhone(int angle) {
		double radians = Math.toRadians(angle);
		float[] gravity = { (float) (-9.8 * Math.sin(radians)), (float) (9.8 * Math.cos(radians)), 0 };
		Sensor accelerometer = mSensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(mSensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(gravity).build());
	}

	@Test
	public void listenersHearEachChangeOfTheRoundedAngleWhileResumed() {
		Device.setUp();
		Context context = RuntimeEnvironment.getApplication();
		mSensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		SDKOrientationManager manager = new SDKOrientationManager(context);
		List<Integer> heard = new ArrayList<Integer>();
		manager.addListener(heard::add);
		manager.resume();
		for (int angle : new int[] { 30, 60, 100, 320, 230 }) {
			turnPhone(angle);
		}
		assertEquals(Arrays.asList(90, 0, 270), heard);
		assertTrue(manager.isHorization());

		manager.pause();
		turnPhone(0);
		assertEquals(3, heard.size());
	}
}
