package app.switchmap;

/** Enumeration of self-test items. */
public enum SelfTestItem {
    /** UID self test. */	TEST_UID,
    /** Buzzer self test. */	TEST_BUZZER,
    /** Keypad self test. */	TEST_KEYPAD,
    /** LCD self test. */	TEST_LCD,
    /** ICC card self test. */	TEST_ICC,
    /** Magnetic head self test. */	TEST_MAGHEAD,
    /** LED self test. */	TEST_LED,
    /** Flash ROM self test. */	TEST_EXTFLASH,
    /** NFC self test. */	TEST_NFC,
    /** Bluetooth self test. */	TEST_BLUETOOTH,
    /** Tamper self test. */	TEST_TAMPER,
    /** SAM card self test. */	TEST_SAMCARD,
    /** GPIO self test. */	TEST_GPIO,
    /** NFC_CARRIER self test. */	TEST_NFC_CARRIER
}
