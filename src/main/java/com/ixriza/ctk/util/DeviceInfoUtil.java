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

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }
        return androidId;
    }

    /*获取电池电量*/
    public static int getBatteryLevel(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL ,-1);
    }

    /* 获取电池状态 */
    public static String getBatteryStatus(Context context) {
        String batteryStatusStr = "unknown";
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null,ifilter);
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
        String[] ss = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ss = Build.SUPPORTED_ABIS;
        }
        if (ss != null && ss.length != 0) {
            return ss[0];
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
            reader = new RandomAccessFile("/proc/cpuinfo", "r");
            while (true)
            {
                String text = reader.readLine();
                if (text == null)
                {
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
            LogUtil2.logError(Log.getStackTraceString(exception));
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
                    LogUtil2.logError(Log.getStackTraceString(e));
                }
            }
        }
        return "";
    }

    public static String getImei(Context context) {
        String imei = "";
        try {
            imei = DeviceUtil.getImei(context);
        } catch (Throwable ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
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
            NetworkInfo info = mManager.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = info.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case 16: {// NETWORK_TYPE_GSM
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
                        case 17: { // NETWORK_TYPE_TD_SCDMA
                            networkType = "3g";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case 19:// NETWORK_TYPE_LTE_CA
                        case 18: { // NETWORK_TYPE_IWLAN
                            networkType = "4g";
                            break;
                        }
                        case 20: { // NETWORK_TYPE_NR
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
        return networkType;
    }

    public static String getLanguage() {
        Locale l = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                l = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                l = Resources.getSystem().getConfiguration().locale;
            }
        } catch (Exception ex) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                l = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                l = Locale.getDefault();
            }
        }
        if (l == null) {
            return "";
        }
        String lang = l.getLanguage();
        String country = l.getCountry();
        if ("zh".equals(lang)) {
            if ("TW".equals(country) || "MO".equals(country) || "SG".equals(country) || "HK".equals(country)) {
                lang += "-TW";
            }
        }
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
        int height = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        } catch (Throwable ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }
        return height;
    }

    @Deprecated
    public static int getScreenWidth(Context context) {
        int width = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        } catch (Exception ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }
        return width;
    }

    public static String getSerialNumber(Context context) {
        String serialNumber = "";
        try {
            serialNumber = DeviceUtil.getSerialNumber(context);
        } catch (Throwable ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }
        return serialNumber;
    }

    public static long getTotalMemoryMb() {
        long totalMemoryMb = 0;

        String memTotalString = "";
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            String tempString = null;
            while ((tempString = localBufferedReader.readLine()) != null) {
                if (tempString.contains("MemTotal")) {
                    memTotalString = tempString.split(":")[1].trim();
                }
            }
            localBufferedReader.close();
            totalMemoryMb = Long.parseLong(memTotalString.split(" ")[0].trim());
        } catch (Exception e) {
            LogUtil2.logError(Log.getStackTraceString(e));
        }
        return totalMemoryMb / 1024;
    }

    public static String getUserAgent() {
        return DeviceUtil.getUserAgent();
    }

    public static int isRooted() {
        String su = "su";
        String[] locations = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (String location : locations) {
            try {
                if (new File(location + su).exists()) {
                    return 1;
                }
            } catch (Exception exception) {
                LogUtil2.logError(Log.getStackTraceString(exception));
                break;
            }
        }
        return 0;
    }

    public static String getWifiIpAddress(Context context) {

        WifiManager wifiManager =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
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
            ssid = mWifiInfo.getSSID();
        } catch (Throwable ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }
        return ssid;
    }

    public static int getCurrentVolume(Context context) {
        int volume = 0;
        try {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }
        return volume;
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            int level = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (level >= Build.VERSION_CODES.M) {

                    return ContextCompat.checkSelfPermission(context,
                            permission) == PackageManager.PERMISSION_GRANTED;

                } else {
                    return PermissionChecker.checkSelfPermission(context,
                            permission) == PackageManager.PERMISSION_GRANTED;
                }
            }

        } catch (Throwable ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }

        return ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /* 获取指纹 */
    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    /* 获取总储存空间 */
    public static long getTotalStorageMb() {
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        // 获取分区单位大小
        long blocacSize = statFs.getBlockSize();
        // 获取总共的分区数量
        long totaBlocks = statFs.getBlockCount();
        long diskdesc = blocacSize * totaBlocks;
        return diskdesc / 1024 / 1024; // 单位M
    }

    /**
     * 获取基带版本
     */
    public static String getBasebandVersion() {
        String ret = "";
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = null; // get is static
            Method m = cl.getMethod("get", new Class[] { String.class, String.class });
            Object result = m.invoke(invoker, new Object[] { "gsm.version.baseband", "no message" });
            ret = (String) result;
        } catch (Exception e) {
            LogUtil2.logError(Log.getStackTraceString(e));
        }
        return ret;
    }

    /* 获取主板名称 */
    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getRadioVersion() {
        return Build.getRadioVersion();
    }

    public static String getTimeZoneName() {
        String name = "";
        TimeZone timeZone = TimeZone.getDefault();
        try {
            name = timeZone.getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError ignore) {
        } catch (Exception ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }
        return name;
    }

    public static String getSimOperator2(Context context) {
        String simOperator;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = tm.getSimOperator();
        } catch (Throwable ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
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

            LogUtil2.logError(Log.getStackTraceString(ex));
        }

        return null;
    }

    public static boolean areNotificationsEnabled2(Context context) {
        boolean areNotificationsEnabled = true;
        try {
            areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }
        return areNotificationsEnabled;
    }

    public static int getMaxVolume(Context context) {
        int volume = 0;
        try {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable ignore) {
            LogUtil2.logError(Log.getStackTraceString(ignore));
        }
        return volume;
    }

    /* 获取可用储存空间 */
    public static long getAvailableStorageMb() {
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        // 获取分区单位大小
        long blocacSize = statFs.getBlockSize();
        // 获取可用的分区数量
        long totaBlocks = statFs.getAvailableBlocks();
        long diskdesc = blocacSize * totaBlocks;
        return diskdesc / 1024 / 1024; // 单位M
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
        try {
            WindowManager windowManager = (WindowManager)context.getApplicationContext().
                    getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            if (Build.VERSION.SDK_INT < 13) {
                Point point = new Point(display.getWidth(), display.getHeight());
                if(point.y > point.x) {
                    return point;
                }

                return new Point(point.y, point.x);
            }

            if(Build.VERSION.SDK_INT < 23) {
                Point outPoint = new Point();
                if (Build.VERSION.SDK_INT >= 17) {
                    display.getRealSize(outPoint);
                } else {
                    display.getSize(outPoint);
                }

                if(outPoint.y > outPoint.x) {
                    return outPoint;
                }

                return new Point(outPoint.y, outPoint.x);
            }

            Display.Mode mode = display.getMode();
            if (null == mode) {
                Point point = new Point();
                if (Build.VERSION.SDK_INT >= 31) {
                    WindowManager windowManager1 = context.createWindowContext(display,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        null).getSystemService(WindowManager.class);
                    WindowMetrics windowMetrics = windowManager1.getMaximumWindowMetrics();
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
            LogUtil2.logError("获取屏幕尺寸错误，错误信息为：" + e);
            return null;
        }
    }
}
