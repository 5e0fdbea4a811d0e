/*
 * Robolectric tests of the account flows, driven through the real screens: launch, register, log
 * in, reset and change the password, bind an account, and log out. The static helpers chain the
 * screens: launch resolves the launcher, start builds whatever activity an explicit intent names,
 * and follow taps a view and builds the activity that the tap started. Users and verification
 * codes come from Backend and BackendServer, and BackendServer.failNext makes the next call to a
 * named endpoint fail so each error path can be checked. After every test, settleReplies restarts
 * the RxJava schedulers and drains the main looper so that late replies cannot leak into the next
 * test; other test classes reuse these helpers.
 */
package com.weldarex.e_card.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.card.person.person_login.LoginPersonActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.card.person.person_main.fragment.GouwucheFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;

/** Issue 6: start, register, login, password reset and change, binding, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The view must be an EditText; any other view type throws ClassCastException, and a missing
     * id throws NullPointerException.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Works for any TextView subclass, including buttons and edit fields.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Needs an exact match with the most recent toast, so an older toast with the same text
     * satisfies the wait only if nothing was shown after it.
     */
    public static void waitToast(String toast) {
        Backend.waitFor(() -> toast.equals(Backend.lastToast()));
    }

    /** Builds the screen an intent names, as the system would start it. */
    public static Activity start(Intent intent) {
        try {
            // The intent must carry an explicit component; getComponent() returns null otherwise.
            // setup() runs the full create-start-resume lifecycle.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so callers need no throws clause, and the test still fails.
            throw new AssertionError(e);
        }
    }

    /** Taps id on a and opens the screen the tap started. */
    public static Activity follow(Activity a, int id) {
        click(a, id);
        // getNextStartedActivity consumes the queued intent; if the tap started nothing it returns
        // null and start fails with a NullPointerException.
        return start(shadowOf(a).getNextStartedActivity());
    }

    /** The manifest's launcher screen, as the app starts. */
    static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        // setClassName turns the implicit launcher intent into an explicit one, which start
        // requires.
        return start(main.setClassName(app, name));
    }

    /** The main screen on its Mine tab (the stored user's). */
    public static Activity mine() {
        // The tab is passed as the String "3" here; the cart test below passes an int instead.
        return start(new Intent(RuntimeEnvironment.getApplication(), PersonMainActivity.class).putExtra("TabSelection", "3"));
    }

    /** A phone registered through fdx + userreg with password 123456, not logged in. */
    static String registered() {
        String phone = Backend.newPhone();
        // The code must be requested with fdx first, because lastCode reads the code issued for
        // that phone.
        Backend.post("fdx", "phone", phone, "zc", "1");
        Backend.post("userreg", "phone", phone, "password", "123456", "yzm", BackendServer.lastCode(phone));
        return phone;
    }

    /** Lets replies still on their way (screens left open) land in this test rather than in the next one's start. */
    @After
    public void settle() throws InterruptedException {
        settleReplies();
    }

    public static void settleReplies() throws InterruptedException {
        Schedulers.shutdown(); // stops the code buttons' 60 s countdowns
        // Restarted straight away so later tests can schedule work again.
        Schedulers.start();
        // Ten rounds of a 30 ms sleep followed by a looper idle, about 300 ms in all, give
        // background replies time to post and then run their main-thread callbacks.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static boolean login(String phone, String password) {
        // Logs in against the backend directly rather than through the UI; a missing result yields
        // "" from optString, so that case reads as a failure.
        return "1".equals(Backend.post("login", "phone", phone, "password", password).optString("result"));
    }

    @Test
    public void startOpensLoginThenMainOnceAUserIsStored() {
        Activity login = launch();
        // With no stored user the launcher is the login screen and stays open.
        assertTrue(login instanceof LoginPersonActivity);
        assertFalse(login.isFinishing());
        assertEquals("登录", text(login, R.id.tv_center));
        Backend.newPerson();
        // Once newPerson has stored a user, the same launch finishes at once and forwards to the
        // main screen.
        login = launch();
        assertTrue(login.isFinishing());
        assertEquals(PersonMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerRefusesAWrongCodeAndAcceptsTheIssuedOne() {
        String phone = Backend.newPhone();
        Activity a = follow(launch(), R.id.tv_register);
        assertEquals("用户须知", text(follow(a, R.id.agree_content), R.id.tv_center));
        ((CheckBox) a.findViewById(R.id.rb_agree)).setChecked(true);
        click(a, R.id.btn_register);
        // Checked without waiting: the empty form is refused before any request is sent.
        assertEquals("请填写完整", Backend.lastToast());
        assertNull(ShadowDialog.getLatestDialog()); // no loading dialog left up by a refused form
        type(a, R.id.mobile, phone);
        click(a, R.id.btn_code);
        waitToast("发送成功");
        String code = BackendServer.lastCode(phone);
        type(a, R.id.et_password, "123456");
        // Appending a digit makes the issued code wrong while keeping it the same form.
        type(a, R.id.et_code, code + "1");
        click(a, R.id.btn_register);
        waitToast("手机/验证码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The next userreg call fails, so the same form is expected to produce the network error
        // toast.
        BackendServer.failNext("userreg");
        click(a, R.id.btn_register);
        waitToast("网络异常");
        type(a, R.id.et_code, code);
        click(a, R.id.btn_register);
        // Success is reported in an alert dialog rather than a toast, so the wait polls that
        // dialog's message.
        Backend.waitFor(() -> "注册成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("https", BackendServer.scheme("userreg"));
        assertTrue(login(phone, "123456"));
    }

    @Test
    public void loginOpensTheMainScreenWhoseMineTabShowsTheUser() {
        String phone = registered();
        Activity a = launch();
        type(a, R.id.mobile, phone);
        type(a, R.id.et_password, "654321");
        // The first login attempt fails at the transport level; the second reaches the server and
        // is refused for the wrong password.
        BackendServer.failNext("login");
        click(a, R.id.btn_login);
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        click(a, R.id.btn_login);
        waitToast("用户名或密码错误");
        type(a, R.id.et_password, "123456");
        click(a, R.id.btn_login);
        // A successful login finishes the login screen, which is the signal to stop waiting.
        Backend.waitFor(a::isFinishing);
        assertEquals("https", BackendServer.scheme("login"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, App.getInstance().getPersonUser().getPhone());
        Activity main = start(next);
        click(main, R.id.tv_tab_mine);
        Backend.waitFor(() -> main.findViewById(R.id.tv_name) != null && text(main, R.id.tv_name).length() > 0);
        // The name shows the phone masked, e.g. 13812345678 becomes 138****5678: the first three
        // digits, four stars, then the digits from index 7 onwards.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.tv_name));
        assertEquals("普通用户", text(main, R.id.member_level));
    }

    @Test
    public void forgottenPasswordIsResetWithTheIssuedCode() {
        String phone = registered();
        Activity a = follow(launch(), R.id.tv_forget);
        type(a, R.id.mobile, phone);
        click(a, R.id.btn_code);
        waitToast("发送成功");
        type(a, R.id.et_code, BackendServer.lastCode(phone));
        type(a, R.id.et_password, "abcdef");
        type(a, R.id.et_password_sure, "abcdeg");
        click(a, R.id.btn_sure);
        // The mismatch is caught on the screen before the reset request is sent.
        waitToast("两次输入的密码不一致");
        type(a, R.id.et_password_sure, "abcdef");
        click(a, R.id.btn_sure);
        Backend.waitFor(a::isFinishing);
        assertEquals("https", BackendServer.scheme("forgpwd"));
        assertTrue(login(phone, "abcdef"));
    }

    @Test
    public void loginPasswordChangeTakesEffect() {
        String phone = Backend.newPerson().getPhone();
        // Mine tab, then settings, then the password change screen; the stored user's current
        // password is 123456, as the second attempt shows.
        Activity a = follow(follow(mine(), R.id.iv_setting), R.id.rl_update_pwd);
        type(a, R.id.et_input_pwd_pre, "000000");
        type(a, R.id.et_input_pwd_new, "1234567");
        type(a, R.id.et_input_pwd_new_sure, "1234567");
        click(a, R.id.btn_sure_updatePwd);
        waitToast("原密码不正确");
        type(a, R.id.et_input_pwd_pre, "123456");
        click(a, R.id.btn_sure_updatePwd);
        waitToast("修改成功");
        assertEquals("https", BackendServer.scheme("uppwd"));
        assertTrue(login(phone, "1234567"));
        // The old password must stop working, not merely the new one start working.
        assertFalse(login(phone, "123456"));
    }

    @Test
    public void bindingAQqAccountShowsItAsBound() {
        PersonUser user = Backend.newPerson();
        Activity set = follow(mine(), R.id.iv_setting);
        BackendServer.failNext("userbind");
        // Failing userbind while the binding screen loads leaves its binding state unknown.
        Activity failed = follow(set, R.id.rl_count_bind);
        assertEquals("未知服务器问题", Backend.failureShown());
        click(failed, R.id.rl_qq_bind); // the binding state is unknown: nothing opens
        assertNull(shadowOf(failed).getNextStartedActivity());
        Activity bind = follow(set, R.id.rl_count_bind);
        // Reads the screen's private mPersonUser by reflection to wait until the binding state has
        // loaded, before tapping a row.
        Backend.waitFor(() -> ReflectionHelpers.getField(bind, "mPersonUser") != null);
        Activity a = follow(bind, R.id.rl_qq_bind);
        assertEquals("2", a.getIntent().getStringExtra("tag")); // BindPhoneActivity: 2 = QQ
        String phone = Backend.newPhone();
        type(a, R.id.et_phone_num, phone);
        click(a, R.id.btn_code);
        waitToast("发送成功");
        type(a, R.id.et_code_num, BackendServer.lastCode(phone));
        type(a, R.id.et_pwd, "123456");
        click(a, R.id.btn_submit);
        waitToast("绑定成功");
        // Binding a phone to QQ must leave the logged-in user unchanged.
        assertEquals(user.getUid(), App.getInstance().getPersonUser().getUid());
        Activity again = follow(set, R.id.rl_count_bind);
        // A freshly opened binding screen reloads the state, so the QQ row now reads 已绑定 while the
        // zfb row stays 未绑定.
        Backend.waitFor(() -> "已绑定".equals(text(again, R.id.tv_no_bind_qq)));
        assertEquals("未绑定", text(again, R.id.tv_no_bind_zfb));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        Backend.newPerson();
        Activity main = mine();
        Activity set = follow(main, R.id.iv_setting);
        click(set, R.id.btn_logot);
        assertEquals(LoginPersonActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Logging out finishes both the settings screen and the main screen beneath it.
        assertTrue(set.isFinishing() && main.isFinishing());
        assertNull(App.getInstance().getPersonUser());
        assertTrue(mine().isFinishing()); // with no user the Mine tab goes to login and asks nothing
        // Settling and checking again proves that no late reply stores a user after logout.
        settleReplies();
        assertNull(App.getInstance().getPersonUser());
    }

    @Test
    public void theMainScreenOpensOnTheCartTabCallersName() {
        String uid = Backend.newPerson().getUid();
        // TabSelection is an int 2 here, which still selects the cart fragment.
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), PersonMainActivity.class).putExtra("TabSelection", 2));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fl_content) instanceof GouwucheFragment);
        // The cart page is a WebView whose URL ends in the user's uid.
        assertEquals("https://api.shop-service.example/Shop/car/uid/" + uid,
                shadowOf((WebView) main.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}
