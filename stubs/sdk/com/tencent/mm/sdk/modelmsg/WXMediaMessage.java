// Stand-in for the old WeChat SDK, which no registry serves in this package: a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /**
     * Typed to web pages only here; the WeChat SDK's field takes any IMediaObject.
     */
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
