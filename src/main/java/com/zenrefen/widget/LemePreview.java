/*
 * setCamera gives the camera one callback buffer and starts its preview. Each frame is stored
 * under the view's lock and a render is requested. onDrawFrame takes the frame, draws it at the
 * preview size and returns the same buffer to the camera, so a single buffer circulates and at
 * most one frame waits. The native holder is created on the first surface size and resized on
 * later ones, and release frees it.
 */
package com.zenrefen.widget;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.torverel.camera.CameraHolder;
import com.torverel.camera.LemePreviewHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL view that draws the camera's preview frames through the native preview LemePreviewHolder.
 * Frames arrive in a callback buffer, are drawn on the GL thread and their buffer goes back to
 * the camera.
 */
public class LemePreview extends GLSurfaceView implements GLSurfaceView.Renderer,
		Camera.PreviewCallback {

	protected int mScreenWidth;
	protected int mScreenHeight;

	private LemePreviewHolder mPreviewHolder = null;
	private CameraHolder.CameraProxy mCameraProxy = null;
	private int mPreviewWidth;
	private int mPreviewHeight;
	/** The newest frame, waiting for the next onDrawFrame. */
	private byte[] mFrame = null;

	public LemePreview(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(this);
		// Draws only when requestRender is called, which happens once per arriving frame.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * Takes the camera's preview frames and makes sure its preview runs; null lets it go.
	 */
	public void setCamera(CameraHolder.CameraProxy cameraProxy) {
		synchronized (this) {
			mCameraProxy = cameraProxy;
			// Drops any frame from the previous camera so it is not drawn at the new preview size.
			mFrame = null;
		}
		if (cameraProxy != null) {
			Camera.Size size = cameraProxy.getPreviewSize();
			mPreviewWidth = size.width;
			mPreviewHeight = size.height;
			cameraProxy.setPreviewCallbackWithBuffer(this);
			// One buffer only: the camera fills it, and it comes back only after onDrawFrame has
			// drawn it, so frames arriving in the meantime find no buffer.
			cameraProxy.addCallbackBuffer(new byte[cameraProxy.getBufferSize()]);
			cameraProxy.startPreviewAsync();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		synchronized (this) {
			// After setCamera(null), frames are ignored and their buffer is not kept.
			if (mCameraProxy == null) {
				return;
			}
			mFrame = data;
		}
		requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
		if (mPreviewHolder == null) {
			// Created on the GL thread at the first surface size; later size changes only reset
			// it.
			mPreviewHolder = new LemePreviewHolder(width, height);
		} else {
			mPreviewHolder.resetPreview(width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		byte[] frame;
		CameraHolder.CameraProxy cameraProxy;
		synchronized (this) {
			frame = mFrame;
			// Cleared so that the same frame is not drawn twice.
			mFrame = null;
			cameraProxy = mCameraProxy;
		}
		if (frame == null || mPreviewHolder == null) {
			return;
		}
		mPreviewHolder.drawFrame(mPreviewWidth, mPreviewHeight, frame);
		// When the camera has been set to null, the buffer is simply dropped.
		if (cameraProxy != null) {
			cameraProxy.addCallbackBuffer(frame);
		}
	}

	public void release() {
		if (mPreviewHolder != null) {
			mPreviewHolder.release();
			// After release, the next surface change creates a new holder.
			mPreviewHolder = null;
		}
	}
}
