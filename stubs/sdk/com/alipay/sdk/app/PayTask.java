// Stand-in for the Alipay SDK (billing, not available here): pay() answers unpaid (6001, cancelled)
// unless a test's own call set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String status = "6001";

    public PayTask(Activity activity) {
    }

    public static void setStatusForTest(String resultStatus) {
        status = resultStatus;
    }

    /**
     * Starts no payment, unlike Alipay's pay(), which runs checkout first.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String memo = status.equals("6001") ? "用户取消" : "";
        return "resultStatus={" + status + "};result={" + orderInfo + "};memo={" + memo + "}";
    }
}
