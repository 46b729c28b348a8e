package bidding;

/**
 * A bid the server answered without taking it: the message is the server's reason.
 */
public class BidRequestException extends Exception {

    public BidRequestException(String message) {
        super(message);
    }
}
