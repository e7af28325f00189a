/*
 * Holds a payment entry of four strings parsed from JSON and passes it between Android components
 * as a Parcelable.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class PayBean implements Parcelable{

	public String PAYCODE;
	public String PAYNAME;
	public String PAYCOMMENT;
	/**
	 * Private, with no accessor in this class, so outside code sees it only through the Parcel or
	 * the log written by print.
	 */
	private String SORTNO;
	
	public PayBean(){
		
	}
	/**
	 * Must read the four fields in the same order writeToParcel writes them, since the Parcel
	 * keeps no field names.
	 */
	public PayBean(Parcel in) {
		this.PAYCODE=in.readString();
		this.PAYNAME=in.readString();
		this.PAYCOMMENT=in.readString();
		this.SORTNO=in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static PayBean createFromJSON(JSONObject obj)
	{
		PayBean bean=new PayBean();
		bean.PAYCODE=JSONUtils.getString(obj,"paycode");
		bean.PAYNAME=JSONUtils.getString(obj,"payname");
		bean.PAYCOMMENT=JSONUtils.getString(obj,"paycomment");
		bean.SORTNO=JSONUtils.getString(obj,"sortno");
		return bean;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.PAYCODE);
		dest.writeString(this.PAYNAME);
		dest.writeString(this.PAYCOMMENT);
		dest.writeString(this.SORTNO);
	}

	public static final Parcelable.Creator<PayBean> CREATOR=new Creator<PayBean>() {

		
		public PayBean createFromParcel(Parcel in){
			return new PayBean(in);
		}

		@Override
		public PayBean[] newArray(int size) {
			return new PayBean[size];
		}
		
	};

	
	/**
	 * Writes one log line per field, labelled with the field name, all under the caller's tag.
	 */
	public void print(String TAG){
		Log.i(TAG, "PAYCODE:"+this.PAYCODE);
		Log.i(TAG, "PAYNAME:"+this.PAYNAME);
		Log.i(TAG, "PAYCOMMENT:"+this.PAYCOMMENT);
		Log.i(TAG, "SORTNO:"+this.SORTNO);
	}
}
