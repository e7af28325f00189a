/*
 * Describes one member as shown beside a cargo listing: name, user type, credit, contact numbers,
 * vehicle details, avatar address, last reported position and an ad flag, all held as 27 Strings.
 * createFromJSON fills them from a server JSON object, and the Parcelable methods move them
 * between components. The public Parcel constructor and writeToParcel must keep the identical
 * 27-slot order. CREATOR, declared first in the class, routes Android's unparcelling to that
 * constructor.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 货源详情中的个人信息
 */
public class MemberDetailBean implements Parcelable {
	
	/**
	 * CREATOR is placed ahead of the fields, but its methods run only when Android unparcels an
	 * instance, and by then the class is fully initialised.
	 */
	public static final Parcelable.Creator<MemberDetailBean> CREATOR = new Parcelable.Creator<MemberDetailBean>(){
		@Override
		public MemberDetailBean createFromParcel(Parcel in) {
			return new MemberDetailBean(in);
		}
		@Override
		public MemberDetailBean[] newArray(int size) {
			return new MemberDetailBean[size];
		}
	};
	
	//姓名
	public String XM;
	//用户类别
	public String YHLX;
	//平台信用
	public String PTXY;
	/**
	 * XWMC through YXQ carry no note. Each one maps to the JSON key with the same letters in lower
	 * case and holds one Parcel slot in declaration order.
	 */
	public String XWMC;
	public String GSMC;
	public String XXDZ;
	public String LXDH1;
	public String LXDH2;
	public String CPHM;
	public String CC;
	//车种
	public String ZZ;
	//车型
	public String CX;
	public String SFYZFLAG;
	public String SFZHM;
	public String JTZZ;
	public String DHHM;
	public String FDJHM;
	public String CLBSH;
	public String CLLX;
	public String FKSJ;
	public String YXQ;
	
	//头像地址
	public String IMAGE;
	
	//车辆到达位置
	public String dwsj;
	/**
	 * The lower-case fields dwsj, jd, wd and wzms are read from JSON keys spelled exactly the same
	 * way.
	 */
	public String jd;
	public String wd;
	public String wzms;	
	//广告标志
	public String ADFLAG;
	
	/**
	 * ADFLAG is the only field with accessors; every other field is read and written directly.
	 */
	public String getADFLAG() {
		return ADFLAG;
	}
	public void setADFLAG(String aDFLAG) {
		ADFLAG = aDFLAG;
	}

	/**
	 * Each readString fills the field that writeToParcel wrote at the same position. Inserting a
	 * field in only one of the two methods would shift every later slot, and ADFLAG, the last one,
	 * would end up with the wrong value.
	 */
	public MemberDetailBean(Parcel in) {
		this.XM = in.readString();
		this.YHLX = in.readString();
		this.PTXY = in.readString();
		this.XWMC = in.readString();
		this.GSMC = in.readString();
		this.XXDZ = in.readString();
		this.LXDH1 = in.readString();
		this.LXDH2 = in.readString();
		this.CPHM = in.readString();
		this.CC = in.readString();
		this.ZZ = in.readString();
		this.CX = in.readString();
		this.SFYZFLAG = in.readString();
		this.SFZHM = in.readString();
		this.JTZZ = in.readString();
		this.DHHM = in.readString();
		this.FDJHM = in.readString();
		this.CLBSH = in.readString();
		this.CLLX = in.readString();
		this.FKSJ = in.readString();
		this.YXQ = in.readString();
		this.IMAGE = in.readString();
		this.dwsj = in.readString();
		this.jd = in.readString();
		this.wd = in.readString();
		this.wzms = in.readString();
		this.ADFLAG = in.readString();
	
	}
	public MemberDetailBean() {
		
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(XM);
		dest.writeString(YHLX);
		dest.writeString(PTXY);
		dest.writeString(XWMC);
		dest.writeString(GSMC);
		dest.writeString(XXDZ);
		dest.writeString(LXDH1);
		dest.writeString(LXDH2);
		dest.writeString(CPHM);
		dest.writeString(CC);
		dest.writeString(ZZ);
		dest.writeString(CX);
		dest.writeString(SFYZFLAG);
		dest.writeString(SFZHM);
		dest.writeString(JTZZ);
		dest.writeString(DHHM);
		dest.writeString(FDJHM);
		dest.writeString(CLBSH);
		dest.writeString(CLLX);
		dest.writeString(FKSJ);
		dest.writeString(YXQ);
		dest.writeString(IMAGE);
		dest.writeString(dwsj);
		dest.writeString(jd);
		dest.writeString(wd);
		dest.writeString(wzms);
		dest.writeString(ADFLAG);
	}
	/**
	 * Builds a fresh bean and copies all 27 keys. Unlike the Parcel order, the order of these JSON
	 * lookups does not matter.
	 */
	public static final MemberDetailBean createFromJSON(JSONObject json) {
		MemberDetailBean member = new MemberDetailBean();
		member.XM = JSONUtils.getString(json, "xm");
		member.YHLX = JSONUtils.getString(json, "yhlx");
		member.PTXY = JSONUtils.getString(json, "ptxy");
		member.XWMC = JSONUtils.getString(json, "xwmc");
		member.GSMC = JSONUtils.getString(json, "gsmc");
		member.XXDZ = JSONUtils.getString(json, "xxdz");
		member.LXDH1 = JSONUtils.getString(json, "lxdh1");
		member.LXDH2 = JSONUtils.getString(json, "lxdh2");
		member.CPHM = JSONUtils.getString(json, "cphm");
		member.CC = JSONUtils.getString(json, "cc");
		member.ZZ = JSONUtils.getString(json, "zz");
		member.CX = JSONUtils.getString(json, "cx");
		member.SFYZFLAG = JSONUtils.getString(json, "sfyzflag");
		member.SFZHM = JSONUtils.getString(json, "sfzhm");
		member.JTZZ = JSONUtils.getString(json, "jtzz");
		member.DHHM = JSONUtils.getString(json, "dhhm");
		member.FDJHM = JSONUtils.getString(json, "fdjhm");
		member.CLBSH = JSONUtils.getString(json, "clbsh");
		member.CLLX = JSONUtils.getString(json, "cllx");
		member.FKSJ = JSONUtils.getString(json, "fksj");
		member.YXQ = JSONUtils.getString(json, "yxq");
		member.IMAGE = JSONUtils.getString(json, "image");
		member.dwsj =  JSONUtils.getString(json, "dwsj");
		member.jd =  JSONUtils.getString(json, "jd");
		member.wd =  JSONUtils.getString(json, "wd");
		member.wzms =  JSONUtils.getString(json, "wzms");
		member.ADFLAG =  JSONUtils.getString(json, "adflag");
		return member;
	}
	
	
}
