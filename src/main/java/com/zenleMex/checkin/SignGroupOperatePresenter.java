/*
 * Sits between the sign-group screens and two models. Public request methods forward to
 * SignGroupOperateModel or CheckPointModel, and each model reports back through the Callback
 * methods this class implements. Those methods then relay the result to whichever listener
 * interface the screen registered. Each result kind has its own listener field and setter, and a
 * result whose listener is unset is dropped without notice. A listener must therefore be set
 * before its answer arrives. Sign-group add, modify and delete all go through one model call, told
 * apart by an operation type number.
 */
package com.zenleMex.checkin;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zenleMex.checkin.domain.CheckPointInfo;
import com.zenleMex.checkin.domain.SignGroupInfo;
import com.zenleMex.checkin.domain.SignGroupSetupInfo;
import com.zenleMex.checkin.model.CheckPointModel;
import com.zenleMex.checkin.model.SignGroupOperateModel;

import java.util.List;

/**
 * 签到分组 presenter
 */
public class SignGroupOperatePresenter implements SignGroupOperateModel.Callback, CheckPointModel.Callback {
    /**
     * Kept from construction and used by signDeptCheck, addSignGroup and getCheckPointInfo; the
     * other request methods take their own Context argument instead.
     */
    private Context context;
    private SignGroupOperateModel mSignGroupModel;
    private EditCallback mSignGroupEditCallback;
    private DeptCheckCallback deptCheckCallback;
    private DelCallback mSignGroupDelCallback;
    private GetCallback mSignGroupGetCallback;
    private SignGroupSetupCallback mSignGroupSetupCallback;
    private CheckPointModel mCheckPointModel;
    private CheckPointCallback mCheckPointCallback;

    public SignGroupOperatePresenter(Context context) {
        this.context = context;
        // Both models get this presenter as their callback, so their results arrive at the
        // overriding on... methods below.
        mSignGroupModel = new SignGroupOperateModel(this);
        mCheckPointModel = new CheckPointModel(this);
    }

    /**
     * Only one listener per kind is kept: a later call replaces the earlier one, and passing null
     * stops delivery of that kind.
     */
    public void setEditCallback(EditCallback callback) {
        mSignGroupEditCallback = callback;
    }

    public void setDeptCheckCallback(DeptCheckCallback callback){
        deptCheckCallback = callback;
    }


    public void setDelCallback(DelCallback callback) {
        mSignGroupDelCallback = callback;
    }

    public void setGetCallback(GetCallback callback) {
        mSignGroupGetCallback = callback;
    }

    public void setCheckPointCallback(CheckPointCallback callback) {
        mCheckPointCallback = callback;
    }

    public void setSignGroupSetupCallback(SignGroupSetupCallback callback) {
        mSignGroupSetupCallback = callback;
    }

    public void signDeptCheck(SignGroupInfo groupInfo){
        mSignGroupModel.saveSignDeptCheck(groupInfo, context);
    }

    // 操作类型: 0 新增, 1 修改, 2 删除
    public void addSignGroup(SignGroupInfo info) {
        // A null info sends nothing to the model.
        if (info != null) {
            // A missing group id marks a group not yet stored. For example, info with groupId null
            // goes out as type 0 (new), while info with any id goes out as type 1 (modify).
            if (info.getGroupId() == null) {
                mSignGroupModel.operateSignGroup(0, info, context);
            } else {
                mSignGroupModel.operateSignGroup(1, info, context);
            }
        }
    }

    /**
     * Uses type 2 (delete); the outcome comes back through onSignGroupDel to the DelCallback.
     */
    public void delSignGroup(SignGroupInfo info, Context context) {
        if (info != null) {
            mSignGroupModel.operateSignGroup(2, info, context);
        }
    }

    /**
     * current and pageSize pass through unchanged; the page comes back through onSignGroupListGet
     * to the GetCallback.
     */
    public void getSignGroup(int current,int pageSize,Context context) {
        mSignGroupModel.getSignGroup(current,pageSize,context);
    }

    public void getSignGroupSetupInfo(Context context) {
        mSignGroupModel.getSignGroupSetupInfo(context);
    }

    public void saveSignGroupSetupInfo(SignGroupSetupInfo info, Context context) {
        mSignGroupModel.saveSignGroupSetupInfo(info, context);
    }


    /**
     * deptList and empList may be null and are passed on as they are.
     */
    @Override
    public void onDeptCheck(boolean success, @Nullable List<String> deptList, @Nullable List<String> empList){
        if(deptCheckCallback != null){
            deptCheckCallback.onDeptCheck(success,deptList,empList);
        }
    }

    /**
     * Relays the model's add result to the EditCallback; with none set, the result is lost.
     */
    @Override
    public void onSignGroupAdd(boolean success, SignGroupInfo addInfo) {
        if (mSignGroupEditCallback != null) {
            mSignGroupEditCallback.onEditSignGroup(success, addInfo);
        }
    }

    @Override
    public void onSignGroupDel(boolean success, SignGroupInfo removedGroupInfo) {
        if (mSignGroupDelCallback != null) {
            mSignGroupDelCallback.onSignGroupDel(success, removedGroupInfo);
        }
    }

    @Override
    public void onSignGroupListGet(boolean success, List<SignGroupInfo> signGroupInfoList) {
        if (mSignGroupGetCallback != null) {
            mSignGroupGetCallback.onSignGroupListGet(success, signGroupInfoList);
        }
    }

    /**
     * Both the get and the save answers for setup info go to the same SignGroupSetupCallback.
     */
    @Override
    public void onSignGroupSetupInfoGet(boolean success, SignGroupSetupInfo info) {
        if (mSignGroupSetupCallback != null) {
            mSignGroupSetupCallback.onSignGroupSetupInfoGet(success, info);
        }
    }

    @Override
    public void onSignGroupSetupInfoSet(boolean success, String errMsg) {
        if (mSignGroupSetupCallback != null) {
            mSignGroupSetupCallback.onSignGroupSetupInfoSet(success, errMsg);
        }
    }

    //获取 签到点信息
    public void getCheckPointInfo(String id) {
        mCheckPointModel.getCheckPointInfo(id, context);
    }

    @Override
    public void onSaveCheckPoint(boolean success, String groupId, String errMsg) {
    }

    @Override
    public void onDelCheckPoint(boolean success) {
    }

    /**
     * Answer to getCheckPointInfo, relayed to the CheckPointCallback if one is set.
     */
    @Override
    public void onCheckPointGet(boolean success, List<CheckPointInfo> checkPointList) {
        if (mCheckPointCallback != null) {
            mCheckPointCallback.onCheckPointGet(success, checkPointList);
        }
    }


    /**
     * Listener interfaces a screen implements, each fed by one or two of the relay methods above.
     */
    public interface DeptCheckCallback {
        void onDeptCheck(boolean success, @Nullable List<String> deptList, @Nullable List<String> empList);
    }
    public interface EditCallback {
        void onEditSignGroup(boolean success, SignGroupInfo addInfo);
    }

    public interface DelCallback {
        void onSignGroupDel(boolean success, SignGroupInfo removedGroupInfo);
    }

    public interface GetCallback {
        void onSignGroupListGet(boolean success, List<SignGroupInfo> signGroupInfoList);
    }

    public interface CheckPointCallback {
        void onCheckPointGet(boolean success, List<CheckPointInfo> checkPointList);
    }

    public interface  SignGroupSetupCallback {
        void onSignGroupSetupInfoGet(boolean success, SignGroupSetupInfo info);

        void onSignGroupSetupInfoSet(boolean success, String errMsg);
    }
}
