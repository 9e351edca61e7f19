/*
 * Shows a bottom-sheet list of new-user tasks built from a parcelable MuaNewUserTaskBean that show
 * passes through the arguments. onActivityCreated reads the bean and then fills in the remaining
 * time, a gradient title, up to two prize rows and the task list. Nothing is filled in when the
 * bean is missing. Tapping a task routes by its action value and always closes the dialog, and
 * onDestroyCallback lets the caller react once the view is torn down.
 */
package com.garvolio.moments.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil2
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.R
import com.garvolio.moments.adapter.NewUserTaskAdapter
import model.NewUserTaskAction
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.provider.router.VoiceLiveRouter
import radio.RadioTabState
import com.garvolio.usercenter.model.MuaNewUserTaskBean
import com.garvolio.views.dialog.MuaUpdateDialog
import app.model.IntHolder
import org.greenrobot.eventbus.EventBus

class MuaNewUserTaskDialog : MuaBaseDialogFragment() {

    /**
     * Stays null until initData runs; initView does nothing while it is null.
     */
    private var taskBean: MuaNewUserTaskBean? = null

    override fun getLayoutId(): Int = R.layout.mua_dialog_new_user_task

    fun initData() {
        taskBean = arguments?.getParcelable(ARG_DATA)
    }

    /**
     * Must run after initData, since it only reads taskBean.
     */
    fun initView() {
        taskBean?.let { taskBean ->
            val recyclerTask = rootView.findViewById<RecyclerView>(R.id.recycler_task)
            val tvTitle = rootView.findViewById<AppCompatTextView>(R.id.tv_title)
            val tvRemainingTime =
                rootView.findViewById<AppCompatTextView>(R.id.tv_remaining_time)
            // outTime is passed to DateUtil2.formatDurationHm and shown as the time left.
            tvRemainingTime.text = DateUtil2.formatDurationHm(taskBean.outTime)
            // 设置渐变文字
            val title = requireContext().getString(com.garvolio.resource.R.string.new_user_task_title)
            val spannableString = SpannableString(title)
            val startColor = Color.parseColor("#13130F")  // 开始颜色（深灰）
            val endColor = Color.parseColor("#0C3D33")   // 结束颜色（深绿）
            // The span covers the whole title, from index 0 to its length, so every character
            // takes part in the gradient between the two colours.
            val gradientSpan = MuaUpdateDialog.GradientSpan(startColor, endColor, title)

            spannableString.setSpan(
                gradientSpan,
                0,
                title.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvTitle.text = spannableString

            // Only the first two prizes are shown, and each row is made visible only when a prize
            // exists for it. A third prize or any later one is ignored.
            taskBean.prizeList?.let {
                if (it.isNotEmpty()) {
                    val prize = it[0]
                    rootView.findViewById<View>(R.id.ll_reward).visibility =
                        View.VISIBLE
                    val ivReward = rootView.findViewById<ImageView>(R.id.iv_reward)
                    val tvReward =
                        rootView.findViewById<AppCompatTextView>(R.id.tv_reward)
                    GlideImageLoader.displayUrlWithOptions(context, prize.icon, ivReward)
                    // Renders the name, a star and the count: a prize named Coin with number 5
                    // gives Coin*5. A null locale means no localisation is applied to the output.
                    tvReward.text = String.format(null, "%s*%d", prize.prizeName, prize.number)
                }
                if (it.size > 1) {
                    val prize = it[1]
                    rootView.findViewById<View>(R.id.ll_reward2).visibility =
                        View.VISIBLE
                    val ivReward = rootView.findViewById<ImageView>(R.id.iv_reward2)
                    val tvReward =
                        rootView.findViewById<AppCompatTextView>(R.id.tv_reward2)
                    GlideImageLoader.displayUrlWithOptions(context, prize.icon, ivReward)
                    tvReward.text = String.format(null, "%s*%d", prize.prizeName, prize.number)
                }
            }

            val adapter = NewUserTaskAdapter(requireContext())
            recyclerTask?.apply {
                itemAnimator = null
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
                // A null task list leaves the adapter without data.
                taskBean.taskList?.apply {
                    adapter.setData(this)
                }
            }
            // The adapter reports the tapped task's action as an Int, which onItemClick matches
            // against enum ordinals.
            adapter.clickListener = {
                onItemClick(it)
            }
        }
    }

    private fun onItemClick(action: Int) {
        // Because matching is done by ordinal, the adapter's values must follow the declaration
        // order of NewUserTaskAction.
        if (action == NewUserTaskAction.CHAT_ROOM_ENTER.ordinal) {
            // Selects tab index 1 and broadcasts the same index over EventBus so subscribers can
            // switch to it.
            RadioTabState.select(1)
            EventBus.getDefault().post(IntHolder(1))
        } else if (action == NewUserTaskAction.ENTER_ROOM.ordinal) {
            // The room id arrives asynchronously while dismiss2 below runs at once. The callback
            // may therefore fire after the dialog is gone, which is why the host activity is
            // captured beforehand. A null roomId does nothing.
            val hostActivity = activity
            MuaMomentsApi.getRoomId(this) { _, _, roomId ->
                roomId?.let { id ->
                    try {
                        hostActivity?.let {
                            VoiceLiveRouter.startRoomAudience(
                                VoiceLiveRouter.INSTANCE,
                                it,
                                id.toLong(),
                                ErrorCodes.ErrorType.code,
                                -1L,
                                false, false, false, 0L
                            )
                        }
                    } catch (e: Exception) {
                        // A failure while starting the room, such as a roomId that toLong cannot
                        // parse, is only logged.
                        AppLogger.logErrorTagged("MuaNewUserTaskDialog", e.message)
                    }
                }
            }
        } else if (action == NewUserTaskAction.POST_TREND.ordinal) {
            // requireActivity is called before dismiss2, while the dialog is still attached.
            MomentsRouter.openMomentsEditNewUser(requireActivity())
        }
        // Runs for every action, including values that match none of the branches.
        dismiss2()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initView()
    }

    var onDestroyCallback: (() -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Fires after the base teardown, each time the view is destroyed.
        onDestroyCallback?.invoke()
    }

    override fun setupWindow(window: Window?) {
        // When there is no window, the layout is left unchanged.
        window ?: return
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 高度：根据内容自适应
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    companion object {
        const val TAG = "MuaNewUserTaskDialog"
        const val ARG_DATA = "data"
        /**
         * Builds the dialog, stores the bean under ARG_DATA and shows it at once on the activity's
         * fragment manager. The result is the instance that was shown.
         */
        fun show(
            activity: FragmentActivity,
            data: MuaNewUserTaskBean,
        ): MuaNewUserTaskDialog? {
            return MuaNewUserTaskDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_DATA, data)
                }
            }.also {
                it.show(activity.supportFragmentManager, "MuaMuaNewUserTaskDialog")
            }
        }
    }
}
