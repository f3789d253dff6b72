/*
 * Shows a translucent overlay of seven stacked help pages, with only one page visible at a time.
 * After inflation, initChildViews must run before any touch arrives, because it finds the pages
 * and wires each page's done button. The gesture detector turns taps outside page 1's done button,
 * and horizontal flings, into pageNext or pagePrevious. Those methods track a 1-based page index,
 * swap page visibility and call a showPageN method that lights the page's dot and sets its demo
 * images. The listener hears about done clicks and about each page change, including index 8 when
 * the user tries to step past the last page.
 */
package com.zenrefen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torverel.crystalball.R;

/**
 * InfoView, shows the information pages.
 */
public class InfoView extends RelativeLayout {
	
	static final String TAG = "InfoPagers";
	
	/**
	 * Callbacks to the host: onButtonDoneClick comes from any page's done button, and
	 * onPagerChanged gets the new 1-based page index, or 8 when the user goes past page 7.
	 */
	public static interface InfoViewListener{
		public void onButtonDoneClick();
		
		public void onPagerChanged(int index);
	}
	
	/**
	 * Null until setInfoViewDoneListener is called; every callback site checks for null, so the
	 * view works without a listener.
	 */
	protected InfoViewListener mInfoViewListener = null;
	
	/**
	 * Pages come from the inflated children and stay null until initChildViews runs. mButtonDone
	 * holds only page 1's button, and the tap test in onSingleTapUp checks against that button.
	 */
	private View mPage1;
	private View mPage2;
	private View mPage3;
	private View mPage4;
	private View mPage5;
	private View mPage6;
	private View mPage7;
	private ImageButton mButtonDone;
	
	/**
	 * Ranges 1 to 7 between calls; pageNext and pagePrevious step it first and then clamp it when
	 * it leaves that range.
	 */
	private int mCurrentPagerIndex = 1;//start from Pager 1
	
	private GestureDetector mGestureDetector;

	public InfoView(Context context) {
		this(context, null);
	}

	/**
	 * Long press is turned off so that a held finger still ends in a tap-up or fling rather than a
	 * long-press callback. The background is dark grey at alpha 0xB4 (180 of 255), so the screen
	 * behind stays faintly visible.
	 */
	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, mGestureListener);
		mGestureDetector.setIsLongpressEnabled(false);
		setBackgroundColor(Color.argb(0xB4, 0x10, 0x10, 0x10));
	}
	
	/**
	 * The children must already be inflated, because every findViewById here is cast and used at
	 * once. A page without an imageButtonDone child would fail here.
	 */
	public void initChildViews() {
		mPage1 = this.findViewById(R.id.page1);
		mPage2 = this.findViewById(R.id.page2);
		mPage3 = this.findViewById(R.id.page3);
		mPage4 = this.findViewById(R.id.page4);
		mPage5 = this.findViewById(R.id.page5);
		mPage6 = this.findViewById(R.id.page6);
		mPage7 = this.findViewById(R.id.page7);
		
		mButtonDone = (ImageButton)mPage1.findViewById(R.id.imageButtonDone);
		mButtonDone.setOnClickListener(mButtonDoneClick);
		
		ImageButton buttonDone2 = (ImageButton)mPage2.findViewById(R.id.imageButtonDone);
		buttonDone2.setOnClickListener(mButtonDoneClick);
		
		ImageButton buttonDone3 = (ImageButton)mPage3.findViewById(R.id.imageButtonDone);
		buttonDone3.setOnClickListener(mButtonDoneClick);
		
		ImageButton buttonDone4 = (ImageButton)mPage4.findViewById(R.id.imageButtonDone);
		buttonDone4.setOnClickListener(mButtonDoneClick);
		
		ImageButton buttonDone5 = (ImageButton)mPage5.findViewById(R.id.imageButtonDone);
		buttonDone5.setOnClickListener(mButtonDoneClick);
		
		ImageButton buttonDone6 = (ImageButton)mPage6.findViewById(R.id.imageButtonDone);
		buttonDone6.setOnClickListener(mButtonDoneClick);
		
		ImageButton buttonDone7 = (ImageButton)mPage7.findViewById(R.id.imageButtonDone);
		buttonDone7.setOnClickListener(mButtonDoneClick);
		
		// Sets the index and visibility to page 1; it does not call showPage1, so the dot images
		// stay as the layout defines them.
		pageToTop();
	}
	
	/**
	 * Watch the dispatchTouchEvent for performing a gesture
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, then the detector sees every event as well. OR-ing in the
		// detector's result (true on down, via onDown) claims the whole gesture, so the later move
		// and up events keep coming here.
		boolean handle = super.dispatchTouchEvent(ev);
		handle |= mGestureDetector.onTouchEvent(ev);
		return handle;
	}
	
	public void setInfoViewDoneListener(InfoViewListener listener){
		mInfoViewListener = listener;
	}
	
	/**
	 * Also called from initChildViews. It resets the visibility of all seven pages, so it works
	 * from any page and needs the pages to be found first.
	 */
	public void pageToTop(){
		mCurrentPagerIndex = 1;
		mPage1.setVisibility(View.VISIBLE);
		mPage2.setVisibility(View.INVISIBLE);
		mPage3.setVisibility(View.INVISIBLE);
		mPage4.setVisibility(View.INVISIBLE);
		mPage5.setVisibility(View.INVISIBLE);
		mPage6.setVisibility(View.INVISIBLE);
		mPage7.setVisibility(View.INVISIBLE);
	}
	
	private View.OnClickListener mButtonDoneClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			if(mInfoViewListener != null){
				mInfoViewListener.onButtonDoneClick();
			}
		}
	};
	
	/**
	 * onDown returns true; otherwise the detector would report the down as unhandled and the rest
	 * of the gesture could go to a parent instead.
	 */
	private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Raw coordinates are screen-based, to match getLocationOnScreen. Example: a button at
			// screen (900, 100) sized 120x80 covers x 900 to 1019 and y 100 to 179; a tap at (950,
			// 150) is inside and is left to the button's own click listener, and any tap outside
			// it advances the page.
			float motionX = e.getRawX();
			float motionY = e.getRawY();
			int[] location = new int[2];
			mButtonDone.getLocationOnScreen(location);
			
			//clicked button "DONE"
			if((motionX >= location[0] && motionX < location[0] + mButtonDone.getWidth())
					&& (motionY >= location[1] && motionY < location[1] + mButtonDone.getHeight())) {
				
			} else {
				pageNext();
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		// A fling turns the page only when it moves more than MAJOR_MOVE (10) px horizontally and
		// is faster sideways than vertically. Example: dx = -200, vx = -1500, vy = 300 goes to the
		// next page; a rightward fling (vx > 0) goes back.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int deltaX = (int)(e2.getX() - e1.getX());

			if (Math.abs(deltaX) > MAJOR_MOVE && Math.abs(velocityX) > Math.abs(velocityY)) {
				if (velocityX > 0) {
					pagePrevious();
				} else {
					pageNext();
				}
			}
			return true;
		}
	};
	
	/**
	 * Minimum horizontal travel, in pixels, for onFling to count as a page swipe.
	 */
	private final int MAJOR_MOVE = 10;
	
	/**
	 * Increments first and then switches on the new index, so each case hides the page before it
	 * and shows its own.
	 */
	private void pageNext(){
		mCurrentPagerIndex++;
		
		switch (mCurrentPagerIndex) {
		case 1:
			mPage1.setVisibility(View.VISIBLE);
			showPage1();
			break;
		case 2:
			mPage1.setVisibility(View.INVISIBLE);
			mPage2.setVisibility(View.VISIBLE);
			showPage2();
			break;
		case 3:
			mPage2.setVisibility(View.INVISIBLE);
			mPage3.setVisibility(View.VISIBLE);
			showPage3();
			break;
		case 4:
			mPage3.setVisibility(View.INVISIBLE);
			mPage4.setVisibility(View.VISIBLE);
			showPage4();
			break;
		case 5:
			mPage4.setVisibility(View.INVISIBLE);
			mPage5.setVisibility(View.VISIBLE);
			showPage5();
			break;
		case 6:
			mPage5.setVisibility(View.INVISIBLE);
			mPage6.setVisibility(View.VISIBLE);
			showPage6();
			break;
		case 7:
			mPage6.setVisibility(View.INVISIBLE);
			mPage7.setVisibility(View.VISIBLE);
			showPage7();
			break;
		// Past the last page: the listener gets 8, the index is held at 7 and page 7 stays
		// visible. The method returns early so that the normal notification below does not send 7
		// again.
		default:
			if(mInfoViewListener != null){
		    	mInfoViewListener.onPagerChanged(8);
		    }
			mCurrentPagerIndex = 7;
			return;
		}
		
		if(mInfoViewListener != null){
	    	mInfoViewListener.onPagerChanged(mCurrentPagerIndex);
	    }
	}
	
	/**
	 * Decrements first; each case hides the page after it and shows its own.
	 */
	private void pagePrevious(){
		mCurrentPagerIndex--;
		
		switch (mCurrentPagerIndex) {
		case 1:
			mPage2.setVisibility(View.INVISIBLE);
			mPage1.setVisibility(View.VISIBLE);
			showPage1();
			break;
		case 2:
			mPage3.setVisibility(View.INVISIBLE);
			mPage2.setVisibility(View.VISIBLE);
			showPage2();
			break;
		case 3:
			mPage4.setVisibility(View.INVISIBLE);
			mPage3.setVisibility(View.VISIBLE);
			showPage3();
			break;
		case 4:
			mPage5.setVisibility(View.INVISIBLE);
			mPage4.setVisibility(View.VISIBLE);
			showPage4();
			break;
		case 5:
			mPage6.setVisibility(View.INVISIBLE);
			mPage5.setVisibility(View.VISIBLE);
			showPage5();
			break;
		case 6:
			mPage7.setVisibility(View.INVISIBLE);
			mPage6.setVisibility(View.VISIBLE);
			showPage6();
			break;
		case 7:
			mPage7.setVisibility(View.VISIBLE);
			showPage7();
			break;
		// Backing up from page 1 gives 0, which resets the index to 1 with no visibility change;
		// the listener below is still called with 1.
		default:
			mCurrentPagerIndex = 1;
			break;
		}
		
		if(mInfoViewListener != null){
	    	mInfoViewListener.onPagerChanged(mCurrentPagerIndex);
	    }
	}
	
	private void showPage1(){
		enablePage(mPage1, 1);
	}
	
	private void showPage2(){
		enablePage(mPage2, 2);
	}
	
	private void showPage3(){
		enablePage(mPage3, 3);
	}
	
	/**
	 * Page 4 hides the album and camera controls and swaps the mode button image.
	 */
	private void showPage4(){
		enablePage(mPage4, 4);
		mPage4.findViewById(R.id.toolbar_pager4).setBackgroundColor(Color.alpha(180));
		mPage4.findViewById(R.id.imageButtonAlbum).setVisibility(View.INVISIBLE);
		mPage4.findViewById(R.id.linearBtnCameraBg).setVisibility(View.INVISIBLE);
		
		ImageButton imageButtonMode = (ImageButton)mPage4.findViewById(R.id.imageButtonMode);
		imageButtonMode.setImageResource(R.drawable.info_4_action2);
		
		ImageView imageView1 = (ImageView)mPage4.findViewById(R.id.imageView1);
		LayoutParams params = (LayoutParams)imageView1.getLayoutParams();
		// The right margin equals the gap from the mode button's right edge to the page's right
		// edge, plus 30. Example: a 1080-wide page with the button's right edge at 1000 gives 110.
		// Both values come from the last layout pass.
		params.rightMargin = mPage4.getWidth() - imageButtonMode.getRight() + 30;
		imageView1.setLayoutParams(params);
	}
	
	/**
	 * Pages 5 and 6 replace the toolbar button icons with the gray_ drawables; page 7 hides the
	 * album button and swaps the camera-button background.
	 */
	private void showPage5(){
		enablePage(mPage5, 5);
		ImageButton imgBtnExpand = (ImageButton)mPage5.findViewById(R.id.imageButtonExpand);
		imgBtnExpand.setImageResource(R.drawable.gray_1);
		
		ImageButton imgBtnFlashLamp = (ImageButton)mPage5.findViewById(R.id.imageButtonFlashLamp);
		imgBtnFlashLamp.setImageResource(R.drawable.gray_2);
		
		ImageButton imgSwitchCamera = (ImageButton)mPage5.findViewById(R.id.imageButtonSwitchCamera);
		imgSwitchCamera.setImageResource(R.drawable.gray_3);
		
		ImageButton imgBtnBlur = (ImageButton)mPage5.findViewById(R.id.imageButtonBlur);
		imgBtnBlur.setImageResource(R.drawable.gray_5);
		
	}
	
	private void showPage6(){
		enablePage(mPage6, 6);
		ImageButton btnExpand = (ImageButton)mPage6.findViewById(R.id.imageButtonExpand);
		btnExpand.setImageResource(R.drawable.gray_1);
		
		ImageButton btnFlashLamp = (ImageButton)mPage6.findViewById(R.id.imageButtonFlashLamp);
		btnFlashLamp.setImageResource(R.drawable.gray_2);
		
		ImageButton btnSwitchCamera = (ImageButton)mPage6.findViewById(R.id.imageButtonSwitchCamera);
		btnSwitchCamera.setImageResource(R.drawable.gray_3);
		
		ImageButton btnReversion = (ImageButton)mPage6.findViewById(R.id.imageButtonReversion);
		btnReversion.setImageResource(R.drawable.gray_4);
	}
	
	private void showPage7(){
		enablePage(mPage7, 7);
		mPage7.findViewById(R.id.toolbar_pager7).setBackgroundColor(Color.alpha(180));
		mPage7.findViewById(R.id.imageButtonAlbum).setVisibility(View.INVISIBLE);
		mPage7.findViewById(R.id.linearBtnCameraBg).setBackgroundResource(R.drawable.info_7_action2);
		
	}
	
	/** Highlights the page indicator dot of the given page. */
	private void enablePage(View pagerLayout, int index){
		((ImageView)pagerLayout.findViewById(R.id.imageViewDot1)).setImageResource(R.drawable.info_dian_1);
		((ImageView)pagerLayout.findViewById(R.id.imageViewDot2)).setImageResource(R.drawable.info_dian_1);
		((ImageView)pagerLayout.findViewById(R.id.imageViewDot3)).setImageResource(R.drawable.info_dian_1);
		((ImageView)pagerLayout.findViewById(R.id.imageViewDot4)).setImageResource(R.drawable.info_dian_1);
		((ImageView)pagerLayout.findViewById(R.id.imageViewDot5)).setImageResource(R.drawable.info_dian_1);
		((ImageView)pagerLayout.findViewById(R.id.imageViewDot6)).setImageResource(R.drawable.info_dian_1);
		((ImageView)pagerLayout.findViewById(R.id.imageViewDot7)).setImageResource(R.drawable.info_dian_1);
		
		// The seven dots of this page were all set to the dim image above, so only the matching
		// dot becomes highlighted. An index outside 1 to 7 leaves every dot dim.
		switch (index) {
		case 1:
			((ImageView)pagerLayout.findViewById(R.id.imageViewDot1)).setImageResource(R.drawable.info_dian_2);
			break;
		case 2:
			((ImageView)pagerLayout.findViewById(R.id.imageViewDot2)).setImageResource(R.drawable.info_dian_2);
			break;
		case 3:
			((ImageView)pagerLayout.findViewById(R.id.imageViewDot3)).setImageResource(R.drawable.info_dian_2);
			break;
		case 4:
			((ImageView)pagerLayout.findViewById(R.id.imageViewDot4)).setImageResource(R.drawable.info_dian_2);
			break;
		case 5:
			((ImageView)pagerLayout.findViewById(R.id.imageViewDot5)).setImageResource(R.drawable.info_dian_2);
			break;
		case 6:
			((ImageView)pagerLayout.findViewById(R.id.imageViewDot6)).setImageResource(R.drawable.info_dian_2);
			break;
		case 7:
			((ImageView)pagerLayout.findViewById(R.id.imageViewDot7)).setImageResource(R.drawable.info_dian_2);
			break;
		default:
			break;
		}
	}
}
