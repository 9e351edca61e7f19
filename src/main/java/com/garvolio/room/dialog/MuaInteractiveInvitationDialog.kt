/*
 * A bottom-anchored dialog where the user keeps a list of gift wishes, adds or edits a wish with a
 * short text and a chosen gift, and asks for a wish's gift in the current room. After creation it
 * builds adapters, attaches listeners and fetches the wishes, and each GradeNoticeApi callback
 * then updates the holder views and panels. Two flags, isAddingWish and isEditing, pick one of
 * three modes: the wish list, the add or edit panel, and the gift picker laid over that panel. The
 * close and confirm buttons both branch on those flags. The wish being edited and the gift ids are
 * shared across these steps, and a code of 1 counts as success in every callback.
 */
package com.garvolio.room.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.GradeNoticeApi
import app.download.NoOpTextWatcher
import callback.OnItemClickListener
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.gift.adapter.LiveGiftAdapter
import com.garvolio.giftnobility.model.MuaGiftTypeList
import com.garvolio.giftnobility.model.MuaUserGiftWishEntity
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.room.adpater.GiftWishAdapter
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.view.MuaHolderView
import ui.WidgetInitializer

class MuaInteractiveInvitationDialog : MuaBaseDialogFragment(), WidgetInitializer  {

    override fun setupWindow(window: Window?) {
        if (window == null) return

        // The height comes from a dimension resource. If it resolves to 0, the window wraps its
        // content instead, and it always spans the full width at the bottom.
        val dialogHeight = ScreenUtils.getDimenPixelSize(R.dimen.sw_512dp)

        val layoutParams = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = dialogHeight.takeIf { it != 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        window.attributes = layoutParams
    }

    /**
     * Used only when logging a failure to read the gift list.
     */
    private val TAG = "MuaInteractiveInvitationDialog"

    /**
     * Read in initWidget from the "enterRoomEntity" argument. Its roomId is sent when asking for a
     * wish gift, or 0 when the entity or id is missing.
     */
    private var joinRoomEntity: MuaJoinRoomEntity? = null

    //==========================================心愿
    private val wishRoot by lazy { getRootView()?.findViewById<FrameLayout>(com.garvolio.room.R.id.fl_wish_root) }
    /**
     * Each view is looked up from getRootView() on first access and then cached, so a first access
     * before the root view exists would keep null for good.
     */
    private val closeIcon by lazy { getRootView()?.findViewById<ImageView>(com.garvolio.room.R.id.iv_close) }
    private val wishHolder by lazy { getRootView()?.findViewById<MuaHolderView>(com.garvolio.room.R.id.mhv_holder_wish) }
    private val tipText by lazy { getRootView()?.findViewById<TextView>(com.garvolio.room.R.id.tv_tip) }
    private val msgContentTitle by lazy { getRootView()?.findViewById<TextView>(com.garvolio.room.R.id.tv_msg_content_title) }
    private val wishEditText by lazy { getRootView()?.findViewById<EditText>(com.garvolio.room.R.id.et_add_wish_conent) }
    private val contentLengthText by lazy { getRootView()?.findViewById<TextView>(com.garvolio.room.R.id.tv_msg_content_length) }
    private val wishGiftTitle by lazy { getRootView()?.findViewById<TextView>(com.garvolio.room.R.id.tv_wish_gift_title) }
    private val wishGiftIcon by lazy { getRootView()?.findViewById<ImageView>(com.garvolio.room.R.id.iv_wish_gift_select) }
    private val sendGiftWishTitle by lazy { getRootView()?.findViewById<TextView>(com.garvolio.room.R.id.tv_send_gift_wish_title) }
    private val sendGiftWishList by lazy { getRootView()?.findViewById<RecyclerView>(com.garvolio.room.R.id.rv_send_gift_wish) }
    private val giftSelectView by lazy { getRootView()?.findViewById<View>(com.garvolio.room.R.id.v_gift_select) }
    private val giftSelectLayout by lazy { getRootView()?.findViewById<LinearLayout>(com.garvolio.room.R.id.ll_gift_select) }
    private val giftSelectList by lazy { getRootView()?.findViewById<RecyclerView>(com.garvolio.room.R.id.rv_gift_select) }
    private val giftSelectHolder by lazy { getRootView()?.findViewById<MuaHolderView>(com.garvolio.room.R.id.mhv_holder_gift_select) }
    private val confirmText by lazy { getRootView()?.findViewById<TextView>(com.garvolio.room.R.id.tv_confirm) }


    /**
     * isAddingWish is true while the add or edit panel shows. editingWish is null for a new wish,
     * so submitWish sends id 0; otherwise it holds the wish being changed.
     */
    private var wishAdapter: GiftWishAdapter? = null
    private var wishTextWatcher: TextWatcher? = null
    private var isAddingWish = false
    private var editingWish: MuaUserGiftWishEntity? = null

    /**
     * Returns to list mode: it shows the list views, hides every add-panel field and restores the
     * close image.
     */
    private fun showWishList() {
        isAddingWish = false
        tipText?.visibility = View.VISIBLE
        sendGiftWishTitle?.visibility = View.VISIBLE
        sendGiftWishList?.visibility = View.VISIBLE

        msgContentTitle?.visibility = View.GONE
        wishEditText?.visibility = View.GONE
        contentLengthText?.visibility = View.GONE
        wishGiftTitle?.visibility = View.GONE
        wishGiftIcon?.visibility = View.GONE

        closeIcon?.setImageResource(R.drawable.close2)
        // With no wishes, the tip and the list title are hidden and the holder shows its empty
        // state.
        if (wishAdapter?.data.isNullOrEmpty()) {
            tipText?.visibility = View.GONE
            sendGiftWishTitle?.visibility = View.GONE
            wishHolder?.showEmpty()
        } else {
            wishHolder?.hide()
        }

        // The confirm button shows the count out of five and is dimmed once five exist, e.g. 3
        // wishes give "3/5" at full alpha and 5 give "5/5" at 0.5.
        val wishCount = wishAdapter?.data?.size ?: 0
        confirmText?.text = getString(com.garvolio.resource.R.string.new_setting_count, wishCount.toString() + "/5")
        confirmText?.alpha = if (wishCount >= 5) 0.5f else 1.0f
    }

    //==========================================礼物选择

    private var giftAdapter: LiveGiftAdapter? = null
    /**
     * selectedGift is the gift last checked or tapped in the grid, while selectedGiftId is the
     * gift bound to the wish being composed. Only bindSelectedGift copies the first into the
     * second.
     */
    private var selectedGift: MuaGiftEntity? = null
    private var selectedGiftId: Long = 0
    /**
     * True while the gift picker overlay is open.
     */
    private var isEditing = false

    /**
     * With no gift chosen yet (id 0), the first gift is checked and becomes the tapped gift, which
     * the confirm button binds. Otherwise only the gift whose id matches is checked and becomes
     * the tapped gift. A null or empty list leaves the selection unchanged.
     */
    private fun markCheckedGifts(gifts: List<MuaGiftEntity>?) {
        if (gifts.isNullOrEmpty()) return
        gifts.indices.forEach { index ->
            if (selectedGiftId == 0L) {
                gifts[index]?.checked = if (index == 0) 1 else 0
            } else {
                gifts[index]?.checked = if (gifts[index]?.id == selectedGiftId) 1 else 0
            }
        }
        if (selectedGiftId == 0L && gifts.isNotEmpty()) {
            selectedGift = gifts[0]
        } else {
            // If no gift matches selectedGiftId, nothing is checked and selectedGift becomes null,
            // so confirming the picker binds id 0.
            selectedGift = gifts.firstOrNull { it?.id == selectedGiftId }
        }
    }

    override fun initListener() {
        wishRoot?.setDebouncedClickListener { DeviceUtils.hideKeyboard(wishEditText) }
        // The cases are checked in order: on the add panel the button goes back to the list, then
        // an open picker is closed, and otherwise the dialog is dismissed.
        closeIcon?.setDebouncedClickListener {
            when {
                isAddingWish -> showWishList()
                isEditing -> exitEditMode()
                else -> dismiss2()
            }
        }

        wishTextWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Only displays the length, e.g. "12/40" for twelve characters; nothing here stops
                // longer text.
                contentLengthText?.text = s.toString().length.toString() + "/40"
            }
        }
        // The watcher is kept in a field so onDestroy can remove it from the same EditText.
        wishEditText?.addTextChangedListener(wishTextWatcher)

        wishGiftIcon?.setDebouncedClickListener {
            DeviceUtils.hideKeyboard(wishEditText)
            enterEditMode()
        }
        // Tapping the dimmed area closes the picker without binding the tapped gift.
        giftSelectView?.setDebouncedClickListener { exitEditMode() }
        // The order matters: an open picker takes the press first, then the add panel submits. In
        // list mode a blank add panel opens, unless five wishes already exist.
        confirmText?.setDebouncedClickListener {
            if (isEditing) {
                bindSelectedGift()
            } else if (isAddingWish) {
                submitWish()
            } else {
                val wishCount = wishAdapter?.data?.size ?: 0
                if (wishCount >= 5) return@setDebouncedClickListener
                // Cleared so the panel opens blank and the submit sends wish id 0.
                editingWish = null
                showAddWishPanel()
            }
        }

        wishHolder?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadWishes()
            }
        })
        giftSelectHolder?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadGiftTypes()
            }
        })

        wishAdapter?.listener = (object : GiftWishAdapter.GiftWishListener {
            override fun onConfirm(position: Int, item: MuaUserGiftWishEntity) {
                // An enabled wish asks for its gift in the room at once. A disabled one opens in
                // the panel for editing instead.
                if (item.enabled == true) {
                    requestWishGift(item)
                } else {
                    editingWish = item
                    showAddWishPanel()
                }
            }

            override fun onItemClick(position: Int, item: MuaUserGiftWishEntity) {
                editingWish = item
                showAddWishPanel()
            }
        })

        // A tap only records the gift; its id is bound to the wish when the picker is confirmed.
        giftAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaGiftEntity> {
            override fun onItemClick(position: Int, o: MuaGiftEntity?) {
                selectedGift = o
            }
        })
    }

    private fun showAddWishPanel() {
        isAddingWish = true
        tipText?.visibility = View.VISIBLE
        msgContentTitle?.visibility = View.VISIBLE
        wishEditText?.visibility = View.VISIBLE
        contentLengthText?.visibility = View.VISIBLE
        wishGiftTitle?.visibility = View.VISIBLE
        wishGiftIcon?.visibility = View.VISIBLE
        sendGiftWishTitle?.visibility = View.GONE
        sendGiftWishList?.visibility = View.GONE
        wishHolder?.hide()
        closeIcon?.setImageResource(com.garvolio.room.R.drawable.mua_icon_room_arrow_left)

        // Editing an existing wish prefills its gift id, text and gift image, so saving without
        // changes resends the same gift.
        if (editingWish != null) {
            selectedGiftId = editingWish?.giftId ?: 0L
            wishEditText?.setText(editingWish?.content ?: "")
            GlideImageLoader.displayUrlWithFade(this, editingWish?.giftImg, wishGiftIcon)
            wishGiftIcon?.setBackgroundResource(com.garvolio.room.R.drawable.mua_bg_room_edit_wish_gift)
        } else {
            // A blank panel starts with no gift, so a wish is sent only with a gift chosen for it.
            selectedGiftId = 0L
            wishEditText?.setText("")
            wishGiftIcon?.setImageResource(com.garvolio.views.R.drawable.mua_icon_wish_gift_add)
            wishGiftIcon?.setBackgroundResource(com.garvolio.views.R.drawable.mua_bg_wish_gift_add)
        }

        // In the panel the confirm button reads as save and is never dimmed, whatever the wish
        // count.
        confirmText?.text = getString(com.garvolio.resource.R.string.save_setting)
        confirmText?.alpha = 1.0f
    }

    override fun initWidget() {
        // requireArguments throws if the dialog was created without arguments.
        joinRoomEntity = requireArguments().getParcelable("enterRoomEntity")

        wishHolder?.emptyTipTV?.let {
            it.text = getString(com.garvolio.resource.R.string.wish_gift_empty_tip)
            it.setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.colorPrimary))

        }

        // The adapters must exist before initListener runs, because their listeners are attached
        // there through null-safe calls.
        wishAdapter = GiftWishAdapter(context)
        wishAdapter?.tag = this
        sendGiftWishList?.run {
            itemAnimator = null
            layoutManager = LinearLayoutManager2(context)
            adapter = wishAdapter
            addItemDecoration(IntSpacingItemDecoration(0, R.dimen.sw_6dp, 0, R.dimen.sw_6dp))
        }

        giftAdapter = LiveGiftAdapter(context)
        giftAdapter?.glideWith = this
        giftSelectList?.run {
            itemAnimator = null
            // The gift picker lays gifts out four to a row.
            layoutManager = GridLayoutManager2(context, 4)
            adapter = giftAdapter
            addItemDecoration(FloatSpacingItemDecoration(1f, 3.5f))
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Widgets come before listeners so the adapter listeners have adapters to attach to, and
        // only then are the wishes fetched.
        initWidget()
        initListener()
        loadWishes()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any loading dialog still showing and detaches the length watcher from the
        // EditText.
        loadingDialog?.dismiss()
        loadingDialog = null
        wishEditText?.clearFocus()
        if (wishTextWatcher != null) {
            wishEditText?.removeTextChangedListener(wishTextWatcher)
        }
        wishTextWatcher = null


    }


    override fun getLayoutId(): Int {
        return com.garvolio.room.R.layout.mua_dialog_room_interactive_invitation
    }

    private var loadingDialog: Dialog? = null

    /**
     * Hides the grid while the holder shows loading; onGiftTypesLoaded brings back the grid or an
     * empty or error state.
     */
    private fun loadGiftTypes() {
        giftSelectList?.visibility = View.GONE
        giftSelectHolder?.showLoading()
        GradeNoticeApi.fetchGiftTypes(0) { code, message, data ->
            onGiftTypesLoaded(code, message, data)
        }
    }

    // code 1 is success; -99 is reported to the holder differently from other errors
    private fun onGiftTypesLoaded(code: Int, message: String?, data: List<MuaGiftTypeList>?) {
        if (code == 1) {
            if (!data.isNullOrEmpty()) {
                giftSelectHolder?.hide()
                giftSelectList?.visibility = View.VISIBLE
                try {
                    // Only the first gift type's list fills the grid, checked against
                    // selectedGiftId before the adapter gets it. An exception here is only logged,
                    // and the grid stays visible.
                    val giftList = data[0].giftList
                    markCheckedGifts(giftList)
                    giftAdapter?.setData(giftList)
                } catch (e: Exception) {
                    LogUtil.e(TAG, e.message)
                }
            } else {
                giftSelectHolder?.showEmpty()
            }
            return
        }
        // Any code other than 1 shows the network error state and a toast. The flag passed to the
        // holder is false only for -99.
        giftSelectHolder?.showNetworkError(code != -99)
        ToastUtils.showToast(message)
    }

    private fun submitWish() {
        // The text is trimmed, so input of only spaces counts as empty and is refused with a
        // toast.
        val content = wishEditText?.text?.toString()?.trim().orEmpty()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showResId(com.garvolio.resource.R.string.input_gift_wish_tip)
            return
        }
        // A wish needs a bound gift; id 0 means none was bound in the picker.
        if (selectedGiftId == 0L) {
            ToastUtils.showResId(com.garvolio.resource.R.string.select_wish_gift_tip)
            return
        }

        // One loading dialog is created on first need and reused for every later request.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(context)
        }
        loadingDialog?.show()
        GradeNoticeApi.requestWishSubmit(
            this, editingWish?.id ?: 0L, selectedGiftId, content
        ) { code, message, data ->
            onWishSubmitted(code, message, data)
        }
    }

    private fun onWishSubmitted(code: Int, message: String?, data: List<*>?) {
        loadingDialog?.dismiss()
        // On success the list is fetched again, and showing it switches back to list mode. Code 2
        // returns to the list and shows the message. Any other code only shows the message and
        // leaves the panel open.
        if (code == 1) {
            loadWishes()
            return
        }
        if (code == 2) {
            showWishList()
        }
        ToastUtils.showToast(message)
    }

    private fun enterEditMode() {
        isEditing = true
        giftSelectView?.visibility = View.VISIBLE
        giftSelectLayout?.visibility = View.VISIBLE
        // With no gifts loaded yet, they are fetched. Otherwise the existing gifts are checked
        // again against selectedGiftId, so reopening shows the gift bound so far.
        if (giftAdapter?.data?.size == 0) {
            loadGiftTypes()
        } else {
            markCheckedGifts(giftAdapter?.data)
            giftAdapter?.notifyDataSetChanged()
        }
        confirmText?.text = getString(com.garvolio.resource.R.string.dialog_confirm)
        confirmText?.alpha = 1.0f
    }

    /**
     * Closes the picker without touching selectedGiftId, so the wish keeps whatever gift was bound
     * before.
     */
    private fun exitEditMode() {
        isEditing = false
        giftSelectView?.visibility = View.GONE
        giftSelectLayout?.visibility = View.GONE
        confirmText?.text = getString(com.garvolio.resource.R.string.save_setting)
        confirmText?.alpha = 1.0f
    }

    private fun bindSelectedGift() {
        // The gift checked on opening counts as tapped. If there was none and no gift was tapped,
        // the id becomes 0, which submitWish then rejects.
        selectedGiftId = selectedGift?.id ?: 0L
        // Shows the chosen gift's icon in place of the add image.
        GlideImageLoader.displayUrlWithFade(this, selectedGift?.gifticon, wishGiftIcon)
        wishGiftIcon?.setBackgroundResource(com.garvolio.room.R.drawable.mua_bg_room_edit_wish_gift)
        exitEditMode()
    }

    /**
     * Used when the fetch succeeds with no wishes. It resets list mode with the count at "0/5" and
     * leaves the adapter's earlier data unchanged.
     */
    private fun showEmptyWishState() {
        isAddingWish = false
        tipText?.visibility = View.GONE
        wishHolder?.showEmpty()
        confirmText?.text = getString(com.garvolio.resource.R.string.new_setting_count, "0/5")
        confirmText?.alpha = 1.0f
    }

    private fun loadWishes() {
        // onWishesLoaded replaces the loading state with the list, the empty state or a network
        // error.
        wishHolder?.showLoading()
        GradeNoticeApi.requestWishes(this) { code, message, data ->
            onWishesLoaded(code, message, data)
        }
    }

    private fun onWishesLoaded(code: Int, message: String?, data: List<MuaUserGiftWishEntity>?) {
        if (code == 1) {
            // Only a non-empty list replaces the adapter's data and shows the list; an empty
            // success goes to the empty state.
            if (!data.isNullOrEmpty()) {
                wishAdapter?.setData(data)
                showWishList()
                return
            }
            showEmptyWishState()
            return
        }
        // On failure a toast and the network error state are shown; retrying from the holder calls
        // loadWishes again.
        ToastUtils.showToast(message)
        wishHolder?.showNetworkError(code != -99)
    }

    private fun requestWishGift(entity: MuaUserGiftWishEntity) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(context)
        }
        loadingDialog?.show()
        // A missing wish id or room id is sent as 0.
        GradeNoticeApi.requestGiftWish(this, entity.id ?: 0L, joinRoomEntity?.roomId ?: 0L) { code, message, data ->
            onWishRequested(code, message, data)
        }
    }

    private fun onWishRequested(code: Int, message: String?, data: List<*>?) {
        loadingDialog?.dismiss()
        // Success closes the whole dialog. Failure only shows the message and keeps the list open.
        if (code == 1) {
            dismiss2()
            return
        }
        ToastUtils.showToast(message)
    }
}
