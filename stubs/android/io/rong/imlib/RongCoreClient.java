// Stand-in for the RongCloud IM SDK's io.rong.imlib.RongCoreClient (the SDK is served by no registry).
package io.rong.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import io.rong.common.RLog;
import io.rong.imlib.IRongCoreCallback.OperationCallback;
import io.rong.imlib.IRongCoreCallback.ResultCallback;
import io.rong.imlib.IRongCoreEnum.CoreErrorCode;
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.InitOption;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.CommandMessage;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM client. It talks to the IM relay of the app's backend stand-in (stubs/backend: /im/connect,
 * /im/send, /im/poll, /im/chatroom/join|quit, /im/recall; envelope {code, msg, retObj}, success code
 * 1; the IM token as "token" header). The relay sits at the base URL the app's HTTP layer uses in its
 * debug environment, read as the app stores it: preferences file "SharedPreferences", isDebugEnv
 * true and test_domain_url. Without that, connect fails with RC_NET_UNAVAILABLE.
 *
 * connect() checks the token, loads what the relay holds for the user (conversations, history),
 * counts and delivers as offline what came after the last run's sequence number (kept in the
 * preferences file "RongCoreClient"), then long-polls on a thread of its own; received messages go
 * to the receive listeners on the main thread. Conversations, unread counts and history are kept in
 * memory. Calls answered from memory call back at once on the calling thread; calls that go to the
 * relay call back on the main thread when made from it, else on the relay's worker thread.
 */
public final class RongCoreClient {
    private static final String TAG = "RongCoreClient";
    private static final String RECALL = "RC:RcNtf";
    private static final long POLL_WAIT_MS = 20000;
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private static final RongCoreClient INSTANCE = new RongCoreClient();
    private static final List<IRongCoreListener.ConnectionStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new ConcurrentHashMap<>();
    private static volatile IRongCoreListener.OnRecallMessageListener recallListener;
    private static volatile IRongCoreListener.ReadReceiptListener readReceiptListener;
    private static volatile Context context;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(CommandMessage.class);
        registerMessageType(RecallNotificationMessage.class);
        registerMessageType(ReadReceiptMessage.class);
    }

    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(POLL_WAIT_MS + 15000, TimeUnit.MILLISECONDS).build();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RongCoreClient-worker");
        thread.setDaemon(true);
        return thread;
    });
    private final Object lock = new Object();
    /** Stored messages by local id, oldest first, and conversations by "TYPE:targetId". */
    private final Map<Integer, Message> messages = new LinkedHashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private int nextMessageId = 1;
    private volatile String storeOwner;
    private volatile long sequence;
    private volatile String baseUrl;
    private volatile String token;
    private volatile String userId;
    private volatile int generation;
    private volatile Call pollCall;

    private RongCoreClient() {
    }

    public static RongCoreClient getInstance() { return INSTANCE; }

    /** The relay needs no app key or area; init keeps the context for the preferences. */
    public static void init(Context context, String appKey, InitOption initOption) {
        RongCoreClient.context = context.getApplicationContext();
    }

    /** One process only: nothing to switch. */
    public void enableSingleProcess(boolean singleProcess) { }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) messageTypes.put(tag.value(), type);
    }

    public static void addConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) statusListeners.add(listener);
    }

    public static void removeConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) { statusListeners.remove(listener); }

    public static boolean addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        return listener != null && !receiveListeners.contains(listener) && receiveListeners.add(listener);
    }

    public static boolean removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) { return receiveListeners.remove(listener); }
    public static void setOnRecallMessageListener(IRongCoreListener.OnRecallMessageListener listener) { recallListener = listener; }
    public static void setReadReceiptListener(IRongCoreListener.ReadReceiptListener listener) { readReceiptListener = listener; }
    // ------------------------------------------------------------------ connection

    public static void connect(String token, int timeLimit, IRongCoreCallback.ConnectCallback callback) {
        // timeLimit is ignored here. The SDK reads it as the connect timeout in seconds.
        INSTANCE.connectToRelay(token, callback);
    }

    private void connectToRelay(String newToken, IRongCoreCallback.ConnectCallback callback) {
        boolean main = onMainThread();
        int connection = ++generation;
        cancelPoll();
        userId = null;
        worker.execute(() -> {
            IRongCoreEnum.ConnectionErrorCode error;
            try {
                baseUrl = relayBaseUrl();
                token = newToken;
                if (baseUrl == null) throw new IOException("no relay address: isDebugEnv/test_domain_url not set");
                String id = retObj(request("/im/connect", null, false)).optString("userId");
                deliver(main, () -> callback.onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS));
                loadBacklog(id);
                if (connection != generation) return;
                userId = id;
                // No CONNECTING status is reported before this point, while the SDK reports
                // CONNECTING as it connects.
                changeStatus(ConnectionStatus.CONNECTED);
                deliver(main, () -> callback.onSuccess(id));
                Thread poller = new Thread(() -> poll(connection, id), "RongCoreClient-poll");
                poller.setDaemon(true);
                poller.start();
                return;
            } catch (RelayException e) {
                error = e.code == 44003 ? IRongCoreEnum.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT
                        : IRongCoreEnum.ConnectionErrorCode.UNKNOWN;
                RLog.e(TAG, "connect refused: " + e.getMessage());
            } catch (IOException | JSONException e) {
                error = IRongCoreEnum.ConnectionErrorCode.RC_NET_UNAVAILABLE;
                RLog.e(TAG, "connect failed: " + e.getMessage());
            }
            IRongCoreEnum.ConnectionErrorCode code = error;
            if (connection == generation) deliver(main, () -> callback.onError(code));
        });
    }

    public void disconnect() {
        generation++;
        cancelPoll();
        if (userId != null) changeStatus(ConnectionStatus.UNCONNECTED);
        userId = null;
    }

    /**
     * Another user or relay than the store's starts an empty store filled from the relay; a
     * reconnect keeps it. The store's owner is "relay URL|user id".
     */
    private void loadBacklog(String id) throws IOException, RelayException, JSONException {
        String owner = baseUrl + "|" + id;
        synchronized (lock) {
            if (owner.equals(storeOwner)) return;
            messages.clear();
            conversations.clear();
            storeOwner = owner;
        }
        JSONObject answer = retObj(request(query("/im/poll", "since", "0", "wait", "0", "self", "1"), null, false));
        long latest = answer.optLong("seq");
        long delivered = state().getLong(owner, 0L);
        handleBatch(answer.optJSONArray("messages"), id, delivered > latest ? 0L : delivered, true);
        sequence = latest;
        state().edit().putLong(owner, latest).apply();
    }

    private void poll(int connection, String me) {
        boolean failing = false;
        while (connection == generation) {
            try {
                JSONObject answer = retObj(request(query("/im/poll", "since", String.valueOf(sequence),
                        "wait", String.valueOf(POLL_WAIT_MS)), null, true));
                if (connection != generation) return;
                if (failing) changeStatus(ConnectionStatus.CONNECTED);
                failing = false;
                long latest = answer.optLong("seq");
                if (latest < sequence) {
                    sequence = 0; // the relay started afresh: everything it holds is new
                    continue;
                }
                handleBatch(answer.optJSONArray("messages"), me, sequence, false);
                sequence = latest;
                state().edit().putLong(storeOwner, sequence).apply();
            } catch (RelayException e) {
                if (connection != generation) return;
                if (e.code == 44003) {
                    generation++;
                    userId = null;
                    changeStatus(ConnectionStatus.TOKEN_INCORRECT);
                    return;
                }
                pause(1000);
            } catch (IOException | JSONException e) {
                if (connection != generation) return;
                if (!failing) changeStatus(ConnectionStatus.NETWORK_UNAVAILABLE);
                failing = true;
                pause(2000);
            }
        }
    }

    // ------------------------------------------------------------------ receiving

    /** Stores a batch from the relay; messages after deliveredSequence not sent by me, or sent by the server for me too, are fresh. */
    private void handleBatch(JSONArray batch, String me, long deliveredSequence, boolean backlog) {
        if (batch == null) return;
        List<Runnable> events = new ArrayList<>();
        for (int i = 0; i < batch.length(); i++) {
            JSONObject item = batch.optJSONObject(i);
            if (item == null || backlog && "CHATROOM".equals(item.optString("conversationType"))) continue;
            boolean fresh = item.optLong("seq") > deliveredSequence
                    && (!me.equals(item.optString("senderUserId")) || item.optBoolean("includeSender"));
            accept(item, me, fresh, new ReceivedProfile(batch.length() - 1 - i, backlog), events);
        }
        if (!events.isEmpty()) runOnMain(() -> events.forEach(Runnable::run));
    }

    private void accept(JSONObject item, String me, boolean fresh, ReceivedProfile profile, List<Runnable> events) {
        String objectName = item.optString("objectName");
        String sender = item.optString("senderUserId");
        ConversationType type = typeOf(item.optString("conversationType"));
        boolean own = me.equals(sender);
        // a private or system message from someone else belongs to the conversation with its sender
        String target = !own && (type == ConversationType.PRIVATE || type == ConversationType.SYSTEM)
                ? sender : item.optString("targetId");
        JSONObject body = bodyOf(item.opt("content"));
        Class<? extends MessageContent> contentType = messageTypes.get(objectName);
        MessageContent content = contentType == null ? null : decode(contentType, body);
        // A message whose objectName is not registered, or whose content fails to decode, is
        // dropped here. The SDK delivers a message of an unregistered type as an UnknownMessage.
        if (content == null) return;
        Message message = Message.obtain(target, type, content);
        message.setUId(item.optString("messageUId", null));
        message.setSenderUserId(sender);
        message.setObjectName(objectName);
        message.setMessageDirection(own ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(item.optLong("sentTime"));
        message.setReceivedTime(System.currentTimeMillis());
        if (item.has("extra")) message.setExtra(item.optString("extra"));
        if (content instanceof RecallNotificationMessage) {
            onRecall(message, (RecallNotificationMessage) content, fresh, events);
            return;
        }
        int flag = content.getClass().getAnnotation(MessageTag.class).flag();
        store(message, (flag & MessageTag.ISPERSISTED) != 0, fresh && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED);
        if (fresh) {
            events.add(() -> {
                for (OnReceiveMessageWrapperListener listener : receiveListeners) listener.onReceivedMessage(message, profile);
            });
            // Only onReadReceiptReceived is ever called here. The SDK also calls
            // onMessageReceiptRequest and onMessageReceiptResponse for group read receipts.
            IRongCoreListener.ReadReceiptListener receipts = readReceiptListener;
            if (content instanceof ReadReceiptMessage && receipts != null) events.add(() -> receipts.onReadReceiptReceived(message));
        }
    }

    /** A recall puts the notification in the recalled message's place, keeping the old body in it. */
    private void onRecall(Message notice, RecallNotificationMessage recall, boolean fresh, List<Runnable> events) {
        Message recalled = locked(() -> {
            Message original = findByUId(recall.getOriginalMessageUId());
            if (original == null) {
                notice.setMessageId(nextMessageId++);
                return notice;
            }
            replaceWithRecall(original, recall);
            return original;
        });
        IRongCoreListener.OnRecallMessageListener listener = recallListener;
        if (fresh && listener != null) events.add(() -> listener.onMessageRecalled(recalled, recall));
    }

    private static void expand(Message message, Map<String, String> values) {
        HashMap<String, String> expansion = message.getExpansion() == null ? new HashMap<>() : message.getExpansion();
        expansion.putAll(values);
        message.setExpansion(expansion);
    }

    private static MessageContent decode(Class<? extends MessageContent> type, JSONObject body) {
        try {
            java.lang.reflect.Constructor<? extends MessageContent> constructor = type.getDeclaredConstructor(byte[].class);
            constructor.setAccessible(true);
            return constructor.newInstance((Object) body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (ReflectiveOperationException | RuntimeException e) {
            RLog.e(TAG, "cannot decode " + type.getName(), e);
            return null;
        }
    }

    /** The content as JSON; a plain string becomes {content: string}. */
    private static JSONObject bodyOf(Object content) {
        if (content instanceof JSONObject) return (JSONObject) content;
        try {
            return new JSONObject().put("content", content == null ? "" : content.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // ------------------------------------------------------------------ sending

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCoreCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here. In the SDK they set the remote push
        // notification's text and data.
        boolean main = onMainThread();
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if (userId != null) message.setSenderUserId(userId);
        if (tag == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) deliver(main, () -> callback.onError(message, CoreErrorCode.PARAMETER_ERROR));
            return;
        }
        message.setObjectName(tag.value());
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message, (tag.flag() & MessageTag.ISPERSISTED) != 0, false);
        if (callback != null) deliver(main, () -> callback.onAttached(message));
        worker.execute(() -> {
            CoreErrorCode error = null;
            JSONObject sent = new JSONObject();
            try {
                sent = send(message.getConversationType(), message.getTargetId(), tag.value(), contentJson(content), message.getExtra());
            } catch (IOException | RelayException | JSONException e) {
                RLog.e(TAG, "send failed: " + e.getMessage());
                error = errorOf(e);
            }
            synchronized (lock) {
                message.setUId(sent.optString("messageUId", null));
                message.setSentTime(sent.optLong("sentTime", message.getSentTime()));
                message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                refreshLatest(message);
            }
            CoreErrorCode code = error;
            if (callback != null) deliver(main, () -> {
                if (code == null) callback.onSuccess(message);
                else callback.onError(message, code);
            });
        });
    }

    /** Tells the peer I read what it sent up to timestamp: an RC:ReadNtf message through the relay. */
    public void sendReadReceiptMessage(ConversationType type, String targetId, long timestamp, IRongCoreCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, ReadReceiptMessage.obtain(timestamp)), null, null, callback);
    }

    /** Recalls a message I sent: the relay sends RC:RcNtf in its place, and the store does the same. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        // pushContent is ignored here. In the SDK it sets the push notification text for the
        // recall.
        boolean main = onMainThread();
        worker.execute(() -> {
            try {
                if (message.getUId() == null) throw new RelayException(0, "message was never sent");
                JSONObject notice = retObj(request("/im/recall", new FormBody.Builder().add("messageUId", message.getUId()).build(), false));
                RecallNotificationMessage recall = new RecallNotificationMessage(bodyOf(notice.opt("content")).toString()
                        .getBytes(StandardCharsets.UTF_8));
                synchronized (lock) {
                    Message stored = messages.get(message.getMessageId());
                    replaceWithRecall(stored != null ? stored : message, recall);
                    if (stored != null && stored != message) {
                        message.setContent(recall);
                        message.setObjectName(RECALL);
                    }
                }
                answer(main, callback, recall, null);
            } catch (IOException | RelayException | JSONException e) {
                answer(main, callback, null, errorOf(e));
            }
        });
    }

    /** Stores a message as sent by me without sending it. */
    public void insertOutgoingMessage(ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (tag == null) {
            answer(false, callback, null, CoreErrorCode.PARAMETER_ERROR);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setObjectName(tag.value());
        message.setSenderUserId(userId);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        store(message, true, false);
        answer(false, callback, message, null);
    }

    /** Sets keys of a message's expansion. The relay carries no expansions, so they stay on this device. */
    public void updateMessageExpansion(Map<String, String> expansion, String messageUId, OperationCallback callback) {
        Message message = locked(() -> {
            Message found = findByUId(messageUId);
            if (found != null && expansion != null) expand(found, expansion);
            return found;
        });
        done(false, callback, message == null || expansion == null ? CoreErrorCode.PARAMETER_ERROR : null);
    }

    private JSONObject send(ConversationType type, String targetId, String objectName, Object content, String extra)
            throws IOException, RelayException, JSONException {
        if (userId == null) throw new IOException("not connected");
        JSONObject body = new JSONObject().put("conversationType", type.name()).put("targetId", targetId)
                .put("objectName", objectName).put("content", content).putOpt("extra", extra);
        return retObj(request("/im/send", RequestBody.create(body.toString(), JSON_TYPE), false));
    }

    private static Object contentJson(MessageContent content) {
        String text = new String(content.encode(), StandardCharsets.UTF_8);
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return text;
        }
    }

    // ------------------------------------------------------------------ chat rooms

    /** Joining makes the relay send the room's messages here; defMessageCount is not used (the relay sends no earlier ones). */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        chatRoomCall("/im/chatroom/join", chatRoomId, callback);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) { chatRoomCall("/im/chatroom/quit", chatRoomId, callback); }

    private void chatRoomCall(String path, String chatRoomId, OperationCallback callback) {
        boolean main = onMainThread();
        worker.execute(() -> {
            try {
                if (userId == null) throw new IOException("not connected");
                request(path, new FormBody.Builder().add("chatRoomId", String.valueOf(chatRoomId)).build(), false);
                done(main, callback, null);
            } catch (IOException | RelayException | JSONException e) {
                done(main, callback, errorOf(e));
            }
        });
    }

    // ------------------------------------------------------------------ conversations and history (memory)

    public void getConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        answer(false, callback, listConversations(Long.MAX_VALUE, Integer.MAX_VALUE, types), null);
    }

    /** Conversations last active before timeStamp (0: from the newest), pinned first, newest first. */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          ConversationType... types) {
        answer(false, callback, listConversations(timeStamp <= 0 ? Long.MAX_VALUE : timeStamp, count, types), null);
    }

    private List<Conversation> listConversations(long before, int count, ConversationType... types) {
        List<ConversationType> wanted = Arrays.asList(types == null ? new ConversationType[0] : types);
        List<Conversation> list = new ArrayList<>();
        synchronized (lock) {
            for (Conversation conversation : conversations.values()) {
                if ((wanted.isEmpty() || wanted.contains(conversation.getConversationType()))
                        && conversation.getOperationTime() < before) {
                    list.add(conversation);
                }
            }
        }
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getOperationTime(), a.getOperationTime()));
        return list.size() > count ? new ArrayList<>(list.subList(0, Math.max(count, 0))) : list;
    }

    /** The conversation, or null when there is none. */
    public void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        answer(false, callback, locked(() -> conversations.get(key(type, targetId))), null);
    }

    public void getUnreadCount(ConversationType type, String targetId, ResultCallback<Integer> callback) {
        answer(false, callback, locked(() -> {
            Conversation conversation = conversations.get(key(type, targetId));
            return conversation == null ? 0 : conversation.getUnreadMessageCount();
        }), null);
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(false, callback, locked(() -> {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) conversation.setUnreadMessageCount(0);
            return true;
        }), null);
    }

    /** Takes the conversation off the list; its messages stay. */
    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(false, callback, locked(() -> conversations.remove(key(type, targetId)) != null), null);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean isTop, boolean needCreate,
                                     ResultCallback<Boolean> callback) {
        answer(false, callback, locked(() -> {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation == null && needCreate) {
                conversation = Conversation.obtain(type, targetId, "");
                conversation.setOperationTime(System.currentTimeMillis());
                conversations.put(key(type, targetId), conversation);
            }
            if (conversation != null) conversation.setTop(isTop);
            return conversation != null;
        }), null);
    }

    /** Up to count messages before oldestMessageId (-1 or 0: from the newest), newest first. */
    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        answer(false, callback, locked(() -> {
            List<Message> all = new ArrayList<>(messages.values());
            List<Message> found = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && found.size() < count; i--) {
                Message message = all.get(i);
                if (inConversation(message, type, targetId) && (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId)) {
                    found.add(message);
                }
            }
            return found;
        }), null);
    }

    /** Conversations of these types (none: all) that hold unread messages, as getConversationList orders them. */
    public void getUnreadConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        List<Conversation> list = listConversations(Long.MAX_VALUE, Integer.MAX_VALUE, types);
        list.removeIf(conversation -> conversation.getUnreadMessageCount() <= 0);
        // Delivered on the main thread, after the call has returned, as the library does.
        answer(true, callback, list, null);
    }

    /** The stored message with this local id, or null. */
    public void getMessage(int messageId, ResultCallback<Message> callback) {
        answer(false, callback, locked(() -> messages.get(messageId)), null);
    }

    public void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        answer(false, callback, locked(() -> {
            Message stored = messages.get(message.getMessageId());
            if (stored != null) {
                stored.setSentStatus(message.getSentStatus());
                refreshLatest(stored);
            }
            return stored != null;
        }), null);
    }

    /** Deletes stored messages by local id; a conversation whose latest message went shows the one before it. */
    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        answer(false, callback, locked(() -> {
            boolean deleted = false;
            for (int id : messageIds) deleted |= remove(messages.get(id));
            return deleted;
        }), null);
    }

    /** The relay keeps no per-user copies to delete, so this deletes the messages from this device. */
    public void deleteRemoteMessages(ConversationType type, String targetId, Message[] toDelete, OperationCallback callback) {
        locked(() -> {
            for (Message message : toDelete) if (message != null && inConversation(message, type, targetId)) remove(messages.get(message.getMessageId()));
            return null;
        });
        done(false, callback, null);
    }

    /** Deletes a conversation's messages sent at or before recordTime (0: all); the relay keeps its copies. */
    public void cleanHistoryMessages(ConversationType type, String targetId, long recordTime, boolean cleanRemote, OperationCallback callback) {
        locked(() -> {
            for (Message message : new ArrayList<>(messages.values())) {
                if (inConversation(message, type, targetId) && (recordTime <= 0 || message.getSentTime() <= recordTime)) remove(message);
            }
            return null;
        });
        done(false, callback, null);
    }

    // ------------------------------------------------------------------ store (callers of the helpers below hold lock)

    private boolean remove(Message message) {
        if (message == null || messages.remove(message.getMessageId()) == null) return false;
        Conversation conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
        if (conversation == null || conversation.getLatestMessageId() != message.getMessageId()) return true;
        List<Message> all = new ArrayList<>(messages.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (inConversation(all.get(i), message.getConversationType(), message.getTargetId())) {
                showLatest(conversation, all.get(i));
                return true;
            }
        }
        return true; // nothing left: the conversation keeps its last summary
    }

    /** Gives the message its local id; a persisted one outside chat rooms joins its conversation. */
    private void store(Message message, boolean persisted, boolean countUnread) {
        synchronized (lock) {
            message.setMessageId(nextMessageId++);
            if (!persisted || message.getConversationType() == ConversationType.CHATROOM) return;
            messages.put(message.getMessageId(), message);
            String key = key(message.getConversationType(), message.getTargetId());
            Conversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = Conversation.obtain(message.getConversationType(), message.getTargetId(), "");
                conversations.put(key, conversation);
            }
            showLatest(conversation, message);
            if (countUnread) conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    private void replaceWithRecall(Message message, RecallNotificationMessage recall) {
        recall.setOriginalMessageContent(message.getContent());
        message.setContent(recall);
        message.setObjectName(RECALL);
        refreshLatest(message);
    }

    private void refreshLatest(Message message) {
        Conversation conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
        if (conversation != null && conversation.getLatestMessageId() == message.getMessageId()) showLatest(conversation, message);
    }

    private static void showLatest(Conversation conversation, Message message) {
        conversation.setLatestMessage(message.getContent());
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setSenderUserId(message.getSenderUserId());
        conversation.setLatestMessageDirection(message.getMessageDirection());
        conversation.setSentStatus(message.getSentStatus());
        conversation.setSentTime(message.getSentTime());
        conversation.setReceivedTime(message.getReceivedTime());
        conversation.setOperationTime(Math.max(message.getSentTime(), message.getReceivedTime()));
    }

    private Message findByUId(String uid) {
        if (uid == null || uid.isEmpty()) return null;
        for (Message message : messages.values()) if (uid.equals(message.getUId())) return message;
        return null;
    }

    private <T> T locked(Supplier<T> work) {
        synchronized (lock) {
            return work.get();
        }
    }

    private static boolean inConversation(Message message, ConversationType type, String targetId) {
        return message.getConversationType() == type && String.valueOf(targetId).equals(message.getTargetId());
    }

    private static String key(ConversationType type, String targetId) { return type + ":" + targetId; }

    private static ConversationType typeOf(String name) {
        try {
            return ConversationType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ConversationType.PRIVATE;
        }
    }

    // ------------------------------------------------------------------ relay and threads

    /** The base URL of the app's debug environment as the app stores it (SpUtils' file); null when unset. */
    private static String relayBaseUrl() {
        if (context == null) return null;
        Map<String, ?> preferences = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).getAll();
        if (!"true".equals(String.valueOf(preferences.get("isDebugEnv")))) return null;
        Object stored = preferences.get("test_domain_url");
        String url = stored == null ? "" : stored.toString().trim();
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url.isEmpty() ? null : url;
    }

    private static SharedPreferences state() { return context.getSharedPreferences(TAG, Context.MODE_PRIVATE); }

    private JSONObject request(String path, RequestBody body, boolean isPoll) throws IOException, RelayException, JSONException {
        Request.Builder builder = new Request.Builder().url(baseUrl + path).header("token", token == null ? "" : token);
        if (body != null) builder.post(body);
        Call call = http.newCall(builder.build());
        if (isPoll) pollCall = call;
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + path);
            JSONObject envelope = new JSONObject(response.body() == null ? "" : response.body().string());
            int code = envelope.optInt("code", -1);
            if (code != 1) throw new RelayException(code, envelope.optString("msg"));
            return envelope;
        }
    }

    private static JSONObject retObj(JSONObject envelope) {
        JSONObject result = envelope.optJSONObject("retObj");
        return result == null ? new JSONObject() : result;
    }

    private static String query(String path, String... pairs) {
        StringBuilder url = new StringBuilder(path);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    private void cancelPoll() {
        Call call = pollCall;
        if (call != null) call.cancel();
    }

    private static void changeStatus(ConnectionStatus status) {
        runOnMain(() -> statusListeners.forEach(listener -> listener.onChanged(status)));
    }

    private static CoreErrorCode errorOf(Exception e) {
        if (e instanceof IOException) return CoreErrorCode.RC_NET_UNAVAILABLE;
        return e instanceof RelayException && ((RelayException) e).code == 44003 ? CoreErrorCode.RC_NET_CHANNEL_INVALID : CoreErrorCode.UNKNOWN;
    }

    /** A result (error null) or an error, on the main thread when main, else at once. */
    private static <T> void answer(boolean main, ResultCallback<T> callback, T value, CoreErrorCode error) {
        if (callback == null) return;
        deliver(main, () -> {
            if (error == null) callback.onSuccess(value);
            else callback.onError(error);
        });
    }

    private static void done(boolean main, OperationCallback callback, CoreErrorCode error) {
        if (callback == null) return;
        deliver(main, () -> {
            if (error == null) callback.onSuccess();
            else callback.onError(error);
        });
    }

    private static boolean onMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }

    private static void deliver(boolean main, Runnable runnable) {
        if (main) runOnMain(runnable);
        else runnable.run();
    }

    private static void runOnMain(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The relay answered with a code other than 1. */
    private static final class RelayException extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        RelayException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
