/*
 * Draws a fixed-size ring progress indicator: a gray circle of fixed radius plus an arc that
 * starts at the top and sweeps by the progress set through setProgress. The size comes from
 * dimension resources, and onMeasure always reports that square regardless of what the parent
 * offers. Because mWidth never changes, both constructors compute the arc bounds once. setProgress
 * converts a percent to degrees before storing it, so mProgress is always held in degrees.
 */
package com.mimeren.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.mimeren.commonlibrary.R
import com.mimeren.commonlibrary.util.ScreenUtil

/**
 * 圆形进度条
 *
 */
class CustomProgressView : View {

    /**
     * The gray circle lines up with the arc only if this equals mWidth / 2 minus mSubValue, since
     * the arc's bounds are inset by mSubValue on each side.
     */
    private var mDefaultRadius = ScreenUtil.getDimension(R.dimen.dp_23) //默认半径
    private var mWidth =
        ScreenUtil.getDimension(R.dimen.dp_50) //圆形控件宽度和高度，由于是正方形，只需要记录一个即可

    /**
     * Stored as sweep degrees, not percent; setProgress does the conversion.
     */
    private var mProgress = 0f //当前的进度

    private var mRectF: RectF? = null //构造一个圆形
    private var mLineWidth =
        ScreenUtil.getDimensionFloat(R.dimen.dp_4) //圆形外框的宽度
    private var mSubValue =
        ScreenUtil.getDimensionFloat(R.dimen.dp_2) //减法的值 间隔（圆形控件的宽高与其展示的宽高需要相差这么多）

    private lateinit var mProgressPaint: Paint //进度环的画笔
    private lateinit var mGrayPaint: Paint //未完成的环的画笔
    private var mProgressColor =
        ContextCompat.getColor(context, R.color.color_ffe5e5e5) //进度环颜色
    private var mGrayColor =
        ContextCompat.getColor(context, R.color.color_4dc4c4c4) //未完成的环颜色


    /**
     * 通过代码生成布局，并设置属性
     */
    constructor(context: Context) : super(context, null) {
        initPaint()
        initRectF()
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
        initRectF()
    }

    /**
     * 初始化圆形
     */
    private fun initRectF() {
        // Insets the bounds by mSubValue on every side: width 50 and inset 2 give (2,2,48,48), an
        // arc radius of 23.
        val padding = mWidth - mSubValue
        mRectF = RectF(mSubValue, mSubValue, padding, padding)
    }

    /**
     * 初始化画笔
     */
    private fun initPaint() {
        mProgressPaint = Paint()
        mGrayPaint = Paint()
        initPaint(mProgressPaint, mProgressColor)
        initPaint(mGrayPaint, mGrayColor)
    }

    /**
     * 设置进度
     *
     * @param progress progress
     */
    fun setProgress(progress: Float) {
        // Percent to degrees: 50 gives 180°.
        mProgress = progress * 360 / 100
        //界面更新
        invalidate()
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
        paint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * 进行自定义控件绘制，由于是圆形控件，需要圆形面积角度
     * 以及绘制的弧线
     *
     * @param canvas canvas
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(
            mWidth / 2f,
            mWidth / 2f,
            mDefaultRadius.toFloat(),
            mGrayPaint
        )
        // mRectF is set in both constructors, so in practice this check only filters out a null
        // canvas.
        if (null != mRectF && canvas != null) {
            //绘制进度环的弧线 也可以理解为角度，按照扫过的角度画弧线
            canvas.drawArc(
                mRectF!!,
                270f,
                mProgress,
                false,
                mProgressPaint
            )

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
        //获取绘制控件的宽高(正方形,只取一个)
        setMeasuredDimension(mWidth, mWidth)
    }
}
