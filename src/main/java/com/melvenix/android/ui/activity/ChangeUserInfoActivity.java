/*
 * A form screen that edits one profile value. The intent supplies the field title, its type, the
 * current value and, for the other type, an attribute id. The save button in the title bar calls
 * doSave only when the input differs from the starting value. doSave sends the other type as an
 * attribute request by id; email and phone types are format-checked first and then sent as a
 * personal info request, and a bad format shows a toast and sends nothing. On success the screen
 * returns RESULT_OK with the new value, or the not_set string for blank input, under RESULT_DATA;
 * on failure it stays open and shows the server's error or a generic message.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.SavePersonInfoRequest;
import com.dornemex.eas.eclite.message.openserver.SavePersonInfoResponse;
import com.dornemex.eas.eclite.message.savePersonAttributeRequest;
import com.dornemex.eas.eclite.message.savePersonAttributeResponse;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.T;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeUserInfoActivity extends SwipeBackActivity {
    /**
     * Intent extra keys that callers use to start this screen; RESULT_DATA is the key of the value
     * returned in the result intent.
     */
    public static final String PROP_TYPE = "prop_type";
    public static final String PROP_VALUE = "prop_value";
    public static final String OTHER_ID = "other_id";
    public static final String TITLE_NAME = "title_name";
    public static final String RESULT_DATA = "data_value";

    /**
     * Values for PROP_TYPE; a missing extra reads as TYPE_OTHER.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_PHONE1 = 2;
    public static final int TYPE_PHONE2 = 3;


    private EditText inputValueEt;
    private String propValue;
    private String otherId;
    private String titleName;
    private int propType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_user_info);
        // initIntent must run first because the title and hint are built from titleName; with no
        // TITLE_NAME extra, string concatenation shows them as "null".
        initIntent();
        mTitleBar.setTopTitle("设置" + titleName);
        initView();
        setInputType();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Types outside 0 to 3 keep the layout's own input type.
     */
    private void setInputType() {
        switch (propType) {
            case TYPE_OTHER:
                inputValueEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TYPE_EMAIL:
                inputValueEt.setInputType(240);
                break;
            case TYPE_PHONE1:
            case TYPE_PHONE2:
                inputValueEt.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }

    private void initView() {
        inputValueEt = (EditText) findViewById(R.id.input_company);
        inputValueEt.setHint("输入" + titleName);
        if (propValue != null && propValue.length() > 0) {
            inputValueEt.setText(propValue);
            inputValueEt.setSelection(propValue.length());
        } else {
            inputValueEt.setHint("输入" + titleName);
        }
    }

    private void initIntent() {
        titleName = getIntent().getStringExtra(TITLE_NAME);
        propType = getIntent().getIntExtra(PROP_TYPE, 0);
        propValue = getIntent().getStringExtra(PROP_VALUE);
        otherId = getIntent().getStringExtra(OTHER_ID);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setLeftBtnIconAndText(
                R.drawable.selector_nav_btn_back_dark, "");
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(getResources().getString(
                R.string.sign_save));
        mTitleBar.setRightBtnTextColor(R.color.fc1);
        // Saves through doSave, which may refuse a badly formatted value or finish the screen once
        // the server accepts it.
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String newValue = inputValueEt.getText().toString();
                // An unchanged value does nothing and keeps the screen open. The comparison is
                // exact, so an added trailing space counts as a change, and with no PROP_VALUE
                // extra any text, even empty, counts.
                if (!newValue.equals(propValue)) {
                    doSave(newValue);
                }
            }
        });
    }

    private void doSave(final String newValue) {
        SavePersonInfoRequest personInfoRequest = new SavePersonInfoRequest();
        switch (propType) {
            // The other type uses its own request and returns early, skipping the personal info
            // request below.
            case TYPE_OTHER:
                savePersonAttributeRequest other = new savePersonAttributeRequest();
                other.setId(otherId);
                // Input that StringUtils judges blank is sent as an empty string rather than as
                // typed.
                if (StringUtils.isBlank(newValue)) {
                    other.setAttribute("");
                } else {
                    other.setAttribute(newValue);
                }
                savePersonAttributeResponse otherRep = new savePersonAttributeResponse();
                NetInterface.doSimpleHttpRemoter(other, otherRep, new AsynCallback<Response>() {
                    @Override
                    public void callback(Response r) {
                        // Success returns the value to the caller and closes the screen, while
                        // failure keeps the editor open for another try.
                        if (r.isOk()) {
                            Intent intent = new Intent();
                            if (StringUtils.isBlank(newValue)) {
                                intent.putExtra(RESULT_DATA, getString(R.string.not_set));
                            } else {
                                intent.putExtra(RESULT_DATA, newValue);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            if (StringUtils.isBlank(r.getError())) {
                                T.showShort(ChangeUserInfoActivity.this, getResources().getString(R.string.modify_fail));
                            } else {
                                T.showShort(ChangeUserInfoActivity.this, r.getError());
                            }
                        }
                    }
                });
                return;
            case TYPE_EMAIL:
                // A blank email is sent as typed, which skips the format check.
                if (StringUtils.isBlank(newValue)) {
                    personInfoRequest.setFoxmail(newValue);
                } else {
                    Pattern myEmailPatter = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
                    Matcher myEmailMatcher = myEmailPatter.matcher(newValue);
                    boolean myEmailStatus = myEmailMatcher.matches();
                    if (!myEmailStatus) {
                        T.showLong(this, getResources().getString(R.string.input_right_email));
                        return;
                    } else {
                        personInfoRequest.setFoxmail(newValue);
                    }
                }
                break;
            case TYPE_PHONE1:
                if (StringUtils.isBlank(newValue)) {
                    personInfoRequest.setPhone1(newValue);
                } else {
                    // ASCII and full-width brackets, hyphens and spaces are removed only for the
                    // check, and the saved value keeps them. "(010) 1234-5678" filters to
                    // "01012345678" and passes, while "+86123" fails on the plus.
                    String filter = newValue.replace("(", "").replace(")", "").replace("-", "").replace("（", "").replace("）", "").replace(" ", "").replace("-", "");
                    final Pattern mPhonePattern = Pattern.compile("\\d+");
                    Matcher mPhoneMatcher2 = mPhonePattern.matcher(filter);
                    boolean checkPhone = mPhoneMatcher2.matches();
                    if (!checkPhone) {
                        T.showLong(this, getResources().getString(R.string.input_right_mobilphone));
                        return;
                    } else {
                        personInfoRequest.setPhone1(newValue);
                    }
                }
                break;
            case TYPE_PHONE2:
                if (StringUtils.isBlank(newValue)) {
                    personInfoRequest.setPhone2(newValue);
                } else {
                    // The same check as phone 1, but the value goes into the second phone field.
                    String filter = newValue.replace("(", "").replace(")", "").replace("-", "").replace("（", "").replace("）", "").replace(" ", "").replace("-", "");
                    final Pattern mPhonePattern = Pattern.compile("\\d+");
                    Matcher mPhoneMatcher2 = mPhonePattern.matcher(filter);
                    boolean checkPhone = mPhoneMatcher2.matches();
                    if (!checkPhone) {
                        T.showLong(this, getResources().getString(R.string.input_right_mobilphone));
                        return;
                    } else {
                        personInfoRequest.setPhone2(newValue);
                    }
                }
                break;
        }
        // Reached for every type except TYPE_OTHER, as long as no format check failed.
        SavePersonInfoResponse response = new SavePersonInfoResponse();
        NetInterface.doSimpleHttpRemoter(personInfoRequest, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    Intent intent = new Intent();
                    // Blank input returns the not_set string instead of the empty text.
                    if (StringUtils.isBlank(newValue)) {
                        intent.putExtra(RESULT_DATA, getString(R.string.not_set));
                    } else {
                        intent.putExtra(RESULT_DATA, newValue);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (StringUtils.isBlank(r.getError())) {
                        T.showShort(ChangeUserInfoActivity.this, getResources().getString(R.string.modify_fail));
                    } else {
                        T.showShort(ChangeUserInfoActivity.this, r.getError());
                    }
                }
            }
        });
    }
}
