/*
 * Stand-in for the app's own backend server, which is not in the tree: the gift wall (from the gifts
 * each user received), gift wishes, a room's contribution ranking and its spaceship journey (from the
 * coins sent in the room), the function switches and show limits, the chat-text check, feedback, the
 * AI photo draft box and greeting a user with one's chat scripts.
 *
 *   /api/giftWall/getUserGiftWalls    userId                -> the wall: level, lit gifts, experience (gifts received)
 *   /api/giftWall/getCategoryTabs     userId                -> one tab per gift category with its lit count
 *   /api/giftWall/getReceiveGifts     tabId, userId, page   -> the category's gifts (totalNum 0 unlit) and its top sender
 *   /api/giftWall/getLevelDesc                              -> the wall levels and their thresholds
 *   /api/giftWall/getGradeNotice      uid                   -> the level reached since the last clear, or no retObj
 *   /api/giftWall/clearGradeNotice    uid                   -> {} (the notice was shown)
 *   /api/giftWish/getUserWishes | saveWish (id 0 new, giftId, content) | requestWish (wishId, roomId: said
 *                                     on the room's public screen)  -> the caller's wishes (at most 5)
 *   /api/room/contributionList        roomId                -> the room's senders by coins sent (delta)
 *   /gateway/gamemulti/spaceship/getSpaceshipInfo  roomId   -> the journey: level reached by the coins sent in the room
 *                 (status 1 while the room's spaceship switch is on; switching it, or a gift while it is on, tells the room: onDreamySpaceship)
 *   /gateway/auth/function/queryFuncAuth  JSON {applicationNames} -> [{applicationName, haveFlag}]
 *   /gateway/org/room/getShowLimit                          -> {showBroadcast}
 *   /gateway/org/message/filterText   content               -> {value: the text to send}
 *   /api/user/feedback                content, contact, images -> {value: the feedback's id}
 *   /api/userAlbum/getPromptList | aiCreate | getAiTasks | getCreatingIds: AI photos; the generator is a plain
 *                                     stand-in (renders nothing): a task takes its expectedSecond, then finishes
 *                                     on a query with the uploaded face photo as its picture, which goes to the draft box
 *   /api/chatScript/sayHi             toUid                 -> the caller's default chat script sent to toUid
 */
package com.garvolio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.garvolio.stub.backend.Store.arr;
import static com.garvolio.stub.backend.Store.o;

final class SundryRoutes {
    private SundryRoutes() {
    }

    /** The gift wall levels: name and the gifts received it takes. */
    static final Object[][] WALL_LEVELS = {{"Newcomer", 0L}, {"Bronze", 1L}, {"Silver", 10L}, {"Gold", 50L}, {"Diamond", 200L}};
    /** The spaceship's levels: the coins sent in the room each one takes. */
    static final long[] SHIP_LEVELS = {0, 100, 500, 2000, 10000};
    static final int MAX_WISHES = 5;

    static void register(BackendStub s) {
        Store st = s.store;

        // ------------------------------------------------------------ gift wall
        s.on("/api/giftWall/getUserGiftWalls", r -> {
            Store.User u = UserRoutes.target(r, "userId");
            List<JsonObject> gifts = wallGifts(st, u, 0);
            long experience = experience(gifts);
            int level = wallLevel(experience);
            long next = level + 1 < WALL_LEVELS.length ? (long) WALL_LEVELS[level + 1][1] : experience;
            return Req.obj(o("userid", u.id, "username", u.name(), "avatar", u.avatar(), "levelName", WALL_LEVELS[level][0],
                    "giftWallLevel", level, "experiencePoints", experience, "nextExperiencePoints", next,
                    "lightQuantity", gifts.stream().filter(g -> g.get("totalNum").getAsInt() > 0).count(),
                    "giftWallIcon", st.baseUrl + "/static/gift_wall_" + level + ".png", "upGrade", level > u.giftWallNoticedLevel,
                    "isOwnUser", u.id == r.me().id, "qryHasReceiveGiftVos", arr(gifts.stream().filter(g -> g.get("totalNum").getAsInt() > 0).toList())));
        });
        s.on("/api/giftWall/getCategoryTabs", r -> {
            Store.User u = UserRoutes.target(r, "userId");
            List<JsonObject> out = new ArrayList<>();
            for (int tab = 1; tab <= 2; tab++) {
                List<JsonObject> gifts = wallGifts(st, u, tab);
                out.add(o("tabId", tab, "name", tab == 1 ? "Popular" : "Luxury", "icon", st.baseUrl + "/static/gift_tab_" + tab + ".png",
                        "sortOrder", tab, "lightQuantity", gifts.stream().filter(g -> g.get("totalNum").getAsInt() > 0).count(),
                        "totalLightQuantity", gifts.size()));
            }
            return Req.list(out);
        });
        s.on("/api/giftWall/getReceiveGifts", r -> {
            Store.User u = UserRoutes.target(r, "userId");
            int tab = r.integer("tabId", 0);
            List<JsonObject> gifts = wallGifts(st, u, tab);
            // the top sender of the category's gifts to this user
            Map<Long, Long> senders = new LinkedHashMap<>();
            for (JsonObject g : st.giftRecords) {
                if (g.get("toUid").getAsLong() == u.id && inTab(g.get("giftId").getAsLong(), tab)) {
                    senders.merge(g.get("fromUid").getAsLong(), g.get("giftCoin").getAsLong(), Long::sum);
                }
            }
            JsonElement boss = com.google.gson.JsonNull.INSTANCE;
            Map.Entry<Long, Long> top = senders.entrySet().stream().max(Map.Entry.comparingByValue()).orElse(null);
            Store.User b = top == null ? null : st.user(top.getKey());
            if (b != null) boss = o("userid", b.id, "username", b.name(), "avatar", b.avatar(), "contributionValue", top.getValue());
            int page = Math.max(1, r.integer("page", 1));
            List<JsonObject> shown = gifts.subList(Math.min(gifts.size(), (page - 1) * 20), Math.min(gifts.size(), page * 20));
            return Req.obj(o("giftWallTabBossVo", boss, "qryHasReceiveGiftVos", arr(shown)));
        });
        s.on("/api/giftWall/getLevelDesc", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int i = 1; i < WALL_LEVELS.length; i++) {
                long from = (long) WALL_LEVELS[i][1];
                String range = i + 1 < WALL_LEVELS.length ? from + "-" + ((long) WALL_LEVELS[i + 1][1] - 1) : from + "+";
                out.add(o("id", i, "levelName", WALL_LEVELS[i][0], "levelRange", range, "threshold", from,
                        "reward", WALL_LEVELS[i][0] + " medal", "subLevelStep", 1));
            }
            return Req.list(out);
        });
        s.on("/api/giftWall/getGradeNotice", r -> {
            Store.User u = UserRoutes.target(r, "uid");
            int level = wallLevel(experience(wallGifts(st, u, 0)));
            if (level <= u.giftWallNoticedLevel) return Req.obj(null);
            return Req.obj(o("id", level, "levelName", WALL_LEVELS[level][0], "svgaUrl", "", "reward", WALL_LEVELS[level][0] + " medal",
                    "imageAttributes", new JsonArray(), "textAttributes", new JsonArray(), "hadPlay", false));
        });
        s.on("/api/giftWall/clearGradeNotice", r -> {
            Store.User u = UserRoutes.target(r, "uid");
            if (u.id != r.me().id) throw Req.fail("You do not have permission to do this");
            u.giftWallNoticedLevel = wallLevel(experience(wallGifts(st, u, 0)));
            return Req.ok();
        });

        // ------------------------------------------------------------ gift wishes
        s.on("/api/giftWish/getUserWishes", r -> Req.list(r.me().wishes));
        s.on("/api/giftWish/saveWish", r -> {
            Store.User me = r.me();
            long id = r.lng("id", 0), giftId = r.lng("giftId", 0);
            String[] g = giftOf(giftId);
            if (g == null) throw Req.fail("Choose a gift for your wish");
            JsonObject wish = me.wishes.stream().filter(w -> w.get("id").getAsLong() == id).findFirst().orElse(null);
            if (wish == null) {
                if (id > 0) throw Req.fail("This wish no longer exists");
                if (me.wishes.size() >= MAX_WISHES) throw Req.fail("You can have at most " + MAX_WISHES + " wishes");
                wish = o("id", st.id(), "uid", me.id, "enabled", true);
                me.wishes.add(wish);
            }
            Store.put(wish, "giftId", giftId, "coin", Integer.parseInt(g[2]), "content", r.str("content", ""),
                    "giftImg", Store.s(RoomRoutes.gift(st, g), "gifticon"));
            return Req.list(me.wishes);
        });
        s.on("/api/giftWish/requestWish", r -> {
            Store.User me = r.me();
            JsonObject wish = me.wishes.stream().filter(w -> w.get("id").getAsLong() == r.lng("wishId", 0)).findFirst().orElse(null);
            if (wish == null) throw Req.fail("This wish no longer exists");
            Store.Room room = RoomRoutes.member(st, r, me);
            String[] g = giftOf(wish.get("giftId").getAsLong());
            String text = me.name() + " wishes for a " + g[1]
                    + (Store.s(wish, "content").isBlank() ? "" : ": " + Store.s(wish, "content"));
            // type 31: the public screen's wish line, whose send control offers the wished gift to the wisher
            RoomRoutes.say(st, room, me, Store.put(RoomRoutes.roomMsg(room, me, 31, text), "giftId", Long.parseLong(g[0]), "giftName", g[1],
                    "giftCoin", Double.parseDouble(g[2])));
            return Req.list(me.wishes);
        });

        // ------------------------------------------------------------ room ranking and spaceship
        s.on("/api/room/contributionList", r -> {
            Store.Room room = st.room(r.lng("roomId", 0));
            List<JsonObject> out = new ArrayList<>();
            room.contribution.entrySet().stream().sorted(Map.Entry.<Long, Double>comparingByValue().reversed()).forEach(e -> {
                Store.User u = st.user(e.getKey());
                if (u == null) return;
                int role = room.role(u.id);
                // role: 0 audience, 1 admin, 2 on a mic seat, 3 the owner
                out.add(o("userId", u.id, "username", u.name(), "avatar", u.avatar(), "sex", u.sex(), "age", u.age(), "delta", e.getValue(),
                        "role", role == 3 ? 3 : role == 2 ? 1 : room.seatOf(u.id) >= 0 ? 2 : 0));
            });
            return Req.list(out);
        });
        s.on("/gateway/gamemulti/spaceship/getSpaceshipInfo", r -> Req.obj(spaceship(st, st.room(r.lng("roomId", 0)), r.me())));

        // ------------------------------------------------------------ switches and limits
        s.on("/gateway/auth/function/queryFuncAuth", r -> {
            JsonElement names = r.body().get("applicationNames");
            List<JsonObject> out = new ArrayList<>();
            if (names != null && names.isJsonArray()) {
                for (JsonElement n : names.getAsJsonArray()) {
                    out.add(o("applicationName", n.getAsString(), "haveFlag", st.functionSwitches.getOrDefault(n.getAsString(), false)));
                }
            }
            return Req.list(out);
        });
        s.on("/gateway/org/room/getShowLimit", r -> Req.obj(o("showBroadcast",
                !r.me().p.has("showBroadcast") || r.me().p.get("showBroadcast").getAsBoolean())));
        s.on("/gateway/org/message/filterText", r -> {
            String content = r.str("content", "");
            if (content.isBlank()) throw Req.fail("The message cannot be empty");
            return Req.obj(o("value", content));
        });
        s.on("/api/user/feedback", r -> {
            String content = r.str("content", "");
            if (content.isBlank()) throw Req.fail("Please describe the problem");
            JsonObject f = o("id", st.id(), "userId", r.me().id, "content", content, "contact", r.str("contact", ""),
                    "images", r.str("images", ""), "createTime", Store.now());
            st.feedback.add(f);
            return Req.obj(o("value", String.valueOf(f.get("id").getAsLong()))).withMsg("Thank you for your feedback");
        });

        // ------------------------------------------------------------ AI photos and the draft box
        s.on("/api/userAlbum/getPromptList", r -> {
            String[][] cats = {{"Style", "Anime", "anime style portrait", "Oil painting", "oil painting portrait", "Watercolor", "watercolor portrait"},
                    {"Scene", "Beach", "on a sunny beach", "City night", "in a city at night", "Forest", "in a green forest"}};
            List<JsonObject> out = new ArrayList<>();
            for (int c = 0; c < cats.length; c++) {
                JsonArray words = new JsonArray();
                for (int i = 1; i + 1 < cats[c].length; i += 2) words.add(o("showWord", cats[c][i], "eword", cats[c][i + 1]));
                out.add(o("cateName", cats[c][0], "isUniquePrompt", c == 0 ? 1 : 0, "promptVos", words));
            }
            return Req.list(out);
        });
        s.on("/api/userAlbum/aiCreate", r -> {
            Store.User me = r.me();
            String face = r.str("faceImg", "");
            if (face.isBlank()) throw Req.fail("Please upload a photo of your face");
            int count = Math.max(1, Math.min(4, r.integer("batchCount", 1)));
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JsonObject task = o("id", String.valueOf(st.id()), "uid", me.id, "status", 0, "artStep", 0, "expectedSecond", 5,
                        "message", "", "photoUrl", "", "userAlbumId", 0, "faceImg", face, "prompt", r.str("prompt", ""),
                        "startTime", System.currentTimeMillis());
                st.aiTasks.put(Store.s(task, "id"), task);
                out.add(task);
            }
            return Req.list(out);
        });
        s.on("/api/userAlbum/getAiTasks", r -> {
            Store.User me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.str("ids", "").split(",")) {
                JsonObject task = st.aiTasks.get(id.trim());
                if (task == null || task.get("uid").getAsLong() != me.id) continue;
                long spent = System.currentTimeMillis() - task.get("startTime").getAsLong(), takes = task.get("expectedSecond").getAsLong() * 1000;
                if (task.get("status").getAsInt() == 0 && spent < takes) {
                    task.addProperty("artStep", spent * 100 / takes);
                } else if (task.get("status").getAsInt() == 0) {
                    // the plain generator: the face photo itself is the picture, kept in the draft box
                    JsonObject photo = o("id", st.id(), "url", Store.s(task, "faceImg"), "createTime", Store.now(), "defaultFlag", 0,
                            "isAi", 1, "isDraft", 1);
                    me.album.add(0, photo);
                    Store.put(task, "status", 1, "artStep", 100, "photoUrl", Store.s(photo, "url"), "userAlbumId", photo.get("id").getAsLong());
                }
                out.add(task);
            }
            return Req.list(out);
        });
        s.on("/api/userAlbum/getCreatingIds", r -> {
            long me = r.me().id;
            JsonArray out = new JsonArray();
            for (JsonObject t : st.aiTasks.values()) {
                if (t.get("uid").getAsLong() == me && t.get("status").getAsInt() == 0) out.add(Long.parseLong(Store.s(t, "id")));
            }
            return Req.list(out);
        });

        // ------------------------------------------------------------ greetings
        s.on("/api/chatScript/sayHi", r -> {
            Store.User me = r.me(), to = st.need(r.lng("toUid", 0));
            if (to.blocked.contains(me.id)) throw Req.fail("The user has blocked you");
            JsonArray items = null;
            for (JsonElement script : me.chatScripts.values()) {
                JsonArray list = script.getAsJsonObject().getAsJsonArray("appChatScriptVos");
                boolean isDefault = list.asList().stream().anyMatch(x -> x.getAsJsonObject().has("isDefault") && x.getAsJsonObject().get("isDefault").getAsInt() == 1);
                if (items == null || isDefault) items = list;
            }
            if (items == null || items.isEmpty()) throw Req.fail("Set up your greeting first");
            int sent = 0;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("isValid") && item.get("isValid").getAsInt() == 0) continue;
                // a script's text 1, image 2 and voice 3 go out as the chat's text 8 (the app's text bean {txt}),
                // image 0 and voice 2
                int type = item.has("msgType") ? item.get("msgType").getAsInt() : 1;
                String content = Store.s(item, "content");
                st.text("PRIVATE", String.valueOf(to.id), me.id, type == 2 ? 0 : type == 3 ? 2 : 8,
                        type == 2 || type == 3 ? content : o("txt", content).toString(), null);
                sent++;
            }
            return Req.obj(o("value", String.valueOf(sent)));
        });
    }

    // ---------------------------------------------------------------- helpers

    static String[] giftOf(long giftId) {
        for (String[] g : RoomRoutes.GIFTS) if (Long.parseLong(g[0]) == giftId) return g;
        return null;
    }

    /** Tab 1 holds the popular gifts (under 50 coins), tab 2 the luxury ones, tab 0 every gift (as getGiftTypeList sorts them). */
    static boolean inTab(long giftId, int tab) {
        String[] g = giftOf(giftId);
        return g != null && (tab <= 0 || (Double.parseDouble(g[2]) < 50 ? 1 : 2) == tab);
    }

    /** The gifts of a tab as the wall shows them: how many of each the user received and the gift's light level. */
    static List<JsonObject> wallGifts(Store st, Store.User u, int tab) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] g : RoomRoutes.GIFTS) {
            long id = Long.parseLong(g[0]);
            if (!inTab(id, tab)) continue;
            int total = 0;
            for (JsonObject rec : st.giftRecords) {
                if (rec.get("toUid").getAsLong() == u.id && rec.get("giftId").getAsLong() == id) total += rec.get("giftNum").getAsInt();
            }
            int level = total >= 100 ? 3 : total >= 10 ? 2 : total >= 1 ? 1 : 0;
            int need = level == 0 ? 1 - total : level == 1 ? 10 - total : level == 2 ? 100 - total : 0;
            out.add(o("giftId", id, "giftname", g[1], "gifticon", Store.s(RoomRoutes.gift(st, g), "gifticon"), "totalNum", total,
                    "gitLevel", level, "needScore", need, "contentKey", ""));
        }
        return out;
    }

    static long experience(List<JsonObject> gifts) {
        return gifts.stream().mapToLong(g -> g.get("totalNum").getAsLong()).sum();
    }

    static int wallLevel(long experience) {
        int level = 0;
        for (int i = 0; i < WALL_LEVELS.length; i++) if (experience >= (long) WALL_LEVELS[i][1]) level = i;
        return level;
    }

    /** The medals a user's gift wall gives: one for each wall level reached, the highest first. */
    static JsonArray medals(Store st, Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = wallLevel(experience(wallGifts(st, u, 0))); i >= 1; i--) {
            out.add(o("id", i, "name", WALL_LEVELS[i][0] + " medal", "desr", "Gift wall " + WALL_LEVELS[i][0], "lv", i,
                    "longTimeStatus", 1, "medalLogo", st.baseUrl + "/static/medal_" + i + ".png"));
        }
        return arr(out);
    }

    /** The room's spaceship journey as [me] sees it: running (status 1) while the room's spaceship switch is on. */
    static JsonObject spaceship(Store st, Store.Room room, Store.User me) {
        long total = (long) room.contribution.values().stream().mapToDouble(Double::doubleValue).sum();
        long mine = (long) (double) room.contribution.getOrDefault(me.id, 0.0);
        int level = shipLevel(total), userLevel = shipLevel(mine);
        long from = SHIP_LEVELS[level], to = level + 1 < SHIP_LEVELS.length ? SHIP_LEVELS[level + 1] : from;
        JsonArray levels = new JsonArray(), userLevels = new JsonArray();
        for (int i = 1; i < SHIP_LEVELS.length; i++) {
            levels.add(o("id", i, "level", i, "type", 0, "val", SHIP_LEVELS[i], "levelDesc", "Stage " + i,
                    "img", st.baseUrl + "/static/ship_" + i + ".png", "giftImg", st.baseUrl + "/static/gift_" + Math.min(i, 4) + ".png",
                    "giftName", RoomRoutes.GIFTS[Math.min(i, 4) - 1][1]));
            userLevels.add(o("id", 100 + i, "level", i, "type", 1, "val", SHIP_LEVELS[i], "levelDesc", "Crew " + i));
        }
        JsonArray onMic = new JsonArray();
        for (JsonObject seat : room.seats) if (seat.get("uid").getAsLong() > 0) onMic.add(seat.get("uid").getAsLong());
        return o("roomId", room.id, "seqId", room.shipSeq, "status", PlayRoutes.intOf(room.info, "spaceship"), "type", 0, "level", level, "val", total,
                "percentage", to == from ? 100 : (int) ((total - from) * 100 / (to - from)), "userVal", mine, "userLevel", userLevel,
                "spaceshipLevels", levels, "userSpaceshipLevels", userLevels, "onMic", room.seatOf(me.id) >= 0, "uids", onMic,
                "detailH5", st.baseUrl + "/h5-page/#/spaceship", "rankH5", st.baseUrl + "/h5-page/#/spaceshipRank");
    }

    static int shipLevel(long coins) {
        int level = 0;
        for (int i = 0; i < SHIP_LEVELS.length; i++) if (coins >= SHIP_LEVELS[i]) level = i;
        return level;
    }
}
