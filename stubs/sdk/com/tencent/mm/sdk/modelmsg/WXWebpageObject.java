// Stand-in for the old WeChat SDK, which no registry serves in this package: a web-page link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
