/*
 * Exercises the address list and edit screens as a logged-in seed user. Each test opens
 * AddressManagerActivity, moves to AddressEditActivity through the intent a click starts, and
 * checks the list's rows after saving. The list's controller is kept in the field list, so
 * saveAndBack can resume that same activity and wait for it to reload. Rows are compared as
 * "name|phone|address" strings built from every text in a row view, and names carry
 * System.nanoTime() so rows from earlier runs cannot match. The region picker is a popup of three
 * WheelViews, moved by synthetic touch drags, whose items are read by reflection and checked
 * against the res/raw/pcd JSON.
 */
package com.peldelin.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldelin.shopping.util.SpUtils;
import com.peldelin.shopping.view.wheel.WheelView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

/** The address list and adding (through the wheels), editing and deleting an address, as user 1. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Set by openList and read by saveAndBack and rows, so a test must open the list before
     * calling rows.
     */
    private ActivityController<AddressManagerActivity> list;

    @Before
    public void login() {
        // Marks the session as logged in with the seed token, so the screens' requests run as that
        // user.
        SpUtils.setBooleanDate("login", true);
        SpUtils.setStringDate("t", "seed-token-1");
    }

    @Test
    public void addThroughWheelsShowsInList() {
        String name = "加" + System.nanoTime();
        AddressManagerActivity m = openList();
        Host.click(m.findViewById(R.id.title_layout_bean_tv));
        Intent add = Host.started(m);
        // The add button starts the edit screen with type "1", which shows it in new-address mode.
        assertEquals("1", add.getStringExtra("type"));
        AddressEditActivity e = Host.follow(AddressEditActivity.class, add);
        assertEquals("新增收货地址", ((TextView) e.findViewById(R.id.title_layout_name_tv)).getText().toString());
        fill(e, name, "13700000001", "滨海大道7号");
        View pop = openWheels(e);
        // The drags are upward (negative dy); drags of 48, 48 and 96 pixels end on the region that
        // the assertion below expects.
        drag(wheel(pop, R.id.wv_province), -48);
        drag(wheel(pop, R.id.wv_city), -48);
        drag(wheel(pop, R.id.wv_area), -96);
        Host.click(byText(pop, "确定"));
        // Confirming closes the popup and writes province, city and area, joined without
        // separators, into the field.
        assertFalse(popup().isShowing());
        assertEquals("广东省深圳市宝安区", ((TextView) e.findViewById(R.id.address_edit_area_et)).getText().toString());
        saveAndBack(e, R.id.address_edit_detail_save_btn);
        // The row's address is the region followed by the detail.
        assertTrue(rows().contains(name + "|13700000001|广东省深圳市宝安区滨海大道7号"));
    }

    @Test
    public void editChangesTheRow() {
        String name = "改" + System.nanoTime();
        AddressEditActivity e = openRow(seed(name));
        assertEquals("编辑收货地址", ((TextView) e.findViewById(R.id.title_layout_name_tv)).getText().toString());
        assertEquals(name, ((EditText) e.findViewById(R.id.address_edit_gain_person_et)).getText().toString());
        // The edit screen refills its fields from the chosen row, including the region that seed
        // typed.
        assertEquals("北京市北京市东城区", ((TextView) e.findViewById(R.id.address_edit_area_et)).getText().toString());
        ((EditText) e.findViewById(R.id.address_edit_detail_address_et)).setText("新街2号");
        saveAndBack(e, R.id.address_edit_detail_save_btn);
        List<String> rows = rows();
        assertTrue(rows.contains(name + "|13700000002|北京市北京市东城区新街2号"));
        // Editing replaces the row rather than adding a second one beside it.
        assertFalse(rows.contains(name + "|13700000002|北京市北京市东城区旧街1号"));
    }

    @Test
    public void deleteRemovesTheRow() {
        String name = "删" + System.nanoTime();
        AddressEditActivity e = openRow(seed(name));
        // For an existing address the title's right button is shown, and pressing it here deletes
        // the address; saveAndBack then reloads the list.
        assertEquals(View.VISIBLE, e.findViewById(R.id.title_layout_bean_tv).getVisibility());
        saveAndBack(e, R.id.title_layout_bean_tv);
        assertFalse(rows().contains(name + "|13700000002|北京市北京市东城区旧街1号"));
    }

    /** Province change refills city and area, city change refills area, all from res/raw/pcd as the loader read it;
     *  cancel closes the picker; reopened, confirm writes what the wheels show. */
    @Test
    public void wheelsFollowPcd() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.pcd);
        // The "\\A" delimiter makes the Scanner's first token the whole stream, so the file is
        // parsed as one JSON array.
        JSONArray pcd = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        // Type "1" opens the edit screen in add mode with an empty region field, which the cancel
        // check below relies on.
        AddressEditActivity e = Robolectric.buildActivity(AddressEditActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        View pop = openWheels(e);
        WheelView p = wheel(pop, R.id.wv_province), c = wheel(pop, R.id.wv_city), a = wheel(pop, R.id.wv_area);
        assertEquals(names(pcd), items(p));
        // For each province, and for each of its cities, the next wheel must show exactly that
        // entry's children and reset to item 0.
        for (int i = 0; i < pcd.length(); i++) {
            p.setCurrentItem(i);
            JSONArray cities = pcd.getJSONObject(i).getJSONArray("city_list");
            assertEquals(names(cities), items(c));
            assertEquals(0, c.getCurrentItem());
            assertEquals(0, a.getCurrentItem());
            for (int j = 0; j < cities.length(); j++) {
                c.setCurrentItem(j);
                assertEquals(names(cities.getJSONObject(j).getJSONArray("area_list")), items(a));
                assertEquals(0, a.getCurrentItem());
                // Dragging the area wheel away from item 0 before the next city makes the next
                // assertEquals(0, ...) prove the reset rather than pass by default.
                drag(a, -48 * 9);
            }
        }
        TextView area = (TextView) e.findViewById(R.id.address_edit_area_et);
        // Cancel must close the popup without writing anything into the field.
        Host.click(byText(pop, "取消"));
        assertFalse(popup().isShowing());
        assertEquals("", area.getText().toString());
        pop = openWheels(e);
        // The expected text is what the wheels show after the loop, so confirm must write their
        // current items joined together.
        String shown = shown(p) + shown(c) + shown(a);
        Host.click(byText(pop, "确定"));
        assertEquals(shown, area.getText().toString());
    }

    private static String shown(WheelView w) throws Exception {
        return items(w).get(w.getCurrentItem());
    }

    private AddressManagerActivity openList() {
        // Waits until the list's adapter is set, which marks the first load as done; the
        // controller stays in list for later resumes.
        list = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        final ListView lv = (ListView) list.get().findViewById(R.id.address_manager_listview);
        Host.waitUntil(() -> lv.getAdapter() != null);
        return list.get();
    }

    /** Adds an address through the edit screen (region typed into the field) and returns its list row text. */
    private String seed(String name) {
        AddressEditActivity e = Robolectric.buildActivity(AddressEditActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        fill(e, name, "13700000002", "旧街1号");
        ((TextView) e.findViewById(R.id.address_edit_area_et)).setText("北京市北京市东城区");
        e.findViewById(R.id.address_edit_detail_save_btn).performClick();
        Host.waitUntil(e::isFinishing);
        // The returned string has the rows() format, so openRow can find it with indexOf.
        return name + "|13700000002|北京市北京市东城区旧街1号";
    }

    private AddressEditActivity openRow(String row) {
        AddressManagerActivity m = openList();
        int i = rows().indexOf(row);
        // An index of -1 would mean the seeded row is not in the list.
        assertTrue(i >= 0);
        ListView lv = (ListView) m.findViewById(R.id.address_manager_listview);
        // A row view built fresh from the adapter stands in for the clicked child, and the click
        // starts the edit screen for that row.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return Host.follow(AddressEditActivity.class, Host.started(m));
    }

    private void fill(AddressEditActivity e, String name, String phone, String detail) {
        ((EditText) e.findViewById(R.id.address_edit_gain_person_et)).setText(name);
        ((EditText) e.findViewById(R.id.address_edit_phone_et)).setText(phone);
        ((EditText) e.findViewById(R.id.address_edit_detail_address_et)).setText(detail);
    }

    private View openWheels(AddressEditActivity e) {
        // Clicking the region field opens the picker popup; the wait ends once the latest popup
        // window is showing, and its content view holds the wheels.
        Host.click(e.findViewById(R.id.address_edit_area_et));
        Host.waitUntil(() -> {
            PopupWindow w = popup();
            return w != null && w.isShowing();
        });
        return popup().getContentView();
    }

    /** Posts by the given button, waits for the screen to finish, and brings the list back to the front. */
    private void saveAndBack(AddressEditActivity e, int button) {
        Host.click(e.findViewById(button));
        Host.waitUntil(e::isFinishing);
        // Without an open list a new one is built and loaded; otherwise the same activity is
        // paused and resumed.
        if (list == null) {
            openList();
        } else {
            // The old adapter is kept so the wait can tell a reloaded list from the stale one by
            // identity; it expects resuming to install a new adapter.
            final ListAdapter old = ((ListView) list.get().findViewById(R.id.address_manager_listview)).getAdapter();
            list.pause().resume();
            Host.waitUntil(() -> ((ListView) list.get().findViewById(R.id.address_manager_listview)).getAdapter() != old);
        }
    }

    /** Rows of the address list as "name|phone|address". */
    private List<String> rows() {
        ListView lv = (ListView) list.get().findViewById(R.id.address_manager_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView(i, null, lv) builds a view for every position, so rows scrolled off screen
            // are included too.
            out.add(String.join("|", Host.texts(lv.getAdapter().getView(i, null, lv))));
        }
        return out;
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static WheelView wheel(View pop, int id) {
        return (WheelView) pop.findViewById(id);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose whole text equals text, or null when none does.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = byText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A finger drag of dy pixels on a wheel. */
    private static void drag(WheelView w, float dy) {
        // All three events share the down time t; the move and the up come 50 and 100 ms later at
        // y = 500 + dy, so a negative dy drags upward.
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }

    private static List<String> items(WheelView w) throws Exception {
        // The wheel's adapter is read from its private field "adapter"; if that field is renamed,
        // this throws NoSuchFieldException.
        java.lang.reflect.Field f = WheelView.class.getDeclaredField("adapter");
        f.setAccessible(true);
        com.peldelin.shopping.view.wheel.WheelAdapter ad = (com.peldelin.shopping.view.wheel.WheelAdapter) f.get(w);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getItemsCount(); i++) {
            out.add(ad.getItem(i));
        }
        return out;
    }

    private static List<String> names(JSONArray a) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            // Collects each object's region_name in order, the same shape that items returns for a
            // wheel.
            out.add(a.getJSONObject(i).getString("region_name"));
        }
        return out;
    }
}
