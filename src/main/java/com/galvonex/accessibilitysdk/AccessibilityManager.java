/*
 * Singleton that registers one broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS and keeps two
 * tag-keyed listener maps, one for home-key callbacks and one for event-finished callbacks. All
 * map reads and writes go through the single listLock, and both dispatch methods call listeners
 * from a copy of the map while holding that lock. setAppContext must be called before
 * registerHomeKeyReceiver or unRegisterHomeKeyReceiver, because both silently do nothing while the
 * context is null.
 */
package com.galvonex.accessibilitysdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galvonex.accessibilitysdk.client.IAccessibilityEventListener;
import com.galvonex.accessibilitysdk.coverView.IHomekeyReceiver;
import com.galvonex.accessibilitysdk.receiver.AccessibilityHomeKeyReceiver;
import com.galvonex.logsdk.LogManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @desc: 无障碍辅助类
 */

public class AccessibilityManager {
    private static AccessibilityManager instance = null;
    /**
     * 应用上下文
     */
    private Context mAppContext = null;
    /**
     * home键广播接收
     */
    private AccessibilityHomeKeyReceiver homeKeyReceiver =
            new AccessibilityHomeKeyReceiver();
    /**
     * home键广播回调
     */
    private HashMap<String, IHomekeyReceiver> listHomekeyRec = new
            HashMap<String, IHomekeyReceiver>();
    /**
     * accessbility 广播回调
     */
    private HashMap<String, IAccessibilityEventListener> listAccessibilityEventRec = new
            HashMap<String, IAccessibilityEventListener>();
    /**
     * 同步锁
     */
    private Lock listLock = new ReentrantLock();
    /**
     * 日志模块
     */
    public LogManager logManager = null;

    /**
     * Private, so getInstance is the only way to obtain the shared object.
     */
    private AccessibilityManager() {

    }

    /**
     * 获取AccessibilityManager实例
     *
     * @return AccessibilityManager实例
     */
    public static AccessibilityManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AccessibilityManager.class) {
                if (instance == null) {
                    instance = new AccessibilityManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置app上下文
     */
    public void setAppContext(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an Activity; a null argument throws NullPointerException here.
        mAppContext = context.getApplicationContext();
    }

    /**
     * 注册home键广播
     */
    public void registerHomeKeyReceiver() {

        if (mAppContext != null) {
            try {
                IntentFilter homeFilter = new IntentFilter(Intent
                        .ACTION_CLOSE_SYSTEM_DIALOGS);
                // Any failure is printed and swallowed, so the caller cannot tell whether
                // registration happened.
                mAppContext.registerReceiver(this.homeKeyReceiver, homeFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 反注册home键广播
     */
    public void unRegisterHomeKeyReceiver() {

        if (mAppContext != null) {
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered;
                // it is caught here, so calling this without a prior successful register is
                // harmless.
                mAppContext.unregisterReceiver(this.homeKeyReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addHomeKeyReceiver(String tag, IHomekeyReceiver rec) {
        listLock.lock();
        try {
            // put replaces a listener stored under exactly the same tag, but a tag differing only
            // in letter case adds a second entry.
            listHomekeyRec.put(tag, rec);
        } finally {
            listLock.unlock();
        }
    }

    public void delHomeKeyReceiver(String tag) {
        listLock.lock();
        try {
            Iterator<Map.Entry<String, IHomekeyReceiver>> iter = listHomekeyRec
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHomekeyReceiver> entry = iter.next();
                // The match ignores case and the return stops after the first hit, so of two keys
                // differing only in case just one is removed, and which one depends on HashMap
                // order; a null tag throws NullPointerException, and the finally still releases
                // the lock.
                if (tag.equalsIgnoreCase(entry.getKey())) {
                    iter.remove();
                    return;
                }
            }
        } finally {
            listLock.unlock();
        }
    }

    /**
     * homekey 点击之后进行分发
     */
    public void dispatchHomekeyReceiver(Context context, Intent intent) {
        // Listeners run while listLock is held. The lock is reentrant, so a listener adding or
        // removing on this thread is not blocked, and iteration runs over a copy of the map, so
        // such changes do not disturb it. Call order follows HashMap order, which is unspecified.
        listLock.lock();
        try {
            Iterator<Map.Entry<String, IHomekeyReceiver>> iter = new HashMap<String, IHomekeyReceiver>(
                    listHomekeyRec).entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHomekeyReceiver> entry = iter.next();
                IHomekeyReceiver rec = entry.getValue();
                // instanceof is false only for a null value, so listeners stored as null are
                // skipped instead of throwing.
                if (rec instanceof IHomekeyReceiver) {
                    rec.onHomekeyReceive(context,
                            intent);
                }
            }
        } finally {
            listLock.unlock();
        }
    }

    /**
     * 增加无障碍回调接口
     */
    public void addAccessibilityEventReceiver(String tag,
                                              IAccessibilityEventListener rec) {
        listLock.lock();
        try {
            // Same replacement rule as addHomeKeyReceiver: only an exactly equal tag replaces an
            // existing entry.
            listAccessibilityEventRec.put(tag, rec);
        } finally {
            listLock.unlock();
        }
    }

    /**
     * 移除无障碍回调接口
     */
    public void delAccessibilityEventReceiver(String tag) {
        listLock.lock();
        try {
            Iterator<Map.Entry<String, IAccessibilityEventListener>> iter = listAccessibilityEventRec
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IAccessibilityEventListener> entry = iter.next();
                // Same case-insensitive, first-match-only removal as delHomeKeyReceiver.
                if (tag.equalsIgnoreCase(entry.getKey())) {
                    iter.remove();
                    return;
                }
            }
        } finally {
            listLock.unlock();
        }
    }

    /**
     * 分发accessibility事件
     */
    public void dispatchAccessibilityEventReceiver() {
        listLock.lock();
        try {
            // Same pattern as dispatchHomekeyReceiver: iterate a copy under the reentrant lock so
            // listeners may add or remove entries on this thread.
            Iterator<Map.Entry<String, IAccessibilityEventListener>> iter = new HashMap<String, IAccessibilityEventListener>(
                    listAccessibilityEventRec).entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IAccessibilityEventListener> entry = iter.next();
                IAccessibilityEventListener rec = entry.getValue();
                // Null values fail instanceof and are skipped; each non-null listener gets one
                // onEventFinish call per dispatch.
                if (rec instanceof IAccessibilityEventListener) {
                    rec.onEventFinish();
                }
            }
        } finally {
            listLock.unlock();
        }
    }

    /**
     * 设置日志管理器
     */
    public void setLogManager(LogManager manager) {
        // Also readable through the public field, which stays null until this is called.
        this.logManager = manager;
    }
}
