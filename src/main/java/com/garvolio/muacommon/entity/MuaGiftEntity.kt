/*
 * Describes one gift as mutable properties with null, zero or false defaults, plus helpers that
 * read those fields. The URL helpers treat empty text and the literal word null as absent before
 * they split comma lists. The effect helpers classify swftype, type, newBoxId, namedName with
 * giftPlayList, and intimacyBlindBox, and each maps null to a false answer. It implements
 * Parcelable through a nested creator exposed as the static CREATOR field.
 */
package com.garvolio.muacommon.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.garvolio.giftnobility.entity.MuaPlayNameGiftEntity
import com.garvolio.giftnobility.model.MuaBoxRecordConfig
import androidx.annotation.Keep

@Keep
class MuaGiftEntity : Parcelable {
    /**
     * 礼物图片
     */
    @JvmField
    var gifticon: String? = null

    /**
     * 礼物swf id
     */
    var backid: Long = 0

    /**
     * 礼物背景图
     */
    var backgroundImg: String? = null

    /**
     * 礼物大图
     */
    var bannerUrl: String? = null

    /**
     * 礼物详情
     */
    var detailUrl: String? = null

    /**
     * 礼物动效 url
     */
    var swf: String? = null

    var metaPage = 0

    /**
     * 礼物动效次数
     */
    var swftime = 0.0

    /**
     * 礼物名称
     */
    @JvmField
    var giftname: String? = null

    /**
     * 礼物价格
     */
    var charRate = 0

    /**
     * 礼物数量
     */
    var number = 0

    /**
     * 本地用的专用id
     */
    var id: Long = 0

    @JvmField
    var mark = 0

    /**
     * 礼物是否开启免单
     */
    var checkFlags = 0

    /**
     * 礼物是否打开了飞屏
     */
    var shareData = 0

    /**
     * 开关的背包礼物数量
     */
    var switchInter = 0

    var checked = 0

    var page = 0

    /**
     * 快捷送礼类型
     */
    var quickSendType = 0

    /**
     * 血量
     */
    var blood: Int? = 0

    /**
     * 施法对象
     */
    var castingObj: Int? = 0

    /**
     * 「礼物对象」-施法者个数
     */
    var magic: Int? = 0

    var orderno: Int? = 0

    var status: Int? = 0

    var type: Int? = 0

    /**
     * 礼物固定价格
     */
    var needcoin = 0.0
    var namedName: String? = null

    /**
     * 所需成长
     */
    var needScore = 0.0

    var isEmpty: Boolean? = false

    //礼物加载 true 加载 false 完成
    var isLoading: Boolean? = false

    /**
     * 飞屏 2.震动 3.缩放
     */
    var swftype: Int? = 0

    var addtime: String? = null

    /**
     * 活动开始时间
     */
    var happenTime = 0

    /**
     * 活动过期时间
     */
    var expireTime: String? = null

    var heatNum: Int? = 0

    /**
     * 阶段礼物标识
     */
    var contentKey: String? = null

    var desc: String? = null

    /**
     * 页面标识
     */
    var logStage = 0

    /**
     * 是否被限制 0 = 否 1 = 是
     */
    var blockState = 0

    /**
     * 礼物结束
     */
    var endState = 0

    /**
     * 保底值
     */
    var luckOdds = 0.0


    /**
     * 幸运信息，中奖概率
     */
    var luckyPerc = 0.0

    /**
     * 展示角标
     */
    var subscript: String? = null

    /**
     * 盲盒/密室礼物
     */
    var blindIt = 0

    /**
     * 盲盒礼物类型
     */
    var bindType = 0

    /**
     * 取名礼物列表
     */
    var giftPlayList: List<MuaPlayNameGiftEntity>? = null

    /**
     * 礼物盒 id，1 = 幸运礼物中奖
     */
    var newBoxId: Long = 0

    /**
     * 盲盒奖励配置集合
     */
    var boxRewardConfigList: List<MuaBoxRecordConfig>? = null

    /**
     * 礼物墙类型
     */
    var giftWallType: Int? = 0

    /**
     * 是否是 亲密度礼物盲盒 true.是  false.不是 默认 false
     */
    var intimacyBlindBox: Boolean? = false

    fun hasBannerUrl(): Boolean {
        // Empty or null text and the string null in any case, such as NULL, all count as no
        // banner, so a placeholder sent as text is never used as a URL.
        return !TextUtils.isEmpty(bannerUrl) && !"null".equals(bannerUrl, ignoreCase = true)
    }

    fun hasDetailUrl(): Boolean {
        return !TextUtils.isEmpty(detailUrl) && !"null".equals(detailUrl, ignoreCase = true)
    }

    /**
     * Builds a new list on every read by splitting on commas with no trimming, so a,b gives two
     * items, a, b keeps a leading space on the second item, and a,,b yields an empty middle item;
     * detailUrls works the same way on detailUrl.
     */
    val bannerUrls: MutableList<String>
        get() {
            return if (hasBannerUrl()) {
                bannerUrl?.split(",")?.toMutableList() ?: mutableListOf()
            } else mutableListOf()
        }

    val detailUrls: MutableList<String>
        get() {
            return if (hasDetailUrl()) {
                this.detailUrl?.split(",")?.toMutableList() ?: mutableListOf()
            } else mutableListOf()
        }

    fun isFlyMikeGift(): Boolean {
        // A null swftype becomes -1 and so gives false; any value of 2 or more counts, including
        // values above 3 that neither the vibration check nor the scale check matches.
        return (this.swftype ?: -1) >= 2
    }

    fun isFlyMikeVibration(): Boolean {
        return (this.swftype ?: -1) == 2
    }

    fun isFlyMikeScale(): Boolean {
        return (this.swftype ?: -1) == 3
    }

    /**
     * @Description: 是否是 定制文字 礼物
     */
    fun isCustomTextGift(): Boolean {
        // type is nullable, so null compares unequal to 12 and gives false.
        return this.type == 12
    }

    /**
     * @Description: 是否是 幸运礼物中奖
     */
    fun isLuckyGiftWinCoin(): Boolean {
        // Only a newBoxId of exactly 1 counts; the default 0 gives false.
        return this.newBoxId == 1L
    }

    /**
     * @Description: 是否是 取名礼物
     */
    fun isPlayNameGift(): Boolean {
        // Needs both a non-empty namedName and a non-null, non-empty giftPlayList; either one
        // alone gives false.
        return !android.text.TextUtils.isEmpty(this.namedName) &&
            (!this.giftPlayList.isNullOrEmpty())
    }

    /**
     * @Description: 是否是 亲密度礼物盲盒
     */
    fun isRelationGiftBox(): Boolean {
        // Comparing with TRUE maps both null and false to false.
        return this.intimacyBlindBox == java.lang.Boolean.TRUE
    }

    override fun toString(): String {
        // Prints only eight fields, so two gifts with the same output can still differ in others.
        return "MuaGiftEntity(gifticon=$gifticon, backid=$backid, swf=$swf, giftname=$giftname, number=$number, id=$id, mark=$mark, checked=$checked)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MuaGiftEntityCreator : Parcelable.Creator<MuaGiftEntity> {
        override fun createFromParcel(source: Parcel): MuaGiftEntity {
            source.readInt()
            return MuaGiftEntity()
        }

        override fun newArray(size: Int): Array<MuaGiftEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftEntity> = MuaGiftEntityCreator()
    }
}
