// Stand-in for VideoCompressor (com.vincent.videocompressor): copies the video to the target path on a background thread.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    /**
     * Unlike the library, which re-encodes the video at lower quality, this copies the file byte
     * for byte, so the output keeps the input's size.
     */
    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onStart);
        new Thread(() -> {
            File src = new File(srcPath);
            long total = Math.max(1, src.length());
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[64 * 1024];
                long copied = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    copied += n;
                    int percent = (int) (copied * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.post(() -> listener.onProgress(percent));
                    }
                }
                handler.post(listener::onSuccess);
            } catch (IOException e) {
                handler.post(listener::onFail);
            }
        }).start();
    }
}
