/*
 * Keeps an ordered list of registered PathHandler objects and, for a requested URL, returns the
 * first one whose isMyProtocol accepts it, or null when none does. Callers register handlers on
 * the single instance from getInstance.
 */
package com.dornemex.xuntong.lightapp.runtime.handler;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 对于不同资源类型的处理
 * 每个资源类型，应该创建不同的PathHandler，统一放入管理器，由管理器进行统一的操作
 */
public class HandlerManager {

    public static HandlerManager handlerManager=null;
    private List<PathHandler> pathHandlerList;

    private HandlerManager(Context context) {
        pathHandlerList=new ArrayList<>();
        initHanlder(context);
    }

    private void initHanlder(Context context) {
    }

    public static HandlerManager getInstance(Context context) {
        if (handlerManager == null) {
            handlerManager = new HandlerManager(context);
        }
        return handlerManager;
    }

    public void register(PathHandler pathHandler){
        pathHandlerList.add(pathHandler);
    }

    public void unregister(PathHandler pathHandler){
        pathHandlerList.remove(pathHandler);
    }

    public PathHandler invokePathHandler(Uri uri){
        PathHandler pathHandlerResult=null;
        // Registration order decides overlaps. SdCardPathHanlder accepts any path containing its
        // virtual path, so if it is registered before a HomePagePathHanlder with the same virtual
        // path, it also takes the index.html requests.
        for (PathHandler pathHandler : pathHandlerList){
            if(pathHandler.isMyProtocol(uri)){
                 pathHandlerResult=pathHandler;
                 break;
            }
        }
        return pathHandlerResult;
    }


}
