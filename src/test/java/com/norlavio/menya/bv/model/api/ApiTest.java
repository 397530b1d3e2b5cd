package com.norlavio.menya.bv.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.pellerel.base.mvp.presenter.IServerCallback;
import com.pellerel.base.util.StringUtil;
import com.sun.net.httpserver.Headers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The model's requests against the stand-in server: the ServerMsg envelope turned into a result or
 * an error (ResultTransformer), and the signed headers BVAPIUtil puts on every request.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * One map for both outcomes, keyed by request code; failures are stored as "failed: " plus the
     * server message.
     */
    private final HashMap<Integer, Object> replies = new HashMap<>();
    private BVModel model;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        model = new BVModel(new IServerCallback() {
            @Override
            public void onServerSuccess(int code, HashMap<String, Object> params, Object result) {
                replies.put(code, result);
            }

            @Override
            public void onServerFailed(int code, String message) {
                replies.put(code, "failed: " + message);
            }
        });
    }

    /** A successful envelope gives its result as the asked type; a refused one fails with the server's message. */
    @Test
    public void envelopeGivesResultOrServerMessage() {
        // awaitReply clears the map only after the request is sent; the reply lands once the
        // looper runs.
        model.getTemplate(104);
        awaitReply();
        BVTemplate template = (BVTemplate) replies.get(ServerAPI.TEMPLATE_DETAIL_VOCATIONAL_ID);
        assertEquals("跑步鞋/登山鞋专用酷炫模板", template.getName());
        assertEquals(3, template.getVideoFragments().size());

        // The failure reuses the same code, so it overwrites the earlier result.
        model.getTemplate(999);
        awaitReply();
        assertEquals("failed: 模板不存在: 999", replies.get(ServerAPI.TEMPLATE_DETAIL_VOCATIONAL_ID));
    }

    /**
     * GET signs the URL with its sorted, encoded query; POST signs the URL followed by the sorted
     * parameters, which it also sends (encoded) as FD. Rest-Auth carries client, the time of the
     * request and signature.
     */
    @Test
    public void everyRequestCarriesSortedParametersAndSignature() throws Exception {
        // Taken before any request, so every signed timestamp must be at least this.
        long start = System.currentTimeMillis();
        String api = Host.server.baseUrl() + "restful/bv/";
        model.getTemplateByType(2, 0, 10);
        model.postRecommendTemplate(10, 0);
        for (int i = 0; i < 300 && replies.size() < 2; i++) {
            Host.settle(100);
        }

        Headers get = Host.server.received("GET bvshoottemplate");
        assertEquals("abcdefghijk", get.getFirst("AppKey"));
        // Only POST carries FD.
        assertNull(get.getFirst("FD"));
        String timestamp = get.getFirst("Rest-Auth").replaceAll(".*timestamp=(\\d+),.*", "$1");
        assertTrue(Long.parseLong(timestamp) >= start);
        // Parameters in sorted order: pageindex, pagesize, templateTypeId, then the version added
        // to every request.
        assertEquals(restAuth(api + "bvshoottemplate?pageindex=0&pagesize=10&templateTypeId=2&version=1.0.0", timestamp),
                get.getFirst("Rest-Auth"));

        Headers post = Host.server.received("POST bvbanner");
        String sorted = "pageindex=0&pagesize=10&version=1.0.0";
        assertEquals("abcdefghijk", post.getFirst("AppKey"));
        assertEquals(URLEncoder.encode(sorted, "UTF-8"), post.getFirst("FD"));
        timestamp = post.getFirst("Rest-Auth").replaceAll(".*timestamp=(\\d+),.*", "$1");
        assertTrue(Long.parseLong(timestamp) >= start);
        // For POST the sorted parameters follow the URL directly, without a "?".
        assertEquals(restAuth(api + "bvbanner" + sorted, timestamp), post.getFirst("Rest-Auth"));
    }

    /** Runs the main looper until the request's reply has come (the first one loads the HTTP stack). */
    private void awaitReply() {
        replies.clear();
        for (int i = 0; i < 300 && replies.isEmpty(); i++) {
            Host.settle(100);
        }
    }

    /**
     * The rule: md5(timestamp + url + params) with its characters 9..18 replaced by characters
     * 2..11 of md5(client + timestamp + appKey + token), hashed again.
     */
    private static String restAuth(String signed, String timestamp) {
        char[] request = StringUtil.md5(timestamp + signed).toCharArray();
        String client = StringUtil.md5("abcdefghijk" + timestamp + "abcdefghijk");
        // With i from 9 to 18, request[9] takes client[2] and request[18] takes client[11].
        for (int i = 9; i < 19; i++) {
            request[i] = client.charAt(i - 7);
        }
        // Username and access_token are empty in this test's requests.
        return "username=,access_token=,client_id=abcdefghijk,timestamp=" + timestamp + ",signature=" + StringUtil.md5(new String(request));
    }
}
