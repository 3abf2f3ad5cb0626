package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InviteFriendsTest extends AppTestBase {

    @Test
    public void sharesTheCodeToWhatsApp() {
        loginAsAsha();
        DrawerActivity activity = drawer(R.id.nav_invite);
        assertEquals(View.GONE, activity.findViewById(R.id.txt).getVisibility());
        assertEquals("ASHA101", text(activity, R.id.txt_code_getText).toString());

        click(activity.findViewById(R.id.liner_inviteCode));
        // The app starts one chooser for the share.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Asha Rao invites you") && text.contains("*ASHA101*"));
    }

    @Test
    public void loggedOutShowsOnlyTheMessage() {
        DrawerActivity activity = drawer(R.id.nav_invite);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.line1).getVisibility());
    }
}
