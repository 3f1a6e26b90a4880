/*
 * Manages one shared presentation session for the current voice group through an
 * IShareplayControler: starting a share from a local file, joining another member's share by a
 * cached access code and server, and ending or re-entering a session. The controller is created
 * lazily with a receiver callback that updates shared state (wpsSenderSuccess, myShareInfo,
 * sharePersonId and the per-group code map) and notifies the registered OnSharePlayListener. After
 * a join or re-entry, a state check runs, and if the callback reports no state within checkTimeOut
 * milliseconds, a background task clears the share as ended. Callers reach the instance through
 * get(), and static helpers check file extensions and whether the required app package is
 * installed.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.shareplay.IShareplayControler;
import cn.norvavio.moffice.shareplay.exception.ShareplayException;
import cn.norvavio.moffice.shareplay.impl.ShareplayControler;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.agvoice.Agora;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class WPSShareFileUtil {

    /**
     * Global switch checked at the top of most public methods; get() sets it back to true on every
     * call.
     */
    public static boolean ENABLE_WPS_SHARE=true;
    public static final String ME_IS_SHAREING="我正在共享文件";
    public static final String SOMEONE_IS_SHAREING="有人正在共享播放文件";
    public static final String IS_SHAREING="正在共享文件";
    public static final String SHARE_TITLE="选择文件播放";
    public static final String ENABLE_SHARE_EXT="ppt";

    private IShareplayControler shareControler;
    /**
     * Access code and server of the share announced in each group, keyed by group id;
     * joinSharePlay reads the current voice group's entry, and a failed join or a finished share
     * removes it.
     */
    private ArrayMap<String,ShareInfo> eachGroupShareCode = new ArrayMap<>();
    private static WPSShareFileUtil mInstance;

    /**
     * Details of the share this device is sending: set when onReceive delivers an access code, and
     * cleared when the share stops, disconnects or the state check times out.
     */
    private ShareInfo myShareInfo;
    private OnSharePlayListener listener;

    /**
     * Milliseconds (6 seconds) that both the join timer and the state-check task wait before
     * acting.
     */
    private int checkTimeOut = 6*1000;
    private AtomicBoolean mDialogShowing = new AtomicBoolean(false);
    /**
     * Id of the pending timeout task from checkShareState, or -1 when none is pending;
     * checkShareState starts a new task only when it is -1.
     */
    private int mStateTaskId=-1;
    private Timer mTimer;
    /**
     * Set false before each state check and true by onReceiveState; when the timeout task
     * completes and finds it still false, it treats the share as ended.
     */
    private boolean hasReceivedState=false;
    /**
     * True while this device's share is believed live; backToSharePlay re-enters only when it is
     * set.
     */
    private AtomicBoolean wpsSenderSuccess = new AtomicBoolean(false);
    /**
     * Keeps a second call from running checkShareState while another call is still inside it.
     */
    private AtomicBoolean mTimerRunning = new AtomicBoolean(false);

    private Context mContext = AndroidUtils.appCtx();
    private String sharePersonId;

    /**
     * Creates the instance and its controller on first use, and re-enables sharing on every call,
     * so calling get() turns ENABLE_WPS_SHARE back on.
     */
    public synchronized static WPSShareFileUtil get(){
        if (mInstance == null){
            synchronized (WPSShareFileUtil.class){
                mInstance = new WPSShareFileUtil();
                mInstance.initedShareControler();
                mInstance.mContext = AndroidUtils.appCtx();
            }
        }
        ENABLE_WPS_SHARE=true;
        return mInstance;
    }

    /**
     * Access code and server address that identify one share session, which is enough for another
     * member to join it.
     */
    public class ShareInfo{
        public String accessCode;
        public String server;
    }

    /**
     * 开始播放
     * @param filePath
     */
    public void startSharePlay(final String filePath){
        if (!ENABLE_WPS_SHARE) return;
        // Runs on a concurrent background task because the file conversion and share start do disk
        // work; success and fail are empty, so callers learn the outcome only through the
        // listener.
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void success(Object o) {

            }

            @Override
            public void run(Object o) throws AbsException {
                LogUtil.d("WPSShare","starPlay file="+filePath);
                try {
                    if (shareControler == null){
                        initedShareControler();
                    }
                    // The copy sits in TEMPFILE under the bare file name, e.g. "/x/y/deck.pptx"
                    // becomes TEMPFILE + "deck.pptx". An existing file with that name is replaced
                    // by a fresh conversion.
                    String encPath = FileUtils.TEMPFILE+filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
                    File temp = new File(encPath);
                    if (temp.exists()){
                        temp.delete();
                    }
                    // Writes the converted copy to encPath, and the share is started from that
                    // copy rather than from filePath.
                    FileEncryptAndDecrypt.encrptyAndDecryptAES(filePath,encPath,2,0);
                    shareControler.startShareplay(encPath,null);
                }catch (ShareplayException e){
                    LogUtil.d("WPSShare","starPlay exception="+e);
                    if (WPSShareFileUtil.this.listener != null){
                        WPSShareFileUtil.this.listener.onStartFailed(e);
                    }
                }catch (Exception e){
                    LogUtil.d("WPSShare","starPlay exception="+e);
                    if (WPSShareFileUtil.this.listener != null){
                        WPSShareFileUtil.this.listener.onStartFailed(e);
                    }
                    if (shareControler!=null){
                        shareControler = null;
                    }
                }
            }

            @Override
            public void fail(Object o, AbsException e) {

            }
        });

    }

    /**
     * 加入他人的共享播放中
     */
    public void joinSharePlay(){
        if (!ENABLE_WPS_SHARE) return;
        // The share is looked up by the current voice group's id; if that group has no cached
        // code, the call does nothing.
        ShareInfo si =getShareInfoByGroup(Agora.getInstance().getGroupId());
        if (si == null) return;
        String code = si.accessCode;
        String server = si.server;
        LogUtil.d("WPSShare","joinPlay code="+code);
        try {
            if (shareControler == null){
                initedShareControler();
            }
            if (mTimer==null) {
                mTimer = new Timer();
            }
            // Checks the state checkTimeOut ms after the join request, so a join that never gets a
            // state callback is noticed; onReceiveState cancels this timer when a state arrives.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkShareState();
                }
            },checkTimeOut);
            shareControler.joinShareplay(code,server);
        }catch (ShareplayException e){
            LogUtil.d("WPSShare","joinPlay exception="+e);
            // A failed join forgets the group's code so the same stale code is not tried again.
            removeAccesCode(Agora.getInstance().getGroupId());
            if (WPSShareFileUtil.this.listener != null){
                WPSShareFileUtil.this.listener.onJoinFailed(e);
            }
        }catch (Exception e){
            LogUtil.d("WPSShare","joinPlay exception="+e);
            removeAccesCode(Agora.getInstance().getGroupId());
            if (WPSShareFileUtil.this.listener != null){
                WPSShareFileUtil.this.listener.onJoinFailed(e);
            }
            if (shareControler!=null){
                shareControler = null;
            }
        }

    }

    /**
     * 结束共享并释放WPS控制器
     */
    public void finishAgoraShare(String groupId){
        if (!ENABLE_WPS_SHARE) return;
        LogUtil.d("WPSShare","finishAgoraShare");
        // Ends the play first, then disposes of the controller and nulls it, so the next share
        // builds a fresh one; disposal errors are ignored.
        finishSharePlay(groupId);
        if (shareControler!=null){
            try {
                shareControler.dispose();
            }catch (Exception e){

            }
            shareControler=null;
        }
    }

    /**
     * 结束播放，释放相关资源
     */
    public void finishSharePlay(String groupId){
        if (!ENABLE_WPS_SHARE) return;
        LogUtil.d("WPSShare","finishShareplay");
        if (shareControler!=null){
            try {
                shareControler.finishShareplay();
            }catch (Exception e){}
        }
        // Local state is reset whether or not the controller call worked: the sender flag and my
        // share info are cleared, the sharer mark is cleared only if it shows this device, the
        // group's code is dropped, and both the timeout task and the join timer are cancelled.
        wpsSenderSuccess.set(false);
        myShareInfo = null;
        if (ME_IS_SHAREING.equals(sharePersonId)) {
            setSharePersonId("");
        }
        removeAccesCode(groupId);
        TaskManager.getInstance().getConcurrentEngineManager().cancelById(mStateTaskId,true);
        if (mTimer!=null){
            mTimer.cancel();
            mTimer= null;
        }
    }

    /**
     * 重入播放
     */
    public boolean backToSharePlay(){
        if (!ENABLE_WPS_SHARE) return false;
        boolean result=false;
        // True means a re-entry was attempted, not that it worked; the state check below will
        // clear the share if it ended while in the background.
        if (wpsSenderSuccess.get()) {
            if (shareControler != null) {
                try {
                    shareControler.backToShareplay();
                } catch (Exception e) {
                }
            }
            // 当返回重入时，要检测连接状态，可能在后台共享被结束了
            checkShareState();
            result=true;
        }
        return result;
    }

    /**
     * 主动调用的方法,检测链接状态的方法
     */
    public void checkShareState(){
        if (mTimerRunning.get()) return;
        if (!ENABLE_WPS_SHARE) return;
        if (shareControler==null){
            initedShareControler();
        }
        mTimerRunning.set(true);
        try {
            hasReceivedState=false;
            // The answer comes back asynchronously through onReceiveState, which sets
            // hasReceivedState and cancels the timer and the task started below.
            shareControler.checkShareplayState();
        }catch (Exception e){}
        // At most one timeout task at a time. It sleeps checkTimeOut ms, then clears the share if
        // no state arrived. For example, a check at t=0 with no callback by t=6000 ms runs
        // success, which removes my share info and the current group's code.
        if (mStateTaskId==-1)
        mStateTaskId =TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void success(Object o) {
                mStateTaskId =-1;
                if (!hasReceivedState) {
                    wpsSenderSuccess.set(false);
                    myShareInfo = null;
                    if (ME_IS_SHAREING.equals(sharePersonId))
                    setSharePersonId("");
                    removeAccesCode(Agora.getInstance().getGroupId());
                }
            }

            @Override
            public void run(Object o) throws AbsException {
                SystemClock.sleep(checkTimeOut);
            }

            @Override
            public void fail(Object o, AbsException e) {
                mStateTaskId =-1;
            }
        });
        // The flag is released as soon as the task is queued, not when it finishes; mStateTaskId
        // is what keeps timeout tasks from overlapping.
        mTimerRunning.set(false);
    }

    // 获取控制器对象
    private boolean initedShareControler() {
        if (!ENABLE_WPS_SHARE) return false;
        if (shareControler == null) {
            // Routes controller events into this class's shared state; each state report first
            // stops the join timer and the pending timeout task.
            IShareplayControler.ReceiverCallback cb = new IShareplayControler.ReceiverCallback() {
                @Override
                public void onReceiveState(int i) {
                    hasReceivedState = true;
                    if (mTimer!=null) {
                        mTimer.cancel();
                        mTimer=null;
                    }
                    TaskManager.getInstance().getConcurrentEngineManager().cancelById(mStateTaskId,true);
                    mStateTaskId =-1;
                    // State 3 is left unhandled. States 2 and 4 both clear the local share and, if
                    // it was live and a listener is set, call onShareStop; only state 2 also
                    // removes the group's cached code.
                    if (i==3){
                        // pause

                    }else if (i==2){
                        // finish
                        if (wpsSenderSuccess.get()) {
                            if (listener!=null)
                            listener.onShareStop(Agora.getInstance().getGroupId(),myShareInfo);
                            wpsSenderSuccess.set(false);
                            removeAccesCode(Agora.getInstance().getGroupId());
                        }
                        myShareInfo = null;
                        if (ME_IS_SHAREING.equals(sharePersonId))
                        setSharePersonId("");
                    }else if (i==4){
                        // stop
                        if (wpsSenderSuccess.get()){
                            if (listener!=null)
                            listener.onShareStop(Agora.getInstance().getGroupId(),myShareInfo);
                            wpsSenderSuccess.set(false);
                        }
                        myShareInfo = null;
                        if (ME_IS_SHAREING.equals(sharePersonId))
                        setSharePersonId("");
                    }
                }

                @Override
                public void onReceive(String accessCode, String serverAddr) {
                    if (accessCode != null){
                        wpsSenderSuccess.set(true);
                        myShareInfo = new ShareInfo();
                        myShareInfo.accessCode = accessCode;
                        myShareInfo.server = serverAddr;
                        if (listener != null){
                            listener.onShareSuccess(Agora.getInstance().getGroupId(),accessCode,serverAddr);
                        }
                    }
                }

                @Override
                public void onReceiveConnCode(int i) {
                    // Connection code 1 marks the share as dropped and clears it, 0 marks it live
                    // again so backToSharePlay can re-enter, and other values are ignored.
                    if(i==1){
                        // 连接已断开
                        wpsSenderSuccess.set(false);
                        myShareInfo = null;
                        if (ME_IS_SHAREING.equals(sharePersonId))
                        setSharePersonId("");
                    }else if (i==0){
                        // 连接未断开，重入播放
                        wpsSenderSuccess.set(true);
                    }
                }
            };
            shareControler = new ShareplayControler(mContext, cb);
        }
        return true;
    }

    /**
     * Stores or replaces a group's entry; putting the same group id again keeps only the latest
     * code and server.
     */
    public void cacheAccesCode(String groupId,String code,String server){
        ShareInfo si = new ShareInfo();
        si.accessCode = code;
        si.server = server;
        eachGroupShareCode.put(groupId,si);
    }

    /**
     * A null group id is ignored.
     */
    public void removeAccesCode(String groupid){
        if (groupid != null)
        eachGroupShareCode.remove(groupid);
    }

    /**
     * A null group id, or a group with no cached share, gives null.
     */
    public ShareInfo getShareInfoByGroup(String groupid){
        return groupid == null ? null : eachGroupShareCode.get(groupid);
    }

    public ShareInfo getMyShareInfo(){
        return myShareInfo;
    }


    public void setListener(OnSharePlayListener listener) {
        this.listener = listener;
    }

    public interface OnSharePlayListener{

        boolean onShareSuccess(String groupId,String accesCode,String server);
        boolean onShareStop(String groupId,ShareInfo share);
        void onJoinFailed(Exception e);
        void onStartFailed(Exception e);
    }

    /**
     * The lock covers only handing out the flag object; changes made through it rely on the
     * AtomicBoolean's own atomic operations.
     */
    public synchronized AtomicBoolean getDialogShowing() {
        return mDialogShowing;
    }

    /**
     * The class only compares this value with ME_IS_SHAREING and clears it to the empty string
     * when they match, so a mark left by another sharer survives a local stop.
     */
    public synchronized String getSharePersonId() {
        return sharePersonId;
    }

    public synchronized void setSharePersonId(String sharePersonId) {
        this.sharePersonId = sharePersonId;
    }

    /**
     * Takes the text after the last dot and matches nine presentation extensions without regard to
     * case. For example, "Deck.PPTX" gives "PPTX" and true, "a.ppt.zip" gives "zip" and false, and
     * an empty name or one with no dot gives false.
     */
    public static boolean fileCanShare(String fileName){
        boolean result=false;
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")){
            String ext = fileName.substring(fileName.lastIndexOf(".")+1);
            if ("pptx".equalsIgnoreCase(ext)|| "ppt".equalsIgnoreCase(ext)
                    || "pot".equalsIgnoreCase(ext) || "potx".equalsIgnoreCase(ext)
                    || "pps".equalsIgnoreCase(ext) || "ppsx".equalsIgnoreCase(ext)
                    || "dpt".equalsIgnoreCase(ext)|| "pptm".equalsIgnoreCase(ext)
                    || "potm".equalsIgnoreCase(ext)){
                result=true;
            }
        }
        return result;
    }

    /**
     * Returns false at once when the package is missing, without waiting for the dialog. Both
     * buttons close the activity if shouldFinish is set, and confirming also opens the app market
     * page for the package.
     */
    public static boolean isWpsInstalled(final Activity activity, final boolean shouldFinish){
        boolean isInstalled=true;
        if (!com.dornemex.eas.eclite.ui.utils.AndroidUtils.isAppInstalledByPkg(activity, "cn.norvavio.moffice_eng")) {
            DialogFactory.showMyDialog2Btn(
                    activity,
                    "温馨提示",
                    String.format("你尚未安装%s,是否下载安装?", "金山WPS"),
                    "取消",
                    new MyDialogBase.onBtnClickListener() {
                        @Override
                        public void onBtnClick(View v) {
                            if (shouldFinish){
                                activity.finish();
                            }
                        }
                    },
                    "确定",
                    new MyDialogBase.onBtnClickListener(){
                        @Override
                        public void onBtnClick(View v) {
                            ActivityIntentTools.gotoAppMarketWithPkgName(
                                    activity,
                                    "cn.norvavio.moffice_eng");
                            if (shouldFinish){
                                activity.finish();
                            }
                        }
                    });
            isInstalled=false;
        }
        return isInstalled;
    }
}
