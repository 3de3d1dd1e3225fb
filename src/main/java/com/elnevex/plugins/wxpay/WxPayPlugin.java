/*
 * Starts a WeChat Pay payment from JavaScript. execute takes the seven payment fields from the
 * first argument and creates and registers a WeChat API for the given appid. It checks that WeChat
 * is installed, then builds and sends a PayReq on Cordova's thread pool. Only failures are
 * reported here, with keepCallback set so the JavaScript callback stays open. The callback is also
 * kept in the static cbContext.
 */
package com.elnevex.plugins.wxpay;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxPayPlugin extends CordovaPlugin {

    /**
     * initialize does not set this. Each execute replaces it with an API built for that call's
     * appid.
     */
    public static IWXAPI wxAPI;
    public static CallbackContext cbContext = null;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(final String action, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        cbContext = callbackContext;
        try {
            JSONObject jsonObj = data.getJSONObject(0);

            // All seven fields are required. A missing one throws, and the callback gets the
            // parse error.
            final String appid = jsonObj.getString("appid");
            final String noncestr = jsonObj.getString("noncestr");
            final String packageValue = jsonObj.getString("package");
            final String partnerid = jsonObj.getString("partnerid");
            final String prepayid = jsonObj.getString("prepayid");
            final String timestamp = jsonObj.getString("timestamp");
            final String sign = jsonObj.getString("sign");

            wxAPI = WXAPIFactory.createWXAPI(webView.getContext(), appid, true);
            wxAPI.registerApp(appid);
            // A later call replaces the static API and callback, so the send below keeps this call's own.
            final IWXAPI api = wxAPI;
			// keepCallback leaves the JavaScript callback open even after this error.
			if (!wxAPI.isWXAppInstalled()) {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, "没有安装微信");
				pluginResult.setKeepCallback(true);
				cbContext.sendPluginResult(pluginResult);
			} else {
				// The PayReq is sent on Cordova's thread pool, so execute returns true before the
				// send happens.
				cordova.getThreadPool().execute(new Runnable() {
					public void run() {
						PayReq payreq = new PayReq();

						payreq.appId = appid;
						payreq.partnerId = partnerid;
						payreq.prepayId = prepayid;
						payreq.packageValue = packageValue;
						payreq.nonceStr = noncestr;
						payreq.timeStamp = timestamp;
						payreq.sign = sign;

						if (!api.sendReq(payreq)) {
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, "统一下单支付失败.");
							pluginResult.setKeepCallback(true);
							// The callback captured for this call is used rather than cbContext,
							// because a later execute may already have replaced the static field.
							callbackContext.sendPluginResult(pluginResult);
						}
					}
				});
            }
        } catch (JSONException ex){
			ex.printStackTrace();
			callbackContext.error(ex.getMessage());
        }
        // execute returns true even after a parse error, since the error was already sent to the
        // callback.
        return true;
    }
}
