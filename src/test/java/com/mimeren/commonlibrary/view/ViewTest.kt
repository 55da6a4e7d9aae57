/*
 * Draws custom views into bitmaps and checks single pixels, and drives the pager navigator titles
 * and the image loaders. draw measures a view at an exact square size, lays it out and paints it
 * onto a new ARGB bitmap, so pixels can be read without a window. Native graphics mode makes
 * drawing and image decoding produce real pixels. Tests that animate or load idle the main looper
 * between steps.
 */
package com.mimeren.commonlibrary.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mimeren.commonlibrary.util.GlideUtil
import com.mimeren.commonlibrary.util.NavigatorUtil
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewTest {
    /**
     * Resolves a colour resource so it can be compared with pixels and text colours.
     */
    private fun color(id: Int) = ContextCompat.getColor(Host.app, id)

    /**
     * EXACTLY is passed for both sides; a view may still pick its own size, as CustomProgressView
     * does below.
     */
    private fun draw(view: View, size: Int): Bitmap {
        val spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        view.measure(spec, spec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** Both rings sweep clockwise from 12 o'clock: half way, the right side is drawn and the left is not.
     *  Off screen the count-down waits. */
    @Test
    fun progressRings() {
        // A plain activity lets the circle be put on and taken off screen by swapping the content
        // view.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val circle = CircleProgress(screen)
        screen.setContentView(circle)
        circle.showProgress(true, 1)
        // The circle runs 250 ms and then spends 2 s off screen before another 250 ms. Half a
        // sweep afterwards means it did not advance while hidden.
        Host.idle(250)
        screen.setContentView(View(screen))
        Host.idle(2000)
        screen.setContentView(circle)
        Host.idle(250)
        // The thin ring's edge pixels blend a little, so the blue progress is told from the grey by its hue.
        fun blue(ring: Bitmap, x: Int) = ring.getPixel(x, 50).let { Color.blue(it) - Color.red(it) > 100 }
        // At half progress, x 97 on the right is blue and x 2 on the left is not.
        var ring = draw(circle, 100)
        assertEquals(listOf(true, false), listOf(blue(ring, 97), blue(ring, 2)))
        // Hiding the progress removes the blue at x 97.
        circle.showProgress(false)
        assertEquals(false, blue(draw(circle, 100), 97))

        // Asked for 300 px, the view still measures 50 wide. At 50% the pixel at x 48 has the grey
        // track colour, and the one at x 2 has alpha 0x4D.
        ring = draw(CustomProgressView(Host.app).apply { setProgress(50f) }, 300)
        assertEquals(listOf(50, color(R.color.color_ffe5e5e5), 0x4D), listOf(ring.width, ring.getPixel(48, 25), Color.alpha(ring.getPixel(2, 25))))
    }

    @Test
    fun navigatorTitlesFlipAndSwitchPages() {
        val pager = ViewPager(Host.app)
        // Two plain pages, enough for the navigator to build two titles and switch between them.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun instantiateItem(c: ViewGroup, p: Int) = View(c.context).also { c.addView(it) }
            override fun destroyItem(c: ViewGroup, p: Int, o: Any) = c.removeView(o as View)
        }
        val tabs = NavigatorUtil.getPersonalNavigator(Host.app, pager, arrayListOf("商业贷款", "公积金贷款"))
        val (first, second) = List(2) { tabs.getPagerTitleView(it) as ColorFlipPagerTitleView }
        val res = Host.app.resources
        // The first title starts selected, in the primary colour at 20sp bold; the second is
        // unselected, in the second colour at 16sp.
        assertEquals(listOf(color(R.color.primary_text_color), res.getDimension(R.dimen.sp_20), Typeface.DEFAULT_BOLD),
            listOf(first.currentTextColor, first.textSize, first.typeface))
        assertEquals(listOf(color(R.color.second_text_color), res.getDimension(R.dimen.sp_16)), listOf(second.currentTextColor, second.textSize))
        // A fraction of 0.4 keeps the unselected colour and 0.5 switches to the selected one.
        second.onEnter(1, 2, 0.4f, true)
        assertEquals(color(R.color.second_text_color), second.currentTextColor)
        second.onEnter(1, 2, 0.5f, true)
        assertEquals(color(R.color.primary_text_color), second.currentTextColor)
        // Clicking a title moves the pager to that title's index.
        second.performClick()
        assertEquals(1, pager.currentItem)
    }

    /** A local image is centre-cropped to the view and its corners rounded; the app's loader with no path shows its error drawable. */
    @Test
    fun glideLoadsLocalImageTransformed() {
        val file = File(Host.app.cacheDir, "wide.png")
        // An 80x40 red image: centre-cropped into the 40x40 view it stays red, and the corner at
        // 0,0 turns fully transparent.
        file.outputStream().use {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The layout params and an explicit layout give the loader a 40x40 target size.
        val image = ImageView(Host.app).apply { layoutParams = ViewGroup.LayoutParams(40, 40); layout(0, 0, 40, 40) }
        GlideUtil.load(Host.app, file.path, image, GlideUtil.getMultiTransformation(10), cache = false)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for at most 10 s, idling the main looper so the loaded drawable is delivered to
        // the view.
        while (image.drawable == null && System.currentTimeMillis() < deadline) {
            Host.idle(50)
            Thread.sleep(20)
        }
        // The result can arrive as a TransitionDrawable; the loaded image is at index 1.
        val bitmap = (image.drawable.let { if (it is TransitionDrawable) it.getDrawable(1) else it } as BitmapDrawable).bitmap
        assertEquals(listOf(40, 40, Color.RED, 0), listOf(bitmap.width, bitmap.height, bitmap.getPixel(20, 20), Color.alpha(bitmap.getPixel(0, 0))))

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val none = ColorDrawable(Color.GRAY)
        val noImage = ImageView(screen)
        // With a null path, the app's loader shows the given error drawable itself, the same
        // instance.
        com.mimeren.housecalculator.util.GlideUtil.loadImage(screen, noImage, null, none)
        assertSame(none, noImage.drawable)
    }
}
