/*
 * Receives WeChat SDK callbacks and passes login and share results back to the callback contexts
 * held statically in LoginPlugin and SharePlugin. Each incoming intent, first or new, goes to the
 * shared SharePlugin.wxAPI, which calls onReq or onResp on this activity. onResp picks a message
 * by error code and by response type (1 login, 2 share), then finishes the activity. If a
 * cbContext is null, that result is dropped.
 */
package com.belrotia.yswapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnevex.plugins.login.LoginPlugin;
import com.elnevex.plugins.share.SharePlugin;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharePlugin.wxAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the newest intent when the activity is reused.
		setIntent(intent);
		SharePlugin.wxAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		//发送Request回调
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// 回应消息回调
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 用户取消
				switch (resp.getType()) {
					case 1:// 登录授权消息
						if (LoginPlugin.cbContext != null)
							LoginPlugin.cbContext.error("登录取消");
						break;
					case 2:// 分享消息
						if (SharePlugin.cbContext != null)
							SharePlugin.cbContext.error("分享取消");
						if(LoginPlugin.cbContext != null)
							LoginPlugin.cbContext.error("登录取消");
						break;
				}
				break;
			case BaseResp.ErrCode.ERR_OK:
				// 成功
				switch (resp.getType()) {
					case 1:
						// Only type 1 is cast to SendAuth.Resp; its code and state reach the login
						// callback.
						SendAuth.Resp res = (SendAuth.Resp) resp;
						JSONObject response = new JSONObject();
						try {
							response.put("code", res.code);
							response.put("state", res.state);
						} catch (JSONException e) {

						}
						// 登录授权成功后获取的code
						if (LoginPlugin.cbContext != null)
							LoginPlugin.cbContext.success(response);
						break;
					case 2:
						if (SharePlugin.cbContext != null)
							SharePlugin.cbContext.success("分享成功");
						break;
				}
				break;
			default:
				// 错误返回
				switch (resp.getType()) {
					case 1:// 登录授权消息
						if (LoginPlugin.cbContext != null)
							LoginPlugin.cbContext.error("登录失败");
						break;
					case 2:// 分享消息
						if (SharePlugin.cbContext != null)
							SharePlugin.cbContext.error("分享取消");
						if(LoginPlugin.cbContext != null)
							LoginPlugin.cbContext.error("登录取消");
						break;
				}
				break;
		}
		finish();
	}
}
