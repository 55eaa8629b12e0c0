/*
 * Orders one package for several cards: the package comes in the pkg extra, and each card number
 * typed on its own line is sent as a separate order.
 */
package com.welterio.zhijia.ui.pkg

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.welterio.zhijia.R
import com.welterio.zhijia.data.model.result.PackageItem
import com.welterio.zhijia.databinding.ActivityPackageMulBinding
import com.welterio.zhijia.ui.base.BaseActivity

class PackageMulActivity : BaseActivity() {
    override val viewModel: PackageViewModel by lazy {
        ViewModelProvider(this, appViewModelFactory)[PackageViewModel::class.java]
    }
    private val binding by binding<ActivityPackageMulBinding>(R.layout.activity_package_mul)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the extra is missing or is not a PackageItem.
        val pkg = intent.getSerializableExtra("pkg") as PackageItem
        binding.lifecycleOwner = this
        binding.name.text = "套餐：${pkg.name}*${pkg.itemSize}"
        binding.confirm.setOnClickListener {
            // Each line is trimmed and blank ones dropped: lines "a", " b " and an empty last line
            // give two orders, for a and b, each launched as its own request.
            val iccids = binding.iccids.text.lines().map { it.trim() }.filter { it.isNotEmpty() }
            if (iccids.isEmpty()) ToastUtils.showLong("请输入卡号")
            iccids.forEach { viewModel.addOrder(pkg, it) }
        }
    }
}
