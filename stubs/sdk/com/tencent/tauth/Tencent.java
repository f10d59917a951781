// Stand-in for the QQ SDK, which no registry serves. It stands for the QQ app: a share with a
// title and a target link completes, one without either fails. Like the QQ app's share screen,
// it needs the calling thread's looper, and the answer comes on that thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.connect.share.QQShare;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        // Unlike the QQ SDK, which opens QQ from the activity, only these two values decide the
        // answer.
        final boolean complete = params.getString(QQShare.SHARE_TO_QQ_TITLE) != null
                && params.getString(QQShare.SHARE_TO_QQ_TARGET_URL) != null;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    listener.onComplete(null);
                } else {
                    listener.onError(new UiError("title or target link missing"));
                }
            }
        });
    }
}
