/*
 * Checks that logging in reaches the home of the account's gateway and that the app then links to
 * that gateway over MQTT. Each test gets a fresh cloud server and account from AppHost.start, and
 * tearDown releases them with stop. The second test hides the network while logging in and
 * restores it with a connectivity broadcast. Only after that broadcast does it await the
 * LAN-address request.
 */
package com.elvadex.itonelife;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvadex.commonbase.cache.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in and load the home of the account's gateway, over the cloud server and MQTT. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void loginLoadsTheHomeAndLinksTheGateway() throws Exception {
        Activity home = AppHost.home();
        assertNotNull(home);
        // The cached gateway id is the 1234 that homeScreen bound to the account, and the gateway
        // list request carried the logged-in uid.
        assertEquals(AppHost.GWID, AppCache.getInstance().getGwid());
        assertEquals(String.valueOf(AppHost.uid), AppHost.cloud.lastForm("gateway/listThisGateways.life").get("uid"));
        // after connecting, the app asks the gateway for its LAN address
        assertNotNull(await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/gethost/cmd"), 10)));
    }

    @Test
    public void startedWithoutANetworkTheGatewayIsLinkedOnceItComesUp() throws Exception {
        ConnectivityManager network = AppHost.app().getSystemService(ConnectivityManager.class);
        // The active network is saved before it is cleared, so the same info can be put back once
        // the home screen is up.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        AppHost.homeScreen();
        shadowOf(network).setActiveNetworkInfo(online);
        // The broadcast tells the app that the network is back; homeScreen itself did not wait for
        // the gateway link.
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNotNull(await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/gethost/cmd"), 10)));
    }
}
