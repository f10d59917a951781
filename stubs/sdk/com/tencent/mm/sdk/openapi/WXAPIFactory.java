// Stand-in for the old WeChat SDK, which no registry serves in this package. It stands for the
// WeChat app: each request that sendReq hands on is kept in SENT, so a run can see what was sent,
// and WeChat's answer comes back as an intent with an EXTRA_ERR_CODE extra.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final List<BaseReq> SENT = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true, whatever the app id; the WeChat SDK can refuse registration.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Records the request instead of passing it on, and never rejects bad arguments.
                SENT.add(req);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
