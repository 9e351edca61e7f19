/*
 * Loads the current user's home page, info dao, balance and card info through API callbacks
 * started in onInit, and republishes each result on its own lazily created shared flow. Successful
 * balance and card-info results also store votes in SharedPrefsUtil under "Votes". A successful
 * home-page result copies profile fields into the stored "currentLoginUser" object. Every emit is
 * launched in the inherited scope, so nothing is published while scope is null.
 */
package com.garvolio.sharestate.user

import app.balance.BalanceApi
import base.BaseShareState
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.busBance.model.MuaApiUserBalanceVo
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaUserHomePage
import com.garvolio.usercenter.modelvo.MuaUserInfoDaoEntity
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 個人信息ShareState
 **/
object UserShareState : BaseShareState() {

    private val TAG="MuaUserShareState"

    /**
     * Carries null when the card-info request returns a code other than 1, so collectors see
     * failures too; pageFlow follows the same rule.
     */
    val userInfoFlow: MutableSharedFlow<MuaUserInfoEntity?> by lazy {
        createUserInfoFlow()
    }

    val daoFlow: MutableSharedFlow<MuaUserInfoDaoEntity> by lazy {
        createDaoFlow()
    }

    val balanceFlow: MutableSharedFlow<MuaApiUserBalanceVo> by lazy {
        createBalanceFlow()
    }

    val pageFlow: MutableSharedFlow<MuaUserHomePage?> by lazy {
        createPageFlow()
    }

    /****
     * userInfoFlow
    */
    private fun  createUserInfoFlow(): MutableSharedFlow<MuaUserInfoEntity?> = MutableSharedFlow()

    @Deprecated("已過時")
    @JvmStatic
    fun legacyNoOp(){

    }
    /**
     * 將賬戶信息持久化
     * */
    private fun onBalanceChanged(code: Int, msg: String?, entity: MuaApiUserBalanceVo?) {
        // Failures are dropped here without an emit, so balanceFlow only ever carries successful
        // results.
        if (code == 1 && entity != null) {
            // 將賬戶信息持久化到本地
            try {
                // Any exception from this write is logged under TAG, and the emit below still goes
                // ahead.
                SharedPrefsUtil.getInstance().commitValue("Votes", entity.votes.toLong())
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG,e.message)
            }
            scope?.launch {
                // loading is reset only on a successful balance result, and only once the launched
                // coroutine runs.
                loading = false
                balanceFlow.emit(entity)
            }
        }
    }

    private fun onUserInfoChanged(code: Int, msg: String?, entity: MuaUserInfoEntity?) {
        if (code == 1 && entity != null) {
           val userInfoBean= entity.userInfo
            // A null votes is stored as 0, and nothing is written when userInfo is null; unlike
            // onBalanceChanged, this write is not inside a try.
            userInfoBean?.let { SharedPrefsUtil.getInstance().commitValue("Votes",it.votes?.toLong() ?: 0L) }
        }
        // Runs for every result: code 1 forwards the entity, which may itself be null, and any
        // other code emits null.
        scope?.launch {
            userInfoFlow.emit(if (code == 1) entity else null)
        }
    }

    /**
     * 將賬戶信息持久化
     */
    private fun onHomePageChanged(code: Int, msg: String?, entity: MuaUserHomePage?) {
        if (code == 1 && entity != null) {
            // If no stored user exists, bean is null and the field copy is skipped, yet bean is
            // still passed to commitObject below. When userInfo is null, the stored object is
            // written back unchanged.
            val bean = SharedPrefsUtil.getInstance().getObject(
                "currentLoginUser",
                MuaUserInfoDetail::class.java
            )
            entity.userInfo?.let {
                if (bean == null) return@let
                bean.avatar=it.avatar

                bean.createTime = it.createTime
                bean.wealthGrade = it.wealthGrade
                bean.charmGrade = it.charmGrade
                bean.userTopRole = it.userTopRole
                bean.sociatyId=it.sociatyId
                bean.sex=it.sex
                bean.age=it.age
            }
            SharedPrefsUtil.getInstance().commitObject("currentLoginUser",bean)
        }
        scope?.launch {
            pageFlow.emit(if (code == 1) entity else null)
        }
    }

    private fun createDaoFlow():MutableSharedFlow<MuaUserInfoDaoEntity> = MutableSharedFlow()

    private fun createPageFlow():MutableSharedFlow<MuaUserHomePage?> = MutableSharedFlow()

    @Deprecated("已過時")
    @JvmStatic
    fun deprecatedNoOp(){

    }
    @Deprecated("已過時")
    @JvmStatic
    fun obsoleteNoOp(){

    }

    private fun createBalanceFlow():MutableSharedFlow<MuaApiUserBalanceVo> = MutableSharedFlow()
    private fun onUserInfoDaoChanged(code:Int, msg:String?, entity: MuaUserInfoDaoEntity?)  {
        if (code==1&&entity!=null){
            scope?.launch {
                daoFlow.emit(entity)
            }
        }
    }

    /***
     * 監聽dao信息
     */
    fun registerUserInfoDaoListener(){
        UserCenterApi.getUserInfoDao(MuaHttpClient.getUid()) { code, msg, entity ->
            onUserInfoDaoChanged(code, msg, entity)
        }

    }

    fun registerHomePageListener(){
        UserCenterApi.getUserHomePage(MuaHttpClient.getUid()) { code, msg, entity ->
            onHomePageChanged(code, msg, entity)
        }

    }

    /**
     * 初始化時注冊各項監聽
     */
    override fun onInit() {
        super.onInit()
        // Each call hands its own callback to an API, and none of the four depends on another's
        // result.
        registerHomePageListener()
        registerUserInfoDaoListener()
        registerBalanceListener()
        registerUserInfoListener()
    }



    /***
     * 監聽餘額信息
     */
    fun registerBalanceListener(){
        BalanceApi.fetchUserBalance { code, msg, entity ->
            onBalanceChanged(code, msg, entity)
        }

    }

    fun registerUserInfoListener(){
        UserCenterApi.getUserCardInfo(null, MuaHttpClient.getUid()) { code, msg, entity ->
            onUserInfoChanged(code, msg, entity)
        }

    }







}
