/*
 * Builds request URLs by joining a server host with a path, where the host depends on the chosen
 * ServerType. Each public create method fixes one type and shares the same join routine.
 */
package com.zenleMex.checkin.util;

import com.melvenix.android.config.MelvenixConfiguration;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

/**
 * Url 获取
 */
public final class UrlUtils {
    /**
     * 服务器地址类型
     */
    public static enum ServerType {
        /** 本地服务器 */
        DEFAULT,
        /** 公网服务器 */
        NORMAL,
        /**使用老公网服务器*/
        UPGRADE,


    }

    /**
     * 创建本地服务器的 uri
     */
    public static String createDefaultUrl(String uriPath) {
        return createUrl(ServerType.DEFAULT, uriPath);
    }

    /**
     * 创建公网服务器的 uri
     */
    public static String createNormalUrl(String uriPath) {
        return createUrl(ServerType.NORMAL, uriPath);
    }

    /**
     * 根据老环境创建uri
     */
    public static String createUpgradeUrl(String uriPath) {
        return createUrl(ServerType.UPGRADE, uriPath);
    }

    /**
     * 获取服务器的 uri
     */
    private static String createUrl(ServerType type, String uriPath) {

        // DEFAULT and UPGRADE both keep this open endpoint; only NORMAL switches to the configured
        // IP.
        String host = ShellContextParamsModule.getInstance().getOpenEndPoint();

        switch(type) {
            case DEFAULT:
                break;
            case NORMAL:
                host = MelvenixConfiguration.getMelveNixIp();
                break;
            case UPGRADE:
                host = ShellContextParamsModule.getInstance().getOpenEndPoint();
                break;
            default:
                break;
        }

        // Inserts one slash when the path lacks one: host h with "a/b" gives h/a/b, and with "/a"
        // gives h/a. A null path returns the host alone.
        String uri = host;
        if (uriPath != null) {
            if (uriPath.startsWith("/")) {
                uri = host + uriPath;
            } else {
                uri = host + "/" + uriPath;
            }
        }

        return uri;
    }
}
