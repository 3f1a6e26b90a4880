/*
 * Builds and shows a popup where the user picks a pen type, width and color for one or two
 * AlmeTixView signing areas, and keeps those choices in the private SharedPreferences file
 * "pen_info". A constructor records the views, optional custom preference keys, the seek bar range
 * and a scale factor. showSettingWindow then calls buildSettingView, which loads the last saved
 * type, color and size and wires the seek bar and two grids to update the shared fields penType,
 * penColor, penSize and minSize as the user works. Only the close button pushes those fields to
 * the views and writes them back. Width is held as minSize plus seek bar progress, clamped to the
 * range of the current pen type.
 */
package com.almetix.signature;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almetix.kinggridsign.AlmeTixView;

public class AlmetixSignConfig {
	/**
	 * Pen type codes double as positions in the pen type grid, because ImageAdapter lists its
	 * icons in the same order: ball, brush, pencil, water.
	 */
	private static final int TYPE_BALL = 0;					//圆珠笔画笔样式
	private static final int TYPE_BRUSH = 1;				//毛笔画笔样式
	private static final int TYPE_PENCIL = 2;				//铅笔画笔样式
	private static final int TYPE_WATER = 3;				//钢笔画笔样式
	/**
	 * Palette shown in the color grid; a grid position indexes this array directly, and
	 * indexOfColor maps a stored color back to its position by exact ARGB match.
	 */
	private static final int[] PEN_COLORS = {
		Color.argb(255, 44, 152, 140),
		Color.argb(255, 48, 115, 170),
		Color.argb(255, 139, 26, 99),
		Color.argb(255, 112, 101, 89),
		Color.argb(255, 40, 36, 37),
		Color.argb(255, 226, 226, 226),
		Color.argb(255, 219, 88, 50),
		Color.argb(255, 129, 184, 69),
		Color.argb(255, 255, 0, 0),
		Color.argb(255, 0, 255, 0)
	};
	private PopupWindow settingWindow;						//绘制笔颜色，大小，画笔类型选择区域窗口
	private AlmeTixView gridView;							//绘制区域
	private AlmeTixView secondGridView;					//同步绘制区域
	/**
	 * Color and size hold the popup's working selection; they change as the user taps and drags,
	 * and reach the views and preferences only when the close button is pressed.
	 */
	private int penColor;									//画笔颜色
	private float penSize;									//实际上显示笔的宽度
	private int penType = TYPE_BALL;						//画笔类型(圆珠笔 0、毛笔 1、铅笔 2、钢笔 3)
	/**
	 * The seek bar covers minSize through minSize + progressRange, e.g. a brush with the default
	 * range spans 70 to 80.
	 */
	private int minSize;									//当前画笔类型的最小宽度
	private SharedPreferences prefs;
	/**
	 * The three shared keys hold the last confirmed selection whatever its type, and are what
	 * buildSettingView reads first; constructors replace them only with non-empty names.
	 */
	private String penMaxSizeKey = "penMaxSize";			//保存当前画笔大小的SharedPreferences键
	private String penColorKey = "penColor";				//保存当前画笔颜色的SharedPreferences键
	private String penTypeKey = "penType";					//保存当前画笔类型的SharedPreferences键
	/**
	 * Filled in by buildSettingView; the adapters resolve layouts and drawables by name through
	 * resources and packageName, so both must be set before either adapter is created.
	 */
	private Resources resources;
	private final int defaultRange = 10;									//默认画笔宽度取值范围
	private final int brushMinSize = 70;									//毛笔笔默认最小值
	private final int ballMinSize = 2;										//圆珠笔最小值
	private final int pencilMinSize = 5;									//铅笔最小值
	private final int waterMinSize = 30;									//钢笔最小值
	private String packageName;
	private Context context;
	private SharedPreferences.Editor editor;
	private String penName = "";											//显示在seekbar描述前面的类型
	private int progressRange = defaultRange;								//画笔大小取值范围
	/**
	 * Sizes sent to the views are divided by this, while preferences keep the undivided value,
	 * e.g. a width of 12 with scale 2.0 reaches the views as 6.0 but 12 is saved.
	 */
	private float scale = 1.0f;												//硬件放大倍数，设置画笔大小时用于换算
	
	/**
	 * Per-type keys let each pen remember its own width and color; they are read when the user
	 * switches type in the grid and written by savePenSettings.
	 */
	private String brushSizeKey = "brushPenSize";							//利用SharedPreferences保存毛笔画笔大小的key
	private String brushColorKey = "brushPenColor";							//利用SharedPreferences保存毛笔画笔颜色的key
	private String ballSizeKey = "ballPenSize";							//利用SharedPreferences保存圆珠笔画笔大小的key
	private String ballColorKey = "ballPenColor";							//利用SharedPreferences保存圆珠笔画笔颜色的key
	private String pencilSizeKey = "pencilPenSize";							//利用SharedPreferences保存铅笔画笔大小的key
	private String pencilColorKey = "pencilPenColor";						//利用SharedPreferences保存铅笔画笔颜色的key
	private String waterSizeKey = "waterPenSize";							//利用SharedPreferences保存钢笔画笔大小的key
	private String waterColorKey = "waterPenColor";							//利用SharedPreferences保存钢笔画笔颜色的key
	
	/**
	 * Keeps the default keys, range 10 and scale 1.0, and attaches no signing view.
	 */
	public AlmetixSignConfig(Context mContext) {
		context = mContext;
		initPrefs();
	}
	
	/**
	 * 支持在两个签字区域同时签批相同内容
	 * @param almeTixView  	实际应用中进行签字的区域
	 * @param secondAlmeTixView  同步签字的第二个区域，可为null
	 * @param penMaxSizeName	保存当前画笔大小的SharedPreferences键
	 * @param penColorName		保存当前画笔颜色的SharedPreferences键
	 * @param penTypeName		保存当前画笔类型的SharedPreferences键
	 * @param width   宽度（未使用）
	 * @param height   高度（未使用）
	 * @param progress 笔迹设置时进度条的取值范围 默认是10
	 * @param scale    硬件放大倍数
	 */
	public AlmetixSignConfig(Context mContext, AlmeTixView almeTixView, AlmeTixView secondAlmeTixView,
			String penMaxSizeName, String penColorName, String penTypeName, int width, int height, int progress, float scale) {
		context = mContext;
		gridView = almeTixView;
		secondGridView = secondAlmeTixView;
		// TextUtils.isEmpty treats null and "" alike, so either keeps the default key name.
		if (!TextUtils.isEmpty(penMaxSizeName)) {
			this.penMaxSizeKey = penMaxSizeName;
		}
		if (!TextUtils.isEmpty(penColorName)) {
			this.penColorKey = penColorName;
		}
		if (!TextUtils.isEmpty(penTypeName)) {
			this.penTypeKey = penTypeName;
		}
		// A range of 0 leaves the seek bar with no travel, fixing the width at the type's minimum.
		progressRange = progress;
		this.scale = scale;
		initPrefs();
	}
	
	/**
	 * @param almeTixView  	实际应用中进行签字的区域
	 * @param penMaxSizeName	保存当前画笔大小的SharedPreferences键
	 * @param penColorName		保存当前画笔颜色的SharedPreferences键
	 * @param penTypeName		保存当前画笔类型的SharedPreferences键
	 * @param width   宽度（未使用）
	 * @param height   高度（未使用）
	 */
	public AlmetixSignConfig(Context mContext, AlmeTixView almeTixView,
			String penMaxSizeName, String penColorName, String penTypeName, int width, int height) {
		context = mContext;
		gridView = almeTixView;
		if (!TextUtils.isEmpty(penMaxSizeName)) {
			this.penMaxSizeKey = penMaxSizeName;
		}
		if (!TextUtils.isEmpty(penColorName)) {
			this.penColorKey = penColorName;
		}
		if (!TextUtils.isEmpty(penTypeName)) {
			this.penTypeKey = penTypeName;
		}
		initPrefs();
	}
	
	/**
	 * @param almeTixView  	实际应用中进行签字的区域
	 * @param penMaxSizeName	保存当前画笔大小的SharedPreferences键
	 * @param penColorName		保存当前画笔颜色的SharedPreferences键
	 * @param penTypeName		保存当前画笔类型的SharedPreferences键
	 * @param width   宽度（未使用）
	 * @param height   高度（未使用）
	 * @param progress 笔迹设置时进度条的取值范围 默认是10
	 */
	public AlmetixSignConfig(Context mContext, AlmeTixView almeTixView,
			String penMaxSizeName, String penColorName, String penTypeName, int width, int height, int progress) {
		context = mContext;
		gridView = almeTixView;
		if (!TextUtils.isEmpty(penMaxSizeName)) {
			this.penMaxSizeKey = penMaxSizeName;
		}
		if (!TextUtils.isEmpty(penColorName)) {
			this.penColorKey = penColorName;
		}
		if (!TextUtils.isEmpty(penTypeName)) {
			this.penTypeKey = penTypeName;
		}
		progressRange = progress;
		initPrefs();
	}
	
	/**
	 * 设置界面显示
	 * @param width	窗口宽度
	 * @param height	窗口高度
	 */
	public void showSettingWindow(int width, int height) {
		// The view is rebuilt on every call, so each opening reloads the saved selection and drops
		// any unconfirmed changes from the previous opening.
		View view = buildSettingView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		settingWindow = new PopupWindow(view, width, height);
		settingWindow.setFocusable(true);
		settingWindow.setOutsideTouchable(false);
		// The context must be an Activity; its decor view anchors the popup at the screen center.
		settingWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private void initPrefs() {
		// Every instance shares this one file, so custom key names are what keep separate
		// configurations apart.
		prefs = context.getSharedPreferences("pen_info", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * 生成相应的设置页面
	 * @param mWidth	窗口宽度
	 * @param mHeight	窗口高度
	 * @return 设置页面视图
	 */
	private View buildSettingView(int mWidth, int mHeight) {
		resources = context.getResources();
		packageName = context.getPackageName();
		// Layout, ids and strings are looked up by name in the host app's package, so the app must
		// define pensetting, width, seekset, textshow, btn_close_setting and the pen name strings.
		int pensettingId =  resources.getIdentifier("pensetting", "layout", packageName);
		int widthID =  resources.getIdentifier("width", "id", packageName);
		int seeksetID =  resources.getIdentifier("seekset", "id", packageName);
		int textshowID =  resources.getIdentifier("textshow", "id", packageName);
		int btn_close_settingID =  resources.getIdentifier("btn_close_setting", "id", packageName);
		final View settingView = LayoutInflater.from(context)
				.inflate(pensettingId, null);
        final TextView width_textView = (TextView) settingView.findViewById(widthID);
		final SeekBar seekBar = (SeekBar) settingView.findViewById(seeksetID);
		final TextView lineshow = (TextView) settingView.findViewById(textshowID);
		Button closeWindowButton = (Button) settingView.findViewById(btn_close_settingID);
		seekBar.setMax(progressRange);
		
		int penWidthId =  resources.getIdentifier("penwidth", "string", packageName);
        int brushPenId =  resources.getIdentifier("brushpen", "string", packageName);
        int ballPenId =  resources.getIdentifier("ballpen", "string", packageName);
        int pencilId =  resources.getIdentifier("pencil", "string", packageName);
        int waterPenId =  resources.getIdentifier("waterpen", "string", packageName);
        
        final String penWidth = context.getString(penWidthId);
        final String brushPen = context.getString(brushPenId);
        final String ballPen = context.getString(ballPenId);
        final String pencil = context.getString(pencilId);
        final String waterPen = context.getString(waterPenId);
        
        // The first view of the popup uses the shared keys, not the per-type ones, so it shows
        // whatever was last confirmed.
        int color = getPenColorFromXML(penColorKey);
		// Truncated to int; with nothing saved the default 31.949999 becomes 31, which the clamp
		// below turns into 12 for a ball pen with range 10.
		int penSize = (int) getPenMaxSizeFromXML(penMaxSizeKey);
		penType = getPenTypeFromXML(penTypeKey);

        switch (penType) {
			case TYPE_BRUSH:
				minSize = brushMinSize;
				penName = brushPen;
				break;
			case TYPE_PENCIL:
				minSize = pencilMinSize;
				penName = pencil;
				break;
			case TYPE_WATER:
				minSize = waterMinSize;
				penName = waterPen;
				break;
			case TYPE_BALL:
			default:
				minSize = ballMinSize;
				penName = ballPen;
				break;
		}
		//限制在当前画笔类型的取值范围内
		if (penSize < minSize) {
			penSize = minSize;
		}
		// For example, a brush (minimum 70) with a stored width of 31 rises to 70 and progress
		// starts at 0; a stored 85 drops to 80 with progress 10.
		if (penSize > minSize + progressRange) {
			penSize = minSize + progressRange;
		}
		width_textView.setText(penName + penWidth + penSize);
		// Progress is the offset from the type's minimum, the inverse of minSize + progress in the
		// seek bar listener.
		seekBar.setProgress(penSize - minSize);
		lineshow.setBackgroundColor(color);
		closeWindowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (settingWindow != null) {
					// The views receive penSize divided by scale, but the preferences below get
					// the unscaled value, so the next opening restores the same seek bar position.
					gridView.setPenColor(penColor);
					//按硬件放大倍数换算画笔大小
					gridView.setPenSize(AlmetixSignConfig.this.penSize / scale);
					gridView.setPenType(penType);
					if (secondGridView != null) {
						secondGridView.setPenType(penType);
						secondGridView.setPenColor(penColor);
						secondGridView.setPenSize(AlmetixSignConfig.this.penSize / scale);
					}
					// Writes both the shared keys, read on the next opening, and the per-type
					// keys, read when that type is picked again; each save commits on its own.
					savePenType(penType);
					saveColor(penColor);
					saveSize(AlmetixSignConfig.this.penSize);
					savePenSettings();
					settingWindow.dismiss();
				}
			}
		});

		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) lineshow
				.getLayoutParams();
		// Preview line thickness is two thirds of the width, truncated, e.g. a width of 12 gives
		// 8.
		linearParams.height = (int) (penSize / 1.5);
		lineshow.setLayoutParams(linearParams);
		// Seeds the working fields from the loaded values, so closing without any change still
		// applies and saves them.
		penColor = color;
		AlmetixSignConfig.this.penSize = penSize;
		
		final RelativeLayout.LayoutParams linearParams_final = linearParams;
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Reads minSize at call time, so after a type switch the same progress maps to the
				// new type's width; it also runs for setProgress calls made in code, not only for
				// drags.
				linearParams_final.height = (int) ((minSize + progress) / 1.5);
				lineshow.setLayoutParams(linearParams_final);
				AlmetixSignConfig.this.penSize = minSize + progress;
				width_textView.setText(penName + penWidth + (minSize + progress));
			}
		});

		//选中当前颜色
		int pen_color_selectorID =  resources.getIdentifier("pen_color_selector", "id", packageName);
		// Stays -1 when the saved color is not in PEN_COLORS, as with the default Color.BLACK, and
		// then no cell gets the highlight background.
		int selectId = indexOfColor(penColor);
		final GridView penColor_gridView = (GridView) settingView.findViewById(pen_color_selectorID);
		final ColorAdapter colorAdapter = new ColorAdapter(context, selectId);
		penColor_gridView.setAdapter(colorAdapter);
		penColor_gridView.requestFocus();
		penColor_gridView.setSelection(selectId);
		penColor_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				colorAdapter.setColorId(position);
				colorAdapter.notifyDataSetChanged();
				penColor = PEN_COLORS[position];
				lineshow.setBackgroundColor(penColor);
			}
		});
		// Keyboard or trackball selection changes the color too, but unlike a click it does not
		// move the highlight.
		penColor_gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				penColor = PEN_COLORS[position];
				lineshow.setBackgroundColor(penColor);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		int pen_type_selectorID =  resources.getIdentifier("pen_type_selector", "id", packageName);
		GridView penType_gridView = (GridView) settingView.findViewById(pen_type_selectorID);
		// Starts with the loaded pen type highlighted.
		final ImageAdapter imageAdapter = new ImageAdapter(context, penType); 
		penType_gridView.setAdapter(imageAdapter);
		penType_gridView.requestFocus();
		penType_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				penType = position;
				int color;
				int penSize;
				// Each branch loads that type's own saved color and width; a type never confirmed
				// before gets black and the default width, which is then clamped below.
				switch (position) {
					case TYPE_BRUSH:		//每一支笔应当有自己的当前宽度和当前颜色信息
						minSize = brushMinSize;
						penName = brushPen;
						color = getPenColorFromXML(brushColorKey);
						penSize = (int) getPenMaxSizeFromXML(brushSizeKey);
						break;
					case TYPE_PENCIL:
						minSize = pencilMinSize;
						penName = pencil;
						color = getPenColorFromXML(pencilColorKey);
						penSize = (int) getPenMaxSizeFromXML(pencilSizeKey);
						break;
					case TYPE_WATER:
						minSize = waterMinSize;
						penName = waterPen;
						color = getPenColorFromXML(waterColorKey);
						penSize = (int) getPenMaxSizeFromXML(waterSizeKey);
						break;
					case TYPE_BALL:
					default:
						minSize = ballMinSize;
						penName = ballPen;
						color = getPenColorFromXML(ballColorKey);
						penSize = (int) getPenMaxSizeFromXML(ballSizeKey);
						break;
				}
				
				imageAdapter.setPenTypeImage(penType);
				
				//限制在当前画笔类型的取值范围内
				if (penSize < minSize) {
					penSize = minSize;
				}
				if (penSize > minSize + progressRange) {
					penSize = minSize + progressRange;
				}
				
				width_textView.setText(penName + penWidth + penSize);
				linearParams.height = (int) (penSize / 1.5);				//更新预览线条高度
				lineshow.setLayoutParams(linearParams);
				// Called after minSize changes, so the seek bar listener computes with the new
				// minimum; penSize is still assigned next because an unchanged progress value
				// fires no listener.
				seekBar.setProgress(penSize - minSize);
				AlmetixSignConfig.this.penSize = penSize;
				AlmetixSignConfig.this.penColor = color;
				int colorId = indexOfColor(penColor);
				//刷新界面不然选择颜色不变
				penColor_gridView.setSelection(colorId);
				colorAdapter.setColorId(colorId);
				lineshow.setBackgroundColor(penColor);
			}
		});
		return settingView;
	}
	
	/**
	 * 每种笔绑定上自己的大小和颜色设置
	 */
	private void savePenSettings() {
		// Uses penType at close time, so only the pen selected last gets its per-type entries
		// updated; a type code outside 0 to 3 writes nothing here.
		switch (penType) {
        case TYPE_BALL:
        	saveIntPref(ballColorKey, penColor);
            saveFloatPref(ballSizeKey, penSize);
            break;
        case TYPE_BRUSH:          
        	saveIntPref(brushColorKey, penColor);
            saveFloatPref(brushSizeKey, penSize);
            break;
        case TYPE_PENCIL:
        	saveIntPref(pencilColorKey, penColor);
            saveFloatPref(pencilSizeKey, penSize);
            break;
        case TYPE_WATER:
        	saveIntPref(waterColorKey, penColor);
            saveFloatPref(waterSizeKey, penSize);
            break;
		default:
		      break;
        }
	}
	
	private void saveIntPref(String key, int value) {
		editor.putInt(key, value);
    	// commit writes to storage synchronously before returning.
    	editor.commit();   
	}
	
	private void saveColor(int penColor) {
		editor.putInt(penColorKey, penColor);
    	editor.commit();   
	}
	
	private void saveFloatPref(String key, float value) {
		editor.putFloat(key, value);
    	editor.commit();
	}
	
	private void saveSize(float penMaxSize) {
		editor.putFloat(penMaxSizeKey, penMaxSize);
    	editor.commit();   
	}
	
	private void savePenType(int penType) {
		editor.putInt(penTypeKey, penType);
    	editor.commit();   
	}
	
	/**
	 * Falls back to Color.BLACK for a key never written.
	 */
	public int getPenColorFromXML(String name) {
		return prefs.getInt(name, Color.BLACK);			//颜色默认为黑色
	}
	
	public float getPenMaxSizeFromXML(String name) {
		return prefs.getFloat(name, 31.949999F);		//默认画笔大小
	}
	
	public int getPenTypeFromXML(String name) {
		return prefs.getInt(name, TYPE_BALL);	//默认为圆珠笔
	}
	
	/**
	 * 设置画笔大小进度条的取值范围
	 * @param maxProgress
	 */
	public void setPenSettingProgress(int maxProgress) {
		this.progressRange = maxProgress;
	}
	
	/**
	 * Linear exact match against the palette; returns the first index found, or -1.
	 */
	private int indexOfColor(int color) {
		if (PEN_COLORS == null || PEN_COLORS.length == 0) {
			return -1;
		}
		for (int i = 0; i < PEN_COLORS.length; i++) {
			if (color == PEN_COLORS[i]) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Feeds the color grid one cell per palette entry and marks the cell at selectedColorId with
	 * the my_background drawable; other cells get background 0, so recycled views lose an old
	 * highlight.
	 */
	public class ColorAdapter extends BaseAdapter {
		private Context context;
		private int selectedColorId;

		public ColorAdapter(Context mContext, int id) {
			context = mContext;
			selectedColorId = id;
		}

		public void setColorId(int id) {
			selectedColorId = id;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return PEN_COLORS.length;
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ColorHolder holder = null;
			// Cells are recycled through a ColorHolder stored in the view tag, so findViewById
			// runs only when a cell is first inflated.
			if (convertView == null) {
				int pencolor_layout =  resources.getIdentifier("pencolor", "layout", packageName);
				convertView = LayoutInflater.from(context)
						.inflate(pencolor_layout, null);
				holder = new ColorHolder();
				int pencolorID =  resources.getIdentifier("pen_color", "id", packageName);
 				holder.colorImage = (ImageView) convertView
						.findViewById(pencolorID);
				convertView.setTag(holder);
			} else {
				holder = (ColorHolder) convertView.getTag();
			}
			
			holder.colorImage.setImageDrawable(new ColorDrawable(PEN_COLORS[position]));
			if (position == selectedColorId) {
				int backgroundColorId = resources.getIdentifier("my_background", "drawable", packageName);
				convertView.setBackgroundResource(backgroundColorId);
			} else {
				convertView.setBackgroundResource(0);
			}

			return convertView;
		}
	}

	class ColorHolder {
		ImageView colorImage;
	}

	/**
	 * Its field initializers read resources and packageName, so it can be built only after
	 * buildSettingView has set them; icon order must stay ball, brush, pencil, water to match the
	 * TYPE constants.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private int selectedType;
		private int ballIcon =  resources.getIdentifier("ballpen", "drawable", packageName);
		private int brushIcon =  resources.getIdentifier("brushpen", "drawable", packageName);
		private int pencilIcon =  resources.getIdentifier("pencil", "drawable", packageName);
		private int waterIcon =  resources.getIdentifier("waterpen", "drawable", packageName);
		private Integer[] icons = { 
			ballIcon, 
			brushIcon, 
			pencilIcon, 
			waterIcon
			};

		public ImageAdapter(Context c, int id) {
			context = c;
			selectedType = id;
		}

		public void setPenTypeImage(int type) {
			selectedType = type;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Padding is given in pixels, not density-independent units.
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setImageResource(icons[position]);
			// Same highlight scheme as ColorAdapter: my_background for the selected type,
			// background 0 for the rest.
			if (position == selectedType) {
				int backgroundColorId = resources.getIdentifier("my_background", "drawable", packageName);
				imageView.setBackgroundResource(backgroundColorId);
			} else {
				imageView.setBackgroundResource(0);
			}
			return imageView;
		}
	}

}
