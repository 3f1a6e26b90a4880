/*
 * Base class for services that broadcast typed notifications to a list of registered clients held
 * through weak references. register and unregister scan the list under the service's lock and drop
 * entries whose client has been garbage collected. notifyAllClients walks the surviving clients
 * and passes each one to the subclass's notifyClient. notifyAllClientsDelay schedules that same
 * broadcast on the main-looper handler, so a delayed broadcast runs on the UI thread. Subclasses
 * supply notifyClient for dispatch and handleMsg for messages sent to mUiHandler.
 */
package com.Zensavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseService<Client, Type> {
    /**
     * 要通知的客户端 Client Manager
     */
    protected List<WeakReference<Client>> mClients = Collections.synchronizedList(new LinkedList<WeakReference<Client>>());
    /**
     * UI 线程的 Handler
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    /**
     * 注册
     *
     * @param client 要通知的客户端
     */
    public synchronized void register(Client client) {
        // A null client is ignored, so no null is ever stored.
        if (null == client) {
            return;
        }
        // Identity comparison makes a repeated register a no-op. The early return means cleared
        // entries after the match are pruned on a later call.
        for (Iterator<WeakReference<Client>> it = mClients.iterator(); it.hasNext(); ) {
            Client registered = it.next().get();
            if (registered == null) {
                it.remove();
            } else if (registered == client) {
                return;
            }
        }
        // New clients are appended, so notifications reach clients in registration order.
        mClients.add(new WeakReference<>(client));
    }

    /**
     * 注销
     *
     * @param client 要通知的客户端
     */
    public synchronized void unregister(Client client) {
        // Removes every entry identical to the client along with any cleared entries. Passing an
        // unregistered client or null only prunes cleared entries.
        for (Iterator<WeakReference<Client>> it = mClients.iterator(); it.hasNext(); ) {
            Client registered = it.next().get();
            if (registered == null) {
                it.remove();
            } else if (registered == client) {
                it.remove();
            }
        }
    }

    /**
     * 延迟通知
     *
     * @param delayMillis
     * @param type
     * @param objects
     */
    protected synchronized void notifyAllClientsDelay(int delayMillis, final Type type, final Object... objects) {
        // The lock is released as soon as the Runnable is posted. notifyAllClients takes the lock
        // again on the main thread when the delay expires, using the same varargs array captured
        // here.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyAllClients(type, objects);
            }
        }, delayMillis);
    }

    /**
     * 通知所有客户端
     *
     * @param type
     * @param objects
     */
    protected synchronized void notifyAllClients(Type type, Object... objects) {
        // An exception from any client's notifyClient ends the loop, so clients later in the list
        // miss that notification. The exception is only printed.
        try {
            for (Iterator<WeakReference<Client>> it = mClients.iterator(); it.hasNext(); ) {
                Client registered = it.next().get();
                if (registered == null) {
                    it.remove();
                    continue;
                }
                notifyClient(registered, type, objects);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理 UI 线程的消息
     *
     * @param msg
     */
    protected abstract void handleMsg(Message msg);

    /**
     * 子类需要重写以实现特定类型的回调
     *
     * @param client
     * @param type
     * @param objects
     */
    protected abstract void notifyClient(Client client, Type type, Object... objects);

    /**
     * 所有回调的父接口
     */
    public interface IBaseCallback {
    }
}
