/*
 * Shows, in a bottom sheet, the resources found for one origin URL, and keeps the list current
 * while their sizes arrive. The caller's arguments give the origin URL and a
 * PreviewedResourcesSummary. onActivityCreated builds a ResourceAdapter from them and fills the
 * list, title and duration views. The fragment registers with the default EventBus when its view
 * is created and unregisters when the view is destroyed. While a view exists, each matching
 * ResourceSizeFetchedEvent redraws the list on the main thread.
 */
package com.drasavik.parser

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.drasavik.allinone.ResourceIds.IdConstants
import com.drasavik.allinone.video.downloader.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreviewDialogFragment : BottomSheetDialogFragment() {
    /**
     * Null until onActivityCreated, and previewAdapter is null until then as well, so an event
     * that arrives early changes nothing.
     */
    private var originUrl: String? = null
    private var previewAdapter: ResourceAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This registration is paired with the unregister in onDestroyView, so a new view
        // registers only after the previous one has released its registration; EventBus throws if
        // the same subscriber registers twice.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.dialog_priviewed_resource, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Open the bottom sheet fully expanded, once, so the user's later state stays
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The dialog may not exist on the first layout passes. The listener stays until
                // the dialog exists, then removes itself, so the sheet is expanded a single time.
                if (dialog != null) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // design_bottom_sheet is the container BottomSheetDialog puts the content
                    // into; the !! throws if that view is missing.
                    val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both extras must be present and of these types; a missing or differently typed value
        // throws here.
        originUrl = arguments!!["com.drasavik.extra.origin_url"] as String
        val previewedResourcesSummary = arguments!!["com.drasavik.extra.previewed"] as PreviewedResourcesSummary
        previewAdapter = ResourceAdapter(previewedResourcesSummary, originUrl!!, this)
        view!!.findViewById<RecyclerView>(IdConstants.download_list).layoutManager = LinearLayoutManager(activity)
        // Vertical, which matches the default LinearLayoutManager.
        val divider = DividerItemDecoration(activity!!, DividerItemDecoration.VERTICAL)
        // The !! throws if ResourceHelper.getDrawable cannot supply the divider drawable.
        divider.setDrawable(ResourceHelper.getDrawable(activity, R.drawable.recycleview_divider)!!)
        view!!.findViewById<RecyclerView>(IdConstants.download_list).addItemDecoration(divider)
        view!!.findViewById<RecyclerView>(IdConstants.download_list).adapter = previewAdapter
        view!!.findViewById<TextView>(IdConstants.title).text = previewedResourcesSummary.title
        view!!.findViewById<TextView>(IdConstants.video_length).text = previewedResourcesSummary.duration
        ViewUtils.updateWifiIcon(view!!.findViewById<ImageView>(IdConstants.wifi))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreviewSizeFetched(event: ResourceSizeFetchedEvent) {
        // Events for other origin URLs are ignored, and a match rebinds the whole list rather than
        // a single row.
        if (event.targetUrl == originUrl) {
            previewAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
