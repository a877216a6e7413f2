/*
 * Draws the round capture button and maps gestures on it to photo and video actions. A single tap
 * calls takePicture. A long press starts a 200 ms PREPARE animation that shrinks the inner circle
 * and grows the ring, then calls startRecord and enters RECORDING, where an arc shows elapsed time
 * against maxTime. Lifting the finger, or reaching maxTime, calls stopRecord and moves to
 * COMPLETE, while lifting during PREPARE moves to CANCEL. Both states animate the radii back over
 * 200 ms, and only COMPLETE then calls onComplete before returning to NORMAL.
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

import com.landaria.clusterEHome.R;

/**
 * 拍照、录像按钮UI界面
 */
public class MyProgressView extends View implements GestureDetector.OnGestureListener{

    private Paint ringPaint;

    private Paint circlePaint;

    private Paint progressPaint;

    private int ringColor;

    private int circleColor;

    private int progressColor;

    private float ringRadius;

    private float circleRadius;

    /**
     * Radii actually drawn; they differ from ringRadius and circleRadius only while animating.
     */
    private float currentRingRadius;

    private float currentCircleRadius;

    private float progressWidth;

    private State state = State.NORMAL;

    /**
     * Scale factors reached at the end of PREPARE, kept so the shrink-back animation can start
     * from them.
     */
    private Float scaleCircle;

    private Float scaleRing;

    /**
     * Start time in ms of the current phase; every state change resets it.
     */
    private long targetTime;

    /**
     * Longest recording in ms. It must be set to a positive value, since at the default 0 the
     * first RECORDING frame goes straight to COMPLETE.
     */
    private int maxTime;

    private boolean canTakeVideo = true;

    private boolean canTakePicture = true;

    private FunctionListener functionListener;

    private GestureDetector gestureDetector;

    public void setCanTakePicture( boolean canTakePicture ){
        this.canTakePicture = canTakePicture;
    }

    public void setCanTakeVideo( boolean canTakeVideo ) {
        this.canTakeVideo = canTakeVideo;
    }

    public MyProgressView( Context context ) {
        this(context, null);
    }

    public MyProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
        init();
        gestureDetector = new GestureDetector(context,this);
    }

    private void initAttrs( Context context, AttributeSet attrs ) {
        TypedArray typeArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.MyProgressView , 0, 0);
        ringRadius = typeArray.getDimension(R.styleable.MyProgressView_ringRadius, 80);
        progressWidth = typeArray.getDimension(R.styleable.MyProgressView_progressWidth, 15);
        circleColor = typeArray.getColor( R.styleable.MyProgressView_circleColor, 0xffffffff );
        ringColor = typeArray.getColor( R.styleable.MyProgressView_ringColor, 0xffdddddd );
        progressColor = typeArray.getColor( R.styleable.MyProgressView_progressColor, 0xff0080ff );
        typeArray.recycle();
        // The inner circle is 30 px smaller than the ring; the default ring of 80 gives a circle
        // of 50, leaving a visible band.
        circleRadius = ringRadius - 30;
        currentCircleRadius = circleRadius;
        currentRingRadius = ringRadius;
    }

    private void init() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.FILL);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mXCenter = getWidth()/2;
        int mYCenter = getHeight()/2;

        // The ring is drawn first so the inner circle covers its middle; radii updated below
        // appear on the next frame.
        canvas.drawCircle(mXCenter, mYCenter, currentRingRadius, ringPaint);
        canvas.drawCircle(mXCenter, mYCenter, currentCircleRadius, circlePaint);

        long currTime = System.currentTimeMillis();
        float differenceTime = currTime - targetTime;

        if (state == State.PREPARE) {
            if (differenceTime <= 200) {
                // Elapsed time as a fraction of 200 ms is passed with 1 and 0.6 for the circle,
                // and with 1 and 1.3 for the ring.
                scaleCircle = EvaluateUtil.evaluateFloat(differenceTime/200f, 1f, 0.6f);
                currentCircleRadius = scaleCircle * circleRadius;
                scaleRing = EvaluateUtil.evaluateFloat(differenceTime/200f, 1f, 1.3f);
                currentRingRadius = scaleRing * ringRadius;
            }else {
                // Recording starts only after the PREPARE animation finishes, so a release before
                // then never starts it.
                if (functionListener != null)functionListener.startRecord();
                state = State.RECORDING;
                targetTime = System.currentTimeMillis();
            }
            postInvalidate();
        }else if (state == State.COMPLETE || state == State.CANCEL) {
            if (differenceTime <= 200) {
                // The factor goes from 1 to 1/scaleCircle, so the radius returns from the scaled
                // size to the base size: with a scale of 0.6 and a radius of 50, it starts at 30
                // and ends at 50.
                currentCircleRadius = EvaluateUtil.evaluateFloat(differenceTime/200f, 1f, 1f/scaleCircle) * circleRadius * scaleCircle;
                currentRingRadius = EvaluateUtil.evaluateFloat(differenceTime/200f, 1f, 1f/scaleRing) * ringRadius * scaleRing;
                postInvalidate();
            }else {
                // No postInvalidate is called here, so redrawing stops once the button is back at
                // NORMAL.
                if (state == State.COMPLETE)if (functionListener != null) functionListener.onComplete();
                currentCircleRadius = circleRadius;
                currentRingRadius = ringRadius;
                state = State.NORMAL;
            }
        }else if (state == State.RECORDING) {
            if (differenceTime < maxTime) {
                // The arc radius is inset by half the stroke so the progress stroke lies just
                // inside the ring's edge.
                float mProgressRadio = currentRingRadius - progressWidth / 2f;
                RectF oval = new RectF();                     //RectF对象
                oval.left = mXCenter - mProgressRadio;      //左上角x
                oval.top = mYCenter - mProgressRadio;                 //左上角y
                oval.right = mProgressRadio * 2 + (mXCenter - mProgressRadio); ;        //右下角x
                oval.bottom = mProgressRadio * 2 + (mYCenter - mProgressRadio);      //右下角y
                // The sweep starts at -90, the top, and grows clockwise; with a maxTime of 10000
                // and 2500 ms elapsed, it is 90 degrees.
                canvas.drawArc(oval, -90, 360 * (differenceTime / maxTime), false, progressPaint);
            }else {
                // Reaching maxTime ends recording the same way as lifting the finger.
                state = State.COMPLETE;
                if (functionListener != null) functionListener.stopRecord();
                targetTime = System.currentTimeMillis();
            }
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release is checked before the gesture detector sees the event, so stopping happens
        // whatever the detector reports.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (state == State.RECORDING || state == State.PREPARE) {
                if (state == State.RECORDING) {
                    if (functionListener != null) functionListener.stopRecord();
                    state = State.COMPLETE;
                }else if (state == State.PREPARE) {
                    // No recording has started yet, so CANCEL animates back without calling
                    // stopRecord or onComplete.
                    state = State.CANCEL;
                }
                targetTime = System.currentTimeMillis();
                postInvalidate();
            }
        }
        gestureDetector.onTouchEvent( event );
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
        // A tap is also ignored when no listener is set.
        if (functionListener != null && canTakePicture) functionListener.takePicture();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // With video disabled a long press does nothing, and the release that follows finds the
        // button in NORMAL.
        if (canTakeVideo) {
            state = State.PREPARE;
            targetTime = System.currentTimeMillis();
            postInvalidate();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setFunctionListener(FunctionListener functionListener) {
        this.functionListener = functionListener;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    private enum State {
        NORMAL , PREPARE , RECORDING , COMPLETE , CANCEL
    }

    public interface FunctionListener{
        void takePicture();
        void startRecord();
        void stopRecord();
        void onComplete();
    }

}
