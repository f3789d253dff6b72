/*
 * Shows a filter thumbnail that stays upright as the device turns. setIndex decodes the thumbnail
 * and builds two bitmaps: the plain image, and a copy with a fading reflection under it.
 * orientationChanged maps device degrees to quarter turns and animates mAngle, which onDraw
 * applies as a rotation about the center. Shortly after each turn, it swaps in the reflected
 * bitmap for orientation 0 and the plain one for the others.
 */
package com.zenrefen.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torverel.crystalball.R;
import com.zenrefen.util.SDKOrientationObserver;

public class SDKFilterImageButton extends ImageView implements SDKOrientationObserver {

	private static final int ANIMATOR_TIME = 100;
	/**
	 * Rotation in degrees used by onDraw. It is set directly or through the "Angle" property
	 * animator, which calls setAngle.
	 */
	private int mAngle;
	/**
	 * Quarter-turn count from 0 to 3; 0 selects the reflected bitmap.
	 */
	private int mOrientation;
	private Bitmap mBitmapVertical = null,mBitmapHorizontal= null;
	/**
	 * The first orientation change jumps straight to the new angle; later changes animate.
	 */
	private boolean mFirstInit = true;
	private ObjectAnimator mAnimator;

	public SDKFilterImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(mAngle, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
		canvas.restore();
	}

	public void setIndex(int index) {
		// The index is added to the id of the first thumbnail resource, so the thumbnail ids must
		// be consecutive in the order of the indexes.
		mBitmapVertical = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumbnail_filer_origin + index);
		createReflectionImageWithOrigin(mBitmapVertical);
		setBitmapForOrientation();
	}

	public void setAngle(int ang) {
		mAngle = ang;
		invalidate();
	}

	/**
	 * Message 0 swaps the bitmap for the current mOrientation; it is posted from
	 * orientationChanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				setBitmapForOrientation();
				break;

			default:
				break;
			}
		}
	};

	private void setBitmapForOrientation() {
		if (mOrientation == 0) {
			setImageBitmap(mBitmapHorizontal);
		} else {
			setImageBitmap(mBitmapVertical);
		}
	}
	
	/**
	 * Builds mBitmapHorizontal: the source image with its bottom half flipped underneath, cut to a
	 * third of the source height and faded out. Example: a 90 px high source gives a 45 px flipped
	 * strip in a 120 px canvas, so 30 px of the reflection show.
	 */
	private void createReflectionImageWithOrigin(Bitmap bitmap) {
		Bitmap reflectionImage = null;
		try{
		final int reflectionGap = 0;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		Paint defaultPaint = new Paint();
		
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		
		reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 2, width,
				height / 2, matrix, false);
		
		mBitmapHorizontal = Bitmap.createBitmap(width, (height + height / 3),
				Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(mBitmapHorizontal);
		// The gradient runs from alpha 0x70 at the bottom of the source image to 0 at the canvas
		// bottom. DST_IN keeps the pixels already drawn but scales their alpha by it, which fades
		// the reflection.
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
				mBitmapHorizontal.getHeight() + reflectionGap, 0x70ffffff,
				0x00ffffff, Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		canvas.drawBitmap(bitmap, 0, 0, null);
		// With reflectionGap at 0, this rectangle has zero height and draws nothing.
		canvas.drawRect(0, height, width, height + reflectionGap,
				defaultPaint);
		
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
		
		canvas.drawRect(0, height, width, mBitmapHorizontal.getHeight()
				+ reflectionGap, paint);
	   }catch(Exception ex){
		ex.printStackTrace();
		return;
	   }finally{
			// The flipped strip is only an intermediate, so it is recycled whether drawing
			// succeeded or threw.
			if(reflectionImage!=null&&!reflectionImage.isRecycled()){
				reflectionImage.recycle();
			}
		}
		
	}

	@Override
	public void orientationChanged(int orientationValue) {
		int orientation = orientationValue;
		// Turns device degrees into a counter-rotation and then a quarter count. Example: 90 gives
		// 270 and then 3, and 45 gives 315 and then 3, since integer division rounds down.
		orientation = (360 - orientation) % 360;
		orientation = orientation / 90;
		if (orientation != mOrientation) {
			if (mFirstInit) {
				mFirstInit = false;
				setAngle(orientation * 90);
				mOrientation = orientation;
				setBitmapForOrientation();
			} else {
				// Brings the current angle into 0 to 359 so that the delta below stays within one
				// turn; for example, -90 becomes 270.
				mAngle = mAngle < 0 ? mAngle + 360 : mAngle % 360;
				int newAngle = orientation * 90;
				int delta = newAngle - mAngle;

				// Takes the shorter way round. From 0 to 270 the delta is 270, so the target
				// becomes -90. From 270 to 0 the delta is -270, so the target becomes 360 - 270 +
				// 270 = 360.
				if (delta > 180)
					newAngle = newAngle - 360;
				else if (delta < -180)
					newAngle = 360 - Math.abs(delta) + mAngle;

				if (mAnimator == null) {
					mAnimator = ObjectAnimator.ofInt(this, "Angle", mAngle,
							newAngle);
					mAnimator.setDuration(ANIMATOR_TIME);
				} else {
					mAnimator.setIntValues(mAngle, newAngle);
				}
				mAnimator.start();

				mOrientation = orientation;

				// Posts the bitmap swap after ANIMATOR_TIME / 10, which is 10 ms, into the 100 ms
				// rotation.
				handler.sendEmptyMessageDelayed(0, ANIMATOR_TIME / 10);
			}
		}
	}

}
