// Stand-in for the old WeChat SDK, which no registry serves in this package: WeChat asking the
// app to show a message.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class ShowMessageFromWX {
    /**
     * No message field here, unlike the SDK's request, which carries the message to show.
     */
    public static class Req extends BaseReq {
        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
        }
    }
}
