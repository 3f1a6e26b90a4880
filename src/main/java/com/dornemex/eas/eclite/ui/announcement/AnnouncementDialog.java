/*
 * Shows one group announcement in a popup that the back key and outside taps cannot close; it
 * fills the title, content, publisher and publish time from an entity. Callers set the entity,
 * group id and manager flag through setters before calling show(), which copies the entity fields
 * into the views built in onCreate. The close control dismisses the popup. The more control opens
 * AnnouncementListActivity with those values packed into an AnnouncementParam, then dismisses.
 * calculateDialog resizes the content area and root after layout, so onCreate must have run first.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.util.Utils;
import com.melvenix.client.R;

public class AnnouncementDialog extends Dialog {


    private TextView mTitle;
    private TextView mContent;
    private View mMoreAnnouncement;
    private TextView mPublisher;
    private TextView mPublishTime;
    private View mCloseBtn;
    private View mGradient;
    private Context context;
    private AnnouncementEntity announcementEntity;
    private boolean isManager;
    private String groupId;
    private View mRoot;

    /**
     * One listener serves both buttons and branches on the clicked view's id. The more branch
     * reads announcementEntity, so an entity must have been set before that button is tapped.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.close) {
                dismiss();
            } else if (id == R.id.more_announcement) {
                Intent intent = new Intent(context, AnnouncementListActivity.class);
                AnnouncementParam param = new AnnouncementParam();
                param.setGroupId(groupId);
                param.setGroupManager(isManager);
                // The shown entity's id travels as the notice id, alongside the group id and
                // manager flag from the setters.
                param.setNoticeId(announcementEntity.getId());
                intent.putExtra(AnnouncementParam.class.getName(), param);
                context.startActivity(intent);
                dismiss();
            }
        }
    };


    public AnnouncementDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AnnouncementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_announcement_group);
        initView();
        getWindow().setWindowAnimations(R.style.dialog_zoom);
    }


    private void initView() {
        mMoreAnnouncement = findViewById(R.id.more_announcement);
        mTitle = (TextView) findViewById(R.id.announcement_title);
        mContent = (TextView) findViewById(R.id.announcement_content);
        mPublisher = (TextView) findViewById(R.id.announcement_publisher);
        mPublishTime = (TextView) findViewById(R.id.announcement_publish_time);
        mCloseBtn = findViewById(R.id.close);
        mGradient = findViewById(R.id.gradient_view);
        // This lets long content scroll inside the TextView once calculateDialog caps its height.
        mContent.setMovementMethod(new ScrollingMovementMethod());
        mRoot = findViewById(R.id.root);

        mCloseBtn.setOnClickListener(listener);
        mMoreAnnouncement.setOnClickListener(listener);
    }

    public void setAnnouncementEntity(AnnouncementEntity announcementEntity) {
        this.announcementEntity = announcementEntity;
    }

    private void initData() {
        if (announcementEntity != null) {
            setText(mTitle, announcementEntity.getTitle());
            setText(mContent, announcementEntity.getContent());
            setText(mPublisher, announcementEntity.getPublisher());
            setText(mPublishTime, announcementEntity.getPublishTime());
        }
    }

    /**
     * Null or empty text leaves whatever the view already shows from the layout.
     */
    private void setText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on first display, so initData is called after it to make
        // sure the views exist before text is copied in.
        super.show();
        // With both flags off, only the close or more controls can dismiss the popup.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initData();
    }

    public void calculateDialog() {
        // The work is posted to the root view so that widths and heights are read after layout has
        // measured them.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                // the dialog keeps a 67:85 width-to-height ratio
                int width = mRoot.getWidth();
                // Integer math truncates, so a width of 670 px gives a height of 850 px and a
                // width of 600 px gives 761 px.
                int height = width * 85 / 67;
                int maxHeight = height - Utils.dip2px(context, 165)
                        - mTitle.getHeight()
                        - mPublisher.getHeight();

                int minHeight = height - Utils.dip2px(context, 210)
                        - mTitle.getHeight()
                        - mPublisher.getHeight();

                // Example: with height 850, title plus publisher 100, and offsets of 330 and 420
                // px, maxHeight is 420 and minHeight is 330. Content shorter than 330 px leaves
                // every layout unchanged.
                if (mContent.getHeight() < minHeight) {
                    return;
                }

                if (mContent.getHeight() < maxHeight && mContent.getHeight() > minHeight) {
                    // This reduces to the 210 dp offset in pixels minus the content height. For
                    // 380 px of content in the example, 420 - 380 = 40 px of top margin for the
                    // close button. Content exactly equal to minHeight skips this branch.
                    int marginTop = height - minHeight
                            - mTitle.getHeight()
                            - mPublisher.getHeight()
                            - mContent.getHeight();
                    RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) mCloseBtn.getLayoutParams();
                    btnParam.setMargins(btnParam.leftMargin, marginTop, btnParam.rightMargin, btnParam.bottomMargin);
                    mCloseBtn.setLayoutParams(btnParam);
                }

                // Content no taller than maxHeight stops here, so the root keeps its own layout
                // size in every case but overflow.
                if (mContent.getHeight() <= maxHeight) {
                    return;
                }

                ViewGroup.LayoutParams contentParams = mContent.getLayoutParams();
                // The current width is copied so that only the height changes when the content is
                // capped at maxHeight, for example 500 px becomes 420 px.
                contentParams.width = mContent.getWidth();
                contentParams.height = maxHeight;
                mContent.setLayoutParams(contentParams);
                RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) mCloseBtn.getLayoutParams();
                // The gradient becomes visible only in this overflow branch, where the content has
                // been clipped.
                mGradient.setVisibility(View.VISIBLE);
                btnParam.setMargins(btnParam.leftMargin, Utils.dip2px(context, 2), btnParam.rightMargin, btnParam.bottomMargin);
                mCloseBtn.setLayoutParams(btnParam);

                // Only when content overflows is the root pinned to the computed 67:85 size.
                ViewGroup.LayoutParams params = mRoot.getLayoutParams();
                params.width = width;
                params.height = height;
                mRoot.setLayoutParams(params);
            }
        });
    }
}
