// Stand-in for the QQ SDK, which no package registry serves. QQ itself is not rebuilt: a share opens the package
// com.tencent.mobileqq for a result with the share's Bundle as extras, and QQ's result Intent carries "result"
// ("complete", "cancel" or "error"), with "response", or "errorCode" and "errorMessage".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        openQQ(activity, params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        openQQ(activity, params, REQUEST_QZONE_SHARE);
    }

    private void openQQ(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent().setPackage(QQ_PACKAGE).putExtras(params).putExtra("appId", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Hands QQ's answer in a share's result Intent to the listener; false when the Intent holds none. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String result = data == null ? null : data.getStringExtra("result");
        if ("complete".equals(result)) {
            listener.onComplete(data.getStringExtra("response"));
        } else if ("cancel".equals(result)) {
            listener.onCancel();
        } else if ("error".equals(result)) {
            listener.onError(new UiError(data.getIntExtra("errorCode", -1), data.getStringExtra("errorMessage")));
        } else {
            return false;
        }
        return true;
    }

    /** Holds nothing between shares, so there is nothing to release. */
    public void releaseResource() {
    }
}
