/*
 * Draws an animated on/off switch: a pill-shaped track, a white inner layer that scales in or out,
 * and a round knob with a shadow and border that slides and stretches between the two ends.
 * onSizeChanged computes all geometry once. Each onDraw frame lowers two progress values, sAnim
 * for the track layer and bAnim for the knob, by 0.1 and redraws until both reach zero. A tap
 * moves state from OFF or ON to the intermediate OFF2 or ON2 and calls the listener; the default
 * listener then calls toggleSwitch, which settles at ON or OFF and updates isOpened through
 * refreshState.
 */
package com.selnoria.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SwitchView extends View {

	/**
	 * The numeric values matter: calcBTranslate switches on state minus lastState, so ON(4) after
	 * OFF(1) gives 3 and ON(4) after OFF2(2) gives 2.
	 */
	public static final int STATE_SWITCH_OFF = 1;
	public static final int STATE_SWITCH_OFF2 = 2;
	public static final int STATE_SWITCH_ON = 4;
	public static final int STATE_SWITCH_ON2 = 3;
	private final Paint paint = new Paint();
	private int mWidth;
	private int mHeight;

	// 开关
	private float sTop;
	private float sLeft;
	private float sRight;
	private float sBottom;
	private float sWidth;
	private float sHeight;
	private float sCenterX;
	private float sCenterY;
	private float shadowHeight;

	// 球
	private float bTop;
	private float bLeft;
	private float bRight;
	private float bBottom;
	private float bWidth;
	private float bRadius;
	private float bStrokeWidth;
	private float bOffset;
	private final RectF bRectF = new RectF();

	private RadialGradient shadowGradient;

	private final Path sPath = new Path();
	private final Path bPath = new Path();
	/**
	 * AccelerateInterpolator with factor 2 raises progress to the fourth power, so 0.5 maps to
	 * 0.0625 and motion is slow at first and fast at the end.
	 */
	private final AccelerateInterpolator aInterpolator = new AccelerateInterpolator(2);
	/**
	 * Both values run from 1 down to 0. Setting one to 1 starts an animation of roughly ten
	 * frames.
	 */
	private float sAnim;
	private float bAnim;

	/**
	 * Scale for the white inner layer that leaves a border of bStrokeWidth inside the track; about
	 * 0.95 with the default ratios.
	 */
	private float sScale;
	/**
	 * Knob left edge for each state: ON sits at the far right, ON2 is bOffset further left, and
	 * both OFF positions are 0.
	 */
	private float bOnLeftX, bOn2LeftX, bOffLeftX, bOff2LeftX;
	/**
	 * lastState is the state before the most recent change. Together with state it picks the path
	 * the knob slides along.
	 */
	private int state = STATE_SWITCH_OFF, lastState = state;

	private boolean isOpened = false;
	/**
	 * The default listener confirms every tap at once. Without this, the switch would stay in OFF2
	 * or ON2.
	 */
	private OnStateChangedListener listener = new OnStateChangedListener() {
		public void toggleToOn(View view) {
			toggleSwitch(STATE_SWITCH_ON);
		}

		public void toggleToOff(View view) {
			toggleSwitch(STATE_SWITCH_OFF);
		}
	};

	@SuppressLint("NewApi")
    public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public SwitchView(Context context) {
		this(context, null);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Height is always 65% of the given width, and the height spec is ignored; a width of 200
		// gives a height of 130.
		int height = (int) (viewWidth * 0.65f);
		setMeasuredDimension(viewWidth, height);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mWidth = w;
		mHeight = h;
		sTop = 0.f;
		sLeft = 0.f;
		sRight = mWidth;
        // The track fills the top 91% of the height, and the strip below it is reserved for the
        // knob shadow; with height 130, sBottom is 118.3 and shadowHeight is 11.7.
        sBottom = mHeight * 0.91f;
		sWidth = sRight - sLeft;
		sHeight = sBottom - sTop;
		sCenterX = (sRight + sLeft) / 2;
		sCenterY = (sBottom + sTop) / 2;
		shadowHeight = mHeight - sBottom;

		bTop = 0;
		bLeft = 0;
		// The knob occupies a square of side sBottom at the top-left corner.
		bRight = bBottom = sBottom;
		bWidth = bRight - bLeft;
		float temp = (sBottom - sTop) / 2;
		// With sBottom 118.3, temp is 59.15, bRadius is about 56.19, bOffset is about 11.24 and
		// bStrokeWidth is about 5.92.
		bRadius = temp * .95f;
		bOffset = bRadius * 0.2f;
		bStrokeWidth = (temp - bRadius) * 2;

		// With width 200, bOnLeftX is 200 - 118.3 = 81.7 and bOn2LeftX is about 70.46.
		bOnLeftX = sWidth - bWidth;
		bOn2LeftX = bOnLeftX - bOffset;
		bOffLeftX = 0;
		bOff2LeftX = 0;

		sScale = 1 - bStrokeWidth / sHeight;

		// Builds the pill shape: a left half-circle in the square at the left end, a right
		// half-circle in the square at the right end, and close() joins them with straight edges.
		final RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
		sPath.reset();
		sPath.arcTo(sRectF, 90, 180);
		sRectF.left = sRight - sBottom;
		sRectF.right = sRight;
		sPath.arcTo(sRectF, 270, 180);
		sPath.close();

		bRectF.left = bLeft;
		bRectF.right = bRight;
		bRectF.top = bTop + bStrokeWidth / 2;
		bRectF.bottom = bBottom - bStrokeWidth / 2;

		// The gradient is in knob-local coordinates, centred on the knob square, because it is
		// drawn after the canvas has been translated to the knob position.
		shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2, bWidth / 2,
				Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
	}

	/**
	 * The left half-circle stays fixed and the right one is shifted by bOffset * percent. Percent
	 * 0 gives a circle and 1 gives a pill about 11.24 wider. Top and bottom of bRectF keep the
	 * values set in onSizeChanged.
	 */
	private void calcBPath(float percent) {
		bPath.reset();
		bRectF.left = bLeft + bStrokeWidth / 2;
		bRectF.right = bRight - bStrokeWidth / 2;
		bPath.arcTo(bRectF, 90, 180);
		bRectF.left = bLeft + bOffset * percent + bStrokeWidth / 2;
		bRectF.right = bRight + bOffset * percent - bStrokeWidth / 2;
		bPath.arcTo(bRectF, 270, 180);
		bPath.close();
	}

	/**
	 * Percent runs from near 1 down to 0. At 1 the result is the previous state's position and at
	 * 0 it is the new state's. Example: state ON after OFF2 gives a difference of 2, and at
	 * percent 0.5 lastX is 81.7 - 81.7 * 0.5 = 40.85.
	 */
	private float calcBTranslate(float percent) {
		float lastX = 0;
		int wich = state - lastState;
		switch (wich) {
		case -2:
			if (state == STATE_SWITCH_OFF) {
				lastX = bOffLeftX + (bOn2LeftX - bOffLeftX) * percent;
			} else if (state == STATE_SWITCH_OFF2) {
				lastX = bOff2LeftX + (bOnLeftX - bOff2LeftX) * percent;
			}
			break;
		case 2:
			if (state == STATE_SWITCH_ON) {
				lastX = bOnLeftX - (bOnLeftX - bOff2LeftX) * percent;
			} else if (state == STATE_SWITCH_ON) {
				lastX = bOn2LeftX - (bOn2LeftX - bOffLeftX) * percent;
			}
			break;
		case -3:
			lastX = bOffLeftX + (bOnLeftX - bOffLeftX) * percent;
			break;
		case 3:
			lastX = bOnLeftX - (bOnLeftX - bOffLeftX) * percent;
			break;
		case -1:
			if (state == STATE_SWITCH_ON2) {
				lastX = bOn2LeftX + (bOnLeftX - bOn2LeftX) * percent;
			} else if (state == STATE_SWITCH_OFF) {
				lastX = bOffLeftX + (bOff2LeftX - bOffLeftX) * percent;
			}

			break;
		case 1:
			if (state == STATE_SWITCH_OFF2) {
				lastX = bOff2LeftX - (bOff2LeftX - bOffLeftX) * percent;
			} else if (state == STATE_SWITCH_ON) {
				lastX = bOnLeftX - (bOnLeftX - bOn2LeftX) * percent;
			}
			break;
		}

		return lastX - bOffLeftX;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		// ON2 counts as on, so the track stays green while a tap on an open switch is still
		// pending.
		final boolean isOn = state == STATE_SWITCH_ON
				|| state == STATE_SWITCH_ON2;
		// 绘制开关底色
		paint.setStyle(Style.FILL);
		paint.setColor(isOn ? 0xFF4BD763 : 0xFFE3E3E3);
		canvas.drawPath(sPath, paint);

		// Progress is lowered before drawing, so a value just set to 1 first draws at 0.9.
		// Clamping at 0 lets the redraw check below stop.
		sAnim = sAnim - 0.1f > 0 ? sAnim - 0.1f : 0;
		bAnim = bAnim - 0.1f > 0 ? bAnim - 0.1f : 0;
		final float dsAnim = aInterpolator.getInterpolation(sAnim);
		final float dbAnim = aInterpolator.getInterpolation(bAnim);
		float scaleX, scaleY, scaleOffsetX, scaleOffsetY = 0;
		// When on, the white layer shrinks toward 0 as progress falls, showing the green track.
		// When off, it grows to sScale. The pivot moves toward the on-position knob centre, 37.89
		// right of centre at width 200.
		scaleX = scaleY = sScale * (isOn ? dsAnim : 1 - dsAnim);
		scaleOffsetX = (bOnLeftX + bRadius - sCenterX) * (isOn ? 1 - dsAnim : dsAnim);

		// 绘制背景动画
		canvas.save();
		canvas.scale(scaleX, scaleY, sCenterX + scaleOffsetX, sCenterY
				+ scaleOffsetY);
		paint.setColor(Color.WHITE);
		canvas.drawPath(sPath, paint);
		canvas.restore();

		// 绘制球体
		canvas.save();
		// The downward shift by shadowHeight applies to the shadow draw only and is undone before
		// the knob body is drawn.
		canvas.translate(calcBTranslate(dbAnim), shadowHeight);
		boolean isState2 = state == STATE_SWITCH_ON2
				|| state == STATE_SWITCH_OFF2;
		// In OFF2 and ON2 the stretch grows as dbAnim falls. In ON and OFF it shrinks back to a
		// circle.
		calcBPath(isState2 ? 1 - dbAnim : dbAnim);
		// 绘制球体阴影
		paint.setStyle(Style.FILL);
		paint.setColor(0xFF333333);
		paint.setShader(shadowGradient);
		canvas.drawPath(bPath, paint);
		// 绘制球体主体
		paint.setShader(null);
		canvas.translate(0, -shadowHeight);
		// Shrinking the body to 98% around the knob centre leaves the shadow showing at the edge.
		canvas.scale(0.98f, 0.98f, bWidth / 2, bWidth / 2);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawPath(bPath, paint);
		// 绘制球体边框
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(bStrokeWidth * 0.5f);
		paint.setColor(isOn ? 0xFF4ADA60 : 0xFFbfbfbf);
		canvas.drawPath(bPath, paint);
		canvas.restore();

		// The reset clears style, shader and anti-alias, which is why anti-alias is set again at
		// the start of every frame.
		paint.reset();
		if (sAnim > 0 || bAnim > 0) {
			invalidate();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

		// Taps are accepted only in a settled state and only when at least one progress value is
		// zero.
		if ((state == STATE_SWITCH_ON || state == STATE_SWITCH_OFF)
				&& sAnim * bAnim == 0) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true on DOWN is required to receive the matching UP event.
				return true;

			case MotionEvent.ACTION_UP:
				lastState = state;
				if (state == STATE_SWITCH_OFF) {
					refreshState(STATE_SWITCH_OFF2);
				} else if (state == STATE_SWITCH_ON) {
					refreshState(STATE_SWITCH_ON2);
				}
				// Starts the knob stretch toward the intermediate state.
				bAnim = 1;
				invalidate();
				// state is now OFF2 or ON2. A custom listener must call toggleSwitch or setOpened
				// itself, or the switch stays intermediate and ignores further taps.
				if (state == STATE_SWITCH_OFF2) {
					listener.toggleToOn(this);
				} else if (state == STATE_SWITCH_ON2) {
					listener.toggleToOff(this);
				}
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * isOpened changes only on reaching ON or OFF, and intermediate states leave it as it was.
	 * postInvalidate allows calls from any thread.
	 */
	private void refreshState(int mState) {
		if (!isOpened && mState == STATE_SWITCH_ON) {
			isOpened = true;
		} else if (isOpened && mState == STATE_SWITCH_OFF) {
			isOpened = false;
		}
		lastState = state;
		state = mState;
		postInvalidate();
	}

	public boolean isOpened() {
		return isOpened;
	}

	/**
	 * Changes state without starting either animation, so the switch redraws directly in its final
	 * position.
	 */
	public void setOpened(boolean isOpened) {
		refreshState(isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF);

	}

	/**
	 * isOpened is updated immediately, while the animated change runs 300 ms later, so isOpened()
	 * already reports the new value during the delay.
	 */
	public void toggleSwitch(final boolean isOpened) {
		this.isOpened = isOpened;
		postDelayed(new Runnable() {

			public void run() {
				toggleSwitch(isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
			}
		}, 300);
	}

	/**
	 * 切换开关状态
	 * 
	 * @param state
	 *            目标状态，只处理开或关
	 */
	synchronized private void toggleSwitch(int state) {

		// Intermediate states are ignored, so this only settles at ON or OFF.
		if (state != STATE_SWITCH_ON && state != STATE_SWITCH_OFF) {
			return;
		}

		// The track animation runs only when moving between the on side and the off side. The knob
		// animates on every call.
		if (state == STATE_SWITCH_ON
				&& (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2)
				|| state == STATE_SWITCH_OFF
				&& (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2)) {
			sAnim = 1;
		}

		bAnim = 1;
		refreshState(state);
	}

	/**
	 * Rejecting null keeps the listener call in onTouchEvent from failing.
	 */
	public void setOnStateChangedListener(OnStateChangedListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("empty listener");
		}
		this.listener = listener;
	}

	public static interface OnStateChangedListener {
		void toggleToOn(View view);

		void toggleToOff(View view);
	}

	/**
	 * Only the opened flag is saved; intermediate states and animation progress are not.
	 */
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.isOpened = isOpened;
		return ss;
	}

	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		isOpened = ss.isOpened;
		// Restoring sets state directly, leaving lastState and the progress values unchanged.
		this.state = isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
	}

	static final class SavedState extends BaseSavedState {
		private boolean isOpened;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// Must read the same int that writeToParcel writes, where 1 means opened.
			isOpened = 1 == in.readInt();
		}

		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(isOpened ? 1 : 0);
		}

		/**
		 * Android needs this CREATOR field to rebuild the saved state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

	}

}
