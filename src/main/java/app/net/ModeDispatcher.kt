/*
 * A single class whose integer mode, set by the constructor, picks which of many unrelated roles
 * an instance plays: HTTP callback, response converter, header parser, Rx source or signer, with
 * the untyped state and holder fields carrying that role's data. A caller builds an instance
 * through the constructor that matches the role and then calls only the interface methods that
 * role uses; other methods cast state or holder to types the role never stored and fail on those
 * casts. Signature roles need one of the init methods first, because init puts the key in state
 * and the SecureRandom in holder. Mode 23 signs over an elliptic-curve group, and the default
 * signature branch works modulo p with subgroup order q.
 */
package app.net

import android.content.Context

import callback.Completable
import callback.FailureCallback
import callback.Sink

import com.google.common.graph.t0_2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.koushikdutta.async.ByteBufferList
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.ingestion.models.LogContainer
import com.microsoft.appcenter.ingestion.models.json.LogSerializer

import ec.BigIntConstants
import ec.CombMultiplier
import ec.PointMultiplier

import errors.ErrorUtils

import future.ResultCallback

import handler.ResponseHandler

import http.HttpExecute
import http.HttpRequestBody
import http.HttpResponse
import http.HttpResponseHandler
import http.HttpUrls
import http.RequestBuilder
import http.RequestTask

import io.ably.lib.types.AblyException
import io.ably.lib.types.ErrorInfo
import io.ably.lib.types.Param

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigInteger
import java.net.URL
import java.nio.charset.Charset
import java.security.SecureRandom
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.HashMap

import javax.net.ssl.X509TrustManager

import mapping.Mapper

import okhttp3.ResponseBody

import operators.BleBufferReader
import operators.ForwardingSubscriber
import operators.MaskKeyB

import org.json.JSONException
import org.json.JSONObject

import params.ElGamalKeyParams
import params.ElGamalPrivateParams
import params.ElGamalPublicParams
import params.ElGamalVerifyParams
import params.MessageSigner
import params.PrivateKeyParams
import params.PublicKeyParams
import params.RandomizedParams
import params.SigningKeyParams

import parser.LineBuffer
import parser.LineReader
import parser.StringHolder

import retrofit2.Converter

import rx.Observable
import rx.w0_2

import serial.Serialization

import subscriptions.SubscriptionHolder

import tls.CertificateIndex

import transport.HttpHelper
import transport.RequestTemplate

import util.StringUtil

class ModeDispatcher : com.koushikdutta.async.e_2, Completable, ResultCallback, com.koushikdutta.async.v_2, FailureCallback, com.microsoft.appcenter.crashes.c_2, com.microsoft.appcenter.crashes.e_2, RequestTemplate, CertificateIndex, HttpExecute, HttpRequestBody, HttpResponseHandler, org.bouncycastle.crypto.y, org.bouncycastle.crypto.l_2, Converter<Any?, Any?>, rx.d0_2 {
    @JvmField
    var mode: Int = 0
    @JvmField
    var state: Any? = null
    @JvmField
    var holder: Any? = null

    /**
     * The extra argument is ignored, so state and holder stay null; the no-argument constructor
     * uses this with mode 11.
     */
    constructor(mode: Int, extra: Int) {
        this.mode = mode
    }

    constructor(mode: Int, state: Any?) {
        this.mode = mode
        this.state = state
    }

    /**
     * Same field assignment as the (state, holder, mode) constructor; only the parameter order
     * differs.
     */
    constructor(mode: Int, holder: Any?, state: Any?) {
        this.mode = mode
        this.holder = holder
        this.state = state
    }

    constructor(state: Any?, holder: Any?, mode: Int) {
        this.mode = mode
        this.holder = holder
        this.state = state
    }

    /**
     * Delegates to mode 25, so the provider argument is dropped and the instance starts with two
     * ten-slot int arrays.
     */
    constructor(provider: org.bouncycastle.jcajce.provider.symmetric.a_2) : this(25)

    constructor(context: Context) {
        mode = 13
        val applicationContext = context.applicationContext
        state = applicationContext
        // Keeps the application context rather than the given one, and opens the named preferences
        // file in private mode.
        holder = applicationContext.getSharedPreferences("PayPalOTC", 0)
    }

    constructor(mode: Int) {
        this.mode = mode
        when (mode) {
            15, 18 -> {
                state = null
                holder = null
            }
            25 -> {
                state = IntArray(10)
                holder = IntArray(10)
            }
            26 -> {
                // Hex alphabet and its reverse lookup; upper-case letters decode like lower-case ones
                val encoding = byteArrayOf(48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102)
                // Every entry starts as -1, so any character outside the alphabet makes decodeHex
                // see a negative value and reject the input.
                val decoding = ByteArray(128)
                for (i in decoding.indices) {
                    decoding[i] = -1
                }
                for (i in encoding.indices) {
                    decoding[encoding[i].toInt()] = i.toByte()
                }
                decoding[65] = decoding[97]
                decoding[66] = decoding[98]
                decoding[67] = decoding[99]
                decoding[68] = decoding[100]
                decoding[69] = decoding[101]
                decoding[70] = decoding[102]
                state = encoding
                holder = decoding
            }
            else -> {
                // Fallback for modes not listed above; joinValues depends on this reused
                // StringBuilder.
                state = StringBuilder()
                holder = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(serializer: LogSerializer, container: LogContainer) {
        mode = 9
        state = serializer
        holder = container
    }

    /**
     * The tag is ignored; mode 15 leaves state and holder null.
     */
    constructor(tag: Any?) : this(15)

    constructor() : this(11, 0)

    /**
     * Sends a GET to the time path with a JSON Accept header and whatever Param array state holds,
     * then hands the task to the builder's executor so the call runs off the caller's thread, with
     * the callback receiving the result.
     */
    override fun requestTime(builder: RequestBuilder, callback: t0_2) {
        HttpUrls.value
        val headers = arrayOf(Param("Accept", "application/json"))
        val params = state as Array<Param>?
        val responseHandler = ResponseHandler(3, this)
        val task = RequestTask(builder, "/time", "GET", headers, params, null, responseHandler, false, callback)
        builder.executor.execute(task)
    }

    /**
     * Mode 2 stores a JSONObject result in the holder object's e field, other modes store a String
     * in a StringHolder, and then the Completable in state is completed with the same exception,
     * which may be null on success.
     */
    override fun deliverResult(e: Exception?, result: Any?) {
        when (mode) {
            2 -> {
                (holder as t0_2).e = result as JSONObject?
                (state as Completable).onCompleted(e)
            }
            else -> {
                (holder as StringHolder).value = result as String?
                (state as Completable).onCompleted(e)
            }
        }
    }

    override fun call_2(subscriber: Any?) {
        when (mode) {
            28 -> subscribeTo(subscriber as w0_2)
            else -> subscribeTo(subscriber as w0_2)
        }
    }

    @Throws(IOException::class)
    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val reader = (state as Gson).newJsonReader(body.charStream())
        try {
            val result = (holder as TypeAdapter<*>).read(reader)
            if (reader.peek() === JsonToken.END_DOCUMENT) {
                return result
            }
            throw JsonIOException("JSON document was not fully consumed.")
        } finally {
            body.close()
        }
    }

    /**
     * Produces the pair (r, s) for the message. Mode 23 draws k at the group order's bit length,
     * sets r to the x coordinate of k times the generator reduced mod the order, and s = (k*e +
     * d*r) mod order, where e is the message value and d the private scalar; a zero k, r or s
     * restarts the loop. The other branch draws k below q, sets r = (g^k mod p) mod q and s = (k*e
     * + x*r) mod q.
     */
    override fun d(message: ByteArray): Array<BigInteger> {
        when (mode) {
            23 -> {
                val bigInteger1 = BigInteger(1, kotlin.jvm.internal.o_2.O0(message))
                val signingKeyParams = state as SigningKeyParams
                val domain = signingKeyParams.parameters
                val modulus = domain.order
                val privateKeyParams = signingKeyParams as PrivateKeyParams
                val multiplier: PointMultiplier = CombMultiplier(0)
                while (true) {
                    val k = org.bouncycastle.util.a_2.d(modulus.bitLength(), holder as SecureRandom)
                    val zero = BigIntConstants.ZERO
                    if (k != zero) {
                        val point = multiplier.multiply(domain.generator, k).normalize()
                        point.checkNormalized()
                        val r = point.x.toBigInteger().mod(modulus)
                        if (r != zero) {
                            val s = k.multiply(bigInteger1)
                                    .add(privateKeyParams.secret.multiply(r))
                                    .mod(modulus)
                            if (s != zero) {
                                return arrayOf(r, s)
                            }
                        }
                    }
                }
            }
        }
        val bigInteger: BigInteger = BigInteger(1, kotlin.jvm.internal.o_2.O0(message))
        val elGamalPublicParams = (state as ElGamalKeyParams).parameters as ElGamalPublicParams
        var random: BigInteger
        var q: BigInteger
        do {
            random = org.bouncycastle.util.a_2.d(elGamalPublicParams.q.bitLength(), holder as SecureRandom)
            q = elGamalPublicParams.q
        } while (random >= q)
        val mod = elGamalPublicParams.g.modPow(random, elGamalPublicParams.p).mod(q)
        return arrayOf(mod, random.multiply(bigInteger).add((state as ElGamalPrivateParams).x.multiply(mod)).mod(q))
    }

    /**
     * Calls the reflective Method in holder on the trust manager in state, returning the anchor's
     * certificate, or null when no anchor is found or the invoked method throws.
     */
    override fun findByIssuerAndSignature(certificate: X509Certificate): X509Certificate? {
        return try {
            val anchor = (holder as Method).invoke(state as X509TrustManager, certificate) as TrustAnchor?
            anchor?.trustedCert
        } catch (e: IllegalAccessException) {
            // Reached only if the Method cannot be accessed, which the caller is expected to have
            // ruled out when it stored it.
            throw AssertionError()
        } catch (ignored: InvocationTargetException) {
            null
        }

    }

    @Throws(AblyException::class)
    override fun handleResponse(response: HttpResponse, info: ErrorInfo?): Any? {
        if (info != null) {
            throw AblyException.fromErrorInfo(info)
        }
        var rc: Any? = null
        var t = "application/json" == response.contentType
        if (t) {
            val c = state as Class<Any>?
            t = c != null
            if (t) {
                return try {
                    Serialization.gson.fromJson(String(response.body, Charsets.UTF_8), c)
                } catch (e: UnsupportedEncodingException) {
                    null
                }
            }
            return try {
                Serialization.gson.fromJson(String(response.body, Charsets.UTF_8), JsonElement::class.java)
            } catch (e: UnsupportedEncodingException) {
                null
            }
        }
        t = "application/x-msgpack" == response.contentType
        if (t) {
            StringUtil.consume(holder)
            val unpacker = Serialization.msgpack.newUnpacker(response.body)
            try {
                rc = Serialization.msgpackToJson(unpacker.unpackValue())
            } catch (e: IOException) {
                rc = null
            }
        } else {
            throw AblyException.fromThrowable(Exception("unknown content type " + response.contentType))
        }
        return rc
    }

    /**
     * Clears holder so no SecureRandom from an earlier signing setup is kept.
     */
    override fun init(params: org.bouncycastle.crypto.h_2) {
        StringUtil.consume(params)
        holder = null
    }

    override fun j(signer: MessageSigner, data: ByteArray) {
        StringUtil.consume(signer)
        StringUtil.consume(holder)
        throw NullPointerException()
    }

    override fun contentType(): String {
        return "application/json"
    }

    /**
     * Logs the URL and headers on a copy of the map, so the caller's headers are left untouched
     * while the App-Secret value is masked.
     */
    override fun logRequest(url: URL, map: Map<String, String>) {
        if (com.bumptech.glide.e_2.d <= 2) {
            com.bumptech.glide.e_2.H0("Calling " + url + "...")
            val headers = HashMap(map)
            val secret = headers["App-Secret"]
            if (secret != null) {
                HttpHelper.classes
                // Keeps only the last 8 characters visible: a 20-character secret becomes 12
                // asterisks plus its last 8, while a 5-character secret gives i = 5 and is masked
                // entirely, because substring(5) is empty.
                val i = secret.length - (if (secret.length < 8) 0 else 8)
                val mask = CharArray(i)
                Arrays.fill(mask, '*')
                headers["App-Secret"] = String(mask) + secret.substring(i)
            }
            com.bumptech.glide.e_2.H0("Headers: $headers")
        }
    }

    /**
     * Joins the strings after a prefix chosen by the flag, reusing the shared builder in state:
     * ["a", "b"] with true yields "X-a-b", and a null or empty collection returns a fixed marker
     * without touching the builder.
     */
    fun joinValues(collection: Collection<*>?, enabled: Boolean): String {
        if (collection == null || collection.isEmpty()) {
            return if (enabled) "w_n" else "wo_n"
        } else {
            (state as StringBuilder).setLength(0)
            (state as StringBuilder).append(if (enabled) "X" else "Y")
            val iterator = collection.iterator() as Iterator<String>
            while (iterator.hasNext()) {
                val str = iterator.next()
                (state as StringBuilder).append("-").append(str)
            }
            return (state as StringBuilder).toString()
        }
    }

    /**
     * In mode 1 a failure is passed with the state object to the callback of the ConnectionRequest
     * in holder, and success installs two handlers on that state object; every other mode calls
     * l() on the server object in state, whatever the exception.
     */
    override fun onCompleted(e: Exception?) {
        when (mode) {
            1 -> {
                if (e != null) {
                    (holder as ConnectionRequest).callback.deliver(e, state as com.koushikdutta.async.o_2)
                    return
                }
                val handler = com.google.common.reflect.c0_2(28)
                handler.run { k_2 = t0_2(this@ModeDispatcher) }
                (state as com.koushikdutta.async.o_2).c(handler)
                (state as com.koushikdutta.async.o_2).j(com.google.android.gms.wallet.p_2(23, this))
            }
            else -> (state as com.koushikdutta.async.http.server.c_2).l()
        }
    }

    /**
     * Collects each header line into the HeaderLines in state until a line holding only a carriage
     * return marks the end of the header block.
     */
    override fun onStringAvailable(s: String?) {
        if ("\r" != s) {
            (state as HeaderLines).addLine(s)
            return
        }
        (holder as LineBuffer).finish()
        val emitter = holder as com.koushikdutta.async.u_2
        emitter.e = null
        val lineReader = LineReader(state as HeaderLines)
        val lineBuffer = holder as LineBuffer
        // A LineReader is installed only when the buffer has none yet, so a repeated blank line
        // does not replace a reader already in use.
        if (lineBuffer.e == null) {
            lineBuffer.reader = lineReader
            lineBuffer.pending = ByteBufferList()
            lineBuffer.e = com.google.android.gms.wallet.p_2(24, this)
        }

    }

    override fun fail(e: Exception?, socket: com.koushikdutta.async.c_2) {
        (state as Sink).deliver(e, socket)
    }

    /**
     * Mode 28 hands the subscriber its subscription before subscribing the inner forwarder, so an
     * unsubscribe that arrives during subscription still reaches it. Otherwise the Mapper in
     * holder maps state to an Iterable: a failure while mapping or checking for a first element is
     * reported to the subscriber, an empty result completes at once, and a non-empty one is handed
     * to the subscriber through a MaskKeyB built on the iterator.
     */
    fun subscribeTo(subscriber: w0_2) {
        when (mode) {
            28 -> {
                val subscription = SubscriptionHolder(1)
                subscriber.b(subscription)
                val inner = ForwardingSubscriber(this, BleBufferReader(subscriber, subscriber), subscription, 0)
                subscription.set(inner)
                (holder as Observable<*>).unsafeSubscribe(inner)
            }
            else -> {
                val iterator: Iterator<*>
                val hasNext: Boolean
                try {
                    iterator = ((holder as Mapper).call(state) as Iterable<*>).iterator()
                    hasNext = iterator.hasNext()
                } catch (error: Throwable) {
                    ErrorUtils.report(error, subscriber, state)
                    return
                }
                if (!hasNext) {
                    subscriber.onCompleted()
                } else {
                    subscriber.e(MaskKeyB(subscriber, iterator))
                }
            }
        }
    }

    /**
     * For signing, RandomizedParams supply both the random source and the private key; plain
     * private parameters get a default random source. Verification stores only the public
     * parameters and leaves holder as it was.
     */
    override fun init(forSigning: Boolean, params: org.bouncycastle.crypto.h_2) {
        when (mode) {
            23 -> {
                val keyParams: SigningKeyParams
                if (forSigning) {
                    if (params is RandomizedParams) {
                        holder = params.random
                        state = params.parameters as PrivateKeyParams
                        return
                    }
                    holder = org.bouncycastle.crypto.k.a()
                    keyParams = params as PrivateKeyParams
                } else {
                    keyParams = params as PublicKeyParams
                }
                state = keyParams
            }
            else -> {
                val keyParams: ElGamalKeyParams
                if (forSigning) {
                    if (params is RandomizedParams) {
                        holder = params.random
                        state = params.parameters as ElGamalPrivateParams
                        return
                    }
                    holder = org.bouncycastle.crypto.k.a()
                    keyParams = params as ElGamalPrivateParams
                } else {
                    keyParams = params as ElGamalVerifyParams
                }
                state = keyParams
            }
        }
    }

    /**
     * Reports twice the wrapped object's value, matching a result made of two equally sized
     * halves.
     */
    override fun n(): Int {
        return (state as org.bouncycastle.crypto.y).n() * 2
    }

    /**
     * Accepts only r and s in range: 1 to order - 1 in mode 23 and 1 to q - 1 otherwise. With the
     * message value inverse v, it forms z1 = s*v and z2 = (order - r)*v and checks that the
     * combination z1*G + z2*Q reduces to r.
     */
    override fun f(r: BigInteger, s: BigInteger, message: ByteArray): Boolean {
        when (mode) {
            23 -> {
                val bigInteger1 = BigInteger(1, kotlin.jvm.internal.o_2.O0(message))
                val modulus = (state as SigningKeyParams).parameters.order
                val one = BigIntConstants.ONE

                if (r >= one && r < modulus && s >= one && s < modulus) {
                    val inverseW = org.bouncycastle.util.a_2.j(modulus, bigInteger1)
                    val u1 = s.multiply(inverseW).mod(modulus)
                    val u2 = modulus.subtract(r).multiply(inverseW).mod(modulus)
                    val signingKeyParams = state as SigningKeyParams

                    val point = org.bouncycastle.x509.k.n(
                            signingKeyParams.parameters.generator,
                            u1,
                            (signingKeyParams as PublicKeyParams).point,
                            u2
                    ).normalize()

                    // A point at infinity has no x coordinate to compare, so the signature is
                    // rejected before normalization is checked.
                    if (point.isInfinity()) {
                        return false
                    }

                    point.checkNormalized()
                    return point.x.toBigInteger().mod(modulus) == r
                }

                return false
            }
            else -> {
                val bigInteger = BigInteger(1, kotlin.jvm.internal.o_2.O0(message))
                val c = (state as ElGamalKeyParams).parameters as ElGamalPublicParams
                val zero: BigInteger = BigInteger.valueOf(0L)
                if (zero < r && c.q > r && zero < s) {
                    if (c.q > s) {
                        // Raising e to q - 2 modulo q gives e's inverse when q is prime, and that
                        // inverse serves as v in the checks below.
                        val modPow = bigInteger.modPow(c.q.subtract(BigInteger("2")), c.q)
                        val z1 = s.multiply(modPow).mod(c.q)
                        val z2 = c.q.subtract(r).multiply(modPow).mod(c.q)
                        val y = (state as ElGamalVerifyParams).y
                        // Rebuilds (g^z1 * y^z2 mod p) mod q; for a valid pair this equals g^k
                        // reduced the same way, which is r.
                        return c.g.modPow(z1, c.p).multiply(y.modPow(z2, c.p)).mod(c.p).mod(c.q) == r
                    }
                }
                return false
            }
        }
    }

    override fun getEncoded(): ByteArray {
        // The encoded body is computed once and cached
        if (holder == null) {
            // Requires a String in state and a null holder at first, as left by the (mode, state)
            // constructor.
            holder = (state as String).toByteArray(Charset.forName("UTF-8"))
        }
        return holder as ByteArray
    }

    override fun h() {
        ((holder as com.google.android.material.button.e_2).d as Crashes).mCrashesListener!!
    }

    override fun i(): com.microsoft.appcenter.crashes.ingestion.models.Exception? {
        return state as com.microsoft.appcenter.crashes.ingestion.models.Exception?
    }

    @Throws(JSONException::class)
    override fun serializeLogs(): String {
        // Serializes the container in holder with the LogSerializer in state; a JSONException is
        // passed on to the caller.
        return (state as LogSerializer).serializeContainer(holder as LogContainer)
    }

    override fun m(): Boolean {
        return true
    }

    /**
     * Mode 23 returns the curve group order; every other mode returns the subgroup order q of the
     * modular-group parameters.
     */
    override fun getOrder(): BigInteger {
        return if (mode == 23) {
            (state as SigningKeyParams).parameters.order
        } else {
            ((state as ElGamalKeyParams).parameters as ElGamalPublicParams).q
        }
    }


    override fun readInto(emitter: com.koushikdutta.async.s_2, list: ByteBufferList) {
        list.get(state as ByteBufferList)
    }

    @Throws(IOException::class)
    fun decodeHex(offset: Int, length: Int, str: String?): ByteArray {
        if (str == null) {
            throw NullPointerException("'str' cannot be null")
        }
        var pos = offset
        if (pos >= 0) {
            if (length >= 0 && pos <= str.length - length) {
                if (length and 1 != 0) {
                    throw IOException("a hexadecimal encoding must have an even number of characters")
                }
                val bArr = ByteArray(length ushr 1)
                (bArr.indices).forEach {
                    val table = holder as ByteArray
                    val next = pos + 1
                    val high = table[str[pos].code].toInt()
                    pos = next + 1
                    // A -1 table entry in either position makes the combined value negative, so a
                    // single bad character in a pair is caught here.
                    val rc = (high shl 4) or (holder as ByteArray)[str[next].code].toInt()
                    if (rc < 0) {
                        throw IOException("invalid characters encountered in Hex string")
                    }
                    bArr[it] = rc.toByte()
                }
                return bArr
            }
        }
        throw IndexOutOfBoundsException("invalid offset and/or length specified")
    }

    companion object {
        @JvmStatic
        fun isWhitespace(ch: Char): Boolean {
            return ch == '\n' || ch == '\r' || ch == '\t' || ch == ' '
        }
    }
}
