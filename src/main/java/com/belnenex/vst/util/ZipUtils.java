/*
 * Reads and writes zip archives with java.util.zip. Extraction walks the entries of a ZipFile and
 * copies each chosen entry into a file under an output directory. Every target path goes through
 * ensureInsideDir before any folder or file is created for it. Archiving goes the other way: each
 * zipFiles variant opens one ZipOutputStream and hands every source to addFileToZip, which
 * recurses into directories and builds entry names from the parent path. Each copy reads in chunks
 * of up to BUFFER_SIZE bytes.
 */
package com.belnenex.vst.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/**
	 * 0x100000 is 1,048,576 bytes (1 MiB); a new array of this size is allocated for every entry
	 * or file copied.
	 */
	private final static int BUFFER_SIZE = 0x100000;

	// 转换条目名称的编码
	public static String getEntryName(ZipEntry entry)
			throws UnsupportedEncodingException {
		// Encodes the name as GB2312 bytes and reads those bytes back as ISO-8859-1, so each byte
		// becomes one char. A pure ASCII name such as "a.txt" comes out unchanged, because both
		// charsets map those bytes the same way.
		return new String(entry.getName().getBytes("GB2312"), "8859_1");
	}

	public static String getEntryComment(ZipEntry entry)
			throws UnsupportedEncodingException {
		// Same byte re-reading as getEntryName, applied to the entry's comment.
		return new String(entry.getComment().getBytes("GB2312"), "8859_1");
	}

	public static Enumeration<?> getZipEntries(File zipFile) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		return zip.entries();
	}

	/**
	 * Names pass through getEntryName, so they come back re-encoded, in the order ZipFile
	 * enumerates the entries.
	 */
	public static ArrayList<String> listEntryNames(File zipFile)
			throws IOException {
		ArrayList<String> entryNames = new ArrayList<String>();
		Enumeration<?> entries = getZipEntries(zipFile);
		while (entries.hasMoreElements()) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			String name = getEntryName(entry);
			entryNames.add(name);
		}

		return entryNames;
	}

	/**
	 * Copies every entry whose name contains keyword into outputPath and returns the files
	 * written, in archive order; an empty keyword matches every entry. Only the last folder of
	 * outputPath is created here with mkdir, while each entry's own parent folders are made with
	 * mkdirs below.
	 */
	public static ArrayList<File> extractMatchingEntries(File zipFile,
			String outputPath, String keyword) throws IOException {
		ArrayList<File> unzipByKeyword = new ArrayList<File>();
		// 将解压缩文件的输出路径构造为文件类
		File outputDir = new File(outputPath);
		// 如果指定的文件夹不存在，就创建它
		if (outputDir.exists() == false) {
			outputDir.mkdir();
		}
		ZipFile zip = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			// The match uses the raw ZipEntry name, not the re-encoded form that listEntryNames
			// returns.
			if (entry.getName().contains(keyword)) {
				InputStream in = zip.getInputStream(entry);
				// The zip file already decodes the entry's name.
				String zipFileName = outputPath + File.separator
						+ entry.getName();
				File outputFile = new File(zipFileName);
				// Throws before any folder or file is made if the entry would resolve outside
				// outputPath. The exception ends the whole extraction, and entries already written
				// stay on disk.
				ensureInsideDir(new File(outputPath + File.separator), outputFile);
				if (!outputFile.exists()) {
					File parentFile = outputFile.getParentFile();
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}
					outputFile.createNewFile();
				}
				// FileOutputStream truncates a file that already exists, so an earlier file at
				// this path is overwritten, not appended to.
				OutputStream out = new FileOutputStream(outputFile);
				byte[] buf = new byte[BUFFER_SIZE];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				unzipByKeyword.add(outputFile);
			}
		}
		zip.close();
		return unzipByKeyword;
	}

	/**
	 * Extracts every entry into outputPath, creating the output folder and any missing parent
	 * folders with mkdirs; files already present are overwritten.
	 */
	public static void unzipFile(File zipFile, String outputPath)
			throws IOException {
		// 将解压缩文件的输出路径构造为文件类
		File outputDir = new File(outputPath);
		// 如果指定的文件夹不存在，就创建它
		if (outputDir.exists() == false) {
			outputDir.mkdirs();
		}

		ZipFile zip = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			InputStream in = zip.getInputStream(entry);
			// Same path and check as extractMatchingEntries, applied to every entry.
			String zipFileName = outputPath + File.separator + entry.getName();
			File outputFile = new File(zipFileName);
			ensureInsideDir(new File(outputPath + File.separator), outputFile);
			// A directory entry only creates its folder. Its stream is closed before the loop
			// moves on, so no copy runs for it.
			if (entry.isDirectory()) {
				outputFile.mkdirs();
				in.close();
				continue;
			}
			if (!outputFile.exists()) {
				File parentFile = outputFile.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				outputFile.createNewFile();
			}
			OutputStream out = new FileOutputStream(outputFile);
			byte[] buf = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
		zip.close();
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
	 * The separator is added to base before startsWith so that a sibling such as /data/out2/x is
	 * not taken as inside /data/out; a target equal to base is allowed. Example: with base
	 * /data/out, entry "../x" becomes /data/x, which neither equals /data/out nor starts with
	 * /data/out/, so IOException is thrown.
	 */
	private static void ensureInsideDir(File baseDir, File file)
			throws IOException {
		String base = baseDir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// getCanonicalPath drops a trailing separator except on a root such as "/", which already
		// ends with one, so the separator is added only when it is missing.
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: "
					+ file.getPath());
		}
	}

	/**
	 * Writes file into zos under the name built from _pPath. A directory writes no entry of its
	 * own and only recurses into its children, so an empty directory adds nothing to the archive.
	 * The caller owns zos and closes it.
	 */
	public static void addFileToZip(File file, ZipOutputStream zos,
			String _pPath) throws IOException {

		// No separator is added when _pPath is blank after trimming, but _pPath itself is still
		// prepended. Example: "" with file "docs" gives "docs", and its child "a.txt" then gets
		// "docs" + File.separator + "a.txt".
		String pPath = _pPath + (_pPath.trim().length() == 0?"":File.separator) + file.getName();
		byte[] buf = new byte[BUFFER_SIZE];
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File fileSec : files) {
				addFileToZip(fileSec, zos, pPath);
			}
		} else {
			int len;
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(file),
					BUFFER_SIZE);
			// ZipOutputStream rejects a name it has already written, so two sources with the same
			// relative name make the call fail with a ZipException.
			zos.putNextEntry(new ZipEntry(pPath));
			while ((len = in.read(buf)) != -1) {
				zos.write(buf, 0, len);
			}
			in.close();
			zos.flush();
			// closeEntry ends this entry's data before the next putNextEntry starts another.
			zos.closeEntry();
		}

	}

	/**
	 * Each element becomes a top-level entry or folder tree in zipFile, and an existing zipFile is
	 * truncated when it is opened. close writes the archive's central directory, so the file is a
	 * complete zip only after close returns.
	 */
	public static void zipFiles(Collection<File> resFileList, File zipFile)
			throws IOException {
		if(!zipFile.exists()) {
			zipFile.createNewFile();
		}
		ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile),BUFFER_SIZE));
		for (File resFile : resFileList) {
			addFileToZip(resFile, zipout, "");
		}
		zipout.close();
	}

	public static void zipFilesWithComment(Collection<File> resFileList,
			File zipFile, String comment) throws IOException {
		ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile),BUFFER_SIZE));
		for (File resFile : resFileList) {
			addFileToZip(resFile, zipout, "");
		}
		// The archive comment is written during close with the end record, which is why it can
		// still be set after all entries.
		zipout.setComment(comment);
		zipout.close();
	}

	/**
	 * Same steps as zipFiles, taking the sources as an array.
	 */
	public static void zipFileArray(File[] files, File zipFile)
			throws IOException {
		if(!zipFile.exists()) {
			zipFile.createNewFile();
		}
		ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile),BUFFER_SIZE));
		for (File file : files) {
			addFileToZip(file, zipout, "");
		}
		zipout.close();
	}
}
