/*
 * Checks WeChat sign-in through LoginPlugin. The page's call sends an auth request to WeChat.
 * WeChat's answer, played by opening WXEntryActivity, then settles the page's callback cb1 with
 * the code or an error.
 */
package com.belrotia.yswapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class LoginTest extends PageTest {

    private static final String LOGIN = "{\"appType\":0}";

    @Test
    public void weChatSignsInAndTheCodeReachesThePage() throws Exception {
        install("com.tencent.mm");
        // The empty answer means the page gets no message until WeChat answers.
        assertEquals("the callback stays open", "", exec("LoginPlugin", LOGIN));
        Intent request = nextStarted();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("snsapi_userinfo", request.getStringExtra("wx_scope"));
        assertEquals("wechat", request.getStringExtra("wx_state"));

        Intent ok = answer(1, 0).putExtra("wx_code", "CODE1").putExtra("wx_state", "wechat");
        assertTrue(openFromWeChat(ok).isFinishing());
        // In Cordova's encoding, S01 is success, callback closed, status OK. An object payload
        // carries no string prefix, unlike the s before text.
        assertTrue(messages().contains("S01 cb1 {\"code\":\"CODE1\",\"state\":\"wechat\"}"));
    }

    @Test
    public void cancelledOrFailedSignInFailsTheLogin() throws Exception {
        install("com.tencent.mm");
        exec("LoginPlugin", LOGIN);
        // Error code -2 ends in the cancel text. Another code, -4, ends in the failure text below.
        openFromWeChat(answer(1, -2));
        assertTrue(messages().contains("F09 cb1 s登录取消"));

        exec("LoginPlugin", LOGIN);
        openFromWeChat(answer(1, -4));
        assertTrue(messages().contains("F09 cb1 s登录失败"));
    }

    @Test
    public void withoutWeChatTheLoginFails() throws Exception {
        assertTrue(exec("LoginPlugin", LOGIN).contains("F09 cb1 s客户端没有安装"));
    }
}
