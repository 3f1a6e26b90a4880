/*
 * Loads a JSON permission-guide rule set and reduces it to the single PermissionBean that fits the
 * running device. getManualParseBean starts parsing lazily. openAssetFile picks a source stream,
 * which is read in full and decoded with Gson. The decoded config is then scanned for the first
 * ROM entry whose system-property conditions all hold. That entry is turned into a PermissionBean
 * through its Builder, with defaults for missing fields, and stored in mPermissionBean, the only
 * state kept between calls.
 */
package com.galvonex.accessibilitysdk.permissionManager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galvonex.logsdk.IoUtils;
import com.galvonex.accessibilitysdk.utils.PermissionLog;
import com.galvonex.accessibilitysdk.utils.SystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PermissionParse {

    private static final String BRAND = "ro.product.brand";

    private static final String LOCAL_RULE_FILE = "permission_guide.json";

    /**
     * Stays null until a parse finds a matching ROM entry; while it is null, the next
     * getManualParseBean call parses again.
     */
    private PermissionBean mPermissionBean = null;

    /**
     * Used only to open the bundled asset when no copy of the rule file exists in Downloads.
     */
    private Context mContext;

    public PermissionParse(Context context) {
        mContext = context;
    }

    /**
     * Returns the cached bean and parses on first use. If the source is missing or malformed, or
     * has no entry for this device, the result is null and every later call parses again.
     */
    public PermissionBean getManualParseBean() {
        if (mPermissionBean == null) {
            // 判断是否已初始化，如果没有，则进行初始化
            parseLocalJsonFile();
        }
        return mPermissionBean;
    }

    /**
     * Returns false when any exception escapes opening, reading or decoding, including
     * JsonSyntaxException; mPermissionBean is then left as it was.
     */
    private boolean parseLocalJsonFile() {
        InputStream inputStream = null;

        try {
            // 通过assets目录访问获取文件InputStream
            inputStream = openAssetFile();
            // 处理文件读取InputStream
            handleJsonFileInputStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed even after a failure; an error while closing is ignored, so it
            // cannot replace the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * A file named LOCAL_RULE_FILE in the public Downloads directory takes priority over the
     * bundled asset, so a copy placed there replaces the packaged rules.
     */
    private InputStream openAssetFile() {
        InputStream inputStream = null;
        // 如果在 /sdcard/Download/permission_guide.json有这个文件,则选择这个文件响应
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), LOCAL_RULE_FILE);
        // If the file exists but cannot be opened, the failure is swallowed and the asset below is
        // tried instead.
        if (file.exists()) {
            try {
                inputStream = new FileInputStream(file);
            } catch (Exception e) {
            }
            if (inputStream != null) {
                return inputStream;
            }
        }

        // Reached when no Downloads stream was opened; if the asset cannot be opened either, the
        // method returns null.
        try {
            // 通过assets目录访问获取文件InputStream
            inputStream = mContext.getAssets().open(LOCAL_RULE_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Reads the whole stream into one string. An empty string leaves mPermissionBean untouched,
     * and a syntax error propagates to the catch in parseLocalJsonFile.
     */
    private void handleJsonFileInputStream(InputStream inputStream) throws IOException, JsonSyntaxException {
        String jsonStr = IoUtils.readFully(inputStream);
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            PermissionBean.PermissionConfigBean config = gson.fromJson(jsonStr, PermissionBean.PermissionConfigBean.class);
            handleJsonFileInputStream(config);
        }
    }

    /**
     * Walks the permissions in file order and, inside each one, its rom_config entries in order.
     * The first entry whose version conditions all pass is used and the method returns, so earlier
     * entries win over later ones. A null config or no passing entry leaves mPermissionBean as it
     * was. The config's version becomes the bean id.
     */
    private void handleJsonFileInputStream(PermissionBean.PermissionConfigBean configBean) {
        if (configBean != null) {
            // One builder is enough because the method returns right after its first build.
            PermissionBean.Builder builder = new PermissionBean.Builder().setId(configBean.getVersion());
            // 取第一个与当前 ROM 匹配的配置
            for (PermissionBean.Permission permission : configBean.getPermission()) {
                for (PermissionBean.RomConfig romConfig : permission.getRom_config()) {
                    String phoneName = romConfig.getPhoneName();
                    // The field values below come from the enclosing permission, not from
                    // romConfig; the ROM entry supplies only the phone name and the match
                    // decision.
                    if (!isRomConfigValid(romConfig.getVersionConfig())) {
                        continue;
                    }
                    String permission_notification_packageName = permission.getNotificationPackageName();
                    String permission_notification_activityName = permission.getNotificationActivityName();

                    String permission_startup_packageName = permission.getStartupPackageName();
                    String permission_startup_activityName = permission.getStartupActivityName();
                    String permission_startup_gravity = permission.getStartupGravity();
                    String permission_startup_imageView = permission.getStartupImageView();
                    String permission_startup_text = permission.getStartupText();

                    // Calendar values are read through index 7 and, unlike the other groups, go to
                    // the builder without defaults.
                    String permission_calendar_packageName = permission.getPackageName(7);
                    String permission_calendar_activityName = permission.getActivityName(7);
                    String permission_calendar_gravity = permission.getGravity(7);
                    String permission_calendar_imageView = permission.getImageView(7);
                    String permission_calendar_text = permission.getText(7);

                    String permission_notification_gravity = permission.getNotificationGravity();
                    String permission_notification_imageView = permission.getNotificationImageView();
                    String permission_notification_text = permission.getNotificationText();

                    String permission_toastwindow_packageName = permission.getToastWindowPackageName();
                    String permission_toastwindow_activityName = permission.getToastWindowActivityName();

                    // Screen-lock names stay empty strings when the permission has no
                    // ScreenLockIntent.
                    String permission_screenlock_packageName = "";
                    String permission_screenlock_activityName = "";
                    PermissionBean.ScreenLockIntent intent = permission.getScreenLockIntent();
                    if (intent != null) {
                        permission_screenlock_packageName = intent.getPackageName();
                        permission_screenlock_activityName = intent.getActivityName();
                    }

                    // Missing package and activity names become empty strings, so the builder gets
                    // "" rather than null for them.
                    if (TextUtils.isEmpty(permission_notification_packageName)) {
                        permission_notification_packageName = "";
                    }
                    if (TextUtils.isEmpty(permission_notification_activityName)) {
                        permission_notification_activityName = "";
                    }

                    if (TextUtils.isEmpty(permission_startup_packageName)) {
                        permission_startup_packageName = "";
                    }
                    if (TextUtils.isEmpty(permission_startup_activityName)) {
                        permission_startup_activityName = "";
                    }
                    // An empty startup gravity becomes "buttom" and an empty image value becomes
                    // "green"; the notification group below gets the same defaults.
                    if (TextUtils.isEmpty(permission_startup_gravity)) {
                        permission_startup_gravity = "buttom";
                    }
                    if (TextUtils.isEmpty(permission_startup_imageView)) {
                        permission_startup_imageView = "green";
                    }
                    if (TextUtils.isEmpty(permission_startup_text)) {
                        permission_startup_text = "";
                    }

                    if (TextUtils.isEmpty(permission_notification_gravity)) {
                        permission_notification_gravity = "buttom";
                    }
                    if (TextUtils.isEmpty(permission_notification_imageView)) {
                        permission_notification_imageView = "green";
                    }
                    if (TextUtils.isEmpty(permission_notification_text)) {
                        permission_notification_text = "";
                    }

                    if (TextUtils.isEmpty(permission_screenlock_packageName)) {
                        permission_screenlock_packageName = "";
                    }
                    if (TextUtils.isEmpty(permission_screenlock_activityName)) {
                        permission_screenlock_activityName = "";
                    }

                    if (TextUtils.isEmpty(permission_toastwindow_packageName)) {
                        permission_toastwindow_packageName = "";
                    }
                    if (TextUtils.isEmpty(permission_toastwindow_activityName)) {
                        permission_toastwindow_activityName = "";
                    }

                    mPermissionBean = builder
                            .setPhoneName(phoneName)
                            .setStartupPackageName(permission_startup_packageName)
                            .setStartupClassName(permission_startup_activityName)
                            .setStartupGravity(permission_startup_gravity)
                            .setStartupImageView(permission_startup_imageView)
                            .setStartupText(permission_startup_text)

                            .setNotificationPackageName(permission_notification_packageName)
                            .setNotificationClassName(permission_notification_activityName)
                            .setNotificationGravity(permission_notification_gravity)
                            .setNotificationImageView(permission_notification_imageView)
                            .setNotificationText(permission_notification_text)

                            .setScreenLockPackageName(permission_screenlock_packageName)
                            .setScreenLockClassName(permission_screenlock_activityName)

                            .setToastWindowPackageName(permission_toastwindow_packageName)
                            .setToastWindowClassName(permission_toastwindow_activityName)

                            .setCalendarPackageName(permission_calendar_packageName)
                            .setCalendarClassName(permission_calendar_activityName)
                            .setCalendarGravity(permission_calendar_gravity)
                            .setCalendarImageView(permission_calendar_imageView)
                            .setCalendarText(permission_calendar_text)

                            .build();
                    return;
                }
            }
        }
    }

    /**
     * Every condition must hold. An empty list returns true, so a ROM entry with no conditions
     * matches any device. A non-empty containValue selects substring matching, and the plain value
     * is then ignored.
     */
    private boolean isRomConfigValid(List<PermissionBean.VersionConfig> configList) {
        for (PermissionBean.VersionConfig config : configList) {
            String romClass = config.getKey();
            String romConfig = config.getValue();
            String romContain = config.getContainValue();

            boolean result;
            if (!TextUtils.isEmpty(romContain)) {
                result = isRomConfigValidByContain(romClass, romContain);
            } else {
                result = isRomConfigValid(romClass, romConfig);
            }

            if (!result) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the property named romClass with "" as default, and an empty or unset property fails.
     * The test is a case-sensitive substring check: property "V12.5.1" passes for expected "12.5"
     * but fails for "v12".
     */
    private boolean isRomConfigValidByContain(String romClass, String romConfig) {
        // Rejecting an empty expected value matters because any non-empty property contains "", so
        // it would otherwise match every device.
        if (romClass == null || romConfig == null ||
                romClass.equals("") || romConfig.equals("")) {
            return false;
        }

        boolean isValid = false;
        String RomConfigKey = SystemProperties.get(romClass, "");
        if (!TextUtils.isEmpty(RomConfigKey)) {
            PermissionLog.Log("romClass: " + romClass + " RomKey: " + RomConfigKey + " romConfig: " + romConfig);
            if (RomConfigKey.contains(romConfig)) {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Same property lookup, but the whole value must equal romConfig ignoring case: property "abc"
     * matches expected "ABC", while "abc1" does not.
     */
    private boolean isRomConfigValid(String romClass, String romConfig) {
        if (romClass == null || romConfig == null ||
                romClass.equals("") || romConfig.equals("")) {
            return false;
        }

        boolean isValid = false;
        String RomConfigKey = SystemProperties.get(romClass, "");
        if (!TextUtils.isEmpty(RomConfigKey)) {
            PermissionLog.Log("romClass: " + romClass + " RomKey: " + RomConfigKey + " romConfig: " + romConfig);
            if (RomConfigKey.equalsIgnoreCase(romConfig)) {
                isValid = true;
            }
        }

        return isValid;
    }
}
