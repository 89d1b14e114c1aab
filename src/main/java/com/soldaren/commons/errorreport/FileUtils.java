/*
 * Small file helpers for the error report package.
 */
package com.soldaren.commons.errorreport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileUtils {

	/**
	 * The file name in dir, created when missing.
	 */
	static File createFile(String dir, String name) throws IOException {
		File file = new File(dir, name);
		if (!file.exists()) {
			// Throws IOException when dir is missing; an existing file is returned as is, not
			// truncated.
			file.createNewFile();
		}
		return file;
	}

	/**
	 * Copies in to its end into out, then closes in; out stays open for more writing.
	 */
	static void copyStream(OutputStream out, InputStream in) throws IOException {
		try {
			// in is closed even when a read or a write throws.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
	}
}
