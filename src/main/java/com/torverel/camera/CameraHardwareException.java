/*
 * Checked exception wrapping the cause when CameraHolder fails to open or reconnect a camera.
 */
package com.torverel.camera;

public class CameraHardwareException extends Exception {
    private static final long serialVersionUID = 1L;
    
    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
}
