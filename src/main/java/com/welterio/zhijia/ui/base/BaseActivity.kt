/*
 * Base screen that mirrors its view model's title and loading flag onto the window title and a
 * progress dialog while the activity lives. Subclasses add their own observers by overriding
 * observe, which runs after both.
 */
package com.welterio.zhijia.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.welterio.zhijia.databinding.ViewDataBinding
import com.welterio.zhijia.utils.InjectorUtil

abstract class BaseActivity : AppCompatActivity() {
    abstract val viewModel: BaseViewModel
    val appViewModelFactory by lazy { InjectorUtil.getAppViewModelFactory(application) }
    private val loading by lazy { ProgressDialog(this) }

    inline fun <reified T : ViewDataBinding> binding(layoutId: Int) = lazy {
        setContentView(layoutId)
        // Needs a public constructor taking one View; setContentView runs first, so the content
        // frame passed as root already holds the layout.
        T::class.java.getConstructor(View::class.java).newInstance(findViewById(android.R.id.content))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.titleText.observe(this) { title = it }
        viewModel.loading.observe(this) { if (it) loading.show() else loading.dismiss() }
        observe()
    }

    open fun observe() {}
}
