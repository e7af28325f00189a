/*
 * Holds one card's details as public String fields, built either from a server JSON object by
 * createFromJSON or from a Parcel through CREATOR. The Parcel constructor and writeToParcel must
 * visit the fields in the same order, because parcelled strings are read back purely by position.
 * JSON keys match the field names exactly, including case, so C_LASTTIMES1 is read from an
 * uppercase key while c_lastmoney1 uses a lowercase one.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class CardInfoBean implements Parcelable {
    public String cardid;
    public String cardlabel;
    public String fksj;
    public String yxq;
    public String lx;
    public String c_lastmoney1;
    public String c_lastmoney2;
    public String c_lastmoney3;
    public String C_LASTTIMES1;
    public String C_LASTTIMES2;
    public String C_LASTTIMES3;
    public String sfzxm;
    public String sfzxb;
    public String sjhm;
    public CardInfoBean(){
    }
    /**
     * Reads in the same order writeToParcel writes; the c_lastmoney and C_LASTTIMES groups each
     * run 1, 2, 3, and reordering either side moves values into the wrong slot without any error.
     */
    public CardInfoBean(Parcel source){
        cardid=source.readString();
        cardlabel=source.readString();
        fksj=source.readString();
        yxq=source.readString();
        lx=source.readString();
        c_lastmoney1=source.readString();
        c_lastmoney2=source.readString();
        c_lastmoney3=source.readString();
        C_LASTTIMES1=source.readString();
        C_LASTTIMES2=source.readString();
        C_LASTTIMES3=source.readString();
        sfzxm=source.readString();
        sfzxb=source.readString();
        sjhm=source.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardid);
        dest.writeString(cardlabel);
        dest.writeString(fksj);
        dest.writeString(yxq);
        dest.writeString(lx);
        dest.writeString(c_lastmoney1);
        dest.writeString(c_lastmoney2);
        dest.writeString(c_lastmoney3);
        dest.writeString(C_LASTTIMES1);
        dest.writeString(C_LASTTIMES2);
        dest.writeString(C_LASTTIMES3);
        dest.writeString(sfzxm);
        dest.writeString(sfzxb);
        dest.writeString(sjhm);
    }
    /**
     * Android finds this field by its exact name CREATOR; it rebuilds the bean through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CardInfoBean> CREATOR=new Creator<CardInfoBean>() {
        public CardInfoBean[] newArray(int size) {
            return new CardInfoBean[size];
        }

        public CardInfoBean createFromParcel(Parcel source) {
            return new CardInfoBean(source);
        }
    };
    /**
     * JSONObject keys are case-sensitive, so the mixed-case keys here, such as "C_LASTTIMES1" next
     * to "c_lastmoney1", must match the server spelling exactly or those fields will not be found.
     */
    public static CardInfoBean createFromJSON(JSONObject object) {
        CardInfoBean entity = new CardInfoBean();
        entity.cardid=  JSONUtils.getString(object, "cardid");
        entity.cardlabel=  JSONUtils.getString(object, "cardlabel");
        entity.fksj=  JSONUtils.getString(object, "fksj");
        entity.yxq=  JSONUtils.getString(object, "yxq");
        entity.lx=  JSONUtils.getString(object, "lx");
        entity.c_lastmoney1=  JSONUtils.getString(object, "c_lastmoney1");
        entity.c_lastmoney2=  JSONUtils.getString(object, "c_lastmoney2");
        entity.c_lastmoney3=  JSONUtils.getString(object, "c_lastmoney3");
        entity.C_LASTTIMES1=  JSONUtils.getString(object, "C_LASTTIMES1");
        entity.C_LASTTIMES2=  JSONUtils.getString(object, "C_LASTTIMES2");
        entity.C_LASTTIMES3=  JSONUtils.getString(object, "C_LASTTIMES3");
        entity.sfzxm=  JSONUtils.getString(object, "sfzxm");
        entity.sfzxb=  JSONUtils.getString(object, "sfzxb");
        entity.sjhm= JSONUtils.getString(object, "sjhm");
        return entity;
    }
}
