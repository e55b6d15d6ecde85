/*
 * Writes a download response body to disk. The target folder and name come from a
 * ProgressResponseBody that is read by reflection from the wrapper body Retrofit hands in. Bytes
 * are copied to that path with ".tmp" added, then the file is renamed without the suffix once
 * copying and closing succeed. When no path or name is found, it falls back to a timestamp name
 * under external storage.
 */
package com.elnonor.http.coverter;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.elnonor.http.download.ProgressResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * <p>
 * 自定义文件转换/解析类
 * <p>
 * 本例以下载文件为例，HTTP响应返回二进制流，Converter解析二进制流，写文件到指定的路径
 * <p>
 */
public class FileConverter implements Converter<ResponseBody, File> {

    /**
     * Header name DownloadApi sends the save path under; this converter itself takes the path from
     * the wrapped body, not from the header.
     */
    public static final String SAVE_PATH = "savePath2018271718";

    @Override
    public File convert(ResponseBody value) throws IOException {
        // Example: /sdcard/dl/a.apk is written as /sdcard/dl/a.apk.tmp, and rename later cuts the
        // four characters back off.
        String savePath = getSaveFilePath(value) + ".tmp";
        return writeResponseBodyToDisk(value, savePath);
    }

    @Nullable
    private String getSaveFilePath(ResponseBody value) {
        String savePath = null;
        String fileName = null;
        try {
            // getDeclaredField looks only in the passed body's own class; if it has no readable
            // field named delegate, the exception is printed and both values stay null, so the
            // fallbacks below decide the path.
            Field field = value.getClass().getDeclaredField("delegate");
            field.setAccessible(true);
            ResponseBody responseBody = (ResponseBody) field.get(value);
            if (responseBody instanceof ProgressResponseBody) {
                ProgressResponseBody progressResponseBody = (ProgressResponseBody) responseBody;
                savePath = progressResponseBody.getSavePath();
                fileName = progressResponseBody.getFileName();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A missing name becomes the current time in milliseconds plus ".tmp", for example
        // 1700000000000.tmp.
        if (TextUtils.isEmpty(fileName)) {
            fileName = System.currentTimeMillis() + ".tmp";
        }
        // The name is appended only when the save path is an existing directory: /sdcard/dl plus
        // a.apk gives /sdcard/dl/a.apk, while any other non-empty path is taken as the full file
        // path.
        if (!TextUtils.isEmpty(savePath) && new File(savePath).isDirectory()) {
            savePath = savePath + File.separator + fileName;
        }
        // A null or empty path falls back to the root of external storage.
        if (TextUtils.isEmpty(savePath)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + fileName;
        }
        return savePath;
    }

    /**
     * Copies the body in 4 KB chunks to savePath, then renames the file without its last four
     * characters. Gives null on a read or write error, and the temp file under its unrenamed name
     * if closing a stream throws.
     */
    public static File writeResponseBodyToDisk(ResponseBody body, String savePath) {
        File file = null;
        try {
            file = new File(savePath);
            // Removes any old file at this path and creates the parent directories before the
            // output stream opens.
            createDirs(file);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                long start = System.currentTimeMillis();
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                Log.i("", "total time: " + Long.toString(System.currentTimeMillis() - start));
                outputStream.flush();
            } catch (IOException e) {
                // A read or write error gives null, so the partly written file is not renamed and
                // the download is not taken as complete.
                e.printStackTrace();
                return null;
            } finally {
                // The nested finally closes the output stream even when closing the input throws;
                // a close failure reaches the outer catch.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
            // Reached only after the full copy and both closes have succeeded.
            return rename(file);
        } catch (IOException e) {
            // 关闭流失败时返回未重命名的临时文件
            return file;
        }
    }

    private static void createDirs(File file) {
        if (file == null) {
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        // Passes the parent path to the String overload, which creates any missing folders.
        createDirs(file.getParent());
    }

    private static void createDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private static File rename(File file) {
        String path = file.getPath();
        // Relies on the path ending in the four-character ".tmp" suffix added in convert, so
        // /sdcard/dl/a.apk.tmp becomes /sdcard/dl/a.apk.
        File newFile = new File(path.substring(0, path.length() - 4));
        file.renameTo(newFile);
        return newFile;
    }
}
