/*
 * Shares a web page, made of a title, text, image URL and link, to WeChat chat, WeChat Moments, QQ
 * or QZone. initialize creates a Tencent instance and a WeChat API from the "qq_appid" and
 * "wechat_appid" preferences. execute checks that the target client is present and hands the
 * fields to one share method. The WeChat paths build a page message with a downloaded thumbnail
 * and send it straight away. The QQ paths fill a Bundle and start the Tencent share on the UI
 * thread. They register this plugin for activity results, so onActivityResult can pass the QQ
 * outcome to qqShareListener, which answers the callback kept in the static cbContext.
 */
package com.elnevex.plugins.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePlugin extends CordovaPlugin {

    /**
     * Holds the newest execute call's callback, and the listener and WeChat send failures report
     * into it. If shares overlap, only the latest caller hears back.
     */
    public static CallbackContext cbContext = null;
    public static IWXAPI wxAPI = null;
    /**
     * This is shared by every instance because it is static, and onDestroy releases it.
     */
    private static Tencent tencent = null;
    /** Even uncompressed, a PNG of at most 80 x 80 pixels stays below WeChat's 32 KB. */
    private static final int THUMB_SIZE = 80;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        tencent = Tencent.createInstance(webView.getPreferences().getString("qq_appid", ""), this.cordova.getActivity().getApplicationContext());
        wxAPI = WXAPIFactory.createWXAPI(webView.getContext(), webView.getPreferences().getString("wechat_appid", ""), true);
        wxAPI.registerApp(webView.getPreferences().getString("wechat_appid", ""));
    }

    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        cbContext = callbackContext;
        // All four strings are required, and getString throws JSONException for a missing key.
        // That exception leaves execute before any callback is answered.
        JSONObject shareObject = args.getJSONObject(0);
        int appType = shareObject.getInt("appType");
        String title = shareObject.getString("title");
        String text = shareObject.getString("text");
        String image = shareObject.getString("image");
        String url = shareObject.getString("url");
        boolean iCanExecute = true;
        // An appType outside 0 to 3 keeps iCanExecute true and matches no share case. Nothing is
        // shared, no callback is answered, and execute returns true.
        switch (appType) {
            case 0: // 微信
            case 1: // 微信朋友圈
                iCanExecute = wxAPI.isWXAppInstalled();
                break;
            case 2: // QQ
            case 3: // QQZone
                // Whether QQ single sign-on is supported serves here as the test that a QQ client
                // is present.
                iCanExecute = tencent.isSupportSSOLogin(cordova.getActivity());
                break;
        }
        if (!iCanExecute) {
            callbackContext.error("客户端没有安装");
        } else {
            switch (appType) {
                case 0: // 微信
                    // The WeChat paths download the thumbnail on the thread that called execute,
                    // so execute blocks until the download ends or fails.
                    shareToWXSession(title, image, url, text);
                    break;
                case 1: // 微信朋友圈
                    shareToWXTimeline(title, image, url, text);
                    break;
                case 2: // QQ
                    shareToQQ(title, image, url, text);
                    break;
                case 3: // QQZone
                    shareToQQZone(title, image, url, text);
                    break;
            }
        }
        return iCanExecute;
    }

    private void shareToQQ(String title, String image, String url, String text) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);// 标题
        bundle.putString("imageUrl", image);// 图片链接
        bundle.putString("targetUrl", url);// 被分享url
        bundle.putString("summary", text);// 描述

        // Cordova then forwards the next activity result to this plugin's onActivityResult. This
        // must come before the share call, which opens the QQ activity.
        this.cordova.setActivityResultCallback(this);
        // The Tencent call is posted to the UI thread. execute returns before it runs, and the
        // callback is answered later through qqShareListener.
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(cordova.getActivity(), bundle, qqShareListener);
            }
        });
    }

    private void shareToQQZone(String title, String image, String url, String text) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);// 标题
        bundle.putString("targetUrl", url);// 被分享url
        bundle.putString("summary", text);// 描述
        // QZone takes its images as a list under "imageUrl", unlike QQ's single string, so the one
        // image is wrapped in a one-element list.
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(image);
        bundle.putStringArrayList("imageUrl", imageList);// 图片链接

        this.cordova.setActivityResultCallback(this);
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(cordova.getActivity(), bundle, qqShareListener);
            }
        });
    }

    IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onCancel() {
            cbContext.error("分享取消");
        }

        @Override
        public void onComplete(Object response) {
            // The Tencent response is ignored, and every completed share reports the same fixed
            // success text.
            cbContext.success("分享成功");
        }

        @Override
        public void onError(UiError e) {
            cbContext.error("分享失败");
        }

    };

    private void shareToWXSession(String title, String image, String url, String text) {
        WXWebpageObject webPageObject = new WXWebpageObject();
        webPageObject.webpageUrl = url;

        WXMediaMessage message = new WXMediaMessage();
        message.description = text;
        // The thumbnail is fetched synchronously on the calling thread. A malformed or unreachable
        // URL, or content that is no image, is swallowed and the message is sent without thumbData.
        try {
            URL imageUrl = new URL(image);
            InputStream inputStream = imageUrl.openStream();
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bmp != null) {
                message.thumbData = bmpToByteArray(bmp, true);
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        message.title = title;
        message.mediaObject = webPageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds, so two shares sent in the same
        // millisecond get the same transaction.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // Only a refused send is reported here. After a successful send this method leaves the
        // callback unanswered.
        if (!wxAPI.sendReq(req)) {
            cbContext.error("分享失败");
        }
    }

    /**
     * This is the same as shareToWXSession except for the Moments scene. Its thumbnail is also
     * downloaded synchronously, and download or decode failures are ignored.
     */
    private void shareToWXTimeline(String title, String image, String url, String text) {
        WXWebpageObject webPageObject = new WXWebpageObject();
        webPageObject.webpageUrl = url;

        WXMediaMessage message = new WXMediaMessage();
        message.description = text;
        try {
            URL imageUrl = new URL(image);
            InputStream inputStream = imageUrl.openStream();
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bmp != null) {
                message.thumbData = bmpToByteArray(bmp, true);
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        message.title = title;
        message.mediaObject = webPageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        if (!wxAPI.sendReq(req)) {
            cbContext.error("分享失败");
        }
    }

    /**
     * Scales so the longer side is at most THUMB_SIZE, keeping the aspect ratio and never
     * enlarging. Each side is rounded and kept at least 1 pixel. For example, 400x200 gives scale
     * 0.2 and 80x40, 50x30 gives scale 1 and stays the same, and 1000x5 gives 80x0.4, which rounds
     * to 0 and is raised to 1.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // WeChat refuses a thumbnail over 32 KB, so the longer side is first scaled down to THUMB_SIZE.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        // PNG is lossless, so the quality value of 100 has no effect. The PNG is written before
        // bmp is recycled, because when no scaling is needed createScaledBitmap returns bmp itself
        // as thumb.
        thumb.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before close. Closing a ByteArrayOutputStream has no effect, so
        // the catch only guards the declared exception.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 10103: QQ share, 10104: QZone share
        if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
            // handleResultData decodes the QQ result intent and calls the matching qqShareListener
            // method. Results that are not RESULT_OK are not passed on here.
            Tencent.handleResultData(intent, qqShareListener);
        }
        if (requestCode == 10104 && resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(intent, qqShareListener);
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // tencent is only set in initialize, so this guards a destroy with no instance created.
        if (tencent != null) {
            tencent.releaseResource();
        }
    }

}
