/*
 * Holds six string fields parsed from JSON and passes them between Android components as a
 * Parcelable. The Parcel constructor is private, so only CREATOR rebuilds an instance from a
 * Parcel.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class PubRecordBean implements Parcelable {
	public String XH;
	public String HYID;
	public String HYMS;
	public String FBSJ;
	public String SFD;
	public String MDD;

	public PubRecordBean() {
	}

	/**
	 * Reads SFD before MDD to match writeToParcel. createFromJSON sets them in the reverse order,
	 * which matters only for Parcels and not for JSON lookup.
	 */
	private PubRecordBean(Parcel source) {
		this.XH = source.readString();
		this.HYID = source.readString();
		this.HYMS = source.readString();
		this.FBSJ = source.readString();
		this.SFD = source.readString();
		this.MDD = source.readString();
	}

	public static PubRecordBean createFromJSON(JSONObject obj) {
		PubRecordBean bean = new PubRecordBean();
		bean.XH = JSONUtils.getString(obj, "xh");
		bean.HYID = JSONUtils.getString(obj, "hyid");
		bean.HYMS = JSONUtils.getString(obj, "hyms");
		bean.FBSJ = JSONUtils.getString(obj, "fbsj");
		bean.MDD = JSONUtils.getString(obj, "mdd");
		bean.SFD = JSONUtils.getString(obj, "sfd");
		return bean;
	}

	/**
	 * Logs each field on its own line with its name and a colon, for example XH:12.
	 */
	public void print(String tag) {
		Log.i(tag, "XH:" + XH);
		Log.i(tag, "HYID:" + HYID);
		Log.i(tag, "HYMS:" + HYMS);
		Log.i(tag, "FBSJ:" + FBSJ);
		Log.i(tag, "SFD:" + SFD);
		Log.i(tag, "MDD:" + MDD);
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.XH);
		dest.writeString(this.HYID);
		dest.writeString(this.HYMS);
		dest.writeString(this.FBSJ);
		dest.writeString(this.SFD);
		dest.writeString(this.MDD);

	}

	/**
	 * Android finds this field by the exact name CREATOR when unparcelling, so it must stay
	 * public, static and final under that name.
	 */
	public static final Parcelable.Creator<PubRecordBean> CREATOR = new Parcelable.Creator<PubRecordBean>() {
		public PubRecordBean createFromParcel(Parcel source) {
			return new PubRecordBean(source);
		}

		public PubRecordBean[] newArray(int size) {
			return new PubRecordBean[size];
		}

	};
}
