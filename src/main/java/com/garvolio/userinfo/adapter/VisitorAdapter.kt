/*
 * Binds visitor records to rows that show avatar, nickname and a sex/age label. The adapter is its
 * own click listener. VisitorViewHolder registers the root and the avatar through
 * setClickListener. onClick maps the clicked view back to a position, drops null items and routes
 * by view id to one of three VisitorClickListener callbacks. bindPosition reads the adapter's tag
 * and context, so the holder depends on the adapter it is bound with.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.usercenter.modelvo.MuaVisitorEntity
import com.garvolio.userinfo.R

class VisitorAdapter(context: Context) : MuaBaseAdapter<MuaVisitorEntity?>(context),
    View.OnClickListener {
    var context = context
    /**
     * Each callback receives a non-null item, because onClick returns early when getItem gives
     * null.
     */
    var listener: VisitorClickListener? = null
    /**
     * Passed as the first argument to GlideImageLoader.displayUrlWithFade for each avatar.
     */
    var tag: Any? = null

    interface VisitorClickListener {
        fun onItemClick(position: Int, data: MuaVisitorEntity)
        fun onFollowClick(position: Int, data: MuaVisitorEntity)
        fun onAvatarClick(position: Int, data: MuaVisitorEntity)

    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val data: MuaVisitorEntity? = getItem(position)
        data?.let {
            // The branch is chosen by view id. An id other than these three is ignored.
            when (v?.id) {
                R.id.cl_root -> {
                    listener?.onItemClick(position, it)
                }
                R.id.riv_avatar -> {
                    listener?.onAvatarClick(position, it)
                }
                R.id.tv_follow -> {
                    listener?.onFollowClick(position, it)
                }
                else -> {}
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false, leaving RecyclerView to attach the row itself.
        val layoutView = LayoutInflater.from(context).inflate(R.layout.mua_item_visitor, parent, false)
        return VisitorViewHolder(layoutView, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VisitorViewHolder).bindPosition(position, getItem(position), this)
    }

    class VisitorViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaVisitorEntity?, VisitorAdapter>(itemView) {
        /**
         * No JvmName is needed here, because the default getter getRootLayout does not clash with
         * getRootView.
         */
        private val rootLayout by lazy {
            itemView.findRootView()
        }

        @get:JvmName("avatarViewLazy")
        private val avatarView by lazy {
            itemView.findAvatarView()
        }

        @get:JvmName("nickNameViewLazy")
        private val nickNameView by lazy {
            itemView.findNickNameView()
        }

        @get:JvmName("sexAgeViewLazy")
        private val sexAgeView by lazy {
            itemView.findSexAgeView()
        }

        init {
            // Both views are resolved from their lazy properties here, at construction.
            setClickListener(listener, getRootView(), getAvatarView())
        }

        override fun bindPosition(position: Int, data: MuaVisitorEntity?, adapter: VisitorAdapter) {
            super.bindPosition(position, data, adapter)
            // Both flags are false when data is null, or when neither isBoy nor isGirl returns
            // true.
            val isBoy = data?.isBoy() == true
            val isGirl = data?.isGirl() == true

            // Any visitor who is not a boy gets the girl icon, but the label is hidden below when
            // neither flag is set, so the fallback icon is never shown.
            val sexResId = if (isBoy) com.garvolio.views.R.drawable.mua_icon_boy else com.garvolio.views.R.drawable.mua_icon_girl
            GlideImageLoader.displayUrlWithFade(
                adapter.tag,
                data?.visitor?.avatar,
                getAvatarView(),
                false
            )
            getNickNameView().text = data?.visitor?.name;
            getSexAgeView().setCompoundDrawablesWithIntrinsicBounds(sexResId, 0, 0, 0)
            // Example: age 25 passes the check and formats the age string with 25, while age -1
            // fails it and shows the unkonw string. A null age counts as 0 for the check.
            getSexAgeView().text =
                if ((data?.visitor?.age ?: 0) >= 0) adapter.context.getString(com.garvolio.resource.R.string.age, data?.visitor?.age) else StringUtils.getStringRes(com.garvolio.resource.R.string.unkonw)
            // The label is visible only when the gender is known, whatever the age.
            getSexAgeView().visibility = if (isBoy || isGirl) View.VISIBLE else View.GONE
        }


        private fun View.findSexAgeView(): TextView {
            return findViewById(R.id.tv_sex_age)
        }

        private fun View.findNickNameView(): TextView {
            return findViewById(R.id.tv_nickName)
        }


        private fun View.findRootView(): ViewGroup {
            return findViewById(R.id.cl_root)
        }

        private fun View.findAvatarView(): ImageView {
            return findViewById(R.id.riv_avatar)
        }

        fun getAvatarView(): ImageView {
            return avatarView
        }

        fun getSexAgeView(): TextView {
            return sexAgeView
        }

        fun getRootView(): ViewGroup {
            return rootLayout
        }

        fun getNickNameView(): TextView {
            return nickNameView
        }
    }
}
