/*
 * Copies key_video_path from the launching intent's extras into MuaVideoPreviewActivity.videoPath,
 * keeping the current value when there are no extras or the key is absent. inject expects that
 * activity as its argument; any other object fails the cast.
 */
package com.garvolio.mediatools.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaVideoPreviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService =
                ARouter.getInstance().navigation(
                        SerializationService::class.java
                )
        val target: MuaVideoPreviewActivity =
                `object` as MuaVideoPreviewActivity
        // getExtras is null when the intent carries no extras, hence the fallback below.
        val extras: Bundle? = target.getIntent().getExtras()
        target.videoPath = if (extras == null) target.videoPath else extras.getString(
                "key_video_path",
                target.videoPath
        )
    }
}
