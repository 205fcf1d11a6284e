/*
 * Callback that receives the new and previous scroll offsets.
 */
package com.melvetix.view;

public interface ScrollViewListener {
  void onScrollChanged(InterceptTouchScrollview scrollView, int x, int y,
      int oldx, int oldy);
}
