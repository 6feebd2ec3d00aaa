/*
 * Draws three circles on the padded area in place of the usual ImageView drawing: a fill, the
 * current drawable scaled through a BitmapShader to cover the circle, and a stroked ring. The
 * constructor reads the ring width, ring colour, overlay flag and fill colour once, and there are
 * no setters for them. toBitmap turns any drawable into a bitmap the shader can use.
 */
package com.selnoria.moducle.financial.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selnoria.activity.R;

/**
 * ImageView that shows its picture cropped to a circle, with an optional ring around it. The ring
 * sits outside the picture unless civ_border_overlay is set; civ_fill_color paints behind it.
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;
	private boolean borderOverlay;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Defaults: no ring, black ring colour, ring outside the picture, transparent fill.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
		borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
		fillPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		// The stroke width equals the ring width, and a stroke is centred on its path, which
		// onDraw allows for.
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
		float outer = Math.min(w, h) / 2f;
		// Example: a 100×100 area with a 4 px ring gives outer 50 and radius 46, so the picture
		// stays inside the ring. With overlay, the picture keeps radius 50 and the ring covers its
		// edge.
		float radius = borderOverlay ? outer : outer - borderWidth;
		// The radius is 0 or less when the ring is at least half the shorter side, or when padding
		// leaves no area; then nothing is drawn, not even the fill.
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(cx, cy, radius, fillPaint);
		Bitmap bitmap = toBitmap(getDrawable());
		if (bitmap != null) {
			// Centre-crop: the shorter side of the picture fills the circle's diameter.
			float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			// CLAMP matters only at the edges, since the scaled picture already covers the whole
			// circle.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(matrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, radius, bitmapPaint);
		}
		if (borderWidth > 0) {
			// The path sits half a width inside outer, so with outer 50 and width 4 the ring spans
			// 46 to 50.
			canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so each side is kept to at least 1 pixel.
		int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
