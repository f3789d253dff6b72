/*
 * Drives MainActivity under Robolectric: the constructor installs the Device hardware, takes the
 * activity through create, start, resume and visible, hands the preview the decor's size and waits
 * for the camera thread. Touch helpers build MotionEvents against one gesture start time in
 * mDownTime, which down sets and touch and touch2 reuse, so down must begin every gesture. Click,
 * drag and deliverPicture end by running the main looper's queued work, so callers see the effects
 * at once.
 */
package com.elvavex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torverel.camera.CameraHolder;
import com.torverel.crystalball.R;
import com.torverel.stubs.Device;
import com.zenrefen.widget.LemePreview;

import java.time.Duration;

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
	private long mDownTime;

	Screen() {
		// The cameras, features and accelerometer must exist before create, when the activity
		// opens the camera and reads the hardware.
		Device.setUp();
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		activity = controller.get();
		// Layout runs on the looper, so the decor has no size until the queued work has run.
		idle();
		View decor = activity.getWindow().getDecorView();
		// Passes the decor's width and height as the surface size; the GL argument is null, so the
		// preview's onSurfaceChanged must not use it.
		preview().onSurfaceChanged(null, decor.getWidth(), decor.getHeight());
		idle();
		// The camera's thread starts the preview on its own time.
		camera().waitForIdle();
	}

	LemePreview preview() {
		// Takes the preview as the first child of R.id.frame; another child placed first there
		// would break this cast.
		return (LemePreview) ((ViewGroup) activity.findViewById(R.id.frame)).getChildAt(0);
	}

	CameraHolder.CameraProxy camera() {
		// Reads the private field mCameraProxy by reflection, so renaming it fails only when this
		// runs, and gives null while no camera is open.
		return ReflectionHelpers.getField(activity, "mCameraProxy");
	}

	<T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
		idle();
	}

	/** Sends one touch event at screen point (x, y), time ms after the gesture began. */
	void touch(int action, float x, float y, long time) {
		// Times are offsets from the gesture's start: touch(ACTION_UP, x, y, 20) gets event time
		// mDownTime + 20.
		MotionEvent event = MotionEvent.obtain(mDownTime, mDownTime + time, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Starts a gesture with the first finger down at (x, y). */
	void down(float x, float y) {
		// A person's gestures are apart in time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Taken after the one-second idle, so every gesture starts later than the last one's
		// events.
		mDownTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, 0);
	}

	/** Sends an event of a two-finger gesture, the fingers at (x0, y) and (x1, y). */
	void touch2(int action, float x0, float x1, float y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = y;
		}
		// Unlike touch, the event time is the current uptime; the action goes in unchanged, so
		// callers add pointer indexes themselves, with pointer ids 0 and 1 and precision 1.
		MotionEvent event = MotionEvent.obtain(mDownTime, SystemClock.uptimeMillis(), action, 2,
				properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap, or a quick drag (a fling) from (x0, y0) to (x1, y1) in 20 ms. */
	void drag(float x0, float y0, float x1, float y1) {
		down(x0, y0);
		if (x0 != x1 || y0 != y1) {
			// One move at the midpoint 10 ms in: a drag from (0, 0) to (100, 40) moves through
			// (50, 20) and lifts at 20 ms, fast enough to count as a fling.
			touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 10);
		}
		touch(MotionEvent.ACTION_UP, x1, y1, 20);
		idle();
	}

	void tap(float x, float y) {
		drag(x, y, x, y);
	}

	/** Delivers a picture as the camera would, through the callback Camera.takePicture stored. */
	void deliverPicture(byte[] jpeg) {
		Camera camera = camera().getCamera();
		// Only set once the activity has called takePicture; before that the callback is null and
		// the next line throws.
		Camera.PictureCallback callback = ReflectionHelpers.getField(camera, "mJpegCallback");
		callback.onPictureTaken(jpeg, camera);
		idle();
	}

	static void idle() {
		// Runs only tasks already due; it does not move the clock on, unlike the idleFor in down.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
