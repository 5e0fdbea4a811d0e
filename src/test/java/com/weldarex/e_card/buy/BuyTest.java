package com.weldarex.e_card.buy;

import static com.weldarex.e_card.buy.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.card.person.person_main.activity.DingDanDetailActivity;
import com.weldarex.e_card.card.person.person_main.activity.LIJIGouMaiActivity;
import com.weldarex.e_card.card.person.person_main.activity.YouHuiJuanSelectActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.CertificateDetailActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.LiJiPassActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.LookCertifiicateActivity;
import com.weldarex.e_card.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Buy now with a coupon, the order detail, paying it, tickets, the card fee (P16 P17 P18 P26 P28 P52). */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /** Taps coupon row 1, backs out if it is refused, and returns to the order screen; true when it was taken. */
    static boolean pickCoupon(ActivityController<LIJIGouMaiActivity> c) {
        c.get().findViewById(R.id.rl_dingdan_youhui).performClick();
        Intent pick = shadowOf(c.get()).getNextStartedActivity();
        YouHuiJuanSelectActivity select = open(YouHuiJuanSelectActivity.class, pick);
        list(select).performItemClick(null, 1, 0);
        boolean taken = select.isFinishing();
        if (!taken) select.onBackPressed();
        shadowOf(c.get()).receiveResult(pick, 0, shadowOf(select).getResultIntent());
        c.pause().resume();
        return taken;
    }

    @Test
    public void buyingTwoWithACouponPostsTheDiscountedTotal() throws Exception {
        String bid = base("15");
        String uid = Backend.newPerson().getUid(); // holds the new-user coupon: 5 off from 20
        ActivityController<LIJIGouMaiActivity> c = buyScreen(uid, bid);
        LIJIGouMaiActivity buy = c.get();
        buy.findViewById(R.id.rl_jia).performClick();
        assertTrue(pickCoupon(c));
        assertEquals("25.00", text(buy, R.id.tv_total));
        buy.findViewById(R.id.btn_sure).performClick();
        Intent next = started(buy);
        assertEquals("25.00", olists(next.getStringExtra("oid")).getString("order_total"));
        DingDanDetailActivity detail = open(DingDanDetailActivity.class, next);
        Backend.waitFor(() -> text(detail, R.id.tv_fee_total).length() > 0);
        assertEquals("25.00", text(detail, R.id.tv_fee_total));
        assertEquals("15", text(detail, R.id.tv_price));
        assertEquals("2", text(detail, R.id.tv_pay_count));
    }

    @Test
    public void aRefusedCouponIsNotSentAndKeepsTheTotal() throws Exception {
        String bid = base("8");
        String uid = Backend.newPerson().getUid();
        ActivityController<LIJIGouMaiActivity> c = buyScreen(uid, bid);
        LIJIGouMaiActivity buy = c.get();
        buy.findViewById(R.id.rl_jia).performClick();
        assertFalse(pickCoupon(c));
        assertEquals("优惠券不能使用", Backend.lastToast());
        assertEquals("16.00", text(buy, R.id.tv_total));
        buy.findViewById(R.id.btn_sure).performClick();
        assertEquals("16.00", olists(started(buy).getStringExtra("oid")).getString("order_total"));
    }

    static DingDanDetailActivity detail(String oid, String pay) {
        DingDanDetailActivity d = open(DingDanDetailActivity.class,
                new Intent().putExtra("oid", oid).putExtra("pay", pay).putExtra("tag", "1"));
        Backend.waitFor(() -> text(d, R.id.tv_fee_total).length() > 0);
        d.findViewById(R.id.btn_pay).performClick();
        return d;
    }

    static void typePassword(DingDanDetailActivity d, String pwd) {
        assertEquals(View.VISIBLE, d.findViewById(R.id.rr_input_pwd).getVisibility());
        ViewGroup keys = d.findViewById(R.id.pwd_view);
        for (char c : pwd.toCharArray())
            keys.findViewById(d.getResources().getIdentifier("btn_pwd_" + c, "id", d.getPackageName())).performClick();
    }

    @Test
    public void payingByBalanceNeedsTheRightPasswordAndGivesATicket() throws Exception {
        String bid = base("60");
        String uid = Backend.newPerson().getUid();
        topUp(uid, "100");
        String oid = order(uid, bid, "3");
        DingDanDetailActivity d = detail(oid, "3");
        assertEquals("60", text(d, R.id.tv_price));
        typePassword(d, "654321");
        Backend.waitFor(() -> "支付密码错误".equals(Backend.lastToast()));
        assertEquals("2", olists(oid).getString("order_state"));
        d.findViewById(R.id.btn_pay).performClick();
        typePassword(d, "123456");
        Intent ticket = started(d);
        assertEquals(CertificateDetailActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("1", olists(oid).getString("order_state"));
        assertEquals("40.00", Backend.post("balance", "uid", uid).getString("zhye"));

        LookCertifiicateActivity tickets = open(LookCertifiicateActivity.class, new Intent());
        Backend.waitFor(() -> list(tickets).getAdapter() != null && list(tickets).getAdapter().getCount() == 2);
        list(tickets).performItemClick(null, 1, 0);
        Intent qr = shadowOf(tickets).getNextStartedActivity();
        assertEquals(oid, qr.getStringExtra("oid"));
        CertificateDetailActivity page = open(CertificateDetailActivity.class, qr);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl()
                .endsWith("/Ewm/orderEwm/uid/" + uid + "/oid/" + oid));
    }

    @Test
    public void payingByWeChatOrAlipayLeavesTheOrderUnpaid() throws Exception {
        String bid = base("60");
        String uid = Backend.newPerson().getUid();
        for (String pay : new String[]{"2", "1"}) {
            String oid = order(uid, bid, pay);
            WXPayEntryActivity wx = open(WXPayEntryActivity.class, started(detail(oid, pay)));
            assertTrue(text(wx, R.id.tv_pay_result).endsWith("订单未支付"));
            assertEquals("2", olists(oid).getString("order_state"));
        }
    }

    @Test
    public void theCardFeeGoesToPaymentAndStaysUnpaid() {
        Backend.newPerson();
        LiJiPassActivity fee = open(LiJiPassActivity.class, new Intent().putExtra("money", "100"));
        fee.findViewById(R.id.ll_zfb_pay).performClick();
        fee.findViewById(R.id.btn_sure_register_price).performClick();
        Intent pay = started(fee);
        assertEquals("LiJiPassActivity", pay.getStringExtra("tag"));
        assertEquals("2", pay.getStringExtra("paymethod"));
        assertTrue(text(open(WXPayEntryActivity.class, pay), R.id.tv_pay_result).endsWith("订单未支付"));
    }
}
