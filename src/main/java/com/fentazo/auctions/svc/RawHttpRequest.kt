/*
 * Wraps one HttpURLConnection in a chainable builder that sets the method and headers, writes a
 * raw or multipart form body and reads the response. The constructor resolves the URL through an
 * OkHttp request carrying a user agent from RESTServerPrefs, then creates the connection from that
 * URL. Calls must follow the connection's order: method and headers first, then body writes
 * through send or part, and finally code or stream. Those last two close the output and write any
 * pending multipart body first. The output stream and the pending multipart builder are the state
 * shared between these steps.
 */
package com.fentazo.auctions.svc

import android.text.TextUtils
import android.util.Base64
import com.fentazo.auctions.util.RESTServerPrefs
import com.squareup.mimecraft.Multipart
import multipart.MultipartBuilder
import multipart.MultipartPart
import multipart.MultipartType
import kotlin.jvm.internal.o_2
import okhttp3.OkHttpClient
import okhttp3.Request
import app.realtime.BufferedFrameOutputStream
import upload.UploadProgressListener
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class RawHttpRequest @Throws(MalformedURLException::class) constructor(okHttpClient: OkHttpClient, url: String) {
    private lateinit var mURLConnection: HttpURLConnection
    /**
     * Non-null only between openOutput and closeOutput; null means no body is in progress.
     */
    private var mOutputStream : OutputStream? = null
    private var mOutputStreamListener: UploadProgressListener? = null
    /**
     * Collects file parts from part until closeOutput writes them, then goes back to null.
     */
    private var mMultipart: MultipartBuilder? = null

    companion object {
        private const val BUFFER_SIZE = 8192
    }

    init {
        val request = Request.Builder()
            .url(url)
            .header("User-agent",RESTServerPrefs.getInstance().getUserAgentString())
            .build()
        try {
            val okHttpClient1 = okHttpClient.newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
            // Only the resolved request URL is used; the call itself is not executed
            val requestUrl = okHttpClient1.newCall(request).request().url
             // A malformed resolved URL is rethrown unchecked, so it escapes the IOException
             // handler below.
             mURLConnection = try {
                URL(requestUrl.toString()).openConnection() as HttpURLConnection
            } catch (e: MalformedURLException) {
                throw RuntimeException(e)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun accepts(type: String): RawHttpRequest {
        mURLConnection.setRequestProperty("Accept", type)
        return this
    }

    fun acceptsJson(): RawHttpRequest {
        return accepts("application/json")
    }

    fun authorization(authorization: String): RawHttpRequest {
        return header("Authorization", authorization)
    }

    fun basicAuth(username: String, password: String): RawHttpRequest {
        val header = username + ":" + password
        // Example: "user" and "pw" become "user:pw", sent as "Basic dXNlcjpwdw=="; NO_WRAP keeps
        // line breaks out of the header value.
        return authorization("Basic " + Base64.encodeToString(header.toByteArray(), android.util.Base64.NO_WRAP))
    }

    fun bearerToken(jwt: String): RawHttpRequest {
        return authorization("Bearer $jwt")
    }

    @Throws(IOException::class)
    fun closeOutput(): RawHttpRequest {
        // Runs only when part was called since the last close. The multipart headers must be
        // copied onto the connection before openOutput, because request properties cannot be set
        // once the output stream has connected it.
        val builder = mMultipart
        if (builder != null) {
            // We apply the multipart data to the output stream
            val parts = builder.parts
            if (parts.isEmpty()) {
                throw IllegalStateException("Multipart body must have at least one part.")
            }
            val multipart = Multipart.Builder(builder.boundary).type(builder.type)
                .also { multipartBuilder -> parts.forEach { multipartBuilder.addPart(it) } }.build()
            val headers: Map<String, String?> = multipart.getHeaders()
            for (header in headers.keys) {
                header(header, headers[header])
            }
            openOutput()
            multipart.writeBodyTo(mOutputStream!!)
            mOutputStream!!.write("\r\n".toByteArray())

            // We reset the multipart body to null in case of further call to send
            mMultipart = null
        }

        // Closing ends the request body, and a raw body written by send is closed here too without
        // any multipart step.
        if (null != mOutputStream) {
            mOutputStream!!.close()
            mOutputStream = null
        }
        return this
    }

    @Throws(IOException::class)
    fun code(): Int {
        // The output must be closed first, because reading the response code sends the request,
        // and any pending multipart body has to be written before that.
        closeOutput()
        return mURLConnection.getResponseCode()
    }

    fun contentType(contentType: String, encoding: String?): RawHttpRequest {
        // A null or empty encoding gives the bare type; ("application/json", "UTF-8") gives
        // "application/json;charset=UTF-8".
        if (!TextUtils.isEmpty(encoding)) {
            return header("Content-Type", "$contentType;charset=$encoding")
        }
        return header("Content-Type", contentType)
    }

    @Throws(ProtocolException::class)
    fun delete(): RawHttpRequest {
        mURLConnection.setRequestMethod("DELETE")
        return this
    }

    @Throws(ProtocolException::class)
    fun get(): RawHttpRequest {
        mURLConnection.requestMethod = "GET"
        return this
    }

    fun header(header: String, value: String?): RawHttpRequest {
        mURLConnection.setRequestProperty(header, value)
        return this
    }

    @Throws(IOException::class)
    fun openOutput(): RawHttpRequest {
        // Repeated calls reuse one stream, so send and closeOutput can each call this freely.
        if (mOutputStream != null) {
            // Output already opened
            return this
        }
        mURLConnection.setDoOutput(true)
        // Getting the output stream connects, after which the headers and the method can no longer
        // change.
        mOutputStream = BufferedFrameOutputStream(mURLConnection.outputStream)
        return this
    }

    fun part(name: String?, file: File, type: String?): RawHttpRequest {
        // The first part call creates a form-data builder, and later calls append to it until
        // closeOutput consumes it.
        val builder = mMultipart ?: MultipartBuilder().also {
            it.type = MultipartType.FORM
            mMultipart = it
        }
        // Validate the part headers before adding the file part
        o_2.s0(type, "Type must not be empty.")
        // Example: name "photo" and file a.jpg give form-data; name="photo"; filename="a.jpg".
        val disposition = "form-data; name=\"" + name + "\"; filename=\"" + file.name + "\""
        o_2.s0(disposition, "Disposition must not be empty.")
        o_2.s0("binary", "Encoding must not be empty.")
        val partHeaders = LinkedHashMap<String, String?>()
        partHeaders["Content-Disposition"] = disposition
        partHeaders["Content-Type"] = type
        partHeaders["Content-Transfer-Encoding"] = "binary"
        val part = MultipartPart(partHeaders, file)
        builder.parts.add(part)
        return this
    }

    @Throws(ProtocolException::class)
    fun post(): RawHttpRequest {
        mURLConnection.requestMethod = "POST"

        return this
    }

    @Throws(IOException::class)
    fun send(outputString: String): RawHttpRequest {
        openOutput()
        // The string is encoded as UTF-8, and successive send calls append to the same body until
        // closeOutput.
        mOutputStream!!.write(outputString.toByteArray())
        return this
    }

    fun setUploadProgressListener(listener: UploadProgressListener): RawHttpRequest {
        // Allowed only before openOutput; after that it throws IllegalStateException.
        if (mOutputStream != null) {
            throw IllegalStateException("You must specify a listener before opening the outputs stream")
        }
        return this
    }

    @Throws(IOException::class)
    fun stream(): InputStream? {
        // Example: 201 reads inputStream, while 404 or 500 reads errorStream, since the cutoff is
        // 400.
        return if (code() < HttpURLConnection.HTTP_BAD_REQUEST) {
            mURLConnection.inputStream
        } else {
            mURLConnection.errorStream
        }
    }
}
