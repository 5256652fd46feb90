/*
 * Reports every uncaught exception to the logger and swallows those whose stack trace matches a
 * case-insensitive regex rule; any other exception closes all activities, reaches the earlier
 * default handler and exits the app. init loads the stored rule, updateRule saves and applies a
 * new one, and patch installs the handler plus, when a rule exists, a nested main-looper loop. The
 * patched flag controls both the swallowing and that loop.
 */
package com.ixriza.sdk.core.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.AppUtil
import java.net.URLDecoder
import java.util.HashMap
import java.util.regex.Pattern

object AppCrashHelper {

    private const val SP_NAME = "app_crash"
    private const val KEY = "exclude_rule"

    /**
     * Captured once, when the object first loads and before patch replaces it, so fatal cases can
     * still be passed on to it.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Base for the reported duration; a crash 5000 ms after the object loads reports "5000".
     */
    private val startTime = System.currentTimeMillis()

    private var patched = false
    private var rule = ""
    /**
     * Kept whenever the rule is empty or fails to compile.
     */
    private var pattern = Pattern.compile("Null", Pattern.CASE_INSENSITIVE)

    @JvmStatic
    fun cancelPatch() {
        patched = false
    }

    @JvmStatic
    fun init(context: Context) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        try {
            rule = URLDecoder.decode(sp.getString(KEY, "") ?: "", "UTF-8")
        } catch (e: Exception) {
        }
        pattern = if (rule.isNotEmpty()) {
            try {
                Pattern.compile(rule, Pattern.CASE_INSENSITIVE)
            } catch (e: Exception) {
                pattern
            }
        } else {
            pattern
        }
    }

    // Keeps the main looper running after exceptions whose stack trace matches the exclude rule.
    private fun keepLoop() {
        mainHandler.post {
            // The posted runnable runs the main queue inside Looper.loop; when a matching
            // throwable escapes it, the while loop starts the queue again, while non-matching ones
            // are rethrown.
            while (patched) {
                try {
                    Looper.loop()
                } catch (t: Throwable) {
                    report(t)

                    val msg = Log.getStackTraceString(t)
                    if (rule.isNullOrEmpty() || !try {
                            pattern.matcher(msg).find()
                        } catch (e: Exception) {
                            false
                        }) {
                        throw t
                    }
                }
            }
        }
    }

    @JvmStatic
    fun patch() {
        // Repeat calls would otherwise install the handler again.
        if (patched) {
            return
        }
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            report(e)

            val msg = Log.getStackTraceString(e)
            // Matching exceptions are swallowed; all others terminate the app.
            if (rule.isNotEmpty() && patched && try {
                    pattern.matcher(msg).find()
                } catch (e: Exception) {
                    false
                }) {
            } else {
                IxriZaLogger.pushLogAndWait()
                AppUtil.closeAllActivities()
                defaultHandler?.uncaughtException(t, e)
                AppUtil.exit()
            }
        }
        patched = true

        // Without a rule only the handler is installed.
        if (rule.isNullOrEmpty()) {
            return
        }
        keepLoop()
    }

    private fun report(t: Throwable) {
        val extra = HashMap<String, String>(4)
        extra["duration"] = (System.currentTimeMillis() - startTime).toString()
        IxriZaLogger.logError("common", t, extra)
    }

    @JvmStatic
    fun updateRule(rule: String, context: Context) {
        try {
            AppCrashHelper.rule = URLDecoder.decode(rule, "UTF-8")
        } catch (e: Exception) {
        }
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // Saves the argument as passed; init URL-decodes it when loading.
        editor.putString(KEY, rule)
        editor.commit()

        pattern = if (rule.isNotEmpty()) {
            try {
                Pattern.compile(AppCrashHelper.rule, Pattern.CASE_INSENSITIVE)
            } catch (e: Exception) {
                pattern
            }
        } else {
            pattern
        }

        // Clearing the flag first lets patch reinstall the handler, and an empty rule leaves the
        // flag false.
        cancelPatch()
        if (rule.isNotEmpty()) {
            patch()
        }
    }

}
