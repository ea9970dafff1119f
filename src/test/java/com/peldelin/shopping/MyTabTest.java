/*
 * Tests the My tab of MainActivity in logged-out and logged-in states. It checks which entries
 * send a logged-out user to login, the profile, counts and round avatar after logging in, the
 * order and account screens each entry opens with its type extra, and the logout event. Helpers
 * share the main field: myTab or an explicit build sets it, and open, opens, text and shown then
 * read from it. Settings entries are followed into UpdateActivity to change the password, change
 * the nickname and send feedback, using accounts made through AccountTest.
 */
package com.peldelin.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.peldelin.shopping.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTabTest {

    /**
     * Set by myTab or by a test that builds its own controller, and used by every helper below.
     */
    private MainActivity main;

    /**
     * Builds a new MainActivity each call, switches to the My tab and returns the logged-out
     * prompt layout.
     */
    private View myTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.click(main.findViewById(R.id.my_tab_layout));
        return main.findViewById(R.id.myf_user_login_layout);
    }

    /**
     * Returns the intent the click started, or null if none was started. opens would then fail on
     * getComponent.
     */
    private Intent open(int id) {
        Host.click(main.findViewById(id));
        return Host.started(main);
    }

    /**
     * Checks the started screen's class and its "type" extra. Expected null means the entry must
     * not set that extra.
     */
    private void opens(int id, Class<?> type, String orderType) {
        Intent i = open(id);
        assertEquals(type.getName(), i.getComponent().getClassName());
        assertEquals(orderType, i.getStringExtra("type"));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loggedOutShowsLoginPromptAndGatesEntries() {
        assertEquals(View.VISIBLE, myTab().getVisibility());
        assertFalse(shown(R.id.myf_userinfo_layout));
        int[] gated = {R.id.userf_login_btn, R.id.myf_check_all_order_tv, R.id.myf_dsk_layout, R.id.myf_dfh_layout,
            R.id.myf_dsh_layout, R.id.myf_th_layout, R.id.myf_address_manager_layout, R.id.myf_mysave_layout,
            R.id.myf_profitmanager_layout, R.id.myf_personmoney_layout};
        // While logged out, each of these entries starts LoginActivity instead of its own screen.
        for (int id : gated) {
            opens(id, LoginActivity.class, null);
        }
        opens(R.id.myf_join_apply_layout, JoinApplyActivity.class, null);
        opens(R.id.myf_setting_layout, SettingActivity.class, null);
        opens(R.id.myf_msg_count_iv, MsgActivity.class, null);
        // With no outlet chosen, the customer service entry shows a toast and starts nothing.
        Host.click(main.findViewById(R.id.myf_customer_service_layout));
        assertEquals("请先选择网点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginFromMyTabShowsProfileBadgesAndRoutes() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        Host.click(main.findViewById(R.id.my_tab_layout));
        LoginActivity login = Host.follow(LoginActivity.class, open(R.id.userf_login_btn));
        AccountTest.fill(login, "13900000000", "123456");
        Host.waitUntil(login::isFinishing);
        // Pausing and resuming makes the tab reload after the login screen has finished. The
        // first-order count appearing marks that the profile answer has arrived.
        c.pause().resume();
        Host.waitUntil(() -> shown(R.id.tv_myf_dfh));
        assertFalse(shown(R.id.myf_user_login_layout));
        assertEquals("小红", text(R.id.myf_user_name_tv));
        assertEquals("积分：30", text(R.id.myf_user_amount_tv));
        assertEquals("1", text(R.id.tv_myf_dfh));
        ImageView icon = (ImageView) main.findViewById(R.id.myf_user_icon_iv);
        Host.waitUntil(() -> icon.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of the TransitionDrawable is the loaded avatar. A transparent corner pixel next
        // to a non-transparent centre shows that the picture was cropped round.
        Drawable head = ((TransitionDrawable) icon.getDrawable()).getDrawable(1).getCurrent();
        Bitmap round = ((GlideBitmapDrawable) head).getBitmap();
        assertEquals(0, round.getPixel(0, 0));
        assertTrue(round.getPixel(round.getWidth() / 2, round.getHeight() / 2) != 0);
        // Only the one order state with a non-zero count shows a badge.
        assertFalse(shown(R.id.tv_myf_dfk) || shown(R.id.tv_myf_dsh) || shown(R.id.tv_myf_th));
        int[] orders = {R.id.myf_check_all_order_tv, R.id.myf_dsk_layout, R.id.myf_dfh_layout, R.id.myf_dsh_layout,
            R.id.myf_th_layout};
        // Parallel to orders: each entry must start MyOrderActivity with the type at the same
        // index, so all orders map to "all" and the first three states to "0", "1" and "2".
        String[] types = {"all", "0", "1", "2", "exchange"};
        for (int k = 0; k < 5; k++) {
            opens(orders[k], MyOrderActivity.class, types[k]);
        }
        opens(R.id.myf_address_manager_layout, AddressManagerActivity.class, null);
        opens(R.id.myf_mysave_layout, MycollectionActivity.class, null);
        opens(R.id.myf_profitmanager_layout, ProfitActivity.class, null);
        opens(R.id.myf_personmoney_layout, PersonMoneyActivity.class, null);
        SpUtils.setStringDate("mobile", "4008001234");
        Intent call = open(R.id.myf_customer_service_layout);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://4008001234", call.getDataString());
        // Posting the string "out" on EventBus logs the tab out, bringing back the login prompt
        // and hiding the profile.
        EventBus.getDefault().post("out");
        Host.settle(100);
        assertTrue(shown(R.id.myf_user_login_layout));
        assertFalse(shown(R.id.myf_userinfo_layout));
    }

    @Test
    public void recreatedViewStillFollowsLogout() {
        myTab();
        SpUtils.setBooleanDate("login", true);
        Fragment my = main.getSupportFragmentManager().findFragmentById(R.id.main_content_layout);
        // Detaching and reattaching rebuilds the fragment's view. The rebuilt view must read the
        // login flag set above and must still react to the "out" event at once, without idling the
        // looper.
        main.getSupportFragmentManager().beginTransaction().detach(my).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(my).commitNow();
        assertTrue(shown(R.id.myf_userinfo_layout));
        EventBus.getDefault().post("out");
        assertTrue(shown(R.id.myf_user_login_layout));
    }

    /**
     * Opens Settings from the My tab, taps an entry and checks its "from" extra before following
     * into UpdateActivity: 1 for password, 2 for nickname and 3 for feedback.
     */
    private UpdateActivity update(int entry, int from) {
        SettingActivity s = Host.follow(SettingActivity.class, open(R.id.myf_setting_layout));
        Host.click(s.findViewById(entry));
        Intent i = Host.started(s);
        assertEquals(from, i.getIntExtra("from", 0));
        return Host.follow(UpdateActivity.class, i);
    }

    /**
     * Registers and logs in a fresh account through AccountTest, then opens the My tab, so each
     * test starts from its own user.
     */
    private String newUserOnMyTab(String pw) throws Exception {
        String mobile = AccountTest.newMobile();
        AccountTest.register(mobile, pw, "旧名");
        AccountTest.login(mobile, pw);
        myTab();
        return mobile;
    }

    @Test
    public void updatePasswordChecksLogsOutAndNewOneLogsIn() throws Exception {
        String mobile = newUserOnMyTab("old111");
        UpdateActivity u = update(R.id.setting_password_tv, 1);
        AccountTest.type(u, R.id.update_old_pw_et, "old 111中");
        // The typed space and non-ASCII character never reach the field, so only the ASCII letters
        // and digits remain.
        assertEquals("old111", ((TextView) u.findViewById(R.id.update_old_pw_et)).getText().toString());
        // With the new-password fields still empty, saving shows the empty-input toast.
        assertEquals("输入不能为空", AccountTest.toastAfter(u, R.id.title_layout_bean_tv));
        AccountTest.type(u, R.id.update_new_pw_et, "new222");
        AccountTest.type(u, R.id.update_sure_pw_et, "new223");
        assertEquals("两次密码输入不一致", AccountTest.toastAfter(u, R.id.title_layout_bean_tv));
        AccountTest.type(u, R.id.update_sure_pw_et, "new222");
        Host.click(u.findViewById(R.id.title_layout_bean_tv));
        // A matching pair saves the password, starts LoginActivity, clears the login flag and
        // returns the My tab to its prompt.
        assertEquals(LoginActivity.class.getName(), AccountTest.next(u).getComponent().getClassName());
        assertFalse(SpUtils.getBooleanDate("login"));
        assertTrue(shown(R.id.myf_user_login_layout));
        AccountTest.login(mobile, "old111");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // Afterwards the old password is refused, and the new one logs in and finishes the login
        // screen.
        assertTrue(AccountTest.login(mobile, "new222").isFinishing());
    }

    @Test
    public void updateNicknameAndFeedback() throws Exception {
        String mobile = newUserOnMyTab("pw1111");
        UpdateActivity u = update(R.id.setting_nickname_tv, 2);
        AccountTest.type(u, R.id.update_nickname_et, "新名");
        Host.click(u.findViewById(R.id.title_layout_bean_tv));
        Host.waitUntil(u::isFinishing);
        assertEquals("新名", SpUtils.getStringDate("n"));
        // Clearing the stored nickname before logging in again shows that the new name comes back
        // from the server, not from local storage.
        SpUtils.setStringDate("n", "");
        AccountTest.login(mobile, "pw1111");
        assertEquals("新名", SpUtils.getStringDate("n"));
        UpdateActivity f = update(R.id.setting_suggestion_tv, 3);
        AccountTest.type(f, R.id.update_suggestion_et, "送货快一点");
        Host.click(f.findViewById(R.id.title_layout_bean_tv));
        Host.waitUntil(f::isFinishing);
    }
}
