/*
 * Shows one fragment at a time in the container, swapping it whenever a bottom navigation item is
 * selected. Each selection builds a fresh fragment instance, so a tab's screen starts over on
 * every visit.
 */
package com.raldalix.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raldalix.R;
import com.raldalix.fragment.CardFragment;
import com.raldalix.fragment.EventFragment;
import com.raldalix.fragment.MoreFragment;
import com.raldalix.fragment.ProductFragment;
import com.raldalix.fragment.ProfileFragment;

/**
 * The screen after login: a bottom navigation whose five tabs each show their fragment, starting
 * on the promotions.
 */
public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().hide();
        bottomNavigationView = findViewById(R.id.bn_home);
        // The listener must be attached before the item is selected, or the first fragment would
        // never be created.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setSelectedItemId(R.id.menu_promotion);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_event:
                fragment = new EventFragment();
                break;
            case R.id.menu_card:
                fragment = new CardFragment();
                break;
            case R.id.menu_profile:
                fragment = new ProfileFragment();
                break;
            case R.id.menu_more:
                fragment = new MoreFragment();
                break;
            // The promotions item has no case of its own; it and any unlisted id land here on
            // ProductFragment.
            default:
                fragment = new ProductFragment();
                break;
        }
        // replace drops the previous tab's fragment; commit runs the swap later on the main
        // thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_home_container, fragment).commit();
        // Returning true shows the tapped item as selected.
        return true;
    }
}
