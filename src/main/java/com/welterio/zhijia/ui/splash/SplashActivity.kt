/*
 * Shows the splash screen. It binds the layout to SplashViewModel, picks the logo image by build
 * flavor, and sets a white status bar. Its view model factory comes from InjectorUtil with the
 * application instead of the base class's appViewModelFactory.
 */
package com.welterio.zhijia.ui.splash

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.BarUtils
import com.welterio.zhijia.BuildConfig
import com.welterio.zhijia.R
import com.welterio.zhijia.databinding.ActivitySplashBinding
import com.welterio.zhijia.ui.base.BaseActivity
import com.welterio.zhijia.utils.InjectorUtil

class SplashActivity : BaseActivity() {
    override val viewModel: SplashViewModel by lazy {
        ViewModelProvider(
            this,
            InjectorUtil.getAppViewModelFactory(application)
        ).get(SplashViewModel::class.java)
    }
    private val binding: ActivitySplashBinding by binding(R.layout.activity_splash)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.apply {
            lifecycleOwner = this@SplashActivity
            vm = viewModel
        }
        // Flavor names are matched exactly. For example, flavor "qlzl" shows ic_launcher_qlzl,
        // while any flavor not listed here falls through to the default ic_launcher.
        if (BuildConfig.FLAVOR == "txyd") {
            binding.splashLogo.setImageResource(R.mipmap.ic_launcher_txyd)
        } else if (BuildConfig.FLAVOR == "qlzl") {
            binding.splashLogo.setImageResource(R.mipmap.ic_launcher_qlzl)

        } else if (BuildConfig.FLAVOR == "hjltx") {
            binding.splashLogo.setImageResource(R.mipmap.ic_launcher_hjltx)

        } else if (BuildConfig.FLAVOR == "wlwhome") {
            binding.splashLogo.setImageResource(R.mipmap.ic_launcher_wlw_home)

        }else{
            binding.splashLogo.setImageResource(R.mipmap.ic_launcher)
        }
        // The status bar is set to white after the content is bound, overriding whatever color the
        // window had before.
        BarUtils.setStatusBarColor(window, Color.WHITE)
    }
}
