package com.cybetor.common.utils;

import android.net.Uri;

public class UrlUtils {

    /**
     * The file extension of the url's path, e.g. "jpg".
     */
    public static String getSuffix(String url) {
        // The query is not part of the path, so "/a/b.jpg?w=1" gives "jpg". With no dot, the whole
        // path comes back.
        String path = Uri.parse(url).getPath();
        return path.substring(path.lastIndexOf('.') + 1);
    }
}
