package com.weldarex.e_card.buy;

import static com.weldarex.e_card.buy.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.card.person.person_main.activity.GouwucheDingdanJiesuanActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.card.person.person_main.activity.YouHuiJuanSelectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart tab checks out through the order flow, coupon included (P19). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Test
    public void theCartChecksOutWithItsCoupon() throws Exception {
        String bid = base("15");
        String uid = Backend.newPerson().getUid();
        Backend.post("addcar", "uid", uid, "bid", bid, "num", "2");
        PersonMainActivity main = open(PersonMainActivity.class, new Intent().putExtra("TabSelection", 2));
        BridgeWebView web = main.findViewById(R.id.mWebView);
        assertEquals("http://api.shop-service.example/Shop/car/uid/" + uid, shadowOf(web).getLastLoadedUrl());
        web.new Bridge().callHandler("js-Obj_jiesuan", "{\"key\":\"" + uid + "\"}");
        GouwucheDingdanJiesuanActivity checkout = open(GouwucheDingdanJiesuanActivity.class, started(main));
        assertEquals("2", text(checkout, R.id.tv_dingdan_count));
        checkout.findViewById(R.id.rl_dingdan_youhui).performClick();
        Intent pick = shadowOf(checkout).getNextStartedActivity();
        YouHuiJuanSelectActivity select = open(YouHuiJuanSelectActivity.class, pick);
        list(select).performItemClick(null, 1, 0);
        shadowOf(checkout).receiveResult(pick, 0, shadowOf(select).getResultIntent());
        assertEquals("25.00", text(checkout, R.id.tv_money));
        checkout.findViewById(R.id.btn_sure).performClick();
        Intent detail = started(checkout);
        assertEquals("3", detail.getStringExtra("tag"));
        JSONObject o = olists(detail.getStringExtra("oid"));
        assertEquals("25.00", o.getString("order_total"));
        assertEquals("2", o.getString("order_num"));
    }
}
