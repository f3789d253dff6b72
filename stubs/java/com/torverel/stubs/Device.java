// Stand-in for the phone that the host (Robolectric) lacks: its cameras, flash, autofocus and accelerometer.
package com.torverel.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * Stand-in for the phone that the host lacks: a back camera (id 0), a front camera (id 1), a
 * flash, autofocus and an accelerometer. Call setUp before the activity is created.
 */
public final class Device {

	private static final String[] FEATURES = {
		"android.hardware.camera.flash",
		"android.hardware.camera.autofocus",
	};

	private Device() {
	}

	public static void setUp() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);

		Context context = RuntimeEnvironment.getApplication();
		ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
		for (String name : FEATURES) {
			packageManager.setSystemFeature(name, true);
			FeatureInfo feature = new FeatureInfo();
			feature.name = name;
			packageManager.addSystemAvailableFeature(feature);
		}

		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Turns the phone by the given angle: the accelerometer reports gravity turned that way. */
	public static void turn(int angle) {
		double radians = Math.toRadians(angle);
		// Gravity lies wholly in the screen plane with z 0, unlike a tilted real phone: angle 0
		// gives (0, 9.8, 0), angle 90 gives (-9.8, 0, 0).
		float[] gravity = { (float) (-9.8 * Math.sin(radians)), (float) (9.8 * Math.cos(radians)), 0 };
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(gravity).build());
	}

	private static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		// Every back camera reports 90 and every front one 270, where real phones report their own
		// mounting.
		info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
		ShadowCamera.addCameraInfo(id, info);
	}
}
