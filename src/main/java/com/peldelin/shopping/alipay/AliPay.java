/*
 * Holds the context and pay number for one payment. pay builds a quoted key=value order string and
 * blocks in PayTask on a worker thread. It then reads resultStatus from the reply and reports the
 * outcome on the main looper.
 */
package com.peldelin.shopping.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.peldelin.shopping.bean.PayResultModel;
import com.peldelin.shopping.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付宝支付: builds the order of one pay_number, pays it through PayTask off the main thread, and on
 * the main thread toasts the outcome; a paid order ("9000") also posts a PayResultModel.
 */
public class AliPay {

    private Context context;
    private String payNumber;

    public AliPay(Context context, String pay_number) {
        this.context = context;
        this.payNumber = pay_number;
    }

    public void pay(String subject, String body, String price) {
        // Each value is wrapped in double quotes and joined with &. For example, pay number 123,
        // subject A, body B and price 0.01 give
        // out_trade_no="123"&subject="A"&body="B"&total_fee="0.01".
        final String orderInfo = "out_trade_no=\"" + payNumber + "\"&subject=\"" + subject
                + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
        // PayTask.pay blocks until the payment flow ends, so it runs on its own thread instead of
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String status = resultStatus(new PayTask().pay(orderInfo, true));
                // Toasts must be shown from the main thread, so the result is posted back to it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 9000 counts as paid and only it posts the event. 6001 is reported
                        // as cancelled. Any other code, or null when no resultStatus part was
                        // found, is reported as a failure.
                        if ("9000".equals(status)) {
                            ToastUtil.ShowToast(context, "支付成功");
                            EventBus.getDefault().post(new PayResultModel());
                        } else if ("6001".equals(status)) {
                            ToastUtil.ShowToast(context, "支付取消");
                        } else {
                            ToastUtil.ShowToast(context, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    /** The value inside resultStatus={...} of a pay result. */
    private static String resultStatus(String result) {
        // Parts are separated by semicolons; the status part has the form resultStatus={code}.
        // Dropping the prefix and the final brace leaves the code, so resultStatus={9000} gives
        // 9000.
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={")) {
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        return null;
    }
}
