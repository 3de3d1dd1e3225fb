/*
 * Starting MainActivity must load the bundled start page and create SharePlugin's WeChat link.
 */
package com.belrotia.yswapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elnevex.plugins.share.SharePlugin;

import org.junit.Test;

public class MainActivityTest extends PageTest {

    @Test
    public void startsWithTheStartPageAndSharePlugin() {
        WebView webView = activity.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        // This check means something only because PageTest clears the static field before each
        // start.
        assertNotNull("SharePlugin is created at start", SharePlugin.wxAPI);
        System.out.println("Started " + activity.getClass().getName() + " with " + shadowOf(webView).getLastLoadedUrl());
    }
}
