/*
 * Plays the V9 intro as an overlay, gated by an AppPrefs switch that showHomeMainUI turns off.
 * startAnimate, or a test replay, loads the resources, shows the role frame and calls
 * onRoleTypeSelect, so setListener must be called first. Touching a role shows the loading frame
 * and queues a 1000 ms message. The handler and onWebViewInit each set one flag, and whichever
 * comes second runs startInitFinishAnimation, which shows the third frame 2000 ms later. Its
 * button fades the overlay out, then either plays the rocket or, on the first mobile login, hides
 * everything directly.
 */
package com.dornemex.eas.eclite.ui.view.animate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.ViewSizeUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;

/**
 * Overlay for the V9 initial animation. Frame 1 shows the roles, frame 2 the loading loop. The finish
 * animation starts only after both the one-second minimum and WebView init. Then frame 3's button
 * goes to home, with or without the rocket.
 */
public class V9AnimationFrameLayout extends FrameLayout implements IV9AnimatorControl, View.OnTouchListener, View.OnClickListener {
    /**
     * Role codes that onTouch picks from the touched image's id; the role stays -1 when the id
     * matches none of the three.
     */
    public static final int  ROLE_BOSS     = 1;
    public static final int  ROLE_MANAGER  = 2;
    public static final int  ROLE_EMPLOYER = 3;

    private static final int ROLE_TYPE_BOSS     = 0;
    private static final int ROLE_TYPE_MANAGER  = 1;
    private static final int ROLE_TYPE_EMPLOYER = 2;

    private Context         context;
    private View            rootView;
    private LottieAnimationView lavRocket;
    private ImageView       vRocketBg;//发射背景
    private FrameLayout       flInitAnimation;//整个帧动画布局
    private View            animFirstFrame;//第一帧
    private View            animSecondFrame; //第二帧
    private View            animThirdFrame;//第三帧
    private TextView        tvHello;//你好
    private View            llThirdContent;
    private TextView        btnOpenV9;
    private LottieAnimationView        animFinishView;//初始化完成动画
    private LottieAnimationView        animLoadingView;//初始化进入动画
    private ImageView       ivIAmBoss;
    private ImageView       ivIAmManager;
    private ImageView       ivIAmEmployer;
    private ImageView       ivThirdContentNine;
    /**
     * True only during startAnimate(true). It lets initV9Resource and startInitFinishAnimation run
     * even when the AppPrefs switch is off.
     */
    private boolean mIsTest = false;
    /**
     * The what-code of the only message mHandler handles; setAnimationFrameVisible(2) sends it
     * 1000 ms after the loading frame appears.
     */
    private final int           MSG_ANIMATION_AT_LEAST_DELAY = 0;//最少等待1秒的消息

    /**
     * Frame n of setAnimationFrameVisible is index n-1 here, so the order of these three views
     * must match the frame numbers.
     */
    private View[]              views;
    private IV9AnimatorListener mListener;
    private boolean             isFinishLoadAnimTimeCount=false;//最少1秒的定时消息到来时置为true,配合isFinishLoadWebLoad一起使用
    private boolean             isFinishLoadWebLoad=false;//网页已加载完成设置为true,配合isFinishLoadAnimTimeCount一起使用
    /**
     * Bound to the main looper, so the delayed message runs on the UI thread, where it may touch
     * views.
     */
    private Handler             mHandler=new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //最少等待时间已到，网页也已加载完成时开启完成动画
                case MSG_ANIMATION_AT_LEAST_DELAY:
                    isFinishLoadAnimTimeCount=true;
                    if(isFinishLoadWebLoad){
                        startInitFinishAnimation();
                    }
                 break;
            }
        }
    };

    /**
     * All three constructors end in initView, so the layout is inflated whichever one the inflater
     * or code uses.
     */
    public V9AnimationFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public V9AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public V9AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fag_v9_init_anim, this);

        rootView = findViewById(R.id.root_view);

        flInitAnimation = findViewById(R.id.fl_init_animation);

        animFirstFrame = findViewById(R.id.anim_first_frame);//第一帧

        animSecondFrame = findViewById(R.id.anim_second_frame); //第二帧，选择角色的那一帧

        tvHello = findViewById(R.id.tv_hello);  //你好啊

        animThirdFrame = findViewById(R.id.anim_third_frame);//第三帧，直接开启遨游引力号的那一帧

        llThirdContent = findViewById(R.id.ll_third_content); // 第三帧布局

        btnOpenV9 = findViewById(R.id.btn_open_v9);


        // Must run before initListener and before views is built, because it is where the role
        // images are found; with the switch off, it only finds views and loads no assets.
        initV9Resource(false);//初始化资源图

        ViewSizeUtils.traversalViewDp(context, flInitAnimation, 2560);

        views = new View[]{animFirstFrame, animSecondFrame, animThirdFrame};

        // Appends a space and the signed-in user's name to the greeting text from the layout.
        tvHello.setText(tvHello.getText() + " " + Me.get().name);

        initListener();

        // Shown until the intro has been passed once; a test replay shows it again.
        rootView.setVisibility(AppPrefs.getEnabledV9InitAnim() ? VISIBLE : GONE);

    }

    /**
     * The role images get touch handling, for the press scale and the role step. The other views
     * get click listeners only to become clickable, so taps on them are consumed by the overlay;
     * onClick acts only on the open button.
     */
    private void initListener() {
        ivIAmBoss.setOnTouchListener(this);
        ivIAmManager.setOnTouchListener(this);
        ivIAmEmployer.setOnTouchListener(this);

        animSecondFrame.setOnClickListener(this);
        tvHello.setOnClickListener(this);
        animThirdFrame.setOnClickListener(this);
        btnOpenV9.setOnClickListener(this);
    }

    /**
     * 初始化资源文件
     *
     * @param isTest 是否测试
     */
    private void initV9Resource(boolean isTest) {
        lavRocket = findViewById(R.id.lav_rocket);
        vRocketBg = findViewById(R.id.v_rocket_bg);

        ivIAmBoss = findViewById(R.id.iv_i_am_boss);
        ivIAmManager = findViewById(R.id.iv_i_am_manager);
        ivIAmEmployer = findViewById(R.id.iv_i_am_employer);

        animFinishView=findViewById(R.id.lt_finish);
        animLoadingView=findViewById(R.id.lt_refresh);

        ivThirdContentNine = findViewById(R.id.ll_third_content_nine);
        //只有当V9初始化动画开关打开时(或测试重放时)，才设置动画资源
        if(isTest || AppPrefs.getEnabledV9InitAnim()){
            lavRocket.setAnimation("init_huojian.json");
            animLoadingView.setAnimation("init_mid.json");
            animLoadingView.loop(true);
            animFinishView.setAnimation("init_finish.json");
            vRocketBg.setImageResource(R.drawable.rocket_bg);
            ivIAmBoss.setImageResource(R.drawable.ani_i_am_boss);
            ivIAmManager.setImageResource(R.drawable.ani_i_am_manager);
            ivIAmEmployer.setImageResource(R.drawable.ani_i_am_employer);
            ivThirdContentNine.setImageResource(R.drawable.anim_init_9);
        }

    }

    /**
     * The fade and the move to home start together: the fade hides the frame layout 700 ms later,
     * while showHomeMainUI acts at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open_v9: {
                startCloseInitAnim();
                showHomeMainUI();
            }
            break;
            default:
                break;
        }
    }

    /**
     * The first-login flag picks the branch. When it is true, the flag is cleared so later logins
     * play the rocket, and the overlay is hidden at once; otherwise the rocket plays and hides the
     * overlay when it ends.
     */
    private void showHomeMainUI() {
        //手机端第一次登录时不播放火箭动画
        boolean isNotShowRocketAnimation=AppPrefs.getIsMobileFirstLogin();
        if(isNotShowRocketAnimation){
            if(AppPrefs.getIsMobileFirstLogin()){ //清除第一次登录标记
                AppPrefs.setIsMobileFirstLogin(false);
            }
            //调用整个V9的清理动画
            finishWholeV9Animation();
        }else {
            //播放火箭动画，完成后清理V9动画
            playRocketAnimate();
        }
        // Cleared on both branches. Later startAnimate calls then do nothing, and
        // startInitFinishAnimation skips its work unless a test replay runs.
        AppPrefs.setEnableV9InitAnim(false);
        // The listener hears the click right away; on the rocket branch, the overlay is still
        // showing at that point.
        if (mListener != null) {
            mListener.onV9BtnClick();
        }
    }

    /**
     * 智能动画初始化的所有动画播放完毕后，关闭V9动画，释放V9动画相关的引用
     */
    private void finishWholeV9Animation() {
        //第一步：隐藏火箭动画和背景
        if (lavRocket != null){
            lavRocket.setVisibility(GONE);
        }
        // vRocketBg is nulled at the end of this method, so a later call finds it again by id
        // before hiding it.
        if (vRocketBg == null) {
            vRocketBg = findViewById(R.id.v_rocket_bg);
        }
        if(vRocketBg!=null){
            vRocketBg.setVisibility(GONE);
        }

        //第二步：隐藏整个动画布局
        if(rootView!=null){
            rootView.setVisibility(GONE);
        }
        //第三步：释放引用
        vRocketBg=null;
        ivIAmBoss=null;
        ivIAmManager=null;
        ivIAmEmployer=null;
        ivThirdContentNine=null;
        animFirstFrame=null;
    }

    /**
     * 隐藏或显示状态栏
     * @param enable true时全屏隐藏状态栏
     */
    private void showNotStatusBar(boolean enable) {
        if(enable){
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }


    /**
     * Fades the third frame's content from opaque to clear over 700 ms. The posted task uses the
     * same 700 ms, so the frame layout is hidden and onFinishAnim fires as the fade ends.
     */
    private void startCloseInitAnim() {
        Animation disAnim = new AlphaAnimation(1f, 0f);
        disAnim.setDuration(700);
        llThirdContent.startAnimation(disAnim);
        llThirdContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                flInitAnimation.setVisibility(GONE);
                if (mListener != null) {
                    mListener.onFinishAnim();
                }
            }
        }, 700);
    }

    /**
     * Reached from mHandler or from onWebViewInit, whichever sets the second flag. The swap is
     * posted so that it runs on the view's UI thread whatever thread called onWebViewInit.
     */
    private void startInitFinishAnimation() {
        // If the switch is already off and this is no test replay, nothing is scheduled.
        if(mIsTest || AppPrefs.getEnabledV9InitAnim()){
            animLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    animLoadingView.setVisibility(View.GONE);
                    animLoadingView.cancelAnimation();
                    animFinishView.setVisibility(View.VISIBLE);
                    animFinishView.playAnimation();
                }
            });

            // Gives the finish animation 2000 ms, then shows the third frame, whose button opens home.
            animLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimationFrameVisible(3);
                }
            },2000);
        }


    }

    /**
     * Hides the loading and button frames and goes straight to showHomeMainUI, so the 700 ms fade
     * and onFinishAnim of the button path don't happen.
     */
    @Override
    public void startAnimateFromV9Frame() {
        animSecondFrame.setVisibility(GONE);
        animThirdFrame.setVisibility(GONE);
        showHomeMainUI();
    }

    /**
     * Frames are numbered from 1; for example, 2 makes index 1 visible and hides indexes 0 and 2.
     * A number outside 1 to 3 hides all three. Only frame 2 also starts the looping loading
     * animation, hides the finish view and queues the minimum-wait message.
     */
    private void setAnimationFrameVisible(int visibleFrama) {
        for (int i=0;i<views.length;i++){
            if(i==visibleFrama-1){
                views[i].setVisibility(VISIBLE);
            }else {
                views[i].setVisibility(GONE);
            }
        }
        if(visibleFrama==2){
            animLoadingView.playAnimation();
            animLoadingView.setVisibility(VISIBLE);
            animLoadingView.playAnimation();
            animFinishView.setVisibility(GONE);
            mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_AT_LEAST_DELAY,1000);
        }
    }


    private void selectRole(int role) {
    }

    /**
     * Handles press feedback and the role step for the three role images, and returns true so this
     * view receives the whole gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int role = -1;
        switch (view.getId()) {
            case R.id.iv_i_am_boss:
                role = ROLE_BOSS;
                break;
            case R.id.iv_i_am_manager:
                role = ROLE_MANAGER;
                break;
            case R.id.iv_i_am_employer:
                role = ROLE_EMPLOYER;
                break;
            default:
                break;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Press shrinks the image to 98% on both axes over 200 ms; release scales it back
                // over the same time.
                ObjectAnimator objectAnimatorDownX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.98f);
                ObjectAnimator objectAnimatorDownY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.98f);

                AnimatorSet animatorSetDown = new AnimatorSet();
                animatorSetDown.play(objectAnimatorDownX).with(objectAnimatorDownY);
                animatorSetDown.setDuration(200);
                animatorSetDown.start();
                break;
            case MotionEvent.ACTION_UP:
                ObjectAnimator objectAnimatorUpX = ObjectAnimator.ofFloat(view, "scaleX", 0.98f, 1.0f);
                ObjectAnimator objectAnimatorUpY = ObjectAnimator.ofFloat(view, "scaleY", 0.98f, 1.0f);
                AnimatorSet animatorSetUp = new AnimatorSet();
                animatorSetUp.play(objectAnimatorUpX).with(objectAnimatorUpY);
                animatorSetUp.setDuration(200);
                animatorSetUp.start();
                // role is reassigned in the switch, so it isn't effectively final; this copy lets
                // the anonymous Runnable capture it.
                int finalRole = role;
                // Waits the same 200 ms as the scale-back before leaving the role frame. Each
                // release therefore shows frame 2 and queues another minimum-wait message.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectRole(finalRole);
                        setAnimationFrameVisible(2);
                    }
                },200);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * startCloseInitAnim and showHomeMainUI check the listener for null, but startAnimateWork
     * calls it directly, so it must be set before any start.
     */
    @Override
    public void setListener(IV9AnimatorListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing once the AppPrefs switch is off; otherwise it clears test mode so the pref
     * decides resource loading.
     */
    @Override
    public void startAnimate() {
        if(AppPrefs.getEnabledV9InitAnim()){
            mIsTest = false;
            startAnimateWork();
        }
    }

    /**
     * The root click listener makes the overlay consume taps meant for the screen below, and
     * resources reload with mIsTest so a test replay gets its assets.
     */
    private void startAnimateWork() {
        rootView.setOnClickListener(this);
        flInitAnimation.setVisibility(VISIBLE);
        rootView.setVisibility(VISIBLE);
        initV9Resource(mIsTest);
        // A replay waits for a role and the page anew.
        isFinishLoadAnimTimeCount = isFinishLoadWebLoad = false;
        mListener.onRoleTypeSelect();
        // The page loads behind the role choice; a touched role shows the loading frame.
        setAnimationFrameVisible(1);
    }

    /**
     * true replays the intro whatever the AppPrefs switch says; false falls back to the pref-gated
     * startAnimate.
     */
    public void startAnimate(boolean isTest) {
        if (isTest) {
            mIsTest = true;
            startAnimateWork();
        } else {
            startAnimate();
        }
    }

    /**
     * Mirrors the mHandler branch: whichever of the two events comes second starts the finish
     * animation.
     */
    @Override
    public void onWebViewInit() {
        isFinishLoadWebLoad=true;
        if(isFinishLoadAnimTimeCount) {
            //当这两个状态都满足时，开启完成初始化动画
            startInitFinishAnimation();
        }
    }

    /**
     * Hides the frames and shows the rocket. If finishWholeV9Animation already cleared the
     * references, they are found again first, because vRocketBg is used right after.
     */
    @Override
    public void playRocketAnimate() {
        flInitAnimation.setVisibility(GONE);
        lavRocket.setVisibility(VISIBLE);

        if(vRocketBg==null){
             vRocketBg = findViewById(R.id.v_rocket_bg);
             ivIAmBoss = findViewById(R.id.iv_i_am_boss);
             ivIAmManager = findViewById(R.id.iv_i_am_manager);
             ivIAmEmployer = findViewById(R.id.iv_i_am_employer);
             ivThirdContentNine = findViewById(R.id.ll_third_content_nine);
             animFirstFrame = findViewById(R.id.anim_first_frame);
        }
        vRocketBg.setVisibility(VISIBLE);

        // When the rocket's Lottie animation ends, finishWholeV9Animation hides the rocket, its
        // background and the whole overlay, and releases the references.
        lavRocket.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finishWholeV9Animation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        lavRocket.playAnimation();
        //开启触发背景动画
        if(vRocketBg!=null){
            // The background animation is posted to the next UI pass, so it is checked for null
            // again inside, since finishWholeV9Animation may clear the reference first.
            vRocketBg.post(new Runnable() {
                @Override
                public void run() {
                    if(vRocketBg!=null){
                        vRocketBg.setVisibility(VISIBLE);
                        Animation rocketAnim = AnimationUtils.loadAnimation(context, R.anim.init_anim_rocket_bg);
                        vRocketBg.startAnimation(rocketAnim);
                    }
                }
            });
        }
    }
}
