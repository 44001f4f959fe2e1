package app.network

import app.model.DeviceTrialStatus
import com.google.gson.Gson
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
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

    /** The worker site, on which Api.initClient builds mturkService. */
    lateinit var mturkUrl: String

    /**
     * Reads the servers' addresses (system properties `mturk.url` and `trial.url`; the trial server
     * defaults to this machine) and builds hitIdApi, whose replies are kept in cacheDir for six hours.
     */
    fun init(cacheDir: File) {
        mturkUrl = System.getProperty("mturk.url", "https://worker.mturk.com/")
        val client = OkHttpClient.Builder()
                .cache(Cache(File(cacheDir, "http"), 1024 * 1024))
                .addInterceptor(CacheControlInterceptor)
                .build()
        hitIdApi = retrofitBuilder
                .baseUrl(System.getProperty("trial.url", "http://localhost:8080/"))
                .client(client)
                .build()
                .create(HitIdApi::class.java)
    }

    suspend fun checkHitId(id: String): DeviceTrialStatus = hitIdApi.checkHitId(id)
}
