/*
 * Decodes base64 text, with or without a data-URI header, and writes the bytes to the given path,
 * returning false and logging on any failure.
 */
package com.rallevel.student.util;

import android.util.Log;

import java.io.FileOutputStream;
import java.util.Base64;

public class Base64Utils {
    /**
     * 把 base64 编码的数据（可带 data:...;base64, 前缀）写入文件，成功返回 true
     */
    public static boolean base64ToFile(String data, String filePath) {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // indexOf returns -1 when there is no comma, so substring(0) keeps the whole string;
            // with "data:image/png;base64,AAAA" only "AAAA" is decoded.
            out.write(Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1)));
            return true;
        } catch (Exception e) {
            Log.i("url", "base64ToFile: " + e);
            return false;
        }
    }
}
