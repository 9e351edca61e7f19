/*
 * Drives a user's home page screen. Once a non-zero user id is known, it builds two tabs (moments
 * and friends), wires the app bar and nav bar, and either fetches the user's card info or, on the
 * own "me" page, shows the page's plain content without fetching. Each successful fetch is cached
 * in userInfoEntity and pushed into the header views in a fixed order. EventBus subscribers
 * registered in initData refetch or patch views when names, tags, roles, voice or AI photo status
 * change. Subclasses customise the page by overriding getUserId, isMeNew, showFriendUserOpera and
 * getFunSwitch.
 */
package com.garvolio.userinfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2;
import com.garvolio.basis.base.MuaBaseFragment;
import com.garvolio.basis.base.MuaBaseMVVMFragment;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.embeddingpoints.util.ScanCodes;
import com.garvolio.framework.utils.ScreenUtils;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;
import com.garvolio.usercenter.model.MuaUserStatusEntity;
import com.garvolio.usercenter.model.MuaUserTagEntry;
import com.garvolio.usercenter.modelvo.MuaInfoVoiceEntity;
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity;
import com.garvolio.usercenter.UserCenterApi;
import com.garvolio.userinfo.databinding.MuaFragmentHomePageBinding;
import com.garvolio.userinfo.viewmodel.MuaHomePageFragmentViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.FollowChangedEvent;
import app.model2.TagsChangedEvent;
import app.model2.StatusRecord;
import app.model2.NamedTimestamp;
import app.model2.NameModifyEvent;
import app.model2.IntBox;
import event.MuaUserRoleChangeEvent;

import RelationProviders.AdProviderHolder;

public class MuaHomePageFragment extends MuaBaseMVVMFragment<MuaFragmentHomePageBinding, MuaHomePageFragmentViewModel> {

    private static final String TAG = "MuaHomePageFragment";
    /**
     * Set by a field initializer, so an overriding getUserId in a subclass runs before that
     * subclass's own fields are initialised. A value of 0 means "no user yet" and makes
     * loadUidData do nothing.
     */
    public long mUserId = getUserId();
    protected String mUserName = "";

    public MuaUserInfoEntity userInfoEntity = null;

    /**
     * 是否关注
     */
    private int attentionState = 0;

    /**
     * True only while the app bar offset is exactly 0, updated by the listener added in
     * initListener.
     */
    public boolean isFullUnfolded = true;
    /**
     * One-shot flag: the floating screen animation plays on the first successful fetch only, and
     * later refetches skip it.
     */
    public boolean showHomeFloatingScreen = true;

    public MuaHomePageFragment() {
    }


    public MuaHomePageFragment(Context context, ViewGroup container) {
        super(context, container);

    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return com.garvolio.userinfo.R.layout.mua_fragment_home_page;
    }

    protected long getUserId() {
        return 0;
    }

    @Override
    public void initData() {
        // Registration happens here, so events reach this fragment only after initData, and until
        // onDestroy. initData runs again when the view is created again, and finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        loadUidData();
    }

    /**
     * Needs a non-zero mUserId; it is reached from initData and from the first setUid call. View
     * setup is skipped when binding is null, but the listener, fetch and status steps still run.
     */
    private void loadUidData() {
        if (mUserId == 0) {
            return;
        }
        String[] listTitles = new String[]{StringUtils.getStringRes(R.string.moments), StringUtils.getStringRes(R.string.im_cp_friend)};

        // Compared once here, so the moments tab is told whether the page belongs to someone else
        // (true) or to the logged-in user (false).
        Boolean isSelf = mUserId == MuaHttpClient.getUid();
        // A fixed two-page adapter: position 0 is the moments fragment, and any other position
        // yields the friend tab fragment.
        fragmentAdapter = new MuaBaseFragmentAdapter2(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return AdProviderHolder.getMomentsProvider().createMomentsFragment(mUserId, !isSelf);
                } else {
                    return AdProviderHolder.getHomeProvider().createFriendTabFragment(mUserId);
                }
            }
        };
        if (binding != null) {
            binding.vpTabPages.setAdapter(fragmentAdapter);
            binding.vpTabPages.setCurrentItem(0);
            binding.indicatorUserinfo.setTitles(listTitles);
            binding.indicatorUserinfo.setViewPager(binding.vpTabPages);
            binding.indicatorUserinfo.setSelect(0);
        }
        initListener();
        if (binding != null) {
            binding.mubwvBgWall.setUserId(mUserId);
            binding.muamcfvAiMinCreate.setActivity(requireActivity());
            binding.muamcfvAiMinCreate.getAiIdByUser();
            binding.mupltvPersonalityLabels.setFragmentManager(getChildFragmentManager());
            binding.mupltvPersonalityLabels.setShowMaxLabelLine(2);
            binding.mupltvPersonalityLabels.setShowMoreLabel(true);
        }
        // On the "me" page no card is fetched here; passing null to updateViewByStatusInfo shows
        // the normal content and hides the status view.
        if (!isMeNew()) {
            getPersonInfo();
        } else {
            updateViewByStatusInfo(null);
        }
    }

    private void initListener() {
        if (binding == null) {
            return;
        }
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. The nav bar receives every offset so it can react to scrolling.
        binding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            isFullUnfolded = verticalOffset == 0;
            binding.muhnbvNavbar.onScroll(verticalOffset);
        });

        binding.muhnbvNavbar.setListener(view -> {
            showFriendUserOpera(view);
        });

        // The own "me" page reserves 55dp at the bottom; other pages use no bottom padding.
        // fitFullScreen later clears this padding.
        binding.rlRoot.setPadding(0, 0, 0, isMeNew() ? ScreenUtils.dpToPx(55) : 0);
    }

    public void fitFullScreen() {
        if (binding == null) {
            return;
        }
        binding.rlRoot.setPadding(0, 0, 0, 0);
    }

    protected boolean isMeNew() {
        return false;
    }

    protected void showFriendUserOpera(@Nullable View view) {
    }

    protected void getAiIds() {
        if (binding != null && binding.muamcfvAiMinCreate != null) {
            binding.muamcfvAiMinCreate.getAiIdByUser();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Accepts the id only while none is set, so the first non-zero uid wins and later calls are
     * ignored. A call with 0 leaves mUserId at 0, and loadUidData then returns at once.
     */
    public void setUid(long uid) {
        if (mUserId == 0) {
            mUserId = uid;
            loadUidData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // On a successful result for request 2001, the card is refetched and an IntBox(0)
                // event is broadcast to other subscribers.
                case 2001:
                    getPersonInfo();
                    EventBus.getDefault().post(new IntBox(0));
                    break;

            }
        }
    }

    MuaBaseFragmentAdapter2 fragmentAdapter;

    public void updateAttentionState(int attentionState) {
        this.attentionState = attentionState;
    }

    public boolean isAttention() {
        return attentionState == 1;
    }

    public String getName() {
        return mUserName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiPhoteCreateStatusEvent(StatusRecord event) {
        if (binding == null) {
            return;
        }
        binding.muamcfvAiMinCreate.onCreateStatusChanged(event);
    }

    protected void getFunSwitch() {
    }

    /**
     * Asynchronous. The callback accepts a result only when code is 1 and both the card and its
     * inner user info are non-null. Any other result keeps the previously cached entity and leaves
     * the views as they were. Accepted data is applied in order: labels and wall, then the header,
     * then the nav bar amounts.
     */
    protected void getPersonInfo() {
        UserCenterApi.INSTANCE.getUserCardInfo(this, mUserId, (code, msg, loadedInfo) -> {
            if (code == 1 && loadedInfo != null && loadedInfo.getUserInfo() != null) {
                userInfoEntity = loadedInfo;
                updateViewByPersonInfo();
                updateViewByPersonCenter();
                updateViewByUserAmount();
            }
        });
    }

    public void updateViewByUserAmount() {
        if (binding == null) {
            return;
        }
        binding.muhnbvNavbar.setUserInfoEntity(userInfoEntity);
        binding.muhnbvNavbar.refreshUserInfo();
    }

    /**
     * 更新个人信息
     */
    public void updateViewByPersonInfo() {
        // Returns before touching the name when the card or its user info is missing. mUserName is
        // updated even if the view is gone, so getName can still report the last fetched name.
        if (userInfoEntity == null || userInfoEntity.getUserInfo() == null) {
            return;
        }
        mUserName = userInfoEntity.getUserInfo().username;
        updateUserWallView();
        updatePersonalityLabelView();
        if (binding != null) {
            binding.mubwvBgWall.setUserDataReviewList(userInfoEntity.getDataReviewList());
            if (showHomeFloatingScreen) {
                showHomeFloatingScreen = false;
                binding.muhfsvHomeFloatingScreen.setFloatingScreenUrl(userInfoEntity.getPersonFloatingScreen());
                binding.muhfsvHomeFloatingScreen.play();
            }
        }
    }


    /**
     * 更新个人信息
     */
    public void updateViewByPersonCenter() {
        if (binding == null) {
            return;
        }
        if (userInfoEntity == null || userInfoEntity.getUserInfo() == null) {
            return;
        }
        MuaInfoVoiceEntity voiceEntity = userInfoEntity.getVoice();
        // Copies the top-level voice into the user info object, so views that read the user info
        // see the same voice. A missing voice or empty URL is sent to the voice view as an empty
        // URL with 0 seconds.
        userInfoEntity.getUserInfo().setVoice(voiceEntity);
        if (voiceEntity != null && !TextUtils.isEmpty(voiceEntity.getUrl())) {
            binding.muvvVoice.setVoiceData(voiceEntity.getUrl(), voiceEntity.getSeconds());
        } else {
            binding.muvvVoice.setVoiceData("", 0);
        }
        binding.muvvVoice.updateView();

        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // method must run only while attached.
        binding.muhnbvNavbar.setActivity(requireActivity());
        binding.muhnbvNavbar.setMyPage(isMeNew());
        binding.muhnbvNavbar.setUserInfoEntity(userInfoEntity);
        binding.muhnbvNavbar.refreshUserInfo();
        binding.muhnbvNavbar.updateBackIVVisibility();
        binding.muhnbvNavbar.checkXingzuanPermission();

        binding.muacvAvatarCp.setUserInfoEntity(userInfoEntity);
        binding.muacvAvatarCp.setGlideWith(MuaHomePageFragment.this);
        binding.muacvAvatarCp.updateView();
        updateUserLabelsView();

        binding.mubivBasicInfo.setGlideWith(this);
        binding.mubivBasicInfo.setUserInfoEntity(userInfoEntity);
        binding.mubivBasicInfo.refresh();
        binding.musdvSocialData.setMyPage(isMeNew());
        binding.musdvSocialData.setUserInfoEntity(userInfoEntity);
        binding.musdvSocialData.updateCounts();

        binding.tvSign.setText(!TextUtils.isEmpty(userInfoEntity.getUserInfo().signature) ? userInfoEntity.getUserInfo().signature : StringUtils.getStringRes(R.string.user_sign_empt_default));
        binding.mublsvStatus.setUserName(userInfoEntity.getUserInfo().username);
        binding.mublsvStatus.refreshStatus();
        // Skipped only when the shown user is the logged-in user AND this is the "me" page. For
        // example, the same uid with isMeNew false still posts, so listeners receive the initial
        // follow state.
        if (MuaHttpClient.getUid() != mUserId || !isMeNew()) {
            attentionState = userInfoEntity.isAttentionUser();
            EventBus.getDefault().post(new FollowChangedEvent(attentionState, mUserId));//默认发布一条 关注关系
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemarkModifyEvent(NameModifyEvent event) {
        // The refetch is started before the binding check, so it still runs when the view is gone;
        // only the background wall rebind needs the view.
        getPersonInfo();

        if (binding == null) {
            return;
        }

        binding.mubwvBgWall.setGlideWith(MuaHomePageFragment.this);
        binding.mubwvBgWall.setUserId(mUserId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagChange(TagsChangedEvent event) {
        getPersonInfo();
    }

    /**
     * Acts only on the own "me" page. The event's name is passed as the voice URL and its
     * timestamp as the length, and an empty name hides the voice view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVoice(NamedTimestamp namedTimestamp) {
        if (binding == null || !isMeNew()) {
            return;
        }
        binding.muvvVoice.setVoiceData(namedTimestamp.getName(), namedTimestamp.getTimestamp());
        binding.muvvVoice.updateView();
        if (TextUtils.isEmpty(namedTimestamp.getName())) {
            binding.muvvVoice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in initData; after this, no subscriber method is called.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the "me" page refreshes on every resume. It forwards the resume to the second tab
        // (friends) when that page is a MuaBaseFragment, and it relies on fragmentAdapter having
        // been built by loadUidData.
        if (isMeNew()) {
            getFunSwitch();
            getPersonInfo();
            if (fragmentAdapter.getFragment(1) instanceof MuaBaseFragment) {
                ((MuaBaseFragment) fragmentAdapter.getFragment(1)).onResumeFragment();
            }
        }
    }

    private void updatePersonalityLabelView() {

        if (binding == null || userInfoEntity == null) {
            return;
        }

        binding.mupltvPersonalityLabels.setUserHomePage(true);
        binding.mupltvPersonalityLabels.setMyPage(isMeNew());
        binding.mupltvPersonalityLabels.setUserId(mUserId);
        binding.mupltvPersonalityLabels.setUserInfo(userInfoEntity.getUserInfo());
        binding.mupltvPersonalityLabels.setVoice(userInfoEntity.getVoice());
        // The fetched tab list is set first, then addMissingTabs fills in the tabs that are not in
        // it, and only then is the adapter refreshed, so the refresh sees the completed list.
        List<MuaUserTagEntry> userTabInfoList = userInfoEntity.getMyTabList();
        binding.mupltvPersonalityLabels.setLabelList(userTabInfoList);
        binding.mupltvPersonalityLabels.addMissingTabs();
        binding.mupltvPersonalityLabels.refreshAdapter();
    }

    private void updateUserLabelsView() {

        if (binding == null) {
            return;
        }
        // Reads userInfoEntity without a null check and leaves null handling to the view. Callers
        // reach it only after updateViewByPersonCenter has checked the entity.
        binding.munllrsvUsernameLevelLabelsRoomState.setMyPage(isMeNew());
        binding.munllrsvUsernameLevelLabelsRoomState.setUserInfoEntity(userInfoEntity);
        binding.munllrsvUsernameLevelLabelsRoomState.refreshAll();
    }

    /**
     * 礼物墙
     */
    private void updateUserWallView() {
        if (binding == null || userInfoEntity == null) {
            return;
        }
        // The gift wall is told which screen it is shown from by a code taken from ScanCodes
        // before its user id is set.
        binding.mugwtvGiftWall.setViewSource(ScanCodes.Scan.INSTANCE.getCode());
        binding.mugwtvGiftWall.setUserId(mUserId);
        binding.mugwtvGiftWall.setGlideWith(MuaHomePageFragment.this);

        binding.muamtvAchievementsMedal.setGlideWith(MuaHomePageFragment.this);
        binding.muamtvAchievementsMedal.setUserId(mUserId);
        binding.muamtvAchievementsMedal.setMedalWall(userInfoEntity.getMedalWall());
        binding.muamtvAchievementsMedal.updateMedalView();
    }

    /**
     * Rechecks only the nav bar's permission and leaves the rest of the page as it is.
     */
    public void updateFunctionAuth() {
        if (binding == null) {
            return;
        }
        binding.muhnbvNavbar.checkXingzuanPermission();
    }

    /**
     * Role changes matter only on the "me" page; other users' pages ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRoleChange(MuaUserRoleChangeEvent event) {
        if (!isMeNew()) {
            return;
        }
        getPersonInfo();
    }

    /**
     * Reapplies the cached review list to the background wall without any network call. Nothing
     * happens if no card has been fetched yet.
     */
    protected void reTryData() {
        if (binding == null) {
            return;
        }
        if (userInfoEntity != null) {
            binding.mubwvBgWall.setUserDataReviewList(userInfoEntity.getDataReviewList());
        }
    }

    public void updateViewByStatusInfo(@Nullable MuaUserStatusEntity statusEntity){
        // Computed before the binding check. For example, a null entity or a normal status gives
        // false, so the content, tabs and divider are shown and the status view is hidden; an
        // abnormal status reverses every visibility.
        boolean isShowStatusView = statusEntity != null && statusEntity.isUnNormalStatus();
        if (binding == null) {
            return;
        }
        binding.rlUserInfo.setVisibility(isShowStatusView ? View.GONE : View.VISIBLE);
        binding.vIntervalLine.setVisibility(isShowStatusView ? View.GONE : View.VISIBLE);
        binding.indicatorUserinfo.setVisibility(isShowStatusView ? View.GONE : View.VISIBLE);
        // The voice view receives the entity, even null, on every call, so it can redraw its own
        // status.
        binding.muvvVoice.setStatusEntity(statusEntity);
        binding.muvvVoice.updateViewByStatus();
        binding.vpTabPages.setVisibility(isShowStatusView ? View.GONE : View.VISIBLE);

        binding.mublsvStatus.setStatusEntity(statusEntity);
        binding.mublsvStatus.refreshStatus();
        binding.mublsvStatus.setVisibility(isShowStatusView ? View.VISIBLE : View.GONE);

    }
}
