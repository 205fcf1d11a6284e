/*
 * Keeps the application context and builds the storage folders, then stores and reads string
 * settings in one private SharedPreferences file named by SYS_PARAMS. init must run before any
 * getConfig, saveParam or getParam call, because those read the static context. The logout and
 * exit helpers clear stored user fields, close screens and empty the cache folder.
 */
package com.melvetix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.melvetix.AppManager;
import com.melvetix.cache.CrashHandler;

import java.io.File;

public class AppUtil {
  private static Context context;
    
  /**
   * The root of external storage; SAVE_PATH and CACHE_PATH are built under it when the class
   * loads.
   */
  public final static String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
  public static final String SAVE_PATH = BASE_PATH + "/JDDSystem";
  public static final String CACHE_PATH = SAVE_PATH + "/JDDDealerCache";


  /**
   * The keys under which user, location and push values are stored in the SYS_PARAMS preferences.
   */
  public static final String U_ID = "customer_u_id";
  public static final String U_PHOTO_NUMBER = "customer_u_photo";
  public static final String U_NICK_NAME = "customer_u_nickname";
  public static final String U_PROFILE_PHOTO = "customer_u_profile_photo";
  public static final String U_LOCATION_CITY = "customer_u_location_city";
  public static final String U_LOCATION_DISTRICT = "customer_u_location_district";
  public static final String U_LOCATION_PROVINCE = "customer_u_location_province";
  public static final String U_LOCATION_LNG = "customer_u_location_lng";
  public static final String U_LOCATION_LAT = "customer_u_location_lat";
  public static final String U_LOCATION_STREET = "customer_u_location_street";
  public static final String U_LOCATION_POI_NAME  = "customer_u_location_poi_name";
  public static final String U_LOCATION_ADDRESS = "customer_u_location_address";
  public static final String U_NEAR_STORE_ID = "customer_u_near_store_id";
  public static final String U_LOCATION_MAP_AREA = "customer_u_location_map_area";
  public static final String RONGIM_TOKEN = "rong_im_token_customer";
  public static final String ALIAS = "jpush_alias_set";

  public static final String IS_FIRST_IN = "isFirstIn";

  public static final String SYS_PARAMS = "SYS_PARAMS";

  private static boolean isWriteLog = false;

  /**
   * Stores the context that getConfig uses and creates both folders if they are missing. mkdirs
   * also creates SAVE_PATH when only CACHE_PATH is requested.
   */
  public static void init(Context applicationContext) {
    context = applicationContext;
    File baseFile = new File(SAVE_PATH);
    if (!baseFile.exists()) {
      baseFile.mkdirs();
    }

    File cacheFile = new File(CACHE_PATH);
    if (!cacheFile.exists()) {
      cacheFile.mkdirs();
    }

    // Crash reporting is switched off by the constant flag, so this block never runs.
    if (isWriteLog) {
      CrashHandler crashHandler = CrashHandler.getInstance();
      crashHandler.init(applicationContext);
      crashHandler.sendPreviousReportsToServer();
    }

  }

  public static SharedPreferences getConfig() {
    return context.getSharedPreferences(SYS_PARAMS, Context.MODE_PRIVATE);
  }

  /**
   * Only writes into the editor it is given; the caller owns the commit.
   */
  public static void saveParam(SharedPreferences.Editor db, String code, String value) {
    db.putString(code, value);
  }

  /**
   * A null value is stored as "" and anything else as its toString text, so every value written
   * here is a String. The commit sits in finally so a failed put still commits the editor.
   */
  public static void saveParam(String code, Object value) {
    SharedPreferences sp = getConfig();
    SharedPreferences.Editor tx = sp.edit();
    try {
      AppUtil.saveParam(tx, code, value == null ? "" : value + "");
    } finally {
      tx.commit();
    }
  }

  public static String getParam(String code, String defaultValue) {
    SharedPreferences sp = getConfig();
    return sp.getString(code, defaultValue);
  }

  /**
   * Reads only values that were stored as int; both saveParam methods here store Strings.
   */
  public static int getIntParam(String code, int defaultValue) {
    SharedPreferences sp = getConfig();
    return sp.getInt(code, defaultValue);
  }


  /**
   * Overwrites the fields with "" instead of removing them, so getParam then returns "" rather
   * than the caller's default.
   */
  public static void exitApp() {
    try {
      AppUtil.saveParam(AppUtil.U_ID, "");
      AppUtil.saveParam(AppUtil.U_PHOTO_NUMBER, "");
      AppUtil.saveParam(AppUtil.U_NICK_NAME, "");
      AppUtil.saveParam(AppUtil.IS_FIRST_IN, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Closes every tracked activity first, then deletes the cache folder's files. Any exception is
   * printed and swallowed.
   */
  public static void exitBackgroudRun() {
    try {
      AppManager.getAppManager().finishAllActivity();

      FileUtils.deleteCacheFile(new File(AppUtil.CACHE_PATH));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
