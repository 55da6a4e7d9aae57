/*
 * A numeric text field with an optional clear button, configured from InputLayout XML attributes.
 * The constructor reads all attributes first, because initView uses them to set the hint, input
 * type and one input filter. setAttrs runs last because it sizes the views that initView creates.
 * Each text change goes to an optional TextWatcher, is cleaned of a lone dot or a two-character
 * leading-zero value, and is then announced through TextInputListener.
 */
package com.mimeren.housecalculator.wediget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.filter.AmountFilter
import com.mimeren.housecalculator.filter.PointLengthFilter
import com.mimeren.housecalculator.filter.YearFilter

class InputLayout : RelativeLayout {

    private var showClear: Boolean = true

    private lateinit var mInputEditText: EditText

    private lateinit var mClearImageView: ImageView

    private var mWithDot: Boolean = false

    private var mTextWatcher: TextWatcher? = null

    private var mTextListener: TextInputListener? = null

    private var mMaxLength: Int = 0

    /**
     * Selects the filter in initView: 0 (the default) is AmountFilter, 1 is PointLengthFilter and
     * 2 is YearFilter. Any other value keeps the EditText's existing filters.
     */
    private var mInputFilter: Int = 0

    private var mWidth: Float = 0f

    private var mHint: String? = null

    private var mClearWidth: Float = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context?.let {
            val obtainStyledAttributes = it.obtainStyledAttributes(attrs, R.styleable.InputLayout)
            obtainStyledAttributes?.let {
                mWithDot = it.getBoolean(R.styleable.InputLayout_withDot, false)
                mMaxLength = it.getInteger(R.styleable.InputLayout_maxLength, 0)
                mInputFilter = it.getInteger(R.styleable.InputLayout_inputFilter, 0)
                showClear = it.getBoolean(R.styleable.InputLayout_showClear, true)
                mWidth = it.getDimension(R.styleable.InputLayout_width, 0f)
                mHint = it.getString(R.styleable.InputLayout_hint)
                mClearWidth = it.getDimension(R.styleable.InputLayout_clearWidth, 0f)
                it.recycle()
                initView()
                setAttrs()
            }

        }

    }

    private fun setAttrs() {
        mClearImageView.visibility = if (showClear) View.VISIBLE else View.GONE
        // mWidth comes from getDimension, so it is already in pixels and toInt truncates it. A
        // value of 0 keeps the width from the layout XML.
        if (mWidth > 0f) {
            val layoutParams = findViewById<RelativeLayout>(R.id.mInputLayout).layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = mWidth.toInt()
            findViewById<RelativeLayout>(R.id.mInputLayout).layoutParams = layoutParams
        }
        // A positive clearWidth makes the clear icon a square of that size.
        if (mClearWidth > 0f) {
            val layoutParams = mClearImageView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = mClearWidth.toInt()
            layoutParams.height = mClearWidth.toInt()
            mClearImageView.layoutParams = layoutParams
        }
    }

    fun setTextListener(l: TextInputListener) {
        this.mTextListener = l
    }

    private fun initView() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_input_layout, null)
        addView(inflate)
        mInputEditText = inflate.findViewById(R.id.mInputEditText)
        mClearImageView = inflate.findViewById(R.id.mClearImageView)

        mClearImageView.setOnClickListener {
            mInputEditText.setText("")
        }
        if (!TextUtils.isEmpty(mHint)) {
            mInputEditText.hint = mHint
        }
        // Without withDot the field uses the plain number input type, with no decimal point. With
        // withDot the input type from the XML is kept.
        if (!mWithDot) {
            mInputEditText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        when (mInputFilter) {
            0 -> {
                // Assigning filters replaces the whole array, so any filter set in the layout XML
                // is dropped.
                mInputEditText.filters = arrayOf<InputFilter>(AmountFilter())
            }
            1 -> {
                mInputEditText.filters = arrayOf<InputFilter>(PointLengthFilter())
            }
            2 -> {
                mInputEditText.filters = arrayOf<InputFilter>(YearFilter())
            }
        }

        mInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mTextWatcher?.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The external watcher runs first and sees the raw change before the cleanups
                // below.
                mTextWatcher?.onTextChanged(s, start, before, count)
                var currentText = mInputEditText.text.toString()
                // A lone leading dot is not allowed
                if ("." == s.toString() && currentText.length == 1) {
                    // Clearing the text re-enters this watcher with empty text, which passes both
                    // checks unchanged.
                    mInputEditText.setText("")
                }
                // Collapse a leading zero followed by a digit back to "0"
                if (currentText.startsWith("0") && !currentText.endsWith(".") && currentText.length == 2) {
                    // For example, "05" or "00" becomes "0" while "0." is left alone. The nested
                    // setText runs this watcher again with "0", which no longer matches, and the
                    // cursor goes after the zero.
                    mInputEditText.setText("0")
                    mInputEditText.setSelection(1)
                }
                // Runs after the cleanups, and once more for each setText above through the
                // re-entered call.
                mTextListener?.onTextInput()
            }
        })
    }

    fun setTextWatcher(l: TextWatcher) {
        mTextWatcher = l
    }

    fun getText() = mInputEditText.text.toString()

    fun setText(s: String) {
        // The cursor goes to the untrimmed length only when that fits inside the trimmed text. For
        // " 12" the shown text is "12", of length 2; since 3 > 2, the cursor stays where setText
        // left it.
        mInputEditText.setText(s.trim())
        val length = mInputEditText.text.toString().length
        if (s.length >= 0 && s.length <= length) {
            mInputEditText.setSelection(s.length)
        }
    }

    interface TextInputListener {
        fun onTextInput()
    }

}
