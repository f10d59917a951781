// Stand-in for the old WeChat SDK, which no registry serves in this package: a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
