/*
 * Reads a whole image file into memory and returns it as a Base64 string with Android's DEFAULT
 * flags, which insert line breaks.
 */
package com.garretro.babytracker.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64Utils {
    /**
     * 图片文件转为base64
     *
     * @param filePath 图片路径
     * @return 图片base64编码
     */
    public static String imageToBase64(String filePath) {
        // An empty or null path returns an empty string, while a read failure returns null, so
        // callers must handle both.
        if(TextUtils.isEmpty(filePath)){
            return "";
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(filePath);
            // 创建一个字符流大小的数组。
            data = new byte[is.available()];
            // 读入数组
            is.read(data);
            // 用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    // The stream is closed in finally whether or not reading succeeded.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
