/*
 * Small camera helpers: a hard assertion, the device's total RAM read from the kernel's memory
 * report, a flash default, and the choice of picture and preview sizes from the camera's lists.
 * Both size getters share one search that first prefers the wanted shape and then the long side
 * nearest a target.
 */
package com.torverel.camera;

import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Helpers for CameraHolder: assertions, the phone's memory and the choice of camera sizes.
 */
public class Util {

	/**
	 * Sizes whose shape differs from the wanted ratio by more than this do not match.
	 */
	private static final double ASPECT_TOLERANCE = 0.05;

	/**
	 * Throws AssertionError whether or not the JVM's assert switch is on.
	 */
	public static void Assert(boolean cond) {
		if (!cond) {
			throw new AssertionError();
		}
	}

	/**
	 * The phone's total memory in kB, from the MemTotal line of /proc/meminfo.
	 */
	public static long getTotalMemory() throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// Every non-digit is stripped, so a line "MemTotal:  1843200 kB" parses as
					// 1843200.
					return Long.parseLong(line.replaceAll("[^0-9]", ""));
				}
			}
		} finally {
			// Closes the reader on every path, including the return from inside the loop.
			reader.close();
		}
		// Reached only when the file ends without a MemTotal line.
		throw new IOException("MemTotal not found");
	}

	/**
	 * The flash starts off where the camera supports that; the user's mode is set before each
	 * photo.
	 */
	public static void setFlashMode(Parameters parameters) {
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(Parameters.FLASH_MODE_OFF)) {
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		}
	}

	public static Size getOptimalPictureSize(double aspectRatio, int target, List<Size> sizes) {
		return getOptimalSize(aspectRatio, target, sizes);
	}

	public static Size getOptimalPreviewSize(double aspectRatio, int target, List<Size> sizes) {
		return getOptimalSize(aspectRatio, target, sizes);
	}

	/**
	 * Cameras list their sizes landscape, so the shape compared is the short side over the long
	 * one, against the ratio taken the same way (0.75 and 4/3 both mean 4:3). Among the sizes of
	 * that shape the one whose long side is nearest the target wins; with none of that shape, the
	 * nearest of all.
	 */
	private static Size getOptimalSize(double aspectRatio, int target, List<Size> sizes) {
		// Folds a ratio above 1 to its reciprocal: 16/9 becomes 0.5625 and compares like 9/16.
		double ratio = aspectRatio > 1 ? 1 / aspectRatio : aspectRatio;
		Size optimal = null;
		Size nearest = null;
		for (Size size : sizes) {
			int longSide = Math.max(size.width, size.height);
			double shape = (double) Math.min(size.width, size.height) / longSide;
			// The nearest size is tracked over every entry so that a fallback exists when no shape
			// matches. isNearer is strict, so on a tie the earlier size in the list stays.
			if (nearest == null || isNearer(longSide, nearest, target)) {
				nearest = size;
			}
			// Example: ratio 0.75 and target 1280. 1280x960 (shape 0.75) qualifies, while 1280x720
			// (shape 0.5625, off by 0.1875) is only a fallback candidate.
			if (Math.abs(shape - ratio) <= ASPECT_TOLERANCE
					&& (optimal == null || isNearer(longSide, optimal, target))) {
				optimal = size;
			}
		}
		// Null only when the list is empty.
		return optimal != null ? optimal : nearest;
	}

	private static boolean isNearer(int longSide, Size best, int target) {
		return Math.abs(longSide - target) < Math.abs(Math.max(best.width, best.height) - target);
	}
}
