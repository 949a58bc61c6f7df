package com.mireto.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.mireto.stub.StubServer.Biz;
import com.mireto.stub.StubState.User;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.ToLongFunction;

/**
 * The paths the stand-in backend answers, each a handler computing its `obj` from {@link StubState}.
 * Grouped as the app's jobs use them: user and login, home and steps, rewards, sign-in and Mine,
 * wallet and withdrawal, drink, ranks, tasks, invite and register.
 */
final class StubRoutes {

    private static final int PAGE = 20;
    /** The message the client shows for a rule the request broke (resultCode 1). */
    private static final int RULE = 1;
    private static final Random RANDOM = new Random();

    private final StubState st;
    private final JsonObject seed;

    private StubRoutes(StubState st) {
        this.st = st;
        this.seed = st.seed;
    }

    static void register(StubServer s, StubState st) {
        new StubRoutes(st).all(s);
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A seed value as plain maps, lists, strings and numbers ("{base}" replaced by the server's URL). */
    Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return st.url(p.getAsString());
        double d = p.getAsDouble();
        return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
    }

    Object seed(String name) { return plain(seed.get(name)); }

    JsonObject cfg(String name) { return seed.getAsJsonObject(name); }

    JsonArray arr(JsonObject o, String name) { return o.getAsJsonArray(name); }

    static int i(JsonObject o, String k) { return o.get(k).getAsInt(); }

    static String s(JsonObject o, String k) { return o.get(k).getAsString(); }

    /** The item of a seed list whose field k reads v (as text), or a business error `missing`. */
    static JsonObject find(JsonArray a, String k, Object v, String missing) {
        for (JsonElement e : a) if (e.getAsJsonObject().get(k).getAsString().equals(String.valueOf(v))) return e.getAsJsonObject();
        throw new Biz(RULE, missing);
    }

    static String f2(double yuan) { return String.format(Locale.ROOT, "%.2f", yuan); }

    static <T> List<T> page(List<T> all, int pageNum) { return slice(all, Math.max(0, (pageNum - 1) * PAGE), PAGE); }

    static <T> List<T> slice(List<T> all, int from, int size) {
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Users ordered by a score, highest first (ties by id), with their 1-based rank. */
    List<User> ranked(ToLongFunction<User> score) {
        List<User> l = st.users();
        l.sort(Comparator.comparingLong(score).reversed().thenComparingInt(u -> u.id));
        return l;
    }

    // ---------------------------------------------------------------- the user as the client reads it

    Map<String, Object> userVo(User u) {
        String today = st.today();
        List<Integer> days = signRewards();
        int streak = streak(u);
        boolean signed = u.signDays.contains(today);
        int next = days.get(signed ? Math.max(0, streak - 1) % days.size() : streak % days.size());
        return o("userId", u.id, "token", u.token, "nickName", u.nickName, "headurl", u.headUrl,
                "defaultImage", "", "mobile", "", "account", u.openId, "username", u.realName, "idCard", u.idCard,
                "invitationCode", u.invitationCode, "pid", u.masterId > 0 ? u.masterId : null, "sex", u.sex,
                "birthday", u.birthday, "status", u.status, "newUser", u.createdDay.equals(today) ? 1 : 0,
                "ifFirstTime", u.createdDay.equals(today) ? 1 : 0, "signIn", signed ? 1 : 0,
                "signInReward", String.valueOf(next), "signInRewardType", 0, "appFirstChannel", "stub",
                "planId", "", "gold", u.gold, "rmb", st.yuan(st.cashCents(u)), "wechat", u.wechat ? 1 : 0);
    }

    // ---------------------------------------------------------------- all paths

    private void all(StubServer s) {
        user(s);
        home(s);
        rewards(s);
        signInAndMine(s);
        wallet(s);
        drink(s);
        ranks(s);
        tasks(s);
        invite(s);
    }

    // ---------------------------------------------------------------- user, login, config

    private void user(StubServer s) {
        StubServer.Handler guest = r -> {
            User u = r.userOrNull();
            return userVo(u != null ? u : st.newUser(null));
        };
        s.route("/user/get/token/test", guest);
        s.route("/home/data/v1/get/user/token", r -> userVo(r.user()));
        s.route("/login/v1/weixin", r -> {
            String openId = r.s("openId", r.s("openid", r.s("code", "")));
            User known = st.userByOpenId(openId);
            User u = known != null ? known : r.userOrNull();
            if (u == null) u = st.newUser(null);
            if (known == null) {
                u.openId = openId.isEmpty() ? "wx_" + u.id : openId;
                if (u.nickName.startsWith("游客")) u.nickName = r.s("nickName", "微信用户" + u.id);
                u.headUrl = r.s("headUrl", u.headUrl);
            }
            u.wechat = true;
            return userVo(u);
        });
        s.route("/login/v1/logout", r -> {
            r.user();
            return userVo(st.newUser(null));
        });
        s.route("/user/upUserInfo", r -> {
            User u = r.user();
            String nick = r.s("nickName", "").trim();
            if (!nick.isEmpty() && !nick.equals(u.nickName)) {
                int min = i(cfg("profile"), "nickMin"), max = i(cfg("profile"), "nickMax");
                // EditNickActivity shows the message of a refused nickname under resultCode 1001.
                if (nick.length() < min || nick.length() > max)
                    throw new Biz(1001, "昵称长度需为" + min + "-" + max + "个字符");
                u.nickName = nick;
            }
            u.headUrl = r.s("headUrl", u.headUrl);
            int sex = r.i("sex", 0);
            if (sex == 1 || sex == 2) u.sex = sex;
            long birthday = (long) r.d("birthday", 0);
            if (birthday != 0) u.birthday = birthday;
            return null;
        });
        s.route("/sysEnt/getVal", r -> {
            JsonElement v = cfg("sysEnt").get(r.s("key", ""));
            if (v == null) throw new Biz(RULE, "没有这个配置: " + r.s("key", ""));
            return plain(v);
        });
        s.route("/setting/version", r -> {
            @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) seed("version");
            v.put("downloadUrl", st.baseUrl + "download/" + v.remove("apkFile"));
            v.remove("apkPaddingBytes");
            return v;
        });
        // Configuration the server only hands out: the seed's "answers", path -> obj.
        for (Map.Entry<String, JsonElement> e : cfg("answers").entrySet()) s.route(e.getKey(), r -> plain(e.getValue()));
        s.route("/sysEnt/getMsgCount", r -> {
            r.user();
            return i(seed, "unreadMessages");
        });
        // Reports the app sends and the server only takes in.
        for (String path : new String[]{"/event/v1/el", "/ad/reportAdOperational", "/mcn/active/updateSentiment",
                "/hdt/info/reportHdtInfo"}) {
            s.route(path, r -> {
                User u = r.userOrNull();
                if (u != null) u.bump("report" + r.path);
                return null;
            });
        }
    }

    // ---------------------------------------------------------------- home: steps, balls, packets, easy tasks

    private void home(StubServer s) {
        JsonObject steps = cfg("steps");
        s.route("/step/postStepNum", r -> {
            User u = r.user();
            String day = dayOf(r.s("stepDay", ""));
            u.steps.merge(day, r.i("currentStep", 0), Math::max);
            return null;
        });
        s.route("/step/initStepCompare", r -> {
            User u = r.user();
            String t = st.today();
            return o("step1000", s(steps, "step1000"), "stepOfOneGold", i(steps, "stepsPerGold"),
                    "exchangeStepNum", u.exchanged.getOrDefault(t, 0), "exchangeMaxStep", i(steps, "exchangeMaxStep"),
                    "stepNumCount", u.stepsOn(t), "yesterdayStepNum", u.stepsOn(st.day(-1)),
                    "stepDecrementCoefficient", o("proportion", steps.get("proportion").getAsDouble()));
        });
        s.route("/step/exchangeInfo", r -> exchangeable(r.user(), r.i("stepNum", 0)));
        s.route("/step/exchange", r -> {
            User u = r.user();
            int n = exchangeable(u, r.i("stepNum", 0));
            if (n <= 0) throw new Biz(RULE, "今日步数已兑换，多走几步再来吧");
            int gold = n / i(steps, "stepsPerGold");
            String t = st.today();
            u.exchanged.merge(t, n, Integer::sum);
            st.addGold(u, gold, "步数兑换", 0);
            return o("gold", gold, "exchangeStepNum", u.exchanged.get(t), "exchangeStepNumCurrent", n);
        });
        s.route("/step/stepRandomGold", r -> walkWaters(r.user(), r.i("type", 0)));
        s.route("/step/clickRandomGold", r -> {
            User u = r.user();
            JsonObject balls = cfg("balls");
            Map<String, Object> water = walkWaters(u, 0);
            int id = r.i("ballId", -1);
            JsonObject ball = find(arr(balls, "list"), "id", id, "没有这个金币球");
            if (u.ballsClaimed.contains(id)) throw new Biz(RULE, "这个金币已经领过了");
            if ((Integer) water.get("second") > 0) throw new Biz(RULE, "金币还在生长中，请稍后再来");
            if (u.count("balls|" + st.today()) >= i(balls, "perDay")) throw new Biz(RULE, "今天的金币球已经领完了");
            u.ballsClaimed.add(id);
            u.bump("balls|" + st.today());
            u.ballsReadyAt = st.now() + i(balls, "intervalSeconds") * 1000L;
            st.addGold(u, i(ball, "gold"), "走路金币球", 0);
            return o("gold", i(ball, "gold"));
        });
        s.route("/openRedPacket/handle/info", r -> {
            User u = r.user();
            String t = st.today();
            String sort = r.s("sort", "");
            if (!sort.isEmpty()) {
                JsonObject p = find(arr(cfg("redPackets"), "list"), "sort", sort, "没有这个红包");
                if (u.stepsOn(t) < i(p, "needSteps")) throw new Biz(RULE, "走满" + i(p, "needSteps") + "步才能拆这个红包");
                if (!u.once.add("packet|" + t + "|" + sort)) throw new Biz(RULE, "这个红包已经拆过了");
                st.addGold(u, i(p, "gold"), "拆红包", 0);
                u.counters.merge("packetGold|" + t, i(p, "gold"), Integer::sum);
            }
            List<Object> list = new ArrayList<>();
            for (JsonElement e : arr(cfg("redPackets"), "list")) {
                JsonObject p = e.getAsJsonObject();
                int status = u.once.contains("packet|" + t + "|" + s(p, "sort")) ? 1 : 0;
                list.add(o("sort", s(p, "sort"), "status", status, "rewardGold", i(p, "gold"), "needSteps", i(p, "needSteps")));
            }
            return o("list", list, "todayGold", String.valueOf(u.count("packetGold|" + t)),
                    "yesterdayGold", String.valueOf(Math.max(u.count("packetGold|" + st.day(-1)), i(cfg("redPackets"), "yesterdayGold"))),
                    "userName", s(cfg("redPackets"), "userName"));
        });
        s.route("/relaxed/task/getRelaxedTaskConfig", r -> {
            User u = r.userOrNull();
            List<Object> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("easyTasks")) {
                JsonObject t = e.getAsJsonObject();
                int status = u == null ? 0 : u.once.contains("easy|" + st.today() + "|" + i(t, "id")) ? 2 : easyDone(u, s(t, "cond")) ? 1 : 0;
                list.add(o("id", i(t, "id"), "icon", st.url(s(t, "icon")), "title", s(t, "title"), "desc", s(t, "desc"),
                        "rewardNum", i(t, "rewardNum"), "status", status, "redirectUrl", s(t, "redirectUrl")));
            }
            return list;
        });
        s.route("/relaxed/task/getTaskReward", r -> {
            User u = r.user();
            JsonObject t = find(seed.getAsJsonArray("easyTasks"), "id", r.i("taskId", -1), "没有这个任务");
            if (!easyDone(u, s(t, "cond"))) throw new Biz(RULE, "任务还没有完成");
            if (!u.once.add("easy|" + st.today() + "|" + i(t, "id"))) throw new Biz(RULE, "今天已经领过了，明日再来");
            st.addGold(u, i(t, "rewardNum"), "轻松任务: " + s(t, "title"), 0);
            return i(t, "rewardNum");
        });
    }

    /** Steps of today not yet exchanged, up to the daily maximum; the app's own count raises the stored one. */
    int exchangeable(User u, int appSteps) {
        String t = st.today();
        u.steps.merge(t, appSteps, Math::max);
        int max = i(cfg("steps"), "exchangeMaxStep");
        return Math.max(0, Math.min(u.stepsOn(t), max) - u.exchanged.getOrDefault(t, 0));
    }

    /** The gold balls: type 2 (after a speed-up video) ends the countdown; a finished countdown refills them. */
    Map<String, Object> walkWaters(User u, int type) {
        JsonObject balls = cfg("balls");
        if (type == 2) u.ballsReadyAt = 0;
        long left = Math.max(0, u.ballsReadyAt - st.now());
        if (left == 0 && u.count("balls|" + st.today()) < i(balls, "perDay")) u.ballsClaimed.clear();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : arr(balls, "list")) {
            JsonObject b = e.getAsJsonObject();
            if (!u.ballsClaimed.contains(i(b, "id")))
                list.add(o("id", i(b, "id"), "gold", i(b, "gold"), "ballType", 0, "ifShowVideo", i(b, "ifShowVideo")));
        }
        return o("second", (int) ((left + 999) / 1000), "currentDayCount", u.count("balls|" + st.today()),
                "dayMaxCount", i(balls, "perDay"), "list", list);
    }

    boolean easyDone(User u, String cond) {
        String t = st.today();
        if (cond.startsWith("steps:")) return u.stepsOn(t) >= Integer.parseInt(cond.substring(6));
        return cond.equals("signIn") ? u.signDays.contains(t) : cond.equals("drink") ? !u.drinks.getOrDefault(t, new HashMap<>()).isEmpty()
                : !cond.equals("exchange") || u.exchanged.getOrDefault(t, 0) > 0;
    }

    String dayOf(String stepDay) {
        for (String f : new String[]{"yyyy-MM-dd", "yyyyMMdd", "yyyy/MM/dd", "yyyy年MM月dd日"}) {
            try {
                return LocalDate.parse(stepDay, DateTimeFormatter.ofPattern(f)).toString();
            } catch (RuntimeException ignored) {
            }
        }
        return st.today();
    }

    // ---------------------------------------------------------------- rewards, videos, fly ad

    private void rewards(StubServer s) {
        s.route("/activity/book/getRandomGold", r -> {
            User u = r.user();
            JsonObject g = cfg("randomGold");
            int gold = i(g, "min") + RANDOM.nextInt(i(g, "max") - i(g, "min") + 1);
            st.addGold(u, gold, "奖励金币", 0);
            return gold;
        });
        s.route("/home/data/v1/task/doubleSignGold", r -> {
            User u = r.user();
            int type = r.i("goldType", 0);
            if (!u.once.add("double|" + st.today() + "|" + type)) throw new Biz(RULE, "今天的翻倍奖励已经领过了");
            int gold = i(cfg("randomGold"), "double");
            st.addGold(u, gold, "翻倍奖励", 0);
            return o("award", gold, "type", type);
        });
        s.route("/advertising/select/surplus/gold", r -> o("surplusGold", r.user().gold));
        s.route("/loveStep/daily/add/video", r -> {
            User u = r.user();
            int n = u.bump("video|" + st.today());
            return n >= i(seed, "dailyVideoLimit");
        });
        s.route("/v1/task/taskReceive", r -> {
            User u = r.user();
            String id = r.s("taskId", "");
            JsonElement gold = cfg("taskRewards").get(id);
            if (gold == null) throw new Biz(RULE, "没有这个任务");
            if (!u.once.add("taskReceive|" + id)) throw new Biz(RULE, "奖励已经领过了");
            st.addGold(u, gold.getAsInt(), "任务奖励", 0);
            return o("gold", gold.getAsInt(), "taskId", id);
        });
        s.route("/step/welcomeBack/draw", r -> {
            User u = r.user();
            JsonObject c = cfg("comeBack");
            int type = r.i("type", 1);
            int gold = i(c, "gold");
            if (type == 2) {
                if (!u.once.add("comeBack|" + st.today())) gold = 0;
                else st.addGold(u, gold, "回归奖励", 0);
            }
            return o("type", type, "gold", gold, "second", i(c, "second"));
        });
        s.route("/v1/advertising/getGoldOfJumpTaoBao", r -> {
            User u = r.user();
            String url = r.s("url", "");
            if (url.isEmpty() || !u.once.add("readPage|" + url)) return 0;
            int gold = i(seed, "readPageGold");
            st.addGold(u, gold, "阅读奖励", 0);
            return gold;
        });
        JsonObject fly = cfg("fly");
        s.route("/shanHu/getFeiMaConfig", r -> {
            User u = r.userOrNull();
            Map<String, Object> m = o();
            for (Map.Entry<String, JsonElement> e : fly.entrySet()) m.put(e.getKey(), plain(e.getValue()));
            m.put("goNum", u == null ? 0 : u.count("fly|" + st.today()));
            m.put("countDown", u == null ? 0 : (int) (Math.max(0, u.flyReadyAt - st.now()) + 999) / 1000);
            return m;
        });
        s.route("/shanHu/addFeiMaGoldNew", r -> {
            User u = r.user();
            if (u.flyReadyAt > st.now()) throw new Biz(RULE, "倒计时结束后才能领取");
            if (u.count("fly|" + st.today()) >= i(fly, "numUpper")) throw new Biz(RULE, "今天的次数已经用完了");
            u.bump("fly|" + st.today());
            u.flyReadyAt = st.now() + i(fly, "timeInterval") * 1000L;
            st.addGold(u, i(fly, "gold"), "飞马奖励", 0);
            return o("reward", i(fly, "gold"), "waitTime", i(fly, "timeInterval"));
        });
        s.route("/shanHu/feiMaQuicken", r -> {
            User u = r.user();
            if (u.flyReadyAt <= st.now()) throw new Biz(RULE, "现在不需要加速");
            u.flyReadyAt = st.now();
            return null;
        });
    }

    // ---------------------------------------------------------------- sign-in, Mine

    List<Integer> signRewards() {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : arr(cfg("signIn"), "days")) l.add(e.getAsInt());
        return l;
    }

    /** Consecutive sign-in days ending today (or yesterday when today is not signed yet). */
    int streak(User u) {
        int n = 0;
        int d = u.signDays.contains(st.today()) ? 0 : -1;
        while (u.signDays.contains(st.day(d - n))) n++;
        return n;
    }

    private void signInAndMine(StubServer s) {
        JsonObject sign = cfg("signIn");
        s.route("/mcn/signIn/client/select/info", r -> {
            User u = r.user();
            List<Integer> days = signRewards();
            boolean signed = u.signDays.contains(st.today());
            int streak = streak(u);
            // The 7-day card: signed days of the current cycle, then today's (3) when open, then the rest.
            int done = signed ? (streak - 1) % days.size() + 1 : streak % days.size();
            List<Object> list = new ArrayList<>();
            for (int k = 0; k < days.size(); k++) {
                int type = k < done ? 1 : (k == done && !signed) ? 3 : 0;
                list.add(o("rewardGold", days.get(k), "backgroundType", type, "day", k + 1));
            }
            List<Object> boxes = new ArrayList<>();
            for (JsonElement e : arr(sign, "boxes")) {
                JsonObject b = e.getAsJsonObject();
                boxes.add(o("id", i(b, "id"), "name", s(b, "name"), "openCondition", i(b, "openCondition"),
                        "openStatus", u.boxesOpened.contains(i(b, "id")) ? 1 : 0, "rewardMaxGold", i(b, "gold"),
                        "showTipView", false));
            }
            return o("signInType", i(sign, "signInType"), "signInList", list, "boxList", boxes,
                    "continuousDays", streak, "totalDays", u.signDays.size());
        });
        s.route("/home/data/v1/task/signV1", r -> {
            User u = r.user();
            if (u.signDays.contains(st.today())) throw new Biz(RULE, "今天已经签到过了，明天再来吧");
            List<Integer> days = signRewards();
            int award = days.get(streak(u) % days.size());
            u.signDays.add(st.today());
            st.addGold(u, award, "每日签到", 0);
            return o("award", award, "continuousDays", streak(u));
        });
        s.route("/mcn/signIn/signBoxAward", r -> {
            User u = r.user();
            JsonObject b = find(arr(sign, "boxes"), "id", r.i("goldType", -1), "没有这个宝箱");
            // A box not yet openable answers its reason as text, which the dialog shows as a toast.
            if (u.boxesOpened.contains(i(b, "id"))) return "这个宝箱已经开过了";
            if (u.signDays.size() < i(b, "openCondition"))
                return "累计签到" + i(b, "openCondition") + "天才能开启，还差" + (i(b, "openCondition") - u.signDays.size()) + "天";
            u.boxesOpened.add(i(b, "id"));
            st.addGold(u, i(b, "gold"), s(b, "name"), 0);
            return i(b, "gold");
        });
    }

    // ---------------------------------------------------------------- wallet, withdrawal

    boolean withdrewToday(User u) {
        for (Map<String, Object> w : u.withdrawals) if (st.today().equals(w.get("day"))) return true;
        return false;
    }

    boolean amountUsed(User u, JsonObject a) {
        if (!a.get("once").getAsBoolean()) return false;
        for (Map<String, Object> w : u.withdrawals) if (w.get("amountId").equals(i(a, "id"))) return true;
        return false;
    }

    Map<String, Object> walletAccount(User u) {
        List<Object> list = new ArrayList<>();
        int goldToday = st.goldToday(u);
        for (JsonElement e : arr(cfg("withdraw"), "amounts")) {
            JsonObject a = e.getAsJsonObject();
            int taskGold = i(a, "taskGold");
            list.add(o("id", i(a, "id"), "rmb", s(a, "rmb"), "title", s(a, "title"), "isWithdraw", amountUsed(u, a) ? "0" : "1",
                    "redirectUrl", s(a, "redirectUrl"), "identityType", s(a, "identityType"), "couponImg", "",
                    "remark", s(a, "remark"), "taskTypes", taskGold > 0 ? "gold" : "", "adIds", s(a, "adIds"),
                    "taskGold", taskGold, "allGold", Math.min(goldToday, taskGold), "progress", goldToday >= taskGold,
                    "continueDocument", "今日已赚" + goldToday + "金币，需" + taskGold + "金币", "adVideo", a.get("adVideo").getAsBoolean()));
        }
        // A user who never bound an account gets no "bind" list (the page reads a missing one as none).
        List<Object> bind = null;
        if (u.wechat) bind = new ArrayList<>(Collections.singletonList(o("id", u.id, "type", 2, "account", u.openId)));
        boolean today = withdrewToday(u);
        // A withdrawal still on its way (status below 2) is "正在提现": the wallet entries refuse another.
        boolean pending = !u.withdrawals.isEmpty() && (Integer) u.withdrawals.get(0).get("status") < 2;
        return o("gold", String.valueOf(u.gold), "rmb", st.yuan(st.cashCents(u)), "isWithdraw", pending ? 1 : 0,
                "is_withdraw_today", today ? 1 : 0, "isWechat", u.wechat ? "1" : "0", "isModifyIdCard", 0, "bind", bind, "list", list);
    }

    private void wallet(StubServer s) {
        s.route("/home/data/v1/get/user/account", r -> walletAccount(r.user()));
        s.route("/home/data/v1/user/withdraw/page", r -> walletAccount(r.user()));
        s.route("/withdraw/reportBeforeDoTask", r -> {
            r.user().highClicks.add("quick|" + r.s("adId", ""));
            return null;
        });
        s.route("/home/data/v1/user/withdraw/count", r -> {
            User u = r.user();
            JsonObject a = find(arr(cfg("withdraw"), "amounts"), "rmb", r.s("rmb", ""), "没有这个提现金额");
            return !amountUsed(u, a) && !withdrewToday(u);
        });
        s.route("/home/data/v1/add/withdraw/rmb/new", r -> {
            User u = r.user();
            JsonObject a = find(arr(cfg("withdraw"), "amounts"), "id", r.i("withdraw_id", -1), "请选择提现金额！");
            long cents = Math.round(Double.parseDouble(s(a, "rmb")) * 100);
            if (!u.wechat) throw new Biz(RULE, "请绑定微信！");
            if (amountUsed(u, a)) throw new Biz(RULE, "仅兑换一次！");
            if (withdrewToday(u)) throw new Biz(RULE, "今日已提现，明天再来哦~");
            if (cents > st.cashCents(u)) throw new Biz(RULE, "提现金额不能大于余额");
            if (st.goldToday(u) < i(a, "taskGold")) throw new Biz(RULE, "今日赚满" + i(a, "taskGold") + "金币才能提现");
            if ("0".equals(s(a, "identityType")) && u.idCard.isEmpty()) throw new Biz(RULE, "请先完成实名认证");
            int gold = (int) (cents * st.goldPerYuan / 100);
            st.addGold(u, -gold, "提现" + s(a, "rmb") + "元", 1);
            u.withdrawnCents += cents;
            String arrive = LocalDate.parse(st.today()).plusDays(cents >= 5000 ? 3 : 1).toString();
            u.withdrawals.add(0, o("id", u.withdrawals.size() + 1, "amountId", i(a, "id"), "rmb", s(a, "rmb"),
                    "day", st.today(), "time", st.now(), "status", 0, "arrive", arrive));
            return o("time", "预计" + arrive + "到账", "rmb", s(a, "rmb"));
        });
        s.route("/home/data/v1/withdrawStatus", r -> {
            User u = r.user();
            if (u.withdrawals.isEmpty()) return false;
            Map<String, Object> w = u.withdrawals.get(0);
            int status = Math.min(2, (Integer) w.get("status") + 1);
            w.put("status", status);
            return status == 2;
        });
        s.route("/home/data/v1/get/user/payroll", r -> {
            User u = r.user();
            int type = r.i("type", 0), size = Math.max(1, r.i("page_size", 10)), no = Math.max(0, r.i("page_no", 0));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> rec : u.records) if (rec.get("layoutType").equals(type)) mine.add(rec);
            return slice(mine, no * size, size);
        });
        StubServer.Handler bind = r -> {
            User u = r.user();
            String name = r.s("username", "").trim(), card = r.s("idcard", r.s("idCard", "")).trim();
            if (name.isEmpty() || card.length() != 18) throw new Biz(RULE, "请填写正确的姓名和身份证号");
            u.realName = name;
            u.idCard = card;
            return "绑定成功";
        };
        s.route("/home/data/v1/binding/idCardOrOpenId", bind);
        s.route("/home/data/v1/binding/idCardOrOpenIdByWithDrawTask", bind);
        s.route("/user/getUserWithdrawInfo", r -> {
            User u = r.user();
            JsonObject c = cfg("withdrawCard");
            LocalDate t = LocalDate.parse(st.today());
            long todayCents = 0;
            for (Map<String, Object> w : u.withdrawals)
                if (st.today().equals(w.get("day"))) todayCents += Math.round(Double.parseDouble((String) w.get("rmb")) * 100);
            int walked = 0;
            while (u.stepsOn(st.day(-walked)) > 0) walked++;
            @SuppressWarnings("unchecked") Map<String, Object> card = (Map<String, Object>) plain(c);
            card.putAll(o("rmb", st.cashCents(u) / 100.0, "sumRmb", u.withdrawnCents / 100.0,
                    "withdrawRmb", todayCents / 100.0, "date", t.toString(), "day", String.valueOf(t.getDayOfMonth()),
                    "weekday", "星期" + "一二三四五六日".charAt(t.getDayOfWeek().getValue() - 1),
                    "yearMonth", t.getYear() + "年" + t.getMonthValue() + "月", "isShare", false, "gold", u.gold, "continuityStepDay", walked));
            return card;
        });
    }

    // ---------------------------------------------------------------- drink water

    private void drink(StubServer s) {
        JsonObject d = cfg("drink");
        s.route("/drinkWater/select/info", r -> {
            User u = r.user();
            Map<Integer, Integer> cups = u.drinks.getOrDefault(st.today(), new LinkedHashMap<>());
            JsonArray gold = arr(d, "cups");
            List<Object> list = new ArrayList<>();
            int next = 0;
            for (int k = 1; k <= gold.size(); k++) {
                list.add(o("id", k, "rewardGold", gold.get(k - 1).getAsInt(), "status", cups.getOrDefault(k, 0)));
                if (next == 0 && !cups.containsKey(k)) next = k;
            }
            int wait = (int) Math.max(0, (u.lastDrinkAt + i(d, "intervalSeconds") * 1000L - st.now() + 999) / 1000);
            int status = next == 0 ? 2 : wait > 0 ? 1 : 0;
            List<Object> themes = new ArrayList<>();
            int select = 0;
            for (JsonElement e : arr(d, "cupThemes")) {
                if (i(e.getAsJsonObject(), "cupId") == u.cupId) select = themes.size();
                themes.add(plain(e));
            }
            return o("id", next == 0 ? gold.size() + 1 : next, "intervalTime", wait, "status", status,
                    "waterNotice", plain(d.get("notices")), "imageList", plain(d.get("imageList")), "list", list,
                    "bulletScreenInfo", barrage(u, 5), "style", o("configList", themes, "selectNum", select),
                    "bulletScreenNum", st.barrage.size());
        });
        s.route("/drinkWater/add/info", r -> {
            User u = r.user();
            int id = r.i("id", -1);
            JsonArray gold = arr(d, "cups");
            Map<Integer, Integer> cups = u.drinks.computeIfAbsent(st.today(), k -> new LinkedHashMap<>());
            if (id < 1 || id > gold.size()) throw new Biz(RULE, "今天的水已经喝完了，明日再来");
            if (cups.containsKey(id)) throw new Biz(RULE, "这杯水已经喝过了");
            for (int k = 1; k < id; k++) if (!cups.containsKey(k)) throw new Biz(RULE, "请先喝第" + k + "杯");
            if (u.lastDrinkAt + i(d, "intervalSeconds") * 1000L > st.now()) throw new Biz(RULE, "喝水太快了，稍后再来");
            cups.put(id, 1);
            u.lastDrinkAt = st.now();
            return o("id", id, "rewardGold", gold.get(id - 1).getAsInt(), "status", 1);
        });
        s.route("/drinkWater/add/gold", r -> {
            User u = r.user();
            int id = r.i("id", -1);
            Map<Integer, Integer> cups = u.drinks.getOrDefault(st.today(), new LinkedHashMap<>());
            if (!cups.containsKey(id)) throw new Biz(RULE, "这杯水还没有喝");
            if (cups.get(id) == 2) throw new Biz(RULE, "这杯水的金币已经领过了");
            int gold = arr(d, "cups").get(id - 1).getAsInt();
            cups.put(id, 2);
            st.addGold(u, gold, "喝水奖励", 0);
            return o("id", id, "rewardGold", gold, "status", 2);
        });
        s.route("/drinkWater/select/bulletScreen", r -> o("bulletScreenFontColor", s(d, "barrageFontColor"),
                "bulletScreenBgColor", s(d, "barrageBgColor"), "bulletScreenList", barrage(r.user(), 50)));
        s.route("/drinkWater/add/bulletScreen/info", r -> {
            User u = r.user();
            String c = r.s("comment", "").trim();
            if (c.isEmpty()) throw new Biz(RULE, "评论内容不能为空");
            if (c.length() > i(d, "commentMax")) throw new Biz(RULE, "评论不能超过" + i(d, "commentMax") + "个字");
            Map<String, Object> m = o("bulletScreenId", String.valueOf(st.barrage.size() + 1000), "comment", c,
                    "headUrl", u.headUrl, "nickName", u.nickName, "userid", String.valueOf(u.id), "praiseNum", 0, "type", "1",
                    "textColor", s(d, "barrageFontColor"));
            m.put("praisers", new HashSet<Integer>());
            st.barrage.add(m);
            return null;
        });
        s.route("/drinkWater/praise/bulletScreen", r -> {
            User u = r.user();
            String id = r.s("bulletScreenId", "");
            for (Map<String, Object> m : st.barrage) {
                if (!id.equals(m.get("bulletScreenId"))) continue;
                @SuppressWarnings("unchecked") Set<Integer> who = (Set<Integer>) m.get("praisers");
                if (!who.add(u.id)) throw new Biz(RULE, "已经点过赞了");
                m.put("praiseNum", ((Number) m.get("praiseNum")).intValue() + 1);
                return null;
            }
            throw new Biz(RULE, "这条弹幕不存在");
        });
        s.route("/drinkWater/change/cup/info", r -> {
            User u = r.user();
            JsonObject t = find(arr(d, "cupThemes"), "cupId", r.i("cupId", -1), "没有这个杯子");
            if (i(t, "status") != 1) throw new Biz(RULE, "这个杯子还没有解锁");
            u.cupId = i(t, "cupId");
            return null;
        });
        s.route("/drinkWater/select/report", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (int k = -6; k <= 0; k++) {
                LocalDate day = LocalDate.parse(st.day(k));
                list.add(o("date", String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth()),
                        "drinkNum", u.drinks.getOrDefault(day.toString(), new LinkedHashMap<>()).size()));
            }
            return o("reportList", list);
        });
    }

    /** The newest `max` comments, with `praised` for this user (the set of likers itself stays inside). */
    List<Object> barrage(User u, int max) {
        List<Object> l = new ArrayList<>();
        for (int k = Math.max(0, st.barrage.size() - max); k < st.barrage.size(); k++) {
            Map<String, Object> m = new LinkedHashMap<>(st.barrage.get(k));
            Object who = m.remove("praisers");
            m.put("praised", ((Set<?>) who).contains(u.id));
            l.add(m);
        }
        return l;
    }

    // ---------------------------------------------------------------- ranks

    private void ranks(StubServer s) {
        s.route("/lieBao/getGoldRank", r -> {
            List<User> l = ranked(u -> u.gold);
            List<Object> rows = new ArrayList<>();
            int base = (Math.max(1, r.i("pageNum", 1)) - 1) * PAGE;
            for (User u : page(l, r.i("pageNum", 1))) rows.add(goldRow(u, ++base));
            return rows;
        });
        s.route("/lieBao/getMyGoldRank", r -> {
            User me = r.user();
            return goldRow(me, ranked(u -> u.gold).indexOf(me) + 1);
        });
        s.route("/step/getStepRankList/v1", r -> {
            User me = r.user();
            String t = st.today();
            List<Object> rows = new ArrayList<>();
            int base = (Math.max(1, r.i("pageNum", 1)) - 1) * PAGE;
            for (User u : page(ranked(u -> u.stepsOn(t)), r.i("pageNum", 1))) rows.add(stepRow(me, u, ++base));
            return o("list", rows);
        });
        s.route("/step/getMyRank/v1", r -> {
            User me = r.user();
            String t = st.today();
            return stepRow(me, me, ranked(u -> u.stepsOn(t)).indexOf(me) + 1);
        });
        s.route("/step/up", r -> {
            User me = r.user();
            User target = st.user(r.i("uid", -1));
            if (target == null) throw new Biz(RULE, "没有这个用户");
            if (!me.once.add("like|" + st.today() + "|" + target.id)) throw new Biz(RULE, "今天已经给TA点过赞了");
            target.bump("liked|" + st.today());
            int gold = i(seed, "likeGold");
            st.addGold(me, gold, "排行榜点赞", 0);
            return gold;
        });
        s.route("/v1/withdrawal/rank", r -> {
            User me = r.user();
            List<User> l = ranked(u -> u.withdrawnCents);
            List<Object> rows = new ArrayList<>();
            int base = (Math.max(1, r.i("pageNum", 1)) - 1) * PAGE;
            for (User u : page(l, r.i("pageNum", 1))) rows.add(cashRow(u, ++base));
            return o("myRank", cashRow(me, l.indexOf(me) + 1), "wcRankList", rows);
        });
    }

    Map<String, Object> goldRow(User u, int rank) {
        return o("gold", u.gold, "headImg", u.headUrl, "rank", rank, "uid", u.id, "userName", u.nickName);
    }

    Map<String, Object> stepRow(User me, User u, int rank) {
        String t = st.today();
        boolean up = me.once.contains("like|" + t + "|" + u.id);
        return o("uid", u.id, "userName", u.nickName, "userImg", u.headUrl, "stepNumDay", u.stepsOn(t),
                "upNum", u.count("liked|" + t), "rank", rank, "up", up, "isUp", up);
    }

    Map<String, Object> cashRow(User u, int rank) {
        return o("amount", st.yuan(u.withdrawnCents), "headUrl", u.headUrl, "id", u.id, "mobile", "",
                "nickname", u.nickName, "rank", rank, "status", u.withdrawnCents > 0 ? 1 : 0);
    }

    // ---------------------------------------------------------------- task lists

    private void tasks(StubServer s) {
        // The Center tab's welfare tasks (awards in yuan, filling the meter) and the after-task reading tasks (gold).
        for (String kind : new String[]{"money", "read"}) {
            s.route("/" + kind + "/task/upTaskStatus", r -> {
                User u = r.user();
                JsonObject t = task(kind, r.i("taskId", -1));
                String key = taskKey(kind, i(t, "id"));
                int now = u.tasks.getOrDefault(key, 0), want = r.i("taskStatus", 0);
                if (now == 4) throw new Biz(1000, "今天这个任务已经完成了");
                if (want != 2 && want != 3) throw new Biz(1000, "任务状态不对");
                if (want == 3 && now != 2 && now != 3 && i(t, "type") != 5) throw new Biz(1000, "请先开始任务");
                u.tasks.put(key, Math.max(now, want));
                return u.tasks.get(key);
            });
            s.route("/" + kind + "/task/getTaskReward", r -> {
                User u = r.user();
                JsonObject t = task(kind, r.i("taskId", -1));
                String key = taskKey(kind, i(t, "id"));
                int now = u.tasks.getOrDefault(key, 0);
                if (now == 4) throw new Biz(1000, "奖励已经领过了");
                if (now != 3 && i(t, "type") != 5) throw new Biz(1000, "任务还没有完成");
                u.tasks.put(key, 4);
                double award = t.get("award").getAsDouble();
                if (kind.equals("money")) {
                    u.counters.merge("meterMilli|" + st.today(), (int) Math.round(award * 1000), Integer::sum);
                    return o("num", award);
                }
                st.addGold(u, (int) award, "阅读任务: " + s(t, "name"), 0);
                return o("num", (int) award);
            });
        }
        s.route("/read/task/mainPageList", r -> taskList("read", r.userOrNull()));
        s.route("/money/task/list", r -> {
            User u = r.user();
            JsonObject m = cfg("moneyTasks");
            double cur = u.count("meterMilli|" + st.today()) / 1000.0;
            boolean claimed = u.once.contains("meter|" + st.today());
            return o("currMeter", claimed ? 0.0 : cur, "needMeter", m.get("needMeter").getAsDouble(), "ifShowShanHu", false,
                    "rmb", st.yuan(st.cashCents(u)) + "元", "list", taskList("money", u));
        });
        s.route("/money/task/receive/rmb", r -> {
            User u = r.user();
            double need = cfg("moneyTasks").get("needMeter").getAsDouble();
            if (u.once.contains("meter|" + st.today())) throw new Biz(RULE, "今天的现金已经领过了");
            if (u.count("meterMilli|" + st.today()) / 1000.0 < need) throw new Biz(RULE, "进度还没有满");
            u.once.add("meter|" + st.today());
            st.addGold(u, st.goldOf(need), "福利任务现金", 1);
            return String.valueOf(need);
        });
        s.route("/withDrawTask/getTask", r -> {
            User u = r.user();
            JsonObject h = cfg("highReward");
            List<Object> list = new ArrayList<>();
            for (JsonElement e : arr(h, "list")) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) plain(e);
                m.put("flag", u.highClicks.contains(String.valueOf(m.get("thirdAdId"))) ? 1 : 0);
                list.add(m);
            }
            int withdraw = u.withdrawals.isEmpty() ? 0 : (Integer) u.withdrawals.get(0).get("status") < 2 ? 1 : 0;
            return o("title", s(h, "title"), "subTitle", s(h, "subTitle"), "taskAdList", list,
                    "withdrawStatus", withdraw, "idCardStatus", u.idCard.isEmpty() ? 0 : 2);
        });
        s.route("/withDrawTask/saveClickAdInfo", r -> {
            r.user().highClicks.add(r.s("adId", ""));
            return null;
        });
    }

    JsonObject task(String kind, int id) { return find(arr(cfg(kind + "Tasks"), "list"), "id", id, "没有这个任务"); }

    String taskKey(String kind, int id) { return st.today() + "|" + kind + "|" + id; }

    List<Object> taskList(String kind, User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : arr(cfg(kind + "Tasks"), "list")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) plain(e);
            m.put("status", u == null ? 0 : u.tasks.getOrDefault(taskKey(kind, (Integer) m.get("id")), 0));
            list.add(m);
        }
        return list;
    }

    // ---------------------------------------------------------------- invite, register, login page

    /** Invite income of a master from one user's gold: a share for the direct master and one for the master's master. */
    double[] contribution(User u) {
        double direct = 0, grand = 0;
        JsonObject c = cfg("invite");
        for (User f : st.users()) {
            if (f.masterId == u.id) {
                direct += earnedYuan(f) * c.get("apprenticeShare").getAsDouble();
                for (User g : st.users()) if (g.masterId == f.id) grand += earnedYuan(g) * c.get("grandShare").getAsDouble();
            }
        }
        return new double[]{direct, grand};
    }

    double earnedYuan(User u) {
        long gold = 0;
        for (Map<String, Object> r : u.records) if ((Integer) r.get("gold") > 0 && (Integer) r.get("layoutType") == 0) gold += (Integer) r.get("gold");
        return gold / (double) st.goldPerYuan;
    }

    double inviteBalance(User u) {
        double[] c = contribution(u);
        return c[0] + c[1] + u.count("inviteBonusCents") / 100.0 - u.count("inviteOutCents") / 100.0;
    }

    private void invite(StubServer s) {
        JsonObject c = cfg("invite");
        s.route("/loveStep/invite/friendsPage", r -> {
            User u = r.user();
            User master = st.user(u.masterId);
            double[] contrib = contribution(u);
            List<Object> heads = new ArrayList<>();
            int friends = 0;
            for (User f : st.users()) {
                if (f.masterId == u.id) {
                    friends++;
                    heads.add(f.headUrl);
                }
            }
            double total = contrib[0] + contrib[1] + u.count("inviteBonusCents") / 100.0;
            return o("friendsCount", friends, "headImgList", heads, "ifShowInviteCode", master == null ? 1 : 0,
                    "masterWorkerUserId", master == null ? 0 : master.id,
                    "masterWorkerInvitationCode", master == null ? "" : master.invitationCode,
                    "masterWorkerRmb", master == null ? "0.00" : f2(earnedYuan(master)),
                    "masterWorkerName", master == null ? "" : master.nickName, "masterWorkerHeadImg", master == null ? "" : master.headUrl,
                    "expectedAnnualIncome", f2(total * 365), "todayIncome", f2(total),
                    "inviteRmb", f2(inviteBalance(u)), "inviteRmbTotal", f2(total),
                    "apprenticeContribution", f2(contrib[0]), "grandsonContribution", f2(contrib[1]),
                    "showInvitePage", o("arCode", st.url(s(c, "shareLink")) + u.invitationCode, "headImg", u.headUrl,
                            "invitationCode", u.invitationCode, "nickName", u.nickName));
        });
        StubServer.Handler bindCode = r -> {
            User u = r.user();
            String code = r.s("invitationCode", r.s("inviteCode", "")).trim();
            User master = st.userByCode(code);
            if (master == null) throw new Biz(RULE, "邀请码不存在");
            if (master.id == u.id) throw new Biz(RULE, "不能填写自己的邀请码");
            if (u.masterId > 0) throw new Biz(RULE, "你已经有师傅了");
            for (User m = master; m != null; m = st.user(m.masterId)) if (m.masterId == u.id) throw new Biz(RULE, "不能填写徒弟的邀请码");
            u.masterId = master.id;
            master.counters.merge("inviteBonusCents", i(c, "bindBonusCents"), Integer::sum);
            return o("masterWorkerUserId", master.id, "masterWorkerName", master.nickName);
        };
        s.route("/loveStep/invite/inputInvitationCode", bindCode);
        s.route("/loveStep/invite/friendsList", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (User f : st.users()) {
                if (f.masterId == u.id) list.add(friendRow(f, 1));
                else if (st.user(f.masterId) != null && st.user(f.masterId).masterId == u.id) list.add(friendRow(f, 2));
            }
            return page(list, r.i("pageNum", 1));
        });
        s.route("/loveStep/invite/friendsWithdrawalPage", r -> {
            User u = r.user();
            return o("userId", u.id, "headUrl", u.headUrl, "nickName", u.nickName,
                    "currenRmb", f2(inviteBalance(u)), "configList", seed("inviteWithdrawAmounts"));
        });
        s.route("/loveStep/invite/friendsWithdrawal", r -> {
            User u = r.user();
            int amount = r.i("amount", -1);
            boolean known = false;
            for (JsonElement e : seed.getAsJsonArray("inviteWithdrawAmounts")) known |= i(e.getAsJsonObject(), "amount") == amount;
            if (!known) throw new Biz(RULE, "请选择提现金额");
            if (!u.wechat) throw new Biz(RULE, "请先绑定微信");
            if (inviteBalance(u) < amount) throw new Biz(RULE, "邀请收益不足" + amount + "元");
            u.counters.merge("inviteOutCents", amount * 100, Integer::sum);
            u.withdrawals.add(0, o("id", u.withdrawals.size() + 1, "amountId", -1, "rmb", String.valueOf(amount),
                    "day", "invite", "time", st.now(), "status", 0, "invite", true));
            u.withdrawnCents += amount * 100L;
            return "提现申请已提交";
        });
        s.route("/loveStep/invite/withdrawalList", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> w : u.withdrawals) {
                if (!Boolean.TRUE.equals(w.get("invite"))) continue;
                String day = LocalDate.ofEpochDay((Long) w.get("time") / 86_400_000L).toString();
                list.add(o("createTime", day, "day", day, "rmb", w.get("rmb"), "status", w.get("status")));
            }
            return list;
        });
        s.route("/loveStep/payTribute/yield/detail", r -> {
            User u = r.user();
            double[] contrib = contribution(u);
            List<Object> list = new ArrayList<>();
            list.add(o("date", st.today(), "discipleYield", f2(contrib[0]),
                    "discipleDiscipleYield", f2(contrib[1]), "totalYield", f2(contrib[0] + contrib[1])));
            return list;
        });
        s.route("/login/v1/query/withdraw/record", r -> {
            List<Object> list = new ArrayList<>();
            for (User u : ranked(u -> u.withdrawnCents))
                if (u.withdrawnCents > 0) list.add(o("headUrl", u.headUrl, "nickName", u.nickName, "rmb", st.yuan(u.withdrawnCents)));
            return list;
        });
        s.route("/v1/newRegister/registerSecondReward", r -> {
            User u = r.user();
            double rmb = cfg("registerReward").get("rmb").getAsDouble();
            if (!u.once.add("register")) return o("rmb", 0);
            st.addGold(u, st.goldOf(rmb), "新人注册奖励", 1);
            return o("rmb", rmb);
        });
        // The fission page: the invite money that can be withdrawn and what each invited friend brought.
        s.route("/share/withDraw/user/withdraw/page/share", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            double share = c.get("apprenticeShare").getAsDouble();
            for (User f : st.users()) if (f.masterId == u.id) list.add(o("userId", f.id, "nickName", f.nickName, "headUrl", f.headUrl,
                    "rmb", f2(earnedYuan(f) * share)));
            return o("rmb", f2(inviteBalance(u)), "needRmb", s(c, "fissionNeedRmb"),
                    "list", page(list, r.i("pageNum", 1)));
        });
        s.route("/share/withDraw/add/withdraw/rmb/new/share", r -> {
            User u = r.user();
            double need = Double.parseDouble(s(c, "fissionNeedRmb"));
            if (inviteBalance(u) < need) throw new Biz(RULE, "邀请收益满" + s(c, "fissionNeedRmb") + "元才能提现");
            if (!u.once.add("fission|" + st.today())) throw new Biz(RULE, "今天已经提现过了");
            u.counters.merge("inviteOutCents", (int) Math.round(need * 100), Integer::sum);
            u.withdrawnCents += Math.round(need * 100);
            return s(c, "fissionNeedRmb");
        });
    }

    Map<String, Object> friendRow(User f, int treeAge) {
        return o("createTime", f.createdDay, "msg", treeAge == 1 ? "直邀好友" : "间接好友", "nickname", f.nickName,
                "treeAge", treeAge, "userId", f.id, "headUrl", f.headUrl, "nickName", f.nickName);
    }
}
