/*
 * Picks the entry in the permission guide config that matches this device's system properties.
 * Entries are tried in file order. An entry matches when every one of its rom_config rules holds,
 * and the first match is copied into a new PermissionPhoneBean with its phone name and OS version.
 * Each rule reads the system property named by its key and compares it with contain_value as a
 * substring, or otherwise with value ignoring case.
 */
package com.galvonex.navigatorlib.permissionguide;

import android.text.TextUtils;

import com.galvonex.accessibilitysdk.utils.SystemProperties;

public class PermissionGuideRetrieval {
    /**
     * 用来检索内置的json配置文档，依次检索ROM配置，能匹配成功的就是该手机的配置，
     * 如果都无法匹配，则返回null
     *
     * @param guideBean json配置文件对应的javaBean
     * @return 匹配到的手机配置，无匹配时为null
     */
    public static PermissionPhoneBean retrievalGuideBean(PermissionGuideBean guideBean) {
        PermissionPhoneBean bean = null;
        if (guideBean != null && guideBean.getPermission() != null) {
            for (PermissionGuideBean.PermissionBean permissionBean : guideBean.getPermission()) {
                // Starts as selected, so an entry with an empty rule list matches any device.
                boolean isSelectThis = true;
                //一个适配有多个检索条件
                for (PermissionGuideBean.PermissionBean.RomConfigBean romConfigBean : permissionBean.getRom_config()) {
                    String key = romConfigBean.getKey();
                    String value = romConfigBean.getValue();
                    String containValue = romConfigBean.getContain_value();
                    boolean isRomConfigValid = false;
                    // contain_value takes precedence over value when both are set.
                    if (!TextUtils.isEmpty(containValue)) {
                        isRomConfigValid = isRomConfigValidByContain(key, containValue);
                    } else {
                        isRomConfigValid = isRomConfigValid(key, value);
                    }

                    // Example: the rules "ro.x equals abc" and "ro.y contains 12" pass for the
                    // properties "ABC" and "v12.1". A value of "v11" fails, so the next entry is
                    // tried.
                    if (!isRomConfigValid) {
                        //如果有一个不满足 就跳出
                        isSelectThis = false;
                        break;
                    }
                }

                //如果全部满足  则选定了适配
                if (isSelectThis) {
                    bean = new PermissionPhoneBean();
                    bean.phoneName = permissionBean.getPhone_name();
                    bean.phoneOSVersion = permissionBean.getPhone_os_version();
                    break;
                }
            }
        }
        return bean;
    }


    /**
     * A missing key, an empty search text or an unset property (read as "") makes the rule fail.
     */
    private static boolean isRomConfigValidByContain(String romClass, String romConfig) {
        boolean result = false;
        if (!TextUtils.isEmpty(romClass) && !TextUtils.isEmpty(romConfig)) {
            String propValue = SystemProperties.get(romClass, "");
            if (!TextUtils.isEmpty(propValue)) {
                if (propValue.contains(romConfig)) {//如果包含，则满足条件
                    result = true;
                }
            }
        }
        return result;
    }

    private static boolean isRomConfigValid(String romClass, String romConfig) {
        boolean result = false;
        if (!TextUtils.isEmpty(romClass) && !TextUtils.isEmpty(romConfig)) {
            String propValue = SystemProperties.get(romClass, "");
            if (!TextUtils.isEmpty(propValue)) {
                // An exact match apart from letter case, unlike the substring test in
                // isRomConfigValidByContain.
                if (propValue.equalsIgnoreCase(romConfig)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
