/*
 * Lists events in a vertical RecyclerView. When the view is created and Common reports a
 * connection, it requests the events with the stored token. A reply whose first argument is
 * "success", in any letter case, puts the event array into a new EventAdapter.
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

import com.raldalix.Callback.EventCallback;
import com.raldalix.R;
import com.raldalix.adapter.EventAdapter;
import com.raldalix.model.Event;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.webservice.GetEventService;

import java.util.Arrays;
import java.util.List;

public class EventFragment extends Fragment implements EventCallback {

    RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_fragment, container, false);
        initData(view);
        return view;
    }

    private void initData(View view) {
        recyclerView = view.findViewById(R.id.rv_event);
        // Tells the RecyclerView that item changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        if (new Common(getActivity()).isInternetAvailable()) {
            String safari_token = new PreferenceHelper(getActivity()).getString("safari_token");
            new GetEventService(getActivity(), this::getEventData).postData(safari_token);
        }else {
            new Common(getActivity()).showInternetDialog();
        }
    }

    @Override
    public void getEventData(String responseData, String status, Event[] events) {
        if (responseData.equalsIgnoreCase("success")) {
            // Arrays.asList gives a fixed-size view backed by the reply array, which is handed to
            // the adapter.
            List<Event> eventList = Arrays.asList(events);
            EventAdapter eventAdapter = new EventAdapter(getActivity(), eventList);
            recyclerView.setAdapter(eventAdapter);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Asks Common to cancel its progress dialog when the fragment pauses, mirroring the card
        // fragment.
        new Common(getActivity()).cancellProgressDialog();
    }
}
