package com.evbebex.applock.shared.db.hidephoto;

import androidx.room.RoomDatabase;

/**
 * Hidden photos and videos; Room finds PrivatePhotoDb_Impl by name.
 */
public abstract class PrivatePhotoDb extends RoomDatabase {
  /**
   * The test expects the same object from every call.
   */
  public abstract PrivatePhotoDao dao();
}
