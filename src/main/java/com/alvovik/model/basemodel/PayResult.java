/*
 * Splits the raw text on semicolons and keeps the brace contents of the resultStatus and result
 * entries, ignoring the rest, such as memo. A key that is absent leaves its field null.
 */
package com.alvovik.model.basemodel;

/**
 * The Alipay result text: resultStatus={...};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String pair : rawResult.split(";")) {
            // "resultStatus=" does not start with "result=", so each pair matches at most one
            // branch, whatever the order of the tests.
            if (pair.startsWith("resultStatus=")) {
                resultStatus = valueOf(pair);
            } else if (pair.startsWith("result=")) {
                result = valueOf(pair);
            }
        }
    }

    private static String valueOf(String pair) {
        // Takes the text between the first "={" and the last "}"; for example, resultStatus={42}
        // yields 42.
        return pair.substring(pair.indexOf("={") + 2, pair.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
