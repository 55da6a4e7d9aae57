/*
 * Builds SpannableStrings that recolor, embolden, resize or make clickable part of a text, and
 * some methods also put the result into a TextView. Every method finds its target with indexOf, so
 * only the first occurrence of each searched string is styled, and an absent target leaves the
 * text plain. Methods named get only return the span, while set methods also assign TextView.text,
 * and setClickSpan installs LinkMovementMethod so taps reach its ClickableSpan.
 * setMultiBoldSpanText instead reads its targets from braces in the text and styles each braced
 * position. setMarquee only configures a TextView for scrolling.
 */
package com.mimeren.commonlibrary.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mimeren.commonlibrary.CommonSdk

import java.util.regex.Pattern

object TextViewUtil {


    /**
     * 设置指定文字颜色
     */
    fun getSpan(source: String, find: String, color: Int): SpannableString {
        val style = SpannableString(source)
        if (!source.contains(find)) {
            return style
        }
        // Only the first occurrence is colored: for source "abab" and find "b" the span covers
        // 1..2.
        val start = source.indexOf(find)
        val end = start + find.length
        style.setSpan(ForegroundColorSpan(color), start, end, 0)

        return style
    }

    /**
     * Each string in find is colored at its first occurrence; strings missing from source are
     * skipped without stopping the loop, and overlapping matches each get their own span.
     */
    fun getSpan(source: String, find: Array<String>, color: Int): SpannableString {
        val style = SpannableString(source)
        find.forEach {
            if (!source.contains(it)) {
                return@forEach
            }
            val start = source.indexOf(it)
            val end = start + it.length
            style.setSpan(ForegroundColorSpan(color), start, end, 0)
        }
        return style
    }

    fun getBoldSpan(source: String, find: String, color: Int): SpannableString {
        val style = SpannableString(source)
        if (!source.contains(find)) {
            return style
        }
        val start = source.indexOf(find)
        val end = start + find.length
        style.setSpan(ForegroundColorSpan(color), start, end, 0)
        style.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
        return style
    }

    /**
     * find2 is colored only when find is also present: with find absent the method returns before
     * looking for find2, while a missing find2 alone just skips its span.
     */
    fun getDoubleSpan(source: String, find: String, find2: String, color: Int): SpannableString {
        val style = SpannableString(source)
        if (!source.contains(find)) {
            return style
        }
        val start = source.indexOf(find)
        val end = start + find.length
        val start2 = source.indexOf(find2)
        val end2 = start2 + find2.length
        style.setSpan(ForegroundColorSpan(color), start, end, 0)
        if (start2 >= 0) {
            style.setSpan(ForegroundColorSpan(color), start2, end2, 0)
        }
        return style
    }

    /**
     * 设置可点击部分文字
     */
    fun setClickSpan(textView: TextView, source: String, find: String, color: Int, l: View.OnClickListener, isUnderLine: Boolean = true, isBold: Boolean = false): SpannableString {
        val style = SpannableString(source)
        if (!source.contains(find)) {
            return style
        }
        val start = source.indexOf(find)
        val end = start + find.length

        style.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Taps that ViewUtil.isFastDoubleClick reports as too close together are dropped
                // before the listener runs; the getClickSpan variants have no such check.
                if (ViewUtil.isFastDoubleClick()) return
                l.onClick(view)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = isUnderLine
            }
        }, start, end, 0)
        style.setSpan(ForegroundColorSpan(color), start, end, 0)
        if (isBold) {
            style.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
        }
        textView.text = style
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the span would draw but never fire.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return style
    }
    /**
     * 设置可点击部分文字
     */
    fun getClickSpan(source: String, find: String, color: Int, l: View.OnClickListener, isUnderLine: Boolean = true): SpannableString {
        // Unlike setClickSpan, the caller must attach the result to a TextView and set a movement
        // method for clicks to work.
        val style = SpannableString(source)
        if (!source.contains(find)) {
            return style
        }
        val start = source.indexOf(find)
        val end = start + find.length

        style.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                l.onClick(view)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = isUnderLine
            }
        }, start, end, 0)
        style.setSpan(ForegroundColorSpan(color), start, end, 0)
        return style
    }

    /**
     * 设置可点击部分文字
     */
    fun getClickSpan(span: SpannableString, find: String, color: Int, l: View.OnClickListener, isUnderLine: Boolean = true): SpannableString {
        // Changes and returns the passed span itself, so calls can be chained to make several
        // substrings of one text clickable.
        if (!span.contains(find)) {
            return span
        }
        val start = span.indexOf(find)
        val end = start + find.length

        span.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                l.onClick(view)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = isUnderLine
            }
        }, start, end, 0)
        span.setSpan(ForegroundColorSpan(color), start, end, 0)
        return span
    }


    /**
     * 设置文字 加粗 和 字体颜色
     */
    fun setBoldTextSpan(textView: TextView, source: String?, find: String?, color: Int, proportion: Float): SpannableString? {
        // A null or empty source returns null and leaves the TextView unchanged; an empty or
        // absent find still shows the plain text.
        if (TextUtils.isEmpty(source)) {
            return null
        }
        val style = SpannableString(source)
        if (TextUtils.isEmpty(find)) {
            textView.text = style
            return style
        }
        if (!source!!.contains(find!!)) {
            textView.text = style
            return style
        }
        val start = source.indexOf(find)
        val end = start + find.length
        style.setSpan(ForegroundColorSpan(color), start, end, 0)
        // proportion scales the matched text relative to the rest, e.g. 1.5f draws it at one and a
        // half times the normal size.
        style.setSpan(RelativeSizeSpan(proportion), start, end, 0)
        style.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
        textView.text = style
        return style
    }

    /**
     * 设置文字 和 字体颜色
     */
    fun setTextSpan(textView: TextView, source: String?, find: String?, color: Int, proportion: Float): SpannableString? {
        if (TextUtils.isEmpty(source)) {
            return null
        }
        val style = SpannableString(source)

        if (TextUtils.isEmpty(find)) {
            textView.text = style
            return style
        }
        if (!source!!.contains(find!!)) {
            textView.text = style
            return style
        }
        val start = source.indexOf(find)
        val end = start + find.length
        // Same steps as setBoldTextSpan but without the bold style.
        style.setSpan(ForegroundColorSpan(color), start, end, 0)
        style.setSpan(RelativeSizeSpan(proportion), start, end, 0)

        textView.text = style
        return style
    }


    /**
     * 设置TextView 跑马灯
     */
    fun setMarquee(tv: TextView?) {
        if (tv == null) {
            return
        }
        // Marquee scrolling only runs on a single-line view that is selected or focused, hence the
        // selection and focus flags set here; a repeat limit of -1 scrolls without end.
        tv.ellipsize = TextUtils.TruncateAt.MARQUEE
        tv.isSingleLine = true
        tv.isSelected = true
        tv.isFocusable = true
        tv.marqueeRepeatLimit = -1
        tv.isFocusableInTouchMode = true
    }

    /**
     * 设置 指定两段文字 multi color 并指定第二段文字bold
     */
    fun getSecondBoldSpan(source: String, find: String, find2: String, color: Int, secondColor: Int = color): SpannableString {
        val style = SpannableString(source)
        if (!source.contains(find)) {
            return style
        }
        val start = source.indexOf(find)
        val end = start + find.length
        // find2 gets secondColor plus bold, and secondColor defaults to color; as in
        // getDoubleSpan, find2 is ignored when find is absent.
        val start2 = source.indexOf(find2)
        val end2 = start2 + find2.length
        style.setSpan(ForegroundColorSpan(color), start, end, 0)
        if (start2 >= 0) {
            style.setSpan(ForegroundColorSpan(secondColor), start2, end2, 0)
            style.setSpan(StyleSpan(Typeface.BOLD), start2, end2, 0)
        }
        return style
    }


    fun setMultiBoldSpanText(s: String?, textView: TextView, colorId: Int) {
        if (TextUtils.isEmpty(s)) {
            return
        }
        val contains: MutableList<String> = ArrayList()
        val starts: MutableList<Int> = ArrayList()
        // Matches each brace-delimited segment without nested braces, e.g. in "a {b} c {d}" it
        // finds "{b}" and then "{d}".
        val pattern: Pattern = Pattern.compile("\\{([^}]*)\\}")
        val matcher = pattern.matcher(s!!)
        while (matcher.find()) {
            val group: String = matcher.group()
            // "{b}" becomes "b"; an empty "{}" adds an empty string and a zero-length span.
            contains.add(group.replace("{", "").replace("}", ""));
            // Where the braced part starts once every brace before it is dropped.
            starts.add(s.substring(0, matcher.start()).count { it != '{' && it != '}' })
        }

        // Drops every brace, so the positions recorded in starts line up with this text.
        val source: String = s.replace("{", "").replace("}", "")
        // colorId is a color resource id resolved through the application context from CommonSdk,
        // not a color value.
        val color = ContextCompat.getColor(CommonSdk.mConfig.mApplicationContext, colorId)
        val style = SpannableString(source)

        contains.forEachIndexed { index, it ->
            // "a {b} c" becomes "a b c" with "b" at 2..3, the braced occurrence.
            val start = starts[index]
            val end = start + it.length

            style.setSpan(ForegroundColorSpan(color), start, end, 0)
            style.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
        }

        textView.text = style
    }
}
