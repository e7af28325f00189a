/*
 * Builds the user's profile from a server JSON reply, keeps a few of its fields in
 * SharedPreferences, and carries the whole object between components as a Parcelable.
 * createFromJSON fills every string field through JSONUtils.getString, so a missing key becomes ""
 * rather than null, and it gathers the non-empty, de-duplicated phones into mPhones. saveToSP
 * writes only the image, name and joined phones, and readFromSP restores exactly those three,
 * leaving every other field as it was. The Parcel constructor must read the fields in the same
 * order that writeToParcel writes them, so a new field goes at the same position in both.
 */
package com.jalvalio.android.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvalio.android.utils.JSONUtils;
import com.jalvalio.android.utils.SharedPreferencesUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 个人信息: the user's data from login (cmd 1) and getUserInfo (cmd 22).
 */
public class PersonBean implements Parcelable {

	public String xm;
	public String xb;
	public String sfzh;
	//用户类别 "1"-"4"
	public String yhlx;
	public String jzyxq;
	//头像 (Base64)
	public String image;
	public String cph;
	public String cc;
	public String cx;
	public String zz;
	public String gsmc;
	public String xxdz;
	public String lxdh1;
	public String lxdh2;
	//认证标志 "0"/"1"
	public String sfyzflag;
	/**
	 * The user's contact phones (account phone, lxdh1, lxdh2), for the phone spinners. Never null.
	 */
	public ArrayList<String> mPhones = new ArrayList<String>();

	public PersonBean() {
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them; a Parcel has no keys,
	 * so one mismatch shifts every later value into the wrong field.
	 */
	public PersonBean(Parcel in) {
		xm = in.readString();
		xb = in.readString();
		sfzh = in.readString();
		yhlx = in.readString();
		jzyxq = in.readString();
		image = in.readString();
		cph = in.readString();
		cc = in.readString();
		cx = in.readString();
		zz = in.readString();
		gsmc = in.readString();
		xxdz = in.readString();
		lxdh1 = in.readString();
		lxdh2 = in.readString();
		sfyzflag = in.readString();
		// Fills the list that was already created rather than replacing it, so mPhones stays
		// non-null.
		in.readStringList(mPhones);
	}

	public static PersonBean createFromJSON(JSONObject json) {
		PersonBean bean = new PersonBean();
		bean.xm = JSONUtils.getString(json, "xm");
		bean.xb = JSONUtils.getString(json, "xb");
		bean.sfzh = JSONUtils.getString(json, "sfzh");
		bean.yhlx = JSONUtils.getString(json, "yhlx");
		bean.jzyxq = JSONUtils.getString(json, "jzyxq");
		bean.image = JSONUtils.getString(json, "image");
		bean.cph = JSONUtils.getString(json, "cph");
		bean.cc = JSONUtils.getString(json, "cc");
		bean.cx = JSONUtils.getString(json, "cx");
		bean.zz = JSONUtils.getString(json, "zz");
		bean.gsmc = JSONUtils.getString(json, "gsmc");
		bean.xxdz = JSONUtils.getString(json, "xxdz");
		bean.lxdh1 = JSONUtils.getString(json, "lxdh1");
		bean.lxdh2 = JSONUtils.getString(json, "lxdh2");
		bean.sfyzflag = JSONUtils.getString(json, "sfyzflag");
		// The account phone "sjhm" comes first, then lxdh1 and lxdh2; empty values and repeats are
		// skipped, so sjhm "138", lxdh1 "138" and lxdh2 "" give just ["138"]. sjhm is kept only
		// here, in no field of its own.
		for (String phone : new String[] { JSONUtils.getString(json, "sjhm"), bean.lxdh1, bean.lxdh2 }) {
			if (!TextUtils.isEmpty(phone) && !bean.mPhones.contains(phone)) {
				bean.mPhones.add(phone);
			}
		}
		return bean;
	}

	/**
	 * Stores what other screens read back: "image", "com.jalvalio.name" and the phones for readFromSP.
	 */
	public void saveToSP(Context context) {
		SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor(context);
		editor.putString("image", image);
		editor.putString("com.jalvalio.name", xm);
		// Joined with commas because readFromSP splits the stored text on that same character.
		editor.putString("com.jalvalio.phones", TextUtils.join(",", mPhones));
		editor.commit();
	}

	public void readFromSP(Context context) {
		SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(context);
		image = sp.getString("image", "");
		xm = sp.getString("com.jalvalio.name", "");
		String phones = sp.getString("com.jalvalio.phones", "");
		// Cleared first so that a repeated call replaces the list instead of appending to it.
		mPhones.clear();
		// "".split(",") would give one empty element, so an empty stored value is checked first
		// and leaves the list empty.
		if (!TextUtils.isEmpty(phones)) {
			mPhones.addAll(Arrays.asList(phones.split(",")));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(xm);
		dest.writeString(xb);
		dest.writeString(sfzh);
		dest.writeString(yhlx);
		dest.writeString(jzyxq);
		dest.writeString(image);
		dest.writeString(cph);
		dest.writeString(cc);
		dest.writeString(cx);
		dest.writeString(zz);
		dest.writeString(gsmc);
		dest.writeString(xxdz);
		dest.writeString(lxdh1);
		dest.writeString(lxdh2);
		dest.writeString(sfyzflag);
		// Written last to match the constructor's final readStringList.
		dest.writeStringList(mPhones);
	}

	public static final Parcelable.Creator<PersonBean> CREATOR = new Parcelable.Creator<PersonBean>() {
		@Override
		public PersonBean createFromParcel(Parcel in) {
			return new PersonBean(in);
		}

		@Override
		public PersonBean[] newArray(int size) {
			return new PersonBean[size];
		}
	};
}
