/*
 * Keeps the image rendering settings as typed fields and mirrors each change into a string map, so
 * the whole set can be saved to a text file and read back. Each setter stores its field and then
 * calls set, which refuses any key or value holding '=' or ';'. flatten joins the map into
 * key=value pairs separated by ';', and saveParam writes that text to a file. readParam loads a
 * file, unFlatten splits the text back into a map, and parserMap passes the known keys through the
 * setters of a new or given object. Gamma tables travel as integers joined by '-', with the marker
 * DEFAULT_GAMMA_ARRAY standing for the identity table.
 */
package com.torverel.camera;

import android.graphics.RectF;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class RenderParam {
    /**
     * Log tag for the messages about rejected keys, values and effect codes, and for the photo
     * rect trace.
     */
    private final String TAG = "RenderParam";

    /**
     * String mirror of the fields, keyed by the names passed to set. flatten serializes only this
     * map, so a field whose setter never ran is missing from saved output. The constructor fills
     * it through reset, and nothing in the class removes a key for good, so it is never empty
     * after construction.
     */
    private HashMap<String, String> mMap = new HashMap <String, String>();

    /**
     * Booleans are stored as "1" or "0". stringToBoolean treats only "1" as true, so a missing key
     * or any other text reads back as false.
     */
    private static final String TRUE = "1";
    private static final String FALSE = "0";
    /**
     * Marker written in place of the 256 numbers when a table is reset to DEFAULT_GAMMA. It
     * contains no '-', so stringToIntArray returns DEFAULT_GAMMA for it.
     */
    private static final String DEFAULT_GAMMA_ARRAY = "default_gamma";
	/**
	 * Identity table: entry i holds i for i from 0 to 255, 256 entries in all. Every field reset
	 * to it points at this one shared instance, not at a copy.
	 */
	private static final int[] DEFAULT_GAMMA = new int[] {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
        16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
        32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63,
        64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79,
        80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95,
        96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
        112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127,
        128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143,
        144, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157, 158, 159,
        160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175,
        176, 177, 178, 179, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191,
        192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 204, 205, 206, 207,
        208, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223,
        224, 225, 226, 227, 228, 229, 230, 231, 232, 233, 234, 235, 236, 237, 238, 239,
        240, 241, 242, 243, 244, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 255};
	/**
	 * Equals the length of DEFAULT_GAMMA and is exposed through getIntArraySize.
	 */
	private static final int INT_ARRAY_SIZE = 256;

	/**
	 * Effect codes checked by setEffectType; only the codes listed in that check are stored, and
	 * the rest are logged and dropped.
	 */
	public final static int KEY_EFFECT_TYPE_AUTO = 100;
	public final static int KEY_EFFECT_TYPE_MODE_HUMAN 						= 101;
	public final static int KEY_EFFECT_TYPE_MODE_SCENERY 						= 102;
	public final static int KEY_EFFECT_TYPE_MODE_NIGHT_SCENE 					= 103;
	public final static int KEY_EFFECT_TYPE_MODE_GOOD_FOOD 						= 104;
	public final static int KEY_EFFECT_TYPE_MODE_TEXT 							= 105;
	public final static int KEY_EFFECT_TYPE_MODE_REVERSED_LIGHT 				= 106;
	public final static int KEY_EFFECT_TYPE_MODE_CLOUDY_DAY	 					= 107;
	public final static int KEY_EFFECT_TYPE_MODE_MICRO_DISTANCE 				= 108;
	public final static int KEY_EFFECT_TYPE_MODE_MOVEMENT 						= 109;
	public final static int KEY_EFFECT_TYPE_MODE_RIPPLE 						= 110;
	public final static int KEY_EFFECT_TYPE_MODE_HIGHKEY 						= 111;
	public final static int KEY_EFFECT_TYPE_MODE_PENCIL							= 112;
	public final static int KEY_EFFECT_TYPE_MODE_CRAYON							= 113;
	public final static int KEY_EFFECT_TYPE_MODE_MONO_COLOR						= 114;
	public final static int KEY_EFFECT_TYPE_MODE_CARTOON 						= 115;
	public final static int KEY_EFFECT_TYPE_MODE_CRYSTAL_BALL 					= 116;
	
	/**
	 * Not in the list accepted by setEffectType; passing it logs an error and keeps the previous
	 * effect.
	 */
	public final static int KEY_EFFECT_TYPE_NOTHING							= 900;

    /**
     * Starting touch point as fractions. touchCenterX and touchCenterY begin here, and resetFilter
     * does not change them; it only writes their current values into the map.
     */
    public final static float DEFAULT_TOUCH_X = 0.5F;
    public final static float DEFAULT_TOUCH_Y = 0.46F;

	/**
	 * Orientation codes 0 to 7. setPreviewOrientation and setPhotosOrientation store whatever int
	 * they receive, without checking it against this range.
	 */
	public final static int PREVIEW_ORIENTATION_A = 0;
	public final static int PREVIEW_ORIENTATION_B = 1;
	public final static int PREVIEW_ORIENTATION_C = 2;
	public final static int PREVIEW_ORIENTATION_D = 3;
	public final static int PREVIEW_ORIENTATION_E = 4;
	public final static int PREVIEW_ORIENTATION_F = 5;
	public final static int PREVIEW_ORIENTATION_G = 6;
	public final static int PREVIEW_ORIENTATION_H = 7;	

    /**
     * Blend alphas; resetFilter sets them to 0 and 0.4 through their setters, so the map entries
     * follow as well.
     */
    private float fAlphaOfSurfaceBlur;
    private float fAlphaOfBlendScreen;
    public float getAlphaOfSurfaceBlur() {
        return fAlphaOfSurfaceBlur;
    }
    public void setAlphaOfSurfaceBlur(float value) {
        // The map holds Float.toString output, so 0.4F is stored as "0.4", which stringToFloat
        // parses back to the same float.
        fAlphaOfSurfaceBlur = value;
        set("AlphaOfSurfaceBlur", "" + fAlphaOfSurfaceBlur);
    }
    public float getAlphaOfBlendScreen() {
        return fAlphaOfBlendScreen;
    }
    public void setAlphaOfBlendScreen(float value) {
        fAlphaOfBlendScreen = value;
        set("AlphaOfBlendScreen", "" + fAlphaOfBlendScreen);
    }
    
    private float fAfterBlurOImageOverlayAlpha;
    public float getAfterBlurOImageOverlayAlpha() {
        return fAfterBlurOImageOverlayAlpha;
    }
    /**
     * The map key keeps the leading f of the field name; resetFilter and parserMap use this same
     * key, so all three must change together.
     */
    public void setAfterBlurOImageOverlayAlpha(float fAfterBlurOImageOverlayAlpha) {
        this.fAfterBlurOImageOverlayAlpha = fAfterBlurOImageOverlayAlpha;
        set("fAfterBlurOImageOverlayAlpha", "" + fAfterBlurOImageOverlayAlpha);
    }
    
    ////////////////////mix bing blur //////////////////
    private float fSunCurrentAzimuth;
    /**
     * Sun azimuth, brightness value and the three mixBingBlur tables; resetFilter sets them to 0
     * or DEFAULT_GAMMA, and parserMap restores each one from its key.
     */
    private float fBrightnessValue;
    private int[] mixBingBlurGammaR;
    private int[] mixBingBlurGammaG;
    private int[] mixBingBlurGammaB;
    public float getSunCurrentAzimuth() {
        return fSunCurrentAzimuth;
    }

    public void setSunCurrentAzimuth(float value) {
        fSunCurrentAzimuth = value;
        set("fSunCurrentAzimuth", "" + value);
    }
    
    public float getBrightnessValue() {
        return fBrightnessValue;
    }

    public void setBrightnessValue(float value) {
        fBrightnessValue = value;
        set("fBrightnessValue", "" + fBrightnessValue);
    }
    
    public int[] getMixBingBlurGammaR() {
        return mixBingBlurGammaR;
    }

    /**
     * Stores the caller's array by reference, without copying, and saves its serialized form. A
     * null array stays null in the field, but is saved as an empty string, which reads back as
     * DEFAULT_GAMMA.
     */
    public void setMixBingBlurGammaR(int[] mixBingBlurGammaR) {
        this.mixBingBlurGammaR = mixBingBlurGammaR;
        set("mixBingBlurGammaR", intArrayToString(mixBingBlurGammaR));
    }
    
    public int[] getMixBingBlurGammaG() {
        return mixBingBlurGammaG;
    }

    public void setMixBingBlurGammaG(int[] mixBingBlurGammaG) {
        this.mixBingBlurGammaG = mixBingBlurGammaG;
        set("mixBingBlurGammaG", intArrayToString(mixBingBlurGammaG));
    }
    
    public int[] getMixBingBlurGammaB() {
        return mixBingBlurGammaB;
    }

    public void setMixBingBlurGammaB(int[] mixBingBlurGammaB) {
        this.mixBingBlurGammaB = mixBingBlurGammaB;
        set("mixBingBlurGammaB", intArrayToString(mixBingBlurGammaB));
    }
    
    ///////////////////////////////////////////////////
    
    
    private int[] gammaR;
    /**
     * Main, smart and blur tables for each channel. Each setter saves the values as one '-'-joined
     * string, while resetFilter writes the DEFAULT_GAMMA_ARRAY marker instead of the numbers.
     */
    private int[] gammaG;
    private int[] gammaB;
    private int[] smartGammaR;
    private int[] smartGammaG;
    private int[] smartGammaB;
    private int[] blurGammaR;
    private int[] blurGammaG;
    private int[] blurGammaB;
    /**
     * Returns the stored array itself. Writing into it changes what this object holds, but the map
     * keeps the old string until a setter is called again.
     */
    public int[] getBlurGammaR() {
        return blurGammaR;
    }

    public void setBlurGammaR(int[] blurGammaR) {
        this.blurGammaR = blurGammaR;
        set("blurGammaR", intArrayToString(blurGammaR));
    }

    public int[] getBlurGammaG() {
        return blurGammaG;
    }

    public void setBlurGammaG(int[] blurGammaG) {
        this.blurGammaG = blurGammaG;
        set("blurGammaG", intArrayToString(blurGammaG));
    }

    /**
     * Returns the table stored by setBlurGammaB.
     */
    public int[] getBlueGammaB() {
        return blurGammaB;
    }

    public void setBlurGammaB(int[] blurGammaB) {
        this.blurGammaB = blurGammaB;
        set("blurGammaB", intArrayToString(blurGammaB));
    }

    public int[] getGammaG() {
        return gammaG;
    }

    public void setGammaG(int[] gammaG) {
        this.gammaG = gammaG;
        set("gammaG", intArrayToString(gammaG));
    }

    public int[] getGammaB() {
        return gammaB;
    }

    public void setGammaB(int[] gammaB) {
        this.gammaB = gammaB;
        set("gammaB", intArrayToString(gammaB));
    }

    public int[] getGammaR() {
        return gammaR;
    }

    public void setGammaR(int[] gammaR) {
        this.gammaR = gammaR;
        set("gammaR", intArrayToString(gammaR));
    }

    public int[] getSmartGammaR() {
        return smartGammaR;
    }

    /**
     * Same pattern as the other table setters: the field first, then the serialized string under
     * "smartGammaR".
     */
    public void setSmartGammaR(int[] gamma) {
    	this.smartGammaR = gamma;
    	set("smartGammaR", intArrayToString(gamma));
	}

    public int[] getSmartGammaG() {
    	return smartGammaG;
	}

    public void setSmartGammaG(int[] gamma) {
    	this.smartGammaG = gamma;
    	set("smartGammaG", intArrayToString(gamma));
	}

    public int[] getSmartGammaB() {
    	return smartGammaB;
	}

    public void setSmartGammaB(int[] gamma) {
    	this.smartGammaB = gamma;
    	set("smartGammaB", intArrayToString(gamma));
	}

    /**
     * These start as DEFAULT_GAMMA, and resetFilter sets them back to it. parserMap does not read
     * the correctGamma keys, so after a load they keep whatever the target object already held.
     */
    private int[] correctGammaR = DEFAULT_GAMMA;
    private int[] correctGammaG = DEFAULT_GAMMA;
    private int[] correctGammaB = DEFAULT_GAMMA;
    // 4x4 identity matrix
    private float[] correctBlender = new float[] {
        1.0F, 0.0F, 0.0F, 0.0F,
        0.0F, 1.0F, 0.0F, 0.0F,
        0.0F, 0.0F, 1.0F, 0.0F,
        0.0F, 0.0F, 0.0F, 1.0F};
    /**
     * resetFilter resets neither correctBlender nor correctSaturation, and they enter the map only
     * once their setters run.
     */
    private float correctSaturation = 1.0F;
    public int[] getCorrectGammaR() {
        return correctGammaR;
    }

    public void setCorrectGammaR(int[] gamma) {
    	this.correctGammaR = gamma;
    	set("correctGammaR", intArrayToString(gamma));
	}

    public int[] getCorrectGammaG() {
    	return correctGammaG;
	}

    public void setCorrectGammaG(int[] gamma) {
    	this.correctGammaG = gamma;
    	set("correctGammaG", intArrayToString(gamma));
	}

    public int[] getCorrectGammaB() {
    	return correctGammaB;
	}

    public void setCorrectGammaB(int[] gamma) {
    	this.correctGammaB = gamma;
    	set("correctGammaB", intArrayToString(gamma));
	}

    public float[] getCorrectBlender() {
        return correctBlender;
    }

    /**
     * floatArrayToString joins the floats with '-', so the identity matrix is saved as
     * "1.0-0.0-0.0-0.0-0.0-1.0-…", 16 numbers in all.
     */
    public void setCorrectBlender(float[] blender) {
    	correctBlender = blender;
    	set("correctBlender", floatArrayToString(blender));
	}

    public float getCorrectSaturation() {
        return correctSaturation;
    }

    public void setCorrectSaturation(float saturation) {
    	correctSaturation = saturation;
    	set("correctSaturation", "" + saturation);
    }
    
    //////////////////////// Tilt shift /////////////////////////////////////
    
    private boolean bUseTiltShift;
    /**
     * Tilt-shift values. resetFilter sets type 0, radius and gradient 0.1, and the line terms to
     * 0, 1 and 0.5.
     */
    private int tiltType;
    private float tiltRadius;
    private float tiltRadiusGrad;
    private float tiltLineA;
    private float tiltLineB;
    private float tiltLineC;
    private float touchCenterX = DEFAULT_TOUCH_X;
	private float touchCenterY = DEFAULT_TOUCH_Y;
    
    /**
     * Returns the same field as isUseTiltShift.
     */
    public boolean isbUseTiltShift() {
		return bUseTiltShift;
	}
    
	public boolean isUseTiltShift() {
        return bUseTiltShift;
    }

    /**
     * Stores "1" or "0" under "bUseTiltShift", the same key resetFilter writes directly.
     */
    public void setUseTiltShift(boolean useTiltShift) {
		bUseTiltShift = useTiltShift;
    	set("bUseTiltShift", booleanToString(bUseTiltShift));
	}

    public int getTiltType() {
        return tiltType;
    }

    public void setTiltType(int tiltType) {
    	this.tiltType = tiltType;
    	set("tiltType", "" + tiltType);
	}

    public float getTiltRadius() {
    	return tiltRadius;
	}

    public void setTiltRadius(float tiltRadius) {
    	this.tiltRadius = tiltRadius;
    	set("tiltRadius", "" + tiltRadius);
	}

    public float getTiltRadiusGrad() {
    	return tiltRadiusGrad;
	}

    public void setTiltRadiusGrad(float tiltRadiusGrad) {
    	this.tiltRadiusGrad = tiltRadiusGrad;
    	set("tiltRadiusGrad", "" + tiltRadiusGrad);
	}

    public float getTiltLineA() {
        return tiltLineA;
    }

    public void setTiltLineA(float tiltLineA) {
    	this.tiltLineA = tiltLineA;
    	set("tiltLineA", "" + tiltLineA);
	}

    public float getTiltLineB() {
    	return tiltLineB;
	}

    public void setTiltLineB(float tiltLineB) {
    	this.tiltLineB = tiltLineB;
    	set("tiltLineB", "" + tiltLineB);
	}

    public float getTiltLineC() {
    	return tiltLineC;
	}

    public void setTiltLineC(float tiltLineC) {
    	this.tiltLineC = tiltLineC;
    	set("tiltLineC", "" + tiltLineC);
	}
    
    public float getTouchCenterX() {
		return touchCenterX;
	}
    
    public float getTouchCenterY() {
		return touchCenterY;
	}

    /**
     * Sets both coordinates and then writes both keys. parserMap reads touchCenterX and
     * touchCenterY first and then calls this once, so a missing key gives 0 for that axis.
     */
    public void setTouchCenter(float x, float y) {
    	this.touchCenterX = x;
    	this.touchCenterY = y;
    	set("touchCenterX", "" + touchCenterX);
    	set("touchCenterY", "" + touchCenterY);
    }

    ///////////////////////Level Start///////////////////////////
    private float levelShadow;
    private float levelHighlight;
    private float levelMidtone;
    private float levelShadowR;
    private float levelShadowG;
    private float levelShadowB;
    private float levelHighlightR;
    private float levelHighlightG;
    private float levelHighlightB;
    public float getLevelShadow() {
        return levelShadow;
    }

    public float getLevelHighlight() {
    	return levelHighlight;
	}

    public float getLevelMidtone() {
    	return levelMidtone;
	}

    public float getLevelShadowR() {
    	return levelShadowR;
	}

    public float getLevelShadowG() {
    	return levelShadowG;
	}

    public float getLevelShadowB() {
    	return levelShadowB;
	}

    public float getLevelHighlightR() {
    	return levelHighlightR;
	}

    public float getLevelHighlightG() {
    	return levelHighlightG;
	}

    public float getLevelHighlightB() {
    	return levelHighlightB;
	}

    /**
     * Stores the float without a range check; parserMap passes 0 when the key is absent.
     */
    public void setLevelShadow(float levelShadow) {
    	this.levelShadow = levelShadow;
    	set("levelShadow", "" + levelShadow);
	}

    public void setLevelHighlight(float levelHighlight) {
    	this.levelHighlight = levelHighlight;
    	set("levelHighlight", "" + levelHighlight);
	}

    public void setLevelMidtone(float levelMidtone) {
    	this.levelMidtone = levelMidtone;
    	set("levelMidtone", "" + levelMidtone);
	}

    public void setLevelShadowR(float levelShadowR) {
    	this.levelShadowR = levelShadowR;
    	set("levelShadowR", "" + levelShadowR);
	}

    public void setLevelShadowG(float levelShadowG) {
    	this.levelShadowG = levelShadowG;
    	set("levelShadowG", "" + levelShadowG);
	}

    public void setLevelShadowB(float levelShadowB) {
    	this.levelShadowB = levelShadowB;
    	set("levelShadowB", "" + levelShadowB);
	}

    public void setLevelHighlightR(float levelHighlightR) {
    	this.levelHighlightR = levelHighlightR;
    	set("levelHighlightR", "" + levelHighlightR);
	}

    public void setLevelHighlightG(float levelHighlightG) {
    	this.levelHighlightG = levelHighlightG;
    	set("levelHighlightG", "" + levelHighlightG);
	}

    public void setLevelHighlightB(float levelHighlightB) {
    	this.levelHighlightB = levelHighlightB;
    	set("levelHighlightB", "" + levelHighlightB);
	}

    ///////////////////////Level End//////////////////////////
    private boolean useSmartGamma;
    private boolean useEffectGamma;
    private boolean useLookupTable;
    public boolean isUseSmartGamma() {
    	return useSmartGamma;
	}

    public void setUseSmartGamma(boolean useSmartGamma) {
    	this.useSmartGamma = useSmartGamma;
    	set("useSmartGamma", booleanToString(useSmartGamma));
	}

    public boolean isUseEffectGamma() {
    	return useEffectGamma;
	}

    public void setUseEffectGamma(boolean useEffectGamma) {
    	this.useEffectGamma = useEffectGamma;
    	set("useEffectGamma", booleanToString(useEffectGamma));
	}

    public boolean isUseLookupTable() {
    	return useLookupTable;
	}

    public void setUseLookupTable(boolean use) {
    	useLookupTable = use;
    	set("useLookupTable", booleanToString(use));
    }

    private float currentBrightness;
    public float getCurrentBrightness() {
    	return currentBrightness;
	}

    public void setCurrentBrightness(float value) {
    	currentBrightness = value;
    	set("currentBrightness", "" + value);
	}

    /**
     * Blur settings. resetFilter sets the alphas to 0, both gamma switches to false and
     * iMoreBlurTimes to 5.
     */
    private boolean bUseGammaForBlurBig;
    private boolean bUseGammaForBlurSmall;
    private int iMoreBlurTimes;
    private float fBlurAlpha;
    private float fBlurAlphaSmall;
    private float fSharpAlpha;

    public boolean isUseGammaForBlurBig() {
    	return bUseGammaForBlurBig;
	}

    public void setUseGammaForBlurBig(boolean use) {
    	bUseGammaForBlurBig = use;
    	set("bUseGammaForBlurBig", booleanToString(use));
	}

    public boolean isUseGammaForBlurSmall() {
    	return bUseGammaForBlurSmall;
	}

    public void setUseGammaForBlurSmall(boolean use) {
    	bUseGammaForBlurSmall = use;
    	set("bUseGammaForBlurSmall", booleanToString(use));
	}

    public float getBlurAlpha() {
    	return fBlurAlpha;
	}

    public void setBlurAlpha(float alpha) {
    	fBlurAlpha = alpha;
    	set("fBlurAlpha", "" + fBlurAlpha);
	}

    public float getBlurSmallAlpha() {
    	return fBlurAlphaSmall;
	}

    public void setBlurSmallAlpha(float alpha) {
    	fBlurAlphaSmall = alpha;
    	set("fBlurAlphaSmall", "" + fBlurAlphaSmall);
	}

    public float getSharpAlpha() {
    	return fSharpAlpha;
	}

    public void setSharpAlpha(float alpha) {
    	fSharpAlpha = alpha;
    	set("fSharpAlpha", "" + fSharpAlpha);
	}

    public int getMoreBlurTimes() {
    	return iMoreBlurTimes;
	}

    /**
     * No lower bound: a missing key in parserMap stores 0, not the reset value of 5.
     */
    public void setMoreBlurTimes(int iBlurTimes) {
    	iMoreBlurTimes = iBlurTimes;
    	set("iMoreBlurTimes", "" + iMoreBlurTimes);
	}

    /**
     * Starts at 80, and reset sets 80 again through the setter so that the map holds it as well.
     */
    private int nImageEncoderQuality = 80;
    public int getImageEncoderQuality() {
        return nImageEncoderQuality;
    }

    public void setImageEncoderQuality(int quality) {
        nImageEncoderQuality = quality;
        set("ImageEncoderQuality", "" + nImageEncoderQuality);
    }

    public static int getIntArraySize() {
     	return INT_ARRAY_SIZE;
	}

    /**
     * Returns the shared DEFAULT_GAMMA array itself; writing into it changes the table that every
     * defaulted field points at.
     */
    public static int[] getDefaultGamma() {
        return DEFAULT_GAMMA;
    }
    
//==========================================save original picture=========================================//
    private boolean bSaveOriginalPicture = false;

    /**
     * Stored under the key "SaveOriginalPciture", which parserMap does not read.
     */
    public void setEnableSaveOriginalPicture(boolean bSave)  {
        bSaveOriginalPicture = bSave;
        set("SaveOriginalPciture", booleanToString(bSaveOriginalPicture));
    }

    private boolean bSaveThumbnail = false;
    /**
     * reset writes it as "0", and parserMap restores it from "SaveThumbnail".
     */
    public void setEnableSaveThumbnail(boolean bSave) {
        bSaveThumbnail = bSave;
        set("SaveThumbnail", booleanToString(bSaveThumbnail));
    }
    
//==========================================save original picture end=========================================//
    private boolean bEnableSplit = false;
    public void setEnableSplit(boolean bUse) {
        bEnableSplit = bUse;
        set("EnableSplit", booleanToString(bEnableSplit));
    }
    
    public boolean isEnableSplit() {
        return bEnableSplit;
    }
    
    /**
     * Starts at 0, and reset writes 0.0 to the map; there is no getter, only the map entry.
     */
    private float splitDivideX = 0.0F;
    public void setSplitDivide(float x) {
        splitDivideX = x;
        set("splitDivideX", "" + splitDivideX);
    }

    /**
     * Neutral starting values: pre-saturation, saturation and contrast 1, hue 0. resetFilter sets
     * these same values.
     */
    private float currentPreSaturation = 1.0F;
    private float currentSaturation = 1.0F;
    private float currentContrast = 1.0F;
    private float currentHue = 0.0F;
    
    public float getCurrentPreSaturation() {
		return currentPreSaturation;
	}

    public float getCurrentSaturation() {
		return currentSaturation;
	}

    public float getCurrentContrast() {
    	return currentContrast;
	}

    public float getCurrentHue() {
    	return currentHue;
	}

    public void setCurrentPreSaturation(float currentPreSaturation) {
		this.currentPreSaturation = currentPreSaturation;
    	set("currentPreSaturation", "" + currentPreSaturation);
	}

    public void setCurrentSaturation(float currentSaturation) {
		this.currentSaturation = currentSaturation;
    	set("currentSaturation", "" + currentSaturation);
	}

    public void setCurrentContrast(float currentContrast) {
		this.currentContrast = currentContrast;
    	set("currentContrast", "" + currentContrast);
	}

    public void setCurrentHue(float currentHue) {
		this.currentHue = currentHue;
    	set("currentHue", "" + currentHue);
	}

    /**
     * Vignette switch and tables; resetFilter turns the switch off and points the tables at
     * DEFAULT_GAMMA.
     */
    private boolean useVignette;
    private int[] vignetteGammaR;
    private int[] vignetteGammaG;
    private int[] vignetteGammaB;
    public boolean isUseVignette() {
		return useVignette;
	}

    public void setUseVignette(boolean use) {
		useVignette = use;
		set("useVignette", booleanToString(use));
	}

    public int[] getVignetteGammaR() {
    	return vignetteGammaR;
	}

    public void setVignetteGammaR(int[] color) {
    	this.vignetteGammaR = color;
    	set("vignetteGammaR", intArrayToString(color));
	}

    public int[] getVignetteGammaG() {
    	return vignetteGammaG;
	}

    public void setVignetteGammaG(int[] color) {
    	this.vignetteGammaG = color;
    	set("vignetteGammaG", intArrayToString(color));
	}

    public int[] getVignetteGammaB() {
    	return vignetteGammaB;
	}

    public void setVignetteGammaB(int[] color) {
    	this.vignetteGammaB = color;
    	set("vignetteGammaB", intArrayToString(color));
	}
    
    /**
     * Pencil tables start as DEFAULT_GAMMA; parserMap does not read their keys.
     */
    private int[] pencilGammaR = DEFAULT_GAMMA;
    private int[] pencilGammaG = DEFAULT_GAMMA;
    private int[] pencilGammaB = DEFAULT_GAMMA;
    public int[] getPencilGammaR() {
    	return pencilGammaR;
	}

    public void setPencilGammaR(int[] gamma) {
    	this.pencilGammaR = gamma;
    	set("pencilGammaR", intArrayToString(pencilGammaR));
	}

    public int[] getPencilGammaG() {
    	return pencilGammaG;
	}
    
    public void setPencilGammaG(int[] gamma) {
    	this.pencilGammaG = gamma;
    	set("pencilGammaG", intArrayToString(pencilGammaG));
	}

    public int[] getPencilGammaB() {
    	return pencilGammaB;
	}
    
    public void setPencilGammaB(int[] gamma) {
    	this.pencilGammaB = gamma;
    	set("pencilGammaB", intArrayToString(pencilGammaB));
	}
    
    /**
     * Noise reduction values; resetFilter sets the alpha to 0 and the switch to false.
     */
    private float noiseReductionAlpha;
    private boolean enableNoiseReduction;
    public float getNoiseReductionAlpha() {
    	return noiseReductionAlpha;
	}

    public void setNoiseReductionAlpha(float noiseReductionAlpha) {
    	this.noiseReductionAlpha = noiseReductionAlpha;
    	set("noiseReductionAlpha", "" + noiseReductionAlpha);
	}

    public boolean isEnableNoiseReduction() {
    	return enableNoiseReduction;
	}

    public void setEnableNoiseReduction(boolean enableNoiseReduction) {
    	this.enableNoiseReduction = enableNoiseReduction;
    	set("enableNoiseReduction", booleanToString(enableNoiseReduction));
	}
    
    //Filter Mode
    private int effectType;
    public int getEffectType() {
        return effectType;
    }
    /**
     * Accepts codes 100 to 107 and 109 to 116. Any other code, such as 900 or the 0 that
     * stringToInt gives for a missing key, is logged and the previous effectType is kept. In both
     * cases the current effectType is then written to the map, so the map stays in line with the
     * field.
     */
    public void setEffectType(int type) {
        if (type == RenderParam.KEY_EFFECT_TYPE_AUTO
                || type == RenderParam.KEY_EFFECT_TYPE_MODE_HUMAN
                || type == RenderParam.KEY_EFFECT_TYPE_MODE_SCENERY
                || type == RenderParam.KEY_EFFECT_TYPE_MODE_NIGHT_SCENE
                || type == RenderParam.KEY_EFFECT_TYPE_MODE_GOOD_FOOD
                || type == RenderParam.KEY_EFFECT_TYPE_MODE_TEXT
                || type == RenderParam.KEY_EFFECT_TYPE_MODE_REVERSED_LIGHT
                || type == RenderParam.KEY_EFFECT_TYPE_MODE_CLOUDY_DAY
                || type == RenderParam.KEY_EFFECT_TYPE_MODE_MOVEMENT
                || type == RenderParam.KEY_EFFECT_TYPE_MODE_RIPPLE
                || type == KEY_EFFECT_TYPE_MODE_HIGHKEY
                || type == KEY_EFFECT_TYPE_MODE_PENCIL
                || type == KEY_EFFECT_TYPE_MODE_CRAYON
                || type == KEY_EFFECT_TYPE_MODE_MONO_COLOR
                 || type == KEY_EFFECT_TYPE_MODE_CARTOON
                 || type == KEY_EFFECT_TYPE_MODE_CRYSTAL_BALL
             ){
            this.effectType = type;
        }else{
        	  Log.e(TAG, "Unknown type of effect! nType=" + type);
        }
        set("effectType", "" + effectType);
    }

    /**
     * Set to A by reset; parserMap gives 0, which is also A, when the key is absent.
     */
    private int mPreviewOrientation;//default value is PREVIEW_ORIENTATION_A
    public int getPreviewOrientation() {
        return mPreviewOrientation;
    }
    public void setPreviewOrientation(int orientation) {
        mPreviewOrientation = orientation;
        set("PreviewOrientation", "" + mPreviewOrientation);
    }
    
    /**
     * Set to B by reset, but a missing key in parserMap stores 0, not 1.
     */
    private int mPhotosOrientation;//default value is PREVIEW_ORIENTATION_B
    public int getPhotosOrientation() {
        return mPhotosOrientation;
    }
    public void setPhotosOrientation(int orientation) {
        mPhotosOrientation = orientation;
        set("PhotosOrientation", "" + mPhotosOrientation);
    }
    
    /**
     * -1 means the rect was never set. reset does not call setPhotosRect, so the PhotosRect keys
     * appear in the map only after the first call, and parserMap does not restore them.
     */
    private float mPhotosRectLeft = -1;
    private float mPhotosRectTop = -1;
    private float mPhotosRectRight = -1;
    private float mPhotosRectBottom = -1;
    /**
     * Copies the four edges out of the RectF, so later changes to that object do not reach this
     * one. A null rect throws before any field changes.
     */
    public void setPhotosRect(RectF rect) {
    	mPhotosRectLeft = rect.left;
    	mPhotosRectTop = rect.top;
    	mPhotosRectRight = rect.right;
    	mPhotosRectBottom = rect.bottom;
        set("PhotosRectLeft", "" + mPhotosRectLeft);
        set("PhotosRectTop", "" + mPhotosRectTop);
        set("PhotosRectRight", "" + mPhotosRectRight);
        set("PhotosRectBottom", "" + mPhotosRectBottom);
        // Traces the stored edges with %f, which prints six decimals, for example l=0.000000.
        Log.i(TAG, String.format("setPhotosRect(l=%f, t=%f, r=%f, b=%f)", 
        		mPhotosRectLeft,
        		mPhotosRectTop,
        		mPhotosRectRight,
        		mPhotosRectBottom));
    }
////////////////////////////////////////////////////////////////////////////////////
///////////mono color///////////////////////////////////////
    private float colorRForMonoColor;
    private float colorGForMonoColor;
    private float colorBForMonoColor;
    private float fSensitivityForMonoColor;
    private float fSmoothingForMonoColor;

    /**
     * Scales 0 to 255 channel values to the 0 to 1 range: (255, 128, 0) stores 1.0, about 0.502
     * and 0.0. There is no clamping, so 510 would store 2.0.
     */
    public void setMonoColor(int r, int g, int b) {
    	colorRForMonoColor = r / 255f;
    	colorGForMonoColor = g / 255f;
    	colorBForMonoColor = b / 255f;
    	set("colorRForMonoColor", ""+colorRForMonoColor);
    	set("colorGForMonoColor", ""+colorGForMonoColor);
    	set("colorBForMonoColor", ""+colorBForMonoColor);
    }

    /**
     * Scales back by 255, so a stored 128 returns about 128.0, within float rounding.
     */
    public float getMonoColorR() {
    	return colorRForMonoColor * 255f;
    }
    
    public float getMonoColorG() {
    	return colorGForMonoColor * 255f;
    }
    
    public float getMonoColorB() {
    	return colorBForMonoColor * 255f;
    }
    
    public void setMonoColorSensitivity(float value) {
    	fSensitivityForMonoColor = value;
    	set("fSensitivityForMonoColor", ""+fSensitivityForMonoColor);
    }

    public float getMonoColorSensitivity() {
    	return fSensitivityForMonoColor;
    }

    public void setMonoColorSmoothing(float value) {
    	fSmoothingForMonoColor = value;
    	set("fSmoothingForMonoColor", ""+fSmoothingForMonoColor);
    }

    public float getMonoColorSmoothing() {
    	return fSmoothingForMonoColor;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////// crystal ball ////////////////////////////////////////////////////
    private int blurLevelForCrystalBall;
    private float radiusForCrystalBall;
    private float aspectRatioForCrystalBall;
    private float angleForCrystalBall;
    private float refractiveForCrystalBall;
    private float thicknessForCrystalBall;
    private int reversionForCrystalBall;
    private boolean useBlurBackForCrystalBall;
    public final static int CRYSTALBALL_ORIENTATION_NORMAL = 0;
	public final static int CRYSTALBALL_ORIENTATION_REVERSION = 1;
    
	public int getBlurLevelForCrystalBall() {
		return blurLevelForCrystalBall;
	}

	/**
	 * Clamps the level to 1 to 10: -3 and 0 become 1, 15 becomes 10, and 5 is kept.
	 */
	public void setBlurLevelForCrystalBall(int blurLevelForCrystalBall) {
		if (blurLevelForCrystalBall <= 0) {
			blurLevelForCrystalBall = 1;
		} else if (blurLevelForCrystalBall >=10) {
			blurLevelForCrystalBall = 10;
		}
		this.blurLevelForCrystalBall = blurLevelForCrystalBall;
		set("blurLevelForCrystalBall", ""+this.blurLevelForCrystalBall);
	}

	public float getRadiusForCrystalBall() {
		return radiusForCrystalBall;
	}

	/**
	 * Only values strictly between 0 and 1 are taken. A value of 0, 1.0 or 1.5 is ignored without
	 * a log, and the field and map keep their previous value.
	 */
	public void setRadiusForCrystalBall(float radiusForCrystalBall) {
		if (radiusForCrystalBall > 0 && radiusForCrystalBall < 1.0f) {
			this.radiusForCrystalBall = radiusForCrystalBall;
			set("radiusForCrystalBall", ""+this.radiusForCrystalBall);
		}
	}

	public float getAspectRatioForCrystalBall() {
		return aspectRatioForCrystalBall;
	}

	public void setAspectRatioForCrystalBall(float aspectRatioForCrystalBall) {
		this.aspectRatioForCrystalBall = aspectRatioForCrystalBall;
		set("aspectRatioForCrystalBall", ""+this.aspectRatioForCrystalBall);
	}

	public float getAngleForCrystalBall() {
		return angleForCrystalBall;
	}

    public void setAngleForCrystalBall(float angleForCrystalBall) {
    	this.angleForCrystalBall = angleForCrystalBall;
    	set("angleForCrystalBall", ""+this.angleForCrystalBall);
	}

	public float getRefractiveForCrystalBall() {
		return refractiveForCrystalBall;
	}

	public void setRefractiveForCrystalBall(float refractiveForCrystalBall) {
		this.refractiveForCrystalBall = refractiveForCrystalBall;
		set("refractiveForCrystalBall", ""+this.refractiveForCrystalBall);
	}

	public float getThicknessForCrystalBall() {
		return thicknessForCrystalBall;
	}

    public void setThicknessForCrystalBall(float thicknessForCrystalBall) {
    	this.thicknessForCrystalBall = thicknessForCrystalBall;
    	set("thicknessForCrystalBall", ""+this.thicknessForCrystalBall);
	}

	public int getReversionForCrystalBall() {
		return reversionForCrystalBall;
	}

    /**
     * Saved under "useReversionForCrystalBall" as a plain int, not as "1" or "0".
     */
    public void setReversionForCrystalBall(int reversionForCrystalBall) {
        this.reversionForCrystalBall = reversionForCrystalBall;
    	set("useReversionForCrystalBall", ""+reversionForCrystalBall);
	}
    
    public boolean isBlurBackForCrystalBall() {
		return useBlurBackForCrystalBall;
	}

    public void setBlurBackForCrystalBall(boolean useBlurBackForCrystalBall) {
    	this.useBlurBackForCrystalBall = useBlurBackForCrystalBall;
    	set("useBlurBackForCrystalBall", booleanToString(useBlurBackForCrystalBall));
	}
    
///////////////////////////////////crystal ball end////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
	
    public RenderParam() {
        // Fills every field and the map before the object is returned, so flatten always has
        // entries to join and parserMap starts from defaults.
        reset();
    }
    
    /**
     * Every value goes through its setter, so both the fields and the map are filled and a saved
     * copy reads back the same.
     */
    private void reset() {
        setImageEncoderQuality(80);
        
        setEnableSaveThumbnail(false);
        
        setPreviewOrientation(PREVIEW_ORIENTATION_A);
        setPhotosOrientation(PREVIEW_ORIENTATION_B);
        
        setEnableSplit(false);
        setSplitDivide(0.0F);
        
        // These go through their setters, so 1 passes the level clamp unchanged and 0.25 passes
        // the radius range check.
        setBlurLevelForCrystalBall(1);
        setRadiusForCrystalBall(0.25f);
        setAspectRatioForCrystalBall(0.5625f);
        setAngleForCrystalBall(0.0f);
        setRefractiveForCrystalBall(0.7f);
        setThicknessForCrystalBall(0.01f);
        setReversionForCrystalBall(0);
        setBlurBackForCrystalBall(true);
        
        //reset filter settings
        resetFilter();
        
    }
    
    /**
     * Returns the filter settings to neutral values. It leaves encoder quality, orientations,
     * split, crystal ball and correctBlender alone. Most groups assign fields directly and then
     * write the map by hand, so each key here must match the one its setter and parserMap use;
     * otherwise the saved string and the field drift apart.
     */
    public void resetFilter() {
    	//effectType
    	effectType = KEY_EFFECT_TYPE_AUTO;
        set("effectType", "" + effectType);
        
        //tilt-shift
        bUseTiltShift = false;
        tiltType = 0;
        tiltRadius = 0.1f;
        tiltRadiusGrad = 0.1f;
        tiltLineA = 0.0f;
        tiltLineB = 1.0f;
        tiltLineC = 0.5f;
        set("bUseTiltShift", "0");
        set("tiltType", "" + tiltType);
        set("tiltRadius", "" + tiltRadius);
        set("tiltRadiusGrad", "" + tiltRadiusGrad);
        set("tiltLineA", "" + tiltLineA);
        set("tiltLineB", "" + tiltLineB);
        set("tiltLineC", "" + tiltLineC);
        set("touchCenterX", "" + touchCenterX);
        set("touchCenterY", "" + touchCenterY);
        
        //level
        levelShadow = 0.0f;
        levelHighlight = 1.0f;
        levelMidtone = 0.5f;
        levelShadowR = 0.0f;
        levelShadowG = 0.0f;
        levelShadowB = 0.0f;
        levelHighlightR = 1.0f;
        levelHighlightG = 1.0f;
        levelHighlightB = 1.0f;
        
        set("levelShadow", "" + levelShadow);
        set("levelHighlight", "" + levelHighlight);
        set("levelMidtone", "" + levelMidtone);
        set("levelShadowR", "" + levelShadowR);
        set("levelShadowG", "" + levelShadowG);
        set("levelShadowB", "" + levelShadowB);
        set("levelHighlightR", "" + levelHighlightR);
        set("levelHighlightG", "" + levelHighlightG);
        set("levelHighlightB", "" + levelHighlightB);
        
        //gamma setting
        gammaR = DEFAULT_GAMMA;
        // All nine fields point at the one DEFAULT_GAMMA array. The map gets the short marker,
        // which stringToIntArray turns back into DEFAULT_GAMMA.
        gammaG = DEFAULT_GAMMA;
        gammaB = DEFAULT_GAMMA;
        smartGammaR = DEFAULT_GAMMA;
        smartGammaG = DEFAULT_GAMMA;
        smartGammaB = DEFAULT_GAMMA;
        blurGammaR = DEFAULT_GAMMA;
        blurGammaG = DEFAULT_GAMMA;
        blurGammaB = DEFAULT_GAMMA;
        set("gammaR", DEFAULT_GAMMA_ARRAY);
        set("gammaG", DEFAULT_GAMMA_ARRAY);
        set("gammaB", DEFAULT_GAMMA_ARRAY);
        set("smartGammaR", DEFAULT_GAMMA_ARRAY);
        set("smartGammaG", DEFAULT_GAMMA_ARRAY);
        set("smartGammaB", DEFAULT_GAMMA_ARRAY);
        set("blurGammaR", DEFAULT_GAMMA_ARRAY);
        set("blurGammaG", DEFAULT_GAMMA_ARRAY);
        set("blurGammaB", DEFAULT_GAMMA_ARRAY);
        
        //blur setting
        fBlurAlpha = 0.0f;
        fBlurAlphaSmall = 0.0f;
        fSharpAlpha = 0.0f;
        bUseGammaForBlurBig = false;
        bUseGammaForBlurSmall = false;
        // Five extra blur passes is the reset value; the map gets "5".
        iMoreBlurTimes = 5;
        
        fAfterBlurOImageOverlayAlpha = 0.0f;
        
        fSunCurrentAzimuth = 0.0f;
        fBrightnessValue = 0.0f;
        this.mixBingBlurGammaR = DEFAULT_GAMMA;
        this.mixBingBlurGammaG = DEFAULT_GAMMA;
        this.mixBingBlurGammaB = DEFAULT_GAMMA;
        
        set("fBlurAlpha", "" + fBlurAlpha);
        set("fBlurAlphaSmall", "" + fBlurAlphaSmall);
        set("fSharpAlpha", "" + fSharpAlpha);
        set("bUseGammaForBlurBig", "0");
        set("bUseGammaForBlurSmall", "0");
        set("iMoreBlurTimes", "" + iMoreBlurTimes);
        
        set("fAfterBlurOImageOverlayAlpha", "" + fAfterBlurOImageOverlayAlpha);
        
        set("fSunCurrentAzimuth", "" + fSunCurrentAzimuth);
        set("fBrightnessValue", "" + fBrightnessValue);
        set("mixBingBlurGammaR", DEFAULT_GAMMA_ARRAY);
        set("mixBingBlurGammaG", DEFAULT_GAMMA_ARRAY);
        set("mixBingBlurGammaB", DEFAULT_GAMMA_ARRAY);
        
        //special effect
        useSmartGamma = false;
        useEffectGamma = false;
        useLookupTable = false;
        currentPreSaturation = 1.0F;
        currentSaturation = 1.0F;
        currentBrightness = 0.0F;
        currentContrast = 1.0F;
        currentHue = 0.0F;
        useVignette = false;
        vignetteGammaR = DEFAULT_GAMMA;
        vignetteGammaG = DEFAULT_GAMMA;
        vignetteGammaB = DEFAULT_GAMMA;
        noiseReductionAlpha = 0.0F;
        enableNoiseReduction = false;
        
        set("useSmartGamma", "0");
        set("useEffectGamma", "0");
        set("useLookupTable", "0");
        set("currentPreSaturation", "" + currentPreSaturation);
        set("currentSaturation", "" + currentSaturation);
        set("currentBrightness", "" + currentBrightness);
        set("currentContrast", "" + currentContrast);
        set("currentHue", "" + currentHue);
        set("useVignette", "0");
        set("vignetteGammaR", DEFAULT_GAMMA_ARRAY);
        set("vignetteGammaG", DEFAULT_GAMMA_ARRAY);
        set("vignetteGammaB", DEFAULT_GAMMA_ARRAY);
        set("noiseReductionAlpha", "" + noiseReductionAlpha);
        set("enableNoiseReduction", "0");
        
        //correct picture
        correctGammaR = DEFAULT_GAMMA;
        correctGammaG = DEFAULT_GAMMA;
        correctGammaB = DEFAULT_GAMMA;
        set("correctGammaR", DEFAULT_GAMMA_ARRAY);
        set("correctGammaG", DEFAULT_GAMMA_ARRAY);
        set("correctGammaB", DEFAULT_GAMMA_ARRAY);
        
      //blend image
        setAlphaOfSurfaceBlur(0);
        setAlphaOfBlendScreen(0.4F);
        
        //pencil
        pencilGammaR = DEFAULT_GAMMA;
        pencilGammaG = DEFAULT_GAMMA;
        pencilGammaB = DEFAULT_GAMMA;
        set("pencilGammaR", DEFAULT_GAMMA_ARRAY);
        set("pencilGammaG", DEFAULT_GAMMA_ARRAY);
        set("pencilGammaB", DEFAULT_GAMMA_ARRAY);
        
        //mono color
        setMonoColor(0, 0, 0);
        setMonoColorSensitivity(0f);
        setMonoColorSmoothing(0f);
    }

    /**
     * Single entry point for the map, used by every setter and by resetFilter.
     */
    private void set(String key, String value) {
        // '=' and ';' are the separators flatten writes, so a key holding one would split wrongly
        // in unFlatten; for example "a;b" would become two items. The pair is dropped with a log,
        // and the old map entry stays.
        if (key.indexOf('=') != -1 || key.indexOf(';') != -1) {
            Log.e(TAG, "Key \"" + key + "\" contains invalid character (= or ;)");
            return;
        }
        // Same rule for values. Any numeric text from Float.toString or Integer contains neither
        // character, so only custom strings can fail here.
        if (value.indexOf('=') != -1 || value.indexOf(';') != -1) {
            Log.e(TAG, "Value \"" + value + "\" contains invalid character (= or ;)");
            return;
        }
        // Each key holds one entry; a repeated call replaces the earlier value.
        if (mMap.containsKey(key)) {
            mMap.remove(key);
        }
        
        mMap.put(key, value);
    }

    private String booleanToString(boolean flag) {
        return flag ? TRUE : FALSE;
    }
    
    /**
     * Only "1" is true; null, "0", "true" or any other text give false.
     */
    private static boolean stringToBoolean(String value) {
        return TRUE.equals(value);
    }
    
    /**
     * "12" gives 12. Both null from a missing key and text such as "1.5" make parseInt throw,
     * which is caught, so the result is 0.
     */
    private static int stringToInt(String value) {
        int ret = 0;
        
        try {
            ret = Integer.parseInt(value);
        } catch (Exception ex) {
            
        }
        
        return ret;
    }

    /**
     * "0.4" gives 0.4F. A null from a missing key makes parseFloat throw, which is caught by the
     * general handler, so the result is 0.
     */
    private static float stringToFloat(String value) {
        float ret = 0.0F;
        
        try {
            ret = Float.parseFloat(value);
        } catch (Exception ex) {
            
        }
        
        return ret;
    }

    /**
     * Joins the values with '-', for example {0, 1, 2} gives "0-1-2". A null or empty array gives
     * "".
     */
    private String intArrayToString(int[] array) {
    	if (array == null) {
    		return "";
    	}
    	
    	final int size = array.length;
    	if (size == 0) {
    		return "";
    	}
    	
    	StringBuffer sb = new StringBuffer();
    	for (int i = 0; i < size; i++)	{
    		sb.append(array[i]);
    		sb.append("-");
    	}
    	// Removes the '-' added after the last value; the size check above ensures at least one
    	// value was appended.
    	sb.deleteCharAt(sb.length() - 1);
    	
    	return sb.toString();
    }
    
    private String floatArrayToString(float[] array) {
    	if (array == null) {
    		return "";
    	}
    	
    	final int size = array.length;
    	if (size == 0) {
    		return "";
    	}
    	
    	StringBuffer sb = new StringBuffer();
    	for (int i = 0; i < size; i++)	{
    		sb.append(array[i]);
    		sb.append("-");
    	}
    	sb.deleteCharAt(sb.length() - 1);
    	
    	return sb.toString();
    }
    
    /**
     * Null, empty and dash-less text, the DEFAULT_GAMMA_ARRAY marker among them, all return the
     * shared DEFAULT_GAMMA rather than a new array.
     */
    private static int[] stringToIntArray(String value) {
        if (value == null || value.length() == 0 || !value.contains("-")) {
            return DEFAULT_GAMMA;
        }

        int[] ret = null;
        
        if (value.equals(DEFAULT_GAMMA_ARRAY)) {
        	ret = DEFAULT_GAMMA;
        } else {
        	// Always allocates 256 entries, the length of DEFAULT_GAMMA. A string with fewer
        	// numbers leaves the rest as 0, so "5-6" gives {5, 6, 0, …}.
        	final int size = DEFAULT_GAMMA.length;
        	ret = new int[size];
        	int i = 0;
        	
            StringTokenizer array = new StringTokenizer(value, "-");
            
            while (array.hasMoreElements()) {
                String item = array.nextToken();
                
                // Each token goes through stringToInt, so a non-numeric token becomes 0 in its
                // slot.
                ret[i++] = stringToInt(item);
            }
        }
        
        return ret;
    }
    
    /**
     * Produces "key=value" pairs separated by ';', for example "tiltType=0;levelMidtone=0.5". The
     * pair order follows HashMap iteration and is not fixed.
     */
    public String flatten(){
    	StringBuilder paramStr = new StringBuilder();
    	Set<String> keys = mMap.keySet();
    	String key;
    	
    	for (Iterator<String> it = keys.iterator(); it.hasNext();) {
    		key = it.next();
    		paramStr.append(key);
    		paramStr.append("=");
    		paramStr.append(mMap.get(key));
    		paramStr.append(";");
    	}
    	// Removes the final ';'. This needs at least one entry, which the constructor ensures.
    	paramStr.deleteCharAt(paramStr.length() - 1);
    	
    	return paramStr.toString();
    }

    public boolean saveParam(String filePath) {
        if (filePath == null) {
            return false;
        }

    	// A null path returns false. If the file is missing it is created first, and a failure
    	// here is only printed; the write below then reports the result.
    	File renderParamFile = new File(filePath);
		if (!renderParamFile.exists()) {
			try  {
				renderParamFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    	
		String paramStr = flatten();
		
		if (paramStr == null) {
			return false;
		}
    	
		FileOutputStream fos = null;
        boolean bFlag = false;
		try  {
			// Opening without append mode truncates the file, so old settings are fully replaced.
			fos = new FileOutputStream(renderParamFile);
			// Uses the platform default charset, the same one new String(buffer) uses in
			// readParam.
			fos.write(paramStr.getBytes());
			fos.flush();
            // Set only after write and flush succeed, so any failure above returns false.
            bFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bFlag;
    }

    /**
     * Returns null for a null path, a missing file or an empty file; otherwise it parses the file
     * contents into a new object.
     */
    public static RenderParam readParam(String filePath) {
        if (filePath == null) {
            return null;
        }

        String strParam = null;

        File renderParamFile = new File(filePath);
        
        if (!renderParamFile.exists()) {
            return null;
        }
        
        // The length is cast to int, since the contents are read into a single array.
        int nFileLen = (int)renderParamFile.length();
        if(nFileLen == 0){
            return null;
        }

        byte[] buffer = new byte[nFileLen];
		FileInputStream fis = null;
		try  {
			fis = new FileInputStream(renderParamFile);
			// A single read call fills the buffer. An exception is printed, and parsing still runs
			// on the buffer as it stands.
			fis.read(buffer);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		strParam = new String(buffer);
		// Passing null makes parserMap build a fresh, reset object to fill.
		return RenderParam.parserMap(strParam, null);
    }
    
    /**
     * Splits on ';' and then on the first '=' of each item. For "a=1;;b;c=2" the result is {a=1,
     * c=2}: StringTokenizer skips the empty token, and "b" has no '=' so it is skipped. If a key
     * repeats, the later value wins.
     */
    public static HashMap<String, String> unFlatten(String strParam) {
        if (strParam == null) {
            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        String key, value;
        int nPos;
        StringTokenizer array = new StringTokenizer(strParam, ";");
        
        while (array.hasMoreElements()) {
            String item = array.nextToken();
            
            nPos = item.indexOf('=');
            
            if (nPos == -1) {
                continue;
            }
            
            key = item.substring(0, nPos);
            value = item.substring(nPos + 1);
            map.put(key, value);
        }
        
        return map;
    }
    
    /**
     * Convenience form: a null string makes unFlatten return null, and then this returns null as
     * well.
     */
    public static RenderParam parserMap(String strParam, RenderParam renderParam) {
        HashMap<String, String> map = unFlatten(strParam);
    	return parserMap(map, renderParam);
    }
    
    /**
     * Pushes each known key through its setter, so the setters' checks and map updates apply. A
     * missing key gives 0, false or DEFAULT_GAMMA. Keys not read here keep the target's values. A
     * null map returns null, and a null target gets a new object.
     */
    public static RenderParam parserMap(HashMap<String, String> map, RenderParam renderParam) {
        if (map == null) {
            return null;
        }
        
        if (renderParam == null) {
            renderParam = new RenderParam();
        }
   
        String key;
        
        key = "ImageEncoderQuality";
        // A missing ImageEncoderQuality key stores 0, not the default of 80.
        renderParam.setImageEncoderQuality(stringToInt(map.get(key)));

        key = "SaveThumbnail";
        renderParam.setEnableSaveThumbnail(stringToBoolean(map.get(key)));

        key = "EnableSplit";
        renderParam.setEnableSplit(stringToBoolean(map.get(key)));
        
        key = "splitDivideX";
        renderParam.setSplitDivide(stringToFloat(map.get(key)));
        
        //Filter Mode
        key = "effectType";
        // A missing key gives 0, which setEffectType rejects, so the target keeps its current
        // effect, AUTO for a fresh object.
        renderParam.setEffectType(stringToInt(map.get(key)));
        
        //Tilt-shift
        key = "bUseTiltShift";
        renderParam.setUseTiltShift(stringToBoolean(map.get(key)));
        
        key = "tiltType";
        renderParam.setTiltType(stringToInt(map.get(key)));
        key = "tiltRadius";
        renderParam.setTiltRadius(stringToFloat(map.get(key)));
        key = "tiltRadiusGrad";
        renderParam.setTiltRadiusGrad(stringToFloat(map.get(key)));
        key = "tiltLineA";
        renderParam.setTiltLineA(stringToFloat(map.get(key)));
        key = "tiltLineB";
        renderParam.setTiltLineB(stringToFloat(map.get(key)));
        key = "tiltLineC";
        renderParam.setTiltLineC(stringToFloat(map.get(key)));
        key = "touchCenterX";
        // Both coordinates are read before the single setTouchCenter call, which takes them as a
        // pair.
        float touchX = stringToFloat(map.get(key));
        key = "touchCenterY";
        float touchY = stringToFloat(map.get(key));
        renderParam.setTouchCenter(touchX, touchY);
        
        //level
        key = "levelShadow";
        renderParam.setLevelShadow(stringToFloat(map.get(key)));
        key = "levelHighlight";
        renderParam.setLevelHighlight(stringToFloat(map.get(key)));
        key = "levelMidtone";
        renderParam.setLevelMidtone(stringToFloat(map.get(key)));
        key = "levelShadowR";
        renderParam.setLevelShadowR(stringToFloat(map.get(key)));
        key = "levelShadowG";
        renderParam.setLevelShadowG(stringToFloat(map.get(key)));
        key = "levelShadowB";
        renderParam.setLevelShadowB(stringToFloat(map.get(key)));
        key = "levelHighlightR";
        renderParam.setLevelHighlightR(stringToFloat(map.get(key)));
        key = "levelHighlightG";
        renderParam.setLevelHighlightG(stringToFloat(map.get(key)));
        key = "levelHighlightB";
        renderParam.setLevelHighlightB(stringToFloat(map.get(key)));
        
        key = "gammaR";
        // Each table string is parsed into a 256-entry array, or into the shared DEFAULT_GAMMA for
        // the marker or a missing key.
        renderParam.setGammaR(stringToIntArray(map.get(key)));
        key = "gammaG";
        renderParam.setGammaG(stringToIntArray(map.get(key)));
        key = "gammaB";
        renderParam.setGammaB(stringToIntArray(map.get(key)));
        
        key = "smartGammaR";
        renderParam.setSmartGammaR(stringToIntArray(map.get(key)));
        key = "smartGammaG";
        renderParam.setSmartGammaG(stringToIntArray(map.get(key)));
        key = "smartGammaB";
        renderParam.setSmartGammaB(stringToIntArray(map.get(key)));
        
        key = "blurGammaR";
        renderParam.setBlurGammaR(stringToIntArray(map.get(key)));
        key = "blurGammaG";
        renderParam.setBlurGammaG(stringToIntArray(map.get(key)));
        key = "blurGammaB";
        renderParam.setBlurGammaB(stringToIntArray(map.get(key)));
        
        //blur setting
        key = "fBlurAlpha";
        renderParam.setBlurAlpha(stringToFloat(map.get(key)));
        key = "fBlurAlphaSmall";
        renderParam.setBlurSmallAlpha(stringToFloat(map.get(key)));
        key = "fSharpAlpha";
        renderParam.setSharpAlpha(stringToFloat(map.get(key)));
        
        key = "bUseGammaForBlurBig";
        renderParam.setUseGammaForBlurBig(stringToBoolean(map.get(key)));
        key = "bUseGammaForBlurSmall";
        renderParam.setUseGammaForBlurSmall(stringToBoolean(map.get(key)));
        key = "iMoreBlurTimes";
        // Restored as an int; an absent key gives 0 extra passes.
        renderParam.setMoreBlurTimes(stringToInt(map.get(key)));
        
        key = "fAfterBlurOImageOverlayAlpha";
        renderParam.setAfterBlurOImageOverlayAlpha(stringToFloat(map.get(key)));
        
        key = "fSunCurrentAzimuth";
        renderParam.setSunCurrentAzimuth(stringToFloat(map.get(key)));
        key = "fBrightnessValue";
        renderParam.setBrightnessValue(stringToFloat(map.get(key)));
        key = "mixBingBlurGammaR";
        renderParam.setMixBingBlurGammaR(stringToIntArray(map.get(key)));
        key = "mixBingBlurGammaG";
        renderParam.setMixBingBlurGammaG(stringToIntArray(map.get(key)));
        key = "mixBingBlurGammaB";
        renderParam.setMixBingBlurGammaB(stringToIntArray(map.get(key)));
        
        key = "useSmartGamma";
        renderParam.setUseSmartGamma(stringToBoolean(map.get(key)));
        key = "useEffectGamma";
        renderParam.setUseEffectGamma(stringToBoolean(map.get(key)));
        key = "useLookupTable";
        renderParam.setUseLookupTable(stringToBoolean(map.get(key)));
        
        //special effect
        key = "currentPreSaturation";
        renderParam.setCurrentPreSaturation(stringToFloat(map.get(key)));
        key = "currentSaturation";
        renderParam.setCurrentSaturation(stringToFloat(map.get(key)));
        key = "currentBrightness";
        renderParam.setCurrentBrightness(stringToFloat(map.get(key)));
        key = "currentContrast";
        renderParam.setCurrentContrast(stringToFloat(map.get(key)));
        key = "currentHue";
        renderParam.setCurrentHue(stringToFloat(map.get(key)));
        key = "useVignette";
        renderParam.setUseVignette(stringToBoolean(map.get(key)));
        key = "vignetteGammaR";
        renderParam.setVignetteGammaR(stringToIntArray(map.get(key)));
        key = "vignetteGammaG";
        renderParam.setVignetteGammaG(stringToIntArray(map.get(key)));
        key = "vignetteGammaB";
        renderParam.setVignetteGammaB(stringToIntArray(map.get(key)));
        key = "noiseReductionAlpha";
        renderParam.setNoiseReductionAlpha(stringToFloat(map.get(key)));
        key = "enableNoiseReduction";
        renderParam.setEnableNoiseReduction(stringToBoolean(map.get(key)));
        
        // Orientations are stored without a range check; a missing key gives 0 for both.
        key = "PreviewOrientation";
        renderParam.setPreviewOrientation(stringToInt(map.get(key)));
        key = "PhotosOrientation";
        renderParam.setPhotosOrientation(stringToInt(map.get(key)));
        
        // Returns the object that was passed in, or the one created above, now updated in place.
        return renderParam;
    }
}
