/*
 * Checks the shopping cart as the seed user: the number control, the per-row and all check boxes,
 * the total, the group-buy limit and deleting. Screens come from the cart tab of MainActivity or
 * from a freshly started ShppingCarActivity; comparing the tab's numbers with a fresh screen shows
 * whether a change reached the server. Rows are found by product title among the list's laid-out
 * children, which is why loaded waits until every row is a child and the class asks for a
 * 1000dp-high screen. Extra goods are put in the cart by posting a signed request straight to the
 * add-to-cart function.
 */
package com.peldelin.shopping;

import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.*;
import com.peldelin.shopping.view.NumView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.*;

import okhttp3.Call;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CartTest {

    /**
     * Titles used to find rows, so they must match the names of the seeded products.
     */
    private static final String APPLE = "烟台红富士苹果";
    private static final String EARPHONES = "无线蓝牙耳机";
    private static final String POWER_BANK = "快充充电宝";
    private static final String ORANGE = "赣南脐橙";
    private static final String BANANA = "海南香蕉团购";

    @Before
    public void login() {
        // Marks the session as logged in with the seed token, so the cart belongs to that user.
        SpUtils.setBooleanDate("login", true);
        SpUtils.setStringDate("t", "seed-token-1");
    }

    private static Activity cartTab() {
        // Starts MainActivity, switches to the cart tab and waits for its list.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, MainActivityTest.launcher()).setup().get();
        Host.click(a.findViewById(R.id.car_tab_layout));
        return loaded(a);
    }

    /** The cart as the server now holds it. */
    private static Activity cartScreen() {
        // Settling first gives requests from earlier clicks time to finish, so the new screen
        // loads the cart after them.
        Host.settle(800);
        return loaded(Host.follow(ShppingCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShppingCarActivity.class)));
    }

    private static Activity loaded(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.carf_listview);
        // Waits until the adapter is set and every row is a laid-out child, because row searches
        // only the children.
        Host.waitUntil(() -> lv.getAdapter() != null && lv.getChildCount() == lv.getAdapter().getCount());
        return a;
    }

    /**
     * Returns the first laid-out row whose texts include the title, or null; num and cb throw if
     * the row is absent.
     */
    private static View row(Activity a, String title) {
        ListView lv = (ListView) a.findViewById(R.id.carf_listview);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (Host.texts(lv.getChildAt(i)).contains(title)) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    private static NumView num(Activity a, String title) {
        return (NumView) row(a, title).findViewById(R.id.carf_item_jiajianTv);
    }

    private static CheckBox cb(Activity a, String title) {
        return (CheckBox) row(a, title).findViewById(R.id.carf_item_cb);
    }

    private static int count(Activity a, String title) {
        // Parsing fails if the count's text view holds anything but an integer.
        return Integer.parseInt(num(a, title).getmTvNum().getText().toString());
    }

    private static double total(Activity a) {
        String t = ((TextView) a.findViewById(R.id.carf_total_price_tv)).getText().toString();
        // The total is the text after '￥', e.g. "￥119.70" gives 119.70; with no '￥', indexOf gives
        // -1 and the whole text is parsed.
        return Double.parseDouble(t.substring(t.indexOf('￥') + 1));
    }

    @Test
    public void plusChangesServerNumberAndTotal() {
        Activity a = cartTab();
        int n = count(a, APPLE);
        double before = total(a);
        Host.click(num(a, APPLE).getmIvAdd());
        // One apple costs 39.90, so a plus raises the total by that, and a fresh screen shows the
        // new count.
        assertEquals(n + 1, count(a, APPLE));
        assertEquals(before + 39.90, total(a), 0.001);
        assertEquals(n + 1, count(cartScreen(), APPLE));
        // Minus undoes the change both on screen and on the server.
        Host.click(num(a, APPLE).getmIvReduce());
        assertEquals(before, total(a), 0.001);
        assertEquals(n, count(cartScreen(), APPLE));
    }

    @Test
    public void minusStopsAtOne() {
        Activity a = cartScreen();
        assertEquals(1, count(a, EARPHONES));
        double before = total(a);
        // Minus at a count of 1 changes nothing, on screen or on the server.
        Host.click(num(a, EARPHONES).getmIvReduce());
        assertEquals(1, count(a, EARPHONES));
        assertEquals(before, total(a), 0.001);
        assertEquals(1, count(cartScreen(), EARPHONES));
    }

    @Test
    public void totalAndAllSelectedFollowCheckBoxes() {
        Activity a = cartTab();
        CheckBox all = (CheckBox) a.findViewById(R.id.carf_all_cb);
        double full = total(a);
        // The apple row's share of the total is 39.90 times its count.
        double apple = 39.90 * count(a, APPLE);
        assertTrue(all.isChecked());
        // Unchecking one row clears the all box and removes that row's share from the total.
        Host.click(cb(a, APPLE));
        assertFalse(all.isChecked());
        assertEquals(full - apple, total(a), 0.001);
        Host.click(cb(a, APPLE));
        assertTrue(all.isChecked());
        assertEquals(full, total(a), 0.001);
        // Clicking all while it is checked unchecks every row and the total falls to 0; a second
        // click checks them all again.
        Host.click(all);
        assertEquals(0, total(a), 0.001);
        assertFalse(cb(a, EARPHONES).isChecked());
        Host.click(all);
        assertEquals(full, total(a), 0.001);
        assertTrue(cb(a, APPLE).isChecked());
    }

    @Test
    public void plusPastTheGroupBuyLimitIsRefusedAndTheNumberComesBack() {
        // Puts goods 103, spec 1031, into the cart with a count of 1.
        add("103", "1031");
        Activity a = cartTab();
        // Two plus clicks bring the count from 1 to 3; the loop variable only counts the clicks.
        for (int n = 2; n <= 3; n++) {
            Host.click(num(a, BANANA).getmIvAdd());
            Host.settle(500);
        }
        double before = total(a);
        Host.click(num(a, BANANA).getmIvAdd());
        // Waiting for this exact text, rather than any toast, skips toasts left by earlier clicks.
        Host.waitUntil(() -> "团购商品只能购买3件".equals(ShadowToast.getTextOfLatestToast()));
        Host.settle(100);
        // The number falls back to 3, and neither the total nor the server's count moves.
        assertEquals(3, count(a, BANANA));
        assertEquals(before, total(a), 0.001);
        assertEquals(3, count(cartScreen(), BANANA));
        // The added row is deleted at the end, and the wait confirms it left the list.
        delete(a, BANANA, true);
        Host.waitUntil(() -> row(a, BANANA) == null);
    }

    private static void add(String goods, String spec) {
        Map<String, String> map = new HashMap<>();
        // data is a JSON string with goods, spec and a count of 1; sign is the MD5 of the function
        // name, a fixed string and data, in that order.
        String data = "{\"goods_id\":\"" + goods + "\",\"spec_id\":\"" + spec + "\",\"num\":\"1\"}";
        map.put("func", Constant.ADD_TO_SHOPPING_CAR);
        map.put("data", data);
        map.put("sign", MD5.md5sum(Constant.ADD_TO_SHOPPING_CAR + "YOUR_SIGN_SECRET" + data));
        // The reply slot stays null while the request is pending and is set to "" on error, so the
        // wait ends and the next assertion fails instead of blocking.
        String[] reply = {null};
        OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                reply[0] = "";
            }

            @Override
            public void onResponse(String response, int id) {
                reply[0] = response;
            }
        });
        Host.waitUntil(() -> reply[0] != null);
        // A reply that holds "code":"1" counts as success.
        assertTrue(reply[0].contains("\"code\":\"1\""));
    }

    private static void delete(Activity a, String title, boolean confirm) {
        Host.click(row(a, title).findViewById(R.id.carf_item_deleteTv));
        // Checks that the latest dialog asks for confirmation, then presses confirm or cancel;
        // either way the dialog must close.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(ask.getWindow().getDecorView()).contains("是否确认删除此商品"));
        Host.click(ask.findViewById(confirm ? R.id.genera_dialog_layout_confirm_button : R.id.genera_dialog_layout_cancel_button));
        assertFalse(ask.isShowing());
    }

    @Test
    public void deleteAsksAndRemovesAfterConfirmingKeepingOthersSelection() {
        // Puts goods 202 and 102 into the cart before the tab loads.
        add("202", "2021");
        add("102", "1021");
        Activity a = cartTab();
        TextView badge = (TextView) a.findViewById(R.id.tv_car_number);
        // The same adapter is held throughout, so the waits expect deletion to update it in place.
        ListAdapter rows = ((ListView) a.findViewById(R.id.carf_listview)).getAdapter();
        int n = rows.getCount();
        // Unchecking the orange before another row is deleted checks that the remaining rows keep
        // their selection.
        Host.click(cb(a, ORANGE));
        double before = total(a);
        delete(a, POWER_BANK, false);
        Host.settle(300);
        // Cancelling leaves the row count unchanged.
        assertEquals(n, rows.getCount());
        delete(a, POWER_BANK, true);
        Host.waitUntil(() -> rows.getCount() == n - 1);
        Host.settle(100);
        // The cart badge shows the new row count.
        assertEquals(String.valueOf(n - 1), badge.getText().toString());
        assertFalse(cb(a, ORANGE).isChecked());
        // Only the power bank's 79.00 leaves the total, because the orange was already unchecked.
        assertEquals(before - 79.00, total(a), 0.001);
        delete(a, ORANGE, true);
        Host.waitUntil(() -> rows.getCount() == n - 2);
        // A fresh screen from the server holds neither deleted row.
        Activity again = cartScreen();
        assertNull(row(again, POWER_BANK));
        assertNull(row(again, ORANGE));
    }
}
