/*
 * Reads system memory figures through ActivityManager, turns byte counts into readable text and
 * logs a breakdown of this process's memory. Total memory is queried once and kept in a static
 * cache that isLowMemoryDevice reads through getTotalMemory, while available memory is queried on
 * every call. formatKilobytes multiplies by 1024 and reuses formatBytes.
 */
package app.security;

import android.app.ActivityManager;
import android.content.Context;

import java.math.BigDecimal;

import util.Log2;

public abstract class DeviceMemory {

  /**
   * Zero means not yet read; the first getTotalMemory call fills it without locking, so concurrent
   * first calls may each query the system.
   */
  public static long cachedTotalMemory;

  /**
   * 获取当前可用内存大小 (单位字节B)
   */
  public static long getAvailMemory(Context context) {
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    activityManager.getMemoryInfo(memoryInfo);
    return memoryInfo.availMem;
  }


  /**
   * Divides by 1024 per step and stops at the first unit where the value drops below 1, then
   * multiplies back by 1024 to show it in the previous unit, rounded half-up to two places.
   * Example: 1536 becomes 1.5 then 0.00146, which is below 1, so it prints 1.5 as "1.50KB".
   */
  public static String formatBytes(double fileBytes) {
    fileBytes = fileBytes / 1024;
    if (fileBytes < 1) {
      // The byte branch is not rounded, so 512 gives "512.0Byte".
      return fileBytes * 1024 + "Byte";
    }
    fileBytes = fileBytes / 1024;
    if (fileBytes < 1) {
      return
          new BigDecimal(Double.toString(fileBytes * 1024)).setScale(2,
              BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
    }
    fileBytes = fileBytes / 1024;
    if (fileBytes < 1) {
      return
          new BigDecimal(Double.toString(fileBytes * 1024)).setScale(2,
              BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }
    fileBytes = fileBytes / 1024;
    if (fileBytes < 1) {
      return
          new BigDecimal(
              Double.toString(fileBytes * 1024)).setScale(2,
              BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
    // Reached only at 1024^4 bytes and above, where the value is already in terabytes and needs no
    // multiplication.
    return new BigDecimal(fileBytes).setScale(2,
        BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
  }

  /**
   * Takes kilobyte counts such as the PSS values below, e.g. 2048 becomes 2097152 bytes and prints
   * "2.00MB".
   */
  public static String formatKilobytes(double fileKilobytes) {
    return formatBytes(fileKilobytes * 1024);
  }

  /**
   * 获取总内存大小 (单位字节B)
   */
  public static long getTotalMemory(Context context) {
    // Cache hit; the context is not used.
    if (0 != cachedTotalMemory) return cachedTotalMemory;
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    activityManager.getMemoryInfo(memoryInfo);
    cachedTotalMemory = memoryInfo.totalMem;
    return cachedTotalMemory;
  }

  /**
   * 判断设备总内存是否不超过指定的GB数，并打印相关日志信息
   */
  public static boolean isLowMemoryDevice(Context context, int gbSize) {
    // The 1024L literal makes the product long, so gbSize 4 gives 4294967296 without int overflow.
    long indexMemory = 1024L * 1024 * 1024 * gbSize;

    long memorySize = getTotalMemory(context);
    Log2.e("COM-DevicesUtils", "isUnderLineMemoryDevice" + " memorySize:"
        + memorySize + " requestSize " + indexMemory);
    // Equality counts as low, so a device whose total equals the limit returns true.
    return memorySize <= indexMemory;
  }

  /**
   * Logs system total, available memory, threshold and the low-memory flag, then PSS and
   * dirty-page sizes for the Dalvik, native and other areas of this process, and returns the
   * system low-memory flag.
   */
  public static boolean logMemoryInfo(Context context) {
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);

    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    //内存总空间
    Log2.e("COM-DevicesUtils",
        "系统总内存:" + formatBytes(memoryInfo.totalMem));
    //内存剩余
    Log2.e("COM-DevicesUtils",
        "系统剩余内存:" + formatBytes(memoryInfo.availMem));
    Log2.e("COM-DevicesUtils",
        "系统剩余内存低于 " + formatBytes(memoryInfo.threshold) + " 时视为低内存运行");
    Log2.e("COM-DevicesUtils",
        "系统是否处于低内存运行：" + memoryInfo.lowMemory);//true 则表示系统内存当前已很低了；
    android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager
        .getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
    // The query asks for one pid, so index 0 is this process; the length check skips the breakdown
    // if nothing comes back.
    if (memoryInfoArray.length > 0) {
      //	Pss总内存  包括dalvik,so,其他。单位是KB。 (Proportional Set Size 实际使用的物理内存（比例分配共享库占用的内存）)
      int totalPss = memoryInfoArray[0].getTotalPss();
      // Debug.MemoryInfo reports these sizes in kilobytes, hence formatKilobytes throughout.
      Log2.e("COM-DevicesUtils", "-PSS memoryInfo,totalPss: " + formatKilobytes(
          totalPss));

      //内存使用情况
      int dalvikPss = memoryInfoArray[0].dalvikPss;
      int dalvikPrivateDirty = memoryInfoArray[0].dalvikPrivateDirty;
      int dalvikSharedDirty = memoryInfoArray[0].dalvikSharedDirty;
      Log2.e("COM-DevicesUtils", " dalvikPss: " + formatKilobytes(
          dalvikPss));
      Log2.e("COM-DevicesUtils", " privateDirty: " + formatKilobytes(
          dalvikPrivateDirty));
      Log2.e("COM-DevicesUtils", " sharedDirty: " + formatKilobytes(
          dalvikSharedDirty));
      Log2.e("COM-DevicesUtils", "\n");

      int nativePss = memoryInfoArray[0].nativePss;
      int nativePrivateDirty = memoryInfoArray[0].nativePrivateDirty;
      int nativeSharedDirty = memoryInfoArray[0].nativeSharedDirty;
      Log2.e("COM-DevicesUtils", " nativePss: " + formatKilobytes(
          nativePss));
      Log2.e("COM-DevicesUtils", " privateDirty: " + formatKilobytes(
          nativePrivateDirty));
      Log2.e("COM-DevicesUtils", " sharedDirty: " + formatKilobytes(
          nativeSharedDirty));
      int otherPss = memoryInfoArray[0].otherPss;
      int otherPrivateDirty = memoryInfoArray[0].otherPrivateDirty;
      int otherSharedDirty = memoryInfoArray[0].otherSharedDirty;
      Log2.e("COM-DevicesUtils", " otherPss: " + formatKilobytes(
          otherPss));
      Log2.e("COM-DevicesUtils", " privateDirty: " + formatKilobytes(
          otherPrivateDirty));
      Log2.e("COM-DevicesUtils", " sharedDirty: " + formatKilobytes(
          otherSharedDirty));

    }
    return memoryInfo.lowMemory;
  }
}
