/*
 * Maps the phone's pose and camera facing to a RenderParam orientation code, and turns a capture
 * time into a photo file name. It also turns an orientation code back into the degrees stored with
 * the photo in the gallery, so getExifOrientation takes the codes that getPhotoOrientation
 * returns.
 */
package com.elvavex.ui;

import android.content.Context;

import com.torverel.camera.RenderParam;
import com.torverel.crystalball.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for MainActivity: the photo's orientation code, its file name and its gallery angle.
 */
public class Util {

	/**
	 * The RenderParam orientation code for a photo. Upright the back camera gives
	 * PREVIEW_ORIENTATION_H and the mirrored front one PREVIEW_ORIENTATION_F, as for the preview;
	 * held sideways they give PREVIEW_ORIENTATION_A and PREVIEW_ORIENTATION_B. MainActivity always
	 * passes true as the first flag.
	 */
	public static int getPhotoOrientation(boolean rotate, boolean flipHorizontal, boolean horizontal) {
		// The rotate flag is never read. Only the other two flags choose the code, and sideways
		// wins over upright whatever the facing.
		if (horizontal) {
			return flipHorizontal ? RenderParam.PREVIEW_ORIENTATION_B : RenderParam.PREVIEW_ORIENTATION_A;
		}
		return flipHorizontal ? RenderParam.PREVIEW_ORIENTATION_F : RenderParam.PREVIEW_ORIENTATION_H;
	}

	/**
	 * The photo's file name: the time in the pattern of R.string.image_file_name_format, and .jpg.
	 */
	public static String createJpegName(Context context, long time) {
		// A new formatter is built on every call, in the default locale and time zone. The
		// pattern's letters decide which characters the name holds.
		SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.image_file_name_format));
		return format.format(new Date(time)) + ".jpg";
	}

	/**
	 * The degrees MediaStore's ORIENTATION takes for a photo of the given orientation code: the
	 * upright codes turn the landscape picture by 90 degrees.
	 */
	public static int getExifOrientation(int code) {
		// Example: PREVIEW_ORIENTATION_H, the upright back camera, gives 90. PREVIEW_ORIENTATION_A
		// or B (sideways) falls through to 0, as does any code not listed.
		switch (code) {
		case RenderParam.PREVIEW_ORIENTATION_E:
		case RenderParam.PREVIEW_ORIENTATION_F:
		case RenderParam.PREVIEW_ORIENTATION_G:
		case RenderParam.PREVIEW_ORIENTATION_H:
			return 90;
		default:
			return 0;
		}
	}
}
