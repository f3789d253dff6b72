/*
 * Animation listener with empty start and repeat callbacks, so subclasses supply only
 * onAnimationEnd.
 */
package com.zenrefen.util;

import android.view.animation.Animation;

public abstract class SDKAnimationEndListener implements Animation.AnimationListener{

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

}
