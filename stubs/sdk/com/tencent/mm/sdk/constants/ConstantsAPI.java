// Stand-in for the old WeChat SDK, which no registry serves in this package: request types.
package com.tencent.mm.sdk.constants;

public class ConstantsAPI {
    /**
     * These are numbered from 1 here, unlike the WeChat SDK, which gives these commands 2, 3 and
     * 4.
     */
    public static final int COMMAND_SENDMESSAGE_TO_WX = 1;
    public static final int COMMAND_GETMESSAGE_FROM_WX = 2;
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 3;
}
