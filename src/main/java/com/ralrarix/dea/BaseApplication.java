/*
 * Application subclass that publishes itself and its context in static fields. On start-up it
 * initialises AppUtil's settings and folders, image loading, push messaging and the customer-chat
 * SDK. It also lazily owns the single Volley request queue that screens use.
 */
package com.ralrarix.dea;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.melvetix.util.AppUtil;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;

public class BaseApplication extends Application {
  /**
   * Both static fields are null until onCreate assigns them.
   */
  public static String currActivity = "";
  private RequestQueue mRequestQueue;
  public static BaseApplication applicationInstance;
  public static Context applicationContext;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }

  @Override
  @TargetApi(9)
  public void onCreate() {
    super.onCreate();
    applicationContext = this;
    applicationInstance = this;

    // Runs first, so AppUtil's context is set before any screen reads or writes settings.
    AppUtil.init(applicationContext);
    // SimpleDraweeView cannot inflate until Fresco is initialised, so this runs before any screen.
    Fresco.initialize(this);
    // Push debug logging is turned on before the push library is initialised.
    JPushInterface.setDebugMode(true);
    JPushInterface.init(this);
    // Both callbacks only log, so a failed chat-SDK start leaves no trace except that log line.
    MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
      @Override
      public void onSuccess(String clientId) {
        Log.d("----MQ----", "success");
      }

      @Override
      public void onFailure(int code, String message) {
        Log.d("----MQ----", "failure");
      }
    });
  }

  /**
   * Returns null if called before onCreate has run.
   */
  public static synchronized BaseApplication getInstance() {
    return applicationInstance;
  }

  /**
   * Created on first use and then reused, so every request shares one queue.
   */
  public RequestQueue getRequestQueue() {
    if (mRequestQueue == null) {
      mRequestQueue = Volley.newRequestQueue(getApplicationContext());
    }
    return mRequestQueue;
  }

  /**
   * Finds this process's name by matching its pid among the running app processes. Returns null
   * when no entry matches.
   */
  public static String getCurProcessName(Context context) {
    int pid = android.os.Process.myPid();
    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
      if (appProcess.pid == pid) {
        return appProcess.processName;
      }
    }
    return null;
  }
}
