/*
 * Shows six service buttons, each styled through setData, and passes the chosen service to the
 * host activity. When the view is created, a ServicesPresenter is built with this fragment as its
 * view and asked for the service list. That list comes back through onResultServices and is kept
 * in services. A click turns its button into a fixed position in that list and hands that element
 * to serviceListener. Clicks made before the list arrives do nothing.
 */
package com.talroza.itvks.ui.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talroza.itvks.R
import com.talroza.itvks.base.BaseFragment
import com.talroza.itvks.data.model.service.Services
import com.talroza.itvks.databinding.FragmentServiceBinding
import com.talroza.itvks.ui.main.MainActivity2

class ServiceFragment : BaseFragment(), ServicesContract.View {
    lateinit var binding: FragmentServiceBinding
    lateinit var presenter: ServicesContract.Presenter
    /**
     * Stays null unless the host is MainActivity2, so under any other host selections are silently
     * dropped.
     */
    var serviceListener: ServiceFragmentListener? = null
    var services: List<Services>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check is on MainActivity2, but the cast is to the listener interface, so that
        // activity is expected to implement ServiceFragmentListener.
        if (context is MainActivity2) {
            serviceListener = context as ServiceFragmentListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter and list request are made each time the view is created, so returning to
        // this fragment fetches the list again.
        presenter = ServicesPresenter(this)
        presenter.getListService()
        initView();
    }

    private fun initView() {
        binding.btnMassage.setData(
            R.drawable.ic_service_massage,
            R.drawable.bg_service_massage,
            getString(R.string.massage),
            R.drawable.shape_bg_service_house,
            R.drawable.shape_select_service_massage
        )

        binding.btnGym.setData(
            R.drawable.ic_service_gym,
            R.drawable.bg_service_gym,
            getString(R.string.gym),
            R.drawable.shape_bg_service_gym,
            R.drawable.shape_select_service_gym
        )

        binding.btnRestaurant.setData(
            R.drawable.ic_service_restaurant,
            R.drawable.bg_service_restaurant,
            getString(R.string.restaurant),
            R.drawable.shape_bg_service_restaurant,
            R.drawable.shape_select_service_restaurant
        )
        binding.btnHouseKeeping.setData(
            R.drawable.ic_service_house_keeping,
            R.drawable.bg_service_house_keeping,
            getString(R.string.housekeeping),
            R.drawable.shape_bg_service_house,
            R.drawable.shape_select_service_house
        )
        binding.btnChildrent.setData(
            R.drawable.ic_service_children,
            R.drawable.bg_service_children,
            getString(R.string.children_play_area),
            R.drawable.shape_bg_service_childrent,
            R.drawable.shape_select_service_children
        )

        binding.btnPool.setData(
            R.drawable.ic_service_pool,
            R.drawable.bg_service_pool,
            getString(R.string.pool),
            R.drawable.shape_bg_service_pool,
            R.drawable.shape_select_service_pool
        )
        // Each button maps to a fixed index in the service list from the presenter
        binding.btnMassage.setOnClickListener {
            selectService(1)
        }
        binding.btnGym.setOnClickListener {
            selectService(4)
        }
        binding.btnRestaurant.setOnClickListener {
            selectService(0)
        }
        binding.btnHouseKeeping.setOnClickListener {
            selectService(5)
        }
        binding.btnChildrent.setOnClickListener {
            selectService(2)
        }
        binding.btnPool.setOnClickListener {
            selectService(3)
        }
        // Posting defers the focus request until the view is attached and laid out, so the massage
        // button starts focused.
        binding.btnMassage.post {
            binding.btnMassage.requestFocus()
        }
    }

    /**
     * pos must lie within the list from the presenter; for example, the pool button passes 3 and
     * gets the fourth element. If services is null, nothing is sent.
     */
    private fun selectService(pos: Int) {
        services?.let {
            serviceListener?.onSelectService(it[pos])
        }
    }

    /**
     * The stored list is left as it was, so earlier results still answer clicks.
     */
    override fun onFailure(t: Throwable) {
        handleError(t)
    }

    override fun onResultServices(services: List<Services>?) {
        // A null result clears the stored list, so clicks are ignored again.
        this.services = services

    }

    /**
     * The host implements this to receive the Services element picked by a button.
     */
    interface ServiceFragmentListener {
        fun onSelectService(services: Services)
    }
}
