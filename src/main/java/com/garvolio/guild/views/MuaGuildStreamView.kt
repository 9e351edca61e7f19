/*
 * Shows a formatted total of all rooms and, on a debounced tap, opens the hall flow web page with
 * the current guild and room ids added as query text. updateData sets both the count and those
 * ids, which stay 0 until it is called.
 */
package com.garvolio.guild.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.guild.R
import com.garvolio.provider.router.H5Router

class MuaGuildStreamView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private lateinit var countTv: TextView

    /**
     * Read when the click happens, so a tap uses whatever ids the latest updateData stored.
     */
    private var guildId = 0L
    private var roomId = 0L

    private val tag = "MuaGuildStreamView"
    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_guild_stream, this, true)

        initViews(context)
    }

    private fun initViews(context: Context) {
        countTv = findViewById(R.id.tv_guild_stream_all)

        setDebouncedClickListener {
            // Builds the query string on each click, e.g. guildId 12 and roomId 0 give
            // "&guildId=12&roomId=0".
            H5Router.INSTANCE.openH5WithExtra(context, "/h5-page/#/hallFlow", "&guildId=$guildId&roomId=${roomId}")

        }
    }

    fun updateData(allRoomsTotalNum: Long, guildId : Long, roomId: Long = 0L) {
        countTv.text = TextViewUtil.formatNumber(allRoomsTotalNum)
        this.guildId = guildId
        this.roomId = roomId
        AppLogger.logInfo(tag, "updateData: allRoomsTotalNum = $allRoomsTotalNum, guildId = $guildId, roomId = $roomId")
    }

}
