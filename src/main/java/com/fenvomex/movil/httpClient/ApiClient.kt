/*
 * Sends GET, POST and PUT requests through a shared HTTP client on the IO dispatcher. Each URL is
 * built by joining baseUrl and the endpoint. POST and PUT payloads are serialized to JSON with
 * Gson, and a successful response body is decoded into the Type the caller passes. A
 * non-successful response or an IOException makes the method return null; the exception is
 * printed, not rethrown.
 */
package com.fenvomex.movil.httpClient

import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Endpoints are appended to baseUrl with no separator added, so "users/1" becomes ".../api/users/1".
 */
class ApiClient(private val baseUrl: String = "https://api.service.example/api/") {
    private val client = HttpClient.getInstance()
    private val gson = Gson()

    /**
     * The blocking execute() runs inside withContext(Dispatchers.IO), so callers may suspend from
     * the main thread. The result is the body string parsed by Gson as responseType.
     */
    suspend fun <T> get(endpoint: String, responseType: Type): T? = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                    .url(baseUrl + endpoint)
                    .build()

            // use closes the response once the block ends, including when return@withContext
            // leaves early with the decoded value.
            client?.newCall(request)?.execute().use { response ->
                if (response?.isSuccessful!!) {
                    val responseData = response.body?.string()
                    // Returning from withContext skips the trailing null. Unsuccessful responses
                    // fall through and the method yields null.
                    return@withContext gson.fromJson<T>(responseData, responseType)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        null
    }

    /**
     * The payload of type P is turned into a JSON request body by gson.toJson, tagged as UTF-8
     * JSON. R is decoded from the reply using responseType.
     */
    suspend fun <R, P> post(endpoint: String, payload: P, responseType: Type): R? = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                    .url(baseUrl + endpoint)
                    .post(gson.toJson(payload).toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .build()
    
            client?.newCall(request)?.execute().use { response ->
                if (response?.isSuccessful == true) {
                    val responseData = response.body?.string()
                    println("Response body: $responseData") // Aquí se imprime el cuerpo de la respuesta
                    return@withContext gson.fromJson<R>(responseData, responseType)
                } else {
                    println("Request failed or response is null. Response: $response")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        null
    }
    

    /**
     * Works the same as post but uses the PUT method.
     */
    suspend fun <R, P> put(endpoint: String, payload: P, responseType: Type): R? = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                    .url(baseUrl + endpoint)
                    .put(gson.toJson(payload).toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .build()

            client?.newCall(request)?.execute().use { response ->
                if (response?.isSuccessful == true) {
                    val responseData = response.body?.string()
                    println("Response body: $responseData") // Aquí se imprime el cuerpo de la respuesta
                    return@withContext gson.fromJson<R>(responseData, responseType)
                } else {
                    println("Request failed or response is null. Response: $response")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        null
    }
}
