/*
 * Holds app-wide constants and static state: invitation message templates, size limits, storage
 * paths, and endpoint fragments for a file service. The path strings are computed once when the
 * class loads, and loading also creates the msg and image folders. The database folder, name and
 * key come from the current open id and person id held in DfineAction, so loadRootDirectoryPath
 * and the db getters rely on those ids being set first. Preference getters and setters delegate to
 * the shell context and app config modules, while two plain static fields keep settings in memory
 * only.
 */
package com.dornemex.eas.eclite.commons;

import android.content.Context;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.io.File;

public class ECContextParameter {

    /**
     * The %s slot takes the name of the contact who is not yet using the app.
     */
    public static final String INVITED_SMS_CONTENT_DIALOG = "亲，%s 尚未使用该应用，赶快邀请TA吧";
    /**
     * The %s slot takes the sender's own name, filled in with String.format.
     */
    public static final String INVITED_SMS_CONTENT = "我是%s，用金蝶讯通的通讯录功能查找到你，并给你留了一个口讯。讯通可以快速查找同事的联系方式，并免费发送语音信息。挺方便的。推荐你也安装试试！安装地址：http://mobile-setup.example/3gol/xtsetup.jsp";

    public static final int SING_ORG_MAX_SIZE = 50;
    public static final int TAG_MAX_SIZE = 10;
    public static final int SIGN_PERSON_MAX_SIZE = 30;
    /**
     * 发布目录，
     */
    public static String RELEASE_ROOT_DIRECTORY = AndroidUtils.appCtx().getDir("db", Context.MODE_PRIVATE).getPath() + File.separator;

    /**
     * Every path below is built from this root when the class loads and has no trailing separator,
     * unlike the root itself.
     */
    public static String ROOT_DIRECTORY = ShellContextParamsModule.getInstance().getAppDataDir() + File.separator;

    public static String VOICE_PATH_DEPREATED = ROOT_DIRECTORY + "voice";

    public static String VOICE_PATH = ROOT_DIRECTORY + "msg";

    public static String IMAGE_PATH = ROOT_DIRECTORY + "image";

    public static String ORIGIN_IMAGE_PATH = ROOT_DIRECTORY + "originImage";

    public static String FILE_PATH = ROOT_DIRECTORY + "downfile";

    public static String HEADER_PATH = ROOT_DIRECTORY + "headers";

    // 确保语音和图片目录存在
    static {
        // Only the voice (msg) and image folders are created at load; the db folder is made in
        // loadRootDirectoryPath, and this class does not create the others.
        File voiceDir = new File(VOICE_PATH);
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }
        File imageDir = new File(IMAGE_PATH);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
    }

    /**
     * These two fields are kept in memory only, so they go back to 0 and true each time the
     * process starts.
     */
    private static int NearPeopleCount = 0;
    private static boolean localCache = true;


    /**
     * 金蝶云文件服务url
     */
    public static final String FILE_SERVICE_URL = "http://file-cloud.example/api/";
    /**
     * 获取金蝶网盘 token
     */
    public static final String FILE_SERVICE_GETTOKEN = "thirdpart/getTokenByXT";
    /**
     * 验证金蝶网盘 token
     */
    public static final String FILE_SERVICE_VALIDATETOKEN = "auth/validateToken";
    /**
     * 获取文件列表
     */
    public static final String FILE_SERVICE_GETFILELIST = "kdrive/getList";
    /**
     * 检查 金蝶云文件服务中该文件是否存在
     */
    public static final String FILE_SERVICE_CHECKFILE = "kdrive/checkFile";
    /**
     * 删除文件
     */
    public static final String FILE_SERVICE_DELETEFILE = "kdrive/delFile";
    /**
     * 下载文件
     */
    public static final String FILE_SERVICE_DOWNLOAD = "kdrive/getShareLinkFile";
    /**
     * 收藏文件
     */
    public static final String FILE_SERVICE_COLLECTFILE = "kdrive/collectFile";


    /**
     * 头像目录
     *
     * @return 应用数据目录/headers/
     */
    public static String getHeaderPicPath() {

        // Built on each call from the shell context rather than from HEADER_PATH, and unlike
        // HEADER_PATH it ends with a separator.
        return shellContext.getAppDataDir() + File.separator + "headers" + File.separator;
    }


    /**
     * 正式发布目录
     *
     * @return 发布目录/openid/pid/
     */
    public static String getDbPath() {
        // With open id a and person id b this gives <release root>a/b/, one folder per account and
        // person.
        return RELEASE_ROOT_DIRECTORY + DfineAction.currentOpenId + File.separator + DfineAction.currentPersonId + File.separator;
    }

    /**
     * 数据库密钥
     *
     * @return openId 的 md5
     */
    public static String getDBKey() {
        // The key hashes Me's open id, while the folder and file name use
        // DfineAction.currentOpenId.
        return MD5.toMD5(Me.get().openId);
    }

    /**
     * DB名称
     *
     * @return md5名称
     */
    public static String getDBName() {
        // The name is the MD5 of "openId_personId" followed by .db; for example, ids a and b hash
        // the string a_b.
        return String.format("%s.db", MD5.toMD5(String.format("%s_%s", DfineAction.currentOpenId, DfineAction.currentPersonId)));
    }

    public static String getOpenIdPath() {
        return ROOT_DIRECTORY + DfineAction.currentOpenId + File.separator;
    }

    /**
     * 按当前 openId/personId 创建数据库目录
     *
     * @return 有当前用户标识时为 true
     */
    public static boolean loadRootDirectoryPath() {
        boolean flag = false;
        // One non-blank id is enough; if both are blank, no directory is made and false is
        // returned.
        if (!StringUtils.isBlank(DfineAction.currentPersonId) || !StringUtils.isBlank(DfineAction.currentOpenId)) {
            File file = new File(getDbPath());
            if (!file.exists()) {
                file.mkdirs();
            }
            // The flag only reports that an id was present; the result of mkdirs is not checked.
            flag = true;
        }
        return flag;
    }

    /**
     * 设置附近人数量
     */
    public static void setNearPeopleCount(int count) {
        NearPeopleCount = count;
    }

    /**
     * 获取附近人数量
     */
    public static int getNearPeopleCount() {
        return NearPeopleCount;
    }

    /**
     * 设置是否使用本地缓存
     */
    public static void setLocalCache(boolean isLocal) {
        localCache = isLocal;
    }

    /**
     * 是否使用本地缓存
     */
    public static boolean islocalCache() {
        return localCache;
    }

    /**
     * 首页默认显示项
     */
    public static int getDynamic_home_show_tab() {
        // Reads the shell context's local store under the same key that the setter writes.
        return shellContext.fecthLocalInt("dynamic_home_show_tab");
    }

    /**
     * 首页默认显示项
     */
    public static void setDynamic_home_show_tab(int dynamic_home_show_tab) {
        shellContext.putLocalParam("dynamic_home_show_tab", dynamic_home_show_tab);
    }

    public static String getDynamic_searchSummary() {
        return shellContext.fetchLocalString("dynamic_searchSummary");
    }

    /**
     * 搜索默认提示内容
     */
    public static void setDynamic_searchSummary(String dynamic_searchSummary) {
        shellContext.putLocalParam("dynamic_searchSummary", dynamic_searchSummary);
    }

    /**
     * 始终视为有部门权限
     */
    public static boolean getDynamic_hasOrgPermission() {
        return true;
    }

    public static void setDynamic_hasOrgPermission(boolean dynamic_hasOrgPermission) {
        shellContext.putLocalParam("dynamic_hasOrgPermission", dynamic_hasOrgPermission);
    }

    /**
     * Java initializes statics in textual order, so this field is set after the path fields and
     * the static block, which call getInstance() directly.
     */
    static ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();

    public static boolean isManualShown() {
        // Unlike the dynamic settings, this flag is stored in AppSPConfigModule under the key
        // manualShown.
        return AppSPConfigModule.getInstance().fetchBoolean("manualShown");
    }

    public static void setManualShown(boolean shown) {
        AppSPConfigModule.getInstance().putBoolean("manualShown", shown);
    }
}
