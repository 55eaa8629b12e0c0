/*
 * Backs the Unicom real-name screen. It reads the selected ICCID from SharedPreferences once,
 * shortens it, and offers two click handlers that both copy it to the clipboard. Only commit also
 * fires launchMiniProgram, which the activity turns into a WeChat mini program launch.
 */
package com.welterio.zhijia.ui.realname

import android.app.Application
import android.view.View
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.welterio.zhijia.data.DefaultRepository
import com.welterio.zhijia.ui.base.BaseToolbarViewModel
import com.welterio.zhijia.utils.Constants
import com.welterio.zhijia.utils.SingleLiveEvent

class RealnameLiantongViewModel(
    application: Application,
    repository: DefaultRepository
) : BaseToolbarViewModel(application, repository) {


    val launchMiniProgram = SingleLiveEvent<Int>()

    // Stored ICCID without its last character
    val iccid: CharSequence = SPUtils.getInstance().getString(Constants.SELECT_ICCID_20).let {
        // A 20-character stored value becomes 19 characters. The value is read only at
        // construction, so later changes to the stored ICCID are not picked up.
        it.dropLast(1)
    }

    init {
        setTitleText("联通实名认证")
    }

    fun commit(v: View) {
        ClipboardUtils.copyText(iccid)
        // Copying first means the ICCID is already on the clipboard when the mini program opens.
        launchMiniProgram.call()
    }

    fun copy(v: View) {
        ClipboardUtils.copyText(iccid)
        ToastUtils.showLong("复制成功")
    }
}
