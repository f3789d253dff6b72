/*
 * Lays out a frame at a fixed aspect ratio, 4:3 by default and inverted to 3:4 in portrait, and
 * reports each new size to an optional listener. After inflation it adds a hidden auto-focus
 * indicator centered over its children. showAutoFocusUI moves that indicator to a touch point and
 * animates it. When the animation ends, whether it runs out or stopAutoFocusAnim stops it, the
 * indicator is hidden and a focus sound plays from a SoundPool that is loaded at construction and
 * released on detach.
 */
package com.zenrefen.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.torverel.crystalball.R;

public class PreviewFrameLayout extends FrameLayout {
	
	public static final String PREVIEW_STYLE_EXTRUDE = "Extrude";
	public static final String PREVIEW_STYLE_CENTER = "Center";
	
	/**
	 * Called from onSizeChanged with the final width and height of this frame.
	 */
	public interface OnSizeChangedListener {
		public void onSizeChanged(int width, int height);
	}
	
	private OnSizeChangedListener mListener;
	
	/**
	 * Width divided by height, already inverted for portrait by setAspectRatio.
	 */
	private double mAspectRatio;
	private int mLayoutWidth;
	private int mLayoutHeight;
	
	private Context mContext;
	String mPreviewStyle = PREVIEW_STYLE_EXTRUDE;
	
	private SoundPool mSoundPool = null;
	private ImageButton mImgBtnAutoFocus = null;
	private Animation mAnimAutoFocus = null; 
	
	/**
	 * The end handler is shared by the animation's natural end and the manual call in
	 * stopAutoFocusAnim, so both paths hide the indicator and play the sound.
	 */
	private Animation.AnimationListener mAutoFocusListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}
		
		public void onAnimationRepeat(Animation animation) {
		}
		
		public void onAnimationEnd(Animation animation) {
			mImgBtnAutoFocus.setVisibility(View.GONE);
			playAutoSound();
		}
	};
	
	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setAspectRatio(4.0 / 3.0);
		if(mSoundPool == null){
			// Up to 2 sounds at once on the music stream; the one sample is the focus-success
			// sound.
			mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			mSoundPool.autoResume();
			mSoundPool.load(context, R.raw.audio_notice_focus_success, 1);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		// Starts centered and invisible; showAutoFocusUI later replaces these params with
		// margin-based ones.
		FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ly.gravity = Gravity.CENTER;
		mImgBtnAutoFocus = new ImageButton(mContext);
		mImgBtnAutoFocus.setBackgroundResource(R.drawable.auto_focusing);
		mImgBtnAutoFocus.setLayoutParams(ly);
		mImgBtnAutoFocus.setVisibility(View.INVISIBLE);
		//anim
		mAnimAutoFocus = AnimationUtils.loadAnimation(mContext, R.anim.auto_focus_animation);
		mAnimAutoFocus.setAnimationListener(mAutoFocusListener);
		
		this.addView(mImgBtnAutoFocus);
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Padding is taken off before the ratio is applied and added back afterwards, so the ratio
		// holds for the content area only.
		mLayoutWidth = MeasureSpec.getSize(widthSpec);
		mLayoutHeight = MeasureSpec.getSize(heightSpec);
        
		int hPadding = getPaddingLeft() + getPaddingRight();
		int vPadding = getPaddingTop() + getPaddingBottom();
		
        mLayoutWidth -= hPadding;
        mLayoutHeight -= vPadding;
       
        if(PREVIEW_STYLE_CENTER.equals(mPreviewStyle)) {
	        // The centered style shrinks the longer side to fit. Example: 1000x600 at ratio 4/3
	        // needs only 800 wide, so it becomes 800x600 after rounding.
	        if (mLayoutWidth > mLayoutHeight * mAspectRatio) {
	            mLayoutWidth = (int) (mLayoutHeight * mAspectRatio + 0.5);
	        } else {
	        	mLayoutHeight = (int) (mLayoutWidth / mAspectRatio + 0.5);
	        }
        } else {
        	// Any other style grows a side instead of shrinking one, so the result can exceed the
        	// space offered. A 1000x600 area at ratio 4/3 gives 1000 / 1.333 = 750, so 1000x750;
        	// both branches truncate.
        	if(mLayoutWidth > mLayoutHeight * mAspectRatio) {
	             mLayoutHeight = (int)(mLayoutWidth / mAspectRatio);
        	} else {
        		mLayoutWidth = (int)(mLayoutHeight * mAspectRatio);
        	}
        }
        
        mLayoutWidth += hPadding;
        mLayoutHeight += vPadding;
        
        // EXACTLY forces the children to measure against the computed size instead of the size the
        // parent offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mLayoutWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mLayoutHeight,MeasureSpec.EXACTLY));
    }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(mListener != null) {
			this.mListener.onSizeChanged(w, h);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mSoundPool.release();
	}
	
	/**
	 * Rejects zero and negative ratios. In portrait, 4/3 is stored as 0.75. A layout is requested
	 * only when the stored value changes.
	 */
	public void setAspectRatio(double ratio) {
		if (ratio <= 0.0) {
			throw new IllegalArgumentException();
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ratio = 1 / ratio;
	    }
        if (mAspectRatio != ratio) {
        	mAspectRatio = ratio;
        	requestLayout();
        }
    }
    
	public double getAspectRatio() {
		return mAspectRatio;
	}
	
	public void setPreviewStyle(String style) {
		mPreviewStyle = style;
	}
	
	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the auto focus indicator at the touched position.
	 */
	public void showAutoFocusUI(float x, float y) {
		if (mImgBtnAutoFocus.getVisibility() == View.VISIBLE) {
			stopAutoFocusAnim();
		} else {
			// The new params carry no gravity, so the margins count from the frame's top-left
			// corner. Example: on a frame 1080 wide, any x at or past 920 pins the left margin at
			// 920; x = 500 with a 100-wide indicator gives 450.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			int iPositionX;
			iPositionX = this.getWidth() - 160;
			if (x >= iPositionX) {
				params.leftMargin = iPositionX;
			} else {
				params.leftMargin = (int) (x - mImgBtnAutoFocus.getWidth() / 2);
			}
			params.topMargin = (int) (y - mImgBtnAutoFocus.getHeight() / 2);
			mImgBtnAutoFocus.setLayoutParams(params);
			mImgBtnAutoFocus.startAnimation(mAnimAutoFocus);
			mImgBtnAutoFocus.setVisibility(View.VISIBLE);
		}
	}

	public void stopAutoFocusAnim() {
		// Clearing ends the animation only once a frame has started it; before that, its end
		// handler is run here.
		boolean started = mAnimAutoFocus.hasStarted();
		mImgBtnAutoFocus.clearAnimation();
		if (!started) {
			mAutoFocusListener.onAnimationEnd(mAnimAutoFocus);
		}
	}

	/**
	 * Plays sound id 1 at full volume on both channels, with no loop and normal rate, on a new
	 * thread for each call.
	 */
	private void playAutoSound() {
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				mSoundPool.play(1, 1.0f, 1.0f, 0, 0, 1.0f);
			}
		});
		t.start();
	}
	
}
