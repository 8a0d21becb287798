/*
 * Room DAO for the private photo database; it declares no query methods.
 */
package com.evbebex.applock.shared.db.hidephoto;

import androidx.room.Dao;

@Dao
public interface PrivatePhotoDao {
}
