package com.melvenix.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.PersonInfoActivity;
import com.dornemex.eas.eclite.ui.login.ECLoginActivity;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.event.MCloudParamLastUpdateTimeChangeEvent;
import com.melvenix.android.ui.activity.AppDetailActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's screens.
 */
public class ActivityIntentTools {

    /**
     * The broadcast XTColleagueFragment listens to for reloading its recent contacts.
     */
    static final String ACTION_RECENT_CONTACTS = "com.dornemex.xt.recent_contacts";

    /**
     * The screen goLoginActivityBySessionTimeOut opens.
     */
    static final Class<?> LOGIN_ACTIVITY = ECLoginActivity.class;

    /**
     * Where the update times that push commands carry are kept, one per command.
     */
    static final String PUSH_UPDATE_PREFS = "push_update_times";

    /**
     * Starts the screen and finishes the calling one.
     */
    public static void gotoActivity(Context context, Class<?> target) {
        gotoActivityWithBundle(context, target, null);
    }

    public static void gotoActivityWithBundle(Context context, Class<?> target, Bundle bundle) {
        gotoActivityNotFinishWithBundle(context, target, bundle);
        // The caller finishes only after the start, and only when it is an Activity; other
        // contexts have nothing to close.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void gotoActivityNotFinish(Context context, Class<?> target) {
        gotoActivityNotFinishWithBundle(context, target, null);
    }

    public static void gotoActivityNotFinishWithBundle(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
        start(context, intent);
    }

    /**
     * Opens the chat of a group; with a message id, the chat opens at that message. The cached
     * group gives the chat its header and title.
     */
    public static void gotoChatActivity(Activity activity, String groupId, String msgId, String sendTime) {
        gotoGroupChat(activity, groupId, GroupCacheItem.loadGroup(groupId, null), msgId, sendTime);
    }

    private static void gotoGroupChat(Activity activity, String groupId, Group group, String msgId, String sendTime) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("groupId", groupId);
        // A null group leaves out header and title; the chat then gets only the group id.
        if (group != null) {
            intent.putExtra("header", group);
            intent.putExtra("title", group.groupName);
        }
        // sendTime is passed only together with a msgId.
        if (msgId != null) {
            intent.putExtra("msgId", msgId);
            intent.putExtra("sendTime", sendTime);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the detail screen of an app of the app list; isFromSearch tells it the search list
     * opened it.
     */
    public static void gotoAppDetailActivity(Activity activity, PortalModel portalModel, boolean isFromSearch) {
        Intent intent = new Intent(activity, AppDetailActivity.class);
        intent.putExtra("portalModel", portalModel);
        intent.putExtra("isFromSearch", isFromSearch);
        activity.startActivity(intent);
    }

    /**
     * Opens the chat of a group found by search or scanned, with its header and title; see
     * gotoChatActivity(Activity, String, String, String).
     */
    public static void gotoChatActivity(Activity activity, Group group, String msgId, String sendTime) {
        // group must not be null; its groupId is read here.
        gotoGroupChat(activity, group.groupId, group, msgId, sendTime);
    }

    public static void gotoPersonInfoActivity(Activity activity, PersonDetail person) {
        activity.startActivity(personInfoIntent(activity, person));
    }

    public static void gotoPersonInfoActivityForResult(Activity activity, PersonDetail person, int requestCode) {
        activity.startActivityForResult(personInfoIntent(activity, person), requestCode);
    }

    public static void gotoPersonInfoActivityForResult(Fragment fragment, PersonDetail person, int requestCode) {
        // The fragment must be attached: getActivity() is the intent's context.
        fragment.startActivityForResult(personInfoIntent(fragment.getActivity(), person), requestCode);
    }

    /**
     * Opens the message list screen on the given tab (2: my groups).
     */
    public static void gotoNewMsgFragmentAct(Activity activity, int tab) {
        Intent intent = new Intent(activity, com.melvenix.android.ui.activity.NewMsgFragmentActivity.class);
        intent.putExtra("tab", tab);
        activity.startActivity(intent);
    }

    /**
     * Opens the settings screen on the named page; the one page asked for,
     * "personal_label_colleague", is the user's colleague labels.
     */
    public static void gotoSettingFragmentActivity(Activity activity, String page) {
        Intent intent = new Intent(activity, com.dornemex.eas.eclite.ui.ColleagueLabelActivity.class);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    /**
     * Opens the user's chat carrying the messages to forward (the "ShareMsgS" extra the pickers
     * receive them under).
     */
    public static void shareMsgToPerson(Activity activity, List<SendMessageItem> msgs, String userId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", userId);
        // An extra needs a Serializable; a list that is not one is copied into an ArrayList.
        intent.putExtra("ShareMsgS", msgs instanceof Serializable ? (Serializable) msgs
                : new ArrayList<SendMessageItem>(msgs));
        activity.startActivity(intent);
    }

    /**
     * Forwards the message the share screen was started with (its SHARED_MESSAGE_ITEM extra) to the group's chat.
     */
    public static void forwardToShare(Activity activity, Intent shareIntent, Group group, boolean isPublicAccount) {
        List<SendMessageItem> msgs = new ArrayList<SendMessageItem>();
        // A missing extra or one of another type leaves the list empty, and the chat still opens.
        Serializable item = shareIntent.getSerializableExtra("SHARED_MESSAGE_ITEM");
        if (item instanceof SendMessageItem) {
            msgs.add((SendMessageItem) item);
        }
        shareMsgToGroup(activity, msgs, group);
    }

    /**
     * Opens the group's chat carrying the messages to forward, as shareMsgToPerson does for a user.
     */
    public static void shareMsgToGroup(Activity activity, List<SendMessageItem> msgs, Group group) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // group must not be null.
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("title", group.groupName);
        intent.putExtra("ShareMsgS", msgs instanceof Serializable ? (Serializable) msgs
                : new ArrayList<SendMessageItem>(msgs));
        activity.startActivity(intent);
    }

    /**
     * Opens the chat of the group, or of the user when group is null, carrying the messages to
     * forward as one merged record of the chat they came from (the "ShareMergeMsgs" extras the
     * pickers receive them under).
     */
    public static void createMergeMsg(Activity activity, List<SendMessageItem> msgs, Group group, String fromGroupId,
                                      String userId, String fromGroupName, int fromGroupType, boolean isPublicAcc) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // A group takes precedence: with one, userId is not passed.
        if (group != null) {
            intent.putExtra("groupId", group.groupId);
            intent.putExtra("title", group.groupName);
        } else {
            intent.putExtra("userId", userId);
        }
        intent.putExtra("ShareMergeMsgs", msgs instanceof Serializable ? (Serializable) msgs
                : new ArrayList<SendMessageItem>(msgs));
        intent.putExtra("shareMergeMsgGroupId", fromGroupId);
        intent.putExtra("ShareMergeMsgGroupName", fromGroupName);
        intent.putExtra("shareMergeMsgGroupType", fromGroupType);
        intent.putExtra("isPublicAcc", isPublicAcc);
        activity.startActivity(intent);
    }

    public static void gotoAppMarketWithPkgName(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        activity.startActivity(intent);
    }

    /**
     * Asks the colleagues tab to reload its recent contacts.
     */
    public static void sendBroastcastToRefreshColleague(Context context) {
        context.sendBroadcast(new Intent(ACTION_RECENT_CONTACTS));
    }

    /**
     * Whether one of this app's screens is in front.
     */
    public static boolean isClientTopActivy(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Lollipop on getRunningTasks no longer reports other apps' tasks, so it is skipped
        // there.
        List<ActivityManager.RunningTaskInfo> tasks = am == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? null : am.getRunningTasks(1);
        // An empty list or no top activity falls back to the app's own visibility flag.
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
        }
        return EContactApplication.isActivityVisible();
    }

    /**
     * A screen closing after the home screen is gone ends the unlocked period, so the next start
     * asks for the gesture.
     */
    public static void doUnlcokIfHomemainKilled(Activity activity) {
        // Runs only while the lock is on and the home screen is gone; otherwise the unlocked
        // period runs on.
        if (HomeMainFragmentActivity.getSelfAct() == null && AppPrefs.islock()) {
            Utils.cancelGestureTimer();
            AppPrefs.setLockInDuration(false);
        }
    }

    /**
     * Notes that the server marked messages read.
     */
    public static void checkUpdateMsgUnread(Context context, String lastUpdateTime) {
        // Only the time is kept; an empty or older time changes nothing.
        isNewerUpdateTime("messageRead", lastUpdateTime);
    }

    /**
     * Notes that to-do messages were deleted on the server.
     */
    public static void checkUpdateDeleteTodo(Context context, String lastUpdateTime) {
        isNewerUpdateTime("todomessageDel", lastUpdateTime);
    }

    /**
     * Whether the address book changed since the last time seen; the new time is kept.
     */
    public static boolean checkUpdatePersonInfoTask(Context context, String lastUpdateTime) {
        return isNewerUpdateTime("addressbook", lastUpdateTime);
    }

    /**
     * A newer light-app parameter time tells the app tab to reload.
     */
    public static void checkUpdateMCloudParam(Context context, String lastUpdateTime) {
        if (isNewerUpdateTime("mCloudParam", lastUpdateTime)) {
            BusProvider.postOnMain(new MCloudParamLastUpdateTimeChangeEvent());
        }
    }

    /**
     * Notes that the public accounts pubAcctIds changed.
     */
    public static void checkUpdatePubAcctTask(Context context, String lastUpdateTime, String pubAcctIds) {
        isNewerUpdateTime("pubAcctChange", lastUpdateTime);
    }

    /**
     * Notes that the user left (or, with isDissolve, lost by dissolution) groups; the next group
     * list fetch starts over so they drop out.
     */
    public static void checkGetExitGroupsTask(String lastUpdateTime, boolean isDissolve) {
        // An empty last-fetch time for the current customer makes the next group fetch a full one.
        if (isNewerUpdateTime("exitGroup", lastUpdateTime)) {
            com.dornemex.eas.eclite.cache.Cache.saveGroupLastFetchTime(
                    com.dornemex.emp.shell.module.ShellContextParamsModule.getInstance().getCurCust3gNo(), "");
        }
    }

    /**
     * Notes that the user's card changed.
     */
    public static void checkCardUpdate(Context context, String lastUpdateTime) {
        isNewerUpdateTime("cardUpdate", lastUpdateTime);
    }

    /**
     * The session is over: its token is dropped (ECUtils.clreanEnterprise), the login screen opens
     * with the server's reason, and the screen given (may be null) closes.
     */
    public static void goLoginActivityBySessionTimeOut(Activity activity, String error) {
        // The enterprise session is cleared before the login screen starts.
        ECUtils.clreanEnterprise();
        // With no activity, the application context starts the login screen with
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = activity != null ? activity : MelvenixApplication.getContext();
        Intent intent = new Intent(context, LOGIN_ACTIVITY);
        intent.putExtra("error", error);
        start(context, intent);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Wipes the cached contacts, groups and messages and starts the app afresh from its home
     * screen, showing the server's reason.
     */
    public static void cleanCacheThenRestart(Context context, String error) {
        // The four tables are emptied under DBLock, so other holders of the lock never see them
        // half cleared.
        synchronized (MelvenixDbBuilder.DBLock) {
            net.sqlcipher.database.SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            db.delete(GroupCacheItem.TABLE_NAME, null, null);
            db.delete(GroupCacheItem.PARTICIPANT_TABLE_NAME, null, null);
            db.delete(PersonCacheItem.TABLE_NAME, null, null);
            db.delete(MsgCacheItem.TABLE_NAME, null, null);
        }
        context.getSharedPreferences("eclite_cache", Context.MODE_PRIVATE).edit().clear().commit();
        // With the kept times cleared, any non-empty time a later command carries counts as newer
        // again.
        context.getSharedPreferences(PUSH_UPDATE_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        // An empty or null reason shows no toast.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        }
        Intent intent = new Intent(context, HomeMainFragmentActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK drops every other screen of
        // the task, so home starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Whether time is later than the one kept for this command (times share one fixed-width
     * format, so they compare as strings); a later one is kept.
     */
    private static boolean isNewerUpdateTime(String cmd, String time) {
        // An empty time never counts and never replaces the kept one.
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        SharedPreferences sp = MelvenixApplication.getContext()
                .getSharedPreferences(PUSH_UPDATE_PREFS, Context.MODE_PRIVATE);
        // An equal time is not newer, so a repeated command is acted on once. With nothing kept
        // yet for cmd, any non-empty time is newer.
        if (time.compareTo(sp.getString(cmd, "")) <= 0) {
            return false;
        }
        // apply writes in the background, but the next call already reads the new time.
        sp.edit().putString(cmd, time).apply();
        return true;
    }

    private static Intent personInfoIntent(Context context, PersonDetail person) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        // person must not be null. Both its id and the whole PersonDetail go along.
        intent.putExtra("userId", person.id);
        intent.putExtra("personDetail", person);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK. From an activity, the screen joins
        // the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
