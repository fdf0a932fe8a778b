/*
 * Resolves an album name to a folder of that name inside the shared external pictures directory;
 * nothing is created on disk here.
 */
package com.briridor.dareios.myschedule;

import android.os.Environment;

import java.io.File;

/**
 * Keeps albums under the public pictures folder of external storage.
 */
class BaseAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
    }
}
