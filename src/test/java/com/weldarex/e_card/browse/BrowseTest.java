/*
 * Robolectric tests of browsing and buying: the home page, the base and activity lists, search
 * with its history, the detail screen's buy, cart and favourite actions, and grabbing a coupon
 * from the home page. Each test seeds uniquely named items through the Web helpers (activity(name,
 * published) and base(name) return ids), stores a fresh person, then drives the page's JavaScript
 * handlers with tap and checks the intent started, the URL loaded or the toast shown.
 * BackendServer.failNext turns the next call to an endpoint into a failure so each error message
 * can be checked. The small helpers here check started intents and search the view trees for text.
 */
package com.weldarex.e_card.browse;

import static com.weldarex.e_card.browse.Web.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.account.AccountTest;
import com.weldarex.e_card.card.person.person_main.activity.LIJIGouMaiActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.card.person.person_main.frist.SearchActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.CollectActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.YouHuiJuanActivity;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.weldarex.e_card.webview.MyWebActivity;
import com.weldarex.e_card.webview.ProductDetailsWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Home, lists, detail, buy, favourites and the home page's coupon (P9 P10 P11 P12 P13 P14 P15). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.weldarex.e_card.app.App.class)
public class BrowseTest {
    /**
     * Base URL the portal pages are expected to load from; the detail screens built by detail use
     * it as well.
     */
    static final String PORTAL = "https://api.sample-portal.example";

    /**
     * extras are key, value pairs, so an odd count throws on extras[k + 1]; e.g. "type", "2"
     * asserts getStringExtra("type") equals "2", with the key as the failure message.
     */
    static void assertOpens(Intent i, Class<?> c, String... extras) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k], extras[k + 1], i.getStringExtra(extras[k]));
    }

    /**
     * Builds the detail screen directly at PORTAL + path; its type is "1" for a base and "2" for
     * an activity in the assertions below.
     */
    static Activity detail(String path, String type) {
        return Robolectric.buildActivity(ProductDetailsWebViewActivity.class, new Intent().putExtra("url", PORTAL + path)
                .putExtra("type", type).putExtra("title", "详情")).setup().get();
    }

    /**
     * Depth-first substring search over text views; unlike a visibility-aware walk, it also
     * matches hidden views.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static boolean lists(Activity a, String text) {
        // The list view is the first child of the mListView container, not the container itself.
        ListView lv = (ListView) ((ViewGroup) a.findViewById(R.id.mListView)).getChildAt(0);
        ListAdapter ad = lv.getAdapter();
        // Each row is rendered with getView and a null convertView; with no adapter yet, nothing
        // is listed.
        for (int i = 0; ad != null && i < ad.getCount(); i++) if (shows(ad.getView(i, null, lv), text)) return true;
        return false;
    }

    @Test
    public void homePageOpensListsDetailsBannersAndSearch() throws Exception {
        String n = unique();
        String bid = base("首页基地" + n), aid = activity("首页活动" + n, true);
        String uid = Backend.newPerson().getUid();
        Activity a = main(R.id.tv_tab_shouye);
        WebView w = web(a);
        // The home page is loaded with the user's uid appended as a query parameter.
        assertEquals(PORTAL + "?uid=" + uid, shadowOf(w).getLastLoadedUrl());
        tap(w, "js-Objjd", "基地");
        assertOpens(started(a), MyWebActivity.class, "url", PORTAL + "/Base/lists", "search", "搜索基地");
        tap(w, "js-Objhd", "活动");
        assertOpens(started(a), MyWebActivity.class, "url", PORTAL + "/Activity/lists", "search", "搜索活动");
        tap(w, "js-Objjd_xq", "首页基地" + n);
        // Base details open with type "1" and the base's id.
        assertOpens(started(a), ProductDetailsWebViewActivity.class, "id", bid, "type", "1");
        tap(w, "js-Obj_banner", "首页活动" + n);
        Intent banner = started(a);
        // A banner opens an activity detail (type "2") whose URL carries both the activity id and
        // the uid.
        assertOpens(banner, ProductDetailsWebViewActivity.class, "type", "2",
                "url", PORTAL + "/Activity/detail/" + aid + "/uid/" + uid);
        // Opening that intent shows 活动详情 in the title, not the 详情 title that detail passes in.
        assertTrue(shows(Robolectric.buildActivity(ProductDetailsWebViewActivity.class, banner).setup().get().findViewById(R.id.tv_center), "活动详情"));
        a.findViewById(R.id.rl_search).performClick();
        // On the home page, search defaults to bases.
        assertOpens(started(a), SearchActivity.class, "search_type", "搜索基地");
    }

    @Test
    public void grabbedCouponShowsUnderMyCoupons() throws Exception {
        String name = "券活动" + unique();
        activity(name, true);
        Backend.newPerson();
        WebView w = web(main(R.id.tv_tab_shouye));
        tap(w, "js-Obj_yhq", name);
        // Grabbing a coupon reports success by toast, and it then shows in my coupons as the
        // activity name plus 优惠券.
        Backend.waitFor(() -> "领取成功".equals(Backend.lastToast()));
        Activity y = Robolectric.buildActivity(YouHuiJuanActivity.class).setup().get();
        Backend.waitFor(() -> lists(y, name + "优惠券"));
        tap(w, "js-Obj_yhq", name);
        // A second grab of the same coupon is refused.
        Backend.waitFor(() -> "您已经领取过该优惠券".equals(Backend.lastToast()));
        BackendServer.failNext("hdyhq");
        tap(w, "js-Obj_yhq", name);
        // With hdyhq failing, the failure message is shown instead of a toast.
        assertEquals("未知服务器问题", Backend.failureShown());
        ActivityController<PersonMainActivity> c = Robolectric.buildActivity(PersonMainActivity.class).setup();
        // Fetches the bridge object the page calls through, so handlers can be invoked with raw
        // JSON.
        BridgeWebView.Bridge js = (BridgeWebView.Bridge) shadowOf(web(c.get())).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
        // Clears the recorded toasts, because the same refusal text was already shown above.
        ShadowToast.reset();
        js.callHandler("js-Obj_yhq", "{\"key\":\"\"}"); // an empty key on the screen's first coupon call
        Backend.waitFor(() -> "您已经领取过该优惠券".equals(Backend.lastToast()));
        js.callHandler("js-Obj_yhq", "{\"key\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().stop().destroy(); // the reply lands after the screen has gone
        // Drains the reply left pending by the destroyed screen so it cannot reach the next test.
        AccountTest.settleReplies();
    }

    @Test
    public void listsShowOnlyPublishedItemsAndOpenTheirDetail() throws Exception {
        String n = unique();
        String aid = activity("列表活动" + n, true), bid = base("列表基地" + n);
        // Created unpublished; the list must not show it.
        activity("列表活动" + n + "审核中", false);
        String uid = Backend.newPerson().getUid();
        Activity a = Robolectric.buildActivity(MyWebActivity.class, new Intent().putExtra("url", PORTAL + "/Activity/lists")
                .putExtra("search", "搜索活动")).setup().get();
        WebView w = web(a);
        assertEquals(PORTAL + "/Activity/lists?uid=" + uid, shadowOf(w).getLastLoadedUrl());
        // key gives null when no element for that handler carries the text.
        assertNull(key(page(w), "js-Objhd_xq", "审核中"));
        tap(w, "js-Objhd_xq", "列表活动" + n);
        Intent detail = started(a);
        // The detail URL is on a different host from PORTAL and carries no uid.
        assertOpens(detail, ProductDetailsWebViewActivity.class, "id", aid, "type", "2",
                "url", "https://api.webapp.example/Activity/detail/" + aid);
        assertTrue(page(web(Robolectric.buildActivity(ProductDetailsWebViewActivity.class, detail).setup().get())).contains("列表活动" + n));
        a.findViewById(R.id.rl_search).performClick();
        assertOpens(started(a), SearchActivity.class, "search_type", "搜索活动");
        Activity t = main(R.id.tv_tab_jide);
        // The base tab loads its list without a uid.
        assertEquals("https://api.appserver.example/Base/lists", shadowOf(web(t)).getLastLoadedUrl());
        tap(web(t), "js-Objjd_xq", "列表基地" + n);
        assertOpens(started(t), ProductDetailsWebViewActivity.class, "id", bid, "type", "1",
                "url", "https://api.appserver.example/Base/detail/" + bid);
    }

    static SearchActivity search() {
        return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("search_type", "搜索活动")).setup().get();
    }

    @Test
    public void searchFindsPublishedItemsByPartOfTheNameAndKeepsHistory() throws Exception {
        String n = unique();
        activity("搜索活动" + n, true);
        activity("搜索活动" + n + "审核中", false);
        Backend.newPerson();
        SearchActivity s = search();
        s.findViewById(R.id.btn_sure).performClick();
        assertEquals("搜索内容不能为空", Backend.lastToast());
        // An empty search is refused with a toast and opens nothing.
        assertNull(shadowOf(s).getNextStartedActivity());
        ((EditText) s.findViewById(R.id.et_search)).setText("活动" + n);
        s.findViewById(R.id.btn_sure).performClick();
        assertTrue(s.isFinishing());
        Intent found = shadowOf(s).getNextStartedActivity();
        assertTrue(found.getStringExtra("url").startsWith("https://"));
        String html = page(web(Robolectric.buildActivity(MyWebActivity.class, found).setup().get()));
        assertNotNull(key(html, "js-Objhd_xq", "搜索活动" + n + " "));
        assertNull(key(html, "js-Objhd_xq", "审核中"));
        s = search();
        ViewGroup tags = s.findViewById(R.id.id_flowlayout);
        int count = tags.getChildCount();
        tags.getChildAt(0).performClick();
        // Searching again with a term taken from history must not add a duplicate tag.
        s.findViewById(R.id.btn_sure).performClick();
        s = search();
        tags = s.findViewById(R.id.id_flowlayout);
        assertEquals(count, tags.getChildCount());
        // The reused term shows as the first tag.
        assertEquals("活动" + n, ((TextView) tags.getChildAt(0)).getText().toString());
        s.findViewById(R.id.tv_clear_lishijilu).performClick();
        // Clearing history needs confirmation in a dialog; idling the main looper lets the tags be
        // removed before the count is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tags.getChildCount());
    }

    @Test
    public void buyingFromTheDetailOpensTheOrderScreenWithTheItem() throws Exception {
        String n = unique();
        String aid = activity("详情活动" + n, true), bid = base("详情基地" + n);
        String uid = Backend.newPerson().getUid();
        Activity d = detail("/Activity/detail/" + aid, "2");
        assertEquals("详情", ((TextView) d.findViewById(R.id.tv_center)).getText().toString());
        // A failing pdetail on the first buy shows the failure; the retry opens the order screen.
        BackendServer.failNext("pdetail");
        tap(web(d), "js-Obj_buy", "立即购买");
        assertEquals("未知服务器问题", Backend.failureShown());
        tap(web(d), "js-Obj_buy", "立即购买");
        assertOpens(started(d), LIJIGouMaiActivity.class, "id", aid, "uid", uid, "aid", aid, "type", "2");
        // The order screen's item is read from the TaskSuccessInfo singleton, which the buy fills
        // in.
        assertEquals("详情活动" + n, TaskSuccessInfo.getInstance().getmActivityBean().getList().getName());
        d = detail("/Base/detail/" + bid, "1");
        tap(web(d), "js-Obj_buy", "立即购买");
        // A base passes its id as bid; an activity passes it as aid.
        assertOpens(started(d), LIJIGouMaiActivity.class, "id", bid, "uid", uid, "bid", bid, "type", "1");
        assertEquals("详情基地" + n, TaskSuccessInfo.getInstance().getmDingDanBean().getList().getBase_name());
        tap(web(d), "js-Obj_car", "加入购物车");
        Backend.waitFor(() -> "已加入购物车".equals(Backend.lastToast()));
        // Adding to the cart has its own failure path through addcar.
        BackendServer.failNext("addcar");
        tap(web(d), "js-Obj_car", "加入购物车");
        assertEquals("未知服务器问题", Backend.failureShown());
    }

    @Test
    public void aFavouritedItemShowsInFavourites() throws Exception {
        String name = "收藏活动" + unique();
        String aid = activity(name, true);
        Backend.newPerson();
        Activity d = detail("/Activity/detail/" + aid, "2");
        tap(web(d), "js-Obj_collect", "收藏");
        Backend.waitFor(() -> "收藏成功".equals(Backend.lastToast()));
        Activity c = Robolectric.buildActivity(CollectActivity.class).setup().get();
        Backend.waitFor(() -> lists(c, name));
        // Once an item is listed, the empty-list placeholder is hidden.
        assertEquals(View.GONE, c.findViewById(R.id.ll_no_centent).getVisibility());
        BackendServer.failNext("clist");
        Robolectric.buildActivity(CollectActivity.class).setup();
        // A failing clist on a freshly built favourites screen shows the failure message.
        assertEquals("未知服务器问题", Backend.failureShown());
    }
}
