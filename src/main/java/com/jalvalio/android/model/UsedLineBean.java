/*
 * Holds six strings parsed from JSON and passes them between Android components as a Parcelable.
 * createFromJSON fills an instance and print logs it. writeToParcel and the Parcel constructor
 * flatten and restore it in one shared field order.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 常用路线
 * 
 */
public class UsedLineBean implements Parcelable {

	public String XH;// 序列化

	public String SFDCODE;// 始发地编码

	public String SFDMC;// 始发地名称

	public String MDDCODE;// 目的地编码

	public String MDDMC;// 目的地名称

	/**
	 * Read from the dybz key and carried last through the Parcel.
	 */
	public String DYBZ;

	public UsedLineBean() {

	}

	/**
	 * Reads the six fields in the order writeToParcel writes them. A Parcel is positional, so a
	 * change to one list must be made to the other.
	 */
	public UsedLineBean(Parcel in) {

		this.XH = in.readString();
		this.SFDCODE = in.readString();
		this.SFDMC = in.readString();
		this.MDDCODE = in.readString();
		this.MDDMC = in.readString();
		this.DYBZ = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static UsedLineBean createFromJSON(JSONObject obj) {

		UsedLineBean bean = new UsedLineBean();
		bean.XH = JSONUtils.getString(obj, "xh");
		// The code fields come from the short keys sfd and mdd, while the name fields use sfdmc
		// and mddmc.
		bean.SFDCODE = JSONUtils.getString(obj, "sfd");
		bean.SFDMC = JSONUtils.getString(obj, "sfdmc");
		bean.MDDCODE = JSONUtils.getString(obj, "mdd");
		bean.MDDMC = JSONUtils.getString(obj, "mddmc");
		bean.DYBZ = JSONUtils.getString(obj, "dybz");

		return bean;

	}

	/**
	 * Labels use the JSON keys and not the field names, so SFDCODE appears as sfd: in the log.
	 */
	public void print(String TAG) {
		Log.i(TAG, "xh:" + this.XH);
		Log.i(TAG, "sfd:" + this.SFDCODE);
		Log.i(TAG, "sfdmc:" + this.SFDMC);
		Log.i(TAG, "mdd:" + this.MDDCODE);
		Log.i(TAG, "mddmc:" + this.MDDMC);
		Log.i(TAG, "dybz:" + this.DYBZ);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.XH);
		dest.writeString(this.SFDCODE);
		dest.writeString(this.SFDMC);
		dest.writeString(this.MDDCODE);
		dest.writeString(this.MDDMC);
		dest.writeString(this.DYBZ);

	}

	public static final Parcelable.Creator<UsedLineBean> CREATOR = new Parcelable.Creator<UsedLineBean>() {

		public UsedLineBean createFromParcel(Parcel in) {

			return new UsedLineBean(in);
		}
		@Override
		public UsedLineBean[] newArray(int size) {

			return new UsedLineBean[size];
		}

	};

}
