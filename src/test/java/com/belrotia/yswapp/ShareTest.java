/*
 * Covers SharePlugin's four targets. WeChat chat (appType 0) and Moments (1) go out as WeChat
 * Intents with a thumbnail from the image. QQ (2) and QZone (3) open QQ for a result that reaches
 * MainActivity. Each answer or failure is checked as a message on callback cb1.
 */
package com.belrotia.yswapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Images are decoded and scaled for real, as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends PageTest {

    /**
     * Builds the plugin's one argument; only appType and image vary between tests.
     */
    private static String share(int appType, String image) {
        return "{\"appType\":" + appType + ",\"title\":\"T\",\"text\":\"D\",\"image\":\"" + image
                + "\",\"url\":\"https://example.org/p\"}";
    }

    @Test
    public void sharesToWeChatWithThumbnailAndReportsTheAnswer() throws Exception {
        File png = File.createTempFile("thumb", ".png");
        png.deleteOnExit();
        // An 8 by 8 black PNG, a valid image far under the 32 KB limit.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        install("com.tencent.mm");
        assertEquals("", exec("SharePlugin", share(0, png.toURI().toString())));
        Intent message = nextStarted();
        assertEquals("com.tencent.mm", message.getPackage());
        assertEquals("T", message.getStringExtra("wx_title"));
        assertEquals("D", message.getStringExtra("wx_description"));
        assertEquals("https://example.org/p", message.getStringExtra("wx_webpageUrl"));
        // Scene 0 is the stub's WXSceneSession, a chat. The default of -1 would show the extra is
        // missing.
        assertEquals(0, message.getIntExtra("wx_scene", -1));
        assertNotNull(message.getByteArrayExtra("wx_thumbData"));
        // Type 2 marks a share answer, and error code 0 means success.
        assertTrue(openFromWeChat(answer(2, 0)).isFinishing());
        assertTrue(messages().contains("S01 cb1 s分享成功"));
    }

    @Test
    public void sharesToMomentsWithoutUnreadableThumbnailAndReportsCancel() throws Exception {
        install("com.tencent.mm");
        // The image file does not exist, yet the share still goes out, only without a thumbnail.
        exec("SharePlugin", share(1, "file:///no/such/image.png"));
        Intent message = nextStarted();
        assertEquals(1, message.getIntExtra("wx_scene", -1));
        assertNull(message.getByteArrayExtra("wx_thumbData"));
        openFromWeChat(answer(2, -2));
        assertTrue(messages().contains("F09 cb1 s分享取消"));
    }

    @Test
    public void aPageThatIsNoImageGivesNoThumbnailAndALargeImageASmallOne() throws Exception {
        File page = File.createTempFile("error", ".html");
        page.deleteOnExit();
        // The file's content is HTML text, so it cannot decode as an image.
        Files.write(page.toPath(), "<html>Not Found</html>".getBytes("UTF-8"));
        File large = File.createTempFile("large", ".png");
        large.deleteOnExit();
        BufferedImage photo = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        // Random colours from a fixed seed give a PNG that compresses poorly yet is the same on
        // every run.
        Random noise = new Random(1);
        for (int i = 0; i < 600 * 600; i++) {
            photo.setRGB(i % 600, i / 600, noise.nextInt());
        }
        ImageIO.write(photo, "png", large);
        install("com.tencent.mm");
        exec("SharePlugin", share(0, page.toURI().toString()));
        assertNull(nextStarted().getByteArrayExtra("wx_thumbData"));
        exec("SharePlugin", share(1, large.toURI().toString()));
        // The stub's checkArgs refuses a thumbnail over 32 KB. This Intent therefore shows the
        // plugin shrank the photo to fit.
        assertTrue(nextStarted().getByteArrayExtra("wx_thumbData").length <= 32 * 1024);
    }

    /** Shares to QQ (2) or QZone (3) and returns how QQ was opened. */
    private ShadowActivity.IntentForResult shareToQQ(int appType) throws Exception {
        exec("SharePlugin", share(appType, "https://example.org/i.png"));
        // QQ is opened for a result, so the Intent is read from the activity's own
        // start-for-result list.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Plays QQ's part: its RESULT_OK answer reaches MainActivity; returns what the page then gets. */
    private String answerFromQQ(ShadowActivity.IntentForResult opened, String result) throws Exception {
        // receiveResult hands the Intent to MainActivity's onActivityResult with the request code
        // QQ was opened with.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("result", result));
        return messages();
    }

    @Test
    public void sharesToQQAndQZoneAndReportsQQsResult() throws Exception {
        install("com.tencent.mobileqq");
        ShadowActivity.IntentForResult qq = shareToQQ(2);
        // 10103 and 10104 are the stub's request codes for QQ and QZone shares.
        assertEquals(10103, qq.requestCode);
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        assertEquals("T", qq.intent.getStringExtra("title"));
        assertEquals("D", qq.intent.getStringExtra("summary"));
        assertEquals("https://example.org/p", qq.intent.getStringExtra("targetUrl"));
        assertEquals("https://example.org/i.png", qq.intent.getStringExtra("imageUrl"));
        assertTrue(answerFromQQ(qq, "complete").contains("S01 cb1 s分享成功"));

        ShadowActivity.IntentForResult qzone = shareToQQ(3);
        assertEquals(10104, qzone.requestCode);
        // QZone takes the image as a list under the same key.
        assertEquals(Collections.singletonList("https://example.org/i.png"),
                qzone.intent.getStringArrayListExtra("imageUrl"));
        assertTrue(answerFromQQ(qzone, "cancel").contains("F09 cb1 s分享取消"));

        // A third share reuses cb1, and QQ's error result ends it as a failure.
        assertTrue(answerFromQQ(shareToQQ(2), "error").contains("F09 cb1 s分享失败"));
    }

    @Test
    public void failsWithoutQQOrAField() throws Exception {
        assertTrue(exec("SharePlugin", share(2, "x")).contains("F09 cb1 s客户端没有安装"));
        // Without text, url or image the argument cannot be read, and Cordova reports status 8, a
        // JSON error.
        assertTrue(exec("SharePlugin", "{\"appType\":0,\"title\":\"T\"}").contains("F08 cb1"));
    }
}
