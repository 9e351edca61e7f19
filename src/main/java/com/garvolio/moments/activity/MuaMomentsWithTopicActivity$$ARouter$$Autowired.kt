/*
 * Reads the parcelable extra "key_topic_list" from the launch intent into
 * MuaMomentsWithTopicActivity.topic, which becomes null when the extra is absent.
 */
package com.garvolio.moments.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaMomentsWithTopicActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws for a target of any other type.
        val substitute = target as MuaMomentsWithTopicActivity
        substitute.topic = substitute.intent.getParcelableExtra("key_topic_list")
    }
}
