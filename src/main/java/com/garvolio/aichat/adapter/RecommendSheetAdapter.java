/*
 * Binds a list of ChatUserProfile entries to recommendation rows through data binding, keeping one
 * binding per view holder. Taps on a row go to the inherited itemClickListener with the row's
 * position and profile. A tap is dropped when ClickThrottle reports a double click or when no
 * listener is set.
 */
package com.garvolio.aichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.aichat.R;
import com.garvolio.aichat.databinding.MuaItemRecommendSheetBottonBinding;
import com.garvolio.basis.adapter.MuaBaseAdapter;
import com.garvolio.framework.utils.ClickThrottle;
import com.garvolio.im.model.ChatUserProfile;

import java.util.List;

public class RecommendSheetAdapter extends MuaBaseAdapter<ChatUserProfile> {

    public RecommendSheetAdapter(Context mContext) {
        super(mContext);
    }

    private void onItemClick(int position, android.view.View view) {
        // The listener runs only when isDoubleClick returns false, so rapid repeat taps reach it
        // at most once per throttle window.
        if (!ClickThrottle.INSTANCE.isDoubleClick()) {
            if(itemClickListener != null){
                itemClickListener.onItemClick(position, data.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MuaItemRecommendSheetBottonBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.mua_item_recommend_sheet_botton, parent, false);
        return new RecommendViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        viewHolder.binding.executePendingBindings();
        viewHolder.binding.setBean(data.get(position));
        // The lambda captures the position passed at bind time, so a tap reports that index and
        // the profile at that index in data when the tap happens.
        viewHolder.binding.rlRecommendSheetBotton.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public void setData(List<ChatUserProfile> data) {
        super.setData(data);
    }

    /**
     * Keeps the binding so onBindViewHolder can set the bean and reach rlRecommendSheetBotton
     * without view lookups.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        MuaItemRecommendSheetBottonBinding binding;

        public RecommendViewHolder(@NonNull MuaItemRecommendSheetBottonBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
    }

}
