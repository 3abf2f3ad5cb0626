/*
 * Checks the about screen's version label and that tapping each of its eight link views starts an
 * ACTION_VIEW intent carrying that view's own address.
 */
package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutusActivityTest extends AppTestBase {

    @Test
    public void eachLinkOpensItsAddressInAnotherApp() {
        AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("1.0.5", text(activity, R.id.version_name).toString());
        // The web and web_link rows expect the same address.
        Object[][] links = {{R.id.whatsapp, "https://api.whatsapp.com/send?phone=910000000000&text=&source=&data="},
                {R.id.gmail, "mailto:contact@appsite.example"}, {R.id.terms_conditions, "https://appsite.example/TermsOfUse"},
                {R.id.privacy, "https://appsite.example/PrivacyPolicy"}, {R.id.web, "https://appsite.example/"},
                {R.id.web_link, "https://appsite.example/"}, {R.id.facebook, "https://www.facebook.com/appsitepage"},
                {R.id.twitter, "https://twitter.com/appsitepage"}};
        // getNextStartedActivity takes and removes the oldest recorded intent, so each click is
        // matched only to its own entry in table order.
        for (Object[] link : links) {
            click(activity.findViewById((int) link[0]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
    }
}
