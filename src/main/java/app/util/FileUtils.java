/*
 * Stateless file helpers: recursive delete and size, walking up a path, and mapping a storage tag
 * plus folder and name to a File in private, cache or external storage. A last helper reads a text
 * file from the cache folder or the assets. The first three methods work on the File alone;
 * resolveFile and readFile reach the app through AppContext.context, which must be set before they
 * run.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;

import app.core.AppContext;

public class FileUtils {
    /**
     * Returns true only if path itself was deleted. A directory's children go first, subfolders by
     * recursion and files directly, with their results ignored, so one child that can't be deleted
     * keeps the directory and the call returns false. A path that does not exist also gives false.
     */
    static public boolean deleteRecursive(File path) {
        if (path.exists()) {
			File[] files = path.listFiles();
			// listFiles gives null for a plain file or a directory it cannot list; either is
			// deleted directly.
			if (files == null) {
				return path.delete();
			}
			int i;
			for (i=0; i<files.length; i++) {
				if (files[i].isDirectory()) {
					deleteRecursive(files[i]);
				} else {
					files[i].delete();
				}
			}
		}

        return path.delete();
    }
    
    /**
     * Sums file lengths in bytes over the whole tree; for example, a folder holding files of 100
     * and 250 bytes and an empty subfolder gives 350. A path that does not exist counts as 0,
     * since length() reports 0.
     */
    static public long getSize(File path) {
        long size = 0;
        try {
            if (path.isDirectory()) {
                for (File child : path.listFiles()) {
                    size += getSize(child);
                }
            } else {
                size = path.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

   /**
    * Climbs up from path. The filesystem root comes back as is, a directory or a missing path
    * gives its parent, and a file recurses on its parent, so it ends two levels up. Traced:
    * /a/b/c.txt gives /a, the directory /a/b gives /a, and /a gives /. A relative name with no
    * parent comes back unchanged.
    */
   public static File getRootFile(File path) {
      if (path.getPath().equals(new File("/").getPath())) {
         return path;
      }

      if (path.getParentFile() != null) {
         if (path.isFile()) {
            return getRootFile(path.getParentFile());
         }
         return path.getParentFile();
      }

      return path;
   }

    /**
     * Maps a storage tag (app:, app_files:, app_cache:, ext: or ext_cache:) to folder/fileName in
     * that storage, creating the folder where needed but never the file. An unknown tag, an
     * external storage that can't be written, an API level below 19 for ext_cache: or an empty
     * list of external cache dirs gives null. Each tag is tested in turn, but a string equals at
     * most one, so only one branch runs.
     */
    public static File resolveFile(String source, String folder, String fileName) {
        File resolvedFile = null;
        if (source.equals("app:")) {
            // getDir creates the private directory if it is missing, so no mkdir follows here.
            File folder1 = AppContext.context.getDir(folder, Context.MODE_PRIVATE);
            File file = new File(folder1.getAbsoluteFile() + File.separator + fileName);
            resolvedFile = file;
        }
        if (source.equals("app_files:")) {
            File filesDir = AppContext.context.getFilesDir();
            File folder1 = new File(filesDir, folder);
            if (!folder1.exists()) {
                // mkdirs also builds missing parents, so folder may be nested, such as a/b. The
                // other branches use mkdir, which creates only the last level.
                folder1.mkdirs();
            }
            File file = new File(folder1, fileName);
            resolvedFile = file;
        }
        if (source.equals("app_cache:")) {
            File cacheDir = AppContext.context.getCacheDir();
            File folder1 = new File(cacheDir.getAbsoluteFile() + File.separator + folder);
            if (!folder1.exists()) {
                folder1.mkdir();
            }
            File file = new File(folder1, fileName);
            resolvedFile = file;
        }
        if (source.equals("ext:")) {
            File extDir = Environment.getExternalStorageDirectory();
            if (!extDir.canWrite()) {
               resolvedFile = null;
            } else {
               File folder1 = new File(extDir.getAbsoluteFile() + File.separator + folder);
               if (!folder1.exists()) {
                  folder1.mkdir();
               }
               File file = new File(folder1, fileName);
               resolvedFile = file;
            }
        }
        if (source.equals("ext_cache:")) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // getExternalCacheDirs exists only from API 19 on, hence the version check; entry
                // 0 is the primary external storage.
                File[] cacheDirs = AppContext.context.getExternalCacheDirs();
                if (cacheDirs.length != 0) {
                    File folder1 = new File(cacheDirs[0].getAbsoluteFile() + File.separator + folder);
                    if (!folder1.exists()) {
                        folder1.mkdir();
                    }
                    File file = new File(folder1, fileName);
                    resolvedFile = file;
                }
            }
        }
        return resolvedFile;
    }

    /** The text of an asset file, or "" when it can't be read; a copy in the cache folder wins. */
    public static String readFile(String path) {
        // The cached copy sits under the same relative path inside the cache folder; for example,
        // data/x.json is looked for as data/x.json under getCacheDir().
        File cached = new File(AppContext.context.getCacheDir(), path);
        // try-with-resources closes whichever stream was opened, on success and on failure.
        try (InputStream in = cached.exists() ? new java.io.FileInputStream(cached) : AppContext.context.getAssets().open(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            StreamUtils.copyStream(in, out);
            // The bytes are decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
