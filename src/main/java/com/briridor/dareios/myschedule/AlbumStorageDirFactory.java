/*
 * Declares one operation that maps an album name to a storage directory and leaves it to
 * subclasses.
 */
package com.briridor.dareios.myschedule;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
