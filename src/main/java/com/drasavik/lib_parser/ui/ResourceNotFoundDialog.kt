/*
 * A dialog that inflates its layout without attaching it to the container and uses its own theme
 * from getTheme. It closes itself when the OK button is tapped.
 */
package com.drasavik.lib_parser.ui

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.drasavik.parser.AppResourceIds

class ResourceNotFoundDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? = inflater.inflate(
            AppResourceIds.Layouts.dialog_resource_not_found, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The button is wired here because the view exists only after onCreateView has returned.
        view!!.findViewById<Button>(AppResourceIds.Ids.ok)!!
            .setOnClickListener { dismiss() }
    }

    override fun getTheme(): Int = AppResourceIds.Styles.ResourceNotFoundDialog

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
