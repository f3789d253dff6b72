/*
 * Runs a camera screen whose preview carries a circular "crystal ball" effect that the user can
 * move, resize, blur, flip and restyle with filters. The camera is opened in onResume into a
 * SurfaceTexture and handed to CrystalPreview. Touches on that preview, and the seek bar and
 * buttons, write the ball's center, radius, blur and flip into the shared RenderParameters object.
 * The shutter button takes a JPEG, computes its orientation and crop rectangle, and passes it to
 * ImageRenderServer, whose callbacks restart the preview and add the saved file to MediaStore.
 * mOperatingStack records which overlays are open so Back closes the newest one. onPause must stop
 * the preview before it closes the camera.
 */
package com.elvavex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.torverel.camera.CameraHolder;
import com.torverel.camera.ImageRenderServer;
import com.torverel.camera.LemeImageRenderer;
import com.torverel.camera.RenderParam;
import com.torverel.camera.RenderParameters;
import com.torverel.crystalball.R;
import com.zenrefen.horizontal.AdapterView;
import com.zenrefen.horizontal.HoriListView;
import com.zenrefen.util.ConfigPreferences;
import com.zenrefen.util.SDKAnimationEndListener;
import com.zenrefen.util.SDKFileUtils;
import com.zenrefen.util.SDKHaiOperateSql;
import com.zenrefen.util.SDKOrientationManager;
import com.zenrefen.util.SDKOrientationObserver;
import com.zenrefen.widget.InfoView;
import com.zenrefen.widget.LemePreview;
import com.zenrefen.widget.PreviewFrameLayout;
import com.zenrefen.widget.SDKFilterImageButton;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

/**
 * Registers as an SDKOrientationObserver so device rotation reaches orientationChanged, which
 * turns the shutter button and the toolbar.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends Activity implements SDKOrientationObserver,
		PreviewFrameLayout.OnSizeChangedListener {
		
	/**
	 * When true, updateCameraParameter logs the chosen preview and picture sizes.
	 */
	protected static boolean DEBUG = true;			//调试用，用于输出信息
	/**
	 * Chooses the JPEG path in mJpegCallback: true crops and queues the picture on
	 * ImageRenderServer, false renders and saves it synchronously with LemeImageRenderer.
	 */
	protected static boolean TEST = true;				//调试用，选择拍照渲染方式
	static final String TAG = "crystal ball";								//调试TAG，用于logcat输出过滤
	/**
	 * Set in onCreate and by the LongPressHandler constructor; CrystalPreview casts it back to
	 * MainActivity to reach startAutoFocus, and initControls loads animations and inflates rows
	 * with it.
	 */
	private static Context mContext = null;
	/**
	 * Filled from DisplayMetrics in onCreate and -1 until then; width and height feed the screen
	 * aspect used for the photo crop rectangle, and density sets the filter list's initial offset.
	 */
	public static int mWindowWidth = -1;					// 设备屏幕宽度，单位是像素
	public static int mWindowHeight = -1;					// 设备屏幕高度
	public static float mWindowDensity = 0.1f;		// 屏幕单位密度
	
	/**
	 * Cleared by takePicture and set again when rendering finishes, so a second shutter press
	 * during a capture is ignored; static, so it is shared by every instance.
	 */
	private static boolean mTakePictureAllow = true;
	
	// 按钮颜色过滤（选中）
	private static final float BT_SELECTED[] = {
		0.6f, 0, 0, 0, 2,
	    0, 0.6f, 0, 0, 2,
	    0, 0, 0.6f, 0, 2,
	    0, 0, 0, 0.8f, 0
	};
	// 按钮颜色过滤（未选中）
	private static final float BT_NOT_SELECTED[] = {
		1, 0, 0, 0, 0,
	    0, 1, 0, 0, 0,
	    0, 0, 1, 0, 0,
	    0, 0, 0, 1, 0
	};
	 
	/**
	 * A finger that drifts more than TOUCH_SLOP from its down point cancels the pending long
	 * press; LONG_PRESS_TIME is how long a press inside the ball must last first.
	 */
	private static final int TOUCH_SLOP = ViewConfiguration.getTouchSlop();
	private static final int LONG_PRESS_TIME = ViewConfiguration.getLongPressTimeout();
	/**
	 * Reset on each ACTION_DOWN and set by LongPressHandler; while true, moves drag the ball, and
	 * the final up neither focuses nor counts as a fling.
	 */
	private static boolean mLongPressed = false;
	private static final int MSG_LONG_PRESS = 0;
	/**
	 * Turns the delayed MSG_LONG_PRESS posted by CrystalPreview into the mLongPressed flag; any
	 * other message is ignored.
	 */
	private static class LongPressHandler extends Handler {
		 public LongPressHandler(Context context) {
			MainActivity.mContext = context;
	     }
		
		@Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
	            case MSG_LONG_PRESS:
	            	mLongPressed = true;
	            	break;
		        default:
		            break;
            }
        }
    }
	
	/**
	 * Read in onResume, saved in onPause and exitApp; holds the first-launch flag and the flash
	 * mode.
	 */
	private ConfigPreferences mConfigPreferences;
	private PreviewFrameLayout mPreviewFrameLayout = null;	// 所有控件的容器
	private CrystalPreview mPreview = null;							// 预览界面
	
	private ImageButton imageButtonInfo = null;					//info界面按钮
	private LinearLayout linearBtnCameraBg = null;				// 拍照按钮背景容器
	private ImageButton imageButtonCamera = null;				// 拍照按钮
	private ImageButton imageButtonFilter = null;				// 风格按钮
	private SeekBar mSeekBarBlur = null;							// 模糊滑动条
	/**
	 * The wanted state of the filter list; callers set it, then call updateFilterListState to
	 * bring the list into line.
	 */
	private boolean mCheckBoxFilterList = false;			// 风格列表是否正显示标识
	
	private SDKHaiOperateSql mHaiOperateSql = null;	// 滤镜数据库操作类
	private HoriListView mHorizontalListView = null;    // 滤镜列表
	private FilterDataAdapter mFilterAdapter = null;       // 滤镜Adapter
	
	private LinearLayout liLayoutChangeOrit = null;        //存放切换按钮的容器调节位置
	private LinearLayout liLayoutExpanded = null;      //扩展按钮容器
	private ImageButton imageButtonFlashLamp = null;		// 闪光灯
	/**
	 * Compared by reference against the literals "off", "on" and "auto", which it only ever holds;
	 * passed to the camera in takePicture.
	 */
	private String mFlashState = "off";				// 闪光灯状态，on：开启，off：关闭，auto：自动
	private ImageButton imageButtonSwitchCamera = null;//前置后置
	private ImageButton imageButtonBlur = null;            //模糊按钮
	private ImageButton imageButtonReversion = null;       //旋转按钮
	private LinearLayout liLayoutImgBtnExpand = null;
	private ImageButton imageButtonExpand = null;      //扩展按钮
	/**
	 * Half the expand button's height, captured on the first pre-draw and used as the pivot for
	 * toolbar and button rotation; it stays 0 until that layout, and onResume resumes orientation
	 * updates only once it is set.
	 */
	private float mExpandButtonOffSet = 0.0f;
	/**
	 * Last toolbar angle applied, 0 or 90; setToolsUIFunction does nothing while the new angle
	 * equals it.
	 */
	private int mExpandButtonPreviousAngle = 0;
	private Animation mAnimFromTopIn = null;
	private Animation mAnimFromTopOut = null;
	/**
	 * Makes the pre-draw listener capture the button height and resume orientation updates just
	 * once.
	 */
	private boolean mTreeinit = false;
	private SDKOrientationManager mOrientationManager = null;
	private Animation mAnimFilterHide = null;			// 过滤列表隐藏动画
	private Animation mAnimFilterShow = null;			// 过滤列表显示动画
	
	private CameraHolder.CameraProxy mCameraProxy = null;            		// 摄像头实例
	/**
	 * Created with texture name 0 whenever it is null before the camera is given it; closeCamera
	 * and exitApp release it and set it back to null.
	 */
	private SurfaceTexture mSurfaceTexture = null;			// 相机预览数据源，这个参数必须设置
	/**
	 * The render parameter object fetched once at construction; blur level and preview orientation
	 * are written to it and then stored back through RenderParameters.setRenderParameter.
	 */
	private RenderParam mRenderParam = RenderParameters.getRenderParameter();		//渲染参数类
	private boolean mSupportFlash = false;				//是否支持闪光灯
	
	private static final int PREVIEW_STOPPED = 0;
	private static final int IDLE = 1;
	private static final int FOCUSING = 2;
	private static final int SNAPSHOT_IN_PROGRESS = 3;
	private static final int SWITCHING_CAMERA = 4;
	/**
	 * Holds one of the five state constants above; stopPreview only touches the camera when this
	 * is not PREVIEW_STOPPED.
	 */
	private int mCameraState = PREVIEW_STOPPED;	// 相机状态标识
	private InfoView mInfoView;				// 功能简介界面
	
	private ImageRenderServer mImageRenderServer;		// 拍照渲染队列服务类
	
	/**
	 * Where the current gesture went down, as seen by dispatchTouchEvent; CrystalPreview keeps
	 * separate down coordinates of its own.
	 */
	private float mDownX, mDownY;
	/**
	 * Cached top of the bottom function bar; 0 means not read yet.
	 */
	private int mBottomY;
	/**
	 * Set by CrystalPreview when a second finger lands and cleared on the next down, so a pinch
	 * ends without focusing or flinging.
	 */
	private boolean mIgnoreUpEvent;		// 是否忽略当前TouchEvent事件标识
	   
    /**
     * Time of the Back press that last showed the exit toast; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long mCurrentTimeMillis = 0;
    /*
     * 退出app时的状态，0：未按退出键，1：按了一次退出键，再按一次退出键，就会退出APP
     */
    private int mKeyExitState = 0;
    
    /**
     * Holds the OPERATION_* codes of the overlays that are open, newest on top; show methods push
     * a code and hide methods remove its first occurrence.
     */
    private Stack<Integer> mOperatingStack = new Stack<Integer>();
    /**
     * Longer side of the preview surface in pixels, set in onSurfaceChanged; setRadius divides by
     * it to store a radius relative to the screen.
     */
    private float mScreenLongerEdge;
    private float mCurrentBallRadius;
    /**
     * These fields save what the tour hid or changed, so hideInfoView can put the overlays,
     * filter, ball center and radius back.
     */
    private boolean mShowFilterViewAfterInfoView = false;
    private boolean mShowExpandedAfterInfoView = false;
    private boolean mShowBlurBarAfterInfoView = false;
    private float mCenterXAfterInfoView = 0.5f;
    private float mCenterYAfterInfoView = 0.5f;
    private float mRadiusAfterInfoView;
    private float mCameraButtonRotation = 0.0f;
    private int mFilterIndexAfterInfoView = 0;
    private int mFilterSelectedIDAfterInfoView = 0;
    private static final int OPERATION_SHOW_FILTERLIST = 1;
    private static final int OPERATION_SHOW_TOOLBAR = 2;
    private static final int OPERATION_SHOW_BLURBAR = 3;
    private static final int OPERATION_SHOW_INFOVIEW = 4;
    
    /**
     * Compared with velocities computed in pixels per second, so a fling must cover at least this
     * many pixels per second vertically.
     */
    private int mMinV = ViewConfiguration.getMinimumFlingVelocity();
	private int mTouchSlop = ViewConfiguration.getTouchSlop();
    /**
     * Obtained on demand for each gesture, and recycled when the gesture ends and in onDestroy.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Filter rows from the database; list positions are one higher because of the header view.
     */
    private List<Map<String, Object>> mFilterList = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation, preferences and display metrics are set up before initControls, which reads
		// mWindowDensity and mContext.
		super.onCreate(savedInstanceState);
		// 清空操作栈
		mOperatingStack.clear();
		SDKFileUtils.createDir();
		
		// 动态获取手机定向角度值
		mOrientationManager = new SDKOrientationManager(this);
		mOrientationManager.addListener(this);
		
		 // 读取系统设置
		mConfigPreferences = new ConfigPreferences(this);
		// 显示信息
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWindowWidth = dm.widthPixels;
		mWindowHeight = dm.heightPixels;
		mWindowDensity = dm.density;
		
		// Must be set before initControls, which loads animations and inflates filter rows through
		// mContext.
		mContext = this;
		
		// 初始化线程服务
		mImageRenderServer = ImageRenderServer.getInstance();
		// Both callbacks are registered before any picture can be taken, so each render and save
		// reports back here.
		mImageRenderServer.setPictureRenderDoneCallback(mPictureRenderDoneCallback);
		mImageRenderServer.setPictureSaveDoneCallback(mPictureSaveDoneCallback);
		// The layout has to be in place before initControls looks up its views.
		setContentView(R.layout.main);
		
		initControls();
	}


	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Any failure while opening or configuring the camera is only printed; the activity
			// keeps running and mCameraProxy may stay null.
			mCameraProxy = CameraHolder.instance().openCamera(this);
			
			if (mSurfaceTexture == null) {
				mSurfaceTexture = new SurfaceTexture(0);
			}
			// The preview texture is attached before updateCameraParameter and before
			// CrystalPreview receives the camera.
			mCameraProxy.setPreviewTextureAsync(mSurfaceTexture);
			
			updateCameraParameter();
			mPreview.setCamera(mCameraProxy);
			mPreview.onResume();
			setCameraState(IDLE);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// 读取配置文件
		mConfigPreferences.read();
		// 第一次启动APP，显示功能简介界面
		if (mConfigPreferences.isFirstExecution()) {
			mConfigPreferences.firstExecution();
			
			showInfoView();
		}
		
		// On the very first resume the offset is still 0, and onPreDraw starts orientation updates
		// instead, once the pivot is known.
		if(mExpandButtonOffSet != 0){
			mOrientationManager.resume();
		}
	}
	

	@Override
	protected void onPause() {
		// Orientation updates stop first, so no rotation callbacks arrive while the camera is
		// being torn down.
		mOrientationManager.pause();
		
		super.onPause();
		mPreview.onPause();
		mConfigPreferences.save();
		
		// Forces the state to IDLE so that the next stopPreview call sees a running preview and
		// really cancels focus and stops it before closeCamera releases the camera.
		waitCameraStartUpThread();
		stopPreview();
		closeCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
		mOrientationManager.removeAllListener();
		// exitApp ends with killing the process, so nothing can run after this call.
		exitApp("onDestroy", 0);
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false keeps the search key from opening a search.
		return false;
	}

	@Override
	public void onSizeChanged(int width, int height) {
		
	}
	
	/**
	 * Back first closes the newest open overlay; only when none is open does it run the
	 * press-twice-to-exit check, and in every Back case super is skipped so the activity is never
	 * finished by the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Integer opt;
			// Pops codes until a known one closes an overlay; an unknown code is dropped by
			// continue and the next one is tried.
			while(!mOperatingStack.isEmpty()){
				opt = mOperatingStack.pop();
				switch(opt){
				case OPERATION_SHOW_FILTERLIST:
					hideFilterList(true);
					break ;
				case OPERATION_SHOW_TOOLBAR:
					hideToolbar(true);
					break ;
				case OPERATION_SHOW_BLURBAR:
					hideBlurbar();
					break ;
				case OPERATION_SHOW_INFOVIEW:
					hideInfoView();
					break ;
				default:
					continue;
				}
				// One overlay is closed per Back press.
				return flag;
			}
				// 第一次按退出键，提示
				if (0 == mKeyExitState) {
					Toast.makeText(this,
							this.getResources().getString(R.string.keyback_message), Toast.LENGTH_SHORT).show();
					mKeyExitState = 1;
					mCurrentTimeMillis = System.currentTimeMillis();
					return flag;
				} else {
					// 两次按下退出键时间差小于2秒，则退出APP，否则继续提示
					if (System.currentTimeMillis() - mCurrentTimeMillis < 2000) {
						mKeyExitState = 0;
						finish();
						return flag;
					} else {
						Toast.makeText(this,
								this.getResources().getString(R.string.keyback_message), Toast.LENGTH_SHORT).show();
						mKeyExitState = 1;
						mCurrentTimeMillis = System.currentTimeMillis();
						return flag;
					}
				}
		}

		// Keys other than Back go to the default handling.
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}
	
	/**
	 * The blur bar and the filter list never stay open together: opening the bar closes the list
	 * first.
	 */
	private void updateBlurBarState(){
		if(mSeekBarBlur.getVisibility() == View.VISIBLE){
			hideBlurbar();
		} else {
			if(mHorizontalListView.getVisibility() == View.VISIBLE){
				hideFilterList(true);
			}
			showBlurbar();
		}
	}
	
	private void updateToolbarState(){
		if (liLayoutExpanded.getVisibility() == View.VISIBLE) {
			// 隐藏扩展按钮
			hideToolbar(true);
		} else {
			// 显示扩展按钮
			showToolbar(true);
		}
	}
	
	/**
	 * Acts only when mCheckBoxFilterList and the list's visibility disagree, so calling it again
	 * after they match pushes no extra stack entry.
	 */
	private void updateFilterListState(){
		if(mCheckBoxFilterList == false 
				&& mHorizontalListView.getVisibility() == View.VISIBLE){
			hideFilterList(true);
		} else if(mCheckBoxFilterList == true 
				&& mHorizontalListView.getVisibility() != View.VISIBLE){
			if(mSeekBarBlur.getVisibility() == View.VISIBLE){
				hideBlurbar();
			}
			showFilterList(true);
		}
	}
	
	/**
	 * Pushes a stack entry on every call, so callers only call it when the list is hidden.
	 */
	private void showFilterList(boolean anim) {
		if(anim){
			mHorizontalListView.startAnimation(mAnimFilterShow);
		}
		mHorizontalListView.setVisibility(View.VISIBLE);
		mHorizontalListView.invalidate();
		mCheckBoxFilterList = true;
		mOperatingStack.push(OPERATION_SHOW_FILTERLIST);
	}
	
	/**
	 * INVISIBLE, not GONE, so the list keeps its layout space; the list's stack entry is removed
	 * wherever it sits, not just at the top.
	 */
	private void hideFilterList(boolean anim) {
		if(anim){
			mHorizontalListView.startAnimation(mAnimFilterHide);
		}
		mHorizontalListView.setVisibility(View.INVISIBLE);
		mHorizontalListView.invalidate();
		mCheckBoxFilterList = false;
		// indexOf gives -1 when the code is absent, and then nothing is removed.
		int index = mOperatingStack.indexOf(OPERATION_SHOW_FILTERLIST);
		if(index>=0&&index<mOperatingStack.size()){
			mOperatingStack.remove(index);
		}
	}
	
	private void showBlurbar(){
		mSeekBarBlur.setVisibility(View.VISIBLE);
		mOperatingStack.push(OPERATION_SHOW_BLURBAR);
	}
	
	private void hideBlurbar(){
		// GONE, unlike the filter list's INVISIBLE, so the bar takes no space while hidden.
		mSeekBarBlur.setVisibility(View.GONE);
		int index = mOperatingStack.indexOf(OPERATION_SHOW_BLURBAR);
		if(index>=0&&index<mOperatingStack.size()){
			mOperatingStack.remove(index);
		}
	}
	
	/**
	 * Also swaps the expand button's icon to the close image while the toolbar is open.
	 */
	private void showToolbar(boolean anim) {
		if(anim){
			liLayoutExpanded.startAnimation(mAnimFromTopIn);
		}
		liLayoutExpanded.setVisibility(View.VISIBLE);
		imageButtonExpand.setImageResource(R.drawable.bt_close);
		mOperatingStack.push(OPERATION_SHOW_TOOLBAR);
	}
	
	/**
	 * The icon goes back to the add image; mAnimFromTopOut's end listener sets GONE again once the
	 * animation finishes.
	 */
	private void hideToolbar(boolean anim) {
		if(anim){
			liLayoutExpanded.startAnimation(mAnimFromTopOut);
		}
		imageButtonExpand.setImageResource(R.drawable.bt_add);
		liLayoutExpanded.setVisibility(View.GONE);
		int index = mOperatingStack.indexOf(OPERATION_SHOW_TOOLBAR);
		if(index>=0&&index<mOperatingStack.size()){
			mOperatingStack.remove(index);
		}
	}
	
	/**
	 * Runs only while the tour is GONE, so a repeated call cannot overwrite the saved state. Each
	 * open overlay is recorded in its flag and hidden without animation, then the shutter
	 * rotation, selected filter, ball center and ball radius are saved before the tour's own look
	 * is applied.
	 */
	private void showInfoView() {
		if (mInfoView.getVisibility() == View.GONE) {
			if (mHorizontalListView.getVisibility() == View.VISIBLE) {
				mShowFilterViewAfterInfoView = true;
				hideFilterList(false);
			}
			
			if(mSeekBarBlur.getVisibility() == View.VISIBLE){
				mShowBlurBarAfterInfoView = true;
				hideBlurbar();
			}
			
			if(liLayoutExpanded.getVisibility() == View.VISIBLE){
				mShowExpandedAfterInfoView = true;
				hideToolbar(false);
			}
			
			mCameraButtonRotation =imageButtonCamera.getRotation();
			imageButtonCamera.setRotation(0);
			
			// The current filter is saved and filter 0 is shown while the tour is open.
			mFilterIndexAfterInfoView = mHaiOperateSql.getSelectIndex();
			mFilterAdapter.notifyDataSetChanged();
			// 预览第一个滤镜
			mHaiOperateSql.setFilter(0);
			
			mFilterSelectedIDAfterInfoView = mHorizontalListView.getSelectedItemPosition();
			mHorizontalListView.setSelection(mFilterSelectedIDAfterInfoView);
			
			RenderParam renderParam = RenderParameters.getRenderParameter();
			mCenterXAfterInfoView = renderParam.getTouchCenterX();
			mCenterYAfterInfoView = renderParam.getTouchCenterY();
			// The ball moves to the default center and to a radius of a quarter of the longer
			// edge, e.g. 320 px on a 1280 px screen.
			transition(RenderParam.DEFAULT_TOUCH_X, RenderParam.DEFAULT_TOUCH_Y);
			mRadiusAfterInfoView = mCurrentBallRadius;
			setRadius(mScreenLongerEdge*0.25f);
			
			mInfoView.pageToTop();
			mInfoView.setVisibility(View.VISIBLE);
			
			// The tour is on top of the stack, so the next Back calls hideInfoView.
			mOperatingStack.push(OPERATION_SHOW_INFOVIEW);
		}
	}
	
	/**
	 * Called from the Done button, from tour page 8 and from Back, with no visibility check.
	 * Restores the filter, ball center and radius, then reopens each overlay that showInfoView
	 * closed, which pushes fresh stack entries.
	 */
	private void hideInfoView() {
		mFilterAdapter.notifyDataSetChanged();
		mHaiOperateSql.setFilter(mFilterIndexAfterInfoView);
		mHorizontalListView.setSelection(mFilterSelectedIDAfterInfoView);
		
		transition(mCenterXAfterInfoView, mCenterYAfterInfoView);
		setRadius(mRadiusAfterInfoView);
		if(mShowBlurBarAfterInfoView){
			showBlurbar();
			mShowBlurBarAfterInfoView = false;
		}
		
		if (mShowFilterViewAfterInfoView) {
			showFilterList(false);
			mShowFilterViewAfterInfoView = false;
		} else {
			// Tour page 4 can show the list without a stack entry; it is hidden here unless it was
			// open before the tour.
			if (mHorizontalListView.getVisibility() == View.VISIBLE) {
				mHorizontalListView.setVisibility(View.INVISIBLE);
			}
		}
		
		if(mShowExpandedAfterInfoView){
			showToolbar(false);
			mShowExpandedAfterInfoView = false;
		}
		
		// Tour pages 5 and 6 may have hidden the expand button.
		imageButtonExpand.setVisibility(View.VISIBLE);
		imageButtonCamera.setRotation(mCameraButtonRotation);
		//全部准备好再把view隐藏，保证webview事件被停止
		mInfoView.setVisibility(View.GONE);
		int index = mOperatingStack.indexOf(OPERATION_SHOW_INFOVIEW);
		if(index>=0&&index<mOperatingStack.size()){
			mOperatingStack.remove(index);
		}
	}
	
	private int getBottomBarTop(){
		// Caches the value on the first call after layout; a bar whose top really is 0 is read
		// again on every call.
		if(mBottomY == 0){
			mBottomY = findViewById(R.id.fragmentBottomFunctionBar).getTop();
		}
		return mBottomY;
	}
	
	/**
	 * Watches every touch for a vertical fling over the preview, which shows or hides the filter
	 * list. While the tour is visible, events pass straight through unchanged.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret;
		if(mInfoView.getVisibility() == View.VISIBLE){
			ret = super.dispatchTouchEvent(ev);
		} else {
			if (mVelocityTracker == null) {
	            mVelocityTracker = VelocityTracker.obtain();
	        }
	        mVelocityTracker.addMovement(ev);
	        switch(ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	mDownX = ev.getX();
	        	mDownY = ev.getY();
	        	break;
	        case MotionEvent.ACTION_UP:
	        	// Called for its side effect: it fills mBottomY, which the next test reads.
	        	getBottomBarTop();
	        	final float dx = Math.abs(ev.getX()-mDownX);
	        	final float dy = Math.abs(ev.getY()-mDownY);
	        	// A fling counts only if it began above the bottom bar, moved more than the touch
	        	// slop vertically, and was neither a pinch nor a long press.
	        	if(mDownY<mBottomY&&dy>mTouchSlop&&isDraggable()){
	        		// Units of 1000 give pixels per second; e.g. vy = -800 with dy > dx and 800
	        		// above mMinV is an upward fling that opens the list, while vy = +800 closes
	        		// it.
	        		mVelocityTracker.computeCurrentVelocity(1000);
	        		final float vx = mVelocityTracker.getXVelocity();
	        		final float vy = mVelocityTracker.getYVelocity();
	        		if(Math.abs(vy)>Math.abs(vx)&&dy>dx){
		        		if(vy>mMinV){
		        			mCheckBoxFilterList = false;
		        			updateFilterListState();
		        			// 发送取消事件
		        			MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 200, 200, 0);
		        			super.dispatchTouchEvent(e);
		        			e.recycle();
		        			return true;
		        		} else if(vy<-mMinV){
		        			mCheckBoxFilterList = true;
		        			updateFilterListState();
		        			// 发送取消事件
		        			MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 200, 200, 0);
		        			super.dispatchTouchEvent(e);
		        			e.recycle();
		        			return true;
		        		}
	        		}
	        	}
	            if (mVelocityTracker != null) {
	            	mVelocityTracker.recycle();
	                mVelocityTracker = null;
	            }
	            break;
	        }
			// Every event not consumed by a fling reaches the normal view tree.
			ret = super.dispatchTouchEvent(ev);
		}
		return ret;
    }
	
	void initData() {
		Runnable runnable = new Runnable() {
			public void run() {
			}
		};
		new Thread(runnable).start();
	}
	
	
	private void initControls() {
		// CrystalPreview is added at index 0, behind every other child of the frame, and the tour
		// view is then brought to the front.
		mPreview = new CrystalPreview(this);//显示层
		// 风格列表操作动画
		mAnimFilterHide = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		mAnimFilterShow = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		mAnimFromTopIn = AnimationUtils.loadAnimation(mContext,R.anim.base_function_push_top_in);
        mAnimFromTopOut = AnimationUtils.loadAnimation(mContext,R.anim.base_function_push_top_out);
        // When the slide-out ends the toolbar is set GONE, so it cannot stay visible after its
        // last frame.
        mAnimFromTopOut.setAnimationListener(new SDKAnimationEndListener(){
        	@Override
        	public void onAnimationEnd(Animation animation){
        		liLayoutExpanded.setVisibility(View.GONE);
        	}
        });
		
		mPreviewFrameLayout = (PreviewFrameLayout) findViewById(R.id.frame);
		mPreviewFrameLayout.addView(mPreview, 0);//将CrystalPreview加入View中
		
		mInfoView = (InfoView) findViewById(R.id.infoView);
		mInfoView.bringToFront();
		mInfoView.initChildViews();
		mInfoView.setInfoViewDoneListener(new InfoView.InfoViewListener(){
	        @Override
	        public void onButtonDoneClick() {
	            hideInfoView();
	        }
	        
	        @Override 
	        public void onPagerChanged(int pagerId) {
	        	// Tour pages control the filter list and expand button directly, without stack
	        	// entries: page 3 hides the list, 4 shows it and the button, 5 hides both, 6 hides
	        	// the button, 7 shows it, and 8 closes the tour.
	        	switch (pagerId) {
				case 3:
					if (mHorizontalListView.getVisibility() == View.VISIBLE) {
						mHorizontalListView.startAnimation(mAnimFilterHide);
						mHorizontalListView.setVisibility(View.INVISIBLE);
					}
			 break;
				case 4:
					if(mHorizontalListView.getVisibility()==View.INVISIBLE){
						mHorizontalListView.startAnimation(mAnimFilterShow);
						mHorizontalListView.setVisibility(View.VISIBLE);
					}
					imageButtonExpand.setVisibility(View.VISIBLE);
				 break;
				case 5:
					if (mHorizontalListView.getVisibility() == View.VISIBLE) {
						mHorizontalListView.startAnimation(mAnimFilterHide);
						mHorizontalListView.setVisibility(View.INVISIBLE);
					}
					imageButtonExpand.setVisibility(View.INVISIBLE);
			break;
	        	case 6:
	        		imageButtonExpand.setVisibility(View.INVISIBLE);
	        		break;
	        	case 7:
	        		imageButtonExpand.setVisibility(View.VISIBLE);
	        		break;
	        	case 8:
					hideInfoView();
					break;
				default:
					break;
				}
		 }
	    });
		
		//info按钮
		imageButtonInfo = (ImageButton) findViewById(R.id.imageButtonAlbum);
		imageButtonInfo.setOnClickListener(onClickListener);
		imageButtonInfo.setOnTouchListener(onTouchListener);
		imageButtonInfo.setOnFocusChangeListener(btnOnFocusChangeListener);
		
		//风格按钮
		imageButtonFilter = (ImageButton) findViewById(R.id.imageButtonMode);
		imageButtonFilter.setOnClickListener(onClickListener);			
		imageButtonFilter.setOnTouchListener(onTouchListener);
		imageButtonFilter.setOnFocusChangeListener(btnOnFocusChangeListener);
		
		linearBtnCameraBg = (LinearLayout) findViewById(R.id.linearBtnCameraBg);
		linearBtnCameraBg.setOnClickListener(onClickListener);
		imageButtonCamera = (ImageButton) findViewById(R.id.imageButtonCamera);
		
		liLayoutChangeOrit = (LinearLayout) findViewById(R.id.liLayoutChangeOrit);//装闪光灯、转换、扩展的容器
		liLayoutExpanded = (LinearLayout) findViewById(R.id.liLayoutExpanded);
		liLayoutExpanded.setVisibility(View.GONE);
		
		liLayoutImgBtnExpand = (LinearLayout) findViewById(R.id.liLayoutImgBtnExpand);
		imageButtonExpand = (ImageButton) findViewById(R.id.imageButtonExpand);
		imageButtonExpand.setOnClickListener(onClickListener);			
		imageButtonExpand.setOnTouchListener(onTouchListener);
		imageButtonExpand.setOnFocusChangeListener(btnOnFocusChangeListener);
		
		imageButtonFlashLamp = (ImageButton) findViewById(R.id.imageButtonFlashLamp);//扩展容器中的闪光灯，模糊……
		imageButtonFlashLamp.setOnClickListener(onClickListener);			
		imageButtonFlashLamp.setOnTouchListener(onTouchListener);
		imageButtonFlashLamp.setOnFocusChangeListener(btnOnFocusChangeListener);
		
		imageButtonSwitchCamera = (ImageButton) findViewById(R.id.imageButtonSwitchCamera);
		imageButtonSwitchCamera.setOnClickListener(onClickListener);			
		imageButtonSwitchCamera.setOnTouchListener(onTouchListener);
		imageButtonSwitchCamera.setOnFocusChangeListener(btnOnFocusChangeListener);
		
		imageButtonReversion = (ImageButton) findViewById(R.id.imageButtonReversion);
		imageButtonReversion.setOnClickListener(onClickListener);			
		imageButtonReversion.setOnTouchListener(onTouchListener);
		imageButtonReversion.setOnFocusChangeListener(btnOnFocusChangeListener);
		
		imageButtonBlur = (ImageButton) findViewById(R.id.imageButtonBlur);
		imageButtonBlur.setOnClickListener(onClickListener);			
		imageButtonBlur.setOnTouchListener(onTouchListener);
		imageButtonBlur.setOnFocusChangeListener(btnOnFocusChangeListener);
		
		//扩展按钮
		ViewTreeObserver viewTree = imageButtonExpand.getViewTreeObserver();
		// The first pre-draw after layout is the first moment the button's height is known;
		// returning true lets drawing go on, and later calls do nothing.
		viewTree.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	
            public boolean onPreDraw() {
                if(!mTreeinit){
                    mExpandButtonOffSet = imageButtonExpand.getHeight()/2;
                    mTreeinit = true;
                    mOrientationManager.resume();
                }
                return true;
            }
        });
		
		//模糊，最大值；模糊当前进度
		mSeekBarBlur = (SeekBar) findViewById(R.id.seekBar);//默认不可见
		// Progress runs from 0 to 10 and is passed unchanged as the blur level.
		mSeekBarBlur.setMax(10);
		mSeekBarBlur.setProgress(0);
		// seekbar监听事件
		mSeekBarBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
			// nothing

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {		
				
			}
					
			// nothing
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
					
			// Every change, by drag or in code, is written into the shared render parameters at
			// once.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mRenderParam.setBlurLevelForCrystalBall(progress);
				RenderParameters.setRenderParameter(mRenderParam);
			}
				
		});
		
		//风格列表
		mHorizontalListView = (HoriListView) findViewById(R.id.horizontialListViewSelect);
        // The list also turns with the device, as each row's holder does.
        mOrientationManager.addListener(mHorizontalListView);
		mHorizontalListView.setInitOffset(mWindowDensity);
		ImageView iv = new ImageView(mContext);
		iv.setBackgroundResource(R.drawable.offset);
		
		//处理如果装饰View
		mHorizontalListView.addHeaderView(iv);
		mHorizontalListView.addFooterView(iv);
		
		mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				if (mFilterList != null) {
					// The header at position 0 and the footer past the end are ignored; e.g.
					// position 1 selects filter 0.
					if(pos>0&&pos<=mFilterList.size()){
						// Invalidated so that rows redraw with the new selected background.
						mFilterAdapter.notifyDataSetInvalidated();
						mHaiOperateSql.setFilter(pos - 1);
					}
				}
			}
		});
		
		mHaiOperateSql = SDKHaiOperateSql.getInstance(mContext);
		//滤镜列表
		mFilterList = mHaiOperateSql.getFilterData(0);
		// With no filter data the adapter is not created and stays null.
		if (null != mFilterList && mFilterList.size() > 0) {
			mFilterAdapter = new FilterDataAdapter(mFilterList);						
			// 风格数据构建
			mHorizontalListView.setAdapter(mFilterAdapter);
		}else{
			Log.e(TAG, "Filter list is null！");
		}
	}
	
	
	/**
	 * 将相机状态置为空闲
	 */
	private void waitCameraStartUpThread() {
		// Sets the state to IDLE only, so onPause's stopPreview goes ahead.
		try {
				setCameraState(IDLE);
		} catch (Exception e) {
		}
	}
	
	private void enableCameraControls(boolean enable) {
	}
	
	/**
	 * 退出应用程序
	 * 
	 * @param exitInfo
	 *            退出原因信息
	 * @param exitCode
	 *            退出代码
	 */
	private void exitApp(String exitInfo, int exitCode) {
		// Turns the flash preference back to off and saves it, frees the texture, render server
		// and preview, and then ends the whole process.
		Log.i(TAG, "############## exitApp ##############\n" + exitInfo);
			
		mConfigPreferences.setFlash("off");
			
		// save data.
		mConfigPreferences.save();
		
		// stop view
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		
		if (mImageRenderServer != null) {
			mImageRenderServer.release();
			mImageRenderServer = null;
		}
		
		if (mPreview != null) {
			mPreview.release();
			mPreview = null;
		}
			
		android.os.Process.killProcess(android.os.Process.myPid());
			
		System.exit(exitCode);
	}
	
	
	/**
	 * 开始自动聚焦，前置摄像头不聚焦
	 * 
	 * @param x
	 *            聚焦区域点X值
	 * @param y
	 *            聚焦区域点Y值
	 */
	private void startAutoFocus(float x, float y) {
		if (mCameraProxy != null && mInfoView != null) {
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
				Log.w(TAG, "The device does not support the focus!");
			} else {
				// 前置摄像头不需要聚焦
				if (mCameraProxy.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT
						|| mInfoView.getVisibility() == View.VISIBLE) {
					// 功能简介界面显示时也不聚焦
				} else {
					// Touches in the band above the bottom bar are excluded while the blur bar
					// shows; e.g. a bar top of 1100 and a seek bar 40 px high ignore touches below
					// y = 1020.
					float rangeHeight = getBottomBarTop();
					if(mSeekBarBlur.getVisibility() == View.VISIBLE){
						rangeHeight = rangeHeight-mSeekBarBlur.getHeight()*2;
					}
					if(y>rangeHeight){
						return;
					}
					
					// A touch during a focus run starts nothing new; the callback puts the state
					// back to IDLE when focusing ends.
					if (mCameraState != FOCUSING) {
						mCameraProxy.autoFocus(new Camera.AutoFocusCallback() {
							
							/**
							 * 聚焦完成回调函数
							 */
							@Override
							public void onAutoFocus(boolean success, Camera camera) {
								mPreviewFrameLayout.stopAutoFocusAnim();
								setCameraState(IDLE);
							}
						});
						setCameraState(FOCUSING);
						mPreviewFrameLayout.showAutoFocusUI(x, y);
					}
				}
			}
		}
	}
	
	/**
	 * 停止预览
	 */
	protected void stopPreview() {
		// Camera calls run only while the state is not PREVIEW_STOPPED, but the state ends up
		// stopped either way.
		if (mCameraProxy != null && mCameraState != PREVIEW_STOPPED) {
			Log.v(TAG, "stopPreview");
			mCameraProxy.cancelAutoFocus();
			mCameraProxy.stopPreview();
		}
		setCameraState(PREVIEW_STOPPED);
	}
	
	
	/**
	 * 关闭摄像头
	 */
	protected void closeCamera() {
		if (mPreview != null) {
			// The preview is detached first, so it stops using the camera before it is released.
			mPreview.setCamera(null);
		}
		
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}

		if (mCameraProxy != null) {
			// Listeners and callbacks are cleared before CameraHolder releases the device, and the
			// proxy is then dropped.
			mCameraProxy.setZoomChangeListener(null);
			mCameraProxy.setFaceDetectionListener(null);
			mCameraProxy.setErrorCallback(null);
			mCameraProxy.setPreviewCallbackWithBuffer(null);
			CameraHolder.instance().release();
			mCameraProxy = null;
			setCameraState(PREVIEW_STOPPED);
		}
	}
	
	
	/**
	 * 更新相机识别状态
	 * 
	 * @param state
	 *            识别状态
	 */
	private void setCameraState(int state) {
		// Passes enable=true to enableCameraControls only for IDLE; each other state passes false.
		mCameraState = state;
		switch (state) {
		case PREVIEW_STOPPED:
		case FOCUSING:
		case SNAPSHOT_IN_PROGRESS:
		case SWITCHING_CAMERA:
			enableCameraControls(false);
			break;
		case IDLE:
			enableCameraControls(true);
			break;
		}
	}

	/*
	 * 旋转按钮
	 */
	private void reversionBall(){
		// Toggles the flip flag between 0 and 1; any value other than 0 becomes 0.
		synchronized(this){
			RenderParam param = RenderParameters.getRenderParameter();
			int tag = param.getReversionForCrystalBall();
			if(tag==0){
				param.setReversionForCrystalBall(1);
			}else{
				param.setReversionForCrystalBall(0);
			}
			RenderParameters.setRenderParameter(param);
		}
	}
	
	/*
	 * 闪光灯状态的变化
	 */
	private void updateFlashState() {
		// The front camera disables and dims the flash button and leaves the mode unchanged; the
		// back camera cycles off, on, auto and back to off, updates the icon and stores the new
		// mode in the preferences.
		boolean back = true;	
		try {
			if(mCameraProxy.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT){
				imageButtonFlashLamp.setEnabled(false);
				imageButtonFlashLamp.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
				back = false;
			}else{
				imageButtonFlashLamp.setEnabled(true);
				imageButtonFlashLamp.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
			}
			
			if (back && mCameraProxy != null) {		
				if (mFlashState == "off") {
					mFlashState = "on";
					imageButtonFlashLamp.setImageResource(R.drawable.flash1);
				} else if (mFlashState == "on") {
					imageButtonFlashLamp.setImageResource(R.drawable.flash2);
					mFlashState = "auto";
				} else {
					mFlashState = "off";
					imageButtonFlashLamp.setImageResource(R.drawable.flash0);
				}
				mConfigPreferences.setFlash(mFlashState);
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } 
	}
	
	// 更新风格列表
	private class FilterDataAdapter extends BaseAdapter {

		private Holder mHolder = null;
		private int currentAngle = 0;

		public FilterDataAdapter(List<Map<String, Object>> arrayList) {
			mArrayList = arrayList;
		}

		public int getCount() {
			return mArrayList.size();
		}

		public Object getItem(int position) {
			return mArrayList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				view = View.inflate(mContext,
						R.layout.fragment_sdkdemo_select_filter_item, null);
				mHolder = new Holder();
				mHolder.imageButton = (SDKFilterImageButton) view
						.findViewById(R.id.imageButtonFilter);
				view.setTag(mHolder);
				// Only newly inflated rows are registered for orientation updates; recycled rows
				// already are.
				mOrientationManager.addListener(mHolder);
			} else {
				mHolder = (Holder) view.getTag();
			}
			
			mHolder.imageButton.setIndex(position);
			// currentAngle holds the last orientation any Holder received, so newly bound rows
			// match the current rotation.
			mHolder.imageButton.orientationChanged(currentAngle);
			if (position == mHaiOperateSql.getSelectIndex()) {
				view.setBackgroundResource(R.drawable.buy_select);
			} else {
				view.setBackgroundResource(R.drawable.buy);
			}

			return view;
		}

		private List<Map<String, Object>> mArrayList = null;

		/**
		 * Each holder stores the angle it receives in currentAngle, which all rows share, so rows
		 * bound later start at that rotation.
		 */
		class Holder implements SDKOrientationObserver {
			SDKFilterImageButton imageButton;

			@Override
			public void orientationChanged(int orientation) {
				currentAngle = orientation;
				imageButton.orientationChanged(orientation);
			}
		}
	}
	
	
	/**
	 * 更新摄像头相关状态数据
	 */
	private void updateCameraParameter() {
		Log.i(TAG, "enter updateCameraParameter");
		
		mCameraProxy.setAspectRatio(mPreviewFrameLayout.getAspectRatio());
		mCameraProxy.updateParameters();
		if(mCameraProxy.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT){
			mRenderParam.setPreviewOrientation(RenderParam.PREVIEW_ORIENTATION_F);
		}else{
			mRenderParam.setPreviewOrientation(RenderParam.PREVIEW_ORIENTATION_H);
		}
		RenderParameters.setRenderParameter(mRenderParam);
		
		int numberOfCameras = mCameraProxy.getCameraNumber();
	    // With one camera or none, the switch button is disabled and dimmed.
	    if(numberOfCameras<=1){
	    	imageButtonSwitchCamera.setEnabled(false);
	    	imageButtonSwitchCamera.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
	    }
	    
	    mSupportFlash = false;
	    // Flash support is a device feature, so it is looked up in the system's feature list
	    // rather than asked of the camera.
	    FeatureInfo[] infos = this.getPackageManager().getSystemAvailableFeatures();
	    for(FeatureInfo info:infos){
	    	if(info.name!=null){
	    		if(info.name.equals(PackageManager.FEATURE_CAMERA_FLASH)){
	    			mSupportFlash = true;
	    			break;
	    		}
	    	}
	    }
	    
	    // The flash button is usable only with the back camera on a device with flash; every other
	    // case disables and dims it.
	    if(mSupportFlash){
	    	if(mCameraProxy.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT){
	    		imageButtonFlashLamp.setEnabled(false);
	    		imageButtonFlashLamp.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
	    	}else{
	    		imageButtonFlashLamp.setEnabled(true);
	    		imageButtonFlashLamp.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
	    	}
	    }else{
	    	imageButtonFlashLamp.setEnabled(false);
	    	imageButtonFlashLamp.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
	    }
	    
		if (DEBUG) {
			Camera.Size previewSize = mCameraProxy.getPreviewSize();
			Camera.Size pictureSize = mCameraProxy.getPictureSize();

			Log.i(TAG, "set preview size=(" + previewSize.width + " x " + previewSize.height + ")");
			Log.i(TAG, "set picture size=(" + pictureSize.width + " x " + pictureSize.height + ")");
		}
		
		Log.i(TAG, "exit updateCameraParameter");
	}
	
	
	/**
	 * 拍照
	 * 
	 */
	private void takePicture() {
		// Without a camera, as after a failed open, there is nothing to take.
		if (mTakePictureAllow && mCameraProxy != null) {
			mCameraProxy.setFlashMode(mFlashState);
			// 禁用拍照操作，等待预览拍照完全结束
			linearBtnCameraBg.setFocusable(false);
			linearBtnCameraBg.setEnabled(false);
			mTakePictureAllow = false;
			
			mCameraProxy.setPreviewCallbackWithBuffer(null);
			mPreview.setCamera(null);
			mCameraProxy.takePicture(mShutterCallback, null, mPostview, mJpegCallback);
			setCameraState(SNAPSHOT_IN_PROGRESS);
		}
	}
	
	
	/**
	 * 摄像头切换
	 */
	private boolean switchCamera() {
		synchronized (this) {
			try {
				if (mCameraProxy != null) {
					
					int numberOfCameras = mCameraProxy.getCameraNumber();
					int currentCameraId = mCameraProxy.getCurrentCameraId();
					// Cycles to the next camera id; with two cameras 0 becomes 1 and 1 becomes 0.
					currentCameraId = (currentCameraId+1) % numberOfCameras ;
					
					// release
					stopPreview();
					// The old camera is stopped and released before the new id is opened, since
					// both are handled by the same CameraHolder.
					closeCamera();
					
					// open
					mCameraProxy = CameraHolder.instance().openCamera(this, currentCameraId);
					
					if (mSurfaceTexture == null) {
						mSurfaceTexture = new SurfaceTexture(0);
					}
					mCameraProxy.setPreviewTextureAsync(mSurfaceTexture);
					updateCameraParameter();
					
					// start
					mCameraProxy.startPreviewAsync();
				}
				
				// The preview gets the new proxy; if the reopen threw, it gets whatever
				// mCameraProxy holds, possibly null.
				if (mPreview != null) {
					mPreview.setCamera(mCameraProxy);
				}	
				
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		// Always returns true, whether or not the switch succeeded.
		return true;
	}

	/**
	 * 拍照回调，用于输出调试信息
	 */
	private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
		
		@Override
		public void onShutter() {

			Log.i(TAG, "onShutter call back");
		}
	};

	/**
	 * Only logs; the image data is not used.
	 */
	private Camera.PictureCallback mPostview = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(TAG, "Postview call back");
		}
	};
	
	/**
	 * 拍照回调，用于处理照片的中间处理过程
	 */
	private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			
			// The synchronous path renders, saves and adds the photo to MediaStore here, then in
			// finally reopens the shutter and restarts the preview even when rendering threw.
			if (!TEST){
				try{	
					boolean flipHorizontal = false;
					if(mCameraProxy.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT){
						flipHorizontal = true;
					}
					boolean horizontal = mOrientationManager.isHorizontal();
					int orientation = Util.getPhotoOrientation(
							true, flipHorizontal, horizontal);
					
					RenderParam param = RenderParameters.getRenderParameter();			
					param.setPhotosOrientation(orientation);
					param.setImageEncoderQuality(
							CameraProfile.getJpegEncodingQualityParameter(mCameraProxy.getCurrentCameraId(),
							CameraProfile.QUALITY_HIGH));
					param.setEnableSaveThumbnail(false);
					
					RenderParameters.setRenderParameter(param);
	
					String nowTime = Util.createJpegName(MainActivity.this, 
							System.currentTimeMillis());
					String saveFilePath = SDKFileUtils.DIRECTORY + nowTime;
					LemeImageRenderer.renderWithData(data, param, saveFilePath);
					
					Log.i(TAG, "Picture Save Done = " + saveFilePath+" orientation="+orientation);
					File file = new File(saveFilePath);
					String fileName = file.getName();
					// 图片插入数据库
					ContentValues values = new ContentValues(9);
					values.put(MediaStore.Images.Media.TITLE, fileName);				// 图片名
					values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);		// 文件录
					values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());	// 拍照时间点
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");		// 类型
					values.put(MediaStore.Images.Media.ORIENTATION, Util.getExifOrientation(orientation));
					values.put(MediaStore.Images.Media.DATA, SDKFileUtils.DIRECTORY + fileName);
					// Adds the saved file to the shared image store so that gallery apps can find
					// it.
					getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	
					Toast.makeText(mContext, mContext.getString(R.string.msg_photo_save_done), Toast.LENGTH_SHORT).show();
				} catch(Exception e){
					e.printStackTrace();
				} finally {
					
					// 允许操作拍照，等待预览拍照完全结束
					linearBtnCameraBg.setFocusable(true);
					linearBtnCameraBg.setEnabled(true);
					mTakePictureAllow = true;
					setCameraState(IDLE);
					mCameraProxy.setPreviewCallback(null);
					mPreview.setCamera(mCameraProxy);
					mCameraProxy.startPreviewAsync();
				}
				
			}else{			
				boolean flipHorizontal = false;
				if(mCameraProxy.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT){
					flipHorizontal = true;
				}
				
				boolean horizontal = mOrientationManager.isHorizontal();
				int orientation = Util.getPhotoOrientation(
						true, flipHorizontal, horizontal);
				
				
				// The crop rect stays (-1,-1,-1,-1) when the picture and screen aspects differ by
				// 0.01 or less. Otherwise the picture's short side is trimmed equally on both
				// edges to match the screen, or its long side where the picture's shape is
				// longer than the screen's.
				RectF rect = new RectF(-1,-1,-1,-1);
				Camera.Size size = mCameraProxy.getPictureSize();
				float screenSize = mWindowWidth>mWindowHeight?
						(float)mWindowHeight/mWindowWidth:
						(float)mWindowWidth/mWindowHeight;
				float photoSize  = size.width>size.height?
						(float)size.height/size.width:
						(float)size.width/size.height;
				// Example: a 720x1280 screen gives 0.5625; a 1600x1200 picture gives 0.75, so h =
				// 1600*0.5625 = 900, top = 150, and the rect is (0,150,1600,1050). A 1920x1080
				// picture also gives 0.5625 and stays uncropped.
				if(Math.abs(screenSize-photoSize)>0.01f){
					if(size.width>size.height){
						float h = size.width*screenSize;
						float top = (size.height-h)/2;
						rect.left = 0;						
						rect.top  = top;
						rect.right = size.width;
						rect.bottom = rect.top+h;			
						// Happens when the screen is squarer than the picture: a 960x1280 screen
						// (0.75) and a 1920x1080 picture give h = 1440 > 1080, so w = 1440 and the
						// rect becomes (240,0,1680,1080).
						if(h>size.height){
							float w = size.height/screenSize;
							rect.set((size.width-w)/2, 0, (size.width+w)/2, size.height);
						}
					}else{
						// A portrait picture is trimmed left and right instead: 1200x1600 on a
						// 0.5625 screen gives w = 900, left = 150, rect (150,0,1050,1600).
						float w = size.height*screenSize;
						float left = (size.width-w)/2;
						rect.left = left;
						rect.top = 0;
						rect.right = rect.left+w;						
						rect.bottom = size.height;
						if(w>size.width){
							float h = size.width/screenSize;
							rect.set(0, (size.height-h)/2, size.width, (size.height+h)/2);
						}
					}
				}
				
				RenderParam param = RenderParameters.getRenderParameter();			
				param.setPhotosOrientation(orientation);
				param.setPhotosRect(rect);
				param.setImageEncoderQuality(
						CameraProfile.getJpegEncodingQualityParameter(mCameraProxy.getCurrentCameraId(),
						CameraProfile.QUALITY_HIGH));
				RenderParameters.setRenderParameter(param);
				
				
				String nowTime = Util.createJpegName(MainActivity.this, 
						System.currentTimeMillis());
				
				// The render server finishes the work and reports through
				// mPictureRenderDoneCallback and mPictureSaveDoneCallback.
				mImageRenderServer.renderWithInData(data, param, SDKFileUtils.DIRECTORY, nowTime);
			}
		}
	};
	
	
	/**
	 * 图片渲染完成回调
	 */
	private ImageRenderServer.PictureRenderDoneCallback mPictureRenderDoneCallback = 
		new ImageRenderServer.PictureRenderDoneCallback() {
			@Override
			public void onPictureRenderDone(ImageRenderServer render) {
				linearBtnCameraBg.setFocusable(true);
				linearBtnCameraBg.setEnabled(true);
				mTakePictureAllow = true;
				setCameraState(IDLE);
				mPreview.setCamera(mCameraProxy);
				mCameraProxy.startPreviewAsync();
			}
		};
		
	/**
	 * 照片保存回调
	 */	
	private ImageRenderServer.PictureSaveDoneCallback mPictureSaveDoneCallback = 
		new ImageRenderServer.PictureSaveDoneCallback() {
			@Override
			public void onPhotoSaveDone(ImageRenderServer render,
					int orientation, String path) {
				
				File file = new File(path);
				String fileName = file.getName();
				// 图片插入数据库
				ContentValues values = new ContentValues(9);
				values.put(MediaStore.Images.Media.TITLE, fileName);				// 图片名
				values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);		// 文件录
				values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());	// 拍照时间点
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");		// 类型
				values.put(MediaStore.Images.Media.ORIENTATION, Util.getExifOrientation(orientation));
				values.put(MediaStore.Images.Media.DATA, SDKFileUtils.DIRECTORY + fileName);
				getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				Toast.makeText(mContext, 
						mContext.getString(R.string.msg_photo_save_done), 
						Toast.LENGTH_SHORT).show();
				
			}
			
		};
	
	/**
	 * 更新水晶球的大小和滤镜的选择框
	 * @param r 半径
	 */
	private void setRadius(float r){
		// The pixel radius is kept here, while the renderer gets it as a fraction of the longer
		// edge, e.g. 320/1280 = 0.25.
		mCurrentBallRadius = r;
		RenderParam param = RenderParameters.getRenderParameter();
		param.setRadiusForCrystalBall(mCurrentBallRadius/mScreenLongerEdge);
		RenderParameters.setRenderParameter(param);
	}
	
	/**
	 * 水晶球位置移动矫正
	 * @param x 中心X
	 * @param y 中心Y
	 */
	private void transition(float x, float y){
		RenderParam param = RenderParameters.getRenderParameter();
		// Takes the center already scaled by the longer edge, e.g. 0.5 for the middle of the
		// square drawing space.
		param.setTouchCenter(x, y);
		RenderParameters.setRenderParameter(param);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {		
	@Override
		public void onClick(View v) {

			// The blur button toggles its bar; every other click first closes the blur bar.
			if(v.getId() == R.id.imageButtonBlur){
				updateBlurBarState();
			}else{
				// 如果模糊进度条正显示，则将其隐藏
				if(mSeekBarBlur.getVisibility() == View.VISIBLE){
					hideBlurbar();
				}
				if (v.getId() == R.id.imageButtonAlbum) {
					showInfoView();
				} else if (v.getId() == R.id.linearBtnCameraBg) {
					takePicture();
				} else if (v.getId() == R.id.imageButtonMode) {
					// The flag is flipped first and updateFilterListState then opens or closes the
					// list to match.
					mCheckBoxFilterList = !mCheckBoxFilterList;
					updateFilterListState();
				} else if (v.getId() == R.id.imageButtonExpand) {
					updateToolbarState();
				} else if (v.getId() == R.id.imageButtonFlashLamp) {
					updateFlashState();
				} else if (v.getId() == R.id.imageButtonSwitchCamera){
					switchCamera();
				} else if (v.getId() == R.id.imageButtonReversion){
					reversionBall();
				}
			}
		}
	};
			
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageButton imgBtn = (ImageButton) v;

			// 按下时高亮，抬起或取消时恢复
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				imgBtn.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				imgBtn.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
			}
			return false;
		}
	};
	
	private boolean isDraggable(){
		// Blocks a fling once the gesture became a pinch or a long press.
		return (!mIgnoreUpEvent && !mLongPressed);
	}
	
	private View.OnFocusChangeListener btnOnFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			ImageButton imgBtn = (ImageButton) v;
			
			// 获得焦点时高亮
			if (hasFocus) {
				imgBtn.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
			} else {
				imgBtn.getDrawable().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
			}
		}
	};

	@Override
	public void orientationChanged(int orientation) {
		if(mInfoView.getVisibility() != View.VISIBLE){
			imageButtonCamera.setRotation(360 - orientation);
		}
		// 90和180度不调整工具栏，270度按90度处理
		if(orientation != 90 && orientation != 180){
			setToolsUIFunction(orientation == 270 ? 90 : orientation, mExpandButtonOffSet);
		}
	}
	
	/**
	 * 根据方向旋转工具栏和扩展按钮
	 */
	private void setToolsUIFunction(final int orient, final float rotateCenter){
		if(mExpandButtonPreviousAngle != orient){
			if(liLayoutExpanded.getVisibility() == View.VISIBLE){
				// 工具栏显示时，先收起再按新方向展开
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.base_function_push_top_out);
				animation.setAnimationListener(new SDKAnimationEndListener(){
					@Override
					public void onAnimationEnd(Animation animation){
						setToolsBarOrit(orient, rotateCenter);
						liLayoutExpanded.startAnimation(mAnimFromTopIn);
					}
				});
				liLayoutExpanded.startAnimation(animation);
			} else {
				setToolsBarOrit(orient, rotateCenter);
			}
			rotateExpandImgBtn(orient, rotateCenter);
			mExpandButtonPreviousAngle = orient;
		}
	}
	
	private void setToolsBarOrit(int orientation, float rotateCenter){
		// Pivots at (rotateCenter, -rotateCenter), measured from the container's own origin.
		liLayoutChangeOrit.setRotation(orientation);
		liLayoutChangeOrit.setPivotX(rotateCenter);
		liLayoutChangeOrit.setPivotY(-rotateCenter);
	}
	
	private void rotateExpandImgBtn(final int orientation, float rotateCenter){
		// Animates from the last angle to the new one around the button's center; fillAfter keeps
		// the final frame on screen.
		RotateAnimation rotateAnimation = new RotateAnimation(mExpandButtonPreviousAngle, orientation,
				rotateCenter, rotateCenter);
		rotateAnimation.setDuration(200);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setAnimationListener(new SDKAnimationEndListener(){
			@Override
			public void onAnimationEnd(Animation animation){
				liLayoutImgBtnExpand.setRotation(orientation - mExpandButtonPreviousAngle);
			}
		});
		liLayoutImgBtnExpand.startAnimation(rotateAnimation);
	}

	/**
	 * 定义水晶球的交互逻辑
	 *
	 */
	@SuppressLint("ClickableViewAccessibility")
	private class CrystalPreview extends LemePreview {
		
		/**
		 * Ball center in the square drawing space, in pixels, and -1 until the first surface size
		 * arrives; mRadius is the ball radius in the same pixels.
		 */
		private float mLastX = -1f, mLastY = -1f;
		private float mRadius;
		private boolean mTouchInBall;
		private float mDownX, mDownY;
		/**
		 * Shift that maps touch coordinates into the square drawing space, on the shorter screen
		 * axis only.
		 */
		private float mOffsetX, mOffsetY;
		
		//与缩放相关
		private boolean mTouchInScaleMode;
		/**
		 * Finger spacing at the last scale step; each move scales the radius by the new spacing
		 * over this one.
		 */
		private float mScaleBase;

		/**
		 * Posts the delayed long-press message that marks a press inside the ball as a drag.
		 */
		private Handler mHandler;
		
		public CrystalPreview(Context context) {
			super(context);
			
			mHandler = new LongPressHandler(context);
		}
		
		@Override
		public void onSurfaceChanged(GL10 gl, int screenWidth, int screenHeight) {
			super.onSurfaceChanged(gl, screenWidth, screenHeight);
			try {
				// The drawing space is a square whose side is the longer screen edge
				// (mScreenLongerEdge), with the shorter edge centered in it by mOffsetX or mOffsetY.
				// For a 720x1280 portrait surface, mScreenLongerEdge is 1280, mOffsetX is
				// (1280-720)/2 = 280 and mOffsetY is 0. The aspect ratio passed to the renderer is
				// always shorter over longer, here 720/1280 = 0.5625.
				float aspectRatio = (float)mScreenHeight/mScreenWidth;
				if(mScreenWidth>mScreenHeight){
					mScreenLongerEdge = mScreenWidth;
					mOffsetX = 0;
					mOffsetY = Math.abs(mScreenWidth-mScreenHeight)/2;
				}else{
					mScreenLongerEdge = mScreenHeight;
					aspectRatio	= (float)mScreenWidth/mScreenHeight;
					mOffsetX = Math.abs(mScreenWidth-mScreenHeight)/2;
					mOffsetY = 0;
				}
				//中收X坐标
				if(0>mLastX){
					// 这几变量和MainActivity中的transition,setRadius对应
					mLastX = mScreenLongerEdge/2;
					mLastY = (mScreenLongerEdge-112)/2;
					// A quarter of the longer edge, e.g. 320 px on 1280.
					mRadius = mScreenLongerEdge*0.25f;
					// The ball's radius from now on, and the one a tour shown before the surface
					// (the first start's) gives back when it closes.
					mCurrentBallRadius = mRadius;
					mRadiusAfterInfoView = mRadius;
				}
				RenderParam param = RenderParameters.getRenderParameter();
				param.setAspectRatioForCrystalBall(aspectRatio);
				RenderParameters.setRenderParameter(param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override    
	    public boolean onTouchEvent(MotionEvent event) {
			// While the tour is up, every touch is forwarded to it and the ball is left alone.
			if(mInfoView.getVisibility() == View.VISIBLE){
				mInfoView.onTouchEvent(event);
				return true;
			}
			if(mSeekBarBlur.getVisibility() == View.VISIBLE){
				hideBlurbar();
			}
			float dx, dy, offsetX, offsetY;
			float x = event.getX();
			float y = event.getY();
			switch(event.getActionMasked()){
				case MotionEvent.ACTION_DOWN:
					// 水晶球的位置修改
					mIgnoreUpEvent = false;
					mDownX = x;
					mDownY = y;
					// Example on 720x1280: the first center is (640,584), so a touch at (360,584)
					// gives offsets 360+280-640 = 0 and 0 and lands in the ball.
					offsetX = mDownX+mOffsetX-mLastX;
					offsetY = mDownY+mOffsetY-mLastY;
					mTouchInBall = offsetX*offsetX+offsetY*offsetY<mRadius*mRadius;
					mLongPressed = false;
					if(mTouchInBall){
						// Only a press that starts inside the ball can become a long press and
						// then a drag.
						mHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, LONG_PRESS_TIME);
					}
					break;
				case MotionEvent.ACTION_UP:	
					mTouchInScaleMode = false;
					mHandler.removeMessages(MSG_LONG_PRESS);
					// A plain tap focuses the camera; a pinch or long-press drag does not.
					if((!mIgnoreUpEvent)&&(!mLongPressed)){
						// 水晶球需要聚焦
						((MainActivity)MainActivity.mContext).startAutoFocus(x, y);
					}
					break;
				case MotionEvent.ACTION_MOVE:		
					// Pinch scaling needs the gesture to start in the ball. Example: spacing going
					// from 200 to 250 grows a 320 px radius to 400, capped at half the bottom
					// bar's top, e.g. 550 for a top of 1100.
					if (event.getPointerCount() > 1 && mTouchInBall) {
						//最后两个触点的位置
						dx = event.getX(0) - event.getX(1);
						dy = event.getY(0) - event.getY(1);
						
						float dd = (float) Math.sqrt(dx * dx + dy * dy);
						//保存上次缩放值
						mRadius *= dd/mScaleBase;
						mScaleBase = dd;
						
						//计算缩放大小，不可以超过外圈边线
						int max = MainActivity.this.getBottomBarTop()/2;
						if(mRadius>max)mRadius=max;
						// 更新大小
						setRadius(mRadius);
					}
					// Before a long press fires, moves only watch for slop; going past it drops
					// the pending long press, so the ball is not dragged.
					if(!mLongPressed){
						int gapX = (int) Math.abs(event.getX()-mDownX);
						int gapY = (int) Math.abs(event.getY()-mDownY);
						if(gapX>TOUCH_SLOP||gapY>TOUCH_SLOP){
							mHandler.removeMessages(MSG_LONG_PRESS);
						}
						break;
					}
					
					// After a long press, each move shifts the center by the finger's step and
					// sends it scaled by the longer edge, e.g. 640+100 = 740 gives 740/1280 ≈
					// 0.578.
					if(!mTouchInScaleMode&&mTouchInBall){
						mLastX += (x-mDownX);
						mLastY += (y-mDownY);
						mDownX = x;
						mDownY = y;
						float m = mScreenWidth>mScreenHeight?mScreenWidth:mScreenHeight;
						float cx = mLastX/m;
						float cy = mLastY/m;
						MainActivity.this.transition(cx ,cy);
					}
					
					break;
				// A second finger starts scale mode, and the base distance is taken only when
				// scale mode begins. mIgnoreUpEvent stays set for the rest of the gesture, so the
				// final up neither focuses nor counts as a fling.
				case MotionEvent.ACTION_POINTER_DOWN:
					if(!mTouchInScaleMode){
						dx = event.getX(0) - event.getX(1);
						dy = event.getY(0) - event.getY(1);
						mScaleBase = (float) Math.sqrt(dx * dx + dy * dy);
					}
					mIgnoreUpEvent = true;
					mTouchInScaleMode = true;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					//最后两个触点的位置
					if(event.getPointerCount()>2){
						dx = event.getX(0) - event.getX(1);
						dy = event.getY(0) - event.getY(1);
						mScaleBase = (float) Math.sqrt(dx * dx + dy * dy);
					}
					break;
			}
			// Every touch is consumed by the preview.
			return true;
	    }
	}
}
