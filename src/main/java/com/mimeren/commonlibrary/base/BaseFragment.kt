/*
 * Abstract base fragment that inflates its layout with data binding, or plainly when the layout
 * has no binding, then finds shared overlay views by fixed ids before calling the subclass's
 * initView and initData. It reports first visibility through onFragmentVisibleChange. A
 * ViewModel's error, message and loading LiveData drive the loading overlay and toasts. The retry
 * text hides the no-network overlay and then forwards the click to mRetryListener. It also runs
 * image picking and cropping through Crop behind a storage permission check, passes activity
 * results to UMShareAPI, and saves and restores child fragments under string-resource keys.
 */
package com.mimeren.commonlibrary.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.mimeren.commonlibrary.R
import com.mimeren.commonlibrary.util.CollectionUtil
import com.mimeren.commonlibrary.util.NetworkUtil
import com.mimeren.commonlibrary.util.PermissionUtil
import com.mimeren.commonlibrary.util.ToastUtil
import com.mimeren.commonlibrary.view.LoadingLayout
import com.mimeren.commonlibrary.view.ReloadLayout
import com.soundcloud.android.crop.Crop
import com.umeng.socialize.UMShareAPI

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {

    /**
     * Path the cropped image is written to; pickImage sets it and beginCrop reads it when the pick
     * result arrives.
     */
    protected var mDestinationFilePath: String? = null
    protected var isFragmentVisible: Boolean = false  //当前是否可见
    /**
     * Nothing in this class sets it to true, so while it stays false each visible hint or view
     * creation reports needLoadData = true.
     */
    protected var hasLoadData: Boolean = false  //是否已经加载过数据
    /**
     * Null means registerEventBus was never called; only true lets unregisterEventBus unregister.
     */
    private var registerEventBus: Boolean? = null

    protected var mParentView: View? = null
    protected var mBinding: ViewDataBinding? = null
    protected var mContext: Context? = null
    protected var mActivity: Activity? = null
    protected var mUMShareApi: UMShareAPI? = null
    protected var mRetryTextView: TextView? = null
    protected var mLoadingLayout: LoadingLayout? = null
    protected var mReloadLayout: ReloadLayout? = null
    protected var mToolbar: Toolbar? = null
    protected var mRetryListener: View.OnClickListener? = null
    protected var mSavedInstanceState: Bundle? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    /**
     * 相对于Fragment的 onResume
     * @param needLoadData
     */
    abstract fun onFragmentVisibleChange(needLoadData: Boolean)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = getContext()
        mActivity = getActivity()
    }

    /**
     * onViewCreated passes null, which returns at once, so observers are wired only when a
     * non-null ViewModel is given; call it once the view exists, because observe binds to
     * viewLifecycleOwner.
     */
    open fun initViewModel(baseViewModel: BaseViewModel?) {
        baseViewModel ?: return

        observe(baseViewModel.mErrorLiveData, Observer {
            onErrorChange(it)
        })
        observe(baseViewModel.mErrorMsgLiveData, Observer {
            onErrorMsgChange(it)
        })
        observe(baseViewModel.mLoadLiveData, Observer {
            onLoadChange(it)
        })
    }

    /**
     * Null LiveData is ignored. The observer is bound to the view's lifecycle, so it is removed
     * with the view and a view made again from the back stack does not observe twice.
     */
    protected fun <T> observe(liveData: LiveData<T>?, observer: Observer<T>) {
        liveData?.observe(viewLifecycleOwner, observer)
    }

    /**
     * Any error hides the loading overlay; showing a message is left to onErrorMsgChange.
     */
    protected open fun onErrorChange(e: Throwable?) {
        dismissLoading()
    }

    protected open fun onErrorMsgChange(msg: String?) {
        // TextUtils.isEmpty is true for null, so the !! below is reached only with a non-empty
        // string.
        if (!TextUtils.isEmpty(msg)) {
            toast(msg!!)
        }
    }

    protected open fun onLoadChange(load: Boolean?) {
        // Null counts as not loading: only true shows the overlay.
        when (load) {
            true -> showLoading()
            else -> dismissLoading()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // inflaterDataBindView sets mParentView as a side effect; when DataBindingUtil.inflate
        // returns null, the layout is inflated plainly, using container only for layout params.
        if(inflaterDataBindView() == null){
            //dataBinding inflate失败的，使用普通的inflater
            mParentView = inflater.inflate(getLayoutId(), container, false)
        }
        return mParentView
    }

    /**
     * 获取 ViewDataBinding
     */
    private fun inflaterDataBindView(): ViewDataBinding? {
        // context!! requires the fragment to be attached; inflating with a null parent means the
        // root's layout_ attributes get no params from the container.
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mBinding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), null, false)
        mParentView = mBinding?.root
        return mBinding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so getFragment can read child fragments back from the saved state.
        mSavedInstanceState = savedInstanceState

        // Overlay views must be found before setRetryListener, which attaches only if the retry
        // text exists, and before initView so subclasses see them.
        findViewId()
        setRetryListener()

        initView()
        initViewModel(null)
        initData()

        // 相当于Fragment的 onResume
        if (isFragmentVisible && !hasLoadData) {
            onFragmentVisibleChange(true)
        }
    }

    private fun findViewId() {
        // Any of these ids may be absent from the layout; the field is then null and the matching
        // helpers do nothing.
        mRetryTextView = view!!.findViewById(R.id.mCommonRetryTextView)
        mLoadingLayout = view!!.findViewById(R.id.mCommonLoadingLayout)
        mReloadLayout = view!!.findViewById(R.id.mCommonReloadLayout)
        mToolbar = view!!.findViewById(R.id.mCommonToolBar)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flag follows every hint, so a hidden fragment reports nothing below.
        isFragmentVisible = isVisibleToUser
        if (mParentView == null) {
            return
        }
        // Example: with a view and hasLoadData false, a true hint calls
        // onFragmentVisibleChange(true); with hasLoadData true, it calls
        // onFragmentVisibleChange(false) and clears the flag; a false hint calls nothing.
        if (!hasLoadData && isFragmentVisible) {
            onFragmentVisibleChange(true)
            return
        }

        if (isFragmentVisible) {
            onFragmentVisibleChange(false)
            isFragmentVisible = false
        }
    }

    private fun setRetryListener() {
        if (null != mRetryTextView) {
            // The click hides the reload overlay first; mRetryListener is read at click time, so
            // it can be assigned after onViewCreated.
            mRetryTextView?.setOnClickListener { v ->
                hideNoNetView()
                if (null != mRetryListener) mRetryListener!!.onClick(v)
            }
        }

    }

    /**
     * 不占空间
     * @param views 需要隐藏的View
     */
    protected fun setGone(vararg views: View?) {
        // Null entries are skipped, so fields filled by findViewById can be passed as they are.
        for (view in views) {
            view?.visibility = View.GONE
        }
    }

    protected fun setVisible(vararg views: View?) {
        for (view in views) {
            view?.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE keeps the views' layout space, unlike GONE.
     */
    protected fun setInVisible(vararg views: View?) {
        for (view in views) {
            view?.visibility = View.INVISIBLE
        }
    }


    /**
     * 展示Loading浮层
     */
    protected fun showLoading() {
        if (null != mLoadingLayout)
            mLoadingLayout?.visibility = View.VISIBLE
    }

    /**
     * 取消Loading浮层
     */
    protected fun dismissLoading() {
        // Uses INVISIBLE, so the loading overlay keeps its space, while hideNoNetView uses GONE.
        mLoadingLayout?.visibility = View.INVISIBLE
    }

    /**
     * Checks the network only when the list is empty; the Boolean is dropped, so the only effect
     * is showing the no-network overlay.
     */
    protected fun <T> isNetworkAvailable(list: ArrayList<T>) {
        if (CollectionUtil.isEmpty(list)) {
            isNetworkAvailable()
        }
    }

    /**
     * @return 网络是否可利用
     */

    protected fun isNetworkAvailable(): Boolean {
        // Without a context it reports the network as available and shows nothing.
        if (context == null) return true

        if (!NetworkUtil.isAvailable()) {
            showNoNetView()
            return false
        }
        return true
    }

    /**
     * 展示无网络浮层
     */
    protected fun showNoNetView() {
        if (mReloadLayout != null && mReloadLayout?.visibility == View.VISIBLE) return
        if (mReloadLayout != null)
            mReloadLayout?.visibility = View.VISIBLE
    }

    /**
     * 隐藏无网络浮层
     */
    protected fun hideNoNetView() {
        if (mReloadLayout != null && mReloadLayout?.visibility == View.GONE) return
        if (mReloadLayout != null)
            mReloadLayout?.visibility = View.GONE
    }

    /**
     * Toast封装
     * @param msg msg
     */

    protected fun toast(msg: String) {
        ToastUtil.toast(msg)
    }

    protected fun toast(resId: Int) {
        ToastUtil.toast(resId)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI gets every result, including ones with null data, before the crop handling.
        mUMShareApi = UMShareAPI.get(context)
        mUMShareApi?.onActivityResult(requestCode, resultCode, data)

        if (data == null) return
        when (requestCode) {
            // A successful pick starts the crop; a crop error shows its message; a successful crop
            // is not handled here.
            Crop.REQUEST_PICK -> if (resultCode == Activity.RESULT_OK) {
                beginCrop(data.data)
            }
            Crop.REQUEST_CROP -> if (resultCode == Crop.RESULT_ERROR) ToastUtil.toast(Crop.getError(data).message)
        }
    }

    protected fun pickImage(fileName: String) {
        // True means permission still has to be requested, so nothing is picked and the caller
        // must call again once it is granted.
        if (requestStoragePermission()) return
        // Stored before picking because beginCrop, run later from onActivityResult, writes the
        // crop to this path.
        mDestinationFilePath = fileName
        Crop.pickImage(context!!,this)
    }

    private fun beginCrop(source: Uri?) {
        if (source == null) return
        val destination = Uri.fromFile(File(mDestinationFilePath))
        // Square crop, at most 1600 px on each side.
        val crop = Crop.of(source, destination).asSquare().withMaxSize(1600, 1600)
        crop.start(context!!,this)
    }

    /**
     * 从保存的状态中取回已存在的子Fragment的引用，而不是每次都去创建新的Fragment。
     */
    protected inline fun <reified T> getFragment(tagResId: Int): T? {
        // Null without saved state; the as? cast also yields null when the stored fragment is not
        // a T.
        return if (mSavedInstanceState != null) {
            childFragmentManager.getFragment(mSavedInstanceState!!, getString(tagResId)) as? T
        } else {
            null
        }
    }

    /**
     * 保存一个Fragment的引用，以 tagResId 对应的字符串为Key，供恢复时通过 getFragment 取回。
     */
    protected fun putFragment(bundle: Bundle, tagResId: Int, fragment: Fragment?) {
        // Fragments that are not added are skipped; the key comes from the same string resource
        // that getFragment resolves.
        if (fragment != null && fragment.isAdded) {
            childFragmentManager
                .putFragment(bundle, fragment.getString(tagResId), fragment)
        }
    }

    /**
     * 动态申请读写存储权限
     * true:需要去申请
     * false:有权限去做其他操作
     */
    protected fun requestStoragePermission() = PermissionUtil.requestStoragePermission(context)

    /**
     * 动态申请相机 读写存储 权限
     * @param withStorage  是否需要 读写存储 权限
     * true:需要去申请
     * false:有权限去做其他操作
     */
    @Suppress("SameParameterValue")
    protected fun requestCameraPermission(withStorage: Boolean = true) =
            if (withStorage) PermissionUtil.requestCameraWithStoragePermission(context)
            else PermissionUtil.requestCameraPermission(context)

    /**
     * 动态申请 麦克风/语音录制/对讲 权限
     * @param withStorage  是否需要 读写存储 权限
     * true:需要去申请
     * false:有权限去做其他操作
     */
    @Suppress("SameParameterValue")
    protected fun requestAudioPermission(withStorage: Boolean = false) =
            if (withStorage) PermissionUtil.requestAudioWithStoragePermission(context)
            else PermissionUtil.requestAudioPermission(context)

    /**
     * 注册EventBus
     */
    protected fun registerEventBus() {
        // The flag lets unregisterEventBus skip fragments that never registered. EventBus throws
        // if the same subscriber registers twice, as a view made again from the back stack would.
        registerEventBus = true
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        if (registerEventBus != true) return
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both are released only when the fragment is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        // mUMShareApi is non-null only once an activity result has arrived.
        mUMShareApi?.release()
    }

}
