/*
 * Stand-in for the app's own backend server, which is not in the tree: sign-in and accounts,
 * app configuration, profiles and their edits, follows, friends, visitors, blocks, online users,
 * wallet and (unpaid) recharge, uploads policy, the in-app banners.
 */
package com.garvolio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static com.garvolio.stub.backend.Store.arr;
import static com.garvolio.stub.backend.Store.o;

final class UserRoutes {
    private UserRoutes() {
    }

    /** The recharge products: price and coins, cheapest first. */
    static final double[][] RECHARGE = {{0.99, 60}, {4.99, 330}, {9.99, 700}, {49.99, 3600}};
    static final String[][] COUNTRIES = {{"1", "United States", "US"}, {"44", "United Kingdom", "GB"},
            {"63", "Philippines", "PH"}, {"62", "Indonesia", "ID"}, {"966", "Saudi Arabia", "SA"}, {"86", "China", "CN"}};

    /** The name getCountry lists for a region code: a country's code, or its code and a city's number. */
    static String placeName(String code) {
        for (String[] c : COUNTRIES) {
            if (code.equals(c[2])) return c[1];
            for (int n = 1; n <= 3; n++) if (code.equals(c[2] + n)) return c[1] + " City " + n;
        }
        return code;
    }

    static void register(BackendStub s) {
        Store st = s.store;

        // ------------------------------------------------------------ sign-in
        s.open("/api/login/getSMSCode", r -> {
            String tel = r.str("tel", "").trim();
            if (tel.isEmpty()) throw Req.fail("Please enter your phone number");
            String code = st.issueCode(phoneKey(r.str("areaCode"), tel));
            return Req.obj(o("code", code)).withMsg("The verification code has been sent");
        });
        s.open("/gateway/auth/anno/sendEmailCode", r -> {
            String email = r.str("email", "").trim().toLowerCase();
            if (!email.contains("@")) throw Req.fail("Please enter a valid email address");
            String code = st.issueCode(email);
            return Req.obj(o("code", code)).withMsg("The verification code has been sent");
        });
        s.open("/api/login/phoneCodeLogin", r -> {
            String mobile = r.str("mobile", "").trim(), code = r.str("code", "").trim();
            if (mobile.isEmpty()) throw Req.fail("Please enter your phone number");
            if (code.isEmpty()) throw Req.fail("Please enter the verification code");
            String key = phoneKey(r.str("smsRegion", r.str("areaCode")), mobile);
            if (!st.takeCode(key, code)) throw Req.fail("The verification code is wrong or has expired");
            return signIn(r, x -> key.equals(x.phone), u -> u.phone = key);
        });
        s.open("/api/login/login", r -> {
            String mobile = r.str("mobile", "").trim(), password = r.str("password", "");
            if (mobile.isEmpty()) throw Req.fail("Please enter your phone number");
            if (password.isEmpty()) throw Req.fail("Please enter your password");
            String key = phoneKey(r.str("smsRegion", r.str("areaCode")), mobile);
            Store.User u = st.find(x -> key.equals(x.phone) || mobile.equals(x.email) || mobile.equals(String.valueOf(x.id)));
            if (u == null || u.password == null || !u.password.equals(hash(u, password))) {
                throw Req.fail("Incorrect account or password");
            }
            return signIn(r, x -> x == u, x -> { });
        });
        s.open("/api/login/thirdpartyLogin", r -> {
            // Type 100 is the email code sign-in (openid is the email); 5 Google, 6 Facebook (openid is the account id).
            int type = r.integer("type", 0);
            String openid = r.str("openid", "").trim(), email = openid.toLowerCase(), key = type + ":" + openid;
            if (type == 100) {
                if (email.isEmpty()) throw Req.fail("Please enter your email address");
                if (r.str("code", "").isEmpty()) throw Req.fail("Please enter the verification code");
                if (!st.takeCode(email, r.str("code"))) throw Req.fail("The verification code is wrong or has expired");
                return signIn(r, x -> email.equals(x.email), u -> u.email = email);
            }
            if (openid.isEmpty()) throw Req.fail("Sign-in failed: no account id from the sign-in service");
            return signIn(r, x -> key.equals(x.thirdKey), u -> {
                u.thirdKey = key;
                if (!r.str("nickname", "").isBlank()) u.p.addProperty("username", r.str("nickname"));
                if (!r.str("pic", "").isBlank()) u.p.addProperty("avatar", r.str("pic"));
                u.p.addProperty("sex", r.integer("sex", 0));
            });
        });
        s.on("/api/user/changePassword", r -> {
            Store.User me = r.me();
            String old = r.str("oldPassword", ""), pw = r.str("newPassword", r.str("password", ""));
            if (pw.length() < 6) throw Req.fail("The password must have at least 6 characters");
            if (r.str("confirmPassword") != null && !pw.equals(r.str("confirmPassword"))) {
                throw Req.fail("The two passwords do not match");
            }
            if (me.password != null && !me.password.equals(hash(me, old))) throw Req.fail("The old password is wrong");
            me.password = hash(me, pw);
            return Req.ok("Password saved");
        });
        s.on("/api/user/logout", r -> { st.logout(r.me()); return Req.obj(o("value", "")); });
        s.on("/api/bind/logoutVerification", r -> Req.obj(o("checkFlags", 0, "coin", r.me().coin, "forFill", 0, "role", 0)));
        s.on("/api/user/userCancelAccount", r -> {
            Store.User me = r.me();
            String code = r.str("code", "");
            // Type 3 is the settings screen's confirmation after its verification step (logoutVerification), sent
            // without a code; the other types carry the password or a verification code.
            if (r.integer("type", 0) != 3) {
                if (code.isEmpty()) throw Req.fail("Please enter the verification code or password");
                boolean ok = me.password != null && me.password.equals(hash(me, code))
                        || me.phone != null && st.takeCode(me.phone, code) || me.email != null && st.takeCode(me.email, code);
                if (!ok) throw Req.fail("The verification code or password is wrong");
            }
            st.logout(me);
            st.deleted.put(me.id, st.users.remove(me.id));
            return Req.ok("Account deleted");
        });
        s.on("/api/user/refreshImToken", r -> Req.text(st.newImToken(r.me())));
        s.on("/api/user/userHeartbeat", r -> Req.ok());
        s.on("/api/user/updateLanguage", r -> { r.me().p.addProperty("language", r.str("language", "en")); return Req.ok(); });

        // ------------------------------------------------------------ configuration and catalogues
        s.open("/api/login/getConfig", r -> {
            JsonArray regions = new JsonArray();
            for (int i = 0; i < COUNTRIES.length; i++) {
                regions.add(o("regionId", i + 1, "regionOrder", i, "smsRegionCode", COUNTRIES[i][0], "smsRegionName", COUNTRIES[i][1]));
            }
            return Req.obj(o("vcUnit", "coins", "haveMonitoring", 0, "checkforUpdate", 0, "voiceMsgCheckedSend", 0,
                    "fogetPasswordTips", "Contact customer service to reset your password", "randomStr", "0",
                    "configFlag", "0", "liveKey", o("imAppid", "stub-im-app", "imAreaCode", "1", "sName", "stub", "checkFlags", 0),
                    "adminLiveConfig", o("isBindPhone", 1, "leadTo", 0, "wayJump", 0),
                    "customerServiceSetting", o("onlineServiceUrl", st.baseUrl + "/h5-page/#/serviceCenter"),
                    "versionManage", o("isConstraintApk", 1, "apkVersion", "", "checkFlag", 0),
                    "cfgSmsRegionVOList", regions));
        });
        // An app older than the latest version (-Dbackend.latestVersion, with -Dbackend.updateNotes; by default the
        // app's own version) is answered 51000 with the update it should take.
        s.open("/api/login/getAppUpdateInfoNew", r -> update(r, o("isConstraint", 0, "versionNo", latestVersion(r),
                "codeNo", r.integer("versionCode", 0), "versionDes", updateNotes(r), "url", "")));
        s.open("/gateway/auth/appVersion/checkUpdate", r -> update(r, o("updateType", outdated(r) ? 1 : 0,
                "downLoadUrl", "", "version", latestVersion(r), "versionDesc", updateNotes(r))));
        s.open("/api/login/giftRandomNickName", r -> Req.text(randomName()));
        s.on("/gateway/gamemulti/publicPage/roomRandomNickname", r -> Req.text(randomName()));
        s.open("/gateway/org/country/getCountry", r -> {
            List<JsonObject> first = new ArrayList<>(), second = new ArrayList<>();
            long chosen = r.lng("countryId", -1);
            for (int i = 0; i < COUNTRIES.length; i++) {
                first.add(o("id", i + 1, "name", COUNTRIES[i][1], "code", COUNTRIES[i][2], "hasChildren", true));
                if (chosen == i + 1) {
                    for (int c = 1; c <= 3; c++) {
                        second.add(o("id", (i + 1) * 100 + c, "name", COUNTRIES[i][1] + " City " + c, "code", COUNTRIES[i][2] + c, "hasChildren", false));
                    }
                }
            }
            return Req.obj(o("firstList", arr(first), "secondList", arr(second)));
        });
        s.open("/gateway/org/app/tab/bottom", r -> Req.list(new JsonArray()));
        s.open("/gateway/org/appads/getOpenScreenAds", r -> Req.list(new JsonArray()));
        // The in-app banners by place (pid): 35 is the Messages tab's entrance to the AI chat (url "AiChat").
        s.open("/gateway/org/appads/querySlideshowList", r -> Req.list(r.integer("pid", 0) != 35 ? new JsonArray()
                : arr(List.of(o("id", 1, "pid", 35, "name", "AI chat", "url", "AiChat", "thumb", st.baseUrl + "/static/ai_chat.png")))));
        s.open("/api/login/adslist", r -> Req.list(new JsonArray()));
        s.open("/gateway/org/ad/saveAppAdJustInfo", r -> Req.ok());
        s.open("/gateway/org/appuser/installationSource", r -> Req.ok());
        s.on("/api/user/getIndividuationConfigByUser", r -> Req.obj(o("configMap", o("index_recommend_tab", 1,
                "target_sex", r.me().p.has("targetSex") ? r.me().p.get("targetSex").getAsInt() : 0,
                "had_chat_script_setting", r.me().chatScripts.isEmpty() ? 0 : 1, "showFind", 1, "showMoments", 1))));
        s.on("/gateway/gamemulti/publicPage/getPublicPage", r -> Req.obj(o("signUrl", st.baseUrl + "/h5-page/#/taskSystem",
                "hotBannerUrl", "", "starUrl", st.baseUrl + "/h5-page/#/rankingList")));
        // A new user's tasks, each done as soon as the user has done it, and the prize for doing them all.
        s.on("/gateway/gamemulti/user/guide/info", r -> {
            Store.User me = r.me();
            List<JsonObject> tasks = new ArrayList<>();
            for (Object[] t : NEW_USER_TASKS) {
                tasks.add(o("type", t[0], "content", t[1], "icon", st.baseUrl + "/static/task_" + t[0] + ".png",
                        "status", newUserTaskDone(st, me, (int) t[0]) ? 2 : 1, "prizeList", arr(List.of(coins(st, (int) t[2])))));
            }
            long left = Math.max(0, me.since + NEW_USER_DAYS_MS - System.currentTimeMillis()) / 1000;
            return Req.obj(o("outTime", left, "taskList", arr(tasks), "prizeList", arr(List.of(coins(st, NEW_USER_PRIZE)))));
        });
        // About: the pages this stand-in serves (the terms the sign-in screen links to), one row each.
        s.on("/api/user/infoIndex", r -> Req.obj(o("names", "Voice chat rooms", "setList", Store.arr(List.of(
                o("id", 11, "name", "User agreement", "app_url", st.baseUrl + "/api/login/appSite?type=11"),
                o("id", 12, "name", "Privacy policy", "app_url", st.baseUrl + "/api/login/appSite?type=12&id=0"))))));
        s.on("/api/oss/aliyunPolicy", r -> {
            String sts = UUID.randomUUID().toString().replace("-", "");
            st.ossTokens.add(sts);
            String key = r.integer("type", 0) + "/" + r.me().id + "_" + System.currentTimeMillis() + "_" + st.id() + r.str("sufix", "");
            return Req.obj(o("endPoint", st.baseUrl + "/oss", "bucketName", "stub-bucket", "accessKeyId", "stub-key",
                    "accessKeySecret", "stub-secret", "securityToken", sts, "expiration", "", "fileName", key,
                    "fileUrl", st.baseUrl + "/oss/stub-bucket/" + key, "checkFlag", 0, "forBlock", -1));
        });
        s.on("/api/monitoring/imageMonitoring", r -> Req.ok());

        // ------------------------------------------------------------ profiles
        s.on("/api/user/getUserInfo", r -> Req.obj(target(r, "userId").detail()));
        s.on("/api/user/getUserInfo2", r -> {
            Store.User u = target(r, "userId");
            return Req.obj(o("userInfo", u.detail(), "myInterestList", tags(u), "myTabList", tags(u), "voice", voice(u),
                    "medalWall", SundryRoutes.medals(st, u), "giftWall", new JsonArray(), "checkFlage", 0));
        });
        s.on("/api/user/getUserInfoHome", r -> {
            Store.User me = r.me(), u = target(r, "toUserId");
            st.visit(me, u);
            return Req.obj(o("userInfo", u.detail(), "visitorNum", visitors(st, u).size(), "fansNum", st.fans(u.id).size(),
                    "attentionNum", st.following(u.id).size(), "chummyNumber", friends(st, u.id).size(),
                    "userBalance", (long) u.coin, "userVotes", (long) u.votes, "isAttentionUser", st.follows(me.id, u.id) ? 1 : 0,
                    "showStatus", 1, "voice", voice(u), "guildInfo", guildInfo(st, u)));
        });
        s.on("/api/user/getUserInfoLive", r -> {
            Store.User me = r.me(), u = target(r, "toUserId");
            Store.Room room = st.rooms.get(r.lng("roomId", 0));
            return Req.obj(o("userInfo", u.detail(), "isAttentionUser", st.follows(me.id, u.id) ? 1 : 0,
                    "isShutUp", room != null && room.muted.contains(u.id) ? 1 : 0, "fansNum", st.fans(u.id).size(),
                    "voice", voice(u), "guildInfo", guildInfo(st, u), "cardLevel", 0));
        });
        s.on("/gateway/org/user/card/info", r -> {
            Store.User me = r.me(), u = r.lng("anchorId", 0) <= 0 ? me : st.needKept(r.lng("anchorId", 0));
            return Req.obj(o("userInfo", Store.put(u.detail(), "username", me.remarks.getOrDefault(u.id, u.name())),
                    "attentionNum", st.following(u.id).size(), "fansNum", st.fans(u.id).size(),
                    "visitorNum", visitors(st, u).size(), "isAttentionUser", st.follows(me.id, u.id) ? 1 : 0,
                    "chummyNumber", friends(st, u.id).size(), "showStatus", 1, "voice", voice(u), "myTabList", tags(u),
                    "medalWall", SundryRoutes.medals(st, u), "musicGift", quickGift(st, u, 2), "talentGift", quickGift(st, u, 3),
                    "prize", u == me ? newUserPrize(st, me) : null, "lover", PlayRoutes.lover(st, u)));
        });
        s.on("/api/user/getUserInfoRelation", r -> {
            Store.User me = r.me(), u = target(r, "userId");
            return Req.obj(o("userInfo", Store.put(u.detail(), "username", me.remarks.getOrDefault(u.id, u.name())),
                    "attentionUserState", st.relation(me.id, u.id), "intimacy", "0"));
        });
        s.on("/api/user/userUpdate", r -> {
            Store.User me = r.me();
            if (r.str("username") != null && r.str("username").isBlank()) throw Req.fail("The nickname cannot be empty");
            for (String k : new String[] {"birthday", "constellation", "sanwei", "signature", "username", "vocation", "wechat"}) {
                if (r.str(k) != null) me.p.addProperty(k, r.str(k));
            }
            // the app sends -1 for a number it leaves unchanged
            for (String k : new String[] {"height", "weight", "sex"}) if (r.integer(k, -1) >= 0) me.p.addProperty(k, r.integer(k, 0));
            if (r.str("liveThumb") != null && !r.str("liveThumb").isBlank()) me.p.addProperty("avatar", r.str("liveThumb"));
            return Req.ok("Saved");
        });
        s.on("/api/user/updateUserDataReview", r -> {
            Store.User me = r.me();
            String content = r.str("reviewContent", "");
            if (content.isBlank()) throw Req.fail("Nothing to save");
            int type = r.integer("dataType", 1);
            long id = r.lng("dataReviewId", 0);
            JsonObject item = null;
            for (JsonObject x : me.reviews) if (x.get("id").getAsLong() == id) item = x;
            if (item == null) {
                item = o("id", st.id(), "userId", me.id, "dataType", type);
                me.reviews.add(item);
            }
            item.addProperty("oldUserContent", Store.s(item, "upUserContent"));
            item.addProperty("upUserContent", content);
            item.addProperty("approvalStatus", 1);
            if (type == 1) me.p.addProperty("avatar", content);
            return Req.obj(imgEntity(me));
        });
        s.on("/api/user/getAppUserDataImg", r -> Req.obj(imgEntity(r.me())));
        s.on("/api/user/getAppUserDataReviewList", r -> Req.list(portraits(target(r, "toUserId"))));
        s.on("/api/user/delUserDataReview", r -> { r.me().reviews.removeIf(x -> x.get("id").getAsLong() == r.lng("dataReviewId", 0)); return Req.ok(); });
        s.on("/api/user/getIndexlabels", r -> Req.obj(o("1", arr(tagCatalogue()))));
        s.on("/api/user/updateInterest", r -> { r.me().p.addProperty("interest", r.str("value", "")); return Req.ok(); });
        s.on("/api/user/allTabs", r -> Req.list(tagGroups(null)));
        s.on("/gateway/org/userTag/getAllTag", r -> Req.list(tagGroups(target(r, "uid"))));
        s.on("/gateway/org/userTag/saveTag", r -> {
            r.me().p.add("tagIdList", arr(r.ids("tagIdList").stream().map(com.google.gson.JsonPrimitive::new).toList()));
            return Req.ok();
        });
        s.on("/gateway/org/appuser/updateUserCountry", r -> {
            r.me().p.addProperty("address", r.str("cityCode", ""));
            r.me().p.addProperty("country", r.str("cityCode", ""));
            r.me().p.addProperty("city", placeName(r.str("cityCode", "")));
            return Req.ok();
        });
        s.on("/gateway/org/appuser/getUserEmail", r -> Req.obj(o("email", r.me().email, "canUpdate", 1)));
        s.on("/gateway/org/appuser/updateUserEmail", r -> {
            String email = r.str("email", "").trim().toLowerCase();
            if (!email.contains("@")) throw Req.fail("Please enter a valid email address");
            if (!st.takeCode(email, r.str("code", ""))) throw Req.fail("The verification code is wrong or has expired");
            if (st.find(x -> email.equals(x.email)) != null) throw Req.fail("This email is already bound to another account");
            r.me().email = email;
            return Req.text(email);
        });
        s.on("/gateway/org/appuser/updateVoice", r -> {
            r.me().p.add("voice", o("url", r.str("voiceUrl", ""), "seconds", r.integer("seconds", 0), "status", 1));
            return Req.obj(o("value", r.str("voiceUrl", "")));
        });
        s.on("/api/user/getMsgSwitchConfig", r -> Req.obj(o("toneSwitch", r.me().p.has("toneSwitch") ? r.me().p.get("toneSwitch").getAsInt() : 1)));
        s.on("/api/user/updateMsgSwitch", r -> { r.me().p.addProperty("toneSwitch", r.integer("toneSwitch", 1)); return Req.ok("Saved"); });
        s.on("/api/user/getAppealTypeList", r -> Req.list(appealTypes()));
        s.on("/api/user/appeal", r -> {
            Store.User me = r.me(), u = st.needKept(r.lng("toUserId", 0));
            long reason = r.lng("appealTypeId", 0);
            if (appealTypes().stream().noneMatch(t -> t.get("id").getAsLong() == reason)) throw Req.fail("Please choose a reason for the report");
            st.reports.add(o("id", st.id(), "userId", me.id, "toUserId", u.id, "type", r.integer("type", 0), "appealTypeId", reason,
                    "appealTypeName", r.str("appealTypeName", ""), "content", r.str("content", ""), "images", r.str("images", ""),
                    "createTime", Store.now()));
            return Req.ok("Thank you, your report has been received");
        });
        s.on("/api/user/setUserNameRemarks", r -> {
            // The answer carries the name now shown (MuaHttpNone.no_use), which the remark screen hands on to open pages:
            // the saved remark, or the user's own name once a blank remark cleared it.
            Store.User me = r.me(), u = st.needKept(r.lng("toUserId", 0));
            String remark = r.str("nameRemarks", "");
            if (remark.isBlank()) me.remarks.remove(u.id);
            else me.remarks.put(u.id, remark);
            return Req.obj(o("no_use", me.remarks.getOrDefault(u.id, u.name())));
        });
        s.on("/api/user/getUserNameRemarks", r -> {
            Store.User me = r.me();
            return Req.list(st.users(r.ids("ids")).stream().map(u -> o("uuid", u.id, "userName", me.remarks.getOrDefault(u.id, u.name()),
                    "urlLink", u.avatar())).toList());
        });
        s.on("/api/userAlbum/getList", r -> Req.list(r.page(target(r, "userId").album.stream().filter(x -> r.str("isDraft") == null
                || x.has("isDraft") && x.get("isDraft").getAsInt() == r.integer("isDraft", 0)).filter(x -> r.integer("isAi", 0) != 1
                || x.has("isAi") && x.get("isAi").getAsInt() == 1).toList(), 20)));
        s.on("/api/userAlbum/delete", r -> {
            List<Long> ids = r.ids("ids");
            r.me().album.removeIf(x -> ids.contains(x.get("id").getAsLong()));
            return Req.text("");
        });
        s.on("/api/userAlbum/setDefault", r -> {
            for (JsonObject x : r.me().album) x.addProperty("defaultFlag", x.get("id").getAsLong() == r.lng("id", 0) ? 1 : 0);
            return Req.text("");
        });
        s.on("/api/userAlbum/setDaft", r -> {
            for (JsonObject x : r.me().album) if (x.get("id").getAsLong() == r.lng("id", 0)) x.addProperty("isDraft", r.integer("isDraft", 0));
            return Req.text("");
        });
        s.on("/gateway/org/userGroupPhoto/getMyPhoto", r -> Req.list(new JsonArray()));

        // ------------------------------------------------------------ follows, friends, visitors, blocks
        s.on("/api/user/setAtten", r -> {
            Store.User me = r.me(), u = st.needKept(r.lng("touid", 0));
            st.follow(me, u, r.integer("isAtten", 1) == 1);
            return Req.obj(o("myAttentionNum", st.following(me.id).size(), "isMyFans", st.follows(u.id, me.id) ? 1 : 0));
        });
        s.on("/gateway/org/dynamic/operate/follow", r -> { st.follow(r.me(), st.need(r.lng("toUserId", 0)), true); return Req.ok("Followed"); });
        s.on("/gateway/org/dynamic/query/getUserFriendDataByType", r -> {
            Store.User me = r.me(), u = target(r, "userId");
            int type = r.integer("type", 1);
            List<Long> ids = type == 2 ? st.fans(u.id) : type == 3 ? friends(st, u.id) : st.following(u.id);
            return Req.list(r.page(st.users(ids).stream().map(f -> o("id", f.id, "userId", f.id, "userName", me.remarks.getOrDefault(f.id, f.name()),
                    "userHead", f.avatar(), "sex", String.valueOf(f.sex()), "age", String.valueOf(f.age()), "signature", Store.s(f.p, "signature"),
                    "createTimeStr", Store.s(f.p, "createTime"), "type", st.relation(me.id, f.id))).toList(), 20));
        });
        s.on("/gateway/org/dynamic/query/getUserFriendLabelList", r -> Req.list(List.of(
                o("labelKey", "3", "labelName", "Friends"), o("labelKey", "1", "labelName", "Following"), o("labelKey", "2", "labelName", "Fans"))));
        s.on("/gateway/org/appuser/listVisitors", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : visitors(st, r.me())) {
                Store.User f = st.user(v.get("uid").getAsLong());
                if (f != null) out.add(Store.put(f.mini(), "id", v.get("id").getAsLong(), "time", v.get("time").getAsLong(), "visitor", f.mini()));
            }
            return Req.list(r.page(out, 20));
        });
        s.on("/gateway/org/message/queryWhoSeeMeMessage", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : visitors(st, r.me())) {
                Store.User f = st.user(v.get("uid").getAsLong());
                if (f == null) continue;
                out.add(o("id", v.get("id").getAsLong(), "time", v.get("time").getAsLong() / 1000, "type", 5, "hint", f.name() + " visited you", "fromUser", f.mini()));
            }
            return Req.list(r.page(out, 20));
        });
        s.on("/api/user/blockOperation", r -> {
            Store.User me = r.me();
            long id = r.lng("userId", 0);
            Store.User u = st.needKept(id);
            if (r.integer("type", 0) == 0 && !me.blocked.contains(id)) {
                me.blocked.add(id);
                st.follow(me, u, false);
            } else {
                me.blocked.remove(id);
            }
            return Req.ok();
        });
        s.on("/api/user/getBlockinfo", r -> {
            Store.User me = r.me(), u = st.needKept(r.lng("userId", 0));
            return Req.obj(o("userId", me.id, "toUId", u.id, "userBlack", me.blocked.contains(u.id) ? 1 : 0,
                    "toUserBlack", u.blocked.contains(me.id) ? 1 : 0, "voiceBlack", 0, "videoBlack", 0, "textBlack", 0));
        });
        // MuaUserStatusEntity: the account deleted (gone from the users), banned (account or device), or a block either way
        s.on("/gateway/org/verifyUserStatus/verify", r -> {
            Store.User me = r.me(), u = st.user(r.lng("toUid", 0));
            return Req.obj(o("cancel", u == null, "userBlack", u != null && st.banned(u),
                    "toUserBlack", u != null && (me.blocked.contains(u.id) || u.blocked.contains(me.id))));
        });
        s.on("/gateway/org/appuser/getUserStatus", r -> Req.obj(status(st, st.need(r.lngAny(r.me().id, "uid", "userId", "toUid")))));
        s.on("/gateway/org/appuser/queryOnlineStatus", r -> {
            JsonObject out = new JsonObject();
            for (Store.User u : st.users(r.ids("uids"))) out.addProperty(String.valueOf(u.id), status(st, u).get("roomId").getAsLong());
            return Req.obj(out);
        });

        // ------------------------------------------------------------ online users and recommendations
        s.on("/gateway/org/recommend/playmate", r -> Req.list(onlineUsers(st, r.me(), false)));
        s.on("/gateway/org/attention/getOnlineFriend", r -> Req.list(onlineUsers(st, r.me(), true)));
        s.on("/gateway/org/recommend/onlineGoodDynamicUsers", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Store.User u : others(st, r.me())) {
                JsonArray pics = new JsonArray();
                for (JsonObject m : st.moments) {
                    if (m.get("userId").getAsLong() == u.id && Store.s(m, "resourceUrl") != null && pics.size() < 3) {
                        // a video moment (resourceType 1) shows its cover, as the feed cards do
                        boolean video = m.has("resourceType") && m.get("resourceType").getAsInt() == 1;
                        pics.add(video ? Store.s(m, "resourceIcon") : Store.s(m, "resourceUrl").split(",")[0]);
                    }
                }
                JsonObject b = u.brief();
                b.addProperty("hadFollow", st.follows(r.me().id, u.id));
                out.add(o("user", b, "pictures", pics));
            }
            return Req.list(r.page(out, 20));
        });
        s.on("/gateway/auth/onlineUser/getTabInfos", r -> Req.list(List.of(o("id", 0, "tagName", "All"), o("id", 1, "tagName", "Nearby"))));
        s.on("/gateway/auth/onlineUser/recommend", r -> {
            List<JsonObject> users = new ArrayList<>();
            for (Store.User u : others(st, r.me())) {
                // region "local": the users of one's own country (updateUserCountry)
                if ("local".equals(r.str("region", "")) && !java.util.Objects.equals(Store.s(u.p, "country"), Store.s(r.me().p, "country"))) continue;
                JsonObject b = u.brief();
                b.add("tabList", new JsonArray());
                b.add("voice", voice(u));
                users.add(b);
            }
            return Req.obj(o("id", 0, "hasMore", false, "suffix", "", "users", arr(users)));
        });
        s.on("/api/home/getAiRecommendList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Store.User u : others(st, r.me())) out.add(o("uid", u.id, "apiUserInfo", u.detail(), "bgmUrl", "", "defaultAppChatScript", new JsonArray()));
            return Req.list(r.page(out, 20));
        });
        s.on("/api/home/getRecommendForAnchorList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Store.User u : others(st, r.me())) {
                JsonObject b = u.brief();
                b.addProperty("lastActivityMin", (System.currentTimeMillis() - u.lastSeen) / 60000);
                out.add(b);
            }
            return Req.list(r.page(out, 20));
        });
        s.on("/gateway/org/recommend/dislike", r -> Req.ok());
        s.on("/api/home/reportShowed", r -> Req.ok());

        // ------------------------------------------------------------ wallet
        s.on("/api/balance/getUserBalance", r -> Req.obj(o("coin", r.me().coin, "votes", r.me().votes)));
        s.on("/api/rechargeRules/rulesList", r -> {
            List<JsonObject> rules = new ArrayList<>();
            for (int i = 0; i < RECHARGE.length; i++) {
                rules.add(o("id", i + 1, "money", RECHARGE[i][0], "coin", (int) RECHARGE[i][1], "discountMoney", RECHARGE[i][0],
                        "nobleDiscountMoney", RECHARGE[i][0], "productId", "coins_" + (int) RECHARGE[i][1], "name", (int) RECHARGE[i][1] + " coins", "dicountDesr", ""));
            }
            return Req.obj(o("rechargeRulesVOList", arr(rules), "userCoin", r.me().coin));
        });
        s.on("/api/pay/startPay", r -> {
            String orderId = "order" + st.id() + "_" + System.currentTimeMillis();
            st.orders.put(orderId, o("orderId", orderId, "userId", r.me().id, "productId", r.lng("productId", 0), "paid", false));
            return Req.obj(o("orderId", orderId, "appid", "stub-app"));
        });
        s.on("/api/pay/googlepaycallback", r -> {
            JsonObject order = st.orders.get(r.str("orderId", ""));
            if (order == null || order.get("userId").getAsLong() != r.me().id) throw Req.fail("Order not found");
            // The billing stand-in answers unpaid: no purchase can be verified, so no coins are added.
            throw Req.fail("The payment could not be verified");
        });
        s.on("/gateway/org/first/charge/info", r -> {
            // The first top-up offer (firstCharge false) stands until the user's first paid order: its first recharge
            // brings the smallest product's coins once more (saveCoin), shown as the offer's one prize.
            long me = r.me().id;
            boolean charged = st.orders.values().stream().anyMatch(x -> x.get("userId").getAsLong() == me && x.get("paid").getAsBoolean());
            long bonus = (long) RECHARGE[0][1];
            JsonArray prizes = new JsonArray();
            if (!charged) prizes.add(o("id", 1, "prizeId", 1, "prizeType", 1, "typeName", "Coins", "prizeName", bonus + " coins",
                    "prizeCoin", bonus, "quantity", 1, "icon", st.baseUrl + "/static/first_charge_coins.png"));
            return Req.obj(o("firstCharge", charged, "saveCoin", charged ? 0 : bonus, "prizeList", prizes,
                    "bannerIcon", charged ? "" : st.baseUrl + "/static/first_charge_banner.png"));
        });
        s.on("/gateway/org/new/backpack/queryBackpack", r -> Req.obj(o("vos", new JsonArray())));
        s.on("/gateway/org/new/backpack/adornBackpack", r -> Req.text(""));
        s.on("/gateway/org/backpack/adornBackpack", r -> Req.text(""));
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in the account that matches, or a new one set up by init (then reported as a first login); none from a banned device. */
    static Req.Reply signIn(Req r, java.util.function.Predicate<Store.User> match, java.util.function.Consumer<Store.User> init) {
        Store st = r.store;
        if (st.bannedDevices.contains(r.either("_deviceId_", ""))) throw Req.fail("This device has been banned");
        Store.User u = st.find(match);
        boolean created = u == null;
        if (created) init.accept(u = st.register());
        return Req.obj(st.login(u, created));
    }

    static String latestVersion(Req r) {
        return System.getProperty("backend.latestVersion", r.either("clientVersion", ""));
    }

    /** Whether the app's version (clientVersion) is below the latest, compared number by number. */
    static boolean outdated(Req r) {
        String[] have = r.either("clientVersion", "0").split("\\."), latest = latestVersion(r).split("\\.");
        for (int i = 0; i < Math.max(have.length, latest.length); i++) {
            int a = i < have.length ? Integer.parseInt(("0" + have[i]).replaceAll("\\D", "0")) : 0;
            int b = i < latest.length ? Integer.parseInt(("0" + latest[i]).replaceAll("\\D", "0")) : 0;
            if (a != b) return a < b;
        }
        return false;
    }

    static String updateNotes(Req r) {
        return outdated(r) ? System.getProperty("backend.updateNotes", "Version " + latestVersion(r) + " is out.") : "";
    }

    static Req.Reply update(Req r, JsonObject info) {
        return outdated(r) ? new Req.Reply(51000, "Please update to version " + latestVersion(r), info, null) : Req.obj(info);
    }

    static String phoneKey(String area, String tel) {
        String a = area == null ? "" : area.replaceAll("[^0-9]", "");
        return "+" + a + "-" + tel.replaceAll("[^0-9]", "");
    }

    static String hash(Store.User u, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((u.id + ":" + password).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomName() {
        String[] a = {"Happy", "Quiet", "Bright", "Lucky", "Brave", "Sunny", "Clever", "Gentle"};
        String[] b = {"Panda", "Tiger", "River", "Star", "Cloud", "Fox", "Maple", "Falcon"};
        Random rnd = new Random();
        return a[rnd.nextInt(a.length)] + b[rnd.nextInt(b.length)] + (100 + rnd.nextInt(900));
    }

    /** The user named by the parameter, or the caller when it is absent or 0. */
    static Store.User target(Req r, String param) {
        long id = r.lng(param, 0);
        return id <= 0 ? r.me() : r.store.need(id);
    }

    /** The gift [u] set for quick sending of [type] (2 music, 3 talent; /gateway/org/room/user/config/save), or null. */
    static JsonObject quickGift(Store st, Store.User u, int type) {
        String[] g = SundryRoutes.giftOf(Store.parse(u.roomConfig.getOrDefault(type, "")));
        return g == null ? null : RoomRoutes.gift(st, g);
    }

    static JsonElement voice(Store.User u) {
        return u.p.has("voice") ? u.p.get("voice") : o("url", "", "seconds", 0, "status", 0);
    }

    static List<Long> friends(Store st, long uid) {
        List<Long> out = new ArrayList<>();
        for (long id : st.following(uid)) if (st.follows(id, uid)) out.add(id);
        return out;
    }

    /** The new-user tasks: type (1 join a group chat, 2 enter a room, 3 post a moment), what it says, its coins. */
    static final Object[][] NEW_USER_TASKS = {{1, "Join a group chat", 20}, {2, "Enter a voice room", 20}, {3, "Post a moment", 30}};
    static final int NEW_USER_PRIZE = 100;
    static final long NEW_USER_DAYS_MS = 7 * 24 * 3600 * 1000L;

    static boolean newUserTaskDone(Store st, Store.User u, int type) {
        return type == 1 ? st.groups.values().stream().anyMatch(g -> g.members.contains(u.id))
                : type == 2 ? !u.roomsVisited.isEmpty() : st.moments.stream().anyMatch(m -> m.get("userId").getAsLong() == u.id);
    }

    static JsonObject coins(Store st, int n) {
        return o("prizeName", "Coins", "number", n, "prizeCoin", n, "prizeType", 1, "icon", st.baseUrl + "/static/coins.png");
    }

    /** Whether the user's new-user tasks are still open: within their days and not all done. */
    static boolean newUserTasksOpen(Store st, Store.User u) {
        if (u.since + NEW_USER_DAYS_MS <= System.currentTimeMillis()) return false;
        for (Object[] t : NEW_USER_TASKS) if (!newUserTaskDone(st, u, (int) t[0])) return true;
        return false;
    }

    /** Once every task is done: the tasks' coins and the prize go to the user, and the prize is told once. */
    static JsonObject newUserPrize(Store st, Store.User u) {
        if (u.newUserPrized) return null;
        int sum = NEW_USER_PRIZE;
        for (Object[] t : NEW_USER_TASKS) {
            if (!newUserTaskDone(st, u, (int) t[0])) return null;
            sum += (int) t[2];
        }
        u.newUserPrized = true;
        u.coin += sum;
        return coins(st, NEW_USER_PRIZE);
    }

    static List<JsonObject> visitors(Store st, Store.User host) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : st.visits) if (v.get("host").getAsLong() == host.id) out.add(v);
        return out;
    }

    static JsonElement guildInfo(Store st, Store.User u) {
        Long g = st.guildOf.get(u.id);
        JsonObject guild = g == null ? null : st.guilds.get(g);
        return guild == null ? com.google.gson.JsonNull.INSTANCE
                : o("guildId", g, "guildName", Store.s(guild, "name"), "logo", Store.s(guild, "iconUrl"));
    }

    static List<JsonObject> tagCatalogue() {
        String[] names = {"Music", "Games", "Chat", "Movies", "Travel", "Sports", "Food", "Pets"};
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) out.add(o("id", i + 1, "name", names[i], "tagName", names[i], "oders", i, "sort", i));
        return out;
    }

    /** The tag catalogue in its one group; with a user, the tags that user chose carry use = true. */
    static JsonArray tagGroups(Store.User u) {
        List<JsonObject> list = tagCatalogue();
        JsonArray mine = u == null ? new JsonArray() : tags(u);
        if (u != null) for (JsonObject t : list) t.addProperty("use", mine.contains(t));
        JsonArray a = new JsonArray();
        a.add(o("id", 1, "name", "Interests", "groupName", "Interests", "tabInfoList", arr(list), "intercept", 0));
        return a;
    }

    static JsonArray tags(Store.User u) {
        List<Long> chosen = new ArrayList<>();
        if (u.p.has("tagIdList")) u.p.getAsJsonArray("tagIdList").forEach(e -> chosen.add(e.getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject t : tagCatalogue()) if (chosen.contains(t.get("id").getAsLong())) out.add(t);
        return out;
    }

    static List<JsonObject> appealTypes() {
        String[] names = {"Pornography or nudity", "Harassment or abuse", "Fraud or scam", "Spam or advertising", "Underage user", "Other"};
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) out.add(o("id", i + 1, "appealTypeName", names[i], "isForce", 0));
        return out;
    }

    static List<JsonObject> portraits(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : u.reviews) if (x.get("dataType").getAsInt() != 1) out.add(x);
        return out;
    }

    static JsonObject imgEntity(Store.User u) {
        JsonObject avatar = null;
        for (JsonObject x : u.reviews) if (x.get("dataType").getAsInt() == 1) avatar = x;
        return o("appUserAvatar", avatar, "appUserPortrait", arr(portraits(u)), "imgas", u.avatar());
    }

    static JsonObject status(Store st, Store.User u) {
        JsonArray photos = new JsonArray();
        for (JsonObject x : portraits(u)) photos.add(Store.s(x, "upUserContent"));
        long room = 0;
        for (Store.Room rm : st.rooms.values()) if (rm.members.contains(u.id)) room = rm.id;
        JsonArray tags = new JsonArray();
        for (JsonElement t : tags(u)) tags.add(t.getAsJsonObject().get("name"));
        return o("user", u.brief(), "online", u.online() ? 1 : 0, "roomId", room, "photos", photos, "tags", tags.size() == 0 ? null : tags);
    }

    static List<Store.User> others(Store st, Store.User me) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : st.users.values()) if (u.id != me.id && !me.blocked.contains(u.id)) out.add(u);
        out.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
        return out;
    }

    static List<JsonObject> onlineUsers(Store st, Store.User me, boolean followedOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.User u : others(st, me)) {
            if (!u.online() || followedOnly && !st.follows(me.id, u.id)) continue;
            long room = -1;
            for (Store.Room rm : st.rooms.values()) if (rm.members.contains(u.id)) room = rm.id;
            JsonObject b = u.brief();
            b.addProperty("roomId", room);
            b.addProperty("statusDesc", room > 0 ? "In a room" : "Online");
            out.add(b);
        }
        return out;
    }
}
