/*
 * ARouter injector for MuaFriendListActivity. inject casts the target and overwrites userId,
 * friendFollowType and isToSelectUser from intent extras whose keys match the activity's
 * @Autowired names.
 */
package com.garvolio.userinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of MuaFriendListActivity from its launch intent.
 */

class `MuaFriendListActivity$$ARouter$$Autowired` : ISyringe {

	private var serializationService : SerializationService? = null

	override fun inject(target: Any) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		var substitute = target as MuaFriendListActivity
		// The field's current value is passed as the default, so a missing extra keeps -1 or
		// false.
		substitute.userId = substitute.intent.getLongExtra("key_userId", substitute.userId )

		substitute.friendFollowType = substitute.intent.getIntExtra("key_friend_follow_type", substitute.friendFollowType )

		substitute.isToSelectUser = substitute.intent.getBooleanExtra("key_is_to_select_user", substitute.isToSelectUser )

	}
}
