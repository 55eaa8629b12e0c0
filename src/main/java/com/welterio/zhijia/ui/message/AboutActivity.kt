/*
 * Shows a policy or information page chosen by the "id" extra of the launching intent. For id "1"
 * it builds a web address from the build flavor and publishes it locally. Every other id asks the
 * view model to fetch HTML content from the repository. Both paths end in the view model's about
 * LiveData, where the observer picks URL loading or inline HTML by the same id. The extras must be
 * read before initData, because the toolbar title depends on them.
 */
package com.welterio.zhijia.ui.message

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.welterio.zhijia.BuildConfig
import com.welterio.zhijia.R
import com.welterio.zhijia.data.model.result.AboutData
import com.welterio.zhijia.databinding.ActivityAboutBinding
import com.welterio.zhijia.ui.base.BaseActivity

class AboutActivity : BaseActivity() {
    override val viewModel: AboutViewModel by lazy {
        ViewModelProvider(this, appViewModelFactory)[AboutViewModel::class.java]
    }
    private val binding by binding<ActivityAboutBinding>(R.layout.activity_about)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //接收参数 id 和 title
        try {
            // A missing extra gives null, and toString turns it into the text "null", so id then
            // matches no page case.
            viewModel.id = intent.getStringExtra("id").toString()
            viewModel.title = intent.getStringExtra("title").toString()
        } catch (e: Exception) {

        }
        binding.lifecycleOwner = this
        binding.vm = viewModel
        // initData reads id and title, so it has to come after the extras are copied into the view
        // model.
        viewModel.initData()
        if (viewModel.id == "1") {
            // 按渠道选择服务器地址
            val baseUrl = when (BuildConfig.FLAVOR) {
                "txyd", "hjltx" -> "http://a.api.example/"
                "qlzl" -> "http://b.api.example/"
                "wlwhome" -> "http://c.api.example/"
                else -> "http://d.api.example/"
            }
            // For id "1" the observer loads noticeContent as a URL, so the address built here must
            // end up in that field.
            val about = AboutData("", 0,
                0,
                0,
                0,
               baseUrl + "api/articles?id=1",
                "隐私政策",
                0,
                ""
            )
            // Posting the data reuses the same observer path that fetched content takes, so no
            // network call is made for this page.
            viewModel.about.postValue(about)
        } else {
            viewModel.about()
        }
    }

    override fun observe() {
        viewModel.about.observe(this) {
            if (viewModel.id == "1") {
                // For id "1" the content is an address. Otherwise it is HTML markup, loaded
                // without a base URL, so relative links inside it have no origin.
                binding.content.loadUrl(it.noticeContent)
            } else {
                binding.content.loadDataWithBaseURL(null, it.noticeContent, "text/html", "utf-8", null)
            }
        }
    }
}
