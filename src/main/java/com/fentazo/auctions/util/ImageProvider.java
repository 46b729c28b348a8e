/*
 * Copies images picked through the system document picker, or taken with the camera, into a
 * subdirectory of the app cache and hands the resulting File to a listener. getFileChooserIntent
 * builds an open-document chooser limited to JPEG, PNG and PDF types and, when a camera app
 * resolves, adds a capture intent whose output is a pending temp file exposed through
 * FileProvider. The caller launches that intent and later passes the result to
 * handleImageIntentResult, which either copies the returned content URI into the cache or uses the
 * pending camera file. mPendingImageFilePath carries state from intent creation to result
 * handling, so both calls must reach the same instance, and the listener must be set before the
 * result arrives or the pending file is deleted instead of delivered.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.fentazo.auctions.brentwoodwine.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class ImageProvider {

    /**
     * Name of the cache subdirectory holding every copied or captured image; deleteTempImageFiles
     * empties it.
     */
    public static final String TEMP_IMAGE_DIR = "tempImageDir";

    public interface ImageProviderListener {
        void onImageFileProvided(File photoFile);
    }

    protected final static String CONTENT_PHOTOS_URI_PREFIX = "content://com.google.android.apps.photos.contentprovider";
    private ImageProviderListener mImageProviderListener;
    private final Context mContext;
    /**
     * Absolute path of the camera output file made by the latest createCaptureImageIntent call;
     * null when none was made or after it was deleted.
     */
    private String mPendingImageFilePath;

    public ImageProvider(final Context context) {
        mContext = context;
    }

    /**
     * createTempFile adds a random part after the millisecond prefix, so two calls in the same
     * millisecond still get distinct names; each call overwrites the recorded path without
     * deleting the earlier file.
     */
    private File createPendingImageFile() throws IOException {
        final File dir = new File(mContext.getCacheDir(), TEMP_IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdir();
        }
        final File image = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", dir);
        mPendingImageFilePath = image.getAbsolutePath();
        return image;
    }

    private void deletePendingImageFile() {
        if (mPendingImageFilePath == null) {
            return;
        }
        final File imageFile = new File(mPendingImageFilePath);

        // The path is cleared only when the delete succeeds, so after a failed delete the path is
        // still set and the file can be removed on a later call.
        if (imageFile.delete()) {
            mPendingImageFilePath = null;
        }
    }

    /**
     * Deletes only the files directly inside the directory, not the directory itself; list()
     * returns null on an I/O error, hence the check.
     */
    public static void deleteTempImageFiles(final Context context) {
        final File cacheDir = new File(context.getCacheDir(), TEMP_IMAGE_DIR);

        if (cacheDir.isDirectory()) {
            final String[] fileNames = cacheDir.list();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    new File(cacheDir, fileName).delete();
                }
            }
        }
    }

    private File getGalleryImageFile(final Uri galleryFile) {
        final File tempImgDir = new File(mContext.getCacheDir(), TEMP_IMAGE_DIR);
        if (!tempImgDir.exists()) {
            tempImgDir.mkdir();
        }

        final long ticks = System.currentTimeMillis();
        // The extension is the MIME subtype, e.g. "image/png" gives "png" and a name like
        // "12345.png"; requireNonNull throws if the resolver reports no type.
        final String mime = Objects.requireNonNull(mContext.getContentResolver().getType(galleryFile)).split("/")[1];
        final String uniqueFileName = ticks + "." + mime;
        final File tempCopyFile = new File(tempImgDir, uniqueFileName);

        try (final InputStream inputStream = mContext.getContentResolver().openInputStream(galleryFile);
             final FileOutputStream outputStream = new FileOutputStream(tempCopyFile)) {
            // Copies in 4 KB chunks, writing only the count actually read because the last chunk
            // is usually partial.
            byte[] bytesRead = new byte[4096];
            int read;
            while ((read = inputStream.read(bytesRead)) != -1) {
                outputStream.write(bytesRead, 0, read);
            }
            outputStream.flush();
            return tempCopyFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File saveBitmapToFile(final Bitmap bitmap) {
        try {
            final File file = new File("temp.jpg");
            final FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return file;
        } catch (OutOfMemoryError | IOException outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no activity handles image capture or the temp file can't be created;
     * otherwise the camera writes into the pending file through its content URI.
     */
    public Intent createCaptureImageIntent() {
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final ComponentName resolveActivity = captureIntent.resolveActivity(mContext.getPackageManager());
        if (resolveActivity == null) {
            return null;
        }
        try {
            final File pendingImageFile = createPendingImageFile();
            final Uri uri = FileProvider.getUriForFile(mContext, "com.fentazo.auctions.brentwoodwine.provider", pendingImageFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Besides the intent flags, the resolved camera package is granted read and write
            // access to the URI directly.
            mContext.grantUriPermission(resolveActivity.getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return captureIntent;
        } catch (final IOException ex) {
            return null;
        }
    }

    public Intent getFileChooserIntent() {
        final String[] mimeTypes = {"image/jpeg", "image/jpg", "image/png", "application/pdf"};

        final Intent documentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        documentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        documentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        documentIntent.setType("*/*");
        documentIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        final Intent fileChooserIntent = Intent.createChooser(documentIntent, mContext.getString(R.string.pick_image));

        // Each chooser built here creates a new pending camera file, even if the user ends up
        // picking a document.
        final Intent captureIntent = createCaptureImageIntent();
        if (captureIntent != null) {
            fileChooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        }
        return fileChooserIntent;
    }

    /**
     * A URI in the result means a picked document, which is copied into the cache while the unused
     * camera file is deleted; no URI means the camera wrote to the pending file, which is
     * delivered as is and kept.
     */
    public void handleImageIntentResult(int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK || mImageProviderListener == null) {
            deletePendingImageFile();
            return;
        }

        // either gallery or took a new picture using camera
        final File imageFile;

        if (data != null && data.getData() != null) {
            imageFile = getGalleryImageFile(data.getData());
            deletePendingImageFile();
        } else {
            if (mPendingImageFilePath != null) {
                imageFile = new File(mPendingImageFilePath);
            } else {
                imageFile = null;
            }
        }
        if (imageFile != null) {
            mImageProviderListener.onImageFileProvided(imageFile);
        }
    }

    /**
     * Handles a URI from another source; no pending camera file is involved, and a null URI or
     * failed copy produces no callback.
     */
    public void handleImageIntentResult(final Uri scannedImageUri) {
        if (scannedImageUri == null) {
            return;
        }
        final File imageFile = getGalleryImageFile(scannedImageUri);
        if (imageFile != null && mImageProviderListener != null) {
            mImageProviderListener.onImageFileProvided(imageFile);
        }
    }

    public void setImageProviderListener(final ImageProviderListener imageProviderListener) {
        mImageProviderListener = imageProviderListener;
    }
}
