package com.jalvalio.android.service;

import android.os.Bundle;
import android.util.Log;

import com.jalvalio.android.model.ADBean;
import com.jalvalio.android.model.AccountBean;
import com.jalvalio.android.model.AdImageBean;
import com.jalvalio.android.model.AgreeCardPayBean;
import com.jalvalio.android.model.AliPayBean;
import com.jalvalio.android.model.CarListBean;
import com.jalvalio.android.model.CardInfoBean;
import com.jalvalio.android.model.DealBean;
import com.jalvalio.android.model.DealRecordBean;
import com.jalvalio.android.model.GetAdBean;
import com.jalvalio.android.model.GetConmponentBean;
import com.jalvalio.android.model.GoodBean;
import com.jalvalio.android.model.GoodDetailBean;
import com.jalvalio.android.model.HonestRecordBean;
import com.jalvalio.android.model.MemberDetailBean;
import com.jalvalio.android.model.MessageTipsBean;
import com.jalvalio.android.model.PayBean;
import com.jalvalio.android.model.PersonBean;
import com.jalvalio.android.model.PubRecordBean;
import com.jalvalio.android.model.QRBean;
import com.jalvalio.android.model.QueryTranSportBean;
import com.jalvalio.android.model.UsedLineBean;
import com.jalvalio.android.model.VersionBean;
import com.jalvalio.android.model.YelloPagerBean;
import com.jalvalio.android.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one server reply into a Bundle: the top-level cmd, code and message, plus a nested "data"
 * Bundle whose content depends on cmd. Each case of parse must match a number returned by toInt.
 */
public class ParseMessage {
	private static final String TAG = "ParseMessage";

	/**
	 * 该方法用于处理返回的JSON字符串，并将其封装成相应的JAVABEAN对象
	 * @param msg 服务器返回的JSON字符串
	 * @param outMessage 封装了Bean数据的Bundle,其key为"data"
	 * @return 返回协议的操作码
	 */
	public static int parse(String msg, Bundle outMessage) throws JSONException {

		// 1. 服务器的命令
		JSONObject object = new JSONObject(msg);
		// A reply without "cmd" falls back to "client", which toInt maps to -99. No case matches
		// -99, so such a reply carries only code, message and an empty data.
		String strCmd = JSONUtils.getString(object,"cmd", "client");

		// 2. 服务器执行结果0-成功，其余失败
		int code = JSONUtils.getInt(object,"code", -1);

		// 3. 获取服务器的返回消息
		String message = JSONUtils.getString(object,"message", "未知错误");

		int cmd = toInt(strCmd);

		// These three keys are set before any data parsing, so callers always get them. A
		// JSONException from new JSONObject(msg) above is thrown before anything is put.
		outMessage.putInt("cmd", cmd);
		outMessage.putInt("code", code);
		outMessage.putString("message", message);


		// 4. 获取JSON对象的数据
		JSONArray jsondata = JSONUtils.getJSONArray(object,"data");
		// 5. 把数据封装到JAVABEAN对象中，并放入Bundle中
		Bundle data = new Bundle();
		// Every handler, and case 69, throws when a key is missing, the array is empty or the
		// array is null. Catching here keeps cmd, code and message in outMessage and leaves data
		// empty instead of failing the call. Handlers put values only after all reads succeed, so
		// data is either complete or empty, never half filled.
		try {
			// Labels here must equal the numbers toInt returns. A command with no case, such as 2
			// or 4, still reaches the caller with cmd, code and message, but with an empty data
			// bundle.
			switch (cmd) {
				case 1: // 登录成功返回个人信息
					if (code == 0) {

						loginData(jsondata, data);
					}
					break;

				case 3: // 我的物流信息
					if (code == 0) {

						myGoodsInfoData(jsondata, data);
					}
					break;

				case 6: // 获取单个物流信息
					if (code == 0) {
						getGoodsInfo(jsondata, data);
					}
					break;

				case 9: // 获取车辆列表
					if (code == 0) {
						getCarList(jsondata, data);
					}
					break;

				case 12: // 获取车辆在线状态
					if (code == 0) {
						getCarStatus(jsondata, data);
					}
					break;

				case 13: // 获取线路列表
					if (code == 0) {
						getUsedLine(jsondata, data);
					}
					break;

				case 14: // 获取物流列表
					if (code == 0) {
						getGoodsListData(jsondata, data);
					}
					break;

				case 15: //查看联系方式
					if (code == 0) {
						readContact(jsondata, data);
					}
					break;

				case 19: // 获取此账号下的车辆列表
					if (code == 0) {
						getMyCarsList(jsondata, data);
					}
					break;

				case 22: // 运营服务器获取账号信息
					if (code == 0) {
						getUserInfo(jsondata, data);
					}
					break;

				case 24: // 获取车长

					if (code == 0) {
						getCarLength(jsondata, data);
					}
					break;

				case 27: // 移除线路

					if (code == 0) {
						removeUsedLine(jsondata, data);
					}
					break;

				case 29: //获取用户账户信息

					if (code == 0) {
						getUserAccount(jsondata, data);
					}

					break;

				case 32: //广播
					if (code == 0) {
						adBroadCast(jsondata, data);
					}
					break;

				case 33: //接受交易
					if (code == 0) {
						recInfo(jsondata, data);
					}
					break;

				case 35: //添加线路

					if (code == 0) {
						subUsedLine(jsondata, data);
					}
					break;

				case 36: //移除线路

					if (code == 0) {
						unsubUsedLine(jsondata, data);
					}
					break;

				case 38: //获取意向列表

					if (code == 0) {
						getFavoritesList(jsondata, data);
					}
					break;

				case 47: //获取我找(我要的)的车

					if (code == 0) {
						getMyAgree(jsondata, data);
					}
					break;

				case 48: //下单给我的
					if (code == 0) {
						getAgreeToMe(jsondata, data);
					}
					break;

				case 49: //待评价意向

					if (code == 0) {
						getToEvaluation(jsondata, data);
					}
					break;

				case 50: //交易列表

					if (code == 0) {
						getTransactionList(jsondata, data);
					}
					break;

				case 51: //获取评价列表

					if (code == 0) {
						getEvaluationList(jsondata, data);
					}
					break;

				case 53: // 运营服务器获取单个会员信息

					if (code == 0) {
						getMemberInfo(jsondata, data);
					}
					break;

				case 54: // 获取我的生意
					if (code == 0) {
						getMyBusiness(jsondata, data);
					}
					break;

				case 55: // 获取该账号的头像
					if (code == 0) {
						getImage(jsondata, data);
					}
					break;

				case 57:

					if (code == 0) {
						delInfo(jsondata, data);
					}
					break;

				case 58: // 处理交易

					if (code == 0) {
						dealInfo(jsondata, data);
					}
					break;
				case 61: // 会员支付状态列表
					if (code == 0) {
						getPayList(jsondata, data);
					}
					break;
				case 63: // 首页广告
					if (code == 0) {
						getadhomepage(jsondata, data);
					}
					break;
				case 65: // 推送运力
					if (code == 0) {
						getPushTransportCapacity(jsondata, data);
					}
					break;
				case 66:
					if (code == 0) {
						getInfoNumber(jsondata, data);
					}
					break;
				case 72: // 我的发布
					if (code == 0) {
						getMyReleased(jsondata, data);
					}
					break;
				case 84://获取黄页

					if (code == 0) {
						getLogistics(jsondata, data);
					}
					break;
				case 98:
					if (code == 0) {
						getConmponent(jsondata, data);
					}
					break;
				case 104:
					if (code == 0) {
						getad(jsondata, data);
					}
					break;
				case 114:
					if (code == 0) {
						getVersion(jsondata, data);
					}
					break;
				case 115:
					if (code == 0) {
						AgreeCardPay(jsondata, data);//获取是否已经注册信用卡
					}
					break;
				// 120 and 121 share one handler, and both yield a list of AgreeCardPayBean.
				case 120:
				case 121:
					if (code == 0) {
						getCardXf(jsondata, data);//获取信用卡账单信息
					}
					break;
				case 122:
					if (code == 0) {
						getCardinfo(jsondata, data);//获取信用卡列表
					}
					break;
				case 123:
					if (code == 0) {
						getRQ(jsondata, data);//获取二维码
					}
					break;
				// This branch ignores code. A failure reply without a first element throws, and
				// the catch below leaves data empty. The value is stored under "sjhm", which
				// LookCarActivity reads.
				case 69: // 查看车辆联系方式，不论返回码都读取手机号
					String sjhm=jsondata.getJSONObject(0).getString("sjhm");
					data.putString("sjhm",sjhm);
					break;

				case 70: //支付宝支付列表
					if (code == 0) {
						getAliPayItem(jsondata, data);
					}
					break;
				default:

			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// data is nested, so a result is read as outMessage.getBundle("data") and then key "data".
		// The exceptions are CC/CC1/CC2, clzt, qbhy/yxhy and sjhm, which sit directly in the
		// nested bundle.
		outMessage.putBundle("data", data);

		// This returns cmd, not code. Callers must read "code" from outMessage to tell success (0)
		// from failure.
		return cmd;
	}

	/**
	 * 将String类型的命令转换成Int类型
	 * @param cmd 服务器发送过来的命令
	 * @return 转换结果
	 */
	public static int toInt(String cmd) {
		// Any string not listed below returns 0, and parse has no case for 0.
		int ret = 0;
		// Matching is exact and case sensitive, so "getversion" and "ConnectEqy" must arrive
		// spelled exactly so. A String switch throws NullPointerException on a null cmd.
		switch (cmd) {
			case "login": // 登录成功返回个人信息
				ret = 1;
				break;

			case "findPassword": // 找回密码
				ret = 2;
				break;

			case "myGoodsInfo": // 我的物流信息
				ret = 3;
				break;

			case "addGoodsInfo": // 添加物流信息
				ret = 4;
				break;

			case "getSmsCode": // 获取验证码
				ret = 5;
				break;

			case "getGoodsInfo": // 获取单个物流信息
				ret = 6;
				break;

			case "updateGoodsInfo": // 修改物流信息
				ret = 7;
				break;

			case "deleteGoodsInfo": // 删除物流信息
				ret = 8;
				break;

			case "getCarsList": // 获取车辆列表
				ret = 9;
				break;

			case "setCarStatus": // 修改车辆在线状态
				ret = 11;
				break;

			case "getCarStatus": // 获取车辆在线状态
				ret = 12;
				break;

			case "getUsedLine": // 获取线路列表
				ret = 13;
				break;

			case "getGoodsList": // 获取物流列表
				ret = 14;
				break;

			case "readContact": // 查看联系方式
				ret = 15;
				break;

			case "getMyCars": // 获取此账号下的车辆列表

				ret = 19;
				break;

			case "addMyCars":
				ret = 20;
				break;

			case "removeMyCarsList":
				ret = 21;
				break;

			case "getUserInfo": // 运营服务器获取账号信息
				ret = 22;
				break;

			case "setUserInfo": // 运营服务器修改账号信息
				ret = 23;
				break;

			case "getCarLength": // 获取车长
				ret = 24;
				break;

			case "setCarLength": // 设置车长
				ret = 25;
				break;

			case "addUsedLine": // 添加线路
				ret = 26;
				break;

			case "removeUsedLine": // 移除线路
				ret = 27;
				break;

			case "updatePassword": //修改密码

				ret = 28;
				break;

			case "getUserAccount": //获取用户账户信息

				ret = 29;
				break;

			case "updateLocInfo": //更新发送定位地址

				ret = 30;
				break;

			case "provideTheCarrier": //有车

				ret = 31;
				break;

			case "adBroadCast": //广播
				ret = 32;
				break;

			case "recInfo": //接受交易
				ret = 33;
				break;

			case "checkOnline": //登录之后检查是否有未读的交易

				ret = 34;
				break;

			case "subUsedLine": //添加线路

				ret = 35;
				break;

			case "unsubUsedLine": //移除线路

				ret = 36;
				break;

			case "needLocInfo": //货需定位

				ret = 37;
				break;

			case "getFavoritesList": //获取意向列表

				ret = 38;
				break;

			case "removeFavorites": //移除意向

				ret = 39;
				break;

			case "addFavorites": //添加意向

				ret = 40;
				break;

			case "applicationTransaction":

				ret = 42;
				break;

			case "agreeTransaction": //同意意向

				ret = 43;
				break;

			case "disagreeTransaction": //取消意向

				ret = 44;
				break;

			case "removeTransaction": //删除意向

				ret = 45;
				break;

			case "evaluationTransaction": //交易评价

				ret = 46;
				break;

			case "getMyAgree": //获取我找(我要的)的车

				ret = 47;
				break;

			case "getAgreeToMe": //下单给我的

				ret = 48;
				break;

			case "getToEvaluation": //待评价意向

				ret = 49;
				break;

			case "getTransactionList": //交易列表

				ret = 50;
				break;

			case "getEvaluationList": //获取评价列表

				ret = 51;
				break;

			case "register": //注册帐号

				ret = 52;
				break;

			case "getMemberInfo": // 运营服务器获取单个会员信息

				ret = 53;
				break;

			case "getMyBusiness": // 获取我的生意
				ret = 54;
				break;

			case "getImage": // 获取该账号的头像
				ret = 55;
				break;

			case "notificationTransaction":

				ret = 56;
				break;

			case "delInfo":

				ret = 57;
				break;

			case "dealInfo": // 处理交易

				ret = 58;
				break;

			case "error":

				ret = 59;
				break;

			case "pay": //支付
				ret = 60;
				break;
			case "getPayItem": //会员支付状态列表
				ret = 61;
				break;
			case "setInvitedCode": //设置邀请码
				ret = 62;
				break;
			case "adHomePage": //首页广告
				ret = 63;
				break;
			case "adClicked": //广告点击
				ret = 64;
				break;
			case "pushTransportCapacity": //推送运力
				ret = 65;
				break;
			case "getInfoNumber":
				ret = 66;
				break;

			case "getMyReleased": //我的发布
				ret = 72;
				break;

			case "addLogistics":

				// 85 is listed before 84. The order of these cases does not matter, but each
				// number must stay unique and in step with parse.
				ret = 85;
				break;


			case "getLogistics": //获取黄页

				ret = 84;
				break;

			case "getConmponent":

				ret = 98;
				break;

			case "getAd":

				ret = 104;
				break;

			case "readCarsContact":

				ret = 69;
				break;

			case "getAlipayItem": // 支付宝支付列表

				ret = 70;
				break;

			case "alipay": // 支付宝支付

				ret = 71;
				break;

			case "deleteCarsInfo":

				ret = 67;
				break;

			case "addCarsInfo":

				ret = 68;
				break;

			case "getversion":

				ret = 114;
				break;

			case "ConnectEqy":

				ret = 119;
				break;

			case "getCardinfo"://获取信用卡列表

				ret = 122;
				break;

			case "getCardXfTodo":
				ret = 120;//获取信用卡账单信息
				break;
			case "getCardXfList":
				ret = 121;//获取信用卡账单刷新
				break;
			case "agreeCardPay":
				ret = 116;//确认代扣
				break;
			case "cancelCardPay":
				ret = 117;//取消代扣
				break;

			case "getAgreeCardPay":
				ret = 115;//获取是否已经注册信用卡

				break;
			case "getRQ":
				ret = 123;//获取二维码
				break;
			case "client": // 其它错误
				ret = -99;
				break;
		}

		return ret;
	}




	/**
	 * 个人登录信息
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */

	private static void loginData(JSONArray jsonArray, Bundle bundle)

			throws JSONException {


		// This RuntimeException is caught by the catch in parse, so a login reply without data
		// ends with an empty data bundle.
		if (jsonArray == null) {

			throw new RuntimeException("loginData中Data不能为NULL！");

		}


		// Only the first element is read, and any further elements are ignored.
		JSONObject jsonObject = jsonArray.getJSONObject(0);

		PersonBean personBean = PersonBean.createFromJSON(jsonObject);


		bundle.putParcelable("data", personBean);


	}





	/**
	 * 个人物流信息
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */

	private static void myGoodsInfoData(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<PubRecordBean> myGoodsInfoList = new ArrayList<>();



		// An empty array still stores an empty list under "data". A present but empty list
		// therefore means no records, while an absent key means parsing failed.
		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			PubRecordBean pubRecordBean = PubRecordBean.createFromJSON(jsonObject);

			pubRecordBean.print(TAG);


			myGoodsInfoList.add(pubRecordBean);


		}



		bundle.putParcelableArrayList("data", myGoodsInfoList);

	}



	/**
	 * 获取全部物流列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getGoodsListData(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<GoodBean> goodBeanList = new ArrayList<>();



		// One malformed element aborts the whole list, because the exception leaves the loop
		// before the put.
		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			GoodBean goodBean = GoodBean.createFromJSON(jsonObject);


			goodBeanList.add(goodBean);


		}



		bundle.putParcelableArrayList("data", goodBeanList);

	}



	/**
	 * 获取查看联系方式
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void readContact(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		JSONObject jsonObject = jsonArray.getJSONObject(0);

		GoodDetailBean goodDetailBean = GoodDetailBean.createFromJSON(jsonObject);

		bundle.putParcelable("data", goodDetailBean);

	}



	/**
	 * 获取单个查看物流列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getGoodsInfo(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		// The single item is parsed exactly as readContact does, into one GoodDetailBean.
		readContact(jsonArray, bundle);

	}



	/**
	 * 获取全部物流列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void recInfo(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		// The reply is parsed as a GoodBean list, the same shape as getGoodsListData.
		getGoodsListData(jsonArray, bundle);

	}




	/**
	 * 个人服务线路列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */

	private static void getUsedLine(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<UsedLineBean> usedLineBeanList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			UsedLineBean usedLineBean = UsedLineBean.createFromJSON(jsonObject);


			usedLineBeanList.add(usedLineBean);


		}



		bundle.putParcelableArrayList("data", usedLineBeanList);

	}



	/**
	 * 个人服务线路列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */

	private static void subUsedLine(JSONArray jsonArray, Bundle bundle)

			throws JSONException {





		// The reply is parsed exactly as getUsedLine, into a list of UsedLineBean.
		getUsedLine(jsonArray, bundle);

	}




	/**
	 * 个人服务线路列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */

	private static void unsubUsedLine(JSONArray jsonArray, Bundle bundle)

			throws JSONException {





		// The reply is parsed exactly as getUsedLine, into a list of UsedLineBean.
		getUsedLine(jsonArray, bundle);

	}

/**
 * 个人服务线路列表
 * @param jsonArray 返回的JSON数据
 * @param bundle 封装了Bean数据的Bundle
 * @throws JSONException
 */

	private static void removeUsedLine(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		// The reply is parsed exactly as getUsedLine, into a list of UsedLineBean.
		getUsedLine(jsonArray, bundle);

	}




	/**
	 * 广播
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */


	private static void adBroadCast(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		JSONObject jsonObject = jsonArray.getJSONObject(0);

		ADBean adBean = ADBean.createFromJSON(jsonObject);



		adBean.print(TAG);



		bundle.putParcelable("data", adBean);

	}





	/**
	 * 此账号下的车辆列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */

	private static void getCarList(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<CarListBean> carListBeanList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			CarListBean carListBean = CarListBean.createFromJSON(jsonObject);

			carListBean.print(TAG);

			carListBeanList.add(carListBean);

		}



		bundle.putParcelableArrayList("data", carListBeanList);

	}


	/**
	 * 获取支付列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */

	private static void getPayList(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<PayBean> payList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			PayBean payBean = PayBean.createFromJSON(jsonObject);

			payBean.print(TAG);

			payList.add(payBean);

		}



		bundle.putParcelableArrayList("data", payList);

	}



	/**
	 * 此账号下的车辆列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getMyCarsList(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		// This yields the same CarListBean list as getCarList.
		getCarList(jsonArray, bundle);

	}



	/**
	 * 获取用户账户信息
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getUserAccount(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		JSONObject jsonObject = jsonArray.getJSONObject(0);

		AccountBean accountBean = AccountBean.createFromJSON(jsonObject);



		accountBean.print(TAG);

		bundle.putParcelable("data", accountBean);

	}



	/**
	 * 获取意向列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getFavoritesList(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		// Favorites share the GoodBean list shape of getGoodsListData.
		getGoodsListData(jsonArray, bundle);

	}




	/**
	 * 获取所有意向关系
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getMyAgree(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<DealBean> dealBeanList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			DealBean dealBean  = DealBean .createFromJSON(jsonObject);



			dealBeanList.add(dealBean);

		}



		bundle.putParcelableArrayList("data", dealBeanList);

	}



	/**
	 * 下单给我的
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getAgreeToMe(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		// This yields the same DealBean list as getMyAgree.
		getMyAgree(jsonArray, bundle);

	}



	/**
	 * 待评价意向
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getToEvaluation(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		// This yields a DealRecordBean list, unlike getMyAgree and getAgreeToMe, which use DealBean.
		getTransactionList(jsonArray, bundle);

	}




	/**
	 * 所有已交易的列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getTransactionList(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<DealRecordBean> recordList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			DealRecordBean record = DealRecordBean.createFromJSON(jsonObject);



			recordList.add(record);

		}



		bundle.putParcelableArrayList("data", recordList);

	}


	/**
	 * 运营服务器获取某会员的详细信息
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getMemberInfo(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		JSONObject jsonObject = jsonArray.getJSONObject(0);

		MemberDetailBean memberDetailBean = MemberDetailBean.createFromJSON(jsonObject);

		bundle.putParcelable("data", memberDetailBean);

	}



	/**
	 * 评价列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getEvaluationList(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<HonestRecordBean> honestRecordBeanList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			HonestRecordBean honestRecordBean = HonestRecordBean.createFromJSON(jsonObject);


			honestRecordBeanList.add(honestRecordBean);

		}



		bundle.putParcelableArrayList("data", honestRecordBeanList);

	}


	/**
	 * 获取我的生意
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getMyBusiness(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		JSONObject jsonObject = jsonArray.getJSONObject(0);

		MessageTipsBean messageTipsBean = MessageTipsBean.createFromJSON(jsonObject);



		bundle.putParcelable("data", messageTipsBean);

	}


	/**
	 * 获取信息数量
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了qbhy和yxhy的Bundle
	 * @throws JSONException
	 */
	private static void getInfoNumber(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		JSONObject jsonObject = jsonArray.getJSONObject(0);
		// getString throws JSONException when a key is absent. Both values are read before either
		// is put, so neither key is stored unless both exist.
		String qbhy =jsonObject.getString("qbhy");
		String yxhy =jsonObject.getString("yxhy");


		bundle.putString("qbhy",qbhy);
		bundle.putString("yxhy",yxhy);



	}


	/**
	 * 获取该账号头像
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了头像数据的Bundle
	 * @throws JSONException
	 */
	private static void getImage(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		JSONObject jsonObject = jsonArray.getJSONObject(0);
		String image =jsonObject.getString("image");


		// A plain String is stored under "data" here, not a Parcelable.
		bundle.putString("data",image);



	}




	/**
	 * 运营服务器获取单个账号信息
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */

	private static void getUserInfo(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		// This builds the same PersonBean as loginData but has no explicit null check. A null
		// array throws NullPointerException, which parse also catches.
		JSONObject jsonObject = jsonArray.getJSONObject(0);

		PersonBean personBean = PersonBean.createFromJSON(jsonObject);



		bundle.putParcelable("data", personBean);

	}



	/**
	 * 读取交易返回的会员ID
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了会员ID的Bundle
	 * @throws JSONException
	 */

	private static void delInfo(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		JSONObject jsonObject = jsonArray.getJSONObject(0);

		String hyid = jsonObject.getString("hyid");

		// Each hyid is written to the info log.
		Log.i(TAG, "hiyd"+hyid);

		bundle.putString("data",hyid);

	}


	/**
	 * 处理交易
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了会员ID的Bundle
	 * @throws JSONException
	 */

	private static void dealInfo(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		// This stores the same single hyid String under "data" as delInfo.
		delInfo(jsonArray, bundle);





	}




	/**
	 * 获取车长
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了车长数据的Bundle
	 * @throws JSONException
	 */

	private static void getCarLength(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		JSONObject jsonObject = jsonArray.getJSONObject(0);

		// The three values are stored under their own keys in data, not under "data". All three
		// must be present, or none is stored.
		String CC = jsonObject.getString("CC");

		String CC1 = jsonObject.getString("CC1");

		String CC2 = jsonObject.getString("CC2");


		bundle.putString("CC",CC);

		bundle.putString("CC1",CC1);

		bundle.putString("CC2",CC2);


	}


	/**
	 * 获取车状态
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了车辆状态的Bundle
	 * @throws JSONException
	 */

	private static void getCarStatus(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		JSONObject jsonObject = jsonArray.getJSONObject(0);

		// The status is stored under "clzt", not under "data".
		String clzt = jsonObject.getString("clzt");


		bundle.putString("clzt",clzt);




	}



	/**
	 * 获取广告列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getadhomepage(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<AdImageBean> adimagelist = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			AdImageBean adimage = AdImageBean.createFromJSON(jsonObject);


			adimagelist.add(adimage);


		}



		bundle.putParcelableArrayList("data", adimagelist);

	}

	/**
	 * 推送运力
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getPushTransportCapacity(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<QueryTranSportBean> capacityList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			QueryTranSportBean capacity = QueryTranSportBean.createFromJSON(jsonObject);


			capacityList.add(capacity);


		}



		bundle.putParcelableArrayList("data", capacityList);

	}

	/**
	 * 我的发布
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getMyReleased(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		// Each element becomes a GoodDetailBean, the same type readContact returns singly.
		ArrayList<GoodDetailBean> releasedList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			GoodDetailBean released = GoodDetailBean.createFromJSON(jsonObject);


			releasedList.add(released);


		}



		bundle.putParcelableArrayList("data", releasedList);

	}

	/**
	 * 获取黄页
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getLogistics(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<YelloPagerBean> yellobeanList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			YelloPagerBean yellopager  = YelloPagerBean.createFromJSON(jsonObject);



			yellobeanList.add(yellopager);

		}



		bundle.putParcelableArrayList("data", yellobeanList);

	}


	/**
	 * 获取通知及条款
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getConmponent(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<GetConmponentBean> conmponentlist = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			GetConmponentBean conmponent = GetConmponentBean.createFromJSON(jsonObject);


			conmponentlist.add(conmponent);


		}



		bundle.putParcelableArrayList("data", conmponentlist);

	}

	/**
	 * 获取广告
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getad(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<GetAdBean> adlist = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			GetAdBean ad = GetAdBean.createFromJSON(jsonObject);


			adlist.add(ad);


		}



		bundle.putParcelableArrayList("data", adlist);

	}

	/*
		获取版本信息
	*/
	private static void getVersion(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		JSONObject jsonObject = jsonArray.getJSONObject(0);

		VersionBean versionBean = VersionBean.createFromJSON(jsonObject);

		bundle.putParcelable("data", versionBean);

	}

	/**
	 * 获取支付宝列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getAliPayItem(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<AliPayBean> alipaybeanList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			AliPayBean alipaybean = AliPayBean.createFromJSON(jsonObject);



			alipaybeanList.add(alipaybean);

		}



		bundle.putParcelableArrayList("data", alipaybeanList);

	}

	/**
	 * 获取信用卡列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getCardinfo(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<CardInfoBean> cardInfoList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			CardInfoBean cardInfoBean = CardInfoBean.createFromJSON(jsonObject);



			cardInfoList.add(cardInfoBean);

		}



		bundle.putParcelableArrayList("data", cardInfoList);

	}


	/**
	 * 获取信用卡账单列表
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getCardXf(JSONArray jsonArray, Bundle bundle)

			throws JSONException {

		ArrayList<AgreeCardPayBean> cardPayList = new ArrayList<>();



		for (int i = 0; i < jsonArray.length(); i++){

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			AgreeCardPayBean cardPayBean = AgreeCardPayBean.createFromJSON(jsonObject);



			cardPayList.add(cardPayBean);

		}



		bundle.putParcelableArrayList("data", cardPayList);

	}

	/**
	 * 获取代扣信息
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void AgreeCardPay(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



			JSONObject jsonObject = jsonArray.getJSONObject(0);

			AgreeCardPayBean cardPayBean = AgreeCardPayBean.createFromJSON(jsonObject);


		// This stores one AgreeCardPayBean, while getCardXf stores a list of the same type under
		// the same key.
		bundle.putParcelable("data", cardPayBean);

	}
	/**
	 * 获取二维码
	 * @param jsonArray 返回的JSON数据
	 * @param bundle 封装了Bean数据的Bundle
	 * @throws JSONException
	 */
	private static void getRQ(JSONArray jsonArray, Bundle bundle)

			throws JSONException {



		JSONObject jsonObject = jsonArray.getJSONObject(0);

		QRBean  qrBean = QRBean.createFromJSON(jsonObject);


		bundle.putParcelable("data", qrBean);

	}




}
