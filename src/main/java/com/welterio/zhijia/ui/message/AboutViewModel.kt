/*
 * Holds the page id and title that AboutActivity sets, maps the id to a toolbar title, and fetches
 * page content. about() runs the repository call inside launch with a loading indicator. It
 * publishes to the about LiveData only on the success code.
 */
package com.welterio.zhijia.ui.message

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welterio.zhijia.data.DefaultRepository
import com.welterio.zhijia.data.model.result.AboutData
import com.welterio.zhijia.ui.base.BaseToolbarViewModel
import com.welterio.zhijia.utils.Constants

class AboutViewModel(application: Application, repository: DefaultRepository) :
        BaseToolbarViewModel(application, repository) {
    /**
     * id 决定页面：1 隐私政策，2 用户协议，3 关于我们，4 使用传入的 title 作为标题
     * */
    var id = ""
    var title = ""
    val about = MutableLiveData<AboutData>()
    fun initData() {
        // Ids outside "1" to "4" leave the toolbar title untouched.
        when (id) {
            "1" -> {//隐私政策
                setTitleText("隐私政策")
            }
            "2" -> {
                setTitleText("用户协议")
            }
            "3" -> {
                setTitleText("关于我们")
            }
            "4" -> {
                setTitleText(title)
            }
        }
    }

    fun about() {
        launch({
            showLoading()
            val result = repository.about(id)
            // The indicator is closed before the code check, so it also closes on non-success
            // responses.
            dismissLoading()
            if (result.code == Constants.SUCCESS_CODE) {
                // Non-success codes publish nothing, so the page keeps whatever it showed before.
                about.value = result.aboutData
            }
        }, {
            // The error branch only hides the indicator, and about is not updated.
            dismissLoading()
        })
    }
}
