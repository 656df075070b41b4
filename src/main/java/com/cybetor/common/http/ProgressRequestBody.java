/*
 * Upload body that streams a file into OkHttp's sink in 8192-byte chunks. After each chunk it
 * posts the running whole-percent progress to a listener on the main thread. The content type is
 * parsed from the given string, and the length is the file's size.
 */
package com.cybetor.common.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    private final File mFile;
    private final MediaType mMediaType;
    private final UploadCallbacks mListener;
    /**
     * Main-looper handler, so progress callbacks reach the UI thread while writeTo runs on
     * OkHttp's calling thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String mediaType, UploadCallbacks listener) {
        mFile = file;
        mMediaType = MediaType.parse(mediaType);
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mMediaType;
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long uploaded = 0;
        byte[] buffer = new byte[8192];
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                if (mListener != null) {
                    // Multiplying before dividing keeps integer precision: for a 20000-byte file
                    // the posts are 40, 81 and 100.
                    final int percentage = (int) (100 * uploaded / total);
                    mHandler.post(() -> mListener.onProgressUpdate(percentage));
                }
            }
        }
    }
}
