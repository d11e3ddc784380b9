/*
 * Adds a bearer Authorization header to each outgoing request when a token is stored under "token"
 * in the private "store" preferences. The preferences are read on every request, so a token saved
 * or cleared elsewhere applies from the next call.
 */
package com.fenvomex.movil.httpClient

import android.content.Context
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HttpInterceptor(private val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val sharedPreferences = context.getSharedPreferences("store", Context.MODE_PRIVATE)
        println("sharedPreferences $sharedPreferences")
        val authToken = sharedPreferences.getString("token", null)
        val originalRequest = chain.request()
        val originalHttpUrl = originalRequest.url

        val requestBuilder = originalRequest.newBuilder()
            .url(originalHttpUrl)

        // With a missing or empty token, the request proceeds with no Authorization header.
        if (!authToken.isNullOrEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer $authToken")
        }

        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
