/*
 * Draws a square, self-advancing timed ring: a gray full circle, a progress arc that starts at the
 * top, and a dot at the arc's moving end. showProgress(true, seconds) resets the elapsed time and
 * starts a Handler chain. Every 50 ms that chain adds to mTime, recomputes mProgress as a percent
 * of the total time, and invalidates. onMeasure stores the width in mWidth, and onDraw rebuilds
 * the arc bounds from it on every draw, so drawing relies on measuring first. Attaching and
 * detaching the view stops and restarts the tick chain while mShowProgress is set.
 */
package com.mimeren.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.mimeren.commonlibrary.R
import com.mimeren.commonlibrary.util.ScreenUtil
import kotlin.math.cos
import kotlin.math.sin

/**
 * 拍摄进度条
 *
 */
class CircleProgress : View {
    companion object {
        const val TAG = "CircleProgress"
        const val HANDLER_RECORD = 1
        /**
         * Total duration in seconds, used whenever showProgress gets time 0; it is multiplied by
         * 1000 to compare with the millisecond counter mTime.
         */
        private const val DEFAULT_TIME = 20
        /**
         * Tick interval in milliseconds; it is also the amount added to mTime on each tick, so
         * mTime tracks elapsed milliseconds.
         */
        private const val COUNT_DOWN_PER = 50L
    }

    /**
     * Handler() binds to the looper of the thread that builds the view, normally the main thread,
     * so invalidate() here runs on the UI thread. Each tick reschedules itself; showProgress(false)
     * removes the chain, and a detached view holds it until it is attached again.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                HANDLER_RECORD -> {
                    mTime += COUNT_DOWN_PER
                    // Percent of elapsed over total time, both in milliseconds: with a 20 s total,
                    // after 10000 ms this is 10000*100/20000 = 50.
                    mProgress = (mTime * 100).toFloat() / (mTotalTime * 1000)
                    // Rescheduling from inside the handler keeps the chain running; it only ends
                    // through removeMessages in showProgress(false) or onDetachedFromWindow.
                    sendEmptyMessageDelayed(
                        HANDLER_RECORD,
                        COUNT_DOWN_PER
                    )
                    invalidate()
                }
            }
        }
    }
    private var mRectF: RectF? = null //构造一个圆形
    private var mLineWidth = ScreenUtil.getDimensionFloat(R.dimen.dp_2) //圆形外框的宽度
    private var mPointWidth = ScreenUtil.getDimensionFloat(R.dimen.dp_4) //点的宽度
    private lateinit var mProgressPaint: Paint //进度环的画笔
    private lateinit var mGrayPaint: Paint //未完成的环的画笔
    private lateinit var mPointPaint: Paint //点的画笔
    private var mProgressColor =
        ContextCompat.getColor(context, R.color.main_color) //进度环颜色
    private var mGrayColor =
        ContextCompat.getColor(context, R.color.color_e7e7e7) //未完成的环颜色
    private var mWidth = 0
    private var mShowProgress = false
    private var mProgress: Float = 0.toFloat() //当前的进度
    private var mTotalTime: Int = DEFAULT_TIME
    private var mTime: Long = 0


    constructor(context: Context) : super(context, null) {
        initPaint()
    }

    /**
     * 控件被加载到xml文件中,属性设置后会判断是否有自定义的属性需要
     * 设置，有的话通过传过来的AttributeSet对像可以获取到属性，然后进行设置
     */
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs, 0) {
        initPaint()
    }

    /**
     * 初始化圆形
     */
    private fun initRectF() {
        val padding = mWidth - mLineWidth
        mRectF = RectF(
            mLineWidth, mLineWidth,
            padding, padding
        )
    }

    /**
     * 初始化画笔
     */
    private fun initPaint() {
        mProgressPaint = Paint()
        mGrayPaint = Paint()
        initPaint(mProgressPaint, mProgressColor)
        initPaint(mGrayPaint, mGrayColor)
        initPointPaint()
    }

    /**
     * 展示进度条
     */
    fun showProgress(isShow: Boolean, time: Int = 0) {
        mShowProgress = isShow
        // A time of 0, including the default argument and hide calls, falls back to DEFAULT_TIME
        // seconds.
        mTotalTime = if (time == 0) DEFAULT_TIME else time
        if (isShow) {
            mTime = 0
            mProgress = 0.toFloat()
            //开始倒计时
            mHandler.removeMessages(HANDLER_RECORD)
            mHandler.sendEmptyMessageDelayed(HANDLER_RECORD, COUNT_DOWN_PER)
        } else {
            mHandler.removeMessages(HANDLER_RECORD)
            mTime = 0
            mProgress = 0.toFloat()
        }
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes ticking after reattachment without resetting mTime, so progress continues from
        // where it stopped; the hasMessages check prevents a second chain.
        if (mShowProgress && !mHandler.hasMessages(HANDLER_RECORD)) {
            mHandler.sendEmptyMessageDelayed(HANDLER_RECORD, COUNT_DOWN_PER)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the tick chain while the view is off-window, so the handler no longer posts
        // invalidates for it.
        mHandler.removeMessages(HANDLER_RECORD)
        super.onDetachedFromWindow()
    }

    /**
     * 初始化画笔
     *
     * @param paint paint
     * @param color color
     */
    private fun initPaint(paint: Paint, color: Int) {
        paint.isAntiAlias = true
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mLineWidth
        paint.strokeJoin = Paint.Join.ROUND
        // SQUARE caps extend each arc end by half the stroke width.
        paint.strokeCap = Paint.Cap.SQUARE
    }

    /**
     * 初始化点的画笔
     *
     */
    private fun initPointPaint() {
        mPointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPointPaint.color = mProgressColor
        // With a ROUND cap, drawPoint renders a filled dot whose diameter is mPointWidth.
        mPointPaint.style = Paint.Style.FILL_AND_STROKE
        mPointPaint.strokeWidth = mPointWidth
        mPointPaint.strokeJoin = Paint.Join.ROUND
        mPointPaint.strokeCap = Paint.Cap.ROUND
    }


    /**
     * 进行自定义控件绘制，由于是圆形控件，需要圆形面积角度
     * 以及绘制的弧线，点
     *
     * @param canvas canvas
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Rebuilt on each draw from the current mWidth, which guarantees mRectF is non-null before
        // drawArc uses it.
        initRectF()
        val center = mWidth.toFloat() / 2
        val radius = center - mLineWidth
        canvas?.drawCircle(center, center, radius, mGrayPaint)
        if (mShowProgress) {
            // Converts the percent to sweep degrees: 25 gives 90°.
            val progress = mProgress * 360 / 100
            canvas?.drawArc(
                mRectF!!, 270f, progress, false, mProgressPaint
            )

            //开始画点
            //cos0 = 1, sin0 = 0; 从x正方向开始，顺时针转，xy都增加到半径即可获取
            var pointX =
                radius * cos(3.14 * (mProgress - 25) * 2 / 100) + center
            var pointY =
                radius * sin(3.14 * (mProgress - 25) * 2 / 100) + center
            canvas?.drawPoint(pointX.toFloat(), pointY.toFloat(), mPointPaint)


        }
    }

    /**
     * 测量布局，由于是宽高不确定布局，需要测量宽高
     * 在调用onDraw之前,需要确认好宽高
     *
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the width spec is used, and the height is forced equal to it; mWidth is then read
        // by onDraw for the center, radius and bounds.
        val size = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size)
        //获取绘制控件的宽高(正方形,只取一个)
        this.mWidth = size
    }

}
