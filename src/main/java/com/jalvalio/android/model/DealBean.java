/*
 * Represents one deal or booking message as public String fields. It is filled from a server JSON
 * object by createFromJSON or from a Parcel by the Parcel constructor via CREATOR, and is written
 * back by writeToParcel. The parcel read and write sequences must match field for field, since
 * nothing names the values inside a Parcel. print dumps every field to Logcat for debugging.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class DealBean implements Parcelable {
    // 我的消息列表的id
    public String ID;
    // 预约订单ID
    public String HYID;
    // 货运描述
    public String HYMS;
    // 司机ID
    public String USEID1;
    // 货主ID
    public String USEID2;
    // 需要行程费
    public String XXF;
    // 运费
    public String YF;
    // 代收费
    public String DSF;
    // 申请时间
    public String SQSJ;
    // 申请说明
    public String SQSM;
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

    public DealBean() {
    }

    /**
     * Reads in the order writeToParcel writes, ID first and JYLX last; inserting a field in one
     * list but not the other shifts every later value by one.
     */
    public DealBean(Parcel parcel) {
        this.ID = parcel.readString();
        this.HYID = parcel.readString();
        this.HYMS = parcel.readString();
        this.USEID1 = parcel.readString();
        this.USEID2 = parcel.readString();
        this.XXF = parcel.readString();
        this.YF = parcel.readString();
        this.DSF = parcel.readString();
        this.SQSJ = parcel.readString();
        this.SQSM = parcel.readString();
        this.JYZT = parcel.readString();
        this.TYPE = parcel.readString();
        this.JYDX = parcel.readString();
        this.JYDXSJHM = parcel.readString();
        this.CXDJ = parcel.readString();
        this.JYLX = parcel.readString();
    }

    /**
     * Server keys are mostly the lowercased field names, with exceptions to keep in mind when
     * renaming: USEID1 and USEID2 come from "userid1" and "userid2", and JYDXSJHM from the
     * camel-case "jydxSjhm".
     */
    public static DealBean createFromJSON(JSONObject object) {
        DealBean bean = new DealBean();
        bean.ID = JSONUtils.getString(object, "id");
        bean.HYID = JSONUtils.getString(object, "hyid");
        bean.HYMS = JSONUtils.getString(object, "hyms");
        bean.USEID1 = JSONUtils.getString(object, "userid1");
        bean.USEID2 = JSONUtils.getString(object, "userid2");
        bean.XXF = JSONUtils.getString(object, "xxf");
        bean.YF = JSONUtils.getString(object, "yf");
        bean.DSF = JSONUtils.getString(object, "dsf");
        bean.SQSJ = JSONUtils.getString(object, "sqsj");
        bean.SQSM = JSONUtils.getString(object, "sqsm");
        bean.JYZT = JSONUtils.getString(object, "jyzt");
        bean.TYPE = JSONUtils.getString(object, "type");
        bean.JYDX = JSONUtils.getString(object, "jydx");
        bean.JYDXSJHM = JSONUtils.getString(object, "jydxSjhm");
        bean.CXDJ = JSONUtils.getString(object, "cxdj");
        bean.JYLX = JSONUtils.getString(object, "jylx");
        return bean;
    }

    /**
     * Each line is the field name glued directly to its value with no separator, so an ID of 42
     * logs as "ID42" and a null field as "IDnull".
     */
    public void print(String TAG) {
        Log.i(TAG, "ID" + ID);
        Log.i(TAG, "HYID" + HYID);
        Log.i(TAG, "HYMS" + HYMS);
        Log.i(TAG, "USEID1" + USEID1);
        Log.i(TAG, "USEID2" + USEID2);
        Log.i(TAG, "XXF" + XXF);
        Log.i(TAG, "YF" + YF);
        Log.i(TAG, "DSF" + DSF);
        Log.i(TAG, "SQSJ" + SQSJ);
        Log.i(TAG, "SQSM" + SQSM);
        Log.i(TAG, "JYZT" + JYZT);
        Log.i(TAG, "TYPE" + TYPE);
        Log.i(TAG, "JYDX" + JYDX);
        Log.i(TAG, "JYDXSJHM" + JYDXSJHM);
        Log.i(TAG, "CXDJ" + CXDJ);
        Log.i(TAG, "JYLX" + JYLX);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(HYID);
        dest.writeString(HYMS);
        dest.writeString(USEID1);
        dest.writeString(USEID2);
        dest.writeString(XXF);
        dest.writeString(YF);
        dest.writeString(DSF);
        dest.writeString(SQSJ);
        dest.writeString(SQSM);
        dest.writeString(JYZT);
        dest.writeString(TYPE);
        dest.writeString(JYDX);
        dest.writeString(JYDXSJHM);
        dest.writeString(CXDJ);
        dest.writeString(JYLX);
    }

    /**
     * The name CREATOR is what the Android Parcelable machinery looks up, so it must not be
     * renamed.
     */
    public static final Parcelable.Creator<DealBean> CREATOR = new Parcelable.Creator<DealBean>() {
        @Override
        public DealBean createFromParcel(Parcel source) {
            return new DealBean(source);
        }

        @Override
        public DealBean[] newArray(int size) {
            return new DealBean[size];
        }

    };
}
