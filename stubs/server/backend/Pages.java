// Stand-in for the app's backend (test code, not part of the app): the web pages the app's WebViews load.
package backend;

import java.util.List;
import java.util.Map;

/**
 * Plain HTML built from the state. Links call the app through the JS bridge, one link per line in the form
 * callHandler('<handler>', {'key':'<key>'}, function(){}) so a test can find them by a regex.
 */
class Pages extends Store {
    static final String PORTAL = "https://api.sample-portal.example";

    /** The page for the path segments (after any /index.php/Home), or null when the path is no page. */
    static String page(List<String> seg, Map<String, String> p) {
        String a = seg.isEmpty() ? "" : seg.get(0).toLowerCase(), b = seg.size() > 1 ? seg.get(1).toLowerCase() : "";
        String id = seg.size() > 2 && !"uid".equalsIgnoreCase(seg.get(2)) ? seg.get(2) : "";
        if (a.isEmpty()) return home(p.get("uid"));
        if ((a.equals("base") || a.equals("activity")) && b.equals("lists")) return list(a.equals("base"), p.get("name"));
        if ((a.equals("base") || a.equals("activity")) && b.equals("detail")) return detail(a.equals("base"), id);
        if (a.equals("public") && b.equals("userprotocal.html"))
            return html("用户须知", "<p>欢迎使用本平台。注册即表示您同意：提供真实的手机号码与信息；妥善保管登录密码与支付密码；"
                    + "购买的门票仅限本人在有效期内使用，未支付订单可随时取消；平台依法保护您的个人信息。</p>");
        if (a.equals("upload") && b.equals("hzxy.pdf"))
            return html("基地合作协议", "<p>基地在平台发布基地与活动，经平台审核后上架售票；门票收入扣除平台服务费后计入基地财富，可提现到基地绑定的银行卡；"
                    + "基地须保证所发布信息真实，并按门票约定接待游客。</p>");
        if (a.equals("public") && b.equals("content")) return content(seg.size() > 3 ? seg.get(3) : "");
        if (a.equals("ewm") && b.equals("orderewm")) return qr(pair(seg, "uid"), pair(seg, "oid"));
        if (a.equals("shop") && b.equals("car")) return cart(pair(seg, "uid"));
        return null;
    }

    static String pair(List<String> seg, String key) {
        for (int i = 0; i + 1 < seg.size(); i++) if (seg.get(i).equalsIgnoreCase(key)) return seg.get(i + 1);
        return "";
    }

    static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String link(String handler, String key, String text) {
        return "<p><a href=\"javascript:void(0)\" onclick=\"WebViewJavascriptBridge.callHandler('" + handler + "', {'key':'"
                + esc(key) + "'}, function(){})\">" + esc(text) + "</a></p>\n";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>\n<h3>"
                + esc(title) + "</h3>\n" + body + "</body></html>\n";
    }

    static String home(String uid) {
        StringBuilder s = new StringBuilder();
        s.append(link("js-Objjd", "1", "基地")).append(link("js-Objhd", "1", "活动"))
                .append(link("js-Obj_qd", nz(uid), "签到")).append(link("js-Obj_jk", "1", "健康"));
        List<Map<String, String>> acts = published("activity", null), bases = published("base", null);
        if (!acts.isEmpty()) {
            Map<String, String> a = acts.get(acts.size() - 1);
            s.append(link("js-Obj_banner", PORTAL + "/Activity/detail/" + a.get("activity_id"), a.get("activity_name")));
            s.append(link("js-Obj_yhq", a.get("activity_id"), "领取优惠券：" + a.get("activity_name")));
        }
        if (!bases.isEmpty()) {
            Map<String, String> b = bases.get(bases.size() - 1);
            s.append(link("js-Obj_banner", PORTAL + "/Base/detail/" + b.get("base_id"), b.get("base_name")));
        }
        s.append("<h4>推荐基地</h4>\n");
        for (Map<String, String> b : bases) s.append(link("js-Objjd_xq", b.get("base_id"), b.get("base_name")));
        return html("首页", s.toString());
    }

    static String list(boolean base, String name) {
        StringBuilder s = new StringBuilder();
        for (Map<String, String> r : published(base ? "base" : "activity", name)) {
            Map<String, String> v = base ? baseView(r) : r;
            String pre = base ? "base_" : "activity_";
            s.append(link(base ? "js-Objjd_xq" : "js-Objhd_xq", v.get(pre + "id"), v.get(pre + "name") + " ￥" + v.get(pre + "price")));
        }
        return html(base ? "基地" : "活动", s.length() == 0 ? "<p>暂无内容</p>\n" : s.toString());
    }

    static String detail(boolean base, String id) {
        Map<String, String> r = find(base ? "base" : "activity", base ? "base_id" : "activity_id", id);
        if (r == null) return list(base, null);
        Map<String, String> v = base ? baseView(r) : actView(r);
        String pre = base ? "base_" : "activity_";
        StringBuilder s = new StringBuilder("<img src=\"" + esc(v.get(pre + "image")) + "\" width=\"200\">\n");
        String[] rows = base ? new String[]{"价格", "base_price", "地址", "base_address", "景区特色", "base_scenic", "门票须知", "base_notice",
                "集合地", "base_resort", "类型", "type_name", "停车", "base_park"}
                : new String[]{"价格", "activity_price", "地址", "activity_address", "简介", "activity_describe", "详情", "activity_description",
                "目的地", "activity_destination", "集合地", "activity_resort", "名额", "max", "已报名", "now"};
        for (int i = 0; i < rows.length; i += 2) {
            String val = v.get(rows[i + 1]);
            if (rows[i + 1].equals("base_park")) val = "1".equals(val) ? "免费" : "收费";
            s.append("<p>").append(rows[i]).append("：").append(esc(val)).append("</p>\n");
        }
        s.append("<p>日期：").append(day(v.get(pre + "start"))).append(" 至 ").append(day(v.get(pre + "end"))).append("</p>\n");
        s.append(link("js-Obj_buy", id, "立即购买")).append(link("js-Obj_collect", id, "收藏"));
        if (base) s.append(link("js-Obj_car", id, "加入购物车"));
        return html(v.get(pre + "name"), s.toString());
    }

    static String day(String seconds) {
        return num(seconds) <= 0 ? "" : java.time.Instant.ofEpochSecond((long) num(seconds)).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    static String content(String id) {
        if ("1".equals(id)) return html("优惠券使用说明", "<p>优惠券在有效期内使用，订单金额满使用条件时可抵扣相应金额；每个订单限用一张，支付后即视为已使用。</p>\n");
        if ("2".equals(id)) return html("会员说明", "<p>余额可用于支付订单；充值通过微信或支付宝完成，到账后可在余额明细中查看；1000积分可兑换1元余额。</p>\n"
                + link("js-Obj_zck", "99", "办理注册卡 ￥99"));
        if ("3".equals(id)) return html("常见问题", "<p>订单未支付前可在“我的订单”中取消；支付后凭门票二维码入园验票；忘记支付密码可在“设置 → 支付设置”中找回。</p>\n");
        if ("4".equals(id)) return html("分享有礼", "<p>点击右上角“分享”把平台推荐给微信好友。</p>\n");
        return html("说明", "<p>暂无内容</p>\n");
    }

    /** The order's QR page: the ticket check URL sits as text in #check_url. */
    static String qr(String uid, String oid) {
        Map<String, String> o = find("order", "id", oid);
        if (o == null || !o.get("uid").equals(uid)) return html("门票", "<p>订单不存在</p>\n");
        if (!o.containsKey("paytime")) return html(o.get("name"), "<p>订单未支付</p>\n");
        String url = "http://api.shop-service.example/UserApi/checkticket/oid/" + o.get("id") + "/code/" + o.get("number");
        return html(o.get("name"), "<p>订单号：" + esc(o.get("number")) + "</p>\n<p>数量：" + esc(o.get("num")) + "</p>\n<p>状态："
                + ("3".equals(o.get("state")) ? "已验票" : "1".equals(o.get("state")) ? "未验票" : "已失效") + "</p>\n<p id=\"check_url\">" + esc(url) + "</p>\n");
    }

    static String cart(String uid) {
        StringBuilder s = new StringBuilder();
        for (Map<String, String> c : Api.cart(uid))
            s.append("<p>").append(esc(c.get("name"))).append(" ×").append(c.get("shop_num")).append(" ￥").append(esc(c.get("price"))).append("</p>\n")
                    .append(link("js-Obj_jiesuan", c.get("id"), "去结算"));
        if (s.length() == 0) return html("购物车", "<p>购物车是空的</p>\n");
        return html("购物车", s.toString());
    }
}
