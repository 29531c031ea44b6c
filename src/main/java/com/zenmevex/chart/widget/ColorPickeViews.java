/*
 * A two-bar colour picker. Touches set a hue or a shade position, the view redraws, and the
 * listener gets the resulting colour. Touch handling writes typePos and valuePos while onDraw and
 * getColor only read them, so the markers drawn and the colour reported match. The bar picked on
 * the down event stays fixed for the rest of that gesture.
 */
package com.zenmevex.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 颜色选择控件：上方为色相条，下方为由黑经所选色相到白的明暗条。
 * 触摸任一条都会选出新颜色并通知监听器。
 */
public class ColorPickeViews extends View {

	/**
	 * color is the picked colour, type_pos the hue in degrees (0-359) and value_pos the position
	 * on the shade bar (0 black, 0.5 the pure hue, 1 white).
	 */
	public interface OnColorChangedListener {
		void onColorChanged(int color, int type_pos, float value_pos);
	}

	/**
	 * Red comes again at the end so that the evenly spaced stops run once round the hue circle
	 * across the width.
	 */
	private static final int[] HUE_COLORS = new int[] { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };

	private OnColorChangedListener listener = null;
	private Paint paint = new Paint();
	private int typePos = 0;
	/**
	 * Starts at the middle of the shade bar, so the first colour reported is the pure hue, red.
	 */
	private float valuePos = 0.5f;
	/** 按下时所在的条：true色相条，false明暗条 */
	private boolean touchHue = true;

	public ColorPickeViews(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public ColorPickeViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setOnColorChangedListenner(OnColorChangedListener listener) {
		this.listener = listener;
	}

	private int getHueColor() {
		// Full saturation and value: the pure hue that the shade bar passes through at its middle.
		return Color.HSVToColor(new float[] { typePos, 1f, 1f });
	}

	private int getColor() {
		int hue = getHueColor();
		if (valuePos <= 0.5f) {
			// The left half scales each channel from 0 up to the hue. Example: valuePos 0.25 gives
			// k = 0.5, so pure red becomes rgb(127, 0, 0).
			float k = valuePos * 2;
			return Color.rgb((int) (Color.red(hue) * k), (int) (Color.green(hue) * k), (int) (Color.blue(hue) * k));
		}
		// The right half mixes each channel toward 255. Example: valuePos 0.75 gives k = 0.5, so
		// pure red becomes rgb(255, 127, 127).
		float k = (valuePos - 0.5f) * 2;
		return Color.rgb((int) (Color.red(hue) + (255 - Color.red(hue)) * k),
				(int) (Color.green(hue) + (255 - Color.green(hue)) * k),
				(int) (Color.blue(hue) + (255 - Color.blue(hue)) * k));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		float half = getHeight() / 2f;
		float gap = half / 10f;

		paint.setStyle(Paint.Style.FILL);
		// Shaders are rebuilt on every draw; the shade bar's must be, because its middle colour
		// follows the current hue.
		paint.setShader(new LinearGradient(0, 0, width, 0, HUE_COLORS, null, Shader.TileMode.CLAMP));
		// Each bar stops gap short of the middle, where gap is a tenth of half the height, leaving
		// a blank strip 2*gap tall between the bars.
		canvas.drawRect(0, 0, width, half - gap, paint);
		paint.setShader(new LinearGradient(0, 0, width, 0, new int[] { Color.BLACK, getHueColor(), Color.WHITE },
				null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, half + gap, width, getHeight(), paint);
		// Cleared so that the marker strokes below use plain grey rather than the gradient.
		paint.setShader(null);

		// 当前位置标记
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.GRAY);
		// The marker position mirrors the touch mapping: hue 180 on a 360-pixel-wide view sits at
		// x = 180.
		float hueX = width * typePos / 360f;
		canvas.drawLine(hueX, 0, hueX, half - gap, paint);
		float valueX = width * valuePos;
		canvas.drawLine(valueX, half + gap, valueX, getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Chosen only on ACTION_DOWN, by which half was pressed; a drag that leaves that half
			// still edits the same bar.
			touchHue = event.getY() < getHeight() / 2f;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// Clamped to 0..1, so dragging past either edge pins the value to the end of the bar.
			float pos = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
			if (touchHue) {
				// Capped at 359 because pos 1 would give 360, which is red again.
				typePos = Math.min(359, (int) (pos * 360));
			} else {
				valuePos = pos;
			}
			invalidate();
			if (listener != null) {
				listener.onColorChanged(getColor(), typePos, valuePos);
			}
		}
		// Returns true for every event, so the view goes on receiving the move events of the
		// gesture.
		return true;
	}
}
