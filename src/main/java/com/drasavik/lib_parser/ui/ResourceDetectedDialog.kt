/*
 * Shows a bottom sheet listing the resources detected on one web page and turns the user's
 * selection into download records. The page URL comes from the fragment arguments and the list
 * from ResourceDetector.resourcesByPage; the adapter gets its own copy. Registering with EventBus
 * in onCreateView and unregistering in onDestroyView bracket the subscriber methods. Those methods
 * refresh the adapter when sizes are fetched or new resources are found for the same page.
 * Pressing download saves one MediaEntity per selected resource, removes each from the looked-up
 * list and closes the sheet.
 */
package com.drasavik.lib_parser.ui

import android.os.Bundle
import android.support.design.R
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.drasavik.parser.App
import com.drasavik.parser.AppResourceIds
import com.drasavik.parser.BannerLoadedEvent
import com.drasavik.parser.DetectedResource
import com.drasavik.parser.DetectedResourceEvent
import com.drasavik.parser.DetectedResourcesAdapter
import com.drasavik.parser.DownloadFiles
import com.drasavik.parser.MediaEntity
import com.drasavik.parser.MediaTypeUtils
import com.drasavik.parser.ParserManager
import com.drasavik.parser.ResourceDetector
import com.drasavik.parser.ResourceHelper
import com.drasavik.parser.ResourceSizeFetchedEvent
import com.drasavik.parser.TaskChangedEvent
import com.drasavik.parser.ToastUtils
import com.drasavik.parser.ViewUtils
import com.drasavik.parser.WebSessionEvent
import com.liulishuo.filedownloader.util.FileDownloadUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class ResourceDetectedDialog : BottomSheetDialogFragment() {

    /**
     * The key that filters incoming events; set once from the arguments in onActivityCreated.
     */
    private var originUrl: String? = null
    /**
     * The list obtained from ResourceDetector, not the adapter's copy; removeResource deletes from
     * this one.
     */
    private var resources: MutableList<DetectedResource>? = null
    /**
     * Null when the page had no resources at opening, which also makes onResourceDetected do
     * nothing.
     */
    var adapter: DetectedResourcesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        return inflater.inflate(AppResourceIds.Layouts.dialog_resource_detected_drawer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener stays attached, so every layout pass forces the sheet back to expanded.
        // Before the dialog exists, it does nothing.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (dialog == null) {
                    return
                }
                val dialog = dialog as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        makeParentsTransparent()
        // Requires this argument to be present and a String; otherwise this line throws.
        originUrl = arguments!!.get("com.drasavik.extra.origin_url") as String
        resources = ResourceDetector.resourcesByPage[originUrl!!]
        if (resources != null && !resources!!.isEmpty()) {
            val data = mutableListOf<DetectedResource>()
            // The adapter works on a copy, so later removals from resources do not change what it
            // shows.
            data.addAll(resources!!)
            adapter = DetectedResourcesAdapter(data)
            val divider = ResourceHelper.getDrawable(activity!!, AppResourceIds.Dividers.recycleview_divider)!!
            val dividerItemDecoration = DividerItemDecoration(activity!!, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(divider)
            view!!.findViewById<RecyclerView>(AppResourceIds.Ids.resource_list).addItemDecoration(dividerItemDecoration)
            view!!.findViewById<RecyclerView>(AppResourceIds.Ids.resource_list).layoutManager = LinearLayoutManager(activity)
            view!!.findViewById<RecyclerView>(AppResourceIds.Ids.resource_list).adapter = adapter
            if (data.size == 1) {
                ViewUtils.hide(view!!.findViewById(AppResourceIds.Ids.title_rl))
            }
        } else {
            dismiss()
        }
        view!!.findViewById<TextView>(AppResourceIds.Ids.download).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val selectedResources = adapter!!.selected
                if (selectedResources.isEmpty()) {
                    Toast.makeText(activity, AppResourceIds.Strings.select_at_least_one, Toast.LENGTH_LONG).show()
                } else {
                    // Walks the selection from last to first: with three selected, indices 2, 1
                    // and 0 are saved in that order. Each gets its own timestamp and its own
                    // TaskChangedEvent.
                    var end = selectedResources.size
                    while (end > 0) {
                        val r = selectedResources[end - 1]
                        val task = MediaEntity()
                        task.downloadUrl = r.url
                        task.title = r.fileName
                        // The kind and target file come from the resource URL and name, so two
                        // resources with the same fileName share one path.
                        task.kind = MediaTypeUtils.getMediaType(r.url)
                        task.timestamp = System.currentTimeMillis()
                        val file = File(DownloadFiles.getDownloadDir(App.requireApplication()), r.fileName)
                        task.filePath = file.absolutePath
                        // The id is derived from the URL and target path, so the same pair yields
                        // the same downloadId.
                        task.downloadId = FileDownloadUtils.generateId(r.url, task.filePath)
                        task.source = r.fileExtension
                        task.sourceColor = ResourceHelper.getColor(App.requireApplication(), AppResourceIds.Drawables.background_mvp)
                        task.sourceUrl = originUrl
                        ParserManager.saveMedia(task)
                        removeResource(r)
                        // Posted whenever the looked-up list is empty after this removal.
                        if (resources!!.isEmpty()) {
                            EventBus.getDefault().post(WebSessionEvent())
                        }
                        ToastUtils.showToast(AppResourceIds.Strings.start_download)
                        end--
                        EventBus.getDefault().post(TaskChangedEvent())
                    }
                    dismiss()
                }
            }
        })
    }

    /**
     * Removes only the first entry whose url matches, comparing URLs rather than object identity.
     * A url that is not in the list leaves it unchanged.
     */
    private fun removeResource(resource: DetectedResource) {
        val iterator = resources!!.iterator()
        while (iterator.hasNext()) {
            val r = iterator.next()
            if (r.url == resource.url) {
                iterator.remove()
                break
            }
        }
    }


    private fun makeParentsTransparent() {
        // Clears the background of every ancestor up to the first parent that is not a ViewGroup,
        // so only the sheet's own layout draws.
        var parent: ViewParent? = view!!.parent
        while (parent is ViewGroup) {
            parent.setBackgroundResource(android.R.color.transparent)
            parent = parent.parent
        }
        // Any touch event on the outer container closes the sheet, not only a completed tap.
        view!!.findViewById<RelativeLayout>(AppResourceIds.Ids.detected_container_rl).setOnTouchListener { v, event ->
            dismiss()
            true
        }
        // The header returns true for every event, so its touches are consumed there.
        view!!.findViewById<RelativeLayout>(AppResourceIds.Ids.title_rl).setOnTouchListener(ConsumeTouchListener)
    }

    /**
     * Unregisters before the view goes away, matching the one registration made in onCreateView.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreviewSizeFetched(e: ResourceSizeFetchedEvent) {
        // Events for other pages are ignored; for this page the adapter re-sorts its data and
        // redraws.
        if (e.targetUrl == originUrl) {
            adapter?.sortResources()
            adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResourceDetected(e: DetectedResourceEvent) {
        if (e.originUrl == originUrl) {
            if (adapter != null) {
                // Rereads the list from ResourceDetector and hands the adapter a fresh copy,
                // replacing its data.
                resources = ResourceDetector.resourcesByPage[originUrl!!]
                if (resources != null) {
                    val data = mutableListOf<DetectedResource>()
                    data.addAll(resources!!)
                    adapter?.setDetectedResources(data)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBannerLoaded(e: BannerLoadedEvent) {
    }

    /**
     * Holds no state, so one instance is shared; it consumes every event it receives.
     */
    object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }

}
