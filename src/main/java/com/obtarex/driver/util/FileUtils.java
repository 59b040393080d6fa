/*
 * Static helpers for file work on Android: choosing app folders on external storage or in the
 * internal cache, copying and writing files, reading and writing java.util.Properties files,
 * serializing objects to byte arrays, and formatting byte counts as text. The folder getters all
 * go through getDirectory, which uses the external su folder when storage is mounted and the
 * context cache dir otherwise, then creates the folder. Most write and copy helpers catch
 * exceptions, log them through Logger, close streams with closeQuietly, and report failure as
 * false or null. The device-key helpers read identifiers through AppHelper's application context,
 * so that context must already be set.
 */
package com.obtarex.driver.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Every member except getSubDirCount is static, so callers use the class without an instance.
 */
public class FileUtils {

	/**
	 * 外部存储目录
	 */
	final public static String SU_DIR_NAME = "su";

	/**
	 * 下载文件存储目录
	 */
	final public static String DOWNLOAD_DIR_NAME = "download";
	
	/**
	 * 缓存文件存储目录
	 */
	final public static String CACHE_DIR_NAME = "cache";

	/**
	 * Icon存储目录
	 */
	final public static String ICON_DIR_NAME = "icon";

	/**
	 * @return 外部存储卡是否已挂载
	 */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only gives false; isSdCardAvailable
		// makes the same test.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取唯一设备码（当前时间_设备号）
	 */
	public static String getDeviceUniqueKey() {
		// The UUID fallback below is used only when NetworkUtils returns null or an empty string.
		String deviceId = NetworkUtils.getDeviceId(AppHelper.getAppContext());
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = getDeviceUuid();
		}
		// The current date-time is the prefix, so the key changes with the time of the call,
		// giving "<datetime>_<id>".
		deviceId = DateUtils.getCurrentDateTime() + "_" + deviceId;
		return deviceId;

	}

	/**
	 * 获取设备UUID
	 */
	public static String getDeviceUuid() {
		final TelephonyManager tm = (TelephonyManager) AppHelper.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null identifier into the text "null", so hashCode below
		// never runs on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(AppHelper.getAppContext().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		// ANDROID_ID's hash fills the high 64 bits; in the low 64 bits, the device-id hash is
		// shifted into the upper 32 and the SIM serial hash is ORed into the lower 32.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();

	}

	/**
	 * 获取下载文件目录， 比如：/mnt/sdcard/su/download/
	 */
	public static String getDownloadDir() {
		// Gives <external>/su/download/ or <cacheDir>/download/, or null if the folder cannot be
		// made.
		return getDirectory(DOWNLOAD_DIR_NAME);
	}
	
	/**
	 * 获取缓存目录
	 */
	public static String getCacheDir(){
		return getDirectory(CACHE_DIR_NAME);		
		
	}
	
	/**
	 * 获取Icon存储目录
	 */
	public static String getIconDir(){
		
		return getDirectory(ICON_DIR_NAME);
		
	}

	/**
	 * 根据传入的名字获取目录，创建失败时返回null
	 */
	public static String getDirectory(String name) {
		// Both base paths end in a separator, so appending the name gives, for example,
		// "/sdcard/su/cache/". The result also ends in a separator, so a file name can be appended
		// directly.
		StringBuilder sb = new StringBuilder();
		if(isExternalStorageMounted()){
			sb.append(getExternalSuDir());
		}else{
			sb.append(getInternalCacheDir());
		}
		sb.append(name).append(File.separator);
		// makeDirs also succeeds when the folder already exists, so repeated calls return the same
		// path.
		if (!makeDirs(sb.toString())) {
			return null;
		}
		return sb.toString();
	}

	/**
	 * TF卡上的文件夹目录 path = /mnt/sdcard/su/
	 */
	public static String getExternalSuDir() {
		StringBuilder sb = new StringBuilder();
		// Builds text only; the su folder is created later, when getDirectory calls makeDirs.
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
		sb.append(SU_DIR_NAME).append(File.separator);
		return sb.toString();
	}
	
	/**
	 * 获取内部(手机)文件存储目录
	 * @return 目录的路径(包括最后的"/"分隔符)
	 */
	public static String getInternalCacheDir(){
		File file = AppHelper.getAppContext().getCacheDir();
		// Returns null when the context has no cache dir; otherwise the path ends in "/".
		return file == null ? null : file.getAbsolutePath() + "/";
	}
	
	/**
	 * 创建目录，如果目录存在则直接返回true
	 * @param path 需要创建的目录路径
	 * @return 目录是否创建成功。当目录存在时也返回true
	 */
	public static boolean  makeDirs(String path){
	    File destDir = new File(path);
	    // If a plain file holds the path, exists() is true but isDirectory() is false. mkdirs is
	    // then tried, returns false, and the caller sees failure.
	    return (destDir.exists() && destDir.isDirectory()) ? true : destDir.mkdirs();
    }


	/**
	 * 根据文件的URL获取对应的MIME类型
	 * @param url 文件的URL
	 * @return 对应的MIME类型，如果没有则返回null
	 */
	public static String getMimeType(String url) {
		// getMimeTypeFromExtension returns null when no type is registered for the extension.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getUrlExtension(url));
	}

	/**
	 * 获取URL中文件的扩展名
	 * @param url
	 * @return 文件的扩展名，如"png","jpg"等，如果没有则返回""
	 */
	public static String getUrlExtension(String url) {
		// getFileExtensionFromUrl returns an empty string for names with characters outside its
		// allowed set, such as spaces. The fallback then takes everything after the last dot, so
		// "a b.png" gives "png".
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (TextUtils.isEmpty(extension)) {
			int i = url.lastIndexOf('.');
			if (i >= 0) {
				extension = url.substring(i + 1);
			}
		}
		return extension;
	}

	/**
	 * 格式化文件大小
	 * @param size 文件大小，单位是B
	 * @return 格式化后的文件大小，带单位，保留一位小数。例如:"2.1 KB"
	 */
	public static String formatFileSize(long size) {
		String fileSize = "0 B";
		try {
			// GB
			if (size >= (1024 * 1024 * 1024)) {
				// Each branch divides by a double before Math.round, so the tenth is rounded: 1600 B
				// gives 16000 / 1024.0 = 15.6, rounded to 16 and shown as "1.6 KB". Negative sizes
				// match no branch and return "0 B".
				long fileSizeGB = Math.round(size * 10 / (1024 * 1024 * 1024.0)); // 保留一位小数
				// Dividing the long by 10.0f gives a float, so 16 prints as "1.6" and 20 prints as
				// "2.0".
				fileSize = fileSizeGB / 10.0f + " GB";
			}
			// MB
			else if (size >= (1024 * 1024)) {
				long fileSizeMB = Math.round(size * 10 / (1024 * 1024.0)); // 保留一位小数
				fileSize = fileSizeMB / 10.0f + " MB";
			}
			// KB
			else if (size >= 1024) {
				long fileSizeKB = Math.round(size * 10 / 1024.0); // 保留一位小数
				fileSize = fileSizeKB / 10.0f + " KB";
			}
			// B
			else if (size >= 0) {
				// Sizes under 1024 print as whole numbers with no decimal, so 512 gives "512 B".
				fileSize = size + " B";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	public static boolean isSdCardAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 确保SD卡可用且目录存在，失败时返回null
	 */
	public static String ensureExternalDir(String dirName) {
		// Only the mount state is checked. dirName is taken as a full path; nothing confirms that
		// it lies on external storage.
		if (!isSdCardAvailable()) {
			return null;
		}
		File file = new File(dirName);
		// Any existing entry, file or folder, is accepted as is; mkdirs runs only when nothing is
		// there.
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e("FileUtils", "--->create file dir fail!");
				return null;
			}
		}
		return dirName;
	}

	public static File getDirFile(String dirName) {
		File file = null;
		// Null whenever ensureExternalDir gives null: storage is not mounted or the folder could
		// not be made.
		String dirPath = ensureExternalDir(dirName);
		if (dirPath != null) {
			file = new File(dirPath);
		}
		return file;
	}

	/**
	 * Copy the given file to the destination file.<P>Return the result below: <BR> &nbsp;0 OK;<BR> &nbsp;1 the destination exists and overwrite is false;<BR> &nbsp;-1 the source or destination path is null;<BR> &nbsp;-2 the source file is not exists;<BR> 
	 * &nbsp;-3 the source path is not a file;<BR> &nbsp;-4 read permission deny;<BR> &nbsp;-5 the destination path is not a file;<BR>
	 * &nbsp;-6 write permission deny;<BR> &nbsp;-7 IOException with read or write;</P>
	 * @throws IOException
	 */
	public static int copyFileCode(String srcPath, String dstPath, boolean overwrite) throws IOException {

		// Stays 0 unless a check fails or the copy loop throws. Codes are set in the nested
		// branches and returned at the end, except the no-overwrite case, which returns 1 at once.
		int returnCode = 0;

		FileInputStream fileIn = null;
		FileOutputStream fileOut = null;

		if (null != srcPath && null != dstPath) {
			File srcFile = new File(srcPath);
			if (srcFile.exists()) {
				if (srcFile.isFile()) {
					if (srcFile.canRead()) {
						File dstFile = new File(dstPath);
						if (dstFile.exists()) {
							if (overwrite) {
								// The result of delete is ignored; if the old file remains,
								// FileOutputStream below truncates it before writing.
								dstFile.delete();
							} else {
								return 1;
							}
						}

						// createNewFile throws IOException when the parent folder is missing. That
						// exception reaches the caller instead of becoming a return code.
						dstFile.createNewFile();

						// A destination that is still a folder after the steps above gives -5.
						if (dstFile.isFile()) {
							if (dstFile.canWrite()) {
								int count = 0;
								byte[] buf = new byte[8192];

								try {
									fileIn = new FileInputStream(srcFile);
									fileOut = new FileOutputStream(dstFile);

									// read returns -1 at end of stream; a FileInputStream returns
									// 0 only for a zero-length buffer.
									while ((count = fileIn.read(buf)) > 0) {
										fileOut.write(buf, 0, count);
									}

								} catch (IOException e) {
									e.printStackTrace();
									returnCode = -7;
								} catch (SecurityException e) {
									e.printStackTrace();
									returnCode = -7;
								} finally {
									// An IOException from close leaves the method as an exception
									// instead of setting -7.
									if (null != fileIn) {
										fileIn.close();
									}
									if (null != fileOut) {
										fileOut.close();
									}
								}

							} else {
								returnCode = -6;
							}
						} else {
							returnCode = -5;
						}

					} else {
						returnCode = -4;
					}
				} else {
					returnCode = -3;
				}
			} else {
				returnCode = -2;
			}
		} else {
			returnCode = -1;
		}

		return returnCode;

	}

	/**
	 * 序列化对象
	 */
	public static byte[] serialize(Object data) {
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			// data and all its fields must be Serializable; otherwise writeObject throws
			// NotSerializableException, which is caught and gives null. A null data is written as
			// a null reference and comes back from deserialize as null.
			oos.writeObject(data);
			// flush pushes ObjectOutputStream's buffered block data into baos; without it,
			// toByteArray could miss part of the object.
			oos.flush();
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 反序列出对象
	 */
	public static Object deserialize(byte[] by) {
		ObjectInputStream ois = null;
		ByteArrayInputStream bis = null;
		Object data = null;
		try {
			// A null array makes ByteArrayInputStream throw NullPointerException. That is caught
			// like corrupt input, so each of these cases returns null, which looks the same as a
			// serialized null.
			bis = new ByteArrayInputStream(by);
			ois = new ObjectInputStream(bis);
			// The stored object's class must be loadable; ClassNotFoundException is caught by the
			// same handler.
			data = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 通过 uri 获取对应文件的路径
	 */
	public static String getPathFromUri(Activity activity, Uri uri) {
		// Returns "" when uri is null or the query finds no rows, though the column value itself
		// can be null.
		String path = "";
		if (null != uri) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor to the Activity's lifecycle, so it is not closed here.
			// Only providers that expose the MediaStore DATA column give a path. A missing column
			// makes getColumnIndexOrThrow throw IllegalArgumentException, which is not caught.
			Cursor cursor = activity.managedQuery(uri, filePathColumn, null, null, null);
			if (null != cursor && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
			}
		}
		return path;
	}

	/**
	 * 复制文件内容，overwrite为true时复制后删除源文件
	 */
	public static boolean copyFile(final String srcPath, final String dstPath, final boolean overwrite) {
		File srcFile = new File(srcPath);
		File dstFile = new File(dstPath);

		// Only builds File objects; the result and behaviour are those of copyFileContent.
		return copyFileContent(srcFile, dstFile, overwrite);
	}

	/**
	 * 复制文件内容，overwrite为true时复制后删除源文件
	 */
	public static boolean copyFileContent(File src, File dst, boolean overwrite) {

		FileOutputStream fOut = null;
		FileInputStream fis = null;

		try {
			// A missing source or a folder gives false without touching dst; an existing dst is
			// truncated by FileOutputStream.
			if (src.exists() && src.isFile()) {
				fis = new FileInputStream(src);
				fOut = new FileOutputStream(dst);
				byte[] b = new byte[1024];
				int read = 0;
				while ((read = fis.read(b)) > 0) {
					fOut.write(b, 0, read);
					fOut.flush();
				}

				if (overwrite) {
					// The source is deleted only after the whole loop finishes, so a failed copy
					// never removes it. delete's result is ignored, so true can come back with the
					// source still in place.
					src.delete();
				}
				return true;
			}

		} catch (Exception e) {
			Logger.e("SystemUtils", e.getMessage());
		} finally {
			closeQuietly(fOut);
			closeQuietly(fis);
		}
		return false;
	}

	/**
	 * Close a <code>Closeable</code> if it is not null, logging any IOException.
	 * 
	 * @param closeable
	 *          the objects to close, may be null or already closed
	 * @return always true
	 */
	public static boolean closeQuietly(Closeable closeable) {
		// Only IOException is caught and logged through Logger; a RuntimeException from close goes
		// to the caller.
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			Logger.e("IOUtils", e.getMessage());
		}
		return true;
	}

	public static boolean canWriteFile(String filePath) {
		try {
			if (StringUtils.isNullOrEmpty(filePath)) {
				return false;
			}

			File fp = new File(filePath);
			// A path that does not exist yet gives false, even when its folder is writable.
			if (fp.exists() && fp.canWrite()) {
				return true;
			}

		} catch (Exception e) {
			Logger.e("SystemUtils", e.getMessage());
		}
		return false;
	}

	/**
	 * 设置文件执行权限， 如777, 666等
	 */
	public static void chmod(String path, String mode) {
		try {
			Runtime runtime = Runtime.getRuntime();
			// exec starts the process and does not wait for it, and nothing reads its exit status,
			// so the mode change may be unfinished or failed when this returns. The array form
			// passes mode and path as single arguments without shell parsing, e.g. {"chmod",
			// "777", path}.
			runtime.exec(new String[] { "chmod", mode, path });
		} catch (Exception e) {
			Logger.e("SystemUtils", e.getMessage());
		}
	}

	/**
	 * 将输入流写入文件，写完后关闭输入流
	 */
	public static boolean writeStreamToFile(InputStream is, String filePath, boolean overwrite) {
		boolean returnValue = false;
		File fileWrite = null;
		FileOutputStream fout = null;

		try {
			fileWrite = new File(filePath);

			// With overwrite false, an existing file makes the method return false without reading
			// the stream.
			if (overwrite && fileWrite.exists()) {
				fileWrite.delete();
			}

			// Returning here still runs finally, so is is closed even when nothing is written.
			if (fileWrite.exists() || null == is) {
				return returnValue;
			} else {
				// getParent is null for a bare name like "a.txt", so new File(null) throws
				// NullPointerException, which is caught and gives false. The result of mkdirs is
				// not checked; a missing parent shows up as an exception from FileOutputStream.
				File fileParent = new File(fileWrite.getParent());
				fileParent.mkdirs();
			}

			byte[] buf = new byte[1024];

			fout = new FileOutputStream(fileWrite);

			int count = -1;
			while ((count = is.read(buf)) != -1) {
				fout.write(buf, 0, count);
			}
			returnValue = true;

		} catch (Exception e) {
			Logger.e("SystemUtils", e.getMessage());
		} finally {
			closeQuietly(fout);
			closeQuietly(is);
		}

		return returnValue;
	}

	/**
	 * 写入字节数组：overwrite为true时追加到已有文件末尾，否则重建文件后写入
	 */
	public static boolean writeBytesToFile(byte[] buffer, String filePath, boolean overwrite) {
		File fFile = new File(filePath);
		RandomAccessFile raFile = null;
		try {
			// Trace: with overwrite true and a file holding "ab", writing "cd" leaves "abcd". With
			// overwrite false, the file is deleted and recreated empty, leaving "cd". A missing
			// file is created in either case.
			if (fFile.exists()) {
				if (!overwrite) {
					fFile.delete();
					fFile.createNewFile();
				}
			} else {
				fFile.createNewFile();
			}

			if (fFile.canWrite()) {
				raFile = new RandomAccessFile(fFile, "rw");
				// "rw" mode never truncates, so seeking to the current length is what makes the
				// write append; without the seek, the bytes would overwrite the start of the file.
				raFile.seek(raFile.length());
				raFile.write(buffer);
				return true;
			}

		} catch (Exception e) {
			Logger.e("SystemUtils", e.getMessage());
		} finally {
			closeQuietly(raFile);
		}
		return false;
	}

	public static boolean writeStringToFile(String str, String filePath, boolean overwrite) {
		// getBytes uses the platform default charset, UTF-8 on Android; a null str throws
		// NullPointerException here, outside writeBytesToFile's catch.
		return writeBytesToFile(str.getBytes(), filePath, overwrite);
	}

	public static void writeProperty(String propertyFile, String key, String value, String comments) {
		if (StringUtils.isNullOrEmpty(key) || StringUtils.isNullOrEmpty(propertyFile)) {
			return;
		}

		File fFile = new File(propertyFile);
		FileInputStream fIn = null;
		FileOutputStream fOut = null;
		try {
			// Creating the file first lets load read an empty set instead of failing on a missing
			// file.
			if (!fFile.exists() || !fFile.isFile()) {
				fFile.createNewFile();
			}

			fIn = new FileInputStream(fFile);

			Properties pro = new Properties();

			pro.load(fIn);

			// setProperty throws NullPointerException for a null value. It is caught below, and
			// the file is unchanged because it has not been opened for writing yet.
			pro.setProperty(key, value);

			// The output stream opens only after load has read everything, because
			// FileOutputStream truncates the file; opened earlier, the other keys would be lost.
			// store writes every key back with a timestamp comment line.
			fOut = new FileOutputStream(fFile);
			pro.store(fOut, comments);

		} catch (Exception e) {
			Logger.e("SystemUtils", e.getMessage());
		} finally {
			closeQuietly(fIn);
			closeQuietly(fOut);
		}
	}

	public static String readProperty(String propertyFile, String key, String defValue) {
		if (StringUtils.isNullOrEmpty(key) || StringUtils.isNullOrEmpty(propertyFile)) {
			// Bad arguments and IOException both give null, not defValue; defValue comes back only
			// when the file loads but lacks the key.
			return null;
		}

		File fFile = new File(propertyFile);
		FileInputStream fIn = null;
		try {
			if (!fFile.exists() || !fFile.isFile()) {
				// Reading creates an empty file when none exists.
				fFile.createNewFile();
			}

			fIn = new FileInputStream(fFile);

			Properties pro = new Properties();

			pro.load(fIn);

			return pro.getProperty(key, defValue);

		} catch (IOException e) {
			Logger.e("SystemUtils", e.getMessage());
		} finally {
			closeQuietly(fIn);
		}

		return null;
	}

	public static void writePropertiesToFile(String filePath, Map<String, String> properties, boolean append,
			String comments) {
		if (properties == null || properties.size() == 0 || StringUtils.isNullOrEmpty(filePath)) {
			return;
		}

		File fFile = new File(filePath);
		FileInputStream fIn = null;
		FileOutputStream fOut = null;
		try {
			if (!fFile.exists() || !fFile.isFile()) {
				fFile.createNewFile();
			}

			Properties pro = new Properties();

			// With append false, the file is not loaded, so store replaces its whole content with
			// just the map. With append true, map keys replace equal keys in the file and the
			// others stay. A null key or value makes putAll throw before the file is opened for
			// writing, leaving it unchanged.
			if (append) {
				fIn = new FileInputStream(fFile);
				pro.load(fIn);
			}

			pro.putAll(properties);

			fOut = new FileOutputStream(fFile);

			pro.store(fOut, comments);

		} catch (Exception e) {
			Logger.e("SystemUtils", e.getMessage());
		} finally {
			closeQuietly(fIn);
			closeQuietly(fOut);
		}
	}

	public static Map<String, String> readPropertiesToMap(String filePath, String comments) {
		if (StringUtils.isNullOrEmpty(filePath)) {
			return null;
		}

		File fFile = new File(filePath);
		FileInputStream fIn = null;

		Map<String, String> hashMap = null;

		try {
			if (!fFile.exists() || !fFile.isFile()) {
				fFile.createNewFile();
			}

			fIn = new FileInputStream(fFile);

			Properties pro = new Properties();

			pro.load(fIn);

			// The raw cast copies the loaded entries, which are all Strings, into a new HashMap,
			// so later changes to the map do not reach the file. An error gives null; a missing
			// file is created and gives an empty map.
			hashMap = new HashMap<String, String>((Map) pro);

		} catch (Exception e) {
			Logger.e("SystemUtils", e.getMessage());
		} finally {
			closeQuietly(fIn);
		}

		return hashMap;
	}

	/**
	 * 复制文件，overwrite为true时复制后删除源文件
	 */
	public static boolean moveFile(String srcPath, String dstPath, boolean overwrite) {
		int byteRead = 0;
		File srcfile = new File(srcPath);
		FileInputStream inStream = null;
		FileOutputStream fs = null;
		// Unlike copyFileContent, only existence is checked. A folder as source fails at
		// FileInputStream and gives false.
		if (srcfile.exists()) {
			try {
				File dstFile = new File(dstPath);
				inStream = new FileInputStream(srcfile);
				fs = new FileOutputStream(dstFile);
				byte[] buffer = new byte[1024];
				while ((byteRead = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteRead);
					fs.flush();
				}

				// The source stays in place unless overwrite is true.
				if (overwrite) {
					srcfile.delete();
				}
				return true;
			} catch (Exception e) {
				Logger.e("SystemUtils", e.getMessage());
			} finally {
				closeQuietly(inStream);
				closeQuietly(fs);
			}
		}
		return false;
	}

	public static String getFileName(String filePath) {
		if (StringUtils.isNullOrEmpty(filePath)) {
			return "";
		}

		// With no separator, lastIndexOf is -1 and +1 gives 0, so the whole string is returned.
		// "/a/b.txt" gives "b.txt" and "/a/" gives "".
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	public static String getFileNameWithoutExtension(String filePath) {
		if (StringUtils.isNullOrEmpty(filePath)) {
			return "";
		}
		int start = filePath.lastIndexOf(File.separator) + 1;
		int end = filePath.lastIndexOf('.');
		// A dot before the last separator, as in "/a.d/file", makes end < start, so the name runs
		// to the end: "file". A string with no dot (end -1) takes the same path. "/a/b.tar.gz"
		// gives "b.tar", and "/a/.rc" gives "".
		if (end < start) {
			end = filePath.length();
		}

		return filePath.substring(start, end);
	}

	public static String getFileSuffix(String filePath) {
		if (StringUtils.isNullOrEmpty(filePath)) {
			return "";
		}

		// "b.tar.gz" gives "gz"; with no dot, -1 + 1 is 0 and the whole string is returned.
		return filePath.substring(filePath.lastIndexOf('.') + 1);
	}

	/**
	 * Return the file size
	 */
	public static long getFileLength(String filePath) {

		long fileLength = 0;

		File fp = new File(filePath);

		// new File throws NullPointerException for a null path, so fp is never null here; a
		// missing file gives 0.
		if (fp != null && fp.exists()) {

			fileLength = fp.length();

		}
		return fileLength;
	}

	/**
	 * Return format the file size,eg:39K
	 */
	public static String formatSizeShort(long length) {
		String formatStr = "";
		if (length <= 0) {
			formatStr = "0";
			return formatStr;
		}
		DecimalFormat df = new DecimalFormat("##.##");

		// 将文件大小的单位统一为KB
		float fileLengthDouble = length / 1024f;

		if (fileLengthDouble >= 1024) {
			fileLengthDouble = fileLengthDouble / 1024f;
			formatStr = df.format(fileLengthDouble);
			formatStr += "M";

		} else {
			formatStr = df.format(fileLengthDouble);
			formatStr += "K";
		}

		return formatStr;
	}

	/**
	 * Return the format file length
	 */
	public static String formatSize(long length) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (length < 1024) {
			// "#.00" always shows two decimals but no integer digit below 1, so 0 gives ".00B",
			// 512 gives "512.00B" and 1536 gives "1.50KB". The top unit is "G".
			fileSizeString = df.format((double) length) + "B";
		} else if (length < 1048576) {
			fileSizeString = df.format((double) length / 1024) + "KB";
		} else if (length < 1073741824) {
			fileSizeString = df.format((double) length / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) length / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Return the directory's size
	 */
	public static long getDirSize(File dir) {
		if (dir == null) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;
		File[] files = dir.listFiles();
		if (files == null) { // 无法列出目录
			return dirSize;
		}
		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				// Each subfolder adds its own File.length, as the file system reports it, plus its
				// contents. isDirectory follows symbolic links, so linked folders are counted too.
				dirSize += file.length();
				dirSize += getDirSize(file); // 递归调用继续统计
			}
		}
		return dirSize;
	}

	/**
	 * 统计目录下的条目数，子目录按其内部条目数计算
	 */
	public long getSubDirCount(File dir) {

		File[] files = dir.listFiles();

		// Each subfolder counts once in files.length and is then swapped for its own entry count
		// by the -1. A folder holding one file and one subfolder with two files gives 2 + 2 - 1 =
		// 3; an empty subfolder adds 0.
		long count = files.length;

		for (File file : files) {
			if (file.isDirectory()) {
				count += getSubDirCount(file) - 1;
			}
		}
		return count;
	}

	/**
	 * Read the stream data to byte array
	 * @throws IOException
	 */
	public static byte[] readStreamToBytes(InputStream in) throws IOException {
		byte[] result = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int nextByte;
		// Reads one byte per call until -1. The stream is left open for the caller, and a stream
		// that never ends blocks here.
		while ((nextByte = in.read()) != -1) {
			output.write(nextByte);
		}
		result = output.toByteArray();
		output.close();
		return result;
	}

	/**
	 * 判断文件是否存在
	 * @param path
	 *          是相对于SD_Card根目录的相对路径;
	 */
	public static boolean isSdCardFileExists(String path) {
		boolean bRet = false;
		if (!path.equals("")) {
			File SDCard = Environment.getExternalStorageDirectory();
			// The path is appended to the storage root with no separator, so it must start with
			// one: "/su/a.txt" becomes "<root>/su/a.txt". A null path throws NullPointerException
			// at equals above.
			String fileName = SDCard.toString() + path;
			File f = new File(fileName);
			bRet = f.exists();
		}
		return bRet;
	}

}
