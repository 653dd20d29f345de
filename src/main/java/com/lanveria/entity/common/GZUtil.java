/*
 * Extracts every entry of a zip archive into a directory, one entry at a time, through one 8 KB
 * buffer that copy fills and empties.
 */
package com.lanveria.entity.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GZUtil {

	/**
	 * Unpacks the zip archive file into dir (created when missing). A file that is not a zip
	 * archive stops the unpacking with an IOException.
	 */
	public static void unzipToDir(String file, String dir) throws Exception {
		// The directory is resolved to its canonical form first, so each entry's File below is
		// built from the resolved path.
		File target = new File(dir).getCanonicalFile();
		ZipFile zip = new ZipFile(file);
		try {
			if (!target.isDirectory() && !target.mkdirs()) {
				throw new IOException("cannot create " + target);
			}
			byte[] buf = new byte[1024 * 8];
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File out = new File(target, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Parent directories are made for each file entry, because an archive may list
					// a file before its directory entry or without one.
					out.getParentFile().mkdirs();
					InputStream is = zip.getInputStream(entry);
					OutputStream os = new FileOutputStream(out);
					try {
						copy(is, os, buf);
					} finally {
						// Both streams are closed even when copy throws; the ZipFile itself is
						// closed by the outer finally.
						os.close();
						is.close();
					}
				}
			}
		} finally {
			zip.close();
		}
	}

	private static void copy(InputStream is, OutputStream os, byte[] buf) throws IOException {
		int read;
		// read returns -1 only at the end of the stream, and each pass writes only the bytes read,
		// which can be fewer than the buffer holds.
		while ((read = is.read(buf)) != -1) {
			os.write(buf, 0, read);
		}
	}
}
