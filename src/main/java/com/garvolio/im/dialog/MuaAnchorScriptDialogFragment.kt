/*
 * A bottom sheet with two tabs: one shows chat script groups and the other shows anchor tools, and
 * only one tab's layout is visible at a time. onCreateDialog builds the views and both adapters,
 * then loadData fetches both lists from ChatScriptApi. Sending a script group or a tool dismisses
 * the sheet and passes the choice to the OnScriptChangeListener. setListener also subscribes the
 * fragment to EventBus, so a ScriptInvalidEvent can mark a matching group invalid; onDestroy
 * releases the voice player and unregisters. Adding or editing a group opens
 * MuaAnchorScriptEditDialog, whose callback reloads both lists.
 */
package com.garvolio.im.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.im.ChatScriptApi
import com.garvolio.im.adapter.AnchorScriptAdapter
import com.garvolio.im.adapter.MuaAnchorToolAdapter
import com.garvolio.im.model.ChatScriptItem
import com.garvolio.im.model.MuaAnchorToolDTO
import com.garvolio.im.model.MuaAnchorToolEntity
import com.garvolio.resource.R
import com.garvolio.views.view.MuaTitleText
import app.model2.ScriptInvalidEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.garvolio.im.R as ImR

class MuaAnchorScriptDialogFragment : BottomSheetDialogFragment() {
    private val TAG = "MuaAnchorScriptDialogFragment"
    /**
     * Taken from the sheet container in onCreateDialog and used in onStart, so onCreateDialog must
     * have run before onStart touches it.
     */
    private lateinit var behavior: BottomSheetBehavior<View>
    private lateinit var scriptTitle: MuaTitleText
    private lateinit var scriptLayout: LinearLayout
    private lateinit var toolsTitle: MuaTitleText
    private lateinit var toolLayout: LinearLayout
    /**
     * Stays null until setListener is called; until then, sending still dismisses the sheet but
     * nothing is forwarded.
     */
    private var listener: OnScriptChangeListener? = null
    private lateinit var adapter: AnchorScriptAdapter
    private lateinit var scriptRecycleView: RecyclerView
    private lateinit var toolAdapter: MuaAnchorToolAdapter
    private lateinit var toolRecycleView: RecyclerView
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), com.google.android.material.R.style.Theme_MaterialComponents_BottomSheetDialog)
        val view = View.inflate(context, ImR.layout.mua_dialog_anchor_script, null)
        dialog.setContentView(view)
        val parent = view.parent
        // The inflated view's parent exists only after setContentView, and that parent is the
        // sheet container whose behavior controls expansion.
        behavior = BottomSheetBehavior.from(parent as View)
        scriptTitle = view.findViewById(ImR.id.mtv_script_assistant)
        scriptLayout = view.findViewById(ImR.id.ll_assistant)
        toolsTitle = view.findViewById(ImR.id.mtv_script_tools)
        toolLayout = view.findViewById(ImR.id.ll_tool_layout)
        toolRecycleView = view.findViewById(ImR.id.rv_tool)

        // The script tab starts selected and the tool tab unselected; the two click handlers below
        // keep the titles and layouts in this opposite pairing.
        scriptTitle.setTitleText(getResources().getString(R.string.anchor_script_title))
        scriptTitle.setSelect(true)
        scriptTitle.setDebouncedClickListener {
            it.setSelect(true)
            scriptLayout.visibility = View.VISIBLE
            toolsTitle.setSelect(false)
            toolLayout.visibility = View.GONE
        }

        toolsTitle.setTitleText(getResources().getString(R.string.anchor_tools_title))
        toolsTitle.setSelect(false)
        toolsTitle.setDebouncedClickListener {
            scriptTitle.setSelect(false)
            scriptLayout.visibility = View.GONE
            toolsTitle.setSelect(true)
            toolLayout.visibility = View.VISIBLE
        }

        scriptRecycleView = view.findViewById<RecyclerView>(ImR.id.rv_anchor_script)
        scriptRecycleView.setLayoutManager(LinearLayoutManager(context))
        adapter = AnchorScriptAdapter(context)
        // The spacing values are given in dp and converted to pixels before being passed to the
        // divider.
        scriptRecycleView.addItemDecoration(RecyclerDivider(requireContext(), 0, ScreenUtils.dpToPx(10).toFloat(), ScreenUtils.dpToPx(7).toFloat()))
        scriptRecycleView.setAdapter(adapter)
        adapter.setOnClickListener(object: AnchorScriptAdapter.ScriptActionListener<List<ChatScriptItem>> {
            override fun onEdit(data: List<ChatScriptItem>?) {
                AppLogger.logInfo(TAG, "toEditScript: $data")
                // Playback is stopped before the editor opens so audio from this list does not
                // keep playing behind it.
                adapter.stopVoiceIfPlaying()
                showEditDialog(data)
            }

            override fun onSend(data: List<ChatScriptItem>?) {
                dismissAllowingStateLoss()
                listener?.let {
                    // Only items that actually have content are sent
                    val list = data?.let {
                        // For example, three items where one has null or empty content yield a
                        // list of two; if data is null, list is null and null is passed on.
                        ArrayList<ChatScriptItem>().apply {
                            for (item in it) {
                                if (!item.content.isNullOrEmpty()) add(item)
                            }
                        }
                    }
                    it.onScriptsSelected(list)
                }
            }

        })

        view.findViewById<ImageView>(ImR.id.tv_anchor_script_top_left).setDebouncedClickListener {
            dismissAllowingStateLoss()
        }

        view.findViewById<TextView>(ImR.id.btn_add_config).setDebouncedClickListener {
            // At most three script groups may be configured
            if (adapter.getScriptGroupCount() == 3) ToastUtils.showToast(StringUtils.getStringRes(R.string.anchor_script_max_hint))
            else showEditDialog()
        }


        toolAdapter = MuaAnchorToolAdapter(requireContext())
        toolAdapter.setOnSendListener(object: MuaAnchorToolAdapter.OnSendListener {
            override fun onSend(position: Int, data: MuaAnchorToolEntity) {
                dismissAllowingStateLoss()
                listener?.let {
                    it.onToolSelected(data)
                }
            }
        })
        toolAdapter.icon = this
        toolRecycleView.setLayoutManager(LinearLayoutManager(toolRecycleView.context))
        toolRecycleView.setAdapter(toolAdapter)

        loadData()

        val params = view.layoutParams
        // Truncated to an int, so a 2000 px tall screen gives a 1800 px sheet.
        params.height = (ScreenUtils.getScreenHeightPixels() * 0.9).toInt()
        view.layoutParams = params

        return dialog
    }

    fun setListener(listener: OnScriptChangeListener) {
        this.listener = listener
        // The isRegistered check keeps repeated setListener calls from registering the same
        // subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun loadData() {
        // State 1 means success; a null or empty result leaves the adapter's current groups in
        // place, and any other state shows msg as a toast.
        ChatScriptApi.getScriptList({ state, msg, data ->
            if (state == 1) {
                if (!data.isNullOrEmpty()) adapter.setScriptGroups(data)
            } else {
                ToastUtils.showToast(msg)
            }
        })

        val anchorToolDTO = MuaAnchorToolDTO()
        // The request is built from the current uid as a string.
        anchorToolDTO.userId = MuaHttpClient.getUid().toString()
        // Failures here are silent, and null data keeps the tools already shown.
        ChatScriptApi.getAnchorToolList(anchorToolDTO) { state: Int, msg: String?, data: MutableList<MuaAnchorToolEntity>? ->
            if (state == 1) {
                if (data != null) toolAdapter.setData(data)
            }
        }
    }

    private fun showEditDialog(data: List<ChatScriptItem>? = null) {
        // The callback ignores its three arguments and simply refetches both lists so the sheet
        // reflects the edit.
        val editDialogFragment = MuaAnchorScriptEditDialog(data) { _, _, _ ->
            loadData()
        }
        editDialogFragment.show(requireActivity().getSupportFragmentManager(), "MuaAnchorScriptEditDialog")
    }


    /**
     * Delivered on the main thread, because the handler changes adapter data and calls
     * notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScriptIsInvalideEvent(event: ScriptInvalidEvent?) {
        if (event != null) {
            try {
                // Scans the adapter's group map and invalidates only the first group whose isSame
                // matches the event's scriptId, then refreshes the whole list and stops; any
                // exception during the scan is logged rather than thrown.
                for (key in adapter.getScriptGroups().keys) {
                    val scriptGroup = adapter.getScriptGroups()[key]
                    if (scriptGroup != null && scriptGroup.isSame(event.scriptId)) {
                        val scInvalide = adapter.getScriptGroups()[key]
                        scInvalide?.toInvalide()
                        adapter.notifyDataSetChanged()
                        break
                    }
                }
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG, e.message)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the adapter's voice player and ends the EventBus subscription started in
        // setListener.
        adapter.releaseVoicePlayer()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Forces the sheet fully open each time it starts, so it shows at the height set in
        // onCreateDialog instead of a peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onStop() {
        super.onStop()
        AppLogger.logInfo(TAG, "onStop")
        // Playback stops whenever the sheet leaves the foreground, not only when it is destroyed.
        adapter.stopVoiceIfPlaying()
    }

    /**
     * Implemented by the caller of setListener; scripts arrive already filtered to non-empty
     * content and may be null.
     */
    interface OnScriptChangeListener {
        fun onScriptsSelected(data: List<ChatScriptItem>?)
        fun onToolSelected(data: MuaAnchorToolEntity?)
    }
}
