/*
 * Holds four string values parsed from a JSON object and sends them between Android components as
 * a Parcelable.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 用于二维码信息的解析以上实体类
 * 
 */
public class QRBean implements Parcelable {

	public String CARDNO;
	public String DDH;
	public String SJHM;
	public String C_LASTMONEY;

	public QRBean() {
	}

	/**
	 * Reads in the same order as writeToParcel; changing one order without the other swaps values
	 * between fields.
	 */
	public QRBean(Parcel in) {
		this.CARDNO = in.readString();
		this.DDH = in.readString();
		this.SJHM = in.readString();
		this.C_LASTMONEY = in.readString();
	}

	/**
	 * Returns 0 because the flattened content holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.CARDNO);
		dest.writeString(this.DDH);
		dest.writeString(this.SJHM);
		dest.writeString(this.C_LASTMONEY);

	}

	public static final Parcelable.Creator<QRBean> CREATOR = new Creator<QRBean>() {

		public QRBean createFromParcel(Parcel in) {
			return new QRBean(in);
		}

		@Override
		public QRBean[] newArray(int size) {
			return new QRBean[size];
		}

	};

	/**
	 * Each field uses the lower-case form of its name as the key, so C_LASTMONEY comes from
	 * c_lastmoney.
	 */
	public static QRBean createFromJSON(JSONObject obj) {

		QRBean bean = new QRBean();
		bean.CARDNO = JSONUtils.getString(obj, "cardno");
		bean.DDH = JSONUtils.getString(obj, "ddh");
		bean.SJHM = JSONUtils.getString(obj, "sjhm");
		bean.C_LASTMONEY = JSONUtils.getString(obj, "c_lastmoney");

		return bean;

	}

}
