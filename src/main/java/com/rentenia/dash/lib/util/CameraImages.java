/*
 * Builds a picker that lets the user choose an existing image or, on a device with a camera, take
 * a photo written straight to a given file, then turns the activity result back into that same
 * file. createImageFile supplies the target, and createImageChooser is started with it.
 * resolveImage is then called with the returned data and the same file: it copies picked content
 * into the file through ContentFiles before calling back on the main thread, or runs onError.
 */
package com.rentenia.dash.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CameraImages {
    public static Intent createImageChooser(Context context, File imageFile) {
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null);
        // The capture intent is added only as an extra initial choice, so a device with neither a
        // back nor a front camera sees only the content picker.
        if (hasCamera(context)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { intent });
        }

        return chooser;
    }

    private static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static void resolveImage(Context context, Intent data, File imageFile, ImageCallback callback, Runnable onError) {
        // A null result, or one with no action, extras or data, is taken to mean the camera
        // already wrote to imageFile.
        if (data == null || isEmptyIntent(data)) {
            callback.onImageAvailable(imageFile);
        } else {
            Uri uri = data.getData();
            if (uri != null) {
                // Data pointing at imageFile itself needs no copy. Any other URI is copied in, and
                // the callback waits until the copy finishes.
                if (!uri.equals(Uri.fromFile(imageFile))) {
                    ContentFiles.copyUri(context.getContentResolver(), uri, imageFile).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(result -> callback.onImageAvailable(imageFile),
                                    error -> {
                                        timber.log.Timber.e(error, "Failed to copy image to %s", imageFile);
                                        onError.run();
                                    }
                            );
                } else {
                    callback.onImageAvailable(imageFile);
                }
            } else {
                onError.run();
            }

        }
    }

    private static boolean isEmptyIntent(Intent data) {
        return data.getAction() == null && data.getExtras() == null && data.getData() == null;
    }

    @SuppressLint("SimpleDateFormat")
    public static File createImageFile(Context context) {
        // The name carries the current time only to the second, so two calls within the same
        // second give the same file.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
    }

    public interface ImageCallback {
        void onImageAvailable(File imageFile);
    }
}
