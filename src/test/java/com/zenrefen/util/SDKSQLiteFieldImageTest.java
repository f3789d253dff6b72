/*
 * Checks that mapField turns a key into its column name, and that a key built from one table's
 * prefix and another table's remainder maps to null.
 */
package com.zenrefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SDKSQLiteFieldImageTest {

	@Test
	public void keyMapsToItsColumnOnlyUnderItsOwnTable() {
		assertEquals("ZCONTRAST", SDKSQLiteFieldImage.mapField(SDKSQLiteFieldImage.ZFFILTERPARAM.ZCONTRAST));
		assertEquals("ZFILTER_PARAM", SDKSQLiteFieldImage.mapField(SDKSQLiteFieldImage.ZFMAGIC.ZFILTER_PARAM));
		assertEquals("ZR", SDKSQLiteFieldImage.mapField(SDKSQLiteFieldImage.ZFGAMMATABLE.ZR));
		assertEquals("Z_PK", SDKSQLiteFieldImage.mapField(SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK));
		// Joins the control-point key's first three characters to the circle key's remainder, so
		// the column part is valid but the table is not.
		String circleCode = SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK.substring(3);
		assertNull(SDKSQLiteFieldImage.mapField(SDKSQLiteFieldImage.ZFCONTROLPOINT.Z_PK.substring(0, 3) + circleCode));
	}
}
