/*
 * Keeps one shared SQLite connection to a camera filter database, built by the getInstance
 * singleton, and offers read queries plus a bulk import of filters received as maps. Each read
 * method runs one query and copies every row into a map of column name to string value, returning
 * null when nothing matches or the query fails. getFilterData also caches the full rows in the
 * list field, which setFilter indexes later to pass one row to SDKHaiCameraFilterparam.
 * insertFilterNetwork runs as one transaction: it reads the current key maxima of the circle-out,
 * filter-param, gamma and control-point tables. It then either inserts the whole batch and deletes
 * the rows that carry a fixed server id, or updates filters whose server id already exists and
 * inserts the rest. insertFilterData computes the keys that link each new filter's rows.
 */
package com.zenrefen.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHaiOperateSql
{
	static final String TAG = "SDKHaiOperateSql";
	/**
	 * Static, so it is set by the first getInstance call only; later calls reuse the instance and
	 * ignore their own context argument.
	 */
	private static Context mContext = null;

	/**
	 * Directory for the database file under SDKFileUtils.DIRECTORY; the constructor creates it
	 * with mkdirs when missing, before the file is opened.
	 */
	public static final String STR_SDK_DB_DIR = SDKFileUtils.DIRECTORY + ".thumb" + File.separator;
	public static final String STR_SDK_DB_NAME = "bluxcamera.db3";
	public static final String STR_SDK_DB_PATH = STR_SDK_DB_DIR + STR_SDK_DB_NAME;

	/**
	 * Lazily created single instance, guarded by the class lock in getInstance.
	 */
	private static SDKHaiOperateSql mOperate_sql = null;
	/**
	 * Full rows from the last getFilterData call that found rows, each a HashMap with Angle and
	 * Checked added; setFilter reads them by position.
	 */
	private List<Map<String, Object>> list = null;
	/**
	 * Scratch row map shared by every query method; it is set per row and reset to null after each
	 * loop or failure.
	 */
	private static Map<String, Object> item = null;
	/**
	 * Receives the row chosen through setFilter.
	 */
	private SDKHaiCameraFilterparam camera_filter = null;
	/**
	 * Last index accepted by setFilter; it stays 0 until the first call, and getSelectIndex
	 * returns it.
	 */
	private int mCurrentIndex = 0;
	/**
	 * One connection shared by all instance methods; checkSqlite reopens it whenever it is null or
	 * has been closed by closeDataBase.
	 */
	private static SQLiteDatabase sqlite = null;
	/**
	 * Batch being imported, set at the start of insertFilterNetwork and read by insertFilterData
	 * through an index; null outside an import.
	 */
	private List<Map<String, Object>> filterdataList = null;

	/**
	 * Scratch channel strings, overwritten for each JSON object parsed during an import before
	 * they are bound into an insert or update.
	 */
	private String gammaR = "";
	private String gammaG = "";
	private String gammaB = "";
	/**
	 * Holds the text of the latest raw-table-name statement built during an import; the statements
	 * actually executed are the SDKSQLiteFieldImage-based strings built next to each one.
	 */
	String sqlfilter = "";
	/**
	 * Key counters for an import. insertFilterNetwork refills them with the current table maxima,
	 * and insertFilterData increments them to predict the keys of the rows it inserts, so they
	 * only hold meaning during one import. maxZFILTER_PARAM tracks filter-param keys and maxZ_PK
	 * circle-out keys.
	 */
	private int maxZFILTER_PARAM = 1;
	private int maxZ_PK = 1;
	/**
	 * maxgammaryuan is the running highest gamma-table key; maxgammar and maxvignettegamma are the
	 * keys predicted for the current filter's main and vignette gamma rows.
	 */
	private int maxgammar = 1;
	private int maxgammaryuan = 1;
	private int maxvignettegamma = 1;
	/**
	 * maxpoint and maxVignettePoint are the control-point keys predicted for the current filter's
	 * main and vignette point rows; after each filter maxpoint is moved up to maxVignettePoint.
	 */
	private int maxpoint = 1;
	private int maxVignettePoint = 1;
	/**
	 * Scratch parser for the update path of insertFilterNetwork; insertFilterData uses a local of
	 * the same name instead.
	 */
	private JSONObject gammaJson = null;

	/**
	 * Order matters here: the directory must exist before initDatabase and checkSqlite touch the
	 * file, and checkSqlite must open sqlite before any query method runs.
	 */
	private SDKHaiOperateSql(Context context)
	{
		mContext = context;

		File file = new File(STR_SDK_DB_DIR);
		if (!file.exists())
		{
			file.mkdirs();
		}

		// An IOException inside initDatabase is only logged, so checkSqlite still tries to open
		// the file; if it is absent, openDatabase without CREATE_IF_NECESSARY throws and
		// getInstance passes that on.
		initDatabase();
		checkSqlite();

		camera_filter = new SDKHaiCameraFilterparam(context);
		list = new ArrayList<Map<String, Object>>();
	}

	/**
	 * 关闭数据库
	 */
	public void closeDataBase()
	{
		// The field keeps the closed object, so the next query method's checkSqlite sees it is not
		// open and reopens the file; callers do not need to call getInstance again.
		if (null != sqlite)
		{
			if (sqlite.isOpen())
			{
				sqlite.close();
				// Static call that asks SQLite to give back memory it holds but does not need to
				// keep working.
				SQLiteDatabase.releaseMemory();
			}
		}
	}

	/**
	 * 获取SQL
	 * @return
	 */
	public static SDKHaiOperateSql getInstance(Context context)
	{
		// The class lock makes concurrent first calls build a single instance.
		synchronized (SDKHaiOperateSql.class)
		{
			if (null == mOperate_sql )
			{
				mOperate_sql = new SDKHaiOperateSql(context);
			}
			return mOperate_sql;
		}
	}

	/**
	 * 初始化SQL数据库
	 */
	private void initDatabase()
	{
		// The helper is closed in finally whether or not createDataBase succeeds; this method
		// keeps no connection itself, and the one used afterwards comes from checkSqlite.
		SDKHaiBaseSqlite data_sqlite_base = new SDKHaiBaseSqlite(mContext);
		try
		{
			data_sqlite_base.createDataBase();
		}
		catch (IOException e)
		{
			Log.e("InitDatabase error", e.getMessage());
		}
		finally
		{
			if (null != data_sqlite_base)
			{
				data_sqlite_base.close();
			}
		}
	}

	/**
	 * 验证数据库
	 */
	private void checkSqlite()
	{
		if (null == sqlite || !sqlite.isOpen())
		{
			// Opens read-write from the fixed path with NO_LOCALIZED_COLLATORS, so no locale
			// collator is set up; without CREATE_IF_NECESSARY the file must already exist.
			sqlite = SQLiteDatabase.openDatabase(STR_SDK_DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}

	/**
	 * SQL commit
	 */
	private void transactionSuccessful()
	{
		// Marking the transaction successful and then ending it commits the transaction. A
		// transaction begun on sqlite must be open; both callers reach this only when one is.
		sqlite.setTransactionSuccessful();
		sqlite.endTransaction();
	}

	/**
	 * 获取滤镜数据
	 * 
	 * @param filterMode
	 * @return
	 */
	public List<Map<String, Object>> getFilterData(int filterMode)
	{
		// The returned maps hold just ZFILTER_NAME for each row, while the full rows go into the
		// list field. Only circle-out rows of type filter and level 0, joined to their
		// filter-param and magic rows, are read, ordered by server id and then index.
		Cursor cursor = null;
		List<Map<String, Object>> resultList = null;

		try
		{
			checkSqlite();
			String sql = "select T_FILTERPARAM_IMAGE.* ,T_MAGIC_IMAGE.* ,T_CIRCLEOUT_IMAGE."
						 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_ICON_PAHT + ", T_CIRCLEOUT_IMAGE."
						 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_ID
						 + " from T_FILTERPARAM_IMAGE, T_MAGIC_IMAGE, T_CIRCLEOUT_IMAGE where T_FILTERPARAM_IMAGE."
						 + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT + " = T_CIRCLEOUT_IMAGE."
						 + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK + " and T_CIRCLEOUT_IMAGE."
						 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_LEVEL + " = 0 and T_CIRCLEOUT_IMAGE."
						 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_TYPE + " = 'filter' and T_MAGIC_IMAGE."
						 + SDKSQLiteFieldImage.ZFMAGIC.ZFILTER_PARAM + " = T_FILTERPARAM_IMAGE."
						 + SDKSQLiteFieldImage.ZFFILTERPARAM.Z_PK + " order by T_CIRCLEOUT_IMAGE."
						 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + ", T_CIRCLEOUT_IMAGE."
						 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_INDEX + ";";
			// A transaction is opened around this read; finally commits it whenever a cursor was
			// obtained, and that includes the empty-result return below, because finally runs on
			// that return too.
			sqlite.beginTransaction();
			cursor = sqlite.rawQuery(sql, null);
			String strColumnName = "";
			// With no rows the method returns null and leaves list as it was, so setFilter keeps
			// working on the previous result.
			if (cursor.getCount() > 0)
			{
				resultList = new ArrayList<Map<String, Object>>();
				list.clear();
			}
			else
			{
				return null;
			}

			while (cursor.moveToNext())
			{
				HashMap<String, Object> hashMapFilterName =  new HashMap<String, Object>();
				item = new HashMap<String, Object>();
				for (int count = 0; count < cursor.getColumnCount(); count++)
				{
					// Keys are whatever SDKSQLiteFieldImage.mapField returns for each column name;
					// if two joined columns map to the same key, put keeps the value of the later
					// column.
					strColumnName = SDKSQLiteFieldImage.mapField(cursor.getColumnName(count));

					// Only the ZFILTER_NAME column is copied into the name map; a row without that
					// column still adds an empty map to the result.
					if (strColumnName.equals("ZFILTER_NAME"))
					{
						hashMapFilterName.put(strColumnName, cursor.getString(count));
					}

					item.put(strColumnName, cursor.getString(count));
				}
				resultList.add(hashMapFilterName);
				// Each cached row gets these two extra string entries next to its database
				// columns.
				item.put("Angle", "0");
				item.put("Checked", "false");
				// The list field is cleared above for each result, so index i of list is row i of
				// the list returned.
				list.add(item);
			}
			item = null;
		}
		catch (Exception ex)
		{
			// A failure in the middle of the loop discards the result and returns null, but list
			// keeps the rows already added after it was cleared.
			ex.printStackTrace();
			resultList = null;
			item = null;
		}
		finally
		{
			if (null != cursor)
			{
				transactionSuccessful();
				cursor.close();
			}
		}

		return resultList;
	}

	/**
	 * 设置选中滤镜
	 * 
	 * @param index
	 */
	public void setFilter(int index)
	{
		// Negative indexes are ignored and leave the selection as it was. A non-negative index
		// must be below the size of list from the last getFilterData; otherwise list.get throws
		// after mCurrentIndex has already been changed.
		if (index >= 0)
		{
			mCurrentIndex = index;
			// The cast holds because getFilterData only stores HashMap instances in list.
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashMap = (HashMap<String, Object>) list.get(mCurrentIndex);
			camera_filter.setSystemFilter(hashMap);
		}
	}

	/**
	 * 获取当前选中滤镜的索引
	 * 
	 * @return
	 */
	public int getSelectIndex()
	{
		return mCurrentIndex;
	}

	/**
	 * 滤镜模板
	 * 
	 * @param filterMode
	 * @return
	 */
	public List<Map<String, Object>> getModeData(int filterMode)
	{
		// Same shape as getFilterData, but for circle-out rows of type mode at level 0, ordered by
		// ZFILTER_INDEX. Keys are the raw cursor column names, not passed through mapField, and
		// the full rows are returned. No transaction is opened.
		Cursor cursor = null;
		List<Map<String, Object>> resultList = null;

		try
		{
			checkSqlite();
			String sql = "select ZFFILTERPARAM.* ,zfmagic.*," + "zfcircleout.ZFILTER_ICON_PAHT" + ","
						 + "zfcircleout.ZFILTER_ID"
						 + " from   ZFFILTERPARAM,zfmagic,zfcircleout where ZFFILTERPARAM.ZCIRCLE_OUT ="
						 + "zfcircleout.Z_PK" + " and zfcircleout.zfilter_level=0 and zfcircleout.zfilter_type="
						 + "'mode'" + "   and zfmagic.zfilter_param=ZFFILTERPARAM.z_pk   order by " + "ZFILTER_INDEX" + ";";

			cursor = sqlite.rawQuery(sql, null);
			String strColumnName = "";
			if (cursor.getCount() > 0)
			{
				resultList = new ArrayList<Map<String, Object>>();
			}
			else
			{
				return null;
			}

			while (cursor.moveToNext())
			{
				item = new HashMap<String, Object>();
				for (int count = 0; count < cursor.getColumnCount(); count++)
				{
					// Joined tables can share a column name; put keeps the later column's value
					// for that key.
					strColumnName = cursor.getColumnName(count);
					item.put(strColumnName, cursor.getString(count));
				}
				resultList.add(item);
			}
			item = null;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			resultList = null;
			item = null;
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}
		return resultList;
	}

	/**
	 * 获取GammaData
	 * 
	 * @param filterID
	 * @return
	 */
	public List<Map<String, Object>> getGammaData(int filterID)
	{
		// Returns the B, G and R columns of the gamma-table row whose key equals filterID, keyed
		// by mapField names; null when no row has that key or the query fails.
		Cursor cursor = null;
		List<Map<String, Object>> resultList = null;

		try
		{
			checkSqlite();
			// filterID is an int, so the concatenation yields a bare number in the SQL; for
			// example, 7 gives a condition of the form key = 7.
			String sql = "select " + SDKSQLiteFieldImage.ZFGAMMATABLE.ZB + ","
						 + SDKSQLiteFieldImage.ZFGAMMATABLE.ZG + "," + SDKSQLiteFieldImage.ZFGAMMATABLE.ZR
						 + " from T_GAMMATABLE_IMAGE where "
						 + SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK + " = " + filterID + ";";
			cursor = sqlite.rawQuery(sql, null);
			String strColumnName = "";
			if (cursor.getCount() > 0)
			{
				resultList = new ArrayList<Map<String, Object>>();
			}
			else
			{
				return null;
			}

			while (cursor.moveToNext())
			{
				item = new HashMap<String, Object>();
				for (int count = 0; count < cursor.getColumnCount(); count++)
				{
					strColumnName = SDKSQLiteFieldImage.mapField(cursor.getColumnName(count));
					item.put(strColumnName, cursor.getString(count));
				}
				resultList.add(item);
			}
			item = null;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			resultList = null;
			item = null;
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}

		return resultList;
	}

	/**
	 * 获取PointData
	 * 
	 * @param filterID
	 * @return
	 */
	public List<Map<String, Object>> getGammaPointData(int filterID)
	{
		// Returns the four channel columns of every control-point row whose ZFILTER_PARAM equals
		// filterID, with raw column names as keys.
		Cursor cursor = null;
		List<Map<String, Object>> resultList = null;

		try
		{
			checkSqlite();
			String sql = "select ZCHANNAL_B,ZCHANNAL_G,ZCHANNAL_R,ZCHANNAL_RGB from ZFCONTROLPOINT where ZFILTER_PARAM="
						 + filterID + ";";

			cursor = sqlite.rawQuery(sql, null);
			String strColumnName = "";
			if (cursor.getCount() > 0)
			{
				resultList = new ArrayList<Map<String, Object>>();
			}
			else
			{
				return null;
			}

			while (cursor.moveToNext())
			{
				item = new HashMap<String, Object>();
				for (int count = 0; count < cursor.getColumnCount(); count++)
				{
					strColumnName = cursor.getColumnName(count);
					item.put(strColumnName, cursor.getString(count));
				}
				resultList.add(item);
			}
			item = null;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			resultList = null;
			item = null;
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}

		return resultList;
	}

	/**
	 * 动态模板
	 * 
	 * @return
	 */
	public List<Map<String, Object>> selectTemp()
	{
		// Reads every row of table_temp in _id order; _id is stored under the key id and the other
		// four columns under their own names.
		Cursor cursor = null;
		List<Map<String, Object>> resultList = null;

		try
		{
			checkSqlite();
			String sql = "Select _id,tempname,temp_r,temp_g,temp_b From table_temp  ORDER BY _id;";
			cursor = sqlite.rawQuery(sql, null);
			if (cursor.getCount() > 0)
			{
				resultList = new ArrayList<Map<String, Object>>();
			}
			else
			{
				return null;
			}

			while (cursor.moveToNext())
			{
				item = new HashMap<String, Object>();
				item.put("id", cursor.getString(cursor.getColumnIndex("_id")));
				item.put("tempname", cursor.getString(cursor.getColumnIndex("tempname")));
				item.put("temp_r", cursor.getString(cursor.getColumnIndex("temp_r")));
				item.put("temp_g", cursor.getString(cursor.getColumnIndex("temp_g")));
				item.put("temp_b", cursor.getString(cursor.getColumnIndex("temp_b")));
				resultList.add(item);
			}
			item = null;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			resultList = null;
			item = null;
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}
		return resultList;
	}

	/**
	 * 滤镜从网络数据
	 * 
	 * @param filterData
	 */
	public void insertFilterNetwork(List<Map<String, Object>> filterData)
	{
		// Link keys read from an existing filter's joined row in the update path. The defaults of
		// 1 are kept only when no row matches, and insertFilterData then runs instead, so they go
		// unused.
		int Z_PK = 1;
		int Z_gammar = 1;
		int Z_vignettegamma = 1;
		int z_point = 1;
		int z_param = 1;
		int z_ZCIRCLE_OUT = 1;
		Cursor cursor = null;
		try
		{
			// A null or empty batch returns here, before filterdataList is set or the database is
			// touched.
			if (filterData == null || filterData.size() == 0)
			{
				Log.e("网络获取filter 为空", "网络获取filter 为空 请检查网络");
				return;
			}
			// insertFilterData reads the current batch by index from this field, so it is only
			// valid during this call. It is cleared at the end and on error.
			filterdataList = filterData;
			checkSqlite();
			// Every write below shares this one transaction. After an exception the catch ends it
			// unmarked, so nothing of the batch is committed.
			sqlite.beginTransaction();
			String sqlCircleCheck;
			String sqlCircleMax;
			String sqlFilterParamMax;
			String sqlGammaMax;
			String sqlControlPointMax;
			// The strings kept in sql and sqlfilter use raw table names and are not executed; each
			// rawQuery or execSQL call uses the SDKSQLiteFieldImage-based string built beside
			// them.
			String sql = "Select * FROM ZFCIRCLEOUT where ZFILTER_TYPE='filter' and ZFILTER_SERVER_ID='1234567890';";
			sqlfilter = sql;
			sqlCircleCheck = "Select * FROM T_CIRCLEOUT_IMAGE where "
							 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_TYPE + " = 'filter' and "
							 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + " = '1234567890';";
			// Looks for circle-out rows of type filter that carry the fixed server id in this
			// query; their presence selects the replace branch, and their absence selects the
			// update-or-insert branch.
			cursor = sqlite.rawQuery(sqlCircleCheck, null);
			Log.i("select sql", sqlCircleCheck);
			if ( cursor.getCount() > 0)
			{
				sql = "Select max(ZFILTER_PARAM) as ZFILTER_PARAM ,max(Z_PK) as Z_PK FROM ZFCIRCLEOUT ;";
				sqlfilter = sql;
				sqlCircleMax = "Select max(" + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_PARAM + ") as "
							   + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_PARAM + " ,max("
							   + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK + ") as " + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK
							   + " FROM T_CIRCLEOUT_IMAGE ;";
				// Each cursor is closed before the variable is reused, so only the last one is
				// left for finally to close.
				cursor.close();
				cursor = sqlite.rawQuery(sqlCircleMax, null);
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						maxZFILTER_PARAM = Integer.valueOf(
											   cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_PARAM)));
						maxZ_PK = Integer.valueOf(
									  cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK)));
					}
				}

				sql = "Select max(Z_PK)as Z_PK FROM ZFFILTERPARAM ;";
				sqlfilter = sql;
				sqlFilterParamMax = "Select max(" + SDKSQLiteFieldImage.ZFFILTERPARAM.Z_PK + ") as "
									+ SDKSQLiteFieldImage.ZFFILTERPARAM.Z_PK + " FROM T_FILTERPARAM_IMAGE ;";
				cursor.close();
				cursor = sqlite.rawQuery(sqlFilterParamMax, null);
				// Because this runs after the circle-out query, maxZFILTER_PARAM ends as the
				// filter-param maximum for insertFilterData.
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						// This replaces the circle-out value read above, so maxZFILTER_PARAM ends
						// up as the largest filter param Z_PK, which insertFilterData increments.
						maxZFILTER_PARAM = Integer.valueOf(cursor.getString(cursor.getColumnIndex(
												SDKSQLiteFieldImage.ZFFILTERPARAM.Z_PK)));
					}
				}

				sql = "select max(Z_PK) as Z_PK FROM ZFGAMMATABLE ;";
				sqlfilter = sql;
				sqlGammaMax = "Select max(" + SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK + ") as "
							  + SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK + " FROM T_GAMMATABLE_IMAGE ;";
				cursor.close();
				cursor = sqlite.rawQuery(sqlGammaMax, null);
				// max() yields exactly one row, so each loop body runs once; on an empty table the
				// value is null and Integer.valueOf throws NumberFormatException, which sends the
				// whole import to the catch and rolls it back.
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						// Only the running gamma maximum is stored; insertFilterData derives each
						// new row's key from it, so a maximum of 10 makes the next filter's gamma
						// rows 11 and 12.
						maxgammaryuan = Integer.valueOf(
											cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK)));
					}
				}

				sql = "Select max(Z_PK) as Z_PK FROM ZFCONTROLPOINT ;";
				sqlfilter = sql;
				sqlControlPointMax = "Select max(" + SDKSQLiteFieldImage.ZFCONTROLPOINT.Z_PK + ") as "
									 + SDKSQLiteFieldImage.ZFCONTROLPOINT.Z_PK + " FROM T_CONTROLPOINT_IMAGE ;";
				cursor.close();
				cursor = sqlite.rawQuery(sqlControlPointMax, null);
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						// Control-point maximum; with 20 here, the next filter's point rows are
						// predicted as 21 and 22.
						maxpoint = Integer.valueOf(
										   cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFCONTROLPOINT.Z_PK)));
					}
				}

				// Every filter of the batch is inserted as a new set of rows before the old
				// fixed-id rows are removed below.
				if (filterdataList != null)
				{
					int filterSize = filterdataList.size();
					for (int index = 0; index < filterSize; index++)
					{
						insertFilterData(index);
					}
				}

				// Deletes run from child to parent: each subquery finds its targets through the
				// filter-param and circle-out rows that carry the fixed server id, so those
				// parents must still exist until their own delete. Removing filter params first
				// would leave the gamma, control-point and magic subqueries matching nothing. This
				// first delete removes the gamma rows named by ZGAMMA_TABLE.
				String deleteGammaTable = "delete from T_GAMMATABLE_IMAGE"
										  + " where " + SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK + " in (select "
										  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZGAMMA_TABLE
										  + " from T_FILTERPARAM_IMAGE, T_CIRCLEOUT_IMAGE"
										  + " where " + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT + "="
										  + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK
										  + " and " + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_TYPE + "='filter' and "
										  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + "='1234567890');";
				sqlite.execSQL(deleteGammaTable);

				// Same join, removing the control-point rows named by ZCONTROL_POINT.
				String deleteCONTROLPOINT = "delete from T_CONTROLPOINT_IMAGE"
											+ " where " + SDKSQLiteFieldImage.ZFCONTROLPOINT.Z_PK + " in (select "
											+ SDKSQLiteFieldImage.ZFFILTERPARAM.ZCONTROL_POINT
											+ " from T_FILTERPARAM_IMAGE, T_CIRCLEOUT_IMAGE"
											+ " where " + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT + "="
											+ SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK
											+ " and " + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_TYPE + "='filter' and "
											+ SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + "='1234567890');";
				sqlite.execSQL(deleteCONTROLPOINT);


				// Magic rows are matched by their ZFILTER_PARAM against those filter params' Z_PK.
				String deleteMAGIC = "delete from T_MAGIC_IMAGE where "
									 + SDKSQLiteFieldImage.ZFMAGIC.ZFILTER_PARAM + " in (select "
									 + SDKSQLiteFieldImage.ZFFILTERPARAM.Z_PK
									 + " from T_FILTERPARAM_IMAGE, T_CIRCLEOUT_IMAGE"
									 + " where " + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT + "="
									 + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK
									 + " and " + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_TYPE + "='filter' and "
									 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + "='1234567890');";
				sqlite.execSQL(deleteMAGIC);


				// Filter params go next, matched through ZCIRCLE_OUT, which still needs the
				// circle-out rows to be present.
				String deleteFILTERPARAM = "delete from T_FILTERPARAM_IMAGE"
										   + " where "
										   + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT + " in (select " + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK + " from T_CIRCLEOUT_IMAGE"
										   + " where " + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_TYPE + "='filter' and "
										   + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + "='1234567890');";
				sqlite.execSQL(deleteFILTERPARAM);


				String deleteCIRCLEOUT = "delete from T_CIRCLEOUT_IMAGE where "
										 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_TYPE + "='filter' and "
										 + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + "='1234567890';";
				// Circle-out rows go last, once nothing above depends on them.
				sqlite.execSQL(deleteCIRCLEOUT);

			}
			else
			{
				// No fixed-id rows exist, so each filter is matched by its own filter_id and
				// updated in place, or inserted when it is absent.
				Log.i("SDKOperateSql:update", "updateupdateupdateupdateupdateupdateupdateupdate");
				sql = "Select max(ZFILTER_PARAM) as ZFILTER_PARAM ,max(Z_PK) as Z_PK FROM ZFCIRCLEOUT ;";
				sqlfilter = sql;
				sqlCircleMax = "Select max(" + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_PARAM + ") as "
							   + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_PARAM + " ,max("
							   + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK + ") as " + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK
							   + " FROM T_CIRCLEOUT_IMAGE ;";
				cursor.close();
				// The same maxima are read as in the other branch, so insertFilterData can predict
				// keys for any filter that needs inserting.
				cursor = sqlite.rawQuery(sqlCircleMax, null);
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						maxZFILTER_PARAM = Integer.valueOf(cursor.getString(
											   cursor.getColumnIndex(SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_PARAM)));
						maxZ_PK = Integer.valueOf(
									  cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK)));
					}
				}

				sql = "Select max(Z_PK)as Z_PK FROM ZFFILTERPARAM ;";
				sqlfilter = sql;
				sqlFilterParamMax = "Select max(" + SDKSQLiteFieldImage.ZFFILTERPARAM.Z_PK + ") as "
									+ SDKSQLiteFieldImage.ZFFILTERPARAM.Z_PK + " FROM T_FILTERPARAM_IMAGE ;";
				cursor.close();
				cursor = sqlite.rawQuery(sqlFilterParamMax, null);
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						maxZFILTER_PARAM = Integer.valueOf(cursor.getString(cursor.getColumnIndex(
												SDKSQLiteFieldImage.ZFFILTERPARAM.Z_PK)));
					}
				}

				sql = "select max(Z_PK) as Z_PK FROM ZFGAMMATABLE ;";
				sqlfilter = sql;
				sqlGammaMax = "Select max(" + SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK + ") as "
							  + SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK + " FROM T_GAMMATABLE_IMAGE ;";
				cursor.close();
				cursor = sqlite.rawQuery(sqlGammaMax, null);
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						maxgammaryuan = Integer.valueOf(
											cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK)));
					}
				}

				sql = "Select max(Z_PK) as Z_PK FROM ZFCONTROLPOINT ;";
				sqlfilter = sql;
				sqlControlPointMax = "Select max(" + SDKSQLiteFieldImage.ZFCONTROLPOINT.Z_PK + ") as "
									 + SDKSQLiteFieldImage.ZFCONTROLPOINT.Z_PK + " FROM T_CONTROLPOINT_IMAGE ;";
				cursor.close();
				cursor = sqlite.rawQuery(sqlControlPointMax, null);
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						maxpoint = Integer.valueOf(
										   cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFCONTROLPOINT.Z_PK)));
					}
				}

				// filterdataList is non-null here because it was set from the non-empty batch at
				// the top.
				int filterSize = filterdataList.size();
				for (int index = 0; index < filterSize; index++)
				{
					sql = "select zfcircleout.ZFILTER_SERVER_ID,zfcircleout.Z_PK ,zfmagic.zfilter_param as magicparam,ZFFILTERPARAM.ZCIRCLE_OUT,ZFFILTERPARAM.ZGAMMA_TABLE,ZFFILTERPARAM.ZGAMMA_FOR_VIGNETTE,ZFFILTERPARAM.ZCONTROL_POINT from   ZFFILTERPARAM,zfmagic,zfcircleout where zfcircleout.ZFILTER_SERVER_ID='"
									+ filterdataList.get(index).get("filter_id")
									+ "'  and ZFFILTERPARAM.ZCIRCLE_OUT =zfcircleout.Z_PK and zfcircleout.zfilter_type='filter'"
									+ "   and zfmagic.zfilter_param=ZFFILTERPARAM.z_pk   order by " + "ZFILTER_INDEX"
									+ ";";
					sqlfilter = sql;
					sql = "select "
								  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + ", "
								  + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK + ", "
								  + SDKSQLiteFieldImage.ZFMAGIC.ZFILTER_PARAM + " as magicparam, "
								  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT + ", "
								  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZGAMMA_TABLE + ", "
								  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZGAMMA_FOR_VIGNETTE + ", "
								  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCONTROL_POINT
								  + " from T_FILTERPARAM_IMAGE, T_MAGIC_IMAGE, T_CIRCLEOUT_IMAGE"
								  + " where T_CIRCLEOUT_IMAGE."
								  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + "=?" + " and "
								  + "T_FILTERPARAM_IMAGE."
								  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT + "="
								  + "T_CIRCLEOUT_IMAGE."
								  + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK
								  + " and T_CIRCLEOUT_IMAGE."
								  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_TYPE + " = 'filter' and "
								  + "T_MAGIC_IMAGE."
								  + SDKSQLiteFieldImage.ZFMAGIC.ZFILTER_PARAM + " = "
								  + "T_FILTERPARAM_IMAGE."
								  + SDKSQLiteFieldImage.ZFFILTERPARAM.Z_PK + " order by "
								  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_INDEX + "; ";
					cursor.close();
					// filter_id is bound as text through String.valueOf, so 42 is searched as '42'
					// and a missing key is searched as the text null.
					cursor = sqlite.rawQuery(sql, new String[] {String.valueOf(filterdataList.get(index).get("filter_id"))});
					if (cursor.getCount() > 0)
					{
						// If several joined rows match, the loop keeps the keys of the last row in
						// ZFILTER_INDEX order.
						while (cursor.moveToNext())
						{
							Z_PK = Integer.valueOf(
									   cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK)));
							Z_gammar = Integer.valueOf(
										   cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFFILTERPARAM.ZGAMMA_TABLE)));
							Z_vignettegamma = Integer.valueOf(cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFFILTERPARAM.ZGAMMA_FOR_VIGNETTE)));
							z_point = Integer.valueOf(
										  cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFFILTERPARAM.ZCONTROL_POINT)));
							z_param = Integer.valueOf(
										  cursor.getString(cursor.getColumnIndex("magicparam")));
							z_ZCIRCLE_OUT = Integer.valueOf(
												cursor.getString(cursor.getColumnIndex(SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT)));
						}

						sql = "update ZFCIRCLEOUT set ZFILTER_NAME='"
									  + (filterdataList.get(index).get("name_cn"))
									  + "' , ZFILTER_LEVEL='" + (filterdataList.get(index).get("system_level")) + "'"
									  + "     where Z_PK=" + Z_PK + ";";
						sqlfilter = sql;
						//						tableCircleout
						sql = "update T_CIRCLEOUT_IMAGE set "
									  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_NAME + "=?"
									  + " , " + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_LEVEL + "=?"
									  + " where "
									  + SDKSQLiteFieldImage.ZFCIRCLEOUT.Z_PK + "=" + Z_PK + ";";

						// Name and level are bound through String.valueOf, so a missing key stores
						// the text null rather than failing.
						sqlite.execSQL(sql, new Object[] {String.valueOf(filterdataList.get(index).get("name_cn")),
									   String.valueOf(filterdataList.get(index).get("system_level"))});

						sql = "update ZFFILTERPARAM set ZF_VIGNETTE_CENTER_X="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_center_x").toString())
									  + ",ZF_VIGNETTE_CENTER_Y="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_center_y").toString())
									  + " ,ZF_VIGNETTE_DISTANCE_A="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_distance_a").toString())
									  + ",ZF_VIGNETTE_DISTANCE_B="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_distance_b").toString())
									  + ", ZF_SATURATION_FOR_VIGNETTE="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_saturation").toString())
									  + ", ZPRE_SATURATION_VALUE="
									  + Float.parseFloat(filterdataList.get(index).get("pre_saturation").toString())
									  + " , ZCONTRAST=" + Float.parseFloat(filterdataList.get(index).get("contrast").toString())
									  + " ,ZHUE=" + Float.parseFloat(filterdataList.get(index).get("hue").toString())
									  + " ,ZSATURATION=" + Float.parseFloat(filterdataList.get(index).get("saturation").toString())
									  + ",ZBRIGHTNESS=" + Float.parseFloat(filterdataList.get(index).get("brightness").toString())
									  + "  where ZCIRCLE_OUT=" + z_ZCIRCLE_OUT + ";";
						sqlfilter = sql;
						//						tableFilterparam
						sql = "update T_FILTERPARAM_IMAGE set "
									  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_VIGNETTE_CENTER_X + "="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_center_x").toString())
									  + "," + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_VIGNETTE_CENTER_Y + "="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_center_y").toString())
									  + "," + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_VIGNETTE_DISTANCE_A + "="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_distance_a").toString())
									  + "," + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_VIGNETTE_DISTANCE_B + "="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_distance_b").toString())
									  + "," + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_SATURATION_FOR_VIGNETTE + "="
									  + Float.parseFloat(filterdataList.get(index).get("vignette_saturation").toString())
									  + "," + SDKSQLiteFieldImage.ZFFILTERPARAM.ZPRE_SATURATION_VALUE + "="
									  + Float.parseFloat(filterdataList.get(index).get("pre_saturation").toString())
									  + "," + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCONTRAST + "="
									  + Float.parseFloat(filterdataList.get(index).get("contrast").toString())
									  + "," + SDKSQLiteFieldImage.ZFFILTERPARAM.ZHUE + "="
									  + Float.parseFloat(filterdataList.get(index).get("hue").toString())
									  + "," + SDKSQLiteFieldImage.ZFFILTERPARAM.ZSATURATION + "="
									  + Float.parseFloat(filterdataList.get(index).get("saturation").toString())
									  + "," + SDKSQLiteFieldImage.ZFFILTERPARAM.ZBRIGHTNESS + "="
									  + Float.parseFloat(filterdataList.get(index).get("brightness").toString())
									  + " where " + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT + "="
									  + z_ZCIRCLE_OUT + ";";

						// Values pass through Float.parseFloat before concatenation, so each
						// becomes a float literal: a contrast of 1 is written as ZCONTRAST=1.0.
						// Non-numeric text throws NumberFormatException and a missing key throws
						// NullPointerException before this statement runs. Every filter-param row
						// linked to the matched circle-out row is updated.
						sqlite.execSQL(sql);

						sql = "update ZFMAGIC set ZB_USE_VIGNET="
									  + Integer.valueOf(filterdataList.get(index).get("b_use_vignette").toString())
									  + " , ZF_AFTER_BLUR_O_IMAGE_OVERLAY_ALPHA="
									  + Float.parseFloat(filterdataList.get(index).get("ABOA").toString())
									  + " ,ZF_LEVEL_SHADOW_VALUE="
									  + Float.parseFloat(filterdataList.get(index).get("level_shadow").toString())
									  + " ,ZF_BIG_BLUR_ALPHA=" + Float.parseFloat(filterdataList.get(index).get("BBA").toString())
									  + ",ZF_SMALL_BLUR_ALPHA=" + Float.parseFloat(filterdataList.get(index).get("SBA").toString())
									  + ",ZF_LEVEL_HIGHLIGHT_VALUE=" + Float.parseFloat(filterdataList.get(index).get("level_highlight").toString())
									  + "  where ZFILTER_PARAM=" + z_param + ";";
						sqlfilter = sql;
						//						tableMagic
						sql = "update T_MAGIC_IMAGE set "
									  + SDKSQLiteFieldImage.ZFMAGIC.ZB_USE_VIGNET + "="
									  + Integer.valueOf(filterdataList.get(index).get("b_use_vignette").toString())
									  + "," + SDKSQLiteFieldImage.ZFMAGIC.ZF_AFTER_BLUR_O_IMAGE_OVERLAY_ALPHA + "="
									  + Float.parseFloat(filterdataList.get(index).get("ABOA").toString())
									  + ", " + SDKSQLiteFieldImage.ZFMAGIC.ZF_LEVEL_SHADOW_VALUE + "="
									  + Float.parseFloat(filterdataList.get(index).get("level_shadow").toString())
									  + "," + SDKSQLiteFieldImage.ZFMAGIC.ZF_BIG_BLUR_ALPHA + "="
									  + Float.parseFloat(filterdataList.get(index).get("BBA").toString())
									  + "," + SDKSQLiteFieldImage.ZFMAGIC.ZF_SMALL_BLUR_ALPHA + "="
									  + Float.parseFloat(filterdataList.get(index).get("SBA").toString())
									  + "," + SDKSQLiteFieldImage.ZFMAGIC.ZF_LEVEL_HIGHLIGHT_VALUE + "="
									  + Float.parseFloat(filterdataList.get(index).get("level_highlight").toString())
									  + " where " + SDKSQLiteFieldImage.ZFMAGIC.ZFILTER_PARAM + "=" + z_param + ";";
						// Magic rows are matched by ZFILTER_PARAM against magicparam from the
						// lookup; b_use_vignette must parse as an int.
						sqlite.execSQL(sql);

						// gamma must be JSON text holding gamma_g, gamma_r and gamma_b; a missing
						// key throws JSONException, which the catch below turns into a rollback of
						// the whole import.
						gammaJson = new JSONObject(filterdataList.get(index).get("gamma").toString());
						gammaG = gammaJson.getString("gamma_g");
						gammaR = gammaJson.getString("gamma_r");
						gammaB = gammaJson.getString("gamma_b");
						sql = "update ZFGAMMATABLE set ZB='" + gammaB
									  + "' , ZG='" + gammaG + "' ,ZR='"
									  + gammaR + "'   where Z_PK=" + Z_gammar + ";";
						sqlfilter = sql;
						//						tableGammaTable
						sql = "update T_GAMMATABLE_IMAGE set "
									  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZB + "=?"
									  + " , " + SDKSQLiteFieldImage.ZFGAMMATABLE.ZG + "=? , " + SDKSQLiteFieldImage.ZFGAMMATABLE.ZR + "=?"
									  + " where " + SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK + "=" + Z_gammar + ";";
						// The row updated is the one named by the filter's ZGAMMA_TABLE, with
						// values bound in B, G, R order to match the placeholders.
						sqlite.execSQL(sql, new Object[] {gammaB, gammaG, gammaR});
						gammaJson = null;
						//						GammaTableVignette

						gammaJson = new JSONObject(filterdataList.get(index).get("vignette_gamma").toString());
						gammaG = gammaJson.get("vignette_gamma_g").toString();
						gammaR = gammaJson.get("vignette_gamma_r").toString();
						gammaB = gammaJson.get("vignette_gamma_b").toString();
						gammaJson = null;
						sql = "update ZFGAMMATABLE set ZB='" + gammaB
									  + "' , ZG='" + gammaG + "' ,ZR='"
									  + gammaR + "'   where Z_PK=" + Z_vignettegamma + ";";
						sqlfilter = sql;
						//						tableGammaTableVignette
						sql = "update T_GAMMATABLE_IMAGE set "
									  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZB + "=? , "
									  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZG + "=? , "
									  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZR + "=? where "
									  + SDKSQLiteFieldImage.ZFGAMMATABLE.Z_PK + "=" + Z_vignettegamma + ";";

						// The row updated is the one named by ZGAMMA_FOR_VIGNETTE.
						sqlite.execSQL(sql, new Object[] {gammaB, gammaG, gammaR});
						gammaJson = null;

						gammaJson = new JSONObject(filterdataList.get(index).get("gamma_point").toString());
						gammaG = gammaJson.get("gamma_point_g").toString();
						gammaR = gammaJson.get("gamma_point_r").toString();
						gammaB = gammaJson.get("gamma_point_b").toString();
						sql = "update ZFCONTROLPOINT set ZCHANNAL_B='" + gammaB
									  + "' , ZCHANNAL_G='" + gammaG + "' ,ZCHANNAL_R='"
									  + gammaR + "'   where Z_PK=" + z_point + ";";
						sqlfilter = sql;
						//						tableControlPoint
						sql = "update T_CONTROLPOINT_IMAGE set "
									  + SDKSQLiteFieldImage.ZFCONTROLPOINT.ZCHANNAL_B + "=? , " + SDKSQLiteFieldImage.ZFCONTROLPOINT.ZCHANNAL_G + "=?"
									  + " , " + SDKSQLiteFieldImage.ZFCONTROLPOINT.ZCHANNAL_R + "=? where " + SDKSQLiteFieldImage.ZFCONTROLPOINT.Z_PK
									  + "=" + z_point + ";";
						// The row named by ZCONTROL_POINT receives the three channels of
						// gamma_point.
						sqlite.execSQL(sql, new Object[] {gammaB, gammaG, gammaR});
						gammaJson = null;
					}
					else
					{
						// A filter_id with no existing row gets a full new set of rows, keyed from
						// the maxima read above.
						insertFilterData(index);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Remaining filters are skipped after the first failure, and the writes before it are
			// rolled back.
			e.printStackTrace();
			filterdataList = null;
			if (sqlite.inTransaction())
			{
				sqlite.endTransaction();
			}
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
			// the empty-input return happens before beginTransaction, and a failure ended it above
			if (sqlite.inTransaction())
			{
				transactionSuccessful();
			}
		}
		// Cleared on every path past the empty-input check, so the batch is not held after the
		// call.
		filterdataList = null;
	}

	/**
	 * 插入滤镜数据
	 * @param index
	 */
	private void insertFilterData(int index)
	{
		// Inserts one filter as seven rows: the main and vignette gamma rows, the main and
		// vignette control-point rows, and then the circle-out, filter-param and magic rows that
		// reference them. The linking keys are computed from the running maxima, not read back, so
		// they are right only if each insert receives the key one above the current maximum. It
		// needs the maxima set by insertFilterNetwork and runs inside its transaction.
		try
		{
			String sql;
			Log.i("SDKOperateSql:insert", "insertinsertinsertinsertinsertinsertinsertinsertinsert");
			JSONObject gammaJson = new JSONObject(filterdataList.get(index).get("gamma").toString());
			gammaG = gammaJson.getString("gamma_g");
			gammaR = gammaJson.getString("gamma_r");
			gammaB = gammaJson.getString("gamma_b");
			sql = "INSERT INTO ZFGAMMATABLE (ZB,ZG,ZR) VALUES(?,?,?);";
			sqlfilter = sql;
			sql = "INSERT INTO T_GAMMATABLE_IMAGE ("
				  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZB + ","
				  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZG + ","
				  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZR + ") VALUES(?,?,?);";
			Object[] bindTag = {gammaB, gammaG, gammaR};
			sqlite.execSQL(sql, bindTag);
			// With a gamma maximum of 10, maxgammar becomes 11, the expected key of the row just
			// inserted, and the running maximum moves to 11.
			maxgammar = maxgammaryuan + 1;
			maxgammaryuan++;
			gammaJson = new JSONObject(filterdataList.get(index).get("vignette_gamma").toString());
			gammaG = gammaJson.get("vignette_gamma_g").toString();
			gammaR = gammaJson.get("vignette_gamma_r").toString();
			gammaB = gammaJson.get("vignette_gamma_b").toString();
			sql = "INSERT INTO ZFGAMMATABLE (ZB,ZG,ZR) VALUES(?,?,?);";
			sqlfilter = sql;
			sql = "INSERT INTO T_GAMMATABLE_IMAGE ("
				  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZB + ","
				  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZG + ","
				  + SDKSQLiteFieldImage.ZFGAMMATABLE.ZR + ") VALUES(?,?,?);";
			Object[] bindvignette = {gammaB, gammaG, gammaR};
			sqlite.execSQL(sql, bindvignette);
			// The vignette gamma row follows: maxvignettegamma becomes 12 and so does the running
			// maximum, so the next filter starts at 13.
			maxvignettegamma = maxgammaryuan + 1;
			maxgammaryuan++;

			gammaJson = new JSONObject(filterdataList.get(index).get("gamma_point").toString());
			gammaG = gammaJson.get("gamma_point_g").toString();
			gammaR = gammaJson.get("gamma_point_r").toString();
			gammaB = gammaJson.get("gamma_point_b").toString();
			sql = "INSERT INTO ZFCONTROLPOINT (ZCHANNAL_B,ZCHANNAL_G,ZCHANNAL_R) VALUES(?,?,?);";
			sqlfilter = sql;
			sql = "INSERT INTO T_CONTROLPOINT_IMAGE ("
				  + SDKSQLiteFieldImage.ZFCONTROLPOINT.ZCHANNAL_B + ","
				  + SDKSQLiteFieldImage.ZFCONTROLPOINT.ZCHANNAL_G + ","
				  + SDKSQLiteFieldImage.ZFCONTROLPOINT.ZCHANNAL_R + ") VALUES(?,?,?);";
			Object[] bindpoint = {gammaB, gammaG, gammaR};
			sqlite.execSQL(sql, bindpoint);
			// With a control-point maximum of 20, the main point row is expected at 21.
			maxpoint++;
			maxVignettePoint = maxpoint;
			gammaJson = new JSONObject(filterdataList.get(index).get("vignette_gamma_point").toString());
			gammaG = gammaJson.get("vignette_gamma_point_g").toString();
			gammaR = gammaJson.get("vignette_gamma_point_r").toString();
			gammaB = gammaJson.get("vignette_gamma_point_b").toString();
			sql = "INSERT INTO ZFCONTROLPOINT (ZCHANNAL_B,ZCHANNAL_G,ZCHANNAL_R) VALUES(?,?,?);";
			sqlfilter = sql;
			sql = "INSERT INTO T_CONTROLPOINT_IMAGE ("
				  + SDKSQLiteFieldImage.ZFCONTROLPOINT.ZCHANNAL_B + ","
				  + SDKSQLiteFieldImage.ZFCONTROLPOINT.ZCHANNAL_G + ","
				  + SDKSQLiteFieldImage.ZFCONTROLPOINT.ZCHANNAL_R + ") VALUES(?,?,?);";
			Object[] bindvignettepoint = {gammaB, gammaG, gammaR};
			sqlite.execSQL(sql, bindvignettepoint);
			// The vignette point row is expected at 22.
			maxVignettePoint++;
			// Next filter-param key, so 5 becomes 6; it is stored in the circle-out and magic
			// rows, and it names the filter-param row inserted below.
			maxZFILTER_PARAM++;
			sql = "INSERT INTO ZFCIRCLEOUT(ZFILTER_SERVER_ID,ZFILTER_NAME,ZFILTER_TYPE,ZFILTER_ICON_PAHT,ZFILTER_PARAM,ZFILTER_LEVEL) VALUES(?,?,?,?,?,?);";
			sqlfilter = sql;
			sql = "INSERT INTO T_CIRCLEOUT_IMAGE ("
				  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_INDEX + ","
				  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_SERVER_ID + ","
				  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_NAME + ","
				  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_TYPE + ","
				  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_ICON_PAHT + ","
				  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_PARAM + ","
				  + SDKSQLiteFieldImage.ZFCIRCLEOUT.ZFILTER_LEVEL + ") VALUES(?,?,?,?,?,?,?);";
			// order fills ZFILTER_INDEX and system_level fills the level, both bound as given; the
			// type and icon path are fixed strings. getFilterData only lists circle-out rows whose
			// level is 0.
			Object[] bindZFcircleout = {filterdataList.get(index).get("order"), filterdataList.get(index).get("filter_id"), filterdataList.get(index).get("name_cn"),
										"filter", "filter_icon_normal", maxZFILTER_PARAM, filterdataList.get(index).get("system_level")
									   };
			sqlite.execSQL(sql, bindZFcircleout);
			// Expected key of the circle-out row just inserted, stored below as the filter param's
			// ZCIRCLE_OUT.
			maxZ_PK ++;
			sql = "INSERT INTO ZFFILTERPARAM (ZF_VIGNETTE_CENTER_X,ZF_VIGNETTE_CENTER_Y,ZF_VIGNETTE_DISTANCE_A,ZF_VIGNETTE_DISTANCE_B,ZF_SATURATION_FOR_VIGNETTE,ZFILTER_NAME,ZCIRCLE_OUT,ZPRE_SATURATION_VALUE,ZCONTRAST,ZHUE,ZSATURATION,ZBRIGHTNESS,ZGAMMA_TABLE,ZGAMMA_FOR_VIGNETTE,ZCONTROL_POINT) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			sqlfilter = sql;
			sql = "INSERT INTO T_FILTERPARAM_IMAGE ("
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_VIGNETTE_CENTER_X + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_VIGNETTE_CENTER_Y + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_VIGNETTE_DISTANCE_A + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_VIGNETTE_DISTANCE_B + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZF_SATURATION_FOR_VIGNETTE + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZFILTER_NAME + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCIRCLE_OUT + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZPRE_SATURATION_VALUE + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCONTRAST + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZHUE + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZSATURATION + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZBRIGHTNESS + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZGAMMA_TABLE + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZGAMMA_FOR_VIGNETTE + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCONTROL_POINT_VIGNETTE + ","
				  + SDKSQLiteFieldImage.ZFFILTERPARAM.ZCONTROL_POINT + ") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			// The last four binds link the predicted gamma and control-point keys, for example 11,
			// 12, 22 and 21; ZCONTROL_POINT_VIGNETTE precedes ZCONTROL_POINT in the column list,
			// so maxVignettePoint is bound before maxpoint.
			Object[] bindZFfilterparam = {Float.parseFloat(filterdataList.get(index).get("vignette_center_x").toString()),
										  Float.parseFloat(filterdataList.get(index).get("vignette_center_y").toString()),
										  Float.parseFloat(filterdataList.get(index).get("vignette_distance_a").toString()),
										  Float.parseFloat(filterdataList.get(index).get("vignette_distance_b").toString()),
										  Float.parseFloat(filterdataList.get(index).get("vignette_saturation").toString()),
										  filterdataList.get(index).get("name_cn").toString(), maxZ_PK,
										  Float.parseFloat(filterdataList.get(index).get("pre_saturation").toString()),
										  Float.parseFloat(filterdataList.get(index).get("contrast").toString()),
										  Float.parseFloat(filterdataList.get(index).get("hue").toString()),
										  Float.parseFloat(filterdataList.get(index).get("saturation").toString()),
										  Float.parseFloat(filterdataList.get(index).get("brightness").toString()),
										  maxgammar, maxvignettegamma, maxVignettePoint, maxpoint
										 };
			sqlite.execSQL(sql, bindZFfilterparam);
			// Moves the control-point maximum past both rows of this filter, so the next filter's
			// main point is expected at 23.
			maxpoint = maxVignettePoint;
			sql = "INSERT INTO ZFMAGIC (ZFILTER_PARAM,ZB_USE_VIGNET,ZF_AFTER_BLUR_O_IMAGE_OVERLAY_ALPHA,ZF_LEVEL_SHADOW_VALUE,ZF_BIG_BLUR_ALPHA,ZF_HIGHPASS_ALPHA,ZF_SMALL_BLUR_ALPHA,ZF_LEVEL_HIGHLIGHT_VALUE) VALUES(?,?,?,?,?,?,?,?);";
			sqlfilter = sql;
			sql = "INSERT INTO T_MAGIC_IMAGE ("
				  + SDKSQLiteFieldImage.ZFMAGIC.ZFILTER_PARAM + ","
				  + SDKSQLiteFieldImage.ZFMAGIC.ZB_USE_VIGNET + ","
				  + SDKSQLiteFieldImage.ZFMAGIC.ZF_AFTER_BLUR_O_IMAGE_OVERLAY_ALPHA + ","
				  + SDKSQLiteFieldImage.ZFMAGIC.ZF_LEVEL_SHADOW_VALUE + ","
				  + SDKSQLiteFieldImage.ZFMAGIC.ZF_BIG_BLUR_ALPHA + ","
				  + SDKSQLiteFieldImage.ZFMAGIC.ZF_HIGHPASS_ALPHA + ","
				  + SDKSQLiteFieldImage.ZFMAGIC.ZF_SMALL_BLUR_ALPHA + ","
				  + SDKSQLiteFieldImage.ZFMAGIC.ZF_LEVEL_HIGHLIGHT_VALUE + ") VALUES(?,?,?,?,?,?,?,?);";
			// maxZFILTER_PARAM links this magic row to the filter-param row predicted above;
			// b_use_vignette must parse as an int and the other six values as floats.
			Object[] bindZFmagic = {maxZFILTER_PARAM, Integer.valueOf(filterdataList.get(index).get("b_use_vignette").toString()),
									Float.parseFloat(filterdataList.get(index).get("ABOA").toString()),
									Float.parseFloat(filterdataList.get(index).get("level_shadow").toString()),
									Float.parseFloat(filterdataList.get(index).get("BBA").toString()),
									Float.parseFloat(filterdataList.get(index).get("HPA").toString()),
									Float.parseFloat(filterdataList.get(index).get("SBA").toString()),
									Float.parseFloat(filterdataList.get(index).get("level_highlight").toString())
								   };
			sqlite.execSQL(sql, bindZFmagic);
		}
		catch (JSONException e)
		{
			// JSON errors reach the caller's catch like number and missing-key errors, which rolls
			// back the rows already inserted for this filter.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
