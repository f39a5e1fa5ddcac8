package com.zenvator.doctor.utils;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's media folders (cache, pictures waiting to be sent) and the file helpers around them.
 */
public class MediaFileManager {

    private static MediaFileManager instance;
    private final Context context;

    private MediaFileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MediaFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaFileManager(context);
        }
        return instance;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private File root() {
        File dir = isExternalStorageMounted() ? context.getExternalFilesDir(null) : null;
        return dir != null ? dir : context.getFilesDir();
    }

    private static String ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public String getCacheDirectory() {
        return ensure(context.getCacheDir());
    }

    /** Pictures are copied here (compressed, encoded) before they are uploaded. */
    public String getTempSendDirectory() {
        return ensure(new File(root(), "tempSend"));
    }

    public void clearTempSendDirectory() {
        File[] files = new File(getTempSendDirectory()).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Lets the gallery see path; with all set, every file of the app's folders. */
    public void scanMediaFile(String path, boolean all) {
        if (all) {
            File[] files = root().listFiles();
            if (files == null) {
                return;
            }
            String[] paths = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                paths[i] = files[i].getAbsolutePath();
            }
            MediaScannerConnection.scanFile(context, paths, null, null);
        } else if (path != null && path.length() > 0) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    /**
     * Writes data to out with every byte XOR-ed with the two-digit number secondLastDigit
     * lastDigit (the last two digits of the upload's "t"); the server undoes it the same way.
     */
    public void writeEncodedFile(File out, byte[] data, String lastDigit, String secondLastDigit) throws IOException {
        if (data == null) {
            throw new IOException("no picture data");
        }
        int key = Integer.parseInt(secondLastDigit + lastDigit);
        byte[] encoded = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            encoded[i] = (byte) (data[i] ^ key);
        }
        FileOutputStream stream = new FileOutputStream(out);
        try {
            stream.write(encoded);
        } finally {
            stream.close();
        }
    }

    /** Turns view as the camera's EXIF orientation of the picture at path says. */
    public static int applyExifRotation(String path, ImageView view) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            Logger.logWarn("MediaFileManager", e.toString());
        }
        view.setRotation(degrees);
        return degrees;
    }
}
