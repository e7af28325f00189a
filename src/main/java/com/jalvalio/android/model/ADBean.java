/*
 * Holds the SITE, ENABLE, CONTENT and HYID strings of one ad entry. It is filled from a JSON
 * object or restored from a Parcel, and can dump its fields to the log.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class ADBean implements Parcelable {

    public static final String AD_ONE = "1";
    public static final String AD_TWO = "2";
    public static final String AD_THREE = "3";

    public static final String AD_SHOW_YES = "true";
    public static final String AD_SHOW_NO = "fasle";


    public String SITE;
    public String ENABLE;
    public String CONTENT;
    public String HYID;

    public ADBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. Changing one order without
     * the other swaps field values.
     */
    private ADBean(Parcel in) {
        SITE = in.readString();
        ENABLE = in.readString();
        CONTENT = in.readString();
        HYID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SITE);
        dest.writeString(ENABLE);
        dest.writeString(CONTENT);
        dest.writeString(HYID);
    }

    /**
     * Unparcelling reaches the private Parcel constructor only through this creator.
     */
    public static Parcelable.Creator<ADBean> CREATOR = new Parcelable.Creator<ADBean>() {

        @Override
        public ADBean createFromParcel(Parcel source) {
            return new ADBean(source);
        }

        @Override
        public ADBean[] newArray(int size) {
            return new ADBean[size];
        }

    };

    public static ADBean createFromJSON(JSONObject object) {
        ADBean bean = new ADBean();
        bean.SITE = JSONUtils.getString(object, "site");
        bean.ENABLE = JSONUtils.getString(object, "enable");
        // A fixed run of trailing spaces is appended to whatever getString returns, so the stored
        // CONTENT is always longer than the value read from JSON.
        bean.CONTENT = JSONUtils.getString(object, "content") + "                                                                      ";
        bean.HYID = JSONUtils.getString(object, "hyid");
        return bean;
    }

    /**
     * Writes each field as its own info log line under the caller's tag.
     */
    public void print(String TAG) {
        Log.i(TAG, "site:" + SITE);
        Log.i(TAG, "enable:" + ENABLE);
        Log.i(TAG, "content:" + CONTENT);
        Log.i(TAG, "hyid:" + HYID);
    }

}
