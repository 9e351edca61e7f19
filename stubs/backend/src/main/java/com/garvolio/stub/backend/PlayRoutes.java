/*
 * Stand-in for the app's own backend server, which is not in the tree: the room gameplay switches, the steal-hat
 * game, red packets, the Sud game list, live sound effects and relationship bonds, kept in memory (Store.play).
 *
 *   /gateway/auth/roomGameplay/getRoomGameplayVo  roomId -> the room's cross-link, spaceship, steal-hat and team-fight
 *                 switches (switchValue 1 while on: the room's settings, a steal-hat game running, team fights set up)
 *   /gateway/gamemulti/sellaTro/startGame  JSON {roomId, gameTime (seconds), userId} (owner or admin) -> "" ; the
 *                 gifts the mic-seat users receive meanwhile are their score; the game ends when read past its time
 *   /gateway/gamemulti/sellaTro/getHatInfo  roomId -> {roomId, gameEndTime: seconds left, max/minScoreUserInfo}, or {}
 *                 Commands to the room: sellaTroGameStart, sellaTroScoreChange, sellaTroGameEnd.
 *   /gateway/org/RedPacket/queryRedRule -> the rules per scene (1 the room, 2 every room): amount and count limits,
 *                 redRate (the fee on the amount);  authRed roomId -> true for the room's owner and admins;
 *                 sendRedPacket JSON {redAmount, redId, redNum, roomId, useScene} -> the packet id (costs amount + fee,
 *                 7101 when short; the amount is split evenly, the remainder to the first grabs);  openRedPacket
 *                 redPacketId -> MuaRedPacketEntity (isReceive 1 grabbed now, 2 grabbed before, 3 none left);
 *                 redPacketRecord redPacketId -> who grabbed what. A sent packet goes to its room (and, scene 2, to
 *                 every live room) as command onMuaRedPacket {cmdType 10115, roomId, messageEntity, MuaRedPacketList}.
 *   /gateway/gamemulti/hotGame/sudGameList roomId -> the Sud games (play: the room's game stage holds it);
 *                 /gateway/gamemulti/sud/getCode -> a login code for the game SDK;  hasAuthHotGame -> false and
 *                 appGameStartsWithToken -> no games: the H5 hot games (a page each) are not served
 *   /api/live/getAppLiveEffectAll -> the room sound effects
 *   /gateway/gamemulti/userRelation/*: getConfig, getConfigById, getRelation uid, invite (relationId, sendUid: the
 *                 invited user, name) -> offer id, agree invitedId, donate (recvUid, relationId, name: the bond's gift,
 *                 paid) -> offer id (name: the bond's, blank its type's), confirm donatedId, dissolve recordId (paid: the
 *                 break gift; 7102 when short), rename, show,
 *                 list uid, listSelfDefGift, saveSelfDefGift. An offer reaches the other user as a private message: its card
 *                 (messageType 1501 an invitation, 1502 a bond's gift sent), which the card's button accepts; a
 *                 dissolved bond's card (1503) reaches the partner.
 */
package com.garvolio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.garvolio.stub.backend.Store.arr;
import static com.garvolio.stub.backend.Store.o;

final class PlayRoutes {
    private PlayRoutes() {
    }

    /** The gameplay state of one stand-in. */
    static final class State {
        /** roomId -> the steal-hat game: endMillis and uid -> score. */
        final Map<Long, JsonObject> hats = new HashMap<>();
        final Map<Long, JsonObject> packets = new LinkedHashMap<>();
        final Map<Long, JsonObject> offers = new HashMap<>();
        final Map<Long, JsonObject> bonds = new LinkedHashMap<>();
        final Map<Long, Map<Long, Long>> ownGifts = new HashMap<>();
        final Map<String, Long> gameCodes = new HashMap<>();
    }

    static final int[] HAT_TIMES = {60, 180, 300};
    /** Red packet rules: id, scene, min and max amount, min and max count. */
    static final long[][] RED_RULES = {{1, 1, 100, 100000, 1, 50}, {2, 2, 500, 100000, 1, 100}};
    static final double RED_RATE = 0.05;
    static final String[][] GAMES = {{"1001", "Ludo"}, {"1002", "Bumper cars"}, {"1003", "Draw and guess"}};
    static final String[] EFFECTS = {"Applause", "Laugh", "Cheer", "Drum roll"};
    /** Bonds: id, name, the gift that makes it (id from RoomRoutes.GIFTS) and the one that breaks it; 99 the user names. */
    static final String[][] BONDS = {{"1", "Couple", "4", "3"}, {"2", "Best friend", "3", "2"}, {"3", "Sibling", "2", "1"}, {"99", "Bond", "2", "1"}};

    static void register(BackendStub s) {
        Store st = s.store;
        State play = st.play;

        // ------------------------------------------------------------ gameplay switches and steal-hat
        s.on("/gateway/auth/roomGameplay/getRoomGameplayVo", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            JsonArray times = new JsonArray();
            for (int t : HAT_TIMES) times.add(o("timeText", t / 60 + " min", "time", t));
            return Req.obj(o("crossMicRoomStatusVo", o("roomId", room.id, "switchValue", PkRoutes.switchOf(room),
                            "link", PkRoutes.myCross(st, st.pk, room).getAsJsonArray("crossMic").isEmpty() ? 0 : 1),
                    "spaceshipRoomStatusVo", o("roomId", room.id, "switchValue", intOf(room.info, "spaceship")),
                    "sellaTroRoomStatusVo", o("roomId", room.id, "switchValue", hat(st, room.id) == null ? 0 : 1, "showTime", HAT_TIMES[0],
                            "gameTime", times, "gameIntroduce", "The mic-seat user who receives the most gift coins before the time is up wins the hat."),
                    "battleRoomVo", o("name", "Team fight", "icon", st.baseUrl + "/static/team_fight.png",
                            "switchValue", PkRoutes.battleConfig(st.pk, room.id).get("switchValue").getAsInt())));
        });
        s.on("/gateway/gamemulti/sellaTro/startGame", r -> {
            Store.Room room = RoomRoutes.managed(st, r);
            int seconds = r.integer("gameTime", 0);
            if (java.util.Arrays.stream(HAT_TIMES).noneMatch(t -> t == seconds)) throw Req.fail("Choose how long the game lasts");
            if (hat(st, room.id) != null) throw Req.fail("A steal-hat game is underway");
            play.hats.put(room.id, o("roomId", room.id, "endMillis", System.currentTimeMillis() + seconds * 1000L, "scores", new JsonObject()));
            st.roomCmd(room.id, "sellaTroGameStart", hatInfo(st, room.id));
            return Req.text("");
        });
        s.on("/gateway/gamemulti/sellaTro/getHatInfo", r -> Req.obj(hatInfo(st, st.room(r.lng("roomId", 0)).id)));

        // ------------------------------------------------------------ red packets
        s.on("/gateway/org/RedPacket/queryRedRule", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (long[] x : RED_RULES) {
                out.add(o("id", x[0], "name", x[1] == 1 ? "Room red packet" : "Red packet for every room", "useScene", x[1], "type", 2,
                        "amountMin", x[2], "amountMax", x[3], "numMin", x[4], "numMax", x[5], "redRate", RED_RATE, "status", 1));
            }
            return Req.list(out);
        });
        s.on("/gateway/org/RedPacket/authRed", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            return Req.bool(room.live && room.role(r.me().id) > 1);
        });
        s.on("/gateway/org/RedPacket/sendRedPacket", r -> {
            Store.User me = r.me();
            Store.Room room = RoomRoutes.managed(st, r);
            long amount = r.lng("redAmount", 0), id = r.lng("redId", 0);
            int count = r.integer("redNum", 0), scene = r.integer("useScene", 1);
            long[] rule = null;
            for (long[] x : RED_RULES) if (x[0] == id && x[1] == scene) rule = x;
            if (rule == null) throw Req.fail("No such red packet");
            if (amount < rule[2] || amount > rule[3]) throw Req.fail("The amount must be " + rule[2] + " to " + rule[3] + " coins");
            if (count < rule[4] || count > rule[5]) throw Req.fail("The number of red packets must be " + rule[4] + " to " + rule[5]);
            if (amount < count) throw Req.fail("Each red packet needs at least 1 coin");
            long cost = amount + (long) (amount * RED_RATE);
            if (me.coin < cost) throw new Req.ApiError(7101, "Not enough coins, please recharge");
            me.coin -= cost;
            JsonArray shares = new JsonArray();
            for (int i = 0; i < count; i++) shares.add(amount / count + (i < amount % count ? 1 : 0));
            long pid = st.id();
            JsonObject p = o("redPacketId", pid, "roomId", room.id, "roomName", Store.s(room.info, "title"), "sendUserId", me.id,
                    "sendUserName", me.name(), "sendUserAvatar", me.avatar(), "totalValue", amount, "redPacketAmount", count,
                    "useScene", scene, "type", r.integer("type", 2), "currencyType", 0, "shares", shares, "grabs", new JsonObject());
            play.packets.put(pid, p);
            for (Store.Room to : st.rooms.values()) {
                if (to == room || scene == 2 && to.live) {
                    JsonObject e = oneView(p, null);
                    st.roomCmd(to.id, "onMuaRedPacket", o("cmdType", 10115, "roomId", room.id, "messageEntity", e, "MuaRedPacketList", e));
                }
            }
            return Req.text(String.valueOf(pid));
        });
        s.on("/gateway/org/RedPacket/openRedPacket", r -> {
            Store.User me = r.me();
            JsonObject p = packet(play, r.lng("redPacketId", 0));
            JsonObject grabs = p.getAsJsonObject("grabs");
            JsonArray shares = p.getAsJsonArray("shares");
            String key = String.valueOf(me.id);
            int state = grabs.has(key) ? 2 : shares.isEmpty() ? 3 : 1;
            if (state == 1) {
                long got = shares.remove(0).getAsLong();
                grabs.addProperty(key, got);
                me.coin += got;
            }
            Store.Room room = st.rooms.get(p.get("roomId").getAsLong());
            return Req.obj(o("id", p.get("redPacketId").getAsLong(), "showId", String.valueOf(p.get("roomId").getAsLong()),
                    "redPacketAmount", p.get("redPacketAmount").getAsInt(), "remainingAmount", shares.size(),
                    "myReceivedValue", grabs.has(key) ? grabs.get(key).getAsLong() : 0, "anchorId", room == null ? 0 : room.owner,
                    "liveType", 2, "roomId", p.get("roomId").getAsLong(), "isReceive", state));
        });
        s.on("/gateway/org/RedPacket/redPacketRecord", r -> {
            List<JsonObject> out = new ArrayList<>();
            packet(play, r.lng("redPacketId", 0)).getAsJsonObject("grabs").entrySet().forEach(e -> {
                Store.User u = st.user(Long.parseLong(e.getKey()));
                if (u != null) out.add(o("userId", u.id, "userName", u.name(), "avatar", u.avatar(), "myReceivedValue", e.getValue().getAsLong()));
            });
            return Req.list(out);
        });

        // ------------------------------------------------------------ games and sound effects
        s.on("/gateway/gamemulti/hotGame/sudGameList", r -> Req.obj(games(st, st.rooms.get(r.lng("roomId", 0)))));
        // The hot games are H5 games (each its own page); the stand-in serves none, only the Sud games above.
        s.on("/gateway/gamemulti/hotGame/hasAuthHotGame", r -> Req.bool(false));
        s.on("/gateway/gamemulti/sud/getCode", r -> Req.obj(o("code", gameCode(play, r.me()), "expire_date", System.currentTimeMillis() + 7_200_000L)));
        s.on("/gateway/gamemulti/hotGame/appGameStartsWithToken", r -> Req.obj(o("token", gameCode(play, r.me()), "hotGameList", new JsonArray())));
        s.on("/api/live/getAppLiveEffectAll", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < EFFECTS.length; i++) {
                out.add(o("id", i + 1, "effectName", EFFECTS[i], "effectImg", st.baseUrl + "/static/effect_" + (i + 1) + ".png",
                        "effectUrl", st.baseUrl + "/static/effect_" + (i + 1) + ".mp3", "downloadState", 0, "enable", true));
            }
            return Req.list(out);
        });

        // ------------------------------------------------------------ relationship bonds
        String rel = "/gateway/gamemulti/userRelation/";
        s.on(rel + "getConfig", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String[] b : BONDS) out.add(config(st, b));
            return Req.list(out);
        });
        s.on(rel + "getConfigById", r -> Req.obj(config(st, bondType(r.lng("id", 0)))));
        s.on(rel + "getRelation", r -> {
            JsonObject b = bondBetween(play, r.me().id, r.lng("uid", 0));
            if (b == null) return Req.obj(null);
            return Req.obj(o("id", b.get("relationId").getAsLong(), "name", Store.s(b, "name"), "recordId", b.get("recordId").getAsLong(),
                    "showType", showType(b, r.me().id)));
        });
        s.on(rel + "invite", r -> Req.text(String.valueOf(offer(st, r.me(), st.need(r.lng("sendUid", 0)), r.lng("relationId", 0), r.str("name", ""), false))));
        s.on(rel + "donate", r -> Req.text(String.valueOf(offer(st, r.me(), st.need(r.lng("recvUid", 0)), r.lng("relationId", 0), r.str("name", ""), true))));
        s.on(rel + "agree", r -> accept(st, r.me(), r.lng("invitedId", 0)));
        s.on(rel + "confirm", r -> accept(st, r.me(), r.lng("donatedId", 0)));
        s.on(rel + "dissolve", r -> {
            Store.User me = r.me();
            JsonObject b = bond(play, r.lng("recordId", 0), me.id);
            long price = (long) Double.parseDouble(SundryRoutes.giftOf(Long.parseLong(bondType(b.get("relationId").getAsLong())[3]))[2]);
            if (me.coin < price) throw new Req.ApiError(7102, "Not enough coins, please recharge");
            me.coin -= price;
            play.bonds.remove(b.get("recordId").getAsLong());
            long other = b.get("a").getAsLong() == me.id ? b.get("b").getAsLong() : b.get("a").getAsLong();
            JsonObject card = o("recvUid", other, "sendUid", me.id, "title", Store.s(b, "name"), "content", me.name() + " ended the bond: " + Store.s(b, "name"),
                    "icon", Store.s(bondGift(st, SundryRoutes.giftOf(Long.parseLong(bondType(b.get("relationId").getAsLong())[3]))), "giftIcon"),
                    "recordId", b.get("recordId").getAsLong());
            st.text("PRIVATE", String.valueOf(other), me.id, 1503, card.toString(), null);
            return Req.text("");
        });
        s.on(rel + "rename", r -> {
            String name = r.str("name", "").trim();
            if (name.isEmpty() || name.length() > 10) throw Req.fail("The name has 1 to 10 characters");
            bond(play, r.lng("recordId", 0), r.me().id).addProperty("name", name);
            return Req.text(name);
        });
        s.on(rel + "show", r -> {
            bond(play, r.lng("recordId", 0), r.me().id).addProperty("show" + r.me().id, r.integer("type", 0));
            return Req.text("");
        });
        s.on(rel + "list", r -> {
            Store.User u = UserRoutes.target(r, "uid");
            int count = r.integer("count", 0);
            List<JsonObject> lovers = new ArrayList<>(), others = new ArrayList<>();
            for (JsonObject b : play.bonds.values()) {
                JsonObject entry = bondEntry(st, b, u.id);
                if (entry != null) (b.get("relationId").getAsLong() == 1 ? lovers : others).add(entry);
            }
            // one's own list keeps its empty slots (no userInfo), which open the invitation: the lover's, and others up to three
            if (u == r.me()) {
                if (lovers.isEmpty()) lovers.add(new JsonObject());
                while (others.size() < 3) others.add(new JsonObject());
            }
            return Req.obj(o("user", bondUser(u), "lovers", arr(lovers), "others", arr(count > 0 && others.size() > count ? others.subList(0, count) : others)));
        });
        s.on(rel + "listSelfDefGift", r -> {
            Map<Long, Long> mine = play.ownGifts.getOrDefault(r.me().id, Map.of());
            List<JsonObject> out = new ArrayList<>();
            for (String[] b : BONDS) {
                JsonArray gifts = new JsonArray();
                for (String[] g : RoomRoutes.GIFTS) gifts.add(bondGift(st, g));
                long id = Long.parseLong(b[0]);
                out.add(o("relationId", id, "relationName", b[1], "selfDefGiftId", mine.getOrDefault(id, Long.parseLong(b[2])), "giftList", gifts));
            }
            return Req.list(out);
        });
        s.on(rel + "saveSelfDefGift", r -> {
            long giftId = r.lng("giftId", 0), relationId = r.lng("relationId", 0);
            bondType(relationId);
            if (SundryRoutes.giftOf(giftId) == null) throw Req.fail("No such gift");
            play.ownGifts.computeIfAbsent(r.me().id, k -> new HashMap<>()).put(relationId, giftId);
            return Req.text("");
        });
    }

    // ---------------------------------------------------------------- steal-hat helpers

    /** The room's running steal-hat game, ended first when its time is up (announced with its winner). */
    static JsonObject hat(Store st, long roomId) {
        JsonObject h = st.play.hats.get(roomId);
        if (h != null && System.currentTimeMillis() >= h.get("endMillis").getAsLong()) {
            st.play.hats.remove(roomId);
            JsonObject end = scoreView(st, h);
            end.addProperty("gameEndTime", 0);
            st.roomCmd(roomId, "sellaTroGameEnd", end);
            return null;
        }
        return h;
    }

    static JsonObject hatInfo(Store st, long roomId) {
        JsonObject h = hat(st, roomId);
        if (h == null) return new JsonObject();
        JsonObject v = scoreView(st, h);
        v.addProperty("gameEndTime", Math.max(1, (h.get("endMillis").getAsLong() - System.currentTimeMillis()) / 1000));
        return v;
    }

    /** The game's top and bottom scorers among those who scored (MuaStealHatEntity.User). */
    static JsonObject scoreView(Store st, JsonObject h) {
        long roomId = h.get("roomId").getAsLong();
        Store.Room room = st.rooms.get(roomId);
        List<JsonObject> users = new ArrayList<>();
        h.getAsJsonObject("scores").entrySet().forEach(e -> {
            Store.User u = st.user(Long.parseLong(e.getKey()));
            if (u != null) users.add(o("userId", u.id, "username", u.name(), "avatar", u.avatar(), "score", e.getValue().getAsLong(),
                    "micNumber", room == null ? -1 : room.seatOf(u.id), "sellaTroUrl", st.baseUrl + "/static/steal_hat.png"));
        });
        users.sort((a, b) -> Long.compare(b.get("score").getAsLong(), a.get("score").getAsLong()));
        JsonArray max = new JsonArray(), min = new JsonArray();
        if (!users.isEmpty()) {
            max.add(users.get(0));
            min.add(users.get(users.size() - 1));
        }
        return o("roomId", roomId, "maxScoreUserInfo", max, "minScoreUserInfo", min, "maxScoreUser", max, "minScoreUser", min);
    }

    /** A gift of [coins] to [to] in [room]: while a steal-hat game runs, a mic-seat user's score. */
    static void gift(Store st, Store.Room room, Store.User to, double coins) {
        JsonObject h = hat(st, room.id);
        if (h == null || room.seatOf(to.id) < 0) return;
        JsonObject scores = h.getAsJsonObject("scores");
        String key = String.valueOf(to.id);
        scores.addProperty(key, (scores.has(key) ? scores.get(key).getAsLong() : 0) + (long) coins);
        st.roomCmd(room.id, "sellaTroScoreChange", o("roomId", room.id));
    }

    static int intOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    // ---------------------------------------------------------------- red packet helpers

    static JsonObject packet(State play, long id) {
        JsonObject p = play.packets.get(id);
        if (p == null) throw Req.fail("The red packet does not exist");
        return p;
    }

    /** A packet as MuaOneRedPacketEntity, for [u] (isReceive 1 when it grabbed one) or for everyone. */
    static JsonObject oneView(JsonObject p, Store.User u) {
        JsonObject v = p.deepCopy();
        v.remove("shares");
        v.remove("grabs");
        JsonObject grabs = p.getAsJsonObject("grabs");
        boolean got = u != null && grabs.has(String.valueOf(u.id));
        v.addProperty("isReceive", got ? 1 : 0);
        v.addProperty("myReceivedValue", got ? grabs.get(String.valueOf(u.id)).getAsLong() : 0);
        return v;
    }

    /** The room's packets that still hold shares and that [u] has not grabbed (MuaJoinRoomEntity.muaRedPackets). */
    static JsonArray openPackets(Store st, Store.Room room, Store.User u) {
        JsonArray out = new JsonArray();
        for (JsonObject p : st.play.packets.values()) {
            if (p.get("roomId").getAsLong() == room.id && !p.getAsJsonArray("shares").isEmpty()
                    && !p.getAsJsonObject("grabs").has(String.valueOf(u.id))) out.add(oneView(p, u));
        }
        return out;
    }

    // ---------------------------------------------------------------- game helpers

    static JsonArray games(Store st, Store.Room room) {
        JsonArray out = new JsonArray();
        for (String[] g : GAMES) {
            boolean playing = room != null && intOf(room.info, "roomTemplate") == 5 && String.valueOf(intOf(room.info, "gameId")).equals(g[0]);
            out.add(o("gameId", g[0], "gameName", g[1], "icon", st.baseUrl + "/static/game_" + g[0] + ".png", "url", "", "type", "sud",
                    "screenSize", "1", "defaultLink", 0, "play", playing, "entryType", 0));
        }
        return out;
    }

    static String gameCode(State play, Store.User u) {
        String code = UUID.randomUUID().toString().replace("-", "");
        play.gameCodes.put(code, u.id);
        return code;
    }

    // ---------------------------------------------------------------- bond helpers

    static String[] bondType(long id) {
        for (String[] b : BONDS) if (Long.parseLong(b[0]) == id) return b;
        throw Req.fail("No such relationship");
    }

    static JsonObject bondGift(Store st, String[] g) {
        return o("giftId", Long.parseLong(g[0]), "giftName", g[1], "giftPrice", Integer.parseInt(g[2]), "giftIcon", Store.s(RoomRoutes.gift(st, g), "gifticon"));
    }

    /** A bond type as TorroTiaConfigEntity: the gift that makes it (coupleGift) and the one that breaks it (breakGfit). */
    static JsonObject config(Store st, String[] b) {
        return o("id", Long.parseLong(b[0]), "name", b[1], "slogan", "Be my " + b[1].toLowerCase(), "hint", "Send the gift to offer the bond",
                "bgImg", st.baseUrl + "/static/bond_" + b[0] + ".png", "coupleGift", bondGift(st, SundryRoutes.giftOf(Long.parseLong(b[2]))),
                "breakGfit", bondGift(st, SundryRoutes.giftOf(Long.parseLong(b[3]))));
    }

    static JsonObject bondBetween(State play, long a, long b) {
        for (JsonObject x : play.bonds.values()) {
            long p = x.get("a").getAsLong(), q = x.get("b").getAsLong();
            if (p == a && q == b || p == b && q == a) return x;
        }
        return null;
    }

    static JsonObject bond(State play, long recordId, long uid) {
        JsonObject b = play.bonds.get(recordId);
        if (b == null || b.get("a").getAsLong() != uid && b.get("b").getAsLong() != uid) throw Req.fail("The relationship does not exist");
        return b;
    }

    static int showType(JsonObject b, long uid) {
        return intOf(b, "show" + uid);
    }

    /** [b] as [uid]'s bond (TorroTiaBuildEntity, the partner in userInfo); null when [uid] is not in it or the partner is gone. */
    static JsonObject bondEntry(Store st, JsonObject b, long uid) {
        long a = b.get("a").getAsLong(), c = b.get("b").getAsLong();
        if (a != uid && c != uid) return null;
        Store.User other = st.user(a == uid ? c : a);
        if (other == null) return null;
        return o("recordId", b.get("recordId").getAsLong(), "relationId", b.get("relationId").getAsLong(), "relationName", Store.s(b, "name"),
                "showType", showType(b, uid), "relationDays", (System.currentTimeMillis() - b.get("since").getAsLong()) / 86_400_000L + 1,
                "userInfo", bondUser(other));
    }

    /** [u]'s Couple bond as its profile's lover (MuaUserInfoEntity.Lover), or null. */
    static JsonObject lover(Store st, Store.User u) {
        for (JsonObject b : st.play.bonds.values()) {
            JsonObject entry = b.get("relationId").getAsLong() == 1 ? bondEntry(st, b, u.id) : null;
            if (entry != null) return entry;
        }
        return null;
    }

    static JsonObject bondUser(Store.User u) {
        return o("uid", u.id, "name", u.name(), "avatar", u.avatar(), "sex", u.sex(), "age", u.age(), "city", Store.s(u.p, "address"));
    }

    /**
     * An offer of a bond named [name] (blank: its type's) from [me] to [to]; a donation pays the bond's gift. Its id
     * reaches [to] in a private message.
     */
    static long offer(Store st, Store.User me, Store.User to, long relationId, String name, boolean donate) {
        String[] type = bondType(relationId);
        name = name.isBlank() ? type[1] : name.trim();
        if (me.id == to.id) throw Req.fail("Choose someone else");
        if (bondBetween(st.play, me.id, to.id) != null) throw Req.fail("You already have a relationship with this user");
        if (to.blocked.contains(me.id)) throw Req.fail("The user has blocked you");
        if (donate) {
            long price = (long) Double.parseDouble(SundryRoutes.giftOf(Long.parseLong(type[2]))[2]);
            if (me.coin < price) throw new Req.ApiError(7102, "Not enough coins, please recharge");
            me.coin -= price;
        }
        long id = st.id();
        st.play.offers.put(id, o("id", id, "relationId", relationId, "from", me.id, "to", to.id, "name", name));
        // The offer's card: 1501 an invitation (TorroTiaInviteImVo), 1502 a bond's gift sent (TorroTiaDonateImVo).
        JsonObject gift = bondGift(st, SundryRoutes.giftOf(Long.parseLong(type[2])));
        gift.addProperty("giftNum", 1);
        JsonObject card = o("recvUid", to.id, "sendUid", me.id, "title", name, "content", me.name() + " offers you a bond: " + name,
                donate ? "donatedId" : "inviteId", String.valueOf(id), "gift", gift);
        st.text("PRIVATE", String.valueOf(to.id), me.id, donate ? 1502 : 1501, card.toString(), null);
        return id;
    }

    /** [me] accepts the offer made to it: the bond starts (code 401 when it already has one with that user). */
    static Req.Reply accept(Store st, Store.User me, long offerId) {
        JsonObject offer = st.play.offers.get(offerId);
        if (offer == null || offer.get("to").getAsLong() != me.id) throw Req.fail("The invitation has expired");
        st.play.offers.remove(offerId);
        long from = offer.get("from").getAsLong();
        if (bondBetween(st.play, me.id, from) != null) throw new Req.ApiError(401, "You already have a relationship with this user");
        long recordId = st.id(), relationId = offer.get("relationId").getAsLong();
        st.play.bonds.put(recordId, o("recordId", recordId, "relationId", relationId, "a", from, "b", me.id, "name", Store.s(offer, "name"),
                "since", System.currentTimeMillis()));
        return Req.text(String.valueOf(recordId));
    }
}
