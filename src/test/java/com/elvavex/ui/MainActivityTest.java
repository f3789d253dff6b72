package com.elvavex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torverel.camera.RenderParam;
import com.torverel.camera.RenderParameters;
import com.torverel.crystalball.R;
import com.zenrefen.horizontal.HoriListView;
import com.zenrefen.widget.InfoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One short test for each job in JOBS.md, through MainActivity as the README's start opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Screen screen;

	@Before
	public void start() {
		screen = new Screen();
	}

	@After
	public void leave() {
		// Releases the camera, which CameraHolder keeps for the whole JVM.
		screen.controller.pause();
	}

	@Test
	public void startOpensTheBackCameraAndShowsTheTourOnlyOnTheFirstStart() {
		assertEquals(0, screen.camera().getCurrentCameraId());
		assertTrue(shadowOf(screen.camera().getCamera()).isPreviewing());
		assertEquals(View.VISIBLE, screen.view(R.id.infoView).getVisibility());
		assertFalse(screen.activity.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getBoolean("FirstExecution", true));

		screen.controller.pause();
		screen = new Screen();
		assertEquals(View.GONE, screen.view(R.id.infoView).getVisibility());
		assertTrue(shadowOf(screen.camera().getCamera()).isPreviewing());
	}

	@Test
	public void tourClosesPanelsTurnsPagesAndBringsThemBack() {
		screen.click(R.id.imageButtonDone);
		screen.click(R.id.imageButtonMode);
		screen.click(R.id.imageButtonExpand);
		RenderParameters.getRenderParameter().setTouchCenter(0.3f, 0.2f);

		screen.click(R.id.imageButtonAlbum);
		InfoView info = screen.view(R.id.infoView);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(View.INVISIBLE, screen.view(R.id.horizontialListViewSelect).getVisibility());
		assertEquals(View.GONE, screen.view(R.id.liLayoutExpanded).getVisibility());
		assertEquals(0.5f, RenderParameters.getRenderParameter().getTouchCenterX(), 0.001f);

		int[] pages = { R.id.page1, R.id.page2, R.id.page3, R.id.page4, R.id.page5, R.id.page6, R.id.page7 };
		int[] dots = { R.id.imageViewDot1, R.id.imageViewDot2, R.id.imageViewDot3, R.id.imageViewDot4,
				R.id.imageViewDot5, R.id.imageViewDot6, R.id.imageViewDot7 };
		for (int page = 2; page <= 7; page++) {
			if (page % 2 == 0) {
				screen.tap(250, 200);
			} else {
				screen.drag(250, 200, 150, 200);
			}
			View shown = info.findViewById(pages[page - 1]);
			assertEquals(View.VISIBLE, shown.getVisibility());
			assertEquals(View.INVISIBLE, info.findViewById(pages[page - 2]).getVisibility());
			ImageView dot = shown.findViewById(dots[page - 1]);
			assertEquals(R.drawable.info_dian_2, shadowOf(dot.getDrawable()).getCreatedFromResId());
			int strip = screen.view(R.id.horizontialListViewSelect).getVisibility();
			assertEquals(page == 4 ? View.VISIBLE : View.INVISIBLE, strip);
			int expand = screen.view(R.id.imageButtonExpand).getVisibility();
			assertEquals(page == 5 || page == 6 ? View.INVISIBLE : View.VISIBLE, expand);
		}

		screen.tap(250, 200);
		assertEquals(View.GONE, info.getVisibility());
		assertEquals(View.VISIBLE, screen.view(R.id.horizontialListViewSelect).getVisibility());
		assertEquals(View.VISIBLE, screen.view(R.id.liLayoutExpanded).getVisibility());
		assertEquals(0.3f, RenderParameters.getRenderParameter().getTouchCenterX(), 0.001f);
	}

	@Test
	public void filterStripShowsOneThumbnailPerFilterAndNeverWithTheBlurBar() {
		screen.click(R.id.imageButtonDone);
		HoriListView strip = screen.view(R.id.horizontialListViewSelect);
		screen.click(R.id.imageButtonMode);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(4, strip.getChildCount());
		screen.click(R.id.imageButtonMode);
		assertEquals(View.INVISIBLE, strip.getVisibility());

		screen.drag(160, 300, 160, 200);
		assertEquals(View.VISIBLE, strip.getVisibility());
		screen.click(R.id.imageButtonBlur);
		assertEquals(View.VISIBLE, screen.view(R.id.seekBar).getVisibility());
		assertEquals(View.INVISIBLE, strip.getVisibility());
		screen.drag(160, 200, 160, 300);
		screen.drag(160, 300, 160, 200);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(View.GONE, screen.view(R.id.seekBar).getVisibility());
		screen.drag(160, 200, 160, 300);
		assertEquals(View.INVISIBLE, strip.getVisibility());
	}

	@Test
	public void tappingAThumbnailSelectsItsFilter() {
		screen.click(R.id.imageButtonDone);
		screen.click(R.id.imageButtonMode);
		HoriListView strip = screen.view(R.id.horizontialListViewSelect);
		View third = strip.getChildAt(2);
		float y = strip.getTop() + strip.getHeight() / 2;
		screen.tap(third.getLeft() + third.getWidth() / 2, y);

		RenderParam param = RenderParameters.getRenderParameter();
		assertEquals(1.05f, param.getCurrentContrast(), 0.001f);
		assertEquals(110, param.getGammaB()[100]);
		assertEquals(90, param.getGammaR()[100]);
		assertEquals(R.drawable.buy_select, shadowOf(third.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.buy, shadowOf(strip.getChildAt(0).getBackground()).getCreatedFromResId());

		View first = strip.getChildAt(0);
		screen.tap(first.getLeft() + first.getWidth() / 2, y);
		assertEquals(1.0f, param.getCurrentContrast(), 0.001f);
		assertEquals(100, param.getGammaB()[100]);
		assertEquals(R.drawable.buy_select, shadowOf(first.getBackground()).getCreatedFromResId());
	}

	@Test
	public void blurBarSetsTheBallsBlurLevelAndClosesOnOtherActions() {
		screen.click(R.id.imageButtonDone);
		SeekBar bar = screen.view(R.id.seekBar);
		screen.click(R.id.imageButtonBlur);
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.setProgress(6);
		assertEquals(6, RenderParameters.getRenderParameter().getBlurLevelForCrystalBall());
		bar.setProgress(0);
		assertEquals(1, RenderParameters.getRenderParameter().getBlurLevelForCrystalBall());

		screen.click(R.id.imageButtonReversion);
		assertEquals(View.GONE, bar.getVisibility());
		screen.click(R.id.imageButtonBlur);
		screen.tap(160, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void expandButtonOpensAndClosesTheToolbar() {
		screen.click(R.id.imageButtonDone);
		ImageButton expand = screen.view(R.id.imageButtonExpand);
		screen.click(R.id.imageButtonExpand);
		assertEquals(View.VISIBLE, screen.view(R.id.liLayoutExpanded).getVisibility());
		assertEquals(R.drawable.bt_close, shadowOf(expand.getDrawable()).getCreatedFromResId());
		screen.click(R.id.imageButtonExpand);
		assertEquals(View.GONE, screen.view(R.id.liLayoutExpanded).getVisibility());
		assertEquals(R.drawable.bt_add, shadowOf(expand.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void flashCyclesOffOnAutoAndIsAppliedToThePhoto() {
		screen.click(R.id.imageButtonDone);
		ImageButton flash = screen.view(R.id.imageButtonFlashLamp);
		assertTrue(flash.isEnabled());
		int[] icons = { R.drawable.flash1, R.drawable.flash2, R.drawable.flash0, R.drawable.flash1 };
		for (int icon : icons) {
			screen.click(R.id.imageButtonFlashLamp);
			assertEquals(icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
		}
		screen.click(R.id.linearBtnCameraBg);
		assertEquals("on", screen.camera().getCamera().getParameters().getFlashMode());
		screen.deliverPicture(new byte[] { 1 });

		screen.click(R.id.imageButtonSwitchCamera);
		assertFalse(flash.isEnabled());
	}

	@Test
	public void switchButtonMovesBetweenTheBackAndFrontCameras() {
		screen.click(R.id.imageButtonDone);
		screen.click(R.id.imageButtonSwitchCamera);
		assertEquals(1, screen.camera().getCurrentCameraId());
		assertTrue(shadowOf(screen.camera().getCamera()).isPreviewing());
		assertEquals(RenderParam.PREVIEW_ORIENTATION_F, RenderParameters.getRenderParameter().getPreviewOrientation());
		screen.click(R.id.imageButtonSwitchCamera);
		assertEquals(0, screen.camera().getCurrentCameraId());
		assertTrue(shadowOf(screen.camera().getCamera()).isPreviewing());
	}

	@Test
	public void reversionButtonTurnsTheBallsReversionOnAndOff() {
		screen.click(R.id.imageButtonDone);
		int before = RenderParameters.getRenderParameter().getReversionForCrystalBall();
		screen.click(R.id.imageButtonReversion);
		assertEquals(before == 0 ? 1 : 0, RenderParameters.getRenderParameter().getReversionForCrystalBall());
		screen.click(R.id.imageButtonReversion);
		assertEquals(before, RenderParameters.getRenderParameter().getReversionForCrystalBall());
	}
}
