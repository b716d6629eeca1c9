/*
 * Starts a gallery pick from a fragment and, when the fragment forwards its activity result, turns
 * the returned uri into a file path for the listener. The listener is called only when a path is
 * found.
 */
package com.lanlatro.epark.trinity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Picks one image from the gallery and reports its uri and file path.
 */
public class ImagePicker {
    /**
     * Tells this picker's result apart from the fragment's other requests.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1201;

    private OnImagePickedListener listener;

    public void setOnImagePickedListener(OnImagePickedListener listener) {
        this.listener = listener;
    }

    public void pickImage(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Results of other requests, cancelled picks and uris without a file are ignored.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // A file uri supplies its own path as a fallback. The media query below replaces it
        // whenever it returns a row.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read. With no row, the fallback stays, and it is null for
            // non-file uris, so nothing is reported.
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        if (path != null && listener != null) {
            listener.onImagePicked(uri, path);
        }
    }

    public interface OnImagePickedListener {
        void onImagePicked(Uri uri, String path);
    }
}
