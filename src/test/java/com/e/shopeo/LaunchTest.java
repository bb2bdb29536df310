/*
 * Launches the app with the API base URL pointed at loopback port 9, where no server answers, and
 * checks that Home opens with its category list and then shows the server error text.
 */
package com.e.shopeo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.e.shopeo.networkcall.CommonUrl;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void launcherIsHomeAndShowsServerErrorWhenNoServerAnswers() {
        CommonUrl.baseUrl = "http://127.0.0.1:9/";
        Activity home = launch();
        assertTrue(home instanceof Home);
        assertTrue(home.findViewById(R.id.rvcatehory) != null);
        waitForText(home, string(R.string.serverError));
    }
}
