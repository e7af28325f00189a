/*
 * Holds one rated trade record (trade time, listing description, counterpart name, rating level,
 * rating time, rating note and counterpart type), built from JSON by createFromJSON. It is carried
 * between components as a Parcelable made of eight Strings, which are written and read in the same
 * order.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class HonestRecordBean implements Parcelable {

	public String id;
	
	//交易时间
	public String jysj;
	//货源描述
	public String hyms;
	//交易对象姓名
	public String xm;	
	//评价等级
	public String pjdj;
	//评价时间
	public String pjsj;
	//评价说明
	public String pjsm;
	//交易对象属性
	public String type;	
	
	public HonestRecordBean() {}	
	/**
	 * Reads the eight strings in the order writeToParcel writes them, starting with id. This
	 * constructor is public, so any caller other than CREATOR must pass a Parcel positioned at
	 * such a record.
	 */
	public HonestRecordBean(Parcel source) {
		this.id = source.readString();
		this.jysj = source.readString();
		this.hyms = source.readString();
		this.xm = source.readString();
		this.pjdj = source.readString();
		this.pjsj = source.readString();
		this.pjsm = source.readString();
		this.type = source.readString();
	}	

	public static final Parcelable.Creator<HonestRecordBean> CREATOR = new Creator<HonestRecordBean>() {

		@Override
		public HonestRecordBean createFromParcel(Parcel source) {
			return new HonestRecordBean(source);
		}
		@Override
		public HonestRecordBean[] newArray(int size) {
			return new HonestRecordBean[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(jysj);
		dest.writeString(hyms);
		dest.writeString(xm);
		dest.writeString(pjdj);
		dest.writeString(pjsj);
		dest.writeString(pjsm);
		dest.writeString(type);
	}
	
	/**
	 * Assigns hyms before id. JSON lookup works by key, so the order here does not matter; only
	 * the Parcel methods depend on order.
	 */
	public static HonestRecordBean createFromJSON(JSONObject json) {
		HonestRecordBean record = new HonestRecordBean();
		record.hyms = JSONUtils.getString(json, "hyms");		
		record.id = JSONUtils.getString(json, "id");
		record.jysj = JSONUtils.getString(json, "jysj");
		record.xm = JSONUtils.getString(json, "xm");
		record.pjdj = JSONUtils.getString(json, "pjdj");
		record.pjsj = JSONUtils.getString(json, "pjsj");
		record.pjsm = JSONUtils.getString(json, "pjsm");
		record.type = JSONUtils.getString(json, "type");
		return record;
	}
}
