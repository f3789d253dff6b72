/*
 * Reads a filter row's numeric columns, parses each one as a float and writes it into the global
 * RenderParam. It then looks up the row's gamma table through SDKHaiOperateSql, stores the three
 * channel curves and publishes the parameters back.
 */
package com.zenrefen.util;

import android.content.Context;

import com.torverel.camera.RenderParam;
import com.torverel.camera.RenderParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts a filter's settings, one joined row of the filter database, into the shared render
 * parameters. The ball's own settings and the orientations stay as they were.
 */
public class SDKHaiCameraFilterparam {

	private Context mContext;

	public SDKHaiCameraFilterparam(Context context) {
		mContext = context;
	}

	/**
	 * @param filter the row, keyed by SDKSQLiteFieldImage.mapField's column names, values as text
	 */
	public void setSystemFilter(HashMap<String, Object> filter) {
		RenderParam param = RenderParameters.getRenderParameter();
		// A missing column becomes 0. Text that is not a number makes parseFloat throw
		// NumberFormatException, which stops the update midway with the earlier setters already
		// applied.
		param.setCurrentBrightness(toFloat(filter.get("ZBRIGHTNESS")));
		param.setCurrentContrast(toFloat(filter.get("ZCONTRAST")));
		param.setCurrentHue(toFloat(filter.get("ZHUE")));
		param.setCurrentSaturation(toFloat(filter.get("ZSATURATION")));
		param.setCurrentPreSaturation(toFloat(filter.get("ZPRE_SATURATION_VALUE")));
		param.setLevelShadow(toFloat(filter.get("ZF_LEVEL_SHADOW_VALUE")));
		param.setLevelHighlight(toFloat(filter.get("ZF_LEVEL_HIGHLIGHT_VALUE")));
		param.setBlurAlpha(toFloat(filter.get("ZF_BIG_BLUR_ALPHA")));
		param.setBlurSmallAlpha(toFloat(filter.get("ZF_SMALL_BLUR_ALPHA")));
		param.setSharpAlpha(toFloat(filter.get("ZF_HIGHPASS_ALPHA")));
		param.setAfterBlurOImageOverlayAlpha(toFloat(filter.get("ZF_AFTER_BLUR_O_IMAGE_OVERLAY_ALPHA")));
		// Any non-zero value turns the vignette on.
		param.setUseVignette(toFloat(filter.get("ZB_USE_VIGNET")) != 0);

		List<Map<String, Object>> gamma = SDKHaiOperateSql.getInstance(mContext)
				.getGammaData((int) toFloat(filter.get("ZGAMMA_TABLE")));
		// When there is no gamma data, the previous curves are kept. Only the first returned row
		// is read.
		if (gamma != null) {
			param.setGammaR(toGamma(gamma.get(0).get("ZR")));
			param.setGammaG(toGamma(gamma.get(0).get("ZG")));
			param.setGammaB(toGamma(gamma.get(0).get("ZB")));
		}
		RenderParameters.setRenderParameter(param);
	}

	private static float toFloat(Object value) {
		return value == null ? 0.0f : Float.parseFloat(value.toString());
	}

	/**
	 * A gamma table stored as its 256 values joined by '-'.
	 */
	private static int[] toGamma(Object value) {
		// Example: "0-1-2" gives {0, 1, 2}. Spaces around each value are trimmed, and the array's
		// length follows the text.
		String[] items = value.toString().split("-");
		int[] gamma = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			gamma[i] = Integer.parseInt(items[i].trim());
		}
		return gamma;
	}
}
