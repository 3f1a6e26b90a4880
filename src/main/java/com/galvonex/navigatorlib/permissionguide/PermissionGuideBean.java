package com.galvonex.navigatorlib.permissionguide;

import java.util.List;

/**
 * Gson bean of permission_setting_guide.json:
 * {permission:[{phone_name, phone_os_version, rom_config:[{key, value, contain_value}]}]}
 */
public class PermissionGuideBean {
    /**
     * Field names equal the JSON keys because Gson maps by name; renaming one breaks parsing. A
     * missing key leaves null.
     */
    private List<PermissionBean> permission;

    public List<PermissionBean> getPermission() {
        return permission;
    }

    public static class PermissionBean {
        private String phone_name;
        private String phone_os_version;
        private List<RomConfigBean> rom_config;

        public String getPhone_name() {
            return phone_name;
        }

        public String getPhone_os_version() {
            return phone_os_version;
        }

        public List<RomConfigBean> getRom_config() {
            return rom_config;
        }

        public static class RomConfigBean {
            private String key;
            private String value;
            private String contain_value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public String getContain_value() {
                return contain_value;
            }
        }
    }
}
