package com.qihoo.litegame.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.qihoo.utils.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the camera app, optionally crops it, and hands the file to the callback
 * (request code 20 = camera, 22 = crop). Also compresses picked images into its cache folder.
 */
public class PhotoPicker {
    public static final int REQUEST_CAMERA = 20;
    public static final int REQUEST_CROP = 22;
    private static final int MAX_SIDE = 1280;

    public interface Callback {
        void onPicked(int requestCode, File f);
    }

    private boolean needCrop;
    private int action;
    private Callback callback;
    private File cameraFile;
    private File cropFile;

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    /** The caller's purpose code, kept with the picker's state. */
    public void setAction(int action) {
        this.action = action;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private static File cacheDir() {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "photo");
        dir.mkdirs();
        return dir;
    }

    private static Uri shareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".photo", file);
    }

    public void takePhoto(Activity activity) {
        cameraFile = new File(cacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void cropImage(Activity activity, Uri source) {
        if ("file".equals(source.getScheme())) {
            source = shareUri(activity, new File(source.getPath()));
        }
        cropFile = new File(cacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            if (needCrop) {
                cropImage(activity, Uri.fromFile(cameraFile));
            } else {
                callback.onPicked(REQUEST_CAMERA, cameraFile);
            }
        } else if (requestCode == REQUEST_CROP && cropFile != null) {
            callback.onPicked(REQUEST_CROP, cropFile);
        }
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("picker_crop", needCrop);
        outState.putInt("picker_action", action);
        if (cameraFile != null) {
            outState.putString("picker_camera", cameraFile.getAbsolutePath());
        }
        if (cropFile != null) {
            outState.putString("picker_cropped", cropFile.getAbsolutePath());
        }
    }

    public void restoreState(Bundle state) {
        needCrop = state.getBoolean("picker_crop", needCrop);
        action = state.getInt("picker_action", action);
        String camera = state.getString("picker_camera");
        String cropped = state.getString("picker_cropped");
        cameraFile = camera == null ? null : new File(camera);
        cropFile = cropped == null ? null : new File(cropped);
    }

    public void addToGallery(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * Scales the image so its longer side is at most 1280 px and saves it as JPEG in the cache.
     * Returns the new path, or the source path when it cannot be read or written.
     */
    public static String compressImage(String source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return source;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            return source;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(cacheDir(), "compress_" + System.nanoTime() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return source;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void clearCache() {
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
