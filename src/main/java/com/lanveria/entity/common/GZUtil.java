package com.lanveria.entity.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GZUtil {

	/**
	 * Unpacks the zip archive file into dir (created when missing). An entry whose path would
	 * leave dir stops the unpacking with an IOException.
	 */
	public static void unzipToDir(String file, String dir) throws Exception {
		File target = new File(dir).getCanonicalFile();
		if (!target.isDirectory() && !target.mkdirs()) {
			throw new IOException("cannot create " + target);
		}
		String base = target.getPath() + File.separator;
		ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
		try {
			byte[] buf = new byte[1024 * 8];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(target, entry.getName()).getCanonicalFile();
				if (!out.getPath().startsWith(base)) {
					throw new IOException("zip entry outside the target: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try {
						copy(zis, os, buf);
					} finally {
						os.close();
					}
				}
				zis.closeEntry();
			}
		} finally {
			zis.close();
		}
	}

	private static void copy(InputStream is, OutputStream os, byte[] buf) throws IOException {
		int read;
		while ((read = is.read(buf)) != -1) {
			os.write(buf, 0, read);
		}
	}
}
