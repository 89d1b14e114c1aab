/*
 * Static helpers for the HTTP code: UTF-8 URL encoding and decoding, closing resources without
 * throwing, reading a stream fully into bytes or a string, copying streams and files, and listing
 * files by extension. readBytes and copy close the streams they are given, so callers cannot reuse
 * those streams afterwards.
 */
package com.soldaren.commons.http;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class NetUtils {
    public static String encode(String message) {
        try {
            // Uses form encoding, so a space becomes "+"; for example, "a b&c" gives "a+b%26c".
            return URLEncoder.encode(message, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // should never occur, UTF-8 support is required by the specs
            throw new IllegalArgumentException("failed to encode", e);
        }
    }

    public static String decode(String message) {
        try {
            // Reverses encode; a malformed "%" sequence makes URLDecoder throw
            // IllegalArgumentException.
            return URLDecoder.decode(message, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // should never occur, UTF-8 support is required by the specs
            throw new IllegalArgumentException("failed to decode", e);
        }
    }

    /**
     * 关闭io流
     */
    public static void closeQuietly(Closeable... resources) {
        // Null entries are skipped and a failing close is only printed, so each remaining resource
        // still gets closed.
        for (Closeable c : resources) {
            if (null != c)
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        // A null stream gives null rather than an empty array.
        if (in == null) {
            closeQuietly(in, null);
            return null;
        }
        byte[] buffer = new byte[HttpConstants.Defaults.BUFFER_SIZE];
        ByteArrayOutputStream bytestream = null;
        try {
            bytestream = new ByteArrayOutputStream();
            int length;

            while ((length = in.read(buffer)) != -1) {
                bytestream.write(buffer, 0, length);
            }
            return bytestream.toByteArray();
        } finally {
            // Runs on success and on failure, so the input stream is closed here in both cases.
            closeQuietly(in, bytestream);
        }
    }

    /**
     * 读取字符串
     */
    public static String readString(InputStream in) throws IOException {
        byte[] data = readBytes(in);
        // new String without a charset uses the platform default, not the UTF-8 used elsewhere in
        // this class.
        return (data != null) ? new String(data) : null;
    }

    /**
     * 将数据流拷贝
     */
    public static int copy(InputStream in, OutputStream out) throws IOException {

        if (in == null || out == null) {
            // -1 marks a missing stream, distinct from 0 for an empty one.
            return -1;
        }

        int count = 0;
        byte[] buffer = new byte[HttpConstants.Defaults.BUFFER_SIZE];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
            count += length;
        }
        closeQuietly(in, out);
        return count;
    }

    /**
     * 获取目录下的文件，可按扩展名过滤
     */
    public static HashMap<String, File> listFiles(File rootDir, String ...extensions){

        HashMap<String, File> files = new HashMap<String, File>();

        // listFiles returns null for a non-directory, an unreadable one or on I/O error; the map
        // then stays empty. listPathFiles only passes directories.
        File[] children = rootDir.listFiles();
        if (children == null) {
            return files;
        }
        for(File file : children){
            if(file.isFile()){
                // File names are lowercased but extensions are not, so only lowercase extensions
                // match: "Report.PDF" matches ".pdf" but never ".PDF". Subdirectories are skipped,
                // not searched. When no extensions are given, every plain file is kept.
                if(extensions.length != 0){
                    String fileName = file.getName().toLowerCase();
                    for(String extension : extensions){
                        if (fileName.endsWith(extension)) {
                            // Keyed by the original name; break stops at the first match, so each
                            // file is added once.
                            files.put(file.getName(), file);
                            break;
                        }
                    }
                }else{
                    files.put(file.getName(), file);
                }
            }
        }
        return files;
    }

    public static HashMap<String, File> listPathFiles(String path, String ...extensions){

        HashMap<String, File> files = null;
        File rootDir = new File(path);
        // A missing path returns null, while a plain file yields a one-entry map without any
        // extension check.
        if(rootDir.exists()){
            if(rootDir.isDirectory()){
                files = listFiles(rootDir, extensions);
            }else{
                files = new HashMap<String, File>();
                files.put(rootDir.getName(), rootDir);
            }
        }

        return files;
    }

    public static void copyFile(File src, File target) throws IOException{

        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(src).getChannel();
            out = new FileOutputStream(target).getChannel();

            // Copies in.size() bytes starting at position 0; FileOutputStream has already created
            // or truncated the target.
            out.transferFrom(in, 0, in.size());
        }finally {
            NetUtils.closeQuietly(in, out);
        }

    }
}
