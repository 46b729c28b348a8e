/*
 * Packs several unrelated roles into one class, chosen by kind at construction: an in-memory HTTP
 * request body (4), a network interceptor chain (5), a mapping Observable operator (6), a
 * window-insets listener (3), and a hex dump in toString (2). The four shared fields mean
 * different things in each role, so each method reads them only as its own constructor filled
 * them. The chain walks the client's network interceptors one per chain object and, past the last
 * one, does the network exchange itself. A body built by createRequestBody is later written by
 * intercept from its source bytes, calls offset and index length.
 */
package androidx.activity.result

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.auth0.android.provider.q_2
import com.google.android.material.datepicker.MaterialDatePicker
import httpclient.CardReaderContext
import httpclient.CipherUtil
import httpclient.HttpRequest
import httpclient.HttpResponse
import httpclient.InterceptorChain
import httpclient.NetworkInterceptor
import httpconnection.PooledConnection
import httpengine.CallEngine
import httpinterceptors.CallInterceptor
import com.squareup.okhttp.internal.Util as HttpUtil
import java.net.ProtocolException
import java.nio.charset.Charset
import kotlin.jvm.internal.o_2
import memory.Region
import rx.Observable
import rx.d0_2
import rx.internal.util.l_2
import rx.w0_2
import rxfunctions.Mapper
import rxoperators.MappingSubscriber
import rxoperators.RequestForwarder
import strings.StringUtil

class g_2 : OnApplyWindowInsetsListener, InterceptorChain, d0_2 {
    // Selects which of the roles below this instance plays
    @JvmField
    val kind: Int
    /**
     * Holds the request (5), the media type (4), the view (3), the upstream Observable (6) or the
     * Region printed by toString (2).
     */
    @JvmField
    var payload: Any? = null
    /**
     * Holds the interceptor position (5), the body length in bytes (4), the base height (3, where
     * a negative value skips resizing) or the buffer size (6, always 2).
     */
    @JvmField
    var index: Int = 0
    /**
     * Holds the CallEngine (5), the body bytes (4), the date picker (3), the Mapper (6) or the
     * bytes dumped by toString (2).
     */
    @JvmField
    var source: Any? = null
    /**
     * Holds the proceed count of this chain (5), the body write offset (4, always 0), the base top
     * padding (3) or the subscriber mode (6).
     */
    @JvmField
    var calls: Int = 0

    /**
     * In the mapping role, buffer size is fixed at 2 and the mode is kept in calls.
     */
    constructor(observable: Observable<*>, mapper: Mapper, mode: Int) {
        kind = 6
        payload = observable
        source = mapper
        index = 2
        calls = mode
    }

    companion object {
        @JvmStatic
        fun createRequestBody(mediaType: CardReaderContext?, content: String): g_2 {
            var mediaType: CardReaderContext? = mediaType
            var charset: Charset = HttpUtil.UTF_8
            if (mediaType != null) {
                val charsetName = mediaType.charsetName
                val parsed: Charset?
                if (charsetName != null) {
                    parsed = Charset.forName(charsetName)
                } else {
                    parsed = null
                }
                // Charset.forName never returns null, so this runs only when no charset name was
                // given: "text/plain" becomes "text/plain; charset=utf-8" and the header then
                // matches the UTF-8 bytes.
                if (parsed == null) {
                    mediaType = CardReaderContext.parse(mediaType.toString() + "; charset=utf-8")
                } else {
                    charset = parsed
                }
            }
            val bytes = content.toByteArray(charset)
            val length: Int = bytes.size
            HttpUtil.checkOffsetAndCount(bytes.size.toLong(), 0, length.toLong())
            return g_2(length, mediaType, bytes)

        }
    }

    /**
     * In the body role the offset starts at 0 and the length equals the byte count.
     */
    constructor(length: Int, mediaType: CardReaderContext?, bs: ByteArray) {
        kind = 4
        payload = mediaType
        this.index = length
        source = bs
        calls = 0
    }


    /**
     * Each chain object is handed to exactly one interceptor, and calls counts how often that
     * interceptor proceeded. With two network interceptors, chain 0 runs interceptor 0 with chain
     * 1, chain 1 runs interceptor 1 with chain 2, and chain 2 (index 2 equals the list size) does
     * the network exchange.
     */
    override fun intercept(request: HttpRequest): HttpResponse {
        val engine = source as CallEngine
        val count = calls + 1
        calls = count
        val list = engine.client.networkInterceptors

        val position = index
        // Only chains made for an interceptor (position above 0) check it: the interceptor must
        // keep the connection route's host and port and may proceed no more than once.
        if (position > 0) {

            // The interceptor that handed the request to this chain.
            val previous: NetworkInterceptor = list.get(position - 1) as NetworkInterceptor
            val route = (connection() as PooledConnection).route.address
            val url = route.url

            if (request.url.host != (url.host) || request.url.port != (url.port)) {
                throw IllegalStateException("network interceptor $previous must retain the same host and port")
            }

            if (count > 1) {
                throw IllegalStateException("network interceptor $previous must call proceed() exactly once")
            }
        }

        if (this.index < list.size) {
            val next = g_2(engine, position + 1, request)
            val interceptor = list.get(position) as CallInterceptor
            val response = interceptor.intercept(next)

            // Confirm that the next interceptor called the chain exactly once.
            if (next.calls != 1) {
                throw IllegalStateException("network interceptor $interceptor must call proceed() exactly once")
            }

            // Confirm that the intercepted response isn't null.
            if (response == null) {
                throw NullPointerException("network interceptor $interceptor returned null")
            }

            return response
        } else {
            (source as CallEngine).stream.writeRequestHeaders(request)
            val current = source as CallEngine
            current.networkRequest = request
            if (o_2.G0(request.method)) {
                val body = request.body
                if (body != null) {
                    val sink = q_2.h((source as CallEngine).stream.createRequestBody(request, body.index.toLong()))

                    // Writes index bytes starting at offset calls, the layout that
                    // createRequestBody builds.
                    sink.write(body.source as ByteArray, body.calls, body.index)
                    sink.close()
                }
            }

            val response = (source as CallEngine).readNetworkResponse()
            val code = response.code
            // A 204 or 205 response must carry no body, so a positive Content-Length is a protocol
            // error, while zero or a negative length passes.
            if ((code == 204 || code == 205)) {
                val responseBody = response.body
                if (responseBody.contentLength() > 0L) {
                    throw ProtocolException(StringUtil.builder("HTTP ", code,
                            " had non-zero Content-Length: ").append(responseBody.contentLength()).toString())
                }
            }
            return response
        }


    }

    /**
     * Wraps the child in l_2 when the mode is 0. It then builds a MappingSubscriber from the
     * buffer size, mode and mapper, and attaches the parent, its inner and a RequestForwarder to
     * the child. The upstream subscription comes last, so all of these are in place first, and it
     * is skipped when child.c.d is set.
     */
    override fun call(value: Any?) {

        val child = value as w0_2
        val target: w0_2
        if (calls == 0)
            target = l_2(child)
        else
            target = child
        val mapper = source as Mapper
        val bufferSize = index
        val parent = MappingSubscriber(bufferSize, calls, target, mapper)
        child.b(parent)
        child.b(parent.inner)
        val forwarder = RequestForwarder(0, this, parent)
        child.e(forwarder)
        if (!child.c.d)
            (payload as Observable<*>).unsafeSubscribe(parent)
    }

    /**
     * Reads the allocation's current connection while holding the allocation's monitor.
     */
    override fun connection(): CipherUtil {
        val allocation = (source as CallEngine).streamAllocation
        return synchronized(allocation) {
            allocation.connection
        }

    }

    /**
     * Recomputes from the constructor's base values on every dispatch, so the insets never pile
     * up. For example, height 56, padding 8 and a top inset of 24 give height 80 and top padding
     * 32. Reassigning layoutParams makes the view apply the new height.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(7).top
        if (index >= 0) {
            (payload as View).layoutParams.height = index + top
            (payload as View).layoutParams = (payload as View).layoutParams

        }
        (payload as View).setPadding(
            (payload as View).paddingLeft,
            calls + top,
            (payload as View).paddingRight,
            (payload as View).paddingBottom,
        )

        return insets
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                // Prints the Region, then calls as four hex digits, then each byte. For calls 26
                // and the bytes {1, -1} the tail is " @0x001A [0x01 0xFF]", because %02X prints a
                // negative byte as its unsigned value. setLength drops the trailing space.
                val sb = StringBuilder()
                sb.append(payload as Region)
                sb.append(" @")
                sb.append(String.format("0x%04X", calls))
                sb.append(" [")

                val value = source as ByteArray
                for (addr in 0 until value.size) {
                    sb.append(String.format("0x%02X", value[addr]))
                    sb.append(" ")
                }
                sb.setLength(sb.length - 1)
                sb.append("]")
                return sb.toString()
            }
            else -> return super.toString();
        }

    }

    override fun request(): HttpRequest {
        return payload as HttpRequest
    }

    /**
     * In the insets role the view, base height and base top padding are kept for
     * onApplyWindowInsets.
     */
    constructor(picker: MaterialDatePicker<*>, height: Int, view: View, paddingTop: Int) {
        kind = 3
        source = picker
        index = height;
        payload = view;
        calls = paddingTop;
    }

    /**
     * In the chain role calls starts at 0 and goes up by one on each proceed.
     */
    constructor(
        engine: CallEngine,
        position: Int,
        request: HttpRequest
    ) {
        kind = 5
        source = engine
        index = position
        payload = request
    }

}
