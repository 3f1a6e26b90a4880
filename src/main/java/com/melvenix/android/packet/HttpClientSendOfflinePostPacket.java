package com.melvenix.android.packet;

import com.melvenix.android.network.HttpClientKDCommonPostPacket;

/**
 * POST of a sign made offline: the fields in mHttpParameters sent as a form to mInterfaceUrl.
 */
public class HttpClientSendOfflinePostPacket extends HttpClientKDCommonPostPacket {

    /**
     * oauth is handed unchanged to HttpClientKDCommonPostPacket.
     */
    public HttpClientSendOfflinePostPacket(boolean oauth) {
        super(oauth);
    }
}
