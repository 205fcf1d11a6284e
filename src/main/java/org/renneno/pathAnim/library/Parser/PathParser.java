package org.renneno.pathAnim.library.Parser;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 *  分析Path用
 */
public interface PathParser {
    /** 根据当前进度,返回路径上的点坐标和正切角数组 { x, y, tanAngle}
     *  @param progress 路径上进度(百分比)
     * */
    float[] measurePathWithFraction(float progress);

    /**
     * Bounding rectangle of the parsed path, in the path's own coordinates.
     */
    Rect getBounds();

    /**
     * Region covering the path's area; contains() tests points against this area.
     */
    Region getRegion();

    TypeEvaluator<PointF> getEvaluator();

    /**
     * 判断坐标点是否在区域中
     * @param x
     * @param y
     * @return true 在区域中 false 不在区域中
     */
    boolean contains (float x, float y);
}
