package com.weldarex.e_card.mine;

import static com.weldarex.e_card.account.AccountTest.click;
import static com.weldarex.e_card.account.AccountTest.text;
import static com.weldarex.e_card.account.AccountTest.type;
import static com.weldarex.e_card.account.AccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.Manifest;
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
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.bean.YouHuiJuanBean;
import com.weldarex.e_card.bean.YuEDetailBean;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.card.person.person_main.activity.YouhuijuanShuomingActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.ComplaintActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.MemberCenterActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.PersonSYSActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.ShareGiveActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.CreditsActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.MessageDetailActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.MineMoneyActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.PayTypeActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.PersonInFoActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.PersonMessageActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.RealNameActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.SelectWorkActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.SetActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.SetPayPwdActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.UpdatePayPwdActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.YouHuiJuanActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.YuEDetailActivity;
import com.weldarex.e_card.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Issue 9: wallet, points, coupons, messages, profile, complaint, pay password, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    static ListView list(Activity a) {
        return (ListView) ((ViewGroup) a.findViewById(R.id.mListView)).getChildAt(0);
    }

    static Activity start(Class<? extends Activity> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String balance(PersonUser u) {
        return Backend.post("balance", "uid", u.getUid()).optString("zhye");
    }

    @Test
    public void walletShowsTheBalanceAndATopUpStaysUnpaidUntilThePaymentReportsIt() {
        PersonUser u = Backend.newPerson();
        Activity a = start(MineMoneyActivity.class, null);
        Backend.waitFor(() -> "0.00".equals(text(a, R.id.tv_chongzhiyue)));
        click(a, R.id.ll_huiyuan_shuoming);
        assertEquals("会员说明", text(start(YouhuijuanShuomingActivity.class, shadowOf(a).getNextStartedActivity()), R.id.tv_center));
        ListView packages = a.findViewById(R.id.mListView);
        packages.performItemClick(null, 1, 1);
        assertEquals("100", text(a, R.id.tv_need_money));
        click(a, R.id.ll_zfb_pay);
        click(a, R.id.btn_sure_chongzhi);
        Backend.waitFor(a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("paymethod"));
        assertEquals("0.00", balance(u));
        BackendServer.payNotify(pay.getStringExtra("orderno"));
        assertEquals("100.00", balance(u));
        Activity history = start(YuEDetailActivity.class, null);
        Backend.waitFor(() -> list(history).getCount() == 2);
        assertEquals("+100.00", ((YuEDetailBean.Lists) list(history).getItemAtPosition(1)).getMoney());
    }

    @Test
    public void signingInAddsPointsOnceADay() {
        Backend.newPerson();
        Activity a = start(CreditsActivity.class, null);
        Backend.waitFor(() -> ReflectionHelpers.getField(a, "mJiFenBean") != null);
        click(a, R.id.btn_ljqd);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_qiandao_1).getVisibility());
        click(a, R.id.btn_qiandao);
        Backend.waitFor(() -> "10".equals(text(a, R.id.tv_jifen_count)));
        assertEquals("已签到", text(a, R.id.btn_ljqd));
        assertFalse(a.findViewById(R.id.btn_ljqd).isEnabled());
        assertEquals(2, list(a).getCount());
        click(a, R.id.btn_qiandao);
        waitToast("今天已经签到过了");
        // next day (or later, after a skipped day) the button is open again
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putLong("NEXT_UPDATE_TIME_QIANDAO", System.currentTimeMillis() - 86400000L).commit();
        Activity later = start(CreditsActivity.class, null);
        assertEquals("立即签到", text(later, R.id.btn_ljqd));
        assertTrue(later.findViewById(R.id.btn_ljqd).isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void exchanging1000PointsAddsOneYuanToTheBalance() {
        PersonUser u = Backend.newPerson();
        Map<String, Object> db = (Map<String, Object>) System.getProperties().get("backend.state");
        synchronized (db) {
            for (Map<String, String> row : (List<Map<String, String>>) db.get("user"))
                if (row.get("uid").equals(u.getUid())) row.put("points", "1000");
        }
        Activity a = start(CreditsActivity.class, null);
        Backend.waitFor(() -> "1000".equals(text(a, R.id.tv_jifen_count)));
        click(a, R.id.tv_right);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "0".equals(text(a, R.id.tv_jifen_count)));
        assertEquals("1.00", balance(u));
    }

    @Test
    public void couponsShowByState() {
        Backend.newPerson(); // a new user gets one coupon
        Activity a = start(YouHuiJuanActivity.class, null);
        Backend.waitFor(() -> list(a).getCount() == 2);
        assertEquals("新用户优惠券", ((YouHuiJuanBean.Lists) list(a).getItemAtPosition(1)).getCoupon_name());
        click(a, R.id.tv_yishiyong);
        Backend.waitFor(() -> a.findViewById(R.id.mListView).getVisibility() == View.GONE);
    }

    @Test
    public void aMessageOpensItsDetail() {
        Backend.newPerson(); // a new user gets a welcome message
        Activity a = start(PersonMessageActivity.class, null);
        Backend.waitFor(() -> list(a).getCount() == 2);
        list(a).performItemClick(null, 1, 1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("欢迎加入", intent.getStringExtra("title"));
        Activity detail = start(MessageDetailActivity.class, intent);
        Backend.waitFor(() -> text(detail, R.id.tv_message_content).startsWith("感谢您的注册"));
        assertEquals("欢迎加入", text(detail, R.id.tv_center));
    }

    @Test
    public void profileChangesAreSavedAndShownAgain() {
        Backend.newPerson();
        Activity a = start(PersonInFoActivity.class, null);
        assertEquals("未证过", text(a, R.id.tv_renzheng));
        type(a, R.id.tv_nickname, "小明");
        click(a, R.id.ll_gril);
        click(a, R.id.ll_age);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2000, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "2000-1-5".equals(text(a, R.id.tv_birthday)));

        click(a, R.id.ll_work);
        Intent work = shadowOf(a).getNextStartedActivity();
        Activity select = start(SelectWorkActivity.class, work);
        AdapterView<?> grid = select.findViewById(R.id.gv_work);
        Backend.waitFor(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 2, 2);
        assertTrue(select.isFinishing());
        assertNull(shadowOf(select).getNextStartedActivity()); // no second profile screen
        shadowOf(a).receiveResult(work, Activity.RESULT_CANCELED, null); // title back: no pick
        shadowOf(a).receiveResult(work, Activity.RESULT_CANCELED, shadowOf(select).getResultIntent());
        assertEquals("医生", text(a, R.id.tv_work));

        click(a, R.id.ll_smrz);
        Intent real = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(real, Activity.RESULT_CANCELED, null); // back without verifying
        assertEquals("未证过", text(a, R.id.tv_renzheng));
        Activity name = start(RealNameActivity.class, real);
        type(name, R.id.et_realname, "张三");
        type(name, R.id.et_ID, "11010519491231002X");
        click(name, R.id.tv_right);
        Backend.waitFor(name::isFinishing);
        assertEquals(1, shadowOf(name).getResultCode());
        shadowOf(a).receiveResult(real, 1, shadowOf(name).getResultIntent());
        assertEquals("已认证", text(a, R.id.tv_renzheng));

        click(a, R.id.tv_right);
        Backend.waitFor(a::isFinishing);
        Activity again = start(PersonInFoActivity.class, null);
        assertEquals("小明", text(again, R.id.tv_nickname));
        assertEquals("2000-1-5", text(again, R.id.tv_birthday));
        assertEquals("医生", text(again, R.id.tv_work));
        assertEquals("已认证", text(again, R.id.tv_renzheng));
        assertEquals(Color.parseColor("#393939"), ((TextView) again.findViewById(R.id.tv_gril)).getCurrentTextColor());
    }

    @Test
    public void anEmptyComplaintIsRefusedAndAFilledOneStored() {
        Backend.newPerson();
        Activity a = start(ComplaintActivity.class, null);
        click(a, R.id.btn_submit);
        waitToast("请输入您的问题或建议");
        type(a, R.id.et_input_complaint, "希望增加更多基地");
        type(a, R.id.et_phone, "13900000000");
        click(a, R.id.btn_submit);
        waitToast("提交成功，感谢您的反馈");
        assertTrue(a.isFinishing());
    }

    @Test
    public void thePayPasswordSetHereIsTheOneTheAccountChecks() {
        Backend.newPerson();
        Activity type = start(PayTypeActivity.class, new Intent().putExtra("jide", "SetActivity"));
        click(type, R.id.rl_set_pay_pwd);
        Intent intent = shadowOf(type).getNextStartedActivity();
        Activity set = start(SetPayPwdActivity.class, intent);
        assertEquals("设置支付密码", text(set, R.id.tv_center));
        type(set, R.id.et_input_pay_pwd, "123456");
        type(set, R.id.et_input_sure_pay_pwd, "123456");
        click(set, R.id.btn_sure_set_pay_pwd);
        waitToast("支付密码设置成功");
        Activity update = start(UpdatePayPwdActivity.class, null);
        type(update, R.id.et_input_pwd_pre, "111111");
        type(update, R.id.et_input_pwd_new, "654321");
        type(update, R.id.et_input_pwd_new_sure, "654321");
        click(update, R.id.btn_sure_updatePwd);
        waitToast("原支付密码不正确");
        type(update, R.id.et_input_pwd_pre, "123456");
        click(update, R.id.btn_sure_updatePwd);
        Backend.waitFor(update::isFinishing);
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Backend.newPerson();
        Activity probe = start(SetActivity.class, null);
        FileOutputStream out = new FileOutputStream(new File(probe.getCacheDir(), "page.html"));
        out.write(new byte[2048]);
        out.close();
        Activity a = start(SetActivity.class, null);
        assertEquals("2.00KB", text(a, R.id.tv_clear_cache));
        click(a, R.id.rl_clear_cache);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "0B".equals(text(a, R.id.tv_clear_cache)));
        assertEquals(0, a.getCacheDir().list().length);
        click(a, R.id.rl_for_our);
        assertTrue(next(a).endsWith("ForOurActivity"));
    }

    @Test
    public void theMineTabOpensItsEntries() {
        Backend.newPerson();
        Activity main = start(PersonMainActivity.class, new Intent().putExtra("TabSelection", "3"));
        click(main, R.id.ll_hyzx);
        Activity member = start(MemberCenterActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("会员中心", text(member, R.id.tv_center));
        click(main, R.id.rl_cjwt_text);
        assertTrue(next(main).endsWith("FAQActivity"));
        click(main, R.id.rl_fxyl);
        Activity share = start(ShareGiveActivity.class, shadowOf(main).getNextStartedActivity());
        click(share, R.id.tv_right);
        waitToast("分享失败");
        // scanning asks for the camera first; once granted the scanner opens
        click(main, R.id.rl_sys);
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        Activity scan = start(PersonSYSActivity.class, shadowOf(main).getNextStartedActivity());
        Intent camera = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://api.service.example/Base/detail/1"));
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals("http://api.service.example/Base/detail/1", page.getStringExtra("url"));
        assertTrue(scan.isFinishing());
    }
}
