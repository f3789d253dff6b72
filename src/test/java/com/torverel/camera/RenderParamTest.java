/*
 * Checks RenderParam's rules: the blur level is clamped into 1 to 10, a radius of 0 or 1 is
 * refused and the old value kept, a fresh set saved to a file reads back with quality 80 and
 * orientation PREVIEW_ORIENTATION_B, and resetFilter puts the shared default gamma array back.
 */
package com.torverel.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RenderParamTest {

	@Test
	public void blurLevelIsClampedToOneToTenAndRadiusMustLieStrictlyBetweenZeroAndOne() {
		RenderParam param = new RenderParam();
		param.setBlurLevelForCrystalBall(0);
		// 0 is raised to the lowest level 1, 15 cut to the highest 10, and 7 kept.
		assertEquals(1, param.getBlurLevelForCrystalBall());
		param.setBlurLevelForCrystalBall(15);
		assertEquals(10, param.getBlurLevelForCrystalBall());
		param.setBlurLevelForCrystalBall(7);
		assertEquals(7, param.getBlurLevelForCrystalBall());

		param.setRadiusForCrystalBall(0.3f);
		param.setRadiusForCrystalBall(0f);
		param.setRadiusForCrystalBall(1f);
		// Both edges are refused, so 0.3 survives; delta 0 asks for exact equality.
		assertEquals(0.3f, param.getRadiusForCrystalBall(), 0f);
	}

	@Test
	public void aFreshSetSavedAndReadBackKeepsItsQualityAndPhotoOrientation() throws Exception {
		File file = File.createTempFile("param", ".dat");
		file.deleteOnExit();
		assertTrue(new RenderParam().saveParam(file.getPath()));
		RenderParam read = RenderParam.readParam(file.getPath());
		// Only defaults are checked, since the set was never changed before saving.
		assertEquals(80, read.getImageEncoderQuality());
		assertEquals(RenderParam.PREVIEW_ORIENTATION_B, read.getPhotosOrientation());
	}

	@Test
	public void resetFilterPutsBackTheCorrectAndPencilTables() {
		RenderParam param = new RenderParam();
		// A new array of the right size, so only resetFilter can make it the default again.
		int[] table = new int[RenderParam.getIntArraySize()];
		param.setCorrectGammaR(table);
		param.setPencilGammaB(table);
		param.resetFilter();
		// assertSame demands the very default array object, not an equal copy.
		assertSame(RenderParam.getDefaultGamma(), param.getCorrectGammaR());
		assertSame(RenderParam.getDefaultGamma(), param.getPencilGammaB());
	}
}
