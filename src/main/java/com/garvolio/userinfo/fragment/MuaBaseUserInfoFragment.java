/*
 * Shows a three-column grid of album photos for userId, which loadAiPhoto fetches through
 * UserAlbumApi and hands to AiPhotoAdapter. When a result has fewer than 10 items, an empty
 * PhotoItem is placed at index 0, and a later album delete restores that item. EventBus events
 * drive the screen: PhotoListRefreshEvent and RefreshEvent reload the list, IntHolder shows the
 * draft count and AlbumDeleteEvent removes the photo last opened for preview. That last step works
 * through prewPosition, which the click listener sets. The handlers use binding and mAdapter, so
 * registration happens in onViewCreated and removal in onDestroy.
 */
package com.garvolio.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garvolio.basis.base.MuaBaseMVVMFragment;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.GridLayoutManager2;
import com.garvolio.framework.utils.ScreenUtils;
import com.garvolio.framework.view.FloatSpacingItemDecoration;
import com.garvolio.provider.router.AiRouter;
import com.garvolio.provider.router.UserRouter;
import com.garvolio.userinfo.R;
import com.garvolio.userinfo.activity.MuaAiPhotoPrewActivity;
import com.garvolio.userinfo.adapter.AiPhotoAdapter;
import com.garvolio.userinfo.databinding.MuaFragmentBaseinfoBinding;
import com.garvolio.userinfo.viewmodel.MuaBasicInfoViewModel;

import app.model.IntHolder;
import event.PhotoListRefreshEvent;
import event.RefreshEvent;
import event.AlbumDeleteEvent;

import album.api.UserAlbumApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import model.PhotoItem;

/**
 * 基本信息
 */
public class MuaBaseUserInfoFragment extends MuaBaseMVVMFragment<MuaFragmentBaseinfoBinding, MuaBasicInfoViewModel> {
    private static final String TAG = "MuaBaseUserInfoFragment";

    /**
     * Whose album is listed; initData reloads it from the arguments and compares it with
     * MuaHttpClient.getUid() to decide the bottom padding.
     */
    private long userId;

    public MuaBaseUserInfoFragment(){}
    /**
     * This constructor also keeps userId in the arguments, so a fragment made again with the
     * no-argument one (configuration change, process restore) reads it back in initData.
     */
    public MuaBaseUserInfoFragment(Long uid) {
        this.userId = uid;
        Bundle args = new Bundle();
        args.putLong("userId", uid);
        setArguments(args);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.mua_fragment_baseinfo;
    }

    private AiPhotoAdapter mAdapter;
    /**
     * Index of the item last opened for preview, or -1 for none; onAlbumDelete removes that index
     * and resets it.
     */
    private int prewPosition = -1;

    @Override
    public void initData() {
        AppLogger.logInfo(TAG, "initData");
        // Arguments win over the field, which is how a fragment rebuilt through the no-argument
        // constructor recovers its user.
        if (getArguments() != null) userId = getArguments().getLong("userId");
        float itemSpace = ScreenUtils.dpToPx(56);
        binding.rlAiPhotoLayout.setVisibility(View.VISIBLE);
        binding.rlAiPhoto.setLayoutManager(new GridLayoutManager2(requireContext(), 3, 1, false));
        binding.rlAiPhoto.addItemDecoration(new FloatSpacingItemDecoration(4.0F, 4.0F));
        mAdapter = new AiPhotoAdapter(requireContext());
        mAdapter.imageContext = this;
        binding.rlAiPhoto.setAdapter(mAdapter);
        // The clicked position is kept so that a later AlbumDeleteEvent knows which item to drop.
        mAdapter.setOnItemClickListener((position, photoItem) -> {
            prewPosition = position;
            AiRouter.INSTANCE.openAiPhotoPreview(requireActivity(), MuaAiPhotoPrewActivity.Companion.getTypeMore(), photoItem);
        });
        // The 56 dp gap is taken off the width before splitting by 3; for example, with itemSpace
        // at 168 px on a 1080 px screen, each item gets (1080 - 168) / 3 = 304 px.
        mAdapter.itemWidth = (int) (((float) ScreenUtils.INSTANCE.getScreenWidthPixels() - itemSpace) / 3);
        // Covers a width at or below zero, such as a reported screen width of 0, by falling back
        // to 106 dp.
        if (mAdapter.itemWidth <= 0) {
            mAdapter.itemWidth = ScreenUtils.dpToPx(106);
        }
        binding.tvToDraftBox.setOnClickListener(v -> {
            //跳转去草稿箱
            binding.tvDraftboxNum.setVisibility(View.GONE);
            UserRouter.INSTANCE.openDraftBox(requireActivity());
        });

        // A user other than the logged-in one gets 100 dp of bottom padding; the user's own
        // profile gets none.
        binding.nsvRoot.setPadding(0, 0, 0, (userId != MuaHttpClient.getUid() ? ScreenUtils.dpToPx(100) : 0));
        loadAiPhoto();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiPhotoSuccess(IntHolder value) {
        // Only a positive count shows the entry and badge; zero or a negative value leaves both as
        // they were.
        if (value.getValue() > 0) {
            binding.tvToDraftBox.setVisibility(View.VISIBLE);
            binding.tvDraftboxNum.setVisibility(View.VISIBLE);
            binding.tvDraftboxNum.setText(String.valueOf(value.getValue()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumDelete(AlbumDeleteEvent event) {
        if (mAdapter != null && (event.getAlbumId() > 0)) {
            //在相册中删除一个，就直接移除该项
            if (prewPosition >= 0 && prewPosition < mAdapter.getData().size()) {
                mAdapter.getData().remove(prewPosition);
                mAdapter.notifyDataChanged();
                prewPosition = -1;

                // 维护那个空白的contentView
                if (mAdapter.getData().size() < 10) {
                    PhotoItem firstItem = mAdapter.getData().get(0);
                    if(firstItem.getId() != 0){
                        mAdapter.getData().add(0, new PhotoItem());
                        mAdapter.notifyItemInserted(0);
                    }
                }

            }
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                             @Nullable Bundle savedInstanceState) {
        AppLogger.logInfo(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumUpload(PhotoListRefreshEvent msg) {
        loadAiPhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftRefresh(RefreshEvent msg) {
        loadAiPhoto();
    }

    private void loadAiPhoto() {
        // Results arrive through the callback; only code 1 counts as success, and the adapter must
        // already exist.
        UserAlbumApi.INSTANCE.getAlbumList(1, 0, 1, 20, userId, (code, msg, rows) -> {
            if (code == 1 && mAdapter != null) {
                // Fewer than 10 rows gain a blank PhotoItem at the front; for example, 4 rows
                // become 5 items with index 0 blank.
                if (rows.size() < 10) {
                    rows.add(0, new PhotoItem());
                }
                mAdapter.setData(rows);
            } else {
                AppLogger.logInfo(TAG, "loadAiPhoto fail,msg:" + msg + ",code:" + code + "-mAdapter=" + (mAdapter == null));
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so the registration lasts across view
        // recreation until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.logInfo(TAG, "onViewCreated");
        // Registration waits until the view exists because the handlers use binding and mAdapter.
        // A view created again (back from the back stack) finds it registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

}
