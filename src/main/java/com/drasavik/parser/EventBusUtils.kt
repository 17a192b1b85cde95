/*
 * Posts any object to the default EventBus instance, which delivers it to registered subscribers.
 */
package com.drasavik.parser

import org.greenrobot.eventbus.EventBus

object EventBusUtils {
    @JvmStatic
    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }
}// 不允许在外部实例化该类
