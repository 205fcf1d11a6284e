/*
 * Builds one square path, gets a PathParser from the default factory, and checks it against
 * hand-worked values. It tests sampling at a fraction of the length, the point evaluator, the
 * bounds, the region and point containment.
 */
package org.renneno.pathAnim.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renneno.pathAnim.library.Parser.PathParser;
import org.renneno.pathAnim.library.factory.impl.PathParserDefaultFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The default parser on a closed 100 x 100 square from (10, 10), drawn clockwise (length 400). */
/* LEGACY graphics answers no real path geometry: measure it natively. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathParserTest {

    @Test
    public void measuresBoundsRegionAndEvaluatesSquare() {
        Path square = new Path();
        square.moveTo(10, 10);
        square.lineTo(110, 10);
        square.lineTo(110, 110);
        square.lineTo(10, 110);
        square.close();
        PathParser parser = new PathParserDefaultFactory().create(square);

        // 0.375 of 400 is 150: 100 along the top edge, then 50 down the right edge, giving (110,
        // 60). The third value, 90, matches that downward heading in degrees.
        float[] down = parser.measurePathWithFraction(0.375f);
        assertEquals(110, down[0], 0.01);
        assertEquals(60, down[1], 0.01);
        assertEquals(90, down[2], 0.01);
        // 0.625 of 400 is 250: the top and right edges, then 50 leftward along the bottom from
        // (110, 110), giving (60, 110). The start and end arguments are both null here.
        PointF left = parser.getEvaluator().evaluate(0.625f, null, null);
        assertEquals(60, left.x, 0.01);
        assertEquals(110, left.y, 0.01);

        assertEquals(new Rect(10, 10, 110, 110), parser.getBounds());
        assertEquals(new Rect(10, 10, 110, 110), parser.getRegion().getBounds());
        assertTrue(parser.contains(60, 60));
        // (5, 60) lies left of the square and (60, 120) lies below it.
        assertFalse(parser.contains(5, 60));
        assertFalse(parser.contains(60, 120));
    }
}
