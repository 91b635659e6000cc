/*
 * Shows the list of services as a three-column grid. onCreate binds the views, asks the presenter
 * for the list and sets up the grid. The presenter later calls back onResultServices with the
 * parsed list, or onFailure with the error.
 */
package com.talroza.itvks.ui.service;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.data.model.service.Services;
import com.talroza.itvks.ui.service.adapter.ServiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends BaseActivity implements ServicesContract.View{

    @BindView(R.id.rvServie)
    RecyclerView rvServie;

    List<Services> items ;
    ServicesContract.Presenter presenter;
    ServiceAdapter serviceAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ButterKnife.bind(this);
        presenter = new ServicesPresenter(this);
        // The presenter's request is queued and answered through a callback, so its result comes
        // after initView has set the layout manager.
        presenter.getListService();
        initView();
    }

    private void initView(){
        items = new ArrayList<>();
        // Three cards per row.
        rvServie.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void onResultServices(List<Services> services) {
        // The presenter passes null on an unsuccessful response, and in that case the grid is left
        // as it is.
        if (services == null) return;
        serviceAdapter = new ServiceAdapter(this, services);
        rvServie.setAdapter(serviceAdapter);
    }

    @Override
    public void onFailure(Throwable t) {
        // Errors are handled by the shared handling in the base activity.
        handleError(t);
    }
}
