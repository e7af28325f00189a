/*
 * Holds two strings, bbh and rem, read from JSON keys of the same names, and passes them between
 * Android components as a Parcelable.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class VersionBean implements Parcelable{

	public String bbh;
	public String rem;
	public VersionBean(){
		
	}
	
	/**
	 * Reads bbh then rem, the order in which writeToParcel writes them.
	 */
	public VersionBean(Parcel in){
		this.bbh=in.readString();
		this.rem=in.readString();
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	
	public static VersionBean createFromJSON(JSONObject obj){
		VersionBean bean=new VersionBean();
		bean.bbh=JSONUtils.getString(obj, "bbh");
		bean.rem=JSONUtils.getString(obj, "rem");
		return bean;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.bbh);
		dest.writeString(this.rem);
	}
	
	/**
	 * Android uses this exact field name to rebuild a VersionBean from a Parcel.
	 */
	public static final Parcelable.Creator<VersionBean> CREATOR=new Creator<VersionBean>() {

		
		public VersionBean createFromParcel(Parcel in){
			return new VersionBean(in);
		}
		
		@Override
		public VersionBean[] newArray(int size) {
			return new VersionBean[size];
		}
		
	};

}
