package mivavo.lib.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Files under the app's own storage dirs: each external files dir first, then the internal files
 * dir.
 */
public class UtilStorage {

    private static ArrayList<File> getStorageDirs(Context context) {
        ArrayList<File> dirs = new ArrayList<File>();
        File[] externalDirs = context.getExternalFilesDirs(null);
        if (externalDirs != null) {
            for (File dir : externalDirs) {
                // An entry is null while its volume is not mounted.
                if (dir != null) {
                    dirs.add(dir);
                }
            }
        }
        dirs.add(context.getFilesDir());
        return dirs;
    }

    /**
     * Returns subPath in the first storage dir with at least minFreeSpace bytes usable, made when
     * isCreate is true, or null when no dir has that much free.
     */
    public static File getStorageDirByMinFreeSpace(Context context, String subPath, long minFreeSpace, boolean isCreate) {
        for (File dir : getStorageDirs(context)) {
            if (dir.getUsableSpace() >= minFreeSpace) {
                File file = new File(dir, subPath);
                if (isCreate) {
                    file.mkdirs();
                }
                return file;
            }
        }
        return null;
    }

    /**
     * Returns the existing file subPath/fileName from the first storage dir that holds it, or null.
     */
    public static File getCacheFile(Context context, String subPath, String fileName) {
        for (File dir : getStorageDirs(context)) {
            File file = new File(dir, subPath + File.separator + fileName);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Returns rootFolder/subFolder/fileName in the first storage dir with at least minFreeSpace
     * bytes usable, or null when there is none. Only when isCreate is true are the folders and an
     * empty file made; otherwise the caller writes the file.
     */
    public static File createCacheFile(Context context, long minFreeSpace, String rootFolder, String subFolder,
                                       String fileName, boolean isCreate) {
        File dir = getStorageDirByMinFreeSpace(context, rootFolder + File.separator + subFolder, minFreeSpace, isCreate);
        if (dir == null) {
            return null;
        }
        File file = new File(dir, fileName);
        if (isCreate) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }

    /**
     * Copies the asset file or the whole asset dir at assetPath to destDir/assetPath, writing over
     * files of the same name. A file that fails to copy is removed, so no partial file is left.
     */
    public static void copyFileOrDir(AssetManager assetManager, Context context, String assetPath, String destDir) {
        String[] children;
        try {
            children = assetManager.list(assetPath);
        } catch (IOException e) {
            return;
        }
        File target = new File(destDir, assetPath);
        // list gives no names for a file, so a path without children is copied as a file.
        if (children == null || children.length == 0) {
            copyAssetFile(assetManager, assetPath, target);
            return;
        }
        target.mkdirs();
        for (String child : children) {
            copyFileOrDir(assetManager, context, assetPath + "/" + child, destDir);
        }
    }

    private static void copyAssetFile(AssetManager assetManager, String assetPath, File target) {
        target.getParentFile().mkdirs();
        try {
            InputStream in = assetManager.open(assetPath);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            target.delete();
        }
    }
}
