/*
 * Wraps one private SharedPreferences file named "SharedPreferences" in a lazily created singleton
 * and defines the key names kept in it. Writes pass through one shared Editor: putValue and the
 * remove methods flush with apply, while commitValue and commitRemoveKeys flush with commit, which
 * writes to disk before returning. Reads go through get to getValue, where the runtime type of the
 * default picks the typed getter, and a read that throws deletes the key and yields the default.
 * Objects and lists are stored as fastjson strings and parsed back by getObject and getList.
 */
package com.garvolio.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.ApplicationUtil;
import com.garvolio.resource.R;

import app.device.DeviceIdProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class SpUtils {
    public static final String CURRENT_LOGIN_USER = "currentLoginUser";
    public static final String INDEX_RECOMMEND_TAB_SHOW = "index_recommend_tab_show";
    public static final String KEY_GIFT_GRADE_NOTICE_ENTITY = "KEY_GIFT_GRADE_NOTICE_ENTITY";
    public static final String KEY_SEARCH_HISTORY_PREFIX = "key_search_history_";
    public static final String KEY_LOGIN_REGION = "key_login_region";
    public static final String REGION_AREA_LIST = "region_area_list";
    public static final String COIN_UNIT = "coin_unit";
    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String IS_DEBUG_ENV = "isDebugEnv";
    public static final String TEST_DOMAIN_URL = "test_domain_url";
    public static final String LANGUAGE = "language";
    public static final String NOTICE_BEEP = "notce_beep";
    public static final String VOICE_REGULATIONS_CHECKED = "voice_regulations_checked";
    public static final String KEY_LOGIN_PHONE = "key_login_phone";
    public static final String KEY_LOGIN_EMAIL = "key_login_email";
    public static final String RANDOM_UUID = "randomUUID";
    public static final String CRASH_LOG = "crash_log";
    public static final String MUSIC_VOICE_VALUE = "music_voice_value";
    public static final String REGULATIONS_SWITCH = "regulations_switch";
    public static final String THIRD_BIND_CONFIG = "third_bind_config"; //  第三方绑定配置
    public static final String LAUNCH_TIMES = "launch_times";
    public static final String KEY_LOGIN_ACCOUNT = "key_login_account";
    public static final String KEY_SCRIPT_GUID_SHOW = "key_script_guid_show";
    public static final String KEY_LIKE_HAS_SHOW = "key_like_has_show";
    public static final String KEY_HAS_SCRIPT_SET = "key_has_script_set";
    public static final String KEY_IS_VERSION_REVIEW = "key_is_version_review";
    public static final String KEY_PERMISSION_SIGNING =  "key_permission_signing";
    public static final String KEY_PERMISSION_XINGZUAN = "key_permission_xingzuan";
    public static final String KEY_PERMISSION_MESSAGE_ONE_KEY_READ = "key_permission_message_one_key_read"; // 消息一键已读
    public static final String KEY_PERMISSION_USER_FRIEND_RELATION = "key_permission_user_friend_relation"; // 消息 - 好友关系
    public static final String KEY_PERMISSION_NEW_USER_RECOMMEND = "key_permission_new_user_recommend"; // 新用户推荐
    public static final String KEY_ONLINE_SERVICES = "key_online_services";
    public static final String UPDATE_TIP_IGNORE = "update_tip_ignore";
    public static final String FORGET_PASSWORD_TIPS = "foget_password_tips";
    public static final String RONG_APPID_SG = "rong_appid_sg";
    public static final String RONG_AREA_SG = "rong_area_sg";
    public static final String IM_TOKEN_SG = "IM_TOKEN_SG";
    public static final String CUSTOM_TEXT_GIFT_CONTENT = "custom_text_gift_content";
    public static final String AUTO_INPUT_CUSTOM_TEXT_GIFT = "auto_input_custom_text_gift";
    public static final String IS_WEBVIEW_DEBUG = "is_webview_debug";
    public static final String NOT_TIP_AGAIN_INVITE_UP_MIKE = "not_tip_again_invite_up_mike";
    public static final String NOT_TIP_AGAIN_START_DREAMY_JOURNEY = "not_tip_again_start_dreamy_journey";
    public static final String MAIN_PAGE_JUMP_KEY = "main_page_jump_key";
    public static final String ROOM_PAGE_JUMP_KEY = "room_page_jump_key";
    public static final String KEY_LAUNCH_CONFIG = "key_launch_config";
    public static final String MOMENT_CACHE = "moment_cache";
    public static final String MOMENT_EDIT_DATA = "moment_edit_data";

    public static final String FIND_PLAY_FOLD = "find_play_fold";
    public static final String COMPACT_PUBLIC_SCREEN = "COMPACT_PUBLIC_SCREEN";

    public static final String OPEN_OKHTTP_PROFILER_INTERCEPTOR = "open_okhttp_profiler_interceptor";
    public static final String SPECIAL_EFFECTS_MASK = "special_effects_mask";
    public static final String KEY_SEX_LIKE = "key_sex_like";
    public static final String KEY_FIRST_ENTER_ROOM = "key_first_enter_room";
    public static final String KEY_FIRST_OPEN_RADIO_TAB_OF_ROOM = "key_first_open_radio_tab_of_room";
    public static final String KEY_FIRST_ENTER_AI_CHAT = "key_first_enter_ai_chat";
    public static final String KEY_ROOM_WELCOME_MSG = "key_room_welcome_msg";
    public static final String KEY_FIRST_SHOW_RADIO_EMOJI = "key_first_show_radio_emoji";
    public static final String KEY_FIRST_SHOW_FIRST_TOP_UP_DIALOG = "key_first_show_first_top_up_dialog";
    public static final String KEY_FIRST_SHOW_FIRST_TOP_UP_DIALOG_OVER_LIMIT_MSG_COUNT = "key_first_show_first_top_up_dialog_over_limit_msg_count";
    public static final String KEY_FIRST_SHOW_FIRST_TOP_UP_DIALOG_NO_REPLY = "key_first_show_first_top_up_dialog_no_reply";
    public static final String KEY_FIRST_SHOW_RELATION_GUIDANCE_POP = "key_first_show_relation_guidance_pop";
    public static final String KEY_REDPACKET_RULE = "key_redpacket_rule";
    public static final String KEY_HAS_SHOW_LOOK_FOR_FRIENDS_GUIDE = "key_has_show_look_for_friends_guide";
    public static final String KEY_SUD_EFFECTS_MASK = "key_sud_effects_mask";
    public static final String KEY_HAS_SUD_MASK_REMIND = "key_has_sud_mask_remind";
    public static final String KEY_FIRST_SHOW_DREAMY_JOURNEY = "key_first_show_dreamy_journey";

    public static final String VOTES = "Votes"; // 投票缓存
    public static final String UPLOAD_DEFERRED_DEEPLINK = "upload_deferred_deeplink"; // 是否上传延迟下载链接(deeplink)
    public static final String URI_SETTING = "UriSetting";

    public static final String FINISH_NOTIFY_PERMISSION_GUIDE_KEY = "finish_notify_permission_guide_KEY";

    public static final String HAD_SET_PWD = "had_set_pwd"; // 是否设置过密码
    public static final String IS_SHOW_INDEX_LABEL = "isShowlndexLabel";
    // 标签提示
    public static final String HIDE_ADD_PERSONAL_LABELS_TIP_END_TIME = "hide_add_personal_labels_tip_end_time";

    /**
     * Log tag for the parse and serialize failures below and for the isOutReview info log.
     */
    private static final String TAG = "MuaSpUtil";
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SpUtils instance;
    /**
     * Opened in the constructor and reopened by getValue if it is ever null.
     */
    private SharedPreferences preferences;
    /**
     * One Editor reused by every write and removal, so each apply or commit also flushes anything
     * else already staged on it.
     */
    private SharedPreferences.Editor editor;

    /**
     * Opens the file through the application object from ApplicationUtil and prepares the single
     * Editor.
     */
    private SpUtils() {
        preferences = ApplicationUtil.Companion.getInstance().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner one stops two racing
     * threads from each building an instance.
     */
    public static SpUtils getInstance() {
        if (instance == null) {
            synchronized (SpUtils.class) {
                if (instance == null) {
                    instance = new SpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Removes every key in the file, including those clearUnusedKeys would keep, and flushes with
     * apply.
     */
    public void clear() {
        if (editor != null) {
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Reads the key as a string and parses it as a JSON array of clazz. Returns null, not an empty
     * list, when the key is absent, empty or unparsable; a value stored as another type, such as
     * an int, makes getValue remove the key and return "", which also ends as null.
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        try {
            String json = (String) this.get(key, "");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseArray(json, clazz);
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Same lookup as getList but parses one JSON object; absent, empty or unparsable data gives
     * null.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        try {
            String json = (String) get(key, "");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, clazz);
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Returns the result of commit, true once the value is on disk; a null object returns false
     * without writing.
     */
    public boolean commitValue(String key, Object object) {
        if (object == null) {
            return false;
        }

        if (editor == null) {
            preferences = ApplicationUtil.Companion.getInstance().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

        // The runtime type picks the typed putter; anything else is saved as its toString, so a
        // Double 1.5 becomes the string "1.5" and must be read back with a String default.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        return editor.commit();
    }

    /**
     * Same type dispatch as commitValue, but apply updates memory at once and writes to disk in
     * the background; a null object is ignored.
     */
    public void putValue(String key, Object object) {
        if (object == null)
            return;

        if (editor == null) {
            preferences = ApplicationUtil.Companion.getInstance().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        editor.apply();
    }

    /**
     * Serializes with fastjson and stores the JSON text through putValue; null is skipped and a
     * serialization error is only logged, leaving any old value in place.
     */
    public void saveObject(String key, Object object) {
        if (object != null) {
            try {
                putValue(key, JSON.toJSONString(object));
            } catch (Exception e) {
                AppLogger.logErrorTagged(TAG, e.getMessage());
            }
        }
    }

    /**
     * Does nothing if the editor is null; otherwise the removal is applied asynchronously.
     */
    public void remove(String key) {
        if (editor != null) {
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Removes all given keys in a single apply; with no keys it applies whatever is already
     * staged.
     */
    public void removeKeys(String... keys) {
        if (editor != null) {
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }

    /**
     * Same as removeKeys but flushes with commit, which writes to disk before returning.
     */
    public void commitRemoveKeys(String... keys) {
        if (editor != null) {
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    /**
     * 获取本地保存的设备标识，没有时生成并保存
     */
    public String getOrCreateUuid() {
        // Returns the saved RANDOM_UUID if present; otherwise asks DeviceIdProvider for an id and
        // saves it, so later calls return the same string.
        String uuid = (String) SpUtils.getInstance().get(RANDOM_UUID, "");
        // If the provider returns an empty string it is saved but regenerated next call; a null
        // result is returned without being saved, since putValue ignores null.
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceIdProvider.INSTANCE.getHdid(ApplicationUtil.Companion.getInstance());
            SpUtils.getInstance().putValue(RANDOM_UUID, uuid);
        }
        return uuid;
    }

    /**
     * Uses the application context from ApplicationUtil; the type of defaultValue decides how the
     * stored value is read.
     */
    public Object get(String key, Object defaultValue) {
        return getValue(ApplicationUtil.Companion.getInstance(), key, defaultValue);
    }

    /**
     * The context is used only to reopen the file when preferences is null; otherwise the
     * singleton's open file is read.
     */
    public Object getValue(Context context, String key, Object defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

        // The default's runtime type chooses the getter: get(LAUNCH_TIMES, 0L) takes the Long
        // branch and returns 0L for an absent key, while an Integer 0 default would read the same
        // key with getInt.
        if (defaultValue instanceof String) {
            try {
                return preferences.getString(key, (String) defaultValue);
            } catch (Exception e) {
                // Typed getters throw ClassCastException when the stored value has another type;
                // the key is then deleted so later reads return the default instead of failing
                // again.
                e.printStackTrace();
                remove(key);
                return defaultValue;
            }
        } else if (defaultValue instanceof Integer) {
            try {
                return preferences.getInt(key, (Integer) defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                remove(key);
                return defaultValue;
            }
        } else if (defaultValue instanceof Boolean) {
            try {
                return preferences.getBoolean(key, (Boolean) defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                remove(key);
                return defaultValue;
            }
        } else if (defaultValue instanceof Float) {
            try {
                return preferences.getFloat(key, (Float) defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                remove(key);
                return defaultValue;
            }
        } else if (defaultValue instanceof Long) {
            try {
                return preferences.getLong(key, (Long) defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                remove(key);
                return defaultValue;
            }
        } else {
            // Any other default type, null included, reads a string with a null fallback, so an
            // absent key returns null here rather than defaultValue, which comes back only when
            // the read throws.
            try {
                return preferences.getString(key, null);
            } catch (Exception e) {
                e.printStackTrace();
                remove(key);
                return defaultValue;
            }
        }
    }

    public void incrementLaunchTimes() {
        // The 0L default takes the Long branch: the first call stores 1, and a value stored as
        // another type is removed by getValue, so counting restarts at 1.
        long launchTimes = (long) get(LAUNCH_TIMES, 0L) + 1;
        // Written with commit so the new count is on disk before returning.
        commitValue(LAUNCH_TIMES, launchTimes);
    }

    public String getCoinUnit() {
        // Falls back to the localized money_unit string resource when no unit is saved.
        return (String) get(COIN_UNIT, ApplicationUtil.Companion.getInstance().getString(R.string.money_unit));
    }

    /**
     * 清除旧的无用的key
     *
     * 如果你本地存的key是有用的，请保存到 otherKey
     */
    public void clearUnusedKeys() {
        // Runs only when preferences is open; each removed key is logged and removed with its own
        // apply.
        if (preferences != null) {
            Set<String> removeSet = preferences.getAll().keySet();
            // Exact keys kept as they are; keys not listed here, such as UID, TOKEN, LANGUAGE and
            // CURRENT_LOGIN_USER, are deleted by this method.
            List<String> otherKey = Arrays.asList(
                    COIN_UNIT,
                    RONG_APPID_SG,
                    RONG_AREA_SG,
                    VOICE_REGULATIONS_CHECKED,
                    THIRD_BIND_CONFIG,
                    REGULATIONS_SWITCH,
                    RANDOM_UUID,
                    REGION_AREA_LIST,
                    IS_DEBUG_ENV,
                    TEST_DOMAIN_URL,
                    KEY_LOGIN_PHONE,
                    KEY_LOGIN_REGION,
                    KEY_LIKE_HAS_SHOW,
                    KEY_SCRIPT_GUID_SHOW,
                    KEY_IS_VERSION_REVIEW,
                    LAUNCH_TIMES,
                    KEY_PERMISSION_SIGNING,
                    KEY_PERMISSION_XINGZUAN,
                    KEY_PERMISSION_MESSAGE_ONE_KEY_READ,
                    KEY_PERMISSION_NEW_USER_RECOMMEND,
                    KEY_PERMISSION_USER_FRIEND_RELATION,
                    COMPACT_PUBLIC_SCREEN,
                    SPECIAL_EFFECTS_MASK,
                    KEY_ONLINE_SERVICES,
                    OPEN_OKHTTP_PROFILER_INTERCEPTOR,
                    KEY_FIRST_SHOW_RADIO_EMOJI,
                    KEY_FIRST_SHOW_RELATION_GUIDANCE_POP,
                    UPLOAD_DEFERRED_DEEPLINK,
                    FIND_PLAY_FOLD,
                    KEY_REDPACKET_RULE,
                    KEY_HAS_SHOW_LOOK_FOR_FRIENDS_GUIDE,
                    CUSTOM_TEXT_GIFT_CONTENT,
                    AUTO_INPUT_CUSTOM_TEXT_GIFT,
                    FORGET_PASSWORD_TIPS,
                    UPDATE_TIP_IGNORE,
                    KEY_SUD_EFFECTS_MASK,
                    KEY_HAS_SUD_MASK_REMIND,
                    KEY_FIRST_SHOW_DREAMY_JOURNEY
                    );
            for (String key : removeSet) {
                // Prefix tests keep whole families of keys, such as key_search_history_ plus any
                // suffix. The plain top-up-dialog key is a prefix of the over-limit and no-reply
                // keys, so key_first_show_first_top_up_dialog_no_reply_7 is already kept by the
                // second test.
                if (!key.startsWith(KEY_FIRST_OPEN_RADIO_TAB_OF_ROOM)
                        && !key.startsWith(KEY_FIRST_SHOW_FIRST_TOP_UP_DIALOG)
                        && !key.startsWith(KEY_FIRST_SHOW_FIRST_TOP_UP_DIALOG_OVER_LIMIT_MSG_COUNT)
                        && !key.startsWith(KEY_FIRST_SHOW_FIRST_TOP_UP_DIALOG_NO_REPLY)
                        && !key.startsWith(KEY_SEARCH_HISTORY_PREFIX)
                        && !otherKey.contains(key)) {
                    AppLogger.logError("clear  key  " + key);
                    remove(key);
                }
            }
        }
    }

    /**
     * Like saveObject but stores through commitValue, so the JSON is on disk before returning; the
     * boolean result is discarded.
     */
    public void commitObject(String key, Object object) {
        if (object != null) {
            try {
                commitValue(key, JSON.toJSONString(object));
            } catch (Exception e) {
                AppLogger.logErrorTagged(TAG, e.getMessage());
            }
        }
    }

    // 非审核版本且配置已就绪时返回 true
    public boolean isOutReview() {
        // The review flag defaults to false when unset, leaving the result to GlobalFlags.enabled
        // alone; a value stored under the key as another type is removed and read as false.
        boolean outReview = !(boolean) getInstance().get(SpUtils.KEY_IS_VERSION_REVIEW, false)
                && GlobalFlags.enabled;

        AppLogger.logInfo(TAG, "outReview: " + outReview + " isconfigOK:" + GlobalFlags.enabled);
        return outReview;
    }
}
