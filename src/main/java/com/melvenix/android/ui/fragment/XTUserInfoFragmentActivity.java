package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * A colleague's information: the person from extra "header" (a PersonDetail shows its name), or
 * else the id from extra "userId".
 */
public class XTUserInfoFragmentActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xt_user_info);
        Object header = getIntent().getSerializableExtra("header");
        String text = getIntent().getStringExtra("userId");
        // The person's name wins over userId; with no PersonDetail or a null name the id shows,
        // and with neither extra the text is null.
        if (header instanceof PersonDetail && ((PersonDetail) header).name != null) {
            text = ((PersonDetail) header).name;
        }
        ((TextView) findViewById(R.id.tv_user_info_name)).setText(text);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.xt_user_info_title);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        // The back button only closes this screen.
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
