package com.melvetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetix.R;

/**
 * Progress dialog with two lazily created shared instances, one for activities and one for
 * fragments.
 */
public class ProgressDialog extends Dialog {
  private RelativeLayout progressContainer;

  private static volatile ProgressDialog instance = null;
  private static volatile ProgressDialog instanceFragment = null;

  public ProgressDialog(Context context) {
    super(context);
    initView(null);
  }

  public ProgressDialog(Context context, int theme) {
    super(context, theme);
    initView(null);
  }

  public ProgressDialog(Context context, int theme, String strMessage) {
    super(context, theme);
    initView(strMessage);
  }

  /**
   * The message view may be absent from the layout, so it is null-checked; a null message clears
   * the text.
   */
  private void initView(String strMessage) {
    setContentView(R.layout.progress_dialog);
    progressContainer = (RelativeLayout) findViewById(R.id.progress_container);
    progressContainer.setVisibility(View.VISIBLE);
    TextView message = (TextView) findViewById(R.id.progress_show);
    if (message != null) {
      message.setText(strMessage);
    }
  }

  /**
   * Double-checked creation on the volatile field; later calls from the same context return the
   * first dialog, and a call from another context replaces it, so no finished screen is kept.
   */
  public static ProgressDialog getInstance(Context context, int theme, String strMessage) {
    if (!isFor(instance, context)) {
      synchronized (ProgressDialog.class) {
        if (!isFor(instance, context)) {
          instance = new ProgressDialog(context, theme, strMessage);
        }
      }
    }
    return instance;
  }

  /**
   * Separate from instance, so fragment and activity callers each get their own dialog.
   */
  public static ProgressDialog getInstanceFragment(Context context, int theme, String strMessage) {
    if (!isFor(instanceFragment, context)) {
      synchronized (ProgressDialog.class) {
        if (!isFor(instanceFragment, context)) {
          instanceFragment = new ProgressDialog(context, theme, strMessage);
        }
      }
    }
    return instanceFragment;
  }

  /** Whether the dialog was built for this context, which its theme wrapper holds. */
  private static boolean isFor(ProgressDialog dialog, Context context) {
    return dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == context;
  }


}
