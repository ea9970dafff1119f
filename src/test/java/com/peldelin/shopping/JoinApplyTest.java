/*
 * Drives the join-application screen end to end on a Robolectric host. A fake media provider feeds
 * the picture picker one generated image per tap. Text is typed into the form, the position wheels
 * in a popup window are turned, and submission is followed by re-opening the screen to read back
 * the held application. One test signs up a fresh account over HTTP so the status query has
 * nothing to return. Popups are found by scanning every window root rather than the activity's own
 * view tree.
 */
package com.peldelin.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.SpUtils;
import com.peldelin.shopping.view.wheel.WheelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoinApplyTest {

    /** The device's image store: one row, pointing at {@link #image}. */
    public static class Media extends ContentProvider {
        /**
         * Shared between the test thread and the provider: pick writes a fresh temp file path here
         * just before tapping a slot, so each pick returns that slot's own picture.
         */
        static String image;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{image});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private JoinApplyActivity a;

    @Before
    public void open() {
        SpUtils.setBooleanDate("login", true);
        SpUtils.setStringDate("t", "seed-token-1");
        // The provider is registered under the media authority before the activity is built, so
        // the picker's query later in a test reaches Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        // The login flag and token are stored before the activity is set up, so whatever the
        // screen reads while it is created already sees a logged-in user.
        a = Robolectric.buildActivity(JoinApplyActivity.class).setup().get();
    }

    @Test
    public void fullApplicationWithTwoPicturesIsHeldAndShownAsSection3() throws Exception {
        // The nanoTime suffix makes the name unique for each run, so the application read back
        // later is this run's and not an earlier one's.
        String name = "申请人" + System.nanoTime();
        type(R.id.join_person_name_et, name);
        type(R.id.join_person_age_et, "35");
        type(R.id.join_person_phone_et, "13800000000");
        type(R.id.et_recommend, "13900000000");
        // Rows are zero-based: province row 1, city row 1 and area row 2 are chosen, and the field
        // then holds the three names joined without separators.
        assertEquals("广东省深圳市宝安区", region(1, 1, 2));
        type(R.id.address_edit_detail_address_et, "科技园1号");
        type(R.id.et_house_holds, "120");
        type(R.id.et_population, "400");
        // The two slots get different colours because pick derives the colour from the slot id, so
        // each wait checks that slot's own picture.
        pick(R.id.rl_is_image, R.id.iv_is_image);
        pick(R.id.rl_the_image, R.id.iv_the_image);
        Host.click(a.findViewById(R.id.join_submit_btn));
        // The submit confirmation opens in its own window, so it is found by popup and not through
        // findViewById on the activity.
        Host.waitUntil(() -> popup(R.id.notice_sure) != null);
        Host.click(popup(R.id.notice_sure));
        assertTrue(a.isFinishing());

        // A new instance asks the server for this account's application status when the status tab
        // is tapped, and it waits for section 3 to be shown.
        a = Robolectric.buildActivity(JoinApplyActivity.class).setup().get();
        Host.click(a.findViewById(R.id.iv_baoming));
        Host.waitUntil(() -> a.findViewById(R.id.sv_join_3).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.sv_join_1).getVisibility());
        assertTrue(Host.texts(a.findViewById(R.id.sv_join_3)).containsAll(Arrays.asList(
                "申请人姓名：" + name, "申请人电话：13800000000", "推荐人电话：13900000000",
                "申请位置：广东省深圳市宝安区科技园1号", "申请状态：待审核")));
    }

    @Test
    public void missingFieldToastsTheFirstOneInScreenOrder() throws Exception {
        type(R.id.join_person_name_et, "张三");
        type(R.id.join_person_age_et, "35");
        type(R.id.et_house_holds, "120");
        Host.click(a.findViewById(R.id.join_submit_btn));
        assertEquals("请填写申请人电话", ShadowToast.getTextOfLatestToast());
        type(R.id.join_person_phone_et, "13800000000");
        type(R.id.address_edit_detail_address_et, "科技园1号");
        type(R.id.et_population, "400");
        Host.click(a.findViewById(R.id.join_submit_btn));
        assertEquals("请选择网点位置", ShadowToast.getTextOfLatestToast());
        region(0, 0, 0);
        pick(R.id.rl_the_image, R.id.iv_the_image);
        Host.click(a.findViewById(R.id.join_submit_btn));
        assertEquals("请上传身份证正面图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusBeforeApplyingShowsSection2() throws Exception {
        // Makes an 11-digit mobile number from "17" and 9 zero-padded digits. For example,
        // nanoTime mod 10^9 = 12345 gives 17000012345. Math.abs covers a negative remainder.
        String mobile = String.format("17%09d", Math.abs(System.nanoTime() % 1000000000L));
        post("register", new JSONObject().put("mobile", mobile).put("password", "123456"));
        // The stored token is replaced by the new account's token. That account has never applied,
        // so the status query shows the section for no prior application.
        SpUtils.setStringDate("t", post("login", new JSONObject().put("mobile", mobile).put("password", "123456"))
                .getJSONObject("data").getString("token"));
        Host.click(a.findViewById(R.id.iv_baoming));
        Host.waitUntil(() -> a.findViewById(R.id.sv_join_2).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.sv_join_3).getVisibility());
        assertTrue(Host.texts(a.findViewById(R.id.sv_join_2)).contains("您还没有提交过加盟申请"));
    }

    @Test
    public void agreementOpensTheAssetPage() throws Exception {
        Host.click(a.findViewById(R.id.tv_sqxz));
        // Host.started returns the intent that the tap started, and follow builds the screen it
        // names, because Robolectric does not launch started activities itself.
        HtmlActivity h = Host.follow(HtmlActivity.class, Host.started(a));
        assertEquals("平台服务协议", ((TextView) h.findViewById(R.id.title_layout_name_tv)).getText().toString());
        assertEquals("file:///android_asset/hzxy.html",
                shadowOf((WebView) h.findViewById(R.id.html_webview)).getLastLoadedUrl());
        // The page must exist in assets and be non-empty, since a WebView given a missing asset
        // file still records the URL as loaded.
        assertTrue(h.getAssets().open("hzxy.html").available() > 0);
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the position wheels, turns them to the given rows, confirms; returns the position field. */
    private String region(int p, int c, int ar) {
        // Tapping the position field opens the wheel popup, and the wheels are only reachable once
        // popup finds the province wheel shown.
        Host.click(a.findViewById(R.id.join_area_detail_address_et));
        Host.waitUntil(() -> popup(R.id.wv_province) != null);
        ((WheelView) popup(R.id.wv_province)).setCurrentItem(p);
        ((WheelView) popup(R.id.wv_city)).setCurrentItem(c);
        ((WheelView) popup(R.id.wv_area)).setCurrentItem(ar);
        // The confirm button is found by its exact text, searching the popup window's root view.
        Host.click(byText(popup(R.id.wv_province).getRootView(), "确定"));
        // popup returns null once the wheel window is dismissed, so this checks that confirming
        // closes it.
        assertTrue(popup(R.id.wv_province) == null);
        return ((TextView) a.findViewById(R.id.join_area_detail_address_et)).getText().toString();
    }

    /**
     * Taps a picture slot, picks the one image in SelectPictureActivity, hands its result back and waits until the
     * slot's image view shows the picked picture's colour.
     */
    private void pick(int slot, int image) throws Exception {
        File f = File.createTempFile("idcard", ".png");
        // The & binds before the |, giving opaque alpha over the low 24 bits of the slot id. For
        // example, a slot id of 0x7f0a0123 gives 0xFF0a0123.
        int colour = 0xFF000000 | slot & 0xFFFFFF;
        BufferedImage picture = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
        // Walks the 30×20 pixels row by row: column i % 30 and row i / 30. For example, i = 31 is
        // column 1, row 1.
        for (int i = 0; i < 30 * 20; i++) {
            picture.setRGB(i % 30, i / 30, colour);
        }
        ImageIO.write(picture, "png", f);
        Media.image = f.getPath();
        Host.click(a.findViewById(slot));
        Intent request = Host.started(a);
        // The slot must ask the picker for at most one picture.
        assertEquals(1, request.getIntExtra("intent_max_num", 0));
        SelectPictureActivity s = Host.follow(SelectPictureActivity.class, request);
        ((GridView) s.findViewById(R.id.select_picture_gridview)).performItemClick(null, 0, 0);
        Host.click(s.findViewById(R.id.title_layout_bean_tv));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Hands the picker's result intent to the applying screen as onActivityResult would. This
        // is needed because the two activities were built separately.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        ImageView shown = (ImageView) a.findViewById(image);
        // The slot may load the file asynchronously, so the wait lasts until the centre pixel (15,
        // 10) of the shown bitmap has the picked colour.
        Host.waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(15, 10) == colour);
    }

    /**
     * Scans every window root that WindowManagerGlobal knows and returns the first shown view with
     * the id. It returns null when none is shown, which lets callers both wait for a popup and
     * assert it is gone.
     */
    private static View popup(int id) {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        for (String n : g.getViewRootNames()) {
            View v = g.getRootView(n).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /**
     * Depth-first and exact match: it returns the first TextView, in child order, whose whole text
     * equals the given text, or null.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Sends func and the JSON-encoded data through HttpUtil.getParams as a form POST. The call
     * runs synchronously on the test thread with OkHttp, and the response body is parsed as JSON.
     */
    private static JSONObject post(String func, JSONObject data) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("func", func);
        m.put("data", data.toString());
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : HttpUtil.getParams(m).entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.shop.example/Pub").post(form.build()).build()).execute().body().string());
    }
}
