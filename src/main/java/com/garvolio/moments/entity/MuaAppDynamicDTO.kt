/*
 * Holds one post being composed or shown: location, labels, visibility, text, and image or video
 * resources. Resource URLs and image sizes are each kept twice, as a raw string (comma-separated
 * resourceUrl, JSON imageSizes) and as a list built lazily from that string and cached in a
 * private field. Removal edits go through the cached lists, and recreateImageSize writes the size
 * list back to JSON, so it has to run after a removal and before imageSizes is read again. Only
 * removeVideoResourceUrl resets the caches, so assigning resourceUrl or imageSizes directly leaves
 * any list built earlier in place.
 */
package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.framework.utils.GsonUtils
import androidx.annotation.Keep

@Keep
class MuaAppDynamicDTO : Parcelable {

    // location
    var areaCode: String? = null
    var area: String? = null
    var id: Long? = null
    var labelConfigs: ArrayList<MuaTopicEntity>? = null

    // 可见范围
    var publicStatus: Int? = 1

    // 图片或视频本地资源
    var tmpPicList: ArrayList<String>? = null
    var localResourceIcon: String? = null
    var localVideoPath: String? = null
    var resourceUrl: String? = null
    private var resourceUrlList: ArrayList<String>? = null

    // 由逗号分隔的 resourceUrl 懒加载生成
    fun getResourceUrlList(): ArrayList<String>? {
        // Once built, this list is returned from then on, even if resourceUrl is reassigned later.
        resourceUrlList?.let { return it }
        val urls = ArrayList<String>()
        if (resourceUrl.isNullOrEmpty()) {
            resourceUrlList = urls
            return urls
        }
        if (resourceUrl?.contains(",") == true) {
            // split keeps empty pieces, so "a,,b" gives three entries with an empty middle one;
            // for a string without commas both branches give the same one-entry list.
            resourceUrl?.split(",")?.forEach { url ->
                urls.add(url)
            }
        } else {
            resourceUrl?.let { url ->
                urls.add(url)
            }
        }
        resourceUrlList = urls
        return urls
    }

    fun getFirstResourceUrl(): String? {
        // Null or empty gives "" rather than null, "a,b" gives "a", and "a" gives "a".
        if (resourceUrl.isNullOrEmpty()) return ""
        return if (resourceUrl?.contains(",") == true) {
            resourceUrl?.split(",")?.get(0)
        } else {
            resourceUrl
        }
    }

    // 资源类型
    var resourceType = 0

    // 图片尺寸
    private var imageSizeList: MutableList<MuaImageSizes>? = null

    // 由 imageSizes 的 JSON 懒加载解析
    fun getImageSizeList(): MutableList<MuaImageSizes>? {
        imageSizeList?.let { return it }
        val sizes = ArrayList<MuaImageSizes>()
        if (imageSizes.isNullOrEmpty()) {
            imageSizeList = sizes
            return sizes
        }
        // The Gson result is cached as the same instance, so edits to the returned list, such as
        // removeAt in removeResourceUrl, persist and are what recreateImageSize later serializes.
        imageSizeList = GsonUtils.INSTANCE.gson.fromJson<MutableList<MuaImageSizes>>(
            imageSizes,
            object : TypeToken<MutableList<MuaImageSizes>>() {}.type
        )
        return imageSizeList
    }
    var resourceIcon: String? = null
    var imageSizes: String? = null
    // 要发的内容
    var text: String? = ""
    var title: String? = ""

    constructor()

    fun recreateImageSize() {
        // Skips when sizes were never parsed, so an untouched imageSizes string is not rewritten.
        if (imageSizeList == null) return
        imageSizes = GsonUtils.INSTANCE.gson.toJson(getImageSizeList())
    }

    fun removeResourceUrl(url: String?, index: Int) {
        url?.let {
            // Only entries equal to url are dropped, and the rest are joined again with commas.
            // From "a,b,c", removing "b" leaves "a,c", and removing "c" leaves "a,b".
            resourceUrl = resourceUrl?.split(",")?.filter { entry -> entry != it }?.joinToString(",")
        }
        resourceUrl?.let {
            // A trailing comma survives the join when the string already had one, since split
            // leaves an empty last entry; "a,b," minus "a" becomes "b," and then "b".
            if (it.endsWith(",")) { // 把最后那个逗号去掉
                resourceUrl = resourceUrl?.substring(0, resourceUrl?.length?.minus(1) ?: 0)
            }
        }
        // The index is checked against the size list, which is parsed here first if needed; an
        // out-of-range index leaves the sizes alone.
        if (index < (getImageSizeList()?.size ?: 0)) {
            getImageSizeList()?.removeAt(index)
        }
        // If the URL list was not cached yet, it is built here from the already shortened
        // resourceUrl, so nothing matches; if it was cached, every entry equal to url is dropped
        // from it.
        getResourceUrlList()?.removeIf { url == it }
    }

    fun removeVideoResourceUrl() {
        // Clears both raw values and both caches, so later getters rebuild empty lists.
        resourceUrl = null
        imageSizes = null
        imageSizeList = null
        resourceUrlList = null
    }

    /**
     * Compares the cached lists imageSizeList and resourceUrlList rather than the raw strings, and
     * leaves out id, resourceUrl, resourceIcon and imageSizes, so the result depends on which
     * getters have already run on each side.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass != other?.javaClass)
            return false
        other as MuaAppDynamicDTO
        if (areaCode != other.areaCode)
            return false
        if (area != other.area)
            return false
        if (labelConfigs != other.labelConfigs)
            return false
        if (publicStatus != other.publicStatus)
            return false
        if (resourceType != other.resourceType)
            return false
        if (text != other.text)
            return false
        if (title != other.title)
            return false
        if (tmpPicList != other.tmpPicList)
            return false
        if (localResourceIcon != other.localResourceIcon)
            return false
        if (localVideoPath != other.localVideoPath)
            return false
        if (imageSizeList != other.imageSizeList)
            return false
        if (resourceUrlList != other.resourceUrlList)
            return false
        return true
    }

    /**
     * Mixes the same fields as equals, with 31 as multiplier, so equal objects hash alike; a null
     * publicStatus or any null field counts as 0.
     */
    override fun hashCode(): Int {
        var result = areaCode?.hashCode() ?: 0
        result = 31 * result + (area?.hashCode() ?: 0)
        result = 31 * result + (labelConfigs?.hashCode() ?: 0)
        result = 31 * result + (publicStatus ?: 0)
        result = 31 * result + resourceType
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (tmpPicList?.hashCode() ?: 0)
        result = 31 * result + (localResourceIcon?.hashCode() ?: 0)
        result = 31 * result + (localVideoPath?.hashCode() ?: 0)
        result = 31 * result + (imageSizeList?.hashCode() ?: 0)
        result = 31 * result + (resourceUrlList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "{ areaCode: $areaCode, area: $area, labelConfigs: $labelConfigs, publicStatus: $publicStatus, resourceType: $resourceType, text: $text, title: $title, tmpPicList: $tmpPicList, localResourceIcon: $localResourceIcon, localVideoPath: $localVideoPath, imageSizeList: $imageSizeList, resourceUrlList: $resourceUrlList, id: $id, resourceUrl: $resourceUrl, resourceIcon: $resourceIcon, imageSizes: $imageSizes, resourceType: $resourceType }"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaAppDynamicDTO> = DtoCreator()
    }

    class DtoCreator : Parcelable.Creator<MuaAppDynamicDTO> {
        override fun newArray(size: Int): Array<MuaAppDynamicDTO?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaAppDynamicDTO {
            parcel.readInt()
            return MuaAppDynamicDTO()
        }
    }
}
