/*
 * Stand-in for the app's own backend server, which is not in the tree: room PKs, cross-room mic
 * links and team fights, kept in memory (Store.pk) and announced to the rooms as the command
 * messages the room screens read.
 *
 * PK (/gateway/gamemulti/pk/*, roomId unless said):
 *   queryPkPermission -> true for the owner and admins;  getPkConfig -> MuaPkConfigEntity (isOpenPk per room)
 *   openPk | exitPk   switch the room's PK on or off (exit leaves the matching queue)      -> {}
 *   joinPk            pairs the room with one waiting in the queue (stage 1002, both rooms) or queues it
 *                     (stage 1001); 20002 while it is already matching                 -> MuaPkJoinEntity
 *   getPkInfo         the room's PK as MuaPkEntity (pkStatus 1 matching, 2 underway), else its last finished
 *                     one (3), else no retObj
 *   finishPk  pkId    ends the PK now: the higher totalScore wins (isWin 1 won, 2 lost, 3 a draw)   -> MuaPkEntity
 *   getPkFinishInfo   the room's last finished PK;  getPk2MBuffInfo pkId -> that PK
 *   A PK's first stage (first kill, 1002) lasts PK_FIRST_KILL seconds from its start, its seconds left in
 *   each room's pkPhaseLongTime; then it is in the normal stage (10005) till its end.
 *   A PK past its end time finishes when next read. Gifts sent in a room that is in a PK add their
 *   coins to its totalScore and ranking (RoomRoutes.sendGift calls gift()).
 *   Messages: command "roomPkMsg" {apiSimpleMsgRoom: {type: 22, content: "{pkBody: <room data>}"}};
 *   a stage message carries the rival room's data, a gift message (10003) the gifted room's, a finish
 *   (1004) both rooms' in two messages.
 * Cross-room links (/gateway/auth/crossRoomMic/*, the caller's own room):
 *   getList -> {crossMic: links and pending invites of the room, moreCrossRoomMic: other live rooms,
 *   applyNotReadNum (multi-room, type 1), inviteNotReadNum (two-room, type 2)};  getRoomApply type
 *   (1 the requests the room received, marked read; 2 those it sent) -> MuaCrossMic list;
 *   initiateCrossMic JSON {toRoomId, type} -> the record;  opCrossMicApply JSON {recordId, type: 3
 *   accept, 4 reject};  cancelCrossMic JSON {recordId} (5/6 unlink, 7 withdraw);  getMyCross roomId ->
 *   {crossRoomMicSwitch (room config crossMic), crossMic: the linked rooms, mainRoom the inviter}.
 *   Commands: onCrossRoomMicApplyMsg to the invited room, onCrossRoomMicStatusChangeMsg and
 *   onCrossRoomMic {crossRoomMicVo} to both rooms.
 * Team fights (/gateway/gamemulti/roomBattle/*): getRoomBattleConfig / setRoomBattleConfig JSON
 *   {firstBloodEnabled, pkDuration, roomId} (puts the room on the team-fight stage, template 6);
 *   startRoomBattle JSON {battleTime, firstBloodEnabled, roomId} (status 1 underway, battleNoticeType
 *   200);  queryRoomBattle roomId;  the fight ends when its time is up (status 2, 666; red.win 1 red
 *   won, 2 blue won, 0 a draw); forceInterruptBattle JSON {roomId} (status 2, 999);
 *   switchToNormalMode JSON {roomId} (room template 0). Gifts to seats 1, 2, 5, 6 score for red, to
 *   seats 3, 4, 7, 8 for blue; the first gift in the first FIRST_KILL seconds is the first kill: the
 *   sender's gifts then count double for FIRST_KILL seconds.
 *   Every change goes to the room as RoomBattleMsg / setRoomBattleConfig / onSwitchRoomModeVo.
 */
package com.garvolio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.garvolio.stub.backend.Store.arr;
import static com.garvolio.stub.backend.Store.o;

final class PkRoutes {
    private PkRoutes() {
    }

    /** The PK, link and team-fight state of one stand-in. */
    static final class State {
        final Set<Long> pkOpen = new HashSet<>();
        final List<Long> matching = new ArrayList<>();
        /** roomId -> the room's current (or last) PK; both rooms of a PK share one object. */
        final Map<Long, JsonObject> pkOfRoom = new HashMap<>();
        final Map<Long, JsonObject> finished = new HashMap<>();
        final Map<Long, JsonObject> links = new LinkedHashMap<>();
        final Set<Long> readLinks = new HashSet<>();
        final Map<Long, JsonObject> battleConfig = new HashMap<>();
        final Map<Long, JsonObject> battle = new HashMap<>();
    }

    static final String PK = "/gateway/gamemulti/pk/", LINK = "/gateway/auth/crossRoomMic/", BATTLE = "/gateway/gamemulti/roomBattle/";
    static final long PK_CONFIG_ID = 1, PK_MINUTES = 5, PK_FIRST_KILL = 120, FIRST_KILL = 60;
    /** Ends each team fight when its time is up. */
    static final java.util.Timer BATTLE_END = new java.util.Timer("team-fight-end", true);

    static void register(BackendStub s) {
        Store st = s.store;
        State pk = st.pk;

        // ------------------------------------------------------------ PK
        s.on(PK + "queryPkPermission", r -> Req.bool(st.room(r.lng("roomId", 0)).role(r.me().id) > 1));
        s.on(PK + "getPkConfig", r -> Req.obj(config(pk, st.room(r.lng("roomId", 0)).id)));
        s.on(PK + "openPk", r -> {
            Store.Room room = RoomRoutes.managed(st, r);
            pk.pkOpen.add(room.id);
            send(st, room.id, o("pkId", 0, "roomId", room.id, "messageType", 1000));
            return Req.ok();
        });
        s.on(PK + "exitPk", r -> {
            Store.Room room = RoomRoutes.managed(st, r);
            JsonObject current = current(st, pk, room.id);
            if (current != null && current.get("pkStatus").getAsInt() == 2) throw Req.fail("A PK is underway");
            pk.matching.remove(room.id);
            pk.pkOfRoom.remove(room.id);
            pk.pkOpen.remove(room.id);
            send(st, room.id, o("pkId", 0, "roomId", room.id, "messageType", 1006));
            return Req.ok();
        });
        s.on(PK + "joinPk", r -> {
            Store.Room room = RoomRoutes.managed(st, r);
            if (!pk.pkOpen.contains(room.id)) throw Req.fail("PK is not open in this room");
            JsonObject current = current(st, pk, room.id);
            if (current != null && current.get("pkStatus").getAsInt() == 2) throw Req.fail("A PK is underway");
            if (pk.matching.contains(room.id)) throw new Req.ApiError(20002, "Matching a rival, please wait");
            Long rivalId = null;
            for (long id : pk.matching) if (id != room.id && st.rooms.containsKey(id)) rivalId = id;
            if (rivalId == null) {
                pk.matching.add(room.id);
                JsonObject m = o("pkId", st.id(), "pkConfigId", PK_CONFIG_ID, "pkStatus", 1, "messageType", 1001, "pkDataVersion", 1,
                        "oneRoomPkData", roomData(st, room.id, 0), "pkLongTime", PK_MINUTES * 60);
                m.getAsJsonObject("oneRoomPkData").addProperty("pkId", m.get("pkId").getAsLong());
                pk.pkOfRoom.put(room.id, m);
                send(st, room.id, body(m.getAsJsonObject("oneRoomPkData"), 1001));
                return Req.obj(join(m, room.id));
            }
            pk.matching.remove(rivalId);
            JsonObject m = pk.pkOfRoom.get(rivalId);
            long now = System.currentTimeMillis();
            Store.put(m, "pkStatus", 2, "messageType", 1002, "pkStartTime", now, "pkEndTime", now + PK_MINUTES * 60_000,
                    "twoRoomData", roomData(st, room.id, m.get("pkId").getAsLong()));
            stage(m);
            pk.pkOfRoom.put(room.id, m);
            JsonObject one = m.getAsJsonObject("oneRoomPkData"), two = m.getAsJsonObject("twoRoomData");
            send(st, one.get("roomId").getAsLong(), body(two, 1002));
            send(st, two.get("roomId").getAsLong(), body(one, 1002));
            return Req.obj(join(m, room.id));
        });
        s.on(PK + "getPkInfo", r -> {
            long roomId = st.room(r.lng("roomId", 0)).id;
            JsonObject m = current(st, pk, roomId);
            if (m == null) m = pk.finished.get(roomId);
            return Req.obj(m == null ? null : view(m, roomId));
        });
        s.on(PK + "finishPk", r -> {
            JsonObject m = null;
            for (JsonObject x : pk.pkOfRoom.values()) if (x.get("pkId").getAsLong() == r.lng("pkId", 0)) m = x;
            if (m == null) throw Req.fail("No such PK");
            boolean allowed = false;
            for (String side : new String[] {"oneRoomPkData", "twoRoomData"}) {
                if (m.has(side) && st.room(m.getAsJsonObject(side).get("roomId").getAsLong()).role(r.me().id) > 1) allowed = true;
            }
            if (!allowed) throw Req.fail("You do not have permission to do this");
            if (m.get("pkStatus").getAsInt() != 2) throw Req.fail("The PK is not underway");
            finish(st, pk, m);
            return Req.obj(m);
        });
        s.on(PK + "getPkFinishInfo", r -> {
            long roomId = st.room(r.lng("roomId", 0)).id;
            current(st, pk, roomId);
            JsonObject m = pk.finished.get(roomId);
            return Req.obj(m == null ? null : view(m, roomId));
        });
        s.on(PK + "getPk2MBuffInfo", r -> {
            for (JsonObject x : pk.pkOfRoom.values()) if (x.get("pkId").getAsLong() == r.lng("pkId", 0)) return Req.obj(x);
            return Req.obj(null);
        });

        // ------------------------------------------------------------ cross-room links
        s.on(LINK + "getList", r -> {
            Store.Room mine = own(st, r);
            List<JsonObject> linked = new ArrayList<>(), more = new ArrayList<>();
            Set<Long> busy = new HashSet<>();
            int applies = 0, invites = 0;
            for (JsonObject l : pk.links.values()) {
                long from = l.get("fromRoomId").getAsLong(), to = l.get("toRoomId").getAsLong();
                int status = l.get("status").getAsInt();
                boolean accepted = status == 3;
                if (from == mine.id && (accepted || status == 1 || status == 2)) linked.add(linkView(st, l, to));
                if (to == mine.id && accepted) linked.add(linkView(st, l, from));
                if ((from == mine.id || to == mine.id) && status >= 1 && status <= 3) busy.add(from == mine.id ? to : from);
                if (to == mine.id && (status == 1 || status == 2) && !pk.readLinks.contains(l.get("id").getAsLong())) {
                    if (l.get("type").getAsInt() == 1) applies++;
                    else invites++;
                }
            }
            int type = switchOf(mine) == 1 ? 1 : 2;
            for (Store.Room room : st.rooms.values()) {
                if (room.id == mine.id || !room.live || busy.contains(room.id)) continue;
                Store.User owner = st.user(room.owner);
                more.add(o("id", 0, "roomId", room.id, "roomTitle", Store.s(room.info, "title"), "roomImg", Store.s(room.info, "liveThumb"),
                        "status", type, "uid", room.owner, "userName", owner == null ? "" : owner.name(), "mainRoom", false));
            }
            return Req.obj(o("crossMic", arr(linked), "moreCrossRoomMic", arr(more), "applyNotReadNum", applies, "inviteNotReadNum", invites));
        });
        s.on(LINK + "getRoomApply", r -> {
            Store.Room mine = own(st, r);
            boolean received = r.integer("type", 1) == 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : pk.links.values()) {
                long from = l.get("fromRoomId").getAsLong(), to = l.get("toRoomId").getAsLong();
                if ((received ? to : from) != mine.id) continue;
                if (received) pk.readLinks.add(l.get("id").getAsLong());
                out.add(0, linkView(st, l, received ? from : to));
            }
            return Req.list(out);
        });
        s.on(LINK + "initiateCrossMic", r -> {
            Store.Room mine = own(st, r);
            Store.Room to = st.room(r.lng("toRoomId", 0));
            if (to.id == mine.id) throw Req.fail("You cannot link your own room");
            if (!to.live) throw Req.fail("The room is not live");
            for (JsonObject l : pk.links.values()) {
                long a = l.get("fromRoomId").getAsLong(), b = l.get("toRoomId").getAsLong();
                int status = l.get("status").getAsInt();
                if ((a == mine.id && b == to.id || a == to.id && b == mine.id) && status <= 3 && status > 0) {
                    throw Req.fail("The rooms are already linked or waiting for an answer");
                }
            }
            int type = r.integer("type", 2);
            JsonObject l = o("id", st.id(), "fromRoomId", mine.id, "toRoomId", to.id, "type", type, "status", type, "uid", r.me().id);
            pk.links.put(l.get("id").getAsLong(), l);
            int unread = 0;
            for (JsonObject x : pk.links.values()) {
                if (x.get("toRoomId").getAsLong() == to.id && x.get("status").getAsInt() == type && !pk.readLinks.contains(x.get("id").getAsLong())) unread++;
            }
            st.roomCmdTo(to.id, to.owner, "onCrossRoomMicApplyMsg", o("crossRoomMicApplyMsg", o("notReadNum", unread, "status", type,
                    "fromRoomId", mine.id, "fromRoomName", Store.s(mine.info, "title"))));
            return Req.obj(linkView(st, l, to.id));
        });
        s.on(LINK + "opCrossMicApply", r -> {
            Store.Room mine = own(st, r);
            JsonObject l = pk.links.get(r.lng("recordId", 0));
            if (l == null || l.get("toRoomId").getAsLong() != mine.id) throw Req.fail("No such request");
            int status = l.get("status").getAsInt();
            if (status != 1 && status != 2) throw Req.fail("The request has already been answered");
            int op = r.integer("type", 0);
            if (op != 3 && op != 4) throw Req.fail("Unknown operation");
            l.addProperty("status", op == 3 ? 3 : 10 * l.get("type").getAsInt() + 2);
            linkChanged(st, pk, l, op);
            return Req.text("success");
        });
        s.on(LINK + "cancelCrossMic", r -> {
            Store.Room mine = own(st, r);
            JsonObject l = pk.links.get(r.lng("recordId", 0));
            if (l == null || l.get("toRoomId").getAsLong() != mine.id && l.get("fromRoomId").getAsLong() != mine.id) throw Req.fail("No such link");
            pk.links.remove(l.get("id").getAsLong());
            l.addProperty("status", 0);
            linkChanged(st, pk, l, r.integer("type", 7));
            return Req.text("success");
        });
        s.on(LINK + "getMyCross", r -> Req.obj(myCross(st, pk, st.room(r.lng("roomId", 0)))));

        // ------------------------------------------------------------ team fights
        s.on(BATTLE + "getRoomBattleConfig", r -> Req.obj(battleConfig(pk, st.room(r.lng("roomId", 0)).id)));
        s.on(BATTLE + "setRoomBattleConfig", r -> {
            Store.Room room = RoomRoutes.managed(st, r);
            int minutes = r.integer("pkDuration", 5);
            if (minutes < 5 || minutes > 60) throw Req.fail("The fight lasts 5 to 60 minutes");
            JsonObject c = Store.put(battleConfig(pk, room.id), "firstBloodEnabled", r.integer("firstBloodEnabled", 1), "pkDuration", minutes,
                    "switchValue", 1);
            pk.battleConfig.put(room.id, c);
            st.roomCmd(room.id, "setRoomBattleConfig", c);
            if (room.info.get("roomTemplate").getAsInt() != 6) {
                room.info.addProperty("roomTemplate", 6);
                st.roomCmd(room.id, "onSwitchRoomModeVo", o("SwitchRoomModeVo", RoomRoutes.switchVo(st, room)));
            }
            return Req.obj(c);
        });
        s.on(BATTLE + "startRoomBattle", r -> {
            Store.Room room = RoomRoutes.managed(st, r);
            JsonObject b = battle(st, pk, room.id);
            if (b != null && b.get("status").getAsInt() == 1) throw Req.fail("A team fight is underway");
            int minutes = r.integer("battleTime", 5);
            if (minutes < 1) throw Req.fail("Choose how long the fight lasts");
            long id = st.id(), now = System.currentTimeMillis();
            int firstBlood = r.integer("firstBloodEnabled", 1);
            b = o("battleId", id, "roomId", room.id, "status", 1, "battleNoticeType", 200, "version", b == null ? 1 : b.get("version").getAsLong() + 1,
                    "pkDuration", minutes, "remainTime", minutes * 60, "firstBloodEnabled", firstBlood,
                    "firstKillTimer", firstBlood == 1 ? FIRST_KILL : 0, "doubleRewardTimer", 0, "doubleRewardUserId", 0, "doubleRewardUserName", "",
                    "startTime", Store.now(), "startMillis", now, "endMillis", now + minutes * 60_000L, "endTime", "",
                    "red", o("battleId", id, "side", "red", "totalScore", 0, "giftScore", 0, "doubleScore", 0, "win", 0),
                    "blue", o("battleId", id, "side", "blue", "totalScore", 0, "giftScore", 0, "doubleScore", 0, "win", 0));
            pk.battle.put(room.id, b);
            st.roomCmd(room.id, "RoomBattleMsg", b);
            BATTLE_END.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    synchronized (st) {
                        battle(st, pk, room.id);
                    }
                }
            }, minutes * 60_000L);
            return Req.obj(b);
        });
        s.on(BATTLE + "queryRoomBattle", r -> Req.obj(battle(st, pk, st.room(r.lng("roomId", 0)).id)));
        s.on(BATTLE + "forceInterruptBattle", r -> {
            Store.Room room = RoomRoutes.managed(st, r);
            JsonObject b = battle(st, pk, room.id);
            if (b == null || b.get("status").getAsInt() != 1) throw Req.fail("No team fight is underway");
            Store.put(b, "status", 2, "battleNoticeType", 999, "remainTime", 0, "firstKillTimer", 0, "doubleRewardTimer", 0, "endTime", Store.now(), "version", b.get("version").getAsLong() + 1);
            st.roomCmd(room.id, "RoomBattleMsg", b);
            return Req.obj(b);
        });
        s.on(BATTLE + "switchToNormalMode", r -> {
            Store.Room room = RoomRoutes.managed(st, r);
            JsonObject b = battle(st, pk, room.id);
            if (b != null && b.get("status").getAsInt() == 1) throw Req.fail("A team fight is underway");
            room.info.addProperty("roomTemplate", 0);
            pk.battleConfig.remove(room.id);
            JsonObject vo = RoomRoutes.switchVo(st, room);
            st.roomCmd(room.id, "onSwitchRoomModeVo", o("SwitchRoomModeVo", vo));
            return Req.obj(vo);
        });
    }

    // ---------------------------------------------------------------- PK helpers

    static JsonObject config(State pk, long roomId) {
        return o("id", PK_CONFIG_ID, "isOpenPk", pk.pkOpen.contains(roomId), "name", "Room PK", "type", 1, "pkType", 1,
                "time", PK_MINUTES, "sendCoinSwitch", 0, "createDate", "2024-01-01 00:00:00");
    }

    static JsonObject roomData(Store st, long roomId, long pkId) {
        Store.Room room = st.room(roomId);
        return o("pkId", pkId, "roomId", room.id, "roomName", Store.s(room.info, "title"), "roomIcon", Store.s(room.info, "liveThumb"),
                "totalScore", 0, "buffTotalScore", 0, "version", 0, "userRankData", new JsonArray(), "showBuffer", false, "type", 1);
    }

    /** The room's PK, finished first when its time is up. */
    static JsonObject current(Store st, State pk, long roomId) {
        JsonObject m = pk.pkOfRoom.get(roomId);
        if (m != null && m.get("pkStatus").getAsInt() == 2 && System.currentTimeMillis() >= m.get("pkEndTime").getAsLong()) finish(st, pk, m);
        m = pk.pkOfRoom.get(roomId);
        if (m != null && m.get("pkStatus").getAsInt() == 2) stage(m);
        return m;
    }

    /** An underway PK's stage counted from its start: the first kill's seconds left in both rooms, the normal stage after it. */
    static void stage(JsonObject m) {
        long left = Math.max(0, (m.get("pkStartTime").getAsLong() + PK_FIRST_KILL * 1000 - System.currentTimeMillis() + 999) / 1000);
        for (String side : new String[] {"oneRoomPkData", "twoRoomData"}) m.getAsJsonObject(side).addProperty("pkPhaseLongTime", left);
        if (left == 0) m.addProperty("messageType", 10005);
    }

    /** The PK as one room reads it: its own data first, the remaining seconds counted from now. */
    static JsonObject view(JsonObject m, long roomId) {
        JsonObject v = m.deepCopy();
        if (v.has("twoRoomData") && v.getAsJsonObject("twoRoomData").get("roomId").getAsLong() == roomId) {
            JsonObject one = v.getAsJsonObject("oneRoomPkData");
            v.add("oneRoomPkData", v.get("twoRoomData"));
            v.add("twoRoomData", one);
        }
        if (v.get("pkStatus").getAsInt() == 2) v.addProperty("pkLongTime", Math.max(0, (v.get("pkEndTime").getAsLong() - System.currentTimeMillis()) / 1000));
        return v;
    }

    static JsonObject join(JsonObject m, long roomId) {
        JsonObject own = view(m, roomId).getAsJsonObject("oneRoomPkData").deepCopy();
        own.remove("userRankData"); // MuaPkJoinEntity holds one ranking entry, not the list
        return Store.put(own, "messageType", m.get("messageType").getAsInt(), "pkId", m.get("pkId").getAsLong());
    }

    static JsonObject body(JsonObject roomData, int messageType) {
        return Store.put(roomData.deepCopy(), "messageType", messageType);
    }

    /** A PK message into a room (command roomPkMsg, type 22, the pkBody as JSON text). */
    static void send(Store st, long roomId, JsonObject pkBody) {
        st.roomCmd(roomId, "roomPkMsg", o("apiSimpleMsgRoom", o("type", 22, "roomId", roomId, "content", o("pkBody", pkBody).toString())));
    }

    static void finish(Store st, State pk, JsonObject m) {
        JsonObject one = m.getAsJsonObject("oneRoomPkData"), two = m.getAsJsonObject("twoRoomData");
        long a = one.get("totalScore").getAsLong(), b = two.get("totalScore").getAsLong();
        one.addProperty("isWin", a > b ? 1 : a == b ? 3 : 2);
        two.addProperty("isWin", b > a ? 1 : a == b ? 3 : 2);
        long winner = a == b ? 0 : (a > b ? one : two).get("roomId").getAsLong();
        for (JsonObject d : new JsonObject[] {one, two}) Store.put(d, "winRoomId", winner, "messageType", 1004);
        Store.put(m, "pkStatus", 3, "messageType", 1004, "pkEndTime", System.currentTimeMillis(), "pkLongTime", 0);
        for (JsonObject own : new JsonObject[] {one, two}) {
            long roomId = own.get("roomId").getAsLong();
            pk.finished.put(roomId, m);
            pk.pkOfRoom.remove(roomId);
            // the rival's data first, so that the room's own result comes last and finds both
            send(st, roomId, body(own == one ? two : one, 1004));
            send(st, roomId, body(own, 1004));
        }
    }

    /** A gift sent in [room] during its PK: the coins count for the room and its sender's ranking. */
    static void gift(Store st, Store.Room room, Store.User from, double coins) {
        State pk = st.pk;
        JsonObject m = current(st, pk, room.id);
        if (m == null || m.get("pkStatus").getAsInt() != 2) return;
        JsonObject d = m.getAsJsonObject("oneRoomPkData").get("roomId").getAsLong() == room.id ? m.getAsJsonObject("oneRoomPkData")
                : m.getAsJsonObject("twoRoomData");
        d.addProperty("totalScore", d.get("totalScore").getAsLong() + (long) coins);
        d.addProperty("buffTotalScore", d.get("totalScore").getAsLong());
        d.addProperty("version", d.get("version").getAsInt() + 1);
        Map<Long, JsonObject> rank = new LinkedHashMap<>();
        for (var e : d.getAsJsonArray("userRankData")) rank.put(e.getAsJsonObject().get("userId").getAsLong(), e.getAsJsonObject());
        JsonObject u = rank.computeIfAbsent(from.id, k -> o("userId", from.id, "userName", from.name(), "userHead", from.avatar(), "score", 0));
        u.addProperty("score", u.get("score").getAsLong() + (long) coins);
        List<JsonObject> sorted = new ArrayList<>(rank.values());
        sorted.sort((x, y) -> Long.compare(y.get("score").getAsLong(), x.get("score").getAsLong()));
        for (int i = 0; i < sorted.size(); i++) sorted.get(i).addProperty("rankNo", i + 1);
        d.add("userRankData", arr(sorted));
        for (String side : new String[] {"oneRoomPkData", "twoRoomData"}) {
            send(st, m.getAsJsonObject(side).get("roomId").getAsLong(), body(d, 10003));
        }
    }

    // ---------------------------------------------------------------- link helpers

    /** The caller's own room (links are made between the hosts' rooms). */
    static Store.Room own(Store st, Req r) {
        Store.Room room = st.rooms.get(r.me().roomId());
        if (room == null) throw Req.fail("You have no room");
        return room;
    }

    static int switchOf(Store.Room room) {
        return room.info.has("crossMic") && !room.info.get("crossMic").isJsonNull() ? room.info.get("crossMic").getAsInt() : 0;
    }

    /** A link record as MuaCrossMic, showing [roomId]'s side. */
    static JsonObject linkView(Store st, JsonObject l, long roomId) {
        Store.Room room = st.room(roomId);
        Store.User owner = st.user(room.owner);
        return o("id", l.get("id").getAsLong(), "roomId", room.id, "roomTitle", Store.s(room.info, "title"), "roomImg", Store.s(room.info, "liveThumb"),
                "status", l.get("status").getAsInt(), "uid", room.owner, "userName", owner == null ? "" : owner.name(),
                "mixStreamId", "mix-" + l.get("id").getAsLong(), "mainRoom", l.get("fromRoomId").getAsLong() == roomId);
    }

    static JsonObject myCross(Store st, State pk, Store.Room room) {
        List<JsonObject> linked = new ArrayList<>();
        for (JsonObject l : pk.links.values()) {
            if (l.get("status").getAsInt() != 3) continue;
            long from = l.get("fromRoomId").getAsLong(), to = l.get("toRoomId").getAsLong();
            if (from == room.id || to == room.id) {
                if (linked.isEmpty()) linked.add(linkView(st, l, room.id));
                linked.add(linkView(st, l, from == room.id ? to : from));
            }
        }
        return o("crossRoomMicSwitch", switchOf(room), "crossMic", arr(linked));
    }

    static void linkChanged(Store st, State pk, JsonObject l, int opType) {
        for (long roomId : new long[] {l.get("fromRoomId").getAsLong(), l.get("toRoomId").getAsLong()}) {
            st.roomCmd(roomId, "onCrossRoomMicStatusChangeMsg", o("crossRoomMicStatusChangeMsg", o("recordId", l.get("id").getAsLong(), "opType", opType)));
            st.roomCmd(roomId, "onCrossRoomMic", o("crossRoomMicVo", myCross(st, pk, st.room(roomId))));
        }
    }

    // ---------------------------------------------------------------- team-fight helpers

    static JsonObject battleConfig(State pk, long roomId) {
        JsonObject c = pk.battleConfig.get(roomId);
        return c != null ? c : o("roomId", roomId, "switchValue", 0, "firstBloodEnabled", 1, "defaultFirstKill", 1, "pkDuration", 5,
                "defaultMinBattleTime", 5, "defaultMaxBattleTime", 60, "defaultBattleTimeStep", 5, "firstKillTimer", 60);
    }

    /** The room's team fight, ended first when its time is up (the side with more points wins). */
    static JsonObject battle(Store st, State pk, long roomId) {
        JsonObject b = pk.battle.get(roomId);
        long now = System.currentTimeMillis();
        if (b != null && b.get("status").getAsInt() == 1 && now >= b.get("endMillis").getAsLong()) {
            JsonObject red = b.getAsJsonObject("red"), blue = b.getAsJsonObject("blue");
            int rs = red.get("totalScore").getAsInt(), bs = blue.get("totalScore").getAsInt();
            red.addProperty("win", rs > bs ? 1 : rs < bs ? 2 : 0);
            blue.addProperty("win", bs > rs ? 1 : bs < rs ? 2 : 0);
            Store.put(b, "status", 2, "battleNoticeType", 666, "remainTime", 0, "firstKillTimer", 0, "doubleRewardTimer", 0,
                    "endTime", Store.now(), "version", b.get("version").getAsLong() + 1);
            st.roomCmd(roomId, "RoomBattleMsg", b);
        }
        if (b != null && b.get("status").getAsInt() == 1) {
            long start = b.get("startMillis").getAsLong(), firstKill = b.has("firstKillMillis") ? b.get("firstKillMillis").getAsLong() : 0;
            b.addProperty("remainTime", (b.get("endMillis").getAsLong() - now) / 1000);
            b.addProperty("firstKillTimer", b.get("firstBloodEnabled").getAsInt() == 1 && firstKill == 0 ? Math.max(0, FIRST_KILL - (now - start) / 1000) : 0);
            b.addProperty("doubleRewardTimer", firstKill == 0 ? 0 : Math.max(0, FIRST_KILL - (now - firstKill) / 1000));
        }
        return b;
    }

    /** A gift to [to] during the room's team fight: its coins score for the side of [to]'s seat (double for the first killer). */
    static void battleGift(Store st, Store.Room room, Store.User from, Store.User to, double coins) {
        State pk = st.pk;
        JsonObject b = battle(st, pk, room.id);
        int no = room.seatOf(to.id);
        if (b == null || b.get("status").getAsInt() != 1 || no <= 0) return;
        JsonObject side = b.getAsJsonObject(no % 4 == 1 || no % 4 == 2 ? "red" : "blue");
        if (b.get("firstKillTimer").getAsLong() > 0) {
            Store.put(b, "firstKillMillis", System.currentTimeMillis(), "doubleRewardUserId", from.id, "doubleRewardUserName", from.name());
        }
        boolean doubled = b.get("doubleRewardUserId").getAsLong() == from.id && (b.get("firstKillTimer").getAsLong() > 0 || b.get("doubleRewardTimer").getAsLong() > 0);
        side.addProperty("giftScore", side.get("giftScore").getAsLong() + (long) coins);
        if (doubled) side.addProperty("doubleScore", side.get("doubleScore").getAsLong() + (long) coins);
        side.addProperty("totalScore", side.get("giftScore").getAsLong() + side.get("doubleScore").getAsLong());
        b.addProperty("version", b.get("version").getAsLong() + 1);
        st.roomCmd(room.id, "RoomBattleMsg", battle(st, pk, room.id));
    }
}
