package com.elvavex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torverel.camera.CameraHolder;
import com.torverel.crystalball.R;
import com.torverel.stubs.Device;
import com.zenrefen.widget.LemePreview;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts MainActivity as the README's start does: the device stand-ins, create, start, resume,
 * and the GL host's part of handing the preview its surface size.
 */
final class Screen {

	final ActivityController<MainActivity> controller;
	final MainActivity activity;

	Screen() {
		Device.setUp();
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		activity = controller.get();
		idle();
		View decor = activity.getWindow().getDecorView();
		preview().onSurfaceChanged(null, decor.getWidth(), decor.getHeight());
		idle();
	}

	LemePreview preview() {
		return (LemePreview) ((ViewGroup) activity.findViewById(R.id.frame)).getChildAt(0);
	}

	CameraHolder.CameraProxy camera() {
		return ReflectionHelpers.getField(activity, "mCameraProxy");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
