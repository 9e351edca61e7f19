/*
 * Holds one moments post as received from the server: status codes, counters, media URLs, image
 * sizes and author data, with is* properties that derive display facts from those codes. The to*
 * methods write the same codes that the is* getters compare against. imageSizes stays a JSON
 * string until formatImageSizes or formatImageSizesAll is called with a display width, which fills
 * targetHeight or the height lists. Parceling carries only a marker int.
 */
package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.annotations.SerializedName
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basis.http.HttpClient
import com.alibaba.fastjson.annotation.JSONField
import androidx.annotation.Keep

@Keep
class MuaMomentsEntity : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaMomentsEntity> = object : Parcelable.Creator<MuaMomentsEntity> {
            // Reads the single marker int that writeToParcel writes and returns a fresh instance,
            // so every field arrives with its declared default.
            override fun createFromParcel(parcel: Parcel): MuaMomentsEntity {
                parcel.readInt()
                return MuaMomentsEntity()
            }

            override fun newArray(size: Int): Array<MuaMomentsEntity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Null-safe check for code 1; null, 0 or any other value gives false.
         */
        fun isValueOne(value: Int?): Boolean {
            return value != null && value == 1
        }

        fun isValueTwo(value: Int?): Boolean {
            return value != null && value == 2
        }
    }

    /**
     * The server key isGood is bound to goodStatus for both Gson and fastjson; 1 means good, -1
     * low quality and 0 neither, as the setters below write them.
     */
    @SerializedName("isGood")
    @JSONField(name = "isGood")

    var goodStatus: Int? = 0
    var publicStatus: Int? = 0
    var title: String? = null
    var text: String? = null
    var createDateStr: String? = null
    var auditStatus: Int? = 0
    /**
     * The getter clamps to zero: null reads as 0 and -3 reads as 0, so shown counts never go
     * negative; seeUserNum and zanNum use the same guard.
     */
    var commentNum: Int? = 0
        get() = if (field ?: 0 < 0) 0 else field ?: 0
    var delUserId: Long? = 0
    var dynamicRole: Int? = 0

    /**
     * JSON array string of objects with imageHeight and imageWith keys, read by both format
     * methods; formatImageSizes reads only the first entry into resourceWidth, resourceHeight and
     * targetHeight.
     */
    var imageSizes: String? = null
    var updateDate: String? = null
    var id: Long? = 0
    @SerializedName("isFollow")
    @JSONField(name = "isFollow")

    var followStatus: Int? = 0
    var labelConfigs: ArrayList<MuaTopicEntity>? = null
    var remark: String? = null
    var resourceIcon: String? = null
    var resourceUrl: String? = null
    var resourceType: Int? = 0
    var roomId: Long? = 0
    var seeUserNum: Int? = 0
        get() = if (field ?: 0 < 0) 0 else field ?: 0
    /**
     * Starts at -1, so a freshly built entity does not count as deleted; isDeleted and toDelete
     * use 0.
     */
    var status: Int? = -1
    @SerializedName("isZan")
    @JSONField(name = "isZan")

    var zanStatus: Int? = 0
    var zanNum: Int? = 0
        get() = if (field ?: 0 < 0) 0 else field ?: 0
    var resourceWidth: Int = 0
    var resourceHeight: Int = 0
    var area: String? = null
    var areaCode: String? = null
    var sex: String? = null
    var userId: Long? = 0
    var userName: String? = null
    var userHead: String? = null

    /**
     * Parallel lists filled by formatImageSizesAll, where index i in each list describes entry i
     * of imageSizes; they stay null until the first non-empty parse.
     */
    var resourceWidthList: ArrayList<Int>? = null
    var resourceHeightList: ArrayList<Int>? = null
    var targetHeightList: ArrayList<Int>? = null

    /**
     * Each entry adds its height, its width and a height scaled to targetWidth. For example,
     * targetWidth 360 with width 600 and height 800 gives 360*800/600 = 480, and a zero width
     * gives 0. The lists are cleared first, so empty input leaves them empty, and a parse error
     * leaves them filled only up to the bad entry.
     */
    fun formatImageSizesAll(targetWidth: Float) {
        this.resourceHeightList?.clear()
        this.resourceWidthList?.clear()
        this.targetHeightList?.clear()
        if (!TextUtils.isEmpty(this.imageSizes)) {
            try {
                val jsonArray = JSON.parseArray(this.imageSizes)
                if (jsonArray != null && jsonArray.size != 0) {
                    if (this.resourceHeightList == null) {
                        this.resourceHeightList = ArrayList()
                        this.resourceWidthList = ArrayList()
                        this.targetHeightList = ArrayList()
                    }
                    for ((index, _) in jsonArray.withIndex()) {
                        val jsonObject = jsonArray.getJSONObject(index)
                        val resourceHeight = jsonObject.getIntValue("imageHeight")
                        val resourceWidth = jsonObject.getIntValue("imageWith")
                        this.resourceHeightList?.add(resourceHeight)
                        this.resourceWidthList?.add(resourceWidth)
                        this.targetHeightList?.add(if (resourceWidth != 0) (targetWidth * resourceHeight / resourceWidth).toInt() else 0)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //格式化图片尺寸大小
    fun formatImageSizes(targetWidth: Float, isForce: Boolean) {
        // Parses only once: when resourceWidth is already positive the call returns unless isForce
        // is true, so recomputing targetHeight for a new width needs isForce.
        if (TextUtils.isEmpty(this.imageSizes) || (this.resourceWidth > 0 && !isForce)) {
            return
        }
        try {
            val jsonArray = JSON.parseArray(this.imageSizes)
            if (jsonArray != null && jsonArray.size != 0) {
                val jsonObject = jsonArray.getJSONObject(0)
                this.resourceHeight = jsonObject.getIntValue("imageHeight")
                this.resourceWidth = jsonObject.getIntValue("imageWith")
                // A zero width skips the division and leaves targetHeight at its previous value,
                // which is 0 on a fresh entity.
                if (this.resourceWidth != 0) {
                    this.targetHeight = (targetWidth * this.resourceHeight / this.resourceWidth).toInt()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    var targetHeight: Int = 0
    var isBottomHolder: Boolean = false

    /**
     * 是否点赞
     */
    val isLiked: Boolean
        get() = this.zanStatus == 1

    /**
     * 是否直播
     */
    val isLiveResource: Boolean
        get() = this.roomId != null && this.roomId ?: 0 > 0

    /**
     * 是否关注
     */
    val isFollow: Boolean
        get() = this.followStatus == 1

    /**
     * 是否精品
     */
    val isGood: Boolean
        get() = this.goodStatus == 1

    /**
     * 是否低质量
     */
    val isLowQuality: Boolean
        get() = this.goodStatus == -1


    /**
     * 是否公开
     */
    val isPublish: Boolean
        get() = this.publicStatus == 1

    /**
     * 是否删除
     */
    val isDeleted: Boolean
        get() = this.status == 0

    /**
     * 是否运营
     */
    val isOperatorHandler: Boolean
        get() = this.dynamicRole == 1001

    /**
     * 是否动态操作人
     */
    val isUserSelfHandler: Boolean
        get() = this.dynamicRole == 1002

    /**
     * 是否本人的动态
     */
    val isUserSelf: Boolean
        get() = this.userId == HttpClient.getUid()

    /**
     * An empty or null resourceUrl gives an empty string, and a comma-separated list gives its
     * first entry, e.g. "a.jpg,b.jpg" gives "a.jpg".
     */
    val firstResourceUrl: String?
        get() {
            if (TextUtils.isEmpty(this.resourceUrl)) {
                return ""
            }
            return if (this.resourceUrl!!.contains(",")) {
                resourceUrl!!.split(",")[0]
            } else this.resourceUrl
        }

    /**
     * 封面图：视频取图标，否则取第一个资源
     */
    val coverImage: String?
        get() = if (isVideoResource) resourceIcon else firstResourceUrl

    /**
     * 是否视频
     */
    val isVideoResource: Boolean
        get() = this.resourceType != null && this.resourceType == 1

    private var resourceUrlList: ArrayList<String>? = null


    /**
     * Builds the list on the first call and returns the same instance afterwards, so later changes
     * to resourceUrl are not reflected. A trailing comma adds an empty last entry, and an empty
     * resourceUrl gives an empty list.
     */
    fun getResourceUrlList(): ArrayList<String>? {
        if (resourceUrlList == null) {
            resourceUrlList = ArrayList()
            if (!TextUtils.isEmpty(resourceUrl) && this.resourceUrl!!.contains(",")) {
                resourceUrlList?.addAll(this.resourceUrl!!.split(",").toMutableList())
            } else if (!TextUtils.isEmpty(this.resourceUrl)) {
                resourceUrlList?.add(this.resourceUrl!!)
            }
        }
        return resourceUrlList
    }

    /**
     * 是否可见
     */
    val isCanLook: Boolean
        get() = isOperatorHandler || isUserSelfHandler || isUserSelf || isPublish

    /**
     * 是否有话题
     */
    fun hasTopic(): Boolean {
        return this.labelConfigs != null && this.labelConfigs?.size ?: 0 > 0
    }

    //设置点赞
    fun toLiked() {
        this.zanStatus = 1
    }

    //取消点赞
    fun toUnLiked() {
        // Unlike is stored as 2, not 0, which isValueTwo tests for; isLiked still checks only for
        // 1.
        this.zanStatus = 2
    }

    //设置关注
    fun toFollow() {
        this.followStatus = 1
    }

    //取消关注
    fun toUnFollow() {
        this.followStatus = 2
    }

    //设置精品
    fun toGood() {
        this.goodStatus = 1
    }

    //取消精品
    fun toUnGood() {
        // Clearing good and clearing low quality both store 0, so goodStatus never holds both
        // states at once.
        this.goodStatus = 0
    }

    //设置低质量
    fun toLowQuality() {
        this.goodStatus = -1
    }

    //取消低质量
    fun toUnLowQuality() {
        this.goodStatus = 0
    }

    //设置公开
    fun toPublish() {
        this.publicStatus = 1
    }

    //取消公开
    fun toUnPublish() {
        this.publicStatus = 2
    }

    //设置删除
    fun toDelete() {
        this.status = 0
    }

    constructor() {

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only a marker int; createFromParcel must read exactly this one int to stay aligned
     * with the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    class DimensionHolder {
        var width: Int = 0
        var height: Int = 0
        var targetHeight: Int = 0
    }
}
