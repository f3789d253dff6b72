/*
 * Checks how Util picks a camera size from a list of the wanted shape and a target length, falling
 * back to the nearest size of any shape.
 */
package com.torverel.camera;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Takes width, height pairs; an odd count throws when reading the missing height.
	 */
	private static List<Camera.Size> sizes(int... sides) {
		List<Camera.Size> sizes = new ArrayList<Camera.Size>();
		for (int i = 0; i < sides.length; i += 2) {
			// Camera.Size is an inner class whose hidden first constructor argument is the outer
			// Camera, given here as null.
			sizes.add(ReflectionHelpers.callConstructor(Camera.Size.class,
					ClassParameter.from(Camera.class, null),
					ClassParameter.from(int.class, sides[i]), ClassParameter.from(int.class, sides[i + 1])));
		}
		return sizes;
	}

	private static String text(Camera.Size size) {
		return size.width + "x" + size.height;
	}

	@Test
	public void sizeOfTheWantedShapeNearestTheTargetWinsElseTheNearestOfAll() {
		List<Camera.Size> sizes = sizes(320, 240, 1280, 720, 800, 600, 1920, 1080, 2048, 1536);
		// 0.75 and 4/3 both pick 800x600 among the 4:3 sizes, so either way round of the ratio
		// counts as the same shape.
		assertEquals("800x600", text(Util.getOptimalPreviewSize(0.75, 960, sizes)));
		assertEquals("800x600", text(Util.getOptimalPreviewSize(4.0 / 3.0, 960, sizes)));
		assertEquals("2048x1536", text(Util.getOptimalPictureSize(0.75, 2048, sizes)));
		assertEquals("1280x720", text(Util.getOptimalPreviewSize(0.5625, 960, sizes)));
		// No 1:2 size exists, so the nearest of all to 2048 wins, 1920x1080 over 320x240.
		assertEquals("1920x1080", text(Util.getOptimalPictureSize(0.5, 2048, sizes(320, 240, 1920, 1080))));
	}
}
