/*
 * Starts MainActivity under Robolectric before each test, gets the bridge secret through Cordova's
 * gap_init prompt and keeps the exposed bridge. exec calls a plugin as cordova.exec would, and
 * messages drains the queue the page polls. Tests therefore read plugin results as Cordova's
 * encoded messages. The static helpers play the outside world: installed packages, launched
 * Intents and WeChat's reply.
 */
package com.belrotia.yswapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.belrotia.yswapp.wxapi.WXEntryActivity;
import com.elnevex.plugins.share.SharePlugin;

import org.apache.cordova.ExposedJsApi;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app and talks to its plugins through Cordova's bridge, as the page's cordova.js does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTest {

    protected MainActivity activity;
    private ExposedJsApi bridge;
    private int secret;

    @Before
    public void startApp() {
        // The static field outlives each test, so clearing it lets a test see that this start
        // created it.
        SharePlugin.wxAPI = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(100);
        JsPromptResult prompt = new JsPromptResult(result -> { });
        shadowOf(webView).getWebChromeClient()
                .onJsPrompt(webView, "file:///android_asset/www/index.html", "", "gap_init:0", prompt);
        // The gap_init prompt answers with the bridge secret. Every later exec and
        // retrieveJsMessages call must pass that secret.
        secret = Integer.parseInt(prompt.getStringResult());
        bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
    }

    /** cordova.exec(service, "", [args]); returns the messages that the page gets at once. */
    protected String exec(String service, String args) throws Exception {
        // The callback id is always cb1 and the action is empty. The args become a one-item JSON
        // array.
        String answer = bridge.exec(secret, service, "", "cb1", "[" + args + "]");
        return (answer == null ? "" : answer) + messages();
    }

    /** The messages that the page polls for. */
    protected String messages() throws Exception {
        String messages = bridge.retrieveJsMessages(secret, false);
        return messages == null ? "" : messages;
    }

    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The stubs decide whether WeChat or QQ is installed by looking the package up in this
        // package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Plays WeChat's part: opens WXEntryActivity with an answer (errCode) or, without one, a request. */
    protected static WXEntryActivity openFromWeChat(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    protected static Intent answer(int type, int errCode) {
        // The wx_errCode extra makes the stub's handleIntent treat the Intent as an answer. Type 1
        // is a sign-in and type 2 is a share.
        return new Intent().putExtra("wx_type", type).putExtra("wx_errCode", errCode);
    }
}
