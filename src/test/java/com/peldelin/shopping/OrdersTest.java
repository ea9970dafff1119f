/*
 * Drives MyOrderActivity's order lists under Robolectric for a logged-in user. Each test opens a
 * list by its "type" extra, reads the rows back through the list's adapter, and clicks row buttons
 * to check the dialogs, toasts, reloads and started screens they lead to. The helpers open, rows
 * and summary turn a list into number-keyed row views and "digit status" strings. confirm drives
 * an action that asks for confirmation and waits for its outcome, and opens checks the intent that
 * a button starts. c_ also registers the test on EventBus so that onPaid can record a payment
 * event in the paid field.
 */
package com.peldelin.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.peldelin.shopping.adapter.OderAdapter;
import com.peldelin.shopping.bean.OrderInfo;
import com.peldelin.shopping.bean.PayResultModel;
import com.peldelin.shopping.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** User 1's orders 2026120100001..6 (status 0,1,2,3,9,11); the lists run before the tests that change them. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrdersTest {

    /**
     * Shared prefix of every order number: each order is N plus one digit, so N + "4" is
     * "2026120100004", and summary keeps only that last digit.
     */
    private static final String N = "202612010000";
    /**
     * Set only by onPaid when a PayResultModel is posted; JUnit makes a new instance for each
     * test, so it starts null in c_.
     */
    private PayResultModel paid;

    /**
     * Runs before each test, so every test, including those that open a fresh activity midway, has
     * the login flag and token in place.
     */
    @Before
    public void login() {
        SpUtils.setBooleanDate("login", true);
        SpUtils.setStringDate("t", "seed-token-1");
    }

    @Test
    public void a_eachKindOfListShowsItsOrders() {
        // Each row gives the "type" extra, the expected title, then the expected summary entries
        // in list order; "all" lists orders 6 down to 1, and "exchange" holds only orders 6 and 5.
        String[][] want = {{"all", "全部订单", "6 待退货", "5 待换货", "4 待评价", "3 已发货", "2 待发货", "1 等待付款"},
                {"0", "待付款", "1 等待付款"}, {"1", "待发货", "2 待发货"}, {"2", "待收货", "3 已发货"},
                {"exchange", "退换货", "6 待退货", "5 待换货"}};
        for (String[] w : want) {
            MyOrderActivity a = open(w[0]);
            assertEquals(w[1], ((TextView) a.findViewById(R.id.title_layout_name_tv)).getText().toString());
            // subList(2, length) drops the type and the title, so for the "0" row only the single
            // entry for order 1 is compared.
            assertEquals(Arrays.asList(w).subList(2, w.length), summary(a));
        }
        // Order 4's row must show both product names, the item count and the formatted total.
        List<String> row = Host.texts(rows(open("all")).get(N + "4"));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("阳光玫瑰葡萄", "无线蓝牙耳机", "共2件商品", "￥188.00")));
    }

    @Test
    public void b_eachStatusShowsItsButtons() {
        // Per status: the customer_status value, the status text, then the button texts in the
        // order the row shows them; the lone {"5"} expects nothing beyond the fixed fields.
        String[][] want = {{"0", "等待付款", "删除订单", "去付款"}, {"1", "待发货", "查看订单", "申请退款", "查看配送"},
                {"2", "已发货", "查看订单", "申请退款", "查看配送", "确认收货"},
                {"3", "待评价", "申请退款", "申请换货", "删除订单", "去评价"},
                {"4", "已完成", "查看订单", "申请退款", "申请换货", "删除订单"}, {"8", "退货处理成功", "删除订单"},
                {"9", "待换货", "查看订单", "取消换货"}, {"11", "待退货", "查看订单", "取消退货"}, {"5"}};
        MyOrderActivity a = open("all");
        for (String[] w : want) {
            // fastjson accepts the unquoted keys here; the order carries only number, count, price
            // and status, so what the row adds depends on the status alone.
            OrderInfo info = JSON.parseObject("{order_number:77,count:1,total_price:9,customer_status:" + w[0] + "}", OrderInfo.class);
            // The adapter is built directly over a one-order list, and getView with no recycled
            // view inflates a fresh row.
            List<String> texts = Host.texts(new OderAdapter(a, Arrays.asList(info)).getView(0, null, null));
            // Removing the four fixed texts (number 77, count 1, total label, price 9) leaves only
            // the status text and the buttons to compare.
            texts.removeAll(Arrays.asList("订单编号：77", "共1件商品", "合计：", "￥9"));
            // w[0] is the failure message, naming the status that differs.
            assertEquals(w[0], Arrays.asList(w).subList(1, w.length), texts);
        }
        Map<String, View> rows = rows(a);
        // Order 2 (status 1) has not shipped, so its delivery button only shows a toast and starts
        // nothing.
        Host.click(rows.get(N + "2").findViewById(R.id.order_item_check_peisong));
        assertEquals("还未发货,我们会尽快发货", ShadowToast.getTextOfLatestToast());
        // Order 3 opens delivery tracking and the detail with its number as "id"; its refund
        // passes status "3", while order 4's exchange passes "2".
        opens(a, rows.get(N + "3"), R.id.order_item_check_peisong, WuliuActivity.class, "id", N + "3");
        opens(a, rows.get(N + "3"), R.id.order_item_checkorder, OrderDetailActivity.class, "id", N + "3");
        opens(a, rows.get(N + "3"), R.id.order_item_shenqing_tk, ApplyTuiActivity.class, "status", "3");
        opens(a, rows.get(N + "4"), R.id.order_item_shenqing_change, ApplyTuiActivity.class, "status", "2");
        // The comment list gets no "id" string extra; the order travels as the Serializable "info"
        // instead.
        Intent i = opens(a, rows.get(N + "4"), R.id.order_item_go_toComment, CommmentListActivity.class, "id", null);
        assertEquals(N + "4", ((OrderInfo) i.getSerializableExtra("info")).getOrder_number());
    }

    @Test
    public void c_payIsAnsweredUnpaidThenPaid() {
        // Type "0" lists only order 1, the one with status 0.
        MyOrderActivity a = open("0");
        // Registered so that onPaid sees the payment event; the finally block unregisters even
        // when an assertion fails, because the default bus outlives this test.
        EventBus.getDefault().register(this);
        try {
            // With nextResultStatus unset, PayTask.pay answers 6001, so the first attempt ends in
            // the cancel toast and posts no event.
            Host.click(rows(a).get(N + "1").findViewById(R.id.order_item_go_to_fukuan));
            Host.waitUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(paid);
            // Only the next pay() sees 9000, because pay() clears the field after reading it.
            PayTask.nextResultStatus = "9000";
            // Rows are rebuilt rather than reused, since each rows call inflates fresh views from
            // the current adapter.
            Host.click(rows(a).get(N + "1").findViewById(R.id.order_item_go_to_fukuan));
            Host.waitUntil(() -> paid != null);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this for each PayResultModel posted while this test is registered.
     */
    @Subscribe
    public void onPaid(PayResultModel model) {
        paid = model;
    }

    @Test
    public void d_confirmReceipt() {
        MyOrderActivity a = open("all");
        // Order 3 has status 2; after confirming, the reloaded list must show it with status 3's
        // text.
        confirm(a, N + "3", R.id.order_item_sure_shouhuo, "是否确认收货？");
        assertEquals("确认收货", ShadowToast.getTextOfLatestToast());
        assertTrue(summary(a).contains("3 待评价"));
    }

    @Test
    public void e_deleteOrder() {
        MyOrderActivity a = open("all");
        // Order 1 is the only order with status 0, so after deleting it the freshly opened "0"
        // list is empty; confirm does not wait for a reload on deletions, so a new activity is
        // opened instead.
        confirm(a, N + "1", R.id.order_item_delete, "是否确认删除此订单");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), summary(open("0")));
    }

    @Test
    public void f_cancelExchangeAndReturn() {
        MyOrderActivity a = open("exchange");
        // Cancelling order 5's exchange drops it from the exchange list, leaving order 6;
        // cancelling order 6's return then empties the list, and both orders reappear in "all" as
        // completed.
        confirm(a, N + "5", R.id.order_item_cancel_shenqing_huanhuo, "是否确认申请取消换货");
        assertEquals(Arrays.asList("6 待退货"), summary(a));
        confirm(a, N + "6", R.id.order_item_cancel_shenqing_tuihuo, "是否确认申请取消退货");
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(summary(a).isEmpty());
        assertTrue(summary(open("all")).containsAll(Arrays.asList("6 已完成", "5 已完成")));
    }

    /**
     * setup() takes the activity through create, start and resume; the orders arrive later, so
     * this waits until the list has an adapter.
     */
    private static MyOrderActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", type);
        final MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        Host.waitUntil(() -> ((ListView) a.findViewById(R.id.my_order_listview)).getAdapter() != null);
        return a;
    }

    /** Order rows by number, as the list's adapter draws them. */
    private static Map<String, View> rows(MyOrderActivity a) {
        // Items that are not OrderInfo are skipped; each key is the number view's text after its
        // five-character label, so "订单编号：77" becomes "77".
        ListView list = (ListView) a.findViewById(R.id.my_order_listview);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof OrderInfo) {
                // With no recycled view, each call inflates a detached row, yet the tests click
                // its buttons and get the adapter's reactions.
                View row = list.getAdapter().getView(i, null, list);
                rows.put(((TextView) row.findViewById(R.id.order_item_numTv)).getText().toString().substring(5), row);
            }
        }
        return rows;
    }

    /** "last digit of the number, status" per row. */
    private static List<String> summary(MyOrderActivity a) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, View> e : rows(a).entrySet()) {
            // substring(12) keeps what follows N, so "2026120100004" gives "4", which is joined
            // with the row's status text.
            out.add(e.getKey().substring(12) + " " + ((TextView) e.getValue().findViewById(R.id.order_item_statusTv)).getText());
        }
        return out;
    }

    /** Clicks a row's button, confirms the dialog, waits for the toast and the reload that OrderModel asks for. */
    private static void confirm(MyOrderActivity a, String number, int button, String question) {
        final ListView list = (ListView) a.findViewById(R.id.my_order_listview);
        // The current adapter is kept so that a reload shows up as the list getting a different
        // adapter instance.
        final ListAdapter before = list.getAdapter();
        // Clearing toasts first makes shownToastCount count only the toasts from this action.
        ShadowToast.reset();
        Host.click(rows(a).get(number).findViewById(button));
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's question shows which action the button asked to confirm.
        assertEquals(question, ((TextView) d.findViewById(R.id.genera_dialog_layout_content_text)).getText().toString());
        Host.click(d.findViewById(R.id.genera_dialog_layout_confirm_button));
        assertFalse(d.isShowing());
        Host.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // Deletion is not awaited as a reload; e_ opens a new list instead.
        if (button != R.id.order_item_delete) {
            Host.waitUntil(() -> list.getAdapter() != before);
        }
    }

    /**
     * Clicks the button, takes the intent the activity started, and checks its target class and
     * one string extra; a null value asserts that there is no string extra under that key.
     */
    private static Intent opens(MyOrderActivity a, View row, int button, Class<?> screen, String key, String value) {
        Host.click(row.findViewById(button));
        Intent i = Host.started(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getStringExtra(key));
        return i;
    }
}
