package com.torverel.camera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderParamTest {

	@Test
	public void blurLevelIsClampedToOneToTenAndRadiusMustLieStrictlyBetweenZeroAndOne() {
		RenderParam param = new RenderParam();
		param.setBlurLevelForCrystalBall(0);
		assertEquals(1, param.getBlurLevelForCrystalBall());
		param.setBlurLevelForCrystalBall(15);
		assertEquals(10, param.getBlurLevelForCrystalBall());
		param.setBlurLevelForCrystalBall(7);
		assertEquals(7, param.getBlurLevelForCrystalBall());

		param.setRadiusForCrystalBall(0.3f);
		param.setRadiusForCrystalBall(0f);
		param.setRadiusForCrystalBall(1f);
		assertEquals(0.3f, param.getRadiusForCrystalBall(), 0f);
	}
}
