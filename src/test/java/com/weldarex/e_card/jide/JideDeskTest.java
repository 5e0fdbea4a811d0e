/*
 * Exercises the jide desk screens in Robolectric against the backend. It covers reviewing pending
 * bases and activities, checking a paid ticket by its QR link and finding it in the records,
 * publishing an announcement, listing, adding and picking bank cards, withdrawing money, and
 * contacting the platform. Fixtures are made through backend endpoints and J's helpers. Most
 * screens are first run once with an injected failure to check the error message before the
 * working run. Lists that sit inside the mListView containers are reached through inner().
 */
package com.weldarex.e_card.jide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.bean.ActivityCheckBean;
import com.weldarex.e_card.bean.JiDeCheckBean;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.card.jide.main.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Jobs J16–J25: reviews, ticket checks and records, announcements, bank cards, withdrawal and contact. */
@RunWith(RobolectricTestRunner.class)
public class JideDeskTest {
    private static final String PORTAL = "http://api.sample-portal.example/";

    @Test
    public void reviewsPendingBasesAndActivities() throws Exception {
        // A fresh phone number serves as a unique tag, so these names can be told apart from rows
        // other tests put into the shared public lists.
        String uid = Backend.newJide().getUid(), tag = Backend.newPhone();
        String pass = J.base(uid, "过" + tag), fail = J.base(uid, "驳" + tag);
        // Bases are reviewed with type "1".
        review("1", pass, fail, J.base(uid, "驳" + tag + "2"));
        String page = Backend.fetch(PORTAL + "Base/lists", null);
        assertTrue(page.contains("过" + tag));
        // "驳" + tag is also a prefix of the second refused name, so this one check covers both
        // refusals.
        assertFalse(page.contains("驳" + tag));
        pass = J.activity(uid, "过" + tag);
        fail = J.activity(uid, "驳" + tag);
        // Activities are reviewed with any type other than "1", here "2".
        review("2", pass, fail, J.activity(uid, "驳" + tag + "2"));
        page = Backend.fetch(PORTAL + "Activity/lists", null);
        assertTrue(page.contains("过" + tag));
        assertFalse(page.contains("驳" + tag));
    }

    /** Passes pass; refuses fail (after a server fault) and fail2 before fail's reply: both rows go. */
    private static void review(String type, String pass, String fail, String fail2) {
        // type picks which pending list loads; "1" pairs with the breject endpoint and anything
        // else with areject.
        Activity a = Robolectric.buildActivity(CheckListActivity.class, new Intent().putExtra("type", type)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_check);
        Backend.waitFor(() -> list.getAdapter() != null);
        click(list, pass, R.id.btn_check_pass);
        Backend.waitFor(() -> "已通过".equals(Backend.lastToast()));
        BackendServer.failNext("1".equals(type) ? "breject" : "areject");
        click(list, fail, R.id.btn_check_refuse);
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        // Counted after the failed refusal; the two later refusals must each take one row off this
        // count.
        int rows = list.getAdapter().getCount();
        click(list, fail, R.id.btn_check_refuse);
        click(list, fail2, R.id.btn_check_refuse); // before fail's reply
        Backend.waitFor(() -> list.getAdapter().getCount() == rows - 2);
        assertEquals("已驳回", Backend.lastToast());
        // Neither refused id may remain among the rows left.
        for (int i = 0; i < rows - 2; i++) assertFalse(java.util.List.of(fail, fail2).contains(id(list.getAdapter().getItem(i))));
    }

    private static String id(Object row) {
        // Bases are matched by bid and activities by aid; any other row type throws
        // ClassCastException.
        return row instanceof JiDeCheckBean.Lists ? ((JiDeCheckBean.Lists) row).getBid() : ((ActivityCheckBean.Lists) row).getAid();
    }

    private static void click(ListView list, String id, int button) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (id.equals(id(row))) {
                // Clicks the button on a new view of the first matching row only.
                list.getAdapter().getView(i, null, list).findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void scannedTicketChecksOnceAndShowsInRecords() throws Exception {
        PersonUser buyer = Backend.newPerson();
        PersonUser jide = Backend.newJide();
        String bid = J.base(jide.getUid(), "验票基地");
        Backend.post("badopt", "bid", bid);
        // Two tickets are ordered with pay 1, paid with method 1, and confirmed through payNotify
        // with the order's order_number.
        String oid = Backend.post("order", "uid", buyer.getUid(), "bid", bid, "num", "2", "pay", "1").optString("oid");
        Backend.post("orderpay", "uid", buyer.getUid(), "oid", oid, "pmethod", "1");
        BackendServer.payNotify(Backend.post("odetail", "oid", oid).getJSONObject("olist").getJSONObject("olists").getString("order_number"));
        String qr = Backend.fetch("http://api.shop-service.example/Ewm/orderEwm/uid/" + buyer.getUid() + "/oid/" + oid, null);
        // The QR page carries the check link in the p element with id check_url; the regex keeps
        // only its content, and the escaped ampersands are restored.
        String url = qr.replaceAll("(?s).*<p id=\"check_url\">(.*?)</p>.*", "$1").replace("&amp;", "&");

        Activity m = Robolectric.buildActivity(JiDeMainActivity.class).setup().get();
        m.findViewById(R.id.tv_scan).performClick();
        // Backend.scan answers the pending scan with the link.
        Backend.scan(m, url);
        CheckResultActivity c = J.child(m, CheckResultActivity.class);
        Backend.waitFor(() -> J.text(c, R.id.tv_check_result).startsWith("验票成功"));
        // A second check with the same intent is refused as already used.
        Robolectric.buildActivity(CheckResultActivity.class, c.getIntent()).setup();
        Backend.waitFor(() -> "该门票已使用，请勿重复验票".equals(Backend.lastToast()));
        BackendServer.failNext("checkticket");
        Robolectric.buildActivity(CheckResultActivity.class, c.getIntent()).setup();
        assertEquals("未知服务器问题", Backend.failureShown());
        BackendServer.failNext("mpmx");
        Robolectric.buildActivity(TicketDetialActivity.class).setup();
        assertEquals("未知服务器问题", Backend.failureShown());

        Activity t = Robolectric.buildActivity(TicketDetialActivity.class).setup().get();
        ListView records = inner(t.findViewById(R.id.mListView));
        // Waits for more than one item, because row 1 is read.
        Backend.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > 1);
        View row = records.getAdapter().getView(1, null, records);
        assertEquals("验票基地", J.text(row, R.id.tv_ticket_name));
        // The record shows the quantity of 2 ordered above.
        assertEquals("x2", J.text(row, R.id.tv_count));
    }

    @Test
    public void publishedAnnouncementIsListedUnderReview() {
        Backend.newJide();
        Activity g = Robolectric.buildActivity(GongGaoActivity.class).setup().get();
        g.findViewById(R.id.tv_right).performClick();
        IssuseGongGaoActivity p = J.child(g, IssuseGongGaoActivity.class);
        J.set(p, R.id.et_content, "周末开放");
        BackendServer.failNext("upnotice");
        p.findViewById(R.id.btn_issue).performClick();
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        p.findViewById(R.id.btn_issue).performClick();
        Backend.waitFor(p::isFinishing);
        // Hands the publish screen's result back to the list screen.
        J.back(g, p);
        ListView list = inner(g.findViewById(R.id.mListView));
        Backend.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("周末开放", J.text(row, R.id.tv_gongao_content));
        assertEquals("审核中", J.text(row, R.id.tv_gongao_state));
        BackendServer.failNext("fblist");
        Robolectric.buildActivity(GongGaoActivity.class).setup();
        assertEquals("未知服务器问题", Backend.failureShown());
    }

    @Test
    public void bankCardsListAndOneIsPicked() throws Exception {
        String phone = Backend.newPhone();
        // Requests a code so that BackendServer.lastCode has one for the registration below.
        Backend.post("fdx", "phone", phone, "zc", "1");
        Backend.post("basereg", "phone", phone, "password", "123456", "yzm", BackendServer.lastCode(phone), "bname", "卡基地",
                "bnum", "6222000099998888", "bank", "建设银行");
        JSONObject user = Backend.post("jdlogin", "phone", phone, "password", "123456");
        // The login reply is parsed into PersonUser and stored, acting as a logged-in jide without
        // going through the login screen.
        App.getInstance().setUser(new Gson().fromJson(user.toString(), PersonUser.class));
        BackendServer.failNext(""); // the card list posts to the host root
        Robolectric.buildActivity(MyBankListActivity.class).setup();
        assertEquals("未知服务器问题", Backend.failureShown());
        // With tag WithdrawActivity, tapping a card returns it as this screen's result.
        Activity b = Robolectric.buildActivity(MyBankListActivity.class, new Intent().putExtra("tag", "WithdrawActivity")).setup().get();
        ListView list = inner(b.findViewById(R.id.mListView));
        Backend.waitFor(() -> list.getAdapter() != null);
        // The card given at registration appears at position 1.
        assertEquals("建设银行", J.text(list.getAdapter().getView(1, null, list), R.id.tv_bank_name));
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(shadowOf(b).getResultIntent().getStringExtra("result").contains("6222000099998888"));
    }

    @Test
    public void addedBankCardsAreListed() {
        Backend.newJide();
        Activity b = Robolectric.buildActivity(MyBankListActivity.class).setup().get();
        ListView list = inner(b.findViewById(R.id.mListView));
        // Two cards are added in turn; only the first gets an injected failure before its real
        // submit.
        for (String n : new String[]{"6222000011112222", "6222000033334444"}) {
            b.findViewById(R.id.bank_list_btn_add).performClick();
            AddBankActivity a = J.child(b, AddBankActivity.class);
            a.findViewById(R.id.btn_submit).performClick();
            // An empty form is refused with the bank as the first missing field.
            assertEquals("请输入开户行", Backend.lastToast());
            J.set(a, R.id.et_bank, "工商银行");
            J.set(a, R.id.et_bnum, n);
            if (n.endsWith("2222")) {
                BackendServer.failNext("addbank");
                a.findViewById(R.id.btn_submit).performClick();
                assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
            }
            a.findViewById(R.id.btn_submit).performClick();
            Backend.waitFor(a::isFinishing);
            assertEquals("https", BackendServer.scheme("addbank"));
            J.back(b, a);
        }
        // The cards take positions 1 and 2 of a three-item adapter, in the order they were added.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("6222000011112222", J.text(list.getAdapter().getView(1, null, list), R.id.tv_bank_num));
        assertEquals("6222000033334444", J.text(list.getAdapter().getView(2, null, list), R.id.tv_bank_num));
    }

    @Test
    public void withdrawalChecksThePasswordAndLowersWealth() throws Exception {
        PersonUser buyer = Backend.newPerson();
        String uid = Backend.newJide().getUid(), bid = J.base(uid, "提现基地");
        // Settlement prices of 40 for both day types, so one paid ticket credits 40.00.
        Backend.post("upbase", "bid", bid, "djsprice", "40", "wjsprice", "40");
        String oid = Backend.post("order", "uid", buyer.getUid(), "bid", bid, "num", "1").optString("oid");
        // The one-ticket order is confirmed straight through payNotify, with no orderpay step.
        BackendServer.payNotify(Backend.post("odetail", "oid", oid).getJSONObject("olist").getJSONObject("olists").getString("order_number"));
        Backend.post("addzfpwd", "uid", uid, "zfpwd", "654321", "zfpwd1", "654321");
        Backend.post("addbank", "uid", uid, "bank", "农业银行", "bnum", "6228000055556666");
        ActivityController<JiDeMainActivity> m = Robolectric.buildActivity(JiDeMainActivity.class).setup();
        // Wealth shows 1 × 40 = 40.00.
        Backend.waitFor(() -> J.text(m.get(), R.id.tv_wdcf).equals("我的财富：40.00"));
        m.get().findViewById(R.id.tv_wdcf).performClick();
        WithdrawActivity w = J.child(m.get(), WithdrawActivity.class);
        w.findViewById(R.id.btn_sure).performClick();
        // The first check on submit is that a card has been chosen.
        assertEquals("请选择银行卡", Backend.lastToast());
        w.findViewById(R.id.tv_bank).performClick();
        MyBankListActivity b = J.child(w, MyBankListActivity.class);
        ListView list = inner(b.findViewById(R.id.mListView));
        Backend.waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 1, 1);
        J.back(w, b);
        // The bank name and the card number are joined by two spaces.
        assertEquals("农业银行  6228000055556666", J.text(w, R.id.tv_bank));
        J.set(w, R.id.et_money, "15");
        // The wrong password 111111 is first sent after an injected timeout and then for real.
        J.set(w, R.id.et_pwd, "111111");
        BackendServer.failNext("txmoney");
        w.findViewById(R.id.btn_sure).performClick();
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        w.findViewById(R.id.btn_sure).performClick();
        Backend.waitFor(() -> "提现密码错误".equals(Backend.lastToast()));
        assertEquals("https", BackendServer.scheme("txmoney"));
        J.set(w, R.id.et_pwd, "654321");
        w.findViewById(R.id.btn_sure).performClick();
        Backend.waitFor(w::isFinishing);
        // Pausing and resuming the main screen brings the new figure, 40.00 − 15 = 25.00.
        m.pause().resume();
        Backend.waitFor(() -> J.text(m.get(), R.id.tv_wdcf).equals("我的财富：25.00"));
    }

    @Test
    public void messageToThePlatformIsSent() {
        Backend.newJide();
        Activity c = Robolectric.buildActivity(ContactPlatformActivity.class).setup().get();
        c.findViewById(R.id.btn_submit).performClick();
        Backend.waitFor(() -> "请输入您的问题或建议".equals(Backend.lastToast()));
        J.set(c, R.id.et_input_complaint, "希望增加结算方式");
        J.set(c, R.id.et_phone, "13900000000");
        BackendServer.failNext("lxpt");
        c.findViewById(R.id.btn_submit).performClick();
        assertEquals("未知服务器问题", Backend.failureShown());
        c.findViewById(R.id.btn_submit).performClick();
        Backend.waitFor(c::isFinishing);
        assertEquals("提交成功，感谢您的反馈", Backend.lastToast());
    }

    private static ListView inner(View pullList) {
        for (int i = 0; ; i++) {
            // Returns the first direct ListView child of the container.
            if (((ViewGroup) pullList).getChildAt(i) instanceof ListView) return (ListView) ((ViewGroup) pullList).getChildAt(i);
        }
    }
}
