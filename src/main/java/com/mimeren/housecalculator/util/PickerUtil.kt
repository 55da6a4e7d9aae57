/*
 * Builds and shows two bottom pickers styled with the same app colours. The options picker turns a
 * stored loan-year string into a preselected row and reports the chosen year back as a string
 * through DataSelectListener. The month picker shows only year and month columns over a fixed
 * range around the current year. It returns the picker so the caller can keep a handle on it,
 * while the options picker is shown and then dropped.
 */
package com.mimeren.housecalculator.util

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.mimeren.commonlibrary.util.CollectionUtil
import com.mimeren.commonlibrary.util.CommonCalendarUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.listener.DataSelectListener
import com.mimeren.housecalculator.model.YearModel
import java.util.Calendar
import java.util.Date

object PickerUtil {

    /**
     * Both pickers use this row-spacing multiplier, so they keep the same row height.
     */
    private const val LINE_SPACE_VALUE = 2f

    /**
     * Only pickerType 1, loan years, builds anything; any other type returns before a picker is
     * created. The value is the year to preselect, compared as text, such as "20".
     */
    fun showOptionsPicker(
        context: Context,
        pickerType: Int,
        value: String? = null,
        dataSelectListener: DataSelectListener,
        isDialog: Boolean = false
    ) {
        val yearList = mutableListOf<YearModel>()

        // An empty string becomes null so that it can never match a row, and the first row stays
        // selected.
        var currentText = value
        if (TextUtils.isEmpty(currentText)) {
            currentText = null
        }

        // This stays at 0, the 1-year row, unless a row's year equals currentText. For example,
        // value "20" sets it to 19.
        var tempPosition = 0
        if (pickerType == 1) {
            //年
            // Builds 30 rows for 1 to 30 years, each labelled with years and months. For example,
            // index 4 gives year 5 and 60 months.
            for (index in 0 until 30) {
                val mainText = String.format(
                    context.getString(R.string.loan_year_format),
                    index + 1,
                    (index + 1) * 12
                )

                yearList.add(YearModel(index + 1, mainText))

                if (currentText == (index + 1).toString()) {
                    tempPosition = index
                }

            }
        } else {
            // Unknown picker types show nothing and never call the listener.
            return
        }

        //条件选择器
        val conditionPickerView =
            OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
                var selectValue = 0
                //返回的分别是三个级别的选中位置
                if (pickerType == 1) {
                    //年
                    if (CollectionUtil.isPositionLegal(yearList, options1)) {
                        // The index is checked first, so an out-of-range position leaves
                        // selectValue at 0.
                        selectValue = yearList[options1].year
                    }
                }
                // A value of 0 means nothing valid was picked, and the listener is not called.
                if (selectValue > 0) {
                    dataSelectListener.select(selectValue.toString())
                }
            })
                .setContentTextSize(18).setDividerColor(
                    ContextCompat.getColor(context, R.color.task_gray_color)
                )
                .setSelectOptions(if (tempPosition < 0) 0 else tempPosition, 0)//设置默认选中项
                .setBgColor(
                    Color.WHITE
                )
                .setCancelColor(
                    ContextCompat.getColor(
                        context,
                        R.color.primary_text_color
                    )
                ).setTitleBgColor(
                    ContextCompat.getColor(
                        context,
                        R.color.app_gray_background
                    )
                ).setTitleColor(
                    ContextCompat.getColor(
                        context,
                        R.color.second_text_color
                    )
                ).setSubmitColor(
                    ContextCompat.getColor(
                        context,
                        R.color.primary_text_color
                    )
                ).setTextColorCenter(
                    ContextCompat.getColor(
                        context,
                        R.color.primary_text_color
                    )
                ).setTextColorOut(
                    ContextCompat.getColor(
                        context,
                        R.color.pick_view_out_text_color
                    )
                )
                .setItemVisibleCount(9)//设置可见条目数量
                .setLineSpacingMultiplier(LINE_SPACE_VALUE).setCyclic(true, false, false)//设置是否循环滚动(第一级，第二级，第三级)
                .isDialog(isDialog)
                .isRestoreItem(true).isCenterLabel(false)
                .build<Any>()

        // The rows are attached only after build(); yearList was already filled above, so the
        // preselected index refers to the same list.
        if (pickerType == 1) {
            conditionPickerView.setPicker(yearList)
        } else {
            return
        }
        // The back key closes the picker without a selection reaching the listener.
        conditionPickerView.setKeyBackCancelable(true)
        conditionPickerView.show(true)
    }

    /**
     * Shows a year-and-month picker starting at selectDate and passes the chosen Date to the
     * OnTimeSelectListener.
     */
    fun showMonthPicker(
        context: Context,
        selectDate: Calendar,
        l: OnTimeSelectListener
    ): TimePickerView {
        // Both calendars start as now and are then moved to the range ends below.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        val timeModel = CommonCalendarUtil.getTimeModel(Date())
        // Calendar.set(year, month, day): the range starts on January 1 of the year 100 years
        // before the current one (month 0). The next line ends it on December 1 of the year 100
        // years after (month 11). With current year Y, the range is Y-100-01-01 to Y+100-12-01.
        startDate[timeModel.year - 100, 0] = 1
        endDate[timeModel.year + 100, 11] = 1

        //时间选择器
        val timePickerView = TimePickerBuilder(context, l)
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setDividerColor(
                ContextCompat.getColor(context, R.color.task_gray_color)
            ).setContentTextSize(18).setRangDate(startDate, endDate)//起始终止年月日设定
            .setDate(selectDate)
            .setItemVisibleCount(9).isCyclic(true).setCancelColor(
                ContextCompat.getColor(
                    context,
                    R.color.primary_text_color
                )
            ).setTitleBgColor(
                ContextCompat.getColor(
                    context,
                    R.color.app_gray_background
                )
            ).setTitleColor(
                ContextCompat.getColor(
                    context,
                    R.color.second_text_color
                )
            ).setSubmitColor(
                ContextCompat.getColor(
                    context,
                    R.color.primary_text_color
                )
            ).setTextColorCenter(
                ContextCompat.getColor(
                    context,
                    R.color.primary_text_color
                )
            ).setTextColorOut(
                ContextCompat.getColor(context, R.color.picker_outer_text_color)
            ).setLineSpacingMultiplier(LINE_SPACE_VALUE).setOutSideCancelable(true)
            .setBgColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            ).isDialog(true).build()
        timePickerView.setKeyBackCancelable(true)

        timePickerView.show(false)
        // The caller gets the built view so it can dismiss or reuse it.
        return timePickerView
    }

}
