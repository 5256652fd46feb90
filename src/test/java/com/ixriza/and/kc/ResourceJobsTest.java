/*
 * Tests RetryInterceptor against a local stub server: a request to a path that does not exist is
 * answered from the backup address, and afterwards the whole body has been read and no connection
 * is still held.
 */
package com.ixriza.and.kc;

import static org.junit.Assert.assertEquals;

import com.ixriza.sdk.component.resourcemanager.net.RetryInterceptor;
import com.ixriza.stub.StubServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceJobsTest {

    /**
     * The stub server's address; both the first URL and the backup are built on it.
     */
    private static final String SERVER = "http://127.0.0.1:" + StubServer.PORT + "/";

    @Test
    public void failedRequest_goesToTheBackupAndLeavesNoConnectionInUse() throws Exception {
        StubServer.start();
        // An existing backup page answers 200; a backup that is missing too gives 404, so the
        // backup's answer is the one returned.
        assertEquals(200, fetchWithBackup("social/page?kind=faq&appId=1"));
        assertEquals(404, fetchWithBackup("missingToo"));
    }

    private int fetchWithBackup(String backup) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(2, 0, SERVER + "missing", SERVER + backup)).build();
        Response response = client.newCall(new Request.Builder().url(SERVER + "missing").build()).execute();
        // The bytes read must match the declared length, so the body handed back is complete;
        // bytes() also closes it.
        assertEquals(response.body().contentLength(), response.body().bytes().length);
        // Every pooled connection must be idle, so no failed attempt left one in use.
        assertEquals(client.connectionPool().connectionCount(), client.connectionPool().idleConnectionCount());
        return response.code();
    }
}
