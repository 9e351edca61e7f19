/*
 * Renders the guild page header: avatar, name, level icon, an id and creation line, rank,
 * introduction, and an edit icon for the introduction. updateData fills the views from the guild
 * info and then decides the edit icon's visibility from the role entity. It also stores guildId
 * and userRole, which the click handler reads. Tapping the edit icon opens MuaGuildIntroduceDialog
 * preloaded with the introduction currently shown. setDescription lets the caller replace that
 * text.
 */
package com.garvolio.guild.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.guild.R
import com.garvolio.guild.activity.MuaGuildActivity
import com.garvolio.guild.dialog.MuaGuildIntroduceDialog
import com.garvolio.guild.entity.MuaGuildInfoVo
import com.garvolio.guild.entity.MuaGuildRoleEntity

class MuaGuildHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val tag = "MuaGuildHeadView"
    private lateinit var avatarView: RoundedImageView
    private lateinit var nameView: TextView
    private lateinit var levelView: ImageView
    private lateinit var idCreateView: TextView
    private lateinit var rankView: TextView
    private lateinit var editIntroIcon: ImageView
    private lateinit var descView: TextView
    /**
     * Both fields start at 0 and change only inside updateData.
     */
    private var guildId: Long = 0
    private var userRole:Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_guild_head, this, true)
        bindViews()
        bindClickListener()
    }

    private fun bindClickListener() {
        editIntroIcon.setDebouncedClickListener {
            LogUtil.logInfo(tag, "edit guild desc mGuildId = $guildId")
            // The tap returns early only when both conditions hold. For example, guildId 0 with
            // role 3 still opens the dialog.
            if (guildId <= 0 && userRole != 3) {
                return@setDebouncedClickListener
            }
            // The dialog starts from whatever descView shows now, so an earlier setDescription
            // call changes its starting text. It is shown through the fragment manager of the
            // host, which this cast expects to be a MuaGuildActivity.
            MuaGuildIntroduceDialog().apply {
                setGuildId(guildId)
                setInitialAnnouncement(descView.text.toString())
            }.show((context as MuaGuildActivity).supportFragmentManager, "MuaGuildIntroduceDialog")
        }
    }

    private fun bindViews() {
        avatarView = findViewById(R.id.iv_guild_avatar)
        nameView = findViewById(R.id.tv_guild_name)
        levelView = findViewById(R.id.iv_guild_level)
        idCreateView = findViewById(R.id.tv_guild_id)
        rankView = findViewById(R.id.tv_guild_rank)
        editIntroIcon = findViewById(R.id.iv_guild_desc_edit)
        descView = findViewById(R.id.tv_guild_desc)
    }

    fun updateData(guildInfoVo: MuaGuildInfoVo?, useRoleVo: MuaGuildRoleEntity?){
        LogUtil.logInfo(tag, "updateData guildInfoVo:$guildInfoVo; useRoleVo:$useRoleVo")
        // When guildInfoVo is null, every guild view and guildId keep the values from the previous
        // call.
        guildInfoVo?.let {
            guildId = it.id
            nameView.text = it.name
            GlideImageLoader.displayUrlWithOptions(
                context,
                it.iconUrl,
                avatarView,
                com.garvolio.framework.R.mipmap.ic_launcher,
                com.garvolio.framework.R.mipmap.ic_launcher
            )
            GlideImageLoader.displayUrlWithFlag(
                context,
                it.levelIcon,
                levelView
            )
            val idCreateDesc = context.getString(com.garvolio.resource.R.string.guild_id_create_desc)
            // The format resource takes the id as its first argument and createTime as its second.
            val formatIdCreate = String.format(idCreateDesc, it.id, it.createTime)
            idCreateView.text = formatIdCreate
            rankView.text = it.rankNum.toString()
            val summary = it.summary.toString()
            descView.text = summary
        }
        // This runs after the guild block, so when both arguments are given, the comparison uses
        // the guildId that was just set.
        useRoleVo?.let {
            userRole = it.role
            // The edit icon shows only for role 3 when the role's guildId matches this header's
            // guild. For example, role 3 with guildId 7 against header id 8 hides it.
            if (userRole == 3 && it.guildId == guildId) {
                editIntroIcon.visibility = View.VISIBLE
            } else {
                editIntroIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces only the displayed introduction and leaves guildId and userRole untouched. The next
     * edit starts from this text.
     */
    fun setDescription(guildIntroduce: String) {
        descView.text = guildIntroduce
    }
}
