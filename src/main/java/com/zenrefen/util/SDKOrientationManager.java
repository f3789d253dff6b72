/*
 * Each sensor reading is snapped to the nearest quarter turn and compared with the last one kept.
 * Only a change is passed on, to a copy of the listener list. resume and pause switch the sensor
 * on and off, and isHorizontal reads the last snapped angle.
 */
package com.zenrefen.util;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the phone's orientation sensor while resumed, rounds the angle to 0, 90, 180 or 270
 * and tells every listener each time that changes.
 */
public class SDKOrientationManager {

	private final List<SDKOrientationObserver> mListeners = new ArrayList<SDKOrientationObserver>();
	private final OrientationEventListener mOrientationListener;
	private int mOrientation = 0;

	public SDKOrientationManager(Context context) {
		mOrientationListener = new OrientationEventListener(context) {
			@Override
			public void onOrientationChanged(int angle) {
				// Unknown readings leave the last orientation in place.
				if (angle == ORIENTATION_UNKNOWN) {
					return;
				}
				// 44 rounds to 0, 45 to 90 and 350 to 0.
				int orientation = ((angle + 45) / 90 * 90) % 360;
				if (orientation != mOrientation) {
					mOrientation = orientation;
					// Iterates over a copy so that a listener may add or clear listeners during
					// the call.
					for (SDKOrientationObserver listener : new ArrayList<SDKOrientationObserver>(mListeners)) {
						listener.orientationChanged(orientation);
					}
				}
			}
		};
	}

	public void addListener(SDKOrientationObserver listener) {
		mListeners.add(listener);
	}

	public void removeAllListener() {
		mListeners.clear();
	}

	public void resume() {
		// Without a usable sensor the listener stays off and the orientation stays at its starting
		// value of 0.
		if (mOrientationListener.canDetectOrientation()) {
			mOrientationListener.enable();
		}
	}

	public void pause() {
		mOrientationListener.disable();
	}

	/**
	 * True while the phone is held sideways, at 90 or 270 degrees.
	 */
	public boolean isHorizontal() {
		return mOrientation == 90 || mOrientation == 270;
	}
}
