package com.melvenix.android.network;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.network.base.GJOutPacket;

import java.util.Map;

/**
 * Root of the app's packets. URL: scheme, getHost(), "/" and getBranches(); getBranches is the
 * branch type ("snsapi" unless set) followed by getBranchesInterface().
 * The host and scheme come from the server setting, MelvenixConfiguration.
 */
public abstract class HttpClientKDPacket extends GJOutPacket {

    /**
     * Null follows MelvenixConfiguration.isHttps at the moment getUrl runs.
     */
    private Boolean useHttps;
    private String branchType = "snsapi";
    private boolean removeNetworkType;
    private Map<String, String> heads;

    /** The interface path below the branch, e.g. "/attendance/sign.json". */
    public abstract String getBranchesInterface();

    /** Host and port of the server. */
    public String getHost() {
        // Read on every getUrl, so a changed setting applies to packets not yet sent.
        return MelvenixConfiguration.ip;
    }

    public String getBranches() {
        String iface = getBranchesInterface() == null ? "" : getBranchesInterface();
        if (branchType == null || branchType.length() == 0) {
            return iface;
        }
        // One slash joins the parts whether or not the interface starts with one. With "snsapi",
        // "/attendance/sign.json" and "attendance/sign.json" both give
        // "snsapi/attendance/sign.json".
        return iface.startsWith("/") ? branchType + iface : branchType + "/" + iface;
    }

    @Override
    public String getUrl() {
        boolean https = useHttps != null ? useHttps : MelvenixConfiguration.isHttps;
        String branches = getBranches() == null ? "" : getBranches();
        while (branches.startsWith("/")) {
            branches = branches.substring(1);
        }
        return (https ? "https://" : "http://") + getHost() + "/" + branches;
    }

    public void setURLUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }

    /** Path prefix before the interface; "" sends the interface at the server root. */
    public void setBranchType(String branchType) {
        this.branchType = branchType;
    }

    /** True sends the packet without first checking that a network is available. */
    public void setRemoveNetworkType(boolean removeNetworkType) {
        this.removeNetworkType = removeNetworkType;
    }

    @Override
    public boolean isRemoveNetworkType() {
        return removeNetworkType;
    }

    public void setHeads(Map<String, String> heads) {
        this.heads = heads;
    }

    @Override
    public Map<String, String> getHeads() {
        return heads;
    }
}
