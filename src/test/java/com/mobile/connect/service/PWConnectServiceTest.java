/*
 * Checks that the binder returned by PWConnectService.onBind refuses calls with
 * PWProviderNotInitializedException until initializeProvider runs. After initialization it reports
 * the provider mode and returns both factories.
 */
package com.mobile.connect.service;

import static com.mobile.connect.Errors.PROFILE_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWProviderNotInitializedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PWConnectServiceTest {

    @Test
    public void binderNeedsInitializedProvider() throws Exception {
        PWConnectService service = Robolectric.buildService(PWConnectService.class).create().get();
        final PWProviderBinder binder = (PWProviderBinder) service.onBind(new Intent());

        // Both a getter and a call taking an argument are tried, so the check covers more than one
        // kind of binder method. The exception must carry error code 1005.
        PWProviderNotInitializedException e = assertThrows(PWProviderNotInitializedException.class, binder::getPaymentParamsFactory);
        assertEquals(1005, e.getError().getErrorCode());
        assertThrows(PWProviderNotInitializedException.class, () -> binder.checkTransactionStatus("id"));

        // Same TEST mode, application identifier and profile token that GatewayTest uses.
        binder.initializeProvider(PWConnect.PWProviderMode.TEST, "app", PROFILE_TOKEN);

        assertEquals(PWConnect.PWProviderMode.TEST, binder.getProviderMode());
        assertNotNull(binder.getPaymentParamsFactory());
        assertNotNull(binder.getAccountFactory());
    }
}
