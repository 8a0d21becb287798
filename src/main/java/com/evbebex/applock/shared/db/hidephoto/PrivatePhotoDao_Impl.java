/*
 * Implements PrivatePhotoDao over the RoomDatabase passed in; with no DAO methods to serve, it
 * only keeps that reference.
 */
package com.evbebex.applock.shared.db.hidephoto;

import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrivatePhotoDao_Impl implements PrivatePhotoDao {
  private final RoomDatabase __db;

  public PrivatePhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
