/*
 * Hosts MuaFriendListFragment for one user. It titles the screen from the follow type and passes
 * the launch values, which ARouter injects into the fields below, on as fragment arguments. When
 * it was opened to pick a user, it closes itself once a SelectUserEvent arrives over EventBus.
 */
package com.garvolio.userinfo.activity

import android.os.Bundle
import android.widget.TextView
import app.model2.SelectUserEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.userinfo.R
import com.garvolio.userinfo.fragment.MuaFriendListFragment
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/MuaHome/FriendListActivity")
class MuaFriendListActivity : MuaBasisActivity() {
    @Autowired(name = "key_userId")
    @JvmField var userId : Long = -1
    @Autowired(name = "key_friend_follow_type")
    @JvmField var friendFollowType = -1
    @Autowired(name = "key_is_to_select_user")
    @JvmField var isToSelectUser = false

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.mua_activity_friend_list


    private fun initWidget() {
        // Type 1 shows the follow title and 3 the mutual-friends title; any other value, including
        // the default -1, falls back to fans.
        val stringId = when (friendFollowType) {
            1 -> com.garvolio.resource.R.string.follow
            3 -> com.garvolio.resource.R.string.follow_each_others_friends
            else -> com.garvolio.resource.R.string.fans
        }
        val titleView = findViewById<TextView>(com.garvolio.basis.R.id.titleView)
        titleView.setText(stringId)

        val friendListFragment = MuaFriendListFragment()
        // The fragment receives these values under its own key names, which differ from the intent
        // keys.
        Bundle().apply {
            putLong("userId", userId)
            putInt("friendKey", friendFollowType)
            putBoolean("isToSelectUser", isToSelectUser)
            friendListFragment.arguments = this
        }
        replaceFragment(friendListFragment, R.id.fl_friend_list_root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The event's content is not read; outside selection mode the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedUser(event: SelectUserEvent) {
        if (isToSelectUser) {   //如果是为选择用户，选择后直接结束
            finish()
        }
    }
}
