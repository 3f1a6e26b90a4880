/*
 * Stand-in for com.almetix.kinggridsign.AlmeTixEditText of the closed vendor handwriting engine
 * (not published). An EditText whose "characters" are handwriting
 * bitmaps (image spans), with blanks, line breaks, undo, and export of the written characters as
 * one bitmap laid out a given number per line. Only the members the project's code calls are here.
 */
package com.almetix.kinggridsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class AlmeTixEditText extends EditText {

	/** Width in pixels of a blank inserted by spaceEditText. */
	public static int blank_size = 20;
	/** When true, the source of each character comes from addInputBitmap instead of the inserted bitmap. */
	public static boolean isNeedAddManually = false;
	private static final List<Bitmap> manualSources = new ArrayList<Bitmap>();

	private static final String IMAGE_CHAR = "\uFFFC";

	/** One entry per character of the text: a bitmap, a blank (transparent bitmap) or null for a line break. */
	private final List<Bitmap> items = new ArrayList<Bitmap>();
	private final List<Boolean> isWritten = new ArrayList<Boolean>();
	private int line_height = 100;

	public AlmeTixEditText(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
	}

	public static void addInputBitmap(Bitmap bitmap) {
		manualSources.add(bitmap);
	}

	public void setLine_height(int height) {
		this.line_height = height;
	}

	public int getLine_height() {
		return line_height;
	}

	public Bitmap scaleBitmap(Bitmap bmp, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	/** Appends a handwriting character. */
	public void insertScaleBitmap(Bitmap bitmap) {
		appendImage(bitmap, true);
	}

	public void spaceEditText() {
		Bitmap blank = Bitmap.createBitmap(Math.max(1, blank_size), Math.max(1, line_height / 2), Bitmap.Config.ARGB_8888);
		appendImage(blank, false);
	}

	public void enterEditText() {
		items.add(null);
		isWritten.add(false);
		append("\n");
	}

	private void appendImage(Bitmap bitmap, boolean written) {
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		SpannableString ss = new SpannableString(IMAGE_CHAR);
		ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		items.add(bitmap);
		isWritten.add(written);
		append(ss);
	}

	/** Removes the last character. */
	public void undoEditText() {
		int last = items.size() - 1;
		if (last < 0) {
			return;
		}
		if (isWritten.get(last) && isNeedAddManually && !manualSources.isEmpty()) {
			manualSources.remove(manualSources.size() - 1);
		}
		items.remove(last);
		isWritten.remove(last);
		getText().delete(getText().length() - 1, getText().length());
	}

	public void clearEditText() {
		items.clear();
		isWritten.clear();
		if (isNeedAddManually) {
			manualSources.clear();
		}
		setText("");
	}

	/** True while no handwriting character was written. */
	public boolean isEmpty() {
		return !isWritten.contains(true);
	}

	/** The edit text as shown, or null when nothing is written or the view is not laid out. */
	public Bitmap saveEditText() {
		if (isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Lays the characters out again, at most line_count per line (line breaks start a new line), on
	 * a transparent bitmap; null when nothing is written.
	 */
	public Bitmap getSourceRevisionResult(int line_count) {
		if (isEmpty()) {
			return null;
		}
		List<List<Bitmap>> lines = new ArrayList<List<Bitmap>>();
		List<Bitmap> line = new ArrayList<Bitmap>();
		lines.add(line);
		int written = 0;
		for (int i = 0; i < items.size(); i++) {
			Bitmap item = items.get(i);
			if (item == null) {
				line = new ArrayList<Bitmap>();
				lines.add(line);
				continue;
			}
			if (line_count > 0 && line.size() >= line_count) {
				line = new ArrayList<Bitmap>();
				lines.add(line);
			}
			if (isWritten.get(i) && isNeedAddManually && written < manualSources.size()) {
				item = manualSources.get(written);
			}
			if (isWritten.get(i)) {
				written++;
			}
			line.add(item);
		}
		int width = 0;
		int height = 0;
		int[] lineHeights = new int[lines.size()];
		for (int l = 0; l < lines.size(); l++) {
			int w = 0;
			int h = 0;
			for (Bitmap b : lines.get(l)) {
				w += b.getWidth();
				h = Math.max(h, b.getHeight());
			}
			if (h == 0) {
				h = line_height;
			}
			lineHeights[l] = h;
			width = Math.max(width, w);
			height += h;
		}
		Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		int top = 0;
		for (int l = 0; l < lines.size(); l++) {
			int left = 0;
			for (Bitmap b : lines.get(l)) {
				// Characters sit on the bottom of their line.
				canvas.drawBitmap(b, left, top + lineHeights[l] - b.getHeight(), null);
				left += b.getWidth();
			}
			top += lineHeights[l];
		}
		return result;
	}
}
