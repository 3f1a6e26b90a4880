package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * Footer row of a paged list: a spinner while the next page loads, a closing text after the last
 * page, nothing when idle.
 */
public class LoadingFooter {

    public enum State {
        /** 可加载更多 */
        Idle,
        /** 加载中 */
        Loading,
        /** 已到最后一页 */
        TheEnd
    }

    private final View mView;
    private final View mProgress;
    private final TextView mText;
    private State mState = State.Idle;

    public LoadingFooter(Context context) {
        // Inflated without a parent, so the layout root's layout_* attributes are dropped.
        mView = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);
        mProgress = mView.findViewById(R.id.loading_footer_progress);
        mText = (TextView) mView.findViewById(R.id.loading_footer_text);
        setState(State.Idle);
    }

    public View getView() {
        return mView;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // Idle hides the whole footer; the progress and text keep what they last had.
        switch (state) {
            case Loading:
                mView.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mText.setText(R.string.loading_footer_loading);
                break;
            case TheEnd:
                mView.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mText.setText(R.string.loading_footer_the_end);
                break;
            default:
                mView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The state is taken at once, so getState reports it right away; the footer shows it after
     * delay milliseconds.
     */
    public void setState(final State state, long delay) {
        mState = state;
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A later state wins: e.g. setState(TheEnd, 500) followed at once by
                // setState(Loading) drops the delayed TheEnd.
                if (mState == state) {
                    setState(state);
                }
            }
        }, delay);
    }

    /**
     * The text set here is replaced the next time the state becomes Loading or TheEnd.
     */
    public void setTheText(int resId) {
        mText.setText(resId);
    }

    public void setTheText(String text) {
        mText.setText(text);
    }

    public void setTheTextColor(int color) {
        mText.setTextColor(color);
    }
}
