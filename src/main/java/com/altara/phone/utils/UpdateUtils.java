/*
 * Drives the self-update flow. The constructor records the installed version, and checkUpdate
 * starts an UpdateCheckThread that fills newVersionCode, newVersionName and hasNewVersion and then
 * messages updateHandler. downloadPackage starts a DownloadThread on this instance, and update
 * launches the system installer for the package in savefolder. The package-private fields are the
 * state that those threads and the handler share, so hasNewVersion should only be read after the
 * check-completed message.
 */
package com.altara.phone.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateUtils {

    /**
     * Handler message codes; 1 is the value UpdateCheckThread sends when its check ends.
     */
    private static final int UPDATE_CHECKCOMPLETED = 1;

    /* 下载包安装路径 */
    String savefolder = "/mnt/sdcard/MChat";

    public static final String UPDATE_SAVENAME = "M-Chat.apk";

    Handler updateHandler = new UpdateHandler(this);

    private static final int UPDATE_DOWNLOADING = 2;

    private static final int UPDATE_DOWNLOAD_ERROR = 3;

    private static final int UPDATE_DOWNLOAD_COMPLETED = 4;

    private final static int UPDATE_DOWNLOAD_CANCELED = 5;

    int progress;

    UpdateCallback callback;

    private Context ctx;

    private String curVersion;

    /**
     * Stays null until checkUpdate sets it, so unboxing it earlier throws NullPointerException.
     */
    Boolean hasNewVersion;

    Boolean canceled;

    private String updateInfo;

    PreferencesProviderWrapper prefProviderWrapper;

    int newVersionCode;

    /**
     * Remains 0 if the lookup of this app's own package fails, in which case any positive remote
     * versionCode counts as newer.
     */
    int curVersionCode;

    String newVersionName;

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public UpdateUtils(Context ctx, UpdateCallback callback) {
        this.ctx = ctx;
        this.callback = callback;
        canceled = false;
        getCurVersion();
        prefProviderWrapper = new PreferencesProviderWrapper(ctx);
    }

    private void getCurVersion() {
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            curVersion = info.versionName;
            curVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.e("update", e.getMessage());
        }
    }

    /* 取消下载 */
    public void cancelDownload() {
        canceled = true;
    }

    /* 检查更新版本 */
    public void checkUpdate() {
        // Reset first so that a true left over from an earlier check is not reported again.
        hasNewVersion = false;
        new UpdateCheckThread(this).start();
    }

    public void downloadPackage() {
        DownloadThread downloadThread = new DownloadThread(this);
        downloadThread.start();
    }

    public void update() {
        File apkFile = new File(savefolder, UPDATE_SAVENAME);
        // The installer is opened only when the downloaded package carries this app's package name
        // and signatures.
        if (!isSignedAsThisApp(apkFile)) {
            android.util.Log.e("update", "Package does not match the installed application signature");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }

    private boolean isSignedAsThisApp(File apkFile) {
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            // A file that cannot be parsed gives a null archive, and a different package name is
            // rejected before any signatures are compared.
            if (archive == null || !ctx.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates; both sides must hold the same
            // signatures, e.g. an archive with one extra signature fails.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            android.util.Log.e("update", "Unable to read package signature", e);
            return false;
        }
    }

    /**
     * Receives the results of the check and download steps.
     */
    public interface UpdateCallback {
        void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo);

        void downloadCanceled();

        /*
         * This is called when the downloads completed
         */
        void downloadCompleted(Boolean sucess, CharSequence error);

        /*
         * This is called when the progress changed
         */
        void downloadProgressChanged(int diff);
    }

}
