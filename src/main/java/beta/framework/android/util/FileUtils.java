/*
 * Static helpers that turn content and file URIs into filesystem paths, names, sizes and
 * extensions, create timestamped image and video files, copy EXIF orientation and open a file
 * through a chooser. getFilePath first asks FileProvider through reflection, then rewrites
 * storage-access document URIs into a path or a media query, and last reads the legacy data
 * column. Several helpers take their Context from FrameworkLoader.getContext(), so that loader
 * must hold a context before they run.
 */
package beta.framework.android.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import beta.framework.android.FrameworkLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class FileUtils {

    /**
     * Returns a path for the URI, or null when no step finds one: the FileProvider lookup, then
     * the document rewrite on API 19 and up, then a content query or, for a file URI, its path.
     */
    @Deprecated
    public static String getFilePath(Context context, Uri uri) {

        String path = tryGetFromProvider(context, uri);
        if (path != null)
            return path;

        String selection = null;
        String[] selectionArgs = null;

        // Only storage-access documents are rewritten; other content URIs reach the query below
        // with no selection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            try {
                if (isExternalStorageDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // A docId such as "primary:DCIM/a.jpg" gives split[1] = "DCIM/a.jpg", which is
                    // appended to the external storage directory. Another volume, such as a card,
                    // is mounted under /storage by its id.
                    String[] split = docId.split(":");
                    if (!"primary".equalsIgnoreCase(split[0]))
                        return "/storage/" + split[0] + "/" + split[1];
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                } else if (isMediaDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    final String type = split[0];

                    // A docId of "image:42" selects the images collection and the row with _id 42;
                    // any other type keeps the document URI but still gets the _id selection.
                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};
                }
            } catch (Exception e) {
                // Only the arguments are reset; selection keeps any value set before the failure.
                selectionArgs = null;
            }
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {

            // getColumnIndexOrThrow throws when the provider has no data column, and the catch
            // turns that into null.
            String[] proj = {MediaStore.Images.Media.DATA};

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, proj, selection, selectionArgs, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    } else {
                        if (cursor != null) cursor.close();
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
            return null;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    //First we try to get path from Provider
    @Deprecated
    private static String tryGetFromProvider(Context context, Uri imageUri) {
        // Calls FileProvider's private getPathStrategy for the authority "<package>.provider",
        // then getFileForUri of its SimplePathStrategy nested class, both by reflection. Any
        // exception, including NoSuchMethodException when a member is not found, gives null so
        // getFilePath moves on to its other steps.
        try {
            Method getPathStrategy = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
            if (getPathStrategy == null) {
                return null;
            } else {
                getPathStrategy.setAccessible(true);
                Object pathStrategy = getPathStrategy.invoke(FileProvider.class, context, context.getPackageName() + ".provider");
                for (Class<?> nestedClass : FileProvider.class.getDeclaredClasses()) {
                    if (nestedClass.getSimpleName().equals("SimplePathStrategy")) {

                        Method getFileForUri = nestedClass.getDeclaredMethod("getFileForUri", Uri.class);
                        if (getFileForUri == null) {
                            return null;
                        } else {
                            getFileForUri.setAccessible(true);
                            File file = (File) getFileForUri.invoke(pathStrategy, imageUri);
                            if (null != file) {
                                return file.getAbsolutePath();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * These three checks compare the URI authority with the system document providers for external
     * storage, downloads and media; a null authority gives false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * createTempFile inserts random digits between prefix and suffix, so two calls in the same
     * millisecond still get distinct files; privateFile picks internal files storage over the
     * app's external Pictures folder.
     */
    public static File createImageFile(Context context, boolean privateFile) throws IOException {
        String imageFileName = System.currentTimeMillis() + "";

        File storageDir = privateFile
                ? context.getFilesDir()
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("img_" + imageFileName, ".jpg", storageDir);
    }

    public static File createImageFile(Context context) throws IOException {
        return createImageFile(context, false);
    }

    public static File createVideoFile(Context context) throws IOException {
        String videoFileName = System.currentTimeMillis() + "";

        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        return File.createTempFile("video_" + videoFileName, ".mp4", storageDir);
    }

    public static String getExtensionFromFilePath(String path) {
        if (path == null) return null;
        // Takes the text after the last dot of the file name, so "a/b.tar.gz" gives "gz". A name
        // without a dot gives "", also when a folder of the path has one.
        if (path.lastIndexOf(".") <= path.lastIndexOf("/")) return "";
        // The last dot lies past the last slash, so the substring holds one dot only: "photo.JPG "
        // gives "JPG".
        return path.substring(path.lastIndexOf(".")).replace(".", "").trim();
    }

    /**
     * Maps the URI's MIME type from the framework context's resolver to an extension, e.g.
     * image/jpeg to jpg; MimeTypeMap gives null for a type it does not know, and any exception
     * gives an empty string.
     */
    public static String getExtensionUri(String path) {
        if (path == null) return "";

        try {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(
                    FrameworkLoader.getContext().getContentResolver().getType(Uri.parse(path)));
        } catch (Exception e) {
            return "";
        }
    }

    public static FileData getFileData(String uri) {
        if (GeneralUtils.isNullOrEmpty(uri)) return null;
        else return getFileData(Uri.parse(uri));
    }

    /**
     * Reads name and size from the first row and the extension from the URI's MIME type. A null
     * URI, null cursor, no rows or any exception gives null; a null extension is turned into "" by
     * FileData.getExtension.
     */
    public static FileData getFileData(Uri uri) {
        if (uri == null) return null;
        FileData fileData = null;
        Cursor cursor = null;
        try {
            Context context = FrameworkLoader.getContext();
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(uri,
                    new String[]{
                            MediaStore.MediaColumns.DISPLAY_NAME,
                            MediaStore.MediaColumns.SIZE
                    },
                    null, null, null);
            if (cursor == null) return null;

            // getColumnIndex gives -1 for an absent column. Reading -1 throws, and the catch
            // closes the cursor and gives a null result.
            int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }

            String name = cursor.getString(nameIndex);
            long size = cursor.getLong(sizeIndex);
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                    contentResolver.getType(uri));

            fileData = new FileData(name, extension, size);
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
        }
        return fileData;
    }

    /**
     * Keeps the text before the first dot: "a.tar.gz" gives "a", ".profile" gives "" and "name."
     * stays "name." because split drops trailing empty parts.
     */
    public static String removeExtensionFromFileName(String fileName) {
        String nameWithoutExtension;
        if (GeneralUtils.isNullOrEmpty(fileName)) {
            nameWithoutExtension = fileName;
        } else {
            String[] split = fileName.split("\\.");
            if (split.length < 2) {
                nameWithoutExtension = fileName;
            } else {
                nameWithoutExtension = split[0];
            }
        }
        return nameWithoutExtension;
    }

    /**
     * Copies only the orientation tag and rewrites the destination through saveAttributes; null
     * files or an IOException give false, and other exceptions are not caught.
     */
    public static boolean copyExifRotation(File source, File destination) {
        if (source == null || destination == null) return false;
        try {
            ExifInterface oldexif = new ExifInterface(source.getAbsolutePath());
            ExifInterface newexif = new ExifInterface(destination.getAbsolutePath());

            newexif.setAttribute(ExifInterface.TAG_ORIENTATION, oldexif.getAttribute(ExifInterface.TAG_ORIENTATION));

            newexif.saveAttributes();
            return true;

        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A URI counts as existing when a query returns at least one row. A SecurityException also
     * gives true, so a URI the app may not read is reported as present; a null cursor or any other
     * exception gives false.
     */
    public static boolean checkIfFileExistByUri(String uriStr) {
        try {
            Uri uri = Uri.parse(uriStr);
            Cursor cursor =
                    FrameworkLoader.getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                boolean exists = cursor.moveToFirst();
                cursor.close();
                return exists;
            }
        } catch (SecurityException e) {
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static void openFileInApp(Context context, File file, String authority) {

        // A missing file returns silently; the MIME type below comes from the extension and is
        // null for an unknown one.
        if (!file.exists()) return;

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String ext = getExtensionFromFilePath(file.getAbsolutePath());
        String type = mime.getMimeTypeFromExtension(ext);

        final Uri fileUri;
        // Built with the FrameworkLoader context, not the one passed in; getUriForFile throws
        // IllegalArgumentException when the file lies outside the paths configured for the
        // authority.
        fileUri = FileProvider.getUriForFile(
                FrameworkLoader.getContext(),
                authority,
                file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, type);

        context.startActivity(Intent.createChooser(intent, "Choose an application to open with:"));
    }

    /**
     * Immutable result of getFileData; getters give "" in place of a null name or extension.
     */
    public static class FileData {

        private final String name;
        private final String extension;
        private final long fileSize;

        public FileData(String name, String extension, long fileSize) {
            this.name = name;
            this.extension = extension;
            this.fileSize = fileSize;
        }

        public String getExtension() {
            return extension == null ? "" : extension;
        }

        public String getName() {
            return this.name == null ? "" : this.name;
        }

        public long getFileSize() {
            return this.fileSize;
        }
    }

}
