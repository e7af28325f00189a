/*
 * Holds twelve string values parsed from a JSON object and passes them between Android components
 * as a Parcelable. createFromJSON reads each field from the lower-case form of its name, for
 * example GSBH from gsbh. writeToParcel and the Parcel constructor keep the twelve fields in
 * declaration order.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class YelloPagerBean implements Parcelable {

	public String GSBH;// 编号

	public String GSJC;// 企业简称

	public String GSJJ;// 公司简介

	public String LXDH;// 联系电话

	public String LXDZ;// 联系地址

	public String ZYMS;// 主营业务

	public String ZPGD;// 自配各点

	public String LXR;// 联系人

	public String SJHM;// 手机号码

	public String FSLX;// 分身类型

	/**
	 * Stored as a string like every other field, so code that needs a number must parse it.
	 */
	public String LLCS;// 流量次数

	public String BQ;// 标签

	public YelloPagerBean() {

	}

	/**
	 * Reads the fields in declaration order, which is also the write order. A Parcel has no field
	 * names, so a new field must go in the same position in both methods.
	 */
	public YelloPagerBean(Parcel in) {
		this.GSBH = in.readString();
		this.GSJC = in.readString();
		this.GSJJ = in.readString();
		this.LXDH = in.readString();
		this.LXDZ = in.readString();
		this.ZYMS = in.readString();
		this.ZPGD = in.readString();
		this.LXR = in.readString();
		this.SJHM = in.readString();
		this.FSLX = in.readString();
		this.LLCS = in.readString();
		this.BQ = in.readString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.GSBH);
		dest.writeString(this.GSJC);
		dest.writeString(this.GSJJ);
		dest.writeString(this.LXDH);
		dest.writeString(this.LXDZ);
		dest.writeString(this.ZYMS);
		dest.writeString(this.ZPGD);
		dest.writeString(this.LXR);
		dest.writeString(this.SJHM);
		dest.writeString(this.FSLX);
		dest.writeString(this.LLCS);
		dest.writeString(this.BQ);
	}

	/**
	 * The framework finds this object by the name CREATOR, and createFromParcel hands the Parcel
	 * to the constructor above.
	 */
	public static final Parcelable.Creator<YelloPagerBean> CREATOR = new Parcelable.Creator<YelloPagerBean>() {
		public YelloPagerBean createFromParcel(Parcel source) {
			return new YelloPagerBean(source);
		}

		public YelloPagerBean[] newArray(int size) {
			return new YelloPagerBean[size];
		}

	};

	public static YelloPagerBean createFromJSON(JSONObject obj) {
		YelloPagerBean bean = new YelloPagerBean();
		bean.GSBH = JSONUtils.getString(obj, "gsbh");
		bean.GSJC = JSONUtils.getString(obj, "gsjc");
		bean.GSJJ = JSONUtils.getString(obj, "gsjj");
		bean.LXDH = JSONUtils.getString(obj, "lxdh");
		bean.LXDZ = JSONUtils.getString(obj, "lxdz");
		bean.ZYMS = JSONUtils.getString(obj, "zyms");
		bean.ZPGD = JSONUtils.getString(obj, "zpgd");
		bean.LXR = JSONUtils.getString(obj, "lxr");
		bean.SJHM = JSONUtils.getString(obj, "sjhm");
		bean.FSLX = JSONUtils.getString(obj, "fslx");
		bean.LLCS = JSONUtils.getString(obj, "llcs");
		bean.BQ = JSONUtils.getString(obj, "bq");

		return bean;

	}

}
