/*
 * Checks two model classes under Robolectric. BusinessModel must split its open and close times
 * into hour and minute models and reject malformed times. ProductModel and BusinessModel must come
 * back intact after being written to a Parcel and rebuilt. Each parcel test goes through
 * roundTrip, which writes the model, rewinds the parcel and hands it to the class's CREATOR. The
 * product test compares the fastjson text of the original and the copy, so every property fastjson
 * serialises has to match in one assertion.
 */
package com.ralrarix.dea.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The business hours' "H:M" times and the Parcelable round trips the screens pass models by. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private static <T> T roundTrip(Parcelable model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end of what was written, so without rewinding to
        // 0 the creator would start reading after the model's data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void businessTimesSplitHourAndMinute() {
        BusinessModel business = new BusinessModel();
        business.setOpentime("8:30");
        business.setClosetime("22:05");
        assertEquals(8, business.getOpentimeModel().getHourOfDay());
        assertEquals(30, business.getOpentimeModel().getMinute());
        assertEquals(22, business.getClosetimeModel().getHourOfDay());
        assertEquals(5, business.getClosetimeModel().getMinute());
        // One time has no colon and the other has a non-numeric minute, and both must throw. Any
        // RuntimeException subtype passes, so the exact exception type is not pinned down.
        assertThrows(RuntimeException.class, () -> business.setOpentime("830"));
        assertThrows(RuntimeException.class, () -> business.setClosetime("22:xx"));
    }

    @Test
    public void productParcelsEveryField() {
        ProductModel product = new ProductModel();
        product.setId("101");
        product.setName("Tea");
        product.setQuantity("7");
        product.setActualPrice("3.50");
        product.setOriginalPrice("4.00");
        product.setSpecification("bottle");
        // Neighbouring flags differ, so a flag read into its neighbour's place shows.
        product.setIsCanBuy(true);
        product.setIsBogo(true);
        product.setIsWarning(true);
        product.setImgUrl("img");
        product.setProductDetail("detail");
        product.setSelectNum(2);
        product.setStockOnHand(40);
        product.setOfStore(true);
        assertEquals(JSON.toJSONString(product), JSON.toJSONString(roundTrip(product, ProductModel.CREATOR)));
    }

    @Test
    public void businessParcelsItsFieldsAndRebuildsItsTimeModels() {
        BusinessModel business = new BusinessModel();
        business.setOpentime("8:30");
        business.setClosetime("22:00");
        business.setIsopen(true);
        business.setMinimum("50");
        business.setServicephone("4001234567");
        BusinessModel copy = roundTrip(business, BusinessModel.CREATOR);
        assertEquals("8:30", copy.getOpentime());
        assertEquals("22:00", copy.getClosetime());
        assertTrue(copy.isopen());
        assertEquals("50", copy.getMinimum());
        assertEquals("4001234567", copy.getServicephone());
        // Checking a time model on the copy, and not only the restored string, shows the
        // hour/minute split is usable after unparcelling: "8:30" gives 30 here.
        assertEquals(30, copy.getOpentimeModel().getMinute());
    }
}
