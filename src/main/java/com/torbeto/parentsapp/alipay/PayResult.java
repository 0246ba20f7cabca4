package com.torbeto.parentsapp.alipay;

import java.util.Map;

/** What Alipay answered: its status code and its result text. */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> answer) {
        resultStatus = answer.get("resultStatus");
        result = answer.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
