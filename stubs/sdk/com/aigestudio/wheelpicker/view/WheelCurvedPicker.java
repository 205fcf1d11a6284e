// Stand-in for AigeStudio WheelPicker 1.0 (com.aigestudio.wheelpicker.view.WheelCurvedPicker),
// which the registry does not serve: a small working replacement.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/**
 * Draws the rows as on a drum: the selected row dark in the middle between two lines, the others
 * grey and fading towards the edges.
 */
public class WheelCurvedPicker extends AbstractWheelPicker {
    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, paint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, paint);
        int current = current();
        // Baseline shift that centres the text in its row
        float textShift = -(paint.descent() + paint.ascent()) / 2;
        for (int index = 0; index < data.size(); index++) {
            // Rows are laid out flat and only faded, unlike WheelPicker's curved picker, which
            // bends them in 3D.
            float y = centerY + (index - selected) * rowHeight + offset;
            float distance = Math.abs(y - centerY) / centerY;
            if (distance >= 1) {
                continue;
            }
            paint.setColor(index == current ? 0xFF333333 : 0xFF999999);
            paint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(data.get(index), centerX, y + textShift, paint);
        }
    }
}
