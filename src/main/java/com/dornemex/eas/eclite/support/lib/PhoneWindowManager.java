/*
 * Builds one of two popups from the same xt_custom_toast layout: a centred long Toast that can be
 * re-shown every three seconds, or a floating overlay window added through WindowManager that can
 * be dragged and swiped away. All state is static, so there is one popup of each kind at a time,
 * and the text and image setters write into whichever views the latest creatToast or
 * createFloatToast call looked up. Callers create first, then fill the views, then show, and end
 * with cancel or cancelFloatToast. Touch events on the overlay feed onDrag and onDragMove, which
 * move it by updating the shared layout params.
 */
package com.dornemex.eas.eclite.support.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.DensityUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

/**
 * 类说明：窗口管理器
 * 
 */
public class PhoneWindowManager {

	public static Toast mToast = null;
	private static Handler mHandler = null;
	/**
	 * When true, show() starts the three-second repeat loop and cancel() stops it; when false,
	 * cancel() does nothing.
	 */
	private static boolean mAllways = false;
	
	public static void creatToast(Context context, boolean allways) {
		
		mAllways = allways;
		
		if (allways) {
			// The handler posts to the main looper so the repeat loop runs on the UI thread; it is
			// only created in repeating mode, which show() relies on.
			mHandler = new Handler(context.getMainLooper());
		}
		
		mToast = new Toast(context);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View layout= LayoutInflater.from(context).inflate(R.layout.xt_custom_toast, null);
        mToast.setView(layout);
        
        // These lookups overwrite the same static fields that createFloatToast fills, so the
        // setters target the Toast only until a floating window is created.
        titleView = (TextView) mToast.getView().findViewById(R.id.tvTitleToast);
        tvTextToast_name = (TextView) mToast.getView().findViewById(R.id.tvTextToast_name);
        tvTextToast_department = (TextView) mToast.getView().findViewById(R.id.tvTextToast_department);
        tvTextToast_job = (TextView) mToast.getView().findViewById(R.id.tvTextToast_job);
        ring_call_cancel = (Button) mToast.getView().findViewById(R.id.ring_call_cancel);
        imageView = (ImageView) mToast.getView().findViewById(R.id.tvImageToast);
	}
	
	public static void addTitleView(String StrTitle){
    	titleView.setText(StrTitle);
    }
	public static void addTextViewName(String StrText){
		tvTextToast_name.setText(StrText);
		// Blank text hides the row with GONE so it takes no space in the layout.
		tvTextToast_name.setVisibility(StringUtils.isBlank(StrText)? View.GONE : View.VISIBLE);
	}
	public static void addTextViewDepartment(String StrText){
		tvTextToast_department.setText(StrText);
		 tvTextToast_department.setVisibility(StringUtils.isBlank(StrText)? View.GONE : View.VISIBLE);
	}
	public static void addTextViewjob(String StrText){
		tvTextToast_job.setText(StrText);
		tvTextToast_job.setVisibility(StringUtils.isBlank(StrText)? View.GONE : View.VISIBLE);
	}
	 
	public static void addImageView(Bitmap photo){
		imageView.setImageBitmap(photo);
	}
	public static void setImageResource(int resId){
		imageView.setImageResource(resId);
	}
	/**
	 * Unlike the static setters, this looks the title up again and puts title and text on two
	 * lines.
	 */
	public void setText(String StrTitle,String StrText) {
		((TextView) mToast.getView().findViewById(R.id.tvTitleToast)).setText(StrTitle+"\n"+StrText);
	}
	
	public static void show() {
		if (mAllways) {
			mHandler.post(mToastThread);
		} else {
			mToast.show();
		}
	}
	
	public static void cancel() {
		if (mAllways) {
			mHandler.removeCallbacks(mToastThread);
			mToast.cancel();
		}
	}
	
	// 反复显示 toast，每 3 秒重新投递一次
	private static Runnable mToastThread = new Runnable() {
        public void run() {
        	mToast.show();
        	// Reposting itself every 3000 ms keeps the toast visible beyond LENGTH_LONG; the loop
        	// ends only when cancel() removes this callback.
        	mHandler.postDelayed(mToastThread, 3000);
        }
	};
	
	private static WindowManager windowManager;
	private static WindowManager.LayoutParams windowParams;
	private static TextView titleView;
	private static TextView tvTextToast_name;
	private static TextView tvTextToast_job;
	private static TextView tvTextToast_department;
	private static Button ring_call_cancel;
	
	public static ImageView imageView;
	private static View contentView;
	/**
	 * mLastX and mLastY hold the finger position inside the view from ACTION_DOWN; xtox and ytoy
	 * hold the offset captured on the first move.
	 */
	private static int mLastX;
	private static int mLastY;
	private static int xtox;
	private static int ytoy;
	static boolean isCountXY = false;
	static boolean isMove = false;
	static boolean isDestroy = false;
	/**
	 * moveX and moveY hold the raw point where a drag began, with zero meaning no drag, which the
	 * moveX > 0 checks below rely on.
	 */
	private static int moveX =0;
	private static int moveY =0;
	public static void createFloatToast(final Context context) {
		isDestroy = false;
		isMove =false;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			windowParams.type = 2005;
		} else {
			windowParams.type = 2002;
		}
		// Not focusable and not touch-modal lets touches outside the window reach the app beneath
		// it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowParams.gravity = Gravity.TOP;
		windowParams.y = DensityUtil.dip2px(context, 120);
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is 80% of the first value from getDisplay, e.g. 1000 px gives 800 px.
		windowParams.width = (int) (AndroidUtils.Screen.getDisplay()[0] * 0.8f);
		contentView = LayoutInflater.from(context).inflate(R.layout.xt_custom_toast, null);		
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				int x = (int) arg1.getRawX();
				int y = (int) arg1.getRawY();
				if (!(x - mLastX == 0 && y - mLastY == 0)) { // 有偏移量x,y就开始移动和处理误差
					switch (arg1.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mLastX = (int) arg1.getX();
						mLastY = (int) arg1.getY(); // 记录上一次的位置
						break;
					case MotionEvent.ACTION_MOVE:
						if (!isCountXY) {
						xtox = x - mLastX;//矫正x偏移量
						ytoy = y - mLastY;//矫正y偏移量
						isCountXY = true;
						}
						 if (!isMove) {
								moveY = y;
								moveX = x;
							}
					 isMove = true;
					onDrag(x, y, context);
					
					// A mostly horizontal swipe (vertical drift under 10 px) fades the window,
					// e.g. 40 px from moveX gives alpha 0.6 in onDragMove.
					if(moveX > 0 && Math.abs(x - moveX) <= 100 && Math.abs(y - moveY) < 10){
					 onDragMove(x,y,context,Math.abs(x - moveX));
					}
							
					// At 100 px of horizontal travel the window is removed; isDestroy then stops
					// ACTION_UP from updating the removed view.
					if(moveX > 0 && Math.abs(x - moveX) >= 100 &&  Math.abs(y - moveY) < 10){
						isDestroy = true;
						PhoneWindowManager.cancelFloatToast();
					 }
					break;
					case MotionEvent.ACTION_UP:
						mLastX = 0;
						mLastY = 0;
						//每次移动完后将偏移量和移动状态都重置，以便下一次移动
						isMove = false;
						if (!isMove) {
							moveY =0;
							moveX =0;
						}
						// Releasing restores alpha 0.86 so a partly faded window becomes readable
						// again.
						if(!isDestroy){
							windowParams.alpha = 0.86f;
							windowManager.updateViewLayout(contentView, windowParams);
						}
					}
				}
				return true;
			}
		});
		
		titleView = (TextView) contentView.findViewById(R.id.tvTitleToast);
		tvTextToast_name = (TextView) contentView.findViewById(R.id.tvTextToast_name);
		tvTextToast_department = (TextView) contentView.findViewById(R.id.tvTextToast_department);
		tvTextToast_job = (TextView) contentView.findViewById(R.id.tvTextToast_job);
		imageView = (ImageView) contentView.findViewById(R.id.tvImageToast);
		ring_call_cancel = (Button) contentView.findViewById(R.id.ring_call_cancel);
		ring_call_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PhoneWindowManager.cancelFloatToast();
			}
		});
	}

	/**
	 * After cancelFloatToast contentView is null, so this adds nothing until createFloatToast runs
	 * again.
	 */
	public static void showFloatToast() {
		if (contentView != null) {
			windowManager.addView(contentView, windowParams);
		}
	}

	public static void onDrag(int x,int y,Context context) {
		if (contentView != null) {
			 windowParams.alpha = 0.86f;
			// Position is the raw touch point minus the touch offset inside the view and the
			// first-move correction, with y shifted down a further 80 dp.
			windowParams.x = x - mLastX - xtox+contentView.getLeft() ;
			windowParams.y = y - mLastY - ytoy+contentView.getTop() +DensityUtil.dip2px(context, 80);
			windowManager.updateViewLayout(contentView, windowParams);
		}
	}
	
	public static void onDragMove(int x,int y,Context context,int abs) {
		// 横向拖动距离越大越透明
		float alpha = 1.0f - (float) (abs % 100 * 0.01);
		
		windowParams.alpha = alpha;
	        
		windowParams.x = x - mLastX - xtox+contentView.getLeft() ;
		windowParams.y = y - mLastY - ytoy +contentView.getTop() +DensityUtil.dip2px(context, 80);
		windowManager.updateViewLayout(contentView, windowParams);
	}

	/**
	 * Clearing both fields makes a repeated call do nothing and keeps showFloatToast from
	 * re-adding the old view.
	 */
	public static void cancelFloatToast() {
		if (windowManager != null ) {
			windowManager.removeView(contentView);
			contentView = null;
			windowManager = null;
		}
	}
	
}
