/*
 * Formats card numbers into space-separated groups: 4-6-5 when the card type reports length 15,
 * fours when it reports 16, and unchanged for any other length. getRedactedCardNumber gets the
 * type from CardType.fromCardNumber and passes it to formatString.
 */
package com.fentazo.auctions.util

import java.io.IOException

object ScanCreditCardUtils {

    private const val FIFTEEN_CARD_NUMBER_LENGTH = 15
    private const val SIXTEEN_CARD_NUMBER_LENGTH = 16
    private const val SPACE_AFTER_FOUR_DIGITS = 4
    private const val SPACE_AFTER_TEN_DIGITS = 10

    const val EXPIRY_MAX_FUTURE_YEARS = 15

    /**
     * The branch follows the type's numberLength, not numStr.length, so a fifteen-branch input
     * shorter than ten characters makes substring throw.
     */
    private fun formatString(numStr: String, type: CardType?): String {
        val credCardType = type ?: CardType.fromCardNumber(numStr)

        return when (credCardType.numberLength()) {
            FIFTEEN_CARD_NUMBER_LENGTH -> {
                formatFifteenString(numStr)
            }

            SIXTEEN_CARD_NUMBER_LENGTH -> {
                formatSixteenString(numStr)
            }

            else -> {
                numStr
            }
        }
    }

    @Throws(IOException::class)
    fun getDigitsOnlyString(numString: String): String {
        val builder = StringBuilder()
        // Character.isDigit also accepts non-ASCII digits. For example, "1234-5678 90" becomes
        // "1234567890".
        for (i in numString.indices) {
            val c = numString[i]
            if (Character.isDigit(c)) {
                builder.append(c)
            }
        }
        return builder.toString()
    }

    /**
     * "123456789012345" becomes "1234 567890 12345".
     */
    private fun formatFifteenString(digits: String): String {
        val firstFour = digits.substring(0, SPACE_AFTER_FOUR_DIGITS)
        val middleSix = digits.substring(SPACE_AFTER_FOUR_DIGITS, SPACE_AFTER_TEN_DIGITS)
        val endFive = digits.substring(SPACE_AFTER_TEN_DIGITS)

        return "$firstFour $middleSix $endFive"
    }

    private fun formatSixteenString(digits: String): String {
        // "1234567890123456" becomes "1234 5678 9012 3456"; any leftover final group is shorter.
        val chunks = digits.chunked(SPACE_AFTER_FOUR_DIGITS)

        return chunks.joinToString(separator = " ")
    }

    @JvmStatic
    fun getRedactedCardNumber(cardNumber: String?): String {
        var redactedCardNumber: String = ""
        // A null input returns an empty string.
        if (cardNumber != null) {
            val cardType = CardType.fromCardNumber(cardNumber)
            val formattedCardNumber = formatString(cardNumber, cardType)

            if (formattedCardNumber != null) {
                redactedCardNumber = formattedCardNumber
            }
        }

        return redactedCardNumber
    }
}
