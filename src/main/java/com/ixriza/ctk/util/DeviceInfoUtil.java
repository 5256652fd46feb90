/*
 * Collects device, system, network and app facts as plain values for event reporting. Every getter
 * is static and independent, with no shared state. Most wrap platform calls in try/catch, log
 * failures through CTKLogUtil.logError and return a default such as an empty string, 0 or
 * "unknown". A few call platform APIs directly and let exceptions reach the caller. Identifiers
 * come from Settings, the DeviceUtil helper, Build fields or files under /proc, and memory and
 * storage sizes are reported in whole megabytes.
 */
package com.ixriza.ctk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.ixriza.sdk.component.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取手机信息
 */
public class DeviceInfoUtil {

    /**
     * Returns an empty string only when the lookup throws; the Settings value itself can still be
     * null.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return androidId;
    }

    /*获取电池电量*/
    public static int getBatteryLevel(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last Intent without subscribing, so nothing has to be unregistered.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        // This is the raw EXTRA_LEVEL, or -1 when absent. It is not divided by EXTRA_SCALE, so it
        // is a percentage only when the scale is 100.
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL ,-1);
    }

    /* 获取电池状态 */
    public static String getBatteryStatus(Context context) {
        String batteryStatusStr = "unknown";
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null,ifilter);
        // A missing status extra gives -1, which falls to the default branch and maps to
        // "unknown".
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS,-1);
        switch (status){
            case BatteryManager.BATTERY_STATUS_CHARGING:
                batteryStatusStr = "charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                batteryStatusStr = "discharging";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                batteryStatusStr = "not_charging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                batteryStatusStr = "full";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            default:
                batteryStatusStr = "unknown";
        }
        return batteryStatusStr;
    }

    public static String getCpuAbi() {
        String[] abis = null;
        // SUPPORTED_ABIS exists from Lollipop on and lists ABIs in preference order, so the first
        // entry is the primary ABI. Older releases, or an empty array, fall back to Build.CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        }
        if (abis != null && abis.length != 0) {
            return abis[0];
        }
        return Build.CPU_ABI;
    }

    /**
     * 获取CPU 型号
     * @return CPU 型号
     */
    public static String getCpuModel()
    {
        RandomAccessFile reader = null;
        try
        {
            // Returns the text after the first colon of the first line whose key contains "model
            // name" or "Hardware". For example, "Hardware\t: XYZ" gives "XYZ". Text after a second
            // colon is dropped. A matching line without a colon throws on split[1], which is
            // caught, and the method returns an empty string.
            reader = new RandomAccessFile("/proc/cpuinfo", "r");
            while (true)
            {
                String text = reader.readLine();
                if (text == null)
                {
                    // Reaching end of file without a match returns an empty string, and the
                    // finally block still closes the reader.
                    return "";
                }
                String[] split = text.split(":");
                if (split[0].contains("model name") || split[0].contains("Hardware"))
                {
                    return split[1].trim();
                }
            }
        }
        catch (Exception exception)
        {
            CTKLogUtil.logError(Log.getStackTraceString(exception));
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Throwable e)
                {
                    CTKLogUtil.logError(Log.getStackTraceString(e));
                }
            }
        }
        return "";
    }

    public static String getImei(Context context) {
        String imei = "";
        try {
            // Any Throwable from the helper is caught and turned into an empty string; otherwise
            // the helper's value is returned unchanged.
            imei = DeviceUtil.getImei(context);
        } catch (Throwable e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return imei;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getNetworkType(Context context) {
        String networkType = "unknown";
        try {
            ConnectivityManager mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when no network is active, which leaves "unknown". A
            // network that is still connecting is classified the same as a connected one.
            NetworkInfo info = mManager.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                // Only Wi-Fi and mobile connections are classified; other connection types such as
                // Ethernet stay "unknown".
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Groups mobile subtypes into generations by radio technology. For example,
                    // HSPAP maps to "3g", LTE to "4g" and NR to "5g", and an unlisted subtype
                    // falls to "unknown".
                    int subType = info.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM: {
                            networkType = "2g";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA: {
                            networkType = "3g";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case 19:// NETWORK_TYPE_LTE_CA
                        case TelephonyManager.NETWORK_TYPE_IWLAN: {
                            networkType = "4g";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_NR: {
                            networkType = "5g";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            networkType = "unknown";
                            break;
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        // A failure at any step, including a missing service, is swallowed. The method then
        // returns whatever networkType held at that moment, which is "unknown" unless a branch
        // already set it.
        return networkType;
    }

    public static String getLanguage() {
        Locale locale = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Nougat on, the first entry of the system locale list is the top preference;
                // earlier releases expose a single locale field. Resources.getSystem reads the
                // system configuration, so an app-level locale override is not reflected.
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
        } catch (Exception ex) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The fallback uses the JVM default locale, in the DISPLAY category on Nougat and
                // later.
                locale = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                locale = Locale.getDefault();
            }
        }
        if (locale == null) {
            return "";
        }
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        // Chinese with region TW, MO, SG or HK is reported as "zh-TW"; Chinese with any other
        // region stays "zh". The region is otherwise discarded.
        if ("zh".equals(lang)) {
            if ("TW".equals(country) || "MO".equals(country) || "SG".equals(country) || "HK".equals(country)) {
                lang += "-TW";
            }
        }
        // Java's Locale.getLanguage can return the legacy code "in" for Indonesian, so it is
        // mapped to the ISO code "id".
        if ("in".equals(lang)) {
            lang = "id";
        }

        return lang;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Deprecated
    public static int getScreenHeight(Context context) {
        // Uses the default display's metrics, which follow the current orientation, so height and
        // width swap when the device rotates. Returns 0 if any step throws.
        int height = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        } catch (Throwable e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return height;
    }

    @Deprecated
    public static int getScreenWidth(Context context) {
        // Performs the same lookup as getScreenHeight but catches only Exception, so an Error
        // thrown here reaches the caller instead of producing 0.
        int width = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        } catch (Exception e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return width;
    }

    public static String getSerialNumber(Context context) {
        String serialNumber = "";
        try {
            // Any Throwable from the helper is logged and gives an empty string.
            serialNumber = DeviceUtil.getSerialNumber(context);
        } catch (Throwable e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return serialNumber;
    }

    public static long getTotalMemoryMb() {
        long totalMemoryKb = 0;

        String memTotalString = "";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            // Reads /proc/meminfo, whose MemTotal line has the form "MemTotal:  3869492 kB". The
            // text after the colon is trimmed, and its first space-separated token is parsed as
            // kilobytes.
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("MemTotal")) {
                    // The whole file is read, so if several lines contain "MemTotal", the last one
                    // wins.
                    memTotalString = line.split(":")[1].trim();
                }
            }
            bufferedReader.close();
            // If no line matched, memTotalString is still empty, parseLong throws, and the method
            // returns 0.
            totalMemoryKb = Long.parseLong(memTotalString.split(" ")[0].trim());
        } catch (Exception e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        // The division truncates. For example, 3869492 kB / 1024 gives 3778 MB.
        return totalMemoryKb / 1024;
    }

    public static String getUserAgent() {
        return DeviceUtil.getUserAgent();
    }

    public static int isRooted() {
        String su = "su";
        // Returns 1 as soon as a file named su exists in any of these directories, and 0
        // otherwise. Only the file's existence is tested; it is never run.
        String[] locations = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (String location : locations) {
            try {
                if (new File(location + su).exists()) {
                    return 1;
                }
            } catch (Exception exception) {
                CTKLogUtil.logError(Log.getStackTraceString(exception));
                // An exception on one path stops the scan and returns 0 without checking the
                // remaining paths.
                break;
            }
        }
        return 0;
    }

    public static String getWifiIpAddress(Context context) {

        WifiManager wifiManager =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Prefers the Wi-Fi address. An address of 0 means there is no Wi-Fi address, for example
        // when Wi-Fi is on but not connected. In that case, and when Wi-Fi is off, it falls back
        // to scanning network interfaces, which can return null.
        if (wifiManager.isWifiEnabled()) {
            // WifiInfo packs the IPv4 address into an int in little-endian byte order, and
            // formatIpAddress unpacks it in that order.
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            if (ipAddress != 0) {
                return formatIpAddress(ipAddress);
            }
        }

        return getLocalIpAddress();
    }

    public static String getWifiSsid(Context context) {
        String ssid = "";
        try {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            // getSSID returns the name wrapped in double quotes when it decodes as UTF-8, or a
            // placeholder when location access is missing. The value is returned as given.
            ssid = mWifiInfo.getSSID();
        } catch (Throwable e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return ssid;
    }

    public static int getCurrentVolume(Context context) {
        int volume = 0;
        try {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Returns the music stream's current index, which ranges from 0 to the value of
            // getMaxVolume; 0 is also returned on failure.
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return volume;
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            // targetSdkVersion selects the check. Apps targeting M or later use runtime
            // permissions, so ContextCompat reports the grant directly. Apps with an older target
            // running on M or later use PermissionChecker, which also counts app-op denials that
            // would otherwise appear granted.
            int targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSdkVersion >= Build.VERSION_CODES.M) {

                    return ContextCompat.checkSelfPermission(context,
                            permission) == PackageManager.PERMISSION_GRANTED;

                } else {
                    return PermissionChecker.checkSelfPermission(context,
                            permission) == PackageManager.PERMISSION_GRANTED;
                }
            }

        } catch (Throwable e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }

        // Reached on devices before M or when reading the package info fails. Before M,
        // permissions are granted at install, so this reflects what the manifest declares.
        return ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /* 获取指纹 */
    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    /* 获取总储存空间 */
    public static long getTotalStorageMb() {
        // Measures the partition behind Environment.getDataDirectory, which holds internal app
        // storage, not external storage.
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        // 获取分区单位大小
        long blockSize = statFs.getBlockSize();
        // 获取总共的分区数量
        long totalBlocks = statFs.getBlockCount();
        // blockSize is a long, so the product is computed in long and does not overflow. For
        // example, 4096-byte blocks × 7,000,000 blocks = 28,672,000,000 bytes, which truncates to
        // 27343 MB.
        long totalBytes = blockSize * totalBlocks;
        return totalBytes / 1024 / 1024; // 单位M
    }

    /**
     * 获取基带版本
     */
    public static String getBasebandVersion() {
        String ret = "";
        try {
            // SystemProperties is not part of the public SDK, so it is reached through reflection.
            // Its static get(key, default) returns "no message" when the baseband property is
            // unset, and any reflection failure leaves an empty string.
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Method m = cl.getMethod("get", new Class[] { String.class, String.class });
            Object result = m.invoke(null, new Object[] { "gsm.version.baseband", "no message" });
            ret = (String) result;
        } catch (Exception e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return ret;
    }

    /* 获取主板名称 */
    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getRadioVersion() {
        // Returns null when the radio firmware version is not known.
        return Build.getRadioVersion();
    }

    public static String getTimeZoneName() {
        String name = "";
        TimeZone timeZone = TimeZone.getDefault();
        try {
            // Gets the short name for standard time, so daylight saving is ignored even when it is
            // in effect. An AssertionError from locale data is swallowed silently, and other
            // exceptions are logged; both leave an empty string.
            name = timeZone.getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError ignore) {
        } catch (Exception e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return name;
    }

    public static String getSimOperator(Context context) {
        String simOperator;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the SIM's MCC followed by its MNC, five or six digits. Both
            // null and any failure become an empty string.
            simOperator = tm.getSimOperator();
        } catch (Throwable e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
            return "";
        }
        if (simOperator == null) {
            simOperator = "";
        }
        return simOperator;
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> enNetI =
                    NetworkInterface.getNetworkInterfaces();

            // Returns the first address, IPv4 or IPv6, that is neither loopback nor link-local, in
            // interface enumeration order. Returns null when no such address exists or enumeration
            // throws.
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> enumIpAddress = netI.getInetAddresses();
                while (enumIpAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }

        } catch (Exception ex) {

            CTKLogUtil.logError(Log.getStackTraceString(ex));
        }

        return null;
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Defaults to true, so a failed query reports notifications as enabled.
        boolean areNotificationsEnabled = true;
        try {
            areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return areNotificationsEnabled;
    }

    public static int getMaxVolume(Context context) {
        int volume = 0;
        try {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The maximum index of the music stream, which bounds getCurrentVolume; 0 on failure.
            volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable e) {
            CTKLogUtil.logError(Log.getStackTraceString(e));
        }
        return volume;
    }

    /* 获取可用储存空间 */
    public static long getAvailableStorageMb() {
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        // 获取分区单位大小
        long blockSize = statFs.getBlockSize();
        // 获取可用的分区数量
        long availableBlocks = statFs.getAvailableBlocks();
        // Available blocks are those usable by apps and exclude blocks reserved for the system, so
        // this result is at most getTotalStorageMb.
        long availableBytes = blockSize * availableBlocks;
        return availableBytes / 1024 / 1024; // 单位M
    }

    public static String getPackageName (Context context) {
        return context.getPackageName();
    }

    /**
     * 格式化ip地址
     * Formats an IP address given its integer representation.
     *
     * @param addr The integer form of the IP address.
     * @return The quad-dotted notation of the IP address.
     */
    private static String formatIpAddress(int addr) {
        // Takes the lowest byte first to match WifiInfo's little-endian int; "& 0xff" drops the
        // sign bits that the shift by 24 carries. For example, 0x0101A8C0 gives 192.168.1.1.
        String ipAddress = "";
        // @formatter:off
        ipAddress += String.valueOf((addr >> 0) & 0xff) + '.';
        ipAddress += String.valueOf((addr >> 8) & 0xff) + '.';
        ipAddress += String.valueOf((addr >> 16) & 0xff) + '.';
        ipAddress += String.valueOf((addr >> 24) & 0xff);
        // @formatter:on
        return ipAddress;
    }

    /**
     * 获取屏幕尺寸信息
     * @param context context 上下文对象
     * @return 返回屏幕尺寸信息
     */
    public static Point getScreenSize(Context context) {
        // Uses a newer API at each SDK level. The older paths return portrait order, with the
        // larger side as y. The Display.Mode path returns the physical panel size as the mode
        // reports it, without reordering. Any Exception gives null, so callers must handle null.
        try {
            WindowManager windowManager = (WindowManager)context.getApplicationContext().
                    getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Below HONEYCOMB_MR2, only the deprecated getWidth and getHeight getters are
            // available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point point = new Point(display.getWidth(), display.getHeight());
                // Puts the size in portrait order; for example, (1920, 1080) becomes (1080, 1920).
                // A square size is swapped as well, which leaves it unchanged.
                if(point.y > point.x) {
                    return point;
                }

                return new Point(point.y, point.x);
            }

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Point outPoint = new Point();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // getRealSize, available from JELLY_BEAN_MR1, includes system bars. getSize
                    // excludes them, so older devices report a smaller size.
                    display.getRealSize(outPoint);
                } else {
                    display.getSize(outPoint);
                }

                if(outPoint.y > outPoint.x) {
                    return outPoint;
                }

                return new Point(outPoint.y, outPoint.x);
            }

            // From M on, the display mode gives the physical resolution, which does not depend on
            // rotation or system bars.
            Display.Mode mode = display.getMode();
            if (null == mode) {
                Point point = new Point();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On S and later, a window context created for this display provides maximum
                    // window metrics, whose bounds cover the whole display.
                    WindowManager displayWindowManager = context.createWindowContext(display,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        null).getSystemService(WindowManager.class);
                    WindowMetrics windowMetrics = displayWindowManager.getMaximumWindowMetrics();
                    point.x = windowMetrics.getBounds().width();
                    point.y = windowMetrics.getBounds().height();
                } else {
                    display.getRealSize(point);
                }

                if(point.y > point.x) {
                    return point;
                }
                return new Point(point.y, point.x);
            }

            int width = mode.getPhysicalWidth();
            int height = mode.getPhysicalHeight();
            return new Point(width, height);
        } catch (Exception e) {
            // Only Exception is caught, so an Error reaches the caller; otherwise null is the
            // failure result.
            CTKLogUtil.logError("获取屏幕尺寸错误，错误信息为：" + e);
            return null;
        }
    }
}
