/*
 * Owns one shared android.hardware.Camera and sends most calls on it through a background handler
 * thread. openCamera checks memory and device policy. open then either opens the chosen camera or
 * reconnects the one still held, and returns a CameraProxy whose methods post messages to
 * CameraHandler. Most proxy methods close the shared ConditionVariable, send a message and block
 * until the handler's finally opens it again. release closes the camera at once, or inside the
 * keep window set by keep it stops preview and schedules a delayed RELEASE that a new open
 * cancels. mParameters and the chosen sizes are shared between the caller and handler threads.
 */
package com.torverel.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.FaceDetectionListener;
import android.hardware.Camera.OnZoomChangeListener;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Lazily created singleton; its constructor starts the handler thread and records each camera's
 * CameraInfo once, so cameras are enumerated only on the first instance() call.
 */
public class CameraHolder {
    static final String       TAG                             = "CameraHolder";
    static final boolean      DEBUG                           = true;

    /**
     * Message codes handled by CameraHandler.handleMessage; open purges every one of them from the
     * queue, and the four codes named in the handler's finally block never open mSig.
     */
    private static final int  RELEASE                         = 1;
    private static final int  RECONNECT                       = 3;
    private static final int  UNLOCK                          = 4;
    private static final int  LOCK                            = 5;
    private static final int  SET_PREVIEW_TEXTURE_ASYNC       = 6;
    private static final int  START_PREVIEW_ASYNC             = 7;
    private static final int  STOP_PREVIEW                    = 8;
    private static final int  SET_PREVIEW_CALLBACK            = 9;
    private static final int  SET_PREVIEW_CALLBACK_WITH_BUFFER   = 10;
    private static final int  ADD_CALLBACK_BUFFER                = 11;
    private static final int  AUTO_FOCUS                      = 12;
    private static final int  CANCEL_AUTO_FOCUS               = 13;
    private static final int  SET_DISPLAY_ORIENTATION         = 14;
    private static final int  SET_ZOOM_CHANGE_LISTENER        = 15;
    private static final int  SET_FACE_DETECTION_LISTENER     = 16;
    private static final int  START_FACE_DETECTION            = 17;
    private static final int  STOP_FACE_DETECTION             = 18;
    private static final int  SET_ERROR_CALLBACK              = 19;
    private static final int  SET_PARAMETERS                  = 20;
    private static final int  GET_PARAMETERS                  = 21;
    private static final int  SET_PARAMETERS_ASYNC            = 22;
    private static final int  WAIT_FOR_IDLE                   = 23;

    /**
     * Target value handed to Util.getOptimalPreviewSize in updateParameters together with
     * mAspectRatio.
     */
    private int mTargetPreview = 960;
    /**
     * Picture counterpart of mTargetPreview; openCamera drops it to 1024 when total memory is at
     * or below its threshold, and nothing raises it back to 2048 afterwards.
     */
    private int mTargetPicture = 2048;
    /**
     * Last chosen sizes: open seeds them from the camera's current parameters, updateParameters
     * replaces them with Util's picks, and getBufferSize reads mPreviewSize.
     */
    private Size mPreviewSize = null;
    private Size mPictureSize = null;
    /**
     * 750 / 1000 = 0.75. It is handed to Util's size pickers in updateParameters.
     */
    private double mAspectRatio = 750. / 1000.; // default aspect ratio 0.75

    // single instance
    private static CameraHolder sHolder;
    // the camera instance
    private static Camera      mCamera;
    // there is only one camera for front or back
    private static int         mBackCameraId          = -1;
    /**
     * Ids of the first back-facing and first front-facing camera found by the constructor, or -1
     * when no camera faces that way.
     */
    private static int         mFrontCameraId         = -1;
    // signals completion of handler tasks
    private static ConditionVariable mSig = new ConditionVariable();
    /**
     * Proxy handed out by open; replaced on each fresh Camera.open and cleared by release or by
     * the handler's error path.
     */
    private CameraProxy        mCameraProxy;
    // the camera id
    private int mCameraId = -1;
    // reconnect exception
    private static IOException mReconnectException;
    // handler thread params
    private final Handler      mHandler;
    // keep the camera open until this time
    private long               mKeepBeforeTime;
    // camera parameter
    private Parameters         mParameters;
    // camera id and info
    private final int           mNumberOfCameras;
    /**
     * Indexed by camera id, 0 to mNumberOfCameras - 1, and filled once in the constructor.
     */
    private final CameraInfo[]  mInfo;
    // whether the camera is currently opened
    private boolean             mCameraOpened;

    /**
     * Class-level synchronization makes the lazy creation happen once even when several threads
     * call it first.
     */
    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    private CameraHolder() {
        // All CameraHandler work runs on this dedicated looper thread, so camera calls made
        // through messages run one at a time in queue order.
        HandlerThread ht = new HandlerThread(TAG);
        ht.start();
        mHandler = new CameraHandler(ht.getLooper());

        // With zero cameras the array is empty, both loops are skipped and both facing ids stay
        // -1.
        mNumberOfCameras = Camera.getNumberOfCameras();
        mInfo = new CameraInfo[mNumberOfCameras];

        // get info of each camera.
        for (int i = 0; i < mNumberOfCameras; i++) {
            mInfo[i] = new CameraInfo();
            Camera.getCameraInfo(i, mInfo[i]);
        }
        // find the back and front id
        for (int i = 0; i < mNumberOfCameras; i++) {
            // is this a back facing camera
            if (mBackCameraId == -1 && mInfo[i].facing == CameraInfo.CAMERA_FACING_BACK)
                mBackCameraId = i;
            // is this a front facing camera
            else if (mFrontCameraId == -1 && mInfo[i].facing == CameraInfo.CAMERA_FACING_FRONT)
                mFrontCameraId = i;
        }
    }

    // only open one camera
    private synchronized CameraProxy open(int cameraId) throws CameraHardwareException {
        // open is synchronized with release and keep, so the opened flag, the camera and the keep
        // window change together.
        Util.Assert(!mCameraOpened);
        // A camera still held for a different id is released before the new one is opened; if the
        // id matches, control falls through to the reconnect branch below.
        if (mCamera != null && mCameraId != cameraId) {
            mCamera.release(); // release it first please
            mCamera = null;
            mCameraId = -1;
        }
        // Fresh open: the parameters are read once here and cached in mParameters, which later
        // proxy calls edit and send back; the current picture and preview sizes become the initial
        // mPictureSize and mPreviewSize.
        if (mCamera == null) {
            try {
                Log.v(TAG, "open camera (" + cameraId + ")");
                mCameraId = cameraId;
                mCamera = Camera.open(cameraId);
                if (mCamera != null)
                    mCameraProxy = new CameraProxy();
            } catch (RuntimeException e) {
                Log.e(TAG, "fail to connect Camera", e);
                throw new CameraHardwareException(e);
            }
            mParameters = mCamera.getParameters();
            mPictureSize = mParameters.getPictureSize();
            mPreviewSize = mParameters.getPreviewSize();
        } else {
            // Camera still held from a delayed release: reconnect on this caller thread instead of
            // reopening, then push the cached parameters back so settings made before release
            // carry over.
            try {
                mCamera.reconnect();
            } catch (IOException e) {
                Log.e(TAG, "reconnect failed.");
                throw new CameraHardwareException(e);
            }
            mCamera.setParameters(mParameters);
        }
        // Purging the queue also drops a pending delayed RELEASE, so the kept camera is not freed
        // under the new user; resetting the keep time means the next release closes it at once
        // unless keep is called again.
        mCameraOpened = true;
        // remove all waiting tasks
        mHandler.removeMessages(RELEASE);
        mHandler.removeMessages(SET_PREVIEW_CALLBACK);
        mHandler.removeMessages(SET_PREVIEW_CALLBACK_WITH_BUFFER);
        mHandler.removeMessages(ADD_CALLBACK_BUFFER);
        mHandler.removeMessages(RECONNECT);
        mHandler.removeMessages(UNLOCK);
        mHandler.removeMessages(LOCK);

        mHandler.removeMessages(START_PREVIEW_ASYNC);
        mHandler.removeMessages(STOP_PREVIEW);
        mHandler.removeMessages(SET_PREVIEW_TEXTURE_ASYNC);
        mHandler.removeMessages(AUTO_FOCUS);
        mHandler.removeMessages(CANCEL_AUTO_FOCUS);
        mHandler.removeMessages(SET_DISPLAY_ORIENTATION);
        mHandler.removeMessages(SET_ZOOM_CHANGE_LISTENER);
        mHandler.removeMessages(SET_FACE_DETECTION_LISTENER);
        mHandler.removeMessages(START_FACE_DETECTION);
        mHandler.removeMessages(STOP_FACE_DETECTION);
        mHandler.removeMessages(SET_ERROR_CALLBACK);
        mHandler.removeMessages(SET_PARAMETERS);
        mHandler.removeMessages(GET_PARAMETERS);
        mHandler.removeMessages(SET_PARAMETERS_ASYNC);

        mHandler.removeMessages(WAIT_FOR_IDLE);
        mKeepBeforeTime = 0;
        return mCameraProxy;
    }

    /**
     * If the device has neither facing, cameraId stays -1 and is passed on to open as is.
     */
    public CameraProxy openCamera(Activity activity)
            throws CameraHardwareException, CameraDisabledException {
        // prefer the back camera, fall back to the front one
        int cameraId = mBackCameraId;
        if (cameraId < 0)
            cameraId = mFrontCameraId;
        return openCamera(activity, cameraId);
    }

    public CameraProxy openCamera(Activity activity, int cameraId) throws CameraHardwareException,
            CameraDisabledException {
        try {
            // adjust picture size by the total memory
            long totalMemory = Util.getTotalMemory();
            Log.i(TAG, "total memory " + totalMemory);
            // Util.getTotalMemory's result is compared with this fixed threshold; if reading it
            // fails, the IOException is only printed and the picture target is left unchanged.
            if (totalMemory <= 374304) {
                Log.w(TAG, "The device total memory low");
                mTargetPicture = 1024;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        DevicePolicyManager dpm = (DevicePolicyManager) activity
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A null admin asks whether any device admin has disabled the camera; the check runs
        // before open, so no hardware is touched when policy forbids it.
        if (dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        try {
            return instance().open(cameraId);
        } catch (CameraHardwareException e) {
            // In eng build, rethrow as a RuntimeException
            if ("eng".equals(Build.TYPE)) {
                // On eng builds a hardware failure becomes an unchecked exception; on other builds
                // the CameraHardwareException reaches the caller.
                throw new RuntimeException("openCamera failed", e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Called by users and by the delayed RELEASE message on the handler thread; both hold this
     * object's lock, so a release cannot interleave with open or keep.
     */
    public synchronized void release() {
        Util.Assert(mCamera != null);
        long now = System.currentTimeMillis();
        // Example: keep() at time T sets the window to T + 3000; a release at T + 1000 stops
        // preview and schedules RELEASE 2000 ms later, and a second call inside the window only
        // queues another delayed RELEASE because mCameraOpened is already false.
        if (now < mKeepBeforeTime) {
            // Don't release the camera right now; stop the preview and
            // delay the release until the keep time has passed.
            if (mCameraOpened) {
                mCameraOpened = false;
                mCamera.stopPreview();
            }
            mHandler.sendEmptyMessageDelayed(RELEASE, mKeepBeforeTime - now);
            return;
        }
        // really release
        mCameraOpened = false;
        mCamera.release();        
        mCamera = null;
        mCameraProxy = null;
        mParameters = null;
        mCameraId = -1;
    }

    /**
     * Opens a 3000 ms window from now in which release keeps the camera, so a quick reopen can
     * reconnect instead of opening again.
     */
    synchronized void keep() {
        mKeepBeforeTime = System.currentTimeMillis() + 3000;
    }

    /**
     * Inner class bound to the holder with no state of its own; it reads the static camera, so an
     * older proxy acts on whatever camera is current.
     */
    public class CameraProxy {
        private CameraProxy() {
            Util.Assert(mCamera != null);
        }

        /**
         * Returns the raw camera; calls made on it run on the caller thread, outside the handler's
         * ordering.
         */
        public Camera getCamera() {
            return mCamera;
        }
        // reconnect the android camera
        public void reconnect() throws IOException {
            // The handler stores any IOException in mReconnectException before opening mSig, so
            // reading it after block sees this reconnect's outcome.
            mSig.close();
            mHandler.sendEmptyMessage(RECONNECT);
            mSig.block();
            if (mReconnectException != null)
                throw mReconnectException;
        }
        // unlock the android camera
        public void unlock() {
            mSig.close();
            mHandler.sendEmptyMessage(UNLOCK);
            mSig.block();
        }
        // lock the android camera
        public void lock() {
            mSig.close();
            mHandler.sendEmptyMessage(LOCK);
            mSig.block();
        }
        // set preview surface to preview
        public void setPreviewTextureAsync(SurfaceTexture surfaceTexture) {
            // Async calls are not waited for, but the queue is FIFO, so a later blocking call such
            // as stopPreview returns only after this message has run.
            mHandler.obtainMessage(SET_PREVIEW_TEXTURE_ASYNC, surfaceTexture).sendToTarget();
        }

        public void startPreviewAsync() {
            // Called after setPreviewTextureAsync, queue order makes the handler set the texture
            // before starting preview.
            mHandler.sendEmptyMessage(START_PREVIEW_ASYNC);
        }
        
        public void stopPreview() {
            mSig.close();
            mHandler.sendEmptyMessage(STOP_PREVIEW);
            mSig.block();
        }

        public void setPreviewCallback(final PreviewCallback cb) {
            mSig.close();
            mHandler.obtainMessage(SET_PREVIEW_CALLBACK, cb).sendToTarget();
            mSig.block();
        }

        public void setPreviewCallbackWithBuffer(final PreviewCallback cb) {
            mSig.close();
            mHandler.obtainMessage(SET_PREVIEW_CALLBACK_WITH_BUFFER, cb).sendToTarget();
            mSig.block();
        }
        
        /**
         * Blocks until the buffer has been handed to the camera on the handler thread.
         */
        public void addCallbackBuffer(byte[] callbackBuffer) {
            mSig.close();
            mHandler.obtainMessage(ADD_CALLBACK_BUFFER, callbackBuffer).sendToTarget();
            mSig.block();
        }

        public void autoFocus(final AutoFocusCallback cb) {
            mSig.close();
            mHandler.obtainMessage(AUTO_FOCUS, cb ).sendToTarget();
            mSig.block();
        }

        public void cancelAutoFocus() {
            mSig.close();
            mHandler.sendEmptyMessage(CANCEL_AUTO_FOCUS);
            mSig.block();
        }

        public void takePicture(final ShutterCallback shutter, final PictureCallback raw,
                final PictureCallback postview, final PictureCallback jpeg) {
            mSig.close();
            // A posted Runnable is dispatched without handleMessage, so the finally there never
            // opens mSig; the Runnable opens it itself after takePicture returns.
            mHandler.post(new Runnable() {
                public void run() {
                    mCamera.takePicture(shutter, raw, postview, jpeg);
                    mSig.open();
                }
            });
            mSig.block();
        }

        public void setDisplayOrientation(int degrees) {
            mSig.close();
            // Degrees travel in arg1 because the message carries no object.
            mHandler.obtainMessage(SET_DISPLAY_ORIENTATION, degrees, 0).sendToTarget();
            mSig.block();
        }

        public void setZoomChangeListener(OnZoomChangeListener listener) {
            mSig.close();
            mHandler.obtainMessage(SET_ZOOM_CHANGE_LISTENER, listener).sendToTarget();
            mSig.block();
        }

        public void setFaceDetectionListener(FaceDetectionListener listener) {
            mSig.close();
            mHandler.obtainMessage(SET_FACE_DETECTION_LISTENER, listener).sendToTarget();
            mSig.block();
        }

        public void startFaceDetection() {
            mSig.close();
            mHandler.sendEmptyMessage(START_FACE_DETECTION);
            mSig.block();
        }

        public void stopFaceDetection() {
            mSig.close();
            mHandler.sendEmptyMessage(STOP_FACE_DETECTION);
            mSig.block();
        }

        public void setErrorCallback(ErrorCallback cb) {
            mSig.close();
            mHandler.obtainMessage(SET_ERROR_CALLBACK, cb).sendToTarget();
            mSig.block();
        }

        public void setParameters(Parameters params) {
            mSig.close();
            mHandler.obtainMessage(SET_PARAMETERS, params).sendToTarget();
            mSig.block();
        }
        // will set flash mode, value from Camera.Parameters
        public void setFlashMode(String flashMode) {
            mSig.close();
            // Edits the cached mParameters on the caller thread and sends that same object, so the
            // flash change also stays in the cache used by later updates.
            mParameters.setFlashMode(flashMode);
            mHandler.obtainMessage(SET_PARAMETERS, mParameters).sendToTarget();
            mSig.block();
        }

        public void setParametersAsync(Parameters params) {
            // Coalesces requests: any still-queued async parameter set is dropped, so if three
            // calls land before the handler runs, only the third is applied.
            mHandler.removeMessages(SET_PARAMETERS_ASYNC);
            mHandler.obtainMessage(SET_PARAMETERS_ASYNC, params).sendToTarget();
        }

        public Parameters getParameters() {
            mSig.close();
            // The handler refreshes mParameters from the camera; the field is read only after
            // block, so it holds that fresh copy.
            mHandler.sendEmptyMessage(GET_PARAMETERS);
            mSig.block();
            return mParameters;
        }

        public void waitForIdle() {
            mSig.close();
            // WAIT_FOR_IDLE does nothing in the handler, but its finally opens mSig, so this
            // returns once every earlier queued message has run.
            mHandler.sendEmptyMessage(WAIT_FOR_IDLE);
            mSig.block();
        }

        // update camera parameter
        public void updateParameters() {
            // Sizes are chosen from the cached mParameters on the caller thread; only the final
            // setParameters goes through the handler.
            mSig.close();
            List<Size> preSizes = mParameters.getSupportedPreviewSizes();
            List<Size> picSizes = mParameters.getSupportedPictureSizes();
            for (Size s : preSizes)
                Log.i(TAG, "preview size (" + s.width + " x " + s.height + ")");
            Log.i(TAG, "------------------------------------------------");
            for (Size s : picSizes)
                Log.i(TAG, "picture size (" + s.width + " x " + s.height + ")");
            Util.setFlashMode(mParameters);
            // Both picks take mAspectRatio, set through setAspectRatio, and the target fields;
            // Util decides the actual sizes.
            mPictureSize = Util.getOptimalPictureSize(mAspectRatio, mTargetPicture, picSizes);
            mPreviewSize = Util.getOptimalPreviewSize(mAspectRatio, mTargetPreview, preSizes);
            mParameters.setPictureSize(mPictureSize.width, mPictureSize.height);
            mParameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            // Preview frames are requested as NV21, which getBufferSize later reads back through
            // getPreviewFormat.
            mParameters.setPreviewFormat(ImageFormat.NV21);
            mHandler.obtainMessage(SET_PARAMETERS, mParameters).sendToTarget();
            mSig.block();
        }

        public Size getPreviewSize() {
            return mPreviewSize;
        }

        public Size getPictureSize() {
            return mPictureSize;
        }

        public int getBufferSize() {
            // Bytes per preview frame: width times height times bits per pixel over 8. For a 960 x
            // 720 NV21 preview, 12 bits per pixel gives 1.5, and 691200 x 1.5 = 1036800. The
            // format is read straight from the camera on this thread.
            int bufSize = 
                    (int) (mPreviewSize.height * mPreviewSize.width * 
                    (ImageFormat.getBitsPerPixel(mCamera.getParameters().getPreviewFormat()) / 8.0));
            return bufSize;
        }

        public void setAspectRatio(double ratio) {
            // Used only by the next updateParameters call.
            mAspectRatio = ratio;
        }

        /**
         * Reflects the holder's current id, which is -1 after a real release.
         */
        public int getCurrentCameraId() {
            return mCameraId;
        }

        public int getCameraNumber() {
            return mNumberOfCameras;
        }
    }

    /**
     * Runs on the holder's HandlerThread; both return and break leave the switch, so whether mSig
     * opens depends only on msg.what in the finally.
     */
    @SuppressLint("HandlerLeak")
    private class CameraHandler extends Handler {
        CameraHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case RELEASE:
                    // release is already synchronized on the holder; this block takes the same
                    // lock.
                    synchronized (CameraHolder.this) {
                        release();
                    }
                    return;
                case RECONNECT:
                    // Cleared first so a failure from an earlier reconnect is not reported again.
                    mReconnectException = null;
                    try {
                        mCamera.reconnect();
                    } catch (IOException e) {
                        mReconnectException = e;
                    }
                    return;
                case UNLOCK:
                    mCamera.unlock();
                    return;

                case LOCK:
                    mCamera.lock();
                    return;
                case SET_PREVIEW_TEXTURE_ASYNC:
                    try {
                        mCamera.setPreviewTexture((SurfaceTexture) msg.obj);
                    } catch (IOException e) {
                        // Wrapping sends the IOException down the RuntimeException path below,
                        // which releases the camera.
                        throw new RuntimeException(e); 
                    }
                    break;

                case START_PREVIEW_ASYNC:
                    mCamera.startPreview();
                    break;

                case STOP_PREVIEW:
                    mCamera.stopPreview();
                    return;

                case SET_PREVIEW_CALLBACK:
                    mCamera.setPreviewCallback((PreviewCallback) msg.obj);
                    return;

                case SET_PREVIEW_CALLBACK_WITH_BUFFER:
                    mCamera.setPreviewCallbackWithBuffer((PreviewCallback) msg.obj);
                    return;
                    
                case ADD_CALLBACK_BUFFER:
                    mCamera.addCallbackBuffer((byte[]) msg.obj);
                    return;
                case AUTO_FOCUS:
                    mCamera.autoFocus((AutoFocusCallback) msg.obj);
                    return;

                case CANCEL_AUTO_FOCUS:
                    mCamera.cancelAutoFocus();
                    return;

                case SET_DISPLAY_ORIENTATION:
                    mCamera.setDisplayOrientation(msg.arg1);
                    return;

                case SET_ZOOM_CHANGE_LISTENER:
                    mCamera.setZoomChangeListener((OnZoomChangeListener) msg.obj);
                    return;

                case SET_FACE_DETECTION_LISTENER:
                    mCamera.setFaceDetectionListener((FaceDetectionListener) msg.obj);
                    return;

                case START_FACE_DETECTION:
                    mCamera.startFaceDetection();
                    return;

                case STOP_FACE_DETECTION:
                    mCamera.stopFaceDetection();
                    return;

                case SET_ERROR_CALLBACK:
                    mCamera.setErrorCallback((ErrorCallback) msg.obj);
                    return;

                case SET_PARAMETERS:
                    mCamera.setParameters((Parameters) msg.obj);
                    return;

                case GET_PARAMETERS:
                    // Replaces the shared cache with a fresh copy, discarding any unsent edits
                    // made to the old object.
                    mParameters = mCamera.getParameters();
                    return;

                case SET_PARAMETERS_ASYNC:
                    mCamera.setParameters((Parameters) msg.obj);
                    break;

                case WAIT_FOR_IDLE:
                    return;
                }
            } catch (RuntimeException e) {
                // Any failing call except RELEASE drops the camera: it is released, errors from
                // that release are only logged, and the static camera and proxy are cleared before
                // the exception is rethrown on this thread.
                if (msg.what != RELEASE && mCamera != null) {
                    try {
                        mCamera.release();
                    } catch (Exception ex) {
                        Log.e(TAG, "Fail to release the camera.");
                    }
                    mCamera = null;
                    mCameraProxy = null;
                }
                // The finally below still runs before this propagates, so a caller blocked on a
                // waited code is woken.
                throw e;
            } finally {
                // Only the blocking calls wait for their message. An async message queued before
                // one of them must not open the signal, or that call would return early.
                if (msg.what != RELEASE && msg.what != SET_PREVIEW_TEXTURE_ASYNC
                        && msg.what != START_PREVIEW_ASYNC && msg.what != SET_PARAMETERS_ASYNC) {
                    mSig.open();
                }
            }
        }
    }
    
}
