/*
 * Checks the signed forms UrlUtil builds for requests. Each form's sign is rebuilt here from the
 * expected "name+value" parts plus the client and timestamp entries, then compared with what the
 * form carries. The second test pins down which optional parts drop out of the signature when they
 * are empty.
 */
package com.melvetix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvetix.util.AppUtil;
import com.ralrarix.dea.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The request forms: sign = upper-case MD5 of token + sorted "name+value" parts + token. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {

    /** Checks the form's sign against one computed here from client, timestamp and the parts. */
    private static void assertSigned(Map<String, String> form, String... parts) throws Exception {
        List<String> list = new ArrayList<>(Arrays.asList(parts));
        list.add("clientandroid");
        // The timestamp comes from the form itself, since the second it was built can't be known
        // here.
        list.add("timestamp" + form.get("timestamp"));
        // Sorting orders the parts as text, e.g. "clientandroid", "productId101", "quantity-3",
        // then "timestamp…".
        Collections.sort(list);
        byte[] digest = MessageDigest.getInstance("MD5").digest(
                ("YOUR_SIGN_TOKEN" + String.join("", list) + "YOUR_SIGN_TOKEN").getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032X keeps leading zeros, so
        // the sign is always 32 upper-case hex digits.
        assertEquals(String.format("%032X", new BigInteger(1, digest)), form.get("sign"));
    }

    @Test
    public void signsPartsWithSecondsAndSavedUser() throws Exception {
        AppUtil.saveParam(AppUtil.U_ID, "7001");
        Map<String, String> form = UrlUtil.getReduceStock(TestSupport.context(), "101", "-3");
        assertEquals("7001", form.get("u"));
        assertEquals("-3", form.get("quantity"));
        assertEquals("android", form.get("client"));
        // The timestamp is in seconds and must be within five seconds of now.
        assertTrue(Math.abs(Long.parseLong(form.get("timestamp")) - System.currentTimeMillis() / 1000) < 5);
        assertSigned(form, "productId101", "quantity-3");
    }

    @Test
    public void signsOptionalPartsOnlyWhenNotEmpty() throws Exception {
        android.content.Context ctx = TestSupport.context();
        // An empty keyword drops "kw" and an empty cid drops "cid", while "limit10" is always
        // signed.
        assertSigned(UrlUtil.getProductSearch(ctx, "", "0", "1"), "cid0", "page1", "limit10");
        assertSigned(UrlUtil.getProductSearch(ctx, "tea", "", "2"), "kwtea", "page2", "limit10");
        assertSigned(UrlUtil.getCityList(ctx, ""));
        assertSigned(UrlUtil.getCityList(ctx, "7"), "provinceId7");
        AppUtil.saveParam(AppUtil.U_NEAR_STORE_ID, "");
        // With empty items and no saved near store, the cart check signs only client and
        // timestamp, yet order create still signs an empty "fromId" and drops the empty remark.
        assertSigned(UrlUtil.getCartCheck(ctx, ""));
        assertSigned(UrlUtil.getOrderCreate(ctx, "0", "3", "", "1|2"), "fromId", "payType0", "addressId3", "items1|2");
        AppUtil.saveParam(AppUtil.U_NEAR_STORE_ID, "9");
        assertSigned(UrlUtil.getCartCheck(ctx, "1|2"), "storeId9", "items1|2");
        assertSigned(UrlUtil.getOrderCreate(ctx, "0", "3", "fast", "1|2"), "fromId9", "payType0", "addressId3", "remarkfast", "items1|2");
    }
}
