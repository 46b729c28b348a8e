/*
 * Callback interface through which the reader layer reports connection changes, display requests,
 * timeouts, transaction and card data, and raw traffic back to the app.
 */
package app.emv;

public interface ReaderCallback {
    public void ICCNotifyInfo(byte[] atr, String modEx);

    public void msgToConnectDevice();

    public void deviceConnected();

    public void deviceDisconnected();

    public void lcdDisplay(int mode, String[] line, int timeout);

    public void lcdDisplay(int mode, String[] line, int timeout, byte[] image,
                           byte width);

    public void timeout(int part);

    public void emvTransactionData(TransactionData data);

    public void swipeMSRData(CardData cardData);

    /**
     * ReaderCommandHandler.onDataInOut always calls this with isInput set to true.
     */
    public void dataInOutMonitor(byte[] data, boolean isInput);

    public void msgAudioVolumeAjustFailed();
}
