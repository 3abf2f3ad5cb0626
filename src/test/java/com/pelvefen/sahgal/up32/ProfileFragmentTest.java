package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import helper.FetchData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileFragmentTest extends AppTestBase {

    AlertDialog dialog;

    void submit(String old, String fresh, String confirm) {
        ((EditText) dialog.findViewById(R.id.password)).setText(old);
        ((EditText) dialog.findViewById(R.id.new_pass)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.conPassord)).setText(confirm);
        click(dialog.findViewById(R.id.submit));
    }

    CharSequence error(int id) {
        return ((EditText) dialog.findViewById(id)).getError();
    }

    @Test
    public void showsTheUserAndChangesThePassword() throws Exception {
        loginAsAsha();
        DrawerActivity activity = drawer(R.id.nav_profile);
        assertEquals("Asha Rao", text(activity, R.id.name).toString());
        assertEquals(MOBILE, text(activity, R.id.mobile).toString());
        assertEquals("asha@example.com", text(activity, R.id.email).toString());
        assertEquals("ASHA101", text(activity, R.id.refferal).toString());

        click(activity.findViewById(R.id.change_pass));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        submit("secret1", "newpass1", "newpass1");
        assertFalse(dialog.isShowing());
        assertEquals("Password successfully Updated", toast());
        String reply = new FetchData().getJSON("https://service.example/admin/api/LoginAPI.php",
                "apikey=k&userid=" + MOBILE + "&password=newpass1");
        assertTrue(reply, reply.startsWith("{\"res\""));
    }

    @Test
    public void theDialogChecksInOrderAndKeepsAWrongOldPassword() {
        loginAsAsha();
        click(drawer(R.id.nav_profile).findViewById(R.id.change_pass));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        submit("", "", "");
        assertEquals("Please Enter Old Password", error(R.id.password).toString());
        submit("secret1", "", "");
        assertEquals("Please Enter New Password", error(R.id.new_pass).toString());
        submit("secret1", "1234", "1234");
        assertEquals("Please Enter Valid Password", error(R.id.new_pass).toString());
        submit("secret1", "12345", "12346");
        assertEquals("Password does not match", error(R.id.conPassord).toString());

        submit("wrong1", "12345", "12345");
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.submit).isShown());
    }

    @Test
    public void loggedOutShowsAMessageAndAnEmptyEmailShowsNotAvailable() {
        DrawerActivity activity = drawer(R.id.nav_profile);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.line1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.line2).getVisibility());

        loginAsRavi();
        assertEquals("Not Available", text(drawer(R.id.nav_profile), R.id.email).toString());
    }
}
