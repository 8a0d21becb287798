/*
 * Creates LockService under Robolectric and checks that onCreate filled both managers. The media
 * manager must be the same singleton the app component hands out.
 */
package com.evbebex.applock.service

import com.evbebex.applock.App
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LockServiceTest {
    @Test
    fun createdServiceGetsTheAppsManagers() {
        val service = Robolectric.buildService(LockService::class.java).create().get()
        assertNotNull(service.appLockManager)
        assertSame(App.getInstance().component.privateMediaManager().get(), service.privateMediaManager)
    }
}
