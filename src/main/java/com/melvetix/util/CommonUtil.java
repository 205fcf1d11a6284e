package com.melvetix.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Device and app facts sent with every request, plus soft keyboard and unit helpers.
 */
public class CommonUtil {

    /**
     * Returns the app's versionName (sent as "v"); flags are the PackageManager flags. An unknown
     * package gives "".
     */
    public static String getVersionCode(Context context, int flags) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), flags).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Colon-separated MAC address of the wifi interface.
     */
    public static String getDeviceMacId(Context context) {
        // Taken from the application context, so the service keeps no activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // This needs ACCESS_WIFI_STATE. Newer Android versions return a fixed placeholder here
        // instead of the real address.
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * The device's ANDROID_ID, which needs no phone permission.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 隐藏软键盘
     */
    public static void setHideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Using the decor view's token hides the keyboard whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Shows the soft keyboard for editText (focusing it), or hides it.
     */
    public static void setInputMethod(Activity activity, EditText editText, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Focus must come first, because showSoftInput acts on the focused view. SHOW_IMPLICIT
            // lets the system decline to show the keyboard.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 3dp
        // at density 1.5 is 4.5 + 0.5, which gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
