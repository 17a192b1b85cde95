/*
 * The chosen star count is kept in rating, and the five stars are redrawn on each tap. Showing,
 * cancel and rate taps are reported to RateManager, and the rate button does nothing until a star
 * is picked.
 */
package com.drasavik.parser

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * The rate dialog that RateManager shows. Each showing is recorded; five stars open the store page,
 * fewer stars open RateFeedbackDialog, and either way the user is not asked again. Cancel counts
 * towards RateManager's cancel limit.
 */
class RateDialog : DialogFragment() {
    private val stars = intArrayOf(R.id.rate_star_1, R.id.rate_star_2, R.id.rate_star_3, R.id.rate_star_4, R.id.rate_star_5)
    private var rating = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rate_dialog_rate, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a fresh showing is recorded; a dialog restored with saved state would otherwise be
        // counted again.
        if (savedInstanceState == null) {
            RateManager.recordShown()
        }
        val root = view!!
        stars.forEachIndexed { index, id ->
            root.findViewById<ImageView>(id).setOnClickListener {
                // Tapping star index 2 sets rating 3, which fills stars 0 to 2 and leaves stars 3
                // and 4 as borders.
                rating = index + 1
                stars.forEachIndexed { i, star ->
                    root.findViewById<ImageView>(star).setImageResource(if (i < rating) R.drawable.rate_star else R.drawable.rate_star_border)
                }
            }
        }
        root.findViewById<TextView>(R.id.button_cancel).setOnClickListener {
            RateManager.recordCancel()
            dismissAllowingStateLoss()
        }
        root.findViewById<TextView>(R.id.button_rate).setOnClickListener {
            if (rating > 0) {
                RateManager.recordRateClicked()
                // Only all five stars, which is stars.size, open the store; one to four stars open
                // the feedback dialog.
                if (rating == stars.size) {
                    AppUtils.openMarket(root.context.packageName)
                } else {
                    // The feedback dialog is shown on this fragment's manager before this dialog
                    // is dismissed.
                    RateFeedbackDialog().show(fragmentManager!!, "rate_feedback")
                }
                dismissAllowingStateLoss()
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.rateDialogTheme
    }
}
