package com.galvonex.accessibilitysdk.client;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide singleton that passes each accessibility event to every registered handler, keyed
 * by a string.
 */
public class AccessibilityBridge {
    private static AccessibilityBridge sInstance = new AccessibilityBridge();

    public static AccessibilityBridge getInstance() {
        return sInstance;
    }

    /**
     * Guards mHandlerList. Every read and write takes it, so a register from another thread waits
     * until a dispatch loop ends.
     */
    private Lock listLock = new ReentrantLock();
    private HashMap<String,IAccessibilityEventHandler> mHandlerList = new HashMap<String, IAccessibilityEventHandler>();

    /**
     * Handlers run while the lock is held. A handler that registers or unregisters on the same
     * thread during dispatch would make the HashMap iterator throw
     * ConcurrentModificationException.
     */
    public void onAccessibilityEvent(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent) {
        if(mHandlerList != null){
            listLock.lock();
            try {
                Iterator iterator = mHandlerList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Object value = entry.getValue();
                    if (value != null && value instanceof IAccessibilityEventHandler) {
                        ((IAccessibilityEventHandler) value).onAccessibilityEvent(accessibilityService, accessibilityEvent);
                    }
                }
            } finally {
                listLock.unlock();
            }
        }
    }


    /**
     * A second handler with the same key replaces the first.
     */
    public void registerEventHandler(String key,IAccessibilityEventHandler handler){
        listLock.lock();
        try {
            mHandlerList.put(key,handler);
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Keys are compared ignoring case, so "Foo" also removes "foo". A null tag throws
     * NullPointerException.
     */
    public void unRegisterEventHandler(String tag){
        listLock.lock();
        try {
            Iterator iterator = mHandlerList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object key = entry.getKey();
                if (tag.equalsIgnoreCase((String) key)) {
                    iterator.remove();
                }
            }
        } finally {
            listLock.unlock();
        }
    }
}
