package com.weldarex.e_card.buy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.DingDanBean;
import com.weldarex.e_card.card.person.person_main.activity.LIJIGouMaiActivity;
import com.weldarex.e_card.instance.TaskSuccessInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shop fixtures made through the backend's own endpoints, and small screen helpers. */
final class Shop {
    static final long NOW = System.currentTimeMillis() / 1000;

    /** A published base selling at price, owned by a new base operator. */
    static String base(String price) {
        String uid = Backend.newJide().getUid();
        String bid = Backend.post("upbase", "uid", uid, "bname", "测试基地", "address", "山里", "dprice", price, "wprice", price,
                "pic1", "x", "scenic", "景", "notice", "须知", "dstart", "" + (NOW - 86400), "dend", "" + (NOW + 86400 * 30),
                "wstart", "1", "wend", "2", "type", "1", "park", "1").optString("bid");
        Backend.post("badopt", "bid", bid);
        return bid;
    }

    /** The order screen for bid as the detail page opens it. */
    static ActivityController<LIJIGouMaiActivity> buyScreen(String uid, String bid) {
        JSONObject detail = Backend.post("pdetail", "uid", uid, "id", bid, "type", "1");
        TaskSuccessInfo.getInstance().setmDingDanBean(new Gson().fromJson(detail.toString(), DingDanBean.class));
        Intent i = new Intent().putExtra("id", bid).putExtra("uid", uid).putExtra("bid", bid).putExtra("type", "1");
        return Robolectric.buildActivity(LIJIGouMaiActivity.class, i).setup();
    }

    static String order(String uid, String bid, String pay) {
        return Backend.post("order", "uid", uid, "bid", bid, "pay", pay, "num", "1").optString("oid");
    }

    static JSONObject olists(String oid) throws Exception {
        return Backend.post("odetail", "oid", oid).getJSONObject("olist").getJSONObject("olists");
    }

    /** Balance of amount from a top-up that the payment provider (this test) reports paid, and pay password 123456. */
    static void topUp(String uid, String amount) {
        backend.BackendServer.payNotify(Backend.post("czmoney", "uid", uid, "money", amount, "method", "1").optString("code"));
        Backend.post("addzfpwd", "uid", uid, "zfpwd", "123456", "zfpwd1", "123456");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return (ListView) ((ViewGroup) a.findViewById(R.id.mListView)).getChildAt(0);
    }

    static Intent started(Activity a) {
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }
}
