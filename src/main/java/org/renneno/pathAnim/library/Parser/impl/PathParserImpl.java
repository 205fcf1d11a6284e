/*
 * Measures a path once in the constructor, keeping its length measure, integer bounds and fill
 * region, and answers every later query from them. The evaluator it hands to animations ignores
 * its start and end points and places each frame by fraction of the path's length, so animation
 * progress maps straight to distance along the path.
 */
package org.renneno.pathAnim.library.Parser.impl;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.nineoldandroids.animation.TypeEvaluator;

import org.renneno.pathAnim.library.Parser.PathParser;

/**
 * 默认Path分析: measures, bounds and region are computed once from the path.
 */
public class PathParserImpl implements PathParser {
    private final PathMeasure pathMeasure;
    private final Rect bounds;
    private final Region region;
    private final TypeEvaluator<PointF> evaluator;

    public PathParserImpl(Path path) {
        // With forceClosed false the length follows the open path, with no closing segment added.
        pathMeasure = new PathMeasure(path, false);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        bounds = new Rect();
        // roundOut widens to the enclosing integer rectangle, so a left edge of 0.4 becomes 0 and
        // a right edge of 10.2 becomes 11.
        rectF.roundOut(bounds);
        region = new Region();
        // The bounds serve as the clip that setPath needs, so the region holds the path's filled
        // area.
        region.setPath(path, new Region(bounds));
        evaluator = new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                // The point on the path at this fraction of its length
                float[] point = measurePathWithFraction(fraction);
                return new PointF(point[0], point[1]);
            }
        };
    }

    @Override
    public float[] measurePathWithFraction(float progress) {
        float[] pos = new float[2];
        float[] tan = new float[2];
        // PathMeasure measures only the first contour; with a length of 200, progress 0.5 gives
        // the point 100 along it.
        pathMeasure.getPosTan(pathMeasure.getLength() * progress, pos, tan);
        // Tangent angle in degrees, from -180 to 180; a tangent of (0, 1) gives 90.
        float angle = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
        return new float[]{pos[0], pos[1], angle};
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public Region getRegion() {
        return region;
    }

    @Override
    public TypeEvaluator<PointF> getEvaluator() {
        return evaluator;
    }

    @Override
    public boolean contains(float x, float y) {
        // Casting truncates toward zero, so x = 3.9 tests pixel column 3.
        return region.contains((int) x, (int) y);
    }
}
