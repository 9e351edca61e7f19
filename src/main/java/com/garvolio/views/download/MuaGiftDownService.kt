/*
 * A started, non-bindable service that reads gift entries from the "MuaNobLiveGift" extra and
 * keeps those whose swf URL ends in .gif. It downloads the kept entries through FileCacheUtil one
 * at a time. giftList and currentIndex persist across start commands, so later starts append to
 * the same queue and the running chain picks up the new entries. The downloading flag prevents a
 * second chain while a download is pending.
 */
package com.garvolio.views.download

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import app.callback.AbstractConsumer
import com.garvolio.framework.utils.StringUtils
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.views.utils.FileCacheUtil
import java.io.File

class MuaGiftDownService: Service() {

    var giftList:MutableList<MuaGiftEntity>? = arrayListOf()

    private var currentIndex = 0

    private var downloading = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val giftEntity = intent?.getParcelableArrayListExtra<MuaGiftEntity>("MuaNobLiveGift")
        giftEntity?.let {
            it.forEach { gift ->
                val swf = gift.swf ?: ""
                // The comparison ignores case, so a URL ending in .GIF is also kept.
                if(StringUtils.toLowerCaseLocale(swf).endsWith(".gif")){
                    giftList!!.add(gift)
                }
            }
        }
        // For example, a first start adds A and B and begins downloading A. A second start adds C
        // while A is pending, so no new chain begins. A's callback then moves on to B, then C, and
        // at index 3 of 3 the service stops itself.
        if(!downloading) downloadNextGift()
        return START_STICKY
    }

    // Downloads the collected gifs one after another, then stops the service
    private fun downloadNextGift(){
        giftList?.let {
            if(currentIndex <  it.size){
               if(!TextUtils.isEmpty(it[currentIndex].swf)){
                   downloading = true
                   // The MD5 of the URL is passed along with the URL itself.
                   FileCacheUtil.downloadGif(StringUtils.md5(it[currentIndex].swf!!), it[currentIndex].swf,object : AbstractConsumer<File>(){
                       override fun accept(t: File) {
                           downloading = false
                           currentIndex ++
                           downloadNextGift()
                       }

                   })
               }else{
                   // An entry with an empty URL is skipped without a download, and the chain moves
                   // on.
                   currentIndex++
                   downloadNextGift()
               }
            }else{
                stopSelf()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
       return null
    }
}
