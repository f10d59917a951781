package com.solvoza.alipay;

/**
 * A server reply as PriceActivity's handler receives it. Nothing reads it in this version.
 */
public class Result {
    public Result(String rawResult) {
    }
}
