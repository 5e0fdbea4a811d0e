/*
 * Runs the jide account screens in Robolectric against the backend. It covers registration with
 * photos, a licence picked from the gallery and an SMS code; login, including forwarding from the
 * person login screen; the main screen's figures, lists and entry links; settings with a phone
 * change and logout; and the profile page's panel and rows. Most submits are tried once with an
 * injected failure through BackendServer.failNext and then again, checking first the error shown
 * and then the real reply. Screens are chained with J.child, which consumes each started intent,
 * so opened screens must be checked in the order they were started.
 */
package com.weldarex.e_card.jide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.card.jide.jide_login.JideRegisterActivity;
import com.weldarex.e_card.card.jide.jide_login.LoginJiDeActivity;
import com.weldarex.e_card.card.jide.main.*;
import com.weldarex.e_card.card.person.person_login.LoginPersonActivity;
import com.weldarex.e_card.card.person.person_main.activity.ContentActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.PayTypeActivity;
import com.weldarex.pictureselector.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Jobs J1–J6, J26, J27: the jide registration, login, main screen, settings and profile. */
@RunWith(RobolectricTestRunner.class)
public class JideAccountTest {

    @Test
    public void registersWithPhotosLicenceAndCode() throws Exception {
        // Starts the backend without making an account, because this test registers one.
        Backend.start();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The PNG bytes are kept so the same image can also be served for the gallery content URI
        // below.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        java.nio.file.Files.write(new File(pictures, "a.png").toPath(), png.toByteArray());
        JideRegisterActivity a = Robolectric.buildActivity(JideRegisterActivity.class).setup().get();
        String phone = Backend.newPhone();
        J.set(a, R.id.mobile, phone);
        a.findViewById(R.id.btn_code).performClick();
        Backend.waitFor(() -> "发送成功".equals(Backend.lastToast()));
        // The code is the one the backend recorded for this phone.
        J.set(a, R.id.et_code, BackendServer.lastCode(phone));
        J.set(a, R.id.et_password, "123456");
        a.findViewById(R.id.btn_register).performClick();
        // Phone, code and password are not enough: the base name is the first missing field
        // reported.
        assertEquals("请输入基地名称", Backend.lastToast());

        ((GridView) a.findViewById(R.id.gv_issue_activity)).performItemClick(null, 0, 0);
        J.back(a, J.child(a, PhotoPickerActivity.class));
        assertEquals(2, ((GridView) a.findViewById(R.id.gv_issue_activity)).getAdapter().getCount());
        a.findViewById(R.id.iv_yingyezhizhao).performClick();
        // Chooses the gallery option in the licence dialog, which starts the picker intent taken
        // next.
        J.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        Intent pick = shadowOf(a).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering bytes for the URI lets the screen read the chosen image through its
        // ContentResolver.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        J.set(a, R.id.et_jide_name, "青山基地");
        J.set(a, R.id.et_bank_account, "6222000011112222");
        J.set(a, R.id.et_kaihuhang, "工商银行");
        a.findViewById(R.id.btn_register).performClick();
        Backend.waitFor(() -> "注册成功".equals(Backend.lastToast()));
        // The registration request must have gone over HTTPS.
        assertEquals("https", BackendServer.scheme("basereg"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(a::isFinishing);
        assertEquals(LoginJiDeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The new account logs in at the backend with the password chosen on the form.
        assertEquals("1", Backend.post("jdlogin", "phone", phone, "password", "123456").optString("result"));

        a = Robolectric.buildActivity(JideRegisterActivity.class).setup().get();
        // A second, fresh form is used for the agreement link and the sample dialog.
        a.findViewById(R.id.agree_content).performClick();
        assertEquals(ContentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_content_fanben).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_older_detail_share_ll_wx).performClick();
        // Sharing from the sample dialog must end in a failure toast.
        Backend.waitFor(() -> Backend.lastToast().contains("分享失败"));
    }

    @Test
    public void logsInAndOpensTheMainScreen() {
        PersonUser jide = Backend.newJide();
        // Clearing the stored user and phone makes the person login screen start without a
        // session.
        App.getInstance().setUser(null);
        App.getInstance().setPhone(null);
        Activity person = Robolectric.buildActivity(LoginPersonActivity.class).setup().get();
        person.findViewById(R.id.tv_jide_login).performClick();
        Activity login = J.child(person, LoginJiDeActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        // The register screen is only checked for and then left; the login screen stays in use.
        J.child(login, JideRegisterActivity.class);
        J.set(login, R.id.et_phone, jide.getPhone());
        // 1234567 differs from the account's 123456; it is used for the wrong-password reply after
        // the injected timeout.
        J.set(login, R.id.et_password, "1234567");
        BackendServer.failNext("jdlogin");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> "用户名或密码错误".equals(Backend.lastToast()));
        J.set(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(login::isFinishing);
        assertEquals("https", BackendServer.scheme("jdlogin"));
        J.child(login, JiDeMainActivity.class);
        assertEquals(jide.getUid(), App.getInstance().getPersonUser().getUid());
        // A new jide with no base yet is stored with base "0".
        assertEquals("0", App.getInstance().getBase());
        assertEquals(jide.getPhone(), App.getInstance().getPhone());
        // With a jide session stored, a new person login screen forwards straight to the jide main
        // screen.
        J.child(Robolectric.buildActivity(LoginPersonActivity.class).setup().get(), JiDeMainActivity.class);
        PersonUser other = Backend.newPerson();
        // Logging in as a person on the earlier screen replaces the session, so the next login
        // screen forwards to the person main screen.
        J.set(person, R.id.mobile, other.getPhone());
        J.set(person, R.id.et_password, "123456");
        person.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(person::isFinishing);
        J.child(Robolectric.buildActivity(LoginPersonActivity.class).setup().get(), PersonMainActivity.class);
    }

    @Test
    public void mainScreenShowsFiguresListsAndEntries() {
        String uid = Backend.newJide().getUid();
        J.base(uid, "我的基地");
        J.activity(uid, "我的活动");
        Activity m = Robolectric.buildActivity(JiDeMainActivity.class).setup().get();
        ListView bases = (ListView) m.findViewById(R.id.lv_jide), acts = (ListView) m.findViewById(R.id.lv_activity);
        // The label 今日销售： is five characters, so a length above 5 means the figure has been
        // appended.
        Backend.waitFor(() -> bases.getAdapter() != null && acts.getAdapter() != null && J.text(m, R.id.tv_jrxs).length() > 5);
        assertEquals("今日销售：0.00", J.text(m, R.id.tv_jrxs));
        assertEquals("我的基地", J.text(bases.getAdapter().getView(0, null, bases), R.id.tv_ticket_name));
        assertEquals("我的活动", J.text(acts.getAdapter().getView(0, null, acts), R.id.tv_ticket_name));
        // Each pair is a link id and the screen it must start; both review links open
        // CheckListActivity.
        Object[][] entries = {{R.id.tv_issue, IssueActivity.class}, {R.id.tv_check_base, CheckListActivity.class},
                {R.id.tv_check_activity, CheckListActivity.class}, {R.id.tv_check_ticket, CheckTicketActivity.class},
                {R.id.tv_ticket_detail, TicketDetialActivity.class}, {R.id.tv_gonggao, GongGaoActivity.class},
                {R.id.tv_bank, MyBankListActivity.class}, {R.id.tv_contact, ContactPlatformActivity.class},
                {R.id.tv_person_info, PersonInFoActivity.class}, {R.id.tv_set, PayTypeActivity.class}};
        for (Object[] e : entries) {
            m.findViewById((Integer) e[0]).performClick();
            // J.child consumes the intent, so each step sees only the screen its own click
            // started.
            J.child(m, (Class<? extends Activity>) e[1]);
        }
        m.findViewById(R.id.tv_scan).performClick();
        // Scanning starts the ZXing scan action for a result.
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(m).getNextStartedActivityForResult().intent.getAction());
        // A fresh main screen whose jdinfo request fails must show the timeout message.
        BackendServer.failNext("jdinfo");
        Robolectric.buildActivity(JiDeMainActivity.class).setup();
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
    }

    @Test
    public void settingsChangePhoneAndLogOut() {
        PersonUser jide = Backend.newJide();
        Activity m = Robolectric.buildActivity(JiDeMainActivity.class).setup().get();
        m.findViewById(R.id.tv_set).performClick();
        PayTypeActivity set = J.child(m, PayTypeActivity.class);
        assertEquals("提现密码", J.text(set, R.id.tv_set_pay_pwd));

        set.findViewById(R.id.rl_update_phone).performClick();
        UpdatePhoneActivity up = J.child(set, UpdatePhoneActivity.class);
        String phone = Backend.newPhone();
        J.set(up, R.id.et_phone, phone);
        up.findViewById(R.id.btn_code).performClick();
        Backend.waitFor(() -> "发送成功".equals(Backend.lastToast()));
        J.set(up, R.id.et_code, BackendServer.lastCode(phone));
        // The first confirm fails; the second must go through and finish the screen.
        BackendServer.failNext("upphone");
        up.findViewById(R.id.btn_sure).performClick();
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        up.findViewById(R.id.btn_sure).performClick();
        Backend.waitFor(up::isFinishing);
        // The changed phone now logs in with the account's password.
        assertEquals("1", Backend.post("jdlogin", "phone", phone, "password", "123456").optString("result"));

        set.findViewById(R.id.btn_logot).performClick();
        J.child(set, LoginJiDeActivity.class);
        // Logout also finishes the main screen and clears the stored user and base.
        assertTrue(m.isFinishing());
        assertNull(App.getInstance().getPersonUser());
        assertNull(App.getInstance().getBase());
    }

    @Test
    public void profileOpensPublishPanelAndItsRows() throws Exception {
        Backend.newJide();
        PersonInFoActivity p = Robolectric.buildActivity(PersonInFoActivity.class).setup().get();
        p.findViewById(R.id.btn_issue).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_issue).getVisibility());
        p.findViewById(R.id.iv_issue_close).performClick();
        assertEquals(View.GONE, p.findViewById(R.id.rl_issue).getVisibility());
        p.findViewById(R.id.ll_bank_account).performClick();
        J.child(p, MyBankListActivity.class);
        p.findViewById(R.id.ll_phone).performClick();
        J.child(p, UpdatePhoneActivity.class);
        p.findViewById(R.id.ll_jide_info).performClick();
        // With no base stored, the info row opens the publish form.
        J.child(p, IssueJiDeActivity.class);
        App.getInstance().setBase("1");
        App.getInstance().setBids("7");
        p.findViewById(R.id.ll_jide_info).performClick();
        // Once base is "1", the row passes the stored bids value along as the bid extra.
        assertEquals("7", shadowOf(p).getNextStartedActivity().getStringExtra("bid"));
        p.findViewById(R.id.ll_contract).performClick();
        assertTrue(Backend.fetch(shadowOf(p).getNextStartedActivity().getStringExtra("url"), null).contains("合作协议"));
        p.findViewById(R.id.ll_real_name).performClick();
        JideRealNameActivity r = J.child(p, JideRealNameActivity.class);
        J.set(r, R.id.et_realname, "张三");
        J.set(r, R.id.et_ID, "11010519491231002X");
        // tv_right submits the real-name form.
        r.findViewById(R.id.tv_right).performClick();
        Backend.waitFor(() -> "认证成功".equals(Backend.lastToast()));
    }
}
