/*
 * Hand-written view bindings: each class finds its views once, when constructed, so the layout
 * must already be inflated under root. BaseActivity passes the content frame right after
 * setContentView. Two of the bindings wire their clicks inside the vm setter. Those listeners
 * therefore exist only after vm is assigned, and they act on the view model given at that moment.
 */
package com.welterio.zhijia.databinding

import android.view.View
import android.webkit.WebView
import android.widget.*
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.welterio.zhijia.R
import com.welterio.zhijia.ui.message.AboutViewModel
import com.welterio.zhijia.ui.pkg.PackageViewModel
import com.welterio.zhijia.ui.realname.RealnameLiantongViewModel
import com.welterio.zhijia.ui.splash.SplashViewModel

abstract class ViewDataBinding(val root: View) {
    var lifecycleOwner: LifecycleOwner? = null
}

class ActivityAboutBinding(root: View) : ViewDataBinding(root) {
    val content: WebView = root.findViewById(R.id.content)
    var vm: AboutViewModel? = null
}

class ActivitySplashBinding(root: View) : ViewDataBinding(root) {
    val splashLogo: ImageView = root.findViewById(R.id.splash_logo)
    var vm: SplashViewModel? = null
}

class ActivityRealnameLiantongBinding(root: View) : ViewDataBinding(root) {
    var vm: RealnameLiantongViewModel? = null
        set(vm) {
            // Assigning null throws here; the text and both clicks are bound to this view model,
            // and assigning another one rebinds them.
            field = vm!!
            root.findViewById<TextView>(R.id.iccid).text = vm.iccid
            root.findViewById<View>(R.id.copy).setOnClickListener(vm::copy)
            root.findViewById<View>(R.id.commit).setOnClickListener(vm::commit)
        }
}

class ActivityPackageBinding(root: View) : ViewDataBinding(root) {
    val yunyingLogo: ImageView = root.findViewById(R.id.yunying_logo)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    var vm: PackageViewModel? = null
        set(vm) {
            field = vm!!
            // The tabs only publish 1 or 2; whatever observes show1or2Adapter decides what each
            // value selects.
            root.findViewById<View>(R.id.tab1).setOnClickListener { vm.show1or2Adapter.value = 1 }
            root.findViewById<View>(R.id.tab2).setOnClickListener { vm.show1or2Adapter.value = 2 }
        }
}

class ActivityPackageMulBinding(root: View) : ViewDataBinding(root) {
    val name: TextView = root.findViewById(R.id.name)
    val iccids: EditText = root.findViewById(R.id.iccids)
    val confirm: View = root.findViewById(R.id.confirm)
}
