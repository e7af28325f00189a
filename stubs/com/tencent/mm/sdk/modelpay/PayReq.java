// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelpay.PayReq): a payment request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String prepayId;
}
