/*
 * Hosts a ViewPager2 of AI chat pages, one per recommended user, under a tab indicator whose
 * titles come from stored preferences or from an AnchorTableShowEvent. initView sets up the views,
 * registers with EventBus and attaches the adapter. initData then fetches the users, which
 * initFragment passes to the adapter, and wires the listeners. The guess-like button opens
 * MuaBottomSheetDialogFragment, whose choice either jumps to an existing page or inserts a new
 * page after the current one. On first entry, a ChatBgLoadedEvent starts a one-time hint scroll,
 * with SharedPrefsUtil flags recording that it and the guide popup were seen.
 */
package com.garvolio.aichat.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.garvolio.aichat.R
import com.garvolio.aichat.adapter.AIChatPagerAdapter
import com.garvolio.aichat.dialog.MuaBottomSheetDialogFragment
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.model.ChatUserProfile
import com.garvolio.provider.router.ImRouter
import com.garvolio.resource.R as ResR
import com.garvolio.views.view.MuaViewPagerIndicator2

import java.lang.ref.WeakReference

import event.AnchorTableShowEvent
import event.ChatBgLoadedEvent

import guide.LikeGuidePopup

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AIGroupFragment:MuaBaseFragment{

    private var mContext:Context?=null
    private var viewPager:ViewPager2?=null
    private var indicator2:MuaViewPagerIndicator2?=null
    private var mAdapter:AIChatPagerAdapter?=null
    /**
     * Set once a page is selected or the hint scroll runs; after that, onPageSelected no longer
     * writes the first-enter flag.
     */
    private var hadScrollTabPage = false

    /**
     * Read once per fragment instance because of lazy; later changes reach the titles only through
     * AnchorTableShowEvent.
     */
    private val isAnchorRecommend by lazy {
        // 是否是推荐小姐姐tab
        SharedPrefsUtil.getInstance().get("index_recommend_tab_show", 0) == 1
    }

    /**
     * Any stored value other than 1 counts as liking girls, including the default 2.
     */
    private val sexLikeGirl by lazy {
        SharedPrefsUtil.getInstance().get("key_sex_like", 2) != 1
    }

    constructor(mContext: Context?, mRootView: ViewGroup?) {
        this.mContext = mContext
        this.mRootView = mRootView
    }

    constructor(){}

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_ai_group
    }

    override fun initView() {
        // The spacer is resized to the status bar height only when it exists and sits in a
        // ConstraintLayout.
        val viewStatusBar:View? = mRootView.findViewById(R.id.viewStatusBar)
        if(viewStatusBar!=null && viewStatusBar.layoutParams is ConstraintLayout.LayoutParams){
            val params = viewStatusBar.layoutParams as ConstraintLayout.LayoutParams
            params.height = ScreenUtils.getStatusBarHeight()
            viewStatusBar.layoutParams = params
        }
        // Matched by the unregister in onDestroyView, so events only arrive while the view exists.
        EventBus.getDefault().register(this)
        indicator2= mRootView.findViewById<MuaViewPagerIndicator2>(R.id.indicator2)
        viewPager = mRootView.findViewById<ViewPager2>(R.id.viewpager)
        setIndicatorTitle(isAnchorRecommend, sexLikeGirl)

        // Using childFragmentManager and this fragment's lifecycle makes this fragment own the
        // page fragments.
        mAdapter = AIChatPagerAdapter(childFragmentManager, lifecycle)
        viewPager?.adapter = mAdapter
        viewPager?.setCurrentItem(0)

        // The guide popup keeps appearing until the like button is clicked while a popup exists,
        // which stores key_like_has_show.
        var likeHasShow = SharedPrefsUtil.getInstance().get("key_like_has_show", false)
        if(likeHasShow == false){
            val likeView = mRootView.findViewById<View>(R.id.tv_guess_like)
            likeGuidPop = LikeGuidePopup.show(likeView, requireActivity())
        }

        //返回键
        val backView = mRootView.findViewById<ImageView>(R.id.ivBack)
        backView.setDebouncedClickListener {
            requireActivity().finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets ViewPager2 release its page fragments along with this view.
        viewPager?.adapter = null
        EventBus.getDefault().unregister(this)
    }

    private var currentPage = 1
    private fun getAiRecommendList(page:Int, pageSize:Int) {
        // Failures are only logged, leaving the pager empty; a null list on success is also
        // ignored.
        ChatRoomApi.getAiRecommendList(page, pageSize) { code, msg, list ->
            if (code == 1) {
                list?.let { initFragment(it) }
            } else {
                // 错误提示
                AppLogger.logError("AIGroupFragment", "getAiRecommendList: msg:${msg}")
            }
        }
    }

    private fun initFragment(list: List<ChatUserProfile>) {
        // ViewPager2 rejects an offscreen page limit of 0
        if (list.isNotEmpty()) {
            // A limit equal to the list size keeps every page alive, e.g. 20 users keep up to 20
            // pages on each side. Pages added later by addUser do not raise the limit.
            viewPager?.offscreenPageLimit = list.size
        }
        (viewPager?.adapter as AIChatPagerAdapter?)?.updateUsers(list)
    }

    /**
     * Last selected page; a user picked from the bottom sheet is inserted right after it.
     */
    private var viewpagerIndexSelect = 0
    // 引导导到点击推荐
    private var likeGuidPop: PopupWindow? = null
    private fun initListener(){
        indicator2?.setOnTabClickListener(object : MuaViewPagerIndicator2.OnTabClickListener{
            override fun onTabReselected(position: Int) {}

            override fun onTabClick(position: Int, title: String?) {
                // Tab 1 exists only when two titles are set; clicking it opens the say-hi screen
                // instead of switching pages.
                if(position == 1){
                    ImRouter.openSayHiUser(context)
                }
            }
        })
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewpagerIndexSelect = position

                // The page's child fragment can be missing before pages are
                // created. The cast requires each child to be a MuaBaseMVVMFragment.
                val fragment = childFragmentManager.findFragmentByTag("f${mAdapter?.getItemId(position)}")
                if (fragment != null) {
                    (fragment as MuaBaseMVVMFragment<*, *>).setShowed(true)
                }

                // Only the first selection clears key_first_enter_ai_chat, which stops the hint
                // scroll from running on later entries.
                if (hadScrollTabPage) return

                hadScrollTabPage = true
                SharedPrefsUtil.getInstance().putValue("key_first_enter_ai_chat", false)
            }
        })

        val likeView = mRootView.findViewById<View>(R.id.tv_guess_like)
        likeView.setDebouncedClickListener {
            likeGuidPop?.let {
                it.dismiss()
            }
            // The flag is written only when a popup was shown in this view.
            if(likeGuidPop!=null){
                SharedPrefsUtil.getInstance().putValue(
                    "key_like_has_show",
                    true
                )
            }

            // A new dialog is built only when none was made yet or the old one was garbage
            // collected; otherwise the same instance and callback are shown again.
            if(bottomSheetDialogWR?.get() == null){
                val dialog = MuaBottomSheetDialogFragment()
                dialog.setSelectCallback { bean ->
                    var hadExist = false
                    // Every entry is checked, so with a duplicate uid the pager ends on the last
                    // match.
                    mAdapter?.recommendUsers?.forEachIndexed { index, chatUserProfile ->
                        if(chatUserProfile != null && chatUserProfile.uid == bean.uid) {
                            viewPager?.setCurrentItem(index,true)
                            hadExist = true
                        }
                    }
                    if(!hadExist) {
                        // e.g. on page 2 the new user goes to index 3 and is shown without smooth
                        // scrolling.
                        val position = viewpagerIndexSelect + 1
                        // 添加到当前页的下一个
                        (viewPager?.adapter as AIChatPagerAdapter?)?.addUser(bean, position)
                        viewPager?.setCurrentItem(position,false)
                    }
                }
                bottomSheetDialogWR = WeakReference(dialog)
            }
            bottomSheetDialogWR?.get()?.show(requireActivity().supportFragmentManager, "bottonSheetDialog")

        }
    }
    private var bottomSheetDialogWR: WeakReference<MuaBottomSheetDialogFragment>? = null

    override fun initData() {
        getAiRecommendList(currentPage,20)
        // Listeners are wired after the request is sent, because results arrive later in its
        // callback.
        initListener()
    }

    /**
     * Two titles, adding say-hi, when anchorRecommend is true; the boy-variant chat title is used
     * when likeGirl is false.
     */
    private fun setIndicatorTitle(anchorRecommend: Boolean, likeGirl: Boolean) {
        indicator2?.setTitles(
            (if (likeGirl) {
                if (anchorRecommend) arrayOf(getString(ResR.string.title_ai_indicator_chat), getString(ResR.string.say_hi_title))
                else arrayOf(getString(ResR.string.title_ai_indicator_chat))
            } else {
                if (anchorRecommend) arrayOf(getString(ResR.string.title_ai_indicator_chat_boy), getString(ResR.string.say_hi_title))
                else arrayOf(getString(ResR.string.title_ai_indicator_chat_boy))
            }) as Array<String>
        )
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnchorTableShow(event: AnchorTableShowEvent) {
        // Uses the same rule as sexLikeGirl: any likeGirlType other than 1 selects the girl
        // titles.
        setIndicatorTitle(event.isAnchorRecommend, event.likeGirlType != 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaAiChatBgLoadCompleteEvent(event: ChatBgLoadedEvent) {
        startViewPagerAnimate()
    }


    private fun startViewPagerAnimate() {
        // Defaults to true, so the hint runs on first entry until a page selection or this method
        // clears the flag.
        val firstEnter = SharedPrefsUtil.getInstance().get("key_first_enter_ai_chat", true) as Boolean
        if (!firstEnter) return

        viewPager?.postDelayed({
            try {
                // The flags are set before the reflection, so the hint is not repeated even if the
                // scroll fails.
                hadScrollTabPage = true

                SharedPrefsUtil.getInstance().putValue("key_first_enter_ai_chat", false)
                // Get ViewPager2's RecyclerView
                val recyclerView = ViewPager2::class.java.getDeclaredField("\u0dbd").run {
                    isAccessible = true
                    get(viewPager) as RecyclerView?
                }

                // Print the Private mRecyclerView field
                println("Private mRecyclerView field is: $recyclerView")

                // Start animation
                val duration = 500L
                // Scrolls 150 dp sideways over 500 ms, then returns smoothly to page 0 after 650
                // ms.
                val dx = ScreenUtils.dpToPx(150)
                recyclerView?.smoothScrollBy(dx, 0, null, duration.toInt())

                recyclerView?.postDelayed({
                    recyclerView.smoothScrollToPosition(0)
                }, duration + 150)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 2000)
    }
}
