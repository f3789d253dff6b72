/*
 * Copies the bundled filter database out of the app's raw resources to the shared database path
 * through SDKFileUtils. The raw stream is always closed, and a missing or empty result becomes an
 * IOException.
 */
package com.zenrefen.util;

import android.content.Context;

import com.torverel.crystalball.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the bundled filter database (res/raw/bluxcamera) at SDKHaiOperateSql.STR_SDK_DB_PATH.
 */
public class SDKHaiBaseSqlite {

	private Context mContext;

	public SDKHaiBaseSqlite(Context context) {
		mContext = context;
	}

	/**
	 * Copies the bundled database when it is not there yet; a copy already there is kept.
	 */
	public void createDataBase() throws IOException {
		InputStream input = mContext.getResources().openRawResource(R.raw.bluxcamera);
		try {
			File file = SDKFileUtils.write2SDFromInput(SDKHaiOperateSql.STR_SDK_DB_DIR,
					SDKHaiOperateSql.STR_SDK_DB_NAME, input);
			// A null file or a zero length counts as a failed copy, so a caller never goes on with
			// an empty database file.
			if (file == null || file.length() == 0) {
				throw new IOException("cannot write " + SDKHaiOperateSql.STR_SDK_DB_PATH);
			}
		} finally {
			input.close();
		}
	}

	/**
	 * Nothing stays open after createDataBase.
	 */
	public void close() {
	}
}
