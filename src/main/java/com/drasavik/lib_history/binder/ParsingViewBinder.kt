/*
 * Renders ResourceParseState items as list rows showing source, URL, state text and time, with an
 * overflow menu and a retry button. Each bound row stores its item in the row view's tag and
 * registers its holder as a ParseCallback on that item. Later state changes then reach the holder,
 * which reads the item back from the tag to refresh the status text and the retry spin. Delete
 * goes through a confirmation dialog before ParserManager.delete, while retry calls
 * ParserManager.retry at once.
 */
package com.drasavik.lib_history.binder

import android.annotation.SuppressLint
import android.support.v7.app.AlertDialog
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.view.menu.MenuPopupHelper
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.drasavik.parser.EventBusUtils
import me.drakeet.multitype.ItemViewBinder
import com.drasavik.parser.ParseCallback
import com.drasavik.parser.ParserManager
import com.drasavik.parser.ResourceParseState
import com.drasavik.parser.UrlInfo
import com.drasavik.lib_history.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ParsingViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    /**
     * Formats timestamps as 24-hour hours, minutes and seconds in the device locale.
     */
    private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ParsingViewHolder {
        return ParsingViewHolder(inflater.inflate(R.layout.item_parsing, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Only ResourceParseState items may be routed to this binder, since any other type fails
        // these casts with ClassCastException.
        bind(holder as ParsingViewHolder, item as ResourceParseState)
    }

    @SuppressLint("SetTextI18n", "RestrictedApi")
    protected fun bind(holder: ParsingViewHolder, item: ResourceParseState) {
        holder.source!!.text = item.source
        holder.source!!.setBackgroundColor(item.sourceColor)
        holder.title!!.text = item.url
        holder.status!!.text = item.stateText
        holder.time!!.text = dateFormat.format(Date(item.timestamp))

        // The tag must be set before the holder is registered, because the holder's callbacks read
        // the item back from this tag.
        holder.itemView.tag = item
        item.addCallback(holder)
        holder.itemView.setTag(R.id.position, holder.adapterPosition)
        // The popup is built anew on each tap, so it always acts on the item bound when the
        // listener was set.
        holder.more!!.setOnClickListener {
            val popup = PopupMenu(it.context, holder.more!!)
            popup.inflate(R.menu.menu_download_paring)
            popup.setOnMenuItemClickListener { menuItem ->
                when {
                    menuItem.itemId == R.id.delete -> showDeleteConfirm(it, item)
                    // The item's url is posted as the URL to open.
                    menuItem.itemId == R.id.visit_site -> EventBusUtils.postEvent(UrlInfo(item.url!!))
                }
                // Reports every menu click as handled, including ids matched by neither branch.
                true
            }
            // Shown through MenuPopupHelper rather than popup.show() so icons can be forced
            // visible, which uses the restricted API suppressed above.
            val menuHelper = MenuPopupHelper(it.context, popup.menu as MenuBuilder, holder.more!!)
            menuHelper.setForceShowIcon(true)
            menuHelper.show()
        }
        // Syncs the spinner with the current state at bind time, since callbacks only cover later
        // changes.
        holder.updateRetryAnimation(item.state)
        holder.retry!!.setOnClickListener {
            ParserManager.retry(item)
        }
    }

    /**
     * Only YES deletes; NO only dismisses the dialog.
     */
    private fun showDeleteConfirm(view: View, item: ResourceParseState) {
        AlertDialog.Builder(view.context)
                .setMessage("Are you sure?")
                .setTitle("Delete")
                .setPositiveButton("YES") { _, _ ->
                    ParserManager.delete(item)
                }
                .setNegativeButton("NO") { _, _ ->

                }.show()
    }

    /**
     * Views are injected by ButterKnife in init, so the nullable fields are set before bind runs.
     */
    class ParsingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ParseCallback {
        @BindView(R.id.source)
        @JvmField
        var source: TextView? = null
        @BindView(R.id.title)
        @JvmField
        var title: TextView? = null
        @BindView(R.id.status)
        @JvmField
        var status: TextView? = null
        @BindView(R.id.time)
        @JvmField
        var time: TextView? = null
        @BindView(R.id.more)
        @JvmField
        var more: ImageView? = null
        @BindView(R.id.retry)
        @JvmField
        var retry: ImageView? = null


        init {
            ButterKnife.bind(this, itemView)
        }

        override fun getIndex(): Int {
            // Reports the index of whichever item was last bound to this row, taken from the view
            // tag.
            return (itemView.tag as ResourceParseState).index
        }

        override fun onStateChanged(state: Int) {
            status!!.text = (itemView.tag as ResourceParseState).stateText
            updateRetryAnimation(state)
        }

        /**
         * Keeps a rotation running in pending and parsing states and cancels it in any other
         * state.
         */
        fun updateRetryAnimation(state: Int) {
            when (state) {
                // the retry icon keeps spinning while pending or parsing
                ResourceParseState.STATE_PENDING, ResourceParseState.STATE_PARSING -> {
                    retry!!.animation?.apply {
                        // Starts a fresh rotation only when none is running, so repeated updates
                        // do not restart a spin in progress.
                        if (hasEnded() || !hasStarted()) {
                            retry!!.startAnimation(AnimationUtils.loadAnimation(retry!!.context, R.anim.rotate))
                        }
                    } ?: retry!!.startAnimation(AnimationUtils.loadAnimation(retry!!.context, R.anim.rotate))
                }
                else -> retry!!.animation?.cancel()
            }
        }
    }
}
