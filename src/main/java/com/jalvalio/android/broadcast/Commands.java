/*
 * Each public method returns a new HashMap whose "cmd" entry names the request and whose other
 * entries are that request's parameters; MessageExchange.sendMessage turns the map into JSON for
 * BaseService. Fixed parameters go through the varargs helper. Methods that take a map copy it
 * first, so adding "cmd" never changes the caller's map. A method's Java name does not always
 * match its wire name (AddCarsInfo sends "addCarsInfo"), so the string passed to cmd is what the
 * server sees.
 */
package com.jalvalio.android.broadcast;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the requests sent to the server: "cmd" spelt as ParseMessage.toInt reads it, plus the request keys.
 */
public final class Commands {

	/**
	 * Only the static factories are used; the class cannot be instantiated.
	 */
	private Commands() {
	}

	/**
	 * keyValues are pairs: key, value, key, value...
	 */
	private static Map<String, String> cmd(String name, String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cmd", name);
		// Stopping at i + 1 < length drops a trailing key that has no value, so ("a", "1", "b")
		// yields only a=1. A repeated key keeps its last value, and null values are stored as
		// null.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/**
	 * The screen's own keys go out as they are.
	 */
	private static Map<String, String> cmd(String name, Map<String, String> params) {
		// The params are copied first and "cmd" is put last, so a "cmd" key in params is
		// overwritten. A null params map makes the HashMap copy constructor throw
		// NullPointerException.
		Map<String, String> map = new HashMap<String, String>(params);
		map.put("cmd", name);
		return map;
	}

	// 账号
	public static Map<String, String> login(String sjhm, String mm, Context context) {
		// The context argument is not used; only "sjhm" and "mm" are sent.
		return cmd("login", "sjhm", sjhm, "mm", mm);
	}

	public static Map<String, String> register(String sjhm, String mm, String yzm, String yhlx) {
		// All four values are sent as given, with nulls included as null entries.
		return cmd("register", "sjhm", sjhm, "mm", mm, "yzm", yzm, "yhlx", yhlx);
	}

	public static Map<String, String> getSmsCode(String sjhm) {
		return cmd("getSmsCode", "sjhm", sjhm);
	}

	public static Map<String, String> findPassword(String sjhm, String yzm) {
		return cmd("findPassword", "sjhm", sjhm, "yzm", yzm);
	}

	public static Map<String, String> updatePassword(Map<String, String> map) {
		return cmd("updatePassword", map);
	}

	public static Map<String, String> checkOnline() {
		// Parameterless commands carry only the "cmd" entry, and presumably the server identifies
		// the user from the connection.
		return cmd("checkOnline");
	}

	public static Map<String, String> updateLocInfo(Map<String, String> map) {
		return cmd("updateLocInfo", map);
	}

	// 个人资料与会员
	public static Map<String, String> getUserInfo() {
		return cmd("getUserInfo");
	}

	public static Map<String, String> setUserInfo(Map<String, String> map) {
		return cmd("setUserInfo", map);
	}

	public static Map<String, String> setInvitedCode(Map<String, String> map) {
		return cmd("setInvitedCode", map);
	}

	public static Map<String, String> getMemberInfo(String sjhm) {
		// The phone number is sent as "sjhm", the same key that login and register use.
		return cmd("getMemberInfo", "sjhm", sjhm);
	}

	public static Map<String, String> getMyBusiness() {
		return cmd("getMyBusiness");
	}

	// 货源
	public static Map<String, String> addGoodsInfo(Map<String, String> map) {
		return cmd("addGoodsInfo", map);
	}

	public static Map<String, String> updateGoodsInfo(Map<String, String> map) {
		return cmd("updateGoodsInfo", map);
	}

	public static Map<String, String> getGoodsInfo(String hyid) {
		return cmd("getGoodsInfo", "hyid", hyid);
	}

	public static Map<String, String> myGoodsInfo() {
		return cmd("myGoodsInfo");
	}

	/**
	 * hyid "0" deletes all of the user's goods.
	 */
	public static Map<String, String> deleteGoodsInfo(String hyid) {
		return cmd("deleteGoodsInfo", "hyid", hyid);
	}

	public static Map<String, String> getGoodsList(String sfd, String mdd, String type) {
		// This overload fixes the keys to sfd, mdd and type. The map overload below sends whatever
		// keys the screen supplies, under the same wire name.
		return cmd("getGoodsList", "sfd", sfd, "mdd", mdd, "type", type);
	}

	public static Map<String, String> getGoodsList(Map<String, String> map) {
		return cmd("getGoodsList", map);
	}

	public static Map<String, String> readContact(String hyid) {
		return cmd("readContact", "hyid", hyid);
	}

	public static Map<String, String> getMyReleased() {
		return cmd("getMyReleased");
	}

	public static Map<String, String> getInfoNumber() {
		return cmd("getInfoNumber");
	}

	// 收藏
	public static Map<String, String> addFavorites(String hyid) {
		return cmd("addFavorites", "hyid", hyid);
	}

	public static Map<String, String> removeFavorites(String hyid) {
		return cmd("removeFavorites", "hyid", hyid);
	}

	public static Map<String, String> getFavoritesList() {
		return cmd("getFavoritesList");
	}

	// 常跑线路与车长
	public static Map<String, String> getUsedLine() {
		return cmd("getUsedLine");
	}

	public static Map<String, String> addUsedLine(Map<String, String> map) {
		return cmd("addUsedLine", map);
	}

	public static Map<String, String> removeUsedLine(Map<String, String> map) {
		return cmd("removeUsedLine", map);
	}

	public static Map<String, String> subUsedLine(Map<String, String> map) {
		return cmd("subUsedLine", map);
	}

	public static Map<String, String> unsubUsedLine(Map<String, String> map) {
		return cmd("unsubUsedLine", map);
	}

	public static Map<String, String> getCarLength() {
		return cmd("getCarLength");
	}

	public static Map<String, String> setCarLength(Map<String, String> map) {
		return cmd("setCarLength", map);
	}

	// 车源
	public static Map<String, String> AddCarsInfo(Map<String, String> map) {
		// The capitalised Java name sends the lower-case wire name "addCarsInfo", and
		// DeleteCarsInfo likewise sends "deleteCarsInfo".
		return cmd("addCarsInfo", map);
	}

	public static Map<String, String> DeleteCarsInfo(String cyid) {
		return cmd("deleteCarsInfo", "cyid", cyid);
	}

	public static Map<String, String> getMyCars() {
		return cmd("getMyCars");
	}

	public static Map<String, String> getCarsList(Map<String, String> map) {
		return cmd("getCarsList", map);
	}

	/**
	 * The user's own status: "0" empty, "1" full.
	 */
	public static Map<String, String> setCarStatus(String clzt) {
		return cmd("setCarStatus", "clzt", clzt);
	}

	public static Map<String, String> setCarStatus(String clzt, String cyid) {
		// Unlike the one-argument form, this one adds "cyid", so it names a particular car entry.
		return cmd("setCarStatus", "clzt", clzt, "cyid", cyid);
	}

	public static Map<String, String> getCarStatus() {
		return cmd("getCarStatus");
	}

	public static Map<String, String> addMyCars(Map<String, String> map) {
		return cmd("addMyCars", map);
	}

	public static Map<String, String> removeMyCarsList(String cardno) {
		// The key is "cardno", not "cyid", even though the other car commands use "cyid".
		return cmd("removeMyCarsList", "cardno", cardno);
	}

	// 交易与评价
	public static Map<String, String> applicationTransaction(Map<String, String> map) {
		return cmd("applicationTransaction", map);
	}

	public static Map<String, String> provideTheCarrier(Map<String, String> map) {
		return cmd("provideTheCarrier", map);
	}

	public static Map<String, String> getMyAgree() {
		return cmd("getMyAgree");
	}

	public static Map<String, String> getAgreeToMe() {
		return cmd("getAgreeToMe");
	}

	public static Map<String, String> removeTransaction(String id) {
		// Transactions are addressed by "id". The agree and disagree requests below also carry
		// "hyid" and differ from each other only in their wire name.
		return cmd("removeTransaction", "id", id);
	}

	public static Map<String, String> agreeTransaction(String id, String hyid) {
		return cmd("agreeTransaction", "id", id, "hyid", hyid);
	}

	public static Map<String, String> disagreeTransaction(String id, String hyid) {
		return cmd("disagreeTransaction", "id", id, "hyid", hyid);
	}

	public static Map<String, String> getToEvaluation() {
		return cmd("getToEvaluation");
	}

	public static Map<String, String> evaluationTransaction(Map<String, String> map) {
		return cmd("evaluationTransaction", map);
	}

	public static Map<String, String> getTransactionList() {
		return cmd("getTransactionList");
	}

	public static Map<String, String> getEvaluationList(String sjhm) {
		return cmd("getEvaluationList", "sjhm", sjhm);
	}

	// 会员缴费
	public static Map<String, String> getUserAccount() {
		return cmd("getUserAccount");
	}

	public static Map<String, String> pay(Map<String, String> map) {
		// PayActivity passes a map holding only "bookno", the logCode returned by BXPay.
		return cmd("pay", map);
	}

	public static Map<String, String> getPayItem() {
		return cmd("getPayItem");
	}

	public static Map<String, String> getAlipayItem() {
		return cmd("getAlipayItem");
	}

	public static Map<String, String> alipay(Map<String, String> map) {
		// Pairs with getAlipayItem in the same way that pay pairs with getPayItem, and takes the
		// caller's keys unchanged.
		return cmd("alipay", map);
	}

	// 运营数据
	public static Map<String, String> AdHomePage() {
		// The Java name is capitalised, but the wire name "adHomePage" is not; GetAd works the
		// same way.
		return cmd("adHomePage");
	}

	public static Map<String, String> GetAd() {
		return cmd("getAd");
	}

	/**
	 * The server spells it so.
	 */
	public static Map<String, String> getConmponent() {
		return cmd("getConmponent");
	}

	/**
	 * Lower-case v on the wire.
	 */
	public static Map<String, String> getVersion() {
		return cmd("getversion");
	}

	public static Map<String, String> GetLogistics(String sfd, String mdd) {
		// Uses the same "sfd" and "mdd" keys under which IntoActivity sends area codes with
		// addLogistics.
		return cmd("getLogistics", "sfd", sfd, "mdd", mdd);
	}

	public static Map<String, String> addLogistics(Map<String, String> map) {
		return cmd("addLogistics", map);
	}

	// 一卡通
	public static Map<String, String> getCardinfo() {
		return cmd("getCardinfo");
	}

	public static Map<String, String> getCardXfTodo() {
		return cmd("getCardXfTodo");
	}

	public static Map<String, String> getCardXfList() {
		return cmd("getCardXfList");
	}

	public static Map<String, String> agreeCardPay(Map<String, String> map) {
		// agreeCardPay and cancelCardPay both send the caller's map unchanged and differ only in
		// their wire names.
		return cmd("agreeCardPay", map);
	}

	public static Map<String, String> cancelCardPay(Map<String, String> map) {
		return cmd("cancelCardPay", map);
	}

	public static Map<String, String> getRQ() {
		// Like the other parameterless requests, this one sends only "cmd".
		return cmd("getRQ");
	}
}
