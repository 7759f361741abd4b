/*
 * Wraps the raw key-value answer of an Alipay payment and keeps only its status code and result
 * text. A null map leaves both fields null, so callers must check for null.
 */
package com.norvoDor.bin.Pay;

import java.util.Map;

/**
 * The answer of an Alipay payment: its status code ("9000" is paid) and its result text.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
