/*
 * Callback with one method that receives an int orientation value.
 */
package com.zenrefen.util;

public interface SDKOrientationObserver {
	
	public void orientationChanged(int orientation);
}
