/*
 * Builds a cart of two bases through the detail page's bridge taps, checks one row out from the
 * cart tab, and follows it through coupon, refresh, order and balance payment. Started intents are
 * handed to the next screen by hand, and coupon plays the picker's result back into the checkout
 * screen. The same checkout screen is used again after payment for the last coupon checks.
 */
package com.weldarex.e_card.buy;

import static com.weldarex.e_card.buy.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.GouwucheJiesuanBean;
import com.weldarex.e_card.card.person.person_main.activity.DingDanDetailActivity;
import com.weldarex.e_card.card.person.person_main.activity.GouwucheDingdanJiesuanActivity;
import com.weldarex.e_card.card.person.person_main.activity.YouHuiJuanSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The detail page fills the cart; the cart tab checks out one row through the order flow, coupon included (P19). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Test
    public void theCartChecksOutWithItsCoupon() throws Exception {
        // The base at 8 is added once and the base at 15 twice, so three toasts must appear and
        // the second row holds two tickets.
        String first = base("8"), bid = base("15");
        String uid = Backend.newPerson().getUid();
        tap(detailPage(first), "js-Obj_car");
        Activity page = detailPage(bid);
        tap(page, "js-Obj_car");
        tap(page, "js-Obj_car");
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("已加入购物车", Backend.lastToast());
        Activity main = main(R.id.tv_tab_gouwuche);
        BackendServer.failNext("carjs");
        // The key pattern is the bid itself, so the row that is checked out is the one for the
        // second base.
        tap(main, "js-Obj_jiesuan", bid);
        assertEquals("未知服务器问题", Backend.failureShown());
        tap(main, "js-Obj_jiesuan", bid); // the second row
        GouwucheDingdanJiesuanActivity checkout = open(GouwucheDingdanJiesuanActivity.class, started(main));
        // Row 0 is a header, so row 1 is the row taken to checkout.
        assertEquals(bid, ((GouwucheJiesuanBean.Lists) list(checkout).getItemAtPosition(1)).getBid());
        assertEquals(2, list(checkout).getCount()); // header and that row alone
        assertEquals("2", text(checkout, R.id.tv_dingdan_count));
        // The sum 2 × 15 = 30 meets the coupon's threshold, so taking the coupon gives 30 − 5 =
        // 25.00.
        coupon(checkout, true, null);
        assertEquals("25.00", text(checkout, R.id.tv_money));
        View pull = checkout.findViewById(R.id.mListView); // pull to refresh
        // A down at y 0 followed by an up at y 500 plays a downward drag on the list's container.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
        // After the refresh, the header's first child is hidden and the total still includes the
        // coupon. The total is compared as a number, so its formatting is not checked.
        assertEquals(View.GONE, ((ViewGroup) list(checkout).getAdapter().getView(0, null, list(checkout))).getChildAt(0).getVisibility());
        assertEquals(25, Double.parseDouble(text(checkout, R.id.tv_money)), 0);
        BackendServer.failNext("order");
        checkout.findViewById(R.id.btn_sure).performClick();
        assertEquals("未知服务器问题", Backend.failureShown());
        checkout.findViewById(R.id.btn_sure).performClick();
        Intent next = started(checkout);
        assertEquals("https", BackendServer.scheme("order"));
        assertEquals("3", next.getStringExtra("tag"));
        DingDanDetailActivity detail = open(DingDanDetailActivity.class, next);
        Backend.waitFor(() -> text(detail, R.id.tv_fee_total).length() > 0);
        assertEquals("25.00", text(detail, R.id.tv_fee_total));
        assertEquals("2", text(detail, R.id.tv_pay_count));
        // Paying 25 from this top-up of 100 leaves 75.00.
        topUp(uid, "100");
        detail.findViewById(R.id.btn_pay).performClick();
        BuyTest.typePassword(detail, "123456");
        started(detail);
        assertEquals("75.00", Backend.post("balance", "uid", uid).getString("zhye"));
        // The other base's row can still be checked out after the second row was paid.
        assertEquals("1", Backend.post("carjs", "uid", uid, "id", first).getString("result"));
        coupon(checkout, false, null); // backing out takes the coupon off
        assertEquals("30.00", text(checkout, R.id.tv_money));
        coupon(checkout, true, "5.50"); // a coupon worth 5.50 (the stand-in gives whole yuan), then one more
        checkout.findViewById(R.id.rl_jia).performClick();
        // The sum 3 × 15 = 45, less 5.50, gives 39.50.
        assertEquals("39.50", text(checkout, R.id.tv_money));
    }

    /** Opens the checkout's coupons and takes row 1 or backs out; the result goes back, its coupon worth price if one is given. */
    static void coupon(Activity checkout, boolean take, String price) {
        checkout.findViewById(R.id.rl_dingdan_youhui).performClick();
        Intent pick = shadowOf(checkout).getNextStartedActivity();
        YouHuiJuanSelectActivity select = open(YouHuiJuanSelectActivity.class, pick);
        // Row 1 is the first coupon.
        if (take) list(select).performItemClick(null, 1, 0);
        else select.onBackPressed();
        Intent result = shadowOf(select).getResultIntent();
        // The result goes back as the answer to pick, with code 0. When a price is given, only the
        // coupon_price extra is replaced.
        shadowOf(checkout).receiveResult(pick, 0, price == null ? result : result.putExtra("coupon_price", price));
    }
}
