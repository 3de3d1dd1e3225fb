// Stand-in for the WeChat SDK, which no package registry serves: a message shared to a chat or to Moments.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }

        /** WeChat takes no thumbnail over 32 KB. */
        @Override
        public boolean checkArgs() {
            // Only the message, its page object and the thumbnail size are checked here. The
            // WeChat SDK also limits the title and description length.
            return message != null && message.mediaObject != null
                    && (message.thumbData == null || message.thumbData.length <= 32 * 1024);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("wx_scene", scene);
            bundle.putString("wx_title", message.title);
            bundle.putString("wx_description", message.description);
            bundle.putByteArray("wx_thumbData", message.thumbData);
            bundle.putString("wx_webpageUrl", message.mediaObject.webpageUrl);
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 2;
        }
    }
}
