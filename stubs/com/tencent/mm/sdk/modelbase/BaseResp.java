// Stand-in for the WeChat SDK, which no package registry serves: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();

    /** Reads the answer's fields from the extras of the Intent that WeChat sent back. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_errCode");
    }
}
