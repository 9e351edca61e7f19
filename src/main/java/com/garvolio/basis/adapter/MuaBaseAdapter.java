/*
 * Provides a list-backed base for RecyclerView adapters. setData replaces the list and triggers a
 * full refresh, addData appends and reports only the inserted range, and clearData empties the
 * list. getItem returns null for out-of-range reads. Items are identified by position, and stable
 * ids stay on unless the two-argument constructor turns them off.
 */
package com.garvolio.basis.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.framework.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import callback.OnItemClickListener;

public abstract class MuaBaseAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    /**
     * The adapter owns this list; setData copies the caller's items into it rather than keeping
     * the caller's list.
     */
    protected List<T> data = new ArrayList<>();//数据源
    protected OnItemClickListener<T> itemClickListener; //点击事件的监听
    protected RecyclerView recyclerView;
    private static final String TAG = "MuaBaseAdapter" ;



    public MuaBaseAdapter(Context context) {
        this(context, true);
    }

    public MuaBaseAdapter(Context context ,boolean hasStableIds) {
        this.context = context;
        setHasStableIds(hasStableIds);
    }
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }
    @Override
    public long getItemId(int position) {
        // The id equals the position, so the third row has id 2. With stable ids on, an id follows
        // the slot, not the item in it.
        return position;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps the RecyclerView this adapter was attached to so subclasses can reach it through
        // getRecyclerView.
        this.recyclerView = recyclerView;
    }


    @Nullable
    public T getItem(int position) {
        // A negative position passes this check. With 3 items, position -1 gives 3 > -1, get
        // throws, the error is logged and null is returned.
        if (data.size() > position) {
            try {
                return data.get(position);
            }catch (Exception e){
                AppLogger.logErrorTagged(TAG , e.getMessage());
            }
        }
        return null;
    }


    public List<T> getData() {
        return data;
    }

    //改变数据源
    public void setData(List<T> dataList) {
        data.clear();
        // A null or empty list still clears the old items and still triggers a full refresh.
        if (dataList != null && dataList.size() > 0) {
            data.addAll(dataList);
        }
        notifyDataChanged();
    }
    public void notifyDataChanged(){
        AppLogger.logDebug(TAG, getClass().getSimpleName() + "-notifyDataSetChanged2");
        notifyDataSetChanged();
    }

    //添加数据源
    public void addData(List<T> dataList) {
        if (dataList != null && dataList.size() > 0) {
            int currentSize = data.size();
            data.addAll(dataList);
            // The inserted range starts at the old size: 5 existing items plus 3 new ones reports
            // positions 5 to 7.
            notifyItemRangeInserted(currentSize , dataList.size());
        }
    }



    @Override
    public int getItemCount() {
        // The field is protected, so a subclass may replace it with null; the count is then 0.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }


    //清空数据
    public void clearData() {
        data.clear();
        notifyDataChanged();
    }


}
