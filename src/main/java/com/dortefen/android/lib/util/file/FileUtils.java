/*
 * Static helpers built on java.io.File: free-space reporting through StatFs, appending text to a
 * file, recursive deletion, and an image check by file extension. deletePath sends regular files
 * to deleteSingleFile and any other existing path to deleteDirectory. deleteDirectory recurses
 * through itself and deleteSingleFile, works depth first, and stops at the first child it cannot
 * delete.
 */
package com.dortefen.android.lib.util.file;

import android.os.StatFs;

import com.dortefen.android.lib.util.commons.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class FileUtils {
	
	/**
	 * 获取分区可用空间大小，单位MB
	 */
	public static long getAvailableSize(File file) {
		long freeSpace = 0;
		// A null or missing file returns 0 and never reaches StatFs.
		if (file != null && file.exists()) {
			StatFs fs = new StatFs(file.getPath());
			long blockSize = fs.getBlockSize();
			long totalBlocks = fs.getBlockCount();
			long availableBlocks = fs.getAvailableBlocks();
			
			StringBuffer buffer = new StringBuffer();
			buffer.append(file);
			buffer.append("block大小:").append(blockSize);
			buffer.append(",block数目:").append(totalBlocks);
			buffer.append(",总大小:").append(totalBlocks * blockSize / 1024 / 1024).append("MB");
			StringBuffer buffer2 = new StringBuffer();
			buffer2.append(file);
			buffer2.append("可用的block数目：:").append(availableBlocks);
			buffer2.append(",可用大小:").append(availableBlocks * blockSize / 1024 / 1024).append("MB");
			// Each division by 1024 rounds down: 1000 available blocks of 4096 bytes give 4096000
			// / 1024 / 1024 = 3 MB.
			freeSpace = (availableBlocks * blockSize / 1024) / 1024;
		}
		return freeSpace;
	}

	/**
	 * 使用FileWriter将一组 String 数据，追加到指定文件中
	 * 
	 * @param fileName
	 *            java.lang.String, 文件名称，包括路径
	 * @param logTxt
	 *            java.lang.String, 提交的Msg
	 * @return java.lang.String, 写入成功返回空字符串，失败返回null
	 * @throws IOException
	 */
	public static String appendToFile(String fileName, String logTxt) throws IOException {
		// Returns "" on success because sb stays empty. A failure while opening or writing is
		// caught below and leaves null. A failure in createNewFile or in close propagates as
		// IOException.
		String rtnStr = null;
		StringBuffer sb;
		File file;

		sb = new StringBuffer();
		file = new File(fileName);
		// If the parent directory does not exist, createNewFile throws IOException before any
		// write takes place.
		if (!file.exists()) {
			file.createNewFile();
		}
		FileWriter fw = null;
		try {
			// The true flag makes the writer append after the existing content instead of
			// truncating it.
			fw = new FileWriter(file, true);
			fw.write(logTxt);
			fw.flush();
			rtnStr = sb.toString();
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (fw != null) {
				fw.close();
			}
		}
		return rtnStr;
	}
	
	/**
	 * 删除指定文件或者文件夹，如果文件不存在，则直接返回false
	 * 
	 * @param path
	 *            java.lang.String, 文件名
	 * @return boolean, 是否删除成功
	 */
	public static boolean deletePath(String path) {
		// A path that does not exist returns false; anything that exists and is not a regular file
		// goes to deleteDirectory.
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (file.isFile()) {
			return deleteSingleFile(path);
		} else {
			return deleteDirectory(path);
		}
	}
	
	/**
	 * 判断是否为图片文件
	 */
	public static boolean isImageFile(String fileName) {
		// 是否为图片文件
		boolean flag = false;
		try {
			// The extension is taken from the last dot and lower-cased, so "a.b.PNG" gives ".png".
			// A name with no dot makes substring(-1) throw, and the empty catch turns that into
			// false.
			if (!StringUtils.isEmpty(fileName)) {
				String ext = fileName.substring(fileName.lastIndexOf("."))
						.toLowerCase();
				if (".gif".equals(ext) || ".jpg".equals(ext) || ".jpeg".equals(ext)
						|| ".bmp".equals(ext) || ".png".equals(ext)) {
					flag = true;
				}
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 删除单个文件
	 * 
	 * @param fileName
	 *            java.lang.String, 要删除的文件的文件名
	 * @return boolean, 文件存在则删除并返回true, 否则返回false
	 */
	private static boolean deleteSingleFile(String fileName) {
		// True means the path was an existing regular file and it was deleted.
		File file = new File(fileName);
		// All three checks must pass; a directory, a missing path or a failed delete returns
		// false.
		if (file.isFile() && file.exists() && file.delete()) {
			
			StringBuffer buffer = new StringBuffer();
			buffer.append("删除单个文件").append(fileName).append("成功！");
			return true;
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append("删除单个文件").append(fileName).append("失败！");
			return false;
		}
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param dir
	 *            java.lang.String, 被删除目录的文件路径
	 * @return boolean, 目录删除成功返回true,否则返回false
	 */
	private static boolean deleteDirectory(String dir) {
		boolean flag = false;
		// 如果dir不以文件分隔符结尾,自动添加文件分隔符
		if (!dir.endsWith(File.separator)) {
			// A trailing separator is appended, so "/a/b" becomes "/a/b/" before the File is
			// built.
			dir = dir + File.separator;
		}
		File dirFile = new File(dir);
		// 如目录不存在或者不是目录
		if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("删除目录失败").append(dir).append("目录不存在！");
			return flag;
		}
		// flag starts as true, so an empty directory skips the loop and is deleted directly.
		flag = true;
		// 删除文件夹下的所有文件包括子目录
		File[] files = dirFile.listFiles();
		// listFiles returns null on an I/O error; the directory is then kept and false is
		// returned.
		if (files == null) {
			return false;
		}
		// Subdirectories are emptied through recursion before their parent is deleted. The first
		// failure stops the loop, and children already deleted stay deleted.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				flag = deleteSingleFile(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			} else {
				// 删除子目录
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			}
		}
		// A failed child leaves this directory in place.
		if (!flag) {
			return flag;
		}
		// 删除当前目录
		if (dirFile.delete()) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("删除目录").append(dir).append("成功！");
			return true;
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append("删除目录").append(dir).append("失败！");
			return false;
		}
	}

}
