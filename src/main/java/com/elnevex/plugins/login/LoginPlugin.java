/*
 * Lets JavaScript start a WeChat sign-in through Cordova. initialize builds one WeChat API from
 * the "wechat_appid" preference and keeps it in a static field. execute checks that WeChat is
 * installed and sends an authorization request, and it leaves the JavaScript callback open so a
 * later result can still reach it. Each execute call stores its callback in the static cbContext,
 * and qqLoginListener answers whichever callback is stored there.
 */
package com.elnevex.plugins.login;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPlugin extends CordovaPlugin {

	/**
	 * Each execute call overwrites this, so any later result goes to the newest caller.
	 */
	public static CallbackContext cbContext = null;
	public static IWXAPI wxAPI = null;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);

		// A missing preference gives an empty app id, and the same value is used both to create
		// and to register the API.
		wxAPI = WXAPIFactory.createWXAPI(webView.getContext(), webView.getPreferences().getString("wechat_appid", ""), true);
		wxAPI.registerApp(webView.getPreferences().getString("wechat_appid", ""));
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		cbContext = callbackContext;
		// A missing first argument or appType throws JSONException out of execute, and no callback
		// is answered.
		int appType = args.getJSONObject(0).getInt("appType");
		// An appType other than 0 matches neither switch. Nothing is sent, the callback is not
		// answered, and execute returns true.
		boolean iCanExecute = true;
		switch (appType) {
		case 0: // 微信
			iCanExecute = wxAPI.isWXAppInstalled();
			break;
		}
		if (!iCanExecute) {
			callbackContext.error("客户端没有安装");
		} else {
			switch (appType) {
			case 0: // 微信
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat";
				if (wxAPI.sendReq(req)) {
					PluginResult pluginResult = new PluginResult(
							PluginResult.Status.NO_RESULT);
					// NO_RESULT with keepCallback keeps the JavaScript callback pending, so a
					// later success or error on cbContext still reaches it.
					pluginResult.setKeepCallback(true);
					cbContext.sendPluginResult(pluginResult);
				} else {
					cbContext.error("发送请求失败");
				}
				break;
			}
		}
		return iCanExecute;
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    }
	
	IUiListener qqLoginListener = new IUiListener() {

		@Override
		public void onCancel() {
			cbContext.error("取消授权");
		}

		@Override
		public void onComplete(Object response) {
			// The response is cast to JSONObject, so any other type throws ClassCastException
			// here.
			cbContext.success((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {
			cbContext.error("授权失败");
		}

	};
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
}
