package com.melvenix.android.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.PersonInfoRequest;
import com.dornemex.eas.eclite.message.PersonInfoResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.PersonInfoActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import java.io.Serializable;

/**
 * Public-account and app operations shared by the app list, search, colleagues and scan screens.
 * A public account is a PersonDetail (ids "XT-…", "EXT_…"), looked up with PersonInfoRequest.
 */
public class AppOperationsUtil {

    /**
     * Lookup for adding a public-account app: the account's chat opens.
     */
    public static final int TYPE_CHAT = 2;

    /**
     * Lookup for a scanned public-account code: the account's information opens.
     */
    public static final int TYPE_SCAN = 3;

    /**
     * Told of the account before any screen opens.
     */
    public interface Callback {
        void onSuccess(PersonDetail item);
    }

    /**
     * Fetches the public account from the server. On success the callback (if any) gets it, then
     * its chat (TYPE_CHAT) or its information (any other type) opens. A failure shows a toast.
     */
    public static void getPublicById(final Activity activity, final String id, final int type, final Callback callback) {
        // An empty id returns at once: no request, no toast, no callback.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        PersonInfoRequest req = new PersonInfoRequest();
        req.setPersonId(id);
        NetInterface.doSimpleHttpRemoter(req, new PersonInfoResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // The reply can come after the screen began finishing; then nothing is shown or
                // opened.
                if (activity.isFinishing()) {
                    return;
                }
                // A failed reply and an OK reply without a person both end in the toast; the
                // server's error text is preferred over the network message.
                PersonDetail person = r.isOk() ? ((PersonInfoResponse) r).getPersonDetail() : null;
                if (person == null) {
                    ToastUtils.showMessage(activity, TextUtils.isEmpty(r.getError())
                            ? activity.getString(R.string.network_error) : r.getError());
                    return;
                }
                openPublic(activity, person, type, callback);
            }
        });
    }

    /**
     * Opens the public account's chat; an account not in the cache is fetched first.
     */
    public static void gotoPublicChatActivity(Activity activity, String pid, int type, Callback callback) {
        // An empty pid skips the cache and reaches getPublicById, which then does nothing.
        PersonDetail person = TextUtils.isEmpty(pid) ? null : Cache.getPersonDetail(pid);
        if (person != null) {
            openPublic(activity, person, type, callback);
        } else {
            getPublicById(activity, pid, type, callback);
        }
    }

    /**
     * Opens the cached public account's information on the screen that shows a PersonDetail's.
     */
    public static void gotoPublicInfoActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, PersonInfoActivity.class);
        intent.putExtra("userId", id);
        activity.startActivity(intent);
    }

    /**
     * A value of the app configuration (kept in AppSPConfigModule); "" when not set.
     */
    public static String getAppConfig(String key) {
        return AppSPConfigModule.getInstance().fetchString(key);
    }

    /**
     * Shows the text followed by a link. The link hands the text to another app (the share
     * sheet), so the user can pass it on to the administrator.
     */
    public static void init(final Activity activity, TextView textView, final SpannableString text, String linkText) {
        // A space separates text and link. For a 10-character text the span covers linkText from
        // index 11 to the end.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.append(' ');
        int start = builder.length();
        builder.append(linkText);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // Only the text is shared, without the link.
                send.putExtra(Intent.EXTRA_TEXT, text.toString());
                activity.startActivity(Intent.createChooser(send, null));
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        // Without LinkMovementMethod the ClickableSpan gets no clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The app is added but its package is not installed: asks whether to download it, from its
     * download address or else from the app market.
     */
    public static void showAlter(final Activity activity, final PortalModel portalModel) {
        DialogFactory.showAlert(activity, activity.getString(R.string.qr2_app_not_installed, portalModel.getAppName()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download address comes first; with neither it nor a package name,
                        // the positive button does nothing.
                        if (!TextUtils.isEmpty(portalModel.getAppDldURL())) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(portalModel.getAppDldURL())));
                        } else if (!TextUtils.isEmpty(portalModel.getPackageName())) {
                            ActivityIntentTools.gotoAppMarketWithPkgName(activity, portalModel.getPackageName());
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true);
    }

    private static void openPublic(Activity activity, PersonDetail person, int type, Callback callback) {
        // The callback runs before either screen opens, whatever the type.
        if (callback != null) {
            callback.onSuccess(person);
        }
        // Every type but TYPE_CHAT, TYPE_SCAN included, opens the information screen.
        if (type != TYPE_CHAT) {
            ActivityIntentTools.gotoPersonInfoActivity(activity, person);
            return;
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", person.id);
        intent.putExtra("header", person);
        intent.putExtra("title", person.name);
        intent.putExtra("hasOpened", person.hasOpened());
        intent.putExtra("defaultPhone", person.defaultPhone);
        // The cast fails unless menu is null or Serializable.
        intent.putExtra("menu", (Serializable) person.menu);
        activity.startActivity(intent);
    }
}
