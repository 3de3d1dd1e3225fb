// Stand-in for the WeChat SDK, which no package registry serves: a payment request for an order placed on the
// merchant's server.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean checkArgs() {
        for (String field : new String[] {appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign}) {
            if (field == null || field.length() == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        // The stub names these extras keys itself, while the WeChat SDK writes payment keys that
        // begin with _wxapi_payreq_.
        bundle.putString("wx_appId", appId);
        bundle.putString("wx_partnerId", partnerId);
        bundle.putString("wx_prepayId", prepayId);
        bundle.putString("wx_packageValue", packageValue);
        bundle.putString("wx_nonceStr", nonceStr);
        bundle.putString("wx_timeStamp", timeStamp);
        bundle.putString("wx_sign", sign);
    }
}
