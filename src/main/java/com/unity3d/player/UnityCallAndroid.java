/*
 * Gives Unity script code static entry points into Android: device, locale and network queries,
 * image saving and loading, permission requests, vibration and microphone recording. Most methods
 * read the application context from Utils.getApp(). Calls that need an Activity use
 * CustomUnityPlayerActivity.currentActivity and post their work to its UI thread; with no activity
 * they return a default or do nothing. Recording keeps its state in three static fields, so it
 * expects StartRecording first, GetMaxAmplitude while it runs, and then either StopRecording or
 * CancelRecording. Failures are logged and reported as null, false or 0 rather than thrown.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class UnityCallAndroid {
    /**
     * Public flag that CanInitAds reports; no method here changes it, so it stays false unless
     * other code assigns it.
     */
    public static boolean _canInitAds = false;
    /**
     * Set through SetVIPType; no logic here reads it.
     */
    public static boolean IsVIP = false;

    /**
     * Single recorder shared by the recording methods; it is non-null from StartRecording until
     * ReleaseRecorder clears it.
     */
    private static MediaRecorder mediaRecorder;
    /**
     * True only between a successful start and a stop or cancel; StartRecording checks it to
     * refuse a second concurrent session.
     */
    private static boolean isRecording = false;
    /**
     * Set before the recorder is built, so after a failed start it still names the attempted file.
     * StopRecording leaves it set, and CancelRecording clears it.
     */
    private static String currentRecordPath;
    public static boolean CanInitAds() {
        return _canInitAds;
    }

    private static Vibrator vibrator;

    public static String GetCurrentRecordPath() {
        return currentRecordPath;
    }

    /**
     * Delegates to the utility library's unique-ID helper, so the value's format and persistence
     * depend on that library.
     */
    public static String getDBTDeviceID() {
        return DeviceUtils.getUniqueDeviceId();
    }
    
    /**
     * Pixel size from the application's display metrics; GetHeight reads the same metrics.
     */
    public static int GetWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int GetHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    public static String GetPhoneModel() {
        return Build.MODEL;
    }

    public static String GetPhoneBrand() {
        return Build.BRAND;
    }

    public static String GetBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int GetAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String GetDeviceManu() {
        return Build.PRODUCT;
    }

    /**
     * GetCountry and GetLanguage read the locale of the app's resource configuration, while
     * GetState reads the JVM default locale, so the two can differ.
     */
    public static String GetCountry() {
        return Utils.getApp().getResources().getConfiguration().locale.getCountry();
    }

    public static String GetLanguage() {
        return Utils.getApp().getResources().getConfiguration().locale.getLanguage();
    }

    public static String GetState() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns the network operator name, or null when the telephony service is missing or throws.
     */
    public static String GetProvider() {
        String provider = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                provider = telephonyManager.getNetworkOperatorName();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return provider;
    }

    /**
     * Resolves the label resource ID from the application info and looks it up; when the label is
     * not a resource the lookup throws, and the method returns null.
     */
    public static String GetAppName() {
        try {
            int stringId = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).applicationInfo.labelRes;
            return Utils.getApp().getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean IsTablet() {
        return DeviceUtils.isTablet();
    }

    public static boolean IsEmulator() {
        return DeviceUtils.isEmulator();
    }

    /**
     * Joins the supported ABIs into one bracketed string, e.g. "[arm64-v8a, armeabi-v7a]";
     * Build.SUPPORTED_ABIS exists from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String GetDeviceBoard() {
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }

    public static boolean IsDeviceRooted() {
        return DeviceUtils.isDeviceRooted();
    }

    public static void SetVIPType(boolean vipType)
    {
        IsVIP = vipType;
    }

    /**
     * Looks only at the interface named wlan0 and formats its hardware address as colon-separated
     * uppercase hex; returns null when that interface is absent, has no address, or enumeration
     * throws.
     */
    public static String GetMacAddress() {
        try {
            List<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nis) {
                if (!ni.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = ni.getHardwareAddress();
                // Returns at once instead of trying other interfaces, because wlan0 is the only
                // name accepted.
                if (macBytes == null) return null;
                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // Formatter treats a negative byte as unsigned, so byte -85 becomes "AB:". For
                    // bytes {0x02, -85} the builder holds "02:AB:".
                    macBuilder.append(String.format("%02X:", b));
                }
                // Drops the trailing colon, turning "02:AB:" into "02:AB".
                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                return macBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the active network to "notReachable", "wifi" or "mobile".
     */
    public static String GetNetwork()
    {
        String network="";
        if (Utils.getApp() != null) {
            ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "notReachable";
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
        }
        // Empty string when there is no application context or the connection is neither Wi-Fi nor
        // mobile, such as Ethernet.
        return network;
    }

    /**
     * Below Android 13 the READ_MEDIA_IMAGES permission does not exist, so the check reports true.
     * On 13 and later it also reports true when no activity is available.
     */
    public static boolean CheckReadMediaImagesPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Activity activity = CustomUnityPlayerActivity.currentActivity;
            if (activity != null) {
                return activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return true;
    }

    /**
     * Does nothing below Android 13 or with no current activity; otherwise the request runs on the
     * UI thread whatever thread calls this.
     */
    public static void RequestReadMediaImagesPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CustomUnityPlayerActivity activity = CustomUnityPlayerActivity.currentActivity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Request code 1002 tells this request apart from the recording request
                        // (1001) in the activity's permission-result callback.
                        activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1002);
                    }
                });
            }
        }
    }

    /**
     * Returns a content URI string on Android 10 and later but a file path on older versions. Both
     * return null on failure, so callers must accept either form.
     */
    public static String SaveImageToPublicGallery(String fileName, byte[] data, String displayName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                // fileName serves only as the fallback display name on this branch, since
                // MediaStore picks the storage location itself.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName != null ? displayName : fileName);
                // The bytes are labelled PNG whatever their actual encoding.
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/MyDressyDoll");

                ContentResolver resolver = Utils.getApp().getContentResolver();
                // insert can return null, which falls through to return null without writing
                // anything.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (imageUri != null) {
                    OutputStream outputStream = resolver.openOutputStream(imageUri);
                    if (outputStream != null) {
                        outputStream.write(data);
                        outputStream.close();
                        LogUtils.i("图片已保存到公共相册: " + imageUri.toString());
                        return imageUri.toString();
                    }
                }
            } else {
                // On older versions the file goes straight into a fixed subfolder of the public
                // Pictures directory, created when missing.
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File galleryDir = new File(picturesDir, "MyDressyDoll");
                if (!galleryDir.exists()) galleryDir.mkdirs();
                File imageFile = new File(galleryDir, fileName);
                FileOutputStream output = new FileOutputStream(imageFile);
                output.write(data);
                output.flush();
                output.close();
                // Asks the media scanner to index the new file so gallery apps list it; no scan
                // callback is supplied.
                MediaScannerConnection.scanFile(
                    Utils.getApp(),
                    new String[]{ imageFile.getAbsolutePath() },
                    null, null
                );
                LogUtils.i("图片已保存: " + imageFile.getAbsolutePath());
                return imageFile.getAbsolutePath();
            }
            return null;
        } catch (Exception e) {
            LogUtils.e("保存图片到公共相册失败: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes into app-specific storage, which needs no runtime permission, overwriting any file
     * with the same name; returns the absolute path or null.
     */
    public static String SaveImageToPrivateDir(String fileName, byte[] data) {
        try {
            // External app Pictures directory, or files/Pictures in internal storage when external
            // storage is unavailable. Load, delete and the path getter repeat this exact choice so
            // they all reach the same file.
            File privateDir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (privateDir == null) {
                privateDir = new File(Utils.getApp().getFilesDir(), "Pictures");
            }
            if (!privateDir.exists()) {
                privateDir.mkdirs();
            }

            File imageFile = new File(privateDir, fileName);
            FileOutputStream output = new FileOutputStream(imageFile);
            output.write(data);
            output.flush();
            output.close();

            LogUtils.i("图片已保存到私有目录: " + imageFile.getAbsolutePath());
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e("保存图片失败: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the file is missing or reading throws; unlike the save method, it does not
     * create the directory.
     */
    public static byte[] LoadImageFromPrivateDir(String fileName) {
        try {
            File privateDir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (privateDir == null) {
                privateDir = new File(Utils.getApp().getFilesDir(), "Pictures");
            }

            File imageFile = new File(privateDir, fileName);

            if (!imageFile.exists()) {
                LogUtils.e("图片文件不存在: " + fileName);
                return null;
            }

            FileInputStream input = new FileInputStream(imageFile);
            // The buffer is sized from the file length cast to int and filled by one read call.
            byte[] data = new byte[(int) imageFile.length()];
            input.read(data);
            input.close();

            LogUtils.i("图片已读取: " + imageFile.getAbsolutePath());
            return data;

        } catch (Exception e) {
            LogUtils.e("读取图片失败: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the directory when missing, so the returned path can be used for writing directly.
     */
    public static String GetPrivateImageDirectoryPath() {
        try {
            File privateDir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (privateDir == null) {
                privateDir = new File(Utils.getApp().getFilesDir(), "Pictures");
            }

            if (!privateDir.exists()) {
                privateDir.mkdirs();
            }
            return privateDir.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e("获取图片目录失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns true only when the file existed and was deleted; a missing file or an exception
     * yields false.
     */
    public static boolean DeleteImageFromPrivateDir(String fileName) {
        try {
            File privateDir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (privateDir == null) {
                privateDir = new File(Utils.getApp().getFilesDir(), "Pictures");
            }

            File imageFile = new File(privateDir, fileName);

            if (imageFile.exists()) {
                boolean result = imageFile.delete();
                if (result) {
                    LogUtils.i("图片已删除: " + fileName);
                }
                return result;
            }
        } catch (Exception e) {
            LogUtils.e("删除图片失败: " + e.getMessage());
        }
        return false;
    }

    /**
     * Reads the whole stream of a content or file URI into memory, e.g. the URI string returned by
     * SaveImageToPublicGallery on newer Android.
     */
    public static byte[] LoadImageFromUri(String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            InputStream inputStream = Utils.getApp().getContentResolver().openInputStream(uri);

            if (inputStream != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                byte[] data = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte image takes reads
                // of 4096, 4096 and 1808.
                while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }
                inputStream.close();
                return buffer.toByteArray();
            }
        } catch (Exception e) {
            LogUtils.e("从URI读取图片失败: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for microphone and external-storage access together, under request code 1001, on the UI
     * thread; without a current activity it does nothing.
     */
    public static void RequestRecordPermission() {
        CustomUnityPlayerActivity activity = CustomUnityPlayerActivity.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.requestPermissions(
                        new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        1001
                    );
                }
            });
        }
    }

    /**
     * Resets then releases the recorder and nulls the field even if those calls throw, so the next
     * StartRecording builds a fresh instance.
     */
    private static void ReleaseRecorder() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
            } catch (Exception e) {
                LogUtils.e("释放MediaRecorder失败: " + e.getMessage());
            }
            mediaRecorder = null;
        }
    }

    /**
     * Creates the Vibrator lazily on first call and caches it. With an activity the vibration runs
     * on the UI thread after checking hasVibrator; DoVibrator(200) vibrates for 200 ms.
     */
    public static void DoVibrator(final int milliseconds) {
        if (vibrator == null) {
            vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        }
        Activity activity = CustomUnityPlayerActivity.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getVibrator().hasVibrator()) {
                        getVibrator().vibrate(milliseconds); // 震动milliseconds毫秒
                    }
                }
            });
        } else {
            // This path vibrates without the hasVibrator check.
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Package-private accessor that the UI-thread runnable uses to read the cached vibrator.
     */
    static Vibrator getVibrator() {
        return vibrator;
    }

    public static boolean IsRecording() {
        return isRecording;
    }

    public static boolean CheckRecordPermission() {
        // Reports false with no current activity. Both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE
        // must be granted, except that Android 13 and later never grant the storage permission,
        // and the app's own folder that StartRecording writes needs none.
        Context context = CustomUnityPlayerActivity.currentActivity;
        if (context != null) {
            int recordPermission = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            int storagePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return recordPermission == PackageManager.PERMISSION_GRANTED
                && (storagePermission == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU);
        }
        return false;
    }

    /**
     * Returns the recording's absolute path, or null when already recording, permission is
     * missing, or setup fails.
     */
    public static String StartRecording(String fileName) {
        if (isRecording) {
            LogUtils.e("录音已在进行中");
            return null;
        }

        if (!CheckRecordPermission()) {
            LogUtils.e("没有录音权限");
            return null;
        }

        try {
            // Recordings go under the app's external Music directory in a Recordings subfolder;
            // the name passed in is used as given, so its extension should suit MPEG-4 output.
            File recordDir = new File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Recordings");
            if (!recordDir.exists()) {
                recordDir.mkdirs();
            }
            File recordFile = new File(recordDir, fileName);
            currentRecordPath = recordFile.getAbsolutePath();

            // MediaRecorder requires the source, then the output format, then the encoder and file
            // before prepare and start; changing this order makes the setters throw.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(currentRecordPath);

            // 44.1 kHz sampling with AAC at 128000 bits per second, i.e. 128 kbps.
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(128000);

            mediaRecorder.prepare();
            mediaRecorder.start();

            isRecording = true;
            LogUtils.i("开始录音: " + currentRecordPath);
            return currentRecordPath;

        } catch (IOException e) {
            LogUtils.e("录音初始化失败: " + e.getMessage());
            e.printStackTrace();
            ReleaseRecorder();
            return null;
        } catch (Exception e) {
            LogUtils.e("录音启动失败: " + e.getMessage());
            e.printStackTrace();
            ReleaseRecorder();
            return null;
        }
    }

    /**
     * On success the file is kept and its path returned. The path stays readable through
     * GetCurrentRecordPath afterwards.
     */
    public static String StopRecording() {
        if (!isRecording || mediaRecorder == null) {
            LogUtils.e("当前没有正在进行的录音");
            return null;
        }

        try {
            mediaRecorder.stop();
            // Captured before release so the result does not depend on later state changes.
            String result = currentRecordPath;

            ReleaseRecorder();
            isRecording = false;

            LogUtils.i("录音停止: " + result);
            return result;

        } catch (Exception e) {
            LogUtils.e("停止录音失败: " + e.getMessage());
            e.printStackTrace();
            // The state is cleared on failure too, so a failed stop never blocks the next
            // StartRecording.
            ReleaseRecorder();
            isRecording = false;
            return null;
        }
    }

    /**
     * Ends the session and deletes the partial file; a stop failure is logged but cleanup still
     * runs. With no active recording it does nothing.
     */
    public static void CancelRecording() {
        if (isRecording && mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                LogUtils.e("停止录音失败: " + e.getMessage());
            }

            ReleaseRecorder();
            isRecording = false;

            // The path is cleared after deletion, so GetCurrentRecordPath returns null once a
            // recording is cancelled.
            if (currentRecordPath != null) {
                File file = new File(currentRecordPath);
                if (file.exists()) {
                    file.delete();
                    LogUtils.i("已删除录音文件: " + currentRecordPath);
                }
            }
            currentRecordPath = null;
        }
    }
    /**
     * MediaRecorder reports the peak amplitude since the previous call, so polling at a fixed rate
     * gives per-interval levels. It returns 0 when not recording or on error.
     */
    public static int GetMaxAmplitude() {
        if (isRecording && mediaRecorder != null) {
            try {
                return mediaRecorder.getMaxAmplitude();
            } catch (Exception e) {
                LogUtils.e("获取振幅失败: " + e.getMessage());
            }
        }
        return 0;
    }

}
