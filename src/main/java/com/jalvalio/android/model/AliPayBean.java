/*
 * Holds the payname, paycomment, payamount and sortno strings behind plain getters and setters. It
 * is built from a JSON object with keys of the same names or restored from a Parcel.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class AliPayBean implements Parcelable {

    private String payname;
    private String paycomment;
    private String payamount;
    private String sortno;

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getPaycomment() {
        return paycomment;
    }

    public void setPaycomment(String paycomment) {
        this.paycomment = paycomment;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public String getSortno() {
        return sortno;
    }

    public void setSortno(String sortno) {
        this.sortno = sortno;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AliPayBean() {

    }

    /**
     * The parcel order is payname, payamount, paycomment, sortno, which differs from the
     * declaration order. writeToParcel uses the same order, so the two must change together.
     */
    public AliPayBean(Parcel in) {
        payname = in.readString();
        payamount = in.readString();
        paycomment = in.readString();
        sortno = in.readString();
    }

    public static AliPayBean createFromJSON(JSONObject object) {
        AliPayBean bean = new AliPayBean();
        // All four values stay strings, including payamount and sortno; no numeric conversion is
        // done here.
        bean.payname = JSONUtils.getString(object, "payname");
        bean.payamount = JSONUtils.getString(object, "payamount");
        bean.paycomment = JSONUtils.getString(object, "paycomment");
        bean.sortno = JSONUtils.getString(object, "sortno");
        return bean;
    }

    public static final Parcelable.Creator<AliPayBean> CREATOR = new Parcelable.Creator<AliPayBean>() {

        @Override
        public AliPayBean createFromParcel(Parcel source) {
            return new AliPayBean(source);
        }

        @Override
        public AliPayBean[] newArray(int size) {
            return new AliPayBean[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's read order.
        dest.writeString(payname);
        dest.writeString(payamount);
        dest.writeString(paycomment);
        dest.writeString(sortno);
    }
}
