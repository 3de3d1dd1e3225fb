// Stand-in for the WeChat SDK, which no package registry serves. WeChat itself is not rebuilt: a request goes
// to the package com.tencent.mm as an Intent with the request's fields as extras, and WeChat's answer comes
// back as an Intent whose extras carry wx_type and, for an answer, wx_errCode (a request from WeChat has none).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored in this stub. In the WeChat SDK it makes the link verify the
     * installed WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAPI(context, appId);
    }

    private static final class WXAPI implements IWXAPI {
        private final Context context;
        private String appId;

        WXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || !req.checkArgs()) {
                return false;
            }
            Bundle extras = new Bundle();
            extras.putString("wx_registeredAppId", appId);
            req.toBundle(extras);
            context.startActivity(new Intent().setPackage(WECHAT_PACKAGE).putExtras(extras)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            final Bundle extras = intent.getExtras();
            if (extras == null || !extras.containsKey("wx_type")) {
                return false;
            }
            final int type = extras.getInt("wx_type");
            if (!extras.containsKey("wx_errCode")) {
                BaseReq req = new BaseReq() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                req.transaction = extras.getString("wx_transaction");
                handler.onReq(req);
                return true;
            }
            BaseResp resp;
            if (type == 1) {
                resp = new SendAuth.Resp();
            } else if (type == 2) {
                resp = new SendMessageToWX.Resp();
            } else {
                resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
