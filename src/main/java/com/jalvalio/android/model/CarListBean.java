/*
 * Holds one vehicle-source record as public String fields. The record is filled either from a
 * server JSON object by createFromJSON or from a Parcel by the Parcel constructor through CREATOR.
 * writeToParcel and the Parcel constructor must walk the fields in the same sequence, because
 * strings in a Parcel carry no names. Adding a field therefore means adding it at the same
 * position in both. print logs only part of the record to Logcat, under the caller's tag.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class CarListBean implements Parcelable {
    /**
     * Android locates this public static field by its exact name CREATOR when unparcelling, so it
     * must keep that name; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CarListBean> CREATOR=new Creator<CarListBean>() {
        public CarListBean[] newArray(int size) {
            return new CarListBean[size];
        }

        public CarListBean createFromParcel(Parcel source) {
            return new CarListBean(source);
        }
    };
    public String RECID;   //	车源id
    public String CYID;    //	车缘id
    public String CPHM;    //	车牌号码
    /**
     * These ten fields share one declaration, and both parcel methods follow this declaration
     * order, so DW travels between ZZ and SFD.
     */
    public String CC       //	车长
            ,CX     //	车型
            ,ZZ     //	载重

            ,DW     //单位
            ,SFD    //始发地
            ,MDD    //目的地
            ,SFDMC    //始发地名称
            ,MDDMC    //目的地名称
            ,CK;    //车况
    public String CLZT;    //	车况
    public String BZ;    //	备注
    public String LXDH;    //	联系电话
    public String DWSJ;    //	定位时间
    public String JD;
    public String WD;
    public String PTXY;	//派车协议
    public String XM;   //姓名
    public String WZMS;	//位置描述
    public String JYCS;	//交易次数
    public String releasetime; //创建时间
    public String sjhm;//手机号码
    public CarListBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; Parcel strings are
     * positional, so swapping two reads would not fail but would silently put, for example, the
     * plate number into CYID.
     */
    public CarListBean(Parcel source){
        RECID=source.readString();
        CYID=source.readString();
        CPHM=source.readString();
        CC=source.readString();
        CX=source.readString();
        ZZ=source.readString();
        DW=source.readString();
        SFD=source.readString();
        MDD=source.readString();
        SFDMC=source.readString();
        MDDMC=source.readString();
        CK=source.readString();
        CLZT=source.readString();
        BZ=source.readString();
        LXDH=source.readString();
        DWSJ=source.readString();
        JD=source.readString();
        WD=source.readString();
        PTXY=source.readString();
        XM=source.readString();
        WZMS=source.readString();
        JYCS=source.readString();
        releasetime=source.readString();
        sjhm=source.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads
        dest.writeString(RECID);
        dest.writeString(CYID);
        dest.writeString(CPHM);
        dest.writeString(CC);
        dest.writeString(CX);
        dest.writeString(ZZ);
        dest.writeString(DW);
        dest.writeString(SFD);
        dest.writeString(MDD);
        dest.writeString(SFDMC);
        dest.writeString(MDDMC);
        dest.writeString(CK);
        dest.writeString(CLZT);
        dest.writeString(BZ);
        dest.writeString(LXDH);
        dest.writeString(DWSJ);
        dest.writeString(JD);
        dest.writeString(WD);
        dest.writeString(PTXY);
        dest.writeString(XM);
        dest.writeString(WZMS);
        dest.writeString(JYCS);
        dest.writeString(releasetime);
        dest.writeString(sjhm);
    }

    /**
     * Copies each value by its lowercase server key, but the plate number CPHM comes from the key
     * "cph", not "cphm". DW is read after WZMS, which has no effect because each assignment is
     * independent.
     */
    public static CarListBean createFromJSON(JSONObject object) {
        CarListBean entity = new CarListBean();
        entity.RECID = JSONUtils.getString(object, "recid");
        entity.CYID = JSONUtils.getString(object, "cyid");
        entity.CPHM = JSONUtils.getString(object, "cph");
        entity.CC = JSONUtils.getString(object, "cc");
        entity.CX = JSONUtils.getString(object, "cx");
        entity.ZZ = JSONUtils.getString(object, "zz");
        entity.SFD = JSONUtils.getString(object, "sfd");
        entity.MDD = JSONUtils.getString(object, "mdd");
        entity.SFDMC = JSONUtils.getString(object, "sfdmc");
        entity.MDDMC = JSONUtils.getString(object, "mddmc");
        entity.CK = JSONUtils.getString(object, "ck");
        entity.CLZT = JSONUtils.getString(object, "clzt");
        entity.BZ = JSONUtils.getString(object, "bz");
        entity.LXDH = JSONUtils.getString(object, "lxdh");
        entity.DWSJ = JSONUtils.getString(object, "dwsj");
        entity.JD = JSONUtils.getString(object, "jd");
        entity.WD = JSONUtils.getString(object, "wd");
        entity.WZMS = JSONUtils.getString(object, "wzms");
        entity.DW = JSONUtils.getString(object, "dw");
        entity.PTXY = JSONUtils.getString(object,"ptxy");          //派车协议
        entity.XM = JSONUtils.getString(object,"xm");              //姓名
        entity.JYCS = JSONUtils.getString(object, "jycs");	       //交易次数
        entity.releasetime = JSONUtils.getString(object,"releasetime"); //日期
        entity.sjhm = JSONUtils.getString(object, "sjhm");	  	   //司机联系方式
        return entity;

    }


    /**
     * Logs one line per field as "NAME:value", e.g. "CPHM:" followed by the plate, and a null
     * field prints as "null" through string concatenation. DW, PTXY, XM, JYCS, releasetime and
     * sjhm are not logged.
     */
    public void print(String TAG) {
        Log.i(TAG, "RECID:" + RECID);
        Log.i(TAG, "CYID:" + CYID);
        Log.i(TAG, "CPHM:" + CPHM);
        Log.i(TAG, "CC:" + CC);
        Log.i(TAG, "CX:" + CX);
        Log.i(TAG, "ZZ:" + ZZ);
        Log.i(TAG, "SFD:" + SFD);
        Log.i(TAG, "MDD:" + MDD);
        Log.i(TAG, "SFDMC:" + SFDMC);
        Log.i(TAG, "MDDMC:" + MDDMC);
        Log.i(TAG, "CK:" + CK);
        Log.i(TAG, "CLZT:" + CLZT);
        Log.i(TAG, "BZ:" + BZ);
        Log.i(TAG, "LXDH:" + LXDH);
        Log.i(TAG, "DWSJ:" + DWSJ);
        Log.i(TAG, "JD:" + JD);
        Log.i(TAG, "WD:" + WD);
        Log.i(TAG, "WZMS:" + WZMS);

    }


}
