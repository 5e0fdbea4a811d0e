package com.weldarex.e_card.buy;

import static com.weldarex.e_card.buy.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.card.person.person_main.activity.DingDanDetailActivity;
import com.weldarex.e_card.card.person.person_main.activity.GouwucheDingdanJiesuanActivity;
import com.weldarex.e_card.card.person.person_main.activity.YouHuiJuanSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The detail page fills the cart; the cart tab checks out through the order flow, coupon included (P19). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Test
    public void theCartChecksOutWithItsCoupon() throws Exception {
        String bid = base("15");
        Backend.newPerson();
        Activity page = detailPage(bid);
        tap(page, "js-Obj_car");
        tap(page, "js-Obj_car");
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("已加入购物车", Backend.lastToast());
        Activity main = main(R.id.tv_tab_gouwuche);
        tap(main, "js-Obj_jiesuan");
        GouwucheDingdanJiesuanActivity checkout = open(GouwucheDingdanJiesuanActivity.class, started(main));
        assertEquals("2", text(checkout, R.id.tv_dingdan_count));
        checkout.findViewById(R.id.rl_dingdan_youhui).performClick();
        Intent pick = shadowOf(checkout).getNextStartedActivity();
        YouHuiJuanSelectActivity select = open(YouHuiJuanSelectActivity.class, pick);
        list(select).performItemClick(null, 1, 0);
        shadowOf(checkout).receiveResult(pick, 0, shadowOf(select).getResultIntent());
        assertEquals("25.00", text(checkout, R.id.tv_money));
        checkout.findViewById(R.id.btn_sure).performClick();
        Intent next = started(checkout);
        assertEquals("3", next.getStringExtra("tag"));
        DingDanDetailActivity detail = open(DingDanDetailActivity.class, next);
        Backend.waitFor(() -> text(detail, R.id.tv_fee_total).length() > 0);
        assertEquals("25.00", text(detail, R.id.tv_fee_total));
        assertEquals("2", text(detail, R.id.tv_pay_count));
    }
}
