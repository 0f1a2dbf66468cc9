/*
 * Hosts the home screen, where a bottom navigation bar swaps one ui1 fragment at a time into
 * R.id.container. Each selection builds a new fragment instance, so a tab's fragment state is lost
 * when the user switches away and back.
 */
package com.evnerel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evnerel.ui1.AccountFragment;
import com.evnerel.ui1.PackageFragment;
import com.evnerel.ui1.PhotosFragment;
import com.evnerel.ui1.UpcomingFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The home screen: one fragment of ui1 at a time in the container, switched by the bottom bar.
 */
public class DrawerMain1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_main);

        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        // Returning true marks the tapped item as selected. Any id not matched above falls back to
        // UpcomingFragment.
        bottomNav.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_package) {
                show(new PackageFragment());
            } else if (item.getItemId() == R.id.nav_photos) {
                show(new PhotosFragment());
            } else if (item.getItemId() == R.id.nav_account) {
                show(new AccountFragment());
            } else {
                show(new UpcomingFragment());
            }
            return true;
        });

        // When the activity is recreated, the fragment manager restores the previous fragment
        // itself, so the default is added only on first launch. Adding it again would replace the
        // restored one.
        if (savedInstanceState == null) {
            show(new UpcomingFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
