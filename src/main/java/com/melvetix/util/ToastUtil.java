/*
 * Shows short toast messages inside a custom layout. One Toast object is reused across calls, and
 * each call puts a newly inflated view into it. Null contexts are ignored.
 */
package com.melvetix.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetix.R;

public class ToastUtil {
  /**
   * Shared by every showToast call, so each new message reuses the same Toast object with a fresh
   * view.
   */
  private static Toast toast;

  public static void showToast(Context context, String text) {
    if (context != null) {
      showToastCustom(context, text);
    }
  }

  /**
   * A fresh view is inflated each call; both it and the Toast use the app's context, so the static
   * Toast keeps no screen.
   */
  private static void showToastCustom(Context context, String text) {
    context = context.getApplicationContext();
    View v = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);

    TextView tv = (TextView) v.findViewById(R.id.tipTextView);
    tv.setText(text);
    if (toast == null) {
      toast = new Toast(context);
    }
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(v);
    toast.show();
  }

  /**
   * Resolves the string resource first, then takes the same custom-view path as the text overload.
   */
  public static void showToast(Context context, int resources) {
    if (context != null) {
      String text = context.getResources().getString(resources);
      showToastCustom(context, text);
    }
  }

  /**
   * Uses the platform's default toast layout and a local Toast, not the shared one. Its position
   * is shifted 10 pixels right and down from centre.
   */
  public static void showToastCenter(Context context, int resources) {
    if (context != null) {
      Toast toast = Toast.makeText(context, resources, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 10, 10);
      toast.show();
    }

  }
}
