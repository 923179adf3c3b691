// Stand-in for the market's server (the real one can't be had): the answers of every endpoint of
// com.garrolia.market.network.ApiService, computed from catalogue.json and the request, in the
// snake_case JSON that the app's entries (com.garrolia.market.entries, auth.User/TokenResponse) read.
package marketserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

class Market {

    /** An answer with an HTTP status other than 200. */
    static class ApiError extends Exception {
        final int status;
        final JsonNode body;

        private static final long serialVersionUID = 1L;

        ApiError(int status, JsonNode body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    // list types of getAppList / AppListIntentData.type
    static final int TYPE_LIST = 0, TYPE_CATEGORY = 1, TYPE_RANK = 2, TYPE_CATEGORY_LABEL = 3, TYPE_TAG = 4;

    final ObjectMapper json = new ObjectMapper();
    final String base;
    final JsonNode cat;
    final List<JsonNode> apps = new ArrayList<>();
    final Map<Long, JsonNode> appById = new HashMap<>();
    final Map<String, JsonNode> appByPkg = new HashMap<>();
    final Map<Integer, JsonNode> categories = new LinkedHashMap<>();
    final Map<Integer, JsonNode> subEntries = new HashMap<>();
    final Map<Integer, Integer> parentOf = new HashMap<>();
    final Map<Integer, JsonNode> lists = new HashMap<>();
    final Map<Integer, JsonNode> ranks = new LinkedHashMap<>();
    final Map<Integer, JsonNode> topics = new HashMap<>();
    final Map<String, JsonNode> gifts = new LinkedHashMap<>();
    final List<String> tags = new ArrayList<>();
    final Map<Long, String> md5 = new ConcurrentHashMap<>();

    // state changed by requests
    final Map<String, Integer> handedOut = new HashMap<>();               // gift id -> codes handed out
    final Map<String, Map<String, String>> codesByDevice = new HashMap<>(); // device -> gift id -> code
    final Map<String, String> tokenByDevice = new HashMap<>();
    final Map<String, String> deviceByToken = new HashMap<>();
    final Map<String, Long> tokenSerial = new HashMap<>();                // token -> MarketServer.TOKEN_SERIAL at issue

    Market(String base) throws IOException {
        this.base = base;
        try (InputStream in = Market.class.getResourceAsStream("/marketserver/catalogue.json")) {
            if (in == null) throw new IOException("marketserver/catalogue.json is not on the class path");
            cat = json.readTree(in);
        }
        for (JsonNode a : cat.get("apps")) {
            apps.add(a);
            appById.put(a.get("id").asLong(), a);
            appByPkg.put(a.get("pkg").asText(), a);
            for (JsonNode t : a.get("tags")) if (!tags.contains(t.asText())) tags.add(t.asText());
            md5.put(a.get("id").asLong(), md5(a.get("id").asLong(), a.get("size").asLong()));
        }
        for (JsonNode c : cat.get("categories")) {
            categories.put(c.get("id").asInt(), c);
            for (JsonNode s : c.get("sub")) {
                subEntries.put(s.get("id").asInt(), s);
                parentOf.put(s.get("id").asInt(), c.get("id").asInt());
            }
        }
        for (JsonNode l : cat.get("lists")) lists.put(l.get("id").asInt(), l);
        for (JsonNode r : cat.get("ranks")) ranks.put(r.get("id").asInt(), r);
        for (JsonNode t : cat.get("topics")) topics.put(t.get("id").asInt(), t);
        for (JsonNode g : cat.get("gifts")) gifts.put(g.get("id").asText(), g);
    }

    // ---- files served for download: deterministic bytes of the stated size ----

    static byte fileByte(long seed, long pos) {
        long x = pos * 0x9E3779B97F4A7C15L + seed * 0xC2B2AE3D27D4EB4FL;
        return (byte) (x >>> 56 ^ x >>> 29);
    }

    static String md5(long seed, long size) {
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (long pos = 0; pos < size; ) {
                int n = (int) Math.min(buf.length, size - pos);
                for (int i = 0; i < n; i++) buf[i] = fileByte(seed, pos + i);
                d.update(buf, 0, n);
                pos += n;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : d.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String abs(String path) {
        return path == null || path.contains("://") ? path : base + path;
    }

    // ---- building blocks ----

    JsonNode app(long id) {
        return appById.get(id);
    }

    int subOf(JsonNode app) {
        return app.get("category").asInt();
    }

    List<JsonNode> giftsOf(JsonNode app) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode g : gifts.values()) if (g.get("app_id").asLong() == app.get("id").asLong()) out.add(g);
        return out;
    }

    /** AppInfo / ActionAppInfo. */
    ObjectNode appInfo(JsonNode a) {
        ObjectNode o = json.createObjectNode();
        int sub = subOf(a);
        o.put("app_id", a.get("id").asLong());
        o.put("pkg_name", a.get("pkg").asText());
        o.put("app_name", a.get("name").asText());
        o.put("icon_url", abs(a.get("icon").asText()));
        o.put("app_category", subEntries.get(sub).get("label").asText());
        o.put("app_category_id", sub);
        o.put("file_size", a.get("size").asLong());
        o.put("file_md5", md5.get(a.get("id").asLong()));
        o.put("version_name", a.get("version_name").asText());
        o.put("version_code", a.get("version_code").asInt());
        o.put("developer", a.get("developer").asText());
        o.put("brief_intro", a.get("brief").asText());
        o.put("download_url", abs("download/app/" + a.get("id").asLong() + ".apk"));
        o.put("characteristic", a.get("characteristic").asInt());
        o.put("has_gift", giftsOf(a).isEmpty() ? 0 : 1);
        o.put("has_info", a.get("has_info").asInt());
        o.put("installed_capacity", a.get("installs").asInt());
        o.set("intent_data", detailIntent(a));
        return o;
    }

    ArrayNode appInfos(List<JsonNode> list) {
        ArrayNode arr = json.createArrayNode();
        for (JsonNode a : list) arr.add(appInfo(a));
        return arr;
    }

    ObjectNode intent(int intentType) {
        ObjectNode o = json.createObjectNode();
        o.put("intent_type", intentType);
        o.put("data_type", 0);
        o.put("view_type", 0);
        return o;
    }

    ObjectNode detailIntent(JsonNode a) {
        ObjectNode o = intent(1);
        o.put("data_type", 2);
        o.put("pkg_name", a.get("pkg").asText());
        o.put("app_id", a.get("id").asLong());
        o.put("app_category_id", subOf(a));
        return o;
    }

    ObjectNode listIntent(int type, int sourceId, int pageNum) {
        ObjectNode o = intent(2);
        o.put("type", type);
        o.put("source_id", sourceId);
        o.put("page_num", pageNum);
        return o;
    }

    /** IntentData from a catalogue spec: {"app"|"list"|"category"|"rank"|"tag"|"topic"|"web"|"launch": value}. */
    ObjectNode intent(JsonNode spec) {
        if (spec.has("app")) return detailIntent(app(spec.get("app").asLong()));
        if (spec.has("list")) return listIntent(TYPE_LIST, spec.get("list").asInt(), 1);
        if (spec.has("category")) return listIntent(TYPE_CATEGORY, spec.get("category").asInt(), 1);
        if (spec.has("rank")) return listIntent(TYPE_RANK, spec.get("rank").asInt(), 1);
        if (spec.has("tag")) return listIntent(TYPE_TAG, tags.indexOf(spec.get("tag").asText()) + 1, 1);
        ObjectNode o;
        if (spec.has("topic")) {
            o = intent(3);
            o.put("source_id", spec.get("topic").asInt());
            o.put("page_num", 1);
        } else if (spec.has("web")) {
            o = intent(0);
            o.put("url", abs(spec.get("web").asText()));
        } else {
            o = intent(4);
            o.put("package_name", spec.get("launch").asText());
        }
        return o;
    }

    ObjectNode picAd(JsonNode ad) {
        ObjectNode o = json.createObjectNode();
        o.set("intent_data", intent(ad.get("intent")));
        o.put("pic_url", abs(ad.get("pic").asText()));
        return o;
    }

    // ---- app sources ----

    List<JsonNode> select(Predicate<JsonNode> p, String order) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode a : apps) if (p.test(a)) out.add(a);
        if (order != null) {
            String key = "installs".equals(order) ? "installs" : "updated".equals(order) ? "updated" : "score";
            out.sort(Comparator.comparingDouble((JsonNode a) -> a.get(key).asDouble()).reversed());
        }
        return out;
    }

    boolean inCategory(JsonNode a, int id) {
        return subOf(a) == id || parentOf.get(subOf(a)) == id;
    }

    /** The apps a list or rank definition names: explicit "apps", or those matching kind/tag/category, in "order". */
    List<JsonNode> source(JsonNode def) {
        if (def.has("apps")) {
            List<JsonNode> out = new ArrayList<>();
            for (JsonNode id : def.get("apps")) if (app(id.asLong()) != null) out.add(app(id.asLong()));
            return out;
        }
        String kind = def.path("kind").asText(null);
        String tag = def.path("tag").asText(null);
        int category = def.path("category").asInt(0);
        return select(a -> (kind == null || kind.equals(a.get("kind").asText()))
                && (tag == null || hasTag(a, tag))
                && (category == 0 || inCategory(a, category)), def.path("order").asText(null));
    }

    boolean hasTag(JsonNode a, String tag) {
        for (JsonNode t : a.get("tags")) if (t.asText().equals(tag)) return true;
        return false;
    }

    /** getAppList's source_id / type; null when there is no such source. */
    List<JsonNode> source(int type, int sourceId) {
        switch (type) {
            case TYPE_LIST:
                return lists.containsKey(sourceId) ? source(lists.get(sourceId)) : null;
            case TYPE_CATEGORY:
            case TYPE_CATEGORY_LABEL:
                if (!categories.containsKey(sourceId) && !subEntries.containsKey(sourceId)) return null;
                return select(a -> inCategory(a, sourceId), "installs");
            case TYPE_RANK:
                return ranks.containsKey(sourceId) ? source(ranks.get(sourceId)) : null;
            case TYPE_TAG:
                if (sourceId < 1 || sourceId > tags.size()) return null;
                return select(a -> hasTag(a, tags.get(sourceId - 1)), "installs");
            default:
                return null;
        }
    }

    static <T> List<T> page(List<T> all, int pageSize, int pageNum) {
        if (pageSize <= 0) pageSize = 20;
        if (pageNum <= 0) pageNum = 1;
        int from = (int) Math.min((long) (pageNum - 1) * pageSize, all.size());
        return all.subList(from, Math.min(from + pageSize, all.size()));
    }

    // ---- recommend blocks (RecommendEntry.Model), view types 1..11 of RecommendAdapter ----

    static int span(int viewType) {
        switch (viewType) {
            case 1: return 1;
            case 2: case 4: return 2;
            case 5: return 3;
            case 3: case 6: case 8: return 4;
            default: return 5;
        }
    }

    ObjectNode appEntity(JsonNode a) {
        ObjectNode o = json.createObjectNode();
        o.set("entry", appInfo(a));
        o.set("intent_data", detailIntent(a));
        o.put("icon_url", abs(a.get("icon").asText()));
        return o;
    }

    ObjectNode model(JsonNode def) {
        int viewType = def.get("view_type").asInt();
        ObjectNode title = json.createObjectNode();
        title.put("label", def.get("title").asText());
        title.put("message", def.path("message").asText(""));
        title.put("is_show", 1);
        title.put("type", def.path("title_type").asInt(0));
        title.put("title_characteristic", def.path("characteristic").asInt(0));
        title.put("label_color", def.path("color").asText("#212121"));
        ObjectNode m = json.createObjectNode();
        m.set("title", title);
        ArrayNode data = m.putArray("data_list");
        ObjectNode intent;
        if (def.has("items")) {
            // media and icon blocks (9, 10, 11): pictures with a label, each opening its own intent
            for (JsonNode item : def.get("items")) {
                ObjectNode e = data.addObject();
                e.put("label", item.path("label").asText(""));
                e.put("label_color", item.path("label_color").asText("#FFFFFF"));
                e.put("icon_url", abs(item.get("pic").asText()));
                e.set("intent_data", intent(item.get("intent")));
            }
            intent = intent(def.get("items").get(0).get("intent"));
            intent.put("data_type", 1);
        } else {
            int listId = def.get("list").asInt();
            int count = def.path("count").asInt(span(viewType));
            for (JsonNode a : page(source(lists.get(listId)), count, 1)) {
                data.add(appEntity(a));
            }
            // "change batch" (title type 1) asks for this page next, in pages of span(viewType)
            intent = listIntent(TYPE_LIST, listId, count / span(viewType) + 1);
            intent.put("data_type", 2);
        }
        intent.put("view_type", viewType);
        m.set("intent_data", intent);
        return m;
    }

    ObjectNode recommendEntry(JsonNode defs, int pageSize, int pageNum) {
        List<JsonNode> all = new ArrayList<>();
        defs.forEach(all::add);
        ObjectNode o = json.createObjectNode();
        ArrayNode arr = o.putArray("recommend_list");
        for (JsonNode def : page(all, pageSize, pageNum)) arr.add(model(def));
        return o;
    }

    // ---- gifts ----

    String code(JsonNode gift, int n) {
        return String.format(Locale.ROOT, "%s-%04d", gift.get("code_prefix").asText(), n);
    }

    ObjectNode giftBean(JsonNode g, String device) {
        String id = g.get("id").asText();
        String held = codesByDevice.getOrDefault(device, Map.of()).get(id);
        ObjectNode o = json.createObjectNode();
        o.put("gift_pkg_id", id);
        o.put("title", g.get("title").asText());
        o.put("desc", g.get("desc").asText());
        o.put("surplus", g.get("stock").asInt() - handedOut.getOrDefault(id, 0));
        o.put("is_acquired", held == null ? 0 : 1);
        if (held != null) o.put("activation_code", held);
        return o;
    }

    // ---- the endpoints ----

    /** No token, one this server never issued, or one issued before the last MarketServer.expireTokens(). */
    synchronized boolean expired(String token) {
        Long serial = tokenSerial.get(token);
        return serial == null || serial <= MarketServer.tokensExpiredAt;
    }

    /** Device of a request: the one its token was issued to, else its device_id. */
    String device(Map<String, String> q) {
        String d = deviceByToken.get(q.getOrDefault("token", ""));
        if (d == null) d = q.get("device_id");
        return d == null || d.isEmpty() ? "anonymous" : d;
    }

    static int num(Map<String, String> q, String key, int def) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static long lnum(Map<String, String> q, String key) {
        try {
            return Long.parseLong(q.get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    ApiError error(int status, String message) {
        ObjectNode o = json.createObjectNode();
        o.put("sys_msg", message);
        return new ApiError(status, o);
    }

    JsonNode appOf(Map<String, String> q) throws ApiError {
        JsonNode a = app(lnum(q, "app_id"));
        if (a == null) a = appByPkg.get(q.getOrDefault("pkg_name", ""));
        if (a == null) throw error(404, "No such app");
        return a;
    }

    ObjectNode appList(List<JsonNode> list) {
        ObjectNode o = json.createObjectNode();
        o.set("data_list", appInfos(list));
        return o;
    }

    synchronized JsonNode answer(String path, Map<String, String> q, String body) throws ApiError, IOException {
        switch (path) {
            case "game/token/token_api": {
                String device = q.getOrDefault("device_id", "");
                if (device.isEmpty()) throw error(400, "device_id is missing");
                String token = tokenByDevice.get(device);
                if (token == null || expired(token)) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    tokenByDevice.put(device, token);
                    tokenSerial.put(token, MarketServer.TOKEN_SERIAL.incrementAndGet());
                }
                deviceByToken.put(token, device);
                return json.createObjectNode().put("token", token);
            }
            case "game/token/login":
                return login(q);
            case "game/token/logout":
                return json.createObjectNode();
            case "game/app/applist": {
                List<JsonNode> list = source(num(q, "type", 0), num(q, "source_id", 0));
                if (list == null) throw error(404, "No such list");
                return appList(page(list, num(q, "page_size", 20), num(q, "page_num", 1)));
            }
            case "game/app/appListChange": {
                int type = num(q, "type", 0), sourceId = num(q, "source_id", 0), pageNum = num(q, "page_num", 1);
                List<JsonNode> list = source(type, sourceId);
                if (list == null) throw error(404, "No such list");
                ObjectNode m = json.createObjectNode();
                ArrayNode data = m.putArray("data_list");
                for (JsonNode a : page(list, num(q, "page_size", 4), pageNum)) data.add(appEntity(a));
                ObjectNode intent = listIntent(type, sourceId, pageNum + 1);
                intent.put("data_type", 2);
                m.set("intent_data", intent);
                return m;
            }
            case "game/recom/recommended_api":
                return recommendEntry(cat.get("recommend"), num(q, "page_size", 20), num(q, "page_num", 1));
            case "game/recom/recommended_tools":
                return recommendEntry(cat.get("tools"), num(q, "page_size", 20), num(q, "page_num", 1));
            case "game/recom/special": {
                JsonNode topic = topics.get(num(q, "page_id", 0));
                if (topic == null) throw error(404, "No such topic");
                return recommendEntry(topic.get("blocks"), num(q, "page_size", 20), num(q, "page_num", 1));
            }
            case "game/search/app_rec":
                return searchRecommend(num(q, "page_size", 10), num(q, "page_num", 1));
            case "game/pic/carousel":
            case "game/pic/carouseltool": {
                ObjectNode o = json.createObjectNode();
                ArrayNode arr = o.putArray("ad_list");
                for (JsonNode ad : cat.get(path.endsWith("tool") ? "tool_banners" : "banners")) arr.add(picAd(ad));
                return o;
            }
            case "game/pic/floatAd":
                return picAd(cat.get("float_ad"));
            case "game/pic/lunch": {
                JsonNode splashes = cat.get("splashes");
                return picAd(splashes.get(Math.floorMod(num(q, "v", 0), splashes.size())));
            }
            case "game/app/tagRecommend":
                return appList(related(appOf(q), 4));
            case "game/app/appmessage":
                return detail(appOf(q));
            case "game/present/getAppPresent":
            case "game/present/getAppPresentLimit": {
                JsonNode a = appOf(q);
                List<JsonNode> list = giftsOf(a);
                list = path.endsWith("Limit") ? page(list, 3, 1) : page(list, num(q, "page_size", 20), num(q, "page_num", 1));
                ObjectNode o = json.createObjectNode();
                ArrayNode arr = o.putArray("data_list");
                for (JsonNode g : list) arr.add(giftBean(g, device(q)));
                return o;
            }
            case "game/present/acquirePresent":
                return acquire(q);
            case "game/present/myPresent": {
                ObjectNode o = json.createObjectNode();
                ArrayNode arr = o.putArray("data_list");
                for (String id : codesByDevice.getOrDefault(device(q), Map.of()).keySet()) arr.add(giftBean(gifts.get(id), device(q)));
                return o;
            }
            case "search_market_api/search/auto_keyword":
                return autoKeyword(q.getOrDefault("key_words", "").trim());
            case "search_market_api/search/searchresult":
                return appList(page(search(q.getOrDefault("key_words", "").trim()), num(q, "page_size", 20), num(q, "page_num", 1)));
            case "game/clean/recommend":
                return appList(source(lists.get(6)));
            case "game/download/recommend":
                return appList(page(source(lists.get(7)), 12, 1));
            case "game/clean/suggestion": {
                Map<String, String> s = new LinkedHashMap<>();
                s.put("user_id", q.get("user_id"));
                s.put("suggestion", q.get("suggestion"));
                s.put("phone_number", q.get("phone_number"));
                s.put("device", device(q));
                MarketServer.SUGGESTIONS.add(s);
                return json.createObjectNode();
            }
            case "game/log/uploadhwtoken":
                MarketServer.HW_TOKENS.put(device(q), q.getOrDefault("hwtoken", ""));
                return json.createObjectNode();
            case "game/app/applist_update":
                return updates(body);
            case "game/update/inspection_ver":
                return version(num(q, "cur_ver_code", 0));
            case "game/datasource/category":
                return categories();
            case "game/recom/hot": {
                ObjectNode o = json.createObjectNode();
                o.set("intent_data", listIntent(TYPE_LIST, 8, 1));
                o.set("recommend_list", appInfos(page(source(lists.get(8)), num(q, "page_size", 8), num(q, "page_num", 1))));
                return o;
            }
            case "game/ranking/list":
                return rankList();
            case "game/ranking/nameList": {
                ObjectNode o = json.createObjectNode();
                ArrayNode arr = o.putArray("data_list");
                for (JsonNode r : ranks.values()) arr.addObject().put("id", r.get("id").asInt()).put("title", r.get("title").asText());
                return o;
            }
            default:
                return null;
        }
    }

    /** A sign-in stand-in, never a real check: the user is built from what the platform sent. */
    ObjectNode login(Map<String, String> q) throws ApiError {
        String device = q.getOrDefault("device_id", device(q));
        JsonNode origin;
        try {
            origin = json.readTree(q.getOrDefault("origin_data", "{}"));
        } catch (IOException e) {
            throw error(400, "origin_data is not JSON");
        }
        if (origin == null || !origin.isObject()) origin = json.createObjectNode();
        String userId = first(origin, "openId", "openid", "unionid", "idstr", "id", "user_id");
        String nick = first(origin, "nickname", "screen_name", "name", "nick_name");
        String head = first(origin, "figureurl_qq_2", "figureurl_qq_1", "figureurl_2", "avatar_large",
                "avatar_hd", "profile_image_url", "headimgurl", "head_image");
        ObjectNode user = json.createObjectNode();
        user.put("is_login", true);
        user.put("user_id", userId != null ? userId : "u" + Integer.toHexString(device.hashCode()));
        user.put("nick_name", nick != null ? nick : "Player " + Integer.toHexString(device.hashCode()));
        user.put("head_image", head != null ? head : abs(apps.get(0).get("icon").asText()));
        user.put("login_type", num(q, "login_type", 0));
        return user;
    }

    static String first(JsonNode o, String... keys) {
        for (String k : keys) {
            String v = o.path(k).asText("");
            if (!v.isEmpty()) return v;
        }
        return null;
    }

    /** Other apps sharing a tag, most shared tags first, the same category next, then by installs. */
    List<JsonNode> related(JsonNode app, int max) {
        Map<JsonNode, Double> score = new HashMap<>();
        for (JsonNode a : apps) {
            if (a == app) continue;
            int shared = 0;
            for (JsonNode t : app.get("tags")) if (hasTag(a, t.asText())) shared++;
            if (shared > 0) score.put(a, shared + (subOf(a) == subOf(app) ? 0.5 : 0));
        }
        List<JsonNode> out = new ArrayList<>(score.keySet());
        out.sort(Comparator.comparingDouble((JsonNode a) -> -score.get(a)).thenComparingInt(a -> -a.get("installs").asInt()));
        return page(out, max, 1);
    }

    ObjectNode detail(JsonNode a) {
        ObjectNode o = appInfo(a);
        o.remove("installed_capacity");
        o.remove("intent_data");
        o.put("detailed_intro", a.get("detail").asText());
        o.set("app_label_list", a.get("tags").deepCopy());
        ArrayNode shots = o.putArray("shot_pic_list");
        for (JsonNode s : a.get("shots")) shots.addObject().put("small_shot_pic_url", abs(s.asText())).put("large_shot_pic_url", abs(s.asText()));
        ObjectNode rel = o.putObject("related_app");
        rel.set("data_list", appInfos(related(a, 8)));
        rel.set("intent_data", listIntent(TYPE_TAG, tags.indexOf(a.get("tags").get(0).asText()) + 1, 1));
        o.put("update_time", a.get("updated").asLong());
        return o;
    }

    ObjectNode acquire(Map<String, String> q) {
        String device = device(q);
        JsonNode g = gifts.get(q.getOrDefault("gift_pkg_id", ""));
        ObjectNode o = json.createObjectNode();
        if (g == null) {
            o.put("token_success", 2);
            o.put("sys_msg", "No such gift");
            return o;
        }
        String id = g.get("id").asText();
        Map<String, String> held = codesByDevice.computeIfAbsent(device, d -> new LinkedHashMap<>());
        if (held.containsKey(id)) {
            o.put("token_success", 0);
            o.put("activation_code", held.get(id));
            o.put("sys_msg", "You already hold this code");
            return o;
        }
        int n = handedOut.getOrDefault(id, 0);
        if (n >= g.get("stock").asInt()) {
            o.put("token_success", 1);
            o.put("sys_msg", "All codes of this gift have been handed out");
            return o;
        }
        handedOut.put(id, n + 1);
        held.put(id, code(g, n + 1));
        o.put("token_success", 0);
        o.put("activation_code", held.get(id));
        o.put("sys_msg", "OK");
        return o;
    }

    ObjectNode searchRecommend(int pageSize, int pageNum) {
        if (pageSize <= 0) pageSize = 10;
        List<JsonNode> all = select(a -> true, "installs");
        int pages = (all.size() + pageSize - 1) / pageSize;
        int p = Math.floorMod(Math.max(pageNum, 1) - 1, pages) + 1;
        JsonNode hot = cat.get("hot_words");
        ObjectNode o = json.createObjectNode();
        o.put("hot_word", hot.get((p - 1) % hot.size()).asText());
        o.set("key_list", hot.deepCopy());
        ArrayNode arr = o.putArray("data_list");
        for (JsonNode a : page(all, pageSize, p)) {
            arr.addObject().put("icon_url", abs(a.get("icon").asText())).put("app_name", a.get("name").asText())
                    .set("intent_data", detailIntent(a));
        }
        o.put("page_num", p);
        return o;
    }

    /** Names, tags and category labels whose start, or the start of one of their words, is the typed prefix. */
    ObjectNode autoKeyword(String key) throws ApiError {
        if (key.isEmpty()) throw error(400, "key_words is empty");
        String k = key.toLowerCase(Locale.ROOT);
        Set<String> words = new LinkedHashSet<>();
        for (JsonNode a : select(a -> true, "installs")) words.add(a.get("name").asText());
        words.addAll(tags);
        for (JsonNode c : categories.values()) {
            words.add(c.get("label").asText());
            for (JsonNode s : c.get("sub")) words.add(s.get("label").asText());
        }
        cat.get("hot_words").forEach(w -> words.add(w.asText()));
        List<String> found = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String w : words) {
            String lw = w.toLowerCase(Locale.ROOT);
            if ((lw.startsWith(k) || lw.contains(" " + k)) && seen.add(lw)) found.add(w);
        }
        found.sort(Comparator.comparing((String w) -> !w.toLowerCase(Locale.ROOT).startsWith(k)));
        ObjectNode o = json.createObjectNode();
        ArrayNode arr = o.putArray("key_list");
        for (String w : page(found, 10, 1)) arr.add(w);
        return o;
    }

    /** Apps whose name (3), tag (2) or category (1) contains the keyword, best first. */
    List<JsonNode> search(String key) throws ApiError {
        if (key.isEmpty()) throw error(400, "key_words is empty");
        String k = key.toLowerCase(Locale.ROOT);
        Map<JsonNode, Integer> score = new HashMap<>();
        for (JsonNode a : apps) {
            int s = 0;
            if (a.get("name").asText().toLowerCase(Locale.ROOT).contains(k)) s += 3;
            for (JsonNode t : a.get("tags")) if (t.asText().toLowerCase(Locale.ROOT).contains(k)) { s += 2; break; }
            String labels = subEntries.get(subOf(a)).get("label").asText() + "|" + categories.get(parentOf.get(subOf(a))).get("label").asText();
            if (labels.toLowerCase(Locale.ROOT).contains(k)) s += 1;
            if (s > 0) score.put(a, s);
        }
        List<JsonNode> out = new ArrayList<>(score.keySet());
        out.sort(Comparator.comparingInt((JsonNode a) -> -score.get(a)).thenComparingInt(a -> -a.get("installs").asInt()));
        return out;
    }

    /** The catalogue's apps that have a higher version_code than the posted installed ones. */
    ObjectNode updates(String body) throws ApiError {
        JsonNode installed;
        try {
            installed = json.readTree(body == null || body.isEmpty() ? "[]" : body);
        } catch (IOException e) {
            throw error(400, "body is not JSON");
        }
        if (!installed.isArray()) throw error(400, "body is not a list");
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode local : installed) {
            JsonNode a = appByPkg.get(local.path("pkg_name").asText(""));
            if (a != null && a.get("version_code").asInt() > local.path("version_code").asInt(0)) out.add(a);
        }
        return appList(out);
    }

    ObjectNode version(int current) {
        JsonNode m = cat.get("market");
        int latest = m.get("ver_code").asInt();
        ObjectNode o = json.createObjectNode();
        o.put("new_ver_code", latest);
        o.put("download_url", abs("download/market/" + latest + ".apk"));
        o.put("explain", latest > current ? m.get("explain").asText() : "");
        o.put("force_upgrade", latest > current && current < m.get("force_below").asInt() ? 1 : 0);
        return o;
    }

    ObjectNode categories() {
        ObjectNode o = json.createObjectNode();
        ArrayNode rec = o.putArray("recommend_category");
        for (JsonNode idNode : cat.get("recommend_categories")) {
            int id = idNode.asInt();
            JsonNode main = categories.get(categories.containsKey(id) ? id : parentOf.get(id));
            JsonNode labelled = categories.containsKey(id) ? main : subEntries.get(id);
            rec.addObject().put("category_id", String.valueOf(id)).put("category_label", labelled.get("label").asText())
                    .put("category_icon_url", abs(main.get("icon").asText()));
        }
        ArrayNode arr = o.putArray("category");
        for (JsonNode c : categories.values()) {
            ObjectNode e = arr.addObject();
            e.put("category_id", String.valueOf(c.get("id").asInt()));
            e.put("category_label", c.get("label").asText());
            e.put("category_icon_url", abs(c.get("icon").asText()));
            e.put("category_label_color", c.get("color").asText());
            ArrayNode sub = e.putArray("sub_entry");
            for (JsonNode s : c.get("sub")) sub.addObject().put("entry_id", String.valueOf(s.get("id").asInt())).put("entry_label", s.get("label").asText());
        }
        return o;
    }

    ObjectNode rankList() {
        int count = cat.get("rank_item_count").asInt();
        ObjectNode o = json.createObjectNode();
        ArrayNode arr = o.putArray("recommend_list");
        for (JsonNode r : ranks.values()) {
            ObjectNode m = arr.addObject();
            ObjectNode title = m.putObject("title");
            title.put("label", r.get("title").asText());
            title.put("message", "");
            title.put("is_show", 1);
            title.put("type", 0);
            title.put("title_characteristic", 0);
            title.put("label_color", r.get("color").asText());
            m.set("data_list", appInfos(page(source(r), count, 1)));
            ObjectNode intent = listIntent(TYPE_RANK, r.get("id").asInt(), 1);
            intent.put("data_type", 2);
            m.set("intent_data", intent);
        }
        o.put("item_count", count);
        o.put("bg_url", abs(cat.get("rank_bg").asText()));
        return o;
    }

    String page(String name) {
        JsonNode p = cat.get("pages").get(name);
        if (p == null) return null;
        return "<!DOCTYPE html>\n<!-- Stand-in for the market server's web pages -->\n<html><head><meta charset=\"utf-8\"><title>"
                + p.get("title").asText() + "</title></head><body><h1>" + p.get("title").asText() + "</h1><p>"
                + p.get("text").asText() + "</p></body></html>\n";
    }

    byte[] bytes(JsonNode node) throws IOException {
        return json.writeValueAsString(node).getBytes(StandardCharsets.UTF_8);
    }
}
