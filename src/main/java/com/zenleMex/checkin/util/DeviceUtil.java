/*
 * Collects device facts: getDeviceInfo fills a DeviceInfo with the brand-and-model name and a root
 * flag, which is true if any of three independent heuristics fires. apkVerifyWithMD5 separately
 * hashes the app's installed package file and compares the result with a supplied MD5 string. The
 * class holds no state.
 */
package com.zenleMex.checkin.util;

import android.content.Context;
import android.os.Build;

import com.zenleMex.checkin.domain.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备工具类，提供设备相关的工具
 */
public final class DeviceUtil {

    /**
     * 判断本地设备是否Root过
     *
     * @return boolean true表示是，false表示不是
     */
    public static boolean isRooted() {
        // Short-circuit OR: the cheap Build.TAGS check runs first, and the process in
        // checkRootMethod3 is only launched when both earlier checks find nothing.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    /**
     * 获取手机设备名
     *
     * @return 设备名，例如小米 NOTE LTE
     */
    public static String getDeviceName() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 获取手机设备信息
     *
     * @return 设备信息
     */
    public static DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(getDeviceName());
        deviceInfo.setRoot(isRooted());
        return deviceInfo;
    }

    private static boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        // Builds signed with test keys report "test-keys" in Build.TAGS; a null TAGS counts as not
        // rooted.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkRootMethod2() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        try {
            for (String path : paths) {
                // One existing su binary or Superuser.apk path is enough; an exception while
                // probing gives false.
                if (new File(path).exists()) return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Any line of output means which found su; no output or a failure to start the process
            // gives false.
            if (in.readLine() != null) return true;
            else return false;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                try {
                    // Destroys the child process on every path so it is not left running.
                    process.destroy();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * 检验app是否发生变化
     *
     * @param context     上下文
     * @param originalMD5 apk文件的MD5
     * @return 是否发生变化：true未发生变化、false已发生变化
     */
    public static boolean apkVerifyWithMD5(Context context, String originalMD5) {
        String apkPath = context.getPackageCodePath();
        MessageDigest messagedigest;
        FileInputStream fis = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[1024];
            int len;
            fis = new FileInputStream(new File(apkPath));
            while ((len = fis.read(buf)) != -1) {
                messagedigest.update(buf, 0, len);
            }
            // Signum 1 keeps the digest positive, but toString(16) drops leading zeros: a digest
            // whose first byte is 0x0f gives 31 hex digits, so originalMD5 must use the same form;
            // case is ignored.
            BigInteger bii = new BigInteger(1, messagedigest.digest());
            String md5 = bii.toString(16);
            // Only a mismatch returns false; an IOException while reading is printed and the
            // method still returns true.
            if (!md5.equalsIgnoreCase(originalMD5)) {
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

}
