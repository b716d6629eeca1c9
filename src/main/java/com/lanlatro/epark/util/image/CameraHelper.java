package com.lanlatro.epark.util.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera app into a new file of dir; the result comes back to the
 * activity's onActivityResult with request code 100.
 */
public class CameraHelper {

    private final Activity activity;
    private final File dir;
    private File photoFile;

    public CameraHelper(Activity activity, File dir) {
        this.activity = activity;
        this.dir = dir;
    }

    public void takePhoto() {
        // Creates dir when it does not exist yet. Its result is not checked.
        dir.mkdirs();
        // The millisecond timestamp gives each photo its own file, and photoFile remembers it for
        // onActivityResult.
        photoFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        // From Android 7 a file:// address may not leave the app, so the file goes through the
        // app's FileProvider.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile)
                : Uri.fromFile(photoFile);
        // The authority must match the FileProvider declared in the manifest, or getUriForFile
        // throws. The write grant lets the camera app write to the content uri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * The file of the last photo taken, or null before takePhoto.
     */
    public File getPhotoFile() {
        return photoFile;
    }
}
