/*
 * Shows a full-screen dialog telling the user that the organization is empty. It shows one of two
 * layouts depending on whether the user is an admin. onCreate fits the window to the display and
 * inflates the layout, and initLayout binds the views and buttons. showColleague calls show()
 * first, so those views exist, then fills in the admin or non-admin text. The admin button opens
 * group management and may finish the host activity.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

public class ColleagueDialog extends KdBaseDialog {

    private TextView tv_person_content;//普通人的content
    private LinearLayout ly_manage;

    private TextView tv_manage_title;//管理员title
    private TextView tv_manage_ts;//管理者提示
    private TextView tv_manage_content;//管理员

    private Button btn_manage_set;//管理员 设置组织架构
    private Button btn_person_set;//普通人 知道了
    /**
     * Stored only by the one-argument constructor; showColleague and the organization button read
     * it and cast it to Activity.
     */
    private Context ctx;

    public ColleagueDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ColleagueDialog(Context context, int theme) {
        super(context, theme);
    }

    public ColleagueDialog(Context context) {
        super(context);
        ctx = context;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Height and width are set to the full default display size, so the dialog covers the
        // whole screen.
        WindowManager wm = window.getWindowManager();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.height = wm.getDefaultDisplay().getHeight();
        p.width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(p);
        // initLayout runs after setContentView because it looks up views in that layout.
        setContentView(R.layout.colleague_org_null_include_layout);
        initLayout();
    }

    protected void initLayout() {
        super.initLayout();
        tv_person_content = (TextView) findViewById(R.id.tv_person_content);
        tv_manage_title = (TextView) findViewById(R.id.tv_manage_title);
        tv_manage_ts = (TextView) findViewById(R.id.tv_manage_ts);
        tv_manage_content = (TextView) findViewById(R.id.tv_manage_content);
        btn_manage_set = (Button) findViewById(R.id.btn_manage_set);
        btn_person_set = (Button) findViewById(R.id.btn_person_set);
        ly_manage = (LinearLayout) findViewById(R.id.ly_manage);

         /*
         * 点击 知道了
         */
        tv_manage_ts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The underlined admin text closes the dialog only; nothing else happens.
                ColleagueDialog.this.dismiss();

            }
        });

        btn_manage_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens group management, closes this dialog, and then, if the host is a
                // NavOrgNewActivity that is not already finishing, finishes it too.
                LightAppJump.gotoGroupManage((Activity) ctx);
                ColleagueDialog.this.dismiss();
                if(ctx instanceof NavOrgNewActivity){
                    if(!((NavOrgNewActivity) ctx).isFinishing()){
                        ((NavOrgNewActivity) ctx).finish();
                    }
                }
            }
        });

        btn_person_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColleagueDialog.this.dismiss();
            }
        });

    }


    /**
     * Fills the admin or non-admin view; both branches set their text to the library's white
     * colour.
     */
    public void showColleague(boolean isAdmin) {

        StringBuilder builder = new StringBuilder();
        int color_txt = ctx.getResources().getColor(com.melvenix.lib.R.color.white);
        // Must come before the view access below, since the first show() runs onCreate, where
        // initLayout assigns the view fields.
        show();

        if (isAdmin) {
            tv_person_content.setVisibility(View.GONE);
            ly_manage.setVisibility(View.VISIBLE);
            tv_manage_ts.setVisibility(View.VISIBLE);
            // The lines are joined with <br> so that Html.fromHtml shows them as separate lines.
            builder.append(ctx.getResources().getString(R.string.follow_up_set)
                    + "<br>"
                    + ctx.getResources()
                    .getString(R.string.computer_login)
                    + "<br>http://manage.portal.example<br>"
                    + ctx.getResources().getString(
                    R.string.bulk_import_organization));

            tv_manage_content.setText(Html.fromHtml(builder.toString()));
            tv_manage_ts.setText(Html.fromHtml("<u>"
                    + ctx.getResources().getString(
                    R.string.knowed) + "</u>"));

            tv_manage_content.setTextColor(color_txt);

            tv_manage_title.setTextColor(color_txt);

            // The admin text is set and coloured but left hidden, so the admin sees only the title
            // area and the underlined dismiss text.
            tv_manage_content.setVisibility(View.GONE);
        } else {
            tv_person_content.setVisibility(View.VISIBLE);
            ly_manage.setVisibility(View.GONE);
            btn_person_set.setVisibility(View.VISIBLE);
            tv_person_content.setTextColor(color_txt);
            builder.append(ctx.getResources().getString(R.string.set_organization)
                    + "<br>"
                    + ctx.getResources().getString(
                    R.string.manager_set_organization));

            // The non-admin text and the notify-manager string go to AppOperationsUtil, which
            // works on tv_person_content.
            AppOperationsUtil.init((Activity) ctx, tv_person_content, SpannableString.valueOf(Html.fromHtml(builder.toString())),
                    ctx.getResources().getString(R.string.notify_manager));
        }


    }
}
