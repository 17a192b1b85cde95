/*
 * Shows one row per stream of a summary and turns a tap into a saved download task.
 * onBindViewHolder checks whether the stream URL is already known to MediaTaskManager and wires
 * click listeners to match. enqueueDownload builds a MediaEntity, saves it through ParserManager,
 * posts a TaskChangedEvent and then dismisses the hosting dialog.
 */
package com.drasavik.parser

import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.drasavik.allinone.video.downloader.R
import com.liulishuo.filedownloader.util.FileDownloadUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

class ResourceAdapter(
  private val summary: PreviewedResourcesSummary,
  private val originUrl: String,
  private var dialog: DialogFragment
) : RecyclerView.Adapter<PreviewedResourceViewHolder>() {

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ) = PreviewedResourceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_previewed_resource, parent, false))

  override fun getItemCount() = summary.resources.size

  override fun onBindViewHolder(
    holder: PreviewedResourceViewHolder,
    position: Int
  ) {
    val resource = summary.resources[position]
    holder.qualityText.text = resource.quality
    holder.sizeText.text = resource.size
    // For an already-downloaded stream, taps on the row itself are ignored, and only the download
    // text, which still enqueues through the listener below, stays clickable.
    if (isAlreadyDownloaded(resource)) {
      ViewUtils.hide(holder.downloadedIcon)
      ViewUtils.show(holder.downloadText)
      holder.itemView.setOnClickListener(null)
    } else {
      ViewUtils.hide(holder.downloadText)
      ViewUtils.invisible(holder.downloadedIcon)
      holder.itemView.setOnClickListener { enqueueDownload(resource) }
    }
    // This listener is set in both branches, so the download text enqueues the stream whenever it
    // is visible.
    holder.downloadText.setOnClickListener { enqueueDownload(resource) }
  }

  private fun enqueueDownload(resource: PreviewedResource) {
    val task: MediaEntity = MediaEntity()
    task.downloadUrl = resource.url
    task.title = summary.title + "-" + resource.quality
    task.thumbnail = summary.thumbnail
    task.kind = 1
    task.timestamp = System.currentTimeMillis()
    // The directory is chosen by source, and the file name is derived from the stream URL and the
    // summary title.
    task.filePath = File(DownloadFiles.getDownloadDir(App.requireApplication(),
        summary.source), DownloadFiles.getFileNameFromUrl(resource.url, summary.title)).absolutePath
    // The id is generated from both the URL and the target path.
    task.downloadId = FileDownloadUtils.generateId(resource.url, task.filePath)
    task.source = summary.source
    // summary.color is a color resource id and is resolved to an actual color value here.
    task.sourceColor = ResourceHelper.getColor(App.requireApplication(), summary.color)
    task.sourceUrl = originUrl
    ParserManager.saveMedia(task)
    Toast.makeText(App.requireApplication(), R.string.start_download, Toast.LENGTH_SHORT).show()
    EventBus.getDefault().post(TaskChangedEvent())
    // The dialog closes after a single enqueue, so each opening of the dialog starts one stream.
    dialog.dismiss()
  }

  /**
   * Matches on the stream URL as the key of mediaByOrigin.
   */
  private fun isAlreadyDownloaded(resource: PreviewedResource) = MediaTaskManager.mediaByOrigin[resource.url] != null

}
