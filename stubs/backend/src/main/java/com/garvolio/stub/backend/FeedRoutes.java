/*
 * Stand-in for the app's own backend server, which is not in the tree: moments with likes and
 * comments, interactive notices, radio broadcasts and their emoji replies, headlines, guilds,
 * private-chat helpers (server-side sends, extra info, chat scripts, custom emoji), and plain
 * answers of the right type for the room activities the stand-in has none of.
 */
package com.garvolio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.garvolio.stub.backend.Store.arr;
import static com.garvolio.stub.backend.Store.o;

final class FeedRoutes {
    private FeedRoutes() {
    }

    static final String[] LABELS = {"Daily life", "Music", "Games", "Pets", "Travel"};
    /** A group chat's guide lines (custom emoji type 3), offered as its quick operations. */
    static final String[] GUIDE_LINES = {"Hi everyone!", "Who wants to play?", "Join my room!"};

    static void register(BackendStub s) {
        Store st = s.store;

        // ------------------------------------------------------------ moments
        s.on("/gateway/org/dynamic/operate/publishDynamic", r -> {
            Store.User me = r.me();
            limited(me, 1);
            String text = r.str("text", ""), res = r.str("resourceUrl", "");
            if (text.isBlank() && res.isBlank()) throw Req.fail("Write something or add a picture");
            JsonObject m = o("id", st.id(), "userId", me.id, "createDate", System.currentTimeMillis(), "createDateStr", Store.now(),
                    "status", 1, "auditStatus", 1, "seeUserNum", 0);
            applyMoment(m, r.body());
            st.moments.add(0, m);
            st.momentsById.put(m.get("id").getAsLong(), m);
            // his followers' Follow tab shows its red point (BroadcastManager onDynamicFollowerRedPoint)
            for (long fan : st.fans(me.id)) st.push("PRIVATE", String.valueOf(fan), "0", "RC:CmdMsg", o("name", "onDynamicFollowerRedPoint", "data", "{}"), null);
            return Req.ok("Published");
        });
        s.on("/gateway/org/dynamic/operate/update", r -> {
            JsonObject m = ownMoment(st, r, r.lng("id", 0));
            applyMoment(m, r.body());
            m.addProperty("updateDate", Store.now());
            return Req.ok("Saved");
        });
        s.on("/gateway/org/dynamic/operate/delDynamic", r -> {
            JsonObject m = r.me().admin() ? moment(st, r.lng("id", 0)) : ownMoment(st, r, r.lng("id", 0));
            m.addProperty("status", 0);
            m.addProperty("delUserId", r.me().id);
            st.moments.remove(m);
            return Req.ok("Deleted");
        });
        s.on("/gateway/org/dynamic/operate/editDynamicRole", r -> {
            JsonObject m = ownMoment(st, r, r.lng("id", 0));
            m.addProperty("publicStatus", m.has("publicStatus") && m.get("publicStatus").getAsInt() == 1 ? 2 : 1);
            return Req.ok();
        });
        s.on("/gateway/org/dynamic/operate/editDynamicGoodType", r -> {
            JsonObject m = moment(st, r.lng("id", 0));
            if (m.get("userId").getAsLong() != r.me().id && !r.me().admin()) throw Req.fail("You do not have permission to do this");
            m.addProperty("isGood", r.integer("type", 0));
            return Req.ok();
        });
        s.on("/gateway/org/dynamic/operate/zan", r -> {
            Store.User me = r.me();
            long id = r.lng("id", 0);
            JsonObject target = r.integer("type", 1) == 2 ? st.comments.get(id) : st.momentsById.get(id);
            if (target == null) throw Req.fail("This content no longer exists");
            Set<Long> set = st.likes.computeIfAbsent(id, k -> new HashSet<>());
            boolean liked = set.add(me.id);
            if (!liked) set.remove(me.id);
            target.addProperty("zanNum", set.size());
            Store.User owner = st.user(target.get("userId").getAsLong());
            if (liked && owner != null) st.notice(owner, 3, me, typeData(st, target, null), me.name() + " liked your post");
            // the moment's owner is told of another user's like (BroadcastManager dynamicMessage, MuaMomentsMsgEntity)
            if (liked && owner != null && owner.id != me.id && !target.has("dynamicId")) dynamicMessage(st, owner, 3);
            return Req.ok(liked ? "Liked" : "Like removed");
        });
        s.on("/gateway/org/dynamic/operate/report", r -> Req.obj(new JsonObject()));
        s.on("/gateway/org/dynamic/operate/reportUserSeeDynamicIds", r -> {
            for (long id : r.ids("ids")) {
                JsonObject m = st.momentsById.get(id);
                if (m != null) m.addProperty("seeUserNum", m.get("seeUserNum").getAsInt() + 1);
            }
            return Req.obj(new JsonObject());
        });
        s.on("/gateway/org/dynamic/query/getDynamicInfo", r -> {
            JsonObject m = moment(st, r.lng("id", 0));
            if (m.get("status").getAsInt() == 0) throw Req.fail("This post has been deleted");
            return Req.obj(view(st, m, r.me()));
        });
        s.on("/gateway/org/dynamic/query/getDynamicListByUserId", r -> {
            Store.User me = r.me();
            long uid = r.lng("toUserId", 0) > 0 ? r.lng("toUserId", 0) : me.id;
            return Req.list(r.page(views(st, me, m -> m.get("userId").getAsLong() == uid), 20));
        });
        s.on("/gateway/org/dynamic/query/getDynamicListByFollowUser", r -> {
            Store.User me = r.me();
            me.followSeen = System.currentTimeMillis();
            return Req.list(r.page(views(st, me, m -> st.follows(me.id, m.get("userId").getAsLong())), 20));
        });
        s.on("/gateway/org/dynamic/query/getDynamicDataByLabelKey", r -> {
            String key = r.str("labelKey", "");
            return Req.list(r.page(views(st, r.me(), m -> key.isEmpty() || key.equals("0") || hasLabel(m, Store.parse(key))), 20));
        });
        s.on("/gateway/org/dynamic/query/getDynamicListByLabelId/new", r -> {
            long label = r.lng("labelId", 0);
            List<JsonObject> list = r.page(views(st, r.me(), m -> label <= 0 || hasLabel(m, label)), 20);
            return Req.obj(o("labelName", label > 0 && label <= LABELS.length ? LABELS[(int) label - 1] : "All", "pageViews", list.size(),
                    "follow", st.followedLabels.contains(label), "appDynamics", arr(list)));
        });
        s.on("/gateway/org/dynamic/query/getDynamicFollowerRedPoint", r -> {
            Store.User me = r.me();
            // 1 while someone the user follows has posted since the user last loaded the Follow list, else 0
            return Req.num(views(st, me, m -> st.follows(me.id, m.get("userId").getAsLong())
                    && m.get("createDate").getAsLong() > me.followSeen).isEmpty() ? 0 : 1);
        });
        s.on("/gateway/org/dynamic/query/getDynamicMessageStatus", r -> Req.num(r.me().notices.isEmpty() ? 0 : 1));
        s.on("/gateway/org/dynamic/query/getDynamicPublishGuide", r -> Req.obj(o("title", "Share your day", "content",
                "Post a photo or a few words", "type", r.integer("type", 0), "labelId", 1, "labelName", LABELS[0])));
        s.on("/gateway/org/dynamic/query/getLabels", r -> Req.list(labels()));
        s.on("/gateway/org/dynamic/query/getRecommendLabels", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < LABELS.length; i++) out.add(o("labelKey", String.valueOf(i + 1), "labelName", LABELS[i], "createDate", ""));
            return Req.list(out);
        });
        s.on("/gateway/org/dynamic/query/getLabelSquare", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < LABELS.length; i++) {
                long id = i + 1;
                List<JsonObject> list = views(st, r.me(), m -> hasLabel(m, id));
                out.add(o("labelId", id, "labelName", LABELS[i], "count", list.size(), "dynamicList", arr(list.subList(0, Math.min(3, list.size())))));
            }
            return Req.list(out);
        });
        s.on("/gateway/org/dynamic/query/queryLabelAndArea", r -> {
            JsonArray areas = new JsonArray();
            for (int i = 0; i < UserRoutes.COUNTRIES.length; i++) {
                areas.add(o("id", i + 1, "name", UserRoutes.COUNTRIES[i][1], "code", UserRoutes.COUNTRIES[i][2]));
            }
            return Req.obj(o("areaList", areas, "labelList", arr(labels())));
        });
        BackendStub.Route followLabel = r -> {
            long id = r.lng("labelId", 0);
            boolean on = r.integer("follow", r.integer("type", 1)) == 1;
            if (on) st.followedLabels.add(id);
            else st.followedLabels.remove(id);
            return Req.bool(on);
        };
        s.on("/gateway/org/dynamic/query/followLabel", followLabel);
        s.on("/gateway/org/dynamic/followLabel", followLabel);

        // ------------------------------------------------------------ comments
        s.on("/gateway/org/dynamic/manage/addOneLevelComment", r -> Req.obj(comment(st, r, false)));
        s.on("/gateway/org/dynamic/manage/addTwoLevelComment", r -> Req.obj(comment(st, r, true)));
        s.on("/gateway/org/dynamic/manage/getOneLevelDynamicCommentList", r -> {
            long dyn = r.lng("dynamicId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.comments.values()) {
                if (c.get("dynamicId").getAsLong() != dyn || c.get("level").getAsInt() != 1) continue;
                JsonObject v = commentView(st, c, r.me());
                // The list shows each comment with its first reply (firstChildComment).
                st.comments.values().stream().filter(x -> x.get("parentId").getAsLong() == c.get("id").getAsLong()).findFirst()
                        .ifPresent(x -> v.add("firstChildComment", commentView(st, x, r.me())));
                out.add(0, v);
            }
            return Req.list(r.page(out, 20));
        });
        s.on("/gateway/org/dynamic/manage/getSecondLevelDynamicCommentList", r -> {
            long parent = r.lng("oneLevelCommentId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.comments.values()) {
                if (c.get("level").getAsInt() == 2 && c.get("parentId").getAsLong() == parent) out.add(commentView(st, c, r.me()));
            }
            return Req.list(r.page(out, 20));
        });
        s.on("/gateway/org/dynamic/manage/delCommentById", r -> {
            JsonObject c = st.comments.get(r.lng("commentId", 0));
            if (c == null) throw Req.fail("This comment no longer exists");
            long me = r.me().id;
            if (c.get("userId").getAsLong() != me && c.get("dynamicUserId").getAsLong() != me) throw Req.fail("You do not have permission to do this");
            st.comments.remove(c.get("id").getAsLong());
            st.comments.values().removeIf(x -> x.get("parentId").getAsLong() == c.get("id").getAsLong());
            countComments(st, c.get("dynamicId").getAsLong());
            return Req.ok("Deleted");
        });

        // ------------------------------------------------------------ notices
        s.on("/gateway/org/message/queryInteractiveMessage", r -> {
            int type = r.integer("type", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : r.me().notices) if (type <= 0 || n.get("type").getAsInt() == type) out.add(n);
            return Req.list(r.page(out, 20));
        });
        s.on("/gateway/org/dynamic/query/getDynamicZanList", r -> Req.list(r.page(noticeItems(st, r.me(), 3), 20)));
        s.on("/gateway/org/dynamic/query/getDynamicCommentList", r -> Req.list(r.page(noticeItems(st, r.me(), 2), 20)));
        // System notices (type noticeId 1) and recommended new users (the 20 newest other users), with their unread counts.
        s.on("/gateway/org/message/getNoReadMsg", r -> Req.obj(o("totalSystemNoRead", r.me().systemNotices.stream().filter(n -> n.get("status").getAsInt() == 1).count(),
                "newUserPushNoRead", pushes(st, r.me()).stream().filter(p -> p.get("readState").getAsInt() == 1).count())));
        s.on("/gateway/org/message/getSystemNoticeList", r -> {
            List<JsonObject> mine = r.me().systemNotices;
            if (mine.isEmpty()) return Req.list(new JsonArray());
            return Req.list(List.of(o("noticeId", 1, "title", "System notices", "showTitle", "System notices", "firstMsg", Store.s(mine.get(0), "content"),
                    "addtime", Store.s(mine.get(0), "addtime"), "noReadNumber", mine.stream().filter(n -> n.get("status").getAsInt() == 1).count())));
        });
        s.on("/gateway/org/message/getNoticeList", r -> {
            long type = r.lng("noticeId", 0);
            int page = Math.max(0, r.integer("page", 0)), size = Math.max(1, r.integer("size", 30));
            List<JsonObject> list = r.me().systemNotices.stream().filter(n -> type <= 0 || n.get("noticeId").getAsLong() == type).toList();
            return Req.list(list.subList(Math.min(list.size(), page * size), Math.min(list.size(), (page + 1) * size)));
        });
        s.on("/gateway/org/message/setMsgRead", r -> {
            Store.User me = r.me();
            long id = r.lng("id", -1);
            int type = r.integer("type", 0);
            if (type == 0 || type == 3) for (JsonObject n : me.systemNotices) if (type == 0 || id <= 0 || n.get("noticeId").getAsLong() == id) n.addProperty("status", 0);
            if (type == 0 || type == 6) for (JsonObject p : pushes(st, me)) if (type == 0 || id <= 0 || p.get("uid").getAsLong() == id) me.readPushes.add(p.get("uid").getAsLong());
            return Req.ok();
        });
        s.on("/gateway/org/message/delNotice", r -> {
            long id = r.lng("id", -1), type = r.lng("noticeId", 0);
            r.me().systemNotices.removeIf(n -> id > 0 ? n.get("id").getAsLong() == id : n.get("noticeId").getAsLong() == type);
            return Req.ok("Deleted");
        });
        s.on("/gateway/org/message/queryNewUserPush", r -> {
            // One page only: a request for older pushes (pushTime given) has none.
            List<JsonObject> list = r.str("pushTime") == null ? pushes(st, r.me()) : List.of();
            return Req.obj(o("pushTime", list.isEmpty() ? r.str("pushTime") : Store.s(list.get(list.size() - 1), "pushTime"), "pushInfo", list.isEmpty() ? null : arr(list)));
        });

        // ------------------------------------------------------------ radio broadcasts and headlines
        s.on("/gateway/gamemulti/userBroMsg/send", r -> {
            Store.User me = r.me();
            limited(me, 2);
            String content = r.str("content", "");
            if (content.isBlank()) throw Req.fail("The broadcast cannot be empty");
            JsonObject b = o("msgId", st.id(), "userId", me.id, "userName", me.name(), "avatar", me.avatar(), "sex", me.sex(),
                    "roomId", r.lng("roomId", 0), "userLevel", 1, "wealthLevel", 1, "content", content, "time", System.currentTimeMillis());
            st.broadcasts.add(0, b);
            st.push("GROUP", "radio", "0", "mua:superGroup", o("name", "onSendUserBroadcast", "data", b.toString()), null);
            return Req.ok("Sent");
        });
        s.on("/gateway/gamemulti/userBroMsg/list", r -> {
            long lastId = r.lng("lastId", 0);
            int size = (int) r.lng("size", 20);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : st.broadcasts) {
                if ((lastId <= 0 || b.get("msgId").getAsLong() < lastId) && out.size() < size) out.add(broadcastView(st, b, r.me()));
            }
            return Req.obj(o("messages", arr(out), "manager", r.me().admin()));
        });
        s.on("/gateway/gamemulti/userBroMsg/delete", r -> {
            long id = r.lng("msgId", 0);
            if (!st.broadcasts.removeIf(b -> b.get("msgId").getAsLong() == id && (b.get("userId").getAsLong() == r.me().id || r.me().admin()))) {
                throw Req.fail("You can only delete your own broadcast");
            }
            return Req.ok("Deleted");
        });
        s.on("/gateway/gamemulti/broadcastReply/addEmojiReply", r -> emojiReply(st, r, true));
        s.on("/gateway/gamemulti/broadcastReply/delEmojiReply", r -> emojiReply(st, r, false));
        s.on("/gateway/gamemulti/broadcastReply/getBroadcastEmojiReply", r -> Req.list(replies(st, broadcast(st, r.lng("broadcastId", 0)), r.me())));
        s.on("/gateway/gamemulti/broadcastReply/getBroadcastEmojiReplyDetail", r -> {
            Set<Long> who = st.broadcastReplies.getOrDefault(r.lng("broadcastId", 0), Map.of()).getOrDefault(r.lng("emojiId", 0), Set.of());
            return Req.list(who.stream().map(st::user).filter(u -> u != null).map(Store.User::brief).toList());
        });
        s.on("/gateway/gamemulti/headline/info", r -> {
            // A headline lasts expireSecond seconds; after that the price starts again from the base.
            if (st.headline.has("expireTime") && st.headline.get("expireTime").getAsLong() < System.currentTimeMillis()) st.headline = Store.baseHeadline();
            JsonObject h = st.headline.deepCopy();
            h.add("currUserInfo", Store.put(r.me().brief(), "coin", (long) r.me().coin));
            return Req.obj(h);
        });
        s.on("/gateway/gamemulti/headline/send", r -> {
            Store.User me = r.me();
            limited(me, 3);
            long now = System.currentTimeMillis(), price = r.lng("price", 0);
            boolean live = st.headline.has("expireTime") && st.headline.get("expireTime").getAsLong() >= now;
            if (price < (live ? st.headline.get("price").getAsLong() + 10 : 100)) throw Req.fail("The price is too low");
            if (me.coin < price) throw new Req.ApiError(7101, "Not enough coins, please recharge");
            me.coin -= price;
            st.headline = Store.put(Store.baseHeadline(), "minPrice", price + 10, "price", price, "content", r.str("content", ""), "roomId", r.lng("roomId", 0),
                    "createTime", now, "expireTime", now + 180_000L, "userinfo", me.brief());
            st.push("GROUP", "radio", "0", "mua:superGroup", o("name", "headline", "data", st.headline.toString()), null);
            return Req.num(price);
        });

        // ------------------------------------------------------------ guilds
        seedGuild(st);
        s.on("/gateway/auth/guild/queryUseRole", r -> Req.obj(role(st, r.me())));
        s.on("/gateway/auth/guild/existNewMessage", r -> Req.bool(false));
        s.on("/gateway/auth/guild/queryContractRule", r -> Req.list(List.of(o("contractId", 1, "contractNum", 30, "contractUnit", "days", "selectState", 0),
                o("contractId", 2, "contractNum", 90, "contractUnit", "days", "selectState", 0))));
        s.on("/gateway/auth/guild/anchorSignContract", r -> {
            Store.User me = r.me();
            if (st.guildOf.containsKey(me.id)) throw Req.fail("You are already in a guild");
            long guild = st.guilds.keySet().iterator().next();
            st.guildOf.put(me.id, guild);
            return Req.text("Signed");
        });
        s.on("/gateway/auth/guild/queryGuildInfo", r -> {
            // guildId 0 asks for the caller's own guild: without one, no guildInfoVo (the hall shows its empty head)
            seatPresident(st);
            Long own = st.guildOf.get(r.me().id);
            if (r.lng("guildId", 0) <= 0 && own == null) return Req.obj(o("useRoleVo", role(st, r.me()), "allRoomsTotalNum", 0));
            JsonObject g = guild(st, r.lng("guildId", 0) > 0 ? r.lng("guildId", 0) : own);
            return Req.obj(o("guildInfoVo", guildVo(st, g), "useRoleVo", role(st, r.me()), "allRoomsTotalNum", guildRooms(st, g).size()));
        });
        s.on("/gateway/auth/guild/qryGuildDetailInfo", r -> {
            JsonObject g = guild(st, r.lng("guildId", 0));
            return Req.obj(o("guildInfoVo", guildVo(st, g), "useRoleVo", role(st, r.me()), "allRoomsTotalNum", guildRooms(st, g).size(),
                    "guildRoomOuterVos", arr(guildRooms(st, g)), "guildUserVos", arr(guildMembers(st, g))));
        });
        s.on("/gateway/auth/guild/editGuildInfo", r -> {
            JsonObject g = guild(st, r.lng("guildId", 0));
            if (g.get("uid").getAsLong() != r.me().id) throw Req.fail("Only the guild owner can edit it");
            g.addProperty("summary", r.str("summary", ""));
            return Req.text("Saved");
        });
        s.on("/gateway/auth/guild/queryGuildMembers", r -> Req.list(r.page(guildMembers(st, guild(st, r.lng("guildId", 0))), 20)));
        s.on("/gateway/auth/guild/queryGuildRooms", r -> Req.list(r.page(guildRooms(st, guild(st, r.lng("guildId", 0))), 20)));
        s.on("/gateway/auth/guild/queryRoomMembers", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            return Req.list(r.page(st.users(room.members).stream().map(u -> o("userId", u.id, "userName", u.name(), "avatar", u.avatar(),
                    "role", room.role(u.id))).toList(), 20));
        });
        s.on("/gateway/auth/guild/queryRoomInfo", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            seatPresident(st);
            Long guildId = st.guildOf.get(room.owner);
            JsonArray managers = arr(st.users(room.admins).stream().map(u -> o("userId", u.id, "userName", u.name(), "avatar", u.avatar(),
                    "role", "admin")).toList());
            return Req.obj(o("roomId", room.id, "title", Store.s(room.info, "title"), "thumb", Store.s(room.info, "liveThumb"), "uid", room.owner,
                    "roomNum", room.id, "memberTotalNum", room.members.size(), "roomManagerVos", managers, "useRoleVo", role(st, r.me()),
                    "createTime", Store.s(room.info, "createTime"), "thisWeekLive", "0", "lastWeekLive", "0",
                    "allRoomsTotalNum", guildId == null ? 0 : guildRooms(st, st.guilds.get(guildId)).size()));
        });
        s.on("/gateway/auth/guild/qryGuildInfluence", r -> {
            List<JsonObject> out = new ArrayList<>();
            int rank = 1;
            for (JsonObject g : st.guilds.values()) out.add(o("guildId", g.get("id").getAsLong(), "name", Store.s(g, "name"), "iconUrl", Store.s(g, "iconUrl"), "rank", rank++));
            return Req.list(out);
        });

        // ------------------------------------------------------------ private chat helpers
        s.on("/api/chatRoom/sendChatMsg", r -> {
            Store.User me = r.me();
            Store.User to = st.need(r.lng("touid", 0));
            String content = r.str("content", "");
            if (content.isBlank()) throw Req.fail("The message cannot be empty");
            if (to.blocked.contains(me.id)) throw Req.fail("The user has blocked you");
            // Once this answers 1 the app sends the message over IM itself; only a voice message it
            // stored first (msgCid > 0) is left to the server to deliver.
            if (r.lng("msgCid", 0) <= 0) return Req.obj(o("value", ""));
            JsonObject m = st.text("PRIVATE", String.valueOf(to.id), me.id, r.integer("msgType", 8), content,
                    o("senderExtra", o("name", me.name(), "avatar", me.avatar()).toString()).toString());
            return Req.obj(o("value", Store.s(m, "messageUId")));
        });
        s.on("/api/chatMsg/getIntimacy", r -> {
            // Intimacy grows with the private messages the two users exchanged.
            Set<String> pair = Set.of(r.str("toUid", ""), String.valueOf(r.me().id));
            return Req.text(String.valueOf(st.im.stream().filter(m -> "PRIVATE".equals(Store.s(m, "conversationType"))
                    && !Store.s(m, "targetId").equals(Store.s(m, "senderUserId"))
                    && pair.containsAll(List.of(Store.s(m, "targetId"), Store.s(m, "senderUserId")))).count()));
        });
        s.on("/api/chatMsg/getImExtraInfo", r -> {
            List<JsonObject> out = new ArrayList<>();
            // The app asks by ugid: a user's id times 2 (a group chat's id times 2 plus 1).
            for (long ugid : r.ids("uids")) {
                Store.User u = ugid % 2 == 0 ? st.user(ugid / 2) : null;
                if (u == null) continue;
                JsonObject b = u.brief();
                b.addProperty("UGID", ugid);
                b.addProperty("username", r.me().remarks.getOrDefault(u.id, u.name()));
                out.add(b);
            }
            return Req.list(out);
        });
        s.on("/api/chatMsg/reportImExtra", r -> Req.obj(o("value", "")));
        s.on("/api/chatScript/getList", r -> {
            JsonObject out = new JsonObject();
            r.me().chatScripts.forEach(out::add);
            return Req.obj(out);
        });
        s.on("/api/chatScript/saveOrUpdate", r -> {
            if (r.json == null || !r.json.isJsonArray()) throw Req.fail("Nothing to save");
            for (JsonElement e : r.json.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (!item.has("id") || item.get("id").getAsLong() <= 0) item.addProperty("id", st.id());
                String name = Store.s(item, "scriptName") == null ? "default" : Store.s(item, "scriptName");
                JsonObject stat = r.me().chatScripts.computeIfAbsent(name, k -> o("scriptName", k, "appChatScriptVos", new JsonArray(),
                        "sendTotal", 0, "readTotal", 0, "replyTotal", 0)).getAsJsonObject();
                JsonArray list = stat.getAsJsonArray("appChatScriptVos");
                list.asList().removeIf(x -> x.getAsJsonObject().get("id").getAsLong() == item.get("id").getAsLong());
                list.add(item);
            }
            return Req.text("Saved");
        });
        // emoTypeStr: 1 the user's own emojis, 2 the quick emojis a chat offers (pictures served here), 3 the guide lines
        s.on("/gateway/auth/customEmo/getUserCustomEmo", r -> {
            String type = r.str("emoTypeStr", "1");
            if (type.equals("1")) return Req.list(r.me().emojis);
            List<JsonObject> out = new ArrayList<>();
            if (type.equals("2")) for (int i = 1; i <= 4; i++) out.add(o("id", i, "emoType", 2, "content", st.baseUrl + "/static/quick_emoji_" + i + ".png"));
            if (type.equals("3")) for (int i = 0; i < GUIDE_LINES.length; i++) out.add(o("id", i + 1, "emoType", 3, "content", GUIDE_LINES[i]));
            return Req.list(out);
        });
        s.on("/gateway/auth/customEmo/addUserCustomEmo", r -> {
            String content = r.str("content", "");
            if (content.isBlank()) throw Req.fail("Nothing to add");
            JsonObject e = o("id", st.id(), "content", content, "url", content, "emoType", r.integer("emoType", 1), "userId", r.me().id);
            r.me().emojis.add(0, e);
            return Req.obj(e);
        });
        s.on("/gateway/auth/customEmo/deleteUserCustomEmo", r -> Req.bool(r.me().emojis.removeIf(e -> e.get("id").getAsLong() == r.lng("id", 0))));
        // the anchor's tools a chat can send as a card (type 1 and 2 go out as message 1401)
        s.on("/gateway/org/anchor/toolBox/list", r -> Req.list(List.of(
                o("id", 1, "type", 1, "icon", st.baseUrl + "/static/tool_1.png", "title", "Recharge", "subTitle", "Top up coins",
                        "text", "Top up coins to send gifts and chat", "buttonText", "Send"),
                o("id", 2, "type", 2, "icon", st.baseUrl + "/static/tool_2.png", "title", "First recharge", "subTitle", "A gift on the first top-up",
                        "text", "The first top-up comes with a gift", "buttonText", "Send"))));
        // an anchor's free messages to a new chat partner: remark the count set (10 until set), up to 19
        s.on("/gateway/org/anchor/toolBox/getAnchorImLimit", r -> Req.list(List.of(o("remark",
                r.me().p.has("freeImNum") ? r.me().p.get("freeImNum").getAsInt() : 10, "maxSendImNumLimit", 19))));
        s.on("/gateway/org/anchor/toolBox/save", r -> { r.me().p.addProperty("freeImNum", r.integer("num", 5)); return Req.ok(); });
        s.on("/gateway/org/security/queryUserIsAdmin", r -> Req.bool(r.me().admin()));
        // type 1 bans the account, type 2 the device it calls from; the user is told at once (BroadcastManager onUserBan)
        s.on("/gateway/org/security/banUserOrDevice", r -> {
            if (!r.me().admin()) throw Req.fail("You do not have permission to do this");
            Store.User u = st.need(r.lng("toUid", 0));
            if (!r.str("remark", "").isBlank()) u.banInfo = r.str("remark", "");
            if (r.integer("type", 1) != 2) u.banned = true;
            else if (u.device != null) st.bannedDevices.add(u.device);
            st.push("PRIVATE", String.valueOf(u.id), "0", "RC:CmdMsg", o("name", "onUserBan", "data", o("sessionID", u.id, "banInfo", r.str("remark", "")).toString()), null);
            return Req.bool(true);
        });
        s.on("/gateway/org/security/userPermissionLimit", r -> {
            if (!r.me().admin()) throw Req.fail("You do not have permission to do this");
            Store.User u = st.user(r.lng("userId", 0));
            if (u == null) throw Req.fail("The user does not exist");
            // limitTime in minutes; -1 limits for good
            long minutes = r.lng("limitTime", 0);
            u.limits.put(r.integer("module", 0), minutes < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + minutes * 60_000L);
            return Req.text("").withMsg(u.name() + " is limited from posting");
        });

        // ------------------------------------------------------------ room activities the stand-in has none of
        // (PKs, cross-room links and team fights are served by PkRoutes; steal-hat, games, red packets, bonds by PlayRoutes)
        String[] plain = {"{} pk/getPk8MBuffInfo", "\"\" activity/getEntry"};
        for (String line : plain) {
            String[] w = line.split(" ");
            for (int i = 1; i < w.length; i++) {
                String path = w[i].startsWith("/") ? w[i] : "/gateway/gamemulti/" + w[i];
                if (w[0].equals("unavailable")) s.on(path, r -> { throw Req.fail("This feature is not available"); });
                else if (w[0].equals("[]")) s.on(path, r -> Req.list(new JsonArray()));
                else s.on(path, r -> Req.obj(com.google.gson.JsonParser.parseString(w[0])));
            }
        }
    }

    /** Refuses a post while an admin's limit on the user's [module] (1 moments, 2 broadcasts, 3 headlines) lasts. */
    static void limited(Store.User u, int module) {
        if (u.limits.getOrDefault(module, 0L) > System.currentTimeMillis()) throw Req.fail("An admin has limited your posting here for now");
    }

    // ---------------------------------------------------------------- moment helpers

    static void applyMoment(JsonObject m, JsonObject body) {
        for (String k : new String[] {"text", "title", "resourceUrl", "resourceIcon", "resourceType", "imageSizes", "area", "areaCode",
                "publicStatus", "labelConfigs"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) m.add(k, body.get(k));
        }
        if (!m.has("publicStatus")) m.addProperty("publicStatus", 1);
    }

    static JsonObject moment(Store st, long id) {
        JsonObject m = st.momentsById.get(id);
        if (m == null) throw Req.fail("This post no longer exists");
        return m;
    }

    static JsonObject ownMoment(Store st, Req r, long id) {
        JsonObject m = moment(st, id);
        if (m.get("userId").getAsLong() != r.me().id) throw Req.fail("You can only change your own posts");
        return m;
    }

    static boolean hasLabel(JsonObject m, long label) {
        if (!m.has("labelConfigs") || !m.get("labelConfigs").isJsonArray()) return false;
        for (JsonElement e : m.getAsJsonArray("labelConfigs")) {
            JsonObject l = e.getAsJsonObject();
            if (l.has("id") && !l.get("id").isJsonNull() && l.get("id").getAsLong() == label) return true;
        }
        return false;
    }

    /** A moment as the given viewer sees it (MuaMomentsEntity). */
    static JsonObject view(Store st, JsonObject m, Store.User viewer) {
        JsonObject v = m.deepCopy();
        Store.User u = st.user(m.get("userId").getAsLong());
        long id = m.get("id").getAsLong();
        if (u != null) {
            v.addProperty("userName", u.name());
            v.addProperty("userHead", u.avatar());
            v.addProperty("sex", String.valueOf(u.sex()));
        }
        v.addProperty("isZan", st.likes.getOrDefault(id, Set.of()).contains(viewer.id) ? 1 : 2);
        v.addProperty("zanNum", st.likes.getOrDefault(id, Set.of()).size());
        v.addProperty("isFollow", st.follows(viewer.id, m.get("userId").getAsLong()) ? 1 : 0);
        if (!v.has("isGood")) v.addProperty("isGood", 0);
        if (!v.has("commentNum")) v.addProperty("commentNum", 0);
        if (u != null) v.addProperty("roomId", u.roomId());
        return v;
    }

    static List<JsonObject> views(Store st, Store.User viewer, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.moments) {
            boolean visible = m.get("userId").getAsLong() == viewer.id || !m.has("publicStatus") || m.get("publicStatus").getAsInt() == 1;
            if (visible && !viewer.blocked.contains(m.get("userId").getAsLong()) && test.test(m)) out.add(view(st, m, viewer));
        }
        return out;
    }

    static List<JsonObject> labels() {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < LABELS.length; i++) out.add(o("id", i + 1, "labelName", LABELS[i], "createDate", ""));
        return out;
    }

    /** Adds a comment: level 1 on a moment, level 2 a reply whose "id" names a comment (or the moment). */
    static JsonObject comment(Store st, Req r, boolean reply) {
        Store.User me = r.me();
        String text = r.str("text", ""), imgs = r.str("imgs", "");
        if (text.isBlank() && imgs.isBlank()) throw Req.fail("The comment cannot be empty");
        long id = r.lng("id", 0);
        JsonObject parent = reply ? st.comments.get(id) : null;
        JsonObject m = parent != null ? moment(st, parent.get("dynamicId").getAsLong()) : moment(st, id);
        JsonObject top = parent == null ? null : parent.get("level").getAsInt() == 1 ? parent : st.comments.get(parent.get("parentId").getAsLong());
        Store.User toUser = parent == null ? null : st.user(parent.get("userId").getAsLong());
        JsonObject c = o("id", st.id(), "dynamicId", m.get("id").getAsLong(), "dynamicUserId", m.get("userId").getAsLong(), "userId", me.id,
                "commentText", text, "text", text, "commentImg", imgs, "imgs", imgs, "level", top == null ? 1 : 2,
                "parentId", top == null ? 0 : top.get("id").getAsLong(), "parentCommentId", parent == null ? null : parent.get("id").getAsLong(),
                "toUserId", toUser == null ? 0 : toUser.id, "toUserName", toUser == null ? null : toUser.name(),
                "toUserHead", toUser == null ? null : toUser.avatar(), "replyText", parent == null ? null : Store.s(parent, "text"),
                "createDate", Store.now(), "createDateStr", Store.now(), "zanNum", 0, "commentNum", 0);
        st.comments.put(c.get("id").getAsLong(), c);
        countComments(st, m.get("id").getAsLong());
        Store.User owner = st.user(m.get("userId").getAsLong());
        JsonObject data = typeData(st, m, c);
        if (owner != null) st.notice(owner, 2, me, data, me.name() + " commented on your post");
        if (owner != null && owner.id != me.id) dynamicMessage(st, owner, 2);
        if (toUser != null && owner != null && toUser.id != owner.id) st.notice(toUser, 2, me, data, me.name() + " replied to your comment");
        return commentView(st, c, me);
    }

    /** Tells a moment's owner of a like (type 3) or comment (type 2) on it, as the notices' types. */
    static void dynamicMessage(Store st, Store.User owner, int type) {
        st.push("PRIVATE", String.valueOf(owner.id), "0", "RC:CmdMsg", o("name", "dynamicMessage", "data", o("type", type).toString()), null);
    }

    static void countComments(Store st, long dynamicId) {
        JsonObject m = st.momentsById.get(dynamicId);
        if (m == null) return;
        int n = 0;
        for (JsonObject c : st.comments.values()) {
            if (c.get("dynamicId").getAsLong() == dynamicId) n++;
            if (c.get("level").getAsInt() == 1) {
                long cid = c.get("id").getAsLong();
                c.addProperty("commentNum", (int) st.comments.values().stream().filter(x -> x.get("parentId").getAsLong() == cid).count());
            }
        }
        m.addProperty("commentNum", n);
    }

    static JsonObject commentView(Store st, JsonObject c, Store.User viewer) {
        Store.User u = st.user(c.get("userId").getAsLong());
        JsonObject m = st.momentsById.get(c.get("dynamicId").getAsLong());
        Set<Long> likes = st.likes.getOrDefault(c.get("id").getAsLong(), Set.of());
        return Store.put(c.deepCopy(), "userName", u == null ? null : u.name(), "userHead", u == null ? null : u.avatar(),
                "isZan", likes.contains(viewer.id) ? 1 : 0, "zanNum", likes.size(), "isTop", 0,
                "isCreator", c.get("userId").getAsLong() == c.get("dynamicUserId").getAsLong() ? 1 : 0,
                // 1002: the viewer wrote the comment or owns the moment, so may delete it (as delCommentById allows)
                "dynamicRole", viewer.id == c.get("userId").getAsLong() || viewer.id == c.get("dynamicUserId").getAsLong() ? 1002 : 0,
                "resourceUrl", Store.s(m, "resourceUrl"), "resourceIcon", Store.s(m, "resourceIcon"));
    }

    /** What a notice tells about the liked or commented moment or comment (its typeData). */
    static JsonObject typeData(Store st, JsonObject target, JsonObject comment) {
        boolean isComment = target.has("dynamicId");
        JsonObject m = isComment ? st.momentsById.get(target.get("dynamicId").getAsLong()) : target;
        long commentId = comment != null ? comment.get("id").getAsLong() : isComment ? target.get("id").getAsLong() : 0;
        // replyId: the comment that the notice's reply and like buttons answer
        return o("type", isComment ? 2 : 1, "dynamicId", m == null ? 0 : m.get("id").getAsLong(),
                "dynamicPhoto", m == null ? null : Store.s(m, "resourceUrl"), "srcText", m == null ? null : Store.s(m, "text"),
                "commentId", commentId, "replyId", commentId,
                "replyText", comment == null ? null : Store.s(comment, "text"), "level", comment == null ? 0 : comment.get("level").getAsInt(),
                "resourceType", m != null && m.has("resourceType") ? m.get("resourceType").getAsInt() : 0, "zan", comment == null);
    }

    /** Like and comment notices flattened for the moments message lists. */
    static List<JsonObject> noticeItems(Store st, Store.User me, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : me.notices) {
            if (n.get("type").getAsInt() != type) continue;
            JsonObject d = n.has("typeData") ? n.getAsJsonObject("typeData") : new JsonObject();
            JsonObject f = n.getAsJsonObject("fromUser");
            out.add(o("id", n.get("id").getAsLong(), "recordId", d.has("dynamicId") ? d.get("dynamicId").getAsLong() : 0,
                    "commentId", d.has("commentId") ? d.get("commentId").getAsLong() : 0, "userId", f.get("uid").getAsLong(),
                    "userName", Store.s(f, "name"), "userHead", Store.s(f, "avatar"), "createDateStr", Store.now(),
                    "text", Store.s(d, "srcText"), "commentText", Store.s(d, "replyText"), "resourceUrl", Store.s(d, "dynamicPhoto"),
                    "type", d.has("type") ? d.get("type").getAsInt() : 1, "level", d.has("level") ? d.get("level").getAsInt() : 0, "status", 1));
        }
        return out;
    }

    /** The recommended new users: the 20 newest other accounts, readState 1 until read, then 2. */
    static List<JsonObject> pushes(Store st, Store.User me) {
        List<Store.User> all = new ArrayList<>(st.users.values());
        java.util.Collections.reverse(all);
        return all.stream().filter(u -> u.id != me.id && !me.blocked.contains(u.id)).limit(20).map(u -> o("uid", u.id, "nickName", u.name(),
                "avatarUrl", u.avatar(), "introduce", Store.s(u.p, "signature"), "pushTime", Store.s(u.p, "createTime"),
                "readState", me.readPushes.contains(u.id) ? 2 : 1)).toList();
    }

    // ---------------------------------------------------------------- radio helpers

    static JsonObject broadcast(Store st, long id) {
        for (JsonObject b : st.broadcasts) if (b.get("msgId").getAsLong() == id) return b;
        throw Req.fail("This broadcast no longer exists");
    }

    static List<JsonObject> replies(Store st, JsonObject b, Store.User viewer) {
        List<JsonObject> out = new ArrayList<>();
        st.broadcastReplies.getOrDefault(b.get("msgId").getAsLong(), Map.of()).forEach((emoji, who) -> {
            if (!who.isEmpty()) {
                out.add(o("emojiId", emoji, "emojiContent", "emoji" + emoji, "num", who.size(), "comment", who.contains(viewer.id),
                        "emojiPack", o("id", emoji, "content", "emoji" + emoji)));
            }
        });
        return out;
    }

    static JsonObject broadcastView(Store st, JsonObject b, Store.User viewer) {
        JsonObject v = b.deepCopy();
        v.add("emojiPackReply", arr(replies(st, b, viewer)));
        return v;
    }

    static Req.Reply emojiReply(Store st, Req r, boolean add) {
        Store.User me = r.me();
        JsonObject b = broadcast(st, r.lng("broadcastId", 0));
        long emoji = r.lng("emojiId", 0);
        Set<Long> who = st.broadcastReplies.computeIfAbsent(b.get("msgId").getAsLong(), k -> new HashMap<>()).computeIfAbsent(emoji, k -> new HashSet<>());
        if (add && who.add(me.id)) {
            Store.User owner = st.user(b.get("userId").getAsLong());
            if (owner != null) st.notice(owner, 4, me, o("broadcast", Store.s(b, "content"), "reply", r.str("emojiContent", "")),
                    me.name() + " replied to your broadcast");
        }
        if (!add) who.remove(me.id);
        return Req.list(replies(st, b, me));
    }

    // ---------------------------------------------------------------- guild helpers

    static void seedGuild(Store st) {
        long id = st.id();
        st.guilds.put(id, o("id", id, "name", "Starlight Guild", "iconUrl", st.baseUrl + "/static/guild_" + id + ".png", "level", 1, "status", 1,
                "summary", "A friendly guild for hosts", "uid", 0, "createTime", Store.now(), "rankNum", 1));
    }

    /** Seats the user -Dbackend.guildPresident names (read as the guild paths ask) as the seeded guild's president: its uid and member. */
    static void seatPresident(Store st) {
        long uid = Long.getLong("backend.guildPresident", 0L);
        JsonObject g = st.guilds.values().iterator().next();
        if (uid <= 0 || st.user(uid) == null || g.get("uid").getAsLong() == uid) return;
        g.addProperty("uid", uid);
        st.guildOf.put(uid, g.get("id").getAsLong());
    }

    static JsonObject guild(Store st, long id) {
        seatPresident(st);
        JsonObject g = st.guilds.get(id);
        if (g == null) throw Req.fail("The guild does not exist");
        return g;
    }

    static JsonObject guildVo(Store st, JsonObject g) {
        JsonObject v = g.deepCopy();
        v.addProperty("memberTotalNum", guildMembers(st, g).size());
        return v;
    }

    static JsonObject role(Store st, Store.User u) {
        seatPresident(st);
        Long g = st.guildOf.get(u.id);
        return o("guildId", g == null ? 0 : g, "role", g == null ? 0 : roleIn(st, st.guilds.get(g), u), "roomId", u.roomId());
    }

    /** A member's role in his guild: 3 its president (uid), 2 the owner of a room in it, else 1 an anchor. */
    static int roleIn(Store st, JsonObject g, Store.User u) {
        return g.get("uid").getAsLong() == u.id ? 3 : st.rooms.containsKey(u.roomId()) ? 2 : 1;
    }

    static List<JsonObject> guildMembers(Store st, JsonObject g) {
        List<Long> ids = st.guildOf.keySet().stream().filter(uid -> st.guildOf.get(uid) == g.get("id").getAsLong()).toList();
        return st.users(ids).stream().map(u -> o("userId", u.id, "userName", u.name(), "avatar", u.avatar(), "role", roleIn(st, g, u))).toList();
    }

    static List<JsonObject> guildRooms(Store st, JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : guildMembers(st, g)) {
            Store.Room room = st.rooms.get(st.user(m.get("userId").getAsLong()).roomId());
            if (room == null) continue;
            double votes = room.contribution.values().stream().mapToDouble(Double::doubleValue).sum();
            out.add(o("guildId", g.get("id").getAsLong(), "guildName", Store.s(g, "name"), "roomId", room.id, "roomNum", room.members.size(),
                    "title", Store.s(room.info, "title"), "thumb", Store.s(room.info, "liveThumb"), "totalVotes", (long) votes));
        }
        return out;
    }
}
