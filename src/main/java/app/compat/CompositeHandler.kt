/*
 * Bundles many unrelated single-method interfaces into one stateless class, so each shared
 * instance in the companion can be handed to whichever library expects one of those interfaces.
 * Many overrides return a constant or their input unchanged: identity offset mapping, pass-through
 * transform, fixed flags and empty callbacks. The real logic is the fixed-width encode and decode
 * of an (r, s) pair bounded by an order, the encoder registrations in configure, and two companion
 * helpers that replay stored stream notifications and parse version strings. The class declares no
 * properties, so callers share state only through the companion's mutable current field.
 */
package app.compat

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.ResultReceiver
import android.util.Log
import android.util.SparseIntArray
import android.view.View

import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.EncoderProfilesProxy
import androidx.compose.ui.text.input.n_2
import androidx.compose.ui.window.q_2

import com.anupcowkur.reservoir.Reservoir
import com.bumptech.glide.load.engine.e0_2
import com.bumptech.glide.load.model.j_2
import com.bumptech.glide.load.model.u_2
import com.bumptech.glide.load.model.z_2
import com.google.android.datatransport.cct.internal.BatchedLogRequest
import com.google.android.gms.internal.measurement.l8_2
import com.google.android.gms.internal.measurement.n8_2
import com.google.android.gms.measurement.internal.q3_2
import com.google.common.reflect.r_2
import com.microsoft.appcenter.ingestion.models.Model
import com.microsoft.appcenter.ingestion.models.json.ModelFactory

import io.sentry.b0_2
import io.sentry.w2_2

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.util.Arrays
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.jvm.internal.o_2
import kotlin.text.v_2

import okhttp3.ResponseBody
import okhttp3.s_2

import retrofit2.Converter

import rx.d0_2
import rx.g0_2
import rx.w0_2

import encoding.EncoderConfig
import equality.Equivalence
import holder.IntHolder
import jsonencoding.JsonEncoderBuilder
import layout.Panel
import notification.ErrorNotification
import notification.Sentinel
import options.TranscodeOptions
import pool.InstanceFactory
import registry.PartRegistry
import server.RequestCallback
import server.RequestHandler
import setup.Configurable
import signature.SignatureEncoding
import skip.SkipCheck
import tasks.Continuation
import tasks.Task
import toggle.EnabledCheck
import transcode.ResourceTransform
import transport.AndroidClientInfo
import transport.AndroidClientInfoEncoder
import transport.AndroidClientInfoImpl
import transport.BatchedLogRequestEncoder
import transport.BatchedLogRequestImpl
import transport.ClientInfo
import transport.ClientInfoEncoder
import transport.ClientInfoImpl
import transport.LogEvent
import transport.LogEventEncoder
import transport.LogEventImpl
import transport.LogRequest
import transport.LogRequestEncoder
import transport.LogRequestImpl
import transport.NetworkConnectionInfo
import transport.NetworkConnectionInfoEncoder
import transport.NetworkConnectionInfoImpl

/**
 * The class declares no properties and no constructor stores its arguments, so every instance
 * behaves the same whichever constructor built it.
 */
open class CompositeHandler() : EncoderProfilesProvider, androidx.profileinstaller.c_2, d0_2<Any?>, ResourceTransform,
    EnabledCheck, j_2<ParcelFileDescriptor>, u_2<Any, Any>, n_2, q_2, Equivalence, androidx.window.core.b_2,
    InstanceFactory, Continuation<Bundle, Bundle>, q3_2, Configurable, SkipCheck, ModelFactory<Model>, w2_2,
    kotlin.coroutines.g_2, Converter<Any?, Any?>, s_2, rx.a_2, RequestCallback, RequestHandler, SignatureEncoding {

    constructor(tag: Any?) : this()

    constructor(value: Int) : this()

    /**
     * Registers the panel's five parts with PartRegistry in the fixed order primary, secondary,
     * tertiary, quaternary, quinary; nothing is kept on the instance.
     */
    constructor(panel: Panel, registry: PartRegistry) : this() {
        WeakReference(panel)
        val primaryPart = panel.primary
        PartRegistry.register(primaryPart)
        PartRegistry.register(panel.secondary)
        PartRegistry.register(panel.tertiary)
        PartRegistry.register(panel.quaternary)
        PartRegistry.register(panel.quinary)
    }

    constructor(action: String, extras: Bundle, receiver: ResultReceiver) : this()

    /**
     * Reverses encode: the input is split into two halves whose boundaries come from length, and
     * each half is read as an unsigned big-endian integer that must lie in [0, order); the bounds
     * 0..length feed r and length..2·length feed s.
     */
    override fun decode(order: BigInteger, encoding: ByteArray): Array<BigInteger?> {
        val length = org.bouncycastle.util.a_2.h(order)
        // Any size other than exactly twice length is rejected before parsing; with a length of
        // 32, a 63- or 65-byte input fails here.
        if (encoding.size != length * 2) {
            throw IllegalArgumentException("Encoding has incorrect length")
        }
        val values = arrayOfNulls<BigInteger>(2)
        val rBytes = o_2.M(encoding, 0, length + 0)
        // Signum 1 reads the bytes as a magnitude, so a leading byte of 0x80 or above still gives
        // a non-negative r and only the upper bound against order can fail.
        val r = BigInteger(1, rBytes)
        // A value equal to order is rejected as well as larger ones, so r must lie in [0, order).
        if (r.signum() < 0 || r.compareTo(order) >= 0) {
            throw IllegalArgumentException("Value out of range")
        }
        values[0] = r
        val sBytes = o_2.M(encoding, length, length + length)
        val s = BigInteger(1, sBytes)
        if (s.signum() < 0 || s.compareTo(order) >= 0) {
            throw IllegalArgumentException("Value out of range")
        }
        values[1] = s
        return values
    }

    override fun call(o: Any?): Any? {
        return o
    }

    @Throws(IOException::class)
    override fun convert(value: Any?): Any? {
        // Reads the whole body as a string and parses it with Byte.valueOf, so the body must be a
        // decimal from -128 to 127 or a NumberFormatException is thrown; a value that is not a
        // ResponseBody fails the cast first.
        return java.lang.Byte.valueOf((value as ResponseBody).string())
    }

    override fun create_2(): Any {
        return com.bumptech.glide.load.engine.d0_2()
    }

    @Throws(IOException::class)
    override fun g(o: ParcelFileDescriptor) {
        // Closing the descriptor releases it; an IOException from close propagates to the caller.
        o.close()
    }

    override fun onRequest(emitter: com.koushikdutta.async.s_2, response: com.koushikdutta.async.http.server.i_2) {
        emitter.j(response)
        emitter.c(com.bumptech.glide.manager.b_2(6, null))
    }

    // Writes r and s as two fixed-width big-endian values, each left-padded with zeros.
    override fun encode(order: BigInteger, r: BigInteger, s: BigInteger): ByteArray {
        // Each half of the output is length bytes wide, so the result is always exactly twice
        // length bytes whatever the sizes of r and s.
        val length = org.bouncycastle.util.a_2.h(order)
        val encoding = ByteArray(length * 2)
        // The range check runs before copying, so an r at or above order is rejected rather than
        // truncated into the fixed width.
        if (r.signum() < 0 || r.compareTo(order) >= 0) {
            throw IllegalArgumentException("Value out of range")
        }
        // toByteArray is two's complement and adds a leading zero byte when the top bit is set, so
        // rSkip drops bytes beyond length; with length 32, a 33-byte array gives rSkip 1 and
        // copies 32 bytes.
        val rBytes = r.toByteArray()
        val rSkip = Math.max(0, rBytes.size - length)
        val rLength = rBytes.size - rSkip
        // rStart right-aligns r in the first half: a 30-byte r with length 32 starts at offset 2,
        // and offsets 0 and 1 are zero-filled.
        val rStart = length - rLength + 0
        Arrays.fill(encoding, 0, rStart, 0.toByte())
        System.arraycopy(rBytes, rSkip, encoding, rStart, rLength)
        if (s.signum() < 0 || s.compareTo(order) >= 0) {
            throw IllegalArgumentException("Value out of range")
        }
        val sBytes = s.toByteArray()
        val sSkip = Math.max(0, sBytes.size - length)
        val sLength = sBytes.size - sSkip
        // The same right-alignment shifted by length places s in the second half: a 31-byte s with
        // length 32 starts at offset 33.
        val sStart = length - sLength + length
        Arrays.fill(encoding, length, sStart, 0.toByte())
        System.arraycopy(sBytes, sSkip, encoding, sStart, sLength)
        return encoding
    }

    @Throws(IOException::class)
    override fun unwrapRpcResponse(task: Task<Bundle>): Bundle? {
        // A successful task yields its result unchanged, which may be null; any unsuccessful task
        // becomes an IOException with message SERVICE_NOT_AVAILABLE that carries the task's
        // exception as its cause.
        if (task.isSuccessful()) {
            return task.getResult() as Bundle?
        }

        // The error is logged only when the Rpc tag is loggable at DEBUG; the exception is thrown
        // either way.
        if (Log.isLoggable("Rpc", Log.DEBUG)) {
            Log.d("Rpc", "Error making request: " + task.getException())
        }

        throw IOException("SERVICE_NOT_AVAILABLE", task.getException())
    }

    /**
     * Casts the config to JsonEncoderBuilder, so any other EncoderConfig throws
     * ClassCastException. Each interface and its Impl class are then mapped to the same singleton
     * encoder, so a value encodes identically whether it is looked up by interface or by concrete
     * type.
     */
    fun configure(config: EncoderConfig) {
        val batchedLogRequestEncoder = BatchedLogRequestEncoder.INSTANCE
        val builder = config as JsonEncoderBuilder
        builder.registerEncoder(BatchedLogRequest::class.java, batchedLogRequestEncoder)
        builder.registerEncoder(BatchedLogRequestImpl::class.java, batchedLogRequestEncoder)
        val logRequestClass = LogRequest::class.java
        val logRequestEncoder = LogRequestEncoder.INSTANCE
        builder.registerEncoder(logRequestClass, logRequestEncoder)
        builder.registerEncoder(LogRequestImpl::class.java, logRequestEncoder)
        val clientInfoClass = ClientInfo::class.java
        val clientInfoEncoder = ClientInfoEncoder.INSTANCE
        builder.registerEncoder(clientInfoClass, clientInfoEncoder)
        builder.registerEncoder(ClientInfoImpl::class.java, clientInfoEncoder)
        val androidClientInfoClass = AndroidClientInfo::class.java
        val androidClientInfoEncoder = AndroidClientInfoEncoder.INSTANCE
        builder.registerEncoder(androidClientInfoClass, androidClientInfoEncoder)
        builder.registerEncoder(AndroidClientInfoImpl::class.java, androidClientInfoEncoder)
        val logEventClass = LogEvent::class.java
        val logEventEncoder = LogEventEncoder.INSTANCE
        builder.registerEncoder(logEventClass, logEventEncoder)
        builder.registerEncoder(LogEventImpl::class.java, logEventEncoder)
        val networkConnectionInfoClass = NetworkConnectionInfo::class.java
        val networkConnectionInfoEncoder = NetworkConnectionInfoEncoder.INSTANCE
        builder.registerEncoder(networkConnectionInfoClass, networkConnectionInfoEncoder)
        builder.registerEncoder(NetworkConnectionInfoImpl::class.java, networkConnectionInfoEncoder)
    }

    override fun stop(transaction: b0_2): MutableList<Any?>? {
        return null
    }

    /**
     * Returns the value from n8_2.a.a() cast to Long; a result of any other type throws
     * ClassCastException.
     */
    override fun zza(): Any {
        com.google.android.gms.measurement.internal.t_2.a
        l8_2.d.get()
        return (n8_2.a.a() as Long)
    }

    /**
     * Clears the Reservoir cache and reports success as one TRUE followed by completion; any
     * exception inside the try goes to onError instead, so the observer receives a single terminal
     * event.
     */
    override fun call_2(o: Any?) {
        // The cast happens before the try, so an argument of the wrong type throws to the caller
        // rather than reaching onError.
        val observer: g0_2<Any?> = o as w0_2<Any?>
        try {
            Reservoir.clear()
            observer.onNext(java.lang.Boolean.TRUE)
            observer.onCompleted()
        } catch (e: Exception) {
            observer.onError(e)
        }
    }

    /**
     * Each call returns a fresh crash Thread model.
     */
    override fun create(): Model {
        return com.microsoft.appcenter.crashes.ingestion.models.Thread()
    }

    @Throws(FileNotFoundException::class)
    override fun a(file: File): ParcelFileDescriptor {
        // Opens the file read-only; a missing file throws FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    fun add(activity: Activity) {
        throw NullPointerException()
    }

    override fun build(factory: z_2): com.bumptech.glide.load.model.t_2<Any, Any> {
        return com.bumptech.glide.load.model.f_2(4, factory.b(Uri::class.java, InputStream::class.java))
    }

    override fun c() {}

    /**
     * Preallocates room for capacity elements, but the returned list starts empty.
     */
    override fun createList(capacity: Int): MutableList<Model> {
        return ArrayList(capacity)
    }

    override fun d(code: Int, data: Any?) {}

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Reference equality is checked first, then equals for a non-null first argument. Two nulls
     * compare equal through ===, and a null first against a non-null second gives false without
     * calling equals.
     */
    override fun areEqual(first: Any?, second: Any?): Any {
        return first === second || first != null && first == second
    }

    /**
     * Reports no encoder profiles for any quality, consistent with hasProfile returning false.
     */
    override fun getAll(quality: Int): EncoderProfilesProxy? {
        return null
    }

    override fun getDataClass(): Class<ParcelFileDescriptor> {
        return ParcelFileDescriptor::class.java
    }

    fun getMetrics(): Array<SparseIntArray?> {
        throw NullPointerException()
    }

    override fun hasProfile(quality: Int): Boolean {
        return false
    }

    /**
     * Returns the same resource, so the options have no effect.
     */
    override fun transform(resource: e0_2<Any?>, options: TranscodeOptions): e0_2<Any?> {
        return resource
    }

    override fun shouldSkip(): Boolean {
        return false
    }

    /**
     * Identity mapping; together with transformedToOriginal the two directions stay exact inverses
     * for every offset.
     */
    override fun originalToTransformed(offset: Int): Int {
        return offset
    }

    fun remove(activity: Activity): Array<SparseIntArray?> {
        throw NullPointerException()
    }

    fun reset(): Array<SparseIntArray?> {
        throw NullPointerException()
    }

    override fun setGestureExclusionRects(composeView: View, width: Int, height: Int) {}

    override fun start(transaction: b0_2) {}

    fun stop(): Array<SparseIntArray?> {
        throw NullPointerException()
    }

    override fun transformedToOriginal(offset: Int): Int {
        return offset
    }

    companion object {
        /**
         * Starts null and is shared by every caller of the companion.
         */
        @JvmField
        var current: CompositeHandler? = null

        @JvmField
        val sharedReflect = r_2(6)

        @JvmField
        val first = CompositeHandler()

        @JvmField
        val second = CompositeHandler()

        @JvmField
        val third = CompositeHandler()

        @JvmField
        val fourth = CompositeHandler()

        @JvmField
        val fifth = CompositeHandler()

        @JvmField
        val sixth = CompositeHandler()

        @JvmField
        val intHolder = IntHolder(1)

        @JvmField
        val seventh = CompositeHandler()

        @JvmField
        val eighth = CompositeHandler()

        @JvmField
        val ninth = CompositeHandler()

        @JvmField
        val tenth = CompositeHandler()

        @JvmField
        val eleventh = CompositeHandler()

        @JvmField
        val twelfth = CompositeHandler()

        @JvmField
        val thirteenth = CompositeHandler()

        /**
         * deliver compares by identity, so only this exact instance signals completion; another
         * Sentinel(0) would be passed to onNext as an ordinary value.
         */
        @JvmField
        val completedSentinel = Sentinel(0)

        /**
         * Marks a stored null, because deliver rejects a raw null with IllegalArgumentException.
         */
        @JvmField
        val nullSentinel = Sentinel(1)

        @JvmField
        val fourteenth = CompositeHandler()

        @JvmField
        val fifteenth = CompositeHandler()

        /**
         * Passes a stored notification on to the observer; returns true when it ended the stream.
         */
        @JvmStatic
        fun deliver(value: Any?, observer: g0_2<Any?>): Boolean {
            if (value === completedSentinel) {
                observer.onCompleted()
                return true
            }
            // Null items are stored as nullSentinel and turned back into onNext(null) here, with
            // the stream left open.
            if (value === nullSentinel) {
                observer.onNext(null)
                return false
            }
            if (value == null) {
                throw IllegalArgumentException("The lite notification can not be null")
            }
            // The class match is exact, so a subclass of ErrorNotification would be delivered
            // through onNext instead of onError.
            if (value.javaClass == ErrorNotification::class.java) {
                observer.onError((value as ErrorNotification).error)
                return true
            }
            observer.onNext(value)
            return false
        }

        /**
         * Parses "major.minor.patch" with an optional "-description" suffix; returns null when it does not match.
         */
        @JvmStatic
        fun parseVersion(text: String?): androidx.window.core.g_2? {
            // Null or blank text skips the match and returns null at the end.
            if (text != null && !v_2.isBlank(text)) {
                // Minor and patch are required groups: "1.2" returns null, "1.2.3" gives an empty
                // description, and "1.2.3-beta" gives description "beta". The pattern is compiled
                // again on every call.
                val matcher: Matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(text)
                if (!matcher.matches()) {
                    return null
                }
                val majorText = matcher.group(1)
                val major: Int?
                if (majorText == null) {
                    major = null
                } else {
                    // parseInt throws NumberFormatException for a digit run beyond Int range, such
                    // as "99999999999.0.0", so that input ends in an exception rather than null;
                    // the same holds for minor and patch.
                    major = Integer.parseInt(majorText)
                }
                if (major == null) {
                    return null
                }
                val majorValue: Int = major
                val minorText = matcher.group(2)
                val minor: Int?
                if (minorText == null) {
                    minor = null
                } else {
                    minor = Integer.parseInt(minorText)
                }
                if (minor == null) {
                    return null
                }
                val minorValue: Int = minor
                val patchText = matcher.group(3)
                val patch: Int?
                if (patchText == null) {
                    patch = null
                } else {
                    patch = Integer.parseInt(patchText)
                }
                if (patch == null) {
                    return null
                }
                val patchValue: Int = patch
                val description: String
                // An absent suffix becomes an empty description, so the result always carries a
                // non-null string.
                if (matcher.group(4) != null) {
                    description = matcher.group(4)
                } else {
                    description = ""
                }
                return androidx.window.core.g_2(majorValue, minorValue, patchValue, description)
            }
            return null
        }
    }
}
