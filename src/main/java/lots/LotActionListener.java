package lots;

/**
 * An action button of a lot row (e.g. bid or watch), with the lot's and its auction's ids.
 */
public interface LotActionListener {
    void onLotAction(int position, int lotId, int auctionId);
}
