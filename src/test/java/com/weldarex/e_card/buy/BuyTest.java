/*
 * Drives the buy flow through real screens under Robolectric. The Shop helpers create bases and
 * people through the backend, play the detail page's bridge taps, and hand each started intent to
 * the next screen by hand. Results are checked twice: once on screen, and once by reading the
 * order back from odetail, so a total must match in both places. Each BackendServer.failNext is
 * followed by a second click, which shows the screen recovers after an error. scheme checks that
 * the endpoint was reached over https.
 */
package com.weldarex.e_card.buy;

import static com.weldarex.e_card.buy.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.card.person.person_main.activity.DingDanDetailActivity;
import com.weldarex.e_card.card.person.person_main.activity.LIJIGouMaiActivity;
import com.weldarex.e_card.card.person.person_main.activity.YouHuiJuanSelectActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.CertificateDetailActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.LiJiPassActivity;
import com.weldarex.e_card.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;

/** Buy now with a coupon, the order detail, paying it, tickets, the card fee (P16 P17 P18 P26 P28 P52). */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /** Taps coupon row 1, backs out if it is refused, and returns to the order screen; true when it was taken. */
    static boolean pickCoupon(ActivityController<LIJIGouMaiActivity> c) {
        // The coupon row starts the picker for a result. Its intent is taken off the queue here
        // and used again below as the request that the result answers.
        c.get().findViewById(R.id.rl_dingdan_youhui).performClick();
        Intent pick = shadowOf(c.get()).getNextStartedActivity();
        YouHuiJuanSelectActivity select = open(YouHuiJuanSelectActivity.class, pick);
        // Position 1 is the first coupon, just as row 1 is the first order in the order lists.
        list(select).performItemClick(null, 1, 0);
        // The picker finishes itself when it accepts the coupon and stays open when it refuses it,
        // so isFinishing tells the two cases apart.
        boolean taken = select.isFinishing();
        if (!taken) select.onBackPressed();
        // Results are not routed between activities that were built separately, so the picker's
        // result is handed to the order screen by hand, with result code 0, whether or not the
        // coupon was taken.
        shadowOf(c.get()).receiveResult(pick, 0, shadowOf(select).getResultIntent());
        // A pause and resume cycle is played so that the work the order screen does on coming back
        // to the front runs before the total is read.
        c.pause().resume();
        return taken;
    }

    /**
     * The order id that a screen was opened with, taken from its intent's oid extra.
     */
    static String oid(Activity a) {
        return a.getIntent().getStringExtra("oid");
    }

    @Test
    public void buyingTwoWithACouponPostsTheDiscountedTotal() throws Exception {
        String bid = base("15");
        Backend.newPerson(); // holds the new-user coupon: 5 off from 20
        ActivityController<LIJIGouMaiActivity> c = buyScreen(bid);
        LIJIGouMaiActivity buy = c.get();
        // One tap on rl_jia makes two tickets. At 15 each, 2 × 15 = 30 reaches the coupon's
        // threshold of 20, so the screen shows 30 − 5 = 25.00, and the same total is later stored
        // as order_total.
        buy.findViewById(R.id.rl_jia).performClick();
        assertTrue(pickCoupon(c));
        assertEquals("25.00", text(buy, R.id.tv_total));
        // The first confirm fails on purpose. The confirm helper below clicks again and must then
        // reach the order detail.
        BackendServer.failNext("order");
        buy.findViewById(R.id.btn_sure).performClick();
        assertEquals("未知服务器问题", Backend.failureShown());
        DingDanDetailActivity detail = confirm(buy);
        assertEquals("https", BackendServer.scheme("order"));
        assertEquals("25.00", olists(oid(detail)).getString("order_total"));
        assertEquals("25.00", text(detail, R.id.tv_fee_total));
        assertEquals("15", text(detail, R.id.tv_price));
        assertEquals("2", text(detail, R.id.tv_pay_count));
        buy.findViewById(R.id.rl_dingdan_youhui).performClick(); // a coupon worth 5.50 (the stand-in gives whole yuan), then one more
        Intent pick = shadowOf(buy).getNextStartedActivity();
        YouHuiJuanSelectActivity select = open(YouHuiJuanSelectActivity.class, pick);
        list(select).performItemClick(null, 1, 0);
        // Only the coupon_price extra is replaced, so the picked coupon is kept but now counts as
        // 5.50.
        shadowOf(buy).receiveResult(pick, 0, shadowOf(select).getResultIntent().putExtra("coupon_price", "5.50"));
        buy.findViewById(R.id.rl_jia).performClick();
        // There are three tickets now: 3 × 15 = 45, less 5.50, gives 39.50, so the fraction is
        // carried through to the total.
        assertEquals("39.50", text(buy, R.id.tv_total));
    }

    @Test
    public void aRefusedCouponIsNotSentAndKeepsTheTotal() throws Exception {
        // At 8 each, two tickets come to 16, which is under the coupon's threshold of 20. The
        // picker refuses the coupon, and both the screen total and the stored order_total stay
        // 16.00.
        String bid = base("8");
        Backend.newPerson();
        ActivityController<LIJIGouMaiActivity> c = buyScreen(bid);
        LIJIGouMaiActivity buy = c.get();
        buy.findViewById(R.id.rl_jia).performClick();
        assertFalse(pickCoupon(c));
        assertEquals("优惠券不能使用", Backend.lastToast());
        assertEquals("16.00", text(buy, R.id.tv_total));
        assertEquals("16.00", olists(oid(confirm(buy))).getString("order_total"));
    }

    /**
     * Types pwd on the screen's own keypad, one button per character, each looked up by the name
     * btn_pwd_ followed by that character. The keypad must already be showing.
     */
    static void typePassword(DingDanDetailActivity d, String pwd) {
        assertEquals(View.VISIBLE, d.findViewById(R.id.rr_input_pwd).getVisibility());
        ViewGroup keys = d.findViewById(R.id.pwd_view);
        for (char c : pwd.toCharArray())
            keys.findViewById(d.getResources().getIdentifier("btn_pwd_" + c, "id", d.getPackageName())).performClick();
    }

    @Test
    public void payingByBalanceNeedsTheRightPasswordAndGivesATicket() throws Exception {
        // Paying 60 from a top-up of 100 leaves 40.00. A wrong password first must leave the order
        // unpaid at state 2, while the right one moves it to state 1 and starts the ticket screen.
        String bid = base("60");
        String uid = Backend.newPerson().getUid();
        topUp(uid, "100");
        DingDanDetailActivity d = confirm(buyScreen(bid).get());
        String oid = oid(d);
        d.findViewById(R.id.btn_pay).performClick();
        typePassword(d, "654321");
        Backend.waitFor(() -> "支付密码错误".equals(Backend.lastToast()));
        assertEquals("2", olists(oid).getString("order_state"));
        d.findViewById(R.id.btn_pay).performClick();
        typePassword(d, "123456");
        Intent ticket = started(d);
        assertEquals("https", BackendServer.scheme("orderpay"));
        assertEquals(CertificateDetailActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("1", olists(oid).getString("order_state"));
        assertEquals("40.00", Backend.post("balance", "uid", uid).getString("zhye"));

        Activity m = main(R.id.tv_tab_mine);
        // The ticket list fails once and is then opened again.
        BackendServer.failNext("mplist");
        fromMine(m, R.id.rl_mppz);
        assertEquals("未知服务器问题", Backend.failureShown());
        Activity tickets = fromMine(m, R.id.rl_mppz);
        // A count of 2 is the header row plus the single paid order.
        Backend.waitFor(() -> list(tickets).getAdapter() != null && list(tickets).getAdapter().getCount() == 2);
        list(tickets).performItemClick(null, 1, 0);
        Intent qr = shadowOf(tickets).getNextStartedActivity();
        assertEquals(oid, qr.getStringExtra("oid"));
        CertificateDetailActivity page = open(CertificateDetailActivity.class, qr);
        // The ticket page loads its web view after a delay, so the looper is run 300 ms ahead
        // before the loaded url is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String url = shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertTrue(url.startsWith("https://"));
        assertTrue(url.endsWith("/Ewm/orderEwm/uid/" + uid + "/oid/" + oid));
        // The QR page must be served for this user and this order, and must include the
        // order_number that odetail reports.
        assertTrue(Backend.fetch(url, null).contains(olists(oid).getString("order_number")));
        CertificateDetailActivity paid = open(CertificateDetailActivity.class, ticket);
        paid.onBackPressed(); // back to the bought base's detail page
        // Backing out of the ticket screen that payment opened must start the detail page of the
        // base that was bought.
        assertEquals("https://api.shop-service.example/Base/detail", started(paid).getStringExtra("url"));
    }

    @Test
    public void payingByWeChatOrAlipayLeavesTheOrderUnpaid() throws Exception {
        String bid = base("60");
        Backend.newPerson();
        // Each pay option gets its own order from a fresh order screen. Payment never completes
        // here, so the result screen reports the order unpaid and the order stays at state 2.
        for (int rb : new int[]{R.id.rb_weixin, R.id.rb_zhifubao}) {
            LIJIGouMaiActivity buy = buyScreen(bid).get();
            buy.findViewById(rb).performClick();
            DingDanDetailActivity d = confirm(buy);
            assertEquals(rb == R.id.rb_weixin ? "微信支付" : "支付宝支付", text(d, R.id.tv_pay_fangshi));
            d.findViewById(R.id.btn_pay).performClick();
            WXPayEntryActivity wx = open(WXPayEntryActivity.class, started(d));
            assertEquals("https", BackendServer.scheme("orderpay"));
            assertTrue(text(wx, R.id.tv_pay_result).endsWith("订单未支付"));
            assertEquals("2", olists(oid(d)).getString("order_state"));
        }
    }

    @Test
    public void theCardFeeGoesToPaymentAndStaysUnpaid() throws Exception {
        Backend.newPerson();
        Activity centre = fromMine(main(R.id.tv_tab_mine), R.id.ll_hyzx);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The member centre is a web page, so its registration link is tapped through the bridge,
        // which leads to the fee screen.
        tap(centre, "js-Obj_zck");
        LiJiPassActivity fee = open(LiJiPassActivity.class, started(centre));
        assertEquals("支付金额 ￥99", text(fee, R.id.tv_register_price));
        // Choosing ll_zfb_pay must be sent on as paymethod 2, and the 99 shown must be sent as
        // totalprice 99.00.
        fee.findViewById(R.id.ll_zfb_pay).performClick();
        fee.findViewById(R.id.btn_sure_register_price).performClick();
        Intent pay = started(fee);
        assertEquals("https", BackendServer.scheme("epay"));
        assertEquals("LiJiPassActivity", pay.getStringExtra("tag"));
        assertEquals("2", pay.getStringExtra("paymethod"));
        assertEquals("99.00", pay.getStringExtra("totalprice"));
        assertTrue(text(open(WXPayEntryActivity.class, pay), R.id.tv_pay_result).endsWith("订单未支付"));
    }
}
