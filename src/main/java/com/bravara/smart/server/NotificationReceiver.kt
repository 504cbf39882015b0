/*
 * Receives push callbacks for notifications that arrive or are clicked. Both callbacks return
 * false and do not use the context or the message.
 */
package com.bravara.smart.server

import android.content.Context

import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage

class NotificationReceiver : PushMessageReceiver() {
    override fun onNotificationMessageClicked(context: Context?, message: PushNotificationMessage?): Boolean {
         return false
    }

    override fun onNotificationMessageArrived(context: Context?, message: PushNotificationMessage?): Boolean {
        return false
    }

}
