/*
 * Stand-in for the app's own backend server, which is not in the tree (the app only names it by
 * MuaHttpClient's base URL; tests and the start command point the app's debug base-URL preference,
 * test_domain_url, at this server instead).
 *
 * It answers the paths the app calls (inventory api_paths.txt / api_map.txt) in the app's envelope
 * {code, msg, retObj | retArr | retStr}, success code 1, and keeps in memory what the app sends:
 * accounts, profiles, follows, visitors, rooms and mic seats, room and private messages, gifts and
 * balances, moments, radio broadcasts, guilds, group chats, notices and uploads. Requests come as
 * the app's HTTP layer builds them: form POST, GET query or JSON body; _uid_ and _token_ as headers
 * and/or parameters. Lists page by lastId/pageLastId or by page number (pageIndex, pageNum, pageNo, page
 * or current) and size, as their callers count: from 1 (0 is the first page too), but from 0 for the
 * room index lists /gateway/org/roomIndex/getList and getPartyList (and /api/music/*, see MusicRoutes).
 * An unknown token answers 44003. A path it does not know answers code 1 with an
 * empty retObj and is logged ("unknown path ..."). Verification codes are issued by the send-code
 * paths, logged ("verification code for <target>: <code>") and returned as retObj.code.
 *
 * Paths of its own (for wrappers the tree lacks; the wrappers use these same paths):
 *   /api/room/*   joinRoom, onlineUsers, watchNumber, setAdmin, cancelAdmin, adminList, shutUp,
 *                 cancelShutUp, shutUpList, kickOut, kickList, removeKick, setPassword,
 *                 publishNotice, clearHeart, clearVotes, forwardMic, updateOnlineState (see RoomRoutes)
 *   /api/gift/getGiftList, /api/gift/sendGift, /api/user/changePassword (see RoomRoutes, UserRoutes)
 *   /api/giftWall/*, /api/giftWish/*, /api/room/contributionList, /gateway/gamemulti/spaceship/getSpaceshipInfo,
 *   /gateway/auth/function/queryFuncAuth, /gateway/org/room/getShowLimit, /gateway/org/message/filterText,
 *   /api/user/feedback, /api/userAlbum/{getPromptList,aiCreate,getAiTasks,getCreatingIds}, /api/chatScript/sayHi
 *                 (see SundryRoutes)
 *   /api/music/*  queryMusicPage, queryUserMusicList, changeMusicState: the room music library and
 *                 each user's own music list (see MusicRoutes)
 *   /gateway/gamemulti/pk/*, /gateway/auth/crossRoomMic/*, /gateway/gamemulti/roomBattle/*: room PKs (scored
 *                 by the gifts sent in the rooms), cross-room mic links and team fights (see PkRoutes)
 *   room gameplay switches, steal-hat, red packets, Sud games, sound effects, relationship bonds (see PlayRoutes)
 *
 * IM relay (used by the IM stand-in; auth: the IM token from login's imToken or
 * /api/user/refreshImToken, as "token" parameter or header, or the app's _uid_/_token_):
 *   GET|POST /im/connect   token=<imToken>          -> retObj {userId}; 44003 if unknown; a user whose new-user
 *                         tasks are still open gets the SYSTEM command newUserGuide
 *   POST     /im/send      JSON {conversationType: PRIVATE|GROUP|CHATROOM, targetId, objectName
 *                         (e.g. "RC:TxtMsg", "RC:CmdMsg", "xapp:CustomMsg"), content: object|string,
 *                         extra?}                    -> retObj: the stored message
 *   GET      /im/poll      since=<seq> [wait=<ms, max 25000>] [self=1]
 *                         -> retObj {seq: <latest seq>, messages: [message...]}; messages after
 *                         `since` for this user: private ones to it, its group chats, the chat rooms
 *                         it listens to (voice rooms it entered, or /im/chatroom/join), and
 *                         SYSTEM commands to it; its own are left out unless self=1 (or the server sent
 *                         them for it: group messages of /gateway/auth/appChatRooms/sendChatRoomsMsg).
 *   POST     /im/chatroom/join | /im/chatroom/quit   chatRoomId=<id>   -> retObj {}
 *   GET      /im/history   conversationType, targetId [before=<seq>] [count=20] -> retArr messages
 *   POST     /im/recall    messageUId               -> retObj: the RC:RcNtf message sent in its place
 *   A message: {seq, messageId, messageUId, conversationType, targetId, senderUserId, objectName,
 *   content, extra?, sentTime, toUserId?}. For PRIVATE, the conversation of the receiver is
 *   senderUserId. Text messages (RC:TxtMsg) carry content {content: "{messageType, messageContent}"}.
 *   Radio broadcasts go to everyone as GROUP "radio", objectName mua:superGroup (name onSendUserBroadcast;
 *   a paid headline as name headline).
 *   Server commands (RC:CmdMsg, content {name, data: JSON text}) come with senderUserId "0": room
 *   events (onUserJoinRoom, onUserLeaveRoom, onUpVoiceAssistan, downVoiceAssistan, LockThisAssistan,
 *   offVolumn, kickOutAssistan, presenterChange (the host seat, also as socket cmdType 10101),
 *   onSimpleMsgRoom, onGiveGift (with onSimpleGiftMsgRoom, its public-screen line), onRoomAdministrator,
 *   onLiveTitleMsg, onUserNoticMsg, onManageKickRoom, onCloseLive, ...) go to CHATROOM <roomId>; one user's
 *   (onUserBan, onDynamicFollowerRedPoint to a poster's followers, dynamicMessage {type} to a moment's owner) to PRIVATE <userId>.
 *
 * Uploads (the OSS policy of /api/oss/aliyunPolicy points here): endPoint http://127.0.0.1:<port>/oss,
 * bucket "stub-bucket"; PUT or POST the bytes to /oss/<bucket>/<objectKey> (or /<bucket>/<objectKey>, as the
 * OSS SDK sends them to an IP endpoint); GET /oss/<bucket>/<objectKey> (the
 * policy's fileUrl) serves them back; an x-oss-security-token header, when sent, must be one a policy
 * issued. /static/<name>.png serves small generated images, /static/<name>.svga a small SVGA animation (a zip
 * holding its movie.spec: 2 seconds at 20 frames a second), the gifts' effects.
 *
 * Start: mvn -q -f stubs/backend/pom.xml package, then java -jar stubs/backend/target/backend-stub-1.0.jar <port>
 * (0 = any free port; gson is in target/lib); it prints "BackendStub listening on http://127.0.0.1:<port>".
 * In a test: BackendStub.start(0), then port(), baseUrl() and stop(). It binds to 127.0.0.1 only.
 */
package com.garvolio.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStub {
    interface Route {
        Req.Reply handle(Req r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        store.baseUrl = baseUrl();
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        UserRoutes.register(this);
        RoomRoutes.register(this);
        FeedRoutes.register(this);
        MusicRoutes.register(this);
        SundryRoutes.register(this);
        PkRoutes.register(this);
        PlayRoutes.register(this);
        registerIm();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) and returns it running. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("BackendStub listening on " + stub.baseUrl());
        System.out.flush();
    }

    /** A route that needs a signed-in caller (an unknown token answers 44003). */
    void on(String path, Route route) {
        routes.put(path, route);
    }

    /** A route that answers without a signed-in caller. */
    void open(String path, Route route) {
        routes.put(path, route);
        open.add(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, store);
            if (r.path.startsWith("/oss/") || r.path.startsWith("/stub-bucket/")) {
                oss(r);
                return;
            }
            if (r.path.startsWith("/static/")) {
                image(ex, r.path);
                return;
            }
            if (r.path.startsWith("/h5-page") || r.path.equals("/api/login/appSite")) {
                String title = r.path.equals("/api/login/appSite") ? "Terms and privacy (type " + r.str("type", "") + ")" : "Page";
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h3>" + title
                        + "</h3><p>Served by the backend stand-in.</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(r.path);
            Req.Reply reply;
            synchronized (store) {
                if (route == null) {
                    Store.log("unknown path " + r.method + " " + r.path + " params=" + r.params.keySet());
                    reply = Req.ok();
                } else {
                    if (!open.contains(r.path)) r.me().lastSeen = System.currentTimeMillis();
                    reply = route.handle(r);
                }
            }
            json(ex, reply.envelope());
        } catch (Req.ApiError e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.code);
            o.addProperty("msg", e.getMessage());
            json(ex, o);
        } catch (Exception e) {
            Store.log("error on " + ex.getRequestURI() + ": " + e);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", "Server error: " + e.getMessage());
            json(ex, o);
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- uploads

    private void oss(Req r) throws IOException {
        // The OSS SDK puts to an IP endpoint path-style, at /<bucket>/<objectKey> without the endpoint's path.
        String key = r.path.substring(r.path.startsWith("/oss/") ? "/oss/".length() : 1);
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            String sts = r.header("x-oss-security-token");
            synchronized (store) {
                if (sts != null && !store.ossTokens.contains(sts)) {
                    send(r.exchange, 403, "text/plain", "unknown security token".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                store.files.put(key, r.rawBody);
                String type = r.header("Content-Type");
                store.fileTypes.put(key, type == null ? guessType(key) : type);
            }
            Store.log("stored upload " + key + " (" + r.rawBody.length + " bytes)");
            r.exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.rawBody)) + "\"");
            send(r.exchange, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        String type;
        synchronized (store) {
            data = store.files.get(key);
            type = store.fileTypes.get(key);
        }
        if (data == null) send(r.exchange, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
        else send(r.exchange, 200, type, data);
    }

    private static String guessType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".mp3") || k.endsWith(".aac") || k.endsWith(".m4a")) return "audio/mpeg";
        return "application/octet-stream";
    }

    /** A small solid-colour PNG whose colour follows its name, for catalogue icons and covers. */
    private static void image(HttpExchange ex, String path) throws IOException {
        if (path.endsWith(".svga")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("movie.spec"));
                zip.write("{\"ver\":\"1.1.0\",\"movie\":{\"viewBox\":{\"width\":300,\"height\":300},\"fps\":20,\"frames\":40},\"images\":{},\"sprites\":[]}"
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            send(ex, 200, "application/octet-stream", zipped.toByteArray());
            return;
        }
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- IM relay

    private Store.User imUser(Req r) {
        Store.User u = store.byImToken(r.either("token", null));
        if (u == null) u = r.optionalMe();
        if (u == null) throw new Req.ApiError(44003, "Unknown IM token");
        return u;
    }

    private void registerIm() {
        open("/im/connect", r -> {
            Store.User u = imUser(r);
            // A new user whose tasks are still open is told so as the app connects, for the task entrance.
            if (UserRoutes.newUserTasksOpen(store, u)) {
                store.push("SYSTEM", String.valueOf(u.id), "0", "RC:CmdMsg", Store.o("name", "newUserGuide", "data", "{}"), null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", String.valueOf(u.id));
            return Req.obj(o);
        });
        open("/im/send", r -> {
            Store.User u = imUser(r);
            JsonObject b = r.body();
            String type = r.str("conversationType", "PRIVATE").toUpperCase();
            String target = r.str("targetId");
            if (target == null || target.isBlank()) throw Req.fail("targetId is empty");
            if (type.equals("GROUP")) {
                Store.Group g = store.groups.get(Store.parse(target));
                if (g == null || !g.members.contains(u.id)) throw Req.fail("You are not in this group chat");
                if (g.banned.contains(u.id)) throw Req.fail("You are muted in this group chat");
            }
            if (type.equals("PRIVATE")) {
                Store.User to = store.need(Store.parse(target));
                if (to.blocked.contains(u.id)) throw Req.fail("The user has blocked you");
            }
            JsonElement content = b.has("content") ? b.get("content") : new JsonPrimitive(r.str("content", ""));
            if (content.isJsonPrimitive()) {
                String text = content.getAsString();
                try {
                    JsonElement parsed = JsonParser.parseString(text);
                    if (parsed.isJsonObject()) content = parsed;
                } catch (RuntimeException ignored) {
                    // plain text content stays a string
                }
            }
            JsonObject m = store.push(type, target, String.valueOf(u.id), r.str("objectName", "RC:TxtMsg"), content,
                    r.str("extra"));
            return Req.obj(m);
        });
        open("/im/poll", r -> {
            Store.User u = imUser(r);
            long since = r.lng("since", 0);
            long wait = Math.min(Math.max(r.lng("wait", 0), 0), 25000);
            boolean self = r.integer("self", 0) == 1;
            long deadline = System.currentTimeMillis() + wait;
            u.lastSeen = System.currentTimeMillis();
            JsonArray out = new JsonArray();
            while (true) {
                for (JsonObject m : store.im) {
                    if (m.get("seq").getAsLong() > since && store.reaches(m, u.id, self)) out.add(m);
                }
                long left = deadline - System.currentTimeMillis();
                if (out.size() > 0 || left <= 0) break;
                store.wait(left);
            }
            JsonObject o = new JsonObject();
            o.addProperty("seq", store.imSeq);
            o.add("messages", out);
            return Req.obj(o);
        });
        open("/im/chatroom/join", r -> {
            store.listen(imUser(r).id, r.str("chatRoomId", r.str("roomId", "")), true);
            return Req.ok();
        });
        open("/im/chatroom/quit", r -> {
            store.listen(imUser(r).id, r.str("chatRoomId", r.str("roomId", "")), false);
            return Req.ok();
        });
        open("/im/history", r -> {
            Store.User u = imUser(r);
            String type = r.str("conversationType", "PRIVATE").toUpperCase();
            String target = r.str("targetId", "");
            long before = r.lng("before", Long.MAX_VALUE);
            int count = r.integer("count", 20);
            String me = String.valueOf(u.id);
            List<JsonObject> found = new ArrayList<>();
            for (int i = store.im.size() - 1; i >= 0 && found.size() < count; i--) {
                JsonObject m = store.im.get(i);
                if (m.get("seq").getAsLong() >= before || !m.get("conversationType").getAsString().equals(type)) continue;
                String t = m.get("targetId").getAsString(), s = m.get("senderUserId").getAsString();
                boolean match = type.equals("PRIVATE")
                        ? (t.equals(target) && s.equals(me)) || (t.equals(me) && s.equals(target))
                        : t.equals(target);
                if (match) found.add(m);
            }
            return Req.list(found);
        });
        open("/im/recall", r -> {
            Store.User u = imUser(r);
            String uid = r.str("messageUId", "");
            for (JsonObject m : store.im) {
                if (!uid.equals(Store.s(m, "messageUId"))) continue;
                if (!m.get("senderUserId").getAsString().equals(String.valueOf(u.id))) throw Req.fail("Only the sender can recall");
                m.addProperty("recalled", true);
                JsonObject c = new JsonObject();
                c.addProperty("operatorId", String.valueOf(u.id));
                c.addProperty("recallTime", System.currentTimeMillis());
                c.addProperty("originalObjectName", Store.s(m, "objectName"));
                c.addProperty("originalMessageUId", uid);
                c.addProperty("originalMessageId", m.get("messageId").getAsLong());
                return Req.obj(store.push(m.get("conversationType").getAsString(), m.get("targetId").getAsString(),
                        String.valueOf(u.id), "RC:RcNtf", c, null));
            }
            throw Req.fail("No such message");
        });
    }
}
