/*
 * Holds six string values parsed from a JSON object and passes them between Android components as
 * a Parcelable. createFromJSON fills the fields, and writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class QueryTranSportBean implements Parcelable {

	public String sjhm;// 手机号码

	public String logo;// 物流企业图标

	public String title;// 物流企业简称

	public String telPhone;// 物流企业电话

	public String address;// 物流企业址

	public String line;// 物流企业具体线路

	public QueryTranSportBean() {

	}

	/**
	 * The order sjhm, logo, title, telPhone, address, line must match writeToParcel, since a
	 * Parcel is read by position only.
	 */
	public QueryTranSportBean(Parcel in) {
		this.sjhm = in.readString();
		this.logo = in.readString();
		this.title = in.readString();
		this.telPhone = in.readString();
		this.address = in.readString();
		this.line = in.readString();
	}

	@Override
	public int describeContents() {

		return 0;
	}

	public static QueryTranSportBean createFromJSON(JSONObject obj) {

		QueryTranSportBean bean = new QueryTranSportBean();
		bean.sjhm = JSONUtils.getString(obj, "sjhm");
		bean.logo = JSONUtils.getString(obj, "logo");
		bean.title = JSONUtils.getString(obj, "title");
		// This is the only field whose key differs from its name: telPhone is read from tel.
		bean.telPhone = JSONUtils.getString(obj, "tel");
		bean.address = JSONUtils.getString(obj, "address");
		bean.line = JSONUtils.getString(obj, "line");

		return bean;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.sjhm);
		dest.writeString(this.logo);
		dest.writeString(this.title);
		dest.writeString(this.telPhone);
		dest.writeString(this.address);
		dest.writeString(this.line);
	}

	/**
	 * Android looks up this exact field name to rebuild instances and uses newArray for typed
	 * arrays.
	 */
	public static final Parcelable.Creator<QueryTranSportBean> CREATOR = new Creator<QueryTranSportBean>() {

		public QueryTranSportBean createFromParcel(Parcel in) {

			return new QueryTranSportBean(in);
		}

		@Override
		public QueryTranSportBean[] newArray(int size) {

			return new QueryTranSportBean[size];
		}

	};

}
