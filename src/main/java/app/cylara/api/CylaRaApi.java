/*
 * Singleton that turns voice-room actions into HTTP requests through the shared client: joining,
 * opening, leaving and closing rooms, mic-seat requests, host applications, stickers and
 * backgrounds. Each method builds a request for one endpoint path and attaches its arguments as
 * named params. Every method except joinVoiceRoomSync hands the caller's callback to a converter
 * with that endpoint's response class, and the result comes back through that callback.
 * Single-object replies go through ObjectCallBackConvert and list replies through
 * ArrayResponseCallback. The class holds no mutable state; only the two join methods register a
 * caller tag with the canceler, and the synchronous join returns the raw response or null.
 */
package app.cylara.api;

import app.cylara.response.MicApplyListResponse;
import app.cylara.response.MicUserListResponse;

import com.garvolio.audioroomcontroller.entity.MuaEmojiEntity;
import com.garvolio.audioroomcontroller.entity.MuaRoomBgEntity;
import com.garvolio.audioroomcontroller.model.MuaApplyMicEntity;
import com.garvolio.audioroomcontroller.model.MuaMicUserInfoEntity;
import com.garvolio.basemodel.model.MuaHttpCommonRet;
import com.garvolio.basemodel.model.MuaHttpNone;
import com.garvolio.basis.http.ArrayResponseCallback;
import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.basis.http.ListCallback;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.useropera.model.MuaCloseRoomEntity;
import com.garvolio.useropera.model.MuaCloseRoomEntity_Ret;
import com.garvolio.useropera.model.MuaJoinRoomEntity;
import com.garvolio.useropera.model.MuaJoinRoomEntity_Ret;
import com.garvolio.useropera.model.MuaLeaveRoomEntity;
import com.garvolio.useropera.model.MuaLeaveRoomEntity_Ret;
import com.garvolio.useropera.model.MuaMicUsersEntity;
import com.garvolio.useropera.model.MuaMicUsersEntity_Ret;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.cylara.response.StickerListResponse;
import app.cylara.response.VoiceThumbListResponse;

/**
 * Http业务处理单例对象
 */
public final class CylaRaApi {

    /**
     * Used only by the catch block in joinVoiceRoomSync; the join methods' opening log calls pass
     * a literal instead, so changing this value leaves those lines untouched.
     */
    private static final String TAG = "MuaCylaRaApi";

    /**
     * Eagerly built sole instance; with the private constructor and final class, every caller
     * shares this one object, which has no fields to guard.
     */
    @NotNull
    public static final CylaRaApi instance = new CylaRaApi();

    /**
     * Private so that instance stays the only object; there is no per-instance state to set up.
     */
    private CylaRaApi() {

    }

    /**
     * 加入语音房（同步）
     * @param tag tag
     * @param id 房间id
     * @param roomType 房间类型
     * @param password the room's password, sent as roomTypeVal
     * @param position 位置
     * @return 请求的响应，失败时为null
     */
    @Nullable
    public final Response joinVoiceRoomSync(
        final Object tag,
        final long id,
        final int roomType,

        final String password,
        final int position) {

        // Logs only roomId and position; the password never goes into the log line.
        AppLogger.logErrorTagged(
            "MuaCylaRaApi",
            "sync roomId=" + id + " position=" + position);

        // Any exception from building or executing the request is caught here, so the method never
        // throws; callers see that failure only as a null return.
        try {
            // Registers the caller's tag with the canceler under the endpoint path and passes the
            // returned value as the request's second argument, where most other methods pass the
            // path itself. The returned OkHttp Response belongs to the caller, who must close it
            // after reading, as with any OkHttp response.
            return MuaHttpClient.getInstance()
                .requestRaw("/api/httpvoice/joinVoiceRoom",
                    HttpCanceler.instance.register(tag, "/api/httpvoice/joinVoiceRoom"))
                .params("roomId", id)
                .params("roomType", roomType)
                .params("roomTypeVal", password)
                .params("position", position)
                .execute();
        } catch (Exception e) {
            // Only the message is logged, without the stack trace; for exceptions built without a
            // message this is null.
            AppLogger.logErrorTagged(TAG, e.getMessage());
        }
        // Null is returned only on the exception path above, so callers must check for it before
        // reading the response.
        return null;
    }

    /**
     * 加入语音房
     * @param tag tag
     * @param id 房间id
     * @param roomType 房间类型
     * @param password the room's password, sent as roomTypeVal
     * @param position 位置
     * @param callback 回调
     */
    public final void joinVoiceRoom(
        final Object tag,
        final long id,
        final int roomType,
        final String password,
        final int position,
        final ObjectCallback<MuaJoinRoomEntity> callback) {
        // Same log fields as the synchronous variant, again leaving the password out.
        AppLogger.logErrorTagged("MuaCylaRaApi",
            "roomId=" + id + " position=" + position);

        // Same request and canceler registration as joinVoiceRoomSync, but instead of a return
        // value the reply reaches the callback through ObjectCallBackConvert with
        // MuaJoinRoomEntity_Ret.
        MuaHttpClient.getInstance().requestRaw("/api/httpvoice/joinVoiceRoom",
                HttpCanceler.instance.register(tag, "/api/httpvoice/joinVoiceRoom"))
            .params("roomId", id)
            .params("roomType", roomType)
            .params("roomTypeVal", password)
            .params("position", position)
            .execute(new ObjectCallBackConvert<>(callback, MuaJoinRoomEntity_Ret.class));
    }

    /**
     * 开启直播
     * @param addr 地址
     * @param channelId 频道id
     * @param city
     * @param latitude latitude
     * @param longitude longitude
     * @param pull stream
     * @param roomType 房间类型
     * @param roomTypeVal
     * @param title
     * @param upStatus
     * @param position
     * @param callback
     */
    public final void openVoiceLive(
        final String addr,
        final long channelId,
        final String city,
        final double latitude,
        final double longitude,
        final String pull,
        final int roomType,
        final String roomTypeVal,
        final String title,
        final int upStatus,
        final int position,
        final ObjectCallback<MuaJoinRoomEntity> callback) {

        // Wire keys differ from Java names: latitude and longitude go out as lat and lng. Here
        // pull has its own key beside roomTypeVal, while joinVoiceRoom sends the password as roomTypeVal.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/openVoiceLive", "/api/httpvoice/openVoiceLive")
            .params("addr", addr)
            .params("channelId", channelId)
            .params("city", city)
            .params("lat", latitude)
            .params("lng", longitude)
            .params("pull", pull)
            .params("roomType", roomType)
            .params("roomTypeVal", roomTypeVal)
            .params("title", title)
            .params("upStatus", upStatus)
            .params("position", position)
            .execute(new ObjectCallBackConvert<>(callback, MuaJoinRoomEntity_Ret.class));
    }

    /**
     * 获取加入房间信息
     * @param liveType live type
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void getApiJoinRoom(
        final int liveType,
        final long roomId,
        final ObjectCallback<MuaJoinRoomEntity> callback) {

        // Uses the same MuaJoinRoomEntity_Ret class and callback entity type as joinVoiceRoom and
        // openVoiceLive, but registers no tag with the canceler; the path fills the second
        // argument.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/getApiJoinRoom", "/api/httpvoice/getApiJoinRoom")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaJoinRoomEntity_Ret.class));
    }

    /**
     * 离开语音房
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void leaveVoiceRoom(
        final long roomId,
        final ObjectCallback<MuaLeaveRoomEntity> callback) {

        // The endpoint path ends in Opt, unlike the method name; only roomId is sent, and the
        // callback is wrapped with the leave-room result class.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/leaveVoiceRoomOpt", "/api/httpvoice/leaveVoiceRoomOpt")
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaLeaveRoomEntity_Ret.class));
    }

    /**
     * @param assistantNo 麦位编号
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void authDownAssistant(
        final int assistantNo,
        final long roomId,
        final ObjectCallback<MuaMicUsersEntity> callback) {

        // Seat number and room id are sent under their own names; MuaMicUsersEntity_Ret is the
        // result class shared by all five seat calls here: this one, lockAssistant,
        // authUpAssistant, kickOutAssistant and offVolume.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/authDownAssistant", "/api/httpvoice/authDownAssistant")
            .params("assistantNo", assistantNo)
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaMicUsersEntity_Ret.class));
    }

    /**
     * Sends a seat number, a status value and the room id to the lockAssistant endpoint; the
     * callback receives the seat-users entity.
     */
    public final void lockAssistant(
        final int assistantNo,
        final int retireStatus,
        final long roomId,
        final ObjectCallback<MuaMicUsersEntity> callback) {
        // The parameter retireStatus goes out under the key retireState, so a rename of the Java
        // parameter must not touch the key string.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/lockAssistant", "/api/httpvoice/lockAssistant")
            .params("assistantNo", assistantNo)
            .params("retireState", retireStatus)
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaMicUsersEntity_Ret.class));
    }

    /**
     * 关闭语音房
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void closeVoiceLive(
        final long roomId,
        final ObjectCallback<MuaCloseRoomEntity> callback) {

        // Only roomId is sent; unlike the plain action calls, the callback is paired with the
        // dedicated close-room result class rather than MuaHttpCommonRet.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/closeVoiceLive", "/api/httpvoice/closeVoiceLive")
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaCloseRoomEntity_Ret.class));
    }

    /**
     * @param assistantNo 麦位编号
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void authUpAssistant(
        final int assistantNo,
        final long roomId,
        final ObjectCallback<MuaMicUsersEntity> callback) {

        // Same parameters and result class as authDownAssistant; only the endpoint path differs.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/authUpAssistan", "/api/httpvoice/authUpAssistan")
            .params("assistantNo", assistantNo)
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaMicUsersEntity_Ret.class));
    }

    /**
     * @param presenterUserId presenterUserId
     * @param roomId 房间id
     * @param userId 目标用户id
     * @param callback 请求回调
     */
    public final void addNoTalking(
        final long presenterUserId,
        final long roomId,
        final long userId,
        final ObjectCallback<MuaHttpNone> callback) {
        // userId goes out under the key touid. MuaHttpNone callbacks wrapped with MuaHttpCommonRet
        // form the pairing used by twelve methods here, each action without a specific result
        // type.
        MuaHttpClient.getInstance().requestRaw("/api/httpvoice/addNoTalking",
                "/api/httpvoice/addNoTalking")
            .params("presenterUserId", presenterUserId)
            .params("roomId", roomId)
            .params("touid", userId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 发送贴图
     * @param roomId 房间id
     * @param strickerId 贴图id
     * @param callback 请求回调
     */
    public final void sendSticker(
        final long roomId,
        final long strickerId,
        final ObjectCallback<MuaHttpNone> callback) {

        // Both ids go out under their parameter names.
        MuaHttpClient.getInstance().requestRaw("/api/httpvoice/sendSticker",
                "/api/httpvoice/sendSticker")
            .params("roomId", roomId)
            .params("strickerId", strickerId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 获取在麦位用户
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void getAssistantUserInfoList(
        final long roomId,
        final ListCallback<MuaMicUserInfoEntity> callback) {
        // List endpoint: the ListCallback is wrapped in ArrayResponseCallback with
        // MicUserListResponse rather than in the single-object converter.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/getAssistantUserInfoList",
            "/api/httpvoice/getAssistantUserInfoList")
            .params("roomId", roomId)
            .execute(
                new ArrayResponseCallback<>(
                    callback, MicUserListResponse.class));
    }

    /**
     * 获取贴图列表
     * @param callback 请求回调
     */
    public final void getStickerList(
        final ListCallback<MuaEmojiEntity> callback) {
        // The only request in this class with no parameters; StickerListResponse feeds a
        // ListCallback of emoji entities.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/getStrickerList",
            "/api/httpvoice/getStrickerList")
            .execute(
                new ArrayResponseCallback<>(
                    callback, StickerListResponse.class));
    }

    /**
     * 获取在申请麦位列表
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void getWaitingUsers(
        final long roomId,
        final ListCallback<MuaApplyMicEntity> callback) {

        // Same list pattern as getAssistantUserInfoList, keyed only by roomId, with
        // MicApplyListResponse.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/getWaitingUsers", "/api/httpvoice/getWaitingUsers")
            .params("roomId", roomId)
            .execute(new ArrayResponseCallback<>(callback, MicApplyListResponse.class));
    }

    /**
     * 处理举手用户连麦
     * @param assistantNo 麦位编号
     * @param isAgree isAgree
     * @param roomId 房间id
     * @param userId 用户id
     * @param callback 请求回调
     */
    public final void dealUpAssistantAsk(
        final int assistantNo,
        final int isAgree,
        final long roomId,
        final long userId,
        final ObjectCallback<MuaHttpNone> callback) {

        // isAgree is passed through as an int without checks, so callers choose its values; all
        // four values go out under their parameter names.
        MuaHttpClient.getInstance()
            .requestRaw("/api/httpvoice/dealUpAssistantAsk", "/api/httpvoice/dealUpAssistantAsk")
            .params("assistantNo", assistantNo)
            .params("isAgree", isAgree)
            .params("roomId", roomId)
            .params("userId", userId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 获取语音房背景列表
     * @param type type
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void getVoiceThumbList(
        final int type,
        final long roomId,
        final ListCallback<MuaRoomBgEntity> callback) {
        // The background list comes back through ArrayResponseCallback with
        // VoiceThumbListResponse; type and roomId are sent under their own names.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/voiceThumbList", "/api/httpvoice/voiceThumbList")
            .params("type", type)
            .params("roomId", roomId)
            .execute(new ArrayResponseCallback<>(callback, VoiceThumbListResponse.class));
    }

    /**
     * 获取语音房自动连麦状态
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void getAutoUpAssistant(
        final long roomId,
        final ObjectCallback<MuaHttpNone> callback) {
        // Only roomId is sent.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/getAutoUpAssistant", "/api/httpvoice/getAutoUpAssistant")
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 设置语音房自动连麦状态
     * @param isAuto isAuto
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void setAutoUpAssistant(
        final int isAuto,
        final long roomId,
        final ObjectCallback<MuaHttpNone> callback) {
        // isAuto is passed through as an int without checks, so the caller decides its values.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/setAutoUpAssistant", "/api/httpvoice/setAutoUpAssistant")
            .params("isAuto", isAuto)
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 更新直播背景
     * @param roomId 房间id
     * @param voiceThumbId thumb
     * @param callback 请求回调
     */
    public final void updateLiveBackground(
        final long roomId,
        final long voiceThumbId,
        final ObjectCallback<MuaHttpNone> callback) {
        // Both ids go out under their parameter names.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/updateLiveBackground", "/api/httpvoice/updateLiveBackground")
            .params("roomId", roomId)
            .params("voiceThumbId", voiceThumbId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 申请成为主持
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void applyPresenter(
        final long roomId,
        final ObjectCallback<MuaHttpNone> callback) {
        // This method and the next two call endpoints under the presenter path; all the other
        // endpoints here are under httpvoice.
        MuaHttpClient.getInstance().requestRaw(
            "/api/presenter/applyToBePresenter", "/api/presenter/applyToBePresenter")
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 下主持位
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void downPresenter(
        final long roomId,
        final ObjectCallback<MuaHttpNone> callback) {
        // Only roomId is sent.
        MuaHttpClient.getInstance().requestRaw(
            "/api/presenter/downPresenter", "/api/presenter/downPresenter")
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 回复成为主持的申请
     * @param agreeStatus agreeStatus
     * @param roomId 房间id
     * @param userId 用户id
     * @param callback 请求回调
     */
    public final void replyApplyToBePresenter(
        final int agreeStatus,
        final long roomId,
        final long userId,
        final ObjectCallback<MuaHttpNone> callback) {

        // agreeStatus goes out under the key agreeOrNot; roomId and userId keep their own names.
        MuaHttpClient.getInstance()
            .requestRaw("/api/presenter/replyApplyToBePresenter",
                "/api/presenter/replyApplyToBePresenter")
            .params("agreeOrNot", agreeStatus)
            .params("roomId", roomId)
            .params("userId", userId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 邀请某人连麦
     * @param invitedUserId invitedUserId
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void inviteUpAssistant(
        final long invitedUserId,
        final long roomId,
        final ObjectCallback<MuaHttpNone> callback) {
        // invitedUserId goes out under the key inviteUid.
        MuaHttpClient.getInstance().requestRaw("/api/httpvoice/inviteLiveUserUpAssistant",
                "/api/httpvoice/inviteLiveUserUpAssistant")
            .params("inviteUid", invitedUserId)
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 回复连麦邀请
     * @param invitedUserId invitedUserId
     * @param status status
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void replyAuthorInvite(
        final long invitedUserId,
        final int status,
        final long roomId,
        final ObjectCallback<MuaHttpNone> callback) {
        // As in inviteUpAssistant, invitedUserId is sent as inviteUid; status goes out under the
        // key reply.
        MuaHttpClient.getInstance().requestRaw("/api/httpvoice/replyAuthorInvt",
                "/api/httpvoice/replyAuthorInvt")
            .params("inviteUid", invitedUserId)
            .params("reply", status)
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(callback, MuaHttpCommonRet.class));
    }

    /**
     * 取消连麦
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void cancelUpAssistant(
        final long roomId,
        final ObjectCallback<MuaHttpNone> callback) {
        // Only roomId is sent, and the callback gets the common result type.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/cancelUpAssistant", "/api/httpvoice/cancelUpAssistant")
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(
                callback, MuaHttpCommonRet.class));
    }

    /**
     * 踢下麦位
     * @param roomId 房间id
     * @param userId 用户id
     * @param callback 请求回调
     */
    public final void kickOutAssistant(
        final long roomId, final long userId,
        final ObjectCallback<MuaMicUsersEntity> callback) {
        // Unlike the other seat calls, this one identifies the target by userId rather than by a
        // seat number, and still gets the mic-users result back.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/kickOutAssistan", "/api/httpvoice/kickOutAssistan")
            .params("roomId", roomId)
            .params("userId", userId)
            .execute(new ObjectCallBackConvert<>(
                callback, MuaMicUsersEntity_Ret.class));
    }

    /**
     * 开关麦克风
     * @param onOffStatus onOffStatus
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public final void offVolume(
        final int onOffStatus, final long roomId,
        final ObjectCallback<MuaMicUsersEntity> callback) {
        // onOffStatus goes out under the key onOffState; the int is passed through without checks.
        MuaHttpClient.getInstance().requestRaw(
            "/api/httpvoice/offVolumn", "/api/httpvoice/offVolumn")
            .params("onOffState", onOffStatus)
            .params("roomId", roomId)
            .execute(new ObjectCallBackConvert<>(
                callback, MuaMicUsersEntity_Ret.class));
    }
}
