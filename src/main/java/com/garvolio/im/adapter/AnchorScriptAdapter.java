/*
 * Binds a map of script groups, each keyed by a script name and holding a ChatScriptStatistics, to
 * a RecyclerView. It shows one row per group, or a single placeholder row when the map is empty.
 * Row order is the map's key iteration order: onBindViewHolder and updateScripts both turn a
 * position into a key by walking keySet(), so the two stay in step. Row taps go to a
 * ScriptActionListener: edit, send, or edit with null for adding. Voice toggles inside a row drive
 * one shared ZegoVoicePlayer, and each playback change ends in notifyDataSetChanged so rows can
 * redraw.
 */
package com.garvolio.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.basis.adapter.MuaBaseAdapter;
import com.garvolio.framework.utils.ZegoVoicePlayer;
import com.garvolio.im.R;
import com.garvolio.im.databinding.MuaItemAnchorScriptBinding;
import com.garvolio.im.model.ChatScriptItem;
import com.garvolio.im.model.ChatScriptStatistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class AnchorScriptAdapter extends MuaBaseAdapter<ChatScriptItem> {
    /**
     * One player serves all rows; releaseVoicePlayer sets it to null, after which
     * stopVoiceIfPlaying does nothing.
     */
    private ZegoVoicePlayer voicePlayer = null;
    /**
     * Keyed by script name; an empty map switches the list to the single placeholder row.
     */
    private Map<String, ChatScriptStatistics> scriptGroups = new HashMap<>();
    private ScriptActionListener listener;

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Static, so every adapter instance shares it; "-1" marks that no voice is playing.
     */
    public static String playingVoiceId = "-1";


    public class ScriptViewHolder extends RecyclerView.ViewHolder {
        MuaItemAnchorScriptBinding binding;

        public ScriptViewHolder(MuaItemAnchorScriptBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface ScriptActionListener<T> {
        void onEdit(T param);

        void onSend(T param);
    }

    Object glideContext = null;

    public AnchorScriptAdapter(Context context) {
        super(context);
        voicePlayer = new ZegoVoicePlayer();
        // When playback finishes on its own, the playing id is reset and all rows rebind so their
        // play state redraws.
        voicePlayer.setOnVoicePlayListener(new ZegoVoicePlayer.PlayListener() {
            @Override
            public void onPlayEnded() {
                playingVoiceId = "-1";
                notifyDataSetChanged();
            }
        });
    }


    public void setOnClickListener(ScriptActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The empty type inflates a plain layout with an anonymous holder; onBindViewHolder gives
        // it only the add click.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mua_item_anchor_script_empt, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            MuaItemAnchorScriptBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.mua_item_anchor_script, parent, false);
            return new ScriptViewHolder(binding);
        }
    }

    public void stopVoiceIfPlaying() {
        // Acts only when a player exists, is playing and an id is recorded; otherwise nothing is
        // stopped and no refresh happens.
        if (voicePlayer != null && voicePlayer.isPlaying() && !playingVoiceId.equals("-1")) {
            voicePlayer.stopAndDestroyPlayer();
            playingVoiceId = "-1";
            notifyDataSetChanged();
        }
    }

    /**
     *
     * 获取数据数量
     *
     */
    public int getScriptGroupCount() {
        return scriptGroups.size();
    }

    /**
     *
     * 设置数据
     *
     */
    public void setScriptGroups(Map<String, ChatScriptStatistics> scriptGroups) {
        // The caller's map is kept by reference, so later changes the caller makes to it show up
        // after the next rebind.
        this.scriptGroups = scriptGroups;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScriptViewHolder) {
            ScriptViewHolder scriptViewHolder = (ScriptViewHolder) holder;
            ScriptViewHolder sholder = (ScriptViewHolder) holder;
            sholder.binding.executePendingBindings();

            // A position maps to the key at that index in the key set's iteration order; for keys
            // [a, b, c], position 1 shows group b.
            ChatScriptStatistics chatScriptStatistics = scriptGroups.get(scriptGroups.keySet().toArray()[position]);
            if (chatScriptStatistics != null && chatScriptStatistics.getAppChatScriptVos() != null) {
                List<ChatScriptItem> items = chatScriptStatistics.getAppChatScriptVos();
                // Sending is disabled when the group has no items or its first item is invalid;
                // the send button then shows at 0.3 alpha and onSendClick ignores the tap.
                boolean disableSend = items.isEmpty() || items.get(0).isInValid();
                sholder.binding.rvAnchorScriptSub.setGlideWith(glideContext);
                // Each group's items go to a nested list, which reports play or stop requests back
                // through onVoiceToggle.
                sholder.binding.rvAnchorScriptSub.showScripts(items, position, (voiceId, isPlay) -> onVoiceToggle(voiceId, isPlay));
                // Template numbers are one-based: position 0 shows 1.
                sholder.binding.tvTemplateNo.setText(String.format(context.getString(com.garvolio.resource.R.string.anchor_script_tempNo), position + 1 + ""));
                sholder.binding.tvRepeated.setText(chatScriptStatistics.getReplyPersent());
                sholder.binding.tvReaded.setText(chatScriptStatistics.getReadPersent());
                // An empty items list hides tvDefault.
                try {
                    if (!items.isEmpty() && items.get(0).getIsDefault() == 1) {
                        scriptViewHolder.binding.tvDefault.setVisibility(View.VISIBLE);
                    } else {
                        scriptViewHolder.binding.tvDefault.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                sholder.binding.tvAnchorScriptEdit.setOnClickListener(view -> onEditClick(items, view));
                sholder.binding.tvSendScript.setOnClickListener(view -> onSendClick(disableSend, items, view));
                sholder.binding.tvSendScript.setAlpha(disableSend ? 0.3f : 1);
            }
        } else {
            // Only the placeholder row reaches this branch; tapping it calls onEdit with null
            // rather than with a list.
            holder.itemView.setOnClickListener(view -> onAddClick(view));
        }
    }

    /**
     *
     * 添加点击，进入新增
     *
     */
    private void onAddClick(View view) {
        if (listener != null) {
            // The null argument sets adding apart from editing, where onEditClick passes the
            // group's items.
            listener.onEdit(null);
        }
    }

    /**
     *
     * 发送点击
     *
     */
    private void onSendClick(boolean disableSend, List item, View view) {
        // The tap is dropped when the flag computed in onBindViewHolder disables sending or when
        // no listener is set.
        if (!disableSend && listener != null) {
            listener.onSend(item);
        }
    }

    /**
     * 根据条目个数判断条目的显示类型
     *
     * @param position 数据索引值
     */
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the placeholder type applies only while the map is
        // empty and getItemCount reports its single row.
        if (scriptGroups.isEmpty()) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     *
     * 切换语音状态
     *
     */
    private Unit onVoiceToggle(String voiceId, Boolean isPlay) {
        // Any current playback is stopped and its player destroyed before the new voice starts, so
        // starting one voice first ends the previous one.
        if (isPlay) {
            voicePlayer.stopAndDestroyPlayer();
            voicePlayer.play(voiceId);
        } else {
            voicePlayer.stopAndDestroyPlayer();
        }
        //刷新状态
        notifyDataSetChanged();
        // The Unit return type lets this method serve as the Kotlin callback given to showScripts;
        // the value returned is null.
        return null;
    }

    /**
     *
     * 编辑点击
     *
     */
    private void onEditClick(List items, View view) {
        if (listener != null) {
            listener.onEdit(items);
        }
    }

    /**
     *
     * 释放回调
     *
     */
    public void releaseVoicePlayer() {
        if (voicePlayer != null) {
            // Clears the end-of-playback listener and then drops the player; the player is not
            // stopped here.
            voicePlayer.clearListener();
            voicePlayer = null;
        }
    }

    /**
     *
     * 获取数据
     *
     */
    public Map<String, ChatScriptStatistics> getScriptGroups() {
        return this.scriptGroups;
    }

    /**
     * 更新话术分组
     *
     * @param items      需要更新的数据集合
     * @param scriptName 话术名称
     * @param isDefault  是否是默认
     */
    public void updateScripts(List<ChatScriptItem> items, String scriptName, boolean isDefault) {
        int index = 0;
        // A default save clears isDefault on every item, in any group, whose script name differs
        // from scriptName, then redraws every row because other groups' default badges may change.
        if (isDefault) {
            for (Map.Entry<String, ChatScriptStatistics> s : scriptGroups.entrySet()) {
                if (s.getValue().getAppChatScriptVos() == null) continue;
                for (ChatScriptItem scriptItem : s.getValue().getAppChatScriptVos()) {
                    if (!scriptName.equals(scriptItem.getScriptName())) {
                        scriptItem.setIsDefault(0);
                    }
                }
            }
            if (scriptGroups.containsKey(scriptName)) {
                scriptGroups.get(scriptName).setAppChatScriptVos(items);
                notifyDataSetChanged();
            } else {
                ChatScriptStatistics scriptStatistics = new ChatScriptStatistics();
                scriptStatistics.setAppChatScriptVos(items);
                scriptStatistics.setScriptName(scriptName);
                scriptStatistics.setReadPersent("0.00%");
                scriptStatistics.setReplyPersent("0.00%");
                scriptGroups.put(scriptName, scriptStatistics);
                notifyDataSetChanged();
            }
        } else {
            if (scriptGroups.containsKey(scriptName)) {
                scriptGroups.get(scriptName).setAppChatScriptVos(items);
                // The row index is found by walking the keys in the same order onBindViewHolder
                // uses; for keys [a, b, c] and scriptName c, index reaches 2 and only that row
                // rebinds.
                Object[] keys = scriptGroups.keySet().toArray();
                for (Object key : keys) {
                    if (scriptName.equals(key)) {
                        notifyItemChanged(index);
                        return;
                    } else {
                        index++;
                    }
                }
            } else {
                ChatScriptStatistics scriptStatistics = new ChatScriptStatistics();
                scriptStatistics.setAppChatScriptVos(items);
                scriptStatistics.setScriptName(scriptName);
                scriptStatistics.setReadPersent("0.00%");
                scriptStatistics.setReplyPersent("0.00%");
                scriptGroups.put(scriptName, scriptStatistics);
                // A first group replaces the placeholder row and changes the view type, so
                // everything is redrawn; otherwise the new group is reported as inserted at the
                // last position, e.g. position 2 when the map grows from 2 to 3.
                if (scriptGroups.size() == 1) {
                    notifyDataSetChanged();
                } else {
                    notifyItemInserted(scriptGroups.size() - 1);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty map still yields one row, the placeholder.
        if (scriptGroups.size() == 0) {
            return 1;
        } else {
            return scriptGroups != null ? scriptGroups.size() : 0;
        }
    }
}
