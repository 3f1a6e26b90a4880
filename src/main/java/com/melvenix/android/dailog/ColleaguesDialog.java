package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.melvenix.client.R;

/**
 * The colleagues tab's prompt when the user has few contacts: the count and an invitation to
 * invite colleagues, shown just above the tab bar. A tap opens the invite screen and closes it.
 */
public class ColleaguesDialog extends Dialog {

    private final TextView content;

    public ColleaguesDialog(Context context) {
        super(context);
        // This must come before setContentView; Android rejects feature requests once the content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new TextView(context);
        // 16dp in pixels: on a screen of density 2.0 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        setContentView(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), InvitesColleaguesActivity.class));
                dismiss();
            }
        });
    }

    /** Shows the prompt for size contacts, footerHeight pixels above the bottom of the screen. */
    public void showColleagueDialog(int footerHeight, int size) {
        // size fills the placeholder in contacts_few_colleagues; the invitation goes on a second
        // line.
        content.setText(getContext().getString(R.string.contacts_few_colleagues, size) + "\n"
                + getContext().getString(R.string.contacts_invite_colleagues));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With BOTTOM gravity, y is the offset up from the bottom edge, so the prompt sits just
        // above a footer of footerHeight pixels.
        params.gravity = Gravity.BOTTOM;
        params.y = footerHeight;
        getWindow().setAttributes(params);
        show();
    }
}
