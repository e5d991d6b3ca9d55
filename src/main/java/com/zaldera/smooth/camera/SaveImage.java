/*
 * Writes bitmaps to image files and manages the folders that hold them. Every path helper picks
 * the same base: a folder under external storage when it is mounted writable, otherwise an
 * app-private directory from getDir. The save wrappers build a name with a timestamp, a running
 * counter or no suffix and pass it to SaveImageFile. SaveImageFile compresses and writes the file,
 * asks the media scanner to index it unless the folder is "temp", and records the result in the
 * static imagePath.
 */
package com.zaldera.smooth.camera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class SaveImage {
	/**
	 * Absolute path of the last successful save, or null after a failure; it is one static value
	 * for every caller.
	 */
	public static String imagePath;
	String dirName, saveFilePath;
	static String timeStamp;
	/**
	 * Suffix for saveTemporaryImage names, shared by every call in the process whatever the file
	 * name.
	 */
	static int count = 1;

	/**
	 * Replaces any existing file, compresses into memory, then writes. A failure clears imagePath
	 * and reaches the caller as an IOException, and bm is still recycled when recycle is set.
	 */
	public static void SaveImageFile(Context context, Bitmap bm,
			String fileName, String imageFolder, String extension,
			Bitmap.CompressFormat compressFormat, int quality, boolean recycle) throws IOException {

		try {
			File f = new File(getFilePath(context, fileName, extension,
					imageFolder));

			if (f.exists()) {
				f.delete();

			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			// quality is the 0–100 hint; PNG ignores it.
			bm.compress(compressFormat,
					quality,
					bytes);
			try (FileOutputStream stream = new FileOutputStream(
					getFilePath(context, fileName, extension, imageFolder))) {
				stream.write(bytes.toByteArray());
			}
			// Only the exact, case-sensitive folder name "temp" skips the media-scanner broadcast.
			if (!(imageFolder.equals("temp"))) {
				File file = new File(getFilePath(context, fileName, extension,
						imageFolder));
				galleryIntent(file, context);

			} else {
				imagePath = getFilePath(context, fileName, extension, imageFolder);
			}
			imagePath = f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			imagePath = null;
			throw new IOException(e);
		} finally {
			if (recycle) {
				bm.recycle();
			}
		}
	}

	public static void saveInGalleryImage(Context ctx, Bitmap bm,
			String fileName, String imageFolder, String extension,
			Bitmap.CompressFormat compressFormat, int quality, boolean recycle)
			throws IOException {
		// Names have one-second resolution. Two saves of "collage" in the same second both map to
		// "/collage_" plus the same stamp, and the second replaces the first.
		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageName = File.separator + fileName + "_" + timeStamp;
		SaveImageFile(ctx, bm, imageName, imageFolder, extension, compressFormat, quality,
				recycle);
	}

	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the media scanner picks up the
	 * new file.
	 */
	private static void galleryIntent(File f, Context context) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}

	public static void saveTemporaryImage(Context context, Bitmap bm,
			String fileName, String imageFolder, String extension,
			Bitmap.CompressFormat compressFormat, int quality, boolean recycle)
			throws IOException {
		// With fileName "photo", successive calls write "/photo1", "/photo2" and so on.
		String imageName = File.separator + fileName + count;
		SaveImageFile(context, bm, imageName, imageFolder, extension, compressFormat, quality,
				recycle);
		// Advanced only after a save that succeeded, since a failure throws first.
		count++;
	}

	public static void saveTemporary(Context context, Bitmap bm,
			String fileName, String imageFolder, String extension,
			Bitmap.CompressFormat compressFormat, int quality, boolean recycle)
			throws IOException {
		// No suffix is added, so each save with the same name and folder replaces the previous
		// file; saveTemporaryImage1 does the same.
		String imageName = File.separator + fileName;
		SaveImageFile(context, bm, imageName, imageFolder, extension, compressFormat, quality,
				recycle);
	}

	public static void saveTemporaryImage1(Context context, Bitmap bm,
			String fileName, String imageFolder, String extension,
			Bitmap.CompressFormat compressFormat, int quality, boolean recycle)
			throws IOException {
		String imageName = File.separator + fileName;
		SaveImageFile(context, bm, imageName, imageFolder, extension, compressFormat, quality,
				recycle);

	}

	/**
	 * True only for MEDIA_MOUNTED; a read-only mount counts as unavailable and sends callers to
	 * the private directory.
	 */
	public static boolean isExternalStorageAvailable() {
		boolean mExternalStorageWriteable;
		boolean mExternalStorageAvailable;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		}

		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		return (mExternalStorageAvailable && mExternalStorageWriteable);
	}

	/**
	 * fileName is used as given, so it must carry its extension. The base folder is chosen as in
	 * getFilePath but is not created.
	 */
	public static void deleteFile(Context cont, String fileName,
			String directoryName) {
		File file;
		if (isExternalStorageAvailable()) {
			String filepath = Environment.getExternalStorageDirectory()
					.getPath();
			file = new File(filepath, directoryName);
		} else {
			ContextWrapper contwrap = new ContextWrapper(cont);
			 file = contwrap.getDir(directoryName, Context.MODE_PRIVATE);
		}
		if (file.exists()) {
			File file2 = new File(file, fileName);
			file2.delete();
		}
	}
	/**
	 * File.delete removes a directory only when it is empty; the File overload below clears the
	 * contents first.
	 */
	public static void deleteDirectory(Context cont, String directoryName) {
		File file;
		if (isExternalStorageAvailable()) {
			String filepath = Environment.getExternalStorageDirectory()
					.getPath();
			file = new File(filepath, directoryName);
		} else {
			ContextWrapper contwrap = new ContextWrapper(cont);
			file = contwrap.getDir(directoryName, Context.MODE_PRIVATE);
		}
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes depth-first so each directory is empty when its own delete runs. listFiles gives
	 * null for a non-directory or on an I/O error, and the final delete then runs on the path
	 * itself.
	 */
	public static void deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteDirectory(files[i]);
					} else {
						files[i].delete();
					}
				}
			}
		}
		path.delete();
	}

	public static void deleteFile(File path) {
		if (path.exists()) {
			path.delete();
		}
	}

	public static void deleteFile(String path) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Creates the folder if it is missing. The wrappers prefix File.separator, so folder "temp",
	 * name "/photo1" and extension "jpg" give ".../temp//photo1.jpg", and java.io.File collapses
	 * the doubled slash.
	 */
	public static String getFilePath(Context cont, String filename,
			String extension, String imageFolder) {
		File file;
		if (isExternalStorageAvailable()) {
			String filepath = Environment.getExternalStorageDirectory()
					.getPath();
			file = new File(filepath, imageFolder);
		} else {
			ContextWrapper contwrap = new ContextWrapper(cont);
			 file = contwrap.getDir(imageFolder, Context.MODE_PRIVATE);
		}

		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/" + filename + "." + extension;
	}

	/**
	 * Only checks existence; unlike getFilePath, it never creates the folder.
	 */
	public static Boolean getDirectory(Context cont, String FolderName) {
		File file;
		if (isExternalStorageAvailable()) {
			String filepath = Environment.getExternalStorageDirectory()
					.getPath();
			file = new File(filepath, FolderName);
		} else {
			ContextWrapper contwrap = new ContextWrapper(cont);
			 file = contwrap.getDir(FolderName, Context.MODE_PRIVATE);
		}

		if (file.exists()) {
			return true;

		} else {
			return false;
		}
	}

	public static void shareImage(Activity context, String filePath) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/jpg");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "I have created this Collage via Collage App ["+context.getPackageName()+"]");
		sharingIntent.putExtra(Intent.EXTRA_STREAM,

		Uri.parse("file:///" + filePath));
		context.startActivity(Intent.createChooser(sharingIntent,
				"Share image using"));
	}
}
