package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;
import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.UserDetail;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import helper.SharedPrefManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Each test is a fresh start of the app against its own stand-in server. AsyncTasks run their
 * background part at once, so a test idles the main looper to see their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String MOBILE = "9876543210";
    StubServer server;

    @Before
    public void startApp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("server", "http://127.0.0.1:" + server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A new process starts with these statics unset; Robolectric keeps them between tests.
        for (Class<?> type : new Class<?>[]{SharedPrefManager.class, Picasso.class}) {
            Field field = type.getDeclaredField(type == Picasso.class ? "singleton" : "mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        ServicesFragment.homeModel = null;
        ServiceDetailActivity.packageModel = null;
        BookingCartActivity.id = null;
        Constant.status_of_otp = "login";
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in the user of the stand-in's data file, as a confirmed code or login does. */
    void loginAsAsha() {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new UserDetail("1", "Asha Rao", "asha@example.com", MOBILE, "ASHA101", ""));
    }

    /** Logs in a user with no email and no bookings. */
    void loginAsRavi() {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new UserDetail("9", "Ravi", "", "9000000001", "RAVI109", ""));
    }

    /** Starts the app and picks this drawer item, as a user does. */
    static DrawerActivity drawer(int item) {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        select(activity, item);
        return activity;
    }

    static void select(DrawerActivity activity, int item) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(item));
        activity.getFragmentManager().executePendingTransactions();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }

    static CharSequence text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row that the list's own adapter makes for a position, recycled for each one after. */
    static View row(RecyclerView list, int... positions) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(positions[0]));
        for (int position : positions) adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Makes the shown fragment's view again, as coming back to it from the back stack does. */
    static void remakeView(DrawerActivity activity) {
        android.app.Fragment shown = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        activity.getFragmentManager().beginTransaction().detach(shown).commitNow();
        activity.getFragmentManager().beginTransaction().attach(shown).commitNow();
        idle();
    }

    /** Opens the screen that the app started last, which must be of the given class. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
