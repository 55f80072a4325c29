/*
 * Static holder for app-wide state: the "smsapp" preferences (first-run flag, server id,
 * SMS-at-launch flag, launch key sequence), server endpoint URLs, the last known location and the
 * outgoing message text, plus storage and SIM checks. setPreference stores the context and opens
 * the preferences. getFirstRun, setRunned, isEnableSmsAtLaunch and changeAppLaunchKeySeq use
 * mPrefs with no null check, and enableSmsAtLaunch and isSimExists use mContext, so these need
 * setPreference to have run. getServerId, setServerId and getAppLaunchKeySeq instead return null
 * or do nothing. setLatLong feeds getMapUrl, while resetMessage and appendMessage build the text
 * getMessage returns.
 */
package com.ralbebex.damini;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class Utility {
	
	private static Context mContext;
	/**
	 * Overridable through the damini.host system property; since the URLs are plain
	 * concatenations, the host must end with "/".
	 */
	public static final String host = System.getProperty("damini.host", "http://203.0.113.10:8080/");
	public static final String serverUrl = "sos/api/";
	public static final String registerUrl = "user/register";
	public static final String uploadUrl = "user/upload/";
	
	/**
	 * Gives host + "sos/api/user/register".
	 */
	public static String getRegisterUrl(){
		return host+serverUrl+registerUrl;
	}
	
	public static String getUploadUrl(){
		return host+serverUrl+uploadUrl;
	}

	private static SharedPreferences mPrefs = null;
	
	/**
	 * Only the first call opens the preferences; later calls just replace the stored context.
	 */
	public static void setPreference(Context context){
		mContext = context;
		if(mPrefs==null){
			mPrefs = context.getSharedPreferences("smsapp", Context.MODE_PRIVATE);
		}
	}
	
	public static boolean getFirstRun(){
		return mPrefs.getBoolean("firstRun", true);
	}
	
	/**
	 * commit writes synchronously, so the flag is on disk when this returns.
	 */
	public static void setRunned(){
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("firstRun", false);
		edit.commit();
	}
	
	public static String getServerId(){
		if(mPrefs!=null)
			return mPrefs.getString("serverid", null);
		else return null;
	}
	
	public static void setServerId(String id){
		if(mPrefs!=null){
			SharedPreferences.Editor edit = mPrefs.edit();
			edit.putString("serverid", id);
			edit.commit();
		}
	}
	
	public static boolean isEnableSmsAtLaunch(){
		boolean bValue=mPrefs.getBoolean("send_sms_at_launch", false);
		return bValue;
	}
	
	public static void enableSmsAtLaunch(boolean bvalue){
		// Reopens the same preferences file from the context stored by setPreference.
		mPrefs=mContext.getSharedPreferences("smsapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("send_sms_at_launch", bvalue);
		edit.commit();
	}
	
	public static String getAppLaunchKeySeq(){
		String smsAtLaunchKeySeq = null;
		if (mPrefs != null) {
			smsAtLaunchKeySeq = mPrefs.getString("app_launch_key_seq", null);
		}
		return smsAtLaunchKeySeq;
	}
	
	public static void changeAppLaunchKeySeq(String value) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString("app_launch_key_seq", value);
		edit.commit();
	}

	/**
	 * Shared by every caller; both stay zero until setLatLong is called.
	 */
	public static double mLatitude, mLongitude;
	
	/**
	 * These instance accessors read and write the same static fields, so all instances see one
	 * location.
	 */
	public double getLatitude()
	{
		return this.mLatitude;
	}
	
	public void setLatitude(double latitude)
	{
		this.mLatitude = latitude;
	}
	
	public double getLongitude()
	{
		return this.mLongitude;
	}
	public void setLongitude(double longitude)
	{
		this.mLongitude = longitude;
	}
	
	public static String mapUrl = "http://maps.google.com/maps?q=";
	
	public static String getMapUrl(){
		String mapStrLink = null;
		// A link is built only when both values are non-zero, in any hemisphere. For example, lat
		// 12.9 and lng 77.6 give "Map: " + mapUrl + "12.9,77.6". Zero in either, as when no
		// location was found, returns null.
		if(mLatitude != 0 && mLongitude != 0){
			mapStrLink = "Map: ";
			mapStrLink += mapUrl;
			mapStrLink += mLatitude;
			mapStrLink += ",";
			mapStrLink += mLongitude;
		}
		return mapStrLink;
	}
	
	public static StringBuffer message = new StringBuffer("I am in trouble.");
	
	/**
	 * Starts a new buffer with the default text, dropping everything appended since.
	 */
	public static void resetMessage(){
		if(message!=null)
			message = null;
		message = new StringBuffer("I am in trouble.");
	}
	
	/**
	 * Appends with no separator, so callers supply their own spacing.
	 */
	public static void appendMessage(String str){
		message.append(str);
	}
	
	public static String getMessage(){
		return message.toString();
	}
	
	/**
	 * Mounted storage counts when write access is not needed; when it is, the DCIM check decides.
	 * Read-only mounted storage counts only when write access is not needed, and any other state
	 * gives false.
	 */
	public static boolean hasStorage(boolean requireWriteAccess) {
		String state = Environment.getExternalStorageState();
		Log.v("check SD", "storage state is "+ state);
		
		boolean retval = true;
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			if(requireWriteAccess) {
				boolean writable = checkFsWritable();
				Log.v("check SD", "storage writable is " + writable);
				retval = writable;
			} else {
				retval = true;
			}
		} else if(!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			retval = true;
		} else {
			retval = false;
		}
		return retval;
	}
	
	
	private static boolean checkFsWritable() {
		// Checks that the DCIM directory exists (creating it if needed) and is writable.
		String directoryName = Environment.getExternalStorageDirectory().toString() + "/DCIM"; 
		File directory = new File(directoryName);
		if (!directory.isDirectory()) {
			if (!directory.mkdirs()) {
				return false;
			}
		}
		return directory.canWrite();
	}
	
	/**
	 * Returns true only for SIM_STATE_READY. The absent, network-locked, PIN, PUK and unknown
	 * states show a toast and return false, and any other state returns false silently.
	 */
	public static boolean isSimExists(){
		boolean bValue = false;
		TelephonyManager telMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telMgr.getSimState();
		switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
				Toast.makeText(mContext, "Sim not exists! Please insert sim.", Toast.LENGTH_LONG).show();
				bValue = false;
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				Toast.makeText(mContext, "Sim network locked!", Toast.LENGTH_LONG).show();
				bValue = false;
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				Toast.makeText(mContext, "Sim network locked!", Toast.LENGTH_LONG).show();
				bValue = false;
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				Toast.makeText(mContext, "Sim network locked!", Toast.LENGTH_LONG).show();
				bValue = false;
				break;
			case TelephonyManager.SIM_STATE_READY:
				bValue = true;
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				Toast.makeText(mContext, "Sim network locked!", Toast.LENGTH_LONG).show();
				bValue = false;
				break;
		}
		return bValue;
	}
	
	public static void setLatLong(double lat, double lng){
		mLatitude = lat;
		mLongitude = lng;
	}
}
