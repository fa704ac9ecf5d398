/*
 * Copies an app data set from one directory to another. The media, avatar, map and cover folders
 * are each deleted at the destination and copied again recursively, and timeline.db is copied
 * last. The shared TimelineStore is released before any file is touched and re-created only after
 * everything succeeds. Results are integer codes: 0 for success, 1 when the destination already
 * exists, 2 when a directory cannot be created, 3 for an I/O error, and 4 when the source or its
 * database is missing.
 */
package com.zalronix.persontime;

import android.content.Context;

import com.zalronix.persontime.activities.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DataMigrator {

	public static int migrate(Context context, String fromDir, String toDir) {
		// Released first so the store is not in use while its files are replaced; early returns
		// leave it released.
		TimelineStore.release();
		if (!(new File(fromDir)).exists()) {
			return 4;
		}
		String originDbPath = fromDir + File.separator + "timeline.db";
		File originDb = new File(originDbPath);
		if (!originDb.exists()) {
			return 4;
		}
		File destDir = new File(toDir);
		if (!destDir.exists()) {
			// mkdir creates only the last path level and its result is not checked here; a failure
			// shows up later as code 2 or 3 from the copies.
			destDir.mkdir();
		}
		File destMediaDir = new File(toDir + File.separator + "media");
		File originMediaDir = new File(fromDir + File.separator + "media");
		// Each folder is deleted and then copied anew, and a failed copy ends the migration with its
		// code. A missing source folder leaves the destination without that folder, because
		// copyEntry ignores files it cannot open.
		MediaUtils.delete(destMediaDir);
		int rs = copyEntry(originMediaDir, destMediaDir);
		if (rs != 0) {
			return rs;
		}

		File destAvatarDir = new File(toDir + File.separator + "avatar");
		File originAvatarDir = new File(fromDir + File.separator + "avatar");
		MediaUtils.delete(destAvatarDir);
		rs = copyEntry(originAvatarDir, destAvatarDir);
		if (rs != 0) {
			return rs;
		}

		File destMapDir = new File(toDir + File.separator + "map");
		File originMapDir = new File(fromDir + File.separator + "map");
		MediaUtils.delete(destMapDir);
		rs = copyEntry(originMapDir, destMapDir);
		if (rs != 0) {
			return rs;
		}

		File destCoverDir = new File(toDir + File.separator + "cover");
		File originCoverDir = new File(fromDir + File.separator + "cover");
		MediaUtils.delete(destCoverDir);
		rs = copyEntry(originCoverDir, destCoverDir);
		if (rs != 0) {
			return rs;
		}

		// The database is copied after all the folders, so a failed folder copy leaves the
		// destination's existing database in place.
		String filePath = toDir + File.separator + "timeline.db";
		MediaUtils.deleteFileIfExists(filePath);
		try {
			InputStream in = new FileInputStream(originDbPath);
			OutputStream out = new FileOutputStream(filePath);
			byte[] buffer = new byte[1024];
			int readBytesCount = 0;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((readBytesCount = in.read(buffer)) != -1) {
				out.write(buffer, 0, readBytesCount);
			}
			out.flush();
			out.close();
			in.close();
		} catch (FileNotFoundException e) {
			return 3;
		} catch (IOException e) {
			return 3;
		}
		// Re-creates the store for the context once the new database is in place.
		TimelineStore.getInstance(context);
		return 0;
	}

	/**
	 * Recursively copies a file or directory tree, creating destination directories as it goes. It
	 * returns 2 when a directory cannot be made and 3 on an I/O error, and it stops at the first
	 * non-zero result from a child.
	 */
	private static int copyEntry(File from, File to) {
		try {
			if (from.isDirectory()) {
				if (!to.exists()) {
					if (!to.mkdir()) {
						return 2;
					}
				}
				// Each child path is built from the absolute paths, so every entry name is
				// mirrored under the destination.
				String[] subFiles = from.list();
				for (int i = 0; i < subFiles.length; i++) {
					String fileName = subFiles[i];
					int result = copyEntry(
							new File(from.getAbsolutePath() + File.separator
									+ fileName), new File(to.getAbsolutePath()
									+ File.separator + fileName));
					if (result != 0) {
						return result;
					}
				}
			} else {
				try {
					InputStream in = new FileInputStream(from);
					OutputStream out = new FileOutputStream(to);
					byte[] buffer = new byte[1024];
					int byteCount = 0;
					// This loop stops on any read count of zero or less, which ends it at end of
					// stream.
					while ((byteCount = in.read(buffer)) > 0) {
						out.write(buffer, 0, byteCount);
					}
					in.close();
					out.close();
				} catch (FileNotFoundException e) {
					// 忽略无法打开的文件
				}
			}
		} catch (IOException e) {
			return 3;
		}
		return 0;
	}

	/**
	 * Returns 1 when the destination already exists, so it never merges into an existing tree.
	 * Otherwise it creates the directory and copies fromPath into it; copyEntry finds the
	 * directory already present and skips its own mkdir.
	 */
	public static int copyDirectory(String fromPath, String toPath) {
		File to = new File(toPath);
		if (to.exists()) {
			return 1;
		}
		if (!to.mkdir()) {
			return 2;
		}
		int error = copyEntry(new File(fromPath), new File(toPath));
		return error;
	}

}
