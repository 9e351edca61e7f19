/*
 * Previews one image file and lets the user choose whether to send it with the burn flag set.
 * imagePath is filled from the key_object extra by injection and loaded as a file through Glide in
 * onCreate. Tapping the burn label flips its selected state and icon. Tapping send returns
 * RESULT_OK with a boolean extra, burn, carrying that state, and closes the screen.
 */
package com.garvolio.im.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.utils.setDrawableLeft
import com.garvolio.im.R
import java.io.File

@Route(path = "/im/MuaPhotoPreviewActivity")
class MuaPhotoPreviewActivity : MuaBasisActivity() {

    private var burnToggleView: TextView? = null

    @JvmField
    @Autowired(name = "key_object")
    var imagePath: String? = null
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_chat_camera_preview
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        burnToggleView = findViewById(R.id.tv_read_burn)
        // This needs imagePath set from key_object; a null path makes this line throw.
        val imgFile = File(imagePath!!)
        val imgView = findViewById<View>(R.id.iv_image_prev) as ImageView
        GlideImageLoader.displayFilePlain(this, imgFile, imgView)
        setupListeners()
    }

    private fun setupListeners() {
        // The label's selected state is the only record of the burn choice; the icon changes with
        // it so the two always match.
        burnToggleView!!.setOnClickListener {
            if (burnToggleView!!.isSelected) {
                burnToggleView!!.isSelected = false
                burnToggleView!!.setDrawableLeft(com.garvolio.mediatools.R.drawable.mua_icon_private)
            } else {
                burnToggleView!!.isSelected = true
                burnToggleView!!.setDrawableLeft(com.garvolio.mediatools.R.drawable.mua_icon_private_selected)
            }
        }

        findViewById<View>(R.id.tv_send).setDebouncedClickListener {
            val data = Intent()
            // The caller reads only the burn flag from this result; the image path is not sent
            // back.
            data.putExtra("burn", burnToggleView!!.isSelected)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

}
