/*
 * Holds one card payment record made of int and String fields. It is filled from a JSON object
 * whose keys match the field names, or restored from a Parcel in a fixed field order. Int fields
 * are read from JSON with getInt and a 0 argument; String fields are read with getString.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class AgreeCardPayBean implements Parcelable {


        public int id;
        public int shbh;
        public int jyje;
        public String jysj;
        public String cardid;
        public String xmbh;
        public String cp;
        public String posfinger;
        public int jyzt;
        public int xfje;
        public String cardno;
        public String xfsj;
        public String cpmc;
        public String shimg;

        public AgreeCardPayBean(){

        }

    /**
     * Uses readInt for each int field and readString for each String field, matching writeToParcel
     * item for item. A type or order mismatch between the two would shift every later field.
     */
    public AgreeCardPayBean(Parcel in) {
        id = in.readInt();
        shbh = in.readInt();
        jyje = in.readInt();
        jysj = in.readString();
        cardid = in.readString();
        xmbh = in.readString();
        cp = in.readString();
        posfinger = in.readString();
        jyzt = in.readInt();
        xfje = in.readInt();
        cardno = in.readString();
        xfsj = in.readString();
        cpmc = in.readString();
        shimg = in.readString();
    }

    public static final Creator<AgreeCardPayBean> CREATOR = new Creator<AgreeCardPayBean>() {

        @Override
        public AgreeCardPayBean createFromParcel(Parcel source) {
            return new AgreeCardPayBean(source);
        }

        @Override
        public AgreeCardPayBean[] newArray(int size) {
            return new AgreeCardPayBean[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, shbh, jyje, jysj, cardid, xmbh, cp, posfinger, jyzt, xfje, cardno,
        // xfsj, cpmc, shimg is the exact sequence the Parcel constructor reads back.
        dest.writeInt(id);
        dest.writeInt(shbh);
        dest.writeInt(jyje);
        dest.writeString(jysj);
        dest.writeString(cardid);
        dest.writeString(xmbh);
        dest.writeString(cp);
        dest.writeString(posfinger);
        dest.writeInt(jyzt);
        dest.writeInt(xfje);
        dest.writeString(cardno);
        dest.writeString(xfsj);
        dest.writeString(cpmc);
        dest.writeString(shimg);
    }

    public static AgreeCardPayBean createFromJSON(JSONObject object) {
        AgreeCardPayBean bean = new AgreeCardPayBean();
        // Each int field is fetched with 0 as the third getInt argument. String fields take
        // whatever getString returns.
        bean.id = JSONUtils.getInt(object, "id",0);
        bean.shbh = JSONUtils.getInt(object, "shbh",0);
        bean.jyje = JSONUtils.getInt(object, "jyje",0);
        bean.jysj = JSONUtils.getString(object, "jysj");
        bean.cardid = JSONUtils.getString(object, "cardid");
        bean.xmbh = JSONUtils.getString(object, "xmbh");
        bean.cp = JSONUtils.getString(object, "cp");
        bean.posfinger = JSONUtils.getString(object, "posfinger");
        bean.jyzt = JSONUtils.getInt(object, "jyzt",0);
        bean.xfje = JSONUtils.getInt(object, "xfje",0);
        bean.cardno = JSONUtils.getString(object, "cardno");
        bean.xfsj = JSONUtils.getString(object, "xfsj");
        bean.cpmc  = JSONUtils.getString(object, "cpmc");
        bean.shimg = JSONUtils.getString(object, "shimg");
        return bean;
    }
}
