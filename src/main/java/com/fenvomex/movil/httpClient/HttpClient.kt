/*
 * Holds one process-wide OkHttpClient that adds HttpInterceptor; init builds it only on the first
 * call, and getInstance returns null before that.
 */
package com.fenvomex.movil.httpClient

import android.content.Context
import okhttp3.OkHttpClient

object HttpClient {
    private var client: OkHttpClient? = null

    fun init(context: Context) {
        if (client == null) {
            client = OkHttpClient.Builder()
                .addInterceptor(HttpInterceptor(context))
                .build()
        }
    }

    fun getInstance(): OkHttpClient? {
        return client
    }
}
