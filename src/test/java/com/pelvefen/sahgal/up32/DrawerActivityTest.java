/*
 * Tests the drawer screen. It checks the home view's banner pager and service list, and that each
 * fragment item shows its fragment and title while each other item starts its activity. It also
 * checks that back with the drawer open keeps the app, that logout swaps the menu items and
 * returns to home, and that BlankFragment inflates a FrameLayout root.
 */
package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.FrameLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.pelvefen.sahgal.up32.Fragment.BlankFragment;
import com.pelvefen.sahgal.up32.Fragment.BookingHostory;
import com.pelvefen.sahgal.up32.Fragment.InviteFriends;
import com.pelvefen.sahgal.up32.Fragment.ProfileFragment;
import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;

import helper.SharedPrefManager;

import org.junit.Test;

public class DrawerActivityTest extends AppTestBase {

    @Test
    public void startShowsBannersAndServices() {
        DrawerActivity activity = drawer(R.id.nav_home);
        remakeView(activity);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RecyclerView services = activity.findViewById(R.id.services);
        // The server data gives two banners and three services.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(3, services.getAdapter().getItemCount());
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        DrawerActivity activity = drawer(R.id.nav_home);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // No one is logged in at the start, so only Login shows.
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());

        Object[][] fragments = {{R.id.nav_history, BookingHostory.class}, {R.id.nav_profile, ProfileFragment.class},
                {R.id.nav_invite, InviteFriends.class}, {R.id.nav_home, ServicesFragment.class}};
        for (Object[] item : fragments) {
            select(activity, (int) item[0]);
            assertEquals(item[1], activity.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
            // Each toolbar title must equal its menu item's title, as show sets it.
            assertEquals(menu.findItem((int) item[0]).getTitle(), activity.getSupportActionBar().getTitle());
        }
        Object[][] screens = {{R.id.nav_notification, NotificationActivity.class}, {R.id.nav_about, AboutusActivity.class},
                {R.id.nav_login, LoginActivity.class}};
        // These items start activities, and next checks each started class in turn, consuming its
        // intent.
        for (Object[] item : screens) {
            select(activity, (int) item[0]);
            next((Class<? extends android.app.Activity>) item[1]);
        }

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // Back closes the open drawer and leaves the app where it is.
        activity.onBackPressed();
        // The activity not finishing shows that back only closed the drawer.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndShowsHome() {
        loginAsAsha();
        DrawerActivity activity = drawer(R.id.nav_home);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
        // Profile is shown before logout so the final check proves home replaced another fragment.
        select(activity, R.id.nav_profile);

        select(activity, R.id.nav_logout);
        assertFalse(SharedPrefManager.getInstance(activity).isLoggedIn());
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        assertEquals(ServicesFragment.class, activity.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }

    @Test
    public void blankFragmentInflatesItsLayout() {
        DrawerActivity activity = drawer(R.id.nav_home);
        BlankFragment blank = new BlankFragment();
        // commitNow runs the replace at once, so the fragment's view exists for the check.
        activity.getFragmentManager().beginTransaction().replace(R.id.content_frame, blank).commitNow();
        assertTrue(blank.getView() instanceof FrameLayout);
    }
}
