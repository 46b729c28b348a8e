/*
 * Gathers several small adapters into one class, plus shared constants and display and networking
 * helpers in its companion. Instances answer many callback and factory interfaces with fixed or
 * pass-through results: null, false, no-op, a new stack frame, or a body parsed as a Boolean. The
 * companion holds stateless shared instances, alignment constants, a lazily created instance
 * guarded by the class lock, an HTTP client factory with a checked protocol list, and
 * getVisibleBounds. getVisibleBounds reads window bounds by reflection, falls back to the display
 * size when that fails, then stretches the result over the navigation bar and cutout edges it
 * touches.
 */
package app.session

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.DisplayCutout
import androidx.compose.ui.d_2
import androidx.compose.ui.e_2
import androidx.compose.ui.f_2
import androidx.compose.ui.node.o_2
import androidx.fragment.app.f2_2
import androidx.window.layout.ActivityCompatHelperApi24
import androidx.window.layout.DisplayCompatHelperApi17
import androidx.window.layout.DisplayCompatHelperApi28
import androidx.window.layout.a0_2
import app.telemetry.ConnectionWatcher
import cache.DigestUpdater
import com.bumptech.glide.load.model.b0_2
import com.bumptech.glide.load.model.u_2
import com.bumptech.glide.load.model.z_2
import com.google.android.gms.common.internal.x_2
import com.google.android.gms.internal.measurement.l8_2
import com.google.android.gms.internal.measurement.n8_2
import com.google.android.gms.measurement.internal.q3_2
import com.google.android.gms.measurement.internal.t_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.components.c_2
import com.microsoft.appcenter.crashes.ingestion.models.StackFrame
import com.microsoft.appcenter.ingestion.models.json.ModelFactory
import config.TelemetrySettings
import diagnostics.DiagnosticLogger
import functions.Handler
import functions.Mapper
import io.sentry.ISentryExecutorService
import io.sentry.android.core.IDebugImagesLoader
import io.sentry.p_2
import io.sentry.protocol.DebugImage
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import kotlin.coroutines.g_2
import logging.LogUtil
import network.HttpClient
import network.HttpProtocol
import okhttp3.ResponseBody
import okhttp3.internal.http2.s_2
import retrofit2.Converter
import rx.exceptions.OnErrorNotImplementedException
import state.StatusProvider
import util.Checks

/**
 * Each interface is met with a short body, so one object can be passed wherever any of them is
 * expected; the class holds no fields, so every instance behaves the same.
 */
class DisplayHelper : o_2, f2_2, a0_2, u_2<Any, Any>, x_2, q3_2, StatusProvider,
    ModelFactory<StackFrame>, ISentryExecutorService,
    IDebugImagesLoader, g_2,
    Converter<ResponseBody, Boolean>, okhttp3.b_2, s_2, rx.a_2<Throwable?>, Mapper, Handler,
    com.google.firebase.components.g_2<Any>, DigestUpdater {
    /**
     * Does no work; the companion's shared helper instances are built with this constructor.
     */
    constructor()

    /**
     * Runs Checks.check on the settings' context, then writes the telemetry-disabled message under
     * tag "b"; ensureInstance is the caller shown here.
     */
    constructor(settings: TelemetrySettings) {
        Checks.check(settings.context)
        LogUtil.log("b", "Telemetry is disabled because the Telemetry context or configuration is null")
    }

    /**
     * Returns null for every input, including null.
     */
    override fun call(value: Any?): Any? {
        return null
    }

    /**
     * Rethrows any delivered error wrapped in OnErrorNotImplementedException, so it surfaces on
     * the calling thread instead of being dropped.
     */
    override fun call(throwable: Throwable?) {
        throw OnErrorNotImplementedException(throwable)
    }

    override fun clearDebugImages() {}

    /**
     * No debug images are ever supplied, and clearDebugImages has nothing to clear.
     */
    override fun loadDebugImages(): List<DebugImage>? {
        return null
    }

    override fun isEnabled() = false

    /**
     * The first two lines are evaluated only for their effects; the cast of l8_2.d.get() throws
     * ClassCastException if the held value is not an n8_2, and the result is n8_2.T.a() cast to
     * Long.
     */
    override fun zza(): Any {
        t_2.a
        l8_2.d.get() as n8_2
        return n8_2.T.a() as Long
    }

    /**
     * Each overload returns a new FutureTask built from p_2 with its own argument (3 here, 2 and 1
     * below); the task is returned without being run.
     */
    override fun schedule(runnable: Runnable, delay: Long): Future<*> {
        return FutureTask(p_2(3))
    }

    override fun submit(runnable: Runnable): Future<*> {
        return FutureTask(p_2(2))
    }

    /**
     * The cast is unchecked because the FutureTask built from p_2(1) carries no type tied to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> submit(callable: Callable<T>): Future<T> {
        return FutureTask(p_2(1)) as Future<T>
    }

    override fun close(timeoutMillis: Long) {
    }

    /**
     * Returns a new, unfilled StackFrame on each call.
     */
    override fun create(): StackFrame {
        return StackFrame()
    }

    /**
     * Delegates to the registrar's component lambda, passing the listener through.
     */
    override fun create(listener: c_2): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(listener)
    }

    /**
     * The size is only the starting capacity: createList(5) returns an empty list, and a negative
     * size makes ArrayList throw IllegalArgumentException.
     */
    override fun createList(size: Int): List<StackFrame> {
        return ArrayList(size)
    }

    /**
     * Leaves the digest unchanged whatever bytes or value are given.
     */
    override fun update(
        bytes: ByteArray,
        value: Any?,
        digest: MessageDigest,
    ) {
    }

    /**
     * Reads the whole body as text, which consumes it and may throw IOException; toBoolean is true
     * only for "true" in any letter case, so "1" or "yes" give false.
     */
    @Throws(IOException::class)
    override fun convert(responseBody: ResponseBody): Boolean {
        return responseBody.string().toBoolean()
    }

    /**
     * Ignores the factory it is given and returns b0_2.a every time.
     */
    override fun build(
        multiFactory: z_2,
    ): com.bumptech.glide.load.model.t_2<Any, Any> {
        return b0_2.a
    }

    /**
     * Forwards the message to the DiagnosticLogger singleton.
     */
    fun logDebug(message: String) {
        DiagnosticLogger.Companion.get()
            .log(message)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Each of these helpers is a separate instance created when the companion initialises;
         * none carries state.
         */
        @JvmField
        val THIRTEENTH_HELPER = DisplayHelper()

        @JvmField
        val EIGHTH_HELPER = DisplayHelper()

        /**
         * Written only inside ensureInstance's lock; volatile makes the write visible to threads
         * that read it without the lock.
         */
        @Volatile
        @JvmField
        var instance: DisplayHelper? = null

        @JvmField
        val FIRST_HELPER = DisplayHelper()

        /**
         * In the paired constants, -1 stands for start or top, 0 for centre and 1 for end or
         * bottom, as TOP_START (-1,-1) and BOTTOM_END (1,1) show.
         */
        @JvmField
        val CENTER = f_2(0.0f, 0.0f)

        @JvmField
        val TWELFTH_HELPER = DisplayHelper()

        @JvmField
        val FIFTH_HELPER = DisplayHelper()

        @JvmField
        val SEVENTH_HELPER = DisplayHelper()

        @JvmField
        val CENTER_END = f_2(1.0f, 0.0f)

        @JvmField
        val THIRD_HELPER = DisplayHelper()

        @JvmField
        val NINTH_HELPER = DisplayHelper()

        @JvmField
        val BOTTOM_END = f_2(1.0f, 1.0f)

        /**
         * The single-value constants follow the same scale: TOP, CENTER_VERTICAL and BOTTOM use
         * -1, 0 and 1, and START, CENTER_HORIZONTAL and END do the same.
         */
        @JvmField
        val CENTER_VERTICAL = e_2(0.0f)

        @JvmField
        val BOTTOM_CENTER = f_2(0.0f, 1.0f)

        @JvmField
        val START = d_2(-1.0f)

        @JvmField
        val CENTER_START = f_2(-1.0f, 0.0f)

        @JvmField
        val SIXTH_HELPER = DisplayHelper()

        @JvmField
        val TENTH_HELPER = DisplayHelper()

        @JvmField
        val TOP_CENTER = f_2(0.0f, -1.0f)

        @JvmField
        val TOP = e_2(-1.0f)

        @JvmField
        val FOURTH_HELPER = DisplayHelper()

        @JvmField
        val BOTTOM_START = f_2(-1.0f, 1.0f)

        @JvmField
        val END = d_2(1.0f)

        @JvmField
        val TOP_START = f_2(-1.0f, -1.0f)

        @JvmField
        val BOTTOM = e_2(1.0f)

        @JvmField
        val CENTER_HORIZONTAL = d_2(0.0f)

        @JvmField
        val SECOND_HELPER = DisplayHelper()

        @JvmField
        val ELEVENTH_HELPER = DisplayHelper()

        @JvmStatic
        fun createClientBuilder(loggingEnabled: Boolean): HttpClient {
            val builder = HttpClient()
            if (loggingEnabled) {
                // The watcher is added only when logging is requested, with level 4 set before it
                // is registered.
                val watcher = ConnectionWatcher()
                watcher.level = 4
                builder.interceptors.add(watcher)
            }
            // The protocol list is fixed to HTTP/1.1 and SPDY/3 and copied into an unmodifiable
            // list.
            val socketProVersions: MutableList<HttpProtocol?> =
                Arrays.asList<HttpProtocol?>(HttpProtocol.HTTP_1_1, HttpProtocol.SPDY_3)
            val protocols = Collections.unmodifiableList(ArrayList(socketProVersions))

            // Preconditions.
            if (!protocols.contains(HttpProtocol.HTTP_1_1)) {
                throw IllegalArgumentException("protocols doesn't contain http/1.1: $protocols")
            }
            // With the fixed list above, all three checks pass; they throw
            // IllegalArgumentException only if the list is edited to drop HTTP/1.1 or to add
            // HTTP/1.0 or null.
            require(!protocols.contains(HttpProtocol.HTTP_1_0)) { "protocols must not contain http/1.0: $protocols" }
            require(!protocols.contains(null)) { "protocols must not contain null" }
            // Copies again, so the client's list can't be changed through the local references.
            builder.protocols = Collections.unmodifiableList(ArrayList(protocols))
            return builder
        }

        @JvmStatic
        fun ensureInstance() {
            // The null check runs under the class lock, so concurrent first calls create only one
            // instance and later calls change nothing.
            synchronized(DisplayHelper::class.java) {
                if (instance == null) {
                    instance = DisplayHelper(
                        TelemetrySettings(
                            4,
                            0,
                        ),
                    )
                }
                instance
            }
        }

        // Reads the window bounds through the hidden window configuration and
        // widens them by the navigation bar and display cutout insets.
        @JvmStatic
        fun getVisibleBounds(activity: Activity): Rect {
            // Starts as an empty rect; one of the branches below fills it.
            val visibleBounds = Rect()
            val configuration = activity.resources.configuration
            try {
                // windowConfiguration is a hidden field of Configuration, so it must be opened
                // with setAccessible before it can be read.
                val windowConfigField: Field =
                    Configuration::class.java.getDeclaredField(
                        "windowConfiguration",
                    )
                windowConfigField.isAccessible = true
                val windowConfig: Any = windowConfigField.get(configuration)
                // In multi-window mode the whole window bounds are used; otherwise the app bounds
                // are.
                if (ActivityCompatHelperApi24.isInMultiWindowMode(activity)) {
                    val bounds = windowConfig.javaClass.getDeclaredMethod("getBounds").invoke(
                        windowConfig,
                    )
                    visibleBounds.set(bounds as Rect)
                } else {
                    val appBounds = windowConfig.javaClass.getDeclaredMethod("getAppBounds").invoke(
                        windowConfig,
                    )
                    visibleBounds.set(appBounds as Rect)
                }
            } catch (e: NoSuchFieldException) {
                Log.w(
                    "b",
                    e,
                )
                activity.windowManager.defaultDisplay.getRectSize(
                    visibleBounds,
                )
            } catch (e: NoSuchMethodException) {
                Log.w(
                    "b",
                    e,
                )
                activity.windowManager.defaultDisplay.getRectSize(
                    visibleBounds,
                )
            } catch (e: IllegalAccessException) {
                Log.w(
                    "b",
                    e,
                )
                activity.windowManager.defaultDisplay.getRectSize(
                    visibleBounds,
                )
            } catch (e: InvocationTargetException) {
                Log.w(
                    "b",
                    e,
                )
                activity.windowManager.defaultDisplay.getRectSize(
                    visibleBounds,
                )
            }
            val defaultDisplay =
                activity.windowManager.defaultDisplay
            val realSize = Point()
            // The real size covers the whole display, including system bars, and is the reference
            // the edges are compared with.
            DisplayCompatHelperApi17.getRealSize(
                defaultDisplay,
                realSize,
            )
            val inMultiWindowMode =
                ActivityCompatHelperApi24.isInMultiWindowMode(activity)
            // The navigation bar step is skipped in multi-window mode.
            if (!inMultiWindowMode) {
                val resources = activity.resources
                val identifier =
                    resources.getIdentifier(
                        "navigation_bar_height",
                        "dimen",
                        "android",
                    )
                // getIdentifier returns 0 when the resource is missing, which makes the height 0.
                val navBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
                // Only one edge is adjusted; for example, with a real height of 2400, bottom 2274
                // and a bar of 126, 2274 + 126 = 2400, so bottom becomes 2400.
                if (visibleBounds.bottom + navBarHeight == realSize.y) {
                    visibleBounds.bottom += navBarHeight
                } else {
                    // If the bottom does not line up, the bar is tried on the right, then on the
                    // left, where left equal to the bar height is reset to 0.
                    if (visibleBounds.right + navBarHeight == realSize.x) {
                        visibleBounds.right += navBarHeight
                    } else {
                        if (visibleBounds.left == navBarHeight) {
                            visibleBounds.left = 0
                        }
                    }
                }
            }
            // The cutout step runs only if the bounds are still smaller than the display in either
            // dimension, outside multi-window mode.
            if ((visibleBounds.width() < realSize.x || visibleBounds.height() < realSize.y) && !ActivityCompatHelperApi24.isInMultiWindowMode(
                    activity,
                )) {
                // The cutout is read from the hidden DisplayInfo of the display.
                var cutout: DisplayCutout? = null
                // Any of the caught failures leaves cutout null, and the cutout step below is
                // skipped.
                try {
                    val displayInfoClazz =
                        Class.forName("android.view.DisplayInfo")
                    val displayInfoConstructor = displayInfoClazz.getConstructor()
                    displayInfoConstructor.isAccessible = true
                    val displayInfo: Any = displayInfoConstructor.newInstance()
                    val getDisplayInfoMethod =
                        defaultDisplay.javaClass.getDeclaredMethod(
                            "getDisplayInfo",
                            displayInfo.javaClass,
                        )
                    getDisplayInfoMethod.isAccessible = true
                    getDisplayInfoMethod.invoke(
                        defaultDisplay,
                        displayInfo,
                    )
                    val cutoutField =
                        displayInfo.javaClass.getDeclaredField("displayCutout")
                    cutoutField.isAccessible = true
                    cutout = cutoutField.get(displayInfo) as? DisplayCutout
                } catch (e: ClassNotFoundException) {
                    Log.w(
                        "b",
                        e,
                    )
                } catch (e: NoSuchMethodException) {
                    Log.w(
                        "b",
                        e,
                    )
                } catch (e: NoSuchFieldException) {
                    Log.w(
                        "b",
                        e,
                    )
                } catch (e: IllegalAccessException) {
                    Log.w(
                        "b",
                        e,
                    )
                } catch (e: InvocationTargetException) {
                    Log.w(
                        "b",
                        e,
                    )
                } catch (e: InstantiationException) {
                    Log.w(
                        "b",
                        e,
                    )
                }
                // Each edge that sits exactly one safe inset from the display edge is pushed out
                // to it; for example, bottom 2320 with a real height of 2400 and a bottom inset of
                // 80 becomes 2400.
                if (cutout != null) {
                    if (visibleBounds.left ==
                        DisplayCompatHelperApi28.safeInsetLeft(
                            cutout,
                        )
                    ) {
                        visibleBounds.left = 0
                    }
                    if (realSize.x - visibleBounds.right ==
                        DisplayCompatHelperApi28.safeInsetRight(
                            cutout,
                        )
                    ) {
                        visibleBounds.right +=
                            DisplayCompatHelperApi28.safeInsetRight(
                                cutout,
                            )
                    }
                    if (visibleBounds.top ==
                        DisplayCompatHelperApi28.safeInsetTop(
                            cutout,
                        )
                    ) {
                        visibleBounds.top = 0
                    }
                    if (realSize.y - visibleBounds.bottom ==
                        DisplayCompatHelperApi28.safeInsetBottom(
                            cutout,
                        )
                    ) {
                        visibleBounds.bottom +=
                            DisplayCompatHelperApi28.safeInsetBottom(
                                cutout,
                            )
                    }
                }
            }
            // The rect is in display pixels and is freshly allocated on each call.
            return visibleBounds
        }
    }
}
