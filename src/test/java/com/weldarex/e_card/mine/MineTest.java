/*
 * Robolectric tests that drive the screens reached from the Mine tab against the backend server
 * run by the test code, then check both the screen and the stored state. Each test calls
 * Backend.newPerson, opens screens through the AccountTest helpers and reads the server side back
 * with Backend.post. Most tests use the same pattern: BackendServer.failNext makes the next call
 * to one named endpoint fail, the test checks the failure text that is shown, and then it repeats
 * the same step and expects success. The static helpers build priced bases and orders, and pay
 * orders by provider report or from the balance; other test classes in this package can reuse
 * them.
 */
package com.weldarex.e_card.mine;

import static com.weldarex.e_card.account.AccountTest.click;
import static com.weldarex.e_card.account.AccountTest.follow;
import static com.weldarex.e_card.account.AccountTest.mine;
import static com.weldarex.e_card.account.AccountTest.start;
import static com.weldarex.e_card.account.AccountTest.text;
import static com.weldarex.e_card.account.AccountTest.type;
import static com.weldarex.e_card.account.AccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.account.AccountTest;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.bean.YouHuiJuanBean;
import com.weldarex.e_card.bean.YuEDetailBean;
import com.weldarex.e_card.card.person.person_main.activity.DingDanDetailActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import backend.BackendServer;

/** Issue 9: wallet, points, coupons, messages, profile, complaint, pay password, settings; each reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Runs after every test and waits on AccountTest.settleReplies, so backend replies this test
     * left pending are handled before the next test starts.
     */
    @After
    public void settle() throws InterruptedException {
        AccountTest.settleReplies();
    }

    /**
     * On these screens the view with id mListView is a container whose first child is the
     * ListView. The wallet screen uses mListView as the ListView itself, so it reads it directly.
     * Callers read entries from position 1 and treat a count of 2 as one entry.
     */
    static ListView list(Activity a) {
        return (ListView) ((ViewGroup) a.findViewById(R.id.mListView)).getChildAt(0);
    }

    /**
     * Asks the "balance" endpoint for this user and returns the zhye field as text, such as
     * "0.00". optString gives "" when the field is absent.
     */
    static String balance(PersonUser u) {
        return Backend.post("balance", "uid", u.getUid()).optString("zhye");
    }

    /** A published base selling at price, owned by a new base operator (made before the buyer: it is stored too). */
    static String base(String price) {
        // The operator is a separate account from any buyer. Only its uid is used, as the owner of
        // the base.
        String uid = Backend.newJide().getUid();
        // The date window is in epoch seconds: 86400 is one day. For example, with now = 1000000,
        // dstart is 913600 and dend is 3592000, so the base is on sale from yesterday until 30
        // days ahead.
        long now = System.currentTimeMillis() / 1000;
        // dprice and wprice get the same price, so the amount charged is the same on any day.
        String bid = Backend.post("upbase", "uid", uid, "bname", "基地", "address", "山里", "dprice", price, "wprice", price,
                "pic1", "x", "scenic", "景", "notice", "须知", "dstart", "" + (now - 86400), "dend", "" + (now + 86400 * 30),
                "wstart", "1", "wend", "2", "type", "1", "park", "1").optString("bid");
        Backend.post("badopt", "bid", bid);
        return bid;
    }

    /**
     * Places an order for one unit. pay is the payment code: callers pass "1" for provider payment
     * and "3" for balance payment. cid is a coupon id, or "" for none. Returns the new oid, or ""
     * if the reply has none.
     */
    static String order(PersonUser u, String bid, String pay, String cid) {
        return Backend.post("order", "uid", u.getUid(), "bid", bid, "pay", pay, "num", "1", "cid", cid).optString("oid");
    }

    /** An order paid by WeChat: the payment provider (this test) reports it paid. */
    static void paidOrder(PersonUser u, String bid, String cid) {
        // Order with pay code "1", then request payment with pmethod "1". The code in the orderpay
        // reply goes straight to payNotify, so the test acts as the provider confirming payment.
        String oid = order(u, bid, "1", cid);
        BackendServer.payNotify(Backend.post("orderpay", "uid", u.getUid(), "oid", oid, "pmethod", "1").optString("code"));
    }

    /** The order screen paying oid from the balance, pwd typed on its keypad. */
    static void payByBalance(String oid, String pwd) {
        // pay "3" matches the balance code used by order(). The outcome is only shown as a toast,
        // which the caller waits for.
        Activity d = start(new Intent(RuntimeEnvironment.getApplication(), DingDanDetailActivity.class)
                .putExtra("oid", oid).putExtra("pay", "3").putExtra("tag", "1"));
        // Waits until the order has loaded, shown by the total fee text being filled, before
        // pressing pay.
        Backend.waitFor(() -> text(d, R.id.tv_fee_total).length() > 0);
        click(d, R.id.btn_pay);
        // Each digit maps by name to a keypad button. For example, "111111" presses btn_pwd_1 six
        // times.
        for (char c : pwd.toCharArray()) click(d, d.getResources().getIdentifier("btn_pwd_" + c, "id", d.getPackageName()));
    }

    @Test
    public void walletShowsTheBalanceAndATopUpStaysUnpaidUntilThePaymentReportsIt() {
        PersonUser u = Backend.newPerson();
        Activity main = mine();
        // Only the first balance request fails. That open shows the failure, and the next open
        // loads normally.
        BackendServer.failNext("balance");
        follow(main, R.id.ll_wdqb);
        assertEquals("未知服务器问题", Backend.failureShown());
        Activity a = follow(main, R.id.ll_wdqb);
        Backend.waitFor(() -> "0.00".equals(text(a, R.id.tv_chongzhiyue)));
        assertEquals("会员说明", text(follow(a, R.id.ll_huiyuan_shuoming), R.id.tv_center));
        ListView packages = a.findViewById(R.id.mListView);
        // Package position 1 is the one priced 100, as the next assertion shows.
        packages.performItemClick(null, 1, 1);
        assertEquals("100", text(a, R.id.tv_need_money));
        // Choosing this option sends paymethod "2" to WXPayEntryActivity.
        click(a, R.id.ll_zfb_pay);
        click(a, R.id.btn_sure_chongzhi);
        Backend.waitFor(a::isFinishing);
        assertEquals("https", BackendServer.scheme("czmoney"));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("paymethod"));
        // Starting the top-up does not credit anything. The balance changes only after payNotify
        // with the order number, as the next steps show.
        assertEquals("0.00", balance(u));
        BackendServer.payNotify(pay.getStringExtra("orderno"));
        Activity again = follow(main, R.id.ll_wdqb);
        Backend.waitFor(() -> "100.00".equals(text(again, R.id.tv_chongzhiyue)));
        BackendServer.failNext("yemx");
        follow(again, R.id.ll_yue_detail);
        assertEquals("未知服务器问题", Backend.failureShown());
        Activity history = follow(again, R.id.ll_yue_detail);
        Backend.waitFor(() -> list(history).getCount() == 2);
        // Position 0 is not an entry, so the single credit sits at position 1.
        assertEquals("+100.00", ((YuEDetailBean.Lists) list(history).getItemAtPosition(1)).getMoney());
    }

    @Test
    public void signingInAddsPointsOnceADay() {
        Backend.newPerson();
        Activity main = mine();
        BackendServer.failNext("integral");
        follow(main, R.id.rl_wdjf_text);
        assertEquals("未知服务器问题", Backend.failureShown());
        Activity a = follow(main, R.id.rl_wdjf_text);
        // The screen has no visible text to wait for, so the test polls its private mJiFenBean
        // field by reflection until the points data has arrived.
        Backend.waitFor(() -> ReflectionHelpers.getField(a, "mJiFenBean") != null);
        click(a, R.id.btn_ljqd);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_qiandao_1).getVisibility());
        BackendServer.failNext("sign");
        click(a, R.id.btn_qiandao);
        assertEquals("未知服务器问题", Backend.failureShown());
        click(a, R.id.btn_qiandao);
        // A successful sign-in gives 10 points. The button is then relabelled and disabled, and
        // the list holds one record.
        Backend.waitFor(() -> "10".equals(text(a, R.id.tv_jifen_count)));
        assertEquals("已签到", text(a, R.id.btn_ljqd));
        assertFalse(a.findViewById(R.id.btn_ljqd).isEnabled());
        assertEquals(2, list(a).getCount());
        // 10 points is below what an exchange needs, so only the refusal dialog appears.
        click(a, R.id.tv_right); // 10 points: the exchange is refused and not sent
        assertEquals("当前积分不允许兑换", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(a, R.id.btn_qiandao);
        waitToast("今天已经签到过了");
        // The latest alert dialog is still the earlier refusal, so the repeated sign-in opened no
        // dialog and produced only the toast.
        assertEquals("当前积分不允许兑换", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // next day (or later, after a skipped day) the button is open again
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putLong("NEXT_UPDATE_TIME_QIANDAO", System.currentTimeMillis() - 86400000L).commit();
        // Setting the stored next-sign-in time one day in the past makes a newly opened screen
        // offer sign-in again.
        Activity later = follow(main, R.id.rl_wdjf_text);
        assertEquals("立即签到", text(later, R.id.btn_ljqd));
        assertTrue(later.findViewById(R.id.btn_ljqd).isEnabled());
    }

    @Test
    public void exchanging1000PointsAddsOneYuanToTheBalance() {
        // Paying 1000 gives 1000 points.
        String bid = base("1000");
        PersonUser u = Backend.newPerson();
        paidOrder(u, bid, ""); // 1 point per yuan paid
        Activity a = follow(mine(), R.id.rl_wdjf_text);
        Backend.waitFor(() -> "1000".equals(text(a, R.id.tv_jifen_count)));
        click(a, R.id.tv_right);
        // 1000 points exchange for 1.0 yuan, shown unrounded as "1.0". The balance check below
        // shows the same amount as "1.00".
        assertEquals("可兑换1.0元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The failed exchange changes nothing. A new dialog must be opened for the retry.
        BackendServer.failNext("yedh");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("未知服务器问题", Backend.failureShown());
        click(a, R.id.tv_right);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "0".equals(text(a, R.id.tv_jifen_count)));
        assertEquals("1.00", balance(u));
    }

    @Test
    public void couponsShowByState() throws Exception {
        String bid = base("50");
        PersonUser u = Backend.newPerson(); // a new user gets one coupon; an order paid with it uses it
        // Reads type 1 from the ylist endpoint and takes the coupon_id of the first entry, which
        // is the new-user coupon. The order paid with it moves that coupon into the used state.
        paidOrder(u, bid, Backend.post("ylist", "uid", u.getUid(), "type", "1").getJSONArray("ylist").getJSONObject(0).getString("coupon_id"));
        BackendServer.failNext("ylist");
        follow(mine(), R.id.rl_yhj_text);
        assertEquals("未知服务器问题", Backend.failureShown());
        Activity a = follow(mine(), R.id.rl_yhj_text);
        // The tab shown first has no coupon, so its list is hidden rather than left empty.
        Backend.waitFor(() -> a.findViewById(R.id.mListView).getVisibility() == View.GONE);
        click(a, R.id.tv_yishiyong);
        Backend.waitFor(() -> list(a).getCount() == 2);
        assertEquals("新用户优惠券", ((YouHuiJuanBean.Lists) list(a).getItemAtPosition(1)).getCoupon_name());
        assertEquals("优惠券使用说明", text(follow(a, R.id.tv_right), R.id.tv_center));
    }

    @Test
    public void aMessageOpensItsDetail() {
        Backend.newPerson(); // a new user gets a welcome message
        BackendServer.failNext("mail");
        follow(mine(), R.id.rl_znx_text);
        assertEquals("未知服务器问题", Backend.failureShown());
        Activity a = follow(mine(), R.id.rl_znx_text);
        Backend.waitFor(() -> list(a).getCount() == 2);
        list(a).performItemClick(null, 1, 1);
        // Robolectric only records the started intent. The test starts it itself, twice, so the
        // detail request can fail once and then succeed.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("欢迎加入", intent.getStringExtra("title"));
        BackendServer.failNext("maildetail");
        start(intent);
        // A failed maildetail request shows a different failure text from the other endpoints in
        // these tests.
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        Activity detail = start(intent);
        Backend.waitFor(() -> text(detail, R.id.tv_message_content).startsWith("感谢您的注册"));
        assertEquals("欢迎加入", text(detail, R.id.tv_center));
    }

    @Test
    public void profileChangesAreSavedAndShownAgain() {
        Backend.newPerson();
        Activity main = mine();
        // The screen is opened under a US locale. Its verification label must still read as shown,
        // and the Chinese locale is restored right after.
        Locale.setDefault(Locale.US); // a device not set to Chinese
        Activity a = follow(main, R.id.iv_photo);
        Locale.setDefault(Locale.CHINA);
        assertEquals("未证过", text(a, R.id.tv_renzheng));
        type(a, R.id.tv_nickname, "小明");
        click(a, R.id.ll_gril);
        click(a, R.id.ll_age);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2000, 0, 5) is shown as "2000-1-5", with no zero padding.
        date.updateDate(2000, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "2000-1-5".equals(text(a, R.id.tv_birthday)));

        click(a, R.id.ll_work);
        Intent work = shadowOf(a).getNextStartedActivity();
        BackendServer.failNext("usertype");
        start(work);
        assertEquals("未知服务器问题", Backend.failureShown());
        Activity select = start(work);
        AdapterView<?> grid = select.findViewById(R.id.gv_work);
        Backend.waitFor(() -> grid.getAdapter() != null);
        // Grid position 2 is the occupation shown below as 医生. Choosing it finishes the picker
        // without opening another profile screen.
        grid.performItemClick(null, 2, 2);
        assertTrue(select.isFinishing());
        assertNull(shadowOf(select).getNextStartedActivity()); // no second profile screen
        // A result with null data, as the picker's title back button gives, leaves the occupation
        // unchanged.
        shadowOf(a).receiveResult(work, Activity.RESULT_CANCELED, null); // title back: no pick
        // The pick is delivered with RESULT_CANCELED, yet the field updates, so the profile screen
        // reads the returned data whatever the result code.
        shadowOf(a).receiveResult(work, Activity.RESULT_CANCELED, shadowOf(select).getResultIntent());
        assertEquals("医生", text(a, R.id.tv_work));

        click(a, R.id.ll_smrz);
        Intent real = shadowOf(a).getNextStartedActivity();
        // Coming back without verifying leaves the label as before.
        shadowOf(a).receiveResult(real, Activity.RESULT_CANCELED, null); // back without verifying
        assertEquals("未证过", text(a, R.id.tv_renzheng));
        Activity name = start(real);
        type(name, R.id.et_realname, "张三");
        type(name, R.id.et_ID, "11010519491231002X");
        BackendServer.failNext("smrz");
        click(name, R.id.tv_right);
        assertEquals("未知服务器问题", Backend.failureShown());
        click(name, R.id.tv_right);
        Backend.waitFor(name::isFinishing);
        assertEquals("https", BackendServer.scheme("smrz"));
        // The verification screen returns result code 1 with its data. Only that result marks the
        // profile as verified.
        assertEquals(1, shadowOf(name).getResultCode());
        shadowOf(a).receiveResult(real, 1, shadowOf(name).getResultIntent());
        assertEquals("已认证", text(a, R.id.tv_renzheng));
        // A freshly opened profile already shows verified before saving, so the smrz call alone
        // records verification on the server.
        assertEquals("已认证", text(follow(main, R.id.iv_photo), R.id.tv_renzheng)); // reopened before 保存

        BackendServer.failNext("upuser");
        click(a, R.id.tv_right);
        assertEquals("未知服务器问题", Backend.failureShown());
        click(a, R.id.tv_right);
        Backend.waitFor(a::isFinishing);
        Activity again = follow(main, R.id.tv_name);
        assertEquals("小明", text(again, R.id.tv_nickname));
        assertEquals("2000-1-5", text(again, R.id.tv_birthday));
        assertEquals("医生", text(again, R.id.tv_work));
        assertEquals("已认证", text(again, R.id.tv_renzheng));
        // This text colour on tv_gril marks that gender as selected after the reload.
        assertEquals(Color.parseColor("#393939"), ((TextView) again.findViewById(R.id.tv_gril)).getCurrentTextColor());
    }

    @Test
    public void anEmptyComplaintIsRefusedAndAFilledOneStored() {
        Backend.newPerson();
        Activity a = follow(mine(), R.id.rl_tsyj_text);
        click(a, R.id.btn_submit);
        // An empty complaint is refused with a toast before any request is sent.
        waitToast("请输入您的问题或建议");
        type(a, R.id.et_input_complaint, "希望增加更多基地");
        type(a, R.id.et_phone, "13900000000");
        BackendServer.failNext("complaint");
        click(a, R.id.btn_submit);
        assertEquals("未知服务器问题", Backend.failureShown());
        click(a, R.id.btn_submit);
        waitToast("提交成功，感谢您的反馈");
        // The screen closes only after the stored complaint is confirmed.
        assertTrue(a.isFinishing());
    }

    @Test
    public void thePayPasswordSetFoundAndChangedHereIsTheOneBalancePaymentChecks() {
        String bid = base("50");
        PersonUser u = Backend.newPerson();
        Activity pay = follow(follow(mine(), R.id.iv_setting), R.id.rl_rl_pay_type);
        Activity set = follow(pay, R.id.rl_set_pay_pwd);
        assertEquals("设置支付密码", text(set, R.id.tv_center));
        type(set, R.id.et_input_pay_pwd, "111111");
        type(set, R.id.et_input_sure_pay_pwd, "111111");
        BackendServer.failNext("addzfpwd");
        click(set, R.id.btn_sure_set_pay_pwd);
        assertEquals("未知服务器问题", Backend.failureShown());
        click(set, R.id.btn_sure_set_pay_pwd);
        waitToast("支付密码设置成功");
        assertEquals("https", BackendServer.scheme("addzfpwd"));
        // Credits 100 to the balance through a top-up confirmed by payNotify. This is enough for
        // two orders at 50.
        BackendServer.payNotify(Backend.post("czmoney", "uid", u.getUid(), "money", "100", "method", "1").optString("code"));
        String oid = order(u, bid, "3", "");
        // A wrong password is refused, and the balance stays at 100 until the correct one is
        // entered.
        payByBalance(oid, "123456");
        waitToast("支付密码错误");
        payByBalance(oid, "111111");
        waitToast("支付成功");
        assertEquals("50.00", balance(u));

        Activity find = follow(pay, R.id.rl_find_pay_pwd);
        assertEquals("找回支付密码", text(find, R.id.tv_center));
        type(find, R.id.mobile, u.getPhone());
        click(find, R.id.btn_code);
        waitToast("发送成功");
        // The verification code is read from the server's record of codes sent to this phone.
        type(find, R.id.et_code, BackendServer.lastCode(u.getPhone()));
        type(find, R.id.et_password, "222222");
        type(find, R.id.et_password_sure, "222222");
        BackendServer.failNext("findzfpwd");
        click(find, R.id.btn_sure);
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        click(find, R.id.btn_sure);
        Backend.waitFor(find::isFinishing);
        assertEquals("https", BackendServer.scheme("findzfpwd"));
        Activity update = follow(pay, R.id.rl_update_pay_pwd);
        type(update, R.id.et_input_pwd_pre, "111111");
        type(update, R.id.et_input_pwd_new, "333333");
        type(update, R.id.et_input_pwd_new_sure, "333333");
        BackendServer.failNext("upzfpwd");
        click(update, R.id.btn_sure_updatePwd);
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        click(update, R.id.btn_sure_updatePwd);
        // The old password 111111 no longer matches, because the recovery above replaced it with
        // 222222.
        waitToast("原支付密码不正确");
        type(update, R.id.et_input_pwd_pre, "222222");
        click(update, R.id.btn_sure_updatePwd);
        Backend.waitFor(update::isFinishing);
        assertEquals("https", BackendServer.scheme("upzfpwd"));
        // The changed password 333333 pays the second order, using the last 50 of the balance.
        payByBalance(order(u, bid, "3", ""), "333333");
        waitToast("支付成功");
        assertEquals("0.00", balance(u));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Backend.newPerson();
        Activity main = mine();
        FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "page.html"));
        // 2048 bytes is shown as 2048 / 1024 = "2.00KB". After clearing, it is shown as "0B".
        out.write(new byte[2048]);
        out.close();
        Activity a = follow(main, R.id.iv_setting);
        assertEquals("2.00KB", text(a, R.id.tv_clear_cache));
        click(a, R.id.rl_clear_cache);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "0B".equals(text(a, R.id.tv_clear_cache)));
        assertEquals(0, a.getCacheDir().list().length);
        assertEquals("关于我们", text(follow(a, R.id.rl_for_our), R.id.tv_center));
    }

    @Test
    public void theMineTabOpensItsEntries() throws Exception {
        Backend.newPerson();
        BackendServer.failNext("upersonal");
        mine();
        assertEquals("未知服务器问题", Backend.failureShown());
        // The activity below goes through its whole lifecycle to destroy at once, so the failed
        // reply arrives after the screen has gone. settleReplies then lets it land before the tab
        // is opened again.
        BackendServer.failNext("upersonal"); // the failure lands after the screen has gone
        Robolectric.buildActivity(PersonMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonMainActivity.class)
                .putExtra("TabSelection", "3")).create().start().resume().pause().stop().destroy();
        AccountTest.settleReplies();
        Activity main = mine();
        assertEquals("会员中心", text(follow(main, R.id.ll_hyzx), R.id.tv_center));
        assertEquals("常见问题", text(follow(main, R.id.rl_cjwt_text), R.id.tv_center));
        Activity share = follow(main, R.id.rl_fxyl);
        click(share, R.id.tv_right);
        // Sharing does not complete in this environment, so the share screen shows its failure
        // toast.
        waitToast("分享失败");
        // scanning asks for the camera first; once granted the scanner opens
        click(main, R.id.rl_sys);
        // Scanning first starts the permission request for a result. The reply below grants
        // CAMERA, using the same extras the platform returns.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        Activity scan = start(shadowOf(main).getNextStartedActivity());
        // The scanned link is passed on as the url extra of a page screen, and the scanner closes.
        Backend.scan(scan, "http://api.service.example/Base/detail/1");
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals("http://api.service.example/Base/detail/1", page.getStringExtra("url"));
        assertTrue(scan.isFinishing());
    }
}
