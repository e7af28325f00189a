/*
 * Holds the full detail of one cargo listing (contact, freight price, advertising and three-month
 * trading figures), built from a server JSON object by createFromJSON and passed between Android
 * components as a Parcelable. Thirty-two of its fields are Strings and three are ints, and the
 * ints sit at fixed positions in the Parcel stream. writeToParcel and the private Parcel
 * constructor must therefore agree field by field on both order and type. CREATOR, also returned
 * by getCreator, is what Android calls to rebuild an instance from that stream.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class GoodDetailBean implements Parcelable {

	/**
	 * A static method runs only after its class is initialised, so CREATOR, declared further down,
	 * is already set when this returns it.
	 */
	public static Parcelable.Creator<GoodDetailBean> getCreator() {
		return CREATOR;
	}

	// 货源id
	public String HYID;
	// 始发地
	public String SFD;
	// 目的地
	public String MDD;
	// 货名
	public String HM;
	// 重量
	public String ZL;
	// 单位
	public String DW;
	// 车长车种
	public String CC;
	// 电话
	public String LXDH;
	// 联系人
	public String SJHM;
	// 运输环节需注意的 其他问题
	public String MESSAGE;
	// 诚信称号
	public String XWMC;
	// 货源描述
	public String HYMS;
	// 发货时间
	public String FBSJ;
	// 浏览次数
	public String READTIMES;
	// 平台信用级别
	public String PTXY;
	// 目的地名称
	public String MDDMC;
	// 始发地名称
	public String SFDMC;
	// 是否需要付费
	public String NEEDPAY;
	// 是否广告
	public String ADFLAG;
	// 运费（价格范围）
	public String BZ;
	//出车方式
	public String CX;
	//提价钱
	public String TJ;
	//提价单位
	public String TJDW;
	//开屏广告时间
	public int SCREENADSEC;
	//开屏广告标志
	public int SCREENADFLAG;
	//始发地区域编号
	public String SFDBH;
	//目的地区域编号
	public String MDDBH;	
	//广告图片
	public String image;	
	//姓名
	public String xm;	
	//用户类型(平台状态)
	public String yhlx;	
	//近三月返货率
	public String fhl;	
	//近三月交易量
	public String jyl;	
	//近三月好评率
	public String hpl;	
	//包装驳面具体描述
	public String bzbs;
	//自己车辆是否在经纪线
	public int jzxflag;
	
	/**
	 * This is the no-argument path used by createFromJSON, which then assigns all 35 fields.
	 */
	public GoodDetailBean() {

	}

	/**
	 * Mirrors writeToParcel slot for slot. SCREENADSEC and SCREENADFLAG come right after TJDW, and
	 * jzxflag comes last, each read with readInt. Reading any of them with readString, or skipping
	 * one, would misalign every field read after it.
	 */
	private GoodDetailBean(Parcel source) {
		this.HYID = source.readString();
		this.SFD = source.readString();
		this.MDD = source.readString();
		this.HM = source.readString();
		this.ZL = source.readString();
		this.DW = source.readString();
		this.CC = source.readString();
		this.LXDH = source.readString();
		this.SJHM = source.readString();
		this.MESSAGE = source.readString();
		this.XWMC = source.readString();
		this.HYMS = source.readString();
		this.FBSJ = source.readString();
		this.READTIMES = source.readString();
		this.PTXY = source.readString();
		this.MDDMC = source.readString();
		this.SFDMC = source.readString();
		this.NEEDPAY = source.readString();		
		this.ADFLAG = source.readString();	
		this.BZ = source.readString();
		this.CX = source.readString();
		this.TJ = source.readString();
		this.TJDW = source.readString();
		this.SCREENADSEC = source.readInt();
		this.SCREENADFLAG = source.readInt();
		this.SFDBH =  source.readString();
		this.MDDBH = source.readString();
		this.image = source.readString();
		this.xm = source.readString();
		this.yhlx = source.readString();
		this.fhl = source.readString();
		this.jyl = source.readString();
		this.hpl = source.readString();
		this.bzbs = source.readString();
		this.jzxflag = source.readInt();

	}

	/**
	 * 0 means no file descriptors are packed into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Appends the 35 values in declaration order. A new field has to be added here and in the
	 * Parcel constructor at the same position and with the matching read or write type.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(HYID);
		dest.writeString(SFD);
		dest.writeString(MDD);
		dest.writeString(HM);
		dest.writeString(ZL);
		dest.writeString(DW);
		dest.writeString(CC);
		dest.writeString(LXDH);
		dest.writeString(SJHM);
		dest.writeString(MESSAGE);
		dest.writeString(XWMC);
		dest.writeString(HYMS);
		dest.writeString(FBSJ);
		dest.writeString(READTIMES);
		dest.writeString(PTXY);
		dest.writeString(MDDMC);
		dest.writeString(SFDMC);
		dest.writeString(NEEDPAY);
		dest.writeString(ADFLAG);
		dest.writeString(BZ);
		dest.writeString(CX);
		dest.writeString(TJ);
		dest.writeString(TJDW);
		dest.writeInt(SCREENADSEC);
		dest.writeInt(SCREENADFLAG);
		dest.writeString(SFDBH);
		dest.writeString(MDDBH);
		dest.writeString(image);
		dest.writeString(xm);
		dest.writeString(yhlx);
		dest.writeString(fhl);
		dest.writeString(jyl);
		dest.writeString(hpl);
		dest.writeString(bzbs);
		dest.writeInt(jzxflag);
	}

	// 必须得有，用于android 解析通过Parcelable接口传过来的对象包结构的封装对象
	public static final Parcelable.Creator<GoodDetailBean> CREATOR = new Parcelable.Creator<GoodDetailBean>() {
		// Android calls this with a Parcel positioned at the start of this object's data. The
		// constructor then consumes exactly the 35 values that writeToParcel produced.
		@Override
		public GoodDetailBean createFromParcel(Parcel in) {
			return new GoodDetailBean(in);
		}

		@Override
		public GoodDetailBean[] newArray(int size) {
			return new GoodDetailBean[size];
		}
	};

	/**
	 * Most JSON keys are the field name in lower case, but LXDH is filled from "lxsj". The three
	 * int fields go through JSONUtils.getInt with an explicit fallback: -1 for the two screen-ad
	 * fields and 0 for jzxflag.
	 */
	public static GoodDetailBean createFromJSON(JSONObject json) {
		GoodDetailBean good = new GoodDetailBean();
		good.HYID = JSONUtils.getString(json, "hyid");
		good.SFD = JSONUtils.getString(json, "sfd");
		good.MDD = JSONUtils.getString(json, "mdd");
		good.HM = JSONUtils.getString(json, "hm");
		good.ZL = JSONUtils.getString(json, "zl");
		good.DW = JSONUtils.getString(json, "dw");
		good.CC = JSONUtils.getString(json, "cc");
		good.LXDH = JSONUtils.getString(json, "lxsj");
		good.SJHM = JSONUtils.getString(json, "sjhm");
		good.MESSAGE = JSONUtils.getString(json, "message");
		good.XWMC = JSONUtils.getString(json, "xwmc");
		good.HYMS = JSONUtils.getString(json, "hyms");
		good.FBSJ = JSONUtils.getString(json, "fbsj");
		good.READTIMES = JSONUtils.getString(json, "readtimes");
		good.PTXY = JSONUtils.getString(json, "ptxy");
		good.MDDMC = JSONUtils.getString(json, "mddmc");
		good.SFDMC = JSONUtils.getString(json, "sfdmc");
		good.NEEDPAY = JSONUtils.getString(json, "needpay");
		good.ADFLAG = JSONUtils.getString(json, "adflag");
		good.BZ = JSONUtils.getString(json, "bz");
		good.CX = JSONUtils.getString(json, "cx");
		good.TJ = JSONUtils.getString(json, "tj");
		good.TJDW = JSONUtils.getString(json, "tjdw");
		good.SCREENADSEC = JSONUtils.getInt(json, "screenadsec", -1);
		good.SCREENADFLAG = JSONUtils.getInt(json, "screenadflag", -1);
		good.SFDBH = JSONUtils.getString(json, "sfdbh");
		good.MDDBH = JSONUtils.getString(json, "mddbh");
		good.image = JSONUtils.getString(json, "image");
		good.xm = JSONUtils.getString(json, "xm");
		good.yhlx = JSONUtils.getString(json, "yhlx");
		good.fhl = JSONUtils.getString(json, "fhl");
		good.jyl = JSONUtils.getString(json, "jyl");
		good.hpl = JSONUtils.getString(json, "hpl");
		good.bzbs = JSONUtils.getString(json, "bzbs");
		good.jzxflag =JSONUtils.getInt(json, "jzxflag", 0);
		
		return good;
	}
	
	/**
	 * Logs only 17 of the 35 fields, one Log.i line each. LXDH is logged under the label "LXSJ",
	 * which matches its JSON key rather than its field name.
	 */
	public void print(String TAG) {
		Log.i(TAG, "HYID:" + HYID);
		Log.i(TAG, "SFD:" + SFD);
		Log.i(TAG, "MDD:" + MDD);
		Log.i(TAG, "HM:" + HM);
		Log.i(TAG, "ZL:" + ZL);
		Log.i(TAG, "DW:" + DW);
		Log.i(TAG, "CC:" + CC);
		Log.i(TAG, "LXSJ:" + LXDH);
		Log.i(TAG, "SJHM" + SJHM);
		Log.i(TAG, "MESSAGE:" + MESSAGE);
		Log.i(TAG, "XWMC:" + XWMC);
		Log.i(TAG, "HYMS:" + HYMS);
		Log.i(TAG, "FBSJ:" + FBSJ);
		Log.i(TAG, "mddmc:" + MDDMC);
		Log.i(TAG, "adflag" +ADFLAG);
		Log.i(TAG, "BZ:" + BZ);
		Log.i(TAG, "CX" + CX);
	}

}
