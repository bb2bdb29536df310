/*
 * Stand-in for the com.github.dhaval2404:imagepicker library, which no registry serves. Written in
 * Java with a static Companion object so the Kotlin-style calls (ImagePicker.Companion.with(...))
 * compile. start() asks the system for an image (ACTION_GET_CONTENT, image/*) for result with
 * REQUEST_CODE; getFile/getFilePath copy the picked image (data.getData()) into the cache dir,
 * scaled down to maxResultSize and re-encoded as JPEG until it fits compress (KB) when it decodes
 * as a bitmap, copied as is otherwise. crop() is accepted and ignored: there is no crop screen.
 * When no app can pick an image, the activity gets RESULT_ERROR with a message for getError.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    public static final int REQUEST_CODE = 2404;
    public static final int RESULT_ERROR = 64;
    static final String EXTRA_ERROR = "extra.error";

    public static final Companion Companion = new Companion();

    public static final class Companion {

        // Set by with(): getFile has only the result Intent, so the context and the options of
        // the last started request are kept here.
        private Context appContext;
        private Builder lastRequest;
        private Intent lastData;
        private File lastFile;

        private Companion() {
        }

        public Builder with(Activity activity) {
            appContext = activity.getApplicationContext();
            return new Builder(activity);
        }

        /**
         * The picked image copied into the cache dir, or null when the result has no image or it
         * cannot be read. The same result Intent gives the same file.
         */
        public File getFile(Intent data) {
            if (data == null || data.getData() == null) {
                return null;
            }
            if (data == lastData && lastFile != null && lastFile.exists()) {
                return lastFile;
            }
            try {
                lastFile = copyToCache(data.getData());
                lastData = data;
                return lastFile;
            } catch (IOException e) {
                return null;
            }
        }

        public String getFilePath(Intent data) {
            File file = getFile(data);
            return file == null ? null : file.getAbsolutePath();
        }

        public String getError(Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            return error == null ? "Unknown Error!" : error;
        }

        private File copyToCache(Uri uri) throws IOException {
            File dir = new File(appContext.getCacheDir(), "image_picker");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            byte[] original = readAll(uri);
            byte[] result = original;
            String extension = ".jpg";
            Bitmap bitmap = BitmapFactory.decodeByteArray(original, 0, original.length);
            if (bitmap != null) {
                result = encode(scaleDown(bitmap));
            } else {
                String type = appContext.getContentResolver().getType(uri);
                String known = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                extension = known == null ? "" : "." + known;
            }
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + extension);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(result);
            }
            return file;
        }

        private byte[] readAll(Uri uri) throws IOException {
            try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("Cannot open " + uri);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }

        private Bitmap scaleDown(Bitmap bitmap) {
            int maxWidth = lastRequest == null ? 0 : lastRequest.maxWidth;
            int maxHeight = lastRequest == null ? 0 : lastRequest.maxHeight;
            if (maxWidth <= 0 || maxHeight <= 0
                    || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
                return bitmap;
            }
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        // JPEG at falling quality until it fits the compress limit (or quality 10 is reached).
        private byte[] encode(Bitmap bitmap) {
            long maxBytes = lastRequest == null ? 0 : lastRequest.maxSizeKb * 1024L;
            int quality = 100;
            while (true) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (maxBytes <= 0 || out.size() <= maxBytes || quality <= 10) {
                    return out.toByteArray();
                }
                quality -= 10;
            }
        }
    }

    public static class Builder {

        private final Activity activity;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public Builder compress(int maxSize) {
            maxSizeKb = maxSize;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public void start() {
            Companion.lastRequest = this;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(intent, REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                Intent error = new Intent().putExtra(EXTRA_ERROR, "No app found to pick an image");
                PendingIntent result = activity.createPendingResult(REQUEST_CODE, error,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    result.send(RESULT_ERROR);
                } catch (PendingIntent.CanceledException ignored) {
                    // The activity is gone; nobody is waiting for the answer.
                }
            }
        }
    }
}
