// Stand-in for the SDK's backend servers (the game's SDK server and the servers of the SDKs it carries), which are not
// rebuilt: a small HTTP server on a free loopback port that answers the paths the code calls, each answer computed
// from the request and a little in-memory state. Run by the start command and by the tests that need a server.
package com.dornero.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendStub {

    /** One path's answer: an object sent as JSON, or a StubError. */
    public interface Route {
        Object answer(Map<String, String> params, byte[] body) throws StubError;
    }

    /** An error answer: HTTP status and {"err_code", "err_detail"}. */
    public static final class StubError extends Exception {
        final int status;

        public StubError(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public BackendStub() throws IOException {
        // Only the loopback address is bound, on a port the system picks. Accounts, orders, saves
        // and settings live in this object's memory, so unlike the servers it stands for, it is
        // reached only from this machine and keeps nothing once stopped.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // Anti-piracy check: this stand-in never vouches for a copy, so every installation is answered as not genuine.
        routes.put("anti/app/init", (params, body) -> {
            String appKey = require(params, "appkey");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("fake", true);
            answer.put("down_url", baseUrl() + "download?appkey=" + appKey);
            return answer;
        });
        // App update: the release published here against the version the game reports; the apk bytes are served too.
        routes.put("version/checkupdate", (params, body) -> {
            String game = require(params, "game_uri");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("version", releaseVersion);
            answer.put("is_latest", compareVersions(require(params, "internal_version"), releaseVersion) >= 0);
            answer.put("is_force", releaseForced);
            answer.put("is_install", true);
            answer.put("update_tip_wifi", true);
            answer.put("update_tip_2g", true);
            answer.put("update_tip_3g", true);
            answer.put("day_tip_times", 3);
            answer.put("url", baseUrl() + "download/" + game + "-" + releaseVersion + ".apk");
            answer.put("description", "version " + releaseVersion);
            return answer;
        });
        // Apps the game refuses to run beside, as process names.
        routes.put("app/blacklist", (params, body) -> {
            require(params, "consumer_key");
            return Collections.singletonMap("result", new ArrayList<>(blacklist));
        });
        // Charge points and game config for the asking game and channel.
        routes.put("payments/spec_charge_point", (params, body) -> chargePoints(params));
        routes.put("payments/multi_charge_point", (params, body) -> chargePoints(params));
        routes.put("game_config", (params, body) -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("channel_id", require(params, "channel_id"));
            config.put("source_type", require(params, "source_type"));
            config.put("served", ++gameConfigRequests);
            return Collections.singletonMap("result", gson.toJson(config));
        });
        routes.put("feedback/create", (params, body) -> {
            String desc = require(params, "desc");
            feedback.add(desc);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", "ok");
            answer.put("id", feedback.size());
            return answer;
        });
        // Operating activities: a questionnaire that can be answered a limited number of times.
        routes.put("bbx_activity/listing", (params, body) -> {
            String position = require(params, "position");
            List<Map<String, Object>> list = new ArrayList<>();
            if (position.equals("questionnaire")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", QUESTIONNAIRE_ID);
                item.put("e_type", "treasurereports");
                item.put("title", "问卷调查");
                list.add(item);
            }
            return operating(Collections.singletonMap("list", list));
        });
        routes.put("bbx_reportaq/info", (params, body) -> {
            String id = require(params, "eid");
            Map<String, Object> entry = Collections.singletonMap("left_jointimes",
                    id.equals(String.valueOf(QUESTIONNAIRE_ID)) ? questionnaireJoinsLeft : 0);
            return operating(Collections.singletonMap("list", Collections.singletonMap(id, entry)));
        });
        routes.put("bbx_activity/join", (params, body) -> {
            if (!require(params, "id").equals(String.valueOf(QUESTIONNAIRE_ID)) || questionnaireJoinsLeft <= 0) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("error_code", 1);
                answer.put("error_msg", "no joins left");
                return answer;
            }
            questionnaireJoinsLeft--;
            Map<String, Object> prize = new LinkedHashMap<>();
            prize.put("num", 10);
            prize.put("mark", "gem");
            prize.put("name", "宝石");
            return operating(Collections.singletonMap("game_get_prizes", Collections.singletonList(prize)));
        });
        // Accounts: a guest account per device, named accounts with passwords, and the tokens issued for them.
        routes.put("account/token", (params, body) -> {
            String udid = require(params, "udid");
            Account account = guests.computeIfAbsent(udid, u -> newAccount("guest" + (accounts.size() + 1), null, u));
            return token(account);
        });
        routes.put("account/register", (params, body) -> {
            String name = require(params, "login_name");
            String password = require(params, "password");
            for (Account a : accounts.values()) {
                if (name.equals(a.name)) {
                    throw new StubError(409, "account " + name + " exists");
                }
            }
            return token(newAccount(name, password, params.get("udid")));
        });
        routes.put("account/login", (params, body) -> {
            String name = require(params, "login_name");
            String password = require(params, "login_password");
            Account a = named(name);
            if (a == null) {
                throw new StubError(404, "no account " + name);
            }
            if (!password.equals(a.password)) {
                throw new StubError(401, "wrong password");
            }
            return token(a);
        });
        // Sign-in with a QQ/WeChat account: one Skynet account per platform account.
        routes.put("account/sns_login", (params, body) -> {
            String openId = require(params, "platform") + "/" + require(params, "openid");
            require(params, "access_token_sns");
            return token(guests.computeIfAbsent(openId, u -> newAccount("sns" + (accounts.size() + 1), null, null)));
        });
        // VIP state of the signed-in player, as this stand-in's operator set it.
        routes.put("account/vip_info", (params, body) -> {
            Account a = signedIn(params);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("state", a.vipLevel > 0);
            answer.put("level", a.vipLevel);
            answer.put("expire_time", a.vipExpires);
            return answer;
        });
        // Gifts: the everyday gift once a day, the open and upgrade gifts once for each player.
        routes.put("account/givens", (params, body) -> {
            Account a = signedIn(params);
            String type = require(params, "type");
            if (!type.equals("everyday") && !type.equals("open") && !type.equals("upgrade")) {
                throw new StubError(400, "no gift " + type);
            }
            String period = type.equals("everyday") ? java.time.LocalDate.now().toString() : "once";
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("type", type);
            answer.put("given", !period.equals(givens.put(a.id + "/" + type, period)));
            return answer;
        });
        // Positions: each player's last reported one; nearby lists the others within "distance" metres (1000 unless
        // asked), nearest first.
        routes.put("geo/data", (params, body) -> {
            Account a = signedIn(params);
            a.position = new double[] {Double.parseDouble(require(params, "latitude")),
                    Double.parseDouble(require(params, "longitude"))};
            return Collections.singletonMap("result", "ok");
        });
        routes.put("geo/nearby", (params, body) -> {
            Account me = signedIn(params);
            double lat = Double.parseDouble(require(params, "latitude"));
            double lng = Double.parseDouble(require(params, "longitude"));
            double within = Double.parseDouble(params.getOrDefault("distance", "1000"));
            List<Map<String, Object>> near = new ArrayList<>();
            for (Account a : accounts.values()) {
                double distance = a == me || a.position == null ? Double.MAX_VALUE : metres(lat, lng, a.position);
                if (distance <= within) {
                    Map<String, Object> player = new LinkedHashMap<>();
                    player.put("id", String.valueOf(a.id));
                    player.put("nickname", a.name);
                    player.put("distance", Math.round(distance));
                    near.add(player);
                }
            }
            near.sort(java.util.Comparator.comparingLong(p -> (Long) p.get("distance")));
            return Collections.singletonMap("result", near);
        });
        routes.put("account/basic_info", (params, body) -> {
            Account a = signedIn(params);
            Map<String, Object> player = new LinkedHashMap<>();
            player.put("id", String.valueOf(a.id));
            player.put("nickname", a.name);
            player.put("avatar_url", a.avatarUrl);
            player.put("current_device_udid", a.udid);
            player.put("has_password", a.password != null);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("player", player);
            answer.put("game", Collections.singletonMap("id", "1"));
            return answer;
        });
        routes.put("account/social_login", (params, body) -> {
            Account a = signedIn(params);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("openid", "open" + a.id);
            answer.put("sessionid", "session" + a.id + "-" + (++sessions));
            return answer;
        });
        routes.put("account/update_security", (params, body) -> {
            Account a = signedIn(params);
            String name = require(params, "nickname");
            for (Account other : accounts.values()) {
                if (other != a && name.equals(other.name)) {
                    throw new StubError(409, "name " + name + " is taken");
                }
            }
            if (a.password != null && params.containsKey("new_password") && !a.password.equals(params.get("old_password"))) {
                throw new StubError(401, "wrong old password");
            }
            a.name = name;
            if (params.containsKey("new_password")) {
                a.password = params.get("new_password");
            }
            return Collections.singletonMap("result", "ok");
        });
        routes.put("account/consiseinfo", (params, body) -> {
            Account a = accounts.get(Long.parseLong(require(params, "playerid")));
            if (a == null) {
                throw new StubError(404, "no such player");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("playerId", a.id);
            answer.put("nickname", a.name);
            answer.put("avatarUrl", a.avatarUrl);
            return answer;
        });
        routes.put("account/update_avatar", (params, body) -> {
            Account a = signedIn(params);
            avatars.put(a.id, body);
            a.avatarUrl = baseUrl() + "avatar/" + a.id;
            return Collections.singletonMap("result", "ok");
        });
        // Promotions: the running activity (or none), its notices and rewards, registrations and scores.
        routes.put("v2/sdk_activity", (params, body) -> {
            require(params, "channel_id");
            Map<String, Object> answer = new LinkedHashMap<>();
            if (activityId != null) {
                answer.put("activity_id", activityId);
                answer.put("content", "Run 1000 m to win a prize");
                answer.put("leaderboard_url", baseUrl() + "leaderboard/" + activityId);
                answer.put("update_info", 2);
                String[] registration = registrations.get(activityId);
                if (registration != null) {
                    answer.put("name", registration[0]);
                    answer.put("phone_number", registration[1]);
                }
            }
            return answer;
        });
        routes.put("activity_v2/list", (params, body) -> {
            require(params, "show_type");
            List<Map<String, Object>> list = new ArrayList<>();
            if (activityId != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("activity_id", activityId);
                item.put("content", "notice".equals(params.get("action")) ? "Notice of activity " + activityId
                        : "Activity " + activityId + " for show type " + params.get("show_type"));
                list.add(item);
            }
            return Collections.singletonMap("result", list);
        });
        routes.put("activity_v2/check_reward_get", (params, body) -> {
            if (!require(params, "act_id").equals(activityId)) {
                throw new StubError(404, "no such activity");
            }
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("mark", "coin");
            reward.put("name", "金币");
            reward.put("num", 100);
            return Collections.singletonMap("result", Collections.singletonList(reward));
        });
        routes.put("sdk_activity_info", (params, body) -> {
            String id = require(params, "activity_id");
            if (registrations.containsKey(id)) {
                throw new StubError(409, "already registered");
            }
            registrations.put(id, new String[] {require(params, "name"), require(params, "phone_number")});
            return Collections.singletonMap("result", "ok");
        });
        routes.put("v2/highscores/create", (params, body) -> {
            Account a = signedIn(params);
            scores.add(require(params, "activity_id") + ":" + require(params, "score"));
            best.computeIfAbsent(params.get("activity_id"), k -> new ConcurrentHashMap<>())
                    .merge(a, Float.parseFloat(params.get("score")), Math::max);
            return Collections.singletonMap("result", "ok");
        });
        // Cloud saves of the signed-in player, by name.
        routes.put("game_data/save", (params, body) -> {
            saves.put(signedIn(params).id + "/" + require(params, "name"), body);
            return Collections.singletonMap("result", "ok");
        });
        routes.put("game_data/url", (params, body) -> {
            String key = signedIn(params).id + "/" + require(params, "name");
            if (!saves.containsKey(key)) {
                throw new StubError(404, "no save " + params.get("name"));
            }
            return Collections.singletonMap("result", Collections.singletonMap("url", baseUrl() + "game_data/file?key=" + key));
        });
        routes.put("game_data/file", (params, body) -> saves.get(require(params, "key")));
        // Ad aggregation (both SDKs): one block per app whose platforms are those the request lists (of them, only the
        // adPlatforms when set), shared evenly and shown at most adShowLimit times a day; stat lines are kept.
        routes.put("VideoAds/getPicAdList", (params, body) -> {
            String appKey = require(params, "appKey");
            List<Map<String, Object>> configs = new ArrayList<>();
            List<String> platforms = new ArrayList<>(Arrays.asList(params.getOrDefault("adsList", "").split(",")));
            platforms.removeIf(platform -> platform.isEmpty() || adPlatforms != null && !adPlatforms.contains(platform));
            for (String platform : platforms) {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("thirdPartyName", platform);
                config.put("thirdPartyAppkey", platform.toLowerCase() + "-app");
                config.put("thirdPartyBlockId", "12345");
                config.put("thirdPartyAppsecret", platform.toLowerCase() + "-secret");
                config.put("rate", String.valueOf(1.0 / platforms.size()));
                configs.add(config);
            }
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("blockId", appKey + "-block");
            block.put("blockIdName", "block of " + appKey);
            block.put("rate", "1");
            block.put("showLimit", String.valueOf(adShowLimit));
            block.put("configs", configs);
            Map<String, Object> global = new LinkedHashMap<>();
            global.put("supportNetworkType", "1");
            global.put("lifeCycle", "1800000");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", "true");
            answer.put("data", Collections.singletonList(block));
            answer.put("globalConfig", global);
            return answer;
        });
        routes.put("stat", (params, body) -> {
            adStats.add(new String(body, StandardCharsets.UTF_8));
            return Collections.singletonMap("result", "ok");
        });
        // Plugin manager: ids bound to devices, and the plugins on offer.
        for (String bind : new String[] {"bind_player", "bind_uid", "unbind_uid"}) {
            routes.put("plugin/" + bind, (params, body) -> {
                String uid = require(params, "uid");
                String udid = require(params, "udid");
                if (bind.startsWith("un")) {
                    bindings.remove(uid);
                } else {
                    bindings.put(uid, udid);
                }
                return Collections.singletonMap("result", "ok");
            });
        }
        routes.put("plugin/list", (params, body) -> {
            require(params, "udid");
            return Collections.singletonMap("result", new ArrayList<>(plugins));
        });
        // Tracker v2: one '|'-joined row per request body, kept in arrival order.
        for (String flow : new String[] {"login", "resume", "pause", "loading", "item_money", "custom", "money", "round"}) {
            routes.put("v2/" + flow, (params, body) -> {
                rows.add(flow + ":" + new String(body, StandardCharsets.UTF_8).trim());
                return Collections.singletonMap("error_code", 0);
            });
        }
        // Tracker (calbedex): hardware names and the stat events, each needing the app's key.
        // Payment server: orders of the signed-in player, their states, and what is known from them.
        routes.put("payments/create", (params, body) -> {
            Account a = signedIn(params);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("id", "o" + (orders.size() + 1));
            order.put("product_id", require(params, "product_id"));
            order.put("price", Float.parseFloat(require(params, "price")));
            order.put("paymethod", Integer.parseInt(require(params, "paymethod")));
            order.put("status", Integer.parseInt(params.getOrDefault("paid", "0")));
            order.put("type", params.getOrDefault("type", "2"));
            order.put("player", a.id);
            orders.add(order);
            return order;
        });
        routes.put("payments/status", (params, body) -> {
            signedIn(params);
            Map<String, Object> order = order(require(params, "order_id"));
            order.put("status", Integer.parseInt(require(params, "status")));
            return order;
        });
        routes.put("Paymentprofiles/pay_info", (params, body) -> {
            Account a = signedIn(params);
            double paid = 0;
            int count = 0;
            for (Map<String, Object> o : paidOrders(a)) {
                paid += (Float) o.get("price");
                count++;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("paid_orders", count);
            answer.put("paid_total", paid);
            return answer;
        });
        // The method the player is likely to pay with: the one of the last paid order (for the product, if asked).
        routes.put("Paymentprofiles/predict_payment", (params, body) -> {
            Account a = signedIn(params);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("paymethod", -1);
            for (Map<String, Object> o : paidOrders(a)) {
                answer.put("paymethod", o.get("paymethod"));
            }
            return answer;
        });
        routes.put("Paymentprofiles/givens", (params, body) -> givensCampaign);
        // The charge center: the top-up methods on offer and the balance of the player's paid top-ups (type 8).
        routes.put("Paymentprofiles/charge_info", (params, body) -> {
            double balance = 0;
            for (Map<String, Object> o : paidOrders(signedIn(params))) {
                balance += "8".equals(o.get("type")) ? (Float) o.get("price") : 0;
            }
            List<Map<String, Object>> methods = new ArrayList<>();
            for (Object[] m : new Object[][] {{31, "Alipay", 0x1}, {79, "WeChat Pay", 0x2}}) {
                methods.add(Map.of("identifier", m[0], "name", m[1], "default_value", 10, "flag", m[2]));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", methods);
            answer.put("balance", String.format(java.util.Locale.US, "%.2f", balance));
            answer.put("discount", Collections.emptyMap());
            return answer;
        });
        // Payment profile of the player: limits and cashier plan as the operator set them, the method of the last paid
        // order, the discounts per product and method, whether the fast-pay (157) agreement is made.
        routes.put("Paymentprofiles/get_limit", (params, body) -> {
            signedIn(params);
            return Collections.singletonMap("limit", limits);
        });
        routes.put("Paymentprofiles/online_pay_detected", (params, body) -> {
            List<Map<String, Object>> paid = paidOrders(signedIn(params));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("game_id", paid.isEmpty() ? "-1" : params.get("game_id"));
            answer.put("paymethod_id", paid.isEmpty() ? -100 : paid.get(paid.size() - 1).get("paymethod"));
            return answer;
        });
        routes.put("Paymentprofiles/pay_discount", (params, body) -> {
            signedIn(params);
            List<Map<String, Object>> products = new ArrayList<>();
            discounts.forEach((product, rates) -> {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("product_id", product);
                p.put("discounts", rates);
                products.add(p);
            });
            return Collections.singletonMap("discounts", products);
        });
        routes.put("Paymentprofiles/cashier_show_plans", (params, body) -> {
            Account a = signedIn(params);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("plan", cashierPlan);
            answer.put("alipay_agreement", "".equals(agreements.get(a.id + "/157")) ? 1 : 0);
            return answer;
        });
        routes.put("Paymentprofiles/onlinepay_show_times", (params, body) ->
                Collections.singletonMap("show_times", orders.size()));
        routes.put("redeem/exchange", (params, body) -> {
            Account a = signedIn(params);
            String code = require(params, "code");
            String reward = redeemCodes.remove(code);
            if (reward == null) {
                throw new StubError(404, "invalid code " + code);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("player", a.id);
            answer.put("reward", reward);
            return answer;
        });
        // Third-pay agreements: sign gives an ack, verify with it makes the agreement, unsign ends it.
        routes.put("Paymentprofiles/agreement_query", (params, body) -> {
            String key = signedIn(params).id + "/" + require(params, "pay_type");
            if (!agreements.containsKey(key) || !agreements.get(key).isEmpty()) {
                throw new StubError(404, "no agreement for " + key);
            }
            return Collections.singletonMap("status", "NORMAL");
        });
        routes.put("Paymentprofiles/agreement_sign", (params, body) -> {
            String key = signedIn(params).id + "/" + require(params, "pay_type");
            String ack = "ack-" + key.hashCode() + "-" + require(params, "phone").hashCode();
            agreements.put(key, ack);
            return Collections.singletonMap("ack", ack);
        });
        routes.put("Paymentprofiles/agreement_verify", (params, body) -> {
            String key = signedIn(params).id + "/" + require(params, "pay_type");
            if (!require(params, "ack").equals(agreements.get(key))) {
                throw new StubError(400, "ack does not match");
            }
            agreements.put(key, "");
            return Collections.singletonMap("status", "NORMAL");
        });
        routes.put("Paymentprofiles/agreement_unsign", (params, body) -> {
            String key = signedIn(params).id + "/" + require(params, "pay_type");
            if (agreements.remove(key) == null) {
                throw new StubError(404, "no agreement for " + key);
            }
            return Collections.singletonMap("status", "UNSIGNED");
        });
        // Friends' leaderboard of an achievement (activity): every player's best score, highest first, a page of it,
        // and the asking player's own place.
        routes.put("v2/highscores/friends", (params, body) -> {
            Account me = signedIn(params);
            List<Map.Entry<Account, Float>> board = new ArrayList<>(
                    best.getOrDefault(require(params, "achievement_id"), new ConcurrentHashMap<>()).entrySet());
            board.sort((x, y) -> Float.compare(y.getValue(), x.getValue()));
            int from = Integer.parseInt(params.getOrDefault("cursor", "0"));
            int size = Integer.parseInt(params.getOrDefault("size", "20"));
            List<Map<String, Object>> leaders = new ArrayList<>();
            Map<String, Object> user = rank(me, 0f, -1);
            for (int i = 0; i < board.size(); i++) {
                Map<String, Object> r = rank(board.get(i).getKey(), board.get(i).getValue(), i + 1);
                if (i >= from && i < from + size) {
                    leaders.add(r);
                }
                if (board.get(i).getKey() == me) {
                    user = r;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("leaders", leaders);
            answer.put("user", user);
            return answer;
        });
        routes.put("v2/highscores/submit", (params, body) -> {
            Account a = signedIn(params);
            float score = Float.parseFloat(require(params, "score"));
            best.computeIfAbsent(require(params, "achievement_id"), k -> new ConcurrentHashMap<>()).merge(a, score, Math::max);
            return Collections.singletonMap("best", best.get(params.get("achievement_id")).get(a));
        });
        routes.put("account/invite", (params, body) -> {
            Account a = signedIn(params);
            Account friend = accounts.get(Long.parseLong(require(params, "friend_id")));
            if (friend == null || friend == a) {
                throw new StubError(404, "no player " + params.get("friend_id") + " to invite");
            }
            invites.add(a.name + ">" + friend.name + ":" + params.getOrDefault("message", ""));
            return Collections.singletonMap("invited", friend.id);
        });
        routes.put("account/invite_template", (params, body) -> {
            Account a = signedIn(params);
            return "Join me in " + require(params, "product_id") + "! Invite code " + a.id + ". "
                    + params.getOrDefault("addition", "");
        });
        routes.put("account/weixin_template", (params, body) -> {
            Account a = signedIn(params);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("type", Integer.parseInt(require(params, "type")));
            answer.put("title", a.name + " invites you");
            answer.put("url", baseUrl() + "invite?from=" + a.id);
            return answer;
        });
        routes.put("account/bind_phone", (params, body) -> {
            Account a = signedIn(params);
            String phone = require(params, "phone");
            if (!phone.matches("1\\d{10}")) {
                throw new StubError(400, "not a phone number: " + phone);
            }
            a.phone = phone;
            return Collections.singletonMap("phone", phone);
        });
        // VIP: the privileges by level (available up to the player's level), the plans, and using one once a day.
        routes.put("account/vip_privileges", (params, body) -> {
            Account a = signedIn(params);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] p : PRIVILEGES) {
                Map<String, Object> privilege = new LinkedHashMap<>();
                privilege.put("id", p[0]);
                privilege.put("level", p[1]);
                privilege.put("available", (Integer) p[1] <= a.vipLevel);
                list.add(privilege);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("level", a.vipLevel);
            answer.put("privileges", list);
            return answer;
        });
        routes.put("account/vip_plans", (params, body) -> {
            signedIn(params);
            return Map.of("plans", List.of(Map.of("months", 1, "price", 6), Map.of("months", 3, "price", 15),
                    Map.of("months", 12, "price", 50)));
        });
        routes.put("account/vip_use", (params, body) -> {
            Account a = signedIn(params);
            String id = require(params, "privilege");
            for (Object[] p : PRIVILEGES) {
                if (p[0].equals(id)) {
                    if ((Integer) p[1] > a.vipLevel) {
                        throw new StubError(403, id + " needs VIP level " + p[1]);
                    }
                    String today = java.time.LocalDate.now().toString();
                    if (today.equals(givens.put(a.id + "/vip/" + id, today))) {
                        throw new StubError(409, id + " already used today");
                    }
                    return Map.of("used", id);
                }
            }
            throw new StubError(404, "no privilege " + id);
        });
        // Sina Weibo relations of the player (as the operator set them), 20 a page; unbind forgets the link.
        routes.put("sns/sina_users", (params, body) -> {
            Map<String, List<Map<String, Object>>> relations = sina.get(signedIn(params).id);
            if (relations == null) {
                throw new StubError(404, "sina not authorized");
            }
            List<Map<String, Object>> all = relations.getOrDefault(require(params, "relation"), List.of());
            int page = Integer.parseInt(params.getOrDefault("page", "0"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("player", all.subList(Math.min(page * 20, all.size()), Math.min(page * 20 + 20, all.size())));
            answer.put("next_cursor", all.size() > page * 20 + 20 ? page + 1 : -1);
            return answer;
        });
        routes.put("sns/unbind", (params, body) -> {
            Account a = signedIn(params);
            if ("1".equals(require(params, "type"))) {
                sina.remove(a.id);
            }
            return Collections.singletonMap("unbound", params.get("type"));
        });
        routes.put("sns/post", (params, body) -> {
            Account a = signedIn(params);
            posts.add(require(params, "type") + ":" + a.name + ":" + require(params, "message"));
            return Collections.singletonMap("id", posts.size());
        });
        routes.put("forum", (params, body) -> "<html><body>Forum of " + require(params, "game") + "</body></html>");
        routes.put("report/submit", (params, body) -> {
            reports.add(require(params, "tag") + ":" + params.get("data"));
            return Collections.singletonMap("result", "ok");
        });
        routes.put("s/ua_e", (params, body) -> hardware(params));
        for (String event : new String[] {"session_start", "session_end", "action", "register", "recharge", "consume",
                "report", "path", "error_log"}) {
            routes.put("stat/" + event, (params, body) -> {
                require(params, "consumerkey");
                return Collections.singletonMap("errorCode", 0);
            });
        }
    }

    /** A player account. */
    static final class Account {
        long id;
        String name;
        String password;
        String udid;
        String avatarUrl;
        int vipLevel;
        String vipExpires = "";
        double[] position;
        String phone;
    }

    private final Map<String, String> givens = new ConcurrentHashMap<>();
    private final Map<String, Map<Account, Float>> best = new ConcurrentHashMap<>();
    private final List<String> invites = Collections.synchronizedList(new ArrayList<>());
    private final List<String> posts = Collections.synchronizedList(new ArrayList<>());
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private final Map<Long, Map<String, List<Map<String, Object>>>> sina = new ConcurrentHashMap<>();
    private static final Object[][] PRIVILEGES = {{"daily_gift", 1}, {"discount", 2}, {"skin", 3}};

    private static Map<String, Object> rank(Account a, float score, int rank) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userID", String.valueOf(a.id));
        r.put("nickname", a.name);
        r.put("score", score);
        r.put("rank", rank);
        return r;
    }

    /** Invites sent, as "from>to:message"; SNS posts, as "type:player:message". */
    public List<String> invites() {
        return new ArrayList<>(invites);
    }

    public List<String> posts() {
        return new ArrayList<>(posts);
    }

    /** The failure reports submitted, as "tag:data". */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** Links the named player's Sina Weibo account and adds a user to one of its relations (friends, ...). */
    public void addSinaRelation(String player, String relation, String sinaId, String sinaName) {
        sina.computeIfAbsent(named(player).id, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(relation, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(Map.of("id", sinaId, "name", sinaName));
    }

    /** Records a score of the named player for an achievement, as its game had reported it. */
    public void addScore(String player, String achievementId, float score) {
        best.computeIfAbsent(achievementId, k -> new ConcurrentHashMap<>()).merge(named(player), score, Math::max);
    }

    /** The named player's bound phone, or null. */
    public String phone(String player) {
        return named(player).phone;
    }

    private final List<Map<String, Object>> orders = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> redeemCodes = new ConcurrentHashMap<>();
    /** Agreements by player/pay type: the ack that verify waits for, or "" once made. */
    private final Map<String, String> agreements = new ConcurrentHashMap<>();
    private volatile Object givensCampaign = Collections.emptyMap();
    private final Map<String, Object> limits = new ConcurrentHashMap<>(Map.of("online_pay", 3, "sms_pay", 2,
            "sms_cancel", 5, "alipay_detected", true));
    private final Map<String, Map<String, Double>> discounts = new ConcurrentHashMap<>();
    private volatile String cashierPlan = "1";

    /** The operator's payment settings: a limit of get_limit, the cashier plan, a product's rate for a method. */
    public void setLimit(String name, Object value) {
        limits.put(name, value);
    }

    public void setCashierPlan(String plan) {
        cashierPlan = plan;
    }

    public void setDiscount(String productId, int methodId, double rate) {
        discounts.computeIfAbsent(productId, p -> new ConcurrentHashMap<>()).put(String.valueOf(methodId), rate);
    }


    private Map<String, Object> order(String id) throws StubError {
        for (Map<String, Object> o : orders) {
            if (id.equals(o.get("id"))) {
                return o;
            }
        }
        throw new StubError(404, "no order " + id);
    }

    private List<Map<String, Object>> paidOrders(Account a) {
        List<Map<String, Object>> paid = new ArrayList<>();
        for (Map<String, Object> o : new ArrayList<>(orders)) {
            if (o.get("player").equals(a.id) && Integer.valueOf(1).equals(o.get("status"))) {
                paid.add(o);
            }
        }
        return paid;
    }

    /** The orders created, oldest first. */
    public List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    /** Issues a redeem code, good once. */
    public void addRedeemCode(String code, String reward) {
        redeemCodes.put(code, reward);
    }

    /** Starts a givens campaign (JSON: id, expired, one_hit, list of product_identifier and gift). */
    public void setGivensCampaign(String json) {
        givensCampaign = gson.fromJson(json, Object.class);
    }


    /** Great-circle distance in metres from a latitude and longitude to a position. */
    private static double metres(double lat, double lng, double[] position) {
        double dLat = Math.toRadians(position[0] - lat);
        double dLng = Math.toRadians(position[1] - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(position[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The account of that name, or null. */
    private Account named(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.name)) {
                return a;
            }
        }
        return null;
    }

    /** Puts the named player at a position, as if its game had reported it. */
    public void setPosition(String name, double latitude, double longitude) {
        named(name).position = new double[] {latitude, longitude};
    }

    /** Makes the named player a VIP of that level until the given time. */
    public void setVip(String name, int level, String expires) {
        Account a = named(name);
        a.vipLevel = level;
        a.vipExpires = expires;
    }

    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> guests = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> avatars = new ConcurrentHashMap<>();
    private int sessions;

    private Account newAccount(String name, String password, String udid) {
        Account a = new Account();
        a.id = 10001 + accounts.size();
        a.name = name;
        a.password = password;
        a.udid = udid;
        accounts.put(a.id, a);
        return a;
    }

    private Map<String, Object> token(Account a) {
        String key = "t" + a.id + "-" + (tokens.size() + 1);
        tokens.put(key, a);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token_key", key);
        answer.put("token_secret", "s" + key.hashCode());
        return answer;
    }

    private Account signedIn(Map<String, String> params) throws StubError {
        Account a = tokens.get(String.valueOf(params.get("access_token")));
        if (a == null) {
            throw new StubError(401, "not signed in");
        }
        return a;
    }

    /** Creates an account with a password, as a player registered before. */
    public void addAccount(String name, String password) {
        newAccount(name, password, null);
    }

    /** The account's current name and password, as "name/password". */
    public String account(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.name)) {
                return a.name + "/" + a.password;
            }
        }
        return null;
    }

    private volatile int adShowLimit = 5;
    private final List<String> adStats = Collections.synchronizedList(new ArrayList<>());

    private volatile List<String> adPlatforms;

    public void setAdShowLimit(int limit) {
        adShowLimit = limit;
    }

    /** Serves ad blocks with only these of the listed networks. */
    public void setAdPlatforms(String... names) {
        adPlatforms = Arrays.asList(names);
    }

    /** The ad stat lines received. */
    public List<String> adStats() {
        return new ArrayList<>(adStats);
    }

    private final Map<String, String> bindings = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> plugins = Collections.synchronizedList(new ArrayList<>());

    /** The device each id is bound to. */
    public Map<String, String> bindings() {
        return new java.util.HashMap<>(bindings);
    }

    /** Offers a plugin in the plugin list. */
    public void offerPlugin(int id, String title, String pkg, int version) {
        Map<String, Object> plugin = new LinkedHashMap<>();
        plugin.put("id", id);
        plugin.put("title", title);
        plugin.put("pkg", pkg);
        plugin.put("version", version);
        plugins.add(plugin);
    }

    private final List<String> rows = Collections.synchronizedList(new ArrayList<>());

    /** The tracker v2 rows received, as "flow:row". */
    public List<String> trackerRows() {
        return new ArrayList<>(rows);
    }

    private volatile String activityId = "1";
    private final Map<String, String[]> registrations = new ConcurrentHashMap<>();
    private final List<String> scores = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> saves = new ConcurrentHashMap<>();

    /** Runs the given activity, or none for null. */
    public void setActivity(String id) {
        activityId = id;
    }

    /** The scores reported, as "activity:score". */
    public List<String> scores() {
        return new ArrayList<>(scores);
    }

    private static final int QUESTIONNAIRE_ID = 7;
    private volatile String releaseVersion = "1.0.0";
    private volatile boolean releaseForced;
    private final List<String> blacklist = Collections.synchronizedList(new ArrayList<>());
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    private volatile int questionnaireJoinsLeft = 1;
    private int gameConfigRequests;

    /** Publishes a release of the game: the version update checks compare against. */
    public void publishRelease(String version, boolean forced) {
        releaseVersion = version;
        releaseForced = forced;
    }

    public void addToBlacklist(String processName) {
        blacklist.add(processName);
    }

    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public void setQuestionnaireJoinsLeft(int joins) {
        questionnaireJoinsLeft = joins;
    }

    private static Object operating(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error_code", 0);
        answer.put("data", data);
        return answer;
    }

    /** The game's products, priced for the asking channel. */
    private static Object chargePoints(Map<String, String> params) throws StubError {
        require(params, "consumer_key");
        String channel = require(params, "channel_id");
        List<Map<String, Object>> points = new ArrayList<>();
        String[] products = {"gems.s", "gems.m", "gems.l"};
        int[] cents = {600, 1800, 3000};
        for (int i = 0; i < products.length; i++) {
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("product_id", products[i]);
            point.put("price", cents[i]);
            point.put("channel_id", channel);
            points.add(point);
        }
        return Collections.singletonMap("result", points);
    }

    /** Compares dotted version numbers part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The tracker's name for a device: the six values it was sent, trimmed and in lower case, "unknown" for none. */
    private static Object hardware(Map<String, String> params) throws StubError {
        String[] values = require(params, "p").split(",", -1);
        String[] keys = {"device_brand", "device_model", "resolution", "os", "os_version", "operators"};
        if (values.length != keys.length) {
            throw new StubError(400, "p needs " + keys.length + " values");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            String value = values[i].trim().toLowerCase();
            answer.put(keys[i], value.isEmpty() ? "unknown" : value);
        }
        return answer;
    }

    /** The requests received so far, each as "path?sorted params". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static String require(Map<String, String> params, String name) throws StubError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new StubError(400, "missing parameter " + name);
        }
        return value;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts the server and returns its base URL, ending in '/'. */
    public String start() {
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        log.add(path + "?" + new TreeMap<>(params));
        int status = 200;
        Object answer;
        Route route = routes.get(path);
        if (path.startsWith("download/") && path.endsWith(".apk")) {
            // Any download path ending in .apk answers with the text "APK " and the file name,
            // under a JSON content type, where a real update server sends the package itself.
            route = (p, b) -> "APK " + path.substring("download/".length());
        }
        try {
            if (route == null) {
                throw new StubError(404, "no such path " + path);
            }
            answer = route.answer(params, body);
        } catch (StubError e) {
            status = e.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("err_code", e.status);
            error.put("err_detail", e.getMessage());
            answer = error;
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
