/*
 * A vertical panel that stacks a small-label list, a big-label list and a nested
 * MuaGuildLabelsView, all inflated from one layout. Construction finds the views, creates both
 * adapters and attaches each to its horizontal list. bindEntity then reads the three label
 * collections from a MuaUserInfoEntity and hides each list whose collection is null or empty. It
 * pushes non-null data and glideWith into the matching adapter. Guild labels are reduced to image
 * URLs and passed to the nested view, which decides its own visibility.
 */
package com.garvolio.roomcommon.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.adapter.UserInfoBigLabelAdapter
import com.garvolio.roomcommon.adapter.UserLevelCardAdapter
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity

/**
 * 用户标签
 */
class MuaUserLabelsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var smallLabelRecyclerView: RecyclerView? = null
    private var bigLabelRecyclerView: RecyclerView? = null
    private var guildLabelsView: MuaGuildLabelsView? = null

    /**
     * This value is copied at bind time into three places: the small adapter's setRequestContext,
     * the big adapter's imageContext and the guild view's glideWith. Set it before bindEntity.
     */
    var glideWith: Any? = null
    private var smallLabelAdapter: UserLevelCardAdapter? = null
    private var bigLabelAdapter: UserInfoBigLabelAdapter? = null
    private val tag = "MuaUserLabelsView"

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.mua_view_user_labels, this)
        initViews()
    }

    private fun initViews() {
        smallLabelRecyclerView = this.findViewById(R.id.rv_small_label)
        bigLabelRecyclerView = this.findViewById(R.id.rv_big_label)
        // The layout must hold a MuaGuildLabelsView under this id, and the nested view inflates
        // its own layout on construction.
        guildLabelsView = findViewById(R.id.cl_guild_label)

        smallLabelAdapter = UserLevelCardAdapter(context)
        bigLabelAdapter = UserInfoBigLabelAdapter(context)

        smallLabelRecyclerView?.run {
            layoutManager = LinearLayoutManager2(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(FloatSpacingItemDecoration(0f, 0f, 3f, 0f))
            adapter = smallLabelAdapter
        }

        bigLabelRecyclerView?.run {
                    // The big list scrolls horizontally like the small list, but it uses the plain
                    // LinearLayoutManager.
                    layoutManager = LinearLayoutManager(context).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
            addItemDecoration(FloatSpacingItemDecoration(0f, 0f, 3f, 0f))
            adapter = bigLabelAdapter
        }

    }

    fun bindEntity(entity: MuaUserInfoEntity?) {
        val smallLabels = entity?.appSmallLabelsVo
        // isNullOrEmpty covers both a null entity and a null list, so either case hides the
        // matching RecyclerView.
        val isSmallLabelsEmpty = smallLabels.isNullOrEmpty()
        val bigLabels = entity?.appBigLabelsVo
        val isBigLabelsEmpty = bigLabels.isNullOrEmpty()
        smallLabelRecyclerView?.visibility = if (isSmallLabelsEmpty) View.GONE else View.VISIBLE
        // A non-null but empty list is still handed to the adapter while its list is hidden. A
        // null list leaves the adapter's previous data in place.
        entity?.appSmallLabelsVo?.let {
            smallLabelAdapter?.setRequestContext(glideWith)
            smallLabelAdapter?.setData(it)
            smallLabelAdapter?.notifyDataChanged()
        }
        bigLabelRecyclerView?.visibility = if (isBigLabelsEmpty) View.GONE else View.VISIBLE
        entity?.appBigLabelsVo?.let {
            bigLabelAdapter?.imageContext = glideWith
            bigLabelAdapter?.setData(it)
            bigLabelAdapter?.notifyDataChanged()
        }
        guildLabelsView?.glideWith = glideWith
        // Each guild label maps to its imgUrl, with null turned into an empty string, so the URL
        // list keeps one entry per label. A null entity or null guildLabels passes null, and the
        // guild view then hides itself.
        guildLabelsView?.updateLabels(entity?.guildLabels?.map { it.imgUrl.orEmpty() })
    }
}
