/*
 * Unit checks of the shared helpers, run under Robolectric so saved params and toasts have an
 * application context. Each test pins down the edges of one helper: known and unknown request-code
 * keys, mobile and price formats, rounding of prices, storing of null params, and the reuse of a
 * single toast.
 */
package com.melvetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The framework's rules: request codes, input checks, prices, saved params and toasts. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void requestCodeOfKnownKeyElseMinusOne() {
        assertEquals(1, RequestCodeUtil.getRequestCode("ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE"));
        assertEquals(-1, RequestCodeUtil.getRequestCode("UNKNOWN"));
    }

    @Test
    public void mobileAndPriceChecksAtTheirEdges() {
        // Numbers starting 13 and 19 pass and 12 fails; exactly eleven digits, and digits only.
        assertTrue(StringUtil.isMobile("13912345678"));
        assertTrue(StringUtil.isMobile("19912345678"));
        assertFalse(StringUtil.isMobile("12912345678"));
        assertFalse(StringUtil.isMobile("1391234567"));
        assertFalse(StringUtil.isMobile("139123456789"));
        assertFalse(StringUtil.isMobile("1391234567a"));
        // A price is digits with at most two decimals, needs digits on both sides of the point,
        // and takes no sign.
        assertTrue(StringUtil.isPrice("12"));
        assertTrue(StringUtil.isPrice("0.5"));
        assertTrue(StringUtil.isPrice("3.50"));
        assertFalse(StringUtil.isPrice("3.505"));
        assertFalse(StringUtil.isPrice("3."));
        assertFalse(StringUtil.isPrice(".5"));
        assertFalse(StringUtil.isPrice("-1"));
        assertFalse(StringUtil.isPrice(""));
    }

    @Test
    public void formatPriceGivesTwoDecimalsHalfUp() {
        assertEquals("3.50", BigDecimalUtil.formatPrice("3.5"));
        // Rounding is half-up: 2.345 gives 2.35 where half-even would give 2.34, and 0.004 gives
        // 0.00.
        assertEquals("2.35", BigDecimalUtil.formatPrice("2.345"));
        assertEquals("0.00", BigDecimalUtil.formatPrice("0.004"));
    }

    @Test
    public void saveParamStoresNullAsEmpty() {
        AppUtil.saveParam("k", 5);
        // A number comes back as its text, and a saved null comes back as "" rather than the
        // default.
        assertEquals("5", AppUtil.getParam("k", "none"));
        AppUtil.saveParam("k", null);
        assertEquals("", AppUtil.getParam("k", "none"));
    }

    @Test
    public void toastShowsTextInCustomLayoutAndNewerReplacesIt() {
        ToastUtil.showToast(TestSupport.context(), "first");
        Toast first = ShadowToast.getLatestToast();
        assertEquals("first", TestSupport.toastText());
        ToastUtil.showToast(TestSupport.context(), R.string.mobile_regex);
        // The second toast reuses the first Toast object, and its text comes from the string
        // resource.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals(TestSupport.context().getString(R.string.mobile_regex), TestSupport.toastText());
    }
}
