/*
 * Runs ApiClient against a MockWebServer. GET, POST and PUT send payloads as JSON and parse the
 * answer into ChannelInfoModel. A token stored through NativeStorage becomes a Bearer header on
 * later requests, and a non-success status gives null. CallStatus is checked for how it maps
 * status strings.
 */
package com.fenvomex.movil.httpClient

import com.facebook.react.bridge.Promise
import com.fenvomex.movil.agora.CallStatus
import com.fenvomex.movil.agora.ChannelInfoModel
import com.fenvomex.movil.agora.UpdateStatusPayload
import com.fenvomex.movil.launchApp
import com.fenvomex.movil.reactContext
import com.fenvomex.movil.storage.StorageModule
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = MockWebServer()
    private lateinit var api: ApiClient
    private val channelJson = """{"data":{"channelExist":true,"total":2}}"""

    @Before
    fun openApp() {
        // HttpClient keeps the first application that this JVM made: start from none, as a new
        // process does, so that MainApplication.onCreate inits it with this test's application.
        HttpClient::class.java.getDeclaredField("client").apply { isAccessible = true }.set(null, null)
        // Robolectric ran onCreate before the field was cleared, so it is called again by hand.
        RuntimeEnvironment.getApplication().onCreate()
        launchApp()
        server.start()
        // With the base ending in /api/, relative paths such as channels/sala-7 resolve under it,
        // as the request paths below show.
        api = ApiClient(server.url("/api/").toString())
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun getPostAndPutSendAndParseJson() = runBlocking {
        // Each call takes the next queued answer in order, and all three get the same body.
        repeat(3) { server.enqueue(MockResponse().setBody(channelJson)) }
        val payload = UpdateStatusPayload("sala-7", CallStatus.ENDED.status, "42")

        val got: ChannelInfoModel? = api.get("channels/sala-7", ChannelInfoModel::class.java)
        val posted: ChannelInfoModel? = api.post("calls/status", payload, ChannelInfoModel::class.java)
        val put: ChannelInfoModel? = api.put("calls/status", payload, ChannelInfoModel::class.java)

        assertEquals(true, got!!.data.channelExist)
        assertEquals(2, got.data.total!!.toInt())
        assertEquals(got, posted)
        assertEquals(got, put)
        val requests = List(3) { server.takeRequest() }
        assertEquals(listOf("GET /api/channels/sala-7", "POST /api/calls/status", "PUT /api/calls/status"),
            requests.map { "${it.method} ${it.path}" })
        val json = """{"channel":"sala-7","status":"completed","duration":"42"}"""
        // ENDED is sent as its status string, completed; the GET has no body, so only the POST and
        // PUT bodies are compared.
        assertEquals(listOf(json, json), requests.drop(1).map { it.body.readUtf8() })
    }

    @Test
    fun storedTokenBecomesTheBearerHeader() = runBlocking {
        repeat(2) { server.enqueue(MockResponse().setBody(channelJson)) }
        // This request goes out before any token is stored and must carry no Authorization header;
        // the next one must carry the new token.
        api.get<ChannelInfoModel>("channels/a", ChannelInfoModel::class.java)
        (reactContext().getNativeModule("NativeStorage") as StorageModule).setItem("token", "TOKEN", Promise {})
        api.get<ChannelInfoModel>("channels/a", ChannelInfoModel::class.java)

        assertNull(server.takeRequest().getHeader("Authorization"))
        assertEquals("Bearer TOKEN", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun nonSuccessAnswerGivesNull() = runBlocking {
        repeat(2) { server.enqueue(MockResponse().setResponseCode(404)) }
        assertNull(api.get<ChannelInfoModel>("channels/none", ChannelInfoModel::class.java))
        // POST also gives null on a 404 rather than throwing.
        assertNull(api.post<ChannelInfoModel, String>("calls/status", "x", ChannelInfoModel::class.java))
    }

    @Test
    fun callStatusFromString() {
        assertEquals(CallStatus.ENDED, CallStatus.fromString("completed"))
        // fromString matches status strings only, so "ended", the enum name in lower case, gives
        // null.
        assertNull(CallStatus.fromString("ended"))
    }
}
