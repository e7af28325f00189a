/*
 * Carries six strings and one int read from a JSON object and moves them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the fields in the
 * same order.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class MoneyInfoProgressBean implements Parcelable {

	public String DATE;
	public String DDH;
	public String DDZT;
	public String HYMS;
	public String JE;
	public String JYDXSJHM;
	public int ZXZT;

	public MoneyInfoProgressBean() {
	}

	public MoneyInfoProgressBean(Parcel in) {
		this.DATE = in.readString();
		this.DDH = in.readString();
		this.DDZT = in.readString();
		this.HYMS = in.readString();
		this.JE = in.readString();
		this.JYDXSJHM = in.readString();
		// ZXZT is the only int, so it must be read with readInt in the same last position where
		// writeToParcel uses writeInt. A string read there would misalign the Parcel.
		this.ZXZT = in.readInt();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.DATE);
		dest.writeString(this.DDH);
		dest.writeString(this.DDZT);
		dest.writeString(this.HYMS);
		dest.writeString(this.JE);
		dest.writeString(this.JYDXSJHM);
		dest.writeInt(this.ZXZT);
	}

	public static final Parcelable.Creator<MoneyInfoProgressBean> CREATOR = new Parcelable.Creator<MoneyInfoProgressBean>() {

		public MoneyInfoProgressBean createFromParcel(Parcel in) {
			return new MoneyInfoProgressBean(in);
		}

		@Override
		public MoneyInfoProgressBean[] newArray(int size) {
			return new MoneyInfoProgressBean[size];
		}

	};

	public static MoneyInfoProgressBean createFromJSON(JSONObject obj) {

		MoneyInfoProgressBean bean = new MoneyInfoProgressBean();
		// JSON keys are lower or camel case, for example jydxSjhm, while the fields are upper
		// case, so a renamed server key is changed here and not in the field.
		bean.DATE = JSONUtils.getString(obj, "date");
		bean.DDH = JSONUtils.getString(obj, "ddh");
		bean.DDZT = JSONUtils.getString(obj, "ddzt");
		bean.HYMS = JSONUtils.getString(obj, "hyms");
		bean.JE = JSONUtils.getString(obj, "je");
		bean.JYDXSJHM = JSONUtils.getString(obj, "jydxSjhm");
		// -1 is passed to the helper together with the key, and ZXZT is a plain int, so it is
		// never null.
		bean.ZXZT = JSONUtils.getInt(obj, "zxzt",-1);
		return bean;

	}

}
