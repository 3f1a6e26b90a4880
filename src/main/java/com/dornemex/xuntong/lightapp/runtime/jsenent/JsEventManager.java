/*
 * Maps each Event to the BaseJsEvent subclass that delivers it, and dispatches each call to a
 * fresh handler. onEvent looks up the class, creates it reflectively and hands the web view and
 * payload to preDispose. Event values carry the name that the page sees, and convert maps such a
 * name back to a value.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

import android.support.annotation.NonNull;

import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:JS端的事件管理器，维护事件到处理类的map
 */

public class JsEventManager {
    private final String TAG = "JsEventManager";
    private Map<Event, Class> mJsEventMap = Collections.synchronizedMap(new HashMap<Event, Class>());

    private <T extends BaseJsEvent> Class<T> getClass(Event key) {
        return mJsEventMap.get(key);
    }

    /**
     * Events with no entry here, such as KEYBOARD_CHANGE and NULL, are dropped without notice by
     * onEvent.
     */
    private JsEventManager() {
        // 在此注册对应的JS事件处理类
        mJsEventMap.put(Event.APPEAR, AppearJsEvent.class);
        mJsEventMap.put(Event.DISAPPEAR, DisappearJsEvent.class);
        mJsEventMap.put(Event.ANIMATION_READY, AnimationReadyJsEvent.class);
        mJsEventMap.put(Event.ANIMATION_START, AnimationStartJsEvent.class);
        mJsEventMap.put(Event.NETWORK_AVAILABLE, NetWorkAvailableJsEvent.class);
        mJsEventMap.put(Event.NETWORK_DIS_AVAILABLE, NetWorkDisAvailableJsEvent.class);
        mJsEventMap.put(Event.CARD_UPDATE, CardUpdateJsEvent.class);
        mJsEventMap.put(Event.SCROLL_TO_NOTIFY, ScrollToNotifyJsEvent.class);
        mJsEventMap.put(Event.BACK_PRESS, BackPressJsEvent.class);
        mJsEventMap.put(Event.TOP_GUIDE_TAPPED, TopGuideTapped.class);
        mJsEventMap.put(Event.APP_BACK, AppBackJsEvent.class);
    }

    private static class Holder {
        public static final JsEventManager mJsBridge = new JsEventManager();
    }

    public static JsEventManager getInstance() {
        return Holder.mJsBridge;
    }

    /**
     * 分发事件
     *
     * @param webView
     * @param event
     * @param object
     */
    public void onEvent(@NonNull IWebView webView, @NonNull Event event, Object object) {
        Class<BaseJsEvent> handlerClass = getClass(event);
        // An unregistered event or a null web view ends the dispatch without notice, whatever the
        // NonNull annotations say.
        if (handlerClass == null || webView == null) {
            return;
        }

        try {
            // Each event gets a new handler, so handlers keep no state across calls. Every
            // registered class needs an accessible no-argument constructor, or the exception is
            // only logged.
            BaseJsEvent jsEvent = handlerClass.newInstance();
            jsEvent.preDispose(webView, object);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // Raised by preDispose when the payload is not an IProguardKeeper.
            e.printStackTrace();
        } catch (Exception e) {
            // Catches anything else, such as a ClassCastException when a typed handler gets the
            // wrong IProguardKeeper subtype. Every failure is only logged.
            e.printStackTrace();
        }
    }

    public enum Event {
        /**
         * Fallback value that convert returns for unknown text; it has no registered handler.
         */
        NULL(""),
        /**
         * 页面即将显示
         */
        APPEAR("appear"),
        /**
         * 页面即将消失
         */
        DISAPPEAR("disappear"),
        /**
         * 页面转场动画显示完成
         */
        ANIMATION_READY("animationReady"),
        /**
         * 页面转场动画开始显示
         */
        ANIMATION_START("animationStart"),
        /**
         * 网络重新变为可用
         */
        NETWORK_AVAILABLE("networkAvailable"),
        /**
         * 网络变为不可用
         */
        NETWORK_DIS_AVAILABLE("networkDisAvailable"),
        /**
         * 大图频道卡片更新
         */
        CARD_UPDATE("cardUpdate"),
        /**
         * js页面scroll到底部的事件
         */
        SCROLL_TO_NOTIFY("scrollToNotify"),
        /**
         * 返回Js接口
         */
        BACK_PRESS("backPress"),
        /**
         * 顶部导航条上的点击事件
         */
        TOP_GUIDE_TAPPED("topGuideTapped"),
        /**
         * app退到后台
         */
        APP_BACK("appBack"),
        /**
         * app的键盘事件变化（显示出来和消失了）
         */
        KEYBOARD_CHANGE("keyboardChange");

        private String mText;

        Event(String value) {
            mText = value;
        }

        /**
         * Linear scan over each value's text: "appear" gives APPEAR, while "Appear", an unknown
         * name or null gives NULL, because equals is case-sensitive and false for null.
         */
        public static Event convert(String value) {
            Event event = NULL;
            for (Event e : Event.values()) {
                if (e.mText.equals(value)) {
                    event = e;
                    break;
                }
            }
            return event;
        }

        @Override
        public String toString() {
            return mText;
        }
    }
}
