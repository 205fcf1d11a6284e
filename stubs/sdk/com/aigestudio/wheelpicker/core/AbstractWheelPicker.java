// Stand-in for AigeStudio WheelPicker 1.0 (com.aigestudio.wheelpicker.core.AbstractWheelPicker),
// which the registry does not serve: a small working replacement.
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text rows with the selected row in the middle. A vertical drag moves the selection
 * by whole rows and reports it when the finger lifts; a touch that does not move is a click.
 */
public abstract class AbstractWheelPicker extends View {
    protected List<String> data = new ArrayList<>();
    protected int selected;
    /** Distance the finger has dragged the rows, in pixels (positive: down). */
    protected float offset;
    protected final float rowHeight;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private OnWheelChangeListener listener;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        rowHeight = paint.getTextSize() * 2;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Replaces the rows; the first row becomes the selected one. */
    public void setData(List<String> data) {
        this.data = data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** Index of the row nearest the middle, counting the current drag. */
    protected int current() {
        return Math.max(0, Math.min(data.size() - 1, selected + Math.round(-offset / rowHeight)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset = event.getY() - downY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                } else if (!data.isEmpty()) {
                    // The wheel settles on the row nearest the middle
                    selected = current();
                    offset = 0;
                    invalidate();
                    if (listener != null) {
                        listener.onWheelSelected(selected, data.get(selected));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }

    public interface OnWheelChangeListener {
        /** The wheel settled on the row at index after a drag. */
        void onWheelSelected(int index, String data);
    }

    /** Listener whose callback does nothing; override what is needed. */
    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelSelected(int index, String data) {
        }
    }
}
