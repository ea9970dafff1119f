/*
 * Drives the login, registration and password-reset screens under Robolectric against the server,
 * asserting on toasts, started intents and values stored through SpUtils. Each flow starts at a
 * fresh LoginActivity and follows the intent a click starts into the next screen. Verification
 * codes are read from target/sms.txt, where the server logs them. New accounts use a phone number
 * built from the clock, so repeated runs do not reuse one. The login test relies on an account
 * that already exists with a known password.
 */
package com.peldelin.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.peldelin.shopping.util.SpUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Builds an 11-digit number from "137" plus the clock's nanoseconds mod 10^8, zero-padded to
     * eight digits; e.g. 1234567890123 ns gives 67890123 and so "13767890123".
     */
    static String newMobile() {
        return "137" + String.format("%08d", Math.abs(System.nanoTime()) % 100000000L);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the text of the first toast that a click on the view shows.
     */
    static String toastAfter(Activity a, int id) {
        // Clearing the shadow first keeps the wait from returning a toast that an earlier step
        // left behind.
        ShadowToast.reset();
        Host.click(a.findViewById(id));
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the six-character code most recently logged for this number in target/sms.txt.
     */
    static String smsCode(String mobile) throws Exception {
        String all = new String(Files.readAllBytes(Paths.get("target/sms.txt")), "UTF-8");
        // lastIndexOf takes the newest code when a number got several, as in the forgot-password
        // test, which registers first. The offset 21 is the marker's length for an 11-digit number
        // ("SMS " 4 + 11 + " code " 6), so i points at the code's first character.
        int i = all.lastIndexOf("SMS " + mobile + " code ") + 21;
        return all.substring(i, i + 6);
    }

    /**
     * Waits until the activity has started an intent and returns it; the one-slot array lets the
     * lambda hand back the value it read.
     */
    static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        Host.waitUntil(() -> (i[0] = Host.started(a)) != null);
        return i[0];
    }

    /** Opens RegisterFindActivity by the login screen's link (from 1 register, 0 forgot) and sends a code. */
    static RegisterFindActivity sendCode(int linkId, int from, String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.click(login.findViewById(linkId));
        Intent i = Host.started(login);
        // A default of -1 makes a missing "from" extra fail the check instead of matching either
        // mode.
        assertEquals(from, i.getIntExtra("from", -1));
        RegisterFindActivity r = Host.follow(RegisterFindActivity.class, i);
        type(r, R.id.register_phone_et, mobile);
        assertEquals("发送验证码成功", toastAfter(r, R.id.register_send_validateCode_btn));
        Button b = (Button) r.findViewById(R.id.register_send_validateCode_btn);
        // After a successful send the button shows a countdown such as "59S" and cannot be pressed
        // until the countdown runs out.
        assertTrue(b.getText().toString().matches("\\d+S"));
        assertFalse(b.isClickable());
        return r;
    }

    /** Registers through the screens with the server's code. */
    static void register(String mobile, String pw, String nick) throws Exception {
        RegisterFindActivity r = sendCode(R.id.login_register_tv, 1, mobile);
        type(r, R.id.register_validate_code_et, smsCode(mobile));
        type(r, R.id.register_pw_et, pw);
        type(r, R.id.register_sure_pw_et, pw);
        // The finish-info screen is started after the next click's request, so next() waits for
        // the intent rather than reading it at once.
        Host.click(r.findViewById(R.id.register_next_tv));
        FinishInfoActivity f = Host.follow(FinishInfoActivity.class, next(r));
        type(f, R.id.finish_info_nickname_et, nick);
        assertEquals("注册成功", toastAfter(f, R.id.finish_info_submit_btn));
        // After registering, the app returns to LoginActivity instead of logging the user in.
        assertEquals(LoginActivity.class.getName(), Host.started(f).getComponent().getClassName());
    }

    static LoginActivity login(String mobile, String pw) {
        return fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, pw);
    }

    /**
     * Types the credentials, clicks login and waits for its toast; callers read that toast through
     * ShadowToast or check isFinishing on the returned activity.
     */
    static LoginActivity fill(LoginActivity a, String mobile, String pw) {
        type(a, R.id.login_phone_et, mobile);
        type(a, R.id.login_pw_et, pw);
        toastAfter(a, R.id.login_btn);
        return a;
    }

    @Test
    public void loginWrongShowsServerMsgRightStoresUser() {
        // A wrong password keeps the screen open, stores no login flag and shows the server's
        // message.
        LoginActivity a = login("13800000000", "bad");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtils.getBooleanDate("login"));
        assertFalse(a.isFinishing());
        a = login("13800000000", "123456");
        // The right password finishes the screen and stores the server's user fields under the
        // keys "n", "point" and "mobile".
        assertTrue(a.isFinishing());
        assertTrue(SpUtils.getBooleanDate("login"));
        assertEquals("小明", SpUtils.getStringDate("n"));
        assertEquals("120", SpUtils.getStringDate("point"));
        assertEquals("4008001234", SpUtils.getStringDate("mobile"));
        // With both fields empty, login is refused with the empty-input message.
        assertEquals("输入不能为空", toastAfter(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_btn));
    }

    @Test
    public void registerWithServerCodeThenLogIn() throws Exception {
        String mobile = newMobile();
        register(mobile, "pw1234", "新用户");
        // The new password logs in and stores the nickname given at registration.
        assertTrue(login(mobile, "pw1234").isFinishing());
        assertEquals("新用户", SpUtils.getStringDate("n"));
    }

    @Test
    public void forgotPasswordThenLogInWithNewOne() throws Exception {
        String mobile = newMobile();
        register(mobile, "old111", "忘记");
        // The forget link opens the same screen with from 0, and the reset code becomes the newest
        // entry for this number.
        RegisterFindActivity r = sendCode(R.id.login_forget_tv, 0, mobile);
        type(r, R.id.register_validate_code_et, smsCode(mobile));
        type(r, R.id.register_pw_et, "new222");
        type(r, R.id.register_sure_pw_et, "new223");
        // Unequal passwords are refused and the screen stays open for a corrected confirmation.
        assertEquals("两次密码不一致", toastAfter(r, R.id.register_next_tv));
        type(r, R.id.register_sure_pw_et, "new222");
        assertEquals("密码修改成功", toastAfter(r, R.id.register_next_tv));
        assertTrue(r.isFinishing());
        // After the change the old password is refused and only the new one logs in.
        login(mobile, "old111");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login(mobile, "new222").isFinishing());
    }

    @Test
    public void registerTakesNumbersOf16And19() {
        for (String prefix : new String[] {"166", "199"}) {
            // Keeps the eight clock digits and swaps the prefix, e.g. "13767890123" becomes
            // "16667890123"; sendCode's success toast shows the format check accepts it.
            sendCode(R.id.login_register_tv, 1, prefix + newMobile().substring(3));
        }
    }

    @Test
    public void registerRefusesBadPhoneWrongCodeAndUnequalPasswords() throws Exception {
        String mobile = newMobile();
        RegisterFindActivity r = sendCode(R.id.login_register_tv, 1, mobile);
        String code = smsCode(mobile);
        // The wrong code changes only the last digit: a 9 becomes 0 and any other digit becomes 9,
        // so it always differs; e.g. "123459" gives "123450".
        type(r, R.id.register_validate_code_et, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : '9'));
        type(r, R.id.register_pw_et, "abc123");
        type(r, R.id.register_sure_pw_et, "abc123");
        assertEquals("验证码错误", toastAfter(r, R.id.register_next_tv));
        type(r, R.id.register_validate_code_et, code);
        type(r, R.id.register_sure_pw_et, "abc124");
        assertEquals("两次密码不一致", toastAfter(r, R.id.register_next_tv));
        type(r, R.id.register_sure_pw_et, "");
        assertEquals("输入不能为空", toastAfter(r, R.id.register_next_tv));
        // None of the refused attempts started another screen.
        assertNull(Host.started(r));
        // Idling past 61 seconds lets the send button's countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Button b = (Button) r.findViewById(R.id.register_send_validateCode_btn);
        assertEquals("重新发送", b.getText().toString());
        assertTrue(b.isClickable());
        // The bad numbers are ten digits, a second digit of 2, twelve digits, and one containing a
        // letter; each number is the assertion message, so a failure names the number that got
        // through.
        for (String bad : new String[] {"1380000000", "12800000000", "138000000001", "1380000000a"}) {
            type(r, R.id.register_phone_et, bad);
            assertEquals(bad, "手机号码格式有误", toastAfter(r, R.id.register_send_validateCode_btn));
        }
    }
}
