package app.audio;

/** What the reader asks the cardholder to enter. */
public enum PromptType {
    ENTER_AMOUNT, ENTER_PIN
}
