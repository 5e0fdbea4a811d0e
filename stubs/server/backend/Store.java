// Stand-in for the app's backend (test code, not part of the app): the in-memory state and its helpers.
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * State lives in one map kept in the system properties, holding only JDK types (tables are lists of
 * LinkedHashMap<String,String> records), so that copies of these classes loaded by other class loaders
 * (Robolectric sandboxes) share the one running server's state. Every access locks that map.
 */
class Store {
    static final String KEY = "backend.state";
    static Map<String, Object> db;

    /** A JSON reply; values are strings, lists or nested maps. */
    static class J extends LinkedHashMap<String, Object> {
        J with(String k, Object v) { put(k, v); return this; }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> attach() {
        if (db == null) db = (Map<String, Object>) System.getProperties().get(KEY);
        return db;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> t(String table) {
        return (List<Map<String, String>>) db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    static String newId() {
        long[] seq = (long[]) db.get("seq");
        return String.valueOf(++seq[0]);
    }

    static Map<String, String> rec(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** Adds a record to a table under a new id (stored under idKey). */
    static Map<String, String> add(String table, String idKey, String... kv) {
        Map<String, String> m = rec(idKey, newId());
        m.putAll(rec(kv));
        t(table).add(m);
        return m;
    }

    static List<Map<String, String>> where(String table, Predicate<Map<String, String>> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    static List<Map<String, String>> where(String table, String key, String val) {
        return where(table, r -> val != null && val.equals(r.get(key)));
    }

    static Map<String, String> find(String table, String key, String val) {
        List<Map<String, String>> l = where(table, key, val);
        return l.isEmpty() ? null : l.get(0);
    }

    static J r(String result, String message) {
        return new J().with("result", result).with("message", message);
    }

    static long sec() { return Instant.now().getEpochSecond(); }

    static String now() { return String.valueOf(sec()); }

    static String today() { return LocalDate.now().toString(); }

    static boolean empty(String s) { return s == null || s.trim().isEmpty() || "null".equals(s); }

    static String nz(String s) { return s == null ? "" : s; }

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    static String money(double d) { return String.format("%.2f", d); }

    // ---- views shared by the JSON endpoints and the web pages ----

    static Map<String, String> user(Map<String, String> p) { return find("user", "uid", p.get("uid")); }

    static boolean paid(Map<String, String> o) { return "1".equals(o.get("state")) || "3".equals(o.get("state")); }

    /** A base with its derived fields: the price of the current season and the span of both seasons. */
    static Map<String, String> baseView(Map<String, String> b) {
        Map<String, String> v = new LinkedHashMap<>(b);
        long n = sec();
        boolean high = num(b.get("base_wstart")) <= n && n <= num(b.get("base_wend")) + 86399;
        v.put("base_price", nz(b.get(high ? "base_wprice" : "base_dprice")));
        v.put("base_jsprice", nz(b.get(high ? "base_wjsprice" : "base_djsprice")));
        v.put("bid", b.get("base_id"));
        return v;
    }

    /** An activity with "now" (tickets sold) and "max" (its cap). */
    static Map<String, String> actView(Map<String, String> a) {
        Map<String, String> v = new LinkedHashMap<>(a);
        int sold = where("order", o -> a.get("activity_id").equals(o.get("activity_id")) && paid(o))
                .stream().mapToInt(o -> (int) num(o.get("num"))).sum();
        v.put("now", String.valueOf(sold));
        v.put("max", nz(a.get("activity_number")));
        v.put("aid", a.get("activity_id"));
        return v;
    }

    static List<Map<String, String>> published(String table, String name) {
        String state = table.equals("base") ? "base_state" : "activity_state";
        String title = table.equals("base") ? "base_name" : "activity_name";
        return where(table, r -> "1".equals(r.get(state)) && (empty(name) || r.get(title).contains(name.trim())));
    }

    /** The user's coupons that can still be used. */
    static List<Map<String, String>> usable(String uid) {
        return where("coupon", c -> c.get("uid").equals(uid) && "1".equals(c.get("state")) && num(c.get("coupon_end")) > sec());
    }
}
