package com.melvenix.android.network;

import com.melvenix.android.network.exception.AbsException;

/**
 * Outcome of a packet sent through HttpManager, called on the main thread with the task id.
 */
public interface GJHttpCallBack<T> {

    /**
     * id is the value putHttpEngine returned. packet is the packet sent, after its httpResponse
     * has run.
     */
    void onSuccess(int id, T packet);

    void onFail(int id, T packet, AbsException e);
}
