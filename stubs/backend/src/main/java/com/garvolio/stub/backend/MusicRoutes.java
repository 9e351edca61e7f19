/*
 * Stand-in for the app's own backend server, which is not in the tree: the room music library and
 * each user's own music list (MuaMusicApi). The library's tracks are stored as uploads, so their
 * musicUrl downloads real bytes (GET /oss/stub-bucket/music/<id>.mp3).
 *
 *   /api/music/queryMusicPage       name (contains, any case), pageNo (from 0), pageSize
 *                                   -> list of MuaAppMusicDTO, added 1 when in the caller's list
 *   /api/music/queryUserMusicList   name, pageNo (from 0), pageSize
 *                                   -> list of MuaAppUserMusicDTO (id: the entry, musicId: the track), newest first
 *   /api/music/changeMusicState     musicId, op (1 add, 2 remove)                         -> {}
 */
package com.garvolio.stub.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import static com.garvolio.stub.backend.Store.o;

final class MusicRoutes {
    private MusicRoutes() {
    }

    static final String[][] TRACKS = {{"Summer Breeze", "The Lanterns"}, {"Midnight Drive", "Neon Coast"},
            {"Paper Moon", "Ada Rivers"}, {"Slow Rain", "The Lanterns"}, {"Golden Hour", "Mira Vale"}};

    static void register(BackendStub s) {
        Store st = s.store;
        for (String[] t : TRACKS) {
            long id = st.id();
            byte[] data = ("ID3 " + t[0] + " by " + t[1]).repeat(64).getBytes(StandardCharsets.UTF_8);
            String key = "stub-bucket/music/" + id + ".mp3";
            st.files.put(key, data);
            st.fileTypes.put(key, "audio/mpeg");
            st.musicLibrary.add(o("id", id, "name", t[0], "author", t[1], "path", "/oss/" + key, "cover", "/static/music_" + id + ".png",
                    "size", String.format("%.2fK", data.length / 1024.0), "md5", md5(data)));
        }

        s.on("/api/music/queryMusicPage", r -> {
            Store.User me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : named(st.musicLibrary, r.str("name", ""))) {
                out.add(o("id", t.get("id").getAsLong(), "name", Store.s(t, "name"), "author", Store.s(t, "author"),
                        "cover", st.baseUrl + Store.s(t, "cover"), "musicUrl", st.baseUrl + Store.s(t, "path"), "size", Store.s(t, "size"),
                        "md5", Store.s(t, "md5"), "added", entry(me, t.get("id").getAsLong()) == null ? 0 : 1));
            }
            return Req.list(page(r, out));
        });
        s.on("/api/music/queryUserMusicList", r -> Req.list(page(r, named(r.me().music, r.str("name", "")))));
        s.on("/api/music/changeMusicState", r -> {
            Store.User me = r.me();
            long musicId = r.lng("musicId", 0);
            JsonObject mine = entry(me, musicId);
            int op = r.integer("op", 0);
            if (op == 1) {
                JsonObject t = null;
                for (JsonObject x : st.musicLibrary) if (x.get("id").getAsLong() == musicId) t = x;
                if (t == null) throw Req.fail("The song does not exist");
                if (mine != null) throw Req.fail("The song is already in your music");
                me.music.add(0, o("id", st.id(), "musicId", musicId, "name", Store.s(t, "name"), "author", Store.s(t, "author"),
                        "cover", st.baseUrl + Store.s(t, "cover"), "musicUrl", st.baseUrl + Store.s(t, "path"), "size", Store.s(t, "size"),
                        "md5", Store.s(t, "md5")));
                return Req.ok("Added");
            }
            if (op == 2) {
                if (mine == null) throw Req.fail("The song is not in your music");
                me.music.remove(mine);
                return Req.ok("Removed");
            }
            throw Req.fail("Unknown operation");
        });
    }

    static JsonObject entry(Store.User u, long musicId) {
        for (JsonObject m : u.music) if (m.get("musicId").getAsLong() == musicId) return m;
        return null;
    }

    static List<JsonObject> named(List<JsonObject> items, String name) {
        String k = name.trim().toLowerCase();
        return items.stream().filter(t -> k.isEmpty() || Store.s(t, "name").toLowerCase().contains(k)).toList();
    }

    /** The app counts music pages from 0. */
    static List<JsonObject> page(Req r, List<JsonObject> items) {
        int size = Math.max(1, r.integer("pageSize", 20));
        int from = Math.max(0, r.integer("pageNo", 0)) * size;
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
