/*
 * Opens the SQLite database sdkdemo.db through SQLiteOpenHelper and stores filter settings in
 * table_filter, one row per filter. onCreate builds the table on first open and onUpgrade rebuilds
 * it. insert adds a row from 29 values, delete and update address a row by its autoincrement id,
 * and select runs any query the caller gives it. Each method gets its database from the helper,
 * which opens it on first use and keeps it for later calls.
 */
package com.zenrefen.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SDKSQLiteOperation extends SQLiteOpenHelper{

	/**
	 * onCreate runs only when the database file does not yet exist. Raising this number makes the
	 * helper call onUpgrade on the next open, which discards every stored filter.
	 */
	private static final int    BASEDATA_VERSION  = 1;
    private static final String BASEDATA_NAME     = "sdkdemo.db";
    private static final String TABLE_NAME        = "SDK_demo_filter";
    private static final String TABLE_NAME_FILTER = "table_filter";
    
    /**
     * The auto-assigned row key, which delete and update match against.
     */
    private static final String ID                       = "id";
    /**
     * Stored column names are spelled-out ordinals in declaration order, one through forty_one.
     * The constant names are the only record of what each column holds, so any query passed to
     * select must use the ordinal strings.
     */
    private static final String FILTER_ID                = "one";
    private static final String NAME_CN                  = "two";
    private static final String NAME_TW                  = "three";
    private static final String NAME_EN                  = "four";
    private static final String LEVEL_HIGHLIGHT          = "five";
    private static final String LEVEL_SHADOW             = "six";
    private static final String BBA                      = "seven";
    private static final String SBA                      = "eight";
    private static final String ABOA                     = "nine";
    private static final String HPA                      = "ten";
    private static final String PRE_SATURATION           = "eleven";
    private static final String GAMMA                    = "twelve";
    private static final String GAMMA_POINT              = "thirteen";
    private static final String BRIGHTNESS               = "fourteen";
    private static final String CONTRAST                 = "fifteen";
    private static final String HUE                      = "sixteen";
    private static final String SATURATION               = "seventeen";
    private static final String VIGNETTE_GAMMA           = "eighteen";
    private static final String VIGNETTE_GAMMA_POINT     = "nineteen";
    private static final String B_USE_VIGNETTE           = "twenty";
    private static final String VIGNETTE_CENTER_X        = "twenty_one";
    private static final String VIGNETTE_CENTER_Y        = "twenty_two";
    private static final String VIGNETTE_DISTANCE_A      = "twenty_three";
    private static final String VIGNETTE_DISTANCE_B      = "twenty_four";
    private static final String VIGNETTE_SATURATION      = "twenty_five";
    private static final String SURFACE_BLUR_ALPHA       = "twenty_six";
    private static final String SYSTEM_LEVEL             = "twenty_seven";
    private static final String LOCAL_FILTER_ID          = "twenty_eight";
    private static final String FILTER_TYPE              = "twenty_nine";
    /**
     * DEFAULT_1 to DEFAULT_12 are text columns that insert never fills, so rows it creates hold
     * NULL in them.
     */
    private static final String DEFAULT_1                = "thirty";
    private static final String DEFAULT_2                = "thirty_one";
    private static final String DEFAULT_3                = "thirty_two";
    private static final String DEFAULT_4                = "thirty_three";
    private static final String DEFAULT_5                = "thirty_four";
    private static final String DEFAULT_6                = "thirty_five";
    private static final String DEFAULT_7                = "thirty_six";
    private static final String DEFAULT_8                = "thirty_seven";
    private static final String DEFAULT_9                = "thirty_eight";
    private static final String DEFAULT_10               = "thirty_nine";
    private static final String DEFAULT_11               = "forty";
    private static final String DEFAULT_12               = "forty_one";
    
    private static final String FIELD_ID          = "_id";
	private static final String FIELD_FILTER_NAME = "filter_name";
    
    /**
     * Passing null as the cursor factory gives the default Cursor type, and the database is not
     * opened until a method asks for it.
     */
    public SDKSQLiteOperation(Context context) {
    	  super(context, BASEDATA_NAME, null, BASEDATA_VERSION);
       }

	  @Override
	  public void onCreate(SQLiteDatabase db) {
		  // Builds one CREATE TABLE statement with id first, then 41 columns. SQLite maps the
		  // declared types by affinity, so float columns store REAL, int columns INTEGER and text
		  // columns TEXT. Editing a column here affects only newly created databases, because an
		  // existing file keeps its table until a version bump.
		  String strSql = "Create table " + TABLE_NAME_FILTER + "(" +
				                            ID                    + " integer primary key autoincrement,"+
				                            FILTER_ID             + " text," +
				                            NAME_CN               + " text," +
				                            NAME_TW               + " text," +
				                            NAME_EN               + " text," +
				                            LEVEL_HIGHLIGHT       + " float," +
				                            LEVEL_SHADOW          + " float," +
				                            BBA                   + " float," +
				                            SBA                   + " float," +
				                            ABOA                  + " float," +
				                            HPA                   + " float," +
				                            PRE_SATURATION        + " float," +
				                            GAMMA                 + " text," +
				                            GAMMA_POINT           + " text," +
				                            BRIGHTNESS            + " float," +
				                            CONTRAST              + " float," +
				                            HUE                   + " float," +
				                            SATURATION            + " float," +
				                            VIGNETTE_GAMMA        + " text," +
				                            VIGNETTE_GAMMA_POINT  + " text," +
				                            B_USE_VIGNETTE        + " int," +
				                            VIGNETTE_CENTER_X     + " float," +
				                            VIGNETTE_CENTER_Y     + " float," +
				                            VIGNETTE_DISTANCE_A   +" float," +
				                            VIGNETTE_DISTANCE_B   +" float," +
				                            VIGNETTE_SATURATION   + " float," +
				                            SURFACE_BLUR_ALPHA    +" float," +
				                            SYSTEM_LEVEL          +" int," +
				                            LOCAL_FILTER_ID       +" int," + 
				                            FILTER_TYPE           +" text," +
				                            DEFAULT_1             +" text," +
				                            DEFAULT_2             +" text," +
				                            DEFAULT_3             +" text," +
				                            DEFAULT_4             +" text," +
				                            DEFAULT_5             +" text," +
				                            DEFAULT_6             +" text," +
				                            DEFAULT_7             +" text," +
				                            DEFAULT_8             +" text," +
				                            DEFAULT_9             +" text," +
				                            DEFAULT_10            +" text," +
				                            DEFAULT_11            +" text," +
				                            DEFAULT_12            +" text );";
				 // The statement has no IF NOT EXISTS, so it must run only where table_filter is
				 // absent. The helper's first-open call and the drop in onUpgrade both ensure
				 // this.
				 db.execSQL(strSql);
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		  // Any version change drops TABLE_NAME_FILTER with its rows and reruns onCreate. No data
		  // is migrated.
		  String sql = " DROP TABLE IF EXISTS " + TABLE_NAME_FILTER;
		  db.execSQL(sql);
		  onCreate(db);
	   }
	  
	  /**
	   * The query text runs as given with no bound arguments, so any values must already be in
	   * strSelect. The caller owns the returned Cursor and must close it. For example, "select *
	   * from table_filter" yields 42 columns per row: id, then one to forty_one.
	   */
	  public Cursor select(String strSelect){
		  SQLiteDatabase db=this.getReadableDatabase();
		  return db.rawQuery(strSelect, null);
	  
	 }

	  
	  /**
	   * Parameters follow column order from one to twenty_nine. Returns the new row's id, or -1 if
	   * SQLite rejects the insert, so the first call on a freshly created table returns 1.
	   */
	  public long insert(String filter_id,String name_cn , String name_tw,String name_en,
			  float level_highlight, float level_shadow, float bba, float sba, float aboa, float hpa, float pre_saturation,
			  String gamma, String gamma_Point, float brightness, float contrast, float hue, float saturation,
			  String vignette_gamma, String vignette_gamma_point, int b_use_vignette,
			  float vignette_center_x, float vignette_center_y, float vignette_distance_a, float vignette_distance_b,
			  float vignette_saturation, float surface_blur_alpha , int system_level, int local_filter_id, String filter_type
			 ) {
		  SQLiteDatabase db = this.getWritableDatabase();
	      ContentValues cv = new ContentValues();
          cv.put(FILTER_ID, filter_id);
          cv.put(NAME_CN, name_cn);
          cv.put(NAME_TW, name_tw);
          cv.put(NAME_EN, name_en);
          cv.put(LEVEL_HIGHLIGHT, level_highlight);
          cv.put(LEVEL_SHADOW, level_shadow);
          cv.put(BBA, bba);
          cv.put(SBA, sba);
          cv.put(ABOA, aboa);
          cv.put(HPA, hpa);
          cv.put(PRE_SATURATION, pre_saturation);
          cv.put(GAMMA, gamma);
          cv.put(GAMMA_POINT, gamma_Point);
          cv.put(BRIGHTNESS, brightness);
          cv.put(CONTRAST, contrast);
          cv.put(HUE, hue);
          cv.put(SATURATION, saturation);
          cv.put(VIGNETTE_GAMMA, vignette_gamma);
          cv.put(VIGNETTE_GAMMA_POINT, vignette_gamma_point);
          cv.put(B_USE_VIGNETTE, b_use_vignette);
          cv.put(VIGNETTE_CENTER_X, vignette_center_x);
          cv.put(VIGNETTE_CENTER_Y, vignette_center_y);
          cv.put(VIGNETTE_DISTANCE_A, vignette_distance_a);
          cv.put(VIGNETTE_DISTANCE_B, vignette_distance_b);
          cv.put(VIGNETTE_SATURATION, vignette_saturation);
          cv.put(SURFACE_BLUR_ALPHA, surface_blur_alpha);
          cv.put(SYSTEM_LEVEL, system_level);
          cv.put(LOCAL_FILTER_ID, local_filter_id);
          cv.put(FILTER_TYPE, filter_type);
          // cv always holds 29 entries, so the null nullColumnHack argument never comes into play.
          // On failure SQLiteDatabase.insert returns -1 instead of throwing.
          return db.insert(TABLE_NAME_FILTER, null, cv);
	}


	  /**
	   * Removes the row whose id equals the given value, and deleting an absent id changes
	   * nothing. Because the key is AUTOINCREMENT, SQLite never hands out a deleted id again.
	   */
	  public void delete(int id) {
		  SQLiteDatabase db = this.getWritableDatabase();
		  String where = ID + "=?";
		  // The id is bound as a string, so for id 5 the argument is "5". SQLite converts it by
		  // the key column's integer affinity, so it matches row 5 with no quoting needed.
		  String[] whereValue = { Integer.toString(id) };
		  db.delete(TABLE_NAME_FILTER, where, whereValue);
		}


	  /**
	   * Changes only the filter's name, NAME_CN, in the matching row. The count of updated rows
	   * is discarded.
	   */
	  public void update(int id, String title) {
          SQLiteDatabase db = this.getWritableDatabase();
          String where = ID + "=?";
          String[] whereValue = { Integer.toString(id) };
          ContentValues cv = new ContentValues();
          cv.put(NAME_CN, title);
          db.update(TABLE_NAME_FILTER, cv, where, whereValue);
		}
	
}
