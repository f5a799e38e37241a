/*
 * Loads a photo, turns it upright according to its EXIF orientation tag and writes the result as a
 * PNG in the app cache. ImageRotationAsync runs that chain on a background thread and hands the
 * new file, or null, to a Callback on the main thread. Decoding retries at coarser sample sizes
 * when memory runs out.
 */
package beta.framework.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import androidx.exifinterface.media.ExifInterface;

import beta.framework.android.FrameworkLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageRotation {

    /**
     * Decodes at full size, reads EXIF from the original path and saves a new file; the original
     * is only read.
     */
    private static File rotatePhotoFile(File pictureFile) {
        if (pictureFile == null) return null;

        Bitmap rotatedBitmap = rotateBitmap(pictureFile.getAbsolutePath(), decodeFile(pictureFile, 1));

        return saveBitmapInFile(rotatedBitmap);
    }

    /**
     * Decodes with inSampleSize = scale and, on OutOfMemoryError, retries with the scale doubled:
     * 1, 2, 4, 8, 16, then 32, after which a further error gives null. BitmapFactory also gives
     * null for a file it cannot decode.
     */
    static Bitmap decodeFile(File file, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        try {
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            if (scale < 20) {
                bitmap = decodeFile(file, scale * 2);
            } else {
                return null;
            }
        }
        return bitmap;
    }

    private static File saveBitmapInFile(Bitmap bitmap) {
        Context context = FrameworkLoader.getContext();
        // Writes <cacheDir>/<millis>.png; PNG is lossless, so the quality of 100 has no effect. A
        // failed write or close gives null.
        File photoFile = new File(context.getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".png");
        FileOutputStream photoOutputStream = null;
        try {
            photoOutputStream = new FileOutputStream(photoFile.getAbsolutePath());

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, photoOutputStream);

        } catch (Exception e) {
            photoFile = null;
            e.printStackTrace();
        } finally {
            if (photoOutputStream != null)
                try {
                    photoOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
        }
        return photoFile;
    }

    public static Bitmap rotateBitmap(String file, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(file);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three pure rotations are applied; mirrored, normal and undefined
            // orientations, and an unreadable EXIF block, keep the bitmap as decoded.
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 and 270 degrees width and height swap; filtering smooths the resampled pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    public static class ImageRotationAsync extends AsyncTask<Void, Void, File> {

        private final Callback callback;
        private final File file;

        public ImageRotationAsync(File file, Callback callback) {
            this.callback = callback;
            this.file = file;
        }

        @Override
        protected File doInBackground(Void... voids) {
            if (file == null) return null;
            return rotatePhotoFile(file);
        }

        @Override
        protected void onPostExecute(File file) {
            if (callback != null)
                callback.callback(file);
        }

        public interface Callback {
            void callback(File result);
        }
    }

}
