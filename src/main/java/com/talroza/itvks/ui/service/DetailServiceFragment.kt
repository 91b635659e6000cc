/*
 * Shows one service group's name, description and item list, and lets the user book an item for a
 * chosen date, time and number of persons. The group comes from the arguments that getInstance
 * packs and onCreate reads. Tapping an item reaches onBookingService through the adapter listener,
 * which opens the booking dialog. That dialog and the two pickers write the chosen moment into
 * dateString, timeString and pickedDate, and bookingService sends those strings with the person
 * count, then reports the server's answer in an alert. initData must run before any dialog opens,
 * because the dialog reads pickedDate with !!.
 */
package com.talroza.itvks.ui.service

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.talroza.itvks.R
import com.talroza.itvks.common.Common
import com.talroza.itvks.data.model.service.Services
import com.talroza.itvks.data.network.NetworkBuilder
import com.talroza.itvks.ui.service.adapter.IntroServiceAdapter
import com.talroza.itvks.util.Utils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the listener for the item adapter and for the library time picker, so picker results
 * arrive in onTimeSet.
 */
class DetailServiceFragment : Fragment(), IntroServiceAdapter.IntroServiceListener,
    TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    var introServiceAdapter: IntroServiceAdapter? = null
    var items: List<Services.ItemService>? = null
    /**
     * Java callers see this setter as setId, not setServiceId.
     */
    @set:JvmName("setId")
    var serviceId: String = ""
    var name: String = ""
    var des: String = ""
    /**
     * The time label sets this to 0 and the date label sets it to 1; it starts at 100 until either
     * is tapped.
     */
    private var typeDialog = 100
    /**
     * Holds "yyyy-MM-dd" text, and timeString holds "HH:mm" text; bookingService joins the two
     * with a space.
     */
    private var dateString: String? = null
    private var timeString: String? = null
    /**
     * These three are assigned only inside dialogPrice or its time click handler, so onTimeSet,
     * which writes tvTime, relies on a booking dialog having been opened first.
     */
    lateinit var dialogTime: TimePickerDialog
    lateinit var tvTime: TextView
    lateinit var tvDate: TextView

    /**
     * Same pattern as dfDate and dfTime joined by a space, which is the form bookingService sends.
     */
    var df: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    var pickedDate: Date? = null
    var dfDate: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    var dfTime: SimpleDateFormat = SimpleDateFormat("HH:mm")
    lateinit var dialogDate: DatePickerDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_detail_service, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.updateLanguageCurrent(activity)
        // The keys match those written in getInstance. The !! calls throw if id, name or des is
        // missing, while items may stay null.
        arguments?.let {
            serviceId = it.getString("id")!!
            name = it.getString("name")!!
            des = it.getString("des")!!
            items = it.getParcelableArrayList("services")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs before initView, so pickedDate is set before any booking dialog can read
        // it.
        initData()
        initView()
    }

    private fun initData() {
        pickedDate = Date()
    }

    private fun initView() {
        view?.findViewById<AppCompatTextView>(R.id.tvTitle)!!.text = name
        view?.findViewById<AppCompatTextView>(R.id.textView13)!!.text = des
        introServiceAdapter = IntroServiceAdapter(context, this, items)
        view?.findViewById<RecyclerView>(R.id.rvDetailService)!!.layoutManager =
            LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.rvDetailService)!!.adapter = introServiceAdapter
        // The 100 ms delay gives the list time to lay out its rows.
        // findViewHolderForAdapterPosition(0) returns null when the list is empty or not yet laid
        // out, and holder?. then skips the focus request.
        view?.findViewById<RecyclerView>(R.id.rvDetailService)!!.postDelayed(
            {
                val holder = view?.findViewById<RecyclerView>(
                    R.id.rvDetailService
                )!!.
                findViewHolderForAdapterPosition(0)
                Log.d("devtag", "current holder : $holder")
                holder?.itemView?.requestFocus()
            },
            100
        )
    }


    /**
     * Builds the untitled booking dialog for one item. It uses a transparent background and wraps
     * its content. It also rebinds tvDate and tvTime, so the time picker callback always writes
     * into the newest dialog.
     */
    private fun dialogPrice(itemService: Services.ItemService) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.view_price_service)
        val tvTitleDialog: AppCompatTextView = dialog.findViewById(R.id.tvTitleDialog)
        val btnBookingService: AppCompatTextView = dialog.findViewById(R.id.btnBookingService)
        val btnCancelBooking: AppCompatTextView = dialog.findViewById(R.id.btnCancelBooking)
        tvDate = dialog.findViewById(R.id.tvDate)
        tvTime = dialog.findViewById(R.id.tvTime)
        val edtPersion: EditText = dialog.findViewById(R.id.edtPersion)
        tvTitleDialog.text = itemService.name
        // The date picker opens on today's date and the time picker on the current hour and
        // minute. The labels, in contrast, show pickedDate.
        val currentDateTime = Calendar.getInstance()
        pickedDate!!.month
        val startYear = currentDateTime.get(Calendar.YEAR)
        val startMonth = currentDateTime.get(Calendar.MONTH)
        val startDay = currentDateTime[Calendar.DAY_OF_MONTH]
        // While a button has focus its text is white, and it goes back to color_text_service when
        // focus leaves.
        btnCancelBooking.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                btnCancelBooking.setTextColor(resources.getColor(R.color.white))
            } else {
                btnCancelBooking.setTextColor(resources.getColor(R.color.color_text_service))
            }
        }
        btnBookingService.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                btnBookingService.setTextColor(resources.getColor(R.color.white))
            } else {
                btnBookingService.setTextColor(resources.getColor(R.color.color_text_service))
            }
        }
        // pickedDate is a field that is set to now in initData and updated by the pickers. Each
        // new dialog therefore opens with the last picked date and time, not a fresh clock
        // reading.
        dateString = dfDate.format(pickedDate!!)
        timeString = dfTime.format(pickedDate!!)


        tvDate.text = dateString
        tvTime.text = timeString
        tvTime.setOnClickListener {
            typeDialog = 0
            // Opens in 24-hour mode with seconds turned off, and its result goes to this
            // fragment's onTimeSet.
            dialogTime = TimePickerDialog.newInstance(
                this, currentDateTime[Calendar.HOUR_OF_DAY],
                currentDateTime[Calendar.MINUTE], true
            )
            dialogTime.enableSeconds(false)
            dialogTime.show(childFragmentManager, "time")
        }

        tvDate.setOnClickListener {
            typeDialog = 1

            // This is the platform date picker, not the library one, so its result is handled in
            // the lambda below and not in onDateSet.
            android.app.DatePickerDialog(
                requireContext(),
                android.app.DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    // The first of the month first, so that no day missing from the new month
                    // rolls it over. Date.setYear expects the number of years since 1900
                    pickedDate!!.date = 1
                    pickedDate!!.year = year - 1900
                    pickedDate!!.month = monthOfYear
                    pickedDate!!.date = dayOfMonth
                    // monthOfYear counts from 0, hence the +1. For example, monthOfYear 2 and
                    // dayOfMonth 5 give "<year>-03-05".
                    val monthFormat = monthOfYear + 1
                    dateString =
                        year.toString() + "-" + (if (monthFormat < 10) "0$monthFormat" else "" + monthFormat) + "-" + if (dayOfMonth < 10) "0$dayOfMonth" else "" + dayOfMonth
                    tvDate.text = dateString
                },
                startYear,
                startMonth,
                startDay
            )
                .show()
        }



        btnBookingService.setOnClickListener {
            val amount = edtPersion.text.toString()
            // Zero and negative numbers, such as "-2", pass this check and are sent as the person
            // count.
            if (amount.toIntOrNull() == null) {
                Toast.makeText(context, getString(R.string.notifi_limit_persion), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // Empty input, text that is not an integer and numbers past Int are turned away above.
            val personCount = amount.toInt()
            // The booking dialog closes before the request starts, so the result appears in a
            // separate alert.
            dialog.dismiss()
            bookingService(itemService, personCount)
        }
        btnCancelBooking.setOnClickListener {
            dialog.dismiss()
        }
        val window = dialog.window
        // setLayout comes after setContentView, so the wrap-content size applies to the filled
        // window.
        window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    override fun onBookingService(itemService: Services.ItemService) {
        dialogPrice(itemService)
    }

    /**
     * Called by the adapter to bring the list back to its first row.
     */
    override fun onFocusFirstItem() {
        view?.findViewById<RecyclerView>(R.id.rvDetailService)!!.smoothScrollToPosition(0)
    }

    private fun bookingService(itemService: Services.ItemService, number: Int) {
        // With the labels showing "<year>-03-05" and "09:07", the string sent is "<year>-03-05
        // 09:07".
        val dateStringCurrent = "$dateString $timeString"
        Log.e("DateBookingService", dateStringCurrent)
        // Sends the device headers from Common.getHeadersMac(), the person count, the item id and
        // the combined date-time string. The callback runs asynchronously.
        NetworkBuilder.getNetworkServiceNew()
            .bookingService(Common.getHeadersMac(), number, itemService.id, dateStringCurrent)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // On an error response body() is null, so this logs "null".
                    Log.e("devtag", response.body().toString())
                    // The answer may come after the user has left this screen.
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        showBookingDialog(getString(R.string.you_have_successfully_order))
                        return
                    }
                    // Reads the message from {"erros":{"message":...}} in the error body. A
                    // missing body, text that is not JSON, a missing key or a non-object value
                    // throws, and the generic connect_server_error text is shown instead.
                    val message = try {
                        Gson().fromJson(response.errorBody()!!.string(), JsonObject::class.java)
                            .get("erros").asJsonObject.get("message").asString
                    } catch (e: Exception) {
                        getString(R.string.connect_server_error)
                    }
                    showBookingDialog(message)
                }

                // Reached when the request fails without a response, for example on a network
                // error.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.e("ErrorBooking", t.message.toString())
                    t.printStackTrace()
                    if (!isAdded) return
                    showBookingDialog(getString(R.string.connect_server_error))
                }
            })
    }

    /**
     * Shows a cancelable alert with one OK button that only dismisses it.
     */
    private fun showBookingDialog(message: String) {
        val alertBuilder = AlertDialog.Builder(requireContext())
        alertBuilder.setCancelable(true)
        alertBuilder.setMessage(message)
        alertBuilder.setPositiveButton(
            resources.getString(R.string.mdtp_ok)
        ) { dialog, which -> dialog?.dismiss() }
        val alert = alertBuilder.create()
        alert.show()
    }

    /**
     * Pads single digits, so hour 9 and minute 7 become "09:07". The seconds argument is ignored
     * because seconds are turned off.
     */
    override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        val hourString = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
        val minuteString = if (minute < 10) "0$minute" else "$minute"
        Log.e("TimePicked", "You picked the following time: $hourString" + "h$minuteString")
        timeString = String.format("%s:%s", hourString, minuteString)
        tvTime.text = timeString
        // Keeps pickedDate in step with the picked time, so the next dialog starts from it.
        pickedDate!!.let {
            it.hours = hourOfDay
            it.minutes = minute
        }
    }

    /**
     * Only shows a toast with a 1-based month, for example monthOfYear 0 shown as 1. It changes
     * neither dateString nor pickedDate.
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val date = "You picked the following date: $dayOfMonth/${monthOfYear + 1}/$year"
        Toast.makeText(context, date, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Packs the group under the keys that onCreate reads. The cast requires services.services
         * to be an ArrayList of Parcelable items at run time, or it throws.
         */
        fun getInstance(services: Services): DetailServiceFragment {
            val fragment = DetailServiceFragment()
            val bundle = Bundle()
            bundle.putString("id", services.id)
            bundle.putString("name", services.name)
            bundle.putString("des", services.description)
            bundle.putParcelableArrayList("services", services.services as ArrayList<out Parcelable>)
            fragment.arguments = bundle
            return fragment
        }
    }
}
