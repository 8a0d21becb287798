package com.evbebex.applock.lock

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's one lock manager, handed to LockService.
 */
@Singleton
class AppLockManager @Inject constructor()
