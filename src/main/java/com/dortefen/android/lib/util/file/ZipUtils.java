/*
 * Writes a single file or a whole directory tree into one zip archive at zipFile. Directories are
 * walked with an explicit stack instead of recursion, so siblings come out in the reverse of
 * listFiles order. Only regular files get entries, so empty directories do not appear in the
 * archive. Each entry name is the file's absolute path with everything up to the source's parent
 * directory removed.
 */
package com.dortefen.android.lib.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

	/**
	 * 文件或目录进行zip压缩
	 * 
	 * @param srcFile
	 *            要压缩的文件或目录
	 * @param zipFile
	 *            压缩后的文件名
	 * @throws IOException
	 */
	public static void zipDirectory(String srcFile, String zipFile)
			throws IOException {
		
		StringBuffer sb = new StringBuffer("srcFile:");
		sb.append(srcFile);

		// The target file is created or truncated here, before any source file is read.
		FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
		ZipOutputStream out = new ZipOutputStream(fileOutputStream);
		FileInputStream fileInputStream = null;
		try {
		Stack<File> fileStack = new Stack<File>();
		byte buffer[] = new byte[256];
		File currentFile = new File(srcFile);
		StringBuffer sb1 = new StringBuffer("currentFile.getAbsolutePath():");
		sb1.append(currentFile.getAbsolutePath());
		// Position of the last separator in the source's absolute path. Zipping /data/logs gives
		// entries such as logs/a.txt, and zipping /data/x.txt gives the entry x.txt.
		final int relativelyPosition = currentFile.getAbsolutePath().lastIndexOf(File.separator);
		StringBuffer sb2 = new StringBuffer("relativelyPosition:");
		sb2.append(relativelyPosition + 1);
		fileStack.push(currentFile);

		while (!fileStack.isEmpty()) {
			currentFile = fileStack.pop();
			if (currentFile.isDirectory()) {
				File[] children = currentFile.listFiles();
				// A directory whose listing returns null is treated as empty.
				for (File file : children != null ? children : new File[0]) {
					fileStack.push(file);
				}
			} else {
				out.putNextEntry(new ZipEntry(currentFile.getAbsolutePath()
						.substring(relativelyPosition + 1)));

				StringBuffer sb3 = new StringBuffer(
						"currentFile.getAbsolutePath().substring(relativelyPosition):");
				sb3.append(currentFile.getAbsolutePath().substring(
						relativelyPosition + 1));
				// Each file's stream is closed after copying and before the next entry opens; the
				// 256-byte buffer is reused for every file.
				fileInputStream = new FileInputStream(currentFile);
				int len;
				while ((len = fileInputStream.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				fileInputStream.close();
			}
		}

		if (fileInputStream != null) {
			fileInputStream.close();
		}
		// finish writes the end of the archive before the streams are closed; the finally block
		// closes the streams again when an exception skips these lines.
		out.finish();
		out.close();
		fileOutputStream.flush();
		fileOutputStream.close();
		} finally {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
			out.close();
		}
	}

}
