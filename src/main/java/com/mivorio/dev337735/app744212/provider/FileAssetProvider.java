/*
 * Lets other apps read bundled assets through content URIs. Only type lookup and opening are
 * answered; query, insert, delete and update do nothing.
 */
package com.mivorio.dev337735.app744212.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets to other apps: content://<authority>/<asset path> gives the asset's
 * bytes and its image type.
 */
public class FileAssetProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    private static String assetPath(Uri uri) {
        String path = uri.getPath();
        // "/images/a.jpg" becomes "images/a.jpg", the relative form AssetManager opens.
        return path != null && path.startsWith("/") ? path.substring(1) : path;
    }

    @Override
    public String getType(Uri uri) {
        // Guessed from the file extension alone, so "a.jpg" gives image/jpeg and an unknown
        // extension gives null.
        return URLConnection.guessContentTypeFromName(assetPath(uri));
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // openFd works only for assets stored uncompressed in the package; any other asset
            // fails here and reaches the caller as FileNotFoundException. The mode is not
            // consulted.
            return getContext().getAssets().openFd(assetPath(uri));
        } catch (IOException e) {
            throw new FileNotFoundException("No asset for " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
