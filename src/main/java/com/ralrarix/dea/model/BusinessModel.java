/*
 * Parcelable model of business settings: opening and closing time strings, an open flag, a minimum
 * amount and a service phone. Each time setter also parses its string into a TimeModel kept next
 * to it, so the text and parsed forms change together. Only the five plain fields go into the
 * parcel. The parcel constructor reads them back in the same order and calls the time setters
 * again to rebuild the TimeModel fields.
 */
package com.ralrarix.dea.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessModel implements Parcelable {
    private String opentime;//每日开始营业时间
    private String closetime;//每日结束营业时间
    private boolean isopen;
    private String minimum;//最低赊账额度
    private String servicephone;//服务电话
    /**
     * Built by setOpentime, also when the model is read back from a parcel.
     */
    private TimeModel opentimeModel;
    /**
     * Built by setClosetime, also when the model is read back from a parcel.
     */
    private TimeModel closetimeModel;

    public TimeModel getOpentimeModel() {
        return opentimeModel;
    }

    public TimeModel getClosetimeModel() {
        return closetimeModel;
    }



    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
        // Splits on ':' and takes the first two parts as hour and minute, so "08:30" gives
        // TimeModel(8, 30). A null string, a value with no colon or a non-numeric part throws here
        // instead of leaving the field unset.
        String[] mOpentimeString = opentime.split(":");
        opentimeModel = new TimeModel(Integer.valueOf(mOpentimeString[0]), Integer.valueOf(mOpentimeString[1]));
    }

    public String getClosetime() {
        return closetime;
    }

    public void setClosetime(String closetime) {
        this.closetime = closetime;
        // Same parsing as setOpentime, so "22:05" gives TimeModel(22, 5).
        String[] mCloseTimeString = closetime.split(":");
        closetimeModel = new TimeModel(Integer.valueOf(mCloseTimeString[0]), Integer.valueOf(mCloseTimeString[1]));
    }

    public boolean isopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public String getServicephone() {
        return servicephone;
    }

    public void setServicephone(String servicephone) {
        this.servicephone = servicephone;
    }

    public BusinessModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the parcel constructor exactly. The TimeModel
        // fields are not written, because they are derived again on read.
        dest.writeString(this.opentime);
        dest.writeString(this.closetime);
        // The boolean travels as a byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.isopen ? (byte) 1 : (byte) 0);
        dest.writeString(this.minimum);
        dest.writeString(this.servicephone);
    }

    /**
     * Assigns fields directly; the times that were set go through their setters again, so the
     * TimeModel fields are rebuilt.
     */
    protected BusinessModel(Parcel in) {
        this.opentime = in.readString();
        this.closetime = in.readString();
        this.isopen = in.readByte() != 0;
        this.minimum = in.readString();
        this.servicephone = in.readString();
        // The null check is needed because the setter splits the string and would throw on a time
        // that was never set.
        if (opentime != null) setOpentime(opentime);
        if (closetime != null) setClosetime(closetime);
    }

    /**
     * Parcel uses this to rebuild instances. newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<BusinessModel> CREATOR = new Creator<BusinessModel>() {
        @Override
        public BusinessModel createFromParcel(Parcel source) {
            return new BusinessModel(source);
        }

        @Override
        public BusinessModel[] newArray(int size) {
            return new BusinessModel[size];
        }
    };
}
