/*
 * Copies a folder tree from the app's assets into a directory on the filesystem, and parses
 * delimited number strings. copyAssets lists a source folder and, for each entry, either recurses
 * into it or hands it to copyAssetFile, which streams the bytes to the matching destination path.
 * Failures are only printed, so callers get no signal that a copy stopped partway.
 */
package app.camera.handlers;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    public static void copyAssets(Context context, String srcDirPath, String destDirPath) {
        // Either path being empty returns at once with nothing created or copied.
        if (srcDirPath.isEmpty() || destDirPath.isEmpty()) {
            return;
        }
        try {
            File destFile = new File(destDirPath);
            if (!destFile.exists()) {
                destFile.mkdirs();
            }

            String[] files = context.getAssets().list(srcDirPath);
            for (String fileName : files) {
                // Source and destination paths are built the same way, so the copied tree keeps
                // the asset layout under destDirPath.
                String srcFilePath = srcDirPath + File.separator + fileName;
                String destFilePath = destDirPath + File.separator + fileName;

                // An asset path with entries of its own is a directory
                String[] children = context.getAssets().list(srcFilePath);
                // An empty asset folder has no children, so it is taken for a file and passed to
                // copyAssetFile.
                if (children != null && children.length > 0) {
                    copyAssets(context, srcFilePath, destFilePath);
                } else {
                    copyAssetFile(context, srcFilePath, destFilePath);
                }
            }
        } catch (Exception e) {
            // One failing entry ends the loop, so the entries after it are not copied.
            e.printStackTrace();
        }
    }

    public static void copyAssetFile(Context context, String srcFilePath, String destFilePath) {
        if (srcFilePath.isEmpty() || destFilePath.isEmpty()) {
            return;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(context.getAssets().open(srcFilePath));
            // FileOutputStream overwrites any existing file at the destination.
            os = new BufferedOutputStream(new FileOutputStream(new File(destFilePath)));

            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                // A read may fill only part of the buffer, so only length bytes are written; read
                // returns -1 at the end of the asset.
                os.write(buffer, 0, length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered output flushes its last bytes. A copy that fails midway
                // leaves a partial file behind.
                // The input closes even when that flush fails.
                try {
                    if (os != null) os.close();
                } finally {
                    if (is != null) is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits on a regex delimiter and parses each trimmed field: "1.5, 2" with "," gives {1.5,
     * 2.0}. An empty input still yields one empty field, and that or any non-number field throws
     * NumberFormatException.
     */
    public static float[] parseFloats(String input, String delimiter) {
        String[] fields = input.trim().toLowerCase().split(delimiter);
        float[] output = new float[fields.length];
        for (int i = 0; i < fields.length; i = i + 1) {
            output[i] = Float.parseFloat(fields[i].trim());
        }
        return output;
    }
}
