/*
 * Drives a team-fight stage made of nine seat wrappers plus score, progress, countdown, notice and
 * result widgets, all fed by an activity-scoped MuaTeamFightViewModel. initView first builds the
 * seats, then obtains the view model, attaches the info observer and binds the widgets, because
 * those later steps read the view model field. Each info update from the observer goes through
 * updateTeamFightUI. That method refreshes the scores and uses mCurrentFightState so that one-off
 * transitions run only when the status changes. resetTeamFightView returns the scores, progress
 * bar and notice to their starting values after a forced close or when a result display finishes.
 */
package com.garvolio.room.template

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.makeVisible
import com.garvolio.room.R
import com.garvolio.room.viewmodel.MuaTeamFightViewModel
import com.garvolio.room.views.MuaPKProgressView
import com.garvolio.room.views.MuaStageWrapper
import com.garvolio.room.views.MuaStageWrapperDefault
import com.garvolio.room.views.MuaTeamFightNoticeView
import com.garvolio.room.views.MuaTeamFightResultView
import com.garvolio.room.views.MuaTeamFightSet
import com.garvolio.room.views.StageViewHolder
import com.garvolio.teamfight.entity.FightCodeHolder
import com.garvolio.teamfight.entity.MuaTeamFightInfoEntity
import com.garvolio.teamfight.entity.ResultStateHolder

class MuaTeamFightStageFragment : MuaBaseCrossLinkStageFragment() {

    private val TAG = "MuaTeamFightStageFragment"

    /**
     * Assigned in initView from the activity's ViewModelProvider, so it is shared with other
     * components of the same activity. It is null until then, which turns every earlier ?. call on
     * it into a no-op.
     */
    private var teamFightViewModel: MuaTeamFightViewModel? = null

    private var mTeamFightSetView: MuaTeamFightSet? = null
    private var mTeamFightNoticeView: MuaTeamFightNoticeView? = null
    private var mTeamFightResultView: MuaTeamFightResultView? = null
    private var mTeamFightProgressView: MuaPKProgressView? = null

    // 左侧队伍
    private var mLeftName: TextView? = null
    private var mLeftScore: TextView? = null
    // 右侧队伍
    private var mRightName: TextView? = null
    private var mRightScore: TextView? = null

    /**
     * Starts at failed, a value none of the handled branches match, so the first none, success or
     * pending update always counts as a change.
     */
    private var mCurrentFightState = ResultStateHolder.INSTANCE.failed

    /**
     * Requests both the fight info and the fight config for the current room id. Nothing is
     * requested while teamFightViewModel is still null.
     */
    override fun initData() {
        super.initData()

        teamFightViewModel?.fetchTeamFightInfo(RoomEventConfig.currentRoomId)
        teamFightViewModel?.fetchTeamFightConfig(RoomEventConfig.currentRoomId)
    }


    private fun initListener() {
        teamFightViewModel?.apply {
            // Uses the fragment as lifecycle owner, so LiveData stops delivering updates once the
            // fragment is destroyed.
            infoLiveData?.observe(this@MuaTeamFightStageFragment) {
                AppLogger.logInfo(TAG, "teamFightInfoEntityLiveData:$it")
                updateTeamFightUI(it)
            }
        }
    }

    private fun initTeamFightView() {
        mLeftName = mRootView.findViewById(R.id.tv_team_left_name)
        mRightName = mRootView.findViewById(R.id.tv_team_right_name)
        mLeftScore = mRootView.findViewById(R.id.tv_team_fight_left_count)
        mRightScore = mRootView.findViewById(R.id.tv_team_fight_right_count)
        mTeamFightSetView = mRootView.findViewById(R.id.mtf_set)
        mTeamFightResultView = mRootView.findViewById(R.id.mtf_result)
        mTeamFightProgressView = mRootView.findViewById(R.id.pkView)
        mTeamFightNoticeView = mRootView.findViewById(R.id.mtfnv_notice)

        mTeamFightSetView?.bind(teamFightViewModel, this)
        mTeamFightNoticeView?.bindViewModel(teamFightViewModel, this)
    }

    private fun resetTeamFightView() {
        mLeftScore?.run {
            text = "0"
        }
        mRightScore?.run {
            text = "0"
        }
        // 进度条
        mTeamFightProgressView?.setProgress(50, 50)
        // 第一滴血通知
        mTeamFightNoticeView?.run {
            // The notice timer prefers the config's firstKillTimer and falls back to the info's
            // pkDuration. Either value, and isOpen, may still be null when passed to resetNotice.
            val pkTime = teamFightViewModel?.configLiveData?.value?.firstKillTimer
                ?: teamFightViewModel?.infoLiveData?.value?.pkDuration
            val isOpen = teamFightViewModel?.infoLiveData?.value?.isFirstBloodEnabled()
            resetNotice(pkTime, isOpen)
        }
        AppLogger.logInfo(TAG, "resetTeamFightView")
    }

    private fun updateTeamFightUI(entity: MuaTeamFightInfoEntity?) {
        // A null entity is ignored entirely, and a missing team score counts as 0.
        entity?.run {
            val leftScore = red?.totalScore ?: 0
            val rightScore = blue?.totalScore ?: 0
            val totalScore = (leftScore + rightScore)

            mLeftScore?.text = "${leftScore}"
            mRightScore?.text = "${rightScore}"

            // Statuses other than none, success and pending only refresh the score texts and the
            // notice.
            when (status) {
                // 无pk
                ResultStateHolder.INSTANCE.none -> {
                    if (mCurrentFightState != status) {
                        mTeamFightResultView?.hide()

                        mCurrentFightState = status

                        mTeamFightSetView?.updateWaitingTime(pkDuration)
                    }
                }

                // 进行中
                ResultStateHolder.INSTANCE.success -> {
                    // The result view is hidden only when entering this state, but the countdown
                    // is restarted with remainTime and the progress is recomputed on every update.
                    if (mCurrentFightState != status) {
                        mTeamFightResultView?.hide()
                    }
                    mCurrentFightState = status

                    mTeamFightSetView?.startCountdown(remainTime) {

                    }

                    // 更新进度条
                    val leftValue = if (totalScore > 0) (leftScore * 100 / totalScore).let {
                        when {
                            it < 3 -> 3
                            it > 97 -> 97
                            else -> it
                        }
                    }
                    else 50
                    val rightValue = 100 - leftValue
                    mTeamFightProgressView?.setProgress(leftValue, rightValue)
                }

                // Runs once per entry into pending. It stops the countdown and restores the
                // waiting time before checking how the fight ended.
                ResultStateHolder.INSTANCE.pending -> {
                    if (mCurrentFightState != status) {
                        mCurrentFightState = status

                        // 移除倒计时
                        mTeamFightSetView?.cancelCountdown()
                        mTeamFightSetView?.updateWaitingTime(pkDuration)

                        // 强制结束 直接重置
                        if (battleNoticeType == FightCodeHolder.INSTANCE.cancelled) {
                            resetTeamFightView()
                            AppLogger.logInfo(TAG, "updateTeamFightUI TYPE_FORCE_CLOSE")
                        } else {
                            // 正常结束 展示结果
                            mTeamFightResultView?.run { makeVisible() }
                            val leftWin = red?.win ?: 0
                            // The left side's win value goes to the result view, and the stage is
                            // reset only when the result view invokes the completion callback.
                            mTeamFightResultView?.showResult(leftWin, showTime) {
                                resetTeamFightView()
                            }
                        }
                    }
                }
            }
            // Runs for every non-null entity after the status branch, whatever the status.
            mTeamFightNoticeView?.setNotice(entity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_team_fight_stage
    }

    override fun getStageBottomAppendHeight(): Int {
        // 38dp converted to pixels for the current screen density.
        return ScreenUtils.dpToPxSystem(38)
    }

    override fun initView() {
        // Cleared and refilled so repeated calls do not duplicate seats: the anchor is at index 0,
        // user seats are at 1 to 8, and each holder is constructed with 6.
        componentList.clear()
        componentList.add(MuaStageWrapperDefault(StageViewHolder(mRootView.findViewById(R.id.anchorStageView), 6)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView1), 6)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView2), 6)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView3), 6)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView4), 6)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView5), 6)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView6), 6)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView7), 6)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView8), 6)))
        super.initView()

        // Must come before initListener and initTeamFightView, which both read teamFightViewModel
        // and would otherwise observe and bind nothing.
        teamFightViewModel = ViewModelProvider(requireActivity()).get(MuaTeamFightViewModel::class.java)
        initListener()

        initTeamFightView()
    }

    override fun reloadStageData() {
        super.reloadStageData()
        AppLogger.logInfo(TAG, "reload team fight data")
        // Only the fight info is fetched again here; the config requested in initData is not
        // re-requested.
        teamFightViewModel?.fetchTeamFightInfo(RoomEventConfig.currentRoomId)
    }
}
