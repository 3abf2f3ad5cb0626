/*
 * Hosts the main menu: a navigation drawer whose items either swap a fragment into content_frame
 * or start another activity, with a toolbar toggle that opens and closes it. onCreate wires the
 * toggle and listener and then calls onNavigationItemSelected with the home item itself, so the
 * first screen takes the same path as a tap. onResume and logout both call showLoginState, which
 * reads the login flag from SharedPrefManager and shows exactly one of the Login and Logout items.
 */
package com.pelvefen.sahgal.up32;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.pelvefen.sahgal.up32.Fragment.BookingHostory;
import com.pelvefen.sahgal.up32.Fragment.InviteFriends;
import com.pelvefen.sahgal.up32.Fragment.ProfileFragment;
import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;

import helper.SharedPrefManager;

/**
 * The launcher. Its drawer shows the fragments one at a time in the content frame and opens the
 * other screens; it starts on the service list.
 */
public class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as fields because the item handler, showLoginState and onBackPressed all use them after
     * onCreate.
     */
    DrawerLayout drawer;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle's icon match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Picking home directly shows the service list, checks its item and sets the title without
        // any tap.
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens log in, so Login and Logout are set each time this screen comes back.
        showLoginState();
    }

    void showLoginState() {
        boolean loggedIn = SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn();
        Menu menu = navigationView.getMenu();
        // Exactly one of the two items is visible: logged out shows Login and hides Logout, logged
        // in the reverse.
        menu.findItem(R.id.nav_login).setVisible(!loggedIn);
        menu.findItem(R.id.nav_logout).setVisible(loggedIn);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed for every item, including the items that start another activity.
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            show(new ServicesFragment(), item);
        } else if (id == R.id.nav_history) {
            show(new BookingHostory(), item);
        } else if (id == R.id.nav_profile) {
            show(new ProfileFragment(), item);
        } else if (id == R.id.nav_invite) {
            show(new InviteFriends(), item);
        } else if (id == R.id.nav_notification) {
            startActivity(new Intent(getApplicationContext(), NotificationActivity.class));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(getApplicationContext(), AboutusActivity.class));
        } else if (id == R.id.nav_login) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        } else if (id == R.id.nav_logout) {
            SharedPrefManager.getInstance(getApplicationContext()).logout();
            // The menu is updated at once rather than waiting for onResume, and home then replaces
            // whatever fragment was shown, such as the profile.
            showLoginState();
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
        }
        return true;
    }

    private void show(Fragment fragment, MenuItem item) {
        // replace adds no back-stack entry, so back never steps through earlier fragments; commit
        // runs later, which is why the tests call executePendingTransactions.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        item.setChecked(true);
        // The toolbar title copies the menu item's title, so the home item gives the title "Home".
        getSupportActionBar().setTitle(item.getTitle());
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only otherwise leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
