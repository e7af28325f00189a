/*
 * Holds one deal record, combining two groups of evaluation fields (wdpj and dfpj) with many of
 * the deal fields also on DealBean, plus a JYSJ time. It is filled from a server JSON object by
 * createFromJSON or restored from a Parcel via CREATOR, and writeToParcel writes it back. The read
 * and write sequences must stay identical, because Parcel values are positional.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class DealRecordBean implements Parcelable{
    // 我对评价标志
    public String wdpjbz;
    // 我对评价等级
    public String wdpjdj;
    // 我对评价时间
    public String wdpjsj;
    // 我对评价说明
    public String wdpjsm;
    // 对方评价标志
    public String dfpjbz;
    // 对方评价等级
    public String dfpjdj;
    // 对方评价时间
    public String dfpjsj;
    // 对方评价说明
    public String dfpjsm;
    // 我的消息列表的id
    public String ID;
    // 预约订单ID
    public String HYID;
    // 货运描述
    public String HYMS;
    // 交易时间
    public String JYSJ;
    // 需要行程费
    public String XXF;
    // 运费
    public String YF;
    // 代收费
    public String DSF;
    // 交易状态
    public String JYZT;
    // 类型
    public String TYPE;
    // 兑现方
    public String JYDX;
    // 兑现方手机号码
    public String JYDXSJHM;
    // 诚信等级
    public String CXDJ;
    // 交易类型
    public String JYLX;

    public DealRecordBean(){}
    /**
     * Reads the eight evaluation fields first, then the deal fields ending with JYLX, matching
     * writeToParcel exactly; a mismatch would not throw but would shift values into neighbouring
     * fields.
     */
    public DealRecordBean(Parcel parcel){
        wdpjbz=parcel.readString();
        wdpjdj=parcel.readString();
        wdpjsj=parcel.readString();
        wdpjsm=parcel.readString();
        dfpjbz=parcel.readString();
        dfpjdj=parcel.readString();
        dfpjsj=parcel.readString();
        dfpjsm=parcel.readString();
        ID=parcel.readString();
        HYID=parcel.readString();
        HYMS=parcel.readString();
        JYSJ=parcel.readString();
        XXF=parcel.readString();
        YF=parcel.readString();
        DSF=parcel.readString();
        JYZT=parcel.readString();
        TYPE=parcel.readString();
        JYDX=parcel.readString();
        JYDXSJHM=parcel.readString();
        CXDJ=parcel.readString();
        JYLX=parcel.readString();
    }
    /**
     * Keys are the lowercase field names except for JYDXSJHM, which is read from "jydxSjhm";
     * JSONObject keys are case-sensitive, so that spelling must match the server exactly.
     */
    public static DealRecordBean createFromJSON(JSONObject object) {
        DealRecordBean bean=new DealRecordBean();
        bean.wdpjbz=JSONUtils.getString(object, "wdpjbz");
        bean.wdpjdj=JSONUtils.getString(object, "wdpjdj");
        bean.wdpjsj=JSONUtils.getString(object, "wdpjsj");
        bean.wdpjsm=JSONUtils.getString(object, "wdpjsm");
        bean.dfpjbz=JSONUtils.getString(object, "dfpjbz");
        bean.dfpjdj=JSONUtils.getString(object, "dfpjdj");
        bean.dfpjsj=JSONUtils.getString(object, "dfpjsj");
        bean.dfpjsm=JSONUtils.getString(object, "dfpjsm");
        bean.ID=JSONUtils.getString(object, "id");
        bean.HYID=JSONUtils.getString(object, "hyid");
        bean.HYMS=JSONUtils.getString(object, "hyms");
        bean.JYSJ=JSONUtils.getString(object, "jysj");
        bean.XXF=JSONUtils.getString(object, "xxf");
        bean.YF=JSONUtils.getString(object, "yf");
        bean.DSF=JSONUtils.getString(object, "dsf");
        bean.JYZT=JSONUtils.getString(object, "jyzt");
        bean.TYPE=JSONUtils.getString(object, "type");
        bean.JYDX=JSONUtils.getString(object, "jydx");
        bean.JYDXSJHM=JSONUtils.getString(object, "jydxSjhm");
        bean.CXDJ=JSONUtils.getString(object, "cxdj");
        bean.JYLX=JSONUtils.getString(object, "jylx");
        return bean;
    }

    /**
     * Logs only the eight evaluation fields, with name and value run together. For example, a
     * wdpjdj of 5 logs as "wdpjdj5". The deal fields are not logged.
     */
    public void print(String TAG) {
        Log. i(TAG,"wdpjbz"+wdpjbz);
        Log. i(TAG,"wdpjdj"+wdpjdj);
        Log. i(TAG,"wdpjsj"+wdpjsj);
        Log. i(TAG,"wdpjsm"+wdpjsm);
        Log. i(TAG,"dfpjbz"+dfpjbz);
        Log. i(TAG,"dfpjdj"+dfpjdj);
        Log. i(TAG,"dfpjsj"+dfpjsj);
        Log. i(TAG,"dfpjsm"+dfpjsm);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wdpjbz);
        dest.writeString(wdpjdj);
        dest.writeString(wdpjsj);
        dest.writeString(wdpjsm);
        dest.writeString(dfpjbz);
        dest.writeString(dfpjdj);
        dest.writeString(dfpjsj);
        dest.writeString(dfpjsm);
        dest.writeString(ID);
        dest.writeString(HYID);
        dest.writeString(HYMS);
        dest.writeString(JYSJ);
        dest.writeString(XXF);
        dest.writeString(YF);
        dest.writeString(DSF);
        dest.writeString(JYZT);
        dest.writeString(TYPE);
        dest.writeString(JYDX);
        dest.writeString(JYDXSJHM);
        dest.writeString(CXDJ);
        dest.writeString(JYLX);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Must keep the name CREATOR so that Android can rebuild beans, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<DealRecordBean> CREATOR = new Parcelable.Creator<DealRecordBean>() {
        @Override
        public DealRecordBean createFromParcel(Parcel source) {
            return new DealRecordBean(source);
        }

        @Override
        public DealRecordBean[] newArray(int size) {
            return new DealRecordBean[size];
        }

    };
}
