/*
 * Implements many unrelated callbacks and services in one class: the integer c picks which
 * behaviour a method follows, and the untyped fields d and e hold that behaviour's state. Each
 * constructor fixes c and fills d and e, so a method only works on an instance built with the
 * payload types it casts to, and any other instance fails with a ClassCastException. The roles
 * include a cross-process file lock, a caching wrapper around a JobQueue, key wrapping with a GOST
 * 28147 engine and MAC, elliptic-curve signing and verification, and a 256-row table for a 128-bit
 * multiplication. Others parse a proxy's reply lines, mask and log request headers, fill client
 * headers and capture asynchronous results.
 */
package com.google.common.graph

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.x0_2
import asynchttp.Holder
import asynchttp.Middleware
import asynchttp.ProxyConnectState
import asynchttp.Response
import asynchttp.ResponseCallback
import callback.Completable
import callback.DataCallback
import com.google.android.gms.internal.measurement.q4_2
import com.koushikdutta.async.ByteBufferList
import com.microsoft.appcenter.ingestion.models.LogContainer
import com.microsoft.appcenter.ingestion.models.json.LogSerializer
import com.path.android.jobqueue.JobHolder
import com.path.android.jobqueue.JobQueue
import crashreport.ExceptionModels
import ec.ECComponent
import org.bouncycastle.math.ec.ECConstants
import ec.ECPoint
import ec.PointMultiplier
import ec.PreCompCallback
import org.bouncycastle.math.ec.PreCompInfo
import endo.EndoPreCompInfo
import endo.Endomorphism
import endo.GlvEndomorphism
import engines.Gost28147Engine
import future.CompletionHandler
import future.ResultFuture
import future.TransformFuture
import handlers.ResultHandler
import httpclient.BodyProvider
import httpclient.CallListener
import httpclient.HttpUtils
import io.ably.lib.types.Callback
import io.ably.lib.types.ErrorInfo
import io.sentry.ILogger
import io.sentry.SentryLevel
import com.koushikdutta.async.LineEmitter.StringCallback
import loaders.Loader
import org.bouncycastle.crypto.macs.GOST28147Mac as Gost28147Mac
import options.Option
import org.bouncycastle.crypto.params.ECKeyParameters
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.params.ParametersWithIV
import org.bouncycastle.crypto.params.ParametersWithRandom
import org.bouncycastle.crypto.params.ParametersWithUKM
import requests.Request
import requests.RequestContext
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigInteger
import java.net.URL
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.security.SecureRandom
import java.util.Properties
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.o_2
import org.json.JSONException

/**
 * Multi-purpose implementation whose behaviour is selected by [c].
 */
open class t0_2 : Completable,
    com.koushikdutta.async.v_2,
    StringCallback,
    DataCallback,
    com.microsoft.appcenter.crashes.e_2,
    CallListener,
    BodyProvider,
    Loader,
    com.nimbusds.jose.b_2,
    JobQueue,
    Callback<Any?>,
    ResultHandler,
    org.bouncycastle.crypto.c0_2,
    org.bouncycastle.crypto.l_2,
    PreCompCallback {
    /**
     * Selects the behaviour; methods with a when(c) branch on it, and the others assume the
     * payload types their role needs.
     */
    @JvmField
    var c: Int = 0

    /**
     * First payload, for example the wrapped JobQueue, the engine, the key parameters, the key
     * bytes or the file path, depending on c.
     */
    @JvmField
    var d: Any? = null

    /**
     * Second payload, for example the count/delay cache Holder, the MAC, the SecureRandom, the
     * multiplication table or the logger, depending on c.
     */
    @JvmField
    var e: Any? = null

    companion object {
        /**
         * Takes an exclusive lock on "generatefid.lock" in the app's files directory and returns a
         * kind-1 instance holding the channel and the lock. channel.lock() blocks until no other
         * process holds it. IOException, Error and OverlappingFileLockException are logged and
         * give null; any other throwable is rethrown. Release the lock with p().
         */
        @JvmStatic
        fun a(context: Context): t0_2? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            var result: t0_2? = null
            try {
                val file: File = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").getChannel()
                lock = channel.lock()
                // The result is set only after both the channel and the lock exist, so a null
                // result below means cleanup is needed.
                result = t0_2(1, channel, lock)
            } catch (any: Throwable) {
                // Only these three failure types are swallowed; anything else propagates
                // unchanged.
                if (any !is IOException && any !is Error && any !is OverlappingFileLockException) {
                    throw any
                }
                Log.e(
                    "CrossProcessLock",
                    "encountered error while creating " + "and acquiring the lock, ignoring",
                    any
                )
            }
            // On failure, whatever was opened is released and closed, ignoring further
            // IOExceptions, so no file handle leaks.
            if (result == null) {
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (ignored: IOException) {
                    }
                }
            }
            return result
        }
    }

    /**
     * The default instance is kind 29, with two 16-element IntArrays as payload.
     */
    constructor() : this(29)

    /**
     * Sets only the kind; d and e stay null.
     */
    constructor(kind: Int, unused: Int) {
        c = kind
    }

    /**
     * Keeps the arguments in order: first into d, second into e.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        c = kind
        d = first
        e = second
    }

    /**
     * Same as the three-argument constructor above, but with the kind last and the payloads in
     * reverse order; second still goes to e and first to d.
     */
    constructor(second: Any?, first: Any?, kind: Int) {
        c = kind
        e = second
        d = first
    }

    /**
     * Kind 16 wraps a JobQueue. e is a Holder cache whose first slot holds the job count and whose
     * second slot holds the next-delay entry, both starting empty.
     */
    constructor(queue: JobQueue) {
        c = 16
        d = queue
        e = Holder()
    }

    /**
     * Kind 2 keeps an Option in d chosen by mode: 4 gives Option(0), 8 and 14 give Option(1), and
     * every other mode, 5 included, gives Option(). quirk is not read.
     */
    constructor(mode: Int, quirk: androidx.camera.core.impl.utils.h_2?) {
        c = 2
        d = null
        if (mode == 5) {
            d = Option()
        } else if (mode == 4) {
            d = Option(0)
        } else if (mode != 8 && mode != 14) {
            d = Option()
        } else {
            d = Option(1)
        }
    }

    /**
     * Kind 18 with the request context in d and the request in e.
     */
    constructor(cr: RequestContext?, request: Request?) : this(18, cr, request)

    /**
     * Kind 21 leaves both payloads null, 25 pairs a GOST 28147 engine with its MAC for key
     * wrapping, 29 allocates two 16-int arrays, and any other kind gets a null d and an empty
     * string in e.
     */
    constructor(kind: Int) {
        c = kind
        when (kind) {
            21 -> {
                d = null
                e = null
            }

            25 -> {
                d = Gost28147Engine()
                e = Gost28147Mac()
            }

            29 -> {
                d = IntArray(16)
                e = IntArray(16)
            }

            else -> {
                d = null
                e = ""
            }
        }
    }

    /**
     * Kind 4 keeps the given Holder in e and leaves d null.
     */
    constructor(p: Holder) {
        c = 4
        e = p
    }

    /**
     * Kind 6 converts the request into a future, transforms it and passes the result along with
     * the response to a Holder callback. Every other kind gathers the request body into a fresh
     * buffer and finishes in a CompletionHandler once the request ends.
     */
    final override fun h(request: com.koushikdutta.async.s_2, response: com.koushikdutta.async.http.server.i_2) {
        when (c) {
            6 -> {
                val future: ResultFuture = com.google.android.material.button.e_2(22, 0).J(request)
                val converter = com.google.android.material.internal.f_2(14)
                (future as TransformFuture).transform(converter).setCallback(Holder(2, this, response))
            }

            else -> {
                val bb = ByteBufferList()
                // The data callback is attached before the end callback, so all body bytes reach
                // bb before completion runs.
                request.c(Holder(5, this, bb))
                request.j(CompletionHandler(2, this, bb, response))
            }
        }
    }

    /**
     * Kind 3 handles the end of header reading, kind 5 detaches and closes a connection, and any
     * other kind forwards the result to the Completable held in d.
     */
    final override fun onCompleted(ex: Exception?) {
        when (c) {
            3 -> {
                // For kind 3, d is a ResponseCallback when an error is passed and a Response
                // otherwise.
                if (ex != null) {
                    (d as ResponseCallback).report(ex)
                } else {
                    val response = d as Response
                    val future = response.future
                    // Nothing is done for a cancelled future. Otherwise any pending timeout timer
                    // is cancelled before the received headers are logged.
                    if (!future.isCancelled()) {
                        if (future.timeout != null) {
                            future.timer.cancel()
                        }
                        val message = "Received headers:\n" + response.toString()
                        response.request.log(message)
                        for (middleware in response.middlewares.items as CopyOnWriteArrayList<Middleware>) {
                            middleware.javaClass
                        }
                    }
                }
            }

            // The callback on d is cleared before close so nothing more is delivered to it during
            // shutdown.
            5 -> {
                (d as com.koushikdutta.async.o_2).h(null)
                (d as com.koushikdutta.async.o_2).close()
            }

            else -> {
                (d as Completable).onCompleted(ex)
            }
        }
    }

    /**
     * Reads a proxy's reply one line at a time. e is a Holder of the socket (first) and the
     * ProxyConnectState (second), and d keeps the status line. Every line is logged first. The
     * first line must look like "HTTP/1.1 200 OK"; otherwise both socket callbacks are cleared and
     * the connect callback gets an IOException. The later blank line ends the headers and hands
     * the socket to the middleware's handshake.
     */
    final override fun onStringAvailable(s: String) {
        ((e as Holder).second as ProxyConnectState).data.request.log(s)
        // A null d means no status line has been read yet, so this line is treated as the status
        // line.
        if (d as String? == null) {
            val line = s.trim { it <= ' ' }
            d = line
            if (!line.matches(Regex("HTTP/1.\\d 2\\d\\d .*"))) {
                ((e as Holder).first as com.koushikdutta.async.o_2).c(null)
                ((e as Holder).first as com.koushikdutta.async.o_2).j(null)
                ((e as Holder).second as ProxyConnectState).callback.onConnectCompleted(
                    IOException("non 2xx status line: " + (d as String?)),
                    (e as Holder).first as com.koushikdutta.async.o_2
                )
            }
        } else if (TextUtils.isEmpty(s.trim { it <= ' ' })) {
            ((e as Holder).first as com.koushikdutta.async.o_2).c(null)
            ((e as Holder).first as com.koushikdutta.async.o_2).j(null)
            val holder = e as Holder
            val state = holder.second as ProxyConnectState
            state.middleware.handshake(
                holder.first as com.koushikdutta.async.o_2,
                state.data,
                state.uri,
                state.port,
                state.callback
            )
        }
    }

    /**
     * Always answers true.
     */
    final override fun m(): Boolean = true

    /**
     * Builds the crash-report exception model from the Throwable held in d, which may be null.
     */
    override fun i(): com.microsoft.appcenter.crashes.ingestion.models.Exception {
        return ExceptionModels.fromThrowable(d as Throwable?)
    }

    /**
     * Returns the cached precomputation when it is an EndoPreCompInfo made for the same
     * endomorphism object (checked by identity) and already has a mapped point. Otherwise it
     * scales the point in e by the GLV endomorphism's point-map scale and returns a fresh record.
     * The Endomorphism in d must be a GlvEndomorphism.
     */
    final override fun c(x: PreCompInfo?): PreCompInfo {
        val existing: EndoPreCompInfo? = if (x is EndoPreCompInfo) x else null
        val endomorphism = d as Endomorphism
        if (existing != null && existing.endomorphism === endomorphism && existing.mappedPoint != null) {
            return existing
        }
        val pointMap = (endomorphism as GlvEndomorphism).pointMap
        val mapped = (e as ECPoint).scale(pointMap.scale as ECComponent)
        val result = EndoPreCompInfo()
        result.endomorphism = d as Endomorphism
        result.mappedPoint = mapped
        return result
    }

    /**
     * Kind 25 sets up key wrapping. Any other kind sets up signing (private key) or verifying
     * (public key) and keeps the key in d for d() and f().
     */
    override fun init(forEncoding: Boolean, parameters: org.bouncycastle.crypto.CipherParameters) {
        when (c) {
            25 -> {
                // A ParametersWithRandom wrapper is skipped because the UKM parameters sit inside
                // it. The engine gets the key, and the MAC gets the same key with the UKM as its
                // IV.
                val params = (if (parameters is ParametersWithRandom)
                    parameters.parameters
                else
                    parameters) as ParametersWithUKM

                (d as Gost28147Engine).init(forEncoding, params.parameters)
                (e as Gost28147Mac).init(ParametersWithIV(params.parameters, params.ukm))
            }

            else -> {
                val key: ECKeyParameters
                if (forEncoding) {
                    // With a caller-supplied random, that random and the private key are stored
                    // and the method returns early. Otherwise the registrar's default SecureRandom
                    // is used.
                    if (parameters is ParametersWithRandom) {
                        e = parameters.random
                        d = parameters.parameters as ECPrivateKeyParameters
                        return
                    }
                    e = org.bouncycastle.crypto.CryptoServicesRegistrar.getSecureRandom()
                    key = parameters as ECPrivateKeyParameters
                } else {
                    key = parameters as ECPublicKeyParameters
                }
                d = key
            }
        }
    }

    /**
     * Always reports the wrap name, whatever the kind.
     */
    override fun getAlgorithmName(): String = "GOST28147Wrap"

    // Encrypts the key block by block and appends its MAC.
    final override fun b(length: Int, bs: ByteArray): ByteArray {
        (e as Gost28147Mac).update(bs, 0, length)
        // Output is the input length plus the MAC size, and the MAC is written at offset length.
        // For example, 32 key bytes and a 4-byte MAC give 36 bytes. Only the four 8-byte blocks at
        // offsets 0 to 24 are encrypted, so the input must hold at least 32 bytes.
        val wrapped = ByteArray((e as Gost28147Mac).macSize + length)
        (d as Gost28147Engine).processBlock(0, 0, bs, wrapped)
        (d as Gost28147Engine).processBlock(8, 8, bs, wrapped)
        (d as Gost28147Engine).processBlock(16, 16, bs, wrapped)
        (d as Gost28147Engine).processBlock(24, 24, bs, wrapped)
        (e as Gost28147Mac).doFinal(wrapped, length)
        return wrapped
    }

    // Decrypts the key and checks it against the trailing MAC.
    final override fun e(length: Int, bs: ByteArray): ByteArray {
        // The plain length is the wrapped length minus the MAC size, for example 36 - 4 = 32. The
        // four decrypted 8-byte blocks need plainLength to be at least 32.
        val plainLength = length - (e as Gost28147Mac).macSize
        val plain = ByteArray(plainLength)
        (d as Gost28147Engine).processBlock(0, 0, bs, plain)
        (d as Gost28147Engine).processBlock(8, 8, bs, plain)
        (d as Gost28147Engine).processBlock(16, 16, bs, plain)
        (d as Gost28147Engine).processBlock(24, 24, bs, plain)

        // The expected MAC is computed over the decrypted bytes, which checks the recovered key
        // and not the ciphertext.
        val mac = e as Gost28147Mac
        val exMac = ByteArray(mac.macSize)
        mac.update(plain, 0, plainLength)
        (e as Gost28147Mac).doFinal(exMac, 0)

        // The received MAC is copied from 4 bytes before the end of the input.
        val macSize = (e as Gost28147Mac).macSize
        val receivedMac = ByteArray(macSize)
        System.arraycopy(bs, length - 4, receivedMac, 0, macSize)

        // A mismatch throws IllegalStateException, so unverified key bytes are never returned.
        if (!o_2.D(exMac, receivedMac))
            throw IllegalStateException("mac mismatch")

        return plain
    }

    /**
     * Verifies (r, s) over message with the public key in d. The digest from o_2.O0 is read as an
     * unsigned integer e, and r and s must each lie in [1, n-1]. With v = e^-1 mod n, it computes
     * R = (s*v)G + ((n-r)*v)Q and accepts only when R is finite and R.x mod n equals r.
     */
    final override fun f(r: BigInteger, s: BigInteger, message: ByteArray): Boolean {
        val hash = o_2.O0(message)
        val e = BigInteger(1, hash)
        val n = (d as ECKeyParameters).parameters.n
        val one = ECConstants.ONE
        if (r >= one && r < n && s >= one && s < n) {
            // modOddInverseVar needs an odd modulus n, which holds for a prime group order.
            val inverse = org.bouncycastle.util.BigIntegers.modOddInverseVar(n, e)
            val exp1 = s.multiply(inverse).mod(n)
            // n - r stands for -r mod n, so no negative value goes into the point sum.
            val exp2 = n.subtract(r).multiply(inverse).mod(n)
            val key = d as ECKeyParameters
            val point = ECPoint.sumOfTwoMultiplies(
                key.parameters.g,
                exp1,
                (key as ECPublicKeyParameters).q,
                exp2
            ).normalize()
            if (point.isInfinity()) {
                return false
            }
            point.checkNormalized()
            return point.x.toBigInteger().mod(n) == r
        }
        return false
    }

    /**
     * Signs message with the private key x in d and the SecureRandom in e. It draws random k of
     * n's bit length until k != 0, r = (kG).x mod n != 0 and s = (k*e + x*r) mod n != 0, then
     * returns [r, s]. f() accepts this pair with the matching public key.
     */
    final override fun d(message: ByteArray): Array<BigInteger> {
        val hash = o_2.O0(message)
        val e = BigInteger(1, hash)
        val key = d as ECKeyParameters
        val domain = key.parameters
        val n = domain.n
        val privateValue = (key as ECPrivateKeyParameters).d
        val multiplier: ECComponent = PointMultiplier(0)
        while (true) {
            val k = org.bouncycastle.util.BigIntegers.createRandomBigInteger(n.bitLength(), this.e as SecureRandom)
            val zero = ECConstants.ZERO
            // The zero checks on k, r and s each restart the loop with a new k.
            if (k != zero) {
                val point = multiplier.multiply(domain.g, k).normalize()
                point.checkNormalized()
                val t = point.x.toBigInteger().mod(n)
                if (t != zero) {
                    val x = k.multiply(e).add(privateValue.multiply(t)).mod(n)
                    if (x != zero) {
                        return arrayOf(t, x)
                    }
                }
            }
        }
    }

    /**
     * Returns the group order n of the key set by init().
     */
    final override fun getOrder(): BigInteger {
        return (d as ECKeyParameters).parameters.n
    }

    /**
     * Clears the Holder's cached count and delay before clearing the wrapped queue.
     */
    final override fun clear() {
        val cache = e as Holder
        cache.first = null
        cache.second = null
        (d as JobQueue).clear()
    }

    /**
     * Queries the wrapped queue once and caches the count in the Holder's first slot, so later
     * calls return the cached value until a change clears it.
     */
    final override fun count(): Int {
        val cache = e as Holder
        if (cache.first as Int? == null) {
            cache.first = (d as JobQueue).count()
        }
        return (e as Holder).first as Int
    }

    /**
     * A cached count below 1 returns 0 without touching the wrapped queue. When the real query
     * finds no ready jobs, count() fills the cache if it is empty.
     */
    final override fun countReadyJobs(hasNetwork: Boolean, excluded: Collection<String>?): Int {
        val cache = e as Holder
        if (cache.first as Int? != null && (cache.first as Int) < 1) {
            return 0
        }
        val countReadyJobs = (d as JobQueue).countReadyJobs(hasNetwork, excluded)
        if (countReadyJobs == 0) {
            count()
        }
        return countReadyJobs
    }

    /**
     * Caches the delay in an x0_2, where field d is the network flag it was computed for and field
     * e is the delay. The value is recomputed only when there is no cache yet or the flag changes.
     */
    final override fun getNextJobDelayUntilNs(hasNetwork: Boolean): Long? {
        val cache = e as Holder
        val cached = cache.second
        if (cached as x0_2? == null) {
            cache.second = x0_2(hasNetwork, (d as JobQueue).getNextJobDelayUntilNs(hasNetwork))
        } else if ((cached as x0_2).d != hasNetwork) {
            val delay = cached
            delay.e = (d as JobQueue).getNextJobDelayUntilNs(hasNetwork)
            delay.d = hasNetwork
        }
        return ((e as Holder).second as x0_2).e as Long?
    }

    /**
     * Any insert may change the count and the next delay, so both cache slots are cleared first.
     */
    final override fun insert(holder: JobHolder): Long {
        val cache = e as Holder
        cache.first = null
        cache.second = null
        return (d as JobQueue).insert(holder)
    }

    final override fun insertOrReplace(holder: JobHolder): Long {
        val cache = e as Holder
        cache.first = null
        cache.second = null
        return (d as JobQueue).insertOrReplace(holder)
    }

    /**
     * A cached count below 1 returns null at once. A returned job lowers the cached count by one
     * and drops the delay cache. A null result fills the count cache through count().
     */
    final override fun nextJobAndIncRunCount(hasNetwork: Boolean, excluded: Collection<String>?): JobHolder? {
        val cache = e as Holder
        if (cache.first as Int? != null && (cache.first as Int) < 1) {
            return null
        }
        val holder = (d as JobQueue).nextJobAndIncRunCount(hasNetwork, excluded)
        if (holder == null) {
            count()
        } else {
            val counts = e as Holder
            counts.second = null
            if (counts.first as Int? != null) {
                counts.first = (counts.first as Int) - 1
            }
        }
        return holder
    }

    /**
     * Removal drops both caches, as insert does.
     */
    final override fun remove(holder: JobHolder) {
        val cache = e as Holder
        cache.first = null
        cache.second = null
        (d as JobQueue).remove(holder)
    }

    /**
     * Not cached; always asks the wrapped queue.
     */
    override fun findJobById(id: Long): JobHolder? {
        return (d as JobQueue).findJobById(id)
    }

    /**
     * Moves the bytes of list into the accumulating ByteBufferList held in d.
     */
    override fun g(emitter: com.koushikdutta.async.s_2, list: ByteBufferList) {
        list.get(d as ByteBufferList)
    }

    // Precomputes the 256-row multiplication table from the 16-byte key; does nothing if the key is unchanged.
    fun j(bs: ByteArray) {
        // On the first call this allocates 256 rows of two longs. On later calls it ORs together
        // the XORs of the old and new key bytes, so diff is 0 only when the 16-byte key is
        // unchanged.
        val table = e as Array<LongArray>?
        if (table == null) {
            e = Array(256) { LongArray(2) }
        } else {
            val current = d as ByteArray
            var diff = 0
            for (k in 0 until 16) {
                diff = diff or (current[k].toInt() xor bs[k].toInt())
            }
            // A branch-free zero test: diff 0 gives (0 - 1) >> 31 = -1, so the method returns;
            // diff 5 gives ((2 | 1) - 1) >> 31 = 0, so the table is rebuilt.
            if (((((diff ushr 1) or (diff and 1)) - 1) shr 31) != 0) {
                return
            }
        }
        // A private copy of the key is kept so later calls can compare against it.
        val key = ByteArray(16)
        d = key
        for (k in 0 until 16) {
            key[k] = bs[k]
        }
        val keyBytes = d as ByteArray
        val first = (e as Array<LongArray>)[1]
        var offset = 0
        // Row 1 holds the key as two longs, each combining the 32-bit values that q4_2.j reads at
        // offsets k*8 and k*8+4, with the first one as the high half.
        for (k in 0 until 2) {
            val high = q4_2.j(offset, keyBytes)
            first[0 + k] = (q4_2.j(offset + 4, keyBytes).toLong() and 0xffffffffL) or
                ((high.toLong() and 0xffffffffL) shl 32)
            offset += 8
        }
        val row = (e as Array<LongArray>)[1]
        val hi = row[0]
        val lo = row[1]
        // Row 1 is shifted right by 7 bits across both longs, and the 7 bits shifted out of the
        // low long are folded back into the high long.
        val carry = lo shl 57
        row[0] = (carry ushr 7) xor ((hi ushr 7) xor carry xor (carry ushr 1) xor (carry ushr 2))
        row[1] = (hi shl 57) or (lo ushr 7)
        // Each even row is its half-index row shifted left by one bit across both longs, with the
        // constant XORed in when the top bit was set. The odd row after it adds row 1 by XOR, so
        // row(i+1) = row(i) xor row(1). Row 0 stays all zeros.
        for (i in 2 until 256 step 2) {
            val tables = e as Array<LongArray>
            val half = tables[i shr 1]
            val doubled = tables[i]
            val v0 = half[0]
            val v1 = half[1]
            val mask = v0 shr 63
            val d0 = ((v0 xor (0xE100000000000000uL.toLong() and mask)) shl 1) or (v1 ushr 63)
            doubled[0] = d0
            val d1 = (v1 shl 1) or -mask
            doubled[1] = d1
            val one = tables[1]
            val next = tables[i + 1]
            next[0] = d0 xor one[0]
            next[1] = one[1] xor d1
        }
    }

    // Multiplies the 16-byte block in place using the table built by j().
    open fun o(bs: ByteArray) {
        // Starts from the table row for the last byte and then works through bytes 14 down to 0.
        val row = (e as Array<LongArray>)[bs[15].toInt() and 0xff]
        var z0 = row[0]
        var z1 = row[1]
        for (i in 14 downTo 0) {
            val entry = (e as Array<LongArray>)[bs[i].toInt() and 0xff]
            // Each step shifts the 128-bit accumulator right by one byte, folds the shifted-out
            // byte back in through shifted XORs and XORs in the table row for the current byte.
            val carry = z1 shl 56
            z1 = ((z1 ushr 8) or (z0 shl 56)) xor entry[1]
            z0 = (z0 ushr 8) xor entry[0] xor carry xor (carry ushr 1) xor (carry ushr 2) xor (carry ushr 7)
        }
        // The result overwrites the block through q4_2.P, high long at offset 0 and low long at
        // offset 8.
        q4_2.P(0, z0, bs)
        q4_2.P(8, z1, bs)
    }

    final override fun k(url: URL, map: Map<String, String>) {
        // Logs only when the logger's level field is 2 or lower. The headers are copied first, so
        // the caller's map is never changed.
        if (com.bumptech.glide.e_2.d <= 2) {
            com.bumptech.glide.e_2.H0("Calling $url...")
            val headers = HashMap(map)
            val apiKey = headers["apikey"]
            if (apiKey != null) {
                val types = HttpUtils.TYPES
                val builder = StringBuilder()
                val matcher = HttpUtils.API_KEY_PATTERN.matcher(apiKey)
                var last = 0
                // Text between matches is kept as is, and each match becomes "-***" followed by
                // its first group.
                while (matcher.find()) {
                    builder.append(apiKey.substring(last, matcher.start()))
                    builder.append("-***")
                    builder.append(matcher.group(1))
                    last = matcher.end()
                }
                if (last < apiKey.length) {
                    builder.append(apiKey.substring(last))
                }
                headers["apikey"] = builder.toString()
            }
            val tickets = headers["Tickets"]
            if (tickets != null) {
                // Each match of the tickets pattern becomes ":***".
                headers["Tickets"] = HttpUtils.TICKETS_PATTERN.matcher(tickets).replaceAll(":***")
            }
            com.bumptech.glide.e_2.H0("Headers: $headers")
        }
    }

    /**
     * Writes each log in the container through the serializer, one per line and each ending in a
     * newline. An empty container gives an empty string, and a JSONException from the serializer
     * propagates.
     */
    @Throws(JSONException::class)
    final override fun l(): String {
        val builder = StringBuilder()
        for (log in (e as LogContainer).logs) {
            builder.append((d as LogSerializer).serializeLog(log))
            builder.append('\n')
        }
        return builder.toString()
    }

    /**
     * Reads properties from the path in d. Returns null when that path is not a readable regular
     * file. An IOException is logged at ERROR through the ILogger in e and also gives null, and
     * the stream is closed in every case.
     */
    fun n(): Properties? {
        try {
            val file = File(d as String)
            if (file.isFile && file.canRead()) {
                val properties = BufferedInputStream(FileInputStream(file)).use { stream ->
                    val loaded = Properties()
                    loaded.load(stream)
                    loaded
                }
                return properties
            }
            return null
        } catch (ex: IOException) {
            (e as ILogger).log(
                SentryLevel.ERROR,
                ex,
                "Failed to load Sentry configuration from file: %s",
                d as String?
            )
            return null
        }
    }

    /**
     * Releases the lock taken by a() and then closes its channel. An IOException is logged and not
     * rethrown.
     */
    fun p() {
        try {
            (e as FileLock).release()
            (d as FileChannel).close()
        } catch (ex: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", ex)
        }
    }

    /**
     * Sets e to "3.0.0" only when the b_2.h check for that string fails.
     */
    fun q() {
        if (!com.google.android.play.core.appupdate.b_2.h("3.0.0")) {
            e = "3.0.0"
        }
    }

    /**
     * Adds client headers to map. The request id goes in only when d holds a UUID, the version
     * comes from e and may be null, and the OS entry is SDK_INT as a string.
     */
    fun r(map: HashMap<String, String?>) {
        val requestId = d as UUID?
        if (requestId != null) {
            map["client-request-id"] = requestId.toString()
        }
        map["x-client-SKU"] = "Android"
        map["x-client-Ver"] = e as String?
        map["x-client-OS"] = "" + Build.VERSION.SDK_INT
        map["x-client-DM"] = Build.MODEL
    }

    /**
     * Stores the error in the second slot of the Holder in d, next to the success result.
     */
    override fun onError(reason: ErrorInfo?) {
        (d as Holder).second = reason
    }

    /**
     * Stores the result in the Holder's first slot; onError uses the second slot, so both outcomes
     * can be read from the same Holder.
     */
    override fun onSuccess(result: Any?) {
        (d as Holder).first = result
    }
}
