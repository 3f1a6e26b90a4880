/*
 * Sends write requests for signature data: it creates a document record, saves a list of field
 * signatures and deletes one field's signature. createDocByType runs synchronously on the caller's
 * thread. saveRevision and deleteRevision wrap the work in AsyncTasks that set the static
 * RevisionConfig in doInBackground, call MessageServer on the background thread and report through
 * callback interfaces on the main thread. Success is judged by the inherited
 * isSuccessAndSetErrorCode, which also records ERROR_CODE. updateFieldSVGEntity separately edits
 * SVGController's entry for one field.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import com.almetix.iapprevision.SavingRevisionEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签批服务器操作类（新建文档、保存及删除签批）
 */
public class iAppRevisionServer extends iAppRevision {

    private Context context;

    public iAppRevisionServer(Context context) {
        this.context = context;
    }

    /**
     * DocType 申明
     */
    public enum DocType {
        /**
         * createDocByType sends TYPE_FW as "1" and TYPE_SW as "2".
         */
        TYPE_FW, TYPE_SW
    }

    /**
     * 新建文档（同步请求），RECORD ID取当前时间戳
     *
     * @param url      URL
     * @param userName 用户，当前签批用户名
     * @param docType  类型
     * @return 是否成功
     */
    public boolean createDocByType(String url, String userName, DocType docType) {
        // The new record ID is the current time in milliseconds as decimal text. It stays in
        // RevisionConfig.recordId for later requests.
        RevisionConfig.recordId = new Date().getTime() + "";
        RevisionConfig.url = url;
        RevisionConfig.userName = userName;
        String createDoc = "";
        MessageServer msgServer = new MessageServer(MessageServer.MODE_WRITE);
        try {
            // The default of "1" means a null docType is sent the same as TYPE_FW.
            String typeStr = "1";
            if (docType == DocType.TYPE_FW) {
                typeStr = "1";
            } else if (docType == DocType.TYPE_SW) {
                typeStr = "2";
            }
            msgServer.setDocType(typeStr);
            createDoc = msgServer.sendRequest(msgServer, "SAVEDOC");
        } catch (Exception e) {
            // Exception text becomes the response string, so it passes through the same check
            // below as a server reply.
            createDoc = "createDoc error:" + e.toString();
        }
        if (isDebug) {
            Log.i("iAppRevision", "createDoc:" + createDoc);
        }
        boolean isSuccess = isSuccessAndSetErrorCode(createDoc);
        // Only the generic DATA_NULL code is replaced with the more specific CREATE_DOC_ERROR; any
        // other failure code is kept.
        if (!isSuccess && ERROR_CODE == iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL) {
            ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_CREATE_DOC_ERROR;
        }
        return isSuccess;
    }

    /**
     * 保存各区域数据到表单
     *
     * @param url                     URL
     * @param recordId                当前RECORD ID值
     * @param userName                当前用户名
     * @param saveRevisionEntityList  保存实体列表 {@link SavingRevisionEntity}
     * @param callBack                <p>{@link iAppSaveCallBack#onSaveRevisionState(String)}</p>
     *                                <p>{@link iAppSaveCallBack#onSaveRevisionFinish(List)}</p>
     *                                <p>保存列表信息 不能为空和个数为0的列表</p>
     */
    public void saveRevision(String url, String recordId, String userName, List<SavingRevisionEntity> saveRevisionEntityList, iAppSaveCallBack callBack) {
        // A null or empty list returns at once, and neither callback is invoked.
        if (saveRevisionEntityList == null || saveRevisionEntityList.size() <= 0) {
            return;
        }
        // The values are kept on the task and copied to the shared config when the task starts on
        // the background thread. Tasks run one after another, so a later call does not change them
        // for a task that is still running.
        SaveRevisionTask task = new SaveRevisionTask(saveRevisionEntityList, callBack);
        task.url = url;
        task.userName = userName;
        task.recordId = recordId;
        task.execute();
    }


    /**
     * @param url       URL
     * @param recordId  当前RECORD ID值
     * @param fieldName 区域名称
     * @param userName  当前用户名
     * @param callBack  <p>{@link iAppDelCallBack#onDelRevisionFinish(boolean)}</p>
     */
    public void deleteRevision(String url, String recordId, String fieldName, String userName, iAppDelCallBack callBack) {
        // recordId and userName go into the task itself and then onto MessageServer, not into
        // RevisionConfig. Only url reaches the shared config.
        DeleteRevisionTask task = new DeleteRevisionTask(recordId, fieldName, userName, callBack);
        task.url = url;
        task.execute();
    }

    /**
     * 保存签批的回调
     */
    public interface iAppSaveCallBack {

        /**
         * 保存签批状态的回调
         *
         * @param state
         */
        void onSaveRevisionState(String state);

        /**
         * 保存签批结束后的回调
         */
        void onSaveRevisionFinish(List<SavingRevisionEntity> list);
    }

    /**
     * 删除签批的回调
     */
    public interface iAppDelCallBack {

        /**
         * 删除签批操作结束后的回调
         */
        void onDelRevisionFinish(boolean isSuccess);
    }

    /**
     * 读取签批的回调
     */
    public interface iAppLoadCallBack{
        /**
         * 读取签批状态的回调
         *
         * @param state
         */
        void onLoadingState(String state);

        /**
         * 读取签批结束后的回调
         */
        void onLoadRevisionFinish(List<FieldEntity> list);
    }

    /**
     * 逐条保存签批数据，并通过回调报告每条的保存状态
     */
    private class SaveRevisionTask extends AsyncTask<Void, String, List<SavingRevisionEntity>> {

        /**
         * The caller's own entity objects. Each one is flagged through setSaveIsSuc and returned
         * in the result list.
         */
        private List<SavingRevisionEntity> entityList;

        private iAppSaveCallBack callBack;

        private String url;

        private String userName;

        private String recordId;

        public SaveRevisionTask(List<SavingRevisionEntity> saveRevisionEntityList, iAppSaveCallBack callBack) {
            super();
            this.entityList = saveRevisionEntityList;
            this.callBack = callBack;
        }

        @Override
        protected List<SavingRevisionEntity> doInBackground(Void... params) {
            // Copying here rather than in saveRevision means the shared config holds this task's
            // values while its requests run.
            RevisionConfig.url = url;
            RevisionConfig.userName = userName;
            RevisionConfig.recordId = recordId;
            return this.saveAll();
        }

        protected List<SavingRevisionEntity> saveAll() {
            List<SavingRevisionEntity> result = new ArrayList<>();
            // The callback receives one count message plus one per entity, so 3 entities produce 4
            // state calls.
            publishProgress("需保存" + entityList.size() + "条签批数据");
            for (int i = 0; i < entityList.size(); i++) {
                SavingRevisionEntity saveRevisionEntity = entityList.get(i);
                String fieldName = saveRevisionEntity.getFieldName();
                String fieldValue = saveRevisionEntity.getFieldValue();
                String fieldImage = saveRevisionEntity.getFieldImage();
                String webString = "";
                try {
                    // A fresh MessageServer per entity means no field, image or office setting
                    // carries over from the previous entry.
                    MessageServer msgServer = new MessageServer(MessageServer.MODE_WRITE);
                    msgServer.setFieldName(fieldName);
                    msgServer.setFieldValue(fieldValue);
                    msgServer.setFieldImage(fieldImage);
                    msgServer.setOfficeImage(saveRevisionEntity.getOfficeImage());
                    msgServer.setOfficeText(saveRevisionEntity.getOfficeText());
                    msgServer.setOfficeTextStampUser(saveRevisionEntity.getOfficeTextStampUser());
                    msgServer.setOfficeTextStampTime(saveRevisionEntity.getOfficeTextStampTime());
                    msgServer.setCoverHistory(saveRevisionEntity.isCoverHistory());
                    if (isDebug) {
                        Log.i("iAppRevision", "call webGetMsgByName begin");
                    }
                    // Save requests are sent one at a time, in list order, on this background
                    // thread.
                    webString = msgServer.sendRequest(msgServer, "SAVESVGSIGNATURE");
                } catch (Exception e) {
                    webString = "error:" + e.toString();
                    Log.e("iAppRevision", fieldName + "SaveRevisionTask:" + webString);
                }
                if (isDebug) {
                    Log.i("iAppRevision", "call webGetMsgByName end");
                }
                // The message reads the shared RevisionConfig.userName set in doInBackground, and
                // numbers entries from 1.
                String info = "第" + (i + 1) + "条数据：" + fieldName + "区域，" + RevisionConfig.userName;
                boolean isSuc = false;
                if (isSuccessAndSetErrorCode(webString)) {
                    isSuc = true;
                    info += "签批保存成功";
                } else if (webString.contains("SocketTimeoutException")) {
                    isSuc = true;
                    info += "保存时出现超时，请刷新后再操作";
                } else {
                    isSuc = false;
                    info += "区域签批数据保存失败：" + webString;
                }
                // Every entity is added whatever its outcome, so the result keeps the input order
                // and size.
                saveRevisionEntity.setSaveIsSuc(isSuc);
                result.add(saveRevisionEntity);
                publishProgress(info);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<SavingRevisionEntity> result) {
            notifySaveFinished(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            publishSaveState(values);
        }

        /**
         * Each publishProgress call in saveAll passes a single string, so values[0] is the whole
         * message.
         */
        protected void publishSaveState(String... values) {
            super.onProgressUpdate(values);
            if (callBack != null) {
                callBack.onSaveRevisionState(values[0]);
            }
        }

        /**
         * Runs on the main thread after saveAll returns and hands the same entity objects to the
         * callback.
         */
        protected void notifySaveFinished(List<SavingRevisionEntity> result) {
            super.onPostExecute(result);
            if (callBack != null) {
                callBack.onSaveRevisionFinish(result);
            }

        }
    }

    /**
     * Deletes one field's signature for a record and user, then reports a single boolean.
     */
    private class DeleteRevisionTask extends AsyncTask<Void, Void, Boolean> {

        private String recordId;

        private String fieldName;

        private String userName;

        private iAppDelCallBack delCallBack;

        private String url;

        public DeleteRevisionTask(String recordId, String fieldName, String currentUserName, iAppDelCallBack delCallBack) {
            super();
            this.recordId = recordId;
            this.fieldName = fieldName;
            this.userName = currentUserName;
            this.delCallBack = delCallBack;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Only the URL goes through RevisionConfig. Record, user and field are set on the
            // MessageServer in doDelete.
            RevisionConfig.url = url;
            return doDelete(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifyDelFinished(result);
        }

        /**
         * An exception returns false without calling isSuccessAndSetErrorCode, so ERROR_CODE keeps
         * its previous value.
         */
        protected Boolean doDelete(Void... params) {
            String webString = "";
            try {
                MessageServer msgServer = new MessageServer(MessageServer.MODE_WRITE);
                msgServer.setRecordId(recordId);
                msgServer.setUserName(userName);
                msgServer.setFieldName(fieldName);
                if (isDebug) {
                    Log.i("iAppRevision", "call webGetMsgByName begin");
                }
                webString = msgServer.sendRequest(msgServer, "DELSIGNATURE");
                if (isDebug) {
                    Log.i("iAppRevision", "call webGetMsgByName end webString == " + webString);
                }
                return isSuccessAndSetErrorCode(webString);
            } catch (Exception e) {
                webString = "error:" + e.toString();
                Log.e("iAppRevision", "saveRevisionByView error:" + e.toString());
                return false;
            }
        }

        /**
         * Runs on the main thread, and the callback is optional.
         */
        protected void notifyDelFinished(Boolean result) {
            super.onPostExecute(result);
            if (delCallBack != null) {
                delCallBack.onDelRevisionFinish(result);
            }
        }

    }

    /**
     * 更新SVGEntity的 PRE RectF字段属性
     *
     * @param fieldName
     * @param rectF
     */
    public void updateFieldSVGEntity(String fieldName, RectF rectF) {
        // With a null rectF, null is stored as the field's entry in SVGController's map. Otherwise
        // the same entity gets the new previous rectangle and is put back.
        FieldSVGEntity fieldSVGEntity = SVGController.getInstance().getFieldSVGEntity(fieldName);
        if (rectF != null) {
            fieldSVGEntity.setPre_rectF(rectF);
        } else {
            fieldSVGEntity = null;
        }
        SVGController.getInstance().setFieldSVGEntity_map(fieldName, fieldSVGEntity);
    }

}
