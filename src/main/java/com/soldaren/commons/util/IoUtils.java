/*
 * Static helpers that read streams into bytes or text, copy streams and files, list files by
 * suffix and delete file trees. closeAll is the shared way to close things: it never throws and
 * logs each failure instead. readString, copyStream and readAndClose close the stream they are
 * given, but readBytes does not. listFilesBySuffix and findFiles return maps keyed by file name,
 * while listFilesRecursive returns a flat list. deleteRecursive removes only regular files whose
 * names are not on the exclusion list.
 */
package com.soldaren.commons.util;

import com.soldaren.commons.log.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class IoUtils {

    /**
     * Closes all {@link Closeable} silently. Exceptions occurred while closing
     * will be logged and ignored.
     * 
     * @param closeables
     *            the objects to close
     */
    public static void closeAll(Closeable... closeables) {
        // Null entries are skipped, so a caller can pass a resource that was never opened, such as
        // a reader whose constructor threw. A failure on one item is logged and the loop goes on
        // to close the rest.
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (Exception e) {
                LogUtils.logObject(e);
            }
        }
    }

    /**
     * Reads in 8192-byte chunks until end of stream. An empty stream gives an empty array, and the
     * stream stays open for the caller to close.
     */
    public static byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] temp = new byte[8192];
        int bytes = -1;

        while ((bytes = input.read(temp)) != -1) {
            bout.write(temp, 0, bytes);
        }
        return bout.toByteArray();
    }

    /**
     * Decodes as UTF-8 one line at a time and adds '\n' after every line, the last one included.
     * So "a\r\nb" becomes "a\nb\n", and an empty stream gives "".
     */
    public static String readString(InputStream input) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(input, "utf-8"), 8192);
            String temp = null;

            while ((temp = reader.readLine()) != null) {
                sb.append(temp).append('\n');
            }
        } finally {
            // Closes the reader and the input even when decoding fails.
            closeAll(reader, input);
        }
        return sb.toString();
    }

    /**
     * When either stream is null, returns -1 and closes nothing. Otherwise it returns the number
     * of bytes copied. Both streams are closed only after a full copy, so if read or write throws,
     * closing is left to the caller.
     */
    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        if (in == null || out == null) {
            return -1;
        }

        int count = 0;
        int bytes = -1;
        byte[] buffer = new byte[8192];

        while ((bytes = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytes);
            count += bytes;
        }
        closeAll(in, out);
        return count;
    }

    /**
     * Lists all files from the {@code source} folder.
     * 
     * @param source
     *            the folder where are files for listing.
     * @param filter
     *            the array of file extensions which will be used for filtering
     *            when listing.
     * @return list of listed files.
     */
    public static HashMap<String, File> listFilesBySuffix(File source, String... filter) {
        // Only the direct children of source are checked, and subfolders are skipped. Because the
        // map is keyed by name, each name appears only once.
        HashMap<String, File> list = new HashMap<String, File>();
        // listFiles gives null for an unreadable folder; it then lists nothing.
        File[] files = source.listFiles();
        if (files == null) {
            return list;
        }

        for (File file : files) {
            if (file.isFile()) {

                // With no filter given, every regular file is listed.
                if (filter.length == 0) {
                    list.put(file.getName(), file);
                    continue;
                }

                // Only the file name is lowercased, and endsWith does the matching. So the filter
                // "jpg" matches "A.JPG" and also "xjpg", while "JPG" matches nothing.
                String filename = file.getName().toLowerCase();

                for (String ext : filter) {
                    if (filename.endsWith(ext)) {
                        list.put(file.getName(), file);
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns null when the path does not exist. For a folder it returns the filtered children.
     * For a file it returns a one-entry map, and the filter is not applied.
     */
    public static HashMap<String, File> findFiles(String filename, String... filter) {
        File file = new File(filename);
        HashMap<String, File> result = null;

        if (file.exists()) {
            if (file.isDirectory()) {
                result = listFilesBySuffix(file, filter);
            } else {
                result = new HashMap<String, File>();
                result.put(file.getName(), file);
            }
        }
        return result;
    }

    /**
     * Walks subfolders depth first. Filtering matches listFilesBySuffix, but results are a flat
     * list, so equal names from different folders are all kept. A folder that cannot be listed
     * adds nothing.
     */
    public static ArrayList<File> listFilesRecursive(File source, String... filter) {
        ArrayList<File> list = new ArrayList<File>();
        File[] files = source.listFiles();
        if (files == null) {
            return list;
        }

        for (File file : files) {
            if (file.isFile()) {
                if (filter.length == 0) {
                    list.add(file);
                    continue;
                }

                String filename = file.getName().toLowerCase();

                for (String filtername : filter) {
                    if (filename.endsWith(filtername)) {
                        list.add(file);
                        break;
                    }
                }
            } else {
                // Anything that is not a regular file is recursed into. A child that cannot be
                // listed returns an empty list.
                list.addAll(listFilesRecursive(file, filter));
            }
        }
        return list;
    }

    public static void copyFile(File src, File dest) throws IOException {
        FileChannel in = null;
        FileChannel out = null;

        // The input channel is assigned first, so if the destination cannot be opened the source
        // is still closed. FileOutputStream creates or truncates dest, and the transfer then
        // starts at position 0 for src's full size.
        try {
            in = new FileInputStream(src).getChannel();
            out = new FileOutputStream(dest).getChannel();
            out.transferFrom(in, 0, in.size());
        } finally {
            closeAll(in, out);
        }
    }

    /**
     * Reads the whole content of an {@link InputStream} and closes it.
     * 
     * @param in
     *            the {@link InputStream} to read
     * @return the content of the InputStream, or {@code null} if it is {@code null}
     * @throws IOException 
     */
    public static byte[] readAndClose(InputStream in) throws IOException {
        // A null stream gives null, not an empty array. Data is read in 1024-byte chunks, and
        // close failures are printed to stderr rather than logged through LogUtils.
        byte[] result = null;

        if (in == null) {
            return result;
        }
        ByteArrayOutputStream bao = null;

        try {
            bao = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int readLength = -1;
            while ((readLength = in.read(b)) != -1) {
                bao.write(b, 0, readLength);
            }
            result = bao.toByteArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bao != null) {
                try {
                    bao.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Any file whose name appears in exList is kept.
     */
    public static void deleteFiles(String path, String... exList) {
        File file = new File(path);
        deleteRecursive(file, exList);
    }

    /**
     * Compares only the bare file name, exactly and case-sensitively. A null or empty filter
     * allows every file to be deleted.
     */
    public static boolean shouldDelete(File file, String... filter) {
        if (filter != null && filter.length > 0) {
            for (String name : filter) {
                if (file.getName().equals(name)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static final void deleteFileIfAllowed(File file, String... filter) {
        if (shouldDelete(file, filter)) {
            // The result of delete is ignored, so a file that cannot be removed fails silently.
            file.delete();
        }
    }

    /**
     * Deletes regular files at every depth but never deletes a folder, so the folder tree remains.
     * Filter names protect only files. A folder whose name is listed is still entered and its
     * contents are deleted.
     */
    public static void deleteRecursive(File file, String... filter) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            deleteFileIfAllowed(file, filter);
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (int i = 0; i < childFiles.length; i++) {
                    deleteRecursive(childFiles[i], filter);
                }
            }
        }
    }
}
