package com.torverel.camera;

import android.util.Log;

public class LemePreviewHolder {
	/**
	 * Native preview handle; it is passed to every native call and is 0 once release() has freed
	 * it, after which the calls do nothing.
	 */
	protected long mNativeObjForPreview;

	private static final String TAG = "LemePreviewHolder";

	public LemePreviewHolder(int screenWidth, int screenHeight){
		mNativeObjForPreview = native_initialize(screenWidth,screenHeight);
	}
	
	// "native method" for Android
	private static native long native_initialize(int screenWidth, int screenHeight);
	private static native void native_drawFrame(long obj, int _previewWidth, int _previewHeight, byte[] inYuv);
	private static native void native_release(long obj);
	private static native void native_resetPreview(long obj, int screenWidth, int screenHeight);

	@Override
	protected void finalize(){
		Log.v(TAG, ">>>>>>>>> finalize <<<<<<<<<");
	}
	
	public final void resetPreview(int screenWidth, int screenHeight)
	{
		if (mNativeObjForPreview != 0) {
			native_resetPreview(mNativeObjForPreview, screenWidth, screenHeight);
		}
	}
	
	public long getObject()
	{
		return mNativeObjForPreview;
	}

	public void drawFrame(int width, int height, byte[] data)
	{
		if (mNativeObjForPreview != 0) {
			native_drawFrame(mNativeObjForPreview, width, height,  data);
		}
	}
	
	public void release()
	{
		if (mNativeObjForPreview != 0) {
			native_release(mNativeObjForPreview);
			mNativeObjForPreview = 0;
		}
	}
}
