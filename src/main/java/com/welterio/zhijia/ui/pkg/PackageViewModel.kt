/*
 * Backs the package screens. initData loads the stored card and its packages, then splits the
 * packages by type into two adapters. A tap in either adapter publishes the package once through
 * showPayConfirmDialog. addOrder sends an order and toasts the server's message; any failed
 * request toasts the exception message instead.
 */
package com.welterio.zhijia.ui.pkg

import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.welterio.zhijia.data.DefaultRepository
import com.welterio.zhijia.data.model.result.CardInfo
import com.welterio.zhijia.data.model.result.PackageItem
import com.welterio.zhijia.ui.base.BaseToolbarViewModel
import com.welterio.zhijia.utils.Constants
import com.welterio.zhijia.utils.SingleLiveEvent

class PackageViewModel(application: Application, repository: DefaultRepository) :
    BaseToolbarViewModel(application, repository) {
    var isMul = false
    val cardInfo = MutableLiveData<CardInfo>()
    val show1or2Adapter = MutableLiveData<Int>()
    val showPayConfirmDialog = SingleLiveEvent<PackageItem>()
    val package1Adapter = PackageAdapter { showPayConfirmDialog.value = it }
    val package2Adapter = PackageAdapter { showPayConfirmDialog.value = it }
    /**
     * Read from preferences on each access, so a card stored after this view model was made is
     * still used.
     */
    private val iccid get() = SPUtils.getInstance().getString(Constants.SELECT_ICCID_20)

    fun initData() {
        launch({
            // A null data leaves cardInfo as it was.
            repository.card(iccid).data?.let { cardInfo.value = it }
            // A null list empties both adapters; a type other than 1 or 2 lands in neither.
            val items = repository.packages(iccid).data.orEmpty()
            package1Adapter.items = items.filter { it.type == 1 }
            package2Adapter.items = items.filter { it.type == 2 }
        }, { ToastUtils.showLong(it.message) })
    }

    /**
     * Without an explicit card it uses the stored one; itemSize goes out as the quantity.
     */
    fun addOrder(item: PackageItem, iccid: String = this.iccid) {
        launch({
            ToastUtils.showLong(repository.addOrder(iccid, item.id, item.itemSize).msg)
        }, { ToastUtils.showLong(it.message) })
    }
}

class PackageAdapter(private val onClick: (PackageItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = listOf<PackageItem>()
        set(value) {
            field = value
            // Every row is rebound on each assignment, so assign only on the main thread.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
        RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = "${item.name}\n${item.size}M"
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
