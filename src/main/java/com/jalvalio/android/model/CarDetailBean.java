/*
 * Holds eight String fields, each read from the JSON key that is its own name in lower case, or
 * restored from a Parcel.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class CarDetailBean implements Parcelable {

    public String SJKH;
    public String XM;
    public String CPH;
    public String CX;
    public String CC;
    public String DW;
    public String QWLX;
    public String BZ;

    public CarDetailBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Private and reached only through CREATOR. It reads in the same order writeToParcel writes.
     */
    private CarDetailBean(Parcel in) {
        SJKH = in.readString();
        XM = in.readString();
        CPH = in.readString();
        CX = in.readString();
        CC = in.readString();
        DW = in.readString();
        QWLX = in.readString();
        BZ = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SJKH);
        dest.writeString(XM);
        dest.writeString(CPH);
        dest.writeString(CX);
        dest.writeString(CC);
        dest.writeString(DW);
        dest.writeString(QWLX);
        dest.writeString(BZ);
    }

    /**
     * Unparcelling builds each bean here by passing the Parcel to the private constructor.
     */
    public static Parcelable.Creator<CarDetailBean> CREATOR = new Parcelable.Creator<CarDetailBean>() {

        @Override
        public CarDetailBean createFromParcel(Parcel source) {
            return new CarDetailBean(source);
        }

        @Override
        public CarDetailBean[] newArray(int size) {
            return new CarDetailBean[size];
        }

    };

    /**
     * Each field takes the value of its lower-case JSON key; for example, "cph" fills CPH and
     * "qwlx" fills QWLX.
     */
    public static final CarDetailBean createFromJSON(JSONObject object) {
        CarDetailBean bean = new CarDetailBean();
        bean.SJKH = JSONUtils.getString(object, "sjkh");
        bean.XM = JSONUtils.getString(object, "xm");
        bean.CPH = JSONUtils.getString(object, "cph");
        bean.CX = JSONUtils.getString(object, "cx");
        bean.CC = JSONUtils.getString(object, "cc");
        bean.DW = JSONUtils.getString(object, "dw");
        bean.QWLX = JSONUtils.getString(object, "qwlx");
        bean.BZ = JSONUtils.getString(object, "bz");
        return bean;
    }
}
