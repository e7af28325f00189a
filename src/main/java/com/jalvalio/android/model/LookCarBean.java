/*
 * Holds one vehicle listing: plate number, vehicle length and type, route, and last reported
 * arrival position (time, longitude, latitude and place name). createFromJSON fills it from JSON,
 * and it is passed between components as a Parcelable. writeToParcel writes the sixteen String
 * fields, and the public Parcel constructor reads them back in the same fixed order. CREATOR
 * connects Android's unparcelling to that constructor.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class LookCarBean implements Parcelable {

	/**
	 * RECID and XH have no note. They come from the JSON keys "recid" and "xh" and occupy the
	 * first two Parcel slots.
	 */
	public String RECID;
	public String XH;
	// 车源id
	public String CYID;
	// 姓名
	public String XM;
	// 车牌号码
	public String CPHM;
	// 车长
	public String CC;
	// 车种
	public String CX;
	// 到达位置
	public String DW;
	// 始发地
	public String SFD;
	// 目的地
	public String MDD;
	// 交易次数
	public String JYCS;
	/**
	 * Filled from "ptxy" and carried in the Parcel between JYCS and DWSJ.
	 */
	public String PTXY;
	// 到达时间
	public String DWSJ;
	// 到达位置的经度
	public String JD;
	// 到达位置的纬度
	public String WD;
	// 位置描述（车辆提报的位置名称）
	public String WZMS;
	
	public LookCarBean() {}
	/**
	 * The order here must equal writeToParcel. JD and WD are strings in slots 14 and 15, so
	 * swapping these two reads would silently exchange longitude and latitude.
	 */
	public LookCarBean(Parcel source) {

		this.RECID = source.readString();
		this.XH = source.readString();
		this.CYID = source.readString();
		this.XM = source.readString();
		this.CPHM = source.readString();
		this.CC = source.readString();
		this.CX = source.readString();
		this.DW = source.readString();
		this.SFD = source.readString();
		this.MDD = source.readString();
		this.JYCS = source.readString();
		this.PTXY = source.readString();
		this.DWSJ = source.readString();
		this.JD = source.readString();
		this.WD = source.readString();
		this.WZMS = source.readString();

	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(RECID);
		dest.writeString(XH);
		dest.writeString(CYID);
		dest.writeString(XM);
		dest.writeString(CPHM);
		dest.writeString(CC);
		dest.writeString(CX);
		dest.writeString(DW);
		dest.writeString(SFD);
		dest.writeString(MDD);
		dest.writeString(JYCS);
		dest.writeString(PTXY);
		dest.writeString(DWSJ);
		dest.writeString(JD);
		dest.writeString(WD);
		dest.writeString(WZMS);
	}
	
	public static final Parcelable.Creator<LookCarBean> CREATOR = new Creator<LookCarBean>() {
	    
		@Override
		public LookCarBean createFromParcel(Parcel source) {
			return new LookCarBean(source);
		}
		
		@Override
		public LookCarBean[] newArray(int size) {
			return new LookCarBean[size];
		}
	};
	
	/**
	 * Each key is the field name in lower case; for example, CPHM comes from "cphm".
	 */
	public static LookCarBean createFromJSON(JSONObject json) {
		LookCarBean look = new LookCarBean();
		look.RECID = JSONUtils.getString(json, "recid");
		look.XH = JSONUtils.getString(json, "xh");
		look.CYID = JSONUtils.getString(json, "cyid");
		look.XM = JSONUtils.getString(json, "xm");
		look.CPHM = JSONUtils.getString(json, "cphm");
		look.CC = JSONUtils.getString(json, "cc");
		look.CX = JSONUtils.getString(json, "cx");
		look.DW = JSONUtils.getString(json, "dw");
		look.SFD = JSONUtils.getString(json, "sfd");
		look.MDD = JSONUtils.getString(json, "mdd");
		look.JYCS = JSONUtils.getString(json, "jycs");
		look.PTXY = JSONUtils.getString(json, "ptxy");
		look.DWSJ = JSONUtils.getString(json, "dwsj");
		look.JD = JSONUtils.getString(json, "jd");
		look.WD = JSONUtils.getString(json, "wd");
		look.WZMS = JSONUtils.getString(json, "wzms");
		
		return look;
		
	}
	
	/**
	 * Logs 11 of the 16 fields, leaving out XH, XM, DW, JYCS and PTXY.
	 */
	public void print(String TAG) {
		Log.i(TAG, "RECID:" + this.RECID);
		Log.i(TAG, "CYID:" + this.CYID);
		Log.i(TAG, "CPHM:" + this.CPHM);
		Log.i(TAG, "CC:" + this.CC);
		Log.i(TAG, "CX:" + this.CX);
		Log.i(TAG, "SFD:" + this.SFD);
		Log.i(TAG, "MDD:" + this.MDD);
		Log.i(TAG, "DWSJ:" + this.DWSJ);
		Log.i(TAG, "JD:" + this.JD);
		Log.i(TAG, "WD:" + this.WD);
		Log.i(TAG, "WZMS:" + this.WZMS);
	}

}
