/*
 * Holds one cargo listing as nine public String fields, filled from a server JSON object by
 * createFromJSON and moved between Android components through Parcelable. writeToParcel and the
 * private Parcel constructor work as a pair: they must handle the same fields in the same order,
 * because a Parcel stores values by position, not by name. CREATOR is what Android calls to
 * rebuild an instance, and getCreator hands out that same object.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class GoodBean implements Parcelable {
	//货源id
	public String HYID;
	//货源描述
	public String HYMS;
	//始发地
	public String SFD;
	//目的地
	public String MDD;
	//发布时间
	public String FBSJ;
	//运到标志
	public String YDBZ;
	//车长
	public String CC;
	//车种
	public String ZZ;
	//货名
	public String HM;
	
	public String getHYID() {
		return HYID;
	}
	public void setHYID(String hYID) {
		HYID = hYID;
	}
	public String getHYMS() {
		return HYMS;
	}
	public void setHYMS(String hYMS) {
		HYMS = hYMS;
	}
	public String getSFD() {
		return SFD;
	}
	public void setSFD(String sFD) {
		SFD = sFD;
	}
	public String getMDD() {
		return MDD;
	}
	public void setMDD(String mDD) {
		MDD = mDD;
	}
	public String getFBSJ() {
		return FBSJ;
	}
	public void setFBSJ(String fBSJ) {
		FBSJ = fBSJ;
	}
	public String getYDBZ() {
		return YDBZ;
	}
	public void setYDBZ(String yDBZ) {
		YDBZ = yDBZ;
	}
	public String getCC() {
		return CC;
	}
	public void setCC(String cC) {
		CC = cC;
	}
	public String getZZ() {
		return ZZ;
	}
	public void setZZ(String zZ) {
		ZZ = zZ;
	}
	public String getHM() {
		return HM;
	}
	public void setHM(String hM) {
		HM = hM;
	}

	/**
	 * Returns the shared static CREATOR rather than building a new one.
	 */
	public static Parcelable.Creator<GoodBean> getCreator() {
		return CREATOR;
	}

	/**
	 * Only CREATOR reaches this constructor. It reads the nine strings in exactly the order
	 * writeToParcel writes them, so a new field has to go in at the same position in both methods.
	 */
	private GoodBean(Parcel source) {
		//必须按写入的顺序读取数据, 不然会出现获取数据出错
		this.HYID = source.readString();
		this.HYMS = source.readString();
		this.SFD = source.readString();
		this.MDD = source.readString();
		this.FBSJ = source.readString();
		this.YDBZ = source.readString();
		this.CC = source.readString();
		this.ZZ = source.readString();
		this.HM = source.readString();
	}

	public GoodBean() {}

	public static final Parcelable.Creator<GoodBean> CREATOR = new Creator<GoodBean>() {

		@Override
		public GoodBean createFromParcel(Parcel source) {
			return new GoodBean(source);
		}

		@Override
		public GoodBean[] newArray(int size) {
			return new GoodBean[size];
		}
	};

	/**
	 * 0 tells Android that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(HYID);
		dest.writeString(HYMS);
		dest.writeString(SFD);
		dest.writeString(MDD);
		dest.writeString(FBSJ);
		dest.writeString(YDBZ);
		dest.writeString(CC);
		dest.writeString(ZZ);
		dest.writeString(HM);

	}
	/**
	 * Each field is looked up under its name in lower case, except YDBZ, which takes the value
	 * stored under "cxbz". A change to either name must keep that pairing.
	 */
	public static GoodBean createFromJSON(JSONObject json) {
		GoodBean good = new GoodBean();
		good.HYID =JSONUtils.getString(json, "hyid");
		good.HYMS = JSONUtils.getString(json, "hyms");
		good.SFD = JSONUtils.getString(json, "sfd");
		good.MDD = JSONUtils.getString(json, "mdd");
		good.FBSJ = JSONUtils.getString(json, "fbsj");
		good.YDBZ = JSONUtils.getString(json, "cxbz");
		good.CC = JSONUtils.getString(json, "cc");
		good.ZZ = JSONUtils.getString(json, "zz");
		good.HM = JSONUtils.getString(json, "hm");
		
		return good;
	}	
	/**
	 * Writes one Log.i line per field under the given tag, with label and value joined by no
	 * separator. YDBZ is not logged.
	 */
	public void print(String TAG) {
		Log.i(TAG, "HYID" + this.HYID);
		Log.i(TAG, "HYMS" + this.HYMS);
		Log.i(TAG, "SFD" + this.SFD);
		Log.i(TAG, "MDD" + this.MDD);
		Log.i(TAG, "FBSJ" + this.FBSJ);
		Log.i(TAG, "CC" + this.CC);
		Log.i(TAG, "ZZ" + this.ZZ);
		Log.i(TAG, "HM" + this.HM);
		
	}
}
