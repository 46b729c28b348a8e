package upload;

/**
 * Hears how much of an upload's body has been written.
 */
public interface UploadProgressListener {
    void onProgress(long written, long total);
}
