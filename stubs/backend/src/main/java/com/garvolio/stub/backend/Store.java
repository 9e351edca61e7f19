/*
 * Stand-in for the app's own backend server, which is not in the tree: the in-memory state of the
 * stand-in (accounts, social graph, rooms, messages, moments, wallet, uploads). Every access runs
 * under the store's monitor (BackendStub dispatches each request inside synchronized (store)).
 */
package com.garvolio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {
    /** Coins a new account starts with: recharge stays unpaid, so this is the only money there is. */
    static final double SIGNUP_COINS = 1000;
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    /** The most mic seats a stage template has (super party); a room answers the ones its template has (Room.seatCount). */
    static final int SEATS = 14;

    private final SecureRandom random = new SecureRandom();
    String baseUrl = "";
    private long nextUid = 100001;
    private long nextRoomId = 800001;
    private long nextId = 1;
    long imSeq = 0;

    long id() { return nextId++; }

    // ---------------------------------------------------------------- accounts

    static final class User {
        final long id;
        String phone, region, email, password, thirdKey;
        String token, imToken;
        double coin = SIGNUP_COINS, votes;
        long lastSeen = System.currentTimeMillis();
        boolean loggedOut;
        /** Banned by a super admin (FeedRoutes banUserOrDevice), and the device (_deviceId_) the user last called from. */
        boolean banned;
        String banInfo = "This account has been banned"; // the remark of the last ban
        String device;
        final JsonObject p = new JsonObject();
        final Map<Long, String> remarks = new HashMap<>();
        final Set<Long> blocked = new HashSet<>();
        final Map<Integer, String> roomConfig = new HashMap<>();
        /** Posting limits an admin set (userPermissionLimit): module (1 moments, 2 broadcasts, 3 headlines) to when it ends. */
        final Map<Integer, Long> limits = new HashMap<>();
        /** The room music the user added (MusicRoutes), newest first. */
        final List<JsonObject> music = new ArrayList<>();
        /** The voice rooms the user entered, in the order entered (the room tab's history channel). */
        final LinkedHashSet<Long> roomsVisited = new LinkedHashSet<>();
        final List<JsonObject> album = new ArrayList<>();
        final List<JsonObject> reviews = new ArrayList<>();
        final List<JsonObject> notices = new ArrayList<>();
        /** System notices (status 1 unread, 0 read) and the recommended new users already read. */
        final List<JsonObject> systemNotices = new ArrayList<>();
        final Set<Long> readPushes = new HashSet<>();
        final List<JsonObject> emojis = new ArrayList<>();
        final Map<String, JsonElement> chatScripts = new LinkedHashMap<>();
        /** Gift wishes (SundryRoutes) and the gift wall level whose notice was last shown. */
        final List<JsonObject> wishes = new ArrayList<>();
        int giftWallNoticedLevel;
        /** When the account was made, and whether its new-user prize was given (UserRoutes). */
        final long since = System.currentTimeMillis();
        boolean newUserPrized;
        /** When the user last loaded the Follow list (its red point, FeedRoutes getDynamicFollowerRedPoint). */
        long followSeen;

        User(long id) { this.id = id; }
        /** A super admin: his id is listed in -Dbackend.superAdmins (comma-separated user ids). */
        boolean admin() { return List.of(System.getProperty("backend.superAdmins", "").split(",")).contains(String.valueOf(id)); }
        String name() { return Store.s(p, "username"); }
        String avatar() { return Store.s(p, "avatar"); }
        int sex() { return p.has("sex") ? p.get("sex").getAsInt() : 0; }
        long roomId() { return p.has("roomId") ? p.get("roomId").getAsLong() : 0; }
        boolean online() { return !loggedOut && System.currentTimeMillis() - lastSeen < 5 * 60 * 1000L; }

        int age() {
            String b = Store.s(p, "birthday");
            try {
                return b == null ? 0 : Period.between(LocalDate.parse(b.substring(0, 10)), LocalDate.now()).getYears();
            } catch (RuntimeException e) {
                return 0;
            }
        }

        /** The profile as MuaUserInfoDetail reads it. */
        JsonObject detail() {
            return put(p.deepCopy(), "userId", id, "coin", coin, "votes", votes, "onlineStatus", online() ? 1 : 0, "age", age(), "mobile", phone);
        }

        /** The few facts notices and visitor lists show about a user. */
        JsonObject mini() {
            return o("uid", id, "name", name(), "avatar", avatar(), "sex", sex(), "age", age(), "city", s(p, "address"));
        }

        /** A short user record under every name the app's list entities use for the same facts. */
        JsonObject brief() {
            JsonObject o = o("sex", sex(), "age", age(), "signature", s(p, "signature"), "sign", s(p, "signature"),
                    "city", s(p, "address"), "region", s(p, "address"), "goodnum", String.valueOf(id), "roomId", roomId(),
                    "isOnline", online() ? 1 : 0, "onlineStatus", online() ? 1 : 0);
            for (String k : new String[] {"userId", "uid", "uuid", "UGID"}) o.addProperty(k, id);
            for (String k : new String[] {"username", "userName", "name", "nickname"}) o.addProperty(k, name());
            for (String k : new String[] {"avatar", "userHead", "headImg", "userAvatar", "urlLink", "icon"}) o.addProperty(k, avatar());
            return o;
        }
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    /** Deleted accounts (userCancelAccount): gone from users, so sign-in and the lists skip them; their profile card still answers. */
    final Map<Long, User> deleted = new HashMap<>();
    final Set<String> bannedDevices = new HashSet<>();

    /** Banned by a super admin: the account, or the device it last called from. */
    boolean banned(User u) { return u.banned || bannedDevices.contains(u.device); }
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byImToken = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();

    User user(long id) { return users.get(id); }

    User need(long id) {
        User u = users.get(id);
        if (u == null) throw Req.fail("User does not exist");
        return u;
    }

    /** need(id), or a deleted account's kept record. */
    User needKept(long id) { return deleted.containsKey(id) ? deleted.get(id) : need(id); }

    User byToken(String token) { return token == null ? null : byToken.get(token); }
    User byImToken(String token) { return token == null ? null : byImToken.get(token); }

    /** The users of the given ids that still exist, in order. */
    List<User> users(java.util.Collection<Long> ids) {
        return ids.stream().map(users::get).filter(java.util.Objects::nonNull).toList();
    }

    User find(java.util.function.Predicate<User> test) {
        for (User u : users.values()) if (test.test(u)) return u;
        return null;
    }

    User register() {
        User u = new User(nextUid++);
        put(u.p, "userId", u.id, "username", "User" + u.id, "sex", 0, "status", 1, "userGrade", 1, "wealthGrade", 1,
                "goodnum", String.valueOf(u.id), "language", "en", "createTime", now(), "avatar", baseUrl + "/static/avatar_" + u.id + ".png");
        u.systemNotices.add(o("id", id(), "noticeId", 1, "userId", u.id, "title", "Welcome", "type", 2001, "status", 1, "addtime", now(),
                "content", "Welcome! Join a room, post a moment or send a broadcast to meet people."));
        users.put(u.id, u);
        return u;
    }

    /** Issues a fresh verification code for a phone number or email and logs it for tests. */
    String issueCode(String target) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(target, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        log("verification code for " + target + ": " + code);
        return code;
    }

    /** True when the code is the last one issued for the target and still valid; it is used up. */
    boolean takeCode(String target, String code) {
        String[] c = codes.get(target);
        boolean ok = c != null && code != null && Long.parseLong(c[1]) >= System.currentTimeMillis() && c[0].equals(code.trim());
        if (ok) codes.remove(target);
        return ok;
    }

    /** Starts a session: a new app token and IM token; the answer is what MuaUserLogin reads. */
    JsonObject login(User u, boolean firstLogin) {
        if (banned(u)) throw Req.fail(u.banInfo);
        if (u.token != null) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        newImToken(u);
        u.loggedOut = false;
        u.lastSeen = System.currentTimeMillis();
        return o("user_token", u.token, "imToken", u.imToken, "userInfo", u.detail(), "isFirstLogin", firstLogin ? 1 : 0,
                "setPwd", u.password == null ? 0 : 1, "isShowIndexLabel", firstLogin ? 1 : 0, "userType", 0);
    }

    void logout(User u) {
        byToken.remove(u.token);
        byImToken.remove(u.imToken);
        u.token = null;
        u.imToken = null;
        u.loggedOut = true;
    }

    String newImToken(User u) {
        if (u.imToken != null) byImToken.remove(u.imToken);
        u.imToken = "im" + u.id + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        byImToken.put(u.imToken, u);
        return u.imToken;
    }

    // ---------------------------------------------------------------- social graph

    private final Map<Long, Set<Long>> follows = new HashMap<>();
    final List<JsonObject> visits = new ArrayList<>();
    /** Reports (appeals) users sent about other users. */
    final List<JsonObject> reports = new ArrayList<>();

    boolean follows(long a, long b) { return follows.getOrDefault(a, Set.of()).contains(b); }

    void follow(User a, User b, boolean on) {
        if (a.id == b.id) throw Req.fail("You cannot follow yourself");
        Set<Long> set = follows.computeIfAbsent(a.id, k -> new LinkedHashSet<>());
        if (on && set.add(b.id)) notice(b, 1, a, null, a.name() + " followed you");
        if (!on) set.remove(b.id);
    }

    List<Long> following(long a) {
        List<Long> out = new ArrayList<>(follows.getOrDefault(a, Set.of()));
        java.util.Collections.reverse(out);
        return out;
    }

    List<Long> fans(long b) {
        List<Long> out = new ArrayList<>();
        follows.forEach((a, set) -> { if (set.contains(b)) out.add(a); });
        return out;
    }

    /** 3 mutual, 1 the viewer follows the other, 2 the other follows the viewer, 0 none. */
    int relation(long viewer, long other) {
        boolean f = follows(viewer, other), b = follows(other, viewer);
        return f && b ? 3 : f ? 1 : b ? 2 : 0;
    }

    void visit(User visitor, User host) {
        if (visitor.id == host.id) return;
        visits.removeIf(v -> v.get("uid").getAsLong() == visitor.id && v.get("host").getAsLong() == host.id);
        visits.add(0, o("id", id(), "uid", visitor.id, "host", host.id, "time", System.currentTimeMillis()));
    }

    /** An interactive notice: 1 new follower, 2 comment, 3 like, 4 radio reply; time in seconds, as the notice lists read it. */
    void notice(User to, int type, User from, JsonObject typeData, String hint) {
        if (to.id == from.id) return;
        JsonObject n = o("id", id(), "time", System.currentTimeMillis() / 1000, "type", type, "hint", hint, "fromUser", from.mini());
        if (typeData != null) n.add("typeData", typeData);
        to.notices.add(0, n);
    }

    // ---------------------------------------------------------------- rooms

    static final class Room {
        final long id, owner;
        final JsonObject info = new JsonObject();
        /** Seat 0 is the host's (presenterAssistant); 1..SEATS are the mic seats (assistanList). */
        final JsonObject[] seats = new JsonObject[SEATS + 1];
        final LinkedHashSet<Long> members = new LinkedHashSet<>();
        final Set<Long> admins = new LinkedHashSet<>(), muted = new LinkedHashSet<>(), kicked = new LinkedHashSet<>();
        /** Applicants for a mic seat: uid -> the seat asked for (-1 any free one). */
        final Map<Long, Integer> waiting = new LinkedHashMap<>();
        final List<JsonObject> history = new ArrayList<>();
        final List<JsonObject> opLog = new ArrayList<>();
        final Map<Long, Double> contribution = new HashMap<>();
        /** uid -> coins the user received in the room, which his seat counts (contribution is what each sent). */
        final Map<Long, Double> received = new HashMap<>();
        boolean live;
        int autoUp = 1;
        /** The spaceship journey's run: a new one each time the room's spaceship switch goes on. */
        long shipSeq;

        Room(long id, long owner) {
            this.id = id;
            this.owner = owner;
        }

        /** 3 owner, 2 admin, 1 audience, as MuaJoinRoomEntity.role. */
        int role(long uid) { return uid == owner ? 3 : admins.contains(uid) ? 2 : 1; }

        /** Mic seats of the room's stage template, as its stage fragment lays them out: CP 2, radio 4, super party 14, others 8. */
        int seatCount() {
            int t = info.get("roomTemplate").getAsInt();
            return t == 2 ? 2 : t == 3 ? 4 : t == 4 ? SEATS : 8;
        }

        int seatOf(long uid) {
            for (int i = 0; i <= SEATS; i++) if (seats[i].get("uid").getAsLong() == uid) return i;
            return -1;
        }
    }

    final Map<Long, Room> rooms = new LinkedHashMap<>();

    Room room(long id) {
        Room r = rooms.get(id);
        if (r == null) throw Req.fail("The room does not exist");
        return r;
    }

    Room createRoom(User owner) {
        Room r = new Room(nextRoomId++, owner.id);
        put(r.info, "title", owner.name() + "'s room", "notice", "", "roomType", 0, "channelId", 1, "liveThumb", owner.avatar(), "voiceThumb", "",
                "voiceThumbId", 0, "liveLockStatus", 0, "roomTemplate", 0, "rankHide", 0, "createTime", now());
        for (int i = 0; i <= SEATS; i++) r.seats[i] = emptySeat(r, i);
        rooms.put(r.id, r);
        owner.p.addProperty("roomId", r.id);
        return r;
    }

    JsonObject emptySeat(Room r, int no) {
        // status 1 taken; retireState 1 open, 0 locked; onOffState 1 mic on (as the seat views read them)
        return o("no", no, "roomId", r.id, "anchorId", r.owner, "uid", 0, "status", 0, "retireState", 1, "onOffState", 1, "noTalking", 0,
                "type", no == 0 ? 1 : 0, "coin", 0, "volumeVal", 0, "assistanName", no == 0 ? "Host" : "No." + no);
    }

    void takeSeat(Room r, int no, User u) {
        put(r.seats[no], "uid", u.id, "status", 1, "userName", u.name(), "avatar", u.avatar(), "sex", u.sex(), "onOffState", 1,
                "noTalking", r.muted.contains(u.id) ? 1 : 0, "coin", r.received.getOrDefault(u.id, 0.0), "presenterUserId", no == 0 ? u.id : 0);
    }

    void leaveSeat(Room r, int no) {
        int retire = r.seats[no].get("retireState").getAsInt();
        r.seats[no] = emptySeat(r, no);
        r.seats[no].addProperty("retireState", retire);
    }

    JsonArray micList(Room r) {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= r.seatCount(); i++) a.add(r.seats[i].deepCopy());
        return a;
    }

    // ---------------------------------------------------------------- IM relay

    /** Every message the relay carries, oldest first; each has a growing "seq". */
    final List<JsonObject> im = new ArrayList<>();
    /** uid -> chat rooms (voice rooms or group chats) the user listens to through the IM relay -> the last seq before she joined. */
    final Map<Long, Map<String, Long>> listening = new HashMap<>();

    /**
     * Stores a message and wakes long polls. conversationType is PRIVATE, GROUP, CHATROOM or
     * SYSTEM; senderUserId "0" marks the server's own messages (commands).
     */
    JsonObject push(String conversationType, String targetId, String sender, String objectName, JsonElement content,
                    String extra) {
        JsonObject m = o("seq", ++imSeq, "messageId", imSeq, "messageUId", UUID.randomUUID().toString(), "conversationType", conversationType,
                "targetId", targetId, "senderUserId", sender, "objectName", objectName, "content", content, "sentTime", System.currentTimeMillis());
        if (extra != null) m.addProperty("extra", extra);
        im.add(m);
        if (im.size() > 20000) im.subList(0, 5000).clear();
        notifyAll();
        return m;
    }

    /** A command message (RC:CmdMsg) into a voice room's chat room, as the room screens read them. */
    JsonObject roomCmd(long roomId, String name, JsonObject data) {
        return push("CHATROOM", String.valueOf(roomId), "0", "RC:CmdMsg", o("name", name, "data", data.toString()), null);
    }

    /** A room command that only one user in the room receives (invites, replies, role changes). */
    JsonObject roomCmdTo(long roomId, long uid, String name, JsonObject data) {
        JsonObject m = roomCmd(roomId, name, data);
        m.addProperty("toUserId", uid);
        return m;
    }

    /** A text message (RC:TxtMsg) whose content is the app's {messageType, messageContent} JSON. */
    JsonObject text(String conversationType, String targetId, long sender, int messageType, String body, String extra) {
        JsonObject c = o("content", o("messageType", messageType, "messageContent", body).toString());
        if (extra != null) c.addProperty("extra", extra);
        return push(conversationType, targetId, String.valueOf(sender), "RC:TxtMsg", c, extra);
    }

    /** Whether a stored message reaches the given user when polling. */
    boolean reaches(JsonObject m, long uid, boolean self) {
        String type = m.get("conversationType").getAsString();
        String target = m.get("targetId").getAsString();
        String sender = m.get("senderUserId").getAsString();
        if (m.has("toUserId")) return m.get("toUserId").getAsLong() == uid; // one user's, even after it left the chat room
        boolean own = sender.equals(String.valueOf(uid));
        if (own && !self && !m.has("includeSender")) return false;
        if (own || "mua:superGroup".equals(s(m, "objectName"))) return true;
        Group g = type.equals("GROUP") ? groups.get(parse(target)) : null;
        return type.equals("PRIVATE") || type.equals("SYSTEM") ? target.equals(String.valueOf(uid))
                : m.get("seq").getAsLong() > listening.getOrDefault(uid, Map.of()).getOrDefault(target, Long.MAX_VALUE) || g != null && g.members.contains(uid);
    }

    void listen(long uid, String chatRoomId, boolean on) {
        Map<String, Long> joined = listening.computeIfAbsent(uid, k -> new HashMap<>());
        if (on) joined.putIfAbsent(chatRoomId, imSeq);
        else joined.remove(chatRoomId);
    }

    // ---------------------------------------------------------------- group chats, moments, radio, guilds

    static final class Group {
        final long id;
        final JsonObject info = new JsonObject();
        final LinkedHashSet<Long> members = new LinkedHashSet<>();
        final Set<Long> admins = new LinkedHashSet<>(), banned = new LinkedHashSet<>(), quiet = new HashSet<>();

        Group(long id) {
            this.id = id;
        }
    }

    final Map<Long, Group> groups = new LinkedHashMap<>();
    /** Moments and their comments share one id space, so a reply can name either. */
    final List<JsonObject> moments = new ArrayList<>();
    final Map<Long, JsonObject> momentsById = new HashMap<>();
    final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    final Map<Long, Set<Long>> likes = new HashMap<>();
    final Set<Long> followedLabels = new HashSet<>();
    final List<JsonObject> broadcasts = new ArrayList<>();
    final Map<Long, Map<Long, Set<Long>>> broadcastReplies = new HashMap<>();
    final Map<Long, JsonObject> guilds = new LinkedHashMap<>();
    final Map<Long, Long> guildOf = new HashMap<>();
    final Map<String, JsonObject> orders = new HashMap<>();
    JsonObject headline = baseHeadline();

    /** No headline on: the base price, and how long one shows in a room (showTime, projectSecond) and lasts (expireSecond). */
    static JsonObject baseHeadline() {
        return o("minPrice", 100, "addPrice", 10, "price", 0, "content", "", "roomId", 0, "showTime", 60, "projectSecond", 10, "expireSecond", 180);
    }
    final List<JsonObject> giftRecords = new ArrayList<>();
    /** Feedback users sent, AI photo tasks by id, and the function switches queryFuncAuth answers (none on). */
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, JsonObject> aiTasks = new LinkedHashMap<>();
    final Map<String, Boolean> functionSwitches = new HashMap<>();
    /** The room music library (MusicRoutes). */
    final List<JsonObject> musicLibrary = new ArrayList<>();
    /** Room PKs, cross-room links and team fights (PkRoutes). */
    final PkRoutes.State pk = new PkRoutes.State();
    /** Steal-hat games, red packets, game codes and relationship bonds (PlayRoutes). */
    final PlayRoutes.State play = new PlayRoutes.State();

    // ---------------------------------------------------------------- uploads

    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Set<String> ossTokens = new HashSet<>();

    // ---------------------------------------------------------------- helpers

    /** A JSON object from key, value pairs (strings, numbers, booleans, JSON values or null). */
    static JsonObject o(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Sets the key, value pairs on an existing object and returns it. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void log(String line) {
        System.out.println("[BackendStub] " + line);
        System.out.flush();
    }
}
