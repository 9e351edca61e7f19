/*
 * Stand-in for the app's own backend server, which is not in the tree: voice rooms (open, enter,
 * leave, mic seats, admins, mutes, kicks, password, settings, background), room chat and its
 * history, gifts and coins, room lists and search, group chats. Room events go to the room's chat
 * room through the IM relay as the command messages the room screens read.
 *
 * Own paths (for wrappers the tree lacks), all with roomId:
 *   /api/room/joinRoom                    announce entering (idempotent)        -> {}
 *   /api/room/onlineUsers  [page,pageSize,query]                              -> list of room users
 *   /api/room/watchNumber                                                     -> number
 *   /api/room/setAdmin | cancelAdmin      touid (owner only)                    -> {}
 *   /api/room/adminList | shutUpList | kickList                                -> list of room users
 *   /api/room/shutUp (toggle) | cancelShutUp | kickOut | removeKick   touid     -> {}
 *   /api/room/setPassword                 status (1 set, 0 clear), password     -> {}
 *   /api/room/publishNotice               notice (or content), title (kept when not blank) -> {}
 *   /api/room/clearHeart | clearVotes     [uid]                                 -> {}
 *   /api/room/forwardMic                  uid: invite to a seat                  -> {}
 *   /api/room/updateOnlineState           leave the room                        -> {}
 * Room lists (/gateway/org/roomIndex/getList): channelId -4 the live rooms of the owners the caller follows, -5 the
 * live rooms the caller entered before (not its own); the room tab (queryRoomTab) lists the -4 channel after the others.
 *   /api/gift/getGiftList                                                      -> list of gifts
 *   /api/gift/getGiftTypeList                                                  -> gift types, each with its giftList
 *   /api/gift/sendGift   giftId, number, roomId, toUids (comma list) or JSON giftSenderInfoList
 *                        [{taggerUserId}]; costs needcoin x number per receiver; 7101 when short
 *                        -> list of MuaGiftSenderBean, one per receiver
 */
package com.garvolio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.garvolio.stub.backend.Store.arr;
import static com.garvolio.stub.backend.Store.o;

final class RoomRoutes {
    private RoomRoutes() {
    }

    static final String[] CHANNELS = {"Chat", "Music", "Games", "Friends"};
    /** The room tab's own channels: the rooms of the owners one follows, and the rooms one entered before. */
    static final long FOLLOWED = -4, VISITED = -5;
    /** id, name, price, the effect file (SVGA) the room plays for it (none for the small ones) and the gift's type (12 custom text). */
    static final String[][] GIFTS = {{"1", "Rose", "1", "", "0"}, {"2", "Heart", "10", "", "0"}, {"3", "Crown", "99", "crown.svga", "0"},
            {"4", "Rocket", "520", "rocket.svga", "0"}, {"5", "Banner", "20", "banner.svga", "12"}};

    static void register(BackendStub s) {
        Store st = s.store;

        // ------------------------------------------------------------ open, enter, leave
        s.on("/api/anchor/openAuth", r -> {
            Store.User me = r.me();
            Store.Room room = st.rooms.get(me.roomId());
            if (room == null) room = st.createRoom(me);
            // roomId only while the own room is live: the app then offers to go back to it instead of opening it
            return Req.obj(o("roomId", room.live ? room.id : 0, "title", Store.s(room.info, "title"), "thumb", Store.s(room.info, "liveThumb"),
                    "channelId", room.info.get("channelId").getAsLong(), "roomType", room.info.get("roomType").getAsInt(),
                    "roomTypeVal", "", "highFlag", 0));
        });
        s.on("/api/httpvoice/openVoiceLive", r -> {
            Store.User me = r.me();
            Store.Room room = st.rooms.get(me.roomId());
            if (room == null) room = st.createRoom(me);
            if (r.str("title") != null && !r.str("title").isBlank()) room.info.addProperty("title", r.str("title"));
            room.info.addProperty("channelId", r.lng("channelId", room.info.get("channelId").getAsLong()));
            room.live = true;
            enter(st, room, me);
            if (room.seats[0].get("status").getAsInt() == 0) {
                st.takeSeat(room, 0, me);
                micChanged(st, room, "onUpVoiceAssistan", "upUid", me.id);
            }
            return Req.obj(joinEntity(st, room, me));
        });
        s.on("/api/httpvoice/joinVoiceRoom", r -> {
            Store.User me = r.me();
            Store.Room room = st.room(r.lng("roomId", 0));
            if (room.kicked.contains(me.id)) throw Req.fail("You have been removed from this room");
            String password = Store.s(room.info, "password");
            if (password != null && !password.isEmpty() && room.role(me.id) == 1 && !password.equals(r.str("roomTypeVal", ""))) {
                throw Req.fail(r.str("roomTypeVal", "").isEmpty() ? "This room needs a password" : "Wrong room password");
            }
            if (me.id == room.owner) room.live = true;
            enter(st, room, me);
            return Req.obj(joinEntity(st, room, me));
        });
        s.on("/api/httpvoice/getApiJoinRoom", r -> Req.obj(joinEntity(st, st.room(r.lng("roomId", 0)), r.me())));
        s.on("/api/room/joinRoom", r -> { enter(st, st.room(r.lng("roomId", 0)), r.me()); return Req.ok(); });
        s.on("/api/httpvoice/leaveVoiceRoomOpt", r -> Req.obj(leave(st, st.room(r.lng("roomId", 0)), r.me())));
        s.on("/api/room/updateOnlineState", r -> Req.obj(leave(st, st.room(r.lng("roomId", 0)), r.me())));
        s.on("/api/httpvoice/closeVoiceLive", r -> {
            Store.User me = r.me();
            Store.Room room = st.room(r.lng("roomId", 0));
            requireRole(room, me, 3);
            room.live = false;
            st.roomCmd(room.id, "onCloseLive", o("roomId", room.id, "closeTip", "The room is closed"));
            for (long uid : new ArrayList<>(room.members)) leave(st, room, st.user(uid));
            double votes = 0;
            for (double v : room.contribution.values()) votes += v;
            return Req.obj(o("roomId", room.id, "anchorId", room.owner, "avatar", me.avatar(), "votes", votes, "duration", 0));
        });
        s.on("/api/home/getHomeDataInfo", r -> Req.obj(hall(st, st.room(r.lng("roomId", 0)), r.me())));
        s.on("/api/live/getRtcToken", r -> Req.obj(o("rtcToken", "rtc-" + UUID.randomUUID(), "names", r.str("channelName", ""),
                "times", System.currentTimeMillis() + 24 * 3600_000L)));

        // ------------------------------------------------------------ mic seats
        s.on("/api/httpvoice/authUpAssistan", r -> {
            Store.User me = r.me();
            Store.Room room = member(st, r, me);
            int no = r.integer("assistantNo", -1);
            if (room.autoUp == 0 && room.role(me.id) == 1) {
                room.waiting.put(me.id, no >= 1 && no <= room.seatCount() ? no : -1);
                st.roomCmd(room.id, "onVoiceLineNumber", o("roomId", room.id, "num", room.waiting.size()));
                return Req.obj(no >= 1 && no <= room.seatCount() ? room.seats[no] : new JsonObject()).withMsg("Applied, waiting for the host");
            }
            return Req.obj(up(st, room, me, no, room.role(me.id) > 1));
        });
        s.on("/api/httpvoice/authDownAssistant", r -> {
            Store.User me = r.me();
            Store.Room room = st.room(r.lng("roomId", 0));
            int no = r.integer("assistantNo", -1);
            int mine = room.seatOf(me.id);
            if (no < 0 || no > room.seatCount() || room.seats[no].get("uid").getAsLong() != me.id && room.role(me.id) == 1) no = mine;
            if (no < 0) throw Req.fail("You are not on a mic seat");
            long uid = room.seats[no].get("uid").getAsLong();
            st.leaveSeat(room, no);
            micChanged(st, room, "downVoiceAssistan", "downUid", uid);
            return Req.obj(room.seats[no]);
        });
        s.on("/api/httpvoice/kickOutAssistan", r -> {
            Store.Room room = managed(st, r);
            long uid = r.lng("userId", 0);
            int no = room.seatOf(uid);
            if (no < 0) throw Req.fail("The user is not on a mic seat");
            st.leaveSeat(room, no);
            st.roomCmd(room.id, "kickOutAssistan", o("assisId", uid, "assitan", st.micList(room), "roomId", room.id));
            return Req.obj(room.seats[no]);
        });
        s.on("/api/httpvoice/lockAssistant", r -> {
            Store.Room room = managed(st, r);
            int no = seatNo(r);
            room.seats[no].addProperty("retireState", r.integer("retireState", 1));
            st.roomCmd(room.id, "LockThisAssistan", o("assitan", st.micList(room), "roomId", room.id));
            return Req.obj(room.seats[no]);
        });
        s.on("/api/httpvoice/offVolumn", r -> {
            Store.User me = r.me();
            Store.Room room = st.room(r.lng("roomId", 0));
            int no = room.seatOf(me.id);
            if (no < 0) throw Req.fail("You are not on a mic seat");
            int state = r.integer("onOffState", 0);
            if (state == 1 && room.muted.contains(me.id)) throw Req.fail("You are muted in this room");
            room.seats[no].addProperty("onOffState", state);
            if (no == 0) st.roomCmd(room.id, "hostOffVolumn", o("onOffState", state, "roomId", room.id));
            micChanged(st, room, "offVolumn", "setUid", me.id);
            return Req.obj(room.seats[no]);
        });
        s.on("/api/httpvoice/addNoTalking", r -> {
            Store.Room room = managed(st, r);
            toggleMute(st, room, r.lng("touid", 0));
            return Req.ok();
        });
        s.on("/api/httpvoice/getAssistantUserInfoList", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            List<JsonObject> out = new ArrayList<>();
            for (int i = 1; i <= room.seatCount(); i++) {
                Store.User u = st.user(room.seats[i].get("uid").getAsLong());
                if (u == null) continue;
                out.add(o("no", i, "userId", u.id, "userAvatar", u.avatar(), "userName", u.name(), "sex", u.sex(), "age", u.age(),
                        "onOffState", room.seats[i].get("onOffState").getAsInt(), "noTalking", room.muted.contains(u.id) ? 1 : 0));
            }
            return Req.list(out);
        });
        s.on("/api/httpvoice/getWaitingUsers", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            return Req.list(st.users(room.waiting.keySet()).stream().map(u -> o("roomId", room.id, "uid", u.id, "no", room.waiting.get(u.id), "userName", u.name(), "avatar", u.avatar(),
                    "sex", u.sex(), "age", u.age(), "role", room.role(u.id), "anchorId", room.owner, "coin", u.coin)).toList());
        });
        s.on("/api/httpvoice/cancelUpAssistant", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            room.waiting.remove(r.me().id);
            st.roomCmd(room.id, "onVoiceLineNumber", o("roomId", room.id, "num", room.waiting.size()));
            return Req.ok();
        });
        s.on("/api/httpvoice/dealUpAssistantAsk", r -> {
            Store.Room room = managed(st, r);
            long uid = r.lng("userId", 0);
            Integer no = room.waiting.get(uid);
            if (no == null) throw Req.fail("The user is no longer waiting");
            // a seat that cannot be taken (up throws) leaves the application waiting
            if (r.integer("isAgree", 0) == 1) up(st, room, st.need(uid), no, true);
            else st.roomCmdTo(room.id, uid, "refuseUpAstApply", o("roomId", room.id));
            room.waiting.remove(uid);
            st.roomCmd(room.id, "onVoiceLineNumber", o("roomId", room.id, "num", room.waiting.size()));
            return Req.ok();
        });
        // the app reads the switch state as text from retObj.no_use (MuaHttpNone)
        s.on("/api/httpvoice/getAutoUpAssistant", r -> Req.obj(o("no_use", String.valueOf(st.room(r.lng("roomId", 0)).autoUp))));
        s.on("/api/httpvoice/setAutoUpAssistant", r -> {
            Store.Room room = managed(st, r);
            room.autoUp = r.integer("isAuto", 1);
            return Req.ok();
        });
        s.on("/api/httpvoice/inviteLiveUserUpAssistant", r -> invite(st, r, r.lng("inviteUid", 0)));
        s.on("/api/room/forwardMic", r -> invite(st, r, r.lng("uid", r.lng("touid", 0))));
        s.on("/api/httpvoice/replyAuthorInvt", r -> {
            Store.User me = r.me();
            Store.Room room = member(st, r, me);
            int reply = r.integer("reply", 0);
            if (reply == 1) up(st, room, me, -1, true);
            st.roomCmdTo(room.id, room.owner, "replyInviteAssistant", o("roomId", room.id, "status", reply, "uid", me.id));
            return Req.ok();
        });
        s.on("/api/presenter/applyToBePresenter", r -> {
            Store.User me = r.me();
            Store.Room room = member(st, r, me);
            if (room.role(me.id) > 1) {
                up(st, room, me, 0, true);
                return Req.ok();
            }
            // the owner's room reads it as socket cmdType 10108: MuaAdminToHostDialog's prompt in messageEntity.data, open lineTime seconds
            JsonObject prompt = o("userId", me.id, "userName", me.name(), "userAvatar", me.avatar(), "lineTime", 15);
            st.roomCmdTo(room.id, room.owner, "applyPresenterAssistant", o("roomId", room.id, "cmdType", 10108, "messageEntity", o("roomId", room.id, "data", prompt)));
            return Req.ok("Applied, waiting for the host");
        });
        s.on("/api/presenter/replyApplyToBePresenter", r -> {
            Store.Room room = managed(st, r);
            long uid = r.lng("userId", 0);
            boolean agreed = r.integer("agreeOrNot", 0) == 1;
            if (agreed) up(st, room, st.need(uid), 0, true);
            // the applicant's room reads it as socket cmdType 10107, type 1 agreed, 2 refused
            st.roomCmdTo(room.id, uid, "replyApplyPresenterAssistant", o("roomId", room.id, "cmdType", 10107, "messageEntity", o("roomId", room.id, "type", agreed ? 1 : 2)));
            return Req.ok();
        });
        s.on("/api/presenter/downPresenter", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            long uid = room.seats[0].get("uid").getAsLong();
            if (uid != r.me().id) requireRole(room, r.me(), 2);
            st.leaveSeat(room, 0);
            micChanged(st, room, "downVoiceAssistan", "downUid", uid);
            presenterChanged(st, room, 0, uid);
            return Req.ok();
        });

        // ------------------------------------------------------------ room management (own paths)
        s.on("/api/room/onlineUsers", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            String q = r.str("query", r.str("keyword", ""));
            return Req.list(r.page(st.users(room.members).stream().filter(u -> q.isEmpty() || u.name().contains(q) || String.valueOf(u.id).equals(q))
                    .map(u -> roomUser(room, u)).toList(), 50));
        });
        s.on("/api/room/watchNumber", r -> Req.num(st.room(r.lng("roomId", 0)).members.size()));
        s.on("/api/room/setAdmin", r -> admin(st, r, true));
        s.on("/api/room/cancelAdmin", r -> admin(st, r, false));
        s.on("/api/room/adminList", r -> userList(st, r, st.room(r.lng("roomId", 0)).admins));
        s.on("/api/room/shutUpList", r -> userList(st, r, st.room(r.lng("roomId", 0)).muted));
        s.on("/api/room/kickList", r -> userList(st, r, st.room(r.lng("roomId", 0)).kicked));
        for (String p : new String[] {"/api/room/shutUp", "/api/room/cancelShutUp"}) {
            s.on(p, r -> {
                Store.Room room = managed(st, r);
                long uid = r.lngAny(0, "touid", "userId", "uid");
                if (p.endsWith("shutUp") || room.muted.contains(uid)) toggleMute(st, room, uid);
                return Req.ok();
            });
        }
        s.on("/api/room/kickOut", r -> {
            Store.Room room = managed(st, r);
            Store.User u = st.need(r.lngAny(0, "touid", "userId", "uid"));
            if (room.role(u.id) >= room.role(r.me().id)) throw Req.fail("You cannot remove this user");
            room.kicked.add(u.id);
            JsonObject kick = o("roomId", room.id, "uid", u.id, "touid", u.id, "userName", u.name(),
                    "watchNumber", room.members.size() - (room.members.contains(u.id) ? 1 : 0));
            st.roomCmd(room.id, "onManageKickRoom", o("apiKickLive", kick));
            // the kicked user's own notice, also as the room message 10104 its room screen leaves on (touid is it)
            st.roomCmdTo(room.id, u.id, "onManageKickRoom", Store.put(kick.deepCopy(), "cmdType", 10104, "apiKickLive", kick));
            leave(st, room, u);
            return Req.ok();
        });
        s.on("/api/room/removeKick", r -> Req.ok(managed(st, r).kicked.remove(r.lngAny(0, "touid", "userId", "uid")) ? "Removed" : "success"));
        s.on("/api/room/setPassword", r -> {
            Store.Room room = managed(st, r);
            boolean set = r.integer("status", 1) == 1;
            String pw = r.str("password", "");
            if (set && pw.isBlank()) throw Req.fail("Please enter a password");
            room.info.addProperty("password", set ? pw : "");
            room.info.addProperty("liveLockStatus", set ? 1 : 0);
            room.info.addProperty("roomType", set ? 1 : 0);
            st.roomCmd(room.id, "onLiveLockStatusMsg", o("liveLockStatus", set ? 1 : 0, "roomId", room.id));
            return Req.ok(set ? "Password set" : "Password removed");
        });
        s.on("/api/room/publishNotice", r -> {
            Store.Room room = managed(st, r);
            String notice = r.str("notice", r.str("content", ""));
            room.info.addProperty("notice", notice);
            st.roomCmd(room.id, "onUserNoticMsg", o("content", notice, "roomId", room.id));
            String title = r.str("title", "").trim();
            if (!title.isEmpty() && !title.equals(Store.s(room.info, "title"))) {
                room.info.addProperty("title", title);
                // the room's header reads the new title as socket cmdType 10110, the slider as the command
                st.roomCmd(room.id, "onLiveTitleMsg", o("content", title, "roomId", room.id, "cmdType", 10110, "messageEntity", o("content", title)));
            }
            return Req.ok();
        });
        s.on("/api/room/clearHeart", r -> clearVotes(st, r));
        s.on("/api/room/clearVotes", r -> clearVotes(st, r));

        // ------------------------------------------------------------ settings, background, stickers
        s.on("/gateway/org/room/getRoomConfig", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            JsonObject c = room.info.deepCopy();
            c.remove("password");
            c.addProperty("roomId", room.id);
            return Req.obj(c);
        });
        s.on("/gateway/org/room/updateRoomConfig", r -> {
            Store.Room room = st.room(r.lngAny(0, "roomId", "id"));
            requireRole(room, r.me(), 2);
            int spaceship = PlayRoutes.intOf(room.info, "spaceship");
            for (String k : r.body().keySet()) {
                if (k.equals("roomId") || k.equals("id") || k.equals("password") || k.startsWith("_")) continue;
                room.info.add(k, r.body().get(k));
            }
            if (r.str("title") != null) st.roomCmd(room.id, "onLiveTitleMsg", o("content", r.str("title"), "roomId", room.id));
            // the spaceship journey starts (type 1) or ends (type -1) in the room
            if (PlayRoutes.intOf(room.info, "spaceship") != spaceship) {
                if (spaceship == 0) room.shipSeq = st.id();
                JsonObject journey = SundryRoutes.spaceship(st, room, r.me());
                journey.addProperty("type", spaceship == 0 ? 1 : -1);
                st.roomCmd(room.id, "onDreamySpaceship", journey);
            }
            room.opLog.add(0, o("id", st.id(), "uid", r.me().id, "userName", r.me().name(), "content", "Updated the room settings", "createTime", Store.now()));
            return Req.ok();
        });
        s.on("/gateway/org/room/pageRoomOpRecord", r -> {
            List<JsonObject> page = r.page(st.room(r.lng("roomId", 0)).opLog, 20);
            return Req.obj(o("list", arr(page), "records", arr(page), "total", st.room(r.lng("roomId", 0)).opLog.size()));
        });
        s.on("/gateway/org/room/user/config/getByType", r -> Req.obj(o("type", r.integer("type", 0), "value", r.me().roomConfig.getOrDefault(r.integer("type", 0), ""))));
        s.on("/gateway/org/room/user/config/save", r -> { r.me().roomConfig.put(r.integer("type", 0), r.str("value", "")); return Req.ok(); });
        s.on("/api/httpvoice/voiceThumbList", r -> Req.list(java.util.stream.LongStream.rangeClosed(1, 4).mapToObj(i -> background(st, i)).toList()));
        s.on("/api/httpvoice/updateLiveBackground", r -> {
            Store.Room room = managed(st, r);
            long id = r.lng("voiceThumbId", 0);
            if (id < 1 || id > 4) throw Req.fail("No such background");
            room.info.addProperty("voiceThumbId", id);
            room.info.addProperty("voiceThumb", Store.s(background(st, id), "thumb"));
            st.roomCmd(room.id, "onSwitchRoomModeVo", o("SwitchRoomModeVo", switchVo(st, room)));
            return Req.ok();
        });
        s.on("/gateway/auth/room/switchRoomModes", r -> {
            Store.Room room = managed(st, r);
            room.info.addProperty("roomTemplate", r.integer("roomTemplateType", 0));
            room.info.addProperty("gameId", r.lng("gameId", 0));
            // users on seats the new stage lacks step down
            for (int i = room.seatCount() + 1; i <= Store.SEATS; i++) if (room.seats[i].get("status").getAsInt() == 1) st.leaveSeat(room, i);
            JsonObject vo = switchVo(st, room);
            st.roomCmd(room.id, "onSwitchRoomModeVo", o("SwitchRoomModeVo", vo));
            return Req.obj(vo);
        });
        s.on("/gateway/auth/room/function/queryRoomFunction", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            List<JsonObject> out = new ArrayList<>();
            // the room manager dialog reads funId 1003: an owner or admin may set the stage model (switchRoomModes needs that role)
            if (room.role(r.me().id) > 1) out.add(o("funId", 1003, "functionName", "stageModel", "roomId", room.id));
            return Req.list(out);
        });
        s.on("/api/httpvoice/getStrickerList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                out.add(o("id", i, "name", "Sticker " + i, "url", st.baseUrl + "/static/sticker_" + i + ".png",
                        "gifUrl", st.baseUrl + "/static/sticker_" + i + ".png", "gifDuration", 2.0, "showState", 1));
            }
            return Req.list(out);
        });
        s.on("/api/httpvoice/sendSticker", r -> {
            Store.User me = r.me();
            Store.Room room = st.room(r.lng("roomId", 0));
            int no = room.seatOf(me.id);
            if (no < 0) throw Req.fail("You are not on a mic seat");
            long id = r.lng("strickerId", 1);
            JsonObject sticker = o("id", id, "url", st.baseUrl + "/static/sticker_" + id + ".png", "gifUrl", st.baseUrl + "/static/sticker_" + id + ".png", "gifDuration", 2.0);
            JsonArray list = st.micList(room);
            if (no > 0) list.get(no - 1).getAsJsonObject().add("appStrickerVO", sticker);
            if (no == 0) st.roomCmd(room.id, "sendAnchorSticker", o("presenterAssistant", Store.put(room.seats[0].deepCopy(), "appStrickerVO", sticker)));
            else st.roomCmd(room.id, "sendStricker", o("no", no, "hGetAssistanList", list, "roomId", room.id));
            return Req.ok();
        });

        // ------------------------------------------------------------ room chat
        s.on("/api/live/sendMsgRoom", r -> {
            Store.User me = r.me();
            Store.Room room = st.room(r.lng("roomId", 0));
            String content = r.str("content", "");
            if (content.isBlank()) throw Req.fail("The message cannot be empty");
            if (room.muted.contains(me.id)) throw Req.fail("You are muted in this room");
            // the app's "type" is the kind of send (1 plain, 4 with @ users); the public screen shows chat (with its @ users) as type 11,
            // and a picture (the URL of an image uploaded here, as the room chat's picture button sends it) as type 40
            String upload = content.startsWith(st.baseUrl + "/oss/") ? content.substring(st.baseUrl.length() + "/oss/".length()) : "";
            JsonObject msg = roomMsg(room, me, String.valueOf(st.fileTypes.get(upload)).startsWith("image/") ? 40 : 11, content);
            JsonArray at = arr(st.users(r.ids("atUids")).stream().map(u -> o("uid", u.id, "userName", u.name())).toList());
            if (at.size() > 0) Store.put(msg, "atType", 1, "atUsers", at);
            say(st, room, me, msg);
            return Req.ok();
        });
        s.on("/gateway/org/room/util/sendWelcome", r -> {
            Store.User me = r.me(), to = st.need(r.lng("uid", 0));
            Store.Room room = st.room(r.lng("roomId", 0));
            String text = me.roomConfig.getOrDefault(1, "Welcome to the room, " + to.name() + "!");
            JsonObject msg = roomMsg(room, me, 11, text);
            msg.addProperty("atType", 1);
            JsonArray at = new JsonArray();
            at.add(o("uid", to.id, "userName", to.name()));
            msg.add("atUsers", at);
            say(st, room, me, msg);
            return Req.ok();
        });
        s.on("/gateway/org/room/getSayHelloTemplate", r -> {
            JsonArray a = new JsonArray();
            a.add("Welcome to the room!");
            a.add("Nice to meet you, have fun here!");
            a.add("Hi! Take a seat on the mic and say hello.");
            return Req.list(a);
        });
        for (String p : new String[] {"/gateway/org/room/getRoomHistoryMessage", "/gateway/org/room/getRoomHistory"}) {
            s.on(p, r -> Req.list(recent(st.room(r.lng("roomId", 0)).history, 50)));
        }
        s.on("/gateway/org/room/clearRoomHistoryMessage", r -> {
            Store.Room room = managed(st, r);
            room.history.clear();
            st.roomCmd(room.id, "onClearMessage", o("roomId", room.id));
            return Req.ok();
        });
        s.on("/gateway/org/room/getBlockRoomNoticeTime", r -> Req.obj(o("time", 0)));
        s.on("/gateway/org/room/privateChatInviteEnterRoom", r -> {
            Store.User me = r.me(), to = st.need(r.lng("invitedUid", 0));
            Store.Room room = st.room(r.lng("roomId", 0));
            JsonObject m = st.text("PRIVATE", String.valueOf(to.id), me.id, 1104,
                    o("roomId", room.id, "uid", me.id, "title", Store.s(room.info, "title"), "content", me.name() + " invites you to the room").toString(), null);
            // sent by the server for the user: it reaches the sender's own chat too, as the group sends do
            m.addProperty("includeSender", true);
            return Req.ok();
        });

        // ------------------------------------------------------------ gifts
        s.on("/api/gift/getGiftList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String[] g : GIFTS) out.add(gift(st, g));
            return Req.list(out);
        });
        s.on("/api/gift/getGiftTypeList", r -> {
            List<JsonObject> popular = new ArrayList<>(), luxury = new ArrayList<>();
            for (String[] g : GIFTS) (Double.parseDouble(g[2]) < 50 ? popular : luxury).add(gift(st, g));
            return Req.list(List.of(o("giftTypeId", 1, "giftTypeName", "Popular", "giftList", arr(popular)),
                    o("giftTypeId", 2, "giftTypeName", "Luxury", "giftList", arr(luxury))));
        });
        s.on("/api/gift/sendGift", r -> sendGift(st, r));
        s.on("/gateway/org/sendGiftRecord/page", r -> {
            long me = r.me().id;
            boolean sent = r.integer("type", 0) == 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.giftRecords) if (g.get(sent ? "fromUid" : "toUid").getAsLong() == me) out.add(g);
            // its reader (MuaUserGiftRecordEntity_RetArr) reads message and data
            return Req.list(r.page(out, 20)).keyed("message", "data");
        });

        // ------------------------------------------------------------ room lists and search
        s.on("/gateway/org/roomIndex/getList", r -> Req.list(r.pageFromZero(halls(st, r.me(), r.lng("channelId", 0)), 20)));
        s.on("/gateway/org/roomIndex/getPartyList", r -> Req.list(r.pageFromZero(halls(st, r.me(), 0), 20)));
        s.on("/gateway/org/room/getRecommendRooms", r -> {
            List<JsonObject> out = halls(st, r.me(), 0);
            out.removeIf(h -> h.get("roomId").getAsLong() == r.lng("roomId", 0));
            return Req.list(out);
        });
        s.on("/gateway/org/roomIndex/getSerchRecommend", r -> Req.list(halls(st, r.me(), 0)));
        s.on("/gateway/org/roomIndex/roomKeywordsSearch", r -> {
            String k = r.str("keywords", "").trim().toLowerCase();
            List<JsonObject> rooms = new ArrayList<>(), users = new ArrayList<>();
            if (!k.isEmpty()) {
                for (Store.Room room : st.rooms.values()) {
                    if (Store.s(room.info, "title").toLowerCase().contains(k) || String.valueOf(room.id).equals(k)) rooms.add(hall(st, room, r.me()));
                }
                for (Store.User u : st.users.values()) {
                    if (u.name().toLowerCase().contains(k) || String.valueOf(u.id).equals(k)) users.add(u.brief());
                }
            }
            return Req.obj(o("roomSerchVos", arr(rooms), "userSerchVos", arr(users)));
        });
        s.on("/gateway/org/roomIndex/getRoomId", r -> {
            List<JsonObject> live = halls(st, r.me(), 0);
            return Req.num(live.isEmpty() ? 0 : live.get(0).get("roomId").getAsLong());
        });
        s.on("/gateway/auth/room/function/queryRoomTab", r -> {
            List<JsonObject> tabs = channels(st);
            tabs.add(o("id", FOLLOWED, "title", "Following", "type", 0, "image", st.baseUrl + "/static/channel_following.png"));
            return Req.obj(o("liveChannels", arr(tabs)));
        });
        s.on("/api/home/getLiveChannel", r -> Req.list(channels(st)));

        // ------------------------------------------------------------ group chats
        seedGroups(st);
        s.on("/gateway/auth/appChatRooms/getTabList", r -> Req.list(List.of(o("id", 0, "tagName", "All"))));
        s.on("/gateway/auth/appChatRooms/getChatRoomsList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Store.Group g : st.groups.values()) out.add(groupView(st, g, r.me()));
            return Req.list(r.page(out, 20));
        });
        s.on("/gateway/auth/appChatRooms/getChatRoomsInfo", r -> Req.obj(groupView(st, group(st, r), r.me())));
        s.on("/gateway/auth/appChatRooms/joinChatRooms", r -> {
            Store.User me = r.me();
            Store.Group g = group(st, r);
            if (g.members.size() >= 500) throw Req.fail("This group chat is full");
            // A seeded group chat has no owner: the first to join becomes it.
            if (g.info.get("creatorId").getAsLong() == 0) g.info.addProperty("creatorId", me.id);
            if (g.members.add(me.id)) st.text("GROUP", String.valueOf(g.id), me.id, 1103, me.name() + " joined the group chat", null);
            return Req.bool(true);
        });
        s.on("/gateway/auth/appChatRooms/leaveChatRooms", r -> {
            Store.Group g = group(st, r);
            g.members.remove(r.me().id);
            g.admins.remove(r.me().id);
            groupCmd(st, g, "leaveFromChatGroup", r.me().id);
            return Req.bool(true);
        });
        s.on("/gateway/auth/appChatRooms/removeChatRooms", r -> {
            Store.Group g = group(st, r);
            groupAdmin(st, g, r.me());
            long uid = r.lng("userId", 0);
            g.members.remove(uid);
            g.admins.remove(uid);
            groupCmd(st, g, "tickOutFromGroup", uid).addProperty("toUserId", uid); // she is no member now
            return Req.bool(true);
        });
        s.on("/gateway/auth/appChatRooms/getChatRoomMember", r -> {
            Store.Group g = group(st, r);
            List<JsonObject> managers = new ArrayList<>(), ordinary = new ArrayList<>();
            for (Store.User u : st.users(g.members)) {
                (g.admins.contains(u.id) || u.id == g.info.get("creatorId").getAsLong() ? managers : ordinary).add(member(g, u));
            }
            return Req.obj(o("managerMembers", arr(managers), "ordinaryMembers", arr(r.page(ordinary, 50))));
        });
        s.on("/gateway/auth/appChatRooms/getChatRoomsAdmin", r -> Req.list(groupUsers(st, group(st, r), group(st, r).admins)));
        s.on("/gateway/auth/appChatRooms/getChatRoomsBan", r -> Req.list(groupUsers(st, group(st, r), group(st, r).banned)));
        for (String[] op : new String[][] {{"addChatRoomsAdmin", ""}, {"removedChatRoomsAdmin", ""}, {"addChatRoomsBanUser", "muteFromGroup"},
                {"removedChatRoomsBanUser", "RemoveGagFromGroup"}}) {
            s.on("/gateway/auth/appChatRooms/" + op[0], r -> {
                Store.Group g = group(st, r);
                groupAdmin(st, g, r.me());
                java.util.Set<Long> set = op[0].contains("Admin") ? g.admins : g.banned;
                for (long uid : r.ids("toUserId")) {
                    if (op[0].startsWith("add") && g.members.contains(uid)) set.add(uid);
                    if (op[0].startsWith("removed")) set.remove(uid);
                    if (!op[1].isEmpty()) groupCmd(st, g, op[1], uid);
                }
                return Req.bool(true);
            });
        }
        s.on("/gateway/auth/appChatRooms/disturbSetting", r -> {
            Store.Group g = group(st, r);
            if (!g.quiet.remove(r.me().id)) g.quiet.add(r.me().id);
            return Req.bool(g.quiet.contains(r.me().id));
        });
        s.on("/gateway/auth/appChatRooms/updateChatRooms", r -> {
            Store.Group g = st.groups.get(r.lng("id", 0));
            if (g == null) throw Req.fail("The group chat does not exist");
            groupAdmin(st, g, r.me());
            for (String k : new String[] {"roomName", "description", "coverImage", "coverThumbnail"}) {
                if (r.str(k) != null) g.info.addProperty(k, r.str(k));
            }
            return Req.bool(true);
        });
        s.on("/gateway/auth/appChatRooms/sendChatRoomsMsg", r -> {
            Store.User me = r.me();
            Store.Group g = st.groups.get(r.lng("roomId", 0));
            if (g == null) throw Req.fail("The group chat does not exist");
            if (!g.members.contains(me.id)) throw Req.fail("You are not in this group chat");
            if (g.banned.contains(me.id)) throw Req.fail("You are muted in this group chat");
            int type = r.integer("contentType", 8);
            // a text goes out as the app's text bean {txt}, as its private chat sends one
            String body = o("messageType", type, "messageContent", type == 8 ? o("txt", r.str("content", "")) : r.str("content", ""),
                    "fileUrl", r.str("fileUrl", ""), "customizeMessageType", r.integer("customizeMessageType", 0)).toString();
            JsonObject c = o("content", body);
            if (r.str("messageReference") != null) c.addProperty("extra", o("referenceMsg", r.str("messageReference")).toString());
            JsonObject m = st.push("GROUP", String.valueOf(g.id), String.valueOf(me.id), "RC:TxtMsg", c, null);
            // sent by the server for the user: it reaches the sender's own devices too (their group conversation)
            m.addProperty("includeSender", true);
            g.info.addProperty("latestMsg", r.str("content", ""));
            g.info.addProperty("latestTime", Store.now());
            return Req.obj(o("isSuccess", true, "messageId", m.get("seq").getAsLong(), "message", Store.s(m, "messageUId")));
        });
    }

    // ---------------------------------------------------------------- room helpers

    static void requireRole(Store.Room room, Store.User u, int role) {
        if (room.role(u.id) < role) throw Req.fail("You do not have permission to do this");
    }

    /** The room of the request, when the caller is its owner or an admin. */
    static Store.Room managed(Store st, Req r) {
        Store.Room room = st.room(r.lng("roomId", 0));
        requireRole(room, r.me(), 2);
        return room;
    }

    static Store.Room member(Store st, Req r, Store.User me) {
        Store.Room room = st.room(r.lng("roomId", 0));
        if (!room.members.contains(me.id)) throw Req.fail("You are not in this room");
        return room;
    }

    static int seatNo(Req r) {
        int no = r.integer("assistantNo", -1);
        if (no < 0 || no > Store.SEATS) throw Req.fail("No such mic seat");
        return no;
    }

    static void enter(Store st, Store.Room room, Store.User u) {
        for (Store.Room other : st.rooms.values()) {
            if (other != room && other.members.contains(u.id)) leave(st, other, u);
        }
        st.listen(u.id, String.valueOf(room.id), true);
        u.roomsVisited.remove(room.id);
        u.roomsVisited.add(room.id);
        if (room.members.add(u.id)) {
            JsonObject vo = joinEntity(st, room, u);
            vo.addProperty("userName", u.name());
            vo.addProperty("userAvatar", u.avatar());
            st.roomCmd(room.id, "onUserJoinRoom", o("appJoinRoomVO", vo, "cmdType", 10085, "roomId", room.id, "messageEntity", vo));
        }
    }

    static JsonObject leave(Store st, Store.Room room, Store.User u) {
        int no = room.seatOf(u.id);
        if (no >= 0) {
            st.leaveSeat(room, no);
            micChanged(st, room, "downVoiceAssistan", "downUid", u.id);
        }
        room.waiting.remove(u.id);
        JsonObject left = o("roomId", room.id, "uid", u.id, "userName", u.name(), "watchNumber", Math.max(0, room.members.size() - 1));
        if (room.members.remove(u.id)) st.roomCmd(room.id, "onUserLeaveRoom", Store.put(left.deepCopy(), "cmdType", 111, "apiLeaveRoom", left));
        st.listen(u.id, String.valueOf(room.id), false);
        return left;
    }

    static JsonObject up(Store st, Store.Room room, Store.User u, int no, boolean privileged) {
        if (room.muted.contains(u.id) && !privileged) throw Req.fail("You are muted in this room");
        if (no == 0 && !privileged) throw Req.fail("Only the host can take this seat");
        if (no < 0 || no > room.seatCount()) {
            no = -1;
            for (int i = 1; i <= room.seatCount() && no < 0; i++) {
                if (room.seats[i].get("status").getAsInt() == 0 && room.seats[i].get("retireState").getAsInt() == 1) no = i;
            }
            if (no < 0) throw Req.fail("All mic seats are taken");
        }
        JsonObject seat = room.seats[no];
        if (seat.get("status").getAsInt() == 1 && seat.get("uid").getAsLong() != u.id) throw Req.fail("This mic seat is taken");
        if (seat.get("retireState").getAsInt() == 0 && !privileged) throw Req.fail("This mic seat is locked");
        int old = room.seatOf(u.id);
        if (old >= 0 && old != no) st.leaveSeat(room, old);
        st.takeSeat(room, no, u);
        room.waiting.remove(u.id);
        micChanged(st, room, "onUpVoiceAssistan", "upUid", u.id);
        if (no == 0) presenterChanged(st, room, u.id, 0);
        else if (old == 0) presenterChanged(st, room, 0, u.id);
        return room.seats[no];
    }

    static void micChanged(Store st, Store.Room room, String name, String uidKey, long uid) {
        st.roomCmd(room.id, name, o("apiVoiceAssistanEntity", st.micList(room), uidKey, uid, "roomId", room.id,
                "presenterAssistant", room.seats[0].deepCopy()));
    }

    /**
     * The host seat changed: the room reads it as socket cmdType 10101 (the seat on top, who went up or down in
     * messageEntity), the minimised room as the command presenterChange.
     */
    static void presenterChanged(Store st, Store.Room room, long upUid, long downUid) {
        st.roomCmd(room.id, "presenterChange", Store.put(room.seats[0].deepCopy(), "cmdType", 10101, "roomId", room.id,
                "messageEntity", o("upuserid", upUid, "downuserid", downUid), "upUserId", upUid, "downUserId", downUid, "assistantPresenter", room.seats[0].deepCopy()));
    }

    static void toggleMute(Store st, Store.Room room, long uid) {
        st.need(uid);
        boolean muted = !room.muted.remove(uid);
        if (muted) room.muted.add(uid);
        int no = room.seatOf(uid);
        if (no >= 0) room.seats[no].addProperty("noTalking", muted ? 1 : 0);
        // a muted user's mic is closed: the seat shows it and his own app closes it (offVolumn)
        if (no >= 0 && muted) room.seats[no].addProperty("onOffState", 0);
        micChanged(st, room, "offVolumn", "setUid", uid);
    }

    static Req.Reply invite(Store st, Req r, long uid) {
        Store.Room room = st.room(r.lng("roomId", 0));
        requireRole(room, r.me(), 2);
        Store.User u = st.need(uid);
        if (!room.members.contains(u.id)) throw Req.fail("The user is not in this room");
        st.roomCmdTo(room.id, u.id, "onVoiceAssistantPrompt", o("roomId", room.id, "roomAssistantPromptVO",
                o("userId", u.id, "userName", u.name(), "userAvatar", u.avatar(), "invitePeopleId", r.me().id,
                        "content", r.me().name() + " invites you to take a mic seat")));
        return Req.ok("Invitation sent");
    }

    static Req.Reply admin(Store st, Req r, boolean on) {
        Store.Room room = st.room(r.lng("roomId", r.me().roomId()));
        requireRole(room, r.me(), 3);
        long uid = r.lngAny(0, "touid", "userId", "uid");
        st.need(uid);
        if (on) room.admins.add(uid);
        else room.admins.remove(uid);
        st.roomCmdTo(room.id, uid, "onRoomAdministrator", o("roomRole", on ? 2 : 1, "roomId", room.id));
        return Req.ok(on ? "Set as admin" : "Admin removed");
    }

    static Req.Reply userList(Store st, Req r, java.util.Collection<Long> ids) {
        Store.Room room = st.room(r.lng("roomId", 0));
        return Req.list(st.users(ids).stream().map(u -> roomUser(room, u)).toList());
    }

    static Req.Reply clearVotes(Store st, Req r) {
        Store.Room room = st.room(r.lng("roomId", 0));
        requireRole(room, r.me(), 2);
        long uid = r.lngAny(0, "uid", "userId", "touid");
        if (uid > 0) room.received.remove(uid);
        else room.received.clear();
        for (JsonObject seat : room.seats) if (uid <= 0 || seat.get("uid").getAsLong() == uid) seat.addProperty("coin", 0);
        st.roomCmd(room.id, "sendGift", o("hGetAssistanList", giftSeats(st, room), "roomId", room.id));
        return Req.ok();
    }

    /** Every seat with its count, the host's (no 0) too: the room draws each entry by its no. */
    static JsonArray giftSeats(Store st, Store.Room room) {
        JsonArray seats = st.micList(room);
        seats.add(room.seats[0].deepCopy());
        return seats;
    }

    /** A user in the room's lists; roomRole is the code the room's user menus read (2 admin, 3 audience, 1 the owner). */
    static JsonObject roomUser(Store.Room room, Store.User u) {
        return Store.put(u.brief(), "roomRole", room.admins.contains(u.id) ? 2 : u.id == room.owner ? 1 : 3, "isInAssistant", room.seatOf(u.id) >= 0 ? 1 : 0,
                "currContValue", room.contribution.getOrDefault(u.id, 0.0), "isShutUp", room.muted.contains(u.id) ? 1 : 0);
    }

    /** The room as MuaJoinRoomEntity reads it, for the given user. */
    static JsonObject joinEntity(Store st, Store.Room room, Store.User u) {
        Store.User owner = st.user(room.owner);
        JsonObject i = room.info;
        return o("roomId", room.id, "roomSid", room.id, "anchorId", room.owner, "anchorName", owner == null ? "" : owner.name(),
                "anchorAvatar", owner == null ? "" : owner.avatar(), "title", Store.s(i, "title"), "notice", Store.s(i, "notice"),
                "noticeMsg", Store.s(i, "notice"), "liveThumb", Store.s(i, "liveThumb"), "voiceThumb", Store.s(i, "voiceThumb"),
                "roomModeBackground", Store.s(i, "voiceThumb"), "roomType", i.get("roomType").getAsInt(), "roomTypeVal", "",
                "channelId", i.get("channelId").getAsLong(), "role", room.role(u.id), "liveType", 2, "watchNumber", room.members.size(),
                "isFollow", st.follows(u.id, room.owner) ? 1 : 0, "liveLockStatus", i.get("liveLockStatus").getAsInt(),
                "roomTemplate", i.get("roomTemplate").getAsInt(), "gameId", i.has("gameId") ? i.get("gameId").getAsLong() : 0, "anchorStatus", room.live ? 1 : 0, "onOffState", room.seats[0].get("onOffState").getAsInt(),
                "assistanList", st.micList(room), "presenterAssistant", room.seats[0].deepCopy(), "userList", arr(onlineSample(st, room)),
                "userName", u.name(), "userAvatar", u.avatar(), "showid", String.valueOf(room.id), "timeStampStart", System.currentTimeMillis(),
                "muaRedPackets", PlayRoutes.openPackets(st, room, u));
    }

    static List<JsonObject> onlineSample(Store st, Store.Room room) {
        return st.users(room.members).stream().limit(10).map(u -> roomUser(room, u)).toList();
    }

    /** The room as MuaHomeHallEntity (and the search and recommend entities built on it) reads it. */
    static JsonObject hall(Store st, Store.Room room, Store.User viewer) {
        Store.User owner = st.user(room.owner);
        String pw = Store.s(room.info, "password");
        boolean locked = pw != null && !pw.isEmpty();
        JsonArray avatars = new JsonArray();
        for (JsonObject u : onlineSample(st, room)) avatars.add(Store.s(u, "avatar") == null ? "" : Store.s(u, "avatar"));
        String cover = Store.s(room.info, "liveThumb");
        return o("id", room.id, "roomId", room.id, "title", Store.s(room.info, "title"), "userId", room.owner,
                "username", owner == null ? "" : owner.name(), "userName", owner == null ? "" : owner.name(), "roomHostName", owner == null ? "" : owner.name(),
                "nums", room.members.size(), "onlineNum", room.members.size(), "channelId", room.info.get("channelId").getAsLong(),
                "roomType", locked ? 1 : 0, "typeVal", locked && room.role(viewer.id) > 1 ? pw : "", "liveType", 2,
                "channelImage", cover, "sourceCover", cover, "sourcecover", cover, "thumb", cover, "headImg", cover, "icon", cover,
                "showid", String.valueOf(room.id), "onlineUserAvatars", avatars, "sourceState", room.live ? 1 : 0,
                "tabName", CHANNELS[(int) Math.floorMod(room.info.get("channelId").getAsLong() - 1, CHANNELS.length)]);
    }

    static List<JsonObject> halls(Store st, Store.User viewer, long channelId) {
        List<Store.Room> live = new ArrayList<>();
        for (Store.Room room : st.rooms.values()) {
            boolean in = channelId == FOLLOWED ? st.follows(viewer.id, room.owner) : channelId == VISITED ? viewer.roomsVisited.contains(room.id)
                    : channelId <= 0 || room.info.get("channelId").getAsLong() == channelId;
            // a room set to "No show" (rankHide 1) stays off the lists
            if (room.live && in && (channelId != VISITED || room.owner != viewer.id) && PlayRoutes.intOf(room.info, "rankHide") != 1) live.add(room);
        }
        live.sort((a, b) -> Integer.compare(b.members.size(), a.members.size()));
        List<JsonObject> out = new ArrayList<>();
        for (Store.Room room : live) out.add(hall(st, room, viewer));
        return out;
    }

    static List<JsonObject> channels(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < CHANNELS.length; i++) {
            out.add(o("id", i + 1, "title", CHANNELS[i], "type", 0, "image", st.baseUrl + "/static/channel_" + (i + 1) + ".png"));
        }
        return out;
    }

    static JsonObject background(Store st, long id) {
        return o("id", id, "thumb", st.baseUrl + "/static/background_" + id + ".png", "desName", "Background " + id, "type", 0, "orders", id);
    }

    static JsonObject switchVo(Store st, Store.Room room) {
        return o("roomId", room.id, "roomTemplate", room.info.get("roomTemplate").getAsInt(), "voiceThumb", Store.s(room.info, "voiceThumb"),
                "roomModeBackground", Store.s(room.info, "voiceThumb"), "pulseUrl", "", "gameId", room.info.has("gameId") ? room.info.get("gameId").getAsLong() : 0, "assistanList", st.micList(room),
                "presenterAssistant", room.seats[0].deepCopy(), "screenPushContent", "The room mode changed", "roomModeContent", "");
    }

    static JsonObject roomMsg(Store.Room room, Store.User u, int type, String content) {
        return o("type", type, "userId", u.id, "userName", u.name(), "avatar", u.avatar(), "anchorId", room.owner,
                "content", content, "roomId", room.id, "role", room.role(u.id), "receiveTime", System.currentTimeMillis(), "atType", 0);
    }

    /** Keeps a public-screen message in the room history and sends it to the room. */
    static void say(Store st, Store.Room room, Store.User u, JsonObject msg) {
        say(st, room, u, msg, "onSimpleMsgRoom");
    }

    /** The same, under [command] (onSimpleGiftMsgRoom: a gift's line, which the room's gift effects pass on to its public screen). */
    static void say(Store st, Store.Room room, Store.User u, JsonObject msg, String command) {
        JsonObject data = o("apiSimpleMsgRoom", msg);
        room.history.add(o("id", st.id(), "roomId", room.id, "uid", u.id, "type", msg.get("type").getAsInt(),
                "sendTime", Store.now(), "content", data.toString()));
        if (room.history.size() > 500) room.history.remove(0);
        st.roomCmd(room.id, command, data);
    }

    static List<JsonObject> recent(List<JsonObject> items, int n) {
        return new ArrayList<>(items.subList(Math.max(0, items.size() - n), items.size()));
    }

    static JsonObject gift(Store st, String[] g) {
        String icon = st.baseUrl + "/static/gift_" + g[0] + ".png";
        return o("id", Long.parseLong(g[0]), "giftname", g[1], "needcoin", Double.parseDouble(g[2]), "gifticon", icon,
                "swf", effect(st, g), "swftype", 0, "type", Integer.parseInt(g[4]), "status", 1, "number", 1);
    }

    static String effect(Store st, String[] g) {
        return g[3].isEmpty() ? "" : st.baseUrl + "/static/effect_" + g[3];
    }

    static Req.Reply sendGift(Store st, Req r) {
        Store.User me = r.me();
        long giftId = r.lng("giftId", 0);
        String[] g = null;
        for (String[] x : GIFTS) if (Long.parseLong(x[0]) == giftId) g = x;
        if (g == null) throw Req.fail("No such gift");
        int number = (int) r.lngAny(1, "number", "giftNumber", "sendCount", "count");
        if (number < 1) throw Req.fail("Choose how many to send");
        List<Long> to = r.ids("toUids");
        JsonElement infos = r.body().get("giftSenderInfoList");
        if (infos != null && infos.isJsonArray()) {
            for (JsonElement e : infos.getAsJsonArray()) to.add(e.getAsJsonObject().get("taggerUserId").getAsLong());
        }
        if (to.isEmpty() && r.lng("toUid", 0) > 0) to.add(r.lng("toUid", 0));
        if (to.isEmpty()) throw Req.fail("Choose who receives the gift");
        double price = Double.parseDouble(g[2]) * number;
        if (me.coin < price * to.size()) throw new Req.ApiError(7101, "Not enough coins, please recharge");
        Store.Room room = st.rooms.get(r.lng("roomId", 0));
        int shipLevel = room == null ? 0 : SundryRoutes.spaceship(st, room, me).get("level").getAsInt();
        JsonObject gift = gift(st, g);
        List<JsonObject> out = new ArrayList<>();
        List<Store.User> receivers = new ArrayList<>();
        for (long uid : to) receivers.add(st.need(uid));
        // the whole send is paid at once, so every answer carries the coins left after it
        me.coin -= price * receivers.size();
        for (Store.User rc : receivers) {
            rc.votes += price;
            st.giftRecords.add(0, o("id", st.id(), "fromUid", me.id, "fromName", me.name(), "fromAvatar", me.avatar(), "toUid", rc.id,
                    "toName", rc.name(), "toAvatar", rc.avatar(), "giftId", giftId, "giftName", g[1], "giftImg", Store.s(gift, "gifticon"),
                    "giftNum", number, "giftCoin", (long) price, "createTime", Store.now()));
            JsonObject bean = o("code", 1, "userId", me.id, "userName", me.name(), "userAvatar", me.avatar(), "anchorId", rc.id,
                    "anchorName", rc.name(), "roomId", room == null ? 0 : room.id, "giftId", giftId, "gifticon", Store.s(gift, "gifticon"),
                    "giftswf", effect(st, g), "giftNumber", number, "giftCount", number, "votes", rc.votes, "type", 3, "sendGiftType", 0,
                    "userCoin", me.coin, "msg", me.name() + " sent " + number + " " + g[1] + " to " + rc.name());
            // the bean's type is the kind of gift message (3 a single plain gift); a custom-text gift goes as 12, its text in the effect's text slot
            if (g[4].equals("12")) Store.put(bean, "type", 12, "textAttributes", arr(List.of(o("key", "custom_text", "text", r.str("customText", ""), "fontSize", 23))));
            out.add(bean);
            if (room != null) {
                room.contribution.merge(me.id, price, Double::sum);
                room.received.merge(rc.id, price, Double::sum);
                PkRoutes.gift(st, room, me, price);
                PkRoutes.battleGift(st, room, me, rc, price);
                PlayRoutes.gift(st, room, rc, price);
                int no = room.seatOf(rc.id);
                if (no >= 0) room.seats[no].addProperty("coin", room.seats[no].get("coin").getAsDouble() + price);
                st.roomCmd(room.id, "onGiveGift", o("apiGiftSender", bean));
                say(st, room, me, Store.put(roomMsg(room, me, 3, Store.s(bean, "msg")), "anchorId", rc.id, "anchorName", rc.name(), "giftId", giftId,
                        "giftName", g[1], "giftNumber", number, "giftCoin", Double.parseDouble(g[2]), "giftIcon", Store.s(gift, "gifticon")), "onSimpleGiftMsgRoom");
            } else {
                st.text("PRIVATE", String.valueOf(rc.id), me.id, 1402, bean.toString(), null);
            }
        }
        if (room != null) st.roomCmd(room.id, "sendGift", o("hGetAssistanList", giftSeats(st, room), "roomId", room.id));
        // with the room's spaceship on, the journey the gifts raised goes to the room as a value change (type 2),
        // and a level they reached as the room's level-up (type 10)
        if (room != null && PlayRoutes.intOf(room.info, "spaceship") != 0) {
            JsonObject journey = SundryRoutes.spaceship(st, room, me);
            st.roomCmd(room.id, "onDreamySpaceship", Store.put(journey, "type", 2));
            if (journey.get("level").getAsInt() > shipLevel) st.roomCmd(room.id, "onDreamySpaceship", Store.put(journey, "type", 10));
        }
        return Req.list(out);
    }

    // ---------------------------------------------------------------- group chat helpers

    static void seedGroups(Store st) {
        String[][] seed = {{"Lobby", "Say hello to everyone"}, {"Music lovers", "Share the songs you like"}};
        for (String[] g : seed) {
            Store.Group grp = new Store.Group(st.id());
            grp.info.addProperty("roomName", g[0]);
            grp.info.addProperty("description", g[1]);
            grp.info.addProperty("creatorId", 0);
            grp.info.addProperty("coverImage", "/static/group_" + grp.id + ".png");
            st.groups.put(grp.id, grp);
        }
    }

    static JsonObject groupCmd(Store st, Store.Group g, String name, long uid) {
        return st.push("GROUP", String.valueOf(g.id), "0", "RC:CmdMsg", o("name", name, "data", o("userId", uid, "chatRoomId", g.id).toString()), null);
    }

    static Store.Group group(Store st, Req r) {
        Store.Group g = st.groups.get(r.lngAny(0, "chatRoomId", "id"));
        if (g == null) throw Req.fail("The group chat does not exist");
        return g;
    }

    static void groupAdmin(Store st, Store.Group g, Store.User u) {
        if (!g.admins.contains(u.id) && g.info.get("creatorId").getAsLong() != u.id) throw Req.fail("You do not have permission to do this");
    }

    static JsonObject member(Store.Group g, Store.User u) {
        int role = u.id == g.info.get("creatorId").getAsLong() ? 2 : g.admins.contains(u.id) ? 1 : 0;
        return o("userId", u.id, "username", u.name(), "avatar", u.avatar(), "sex", u.sex(), "role", role, "isBans", g.banned.contains(u.id) ? 1 : 0);
    }

    static List<JsonObject> groupUsers(Store st, Store.Group g, java.util.Collection<Long> ids) {
        return st.users(ids).stream().map(u -> member(g, u)).toList();
    }

    static JsonObject groupView(Store st, Store.Group g, Store.User me) {
        String cover = Store.s(g.info, "coverImage");
        if (cover != null && cover.startsWith("/")) cover = st.baseUrl + cover;
        // The app's roles: 2 owner, 1 admin, 0 member (hasJoin tells a member from anyone else).
        int role = me.id == g.info.get("creatorId").getAsLong() ? 2 : g.admins.contains(me.id) ? 1 : 0;
        return Store.put(g.info.deepCopy(), "coverImage", cover, "coverThumbnail", cover, "id", g.id, "role", role,
                "hasJoin", g.members.contains(me.id) ? 1 : 0, "disturbFlag", g.quiet.contains(me.id) ? 1 : 0, "isFull", g.members.size() >= 500 ? 1 : 0,
                "isBans", g.banned.contains(me.id) ? 1 : 0, "onLineCount", st.users(g.members).stream().filter(Store.User::online).count(),
                "entryCount", g.members.size(), "tabList", new JsonArray());
    }
}
