/*
 * Checks the filter databases: a copy that breaks off leaves no file behind, reading the filter
 * rows twice does not pile them up, and the filter table takes inserts, updates, deletes and an
 * upgrade that empties it.
 */
package com.zenrefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The filter databases: the copy of the bundled one, its filter rows, and the filter table.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterDatabaseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aCopyCutShortLeavesNoFileSoTheNextCopyIsWhole() throws IOException {
		String dir = folder.getRoot().getPath() + File.separator;
		// Gives ten bytes and then throws, as a read that breaks off partway.
		InputStream dropped = new InputStream() {
			private int left = 10;

			@Override
			public int read() throws IOException {
				if (left-- > 0) {
					return 'a';
				}
				throw new IOException("dropped");
			}
		};
		// A failed copy returns null and must remove its partial file.
		assertNull(SDKFileUtils.write2SDFromInput(dir, "filters.db3", dropped));
		assertFalse(new File(dir, "filters.db3").exists());
		File copy = SDKFileUtils.write2SDFromInput(dir, "filters.db3", new ByteArrayInputStream(new byte[20]));
		// Twenty bytes means nothing of the broken copy's ten was kept or appended to.
		assertEquals(20, copy.length());
	}

	@Test
	public void readingTheFiltersAgainKeepsOneRowPerFilter() {
		SDKHaiOperateSql sql = SDKHaiOperateSql.getInstance(context);
		// The first call fills the internal list; the second must replace it, so its size equals
		// what was returned.
		sql.getFilterData(0);
		List<Map<String, Object>> filters = sql.getFilterData(0);
		List<?> rows = ReflectionHelpers.getField(sql, "list");
		assertEquals(filters.size(), rows.size());
	}

	@Test
	public void theFilterTableTakesInsertsUpdatesDeletesAndUpgrades() {
		SDKSQLiteOperation table = new SDKSQLiteOperation(context);
		long id = insertFilter(table);
		assertTrue(id > 0);
		table.update((int) id, "renamed");
		try (Cursor row = table.select("select * from table_filter")) {
			assertTrue(row.moveToFirst());
			// Column 2 of table_filter holds the name that update changed.
			assertEquals("renamed", row.getString(2));
		}
		table.delete((int) id);
		assertEquals(0, count(table));

		insertFilter(table);
		// Upgrading from 1 to 2 drops the rows yet leaves a table that still takes inserts.
		table.onUpgrade(table.getWritableDatabase(), 1, 2);
		assertEquals(0, count(table));
		assertTrue(insertFilter(table) > 0);
	}

	private static long insertFilter(SDKSQLiteOperation table) {
		// Only the row id matters here; it is positive on success.
		return table.insert("7", "cn", "tw", "en", 1f, 0f, 0f, 0f, 0f, 0f, 1f, "gamma", "points",
				0f, 1f, 0f, 1f, "vignette", "vignette points", 0, 0.5f, 0.5f, 0f, 0f, 1f, 0f, 0, 7, "filter");
	}

	private static int count(SDKSQLiteOperation table) {
		try (Cursor rows = table.select("select * from table_filter")) {
			// try-with-resources closes the cursor even when the count is read.
			return rows.getCount();
		}
	}
}
