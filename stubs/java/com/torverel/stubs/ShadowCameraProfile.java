// Stand-in for the phone's camera profile, which Robolectric cannot give.
package com.torverel.stubs;

import android.media.CameraProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's camera profile, which Robolectric lacks (its CameraProfile throws on
 * the JPEG quality): every camera takes the usual JPEG qualities of low, medium and high.
 */
@Implements(CameraProfile.class)
public class ShadowCameraProfile {

	private static final int[] JPEG_QUALITY = { 70, 85, 95 };

	@Implementation
	protected static int getJpegEncodingQualityParameter(int cameraId, int quality) {
		// Any cameraId gets the same quality per level, unlike Android, which reads each camera's
		// profile.
		return JPEG_QUALITY[quality];
	}
}
