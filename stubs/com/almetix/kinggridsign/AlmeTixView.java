/*
 * Stand-in for com.almetix.kinggridsign.AlmeTixView, the handwriting pad of the closed vendor
 * handwriting engine (with a native part, not published). It records
 * touch strokes as Points, draws them, gives them back and exports them as bitmaps, with undo/redo,
 * eraser, pen settings and the grid auto-save that posts message 2015 to a Handler. Only the
 * members the project's code calls are here.
 * The vendor licence check (setAuthorization) always refuses here: no key is made, so the pad
 * takes no handwriting from touch. Saved points can still be replayed with redrawPoint.
 */
package com.almetix.kinggridsign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlmeTixView extends View {

	private static final String TAG = "AlmeTixView";
	/** Message code posted to the auto-save Handler, with the bitmap under "bitmap". */
	private static final int MSG_AUTO_SAVE = 2015;

	private static class Stroke {
		final List<Point> points = new ArrayList<Point>();
		int penType;
	}

	private final List<Stroke> strokes = new ArrayList<Stroke>();
	private final List<Stroke> undone = new ArrayList<Stroke>();
	/** Strokes replayed with isSave false: shown, but not part of the write points. */
	private final List<Stroke> shownOnly = new ArrayList<Stroke>();
	private Stroke current;

	private boolean authorized = false;
	private boolean canDraw = true;
	private boolean locked = false;
	private boolean erasureMode = false;
	private boolean ebenT7Mode = false;

	private int penColor = Color.BLACK;
	private float penSize = 4f;
	private int penType = 0;

	private float adjustiveValue = 0f;
	private long autoSaveTime = 1000;
	private boolean autoSave = false;
	private Handler autoSaveHandler;
	private boolean saveAllArea = false;
	private RectF allAreaRect;
	private boolean saveTopAndBottom = false;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable autoSaveTask = new Runnable() {
		@Override
		public void run() {
			sendAutoSaveContent();
		}
	};

	public AlmeTixView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * Vendor licence check. This stand-in holds no licence and makes no key, so it always refuses
	 * and the pad stays closed to handwriting.
	 */
	public void setAuthorization(Activity activity, Context context, String copyRight, String type,
								 String extra1, String extra2, String offLineUrl) {
		authorized = false;
		Log.w(TAG, "authorization refused: no licence engine available");
	}

	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
	}

	public void lockView() {
		locked = true;
	}

	public void unLockView() {
		locked = false;
	}

	public void setSupportEbenT7Mode(boolean enabled) {
		this.ebenT7Mode = enabled;
	}

	public void setErasureMode(boolean erasureMode) {
		this.erasureMode = erasureMode;
	}

	public int getPenColor() {
		return penColor;
	}

	public void setPenColor(int color) {
		this.penColor = color;
	}

	public void setPenSize(float size) {
		this.penSize = size;
	}

	public void setPenType(int type) {
		this.penType = type;
	}

	public boolean isEmpty() {
		return strokes.isEmpty();
	}

	public LinkedList<Point> getWritePoints() {
		LinkedList<Point> list = new LinkedList<Point>();
		for (Stroke stroke : strokes) {
			list.addAll(stroke.points);
		}
		return list;
	}

	/** Bounds of all written strokes, pen width included. */
	public RectF getCoordinatesRect() {
		RectF rect = null;
		for (Stroke stroke : strokes) {
			for (Point p : stroke.points) {
				RectF r = new RectF(p.getX() - p.getRadius(), p.getY() - p.getRadius(),
						p.getX() + p.getRadius(), p.getY() + p.getRadius());
				if (rect == null) {
					rect = r;
				} else {
					rect.union(r);
				}
			}
		}
		return rect != null ? rect : new RectF();
	}

	/** Bounds of the strokes widened by padding on every side, kept inside the view once laid out. */
	public RectF getAdjustiveCoordinatesRect(float padding) {
		RectF rect = getCoordinatesRect();
		rect.inset(-padding, -padding);
		if (getWidth() > 0 && getHeight() > 0) {
			rect.intersect(0, 0, getWidth(), getHeight());
		}
		return rect;
	}

	public void setAdjustiveValue(float value) {
		this.adjustiveValue = value;
	}

	/**
	 * Adds a saved point back onto the pad. Coordinates and radius are multiplied by scale, and top
	 * (the pad's top in the space the point was taken in) is taken off y. A point with state 0 or 5
	 * starts a stroke and -1 ends it. With isSave false the point is only shown.
	 */
	public void redrawPoint(Point point, int scale, boolean isSave, float top) {
		Point p = new Point(point.getX() * scale, (point.getY() - top) * scale,
				point.getRadius() * scale, point.getColor(), point.getState());
		List<Stroke> target = isSave ? strokes : shownOnly;
		Stroke stroke = (current != null && target.contains(current)) ? current : null;
		if (stroke == null || p.getState() == Point.STATE_DOWN || p.getState() == Point.STATE_PEN_DOWN) {
			stroke = new Stroke();
			stroke.penType = penType;
			target.add(stroke);
		}
		stroke.points.add(p);
		current = p.getState() == Point.STATE_UP ? null : stroke;
		if (isSave) {
			undone.clear();
		}
	}

	public void undo() {
		if (!strokes.isEmpty()) {
			undone.add(strokes.remove(strokes.size() - 1));
			invalidate();
		}
	}

	public void redo() {
		if (!undone.isEmpty()) {
			strokes.add(undone.remove(undone.size() - 1));
			invalidate();
		}
	}

	public void clear() {
		strokes.clear();
		undone.clear();
		shownOnly.clear();
		current = null;
		invalidate();
	}

	public void setAutoSaveTime(long autoSaveTime) {
		this.autoSaveTime = autoSaveTime;
	}

	/** With rect null the whole pad is saved when isSaveAllArea is true. */
	public void isSaveAllAreaInGrid(boolean isSaveAllArea, RectF rect) {
		this.saveAllArea = isSaveAllArea;
		this.allAreaRect = rect;
	}

	public void isSaveTopAndBottom(boolean isSave) {
		this.saveTopAndBottom = isSave;
	}

	/**
	 * After each finished stroke and autoSaveTime of rest, the written part is exported, sent to
	 * handler as message 2015 with the bitmap under "bitmap", and the pad is cleared.
	 */
	public void setCanAutoSaveContent(boolean canAutoSave, Handler handler) {
		this.autoSave = canAutoSave;
		this.autoSaveHandler = handler;
	}

	public void cancelAutoSaveContent() {
		removeCallbacks(autoSaveTask);
		autoSave = false;
		autoSaveHandler = null;
	}

	private void sendAutoSaveContent() {
		if (!autoSave || autoSaveHandler == null || isEmpty()) {
			return;
		}
		RectF area;
		if (saveAllArea) {
			area = allAreaRect != null ? new RectF(allAreaRect) : new RectF(0, 0, getWidth(), getHeight());
		} else if (saveTopAndBottom) {
			RectF bounds = getAdjustiveCoordinatesRect(adjustiveValue);
			area = new RectF(bounds.left, 0, bounds.right, getHeight());
		} else {
			area = getAdjustiveCoordinatesRect(adjustiveValue);
		}
		Bitmap bitmap = exportToBitmapArea(area);
		if (bitmap == null) {
			return;
		}
		Message msg = autoSaveHandler.obtainMessage(MSG_AUTO_SAVE);
		Bundle data = new Bundle();
		data.putParcelable("bitmap", bitmap);
		msg.setData(data);
		autoSaveHandler.sendMessage(msg);
		clear();
	}

	/** Draws the written strokes that fall in area into a bitmap of that size, or null for an empty area. */
	public Bitmap exportToBitmapArea(RectF area) {
		int w = Math.round(area.width());
		int h = Math.round(area.height());
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-area.left, -area.top);
		drawStrokes(canvas, strokes);
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		drawStrokes(canvas, shownOnly);
		drawStrokes(canvas, strokes);
		canvas.restoreToCount(layer);
	}

	private void drawStrokes(Canvas canvas, List<Stroke> list) {
		for (Stroke stroke : list) {
			if (stroke.points.isEmpty()) {
				continue;
			}
			Point first = stroke.points.get(0);
			int color = first.getColor();
			// A transparent pen erases what lies under it.
			if (Color.alpha(color) == 0) {
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				paint.setColor(Color.BLACK);
			} else {
				paint.setXfermode(null);
				paint.setColor(color);
				if (stroke.penType == 2) {// 铅笔
					paint.setAlpha(Color.alpha(color) / 2);
				}
			}
			paint.setStrokeWidth(first.getRadius() * 2);
			if (stroke.points.size() == 1) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(first.getX(), first.getY(), first.getRadius(), paint);
				paint.setStyle(Paint.Style.STROKE);
				continue;
			}
			Path path = new Path();
			path.moveTo(first.getX(), first.getY());
			for (int i = 1; i < stroke.points.size(); i++) {
				Point p = stroke.points.get(i);
				path.lineTo(p.getX(), p.getY());
			}
			canvas.drawPath(path, paint);
		}
		paint.setXfermode(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!authorized || !canDraw || locked || !isEnabled()) {
			return false;
		}
		boolean stylus = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
		if (ebenT7Mode && !stylus) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		if (erasureMode) {
			eraseAt(x, y);
			return true;
		}
		float radius = penSize / 2;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				removeCallbacks(autoSaveTask);
				current = new Stroke();
				current.penType = penType;
				current.points.add(new Point(x, y, radius, penColor, stylus ? Point.STATE_PEN_DOWN : Point.STATE_DOWN));
				strokes.add(current);
				undone.clear();
				break;
			case MotionEvent.ACTION_MOVE:
				if (current != null) {
					for (int i = 0; i < event.getHistorySize(); i++) {
						current.points.add(new Point(event.getHistoricalX(i), event.getHistoricalY(i), radius, penColor, Point.STATE_MOVE));
					}
					current.points.add(new Point(x, y, radius, penColor, Point.STATE_MOVE));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (current != null) {
					current.points.add(new Point(x, y, radius, penColor, Point.STATE_UP));
					current = null;
					if (autoSave && autoSaveHandler != null) {
						postDelayed(autoSaveTask, autoSaveTime);
					}
				}
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	private void eraseAt(float x, float y) {
		float reach = penSize / 2;
		for (int i = strokes.size() - 1; i >= 0; i--) {
			for (Point p : strokes.get(i).points) {
				float dx = p.getX() - x;
				float dy = p.getY() - y;
				float r = reach + p.getRadius();
				if (dx * dx + dy * dy <= r * r) {
					strokes.remove(i);
					break;
				}
			}
		}
		invalidate();
	}
}
