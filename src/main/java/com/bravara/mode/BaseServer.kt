/*
 * Supplies one shared BaseServer whose dataServer builds a Retrofit client for DataService, wiring
 * in Gson conversion, RxJava Observable calls and an interceptor that logs response bodies.
 */
package com.bravara.mode

import android.util.Log
import com.google.gson.GsonBuilder
import com.bravara.smart.util.ArrayAdapterFactory
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.Response
import com.squareup.okhttp.ResponseBody
import retrofit.GsonConverterFactory
import retrofit.Retrofit
import retrofit.RxJavaCallAdapterFactory
import java.io.IOException

class BaseServer private constructor() {

    private object Holder {
        val instance: BaseServer = BaseServer()
    }

    companion object {
        val instance: BaseServer by lazy { Holder.instance }
    }

    /**
     * Retrofit
     */
    val dataServer: DataService get() {
        val gson = GsonBuilder().registerTypeAdapterFactory(ArrayAdapterFactory()).create()

        // Every read of dataServer repeats this whole build, so each access yields a new Retrofit
        // instance and a new DataService proxy.
        val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://api-test.example/v1/")
                .build()

        /**
         * 日志
         */
        retrofit.client().interceptors().add(LoggingInterceptor())

        return retrofit.create(DataService::class.java)
    }

    inner class LoggingInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain?): Response {
            val request = chain?.request()
            val response = if (chain != null) {
                chain.proceed(request)
            } else
                null
            // Unless the RetrofitLog tag is loggable at DEBUG, the response passes through with
            // its body left unread.
            if (!Log.isLoggable("RetrofitLog", Log.DEBUG)) {
                return response!!
            }
            val responseString = String(response!!.body().bytes())
            Log.d("RetrofitLog", responseString)
            // bytes() used up the body stream, so a new body with the original content type is
            // built from the logged text for the Gson converter to read.
            val newResponse = response.newBuilder().body(ResponseBody.create(response.body().contentType(), responseString)).build()

            return newResponse
        }
    }


}
