/*
 * Keeps the camera id, flash mode and a first-run flag in memory and mirrors them to the private
 * "config" SharedPreferences file. The fields start at true, 1 and "off", and read() replaces them
 * from storage using the same defaults. Setters change only memory until save() commits all three.
 * firstExecution() clears the flag and commits just that key at once.
 */
package com.zenrefen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {

	static final String KEY_FIRST_EXECUTION = "FirstExecution",
            KEY_CAMERA_ID = "CameraId",
            KEY_CAMERA_FLASH = "Flash";

	private SharedPreferences mConfigPreferences = null;
	private boolean mFirstExecutionFlag = true;
	private int mCameraId = 1;
	private String mFlash = "off";


	public ConfigPreferences(Context context) {
		mConfigPreferences = context.getSharedPreferences("config",Context.MODE_PRIVATE);
	}
	
	public void setFlash(String flash){
		this.mFlash = flash;
	}
	
	public String getFlash(){
		return this.mFlash;
	}
	
	public void setCameraId(int id){
		this.mCameraId = id;
	}
	
	public int getCameraId(){
		return this.mCameraId;
	}
	
	/**
	 * Writes only KEY_FIRST_EXECUTION, so a camera id or flash set before this call stays unsaved
	 * until save().
	 */
	public void firstExecution(){
		this.mFirstExecutionFlag = false;
		SharedPreferences.Editor editor = this.mConfigPreferences.edit();
		editor.putBoolean(KEY_FIRST_EXECUTION, this.mFirstExecutionFlag);
		editor.commit();
	}
	
	public boolean isFirstExecution(){
		return this.mFirstExecutionFlag;
	}
	
	public void save(){
		SharedPreferences.Editor editor = this.mConfigPreferences.edit();
		editor.putBoolean(KEY_FIRST_EXECUTION,this.mFirstExecutionFlag);
		editor.putInt(KEY_CAMERA_ID, this.mCameraId);
		editor.putString(KEY_CAMERA_FLASH, this.mFlash);
		editor.commit();
	}
	
	public void read(){
		this.mFirstExecutionFlag = this.mConfigPreferences.getBoolean(KEY_FIRST_EXECUTION, true);
		this.mCameraId = this.mConfigPreferences.getInt(KEY_CAMERA_ID,1);
		this.mFlash = this.mConfigPreferences.getString(KEY_CAMERA_FLASH,"off");
	}
	
	
	

}
