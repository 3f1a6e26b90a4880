/*
 * Shows a bottom-anchored, non-cancelable dialog around an iAppRevisionView where the user either
 * handwrites a signature (SIGN) or enters text (WORD), then turns the content into SVG output with
 * an optional stamp line. The constructor inflates the layout, finds the buttons, registers this
 * object as their click listener and sets license, field name and default pen on the view.
 * showRevisionWindow then picks the mode, toggles buttons and sizes the window. Clicks drive the
 * view (pen settings, clear, undo, redo, demo image, finger/pen toggle). Save configures the stamp
 * text and image and forwards the finished bitmap and upload data to the OnFinishSVGListener.
 */
package com.almetix.apprevision;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.iapprevision.CreateFinishCallBack;
import com.almetix.iapprevision.EditTextLineInfo;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.StampAlign;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 使用前请输入对应的版权信息
 * */
public class SVGRevisionNormalDialog extends CommonDialog implements View.OnClickListener {
	@SuppressWarnings("unused")
	private int timeTopSpace;
	@SuppressWarnings("unused")
	private int timeBottomSpace;
	private Activity activity;
	private iAppRevisionView demo_revision_view;
	private String copyRight;
	private LinearLayout manager_btn_layout;
	private TextView clear_btn,undo_btn,save_btn,close_btn,demo_btn,common_word,write_mode_btn,redo_btn,pen_btn,earse_btn;
	private Dialog revision_dialog;
	private View dialog_view;
	private Bitmap demoCountersignBitmap;
	private OnFinishSVGListener finishListener;
	private boolean isDebug;
	private StampMode stampMode;
	private String userName;
	private String fieldName;
	/**
	 * Filled from the default display in the constructor and used afterwards for density-scaled
	 * sizes and screen-relative dialog dimensions.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	public SVGRevisionNormalDialog(Activity context, String lic,String userName,String fieldName,boolean isNeedGuideBg,String offLineUrl){
		this.activity=context;
		this.copyRight=lic;
		this.userName=userName;
		this.fieldName=fieldName;
		this.isNeedGuideBg=isNeedGuideBg;
		this.offLineUrl=offLineUrl;
		// The metrics must be read first, because initDialogListener scales the default pen width
		// by dm.density.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		revision_dialog =new Dialog(activity,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		dialog_view= LayoutInflater.from(activity).inflate(R.layout.revision_dialog, null);
		initDialogView(dialog_view);
		initDialogListener();
		revision_dialog.setContentView(dialog_view);
		revision_dialog.setCancelable(false);
		// These defaults apply only until setSpace is called; textSize is read when WORD mode is
		// shown and when save measures the stamp text.
		textSize = 20*dm.density;
		timeTopSpace=(int) (2*dm.density);
		timeBottomSpace=(int) (1*dm.density);
	}

	public SVGRevisionNormalDialog(Activity context,String lic,String userName,String fieldName,boolean isNeedGuideBg){
		// Passes an empty offline URL, so initDialogListener takes the two-argument setCopyRight
		// path.
		this(context,lic,userName,fieldName,isNeedGuideBg,"");
	}

	public void showRevisionWindow(Mode revisionMode,boolean isDebug,StampMode stampMode,boolean isNeedRetract){
		// The dialog is created in the constructor, so this check in practice only skips
		// reconfiguring while the dialog is already showing.
		if(revision_dialog==null || !revision_dialog.isShowing()){
			this.stampMode=stampMode;
			this.isDebug=isDebug;
			this.revision_mode=revisionMode;
			//适配文字批注部分
			if(revisionMode==Mode.SIGN){
				setSignView();
			}else if(revisionMode==Mode.WORD){
				setWordView(isNeedRetract);
			}
			demo_revision_view.setLoadBitmapSize(this.loadBitmapSize);
			WindowManager.LayoutParams lp = revision_dialog.getWindow().getAttributes();
			Window window = revision_dialog.getWindow();
			//书写批注时存在背景引导图时，demo按钮不显示，控件宽度充满屏幕，高度为设置的值（如未设置，则为屏幕高度的80%，按引导线高度取整）
			if(isNeedGuideBg && revisionMode == Mode.SIGN){
				demo_btn.setVisibility(View.GONE);
				// Computed sizes are written back into the inherited fields, so they stay in force
				// on later calls, even after a mode change, because they are then positive.
				revision_view_width = revision_view_width > 0 ?revision_view_width:ViewGroup.LayoutParams.MATCH_PARENT;
				if(revision_view_height<=0){
					int max_view_height = (int) (dm.heightPixels*0.8d);
					int guide_height = (int) (75*dm.density);
					// Height is a multiple of the guide-line height. Example: heightPixels 1920,
					// density 2 gives max 1536 and guide 150; 1536 % 150 = 36, so the height is
					// (10 - 1) * 150 = 1350. An exact fit such as 1500 keeps all 10 lines.
					revision_view_height = max_view_height%guide_height == 0 ? max_view_height/guide_height*guide_height : (max_view_height/guide_height-1)*guide_height;
				}
			}
			//文字批注部分也为充满屏幕，高度为设置的值（如未设置，则为屏幕宽度的60%）
			else if(revisionMode == Mode.WORD){
				revision_view_width = revision_view_width > 0 ?revision_view_width:ViewGroup.LayoutParams.MATCH_PARENT;
				if(revision_view_height<=0){
					revision_view_height =(int) (dm.widthPixels*0.6d) ;
				}
				demo_btn.setVisibility(View.GONE);
			}else{
				//签批宽度按照屏幕的60%
				revision_view_width = revision_view_width > 0 ?revision_view_width:(int) (dm.widthPixels*0.6d) ;
				// Both default dimensions use screen width, so an unset SIGN view without guide
				// lines is square at 60% of that width.
				revision_view_height = revision_view_height > 0 ?revision_view_height:(int) (dm.widthPixels*0.6d) ;
				demo_btn.setVisibility(View.VISIBLE);
			}
			demo_revision_view.setShowSize(revision_view_width,revision_view_height);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.width = revision_view_width;
			// The layout height is wrap-content, so the window height follows the content and only
			// the width is forced.
			window.setGravity(Gravity.BOTTOM);
			window.setAttributes(lp);
			revision_dialog.show();
		}
	}


	private Bitmap stamp_bmp;
	public void setStampBitmap(Bitmap bitmap){
		this.stamp_bmp = bitmap;
	}

	public Bitmap getStampBitmap(){
		// Lazily falls back to the bundled drawable when no stamp bitmap was set; later calls
		// reuse it.
		if(this.stamp_bmp == null){
			this.stamp_bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.word_name_kg);
		}
		return this.stamp_bmp;
	}

	/**
	 * Overrides the density-based defaults from the constructor; it takes effect on the next save
	 * or WORD-mode show.
	 */
	public void setSpace(float textSize,int timeTopSpace,int timeBottomSpace){
		this.textSize=textSize;
		this.timeTopSpace=timeTopSpace;
		this.timeBottomSpace=timeBottomSpace;
	}
	public enum Mode {SIGN,WORD};
	private boolean isNeedGuideBg=false,isSupportFinger=false;
	/**
	 * 展示签批控件
	 */
	private void setSignView(){
		demo_revision_view.setNeedRevisionGuild(isNeedGuideBg);
		manager_btn_layout.setVisibility(View.VISIBLE);
		common_word.setVisibility(View.GONE);
		pen_btn.setVisibility(View.VISIBLE);
		clear_btn.setVisibility(View.VISIBLE);
		// Drops any demo image from an earlier session, so save again needs real handwriting.
		demoCountersignBitmap = null;
		undo_btn.setVisibility(View.VISIBLE);
		redo_btn.setVisibility(View.VISIBLE);
		demo_revision_view.useWriteSign();
		// Passing true is the pen-only state; the write_mode_btn handler flips it.
		demo_revision_view.setSignSupportEbenMode(true);// 设置签批模式
		write_mode_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * 展示文字编辑控件
	 */
	private void setWordView(boolean isNeedRetract){
		manager_btn_layout.setVisibility(View.VISIBLE);
		earse_btn.setVisibility(View.GONE);
		undo_btn.setVisibility(View.GONE);
		redo_btn.setVisibility(View.GONE);
		common_word.setVisibility(View.VISIBLE);
		// contentColor and contentFace are inherited, and textSize here is whichever of the
		// constructor default or setSpace value is current.
		demo_revision_view.configWord(contentColor, textSize, contentFace.getTypeFace());
		demo_revision_view.setNeedRetract(isNeedRetract);
		demo_revision_view.useWordSign();
		demo_revision_view.setBackgroundColor(Color.WHITE);
		demo_btn.setVisibility(View.GONE);
		write_mode_btn.setVisibility(View.GONE);
	}

	/*
	 * 查找组件
	 * */
	private void initDialogView(View view) {
		manager_btn_layout=(LinearLayout)view.findViewById(R.id.manager_btn_layout);
		pen_btn=(TextView)manager_btn_layout.findViewById(R.id.pen_btn);
		clear_btn=(TextView)manager_btn_layout.findViewById(R.id.clear_btn);
		undo_btn=(TextView)manager_btn_layout.findViewById(R.id.undo_btn);
		redo_btn=(TextView)manager_btn_layout.findViewById(R.id.redo_btn);
		save_btn=(TextView)manager_btn_layout.findViewById(R.id.save_btn);
		close_btn=(TextView)manager_btn_layout.findViewById(R.id.close_btn);
		demo_btn=(TextView)view.findViewById(R.id.demo_btn);
		write_mode_btn=(TextView)view.findViewById(R.id.write_mode_btn);
		earse_btn=(TextView)manager_btn_layout.findViewById(R.id.earse_btn);
		common_word=(TextView)view.findViewById(R.id.common_word);
		// common_word gets its listener here, while the other buttons get theirs in
		// initDialogListener.
		common_word.setOnClickListener(this);
		demo_revision_view=(iAppRevisionView)view.findViewById(R.id.demo_revision_view);
	}

	/*
	 * 给组件设置监听器
	 * */
	private void initDialogListener() {
		if(TextUtils.isEmpty(offLineUrl)){
			demo_revision_view.setCopyRight(activity,copyRight);
		}else{
			demo_revision_view.setCopyRight(activity,copyRight,offLineUrl);
		}
		// Default pen is black, 4 dp wide, type 0, until the settings dialog under pen_btn changes
		// it.
		demo_revision_view.configSign(Color.BLACK, 4*dm.density,0);
		demo_revision_view.setFieldName(fieldName);
		pen_btn.setOnClickListener(this);
		clear_btn.setOnClickListener(this);
		undo_btn.setOnClickListener(this);
		redo_btn.setOnClickListener(this);
		save_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);
		demo_btn.setOnClickListener(this);
		write_mode_btn.setOnClickListener(this);
		earse_btn.setOnClickListener(this);
	}


	private Mode revision_mode;
	/**
	 * 保存签批数据
	 */
	private void save(final String fieldName, boolean isBuildHistoryData) {
		// Saving goes ahead if the view has content or the demo image was loaded; otherwise only a
		// toast appears.
		if(!demo_revision_view.isEmpty() || demoCountersignBitmap!=null){
			// The dialog is dismissed before the SVG is built, so the callback runs with it
			// already closed.
			if(revision_dialog!=null){revision_dialog.dismiss();}
			demo_revision_view.setStampTextBottomSpace(timeBottomSpace);
			demo_revision_view.setBgIsWhite(false);
			//获得时间章需要的参数
			EditTextLineInfo stamptext_info = demo_revision_view.getStampTextPrefInfo(textSize, Color.BLACK);
			// loadBitmapSize is inherited; it later becomes the stamp width under right alignment
			// and caps the returned bitmap width.
			float tempWidth = loadBitmapSize;
			int stamp_width=(int) stamptext_info.getWidth();
			//设置签名章的内容
			if(stampMode != null){
				if(stampMode == StampMode.IMGNULL){//图章+空文本
					demo_revision_view.setSVGStampBitmap(getStampBitmap());
					demo_revision_view.setStampText(" ");
					// With a stamp image, the stamp width is measured text width plus image width
					// plus the view's image padding.
					stamp_width=(int) stamptext_info.getWidth()+getStampBitmap().getWidth()+demo_revision_view.getStampBitmapPadding() ;// 设置文字的宽。
				}else if(stampMode == StampMode.IMGTEXT){//图章+文本
					demo_revision_view.setSVGStampBitmap(getStampBitmap());
					demo_revision_view.setStampText(null);
					stamp_width=(int) stamptext_info.getWidth()+getStampBitmap().getWidth()+demo_revision_view.getStampBitmapPadding() ;// 设置文字的宽。
				}else if(stampMode == StampMode.NULLTEXT){//空图章+文本
					demo_revision_view.setSVGStampBitmap(null);
					// NULLTEXT stamps the current date formatted as four-digit year, month and day
					// joined by hyphens.
					demo_revision_view.setStampText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				}else if(stampMode == StampMode.TEXTTEXT){//空图章+空文本
					demo_revision_view.setSVGStampBitmap(null);
					demo_revision_view.setStampText(null);
				}
			}
			Paint.Align align = Paint.Align.LEFT;
			// Right alignment replaces any width from above with loadBitmapSize, or with the
			// screen width when that is not positive.
			if(this.stampAlign== StampAlign.ALIGN_RIGHT){
				stamp_width = (int) (tempWidth>0 ? tempWidth : dm.widthPixels);
				align = Paint.Align.RIGHT;
			}

			demo_revision_view.setTimeTextInfo(stamp_width, (int) stamptext_info.getHeight(), timeTopSpace, (int) stamptext_info.getTextSize(), stamptext_info.getTextColor(), align, contentFace);

			CreateFinishCallBack callBack = new CreateFinishCallBack() {

				@Override
				public void getTotalSign(Drawable drawable) {

				}

				@Override
				public void getCurrentSign(Bitmap bitmap) {

					if (finishListener != null) {
						// Scaling only happens when a positive limit exists and the bitmap is
						// wider than it; narrower bitmaps go through unchanged.
						if(bitmap.getWidth()>loadBitmapSize && loadBitmapSize>0){
							float scale = loadBitmapSize/bitmap.getWidth();
							bitmap = iAppRevisionUtil.scaleBitmap(bitmap,scale);
						}
						// The listener gets a type flag: "0" for SIGN, "1" for WORD.
						finishListener.setOnFinish(demo_revision_view, bitmap, (revision_mode == Mode.SIGN ? "0":"1"));
					}
				}

				@Override
				public void getUploadData(SavingRevisionEntity saveRevisionEntity) {
					if(finishListener != null){
						finishListener.getUploadData(saveRevisionEntity);
					}
				}
			};
			if(revision_mode == Mode.SIGN){
				// Clear button visibility serves as the state flag here: the demo button hides it
				// and setSignView shows it again, so visible means the handwriting path and hidden
				// means the demo image is used.
				if(clear_btn.getVisibility()==View.VISIBLE){
					demo_revision_view.createSignSVGFile(userName, fieldName, isAddStamp,isBuildHistoryData,callBack);
				}else if(demoCountersignBitmap!=null){
					demo_revision_view.createBitmapSVGFile(demoCountersignBitmap, userName,fieldName, isAddStamp,isBuildHistoryData,callBack);
				}
				else{
					Toast.makeText(activity, "示例签批图片为空", Toast.LENGTH_SHORT).show();
				}
			}else if(revision_mode == Mode.WORD){
				demo_revision_view.createTextSVGFile(userName, fieldName, isAddStamp,isBuildHistoryData,callBack);
			}
		}else{
			Toast.makeText(activity, "保存内容为空", Toast.LENGTH_SHORT).show();
		}

	}


	/*实现点击事件*/
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.pen_btn){
			if(revision_mode==Mode.SIGN){
				RevisionSettingDialog config = new RevisionSettingDialog(activity,
						new RevisionSettingDialog.OnSignChangedListener() {
					@Override
					public void changed(int color, int size,int type) {
						demo_revision_view.configSign(color, size,type);
					}
				});
				config.setProgress(30);
				// Key names are prefixed with the field name, so each field gets its own set of
				// keys.
				config.setKeyName(fieldName +"sign_color",fieldName+"sign_type",fieldName+"sign_size");
				config.show();
			}else if(revision_mode==Mode.WORD){
				RevisionSettingDialog config = new RevisionSettingDialog(activity,
						new RevisionSettingDialog.OnWordChangedListener() {
							@Override
							public void changed(int color, int size) {
								// Word settings reset the typeface to Typeface.DEFAULT, replacing
								// the contentFace used when WORD mode was shown.
								demo_revision_view.configWord(color, size, Typeface.DEFAULT);
							}

						});
				config.setProgress(50);
				config.setKeyName(fieldName +"word_color",fieldName+"word_type",fieldName+"word_size");
				config.show();
			}
		}else if(view.getId()==R.id.clear_btn){
			if(revision_mode==Mode.SIGN){
				demo_revision_view.clearSign();
			}else if(revision_mode==Mode.WORD){
				demo_revision_view.clearWord();
			}

		}else if(view.getId()==R.id.undo_btn){
			demo_revision_view.undoSign();
		}else if(view.getId()==R.id.redo_btn){
			demo_revision_view.redoSign();
		}else if(view.getId()==R.id.save_btn){
			save(fieldName,isBuildHistoryData);//参数一：字段名，参数二：是否保存历史批注
		}else if(view.getId()==R.id.close_btn){
			if(revision_dialog!=null){revision_dialog.dismiss();}
		}else if(view.getId()==R.id.common_word){
			showCommonWordMenu(common_word);
		}else if(view.getId()==R.id.demo_btn){
			// Hides the editing controls so the demo image cannot be mixed with handwriting; this
			// also switches save to createBitmapSVGFile.
			pen_btn.setVisibility(View.GONE);
			undo_btn.setVisibility(View.GONE);
			redo_btn.setVisibility(View.GONE);
			clear_btn.setVisibility(View.GONE);
			write_mode_btn.setVisibility(View.GONE);
			//实现批注的一个图片演示
			demoCountersignBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.demosountersign);
			demo_revision_view.showRevisionImage(demoCountersignBitmap,true);
		}else if(view.getId()==R.id.write_mode_btn){
			// isSupportFinger starts false, so the first tap enables finger input and shows the
			// pen icon; the next tap goes back to pen only.
			if(isSupportFinger){
				isSupportFinger=false;
				write_mode_btn.setText("手/笔");
				Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_finger);
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				write_mode_btn.setCompoundDrawables(null,drawable,null,null);
				demo_revision_view.setSignSupportEbenMode(true);
				Toast.makeText(activity, "已切换状态至：仅支持用笔书写", Toast.LENGTH_SHORT).show();
			}else{
				isSupportFinger=true;
				write_mode_btn.setText("笔");
				Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_pen);
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				write_mode_btn.setCompoundDrawables(null,drawable,null,null);
				demo_revision_view.setSignSupportEbenMode(false);
				Toast.makeText(activity, "已切换状态至：同时支持手写和笔书写", Toast.LENGTH_SHORT).show();
			}

		}
	}

	private void showCommonWordMenu(View view){
		PopupMenu popup =new PopupMenu(activity,view);
		popup.getMenuInflater().inflate(R.menu.popup_menu_common_word, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// A MenuItem's toString returns its title, so the chosen phrase text is what gets
				// inserted.
				demo_revision_view.setCommonText(item.toString());
				return true;
			}
		});
		popup.show();
	}



	/**
	 * Without a listener, save still builds the SVG, but its bitmap and upload data are dropped.
	 */
	public void setOnFinishListener(OnFinishSVGListener listener) {
		this.finishListener = listener;
	}
}
