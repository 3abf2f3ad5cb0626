package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvefen.sahgal.up32.Model.UserDetail;

import helper.FetchData;
import helper.SharedPrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HelperTest extends AppTestBase {

    @Test
    public void fetchDataGivesNullWhenTheRequestFails() throws Exception {
        server.stop();
        assertNull(new FetchData().getJSON("https://service.example/Admin/api/ServicesAPI.php", "name=k"));
    }

    @Test
    public void loginStateFollowsTheStoredMobile() {
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.userLogin(new UserDetail("1", "Asha Rao", "", null, "ASHA101", ""));
        assertFalse(prefs.isLoggedIn());
        loginAsAsha();
        assertTrue(prefs.isLoggedIn());
        assertEquals("ASHA101", prefs.getUser().getReff());
        prefs.logout();
        assertFalse(prefs.isLoggedIn());
        assertNull(prefs.getUser().getName());
    }
}
