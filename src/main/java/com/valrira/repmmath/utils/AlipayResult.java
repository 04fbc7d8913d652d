/*
 * Parses an Alipay result string of key={value} pairs separated by semicolons, keeping only
 * resultStatus and memo.
 */
package com.valrira.repmmath.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlipayResult {
    private String resultStatus;
    private String memo;

    public AlipayResult(String rawResult) {
        // The lazy group ends at the first brace followed by a semicolon or the end. For example,
        // resultStatus={1};memo={ok} gives status 1 and memo ok; absent keys stay null.
        Matcher matcher = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)").matcher(rawResult);
        while (matcher.find()) {
            if (matcher.group(1).equals("resultStatus")) {
                resultStatus = matcher.group(2);
            } else if (matcher.group(1).equals("memo")) {
                memo = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return memo;
    }
}
