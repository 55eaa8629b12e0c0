/*
 * Shows the Unicom real-name screen and opens a WeChat mini program whenever its view model fires
 * launchMiniProgram. The layout receives the view model through data binding. The subscription set
 * up in observe() turns each event into a launch request sent through the WeChat Open SDK.
 */
package com.welterio.zhijia.ui.realname

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welterio.zhijia.R
import com.welterio.zhijia.databinding.ActivityRealnameLiantongBinding
import com.welterio.zhijia.ui.base.BaseActivity
import com.welterio.zhijia.utils.Constants
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class RealnameLiantongActivity : BaseActivity() {
    override val viewModel: RealnameLiantongViewModel by lazy {
        ViewModelProvider(
            this,
            appViewModelFactory
        ).get(RealnameLiantongViewModel::class.java)
    }
    private val binding: ActivityRealnameLiantongBinding by binding(R.layout.activity_realname_liantong)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the layout's LiveData bindings follow this activity's lifecycle.
        binding.lifecycleOwner = this
        binding.vm = viewModel
    }


    override fun observe() {
        viewModel.launchMiniProgram.observe(this, Observer {
            // A new IWXAPI is created for every event, using the app id from Constants. sendReq
            // then passes the request to the WeChat client.
            val api = WXAPIFactory.createWXAPI(this, Constants.APP_WX_APPID)
            val req = WXLaunchMiniProgram.Req()
            req.userName = Constants.XIAOCHENGXU_ID // 小程序原始id
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 正式版:0，测试版:1，体验版:2
            api.sendReq(req)
        })
    }
}
