/*
 * Shows a full-screen popup menu that opens with an expanding, fading shape drawn from a chosen
 * point, a blurred backdrop that fades in, a rotating close icon and a three-column item grid plus
 * a weather panel. The constructor loads the view animations, and init looks up the views and
 * wires both close taps. show() and close() each start startAnimation, which runs a scale and an
 * alpha animator together, and the reverse run ends in dismiss(). The flag mAnimationShowing is
 * shared by every animation listener and keeps show() and close() from starting while another
 * transition is running.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.ui.adapter.PlusItemAdapter;
import com.melvenix.android.ui.view.MyAnimationView;
import com.melvenix.client.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 动画弹出层
 */
public class AnimationPopUpWindow extends PopupWindow {
    /**
     * Kept as an Activity so init can read its window's visible display frame when placing the
     * blur image.
     */
    private Activity mContext;
    /**
     * Duration in milliseconds shared by the scale and alpha animators that startAnimation runs
     * together.
     */
    private int mDuration = 300;

    private FrameLayout mMain;
    private FrameLayout mMask;
    private FrameLayout mContent;
    private ImageView mClose;
    private ImageView mBlur;
    /**
     * Draws the expanding shape; setPoint passes its origin, and startAnimation drives its scale
     * and alpha on every frame.
     */
    private MyAnimationView myAnimationView;
    private RecyclerView mList;
    private PlusItemAdapter mAdapter;

    private LinearLayout mWeatherLayout;
    private TextView mWeatherLocation;
    private TextView mWeatherTemperature;
    private TextView mWeatherDate;
    private TextView mWeatherWeek;
    private TextView mWeatherEffect;

    /**
     * Played on the item grid when the menu opens and closes; their listeners also set
     * mAnimationShowing and the grid's visibility.
     */
    private Animation animEnter;
    private Animation animExit;

    private Animation animBGEnter;
    private Animation animBGExit;

    private Animation animWeatherViewEnter;
    
    /**
     * True while an enter, exit or circle animation is running; show() and close() do nothing
     * while it is set.
     */
    private boolean mAnimationShowing = false;
    private Handler mHandler = new Handler();

    /**
     * Map last passed to setItem, returned unchanged by getItemMap.
     */
    private LinkedHashMap<Integer, Integer> itemMap;


    public AnimationPopUpWindow(final Activity context, int w, int h) {
        super(w,h);
        this.mContext = context;
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.popupwindow_animation, null));
        // Style 0 turns off the window's own transition, so only the animations started in code
        // are seen.
        setAnimationStyle(0);
        animEnter = AnimationUtils.loadAnimation(mContext, R.anim.pop_animation_content_enter);
        animEnter.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                mAnimationShowing = true;
                // The grid is made visible only here because show() hides it before the delayed
                // enter animation starts.
                mList.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                mAnimationShowing = false;
            }
        });

        animWeatherViewEnter = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_mediumspeed);

        animExit = AnimationUtils.loadAnimation(mContext, R.anim.pop_animation_content_exit);
        animExit.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                mAnimationShowing = true;
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                mAnimationShowing = false;
                // The same exit animation also runs on the weather layout, but only the grid's
                // visibility is reset when it ends.
                mList.setVisibility(View.INVISIBLE);
            }
        });

        // Must run after setContentView, because init looks up every view in the inflated layout.
        init();
    }

    public void setBlurBitmap(Bitmap bitmap) {
        mBlur.setImageBitmap(bitmap);
    }

    public void setPoint(int x, int y) {
        myAnimationView.setPoint(x, y);
    }

    private void init() {
        mMain = (FrameLayout) getContentView().findViewById(R.id.fl_main);
        mMask = (FrameLayout) getContentView().findViewById(R.id.fl_mask);
        mContent = (FrameLayout) getContentView().findViewById(R.id.fl_content);
        mClose = (ImageView) getContentView().findViewById(R.id.iv_close);
        mBlur = (ImageView) getContentView().findViewById(R.id.iv_blur);
        myAnimationView = (MyAnimationView) getContentView().findViewById(R.id.mv_animation_view);
        mList = (RecyclerView) getContentView().findViewById(R.id.rv_list);

        mWeatherLayout = (LinearLayout) getContentView().findViewById(R.id.ll_weather);
        mWeatherLocation = (TextView) getContentView().findViewById(R.id.tv_location);
        mWeatherTemperature = (TextView) getContentView().findViewById(R.id.tv_temperature);
        mWeatherDate = (TextView) getContentView().findViewById(R.id.tv_date);
        mWeatherWeek = (TextView) getContentView().findViewById(R.id.tv_week);
        mWeatherEffect = (TextView) getContentView().findViewById(R.id.tv_weather_effect);


        // 设置列数为3
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mList.getContext(), 3);
        // With three spans, six items fill two full rows.
        mList.setLayoutManager(gridLayoutManager);
        mAdapter = new PlusItemAdapter();
        mList.setAdapter(mAdapter);


        Rect rectangle = new Rect();
        // rectangle.top is where the visible frame starts below the status bar; if it is 72 px,
        // the blur image gets a top margin of -72 so it also covers the status bar area.
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // 根据状态栏的高度动态设置margin值
        ((FrameLayout.LayoutParams) mBlur.getLayoutParams()).setMargins(0,  - rectangle.top, 0, 0);
        // The close icon and the content area both lead to the same animated close.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Clears the guard so a dismiss from outside, or from the end of the closing animation, leaves
     * the window ready for the next show().
     */
    public void dismiss() {
        mAnimationShowing = false;
        super.dismiss();
    }

    /**
     * Ignored while a transition runs; otherwise turns the close icon back from 45 to 0 degrees,
     * runs the circle animation in reverse, whose end calls dismiss(), and plays the exit
     * animation on the grid and the weather panel.
     */
    public void close() {
        
        if (!mAnimationShowing) {
            showRotateView(mClose, false, 45);
            startAnimation(false);

            mList.startAnimation(animExit);
            mWeatherLayout.startAnimation(animExit);
        }
    }

    /**
     * The grid starts hidden and the window is placed at the top-left corner, offset 0,0, of the
     * parent's window.
     */
    public void show(View parent) {
        if (!mAnimationShowing) {
            mList.setVisibility(View.INVISIBLE);
            showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, 0);
            startAnimation(true);
            showRotateView(mClose, true, 45);

            // The grid and weather animations start 50 ms after the circle animation begins, so
            // they run on top of it.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    setWeatherInfo();

                    mList.startAnimation(animEnter);
                    mWeatherLayout.startAnimation(animWeatherViewEnter);
                }
            }, 50);
        }
    }

    private void setWeatherInfo() {
    }

    private void setWeatherViewInData(String temperature, String effect, String city) {
    }

    /**
     * Turns the map into a list of key/value pairs in the map's insertion order, so {1→a, 2→b}
     * becomes [(1,a),(2,b)], then hands the list and the click listener to the adapter.
     */
    public void setItem(LinkedHashMap<Integer, Integer> itemMap, OnItemClickListener onItemClickListener) {
        this.itemMap = itemMap;
        Iterator iterator = itemMap.keySet().iterator();
        List<Pair<Integer, Integer>> items = new ArrayList<>();
        while (iterator.hasNext()) {
            int key = (Integer) iterator.next();
            Pair<Integer, Integer> pair = new Pair<>(key, itemMap.get(key));
            items.add(pair);
        }
        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();
        mAdapter.setmListener(onItemClickListener);
    }

    public LinkedHashMap<Integer, Integer> getItemMap() {
        return itemMap;
    }

    /**
     * Sets the guard at once, before either animator starts, so a second show() or close() made
     * meanwhile is ignored.
     */
    private void startAnimation(final boolean open) {
        mAnimationShowing = true;

        // 设置执行动画
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(open ? new float[]{0.0F, 1.0F}
            : new float[]{1.0F, 0.0F});

        // Opening decelerates and closing accelerates, so the shape grows fast and settles, then
        // shrinks slowly at first and collapses.
        if (open) {
            scaleAnim.setInterpolator(new DecelerateInterpolator());
        } else {
            scaleAnim.setInterpolator(new AccelerateInterpolator());
        }

        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                myAnimationView.setScale(value);
                myAnimationView.postInvalidate();
            }
        });
        scaleAnim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {}

            public void onAnimationEnd(Animator animation) {
                // Only the closing run removes the window; after opening it stays showing.
                if (!open) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // While opening, the shape's alpha falls from 255 to 0 and the blur's alpha, 255 minus
        // that value, rises from 0 to 255; at alpha 200 the blur is at 55. Closing runs the same
        // values in reverse.
        ValueAnimator alphaAnim = ValueAnimator.ofInt(open ? new int[]{255, 0} : new int[]{0, 255});
        if (open) {
            alphaAnim.setInterpolator(new DecelerateInterpolator());
        } else {
            alphaAnim.setInterpolator(new AccelerateInterpolator());
        }
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();

                myAnimationView.setAlpha(alpha);
                myAnimationView.postInvalidate();
                mBlur.setAlpha(255 - alpha);
            }
        });

        AnimatorSet animSet = new AnimatorSet();
        // Both animators start together and share mDuration, so scale and fade stay in step.
        animSet.play(scaleAnim).with(alphaAnim);
        animSet.setDuration(mDuration);
        animSet.start();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
    
    private void requestLocation(Context context) {
    }

    /**
     * 显示旋转View
     * @param targetView 目标View
     * @param isIn true 旋转到正 ，false旋转到负
     * @param degress 多少角度
     */
    public void showRotateView(final View targetView,final boolean isIn,final float degress){
        // isIn rotates from 0 to degress, otherwise from degress back to 0. Pivot type
        // RELATIVE_TO_SELF puts the pivot at 40% of the view's width and 50% of its height.
        float fromDegrees = isIn ? 0 : degress;
        float toDegrees = isIn ? degress : 0;
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF,0.4f, Animation.RELATIVE_TO_SELF,0.5f);
        // Runs for 150 ms, half the length of the circle animation.
        ra.setDuration(150);
        //为了让View动画结束后不返回原

        ra.setFillAfter(true);
        ra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is disabled while it turns, so taps on the close icon in that time are
                // ignored.
                targetView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        targetView.startAnimation(ra);

    }

}
