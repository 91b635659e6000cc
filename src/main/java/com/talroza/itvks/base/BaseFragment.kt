/*
 * Gives fragments a shared error dialog: handleError turns any failure into one fixed server-error
 * message, and showDialog builds a cancelable DialogBuilder with a close button and a try-again
 * button that calls Common.restartApp.
 */
package com.talroza.itvks.base

import android.app.Dialog
import android.util.Log
import androidx.fragment.app.Fragment
import com.talroza.itvks.R
import com.talroza.itvks.common.Common
import com.talroza.itvks.custom.DialogBuilder

open class BaseFragment : Fragment() {
    /**
     * The throwable is never inspected, so every error shows the same connect_server_error text.
     */
    protected fun handleError(t: Throwable) {
        showDialog(getString(R.string.connect_server_error))
    }

    fun showDialog(message: String?) {
        // requireContext and requireActivity throw when the fragment is detached; the catch
        // swallows that, so no dialog appears.
        try {
            val context = requireContext()
            val builder = DialogBuilder()
            builder.setMessage(message ?: context.getString(R.string.internet_have_problem))
            builder.setCancelable(true)
            builder.setPositiveButton(
                context.getString(R.string.button_close)
            ) { dialog: Dialog ->
                Log.e("DialogBuilder", "PositiveButton")
                dialog.dismiss()
            } // listen positive button on click
            builder.setNegativeButton(
                context.getString(R.string.button_try_again)
            ) { dialog: Dialog ->
                Log.e("DialogBuilder", "NegativeButton")
                dialog.dismiss()
                Common.restartApp(context)
            } // listen negative button on click
            builder.show(requireActivity().fragmentManager, "")
        } catch (ignored: Exception) {
        }
    }
}
