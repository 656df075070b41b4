// Stand-in for Luban (top.zibin.luban): re-encodes a large image as a smaller JPEG on a background thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    /**
     * The context goes unused here, while Luban uses it for a default target folder; without
     * setTargetDir, compress() throws here.
     */
    public static Builder with(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private File mFile;
        private int mIgnoreBy = 100;
        private String mTargetDir;
        private OnCompressListener mListener;

        public Builder load(File file) {
            mFile = file;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            mIgnoreBy = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(mListener::onStart);
            new Thread(() -> {
                try {
                    File result = mFile.length() <= mIgnoreBy * 1024L ? mFile : compress();
                    handler.post(() -> mListener.onSuccess(result));
                } catch (IOException e) {
                    handler.post(() -> mListener.onError(e));
                }
            }).start();
        }

        private File compress() throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mFile.getPath(), options);
            int sampleSize = 1;
            // Luban sizes images with its own formula, while here the sample size just doubles
            // until the long side is at most 1280, so a 4000×3000 image gets 4.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(mFile.getPath(), options);
            if (bitmap == null) throw new IOException("cannot decode " + mFile);
            File dir = new File(mTargetDir);
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
