/*
 * Changes the letter case of one slice of text: invoke passes every mode to transformCase, which
 * cuts out the characters from start up to end, picks the locale, and hands the slice with that
 * locale's language tag to stringDelegate. The result holds only the slice, not the rest of the
 * text.
 */
package androidx.compose.ui.text

import androidx.compose.ui.text.intl.LocaleList
import locale.Locale2
import locale.PlatformLocale
import locale.PlatformLocales

// Mode 0 capitalizes, 1 decapitalizes, 2 lower-cases and any other mode upper-cases the
// substring, using the first locale of the list or the current platform locale when it is empty.
class TextCaseTransform(val localeList: LocaleList, val mode: Int) :
    (String, Int, Int) -> String {
    override fun invoke(text: String, start: Int, end: Int): String {
        return when (mode) {
            0 -> transformCase(start, end, text)
            1 -> transformCase(start, end, text)
            2 -> transformCase(start, end, text)
            else -> transformCase(start, end, text)
        }
    }

    fun transformCase(start: Int, end: Int, text: String): String {
        val localeList = localeList
        when (mode) {
            0 -> {
                // substring throws StringIndexOutOfBoundsException when start exceeds end or
                // either lies outside the text.
                val substring = text.substring(start, end)
                // Only a slice that begins the text is capitalized; any later slice comes back
                // unchanged, so "hello" cut at 2 gives "He" then "llo".
                return if (start == 0) {
                    (if (localeList.isEmpty()) Locale2(
                        PlatformLocales.delegate.getCurrent().get(0) as PlatformLocale
                    ) else localeList.get(0)).let {
                        stringDelegate.capitalize(substring, it.languageTag)
                    }
                } else {
                    substring
                }
            }

            1 -> {
                val substring = text.substring(start, end)
                // The same start-of-text rule holds here: for "Hello" cut at 2, the slice "He"
                // becomes "he" while "llo" stays as is.
                return if (start == 0) {
                    (if (localeList.isEmpty()) Locale2(
                        PlatformLocales.delegate.getCurrent().get(0) as PlatformLocale
                    ) else localeList.get(0)).let {
                        stringDelegate.decapitalize(substring, it.languageTag)
                    }
                } else {
                    substring
                }
            }

            2 -> {
                val substring = text.substring(start, end)
                // Lower-casing and upper-casing ignore start and apply to any slice.
                return (if (localeList.isEmpty()) Locale2(
                    PlatformLocales.delegate.getCurrent().get(0) as PlatformLocale
                ) else localeList.get(0)).let {
                    stringDelegate.toLowerCase(substring, it.languageTag)
                }
            }

            else -> {
                val substring = text.substring(start, end)
                return (if (localeList.isEmpty()) Locale2(
                    PlatformLocales.delegate.getCurrent().get(0) as PlatformLocale
                ) else localeList.get(0)).let {
                    stringDelegate.toUpperCase(substring, it.languageTag)
                }
            }
        }
    }
}
