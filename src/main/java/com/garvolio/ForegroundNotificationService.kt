/*
 * Keeps the app's process in the foreground by posting one persistent notification and promoting
 * this service with it. onCreate registers the notification channel first; onStartCommand then
 * decides whether to continue and, on API 34 and later, which foreground type to use;
 * showForegroundNotification builds the notification and calls startForeground. The shared flag
 * ServiceStarter.serviceRunning is set here, as well as in ServiceStarter. The same lazily loaded
 * text serves as both the channel name and the notification body.
 */
package com.garvolio

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.garvolio.basis.activty.MuaEmptActivity
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ServiceStarter
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.PermissionUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.resource.R

class ForegroundNotificationService: Service() {

    private val TAG = "ForegroundNotificationService"

    companion object {
        private const val CHANNEL_ID = "mua_foreground_channel_id"
        private const val NOTIFICATION_ID = 49152
        private const val REQUEST_CODE = 4132
        /**
         * The string resource is resolved on first access and then cached for the life of the
         * process, so a later locale change does not update it.
         */
        private val contentLazy = lazy { loadNotificationContent() }

        val contentText : String
            get() = contentLazy.value

        private fun loadNotificationContent(): String {
            return ApplicationUtil.getInstance().getString(R.string.service_notifycation_content)
        }
    }

    private lateinit var mNotificationManager: NotificationManager

    private fun hasMicrophonePermission(context: Context):Boolean{
        // The result of this check alone picks between the microphone and media-playback
        // foreground types in onStartCommand.
        return PermissionUtil.checkPermissions(context, arrayOf(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE, Manifest.permission.RECORD_AUDIO))
    }

    private fun createNotificationChannel() {

        // Notification channels exist only from API 26. On older versions the channel id given to
        // the builder has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = contentText
            // The importance is fixed once the channel is registered, so changing it here does not
            // affect devices that already have the channel.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun showForegroundNotification(serviceType:Int) {
        val intent = Intent(this, MuaEmptActivity::class.java)
        // Using a fixed request code with FLAG_UPDATE_CURRENT means repeated starts reuse one
        // PendingIntent instead of creating new ones.
        val pi = PendingIntent.getActivity(
            this,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentText(contentText)
            .setContentIntent(pi)
            .setSmallIcon(com.garvolio.framework.R.mipmap.ic_launcher)
            .build()

        // The three-argument startForeground is used only on API 34+; older versions use the
        // two-argument form, and serviceType stays 0 there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, notification, serviceType)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // This must be set here because onDestroy uses it to cancel the notification, and a
        // lateinit read before assignment throws.
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
    }

    override fun onDestroy() {
        LogUtil.logInfo(
            TAG, "onDestroy roomId:" + RoomEventConfig.currentRoomId
        )
        ServiceStarter.serviceRunning = false
        super.onDestroy()
        // The fixed NOTIFICATION_ID used by startForeground lets this call remove the notification
        // that the service posted.
        mNotificationManager.cancel(NOTIFICATION_ID)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.logInfo(
            TAG,
            "onStartCommand rooid:" + RoomEventConfig.currentRoomId
                    + " flags:" + flags + " startId:" + startId
        )
        // Foreground service type passed to startForeground on API 34+
        var serviceType:Int = 0
        // On API 34 and later, the service stops at once unless ServiceStarter reports the app in
        // the foreground. START_NOT_STICKY keeps the system from recreating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            val isForeground = ServiceStarter.isAppInForeground(this)

            if (!isForeground) {
                LogUtil.logErrorTagged(
                    TAG,
                    "App is not in foreground. Stop to avoid crash."
                )
                stopSelf()
                ServiceStarter.serviceRunning = false
                return Service.START_NOT_STICKY
            }
            if (hasMicrophonePermission(this)) {
                LogUtil.logErrorTagged(
                    TAG, "MikePermissionGrant ."
                )
                // In this branch the flag is set true only when the microphone check passes. The
                // media-playback branch leaves it unchanged.
                ServiceStarter.serviceRunning = true
                serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            } else {
                serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            }
            LogUtil.logInfo(
                TAG,
                "ForegroundNotificationService isForegroundNotificationServiceRunning:" + ServiceStarter.serviceRunning
            )
        }else{
            ServiceStarter.serviceRunning = true
        }

        showForegroundNotification(serviceType)

        // With START_STICKY the system may recreate the service after killing it and call this
        // method with a null intent. The intent is never read, so that path runs the same way.
        return Service.START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        LogUtil.logErrorTagged(
            TAG, "onTaskRemoved roomId:" + RoomEventConfig.currentRoomId
        )
    }
}
