/*
 * Holds the ZHZT, YXQ and ZHYC strings plus the raw JFJL JSON text, built from the "userinfo"
 * object of a response or from a Parcel. convert parses JFJL into the JFJLS list of RecordItemBean
 * entries. That list is not parcelled, so after unparcelling it must be rebuilt with convert.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBean implements Parcelable {
    public String ZHZT;
    public String YXQ;
    public String ZHYC;

    /**
     * A non-static inner class, so each RecordItemBean needs an enclosing AccountBean instance,
     * which convert supplies.
     */
    public class RecordItemBean {
        public String JFRQ;
        public String JFJE;
    }

    public ArrayList<RecordItemBean> JFJLS;
    /**
     * Raw JSON array text. Of the two forms of the records, it is the only one that survives
     * parcelling.
     */
    private String JFJL;

    public AccountBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match writeToParcel. JFJLS is left null here.
     */
    public AccountBean(Parcel in) {
        ZHZT = in.readString();
        YXQ = in.readString();
        ZHYC = in.readString();
        JFJL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ZHZT);
        dest.writeString(YXQ);
        dest.writeString(ZHYC);
        dest.writeString(JFJL);
    }

    public static final Parcelable.Creator<AccountBean> CREATOR = new Parcelable.Creator<AccountBean>() {

        @Override
        public AccountBean createFromParcel(Parcel source) {
            return new AccountBean(source);
        }

        @Override
        public AccountBean[] newArray(int size) {
            return new AccountBean[size];
        }

    };

    public static AccountBean createFromJSON(JSONObject obj) {
        AccountBean bean = new AccountBean();
        try {
            // If "userinfo" is absent or is not an object, the exception is caught and printed
            // before any field is set. The returned bean then has all four fields null.
            JSONObject object = obj.getJSONObject("userinfo");
            bean.ZHZT = JSONUtils.getString(object, "zhzt");
            bean.YXQ = JSONUtils.getString(object, "yxq");
            bean.ZHYC = JSONUtils.getString(object, "zhyc");
            bean.JFJL = JSONUtils.getString(object, "jfjl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public void print(String TAG) {
        Log.i(TAG, "ZHZT:" + ZHZT);
        Log.i(TAG, "YXQ:" + YXQ);
        Log.i(TAG, "ZHYC:" + ZHYC);
        Log.i(TAG, "JFJL:" + JFJL);
    }

    // Parses the JSON array held in JFJL into JFJLS
    public void convert() {
        // The list is created only once, and each call appends to it, so calling convert twice
        // adds the same records again.
        if (JFJLS == null) {
            JFJLS = new ArrayList<AccountBean.RecordItemBean>();
        }
        try {
            // A parse failure is only printed. Records added before the failing element stay in
            // the list.
            JSONArray array = new JSONArray(JFJL);
            for (int i=0;i<array.length();i++) {
                JSONObject object = array.getJSONObject(i);
                RecordItemBean bean = new RecordItemBean();
                bean.JFRQ = JSONUtils.getString(object, "jfrq");
                bean.JFJE = JSONUtils.getString(object, "jfje");
                JFJLS.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
