/*
 * Lists promotions for the stored customer. initData sets up a vertical RecyclerView and, if
 * Common reports a connection, posts the "safari_token" and "customer_id" preference values
 * through GetPromotionService. The reply comes back later in getPromotions. Only a status of
 * "success" (any letter case) builds a ProductDetailAdapter_new from the returned array and
 * installs it; any other status leaves the list without an adapter. onResume and onPause manage
 * the adapter's touch_status flag and the progress dialog around that request.
 */
package com.raldalix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldalix.Callback.PromotionCallback;
import com.raldalix.R;
import com.raldalix.adapter.ProductDetailAdapter_new;
import com.raldalix.model.PromotionData;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.webservice.GetPromotionService;

import java.util.Arrays;
import java.util.List;

public class ProductFragment extends Fragment implements PromotionCallback {

    RecyclerView recyclerView;
    /**
     * Stays null until a successful reply arrives, which is why onResume checks it before touching
     * touch_status.
     */
    ProductDetailAdapter_new productDetailAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_fragment, container, false);
        initData(view);
        return view;
    }

    private void initData(View view) {
        recyclerView = view.findViewById(R.id.rv_product);
        // Tells RecyclerView its own size does not depend on the adapter contents, so changes to
        // the items need not resize it.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        if (new Common(getActivity()).isInternetAvailable()) {
            String token = new PreferenceHelper(getActivity()).getString("safari_token");
            String customerId = new PreferenceHelper(getActivity()).getString("customer_id");
            // Both values are read from preferences on each load. The request is asynchronous, so
            // the list stays empty until getPromotions runs.
            new GetPromotionService(getActivity(), this::getPromotions).postData(token, customerId);
        } else {
            // Without a connection no request is sent and no adapter is set, so the list stays
            // empty until the view is created again.
            new Common(getActivity()).showInternetDialog();
        }

    }


    @Override
    public void getPromotions(String status, String message, PromotionData[] data) {
        // The comparison ignores case, so "Success" and "SUCCESS" are both accepted. Status must
        // be non-null for this call.
        if (status.equalsIgnoreCase("success")) {
            // Arrays.asList wraps data as a fixed-size list backed by the same array, so the
            // adapter sees exactly the elements the service returned.
            List<PromotionData> promotionData = Arrays.asList(data);
            productDetailAdapter = new ProductDetailAdapter_new(getActivity(), promotionData);
            recyclerView.setAdapter(productDetailAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (productDetailAdapter != null) {
            // Reset on each return to the foreground, and only once an adapter exists.
            productDetailAdapter.touch_status = false;
        }
    }

    @Override
    public void onPause() {
        // The dialog is cancelled before super.onPause, the reverse of the order MoreFragment
        // uses.
        new Common(getActivity()).cancellProgressDialog();
        super.onPause();
    }

}
