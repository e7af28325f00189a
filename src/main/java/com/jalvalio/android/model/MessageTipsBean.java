/*
 * Holds eleven string values read from a JSON object and passes them between Android components as
 * a Parcelable. createFromJSON fills each field from a key with the same name and logs part of the
 * result. writeToParcel and the Parcel constructor flatten and restore the fields, and CREATOR
 * joins the two.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class MessageTipsBean implements Parcelable {
	public String fb;
	public String wdsc;
	public String wdsq;
	public String xwsq;
	public String ddpj;
	public String jyjl;
	public String qbhy;
	public String yxhy;
	public String lastbbh;
	public String zhyc;
	public String ycjzrq;

	

	public MessageTipsBean() {	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
	 * names, so adding or reordering a field in only one place shifts every later value into the
	 * wrong field.
	 */
	public MessageTipsBean(Parcel in) {
		this.fb = in.readString();
		this.wdsc = in.readString();
		this.wdsq = in.readString();
		this.xwsq = in.readString();
		this.ddpj = in.readString();
		this.jyjl = in.readString();
		this.qbhy = in.readString();
		this.yxhy = in.readString();
		this.lastbbh = in.readString();
		this.zhyc = in.readString();
		this.ycjzrq = in.readString();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Key order here is free, unlike Parcel order, so reading xwsq before wdsq has no effect.
	 */
	public static MessageTipsBean createFromJSON(JSONObject obj) {
		MessageTipsBean bean = new MessageTipsBean();
		bean.fb = JSONUtils.getString(obj, "fb");
		bean.wdsc = JSONUtils.getString(obj, "wdsc");
		bean.xwsq = JSONUtils.getString(obj, "xwsq");
		bean.wdsq = JSONUtils.getString(obj, "wdsq");
		bean.ddpj = JSONUtils.getString(obj, "ddpj");
		bean.jyjl = JSONUtils.getString(obj, "jyjl");
		bean.qbhy = JSONUtils.getString(obj, "qbhy");
		bean.yxhy = JSONUtils.getString(obj, "yxhy");
		bean.lastbbh = JSONUtils.getString(obj, "lastbbh");
		bean.zhyc = JSONUtils.getString(obj, "zhyc");
		bean.ycjzrq = JSONUtils.getString(obj, "ycjzrq");

		// Every call logs under the fixed tag "bean", so parsing a list writes seven log lines per
		// item.
		bean.print("bean");

		return bean;

	}

	/**
	 * Logs seven of the eleven fields, one line each, with the key name joined directly to the
	 * value, so an fb of "3" logs as fb3.
	 */
	public void print(String TAG) {
		Log.i(TAG, "fb" + this.fb);
		Log.i(TAG, "wdsc" + this.wdsc);
		Log.i(TAG, "wdsq" + this.wdsq);
		Log.i(TAG, "ddpj" + this.ddpj);
		Log.i(TAG, "jyjl" + this.jyjl);
		Log.i(TAG, "qbhy" + this.qbhy);
		Log.i(TAG, "yxhy" + this.yxhy);

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fb);
		dest.writeString(this.wdsc);
		dest.writeString(this.wdsq);
		dest.writeString(this.xwsq);
		dest.writeString(this.ddpj);
		dest.writeString(this.jyjl);
		dest.writeString(this.qbhy);
		dest.writeString(this.yxhy);
		dest.writeString(this.lastbbh);
		dest.writeString(this.zhyc);
		dest.writeString(this.ycjzrq);
		
	}
	
	
	public static final Parcelable.Creator<MessageTipsBean> CREATOR = new Creator<MessageTipsBean>()
	{

		
		public MessageTipsBean createFromParcel(Parcel in){
			
			return new MessageTipsBean(in);
		}

		@Override
		public MessageTipsBean[] newArray(int size) {
			
			return new MessageTipsBean[size];
		}

	};
	
}
