/*
 * Shows the "more" menu: the view is inflated from more_fragment, and four LinearLayout rows share
 * this fragment as their click listener. onClick picks a target activity from the clicked view's
 * id and starts it. Only the location row first asks Common.isInternetAvailable; when that is
 * false it calls showInternetDialog and stays on this screen. Every time the fragment pauses, it
 * calls cancellProgressDialog on a new Common.
 */
package com.raldalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldalix.R;
import com.raldalix.activity.FeedbackActivity1;
import com.raldalix.activity.InsuranceActivity;
import com.raldalix.activity.LocationActivity;
import com.raldalix.activity.NotificationActivity;
import com.raldalix.util.Common;

public class MoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until onCreateView runs initData, so they must not be used before the view exists.
     */
    LinearLayout ll_feedback, ll_location, ll_notification,  ll_insurance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself. Passing true would attach it here as well.
        View view = inflater.inflate(R.layout.more_fragment, container, false);
        initData(view);
        return view;
    }

    private void initData(View view) {
        ll_feedback = view.findViewById(R.id.ll_mr_feedback);
        ll_location = view.findViewById(R.id.ll_mr_location);
        ll_notification = view.findViewById(R.id.ll_mr_notification);
        ll_insurance = view.findViewById(R.id.ll_mr_insurance);
        // One listener serves all four rows, so onClick can only tell them apart by view id.
        ll_feedback.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_notification.setOnClickListener(this);
        ll_insurance.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A view id that matches no case does nothing.
        switch (v.getId()) {
            case R.id.ll_mr_feedback:
                Intent intent = new Intent(getActivity(), FeedbackActivity1.class);
                startActivity(intent);
                break;
            case R.id.ll_mr_location:
                // Feedback, notification and insurance start without a connectivity check. Only
                // location is gated.
                if (new Common(getActivity()).isInternetAvailable()) {
                    startActivity(new Intent(getActivity(), LocationActivity.class));
                } else {
                    new Common(getActivity()).showInternetDialog();
                }
                break;
            case R.id.ll_mr_notification:
                startActivity(new Intent(getActivity(), NotificationActivity.class));
                break;
            case R.id.ll_mr_insurance:
                startActivity(new Intent(getActivity(), InsuranceActivity.class));
                break;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after super.onPause, so it happens every time the fragment leaves the foreground,
        // whichever row was tapped.
        new Common(getActivity()).cancellProgressDialog();
    }

}
