/*
 * Draws the tap-to-focus indicator over the camera preview and turns touches into focus and zoom
 * requests. A single tap, via the GestureDetector, centres a square with inward tick marks on the
 * touch point. onDraw then steps a timed state machine: SCALE animates the square for 200 ms and
 * then reports its centre through touchFocus, COMPLETE blinks it, and NONE hides it. A two-finger
 * pinch bypasses the detector and calls zoom each time the finger spacing changes by more than the
 * touch slop.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.landaria.clusterEHome.R;

/**
 * 相机操作蒙层界面
 */
public class MyMaskView extends View implements GestureDetector.OnGestureListener{

    private Paint paint;

    private int normalColor;

    private int flashColor;

    /**
     * Current animation phase; only setFocusPoint starts a cycle, and onDraw advances it.
     */
    private State state = State.NONE;

    /**
     * Half the side of the focus square in pixels, so the square is 300 by 300.
     */
    private int focusSize = 150;

    /**
     * Length of each tick mark: 150 / 4 = 37 with integer division.
     */
    private int lineSize = focusSize/4;

    private float strokeWidth;

    private RectF rectF = new RectF();

    /**
     * Number of finished 100 ms blink phases in COMPLETE; six phases end the cycle.
     */
    private int flashTime;

    /**
     * Canvas scale about the square's centre; it stays 0 until the first tap, which keeps the
     * indicator invisible.
     */
    private Float scale = 0f;

    private long targetTime;

    private float oldDist;

    private final int TouchSlop;

    private FunctionListener functionListener;

    private GestureDetector gestureDetector;


    public void setFunctionListener(FunctionListener functionListener) {
        this.functionListener = functionListener;
    }

    public MyMaskView(Context context) {
        this(context, null);
    }

    public MyMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context,this);
        initAttrs(context, attrs);
        // Attributes are read before init so the paint starts with the styled colour and stroke
        // width.
        init();
        TouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void initAttrs( Context context, AttributeSet attrs ) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyMaskView, 0, 0);
        normalColor = typeArray.getColor(R.styleable.MyMaskView_maskNormalColor, 0xff3cb034);
        flashColor = typeArray.getColor(R.styleable.MyMaskView_maskFlashColor, 0xaa3cb034);
        strokeWidth = typeArray.getDimension(R.styleable.MyMaskView_maskStrokeWidth, 6);
        typeArray.recycle();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        // Everything drawn below is scaled around the square's centre, so a scale of 0 draws
        // nothing.
        canvas.scale(scale,scale,centerX,centerY);
        canvas.drawRect(rectF,paint);
        canvas.drawLine(rectF.left, centerY, rectF.left + lineSize, centerY, paint);
        canvas.drawLine(rectF.right, centerY, rectF.right - lineSize, centerY, paint);
        canvas.drawLine(centerX, rectF.top, centerX, rectF.top + lineSize, paint);
        canvas.drawLine(centerX, rectF.bottom, centerX, rectF.bottom - lineSize, paint);

        if (state == State.SCALE) {
            long currTime = System.currentTimeMillis();
            float differenceTime = currTime - targetTime;
            if (differenceTime <= 200) {
                // Elapsed time as a fraction of 200 ms, with 1 and 0.6 as the end values; at 100
                // ms the fraction is 0.5.
                scale = EvaluateUtil.evaluateFloat(differenceTime / 200f, 1f, 0.6f);
            }else {
                // Focus is requested at the square's centre, which is the tapped point, only once
                // the scaling ends.
                if (functionListener != null) functionListener.touchFocus(centerX,centerY);
                targetTime = currTime;
                state = State.COMPLETE;
            }
            postInvalidate();
        } else if (state == State.COMPLETE) {
            if (flashTime < 6) {
                long currTime = System.currentTimeMillis();
                if (currTime - targetTime < 100) {
                    // Even phases use the flash colour and odd phases the normal colour, so phases
                    // 0 to 5 give three blinks and end on the normal colour.
                    if (flashTime % 2 == 0) {
                        paint.setColor(flashColor);
                    }else {
                        paint.setColor(normalColor);
                    }
                }else {
                    flashTime++;
                    targetTime = currTime;
                }
            }else {
                state = State.NONE;
            }
            postInvalidate();
        }else if (state == State.NONE){
            scale = 0f;
            postInvalidate();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two or more pointers are handled as a pinch and never reach the gesture detector, so a
        // pinch cannot trigger a tap focus.
        if (event.getPointerCount() >= 2) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = getFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newDist = getFingerSpacing(event);
                    float space = newDist - oldDist;
                    // Example: with a slop of 24 and a baseline of 300, a new spacing of 330 gives
                    // space 30, so zoom(true) fires and 330 becomes the baseline. Smaller changes
                    // accumulate until they pass the slop.
                    if (Math.abs(space) > TouchSlop) {
                        if (space > 0) {
                            if (functionListener != null) functionListener.zoom(true);
                        }else if (space < 0){
                            if (functionListener != null) functionListener.zoom(false);
                        }
                        oldDist = newDist;
                    }
                    break;
            }
        }else {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap restarts the indicator at the tap point, even if a previous cycle is still
        // running.
        setFocusPoint(e.getX(),e.getY());
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private float getFingerSpacing(MotionEvent event) {
        // Distance between the first two pointers; for example, (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void setFocusPoint(float x, float y) {
        rectF.set(x-focusSize,y-focusSize,x+focusSize,y+focusSize);
        state = State.SCALE;
        scale = 1f;
        // Colour, blink count and start time are reset so an interrupted blink does not carry
        // over.
        paint.setColor(normalColor);
        flashTime = 0;
        targetTime = System.currentTimeMillis();
        postInvalidate();
    }

    private enum State {
        NONE , SCALE , COMPLETE
    }

    public interface FunctionListener{

        void touchFocus(float x, float y);

        void zoom( boolean enlarge );

    }
}
