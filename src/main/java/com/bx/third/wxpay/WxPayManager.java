package com.bx.third.wxpay;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.bx.pay.BXPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * WeChat pay order: the members its runnables, handlers and task use.
 */
final class WxPayManager {

	static Context context;

	String logCode, payCode, price, prepayId;

	Handler resultHandler;

	BXPay.PayCallback payListener;

	/** The unified order's XML body. */
	String buildOrderBody() {
		return "<xml><body>" + payCode + "</body><out_trade_no>" + logCode + "</out_trade_no><total_fee>" + price
				+ "</total_fee><trade_type>APP</trade_type></xml>";
	}

	/** The child elements of the XML root as a map; what was read before a parse error. */
	static Map<String, String> parseXml(String xml) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					map.put(parser.getName(), parser.nextText());
				}
			}
		} catch (Exception e) {
		}
		return map;
	}

	/** Starts the unified order. */
	static void access$4800(WxPayManager manager) {
		new UnifiedOrderTask(manager, (byte) 0).execute();
	}

	/** The pay request for the prepay id. */
	static PayReq access$4500(WxPayManager manager) {
		PayReq req = new PayReq();
		req.prepayId = manager.prepayId;
		return req;
	}

	/** Sends the pay request to WeChat. */
	static void access$3900(WxPayManager manager, PayReq req) {
		WXAPIFactory.createWXAPI(context, null).sendReq(req);
	}
}
