/*
 * Checks WxPayPlugin. An order's fields must reach WeChat as a pay request, and a missing WeChat
 * or a missing field must fail the call.
 */
package com.belrotia.yswapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class PayTest extends PageTest {

    private static final String ORDER = "{\"appid\":\"wxA\",\"noncestr\":\"N\",\"package\":\"Sign=WXPay\","
            + "\"partnerid\":\"P\",\"prepayid\":\"PP\",\"timestamp\":\"1700000000\",\"sign\":\"S\"";

    @Test
    public void thePayRequestReachesWeChatFromTheThreadPool() throws Exception {
        install("com.tencent.mm");
        // The plugin returns no message. The request is sent from Cordova's thread pool, so it may
        // start after exec returns.
        assertEquals("", exec("WxPayPlugin", ORDER + "}"));
        Intent pay = nextStarted();
        // Polls up to 100 times at 50 ms, about five seconds in all, for the Intent to appear.
        for (int i = 0; pay == null && i < 100; i++) {
            Thread.sleep(50);
            pay = nextStarted();
        }
        assertEquals("com.tencent.mm", pay.getPackage());
        assertEquals("wxA", pay.getStringExtra("wx_appId"));
        assertEquals("P", pay.getStringExtra("wx_partnerId"));
        assertEquals("PP", pay.getStringExtra("wx_prepayId"));
        assertEquals("Sign=WXPay", pay.getStringExtra("wx_packageValue"));
        assertEquals("N", pay.getStringExtra("wx_nonceStr"));
        assertEquals("1700000000", pay.getStringExtra("wx_timeStamp"));
        assertEquals("S", pay.getStringExtra("wx_sign"));
        assertEquals("nothing reports a payment by itself", "", messages());
    }

    @Test
    public void withoutWeChatTheErrorKeepsTheCallbackOpen() throws Exception {
        String answer = exec("WxPayPlugin", ORDER + "}");
        // F19 is error status 9 with the keep-callback flag set to 1, so the page's callback stays
        // registered.
        assertTrue(answer, answer.endsWith("F19 cb1 s没有安装微信"));
    }

    @Test
    public void aMissingFieldIsReported() throws Exception {
        install("com.tencent.mm");
        String answer = exec("WxPayPlugin", "{\"appid\":\"wxA\"}");
        // org.json's text for an absent key is passed on as a plain error with status 9, not the
        // JSON status 8.
        assertTrue(answer, answer.endsWith("F09 cb1 sNo value for noncestr"));
    }

    @Test
    public void aRequestFromWeChatClosesTheEntryActivity() {
        // Type 4 without wx_errCode makes the stub hand WXEntryActivity a request, not an answer.
        assertTrue(openFromWeChat(new Intent().putExtra("wx_type", 4)).isFinishing());
    }
}
