/*
 * Checks the Mine tab's order lists against orders that are created straight through the backend
 * before each test. One order is left unpaid, one of two tickets is paid from balance, and one is
 * paid and then checked by fetching its QR page's check link. Each list screen is opened from the
 * main screen, and shows waits until the rows, header skipped, hold exactly the given ids in that
 * order. Row buttons are clicked on views built from the adapter, and dialogs are confirmed
 * through the latest alert dialog.
 */
package com.weldarex.e_card.buy;

import static com.weldarex.e_card.buy.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.DingDanListBean;
import com.weldarex.e_card.card.person.person_main.activity.DingDanDetailActivity;
import com.weldarex.e_card.card.person.person_main.activity.LIJIGouMaiActivity;
import com.weldarex.e_card.card.person.person_main.activity.YouHuiJuanSelectActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.DingDanNoPayActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.DingDanYellPayActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.MineDingDanActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.WaitingPingjiaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** My orders by state, cancel and delete, pay again, order again, reviews (P20-P25). */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Order ids made before each test: unpaid, paid (two tickets) and checked (paid, then
     * scanned).
     */
    String uid, unpaid, paid, checked;

    @Before
    public void orders() throws Exception {
        String bid = base("15");
        uid = Backend.newPerson().getUid();
        topUp(uid, "100");
        unpaid = order(uid, bid, "3");
        // This order has two tickets, so ordering it again at 15 each comes to 30 before a coupon.
        paid = Backend.post("order", "uid", uid, "bid", bid, "pay", "3", "num", "2").optString("oid");
        checked = order(uid, bid, "3");
        for (String oid : new String[]{paid, checked})
            Backend.post("orderpay", "uid", uid, "oid", oid, "pmethod", "3", "zfpwd", "123456");
        String qr = Backend.fetch("http://api.sample-host.example/Ewm/orderEwm/uid/" + uid + "/oid/" + checked, null);
        // The regex keeps only the text of the element with id check_url on the QR page, and that
        // address is then fetched.
        Backend.fetch(qr.replaceAll("(?s).*id=\"check_url\">([^<]*)<.*", "$1"), ""); // the base operator scans its QR code
    }

    static List<String> ids(Activity a) {
        // Row 0 is a header, so ids start at row 1. With no adapter yet the list stays empty,
        // which lets shows keep waiting.
        List<String> ids = new ArrayList<>();
        ListView l = list(a);
        for (int i = 1; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
            ids.add(((DingDanListBean.Lists) l.getAdapter().getItem(i)).getId());
        return ids;
    }

    static void shows(Activity a, String... oids) {
        // Waits until the ids equal oids exactly and in order. With no oids, it waits for an empty
        // list.
        Backend.waitFor(() -> ids(a).equals(Arrays.asList(oids)));
    }

    /** Clicks button id of row 1 (the first order). */
    static void tap(Activity a, int id) {
        // getView builds a fresh row view from the adapter, so the click runs the listener the
        // adapter sets on that row.
        list(a).getAdapter().getView(1, null, list(a)).findViewById(id).performClick();
    }

    static void confirm() {
        // Presses the positive button of the last dialog shown, which is the confirmation each
        // cancel, delete or review opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachStateListShowsItsOrders() throws Exception {
        Activity main = main(R.id.tv_tab_mine);
        MineDingDanActivity mine = fromMine(main, R.id.rl_all_dingdan);
        // Orders were created as unpaid, paid, checked, so the full list shows them newest first.
        shows(mine, checked, paid, unpaid);
        mine.findViewById(R.id.tv_weifukuan_dingdan).performClick();
        shows(mine, unpaid);
        mine.findViewById(R.id.tv_yifukuan_dingdan).performClick();
        shows(mine, paid);
        mine.findViewById(R.id.tv_yiwancheng_dingdan).performClick();
        shows(mine, checked);
        shows(fromMine(main, R.id.rl_no_pay), unpaid);
        shows(fromMine(main, R.id.rr_yell_pay), paid);
        shows(fromMine(main, R.id.rl_complete), checked);
        // Each list, the waiting-review list included, must report a failed olist call with the
        // server-error message.
        for (int row : new int[]{R.id.rl_all_dingdan, R.id.rl_no_pay, R.id.rr_yell_pay, R.id.rl_complete, R.id.rl_waiting_pingjia}) {
            BackendServer.failNext("olist");
            fromMine(main, row);
            assertEquals("未知服务器问题", Backend.failureShown());
        }
    }

    @Test
    public void cancelThenDeleteTakesTheOrderOff() throws Exception {
        Activity main = main(R.id.tv_tab_mine);
        DingDanNoPayActivity noPay = fromMine(main, R.id.rl_no_pay);
        shows(noPay, unpaid);
        // Cancelling the only unpaid order empties this list and sets the order's state to 4.
        tap(noPay, R.id.btn_cancel_pay);
        confirm();
        shows(noPay);
        assertEquals("4", olists(unpaid).getString("order_state"));
        MineDingDanActivity mine = fromMine(main, R.id.rl_all_dingdan);
        shows(mine, checked, paid, unpaid);
        // Row 1 of the full list is checked, and the same button deletes it. Afterwards odetail
        // answers result 2 for it.
        tap(mine, R.id.btn_cancel_pay);
        confirm();
        shows(mine, paid, unpaid);
        assertEquals("2", Backend.post("odetail", "oid", checked).getString("result"));
        assertEquals("https", BackendServer.scheme("qxorder"));
        assertEquals("https", BackendServer.scheme("delorder"));
        // A failed delete shows the timeout message, not the server-error message that a failed
        // list shows.
        BackendServer.failNext("delorder");
        tap(mine, R.id.btn_cancel_pay);
        confirm();
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        // After the failure, row 1 is paid. It and the unpaid order are then deleted back to back,
        // and the list must end empty.
        tap(mine, R.id.btn_cancel_pay);
        confirm();
        list(mine).getAdapter().getView(2, null, list(mine)).findViewById(R.id.btn_cancel_pay).performClick(); // before row 1's reply
        confirm();
        shows(mine);
    }

    @Test
    public void payNowPaysTheSameOrder() throws Exception {
        DingDanNoPayActivity noPay = fromMine(main(R.id.tv_tab_mine), R.id.rl_no_pay);
        shows(noPay, unpaid);
        // Pay now reopens the order screen. Confirming it must start payment for the same oid
        // rather than make a new order.
        tap(noPay, R.id.btn_lijifukuan);
        LIJIGouMaiActivity buy = open(LIJIGouMaiActivity.class, shadowOf(noPay).getNextStartedActivity());
        buy.findViewById(R.id.btn_sure).performClick();
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(unpaid, pay.getStringExtra("oid"));
        // With the detail load failing, the screen never learns the pay method, so paying asks for
        // one.
        BackendServer.failNext("odetail");
        DingDanDetailActivity d = open(DingDanDetailActivity.class, pay);
        assertEquals("未知服务器问题", Backend.failureShown());
        d.findViewById(R.id.btn_pay).performClick(); // no pay method known yet
        Backend.waitFor(() -> "请选择支付方式".equals(Backend.lastToast()));
    }

    @Test
    public void orderAgainMakesANewOrderWithTheCoupon() throws Exception {
        DingDanYellPayActivity yell = fromMine(main(R.id.tv_tab_mine), R.id.rr_yell_pay);
        shows(yell, paid);
        // On paid orders the same button orders again. Two tickets at 15 with the coupon come to
        // 30 − 5 = 25.00, under a new oid.
        tap(yell, R.id.btn_lijifukuan);
        Intent again = shadowOf(yell).getNextStartedActivity();
        LIJIGouMaiActivity buy = open(LIJIGouMaiActivity.class, again);
        buy.findViewById(R.id.rl_dingdan_youhui).performClick();
        Intent pick = shadowOf(buy).getNextStartedActivity();
        YouHuiJuanSelectActivity select = open(YouHuiJuanSelectActivity.class, pick);
        list(select).performItemClick(null, 1, 0);
        shadowOf(buy).receiveResult(pick, 0, shadowOf(select).getResultIntent());
        assertEquals("25.00", text(buy, R.id.tv_total));
        buy.findViewById(R.id.btn_sure).performClick();
        String oid = started(buy).getStringExtra("oid");
        assertNotEquals(paid, oid);
        assertEquals("25.00", olists(oid).getString("order_total"));
    }

    @Test
    public void aPaidOrderCanBeReviewedOnce() throws Exception {
        WaitingPingjiaActivity centre = fromMine(main(R.id.tv_tab_mine), R.id.rl_waiting_pingjia);
        // Both paid orders wait for a review, and row 1 is checked.
        shows(centre, checked, paid);
        tap(centre, R.id.btn_pingjia);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("很好");
        confirm();
        Backend.waitFor(() -> "评价成功".equals(Backend.lastToast()));
        BackendServer.failNext("pingjia");
        tap(centre, R.id.btn_pingjia);
        confirm();
        // A failed review shows the timeout message.
        assertEquals("网络连接超时，请稍后重试", Backend.failureShown());
        // The reviewed tab lists only checked, the order reviewed above.
        centre.findViewById(R.id.ll_yell_pingjia).performClick();
        shows(centre, checked);
    }
}
