/*
 * RecyclerView adapter over PhotoItem data with two kinds of cell. An add cell opens the AI photo
 * creation screen. A photo cell loads the item URL through GlideImageLoader, shows a default
 * badge, and forwards taps to the item click listener. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder wires the clicks and
 * forces each cell to itemWidth.
 */
package com.garvolio.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.basis.adapter.MuaBaseAdapter;
import com.garvolio.framework.image.glide.GlideImageLoader;
import com.garvolio.framework.utils.ScreenUtils;
import com.garvolio.provider.router.AiRouter;
import com.garvolio.userinfo.R;
import com.garvolio.userinfo.databinding.MuaItemAiPhotoBinding;

import model.PhotoItem;

public class AiPhotoAdapter extends MuaBaseAdapter<PhotoItem> {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_PHOTO = 1;

    /**
     * Pixel width applied to every cell on bind. It is 106 dp converted by ScreenUtils, so the
     * pixel count depends on screen density.
     */
    public int itemWidth = ScreenUtils.dpToPx(106);
    /**
     * Passed to GlideImageLoader as the load context for each photo, and stays null until a caller
     * sets it.
     */
    public Object imageContext = null;

    public AiPhotoAdapter(Context context) {
        super(context);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        MuaItemAiPhotoBinding binding;

        public PhotoViewHolder(MuaItemAiPhotoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Add cells have no data binding, so a bare anonymous ViewHolder wraps the inflated view.
        // onBindViewHolder tells them apart because they are not PhotoViewHolder instances.
        if (viewType == TYPE_ADD) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mua_item_ai_photo_add, parent, false)) {
            };
        }
        MuaItemAiPhotoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.mua_item_ai_photo, parent, false);
        return new PhotoViewHolder(binding);
    }

    private void onItemClick(int position, PhotoItem item, View view) {
        itemClickListener.onItemClick(position, item);
    }

    private void onAddClick(View view) {
        AiRouter.INSTANCE.openAiPhotoCreate(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder itemHolder = (PhotoViewHolder) holder;
            itemHolder.binding.executePendingBindings();
            PhotoItem item = data.get(position);
            GlideImageLoader.displayUrlPlain(imageContext, item.getUrl(), itemHolder.binding.ivAiPhoto);
            // The lambda captures the position at bind time, so a tap reports the position from
            // the cell's last bind.
            itemHolder.binding.ivAiPhoto.setOnClickListener(v->onItemClick(position,item,v));
            // Only a defaultFlag of exactly 1 shows the badge, and every other value hides it.
            // This also clears a badge left on a recycled cell.
            if(item.getDefaultFlag() == 1){
                itemHolder.binding.tvAiDefault.setVisibility(View.VISIBLE);
            }else{
                itemHolder.binding.tvAiDefault.setVisibility(View.GONE);
            }
        } else {
            holder.itemView.setOnClickListener(v->onAddClick(v));
        }
        // Runs for both kinds of cell. It changes the existing layout params in place instead of
        // assigning new ones.
        holder.itemView.getLayoutParams().width = itemWidth;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check runs first, so data.get is never called on an empty list. For example,
        // items with ids 0, 5 and 7 render as add, photo, photo.
        return (data.isEmpty() || data.get(position).getId() == 0) ? TYPE_ADD : TYPE_PHOTO;
    }

}
