package app.network

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Shared network setup; both services must be assigned before use or access throws
 * UninitializedPropertyAccessException.
 */
object ApiProvider {
    var cookie: String? = null

    val retrofitBuilder = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(Gson()))

    lateinit var mturkService: MturkApi

    lateinit var hitIdApi: HitIdApi
}
