/*
 * Serves as the shared base for screens. onCreate sets the layout, data binding first, and finds
 * the common toolbar, loading, reload and retry views by fixed ids. It then calls the subclass
 * hooks initView and initData, adds the activity to LIST and applies the skin. View-model LiveData
 * for errors, messages and loading drive toasts and the loading overlay. Image picking, cropping
 * and share callbacks all pass through onActivityResult, with the crop target path kept from
 * pickImage until the crop starts.
 */
package com.mimeren.commonlibrary.base

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.mimeren.commonlibrary.R
import com.mimeren.commonlibrary.dialog.CommonDialogUtil
import com.mimeren.commonlibrary.util.AnimationUtil
import com.mimeren.commonlibrary.util.CollectionUtil
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.commonlibrary.util.NetworkUtil
import com.mimeren.commonlibrary.util.PermissionUtil
import com.mimeren.commonlibrary.util.SkinUtil
import com.mimeren.commonlibrary.util.ToastUtil
import com.mimeren.commonlibrary.view.LoadingLayout
import com.mimeren.commonlibrary.view.ReloadLayout
import com.soundcloud.android.crop.Crop
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import java.io.File
import org.greenrobot.eventbus.EventBus
import skin.support.SkinCompatManager

/**
 * 基类
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Holds the binding from DataBindingUtil.setContentView; it stays null when the layout yields
     * no binding, and onCreate then sets the layout plainly.
     */
    protected var mBinding: ViewDataBinding? = null

    var mUMShareApi: UMShareAPI? = null

    /**
     * Set by pickImage and read later by beginCrop as the crop output file, so it must outlive the
     * round trip to the picker.
     */
    protected var mDestinationFilePath: String? = null

    /**
     * Becomes true only in registerEventBus, so unregisterEventBus in onDestroy does nothing for
     * activities that never registered.
     */
    private var registerEventBus: Boolean? = null

    /**
     * Runs after the reload view has been hidden when the retry text is tapped.
     */
    protected var mRetryListener: View.OnClickListener? = null

    protected var mLoadingLayout: LoadingLayout? = null
    protected var mReloadLayout: ReloadLayout? = null
    protected var mRetryTextView: TextView? = null

    /**为true时不弹出默认的权限提示框
     */
    protected var overridePermissionsResult: Boolean? = null

    protected var mToolbar: Toolbar? = null

    protected var mToolbarContainer: LinearLayout? = null

    /**
     * Kept so getFragment can restore fragments saved into the state bundle; it is null on a first
     * launch.
     */
    protected var mSavedInstanceState: Bundle? = null

    object LIST {
        /**
         * Each BaseActivity joins this list at the end of onCreate and leaves it in onDestroy, so
         * it holds every live instance.
         */
        val ACTIVITY_LIST = ArrayList<Activity>()
    }

    protected abstract fun initView()

    protected abstract fun getLayoutId(): Int

    protected abstract fun initToolbar()

    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSavedInstanceState = savedInstanceState

        // When inflaterDataBindView returns null, the layout is set again without binding so the
        // common views below can still be found.
        if (inflaterDataBindView() == null)
            setContentView(getLayoutId())
        if (findViewById<Toolbar>(R.id.mCommonToolBar) != null) {
            mToolbar = findViewById(R.id.mCommonToolBar)
            initToolbar()
            // The toolbar becomes the action bar only after initToolbar has configured it.
            setSupportActionBar(findViewById(R.id.mCommonToolBar))
        }
        if (findViewById<LinearLayout>(R.id.mCommonToolbarContainer) != null)
            mToolbarContainer = findViewById(R.id.mCommonToolbarContainer)
        findViewId()
        setRetryListener()
        setInnerLayoutFullScreen()
        // With null, every observe call skips its null LiveData, so nothing is observed until a
        // subclass passes a view model.
        initViewModel(null)
        initView()
        initData()
        LIST.ACTIVITY_LIST.add(this)
        // Runs after setInnerLayoutFullScreen so the skin decides the final status-bar icon style.
        loadSkin()
    }

    protected fun loadSkin() {
        SkinUtil.getSkinResValue().run {
            // An empty skin value counts as the default skin and selects dark status-bar icons;
            // any other value selects light ones.
            setStatusBarColor(TextUtils.isEmpty(this))
            SkinCompatManager.getInstance().loadSkin(this, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN)
        }
    }

    private fun findViewId() {
        mRetryTextView = findViewById(R.id.mCommonRetryTextView)
        mLoadingLayout = findViewById(R.id.mCommonLoadingLayout)
        mReloadLayout = findViewById(R.id.mCommonReloadLayout)
    }

    private fun setRetryListener() {
        mRetryTextView?.setOnClickListener {
            hideNoNetView()
            mRetryListener?.onClick(it)
        }
    }

    open fun initViewModel(baseViewModel: BaseViewModel?) {
        // Each LiveData is observed with this activity as owner, so updates stop once the activity
        // is destroyed.
        observe(baseViewModel?.mErrorLiveData, Observer {
            onErrorChange(it)
        })
        observe(baseViewModel?.mErrorMsgLiveData, Observer {
            onErrorMsgChange(it)
        })
        observe(baseViewModel?.mLoadLiveData, Observer {
            onLoadChange(it)
        })
    }

    protected fun <T> observe(liveData: LiveData<T>?, observer: Observer<T>) {
        liveData?.observe(this, observer)
    }

    protected open fun onErrorChange(e: Throwable?) {
        dismissLoading()
    }

    protected open fun onErrorMsgChange(msg: String?) {
        // A null or empty message shows no toast.
        if (TextUtils.isEmpty(msg))
            return
        toast(msg!!)
    }

    protected open fun onLoadChange(load: Boolean?) {
        if (load == true)
            showLoading()
        else
            dismissLoading()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    private fun setInnerLayoutFullScreen() {
        // A transparent status bar with LAYOUT_FULLSCREEN lets the layout draw beneath it; before
        // API 23 only the fullscreen flag is set, since light status-bar icons need API 23.
        window.statusBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * True sets LIGHT_STATUS_BAR, which draws dark icons; below API 23 the call changes nothing,
     * leaving the flags set in onCreate.
     */
    protected fun setStatusBarColor(isBlack: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBlack)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    protected fun setTransparentState() {
        mToolbar?.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun inflaterDataBindView(): ViewDataBinding? {
        mBinding = DataBindingUtil.setContentView(this, getLayoutId())
        return mBinding
    }

    companion object {
        /**
         * Default duration passed to setEnterSlideAnimation.
         */
        const val ACTIVITY_SWITCH_TIME = 240L
    }

    protected fun hasPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A stored "has_request_permission" flag skips the check entirely and reports true.
            if (MMKVUtil.getBoolean("has_request_permission", false))
                return true
            if (this.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_DENIED) {
                // Both storage permissions are requested under code 10001; the answer arrives in
                // onRequestPermissionsResult, and false is returned meanwhile.
                this.requestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        10001)
                return false
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home arrow acts as the back button.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun setSelectFalse(vararg views: View) {
        for (v in views)
            v.isSelected = false
    }

    protected fun setGone(vararg views: View?) {
        for (v in views)
            v?.visibility = View.GONE
    }

    protected fun setVisible(vararg views: View?) {
        for (v in views)
            v?.visibility = View.VISIBLE
    }

    protected fun showLoading() {
        mLoadingLayout?.visibility = View.VISIBLE
    }

    protected fun dismissLoading() {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        mLoadingLayout?.visibility = View.INVISIBLE
    }

    /**
     * A non-empty list returns true without checking the network, so content already shown stays;
     * an empty list falls through to the real check, which may show the reload view.
     */
    protected fun <T> isNetworkAvailable(list: ArrayList<T>): Boolean {
        if (CollectionUtil.isEmpty(list))
            return isNetworkAvailable()
        return true
    }

    protected fun isNetworkAvailable(): Boolean {
        if (!NetworkUtil.isAvailable()) {
            showNoNetView()
            return false
        }
        return true
    }

    protected fun showNoNetView() {
        // Visibility is changed only when it differs; a missing reload layout makes this a no-op.
        if (mReloadLayout?.visibility != View.VISIBLE)
            mReloadLayout?.visibility = View.VISIBLE
    }

    protected fun hideNoNetView() {
        if (mReloadLayout?.visibility != View.GONE)
            mReloadLayout?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the share API before the null check, so share callbacks get
        // results that carry no Intent too.
        mUMShareApi = UMShareAPI.get(this)
        mUMShareApi?.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        when (requestCode) {
            // A picked image returns here with its Uri and starts the crop to the path stored by
            // pickImage.
            Crop.REQUEST_PICK ->
                if (resultCode == Activity.RESULT_OK) {
                    beginCrop(data.data)
                }
            // Only a crop error is handled here; a successful crop is left to subclasses
            // overriding this method.
            Crop.REQUEST_CROP -> if (resultCode == Crop.RESULT_ERROR)
                Toast.makeText(this, Crop.getError(data).message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun beginCrop(source: Uri?) {
        val destination = mDestinationFilePath
        // Without a source Uri or a stored path no crop starts.
        if (source != null && destination != null)
            // Output is forced square and at most 1600 by 1600, then written to the stored file.
            Crop.of(source, Uri.fromFile(File(destination)))
                    .asSquare()
                    .withMaxSize(1600, 1600)
                    .start(this)
    }

    protected fun pickImage(fileName: String) {
        // When requestStoragePermission returns true the method stops before storing a path or
        // opening the picker.
        if (requestStoragePermission()) {
            return
        }
        mDestinationFilePath = fileName
        Crop.pickImage(this)
    }

    /**
     * 设置activity页面切换动画
     */
    protected fun setEnterSlideAnimation(time: Long = ACTIVITY_SWITCH_TIME) {
        AnimationUtil.startEnterSlideAnimation(window, time)
    }

    protected fun toast(msg: String) {
        ToastUtil.toast(msg)
    }

    protected fun toast(resId: Int) {
        ToastUtil.toast(resId)
    }

    protected inline fun <reified T> findFragmentById(resId: Int): T? {
        return supportFragmentManager.findFragmentById(resId) as? T
    }

    protected inline fun <reified T> getFragment(tagResId: Int): T? {
        // Nothing can be restored without a saved state bundle, so null is returned on a first
        // launch.
        if (mSavedInstanceState == null)
            return null
        // The key is the string behind tagResId, the same one putFragment uses, and a fragment of
        // another type yields null.
        return supportFragmentManager.getFragment(mSavedInstanceState!!, getString(tagResId)) as? T
    }

    protected fun putFragment(bundle: Bundle, tagResId: Int, fragment: Fragment?) {
        // Fragments that are null or not added are skipped.
        if (fragment == null || !fragment.isAdded) {
            return
        }
        supportFragmentManager.putFragment(bundle, fragment.getString(tagResId), fragment)
    }

    protected fun keepScreenOn() {
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    protected fun clearScreenOn() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    protected fun requestStoragePermission(): Boolean {
        return PermissionUtil.requestStoragePermission(this)
    }

    protected fun requestCameraPermission(withStorage: Boolean = true): Boolean {
        return if (withStorage)
            PermissionUtil.requestCameraWithStoragePermission(this)
        else
            PermissionUtil.requestCameraPermission(this)
    }

    protected fun requestAudioPermission(withStorage: Boolean = false): Boolean {
        return if (withStorage)
            PermissionUtil.requestAudioWithStoragePermission(this)
        else
            PermissionUtil.requestAudioPermission(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Setting overridePermissionsResult to true suppresses the default permission dialog for
        // every request code.
        if (overridePermissionsResult == true)
            return
        CommonDialogUtil.setPermissionDialog(this, permissions)
    }

    /***
     * 当给生命周期设置监听器时，总是应该成对地撤销（配对调用）这些监听器。
     */
    protected fun registerEventBus() {
        registerEventBus = true
        // Pairs with unregisterEventBus, which onDestroy calls.
        EventBus.getDefault().register(this)
    }

    protected fun unregisterEventBus() {
        if (registerEventBus != true)
            return
        EventBus.getDefault().unregister(this)
    }

    protected fun removeToolBarElevation() {
        mToolbar?.elevation = 0f
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal comes first so the list no longer holds a destroyed activity.
        LIST.ACTIVITY_LIST.remove(this)
        unregisterEventBus()
        // Releases the share API only if a result ever created it.
        mUMShareApi?.release()
    }

    override fun getDelegate(): AppCompatDelegate {
        // Returns the skin delegate so inflated views can follow skin changes.
        return SkinAppCompatDelegateImpl.get(this, this)
    }
}
