/*
 * Contract for listing installed native apps and opening them. Results arrive through callback
 * interfaces that extend BaseService.IBaseCallback, so an implementation built on BaseService can
 * hold them as weakly referenced clients. UpdateType names the four outcomes, success and failure
 * for listing and for opening, that such a service reports to listeners.
 */
package com.Zensavan;

import com.dornemex.eas.eclite.model.PortalModel;

import java.util.List;

public interface IAppExperienceService extends IService {

    /**
     * 获取原生应用列表, UI可监听该服务以响应UI
     */
    public void getPackageList(IGetListCallback callback);

    /**
     * 打开原生應用
     *
     * @param packageNames
     */
    public void packageOpen(List<String> packageNames, IOpenCallback callback);

    /**
     * UI所需的更新类型
     */
    public enum UpdateType {
        /**
         * 获取应用列表成功
         */
        GET_APP_LIST_SUCCESS,
        /**
         * 获取应用列表失败
         */
        GET_APP_LIST_FAIL,
        /**
         * 打开应用列表成功
         */
        OPEN_APP_LIST_SUCCESS,
        /**
         * 打开应用列表失败
         */
        OPEN_APP_LIST_FAIL,
    }

    /**
     * Receives either the list of portal models or an error code and message for a getPackageList
     * request.
     */
    public interface IGetListCallback extends BaseService.IBaseCallback {

        /**
         * 获取APP列表成功回调
         *
         * @param pkList
         */
        void onSuccess(List<PortalModel> pkList);

        /**
         * 获取APP列表失败回调
         *
         * @param errorCode
         * @param msg
         */
        void onError(int errorCode, String msg);
    }

    /**
     * Receives a plain success or an error code and message for a packageOpen request.
     */
    public interface IOpenCallback extends BaseService.IBaseCallback {

        /**
         * 打开应用成功回调
         */
        void onSuccess();

        /**
         * 打开应用失败回调
         *
         * @param errorCode
         * @param msg
         */
        void onError(int errorCode, String msg);

    }

}
