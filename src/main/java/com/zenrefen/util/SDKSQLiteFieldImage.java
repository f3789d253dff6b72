/*
 * Turns short coded keys into real SQLite column names for five image-filter tables, and publishes
 * those coded keys as constants. Each key is a three-letter table prefix from TBNAME followed by a
 * two-letter field code from FIELDN. The nested classes build keys by that same concatenation, and
 * mapField splits a key back apart and passes the code to the mapper for its prefix. Each table
 * owns its own contiguous range of FIELDN indexes, so a constant and its mapper branch must use
 * the same index. All data lives in static final arrays and constants set when the class
 * initialises, so no call order is needed.
 */
package com.zenrefen.util;

/**
 * Every member is static, so callers use the nested constant classes to build keys and mapField to
 * decode them.
 */
public class SDKSQLiteFieldImage {
	/**
	 * Single lowercase letters in alphabetical order. FIELDN joins two of them per code, so 26
	 * letters allow up to 676 codes, of which 140 are used.
	 */
	private final static String FN [] = {
		"a",
		"b",
		"c",
		"d",
		"e",
		"f",
		"g",
		"h",
		"i",
		"j",
		"k",
		"l",
		"m",
		"n",
		"o",
		"p",
		"q",
		"r",
		"s",
		"t",
		"u",
		"v",
		"w",
		"x",
		"y",
		"z",
	};
	/**
	 * Three-character table prefixes. mapField reads exactly the first three characters of a key,
	 * so each prefix here must be three characters long. Index order matches the nested classes: 0
	 * is CIR for ZFCIRCLEOUT, 1 CON, 2 FIL, 3 GAM and 4 MAG.
	 */
	private final static String TBNAME[]={
        "CIR",
        "CON",
        "FIL",
        "GAM",
        "MAG"
    };

	/**
	 * 140 two-letter field codes, where entry i is FN[i / 26] + FN[i % 26]. For example, index 30
	 * is FN[1]+FN[4], which is "be", and the last entry, 139, is FN[5]+FN[9], which is "fj". Each
	 * code is distinct, and the ranges are 0–21 circle, 22–29 control point, 30–80 filter param,
	 * 81–87 gamma and 88–139 magic. A new field needs a new entry appended here, and that index
	 * must be used in both a mapper and a constant class.
	 */
	private final static String FIELDN[]={
		FN[0]+FN[0],
		FN[0]+FN[1],
		FN[0]+FN[2],
		FN[0]+FN[3],
		FN[0]+FN[4],
		FN[0]+FN[5],
		FN[0]+FN[6],
		FN[0]+FN[7],
		FN[0]+FN[8],
		FN[0]+FN[9],
		FN[0]+FN[10],
		FN[0]+FN[11],
		FN[0]+FN[12],
		FN[0]+FN[13],
		FN[0]+FN[14],
		FN[0]+FN[15],
		FN[0]+FN[16],
		FN[0]+FN[17],
		FN[0]+FN[18],
		FN[0]+FN[19],
		FN[0]+FN[20],
		FN[0]+FN[21],
		FN[0]+FN[22],
		FN[0]+FN[23],
		FN[0]+FN[24],
		FN[0]+FN[25],
		FN[1]+FN[0],
		FN[1]+FN[1],
		FN[1]+FN[2],
		FN[1]+FN[3],
		FN[1]+FN[4],
		FN[1]+FN[5],
		FN[1]+FN[6],
		FN[1]+FN[7],
		FN[1]+FN[8],
		FN[1]+FN[9],
		FN[1]+FN[10],
		FN[1]+FN[11],
		FN[1]+FN[12],
		FN[1]+FN[13],
		FN[1]+FN[14],
		FN[1]+FN[15],
		FN[1]+FN[16],
		FN[1]+FN[17],
		FN[1]+FN[18],
		FN[1]+FN[19],
		FN[1]+FN[20],
		FN[1]+FN[21],
		FN[1]+FN[22],
		FN[1]+FN[23],
		FN[1]+FN[24],
		FN[1]+FN[25],
		FN[2]+FN[0],
		FN[2]+FN[1],
		FN[2]+FN[2],
		FN[2]+FN[3],
		FN[2]+FN[4],
		FN[2]+FN[5],
		FN[2]+FN[6],
		FN[2]+FN[7],
		FN[2]+FN[8],
		FN[2]+FN[9],
		FN[2]+FN[10],
		FN[2]+FN[11],
		FN[2]+FN[12],
		FN[2]+FN[13],
		FN[2]+FN[14],
		FN[2]+FN[15],
		FN[2]+FN[16],
		FN[2]+FN[17],
		FN[2]+FN[18],
		FN[2]+FN[19],
		FN[2]+FN[20],
		FN[2]+FN[21],
		FN[2]+FN[22],
		FN[2]+FN[23],
		FN[2]+FN[24],
		FN[2]+FN[25],
		FN[3]+FN[0],
		FN[3]+FN[1],
		FN[3]+FN[2],
		FN[3]+FN[3],
		FN[3]+FN[4],
		FN[3]+FN[5],
		FN[3]+FN[6],
		FN[3]+FN[7],
		FN[3]+FN[8],
		FN[3]+FN[9],
		FN[3]+FN[10],
		FN[3]+FN[11],
		FN[3]+FN[12],
		FN[3]+FN[13],
		FN[3]+FN[14],
		FN[3]+FN[15],
		FN[3]+FN[16],
		FN[3]+FN[17],
		FN[3]+FN[18],
		FN[3]+FN[19],
		FN[3]+FN[20],
		FN[3]+FN[21],
		FN[3]+FN[22],
		FN[3]+FN[23],
		FN[3]+FN[24],
		FN[3]+FN[25],
		FN[4]+FN[0],
		FN[4]+FN[1],
		FN[4]+FN[2],
		FN[4]+FN[3],
		FN[4]+FN[4],
		FN[4]+FN[5],
		FN[4]+FN[6],
		FN[4]+FN[7],
		FN[4]+FN[8],
		FN[4]+FN[9],
		FN[4]+FN[10],
		FN[4]+FN[11],
		FN[4]+FN[12],
		FN[4]+FN[13],
		FN[4]+FN[14],
		FN[4]+FN[15],
		FN[4]+FN[16],
		FN[4]+FN[17],
		FN[4]+FN[18],
		FN[4]+FN[19],
		FN[4]+FN[20],
		FN[4]+FN[21],
		FN[4]+FN[22],
		FN[4]+FN[23],
		FN[4]+FN[24],
		FN[4]+FN[25],
		FN[5]+FN[0],
		FN[5]+FN[1],
		FN[5]+FN[2],
		FN[5]+FN[3],
		FN[5]+FN[4],
		FN[5]+FN[5],
		FN[5]+FN[6],
		FN[5]+FN[7],
		FN[5]+FN[8],
		FN[5]+FN[9]};

	// Maps a coded key (table prefix + field code) back to the real column name.
	public static String mapField(String para){

		// A key shorter than three characters makes substring throw
		// StringIndexOutOfBoundsException, and a null key throws NullPointerException. No check
		// guards against either.
		String strFront = para.substring(0, 3);
		// What follows the prefix is the field code; for the key "FILbe" it is "be".
		String strBack = para.substring(strFront.length(),para.length());

		String tmp;

		// Prefixes are compared case-sensitively with equals, so "cir" does not match "CIR".
		if(strFront.equals(TBNAME[0])){
			tmp = mapCircleTable(strBack);
		} else if(strFront.equals(TBNAME[1])){
			tmp = mapControlPoint(strBack);
		}else if(strFront.equals(TBNAME[2])){
			tmp = mapFilterPara(strBack);
		}else if(strFront.equals(TBNAME[3])){
			tmp = mapGamma(strBack);
		}else {
			// Any prefix other than the first four, including one not in TBNAME at all, falls
			// through to the magic mapper. That mapper returns null unless the code lies in its
			// own range.
			tmp = mapMagic(strBack);
		}

		// Worked trace: mapField(ZFFILTERPARAM.Z_PK), which is "FILbe", picks mapFilterPara("be"),
		// which matches FIELDN[30] and returns "Z_PK". A code from another table's range, as in
		// "CIRbe", returns null.
		return tmp;
	}

	/**
	 * Decodes codes FIELDN[0] through FIELDN[21] into circle-out column names through a linear
	 * chain of equals tests. The first match wins.
	 */
	private static String mapCircleTable(String para){
		// tmp starts as null and stays null when no branch matches, so an unknown code gives a
		// null result rather than an exception.
		String tmp = null;
		if(para.equals(FIELDN[0]))
			tmp = "Z_PK";
		else if(para.equals(FIELDN[1]))
			tmp = "Z_ENT";
		else if(para.equals(FIELDN[2]))
			tmp = "Z_OPT";
		else if(para.equals(FIELDN[3]))
			tmp = "ZB_EDIT";
		else if(para.equals(FIELDN[4]))
			tmp = "ZFILTER_CIRCLE_INDEX";
		else if(para.equals(FIELDN[5]))
			tmp = "ZFILTER_ID";
		else if(para.equals(FIELDN[6]))
			tmp = "ZFILTER_INDEX";
		else if(para.equals(FIELDN[7]))
			tmp = "ZFILTER_LEVEL";
		else if(para.equals(FIELDN[8]))
			tmp = "ZFILTER_PARAM";
		else if(para.equals(FIELDN[9]))
			tmp = "ZEXT0";
		else if(para.equals(FIELDN[10]))
			tmp = "ZEXT1";
		else if(para.equals(FIELDN[11]))
			tmp = "ZEXT2";
		else if(para.equals(FIELDN[12]))
			tmp = "ZEXT3";
		else if(para.equals(FIELDN[13]))
			tmp = "ZEXT4";
		else if(para.equals(FIELDN[14]))
			tmp = "ZFILTER_NAME";
		else if(para.equals(FIELDN[15]))
			tmp = "ZFILTER_SERVER_ID";
		else if(para.equals(FIELDN[16]))
			tmp = "ZFILTER_TYPE";
		else if(para.equals(FIELDN[17]))
			tmp = "ZID_FROM_DATE";
		else if(para.equals(FIELDN[18]))
			tmp = "ZFILTER_ICON";
		else if(para.equals(FIELDN[19]))
			tmp = "ZFILTER_QR_ICON_BIG";
		else if(para.equals(FIELDN[20]))
			tmp = "ZFILTER_QR_ICON_SMALL";
		else if(para.equals(FIELDN[21]))
			tmp = "ZFILTER_ICON_PAHT";
		// The returned names are fixed literals. Z_PK, Z_ENT and Z_OPT recur in every table, so
		// the same output can come from codes in different ranges.
		return tmp;
	}

	/**
	 * Decodes codes FIELDN[22] through FIELDN[29], eight columns. For example, FIELDN[26] is
	 * FN[1]+FN[0], "ba", which gives ZCHANNAL_B.
	 */
	private static String mapControlPoint(String para){
		String tmp = null;
		if(para.equals(FIELDN[22]))
			tmp = "Z_PK";
		else if(para.equals(FIELDN[23]))
			tmp = "Z_ENT";
		else if(para.equals(FIELDN[24]))
			tmp = "Z_OPT";
		else if(para.equals(FIELDN[25]))
			tmp = "ZFILTER_PARAM";
		else if(para.equals(FIELDN[26]))
			tmp = "ZCHANNAL_B";
		else if(para.equals(FIELDN[27]))
			tmp = "ZCHANNAL_G";
		else if(para.equals(FIELDN[28]))
			tmp = "ZCHANNAL_R";
		else if(para.equals(FIELDN[29]))
			tmp = "ZCHANNAL_RGB";
		return tmp;
	}

	/**
	 * Decodes the largest range, FIELDN[30] through FIELDN[80], which is 51 columns. Up to 51
	 * equals tests run before a miss returns null.
	 */
	private static String mapFilterPara(String para){
		String tmp = null;
		if(para.equals(FIELDN[30]))
			tmp = "Z_PK";
		else if(para.equals(FIELDN[31]))
			tmp = "Z_ENT";
		else if(para.equals(FIELDN[32]))
			tmp = "Z_OPT";
		else if(para.equals(FIELDN[33]))
			tmp = "ZB_USE_SHADOW";
		else if(para.equals(FIELDN[34]))
			tmp = "ZGASSIAN_BLUR_VALUE";
		else if(para.equals(FIELDN[35]))
			tmp = "ZUSE_GASSIAN_BLUR";
		else if(para.equals(FIELDN[36]))
			tmp = "ZUSE_HIGHPASS";
		else if(para.equals(FIELDN[37]))
			tmp = "ZUSE_WHITE_LIGHT";
		else if(para.equals(FIELDN[38]))
			tmp = "ZCIRCLE_OUT";
		else if(para.equals(FIELDN[39]))
			tmp = "ZCONTROL_POINT";
		else if(para.equals(FIELDN[40]))
			tmp = "ZCONTROL_POINT_VIGNETTE";
		else if(para.equals(FIELDN[41]))
			tmp = "ZGAMMA_FOR_VIGNETTE";
		else if(para.equals(FIELDN[42]))
			tmp = "ZGAMMA_TABLE";
		else if(para.equals(FIELDN[43]))
			tmp = "ZMAGIC";
		else if(para.equals(FIELDN[44]))
			tmp = "ZABOVE_MASK_ALPHA";
		else if(para.equals(FIELDN[45]))
			tmp = "ZBELOW_MASK_ALPHA";
		else if(para.equals(FIELDN[46]))
			tmp = "ZBRIGHTNESS";
		else if(para.equals(FIELDN[47]))
			tmp = "ZCONTRAST";
		else if(para.equals(FIELDN[48]))
			tmp = "ZF_SATURATION_FOR_VIGNETTE";
		else if(para.equals(FIELDN[49]))
			tmp = "ZF_VIGNETTE_CENTER_X";
		else if(para.equals(FIELDN[50]))
			tmp = "ZF_VIGNETTE_CENTER_Y";
		else if(para.equals(FIELDN[51]))
			tmp = "ZF_VIGNETTE_DISTANCE_A";
		else if(para.equals(FIELDN[52]))
			tmp = "ZF_VIGNETTE_DISTANCE_B";
		else if(para.equals(FIELDN[53]))
			tmp = "ZGASSIAN_BLUR_ALPHA";
		else if(para.equals(FIELDN[54]))
			tmp = "ZHIGHPASS_ALPHA";
		else if(para.equals(FIELDN[55]))
			tmp = "ZHUE";
		else if(para.equals(FIELDN[56]))
			tmp = "ZPRE_SATURATION_VALUE";
		else if(para.equals(FIELDN[57]))
			tmp = "ZSATURATION";
		else if(para.equals(FIELDN[58]))
			tmp = "ZSHADOW_MASK_ALPHA";
		else if(para.equals(FIELDN[59]))
			tmp = "ZAUTO_LEVEL";
		else if(para.equals(FIELDN[60]))
			tmp = "ZCATEGORY_ID";
		else if(para.equals(FIELDN[61]))
			tmp = "ZCREATE_TIME";
		else if(para.equals(FIELDN[62]))
			tmp = "ZEXT0";
		else if(para.equals(FIELDN[63]))
			tmp = "ZEXT1";
		else if(para.equals(FIELDN[64]))
			tmp = "ZEXT2";
		else if(para.equals(FIELDN[65]))
			tmp = "ZEXT3";
		else if(para.equals(FIELDN[66]))
			tmp = "ZEXT4";
		else if(para.equals(FIELDN[67]))
			tmp = "ZEXT5";
		else if(para.equals(FIELDN[68]))
			tmp = "ZEXT6";
		else if(para.equals(FIELDN[69]))
			tmp = "ZEXT7";
		else if(para.equals(FIELDN[70]))
			tmp = "ZEXT8";
		else if(para.equals(FIELDN[71]))
			tmp = "ZEXT9";
		else if(para.equals(FIELDN[72]))
			tmp = "ZFILTER_NAME";
		else if(para.equals(FIELDN[73]))
			tmp = "ZHIGHLIGHT_AND_SHADOW";
		else if(para.equals(FIELDN[74]))
			tmp = "ZID_FROM_DATE";
		else if(para.equals(FIELDN[75]))
			tmp = "ZKEY_MODE";
		else if(para.equals(FIELDN[76]))
			tmp = "ZMASK_ABOVE_NAME";
		else if(para.equals(FIELDN[77]))
			tmp = "ZMASK_BELOW_NAME";
		else if(para.equals(FIELDN[78]))
			tmp = "ZNAME_CN";
		else if(para.equals(FIELDN[79]))
			tmp = "ZNAME_TW";
		else if(para.equals(FIELDN[80]))
			tmp = "ZSYSTEM_LEVEL";
		// FIELDN[80] is FN[3]+FN[2], "dc", the last filter-param code, and it maps to
		// ZSYSTEM_LEVEL.
		return tmp;
	}

	/**
	 * Decodes FIELDN[81] through FIELDN[87], seven columns. For example, FIELDN[85] is
	 * FN[3]+FN[7], "dh", which gives ZB.
	 */
	private static String mapGamma(String para){
		String tmp = null;
		if(para.equals(FIELDN[81]))
			tmp = "Z_PK";
		else if(para.equals(FIELDN[82]))
			tmp = "Z_ENT";
		else if(para.equals(FIELDN[83]))
			tmp = "Z_OPT";
		else if(para.equals(FIELDN[84]))
			tmp = "ZFILTER_PARAM";
		else if(para.equals(FIELDN[85]))
			tmp = "ZB";
		else if(para.equals(FIELDN[86]))
			tmp = "ZG";
		else if(para.equals(FIELDN[87]))
			tmp = "ZR";
		return tmp;
	}

	/**
	 * Decodes FIELDN[88] through FIELDN[139], 52 columns. It is also the fallback for any prefix
	 * that mapField does not recognise.
	 */
	private static String mapMagic(String para){
		String tmp = null;
		// FIELDN[88] is FN[3]+FN[10], "dk", so the key ZFMAGIC.Z_PK is "MAGdk".
		if(para.equals(FIELDN[88]))
			tmp = "Z_PK";
		else if(para.equals(FIELDN[89]))
			tmp = "Z_ENT";
		else if(para.equals(FIELDN[90]))
			tmp = "Z_OPT";
		else if(para.equals(FIELDN[91]))
			tmp = "ZB_USE_AUTO_BRIGHTNESS_LEVEL";
		else if(para.equals(FIELDN[92]))
			tmp = "ZB_USE_AUTO_LEVEL";
		else if(para.equals(FIELDN[93]))
			tmp = "ZB_USE_GAMMA_FOR_BIG_BLUR";
		else if(para.equals(FIELDN[94]))
			tmp = "ZB_USE_GAMMA_FOR_SMALL_BLUR";
		else if(para.equals(FIELDN[95]))
			tmp = "ZB_USE_REVERSE_LIGHT_JUDGMENT";
		else if(para.equals(FIELDN[96]))
			tmp = "ZB_USE_SMART_R_G_B_ADJUST";
		else if(para.equals(FIELDN[97]))
			tmp = "ZB_USE_SMART_BRIGHTNESS_ADJUST";
		else if(para.equals(FIELDN[98]))
			tmp = "ZB_USE_SURFACE_BLUR";
		else if(para.equals(FIELDN[99]))
			tmp = "ZB_USE_VIGNET";
		else if(para.equals(FIELDN[100]))
			tmp = "ZFILTER_PARAM";
		else if(para.equals(FIELDN[101]))
			tmp = "ZF_AFTER_BLUR_O_IMAGE_OVERLAY_ALPHA";
		else if(para.equals(FIELDN[102]))
			tmp = "ZF_AUTO_BRIGHTNESS_LEVEL_SLOPE_EDGE";
		else if(para.equals(FIELDN[103]))
			tmp = "ZF_AUTO_BRIGHTNESS_LEVEL_START_CONDITION";
		else if(para.equals(FIELDN[104]))
			tmp = "ZF_AUTOLEVEL_HIGHLIGHT_EDGE";
		else if(para.equals(FIELDN[105]))
			tmp = "ZF_AUTOLEVEL_SHADOW_EDGE";
		else if(para.equals(FIELDN[106]))
			tmp = "ZF_BIG_BLUR_ALPHA";
		else if(para.equals(FIELDN[107]))
			tmp = "ZF_BIG_BLUR_INTENSITY";
		else if(para.equals(FIELDN[108]))
			tmp = "ZF_BOTTOM_OVERLAY_ALPHA";
		else if(para.equals(FIELDN[109]))
			tmp = "ZF_HIGHPASS_ALPHA";
		else if(para.equals(FIELDN[110]))
			tmp = "ZF_LEVEL_HIGHLIGHT_B_VALUE";
		else if(para.equals(FIELDN[111]))
			tmp = "ZF_LEVEL_HIGHLIGHT_G_VALUE";
		else if(para.equals(FIELDN[112]))
			tmp = "ZF_LEVEL_HIGHLIGHT_R_VALUE";
		else if(para.equals(FIELDN[113]))
			tmp = "ZF_LEVEL_HIGHLIGHT_VALUE";
		else if(para.equals(FIELDN[114]))
			tmp = "ZF_LEVEL_MIDTONE_VALUE";
		else if(para.equals(FIELDN[115]))
			tmp = "ZF_LEVEL_SHADOW_B_VALUE";
		else if(para.equals(FIELDN[116]))
			tmp = "ZF_LEVEL_SHADOW_G_VALUE";
		else if(para.equals(FIELDN[117]))
			tmp = "ZF_LEVEL_SHADOW_R_VALUE";
		else if(para.equals(FIELDN[118]))
			tmp = "ZF_LEVEL_SHADOW_VALUE";
		else if(para.equals(FIELDN[119]))
			tmp = "ZF_SMALL_BLUR_ALPHA";
		else if(para.equals(FIELDN[120]))
			tmp = "ZF_TOP_OVERLAY_ALPHA";
		else if(para.equals(FIELDN[121]))
			tmp = "ZF_VIGNET_COLOR_B";
		else if(para.equals(FIELDN[122]))
			tmp = "ZF_VIGNET_COLOR_G";
		else if(para.equals(FIELDN[123]))
			tmp = "ZF_VIGNET_COLOR_R";
		else if(para.equals(FIELDN[124]))
			tmp = "ZCURVE_POINT_B_FOR_SMALL_BLUR";
		else if(para.equals(FIELDN[125]))
			tmp = "ZCURVE_POINT_G_FOR_SMALL_BLUR";
		else if(para.equals(FIELDN[126]))
			tmp = "ZCURVE_POINT_R_FOR_SMALL_BLUR";
		else if(para.equals(FIELDN[127]))
			tmp = "ZCURVE_POINT_RGB_FOR_SMALL_BLUR";
		else if(para.equals(FIELDN[128]))
			tmp = "ZCURVE_POINTS_B_FOR_BIG_BLUR";
		else if(para.equals(FIELDN[129]))
			tmp = "ZCURVE_POINTS_B_FOR_LOOKUP_TABLE";
		else if(para.equals(FIELDN[130]))
			tmp = "ZCURVE_POINTS_B_FOR_SMART";
		else if(para.equals(FIELDN[131]))
			tmp = "ZCURVE_POINTS_G_FOR_BIG_BLUR";
		else if(para.equals(FIELDN[132]))
			tmp = "ZCURVE_POINTS_G_FOR_LOOKUP_TABLE";
		else if(para.equals(FIELDN[133]))
			tmp = "ZCURVE_POINTS_G_FOR_SMART";
		else if(para.equals(FIELDN[134]))
			tmp = "ZCURVE_POINTS_R_FOR_BIG_BLUR";
		else if(para.equals(FIELDN[135]))
			tmp = "ZCURVE_POINTS_R_FOR_LOOKUP_TABLE";
		else if(para.equals(FIELDN[136]))
			tmp = "ZCURVE_POINTS_R_FOR_SMART";
		else if(para.equals(FIELDN[137]))
			tmp = "ZCURVE_POINTS_RGB_FOR_BIG_BLUR";
		else if(para.equals(FIELDN[138]))
			tmp = "ZCURVE_POINTS_RGB_FOR_LOOKUP_TABLE";
		else if(para.equals(FIELDN[139]))
			tmp = "ZCURVE_POINTS_RGB_FOR_SMART";
		// FIELDN[139], "fj", is the last entry of FIELDN. A new magic column needs a new FIELDN
		// entry first, because indexing past the end throws ArrayIndexOutOfBoundsException.
		return tmp;
	}

	/**
	 * Real table names for the five tables, in the same order as TBNAME. They are plain literals
	 * and are not built from any prefix or code.
	 */
	public static class TABELFILTERPARA{
		public static final  String CIRCLEOUT 		= "T_CIRCLEOUT_IMAGE";
		public static final String CONTROL_POINT 	= "T_CONTROLPOINT_IMAGE";
		public static final String FILTERPARAM 		= "T_FILTERPARAM_IMAGE";
		public static final String GAMMATABLE 		= "T_GAMMATABLE_IMAGE";
		public static final String MAGIC 			= "T_MAGIC_IMAGE";
	}

	/**
	 * Coded keys for the circle-out columns. Each constant is "CIR" plus the FIELDN code at the
	 * same index that mapCircleTable tests for the column of the same name, so
	 * mapField(ZFCIRCLEOUT.Z_PK), with key "CIRaa", returns "Z_PK".
	 */
	public static class ZFCIRCLEOUT{
		/**
		 * FIELDN[0] is FN[0]+FN[0], "aa".
		 */
		public static final String Z_PK  							= TBNAME[0]+FIELDN[0];
		public static final String Z_ENT							= TBNAME[0]+FIELDN[1];
		public static final String Z_OPT							= TBNAME[0]+FIELDN[2];
		public static final String ZB_EDIT							= TBNAME[0]+FIELDN[3];
		public static final String ZFILTER_CIRCLE_INDEX				= TBNAME[0]+FIELDN[4];
		public static final String ZFILTER_ID						= TBNAME[0]+FIELDN[5];
		public static final String ZFILTER_INDEX					= TBNAME[0]+FIELDN[6];
		public static final String ZFILTER_LEVEL					= TBNAME[0]+FIELDN[7];
		public static final String ZFILTER_PARAM					= TBNAME[0]+FIELDN[8];
		public static final String ZEXT0				 			= TBNAME[0]+FIELDN[9];
		public static final String ZEXT1				 			= TBNAME[0]+FIELDN[10];
		public static final String ZEXT2				 			= TBNAME[0]+FIELDN[11];
		public static final String ZEXT3				 			= TBNAME[0]+FIELDN[12];
		public static final String ZEXT4				 			= TBNAME[0]+FIELDN[13];
		public static final String ZFILTER_NAME						= TBNAME[0]+FIELDN[14];
		public static final String ZFILTER_SERVER_ID				= TBNAME[0]+FIELDN[15];
		public static final String ZFILTER_TYPE						= TBNAME[0]+FIELDN[16];
		public static final String ZID_FROM_DATE					= TBNAME[0]+FIELDN[17];
		public static final String ZFILTER_ICON						= TBNAME[0]+FIELDN[18];
		public static final String ZFILTER_QR_ICON_BIG				= TBNAME[0]+FIELDN[19];
		public static final String ZFILTER_QR_ICON_SMALL			= TBNAME[0]+FIELDN[20];
		/**
		 * The last circle-out index is 21, "av"; the control-point range starts at 22.
		 */
		public static final String ZFILTER_ICON_PAHT				= TBNAME[0]+FIELDN[21];
	}

	/**
	 * Keys for the control-point columns, "CON" plus FIELDN[22] to FIELDN[29]. ZFCONTROLPOINT.Z_PK
	 * is "CONaw" and decodes through mapControlPoint.
	 */
	public static class ZFCONTROLPOINT{
		public static final String Z_PK								= TBNAME[1]+FIELDN[22];
		public static final String Z_ENT							= TBNAME[1]+FIELDN[23];
		public static final String Z_OPT							= TBNAME[1]+FIELDN[24];
		public static final String ZFILTER_PARAM					= TBNAME[1]+FIELDN[25];
		public static final String ZCHANNAL_B						= TBNAME[1]+FIELDN[26];
		public static final String ZCHANNAL_G						= TBNAME[1]+FIELDN[27];
		public static final String ZCHANNAL_R						= TBNAME[1]+FIELDN[28];
		public static final String ZCHANNAL_RGB						= TBNAME[1]+FIELDN[29];
	}

	/**
	 * Keys for the filter-param columns, "FIL" plus FIELDN[30] to FIELDN[80]. Only the index ties
	 * a constant to the name mapFilterPara returns, so renaming a constant does not change the
	 * decoded column.
	 */
	public static class ZFFILTERPARAM{
		public static final String Z_PK								= TBNAME[2]+FIELDN[30];
		public static final String Z_ENT							= TBNAME[2]+FIELDN[31];
		public static final String Z_OPT							= TBNAME[2]+FIELDN[32];
		public static final String ZB_USE_SHADOW					= TBNAME[2]+FIELDN[33];
		public static final String ZGASSIAN_BLUR_VALUE				= TBNAME[2]+FIELDN[34];
		public static final String ZUSE_GASSIAN_BLUR				= TBNAME[2]+FIELDN[35];
		public static final String ZUSE_HIGHPASS					= TBNAME[2]+FIELDN[36];
		public static final String ZUSE_WHITE_LIGHT					= TBNAME[2]+FIELDN[37];
		public static final String ZCIRCLE_OUT						= TBNAME[2]+FIELDN[38];
		public static final String ZCONTROL_POINT					= TBNAME[2]+FIELDN[39];
		public static final String ZCONTROL_POINT_VIGNETTE			= TBNAME[2]+FIELDN[40];
		public static final String ZGAMMA_FOR_VIGNETTE				= TBNAME[2]+FIELDN[41];
		public static final String ZGAMMA_TABLE						= TBNAME[2]+FIELDN[42];
		public static final String ZMAGIC							= TBNAME[2]+FIELDN[43];
		public static final String ZABOVE_MASK_ALPHA				= TBNAME[2]+FIELDN[44];
		public static final String ZBELOW_MASK_ALPHA				= TBNAME[2]+FIELDN[45];
		public static final String ZBRIGHTNESS						= TBNAME[2]+FIELDN[46];
		public static final String ZCONTRAST						= TBNAME[2]+FIELDN[47];
		public static final String ZF_SATURATION_FOR_VIGNETTE		= TBNAME[2]+FIELDN[48];
		public static final String ZF_VIGNETTE_CENTER_X				= TBNAME[2]+FIELDN[49];
		public static final String ZF_VIGNETTE_CENTER_Y				= TBNAME[2]+FIELDN[50];
		public static final String ZF_VIGNETTE_DISTANCE_A			= TBNAME[2]+FIELDN[51];
		public static final String ZF_VIGNETTE_DISTANCE_B			= TBNAME[2]+FIELDN[52];
		public static final String ZGASSIAN_BLUR_ALPHA				= TBNAME[2]+FIELDN[53];
		public static final String ZHIGHPASS_ALPHA					= TBNAME[2]+FIELDN[54];
		public static final String ZHUE								= TBNAME[2]+FIELDN[55];
		public static final String ZPRE_SATURATION_VALUE			= TBNAME[2]+FIELDN[56];
		public static final String ZSATURATION						= TBNAME[2]+FIELDN[57];
		public static final String ZSHADOW_MASK_ALPHA				= TBNAME[2]+FIELDN[58];
		public static final String ZAUTO_LEVEL						= TBNAME[2]+FIELDN[59];
		public static final String ZCATEGORY_ID						= TBNAME[2]+FIELDN[60];
		public static final String ZCREATE_TIME						= TBNAME[2]+FIELDN[61];
		public static final String ZEXT0							= TBNAME[2]+FIELDN[62];
		public static final String ZEXT1							= TBNAME[2]+FIELDN[63];
		public static final String ZEXT2							= TBNAME[2]+FIELDN[64];
		public static final String ZEXT3							= TBNAME[2]+FIELDN[65];
		public static final String ZEXT4							= TBNAME[2]+FIELDN[66];
		public static final String ZEXT5							= TBNAME[2]+FIELDN[67];
		public static final String ZEXT6							= TBNAME[2]+FIELDN[68];
		public static final String ZEXT7							= TBNAME[2]+FIELDN[69];
		public static final String ZEXT8							= TBNAME[2]+FIELDN[70];
		public static final String ZEXT9							= TBNAME[2]+FIELDN[71];
		public static final String ZFILTER_NAME						= TBNAME[2]+FIELDN[72];
		public static final String ZHIGHLIGHT_AND_SHADOW			= TBNAME[2]+FIELDN[73];
		public static final String ZID_FROM_DATE					= TBNAME[2]+FIELDN[74];
		public static final String ZKEY_MODE						= TBNAME[2]+FIELDN[75];
		public static final String ZMASK_ABOVE_NAME					= TBNAME[2]+FIELDN[76];
		public static final String ZMASK_BELOW_NAME					= TBNAME[2]+FIELDN[77];
		public static final String ZNAME_CN							= TBNAME[2]+FIELDN[78];
		public static final String ZNAME_TW							= TBNAME[2]+FIELDN[79];
		public static final String ZSYSTEM_LEVEL					= TBNAME[2]+FIELDN[80];
	}

	/**
	 * Keys for the gamma-table columns, "GAM" plus FIELDN[81] to FIELDN[87]. ZFGAMMATABLE.Z_PK is
	 * "GAMdd".
	 */
	public static class ZFGAMMATABLE{
		public static final String Z_PK							= TBNAME[3]+FIELDN[81];
		public static final String Z_ENT						= TBNAME[3]+FIELDN[82];
		public static final String Z_OPT						= TBNAME[3]+FIELDN[83];
		public static final String ZFILTER_PARAM				= TBNAME[3]+FIELDN[84];
		public static final String ZB							= TBNAME[3]+FIELDN[85];
		public static final String ZG							= TBNAME[3]+FIELDN[86];
		public static final String ZR							= TBNAME[3]+FIELDN[87];
	}

	/**
	 * Keys for the magic columns, "MAG" plus FIELDN[88] to FIELDN[139]. mapField also sends
	 * unknown prefixes to mapMagic, so a key with a wrong prefix but a magic-range code still
	 * decodes to a magic column.
	 */
	public static class ZFMAGIC{
		public static final String Z_PK												= TBNAME[4]+FIELDN[88];
		public static final String Z_ENT											= TBNAME[4]+FIELDN[89];
		public static final String Z_OPT											= TBNAME[4]+FIELDN[90];
		public static final String ZB_USE_AUTO_BRIGHTNESS_LEVEL						= TBNAME[4]+FIELDN[91];
		public static final String ZB_USE_AUTO_LEVEL								= TBNAME[4]+FIELDN[92];
		public static final String ZB_USE_GAMMA_FOR_BIG_BLUR						= TBNAME[4]+FIELDN[93];
		public static final String ZB_USE_GAMMA_FOR_SMALL_BLUR						= TBNAME[4]+FIELDN[94];
		public static final String ZB_USE_REVERSE_LIGHT_JUDGMENT					= TBNAME[4]+FIELDN[95];
		public static final String ZB_USE_SMART_R_G_B_ADJUST						= TBNAME[4]+FIELDN[96];
		public static final String ZB_USE_SMART_BRIGHTNESS_ADJUST					= TBNAME[4]+FIELDN[97];
		public static final String ZB_USE_SURFACE_BLUR								= TBNAME[4]+FIELDN[98];
		public static final String ZB_USE_VIGNET									= TBNAME[4]+FIELDN[99];
		public static final String ZFILTER_PARAM									= TBNAME[4]+FIELDN[100];
		public static final String ZF_AFTER_BLUR_O_IMAGE_OVERLAY_ALPHA				= TBNAME[4]+FIELDN[101];
		public static final String ZF_AUTO_BRIGHTNESS_LEVEL_SLOPE_EDGE				= TBNAME[4]+FIELDN[102];
		public static final String ZF_AUTO_BRIGHTNESS_LEVEL_START_CONDITION			= TBNAME[4]+FIELDN[103];
		public static final String ZF_AUTOLEVEL_HIGHLIGHT_EDGE						= TBNAME[4]+FIELDN[104];
		public static final String ZF_AUTOLEVEL_SHADOW_EDGE							= TBNAME[4]+FIELDN[105];
		public static final String ZF_BIG_BLUR_ALPHA								= TBNAME[4]+FIELDN[106];
		public static final String ZF_BIG_BLUR_INTENSITY							= TBNAME[4]+FIELDN[107];
		public static final String ZF_BOTTOM_OVERLAY_ALPHA							= TBNAME[4]+FIELDN[108];
		public static final String ZF_HIGHPASS_ALPHA								= TBNAME[4]+FIELDN[109];
		public static final String ZF_LEVEL_HIGHLIGHT_B_VALUE						= TBNAME[4]+FIELDN[110];
		public static final String ZF_LEVEL_HIGHLIGHT_G_VALUE						= TBNAME[4]+FIELDN[111];
		public static final String ZF_LEVEL_HIGHLIGHT_R_VALUE						= TBNAME[4]+FIELDN[112];
		public static final String ZF_LEVEL_HIGHLIGHT_VALUE							= TBNAME[4]+FIELDN[113];
		public static final String ZF_LEVEL_MIDTONE_VALUE							= TBNAME[4]+FIELDN[114];
		public static final String ZF_LEVEL_SHADOW_B_VALUE							= TBNAME[4]+FIELDN[115];
		public static final String ZF_LEVEL_SHADOW_G_VALUE							= TBNAME[4]+FIELDN[116];
		public static final String ZF_LEVEL_SHADOW_R_VALUE							= TBNAME[4]+FIELDN[117];
		public static final String ZF_LEVEL_SHADOW_VALUE							= TBNAME[4]+FIELDN[118];
		public static final String ZF_SMALL_BLUR_ALPHA								= TBNAME[4]+FIELDN[119];
		public static final String ZF_TOP_OVERLAY_ALPHA								= TBNAME[4]+FIELDN[120];
		public static final String ZF_VIGNET_COLOR_B								= TBNAME[4]+FIELDN[121];
		public static final String ZF_VIGNET_COLOR_G								= TBNAME[4]+FIELDN[122];
		public static final String ZF_VIGNET_COLOR_R								= TBNAME[4]+FIELDN[123];
		public static final String ZCURVE_POINT_B_FOR_SMALL_BLUR					= TBNAME[4]+FIELDN[124];
		public static final String ZCURVE_POINT_G_FOR_SMALL_BLUR					= TBNAME[4]+FIELDN[125];
		public static final String ZCURVE_POINT_R_FOR_SMALL_BLUR					= TBNAME[4]+FIELDN[126];
		public static final String ZCURVE_POINT_RGB_FOR_SMALL_BLUR					= TBNAME[4]+FIELDN[127];
		public static final String ZCURVE_POINTS_B_FOR_BIG_BLUR						= TBNAME[4]+FIELDN[128];
		public static final String ZCURVE_POINTS_B_FOR_LOOKUP_TABLE					= TBNAME[4]+FIELDN[129];
		public static final String ZCURVE_POINTS_B_FOR_SMART						= TBNAME[4]+FIELDN[130];
		public static final String ZCURVE_POINTS_G_FOR_BIG_BLUR					    = TBNAME[4]+FIELDN[131];
		public static final String ZCURVE_POINTS_G_FOR_LOOKUP_TABLE					= TBNAME[4]+FIELDN[132];
		public static final String ZCURVE_POINTS_G_FOR_SMART						= TBNAME[4]+FIELDN[133];
		public static final String ZCURVE_POINTS_R_FOR_BIG_BLUR						= TBNAME[4]+FIELDN[134];
		public static final String ZCURVE_POINTS_R_FOR_LOOKUP_TABLE					= TBNAME[4]+FIELDN[135];
		public static final String ZCURVE_POINTS_R_FOR_SMART						= TBNAME[4]+FIELDN[136];
		public static final String ZCURVE_POINTS_RGB_FOR_BIG_BLUR					= TBNAME[4]+FIELDN[137];
		public static final String ZCURVE_POINTS_RGB_FOR_LOOKUP_TABLE				= TBNAME[4]+FIELDN[138];
		/**
		 * Each key is built by string concatenation when the class initialises, reading TBNAME and
		 * FIELDN from the outer class, so every constant is a fixed five-character string.
		 */
		public static final String ZCURVE_POINTS_RGB_FOR_SMART						= TBNAME[4]+FIELDN[139];
	}
}
