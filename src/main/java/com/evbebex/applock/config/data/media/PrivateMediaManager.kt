package com.evbebex.applock.config.data.media

import android.app.Application
import androidx.room.Room
import com.evbebex.applock.shared.db.hidephoto.PrivatePhotoDb
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's single owner of the private photo and video database.
 */
@Singleton
class PrivateMediaManager @Inject constructor(application: Application) {
    /**
     * Each instance builds its own database on the same file; Room opens the file on first use,
     * not here.
     */
    val database: PrivatePhotoDb =
        Room.databaseBuilder(application, PrivatePhotoDb::class.java, "private_photo.db").build()
}
