/*
 * Feedback screen that stores the user's text as one Firestore document. Both the send button and
 * the menu item with the same id call sendFeedback. That method rejects empty input, shows a
 * progress dialog and hands the text to the io scheduler, where it is added to a collection named
 * from AppConfig. The Firestore callbacks close the dialog: on success the screen finishes, and on
 * failure a Snackbar is shown.
 */
package com.drasavik.lib_base.activity

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.drasavik.parser.AppConfig
import com.drasavik.parser.R
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.drasavik.lib_base.base.ImmersiveActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FeedBackActivity : ImmersiveActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<Button>(R.id.feedback_send).setOnClickListener(this::sendFeedback)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The non-null assertions rely on setSupportActionBar having just been given the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.feedback)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { v -> finish() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.feedback, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.feedback_send) {
            // The button from the layout is passed only as the Snackbar anchor view for
            // sendFeedback.
            val button = findViewById<Button>(R.id.feedback_send)
            sendFeedback(button)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun sendFeedback(view: View) {
        val text = findViewById<EditText>(R.id.feedback).text.toString()
        // Only zero-length text is rejected here, so whitespace-only feedback is still sent.
        if (TextUtils.isEmpty(text)) {
            Snackbar.make(view, R.string.feedback_empty, Snackbar.LENGTH_SHORT).show()
            return
        }
        // The dialog is kept in a local so that both Firestore callbacks can dismiss it.
        val dialog = AlertDialog.Builder(this)
            .setView(R.layout.dialog_layout_sending)
            .show()
        // subscribeOn(mainThread) applies to just(text), and observeOn(io) makes accept run on an
        // io thread. Task listeners added without an executor run on the main thread, so the
        // dialog and Snackbar calls below stay on it.
        Observable.just(text)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .subscribe(object : Consumer<String> {
                override fun accept(text : String) {
                    val firestore = FirebaseFirestore.getInstance()
                    val feedback = HashMap<String, Any>()
                    feedback.put("content", text)
                    // With versionCode 95 the collection is "95_FeedBacks", or "95_FeedBacks_dev"
                    // when AppConfig.debug is true. Each send adds a new document with a single
                    // "content" field.
                    firestore.collection( AppConfig.versionCode.toString() + "_FeedBacks" + if (AppConfig.debug) "_dev" else "")
                        .add(feedback)
                        .addOnSuccessListener(object : OnSuccessListener<DocumentReference>{
                            override fun onSuccess( result: DocumentReference?) {
                                dialog.dismiss()
                                finish()
                            }
                        })
                        .addOnFailureListener(object : OnFailureListener{
                            override fun onFailure( exception: Exception) {
                                // The screen stays open with the text, so the user can send again.
                                dialog.dismiss()
                                Snackbar.make(view, R.string.feedback_failed, Snackbar.LENGTH_SHORT).show()
                            }
                        })
                }
            })
    }
}
