package com.evbebex.applock.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.evbebex.applock.App
import com.evbebex.applock.config.data.media.PrivateMediaManager
import com.evbebex.applock.lock.AppLockManager

/**
 * The lock service, started when the guide ends; its managers are injected when it is created.
 */
class LockService : Service() {
    lateinit var appLockManager: AppLockManager
    lateinit var privateMediaManager: PrivateMediaManager

    override fun onCreate() {
        super.onCreate()
        // Needs App.onCreate to have run. The managers come from the component's providers, so
        // they are the app's singletons.
        val component = App.getInstance().component
        LockServiceMembersInjector.create(component.appLockManager(), component.privateMediaManager())
            .injectMembers(this)
    }

    /**
     * Not bindable; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
