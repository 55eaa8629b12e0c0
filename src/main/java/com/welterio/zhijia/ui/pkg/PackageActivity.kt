/*
 * Lists data packages for a card and confirms a purchase. The view model supplies two adapters,
 * and its show1or2Adapter LiveData switches between them: 1 gives a three-column grid and 2 gives
 * a single-column list. Back from the list returns to the grid. When the view model posts a
 * package to showPayConfirmDialog, a dialog summarises the data and expiry after purchase.
 * Confirming either opens PackageMulActivity or places an order with addOrder, and the isMul extra
 * picks which. cardInfo sets the carrier logo and supplies the current end time.
 */
package com.welterio.zhijia.ui.pkg

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.welterio.zhijia.R
import com.welterio.zhijia.data.model.result.PackageItem
import com.welterio.zhijia.databinding.ActivityPackageBinding
import com.welterio.zhijia.ui.base.BaseActivity
import java.util.Date

class PackageActivity : BaseActivity() {
    override val viewModel: PackageViewModel by lazy {
        ViewModelProvider(
                this, appViewModelFactory
        )[PackageViewModel::class.java]
    }
    private val binding by binding<ActivityPackageBinding>(R.layout.activity_package)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, isMul is false and the single-purchase path is used.
        viewModel.isMul = intent.getBooleanExtra("isMul", false)
        binding.lifecycleOwner = this
        binding.vm = viewModel
        viewModel.initData()
        // The grid is forced on at start, whatever show1or2Adapter holds.
        show1or2Adapter(1)
    }

    override fun onBackPressed() {
        // While the list is shown, back switches to the grid instead of closing the screen.
        if (viewModel.show1or2Adapter.value == 2) {
            viewModel.show1or2Adapter.value = 1
        } else {
            super.onBackPressed()
        }
    }

    override fun observe() {
        viewModel.cardInfo.observe(this) {
            // A carrierId other than 1, 2 or 3 leaves the logo as it was.
            when (it.carrierId) {
                1 -> binding.yunyingLogo.setImageResource(R.mipmap.home_cardlogo_yidong)
                2 -> binding.yunyingLogo.setImageResource(R.mipmap.home_cardlogo)
                3 -> binding.yunyingLogo.setImageResource(R.mipmap.home_cardlogo_dianxin)
            }
        }
        viewModel.show1or2Adapter.observe(this) {
            // The !! operator throws if the LiveData is ever set to null. The same holds for the
            // dialog observer.
            show1or2Adapter(it!!)
        }
        viewModel.showPayConfirmDialog.observe(this) {
            showCustomViewDialog(it!!)
        }
    }

    private fun show1or2Adapter(i: Int) {
        when (i) {
            1 -> {
                binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
                binding.recyclerView.adapter = viewModel.package1Adapter
            }
            2 -> {
                binding.recyclerView.layoutManager = LinearLayoutManager(this)
                binding.recyclerView.adapter = viewModel.package2Adapter
            }
        }
    }

    private fun showCustomViewDialog(packageItem: PackageItem) {
        //不限量 itemSize 会等于0
        if (packageItem.itemSize == 0) {
            // The item is changed in place, so the object passed on by confirm also carries
            // itemSize 1. The products below then count one unit.
            packageItem.itemSize = 1
        }
        val dialog = MaterialDialog(this)
        dialog.customView(R.layout.dialog_pay_confirm, noVerticalPadding = true)
        dialog.show()
        // This is true when the card's end time is earlier than now, meaning the card has already
        // expired.
        val before = TimeUtils.string2Date(viewModel.cardInfo.value?.endTime).before(Date())
        var str: String
        if (viewModel.isMul) {
            // The product is truncated by toInt. For example, size 1.5 and itemSize 3 give 4.5,
            // which shows as 4M.
            val buyAfterMb: Int = (packageItem.size.toDouble() * packageItem.itemSize).toInt()
            // New expiry is now plus monNum times itemSize days. Converting to Long first matters,
            // because 30 days alone is 2,592,000,000 ms, which is beyond Int range.
            str = "套餐：${packageItem.name}*${packageItem.itemSize}\n" +
                    "购买后流量：${buyAfterMb}M\n" +
                    "购买后到期时间：${
                        TimeUtils.millis2String(
                            TimeUtils.getNowMills() + packageItem.monNum.toLong() * packageItem.itemSize * 1000 * 60 * 60 * 24,
                            "yyyy-MM-dd"
                        )
                    }"
        } else {
            // This path also shows the original end date, or dashes if the card has already
            // expired. The new expiry is still counted from now, not from the old end date.
            str = "套餐：${packageItem.name}*${packageItem.itemSize}\n" +
                    "购买后流量：${(packageItem.size.toDouble() * packageItem.itemSize).toInt()}M\n" +
                    "原来到期时间：${if (before) "----------" else TimeUtils.date2String(TimeUtils.string2Date(viewModel.cardInfo.value?.endTime), "yyyy-MM-dd")}\n" +
                    "购买后到期时间：${
                        TimeUtils.millis2String(
                            TimeUtils.getNowMills() + packageItem.monNum.toLong() * packageItem.itemSize * 1000 * 60 * 60 * 24,
                            "yyyy-MM-dd"
                        )
                    }"
        }
        val customView = dialog.getCustomView()
        customView.findViewById<TextView>(R.id.content).text = str
        // Multi mode hands the item to PackageMulActivity under "pkg". Otherwise the view model
        // places the order. The dialog closes in both cases.
        customView.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            //确认支付
            if (viewModel.isMul) {
                ActivityUtils.startActivity(Intent(this, PackageMulActivity::class.java).apply {
                    putExtra("pkg", packageItem)
                })
            } else {
                viewModel.addOrder(packageItem)
            }
            dialog.dismiss()
        }
        customView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            //取消支付
            dialog.dismiss()
        }
    }
}
