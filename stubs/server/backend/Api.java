// Stand-in for the app's backend (test code, not part of the app): the JSON endpoints UserApi/<name>.
package backend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

/** Every endpoint reads and changes the state in Store; each answers one JSON object with result/message. */
class Api extends Store {
    static final Map<String, Function<Map<String, String>, J>> API = new HashMap<>();
    static final Random RND = new Random();
    static final long DAY = 86400;

    static {
        // person account
        API.put("fdx", Api::fdx);
        API.put("userreg", Api::userreg);
        API.put("login", p -> login(p, false));
        API.put("jdlogin", p -> login(p, true));
        API.put("forgpwd", Api::forgpwd);
        API.put("tjphopwd", Api::tjphopwd);
        API.put("userbind", Api::userbind);
        API.put("upersonal", p -> user(p) == null ? noUser(p) : userJson(user(p), "1", "获取成功"));
        API.put("upuser", Api::upuser);
        API.put("usertype", p -> r("1", "获取成功").with("list", t("usertype")));
        API.put("btype", p -> r("1", "获取成功").with("list", t("btype")));
        API.put("smrz", Api::smrz);
        API.put("uppwd", Api::uppwd);
        API.put("addzfpwd", Api::addzfpwd);
        API.put("findzfpwd", Api::findzfpwd);
        API.put("upzfpwd", Api::upzfpwd);
        API.put("upphone", Api::upphone);
        API.put("complaint", p -> feedback(p, "complaint"));
        API.put("lxpt", p -> feedback(p, "contact"));
        API.put("mail", Api::mail);
        API.put("maildetail", Api::maildetail);
        // points, wallet, coupons, favourites
        API.put("integral", Api::integral);
        API.put("sign", Api::sign);
        API.put("yedh", Api::yedh);
        API.put("balance", Api::balance);
        API.put("czmoney", p -> payment(p, "topup", "余额充值"));
        API.put("epay", p -> payment(p, "epay", "注册卡支付"));
        API.put("yemx", p -> user(p) == null ? noUser(p) : r("1", "获取成功").with("list", newest(where("yemx", "uid", p.get("uid")))));
        API.put("ylist", Api::ylist);
        API.put("hdyhq", Api::hdyhq);
        API.put("clist", Api::clist);
        API.put("collect", Api::collect);
        // buying
        API.put("pdetail", Api::pdetail);
        API.put("addcar", Api::addcar);
        API.put("carjs", Api::carjs);
        API.put("order", Api::order);
        API.put("odetail", Api::odetail);
        API.put("orderpay", Api::orderpay);
        API.put("olist", Api::olist);
        API.put("qxorder", Api::qxorder);
        API.put("delorder", Api::delorder);
        API.put("mplist", Api::mplist);
        API.put("pingjia", Api::pingjia);
        API.put("checkticket", Api::checkticket);
        // jide side
        API.put("basereg", Api::basereg);
        API.put("jdinfo", Api::jdinfo);
        API.put("jdlist", p -> user(p) == null ? noUser(p) : r("1", "获取成功").with("list", map(where("base", "user_id", p.get("uid")), Store::baseView)));
        API.put("hdlist", p -> user(p) == null ? noUser(p) : r("1", "获取成功").with("list", map(where("activity", "user_id", p.get("uid")), Store::actView)));
        API.put("upbase", p -> publish(p, "base"));
        API.put("upactivity", p -> publish(p, "activity"));
        API.put("bdetail", p -> detail(find("base", "base_id", p.get("bid")), "list", "b"));
        API.put("adetail", p -> detail(find("activity", "activity_id", p.get("aid")), "alist", "a"));
        API.put("bcheck", p -> user(p) == null ? noUser(p) : r("1", "获取成功").with("list", map(where("base", "base_state", "0"), Store::baseView)));
        API.put("acheck", p -> user(p) == null ? noUser(p) : r("1", "获取成功").with("list", map(where("activity", "activity_state", "0"), Store::actView)));
        API.put("badopt", p -> review(find("base", "base_id", p.get("bid")), "base_state", "1", "已通过"));
        API.put("breject", p -> review(find("base", "base_id", p.get("bid")), "base_state", "2", "已驳回"));
        API.put("adopt", p -> review(find("activity", "activity_id", p.get("aid")), "activity_state", "1", "已通过"));
        API.put("areject", p -> review(find("activity", "activity_id", p.get("aid")), "activity_state", "2", "已驳回"));
        API.put("fblist", p -> user(p) == null ? noUser(p) : r("1", "获取成功").with("list", where("notice", "uid", p.get("uid"))));
        API.put("upnotice", Api::upnotice);
        API.put("mpmx", Api::mpmx);
        API.put("bank", p -> user(p) == null ? noUser(p) : r("1", "获取成功").with("lists", where("bank", "uid", p.get("uid"))));
        API.put("addbank", Api::addbank);
        API.put("txmoney", Api::txmoney);
    }

    // ---------------- helpers ----------------

    static J noUser(Map<String, String> p) { return r("3", "用户id未获取到").with("uid", nz(p.get("uid"))); }

    static <T> List<T> newest(List<T> l) { Collections.reverse(l); return l; }

    static List<Map<String, String>> map(List<Map<String, String>> l, Function<Map<String, String>, Map<String, String>> f) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : l) out.add(f.apply(m));
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> codes() { return (Map<String, String>) db.computeIfAbsent("codes", k -> new HashMap<String, String>()); }

    static boolean codeOk(String phone, String code) { return !empty(code) && code.trim().equals(codes().get(phone)); }

    static boolean other(String phone, Map<String, String> u) {
        Map<String, String> o = find("user", "phone", phone);
        return o != null && o != u;
    }

    static void set(Map<String, String> rec, String field, String value) { if (value != null) rec.put(field, value); }

    /**
     * Only a fresh path under /Upload/ is made and no image data is stored, so callers just check
     * that a picture parameter is non-empty.
     */
    static String upload() { return "/Upload/" + newId() + ".jpg"; }

    static long dayStart() { return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond(); }

    static J userJson(Map<String, String> u, String result, String message) {
        J j = r(result, message);
        for (String k : new String[]{"uid", "uname", "image", "phone", "yhdj", "age", "sex", "zy", "rz", "base", "bid", "bname"})
            j.put(k, nz(u.get(k)));
        return j.with("zfpwd", empty(u.get("zfpwd")) ? "" : "1").with("state", "1");
    }

    static Map<String, String> newUser(String phone, String pwd, String jide) {
        return add("user", "uid", "phone", phone, "password", pwd, "uname", "", "image", "", "zfpwd", "", "yhdj", "0",
                "age", "", "sex", "", "zy", "", "rz", "0", "base", "0", "bid", "", "bname", "", "jide", jide,
                "money", "0.00", "jrcz", "0.00", "czday", "", "points", "0", "dlts", "0", "signday", "", "bind", "", "addtime", now());
    }

    static void mailTo(String uid, String title, String content) {
        add("mail", "id", "uid", uid, "title", title, "content", content, "time", now(), "state", "0");
    }

    static void giveCoupon(String uid, String name, String price, String max, String aid) {
        add("coupon", "coupon_id", "uid", uid, "coupon_name", name, "coupon_image", "", "coupon_start", now(),
                "coupon_end", String.valueOf(sec() + 30 * DAY), "coupon_max", max, "coupon_price", price, "state", "1", "aid", aid);
    }

    /** Moves money into (or, negative, out of) the user's balance and writes the balance history row. */
    static void credit(Map<String, String> u, double amount, String describe) {
        u.put("money", money(num(u.get("money")) + amount));
        add("yemx", "id", "uid", u.get("uid"), "money", (amount >= 0 ? "+" : "") + money(amount), "describe", describe,
                "time", now(), "type", amount >= 0 ? "1" : "2");
    }

    static void addPoints(Map<String, String> u, int n, String describe) {
        u.put("points", String.valueOf((int) num(u.get("points")) + n));
        add("integral", "integral_id", "user_id", u.get("uid"), "integral_lag", "1", "integral_num", String.valueOf(n),
                "integral_addtime", now(), "integral_describe", describe, "integral_state", "1");
    }

    /** A base ("1") or an activity ("2") under common names, or null. */
    static Map<String, String> item(String type, String id) {
        if ("2".equals(type)) {
            Map<String, String> a = find("activity", "activity_id", id);
            return a == null ? null : rec("type", "2", "id", id, "name", a.get("activity_name"), "image", a.get("activity_image"),
                    "price", a.get("activity_price"), "jsprice", a.get("activity_jsprice"), "address", a.get("activity_address"),
                    "start", a.get("activity_start"), "end", a.get("activity_end"), "owner", a.get("user_id"));
        }
        Map<String, String> b = find("base", "base_id", id);
        if (b == null) return null;
        Map<String, String> v = baseView(b);
        return rec("type", "1", "id", id, "name", v.get("base_name"), "image", v.get("base_image"), "price", v.get("base_price"),
                "jsprice", v.get("base_jsprice"), "address", v.get("base_address"), "start", v.get("base_start"),
                "end", v.get("base_end"), "owner", v.get("user_id"));
    }

    static J payRequest(String code, String amount, String title, String oid) {
        return r("1", "请在支付页面完成支付").with("code", code).with("money", amount).with("price", amount).with("url", "")
                .with("title", title).with("discription", title + " " + amount + "元").with("oid", oid).with("name", title);
    }

    /** Marks an order paid: the ticket is valid from now, the coupon is used and the spend earns points. */
    static void markPaid(Map<String, String> o) {
        o.put("state", "1");
        o.put("paytime", now());
        Map<String, String> c = find("coupon", "coupon_id", o.get("cid"));
        if (c != null) c.put("state", "2");
        addPoints(find("user", "uid", o.get("uid")), (int) num(o.get("total")), "消费积分");
    }

    /** Called by BackendServer.payNotify: the payment provider reports orderno paid. */
    static boolean notifyPaid(String orderno) {
        Map<String, String> o = find("order", "number", orderno);
        if (o != null && "2".equals(o.get("state"))) { markPaid(o); return true; }
        Map<String, String> c = find("topup", "code", orderno);
        if (c != null && "0".equals(c.get("state"))) {
            c.put("state", "1");
            Map<String, String> u = find("user", "uid", c.get("uid"));
            if (!today().equals(u.get("czday"))) u.put("jrcz", "0.00");
            u.put("czday", today());
            u.put("jrcz", money(num(u.get("jrcz")) + num(c.get("money"))));
            credit(u, num(c.get("money")), "余额充值");
            return true;
        }
        Map<String, String> e = find("epay", "code", orderno);
        if (e != null && "0".equals(e.get("state"))) { e.put("state", "1"); return true; }
        return false;
    }

    // ---------------- person account ----------------

    static J fdx(Map<String, String> p) {
        String phone = nz(p.get("phone")).trim();
        if (!phone.matches("1\\d{10}")) return r("2", "请输入正确的手机号");
        if ("1".equals(p.get("zc")) && find("user", "phone", phone) != null) return r("3", "该手机号已注册");
        String code = String.valueOf(1000 + RND.nextInt(999000));
        codes().put(phone, code);
        // The code only goes to the server's standard output; no text message is sent, so it has
        // to be read from the console.
        System.out.println("SMS to " + phone + ": " + code);
        return r("1", "发送成功");
    }

    static J userreg(Map<String, String> p) {
        String phone = p.get("phone"), pwd = nz(p.get("password"));
        if (find("user", "phone", phone) != null) return r("2", "您的手机号码已被占用");
        if (!codeOk(phone, p.get("yzm"))) return r("3", "手机/验证码错误");
        if (pwd.length() < 6 || pwd.length() > 20) return r("4", "密码长度为6-20位");
        String uid = newUser(phone, pwd, "0").get("uid");
        mailTo(uid, "欢迎加入", "感谢您的注册！新用户优惠券已放入您的账户，可在“我的优惠券”中查看。");
        giveCoupon(uid, "新用户优惠券", "5", "20", "0");
        return r("1", "注册成功");
    }

    static J login(Map<String, String> p, boolean jide) {
        for (Map<String, String> u : where("user", "phone", p.get("phone")))
            if (u.get("password").equals(p.get("password")) && (!jide || "1".equals(u.get("jide"))))
                return userJson(u, "1", "登录成功");
        return r("2", "用户名或密码错误");
    }

    static J forgpwd(Map<String, String> p) {
        String phone = p.get("phone"), pwd = p.get("pwd");
        if (!codes().containsKey(phone)) return r("3", "输入的手机号不一致");
        if (!codeOk(phone, p.get("code"))) return r("4", "验证码不一致");
        if (empty(pwd) || !pwd.equals(p.get("newpwd"))) return r("5", "两次输入的密码不一致");
        Map<String, String> u = find("user", "phone", phone);
        if (u == null) return r("6", "此用户未找到请核对信息");
        u.put("password", pwd);
        return r("1", "密码已重置");
    }

    static J tjphopwd(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        String phone = p.get("phone");
        if (!codeOk(phone, p.get("yzm"))) return r("2", "验证码错误");
        if (other(phone, u)) return r("4", "该手机号已被其他账号使用");
        u.put("phone", phone);
        if (!empty(p.get("pwd"))) u.put("password", p.get("pwd"));
        String t = nz(p.get("types")); // types 1 微信 2 QQ 3 支付宝; userbind answers 1 微信 2 支付宝 3 QQ
        u.put("bind", "2".equals(t) ? "3" : "3".equals(t) ? "2" : t);
        return userJson(u, "1", "绑定成功");
    }

    static J userbind(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        String b = u.get("bind");
        String[] names = {"", "微信已绑定", "支付宝已绑定", "QQ已绑定"};
        return "1".equals(b) || "2".equals(b) || "3".equals(b) ? r(b, names[Integer.parseInt(b)]).with("uid", u.get("uid"))
                : r("4", "未绑定").with("uid", u.get("uid"));
    }

    static J upuser(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        set(u, "uname", p.get("uname"));
        set(u, "sex", p.get("usex"));
        set(u, "age", p.get("uage"));
        set(u, "zy", p.get("occupation"));
        if (!empty(p.get("pic"))) u.put("image", upload());
        return userJson(u, "1", "保存成功");
    }

    static J smrz(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        if (empty(p.get("realname")) || empty(p.get("num"))) return r("2", "请填写真实姓名和身份证号");
        if (!p.get("num").trim().matches("\\d{17}[\\dXx]")) return r("2", "身份证号格式不正确");
        u.put("realname", p.get("realname"));
        u.put("idnum", p.get("num").trim());
        u.put("rz", "1");
        return r("1", "认证成功");
    }

    static J uppwd(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return r("4", "用户id未获取到");
        String pwd1 = nz(p.get("pwd1"));
        if (!pwd1.equals(p.get("pwd2"))) return r("2", "两次密码不一致");
        if (!u.get("password").equals(p.get("pwd"))) return r("3", "原密码不正确");
        if (pwd1.length() < 6 || pwd1.length() > 20) return r("5", "密码长度为6-20位");
        u.put("password", pwd1);
        return r("1", "修改成功");
    }

    static J setPayPwd(Map<String, String> u, String pwd, String pwd1) {
        if (pwd == null || !pwd.matches("\\d{6}")) return r("2", "支付密码为6位数字");
        if (!pwd.equals(pwd1)) return r("2", "两次密码不一致");
        u.put("zfpwd", pwd);
        return r("1", "支付密码设置成功");
    }

    static J addzfpwd(Map<String, String> p) {
        Map<String, String> u = user(p);
        return u == null ? r("4", "用户id未获取到") : setPayPwd(u, p.get("zfpwd"), p.get("zfpwd1"));
    }

    static J findzfpwd(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return r("4", "用户id未获取到");
        if (!u.get("phone").equals(p.get("phone"))) return r("3", "手机号与账号不一致");
        if (!codeOk(u.get("phone"), p.get("yzm"))) return r("5", "验证码错误");
        return setPayPwd(u, p.get("zfpwd"), p.get("zfpwd1"));
    }

    static J upzfpwd(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return r("4", "用户id未获取到");
        if (empty(u.get("zfpwd")) || !u.get("zfpwd").equals(p.get("pwd"))) return r("3", "原支付密码不正确");
        return setPayPwd(u, p.get("zfpwd"), p.get("zfpwd1"));
    }

    static J upphone(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return r("4", "用户id未获取到");
        String phone = p.get("phone");
        if (!codeOk(phone, p.get("yzm"))) return r("3", "验证码错误");
        if (other(phone, u)) return r("2", "该手机号已被占用");
        u.put("phone", phone);
        return r("1", "手机号修改成功");
    }

    static J feedback(Map<String, String> p, String table) {
        if (user(p) == null) return noUser(p);
        if (empty(p.get("proposal"))) return r("2", "请输入您的问题或建议");
        add(table, "id", "uid", p.get("uid"), "phone", p.get("phone"), "proposal", p.get("proposal"), "time", now());
        return r("1", "提交成功，感谢您的反馈");
    }

    static J mail(Map<String, String> p) {
        return user(p) == null ? noUser(p) : r("1", "获取成功").with("list", newest(where("mail", "uid", p.get("uid"))));
    }

    static J maildetail(Map<String, String> p) {
        Map<String, String> m = find("mail", "id", p.get("id"));
        if (m == null || !m.get("uid").equals(p.get("uid"))) return r("2", "消息不存在");
        m.put("state", "1");
        return r("1", "获取成功").with("title", m.get("title")).with("content", m.get("content")).with("time", m.get("time"));
    }

    // ---------------- points, wallet, coupons, favourites ----------------

    static J integral(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        String last = u.get("signday");
        if (!today().equals(last) && !LocalDate.now().minusDays(1).toString().equals(last)) u.put("dlts", "0");
        return r("1", "获取成功").with("yhjf", u.get("points")).with("dlts", u.get("dlts")).with("jfdh", "1")
                .with("list", where("integral", "user_id", u.get("uid")));
    }

    static J sign(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        if (today().equals(u.get("signday"))) return r("3", "今天已经签到过了");
        boolean streak = LocalDate.now().minusDays(1).toString().equals(u.get("signday"));
        u.put("dlts", String.valueOf(streak ? (int) num(u.get("dlts")) + 1 : 1));
        u.put("signday", today());
        addPoints(u, 10, "每日签到");
        return r("1", "签到成功，获得10积分");
    }

    static J yedh(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        int points = (int) num(u.get("points"));
        if (points < 1000) return r("2", "积分不足1000，不能兑换");
        u.put("points", "0");
        credit(u, points / 1000.0, "积分兑换");
        return r("1", "兑换成功，余额增加" + money(points / 1000.0) + "元");
    }

    static J balance(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        return r("1", "获取成功").with("image", u.get("image")).with("yhdj", u.get("yhdj")).with("name", u.get("uname"))
                .with("zhye", u.get("money")).with("jrcz", today().equals(u.get("czday")) ? u.get("jrcz") : "0.00")
                .with("list", t("packages"));
    }

    /** czmoney (top-up) and epay (registration card): a pending payment that only payNotify completes. */
    static J payment(Map<String, String> p, String table, String title) {
        if (user(p) == null) return noUser(p);
        double m = num(p.get("money"));
        if (m <= 0) return r("2", "请输入正确的金额");
        String code = (table.equals("topup") ? "CZ" : "ZC") + sec() + newId();
        Map<String, String> c = add(table, "id", "uid", p.get("uid"), "code", code, "money", money(m), "state", "0", "time", now());
        return payRequest(code, c.get("money"), title, c.get("id"));
    }

    static J ylist(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        String type = nz(p.get("type"));
        long n = sec();
        return r("1", "获取成功").with("ylist", where("coupon", c -> c.get("uid").equals(p.get("uid")) && (type.equals("2")
                ? "2".equals(c.get("state"))
                : "1".equals(c.get("state")) && (num(c.get("coupon_end")) > n) == !type.equals("3"))));
    }

    /** The home page's coupon: one per published activity, the newest one, once per user. */
    static J hdyhq(Map<String, String> p) {
        if (user(p) == null) return r("3", "请先登录");
        List<Map<String, String>> acts = published("activity", null);
        if (acts.isEmpty()) return r("2", "暂无可领取的优惠券");
        Map<String, String> a = acts.get(acts.size() - 1);
        if (!where("coupon", c -> c.get("uid").equals(p.get("uid")) && a.get("activity_id").equals(c.get("aid"))).isEmpty())
            return r("2", "您已经领取过该优惠券");
        giveCoupon(p.get("uid"), a.get("activity_name") + "优惠券", "10", "50", a.get("activity_id"));
        return r("1", "领取成功");
    }

    static J clist(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> f : newest(where("favourite", "uid", p.get("uid")))) {
            Map<String, String> it = item(f.get("type"), f.get("item"));
            if (it == null) continue;
            it.put("id", f.get("id"));
            it.put(f.get("type").equals("2") ? "aid" : "bid", f.get("item"));
            it.put("time", f.get("time"));
            rows.add(it);
        }
        return rows.isEmpty() ? r("2", "暂无收藏") : r("1", "获取成功").with("list", rows);
    }

    static J collect(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        String type = "2".equals(p.get("type")) ? "2" : "1";
        if (item(type, p.get("id")) == null) return r("3", "收藏的内容不存在");
        if (!where("favourite", f -> f.get("uid").equals(p.get("uid")) && f.get("type").equals(type) && f.get("item").equals(p.get("id"))).isEmpty())
            return r("2", "您已经收藏过了");
        add("favourite", "id", "uid", p.get("uid"), "type", type, "item", p.get("id"), "time", now());
        return r("1", "收藏成功");
    }

    // ---------------- buying ----------------

    static J pdetail(Map<String, String> p) {
        String type = "2".equals(p.get("type")) ? "2" : "1";
        Map<String, String> it = item(type, p.get("id"));
        if (it == null) return r("2", "商品不存在");
        Map<String, String> list = type.equals("2")
                ? rec("aid", it.get("id"), "name", it.get("name"), "activity_image", it.get("image"), "activity_start", it.get("start"),
                "activity_end", it.get("end"), "activity_address", it.get("address"), "price", it.get("price"))
                : rec("bid", it.get("id"), "base_name", it.get("name"), "base_image", it.get("image"), "base_start", it.get("start"),
                "base_end", it.get("end"), "base_address", it.get("address"), "price", it.get("price"));
        return r("1", "获取成功").with("list", list).with("coupon", usable(nz(p.get("uid"))));
    }

    static J addcar(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        if (find("base", "base_id", p.get("bid")) == null) return r("2", "基地不存在");
        int n = Math.max(1, (int) num(p.get("num")));
        for (Map<String, String> c : where("cart", "uid", p.get("uid")))
            if (c.get("bid").equals(p.get("bid"))) {
                c.put("shop_num", String.valueOf((int) num(c.get("shop_num")) + n));
                return r("1", "已加入购物车");
            }
        add("cart", "id", "uid", p.get("uid"), "bid", p.get("bid"), "shop_num", String.valueOf(n));
        return r("1", "已加入购物车");
    }

    static List<Map<String, String>> cart(String uid) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : where("cart", "uid", uid)) {
            Map<String, String> it = item("1", c.get("bid"));
            if (it == null) continue;
            it.put("bid", c.get("bid"));
            it.put("shop_num", c.get("shop_num"));
            rows.add(it);
        }
        return rows;
    }

    static J carjs(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        List<Map<String, String>> rows = cart(p.get("uid"));
        rows.removeIf(c -> !c.get("id").equals(p.get("id")));
        return rows.isEmpty() ? r("2", "购物车是空的") : r("1", "获取成功").with("list", rows).with("coupon", usable(p.get("uid")));
    }

    static J order(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return r("3", "请先登录");
        boolean act = !empty(p.get("aid"));
        Map<String, String> it = item(act ? "2" : "1", act ? p.get("aid") : p.get("bid"));
        if (it == null) return r("2", "商品不存在");
        int n = (int) num(p.get("num"));
        if (n < 1) return r("4", "请选择购买数量");
        if (act) {
            Map<String, String> a = actView(find("activity", "activity_id", it.get("id")));
            if (num(a.get("max")) > 0 && num(a.get("now")) + n > num(a.get("max"))) return r("5", "活动名额不足");
        }
        double total = num(it.get("price")) * n;
        String cid = nz(p.get("cid"));
        if (!cid.isEmpty()) {
            Map<String, String> c = null;
            for (Map<String, String> x : usable(u.get("uid"))) if (x.get("coupon_id").equals(cid)) c = x;
            if (c == null || total < num(c.get("coupon_max"))) return r("6", "优惠券不可用");
            total = Math.max(0, total - num(c.get("coupon_price")));
        }
        String pay = nz(p.get("pay")).matches("[123]") ? p.get("pay") : "3";
        Map<String, String> o = add("order", "id", "uid", u.get("uid"), "base_id", act ? "0" : it.get("id"),
                "activity_id", act ? it.get("id") : "0", "name", it.get("name"), "image", it.get("image"), "start", it.get("start"),
                "end", it.get("end"), "address", it.get("address"), "price", it.get("price"), "jsprice", it.get("jsprice"),
                "num", String.valueOf(n), "total", money(total), "pay", pay, "cid", cid, "state", "2", "comment", "1",
                "owner", it.get("owner"), "addtime", now());
        o.put("order_id", o.get("id"));
        o.put("number", "DD" + sec() + o.get("id"));
        if (!act) t("cart").removeIf(c -> c.get("uid").equals(u.get("uid")) && c.get("bid").equals(it.get("id")));
        return r("1", "下单成功").with("oid", o.get("id"));
    }

    static J odetail(Map<String, String> p) {
        Map<String, String> o = find("order", "id", p.get("oid"));
        if (o == null) return r("2", "订单不存在");
        Map<String, String> item = rec("image", o.get("image"), "name", o.get("name"), "start", o.get("start"), "end", o.get("end"),
                "price", o.get("price"), "address", o.get("address"));
        Map<String, String> olists = rec("order_number", o.get("number"), "order_addtime", o.get("addtime"), "order_pay", o.get("pay"),
                "order_num", o.get("num"), "order_total", o.get("total"), "order_price", o.get("price"), "order_state", o.get("state"));
        Map<String, Object> olist = new LinkedHashMap<>();
        olist.put("list", Collections.singletonList(item));
        olist.put("olists", olists);
        return r("1", "获取成功").with("olist", olist);
    }

    static J orderpay(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return r("4", "请先登录");
        Map<String, String> o = find("order", "id", p.get("oid"));
        if (o == null || !o.get("uid").equals(u.get("uid"))) return r("3", "订单不存在");
        if (!"2".equals(o.get("state"))) return r("5", "订单已支付或已失效");
        String m = nz(p.get("pmethod"));
        if (m.equals("3")) {
            if (empty(u.get("zfpwd"))) return r("8", "请先设置支付密码");
            if (!u.get("zfpwd").equals(p.get("zfpwd"))) return r("6", "支付密码错误");
            if (num(u.get("money")) < num(o.get("total"))) return r("7", "余额不足，请先充值");
            o.put("pay", "3");
            credit(u, -num(o.get("total")), "订单支付 " + o.get("name"));
            markPaid(o);
            return r("2", "支付成功").with("title", o.get("name"));
        }
        if (!m.equals("1") && !m.equals("2")) return r("9", "请选择支付方式");
        o.put("pay", m.equals("1") ? "2" : "1");
        return payRequest(o.get("number"), o.get("total"), o.get("name"), o.get("id"));
    }

    static Map<String, String> orderRow(Map<String, String> o) {
        Map<String, String> v = new LinkedHashMap<>(o);
        v.put("time", nz(o.get("paytime")));
        return v;
    }

    static J olist(Map<String, String> p) {
        if (user(p) == null) return r("3", "请先登录");
        String state = p.get("state"), comment = p.get("comment");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> o : newest(where("order", "uid", p.get("uid")))) {
            if (!empty(state) && !"0".equals(state) && !state.equals(o.get("state"))) continue;
            if (!empty(comment) && !(paid(o) && comment.equals(o.get("comment")))) continue;
            Map<String, Object> row = new LinkedHashMap<>(orderRow(o));
            row.put("coupon", usable(p.get("uid")));
            rows.add(row);
        }
        return r("1", "获取成功").with("list", rows);
    }

    static J qxorder(Map<String, String> p) {
        Map<String, String> o = find("order", "id", p.get("oid"));
        if (o == null) return r("3", "订单不存在");
        if (!"2".equals(o.get("state"))) return r("2", "只能取消未支付的订单");
        o.put("state", "4");
        return r("1", "订单已取消");
    }

    static J delorder(Map<String, String> p) {
        Map<String, String> o = find("order", "id", p.get("oid"));
        if (o == null) return r("3", "订单不存在");
        if ("2".equals(o.get("state"))) return r("2", "请先取消订单");
        t("order").remove(o);
        return r("1", "订单已删除");
    }

    static J mplist(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        return r("1", "获取成功").with("list", map(where("order", o -> o.get("uid").equals(p.get("uid")) && o.containsKey("paytime")), Api::orderRow));
    }

    static J pingjia(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        if (empty(p.get("content"))) return r("2", "请输入评价内容");
        Map<String, String> o = find("order", "id", p.get("oid"));
        if (o == null || !o.get("uid").equals(p.get("uid")) || !paid(o) || !"1".equals(o.get("comment")))
            return r("4", "该订单不能评价");
        o.put("comment", "2");
        o.put("review", p.get("content"));
        return r("1", "评价成功");
    }

    /** The ticket check URL of the order's QR page: UserApi/checkticket/oid/<oid>/code/<order number>. */
    static J checkticket(Map<String, String> p) {
        Map<String, String> o = find("order", "id", p.get("oid"));
        if (o == null || !o.get("number").equals(p.get("code"))) return r("2", "无效的门票");
        String s = o.get("state");
        if ("3".equals(s)) return r("4", "该门票已使用，请勿重复验票");
        if ("2".equals(s)) return r("3", "该订单未支付");
        if (!"1".equals(s)) return r("5", "该订单已取消");
        o.put("state", "3");
        add("ticket", "id", "uid", o.get("owner"), "oid", o.get("id"), "number", o.get("number"), "name", o.get("name"),
                "num", o.get("num"), "time", now());
        return r("1", "验票成功：" + o.get("name") + " ×" + o.get("num"));
    }

    // ---------------- jide side ----------------

    static J basereg(Map<String, String> p) {
        String phone = p.get("phone");
        if (find("user", "phone", phone) != null) return r("2", "该手机号已注册");
        if (!codeOk(phone, p.get("yzm"))) return r("3", "验证码错误");
        if (nz(p.get("password")).length() < 6) return r("4", "密码长度为6-20位");
        if (empty(p.get("bname"))) return r("5", "请输入基地名称");
        Map<String, String> u = newUser(phone, p.get("password"), "1");
        u.put("bname", p.get("bname"));
        for (String k : new String[]{"uname", "user", "call", "uphone"}) u.put("reg_" + k, nz(p.get(k)));
        for (int i = 1; i <= 5; i++) if (!empty(p.get("image" + i))) add("image", "id", "ref", "u" + u.get("uid"), "image_url", upload(), "image_num", "" + i);
        if (!empty(p.get("license"))) u.put("license", upload());
        if (!empty(p.get("bnum"))) add("bank", "id", "uid", u.get("uid"), "bank", p.get("bank"), "bnum", p.get("bnum"), "user", nz(p.get("user")));
        return r("1", "注册成功");
    }

    static J jdinfo(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        double today = 0, all = 0;
        for (Map<String, String> o : where("order", o -> u.get("uid").equals(o.get("owner")) && o.containsKey("paytime"))) {
            all += num(o.get("total"));
            if (num(o.get("paytime")) >= dayStart()) today += num(o.get("total"));
        }
        return r("1", "获取成功").with("jrxs", money(today)).with("ljxs", money(all)).with("wdcf", money(wealth(u)))
                .with("image", u.get("image")).with("name", empty(u.get("uname")) ? u.get("phone") : u.get("uname"))
                .with("bname", u.get("bname")).with("base", u.get("base")).with("zfpwd", empty(u.get("zfpwd")) ? "" : "1");
    }

    /** 我的财富: the settlement price of the operator's paid tickets, less what was withdrawn. */
    static double wealth(Map<String, String> u) {
        double w = 0;
        for (Map<String, String> o : where("order", o -> u.get("uid").equals(o.get("owner")) && o.containsKey("paytime")))
            w += num(o.get("jsprice")) * num(o.get("num"));
        for (Map<String, String> x : where("withdraw", "uid", u.get("uid"))) w -= num(x.get("money"));
        return w;
    }

    static final String[] BASE_FIELDS = {"bname", "name", "type", "type", "park", "park", "scenic", "scenic", "notice", "notice",
            "address", "address", "resort", "resort", "dprice", "dprice", "wprice", "wprice", "djsprice", "djsprice",
            "wjsprice", "wjsprice", "dcxprice", "dcxprice", "wcxprice", "wcxprice", "dstart", "dstart", "dend", "dend",
            "wstart", "wstart", "wend", "wend"};
    static final String[] ACT_FIELDS = {"name", "name", "describe", "describe", "description", "description", "address", "address",
            "price", "price", "jsprice", "jsprice", "number", "number", "destination", "destination", "resort", "resort",
            "start", "start", "end", "end"};

    /** upbase / upactivity: creates (with uid; state "0" 审核中) or updates (with bid / aid) a base or an activity. */
    static J publish(Map<String, String> p, String table) {
        boolean base = table.equals("base");
        String pre = base ? "base_" : "activity_", idKey = pre + "id", id = p.get(base ? "bid" : "aid");
        boolean create = empty(id);
        Map<String, String> old = create ? null : find(table, idKey, id);
        if (create && user(p) == null) return r("3", "用户id未获取到");
        if (!create && old == null) return r("2", base ? "基地添加失败" : "活动不存在");
        Map<String, String> b = create ? rec(idKey, "", "user_id", p.get("uid"), pre + "image", "", pre + "state", "0", pre + "addtime", now())
                : new LinkedHashMap<>(old);
        String[] fields = base ? BASE_FIELDS : ACT_FIELDS;
        for (int i = 0; i < fields.length; i += 2)
            if (p.get(fields[i]) != null) b.put(pre + fields[i + 1], p.get(fields[i]));
        List<String> pics = new ArrayList<>();
        for (int i = 1; i <= 5; i++) if (!empty(p.get("pic" + i))) pics.add(upload());
        if (!pics.isEmpty()) b.put(pre + "image", pics.get(0));
        String missing = base ? missing(b, "name", "4", "基地标题", "address", "5", "基地地址", "dprice", "6", "基地价格",
                "wprice", "6", "基地价格", "image", "7", "基地图片", "scenic", "8", "景区特色", "notice", "9", "门票须知",
                "dstart", "10", "开始时间", "wstart", "10", "开始时间", "dend", "11", "结束时间", "wend", "11", "结束时间")
                : missing(b, "name", "4", "活动名称", "address", "5", "活动地址", "price", "6", "活动价格", "image", "7", "活动图片",
                "number", "8", "活动人数", "start", "10", "开始时间", "end", "11", "结束时间");
        if (missing != null) return r(missing.substring(0, missing.indexOf(' ')), missing.substring(missing.indexOf(' ') + 1));
        if (base && empty(b.get("base_type"))) return r("12", "请选择基地类型");
        if (base && empty(b.get("base_park"))) return r("13", "请选择停车类型");
        if (base) {
            Map<String, String> type = find("btype", "id", b.get("base_type"));
            b.put("type_name", type == null ? "" : type.get("name"));
            b.put("base_start", String.valueOf((long) Math.min(num(b.get("base_dstart")), num(b.get("base_wstart")))));
            b.put("base_end", String.valueOf((long) Math.max(num(b.get("base_dend")), num(b.get("base_wend")))));
            for (String k : new String[]{"dcxprice", "wcxprice", "resort", "recommend", "code"}) b.putIfAbsent("base_" + k, "");
        }
        String state = p.get("state"), was = b.get(pre + "state");
        if (("1".equals(was) || "3".equals(was)) && ("1".equals(state) || "3".equals(state))) b.put(pre + "state", state);
        else if ("2".equals(was)) b.put(pre + "state", "0");
        if (create) {
            b.put(idKey, newId());
            t(table).add(b);
            if (base) {
                Map<String, String> u = user(p);
                u.put("base", "1");
                u.put("bid", b.get(idKey));
                u.put("bname", b.get("base_name"));
            }
        } else old.putAll(b);
        String ref = (base ? "b" : "a") + b.get(idKey);
        if (!pics.isEmpty()) t("image").removeIf(i -> ref.equals(i.get("ref")));
        for (int i = 0; i < pics.size(); i++) add("image", "id", "ref", ref, "image_url", pics.get(i), "image_num", String.valueOf(i + 1));
        String what = base ? "基地" : "活动";
        J j = r("1", what + (create ? (base ? "添加成功" : "发布成功") : "修改成功")).with(base ? "bid" : "aid", b.get(idKey));
        return base && create ? j.with("base", "1") : j;
    }

    /** The first empty field among (suffix, code, label) triples, as "code label不允许为空", or null. */
    static String missing(Map<String, String> b, String... spec) {
        String pre = b.containsKey("base_id") ? "base_" : "activity_";
        for (int i = 0; i < spec.length; i += 3)
            if (empty(b.get(pre + spec[i]))) return spec[i + 1] + " " + spec[i + 2] + "不允许为空";
        return null;
    }

    static J detail(Map<String, String> rec, String key, String refPrefix) {
        if (rec == null) return r("2", "内容不存在");
        boolean base = rec.containsKey("base_id");
        String ref = refPrefix + rec.get(base ? "base_id" : "activity_id");
        List<Map<String, String>> images = new ArrayList<>();
        for (Map<String, String> i : where("image", "ref", ref)) images.add(rec("image_url", i.get("image_url"), "image_num", i.get("image_num")));
        return r("1", "获取成功").with(key, base ? baseView(rec) : actView(rec)).with("image", images);
    }

    static J review(Map<String, String> rec, String stateKey, String state, String message) {
        if (rec == null) return r("3", stateKey.startsWith("base") ? "未查询到此基地用户" : "未查询到此活动");
        rec.put(stateKey, state);
        return r("1", message);
    }

    static J upnotice(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        if (empty(p.get("content"))) return r("2", "公告内容不能为空");
        add("notice", "notice_id", "uid", p.get("uid"), "notice_content", p.get("content"), "notice_addtime", now(), "notice_state", "0");
        return r("1", "发布成功，等待审核");
    }

    static J mpmx(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        long since = "3".equals(p.get("state")) ? sec() - 30 * DAY : "2".equals(p.get("state")) ? sec() - 7 * DAY : dayStart();
        List<Map<String, String>> rows = newest(where("ticket", x -> x.get("uid").equals(p.get("uid")) && num(x.get("time")) >= since));
        return rows.isEmpty() ? r("4", "暂无门票明细") : r("1", "获取成功").with("mpmx", rows);
    }

    static J addbank(Map<String, String> p) {
        if (user(p) == null) return noUser(p);
        add("bank", "id", "uid", p.get("uid"), "bank", p.get("bank"), "bnum", p.get("bnum"));
        return r("1", "添加成功");
    }

    static J txmoney(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return noUser(p);
        if (empty(u.get("zfpwd")) || !u.get("zfpwd").equals(p.get("zfpwd"))) return r("3", "提现密码错误");
        double m = num(p.get("money"));
        if (m <= 0) return r("2", "请输入正确的金额");
        if (m > num(money(wealth(u)))) return r("4", "提现金额超过我的财富");
        // The withdrawal is only recorded as a row that lowers wealth(); no money is sent to the
        // given bank account.
        add("withdraw", "id", "uid", u.get("uid"), "bank", p.get("bank"), "bnum", p.get("bnum"), "money", money(m), "time", now());
        return r("1", "提现成功");
    }
}
