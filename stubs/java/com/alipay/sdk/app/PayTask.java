/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), which cannot be had here. Billing stand-in: it
 * always answers unpaid (resultStatus 6001, the user cancelled), unless a test has set
 * nextResultStatus.
 */
package com.alipay.sdk.app;

import android.os.Looper;

public class PayTask {

    /**
     * Tests only: the resultStatus of the next pay() (e.g. "9000" = paid); pay() clears it. The app
     * never sets it, so in the app every payment answers 6001.
     */
    public static String nextResultStatus;

    /**
     * Pays for orderInfo; blocks, so it must not run on the main thread. Answers
     * resultStatus={..};memo={..};result={..}, where result holds the order when paid.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("pay() must not run on the main thread");
        }
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus == null ? "6001" : nextResultStatus;
            nextResultStatus = null;
        }
        boolean paid = "9000".equals(status);
        return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户取消") + "};result={"
                + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
