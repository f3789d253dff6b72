/*
 * Keeps one shared RenderParam in a static field; the setter also passes it to native code, and
 * the getter creates a default when none is set.
 */
package com.torverel.camera;

public class RenderParameters {
	private static RenderParam mParameters = null;
	

	public static void setRenderParameter(RenderParam param){
		mParameters = param;
		native_setRenderPamameters(mParameters);
	}
	
	public static RenderParam getRenderParameter(){
	    if(mParameters == null){
	    	mParameters = new RenderParam();
	    }
		return mParameters;
	}
		
	private static native void native_setRenderPamameters(RenderParam param);
}
