/*
 * Checked exception with no message, thrown by CameraHolder.openCamera when device policy disables
 * the camera.
 */
package com.torverel.camera;

public class CameraDisabledException extends Exception {
    private static final long serialVersionUID = 9056878872487339365L;
}
