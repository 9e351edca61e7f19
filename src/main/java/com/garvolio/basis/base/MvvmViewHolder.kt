/*
 * Inflates a data-binding layout and pairs it with an AndroidViewModel scoped to the hosting
 * FragmentActivity, for a view attached to a parent by hand. The constructor runs inflation, view
 * model lookup and initView in that order. So initView may use binding and viewModel, but subclass
 * property initializers have not run yet. addToParent attaches the root, and release detaches and
 * unbinds it.
 */
package com.garvolio.basis.base

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.garvolio.basis.BindingIds
import com.garvolio.framework.utils.LogUtil
import java.lang.reflect.ParameterizedType

abstract class MvvmViewHolder<V : ViewDataBinding, VM : AndroidViewModel>(@JvmField val context: Context?,
                                                                          @JvmField val parent: ViewGroup?) {

    @JvmField
    protected var binding: V? = null
    @JvmField
    protected var viewModel: VM? = null
    private val tag = "MuaBaseMVVMViewHolder"
    @JvmField
    protected var localClassName: String = ""

    init {
        val current = System.currentTimeMillis()
        // attachToRoot is false, so the parent only supplies layout params until addToParent.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), parent, false)
        initViewModel()

        if (context != null && context is Activity) {
            localClassName = context.localClassName
        }
        val inflateTime = System.currentTimeMillis()
        LogUtil.logInfo("MuaViewLaunch", "${javaClass.simpleName} inflate耗時=${inflateTime - current}")
        initView()
        LogUtil.logInfo("MuaViewLaunch", "${javaClass.simpleName} init耗時=${System.currentTimeMillis() - inflateTime}")
    }


    // Resolves the view model class from the second type argument
    private fun initViewModel() {
        if (viewModel == null) {
            // A subclass declared as MvvmViewHolder<AB, AVM> yields AVM at index 1. Without a
            // parameterized superclass the class stays null and the !! below throws.
            val type = javaClass.genericSuperclass
            val viewModelClass = if (type is ParameterizedType) {
                type.actualTypeArguments[1] as Class<VM>
            } else {
                null
            }
            // The context must be a FragmentActivity; other contexts fail the cast.
            viewModel = getViewModel(context as FragmentActivity?, viewModelClass!!)
        }
        binding?.setVariable(BindingIds.VIEW_MODEL_ID, viewModel)
    }

    fun <T : ViewModel> getViewModel(activity: FragmentActivity?, cls: Class<T>): T {
        return ViewModelProviders.of(activity!!).get(cls)
    }

    fun hide(viewGroup: View) {
        viewGroup.visibility = View.GONE
    }

    fun show(viewGroup: View) {
        viewGroup.visibility = View.VISIBLE
    }

    fun addToParent() {
        // Detaches from a previous parent first, since addView throws for a view that already has
        // one.
        if (binding?.root != null && binding?.root?.parent != null) {
            (binding?.root?.parent as ViewGroup).removeView(binding?.root)
        }
        parent!!.addView(binding?.root)

        LogUtil.logError("addHolder = ${javaClass.simpleName}")
    }


    fun getLifecycleOwner(): LifecycleOwner {
        return context as LifecycleOwner
    }


    protected abstract fun initView()

    protected abstract fun getLayoutId(): Int

    /**
     * Removes the root from the constructor's parent and unbinds, but leaves binding and viewModel
     * set.
     */
    open fun release() {
        if (parent != null && binding?.root != null) {
            parent.removeView(binding?.root)
        }
        binding?.unbind()

    }


}
