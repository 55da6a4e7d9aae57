/*
 * Drives the library's base activity and fragment under Robolectric through two small subclasses
 * that expose protected hooks: view model wiring, the storage permission request, image picking
 * and the visibility callback. Each test starts a screen through Host and then changes something.
 * It may post to the view model's live data, fake the active network, or answer a permission or
 * picker request. It then checks views, toasts, dialogs or EventBus registration. Tests whose
 * first check depends on being offline call network(false) before the screen starts.
 */
package com.mimeren.commonlibrary.base

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.mimeren.commonlibrary.event.HeadsetEvent
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.ui.SplashActivity
import com.mimeren.housecalculator.ui.WebViewActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Screens of the library's kind for what no app screen uses. */
class TestScreen : BaseActivity() {
    /**
     * Created with the screen and handed to super.initViewModel instead of the incoming argument,
     * so tests can post to its live data and watch the base class react.
     */
    val vm = BaseViewModel()
    override fun getLayoutId() = R.layout.activity_web_view
    override fun initToolbar() {}
    override fun initView() {}
    override fun initData() {}
    override fun initViewModel(baseViewModel: BaseViewModel?) = super.initViewModel(vm)
    /**
     * The test expects true from this while neither storage permission has been granted yet.
     */
    fun storage() = requestStoragePermission()
    /**
     * The path is where the cropped result is written; pickedImageIsCropped decodes that file
     * afterwards.
     */
    fun pick(path: String) = pickImage(path)
}

class TestPage : BaseFragment() {
    /**
     * Each needLoadData value passed to onFragmentVisibleChange, in call order.
     */
    val seen = ArrayList<Boolean>()
    val vm = BaseViewModel()
    /**
     * Counts onLoadChange calls, so a test can tell whether a recreated view left a second
     * observer attached.
     */
    var loads = 0
    override fun getLayoutId() = R.layout.activity_web_view
    override fun initView() = registerEventBus()
    /**
     * The fragment test runs this with the network off and then finds the reload layout visible.
     */
    override fun initData() { isNetworkAvailable() }
    override fun initViewModel(baseViewModel: BaseViewModel?) = super.initViewModel(vm)
    override fun onLoadChange(load: Boolean?) { loads++ }
    /**
     * Setting hasLoadData after recording makes the base class pass false when the page is shown
     * again, giving [true, false].
     */
    override fun onFragmentVisibleChange(needLoadData: Boolean) { seen += needLoadData; hasLoadData = true }
    @Subscribe fun on(e: HeadsetEvent) {}
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BaseScreenTest {
    /**
     * Replaces the active network on the connectivity manager's shadow with a connected one, or
     * with null for offline; it holds for every later check until set again.
     */
    private fun network(on: Boolean) = shadowOf(Host.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED) else null)

    @Test
    fun webViewShowsReloadUntilNetworkReturns() {
        // Offline before the activity starts, so the reload layout and retry text show as soon as
        // the page opens.
        network(false)
        val a = Host.start(WebViewActivity::class.java, Intent(Host.app, WebViewActivity::class.java).putExtra("url_tag", "http://127.0.0.1/"))
        val reload = a.findViewById<View>(R.id.mCommonReloadLayout)
        val retry = a.findViewById<TextView>(R.id.mCommonRetryTextView)
        assertEquals(listOf(View.VISIBLE, "重新加载"), listOf(reload.visibility, retry.text))
        // Retrying while still offline keeps the reload layout; after the network returns, the
        // same click hides it.
        retry.performClick()
        assertEquals(View.VISIBLE, reload.visibility)
        network(true)
        retry.performClick()
        assertEquals(View.GONE, reload.visibility)
    }

    @Test
    fun viewModelHooksAndPermissionDialog() {
        val a = Host.start(TestScreen::class.java)
        val loading = a.findViewById<View>(R.id.mCommonLoadingLayout)
        // True shows the loading layout; an error then hides it as INVISIBLE rather than GONE.
        a.vm.mLoadLiveData.value = true
        assertEquals(View.VISIBLE, loading.visibility)
        a.vm.mErrorLiveData.value = Exception()
        assertEquals(View.INVISIBLE, loading.visibility)
        // An error message is shown as a toast.
        a.vm.mErrorMsgLiveData.value = "出错了"
        assertEquals("出错了", ShadowToast.getTextOfLatestToast())

        assertTrue(a.storage())
        // Robolectric keeps the last request; both storage permissions go out together in one
        // request.
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Answering -1 (denied) for both permissions opens the permission dialog naming storage.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, -1))
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mContentTextView)
        assertEquals("为了正常使用，需要开启存储权限，请到设置中开启", content.text.toString())
    }

    /** The picked image comes back as its centred square; one that cannot be read shows the crop error. */
    @Test
    fun pickedImageIsCropped() {
        // Granted up front so pick goes straight to the picker.
        shadowOf(Host.app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val a = Host.start(TestScreen::class.java)
        val picked = File(Host.app.cacheDir, "p.png")
        // A 30x20 image; its centred square takes the shorter side, so the result should be 20x20.
        picked.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val out = File(Host.app.cacheDir, "c.jpg")
        // Starts the picker with the output path and checks it is ACTION_GET_CONTENT. It returns
        // the file's URI as an OK result, then idles the main looper so the crop finishes before
        // the checks.
        fun pickAndCrop() {
            a.pick(out.path)
            val pick = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            Host.idle()
        }
        pickAndCrop()
        // No toast means the first crop succeeded.
        assertNull(ShadowToast.getLatestToast())
        val cropped = out.inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(listOf(20, 20), listOf(cropped.width, cropped.height))
        // Overwriting the PNG with text makes it undecodable, so the second run ends in the crop
        // error toast.
        picked.writeText("不是图片")
        pickAndCrop()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法读取图片"))
    }

    @Test
    fun activityEventBusAndListArePaired() {
        // setup runs the lifecycle through resume. The activity is then both registered with
        // EventBus and held in the base class's ACTIVITY_LIST, and destroy removes it from both.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val a = splash.get()
        assertEquals(listOf(true, true), listOf(EventBus.getDefault().isRegistered(a), BaseActivity.LIST.ACTIVITY_LIST.contains(a)))
        splash.destroy()
        assertEquals(listOf(false, false), listOf(EventBus.getDefault().isRegistered(a), BaseActivity.LIST.ACTIVITY_LIST.contains(a)))
    }

    /** Shown before its view exists, a page loads once the view is made; hidden it reports nothing, shown again
     *  it reports false. A view made again observes its model once. */
    @Suppress("DEPRECATION")
    @Test
    fun fragmentVisibilityNetworkAndEventBus() {
        network(false)
        // The hint is set before the fragment is added, so the visible callback waits until the
        // view exists and then reports true.
        val page = TestPage().apply { userVisibleHint = true }
        val host = Host.start(TestScreen::class.java).supportFragmentManager
        host.beginTransaction().add(android.R.id.content, page).commitNow()
        // Hiding adds nothing to seen; showing again adds false because hasLoadData is already
        // set.
        page.userVisibleHint = false
        assertEquals(listOf(true), page.seen)
        page.userVisibleHint = true
        assertEquals(listOf(true, false), page.seen)
        // Detach then attach destroys and remakes the view. One posted load value must then reach
        // onLoadChange exactly once.
        host.beginTransaction().detach(page).commitNow()
        host.beginTransaction().attach(page).commitNow()
        page.vm.mLoadLiveData.value = true
        assertEquals(1, page.loads)
        val reload = page.view!!.findViewById<View>(R.id.mCommonReloadLayout)
        assertEquals(View.VISIBLE, reload.visibility)
        page.view!!.findViewById<View>(R.id.mCommonRetryTextView).performClick()
        assertEquals(View.GONE, reload.visibility)
        assertTrue(EventBus.getDefault().isRegistered(page))
        // Removing the fragment unregisters it from EventBus.
        host.beginTransaction().remove(page).commitNow()
        assertEquals(false, EventBus.getDefault().isRegistered(page))
    }
}
