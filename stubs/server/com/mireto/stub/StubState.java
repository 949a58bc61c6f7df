package com.mireto.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in backend's memory: its users with their tokens, balances and daily records, and the
 * seed data (stubs/server/seed.json) its answers are computed from. Every rule of the answers reads
 * and changes this state; nothing here talks HTTP.
 */
public class StubState {

    /** One user and everything the server keeps for it. Gold is the one balance; cash is gold / rate. */
    public static class User {
        public final int id;
        public String token;
        public String nickName;
        public String headUrl = "";
        public int sex;
        public long birthday;
        public String invitationCode;
        public int masterId;
        public boolean wechat;
        public String openId = "";
        public String realName = "";
        public String idCard = "";
        /** 0 normal, 1 banned (answers 18801), 2 under review (answers 18802). */
        public int status;
        public final String createdDay;
        public int gold;
        public long withdrawnCents;
        public final List<Map<String, Object>> records = new ArrayList<>();
        public final Map<String, Integer> steps = new HashMap<>();
        public final Map<String, Integer> exchanged = new HashMap<>();
        public final TreeSet<String> signDays = new TreeSet<>();
        public final Set<Integer> boxesOpened = new HashSet<>();
        /** day -> cup id -> 1 drunk, 2 drunk and its gold paid */
        public final Map<String, Map<Integer, Integer>> drinks = new HashMap<>();
        public long lastDrinkAt;
        public int cupId;
        public final List<Map<String, Object>> withdrawals = new ArrayList<>();
        /** "day|kind|taskId" -> 2 started, 3 done, 4 rewarded */
        public final Map<String, Integer> tasks = new HashMap<>();
        public final Set<String> highClicks = new HashSet<>();
        /** Once-only keys: "like|day|uid", "ball|day|round|id", "packet|day|sort", "register", ... */
        public final Set<String> once = new HashSet<>();
        public final Map<String, Integer> counters = new HashMap<>();
        public final Set<Integer> ballsClaimed = new HashSet<>();
        public long ballsReadyAt;
        public long flyReadyAt;

        User(int id, String token, String nickName, String invitationCode, String day) {
            this.id = id;
            this.token = token;
            this.nickName = nickName;
            this.invitationCode = invitationCode;
            this.createdDay = day;
        }

        public int stepsOn(String day) { return steps.getOrDefault(day, 0); }

        public int count(String key) { return counters.getOrDefault(key, 0); }

        public int bump(String key) { return counters.merge(key, 1, Integer::sum); }
    }

    /** The seed data, as parsed from seed.json. */
    public final JsonObject seed;
    public final String desKeySuffix;
    public final int goldPerYuan;
    public String baseUrl = "http://localhost/";
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    /** Drink barrage: every comment, newest last; likes per comment. */
    public final List<Map<String, Object>> barrage = new ArrayList<>();
    private int nextUserId = 100001;
    private int nextId = 1;
    /** Days added to the real date; tests move it to cross midnight. */
    public int dayOffset;

    StubState(JsonObject seed) {
        this.seed = seed;
        desKeySuffix = seed.get("desKeySuffix").getAsString();
        goldPerYuan = seed.get("goldPerYuan").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("nickName").getAsString());
            byToken.remove(u.token);
            u.token = null;
            u.headUrl = o.get("headUrl").getAsString();
            u.gold = o.get("gold").getAsInt();
            u.steps.put(today(), o.get("steps").getAsInt());
            u.withdrawnCents = Math.round(o.get("withdrawn").getAsDouble() * 100);
            u.wechat = true;
        }
        for (JsonElement e : seed.getAsJsonArray("barrage")) {
            Map<String, Object> m = StubServer.GSON.fromJson(e, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            m.put("bulletScreenId", String.valueOf(nextId++));
            m.put("praisers", new HashSet<Integer>());
            barrage.add(m);
        }
    }

    /** Reads seed.json: the system property stub.seed, else stubs/server/seed.json under the working dir (or main/). */
    public static StubState load() throws IOException {
        String path = System.getProperty("stub.seed", "stubs/server/seed.json");
        File f = new File(path);
        if (!f.exists()) f = new File("main", path);
        if (!f.exists()) throw new IOException("seed data not found: " + f.getAbsolutePath());
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return new StubState(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---------------------------------------------------------------- time

    public String today() { return day(0); }

    public String day(int delta) { return LocalDate.now().plusDays(dayOffset + delta).toString(); }

    public long now() { return System.currentTimeMillis() + dayOffset * 86_400_000L; }

    // ---------------------------------------------------------------- users

    public synchronized User newUser(String nickName) {
        int id = nextUserId++;
        String code;
        do {
            code = Integer.toString(Math.abs(UUID.randomUUID().hashCode()) % 900000 + 100000);
        } while (userByCode(code) != null);
        User u = new User(id, UUID.randomUUID().toString().replace("-", ""), nickName == null ? "游客" + id : nickName, code, today());
        u.cupId = seed.getAsJsonObject("drink").getAsJsonArray("cupThemes").get(0).getAsJsonObject().get("cupId").getAsInt();
        users.put(id, u);
        byToken.put(u.token, u);
        return u;
    }

    public synchronized User userByToken(String token) { return token == null || token.isEmpty() ? null : byToken.get(token); }

    public synchronized User user(int id) { return users.get(id); }

    public synchronized User userByCode(String code) {
        for (User u : users.values()) if (u.invitationCode.equals(code)) return u;
        return null;
    }

    public synchronized User userByOpenId(String openId) {
        for (User u : users.values()) if (!openId.isEmpty() && openId.equals(u.openId)) return u;
        return null;
    }

    public synchronized List<User> users() { return new ArrayList<>(users.values()); }

    // ---------------------------------------------------------------- balances

    public String yuan(long cents) { return String.format(Locale.ROOT, "%.2f", cents / 100.0); }

    /** The cash the gold is worth, in cents (rounded down). */
    public long cashCents(User u) { return u.gold * 100L / goldPerYuan; }

    /** Adds (or takes, when negative) gold and keeps a record of it: kind 0 gold, 1 cash. */
    public void addGold(User u, int gold, String name, int kind) {
        u.gold += gold;
        u.records.add(0, StubRoutes.o("name", name, "cause", name, "gold", gold, "rmb", Math.round(gold * 100.0 / goldPerYuan) / 100.0,
                "createdate", now(), "layoutType", kind, "day", today()));
    }

    public int goldOf(double yuan) { return (int) Math.round(yuan * goldPerYuan); }

    /** Gold earned today (the positive gold records of today). */
    public int goldToday(User u) {
        int sum = 0;
        String today = today();
        for (Map<String, Object> r : u.records) {
            int g = (Integer) r.get("gold");
            if (g > 0 && (Integer) r.get("layoutType") == 0 && today.equals(r.get("day"))) sum += g;
        }
        return sum;
    }

    // ---------------------------------------------------------------- the update file

    /** A small APK-shaped (zip) file for the update the seed names; null for any other name. */
    public byte[] downloadFile(String name) throws IOException {
        JsonObject v = seed.getAsJsonObject("version");
        if (!name.equals(v.get("apkFile").getAsString())) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(entry("AndroidManifest.xml"));
            zip.write(("<!-- stand-in update package, version " + v.get("versionName").getAsString() + " -->")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(entry("assets/padding.bin"));
            zip.write(new byte[v.get("apkPaddingBytes").getAsInt()]);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A zip entry with a fixed time, so the same file is served byte for byte at every request. */
    private static ZipEntry entry(String name) {
        ZipEntry e = new ZipEntry(name);
        e.setTime(0L);
        return e;
    }

    /** Sets the server's own address and fills it into the seeded users and comments. */
    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        for (User u : users.values()) u.headUrl = url(u.headUrl);
        for (Map<String, Object> m : barrage) m.put("headUrl", url((String) m.get("headUrl")));
    }

    /** Replaces "{base}" in seed strings with this server's base URL. */
    public String url(String s) { return s == null ? null : s.replace("{base}", baseUrl); }
}
