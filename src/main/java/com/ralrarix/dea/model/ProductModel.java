/*
 * Parcelable model of one product: text fields for id, name, quantity, prices, unit, image and
 * detail, a set of boolean flags, and the integer counts selectNum and stockOnHand. Its accessors
 * only store and return values; nothing here derives one field from another. writeToParcel and the
 * parcel constructor walk the fields in one fixed sequence, and that sequence is the only contract
 * between them.
 */
package com.ralrarix.dea.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductModel implements Parcelable {

    private String id;



    private String name;
    /**
     * Quantity is kept as text, separate from the integer counts selectNum and stockOnHand.
     */
    private String quantity;
    private String actualPrice;//单价
    private String originalPrice;//市场价
    private String specification;//单位
    private boolean isCanBuy;//是否限购
    private boolean isImport;//是否是热门商品
    private boolean isWarning;//是否临期
    private boolean isBogo;//是否买赠
    private boolean isChoice;//是否优选
    private boolean safetyStockLevel;//是否缩量
    private String imgUrl;//商品图片
    private String productDetail;//商品详情
    /**
     * Not tied to stockOnHand; each is set on its own and neither setter updates the other.
     */
    private boolean hasStock;//true表示有库存，false表示无库存


    public int getStockOnHand() {
        return stockOnHand;
    }

    public void setStockOnHand(int stockOnHand) {
        this.stockOnHand = stockOnHand;
    }

    /**
     * Plain int with a default of 0 until set, carried through the parcel as an int.
     */
    private int stockOnHand;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public boolean isCanBuy() {
        return isCanBuy;
    }

    public boolean isImport() {
        return isImport;
    }

    public boolean isWarning() {
        return isWarning;
    }

    public void setIsWarning(boolean isWarning) {
        this.isWarning = isWarning;
    }

    public boolean isSafetyStockLevel() {
        return safetyStockLevel;
    }

    public void setSafetyStockLevel(boolean safetyStockLevel) {
        this.safetyStockLevel = safetyStockLevel;
    }

    public void setIsImport(boolean isImport) {
        this.isImport = isImport;
    }

    public void setIsCanBuy(boolean isCanBuy) {
        this.isCanBuy = isCanBuy;
    }

    public boolean isBogo() {
        return isBogo;
    }

    public void setIsBogo(boolean isBogo) {
        this.isBogo = isBogo;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setIsChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    /**
     * Plain int with a default of 0 until set, written to the parcel directly after productDetail.
     */
    private int selectNum;

    public boolean isOfStore() {
        return ofStore;
    }

    public void setOfStore(boolean ofStore) {
        this.ofStore = ofStore;
    }

    public boolean isHasStock() {
        return hasStock;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    /**
     * Plain boolean, written to the parcel as the second-to-last value.
     */
    private boolean ofStore;

    public ProductModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence runs six strings, six flag bytes, two strings, two ints and then two more
        // flag bytes. The flags follow this order rather than the order the fields are declared
        // in, with isBogo and isChoice ahead of isWarning. Any new field must go in at the same
        // position here and in the parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.quantity);
        dest.writeString(this.actualPrice);
        dest.writeString(this.originalPrice);
        dest.writeString(this.specification);
        // Each boolean is written as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isCanBuy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isImport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBogo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWarning ? (byte) 1 : (byte) 0);
        dest.writeByte(this.safetyStockLevel ? (byte) 1 : (byte) 0);
        dest.writeString(this.imgUrl);
        dest.writeString(this.productDetail);
        dest.writeInt(this.selectNum);
        dest.writeInt(this.stockOnHand);
        dest.writeByte(this.ofStore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasStock ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the values in exactly the sequence writeToParcel wrote them. If one read is moved,
     * every later field gets the wrong value, for example a flag byte read as a string position.
     */
    protected ProductModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.quantity = in.readString();
        this.actualPrice = in.readString();
        this.originalPrice = in.readString();
        this.specification = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written for each flag.
        this.isCanBuy = in.readByte() != 0;
        this.isImport = in.readByte() != 0;
        this.isBogo = in.readByte() != 0;
        this.isChoice = in.readByte() != 0;
        this.isWarning = in.readByte() != 0;
        this.safetyStockLevel = in.readByte() != 0;
        this.imgUrl = in.readString();
        this.productDetail = in.readString();
        this.selectNum = in.readInt();
        this.stockOnHand = in.readInt();
        this.ofStore = in.readByte() != 0;
        this.hasStock = in.readByte() != 0;
    }

    /**
     * Parcel uses this to rebuild instances. newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
