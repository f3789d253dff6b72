/*
 * Wraps a native renderer that is created once per singleton instance and reached through a long
 * handle. renderWithInData hands input bytes, render parameters and an output location to native
 * code. Native code reports back through the static postEventFromNative, which turns each event
 * into a Message on EventHandler. EventHandler runs on the looper of the thread that built the
 * instance, or else the main looper, and forwards render-done and save-done messages to the
 * registered static callbacks. release frees the native object and clears the singleton so the
 * next getInstance builds a new one.
 */
package com.torverel.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class ImageRenderServer {

  static final String TAG = "ImageRenderServer";

  private static final int IMAGERENDER_MSG_RENDER_DONE = 506;
  private static final int IMAGERENDER_MSG_SAVE_DONE = 507;

  /**
   * Callbacks are static, shared across instances, and reset to null whenever a new instance is
   * built.
   */
  private static PictureRenderDoneCallback mPictureRenderDoneCallback;
  private static PictureSaveDoneCallback mPictureSaveDoneCallback;

  static {
    try {
      // Loaded in a static initializer so the native methods below are linked before any instance
      // exists; a load failure is rethrown unchanged.
      System.loadLibrary("crystalBall");

    } catch (UnsatisfiedLinkError e) {
      throw (e);
    }

  }

  protected final long mNativeObj; // handle of the native object

  private static ImageRenderServer uniqueInstance = null;

  /**
   * Not synchronized; the first call also decides which looper delivers callbacks.
   */
  public static ImageRenderServer getInstance() {
    if (uniqueInstance == null) {
      uniqueInstance = new ImageRenderServer();
    }

    return uniqueInstance;
  }

  private EventHandler mEventHandler;
  private static class EventHandler extends Handler {
    private ImageRenderServer mImageRenderServer;

    public EventHandler(ImageRenderServer imageRenderServer, Looper looper) {
      super(looper);
      mImageRenderServer = imageRenderServer;
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case IMAGERENDER_MSG_RENDER_DONE:
          if (mPictureRenderDoneCallback != null) {
            mPictureRenderDoneCallback.onPictureRenderDone(mImageRenderServer);
          }
          break;

          case IMAGERENDER_MSG_SAVE_DONE:
            if (mPictureSaveDoneCallback != null) {
              // arg1 carries the photo's orientation code and obj carries the file path.
              mPictureSaveDoneCallback.onPhotoSaveDone(mImageRenderServer, msg.arg1, (String)msg.obj);
            }
            break;

        default:
          Log.e(TAG, String.format("Unknown message type 0x%x", msg.what));
          return;
      }
    }
  }

  private ImageRenderServer() {
    mPictureRenderDoneCallback = null;
    mPictureSaveDoneCallback = null;

    Looper looper;
    if (((looper = Looper.myLooper()) != null)) {
      mEventHandler = new EventHandler(this, looper);
    } else if (((looper = Looper.getMainLooper()) != null)) {
      mEventHandler = new EventHandler(this, looper);
    } else {
      mEventHandler = null;
    }

    String lksString = "123";
    // The native side gets only a weak reference, so it never keeps this object reachable; events
    // arriving after collection are dropped in postEventFromNative.
    mNativeObj = native_initialize(new WeakReference<ImageRenderServer>(this), 3, lksString);
  }

  public interface PictureRenderDoneCallback {
    void onPictureRenderDone(ImageRenderServer imageRenderServer);
  }

  public interface PictureSaveDoneCallback {
    void onPhotoSaveDone(ImageRenderServer imageRenderServer, int orientation, String file);
  }

  public void release() {
    
    // Frees the native object behind mNativeObj; the next getInstance makes a new renderer.
    native_release(mNativeObj);
    uniqueInstance = null;
  }

  public void setPictureRenderDoneCallback(PictureRenderDoneCallback op) {
    mPictureRenderDoneCallback = op;
  }

  public void setPictureSaveDoneCallback(PictureSaveDoneCallback op) {
    mPictureSaveDoneCallback = op;
  }

  public static void postEventFromNative(Object render_ref, int what,
      int arg1, int arg2, Object obj) {
    try {
      ImageRenderServer s = (ImageRenderServer) ((WeakReference) render_ref).get();
      if (s == null) {
        return;
      }

      if (s.mEventHandler != null) {
        // The message is delivered on EventHandler's looper; with no handler the event is dropped
        // without notice.
        Message m = s.mEventHandler.obtainMessage(what, arg1, arg2, obj);
        s.mEventHandler.sendMessage(m);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void renderWithInData(byte[] inData, RenderParam param, String directory, String fileName) {
    native_renderWithInData(mNativeObj, inData, param, directory, fileName);
  }

  private static native final long native_initialize(Object render_this, int device_id,
      String userID);

  private static native final void native_renderWithInData(long render_ref, byte[] inData,
      RenderParam param, String directory, String fileName);

  private static native final void native_release(long render_ref);
}
