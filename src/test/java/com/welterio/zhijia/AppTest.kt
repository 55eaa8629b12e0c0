/*
 * Robolectric tests that drive real screens against a local HTTP server. The init block launches
 * stubs/ApiServer.java when nothing listens on the base URL's port, then waits until it accepts
 * connections. open records every loading value and returns a started activity, and idleUntil
 * pumps the main looper until a condition holds. Assertions read toasts, WebView loads, drawables
 * and the latest dialog.
 */
package com.welterio.zhijia

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.*
import androidx.recyclerview.widget.*
import com.blankj.utilcode.util.*
import com.welterio.zhijia.ui.base.BaseActivity
import com.welterio.zhijia.ui.message.AboutActivity
import com.welterio.zhijia.ui.pkg.*
import com.welterio.zhijia.ui.realname.RealnameLiantongActivity
import com.welterio.zhijia.ui.splash.SplashActivity
import com.welterio.zhijia.utils.Constants.SELECT_ICCID_20
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import java.net.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val loading = mutableListOf<Boolean>()
    private val app = getApplication()

    init {
        val port = URI(BuildConfig.BASE_URL).port
        // Connecting and closing succeeds only while something accepts on that port.
        val up = { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
        if (!up()) {
            // Runs the Java source file directly, resolved against the working directory; its
            // output joins the test output.
            val server = ProcessBuilder("java", "stubs/ApiServer.java", "$port").inheritIO().start()
            // The server stops only when the test JVM exits. JUnit makes a new instance per test,
            // so every later init finds the port open and reuses the first server.
            Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
            idleUntil(up)
        }
    }

    private inline fun <reified T : BaseActivity> open(extras: Intent.() -> Unit = {}): T {
        val controller = buildActivity(T::class.java, Intent(app, T::class.java).apply(extras))
        // Registered before setup so the values set during onCreate are captured too.
        controller.get().viewModel.loading.observeForever { loading += it }
        return controller.setup().get()
    }

    // Up to 200 rounds of idling with 50 ms pauses, about 10 s; the return leaves idleUntil as
    // soon as done holds, otherwise fail runs.
    private fun idleUntil(done: () -> Boolean) = repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }.also { fail() }

    private fun toasts() = shadowOf(app).shownToasts.map { it.view!!.findViewById<TextView>(android.R.id.message).text }

    // Counts distinct order confirmations, so repeated toasts of one order count once.
    private fun orders() = toasts().filter { it.matches(Regex("订单\\d+已下单，未支付")) }.distinct().size

    private fun BaseActivity.logo(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    private fun BaseActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun splashShowsTheFlavoursLogoUnderAWhiteStatusBar() {
        val activity = open<SplashActivity>()
        val logo = if (BuildConfig.FLAVOR == "txyd") R.mipmap.ic_launcher_txyd else R.mipmap.ic_launcher_wlw_home
        assertEquals(logo, activity.logo(R.id.splash_logo))
        val statusBar = activity.window.decorView.findViewWithTag<View>("TAG_STATUS_BAR")
        assertEquals(-1, (statusBar.background as ColorDrawable).color)
    }

    @Test
    fun realnameCopiesTheIccidLessItsLastCharacter() {
        // Opening once with cleared preferences must not throw; the assertions use the second
        // instance, opened after a card is stored.
        SPUtils.getInstance().clear()
        open<RealnameLiantongActivity>()
        SPUtils.getInstance().put(SELECT_ICCID_20, "89860000000000000011")
        val activity = open<RealnameLiantongActivity>()
        // The stored number without its final character: 20 digits stored, 19 shown and copied.
        val iccid = "8986000000000000001"
        assertEquals(iccid, activity.findViewById<TextView>(R.id.iccid).text)
        activity.click(R.id.copy)
        assertEquals(iccid, ClipboardUtils.getText())
        assertEquals(listOf("复制成功"), toasts())
        // Cleared so the next check proves that commit copies again.
        ClipboardUtils.clear()
        activity.click(R.id.commit)
        assertEquals(iccid, ClipboardUtils.getText())
    }

    private fun about(id: String?, title: String? = null) =
        open<AboutActivity> { putExtra("id", id).putExtra("title", title) }

    private fun AboutActivity.page() = shadowOf(findViewById<WebView>(R.id.content))

    @Test
    fun privacyPolicyLoadsTheChannelsUrl() {
        val activity = about("1")
        assertEquals("隐私政策", activity.title)
        assertEquals("http://c.api.example/api/articles?id=1", activity.page().lastLoadedUrl)
    }

    @Test
    fun serverPagesShowTheirHtmlAfterTheLoadingIndicator() {
        for ((id, title) in listOf("2" to "用户协议", "4" to "帮助")) {
            loading.clear()
            val activity = about(id, title)
            assertEquals(title, activity.title)
            // The page arrives asynchronously from the server, so the looper is pumped until HTML
            // is loaded.
            idleUntil { activity.page().lastLoadDataWithBaseURL != null }
            assertEquals("<h1>$title</h1>", activity.page().lastLoadDataWithBaseURL.data)
            assertEquals(listOf(true, false), loading)
        }
    }

    @Test
    fun missingIdSetsNoTitleAndAnUnknownPageStaysEmpty() {
        val activity = about(null)
        idleUntil { loading == listOf(true, false) }
        assertEquals("zhijia", activity.title)
        assertNull(activity.page().lastLoadDataWithBaseURL)
    }

    // Stores the card first because the view model reads it when loading; the wait ends once the
    // second adapter fills, and both are set from one reply.
    private fun packages(iccid: String, isMul: Boolean): PackageActivity {
        SPUtils.getInstance().put(SELECT_ICCID_20, iccid)
        return open<PackageActivity> { putExtra("isMul", isMul) }
            .also { idleUntil { it.viewModel.package2Adapter.itemCount > 0 } }
    }

    private fun PackageActivity.choose(index: Int): String {
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        // Measured and laid out by hand so child rows exist before one is clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(index).performClick()
        return getLatestDialog().findViewById<TextView>(R.id.content).text.toString()
    }

    private fun tapInDialog(id: Int) = getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun buysAGridAndAListPackageForTheSelectedCard() {
        val activity = packages("89860000000000000011", false)
        assertEquals(R.mipmap.home_cardlogo_yidong, activity.logo(R.id.yunying_logo))
        assertTrue(activity.choose(0).startsWith("套餐：月包*1\n购买后流量：1024M\n原来到期时间：2027-06-30"))
        tapInDialog(R.id.btn_confirm)
        activity.click(R.id.tab2)
        assertTrue(activity.choose(0).contains("1001M"))
        tapInDialog(R.id.btn_cancel)
        // The cancelled dialog sends nothing, so of three dialogs only the two confirmed become
        // orders.
        activity.choose(0)
        tapInDialog(R.id.btn_confirm)
        idleUntil { orders() == 2 }
        activity.onBackPressed()
        assertTrue(activity.findViewById<RecyclerView>(R.id.recycler_view).layoutManager is GridLayoutManager)
    }

    @Test
    fun severalCardsGetOneOrderEachAndNoneWithoutIccids() {
        // In multi-card mode the dialog lacks the 原来 part shown for a single card. Confirming
        // there starts the multi-card screen instead of ordering.
        assertFalse(packages("89860000000000000033", true).choose(1).contains("原来"))
        tapInDialog(R.id.btn_confirm)
        val mul = open<PackageMulActivity> { putExtras(shadowOf(app).nextStartedActivity) }
        mul.click(R.id.confirm)
        // A blank field only toasts the prompt and places no order.
        assertEquals(listOf("请输入卡号"), toasts())
        // Surrounding spaces and the trailing newline are dropped, leaving two cards and so two
        // orders.
        mul.findViewById<EditText>(R.id.iccids).setText("89860000000000000011\n 89860000000000000033 \n")
        mul.click(R.id.confirm)
        idleUntil { orders() == 2 }
    }
}
