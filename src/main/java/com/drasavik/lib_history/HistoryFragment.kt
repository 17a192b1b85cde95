/*
 * Shows the history screen: a toolbar menu, a navigation drawer whose behaviour depends on a
 * TutorialService fetched through ARouter, a banner ad, and a list that groups parsing entries,
 * unfinished downloads and finished downloads under section headers. refreshList rebuilds that
 * list from ParserManager and MediaTaskManager, and runs again on every TaskChangedEvent. Other
 * EventBus events rebind rows, scroll to the top, close the drawer or retry the banner. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroyView, so events
 * arrive only while a view exists. The handlers also check isAdded. adapter and bannerView belong
 * to one view and are cleared when that view is destroyed.
 */
package com.drasavik.lib_history

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v4.view.GravityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import cn.jzvd.Jzvd

import com.drasavik.parser.AppConfig
import com.drasavik.parser.BannerLoadedEvent
import com.drasavik.parser.DownloaderStateEvent
import com.drasavik.parser.DrawerSelectedEvent
import com.drasavik.parser.MediaEntity
import com.drasavik.parser.MediaTaskManager
import me.drakeet.multitype.MultiTypeAdapter
import com.drasavik.parser.ParserManager
import com.drasavik.parser.ParsingStartedEvent
import com.drasavik.parser.RateManager
import com.drasavik.parser.ResourceIds
import com.drasavik.parser.ResourceParseState
import com.alibaba.android.arouter.launcher.ARouter
import com.drasavik.parser.SpacingItemDecoration
import com.drasavik.parser.TaskChangedEvent
import com.drasavik.parser.ViewUtils
import com.google.android.gms.ads.MobileAds
import com.drasavik.lib_base.ad.BannerAdManager
import com.drasavik.lib_base.activity.FeedBackActivity
import com.drasavik.lib_base.activity.PrivacyPolicyActivity
import com.drasavik.lib_base.base.BaseFragment
import com.drasavik.lib_history.binder.MediaViewBinder
import com.drasavik.lib_history.binder.ParsingViewBinder
import com.drasavik.lib_history.binder.StringViewBinder
import com.drasavik.lib_tutorial.service.TutorialService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 历史记录页面Fragment
 */
class HistoryFragment : BaseFragment() {
    /**
     * Created on the first refreshList of each view and kept while the view lives. Later
     * refreshes only replace its items.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Whatever BannerAdManager.attachBanner returned for this view. While it is null, a matching
     * BannerLoadedEvent triggers another attach attempt.
     */
    private var bannerView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Paired with the unregister in onDestroyView, so each view lifetime has one registration.
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_history_container, container, false)
    }

    /**
     * Runs after onCreateView has returned the inflated layout, which is why every lookup below
     * can use view!!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        // 设置标题
        view!!.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.video_downloader)
        
        // 设置菜单
        view!!.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_history_list)
        // The listener returns true for any item id, listed or not, so every click counts as
        // handled.
        view!!.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.privacy_policy -> {
                    startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
                }

                R.id.rate -> {
                    RateManager.showRateDialog(activity as AppCompatActivity, true)
                }

                R.id.feedback -> {
                    startActivity(Intent(activity, FeedBackActivity::class.java))
                }

                // Sends the store listing address built from this app's package name as plain
                // text, through a chooser titled with share_title.
                R.id.share -> {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + activity!!.packageName
                    )
                    sendIntent.type = "text/plain"
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)))
                }
            }
            true
        }
        
        // 初始化抽屉导航
        val tutorialService = ARouter.getInstance().build("/home/tutorial_supported").navigation() as TutorialService
        // When the tutorial is enabled, the drawer is locked closed and gets no toggle. Otherwise
        // the toggle links the drawer to the toolbar's navigation button, and syncState sets the
        // icon to match whether the drawer is open.
        if (tutorialService.isTutorialEnabled()) {
            view!!.findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            val toggle = ActionBarDrawerToggle(
                activity, view!!.findViewById<DrawerLayout>(R.id.drawer_layout), view!!.findViewById<Toolbar>(R.id.toolbar), ResourceIds.Strings.navigation_drawer_open, ResourceIds.Strings.navigation_drawer_close
            )
            view!!.findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
            toggle.syncState()
        }
        
        // 根据教程支持状态显示/隐藏相关UI
        if (isTutorialSupported()) {
            ViewUtils.show(view!!.findViewById(R.id.supported_app))
        } else {
            ViewUtils.hide(view!!.findViewById(R.id.supported_app))
        }
        
        // 设置教程支持应用列表
        val container = view!!.findViewById<FrameLayout>(R.id.supported_app_container)
        // The overlay is built for the supported_app_container and added to it only when the
        // service returns a non-null view.
        val tutorialOverlay = tutorialService.createTutorialOverlay(container)
        tutorialOverlay?.let {
            view!!.findViewById<FrameLayout>(R.id.supported_app_container).addView(it)
        }
        
        // 刷新列表显示
        refreshList()
        
        // 设置广告初始化
        MobileAds.initialize(activity, AppConfig.adMobAppId)
        // Called right after MobileAds.initialize, so the first banner request comes after
        // initialization has started.
        loadBannerAd()
    }
    
    /**
     * 检查教程功能是否启用
     */
    private fun isTutorialSupported(): Boolean {
        val tutorialService = ARouter.getInstance().build("/home/tutorial_supported").navigation() as TutorialService
        return tutorialService.isTutorialEnabled()
    }

    /**
     * 刷新下载列表显示
     */
    private fun refreshList() {
        // The list is built in three sections: parsing, downloading, completed. A header string is
        // added only when its section has entries, so an empty section leaves no header. With 1
        // parsing entry, 0 unfinished and 2 finished, the list is: parsing header, entry,
        // completed header, finished entry at index 1, finished entry at index 0. That is 5 items.
        val items = ArrayList<Any>()
        val parsing = ParserManager.getEntities()
        val parsingCount = parsing.size()
        if (parsingCount > 0) {
            items.add(getString(R.string.parsing))
            for (i in 0 until parsingCount) {
                items.add(parsing.valueAt(i))
            }
        }
        val unfinished = MediaTaskManager.getUnfinishedMediaById()
        val unfinishedCount = unfinished.size()
        if (unfinishedCount > 0) {
            items.add(getString(R.string.downloading))
            // Walks from the last index to the first, so the entry at the highest index is shown
            // first. The same holds for the finished section below.
            for (i in unfinishedCount - 1 downTo 0) {
                items.add(unfinished.valueAt(i))
            }
        }
        val finished = MediaTaskManager.getFinishedMediaById()
        val finishedCount = finished.size()
        if (finishedCount > 0) {
            items.add(getString(R.string.completed))
            for (i in finishedCount - 1 downTo 0) {
                items.add(finished.valueAt(i))
            }
        }


        // 设置适配器
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.medias)
        // MultiTypeAdapter picks a binder by item class. Headers are Strings, download rows are
        // MediaEntity, and parse rows are ResourceParseState.
        if (adapter == null) {
            adapter = MultiTypeAdapter(items)
            adapter!!.register(String::class.java, StringViewBinder())
            adapter!!.register(MediaEntity::class.java, MediaViewBinder())
            adapter!!.register(ResourceParseState::class.java, ParsingViewBinder())
            recyclerView.adapter = adapter
            // The decoration is added only when the adapter is created, so repeated refreshes do
            // not stack extra spacing.
            view!!.findViewById<RecyclerView>(R.id.medias).addItemDecoration(SpacingItemDecoration())
        } else {
            adapter!!.setItems(items)
        }

        // 更新数据
        adapter!!.notifyDataSetChanged()
        
        // 根据是否有下载任务显示/隐藏教程提示
        if (adapter!!.itemCount == 0) {
            // The tutorial hint appears only when all three sources are empty. Then no headers are
            // added either, and itemCount is 0.
            ViewUtils.show(view!!.findViewById(R.id.tutorial))
        } else {
            ViewUtils.hide(view!!.findViewById(R.id.tutorial))
        }
        
        // 注册长按菜单
        registerForContextMenu(view!!.findViewById(R.id.medias))
    }

    override fun onResume() {
        super.onResume()
        // Releases any Jzvd video players still active when the fragment returns to the
        // foreground.
        Jzvd.releaseAllVideos()
    }

    /**
     * Returns true only after closing an open drawer. It returns false when there is no drawer
     * layout or the drawer is closed, so the caller goes on with its own back handling.
     */
    override fun handleBackPressed(): Boolean {
        // 处理抽屉菜单
        if (view?.findViewById<DrawerLayout>(R.id.drawer_layout) != null && view!!.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            view!!.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, true)
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        
        // 分离Banner广告
        BannerAdManager.detachBanner(bannerView)
        bannerView = null
        // Likewise, so the recreated list gets an adapter of its own.
        adapter = null
    }

    /**
     * Retries only while this view has no banner, and only for the history ad unit id. Banners
     * loaded for other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBannerLoaded(event: BannerLoadedEvent) {
        if (isAdded && bannerView == null) {
            if (event.id == AppConfig.historyBannerAdUnitId) {
                loadBannerAd()
            }
        }
    }
    
    /**
     * 加载Banner广告
     */
    private fun loadBannerAd() {
        // The banner fills the width, wraps its height and is centred horizontally inside the
        // history LinearLayout.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        
        bannerView = BannerAdManager.attachBanner(
            AppConfig.historyBannerAdUnitId,
            view!!.findViewById<LinearLayout>(R.id.history),
            layoutParams
        )
    }

    /**
     * The scroll runs 200 ms later. The inner safe calls skip it if the view has been destroyed
     * during the delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParsingStarted(event: ParsingStartedEvent) {
        if (isAdded) {
            view!!.findViewById<RecyclerView>(R.id.medias).postDelayed({
                view?.findViewById<RecyclerView>(R.id.medias)?.smoothScrollToPosition(0)
            }, 200)
        }
    }

    /**
     * Any task change rebuilds the whole list from the managers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaCountChanged(event: TaskChangedEvent) {
        if (isAdded) {
            refreshList()
        }
    }

    /**
     * The rows are rebound without being rebuilt. The adapter check covers events that arrive
     * after registration in onCreateView but before the first refreshList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceConnected(event: DownloaderStateEvent) {
        if (isAdded && adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Closes the drawer only if it is open. Whether the close is animated is taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseDrawer(event: DrawerSelectedEvent) {
        if (isAdded) {
            if (view?.findViewById<DrawerLayout>(R.id.drawer_layout) != null && (view!!.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
            ) {
                view!!.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, event.animate)
            }
        }
    }

}
