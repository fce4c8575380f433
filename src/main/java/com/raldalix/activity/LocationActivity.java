/*
 * Shows a map with four store markers and opens a bottom sheet with a store's title and address
 * when its marker is tapped. onCreate requests the map asynchronously, and onMapReady stores it,
 * registers this activity as marker-click listener and adds the markers, each tagged with a string
 * key. onMarkerClick passes that tag to locationDetailDialog, which picks the text by the same
 * keys, so the tags and both if-chains must stay in step. A close image finishes the activity.
 */
package com.raldalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raldalix.R;
import com.raldalix.util.Common;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class LocationActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, View.OnClickListener {

    /**
     * Set only in onMapReady; null until the map callback arrives.
     */
    private GoogleMap mMap;
    ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The layout must hold a SupportMapFragment with id map, otherwise findFragmentById
        // returns null and this call throws.
        mapFragment.getMapAsync(this);
        iv_close = findViewById(R.id.iv_la_close);
        // Only this view registers the activity's onClick, which finishes it.
        iv_close.setOnClickListener(this);
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds the store markers and moves the camera.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setOnMarkerClickListener(this);


        /**
         * Safari Mall Qatar.
         */
        LatLng safari_mall_qtr = new LatLng(25.219424, 51.496296);
        Marker sm_qatar = mMap.addMarker(new MarkerOptions().position(safari_mall_qtr).title("Safari Mall, Doha, Qatar"));
        // Tag strings must match those tested in onMarkerClick and locationDetailDialog; any other
        // tag falls to the last else and shows the Sharjah store's details.
        sm_qatar.setTag("sm_qatar");
        mMap.moveCamera(CameraUpdateFactory.newLatLng(safari_mall_qtr));


        /**
         * Safari Hypermarket Qatar
         */
        LatLng sf_hmkt_qatar = new LatLng(25.225928, 51.434052);
        Marker sh_qatar = mMap.addMarker(new MarkerOptions()
                .position(sf_hmkt_qatar).title("Safari Hypermarket").snippet("Salwa Road, Doha,Qatar"));
        sh_qatar.setTag("sh_qatar");
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sf_hmkt_qatar));


        /**
         * Safari Shopping Complex Qatar
         */

        LatLng sf_shp_qatar = new LatLng(25.411896, 51.407867);
        Marker ss_qatar = mMap.addMarker(new MarkerOptions().position(sf_shp_qatar)
                .title("Safari Shopping Complex").snippet("Doha, Qatar"));
        ss_qatar.setTag("ss_qatar");
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sf_shp_qatar));


        /**
         * Safari Mall United Arab Emirates
         */

        LatLng sf_mall_uae = new LatLng(25.304498, 55.452308);
        Marker sm_uae = mMap.addMarker(new MarkerOptions().position(sf_mall_uae).title("Safari Mall Sharjah")
                .snippet("United Arab Emirates"));
        sm_uae.setTag("sm_uae");
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sf_mall_uae));

        // This final animated move overrides the earlier moveCamera calls, centering on the first
        // marker at zoom level 6.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(safari_mall_qtr, 6.0f));


    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        String markerName;
        // Every marker added in onMapReady has a tag; an untagged marker would make getTag return
        // null and toString throw.
        markerName = marker.getTag().toString();

        System.out.println(markerName);

        if (markerName.equals("sm_qatar")) {
            locationDetailDialog("sm_qatar");

        } else if (markerName.equals("sh_qatar")) {
            locationDetailDialog("sh_qatar");

        } else if (markerName.equals("ss_qatar")) {
            locationDetailDialog("ss_qatar");

        } else {
            // Any tag other than the three above, including "sm_uae", ends up here.
            locationDetailDialog("sm_uae");
        }


        // Returning false keeps the map's default behaviour, so the marker's info window also
        // opens and the camera moves to it alongside the sheet.
        return false;
    }

    private void locationDetailDialog(String area) {
        // A new dialog is built on every marker tap.
        final BottomSheetDialog locationAddressDetailDialog = new BottomSheetDialog(LocationActivity.this, R.style.BottomSheetTheme);
        locationAddressDetailDialog.setContentView(getLayoutInflater().inflate(R.layout.location_addressdetail_layout, null));
        locationAddressDetailDialog.setCancelable(true);
        // These lookups need location_addressdetail_layout to contain all three ids; a missing one
        // returns null and the later setText or setOnClickListener call throws.
        TextView lc_title = locationAddressDetailDialog.findViewById(R.id.tv_lc_title);
        TextView lc_address = locationAddressDetailDialog.findViewById(R.id.tv_lc_address);
        ImageButton btn_lc_close = locationAddressDetailDialog.findViewById(R.id.iv_lc_close);

        if (area.equals("sm_qatar")) {

            lc_title.setText("Safari Mall");
            lc_address.setText("Doha, Qatar");

        } else if (area.equals("sh_qatar")) {

            lc_title.setText("Safari Hypermarket");
            lc_address.setText("Salwa Road, Doha,Qatar");

        } else if (area.equals("ss_qatar")) {

            lc_title.setText("Safari Shopping Complex");
            lc_address.setText("Doha, Qatar");

        } else {
            lc_title.setText("Safari Mall Sharjah");
            lc_address.setText("United Arab Emirates");
        }
        locationAddressDetailDialog.show();

        // Setting the listener after show() still works, since it only has to be in place before
        // the button is tapped.
        btn_lc_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationAddressDetailDialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Builds a new Common bound to this activity and calls its cancellProgressDialog while the
        // activity is torn down.
        new Common(LocationActivity.this).cancellProgressDialog();
    }


}
