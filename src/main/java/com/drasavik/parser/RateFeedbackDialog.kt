/*
 * Shows the rate_dialog_feedback layout as a dialog fragment themed by rateDialogTheme. Its cancel
 * and submit buttons both dismiss the dialog, and neither records or sends anything.
 */
package com.drasavik.parser

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class RateFeedbackDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment places the returned view in its own
        // dialog window.
        return inflater.inflate(R.layout.rate_dialog_feedback, container, false)
    }

    /**
     * view is set here because onCreateView has already returned the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both buttons only close the dialog
        view!!.findViewById<TextView>(R.id.dialog_rating_button_feedback_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Unlike dismiss(), this does not throw when the host's state has already been
                // saved.
                dismissAllowingStateLoss()
            }
        })
        view!!.findViewById<TextView>(R.id.dialog_rating_button_feedback_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * Supplies the style used to build the dialog window.
     */
    override fun getTheme(): Int {
        return R.style.rateDialogTheme
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
