/*
 * Checks MainActivity's four-tab shell under Robolectric. It covers fragment switching and tab
 * marking, the cart badge fed by requests and EventBus events, the update dialog and its lifecycle
 * guard, and the return to home after payment. It also checks that home recommendations, search
 * and category rows start the right detail or list screens with their extras. Each test builds the
 * activity through controller, which close tears down. Asynchronous answers are awaited by idling
 * the main looper through Host.
 */
package com.peldelin.shopping;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.peldelin.shopping.bean.*;
import com.peldelin.shopping.main.fragment.*;
import com.peldelin.shopping.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Parallel to FRAGMENTS by index 0 to 3. Each name prefixes the tab's resource names, so tab 2
     * resolves car_tab_layout, car_tab_iv, car_tab_tv and car_tab_focus.
     */
    private static String[] TABS = {"home", "category", "car", "my"};
    private static Class<?>[] FRAGMENTS = {HomeFragment.class, CategoryFragment.class, CarFragment.class, MyFragment.class};

    /**
     * Every test must assign this, through start or directly, because close dereferences it after
     * each test.
     */
    private ActivityController<MainActivity> controller;

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.peldelin.shopping", MainActivity.class.getName());
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        return controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Looks an id up by name in the app's package, so tab resources can be built from TABS
     * strings.
     */
    private static View view(MainActivity a, String name, String type) {
        return a.findViewById(a.getResources().getIdentifier(name, type, a.getPackageName()));
    }

    private static void tap(MainActivity a, int tab) {
        Host.click(view(a, TABS[tab] + "_tab_layout", "id"));
    }

    /**
     * Passes only if exactly one visible fragment sits in the content container and it has the
     * expected class. It also checks that only the chosen tab shows its focus icon and selected
     * text colour, while the other three show the unselected colour.
     */
    private static void assertTab(MainActivity a, int tab) {
        int shown = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content_layout && f.isVisible()) {
                assertTrue(FRAGMENTS[tab].isInstance(f));
                shown++;
            }
        }
        assertEquals(1, shown);
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) view(a, TABS[i] + "_tab_iv", "id");
            int focus = a.getResources().getIdentifier(TABS[i] + "_tab_focus", "mipmap", a.getPackageName());
            assertEquals(i == tab, shadowOf(icon.getDrawable()).getCreatedFromResId() == focus);
            int color = a.getResources().getColor(i == tab ? R.color.tab_text_selected : R.color.tab_text_unselected);
            assertEquals(color, ((TextView) view(a, TABS[i] + "_tab_tv", "id")).getCurrentTextColor());
        }
    }

    @Test
    public void eachTabShowsItsFragmentAndMarksIt() {
        MainActivity a = start();
        assertTab(a, 0);
        // Revisits tabs 0 and 2 after leaving them, so switching back to an already-created
        // fragment is covered too.
        for (int tab : new int[]{1, 2, 3, 0, 2}) {
            tap(a, tab);
            assertTab(a, tab);
        }
    }

    @Test
    public void badgeShowsCartCountOnResumeAndFollowsEvents() {
        SpUtils.setBooleanDate("login", true);
        SpUtils.setStringDate("t", "seed-token-1");
        MainActivity a = start();
        TextView badge = (TextView) a.findViewById(R.id.tv_car_number);
        Host.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        String shown = badge.getText().toString();
        tap(a, 2);
        ListView cart = (ListView) a.findViewById(R.id.carf_listview);
        Host.waitUntil(() -> cart.getAdapter() != null && cart.getAdapter().getCount() > 0);
        // The badge recorded on resume must equal the number of rows the cart tab lists.
        assertEquals(String.valueOf(cart.getAdapter().getCount()), shown);
        Car2Model none = new Car2Model();
        none.count = "0";
        EventBus.getDefault().post(none);
        // Checked without idling the looper: a count of "0" must hide the badge as soon as the
        // event is posted.
        assertEquals(View.GONE, badge.getVisibility());
        // Pausing and resuming asks for the count again, and the badge must come back with the
        // same text.
        controller.pause().resume();
        Host.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(shown, badge.getText().toString());
    }

    @Test
    public void newerServerVersionShowsUpdateDialog() {
        MainActivity a = start();
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).contains("发现新版本"));
        Host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent view = Host.started(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/app/shop-2.apk", view.getDataString());
    }

    @Test
    public void noUpdateDialogOnceTheScreenIsLeft() {
        // Created and started but never resumed, then finished before the update answer arrives.
        // The wait ends when a log under the getUpdateInfo: tag shows the answer was handled, and
        // no dialog may have been shown.
        controller = Robolectric.buildActivity(MainActivity.class, launcher()).create().start();
        controller.get().finish();
        Host.waitUntil(() -> !ShadowLog.getLogsForTag("getUpdateInfo:").isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void paySuccessBroadcastAndEventReturnToHome() {
        MainActivity a = start();
        tap(a, 2);
        // The broadcast action and the PayResultModel event each bring the shell back to the home
        // tab from a different tab. settle lets the queued work run before the check.
        a.sendBroadcast(new Intent("action.wx_pay_success"));
        Host.settle(100);
        assertTab(a, 0);
        tap(a, 3);
        EventBus.getDefault().post(new PayResultModel());
        Host.settle(100);
        assertTab(a, 0);
    }

    @Test
    public void categoryTabShowsCityOfLocationFix() {
        // Set before the activity starts and always cleared in finally, so the city does not reach
        // later tests.
        System.setProperty("stub.location.city", "杭州市");
        try {
            MainActivity a = start();
            tap(a, 1);
            assertEquals("杭州市", ((TextView) a.findViewById(R.id.category_city_tv)).getText().toString());
        } finally {
            System.clearProperty("stub.location.city");
        }
    }

    /**
     * A tapped product must start ProDetailActivity with its proid and a wid extra of "1".
     */
    private static void assertOpensDetail(MainActivity a, View item, String proid) {
        Host.click(item);
        Intent detail = Host.started(a);
        assertEquals(ProDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(proid, detail.getStringExtra("proid"));
        assertEquals("1", detail.getStringExtra("wid"));
    }

    @Test
    public void recommendationsOpenProductDetail() {
        MainActivity a = start();
        RecyclerView h = (RecyclerView) a.findViewById(R.id.home_h_recommend_rv);
        RecyclerView v = (RecyclerView) a.findViewById(R.id.home_v_recommend_rv);
        Host.waitUntil(() -> h.getChildCount() > 0 && v.getChildCount() > 0);
        assertTrue(Host.texts(h.getChildAt(0)).contains("竹纤维毛巾"));
        assertOpensDetail(a, h.getChildAt(0), "301");
        assertOpensDetail(a, v.getChildAt(0), "103");
    }

    @Test
    public void searchShowsResultsThatOpenDetail() {
        MainActivity a = start();
        RecyclerView results = (RecyclerView) a.findViewById(R.id.home_search_rv);
        View recommend = a.findViewById(R.id.home_recommend_layout);
        ((EditText) a.findViewById(R.id.home_search_et)).setText("苹果");
        Host.click(a.findViewById(R.id.home_search_btn));
        Host.waitUntil(() -> results.getChildCount() > 0);
        assertEquals(View.GONE, recommend.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(Host.texts(results.getChildAt(0)).contains("烟台红富士苹果"));
        assertOpensDetail(a, results.getChildAt(0), "101");
        ((EditText) a.findViewById(R.id.home_search_et)).setText(" ");
        Host.click(a.findViewById(R.id.home_search_btn));
        assertEquals(View.VISIBLE, recommend.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void categoryOpensProductListWithItsId() {
        MainActivity a = start();
        tap(a, 1);
        ListView list = (ListView) a.findViewById(R.id.category_lv);
        // Waits until all three category rows are laid out. The second row's item id is 1, and the
        // started list screen must get id "2".
        Host.waitUntil(() -> list.getChildCount() == 3);
        View row = list.getChildAt(1);
        assertEquals("数码配件", ((TextView) row.findViewById(R.id.category_item_name_tv)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent intent = Host.started(a);
        assertEquals(ProListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
    }
}
