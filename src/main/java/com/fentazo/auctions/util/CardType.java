package com.fentazo.auctions.util;

/** A card's network, told by its number's first digits, and how many digits its numbers have. */
public enum CardType {
    AMEX(15, "3[47]"),
    DINERS(14, "3(0[0-5]|[68])"),
    VISA(16, "4"),
    MASTERCARD(16, "5[1-5]|2[2-7]"),
    DISCOVER(16, "6(011|5)"),
    JCB(16, "35"),
    UNKNOWN(-1, "");

    private final int numberLength;
    private final String prefix;

    CardType(int numberLength, String prefix) {
        this.numberLength = numberLength;
        this.prefix = prefix;
    }

    public int numberLength() {
        return numberLength;
    }

    public static CardType fromCardNumber(String number) {
        for (CardType type : values()) {
            if (type != UNKNOWN && number.matches("(" + type.prefix + ").*")) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
