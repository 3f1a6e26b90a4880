/*
 * Text entry screen that reads the initial text and color from intent extras and shows them in an
 * EditText beside a horizontal color palette. Confirm returns the typed text and chosen color with
 * RESULT_OK, while back or a closing keyboard finishes with no result set, which Android reports
 * to the caller as RESULT_CANCELED. The keyboard is toggled open in onCreate, and a layout-change
 * listener on the root view infers whether the keyboard is open by how far the root's bottom edge
 * moves.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.adapter.ColorListAdapter;

/**
 * @desc: 添加文字
 */
public class EditTextActivity extends Activity implements ColorListAdapter.IColorListAction ,View.OnClickListener,
        View.OnLayoutChangeListener{

    /**
     * The two keys are used both to read the starting values and to return the result, so a caller
     * reads back the extras it sent.
     */
    public static final String INPUT_TEXT_KEY = "input_text";
    public static final String INPUT_TEXT_COLOR_KEY = "input_text_color";

    private RelativeLayout rooView;
    private LinearLayout layout_input;

    /**
     * 输入框
     */
    private EditText text_input;
    /**
     * 确定按钮
     */
    private TextView tv_confirm;
    /**
     * 颜色列表
     */
    private RecyclerView mColorListView;

    private InputMethodManager imm;

    private ColorListAdapter mColorAdapter;
    /**
     * Palette order sets the adapter positions; an incoming color is highlighted only if it equals
     * one of these values exactly.
     */
    public int[] mPaintColors = {Color.RED, Color.rgb(255, 165, 0), Color.YELLOW, Color.GREEN,
            Color.BLUE, Color.rgb(104, 49, 150), Color.BLACK, Color.WHITE};

    /**
     * Set in onCreate to a third of the screen height; the root's bottom must move by more than
     * this to count as the keyboard opening or closing.
     */
    private int keyBoardHeight = 0;

    private int colorSelected = mPaintColors[0];

    private String editText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_text);

        AndroidBug5497Workaround.assistActivity(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a screen 1920 pixels high this gives 640.
        keyBoardHeight = dm.heightPixels / 3;


        // initData must run before initView, which reads editText and colorSelected; initView must
        // run before initEvent and the toggle below, which need the views and imm it sets.
        initData();
        initView();
        initEvent();
        //弹出键盘
        imm.toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initData(){
        if(getIntent() != null){
            // Returns null when the extra is absent, which the cursor step in initView guards
            // against.
            editText = getIntent().getStringExtra(INPUT_TEXT_KEY);
            colorSelected = getIntent().getIntExtra(INPUT_TEXT_COLOR_KEY,mPaintColors[0]);
        }
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rooView = (RelativeLayout) findViewById(R.id.rooView);
        layout_input = (LinearLayout) findViewById(R.id.layout_input);
        text_input = (EditText) findViewById(R.id.text_input);
        text_input.setTextColor(mPaintColors[0]);
        text_input.setHintTextColor(mPaintColors[0]);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        mColorListView = (RecyclerView) findViewById(R.id.paint_color_list);
        mColorListView.setHasFixedSize(false);
        LinearLayoutManager stickerListLayoutManager = new LinearLayoutManager(
                EditTextActivity.this);
        stickerListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorListView.setLayoutManager(stickerListLayoutManager);

        mColorAdapter = new ColorListAdapter(this, mPaintColors, this);
        mColorListView.setAdapter(mColorAdapter);

        //输入文字
        text_input.setText(editText);
        // Puts the cursor after the existing text, or at 0 when there is none.
        text_input.setSelection(editText == null ? 0 : editText.length());
        //文字颜色
        text_input.setTextColor(colorSelected);
        text_input.setHintTextColor(colorSelected);
        //颜色列表选中
        for (int i = 0; i < mPaintColors.length; i++) {
            // A color outside the palette matches nothing, so no position is set and the adapter
            // keeps its own default.
            if(colorSelected == mPaintColors[i]){
                mColorAdapter.setCurrentPosition(i);
                break;
            }
        }
    }

    private void initEvent() {
        rooView.setOnClickListener(this);
        rooView.addOnLayoutChangeListener(this);
        tv_confirm.setOnClickListener(this);

    }


    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // Finishes without setResult, so the caller sees a cancel and keeps its previous text.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onColorSelected(int position, int colorCode) {
        // Only the color is kept; it is applied to the input at once and is the value that confirm
        // returns.
        colorSelected = colorCode;
        text_input.setTextColor(colorSelected);
        text_input.setHintTextColor(colorSelected);
    }

    @Override
    public void onMoreSelected(int position) {

    }

    @Override
    public void onClick(View v) {
        // Root-view clicks also arrive here and are ignored, so only the confirm button ends the
        // screen with a result.
        if(v == tv_confirm){
            String text = text_input.getText().toString();
            //点击确定按钮
            Intent intent = new Intent();
            intent.putExtra(INPUT_TEXT_KEY,text);
            intent.putExtra(INPUT_TEXT_COLOR_KEY,colorSelected);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The zero checks skip the first layout pass, when oldBottom is still 0. With
        // keyBoardHeight 640, a bottom moving from 1920 to 1000 shrinks by 920, so the keyboard is
        // treated as opened.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyBoardHeight)) {
            layout_input.setVisibility(View.VISIBLE);
            text_input.setFocusable(true);
            text_input.setFocusableInTouchMode(true);
            text_input.requestFocus();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyBoardHeight)) {
            layout_input.setVisibility(View.GONE);
            //键盘已收起
            finish();
        }
    }
}
