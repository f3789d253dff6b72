/*
 * Robolectric tests that drive MainActivity through a Screen helper, which starts the activity and
 * clicks, taps, drags and delivers pictures. Each test then checks views, the shared RenderParam,
 * the shadow camera or the content resolver. Most tests first close the first-start tour with
 * imageButtonDone. The camera stays held between tests, so every test pauses the activity at the
 * end. The back and turnPhone helpers run the main looper so that posted work finishes before the
 * assertions.
 */
package com.elvavex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torverel.camera.CameraHolder;
import com.torverel.camera.RenderParam;
import com.torverel.camera.RenderParameters;
import com.torverel.crystalball.R;
import com.torverel.stubs.Device;
import com.zenrefen.horizontal.HoriListView;
import com.zenrefen.util.SDKFileUtils;
import com.zenrefen.widget.InfoView;
import com.zenrefen.widget.PreviewFrameLayout;
import com.zenrefen.widget.SDKFilterImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One short test for each job in JOBS.md, through MainActivity as the README's start opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Rebuilt before every test, and once more inside the first test to check a second start.
	 */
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
		// Camera id 0 is expected here. On the first start the tour shows and the first-start flag
		// is already stored as false.
		assertEquals(0, screen.camera().getCurrentCameraId());
		assertTrue(shadowOf(screen.camera().getCamera()).isPreviewing());
		assertEquals(View.VISIBLE, screen.view(R.id.infoView).getVisibility());
		assertFalse(screen.activity.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getBoolean("FirstExecution", true));
		// With the tour open, back closes it and shows no exit toast.
		back();
		assertEquals(View.GONE, screen.view(R.id.infoView).getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());
		// In portrait the frame keeps 3:4, growing the short side of a wider space.
		PreviewFrameLayout previewFrame = screen.view(R.id.frame);
		previewFrame.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		// Example: a 600x400 space keeps the width of 600 and grows the height to 600 * 4 / 3 =
		// 800.
		assertEquals(800, previewFrame.getMeasuredHeight());
		Camera camera = screen.camera().getCamera();
		byte[] frame = new byte[screen.camera().getBufferSize()];
		// A frame the size of the camera buffer goes through the preview callback. Drawing it must
		// hand the same array back as the newest callback buffer.
		shadowOf(camera).invokePreviewCallback(frame);
		screen.preview().onDrawFrame(null);
		List<byte[]> buffers = shadowOf(camera).getAddedCallbackBuffers();
		assertSame(frame, buffers.get(buffers.size() - 1));

		// A second start within the same test: the flag now stored as false keeps the tour hidden.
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
		// An off-centre ball position, to see that the tour moves it and later restores it.
		RenderParameters.getRenderParameter().setTouchCenter(0.3f, 0.2f);

		screen.click(R.id.imageButtonAlbum);
		InfoView info = screen.view(R.id.infoView);
		assertEquals(View.VISIBLE, info.getVisibility());
		// A drag to the right on the first page stays on page 1.
		screen.drag(150, 200, 250, 200);
		assertEquals(View.VISIBLE, info.findViewById(R.id.page1).getVisibility());
		assertEquals(View.INVISIBLE, screen.view(R.id.horizontialListViewSelect).getVisibility());
		assertEquals(View.GONE, screen.view(R.id.liLayoutExpanded).getVisibility());
		// While the tour shows, the ball is centred horizontally at 0.5.
		assertEquals(0.5f, RenderParameters.getRenderParameter().getTouchCenterX(), 0.001f);

		int[] pages = { R.id.page1, R.id.page2, R.id.page3, R.id.page4, R.id.page5, R.id.page6, R.id.page7 };
		int[] dots = { R.id.imageViewDot1, R.id.imageViewDot2, R.id.imageViewDot3, R.id.imageViewDot4,
				R.id.imageViewDot5, R.id.imageViewDot6, R.id.imageViewDot7 };
		// Even pages are reached by a tap and odd ones by a leftward drag. Page 4 shows the filter
		// strip, and pages 5 and 6 hide the expand button.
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
			// The current page's own dot shows the filled drawable.
			assertEquals(R.drawable.info_dian_2, shadowOf(dot.getDrawable()).getCreatedFromResId());
			int strip = screen.view(R.id.horizontialListViewSelect).getVisibility();
			assertEquals(page == 4 ? View.VISIBLE : View.INVISIBLE, strip);
			int expand = screen.view(R.id.imageButtonExpand).getVisibility();
			assertEquals(page == 5 || page == 6 ? View.INVISIBLE : View.VISIBLE, expand);
		}

		// A tap on the last page closes the tour and restores the panels and the ball centre from
		// before it.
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
		// Four filters give four thumbnails; the strip's header and footer are not children.
		assertEquals(4, strip.getChildCount());
		screen.click(R.id.imageButtonMode);
		assertEquals(View.INVISIBLE, strip.getVisibility());

		// An upward drag opens the strip. The blur bar and the strip replace each other.
		screen.drag(160, 300, 160, 200);
		assertEquals(View.VISIBLE, strip.getVisibility());
		screen.click(R.id.imageButtonBlur);
		assertEquals(View.VISIBLE, screen.view(R.id.seekBar).getVisibility());
		assertEquals(View.INVISIBLE, strip.getVisibility());
		screen.drag(160, 200, 160, 300);
		// Closing the bar with a downward drag and then dragging up again brings back the strip,
		// not the bar.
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
		// The tap lands in the middle of the third thumbnail, which is position 3 in the strip's
		// counting.
		float y = strip.getTop() + strip.getHeight() / 2;
		screen.tap(third.getLeft() + third.getWidth() / 2, y);

		RenderParam param = RenderParameters.getRenderParameter();
		// The filter sets both the ball radius and the colour settings, including gamma curves
		// from the database.
		assertEquals(0.25f, param.getRadiusForCrystalBall(), 0.001f);
		assertEquals(1.05f, param.getCurrentContrast(), 0.001f);
		assertEquals(110, param.getGammaB()[100]);
		assertEquals(90, param.getGammaR()[100]);
		assertEquals(R.drawable.buy_select, shadowOf(third.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.buy, shadowOf(strip.getChildAt(0).getBackground()).getCreatedFromResId());

		// Tapping the first thumbnail sets its settings and moves the selected background to it.
		View first = strip.getChildAt(0);
		screen.tap(first.getLeft() + first.getWidth() / 2, y);
		// The first filter's contrast is 1 and its blue curve maps 100 to 100.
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
		// Progress maps straight to the blur level, except that 0 gives 1.
		bar.setProgress(6);
		assertEquals(6, RenderParameters.getRenderParameter().getBlurLevelForCrystalBall());
		bar.setProgress(0);
		assertEquals(1, RenderParameters.getRenderParameter().getBlurLevelForCrystalBall());

		// Using another control closes the bar, and so does a tap on the preview.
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
		// Three icons repeat, so the fourth click shows the first icon again. That state puts the
		// camera's flash mode to on for the photo.
		int[] icons = { R.drawable.flash1, R.drawable.flash2, R.drawable.flash0, R.drawable.flash1 };
		for (int icon : icons) {
			screen.click(R.id.imageButtonFlashLamp);
			assertEquals(icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
		}
		screen.click(R.id.linearBtnCameraBg);
		assertEquals("on", screen.camera().getCamera().getParameters().getFlashMode());
		// Delivering the picture ends the capture before the camera switch.
		screen.deliverPicture(new byte[] { 1 });

		screen.click(R.id.imageButtonSwitchCamera);
		// On the second camera the flash button is disabled.
		assertFalse(flash.isEnabled());
	}

	@Test
	public void switchButtonMovesBetweenTheBackAndFrontCameras() {
		screen.click(R.id.imageButtonDone);
		screen.click(R.id.imageButtonSwitchCamera);
		assertEquals(1, screen.camera().getCurrentCameraId());
		assertTrue(shadowOf(screen.camera().getCamera()).isPreviewing());
		// The front camera's preview uses the mirrored code.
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
		// Each click flips the value between 0 and 1, starting from whatever the shared parameters
		// already held.
		assertEquals(before == 0 ? 1 : 0, RenderParameters.getRenderParameter().getReversionForCrystalBall());
		screen.click(R.id.imageButtonReversion);
		assertEquals(before, RenderParameters.getRenderParameter().getReversionForCrystalBall());
	}

	@Test
	public void ballMovesAfterALongPressResizesByPinchAndATapFocuses() throws InterruptedException {
		screen.click(R.id.imageButtonDone);
		RenderParam param = RenderParameters.getRenderParameter();
		// On the 320x470 window the ball starts at (160, 179) with a radius of 470 / 4.
		screen.down(160, 179);
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		screen.touch(MotionEvent.ACTION_MOVE, 200, 220, 600);
		screen.touch(MotionEvent.ACTION_UP, 200, 220, 700);
		// Both coordinates are divided by 470, so the centre is kept relative to the window
		// height.
		assertEquals(275f / 470, param.getTouchCenterX(), 0.001f);
		assertEquals(220f / 470, param.getTouchCenterY(), 0.001f);
		// Moving the ball requests no autofocus.
		assertFalse(shadowOf(screen.camera().getCamera()).hasRequestedAutoFocus());

		screen.down(200, 220);
		// The second finger goes down 40 px from the first. Moving it to 60 px scales the radius
		// by 60 / 40 = 1.5, from 117.5 to 176.25.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		screen.touch2(secondDown, 200, 240, 220);
		screen.touch2(MotionEvent.ACTION_MOVE, 200, 260, 220);
		assertEquals(117.5f * 1.5f / 470, param.getRadiusForCrystalBall(), 0.001f);
		// A wide spread is capped: the radius can be no more than half the top of the bottom bar.
		screen.touch2(MotionEvent.ACTION_MOVE, 0, 300, 220);
		int bottomBarTop = screen.view(R.id.fragmentBottomFunctionBar).getTop();
		assertEquals(bottomBarTop / 2f / 470, param.getRadiusForCrystalBall(), 0.001f);
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		screen.touch2(secondUp, 0, 300, 220);
		screen.touch(MotionEvent.ACTION_UP, 0, 220, 100);
		assertFalse(shadowOf(screen.camera().getCamera()).hasRequestedAutoFocus());

		PreviewFrameLayout frame = screen.view(R.id.frame);
		// The focus mark is the frame's last child.
		View mark = frame.getChildAt(frame.getChildCount() - 1);
		screen.down(60, 60);
		screen.touch(MotionEvent.ACTION_UP, 60, 60, 50);
		// A short tap away from the ball starts autofocus and shows the mark. A successful focus
		// hides the mark and plays the focus sound exactly once.
		assertTrue(shadowOf(screen.camera().getCamera()).hasRequestedAutoFocus());
		assertEquals(View.VISIBLE, mark.getVisibility());
		shadowOf(screen.camera().getCamera()).invokeAutoFocusCallback(true, screen.camera().getCamera());
		assertEquals(View.GONE, mark.getVisibility());
		SoundPool sounds = ReflectionHelpers.getField(frame, "mSoundPool");
		// The sound plays on a thread of its own.
		for (int i = 0; i < 500 && !shadowOf(sounds).wasResourcePlayed(R.raw.audio_notice_focus_success); i++) {
			Thread.sleep(10);
		}
		assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.audio_notice_focus_success).size());
		screen.down(60, 60);
		screen.touch(MotionEvent.ACTION_UP, 60, 60, 50);
		// A second tap shows the mark again, and its callback is completed so that no focus is
		// left pending.
		assertEquals(View.VISIBLE, mark.getVisibility());
		shadowOf(screen.camera().getCamera()).invokeAutoFocusCallback(true, screen.camera().getCamera());

		// Above the info button, on the bar itself, the tap reaches the preview but does not focus.
		screen.down(60, bottomBarTop + 10);
		screen.touch(MotionEvent.ACTION_UP, 60, bottomBarTop + 10, 50);
		assertEquals(View.GONE, screen.view(R.id.infoView).getVisibility());
		assertEquals(View.GONE, mark.getVisibility());
	}

	@Test
	public void cameraButtonTakesAPhotoThatIsSavedAndAddedToTheGallery() throws Exception {
		screen.click(R.id.imageButtonDone);
		screen.click(R.id.linearBtnCameraBg);
		// The button stays disabled until the picture arrives.
		assertFalse(screen.view(R.id.linearBtnCameraBg).isEnabled());

		byte[] jpeg = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
		screen.deliverPicture(jpeg);
		ContentValues record = shadowOf(screen.activity.getContentResolver()).getInsertStatements().get(0)
				.getContentValues();
		File photo = new File(record.getAsString(MediaStore.Images.Media.DATA));
		assertEquals(SDKFileUtils.DIRECTORY, photo.getParent() + File.separator);
		assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		// The file must hold exactly the delivered bytes.
		assertArrayEquals(jpeg, Files.readAllBytes(photo.toPath()));
		assertEquals(photo.getName(), record.getAsString(MediaStore.Images.Media.TITLE));
		assertEquals("image/jpeg", record.getAsString(MediaStore.Images.Media.MIME_TYPE));
		// An upright back-camera photo has code PREVIEW_ORIENTATION_H, which getExifOrientation
		// turns into 90.
		assertEquals(90, (int) record.getAsInteger(MediaStore.Images.Media.ORIENTATION));
		assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());
		// After saving, the button is enabled again and the preview has restarted.
		assertTrue(screen.view(R.id.linearBtnCameraBg).isEnabled());
		assertTrue(shadowOf(screen.camera().getCamera()).isPreviewing());
	}

	@Test
	public void backKeyClosesTheNewestPanelThenAsksTwiceToExit() throws InterruptedException {
		screen.click(R.id.imageButtonDone);
		screen.click(R.id.imageButtonMode);
		screen.click(R.id.imageButtonExpand);
		// Back closes the newest panel first: the toolbar, then the strip, then the blur bar, then
		// the tour.
		back();
		assertEquals(View.GONE, screen.view(R.id.liLayoutExpanded).getVisibility());
		assertEquals(View.VISIBLE, screen.view(R.id.horizontialListViewSelect).getVisibility());
		back();
		assertEquals(View.INVISIBLE, screen.view(R.id.horizontialListViewSelect).getVisibility());
		screen.click(R.id.imageButtonMode);
		assertEquals(View.VISIBLE, screen.view(R.id.horizontialListViewSelect).getVisibility());
		screen.click(R.id.imageButtonBlur);
		back();
		assertEquals(View.GONE, screen.view(R.id.seekBar).getVisibility());
		screen.click(R.id.imageButtonAlbum);
		back();
		assertEquals(View.GONE, screen.view(R.id.infoView).getVisibility());

		// With nothing open, the first press only shows the toast; a second press within the
		// window exits.
		back();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		// MainActivity times the presses by the wall clock.
		Thread.sleep(2100);
		// After more than two seconds, a press counts as a first press again.
		back();
		assertFalse(screen.activity.isFinishing());
		back();
		assertTrue(screen.activity.isFinishing());
	}

	@Test
	public void turningThePhoneTurnsTheControlsAndThePhoto() {
		screen.click(R.id.imageButtonDone);
		SDKFilterImageButton thumbnail = ((HoriListView) screen.view(R.id.horizontialListViewSelect))
				.getChildAt(0).findViewById(R.id.imageButtonFilter);
		turnPhone(90);
		// At 90 degrees the controls turn the other way, to 270, while liLayoutChangeOrit stays at
		// 0. At 270 both turn to 90.
		assertEquals(270f, screen.view(R.id.imageButtonCamera).getRotation(), 0f);
		assertEquals(0f, screen.view(R.id.liLayoutChangeOrit).getRotation(), 0f);
		// The thumbnail keeps its angle in a field of its own.
		assertEquals(270, (int) ReflectionHelpers.getField(thumbnail, "mAngle"));

		turnPhone(270);
		assertEquals(90f, screen.view(R.id.imageButtonCamera).getRotation(), 0f);
		assertEquals(90f, screen.view(R.id.liLayoutChangeOrit).getRotation(), 0f);

		screen.click(R.id.linearBtnCameraBg);
		screen.deliverPicture(new byte[] { 1 });
		// Sideways with the back camera, which is not mirrored, gives PREVIEW_ORIENTATION_A, as
		// getPhotoOrientation chooses.
		assertEquals(RenderParam.PREVIEW_ORIENTATION_A, RenderParameters.getRenderParameter().getPhotosOrientation());

		turnPhone(0);
		assertEquals(0f, screen.view(R.id.liLayoutChangeOrit).getRotation(), 0f);
		screen.click(R.id.linearBtnCameraBg);
		screen.deliverPicture(new byte[] { 1 });
		assertEquals(RenderParam.PREVIEW_ORIENTATION_H, RenderParameters.getRenderParameter().getPhotosOrientation());
	}

	@Test
	public void pausingReleasesTheCameraAndSavesTheSettingsAndResumingReopensIt() {
		screen.click(R.id.imageButtonDone);
		screen.click(R.id.imageButtonFlashLamp);
		Camera camera = screen.camera().getCamera();
		screen.controller.pause();
		// Pausing releases the camera and stores the flash mode chosen by one click.
		assertTrue(shadowOf(camera).isReleased());
		assertEquals("on", screen.activity.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getString("Flash", null));

		screen.controller.resume();
		// Waits for the main looper and then for CameraHolder's queue before checking the preview.
		Screen.idle();
		screen.camera().waitForIdle();
		assertTrue(shadowOf(screen.camera().getCamera()).isPreviewing());
	}

	@Test
	public void cameraAndSwitchButtonsDoNothingWhenTheCameraCannotOpen() {
		screen.controller.pause();
		DevicePolicyManager policy = screen.activity.getSystemService(DevicePolicyManager.class);
		ComponentName admin = new ComponentName(screen.activity, MainActivity.class);
		shadowOf(policy).setActiveAdmin(admin);
		// With the camera disabled by policy, opening fails and screen.camera() gives null.
		// Neither button may throw afterwards.
		policy.setCameraDisabled(admin, true);
		screen.controller.resume();
		Screen.idle();
		assertNull(screen.camera());

		screen.click(R.id.linearBtnCameraBg);
		screen.click(R.id.imageButtonSwitchCamera);
		assertNull(screen.camera());
	}

	@Test
	@Config(qualifiers = "w400dp-h480dp")
	public void aPhotoOfALongerShapeThanTheScreenLosesItsSides() {
		screen.click(R.id.imageButtonDone);
		screen.click(R.id.linearBtnCameraBg);
		screen.deliverPicture(new byte[] { 1 });
		// The 800x600 picture keeps 720x600, the shape of the 400x480 screen.
		RenderParam param = RenderParameters.getRenderParameter();
		// The trim is even: 800 - 720 = 80, so 40 comes off each side and the kept part runs from
		// 40 to 760.
		assertEquals(40f, (float) ReflectionHelpers.getField(param, "mPhotosRectLeft"), 0.01f);
		assertEquals(0f, (float) ReflectionHelpers.getField(param, "mPhotosRectTop"), 0.01f);
		assertEquals(760f, (float) ReflectionHelpers.getField(param, "mPhotosRectRight"), 0.01f);
		assertEquals(600f, (float) ReflectionHelpers.getField(param, "mPhotosRectBottom"), 0.01f);
	}

	@Test
	public void aBlockingCameraCallWaitsForItsOwnMessage() throws InterruptedException {
		// Checks that waitForIdle returns only after its own message has run, not as soon as a
		// message ahead of it finishes.
		CameraHolder.CameraProxy camera = screen.camera();
		Handler handler = ReflectionHelpers.getField(CameraHolder.instance(), "mHandler");
		int waitForIdle = ReflectionHelpers.getStaticField(CameraHolder.class, "WAIT_FOR_IDLE");
		CountDownLatch first = new CountDownLatch(1);
		CountDownLatch second = new CountDownLatch(1);
		// The handler is blocked at the first latch, so the async call and the second block queue
		// up behind it in that order.
		handler.post(holdUntil(first));
		camera.startPreviewAsync();
		handler.post(holdUntil(second));
		Thread caller = new Thread(camera::waitForIdle);
		caller.start();
		// Waits until the caller has queued its WAIT_FOR_IDLE message behind the second block.
		while (!handler.hasMessages(waitForIdle)) {
			Thread.sleep(1);
		}
		// The async message ahead of the call runs; the call's own message is still held back.
		first.countDown();
		// After 500 ms the caller must still be waiting, because the second block stands before
		// its message.
		caller.join(500);
		boolean waited = caller.isAlive();
		second.countDown();
		caller.join();
		assertTrue(waited);
	}

	/**
	 * A task that blocks the handler thread until the latch opens, and keeps the interrupt flag if
	 * it is interrupted.
	 */
	private static Runnable holdUntil(CountDownLatch latch) {
		return () -> {
			try {
				latch.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		};
	}

	private void back() {
		// Only a key-down is sent. Running the main looper afterwards lets the activity's response
		// finish before the next line.
		screen.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screen.idle();
	}

	private void turnPhone(int angle) {
		Device.turn(angle);
		// Idling the main looper for a second lets the posted orientation work and listeners run
		// before the checks.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
