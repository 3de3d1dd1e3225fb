// Stand-in for the WeChat SDK, which no package registry serves: a request that the app hands to WeChat.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    /** Whether the request holds what WeChat needs; sendReq sends none that does not. */
    public boolean checkArgs() {
        return true;
    }

    /** Writes the request's fields into the extras of the Intent that goes to WeChat. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_type", getType());
        bundle.putString("wx_transaction", transaction);
    }
}
