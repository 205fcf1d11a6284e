/*
 * A ScrollView that passes each onScrollChanged callback to one optional listener, with itself and
 * the new and old offsets. A new listener replaces the old one, and null stops the calls.
 */
package com.melvetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its ScrollViewListener of every scroll change.
 */
public class InterceptTouchScrollview extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public InterceptTouchScrollview(Context context) {
        super(context);
    }

    public InterceptTouchScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the view's own handling finishes before the listener sees the
        // offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
