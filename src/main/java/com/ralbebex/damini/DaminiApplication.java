/*
 * Application subclass whose static fields carry state shared across the process: a contact list
 * reached through instance accessors and three launch flags reached through static ones.
 */
package com.ralbebex.damini;

import android.app.Application;

import com.ralbebex.damini.beans.ContactDetails;
import com.ralbebex.damini.data.SmsAppDataSource;

import java.util.ArrayList;

/**
 * Opens the shared SmsAppDataSource and Utility's preferences once at process start, before any
 * activity uses them.
 */
public class DaminiApplication extends Application {
    private SmsAppDataSource dataSource;
    /**
     * Static, so every instance getter and setter call sees the same list; it starts null.
     */
    public static ArrayList<ContactDetails> mContactDetailsList;
    /**
     * The flags start false and, being static, hold their values only while the process lives.
     */
    private static boolean bAutoLaunchApp = false;
    private static boolean bAppLaunchThruHotKeys = false;
    private static boolean bAutoLaunchSmsSent = false;
    
    public ArrayList<ContactDetails> getContactDetailsList() {
		return mContactDetailsList;
	}
	public void setContactDetailsList(ArrayList<ContactDetails> contactDetailsList) {
		DaminiApplication.mContactDetailsList = contactDetailsList;
	}

	@Override
    public void onCreate(){
        dataSource = SmsAppDataSource.getInstance(this);
        dataSource.open();
        Utility.setPreference(this);
    }
	public static boolean isAutoLaunchApp(){
		return bAutoLaunchApp;
	}
	public static void setAutoLaunchApp(boolean bValue){
		bAutoLaunchApp = bValue;
	}
	
	public static boolean getAutoLaunchSmsSent(){
		return bAutoLaunchSmsSent;
	}
	public static void setAutoLaunchSmsSent(boolean bValue){
		bAutoLaunchSmsSent = bValue;
	}
	
	public static boolean isAppLaunchThruHotKeys(){
		return bAppLaunchThruHotKeys;
	}
	public static void setAppLaunchThruHotKeys(boolean bValue){
		bAppLaunchThruHotKeys = bValue;
	}
}
