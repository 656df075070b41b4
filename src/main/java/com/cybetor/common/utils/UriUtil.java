/*
 * Turns picked image Uris into file paths in the same order. File-scheme uris give their path
 * directly, and any other uri is streamed into a new file in the cache dir. A uri whose copy
 * throws IOException is skipped, so the list can be shorter than the input.
 */
package com.cybetor.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UriUtil {

    /**
     * File paths of the picked images; content uris are copied into the cache dir.
     */
    public static List<String> getImagePathes(Context context, List<Uri> uris) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            // The timestamp together with the index keeps names distinct within one call. The
            // ".jpg" suffix is used whatever the content type is.
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }
}
