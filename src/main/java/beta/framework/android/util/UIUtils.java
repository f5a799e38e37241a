/*
 * Collects static helpers for Android UI code: converting between dp, sp and pixels, loading
 * images into ImageViews through Picasso, showing and hiding the soft keyboard, measuring the
 * status and navigation bars, tinting a progress bar, and decoding local image files. The
 * URL-based Picasso loaders share one pattern. A null or empty URL becomes null, a placeholder
 * value of -1 means none, and an optional offline-first mode tries the cache first and calls the
 * same method again with offline-first off if that fails. The other loaders forward to these with
 * default arguments.
 */
package beta.framework.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class UIUtils {

    /**
     * applyDimension multiplies dp by the display density and the cast truncates. For example, 16
     * dp at density 2.75 gives 44.0 and returns 44, and 7 dp at 1.5 gives 10.5 and returns 10.
     */
    public static int convertDpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * COMPLEX_UNIT_SP scales by scaledDensity, which includes the user's font-size setting, so the
     * result changes when that setting changes, not only with screen density.
     */
    public static int convertSpToPx(Context context, int sp) {

        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());

    }

    /**
     * The integer result is truncated, so a round trip can lose a pixel. For example, 45 px at
     * density 2.0 gives 22.5, which becomes 22 dp, and that converts back to 44 px.
     */
    public static int convertPxToDp(Context context, int px) {
        Resources r = context.getResources();
        float density = r.getDisplayMetrics().density;
        return (int) (px / density);
    }


    /**
     * Passing -1 as the placeholder tells the full overload to set no placeholder or error image.
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        loadImage(context, imageView, imageUrl, -1, false);
    }

    public static void loadImage(Context context, ImageView imageView, String imageUrl, int placeholder) {
        loadImage(context, imageView, imageUrl, placeholder, false);
    }

    public static void loadImage(Context context, ImageView imageView, String imageUrl, boolean offlineFirst) {
        loadImage(context, imageView, imageUrl, -1, offlineFirst);
    }

    /**
     * Picasso rejects an empty path but accepts null, so an empty URL is mapped to null and the
     * request shows only the placeholder instead of throwing.
     */
    public static void loadImage(final Context context, final ImageView imageView, final String imageUrl, final int placeholder, final boolean offlineFirst) {
        String tempUrl = imageUrl;
        if (GeneralUtils.isNullOrEmpty(imageUrl))
            tempUrl = null;
        RequestCreator requestCreator = Picasso.with(context).load(tempUrl);
        // The same resource serves as both placeholder and error image.
        if (placeholder != -1)
            requestCreator.placeholder(placeholder).error(placeholder);
        // NetworkPolicy.OFFLINE limits the first attempt to cached data. On failure the method
        // calls itself with offlineFirst false, which fetches from the network. That second call
        // cannot retry again, so there is at most one fallback.
        if (offlineFirst) {
            requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
            requestCreator.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    //do nothing
                }

                @Override
                public void onError() {
                    loadImage(context, imageView, imageUrl, placeholder, false);
                }
            });
        } else
            requestCreator.into(imageView);
    }

    /**
     * This behaves like the overload above but reports to callback, which may be null. In
     * offline-first mode a cache miss is not reported. Only the network retry's outcome reaches
     * callback, through the recursive call.
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl, int placeholder, boolean offlineFirst, final Callback callback) {
        String tempUrl = imageUrl;
        if (GeneralUtils.isNullOrEmpty(imageUrl))
            tempUrl = null;
        RequestCreator requestCreator = Picasso.with(context).load(tempUrl);
        if (placeholder != -1)
            requestCreator.placeholder(placeholder).error(placeholder);
        if (offlineFirst) {
            requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
            requestCreator.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError() {
                    loadImage(context, imageView, imageUrl, placeholder, false, callback);
                }
            });
        } else
            requestCreator.into(imageView, callback);
    }

    /**
     * The file is passed to Picasso unchecked, and no network policy or retry applies.
     */
    public static void loadImage(Context context, ImageView imageView, File file, int placeholder) {
        RequestCreator requestCreator = Picasso.with(context).load(file);
        if (placeholder != -1)
            requestCreator.placeholder(placeholder).error(placeholder);

        requestCreator.into(imageView);
    }

    /**
     * Unlike loadImage, these overloads default to offline-first true. Where no maxHeight is given
     * it defaults to 100, and where no placeholder is given it defaults to -1.
     */
    public static void loadImageCutQuality(Context context, ImageView imageView, String imageUrl) {
        loadImageCutQuality(context, imageView, imageUrl, 100, -1, true, null);
    }

    public static void loadImageCutQuality(Context context, ImageView imageView, String imageUrl, int maxHeight) {
        loadImageCutQuality(context, imageView, imageUrl, maxHeight, -1, true, null);
    }

    public static void loadImageCutQuality(Context context, ImageView imageView, String imageUrl, int maxHeight, int placeholder) {
        loadImageCutQuality(context, imageView, imageUrl, maxHeight, placeholder, true, null);
    }

    public static void loadImageCutQuality(Context context, ImageView imageView, String imageUrl, int maxHeight, int placeholder, final Callback callback) {
        loadImageCutQuality(context, imageView, imageUrl, maxHeight, placeholder, true, callback);
    }

    /**
     * This follows the same flow as loadImage with a callback, plus an ImageQualityTransformation
     * built from maxHeight. The fallback call passes the same maxHeight, placeholder and callback,
     * so the retried image is transformed the same way.
     */
    public static void loadImageCutQuality(final Context context, final ImageView imageView, final String imageUrl,
                                           final int maxHeight, final int placeholder, final boolean offlineFirst, final Callback callback) {
        String tempUrl = imageUrl;
        if (GeneralUtils.isNullOrEmpty(imageUrl))
            tempUrl = null;
        RequestCreator requestCreator = Picasso.with(context).load(tempUrl);
        if (placeholder != -1)
            requestCreator.placeholder(placeholder).error(placeholder);
        requestCreator.transform(new ImageQualityTransformation(maxHeight));

        if (offlineFirst) {
            requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
            requestCreator.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    if (callback != null)
                        callback.onSuccess();
                }

                @Override
                public void onError() {
                    loadImageCutQuality(context, imageView, imageUrl, maxHeight, placeholder, false, callback);
                }
            });
        } else
            requestCreator.into(imageView, callback);
    }

    /**
     * The Uri overloads have no null or empty check and no offline policy.
     */
    public static void loadImageCutQuality(Context context, ImageView imageView, Uri imageLocalUri, int maxHeight) {
        Picasso.with(context).load(imageLocalUri)
                .transform(new ImageQualityTransformation(maxHeight)).into(imageView);
    }

    /**
     * Here the placeholder goes straight to Picasso with no -1 check, so callers must pass a real
     * drawable resource id.
     */
    public static void loadImageCutQuality(Context context, ImageView imageView, Uri imageLocalUri, int maxHeight, int placeholder) {
        Picasso.with(context).load(imageLocalUri)
                .transform(new ImageQualityTransformation(maxHeight))
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    public static void loadImageCutQuality(Context context, ImageView imageView, File file) {
        loadImageCutQuality(context, imageView, file, 100, -1, null);
    }

    public static void loadImageCutQuality(Context context, ImageView imageView, File file, Callback callback) {
        loadImageCutQuality(context, imageView, file, 100, -1, callback);
    }

    public static void loadImageCutQuality(Context context, ImageView imageView, File file, int maxHeight) {
        loadImageCutQuality(context, imageView, file, maxHeight, -1, null);
    }

    public static void loadImageCutQuality(Context context, ImageView imageView, File file, int maxHeight, int placeholder) {
        loadImageCutQuality(context, imageView, file, maxHeight, placeholder, null);
    }

    public static void loadImageCutQuality(Context context, ImageView imageView, File file, int maxHeight, Callback callback) {
        loadImageCutQuality(context, imageView, file, maxHeight, -1, callback);
    }

    /**
     * The request is built without a network policy. The callback form of into is used only when a
     * callback was given.
     */
    public static void loadImageCutQuality(Context context, ImageView imageView, File file, int maxHeight, int placeholder, Callback callback) {
        RequestCreator requestCreator = Picasso.with(context).load(file);
        requestCreator.transform(new ImageQualityTransformation(maxHeight));
        if (placeholder != -1)
            requestCreator.placeholder(placeholder).error(placeholder);
        if (callback != null)
            requestCreator.into(imageView, callback);
        else
            requestCreator.into(imageView);
    }

    /**
     * Focus is requested first because showSoftInput acts on the view that currently has input
     * focus. Nothing happens if either argument is null, and any exception is swallowed without
     * logging.
     */
    public static void showKeyboard(EditText et, Activity activity) {
        if (et != null && activity != null)
            try {
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm == null)
                    return;
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception ex) {
            }
    }

    /**
     * The keyboard is hidden through the window token of the currently focused view, so nothing
     * happens when no view has focus. HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with
     * SHOW_FORCED. Exceptions, including one from a null activity, are only printed.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm == null)
                return;
            if (activity.getCurrentFocus() == null)
                return;
            View view = activity.getCurrentFocus();
            IBinder binder = (view == null ? null : view.getWindowToken());
            if (binder != null)
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getStatusBarHeight(Context context) {

        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework defines no such dimension, so the method
        // falls back to 0 pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            return resources.getDimensionPixelSize(resourceId);

        return 0;
    }

    /**
     * The real metrics cover the whole display, while getMetrics excludes system decorations. The
     * height difference is taken as the bar height. For example, a real size of 1080x2340 and a
     * usable size of 1080x2214 give 126. With a side bar in landscape (real 2340x1080, usable
     * 2214x1080) hasNavBar is true but the result is 0.
     */
    public static int getNavBarHeight(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        int realWidth = realMetrics.widthPixels;
        int realHeight = realMetrics.heightPixels;

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        boolean hasNavBar = (realWidth - width > 0) || (realHeight - height > 0);

        int navBarHeight = 0;

        if (hasNavBar) {
            navBarHeight = realHeight - height;
        }


        return navBarHeight;
    }

    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its colours with color. Only the
     * indeterminate drawable is tinted, and a null bar or drawable is ignored.
     */
    public static void setProgressBarColor(ProgressBar progressBar, int color) {
        if (progressBar == null)
            return;
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (drawable != null)
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * A null or empty path returns without touching the view. Otherwise the image is decoded at
     * sample size 1.
     */
    public static void loadLocalImage(ImageView imageView, String filePath) {
        if (GeneralUtils.isNullOrEmpty(filePath))
            return;
        loadLocalImage(imageView, new File(filePath), 1);
    }

    public static void loadLocalImage(ImageView imageView, String filePath, int sampleSize) {
        if (GeneralUtils.isNullOrEmpty(filePath))
            return;
        loadLocalImage(imageView, new File(filePath), sampleSize);
    }

    public static void loadLocalImage(ImageView imageView, File file) {
        loadLocalImage(imageView, file, 1);
    }

    /**
     * A missing file returns early. The decode runs synchronously on the calling thread through
     * ImageRotation.decodeFile, and a null bitmap leaves the view's current image in place.
     */
    public static void loadLocalImage(ImageView imageView, File file, int sampleSize) {
        if (file == null || !file.exists())
            return;
        Bitmap bitmap = ImageRotation.decodeFile(file, sampleSize);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

}
