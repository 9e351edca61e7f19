/*
 * Specializes the shared home-page fragment for the user's own page: the user id comes from the
 * HTTP client, and the navbar is flagged as the own page. initData starts two lifecycle-scoped
 * collectors. User info updates refresh the amount, person-center and info views and may carry a
 * new-user task prize, while permission list updates refresh function auth. A prize that arrives
 * while the page is hidden is kept in mPrize, then shown and cleared the next time setShowed(true)
 * runs. setShowed also reports the view, enables the floating screen and, on every show after the
 * first, calls reTryData.
 */
package com.garvolio.myset.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.embeddingpoints.util.reportMeView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.sharestate.permission.PermissionShareState
import com.garvolio.sharestate.user.UserShareState
import com.garvolio.usercenter.model.MuaNewUserTaskPrizeBean
import com.garvolio.userinfo.databinding.MuaFragmentHomePageBinding
import com.garvolio.userinfo.dialog.MuaNewUserTaskAwardDialog
import com.garvolio.userinfo.fragment.MuaHomePageFragment
import tracking.EmbeddingPageIds
import kotlinx.coroutines.launch

class MuaMeNewFragment : MuaHomePageFragment {
    var mPrize: MuaNewUserTaskPrizeBean? = null
    private val TAG  = "MuaMeNewFragment"
    private var isFirstShow = true

    constructor() : super()
    constructor(context: Context?, root: ViewGroup?) : super(context, root)

    override fun getUserId(): Long {
        return MuaHttpClient.getUid()
    }

    /**
     * Registers a listener on shared user state instead of returning data, and results arrive
     * through userInfoFlow, which initData collects.
     */
    override fun getPersonInfo() {
        UserShareState.registerUserInfoListener()
    }
    override fun getFunSwitch() {
        PermissionShareState.requestFunctionAuth()
    }

    override fun initData() {
        super.initData()
        (binding as MuaFragmentHomePageBinding).muhnbvNavbar.isMyId = true
        (binding as MuaFragmentHomePageBinding).muhnbvNavbar.isMyPage = true
        // Both collectors run in lifecycleScope, so they are cancelled when the fragment's
        // lifecycle is destroyed.
        lifecycleScope.launch {
            UserShareState.userInfoFlow
                .collect {
                    userInfoEntity = it
                    updateViewByUserAmount()
                    updateViewByPersonCenter()
                    updateViewByPersonInfo()
                    userInfoEntity?.let {
                        it.prize?.let{
                            // The dialog opens at once only when currentShowed is set. Otherwise
                            // the prize is held, replacing any earlier prize that was never shown.
                            if (currentShowed){
                                MuaNewUserTaskAwardDialog.show(requireActivity(), it)
                            }else{
                                mPrize = it
                            }
                        }
                    }
                }
        }
        lifecycleScope.launch {
            PermissionShareState.getAuthListFlow()
                .collect {
                    updateFunctionAuth()
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Any exception from the cast or the property access is logged and ignored, so onResume
        // still completes while onlyPlayOnce is cleared on every resume.
        try {
            (binding as MuaFragmentHomePageBinding).muhfsvHomeFloatingScreen.onlyPlayOnce = false
        }catch (e: Exception){
            AppLogger.logErrorTagged(TAG, e.message)
        }

    }

    override fun setShowed(showed: Boolean) {
        super.setShowed(showed)
        if (showed){
            AppLogger.logInfo("MuaMeNewFragment", "loadData excuted")
            mPrize?.let {
                MuaNewUserTaskAwardDialog.show(requireActivity(), it)
                // Cleared after showing so a later show does not open the same award dialog again.
                mPrize = null
            }
            showHomeFloatingScreen = true
            EmbeddingPageIds.reportMeView()
            getAiIds()
            // The first show skips reTryData, and each later show calls it.
            if(isFirstShow){
                isFirstShow = false
            }else{
                reTryData()
            }
        }
    }
    override fun isMeNew(): Boolean = true

}
