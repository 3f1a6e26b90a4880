/*
 * Keeps one device identifier in two places: the private "system" SharedPreferences file and an
 * AES-encrypted file in the root of external storage, whose plaintext pairs the Android ID with
 * the identifier. getDeviceId lazily runs init on the singleton. init reads both stores, prefers
 * the preferences value, rejects empty or blacklisted values, and copies a valid value into the
 * store that differs. When no valid value exists and storage can be written, init creates a random
 * UUID, writes it to both stores and records in the "melvenix_user" preferences that the ID is not
 * reliable.
 */
package com.zenleMex.checkin.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import com.melvenix.android.util.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public final class DeviceIDManager {
    private static final String TAG = DeviceIDManager.class.getSimpleName();
    private static final String PREFS_SYSTEM = "system";
    private static final String EXTRA_DEVICE_ID = "deviceID";

    // 设备是否可靠
    private static final String EXTRA_DEVICE_RELIABLE = "Kd_device_reliable";

    // 用于标记deviceID是否可靠
    private static final String PREFS_MELVENIX_USER = "melvenix_user";

    private static DeviceIDManager instance = null;

    /**
     * Cached result of init; it stays null until init finds or creates a valid ID.
     */
    private String id;

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static DeviceIDManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIDManager.class) {
                if (instance == null) {
                    instance = new DeviceIDManager();
                }
            }
        }
        return instance;
    }

    private DeviceIDManager() {
        // 防止外部代码new实例
    }

    /**
     * Threads that see a null id each run init in turn, and init re-reads the stores, so a later
     * caller picks up the ID the earlier one saved; if init returned early for lack of permission,
     * id stays null and the next call retries.
     */
    public @NonNull String getDeviceId() {
        if (id == null) {
            synchronized (this) {
                init();
            }
        }
        return id;
    }

    /**
     * Targets GINGERBREAD because SharedPreferences.Editor.apply needs API 9.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public synchronized void init() {
        // 从SharedPreferences中获取
        String idFromSP = getDeviceIDFromSP();

        // 从外部存储中获取
        String idFromLocalFile = getDeviceIDFromLocalFile();

        // For example, if preferences are empty and the file holds "abc", deviceId is "abc"; it
        // equals the file value, so only the preferences copy is written.
        String deviceId;
        // 如果从SharedPreferences中获取到id
        if (StringUtils.isNotBlank(idFromSP)) {
            // 优先使用SharedPreferences中获取到的ID
            deviceId = idFromSP;
        } else {
            deviceId = idFromLocalFile;
        }

        // 验证id的有效性
        if (validateDeviceId(deviceId)) {
            // At most one store is written: a preferences ID that differs from the file, because
            // the file is missing, unreadable or bound to another Android ID, rewrites the file;
            // otherwise the ID came from the file and preferences get the copy.
            if (!StringUtils.equals(deviceId, idFromLocalFile)) {
                saveDeviceIDToLocalFile(deviceId);
            } else if (!StringUtils.equals(deviceId, idFromSP)) {
                saveDeviceIDToSP(deviceId);
            }
        } else {
            // 没有写外部存储权限时不生成deviceID
            if (!hasWriteExternalStoragePermission()) {
                // Returns before id is assigned, so nothing is generated or stored.
                return;
            }

            // 生成deviceID
            deviceId = genDeviceID();

            // 保存到sp中
            saveDeviceIDToSP(deviceId);

            // 保存到外部存储目录中
            saveDeviceIDToLocalFile(deviceId);

            // 标记该deviceID不可靠
            SharedPreferences user = AndroidUtils.appCtx().getSharedPreferences(PREFS_MELVENIX_USER, Context.MODE_PRIVATE);
            // Only a freshly generated ID sets this flag; IDs recovered from either store leave it
            // untouched.
            user.edit().putBoolean(EXTRA_DEVICE_RELIABLE, false).apply();
        }
        this.id = deviceId;
    }

    /**
     * Returns "" rather than null when nothing is stored, and init treats that as blank.
     */
    private @NonNull String getDeviceIDFromSP() {
        SharedPreferences sp = AndroidUtils.appCtx().getSharedPreferences(PREFS_SYSTEM, Context.MODE_PRIVATE);
        return sp.getString(EXTRA_DEVICE_ID, "");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void saveDeviceIDToSP(String id) {
        SharedPreferences sp = AndroidUtils.appCtx().getSharedPreferences(PREFS_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putString(EXTRA_DEVICE_ID, id).apply();
    }


    private static final String LOCAL_FILE_NAME = ".yzj_id";
    private static final String ENCRYPT_KEY = "3qjK4f5ggYO+3jf$";

    /**
     * Returns null when the file is missing, unreadable or undecryptable, or was written under a
     * different Android ID; every exception is swallowed.
     */
    private @Nullable String getDeviceIDFromLocalFile() {
        String id = null;

        InputStream is = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), LOCAL_FILE_NAME);
            if (!file.exists()) {
                return id;
            }

            is = new FileInputStream(file);

            String encryptId = IOUtils.toString(is);
            // decrypt returns "" on failure, and "".split("==") yields one element, so the length
            // check below rejects a bad file.
            String[] idInfo = decrypt(encryptId, ENCRYPT_KEY).split("==");
            if (idInfo.length != 2) {
                return id;
            }
            // Binds the stored ID to the current Android ID, so a file written under another
            // Android ID is ignored.
            if (idInfo[0].equals(AndroidUtils.getAndroidId())) {
                id = idInfo[1];
            }
        } catch (Exception e) {
            // 忽略异常
        } finally {
            IOUtils.closeQuietly(is);
        }
        return id;
    }

    private void saveDeviceIDToLocalFile(String id) {
        OutputStream os = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), LOCAL_FILE_NAME);

            // 先删除原文件
            if (file.exists()) {
                // Deleting first means a null id clears the stored copy, and a failed write leaves
                // no stale value.
                file.delete();
            }

            if (id == null) {
                return;
            }

            os = new FileOutputStream(file);
            // The "<androidId>==<id>" format is what getDeviceIDFromLocalFile splits; a UUID
            // contains no "=", so a generated ID does not add extra parts.
            String encryptId = encrypt(AndroidUtils.getAndroidId() + "==" + id, ENCRYPT_KEY);
            IOUtils.write(encryptId, os);
        } catch (Exception e) {
            // 忽略异常
        } finally {
            IOUtils.closeQuietly(os);
        }
    }

    /**
     * Rejects null, empty and any value equal, ignoring case, to an entry in BLACK_DEVICE_IDS;
     * whitespace-only strings pass.
     */
    private @TargetApi(Build.VERSION_CODES.GINGERBREAD) boolean validateDeviceId(String id) {
        if (id == null || id.isEmpty()) {
            return false;
        }

        for (String blackId : BLACK_DEVICE_IDS) {
            if (StringUtils.equalsIgnoreCase(blackId, id)) {
                return false;
            }
        }

        return true;
    }

    private String genDeviceID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 黑名单的ID
     */
    private static final String[] BLACK_DEVICE_IDS = {
            "0F607264FC6318A92B9E13C65DB7CD3C",
            "528C8E6CD4A3C6598999A0E9DF15AD32",
            "B21929F60CB26FE36E48926C33F1903C",
            "5e57f87d2110bf95bc2757301d1005da",
            "FB786E61AF739A524E2F011AA22FFE86",
            "AB290268EC037BD4AC12014A7B72E278",
            "21de20752b3a585954bf087abb8757a1"
    };

    /**
     * ECB mode needs no IV, so the key alone decrypts; PKCS5 padding fills the plaintext to whole
     * AES blocks.
     */
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final String KEY_ALGORITHM = "AES";

    /**
     * Key and content bytes use the platform default charset; Base64 DEFAULT output includes line
     * breaks that decrypt accepts. Returns "" on any failure.
     */
    private @NonNull String encrypt(String content, String key) {
        String encryptValue = "";
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            SecretKey secKey = new SecretKeySpec(key.getBytes(), KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secKey);
            encryptValue = Base64.encodeToString(cipher.doFinal(content.getBytes()), Base64.DEFAULT);
        } catch (Exception ex) {
        }
        return encryptValue;
    }

    /**
     * Reverses encrypt; bad Base64, a wrong key or bad padding all yield "" instead of an
     * exception.
     */
    private @NonNull String decrypt(String content, String key) {
        String decryptValue = "";
        try {
            byte[] base64 = Base64.decode(content, Base64.DEFAULT);
            SecretKey secKey = new SecretKeySpec(key.getBytes(), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secKey);
            byte[] result = cipher.doFinal(base64);
            decryptValue = new String(result);
        } catch (Exception ex) {
        }
        return decryptValue;
    }

    /**
     * Before Android 6.0 (M), storage permission is granted at install time, so only newer
     * versions need the runtime check.
     */
    private boolean hasWriteExternalStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(AndroidUtils.appCtx(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
