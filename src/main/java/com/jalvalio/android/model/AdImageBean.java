/*
 * Holds an ad image's id, pic and url strings, read from a JSON object with keys of the same names
 * or restored from a Parcel.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class AdImageBean implements Parcelable {
    public String id;
    public String pic;
    public String url;

    public AdImageBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes: id, pic, url.
     */
    public AdImageBean(Parcel in) {
        id = in.readString();
        pic = in.readString();
        url = in.readString();
    }

    public static final Parcelable.Creator<AdImageBean> CREATOR = new Parcelable.Creator<AdImageBean>() {

        @Override
        public AdImageBean createFromParcel(Parcel source) {
            return new AdImageBean(source);
        }

        @Override
        public AdImageBean[] newArray(int size) {
            return new AdImageBean[size];
        }

    };

    public static AdImageBean createFromJSON(JSONObject object) {
        AdImageBean bean = new AdImageBean();
        bean.id = JSONUtils.getString(object, "id");
        bean.pic = JSONUtils.getString(object, "pic");
        bean.url = JSONUtils.getString(object, "url");
        return bean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pic);
        dest.writeString(url);
    }

    public void print(String TAG) {
        // The log labels PAYCODE, PAYNAME and PAYCOMMENT carry id, pic and url respectively, so
        // read the log lines with that mapping.
        Log.i(TAG, "PAYCODE:" + id);
        Log.i(TAG, "PAYNAME:" + pic);
        Log.i(TAG, "PAYCOMMENT:" + url);
    }

}
