/*
 * Holds five strings taken from a JSON object and moves them between Android components as a
 * Parcelable.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class MySteelBean implements Parcelable {
	public String WEIGHT;
	public String TIME;
	public String NAME;
	public String CARINFO;
	public String TYPE;

	public MySteelBean() {
	}

	/**
	 * Sets four of the five fields and leaves NAME null; writeToParcel writes that null like any
	 * other string.
	 */
	public MySteelBean(String weight, String time, String carinfo, String type)

	{
		this.WEIGHT = weight;
		this.TIME = time;
		this.CARINFO = carinfo;
		this.TYPE = type;
	}

	/**
	 * Field order must match writeToParcel exactly, because the Parcel stores values by position
	 * only.
	 */
	public MySteelBean(Parcel in) {
		this.WEIGHT = in.readString();
		this.TIME = in.readString();
		this.NAME = in.readString();
		this.CARINFO = in.readString();
		this.TYPE = in.readString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.WEIGHT);
		dest.writeString(this.TIME);
		dest.writeString(this.NAME);
		dest.writeString(this.CARINFO);
		dest.writeString(this.TYPE);
	}

	public static final Parcelable.Creator<MySteelBean> CREATOR = new Parcelable.Creator<MySteelBean>() {

		public MySteelBean createFromParcel(Parcel in) {

			return new MySteelBean(in);
		}

		@Override
		public MySteelBean[] newArray(int size) {

			return new MySteelBean[size];
		}

	};

	/**
	 * Field names do not follow the JSON keys: WEIGHT comes from zhzt, TIME from yxq, NAME from
	 * zhyc, and CARINFO and TYPE both from jfjl, so check this mapping before reusing a key.
	 */
	public static MySteelBean createFromJSON(JSONObject obj) {
		MySteelBean bean = new MySteelBean();
		bean.WEIGHT = JSONUtils.getString(obj, "zhzt");
		bean.TIME = JSONUtils.getString(obj, "yxq");
		bean.NAME = JSONUtils.getString(obj, "zhyc");
		bean.CARINFO = JSONUtils.getString(obj, "jfjl");
		bean.TYPE = JSONUtils.getString(obj, "jfjl");

		return bean;
	}

}
