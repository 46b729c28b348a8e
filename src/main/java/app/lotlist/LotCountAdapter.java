package app.lotlist;

/**
 * The lot list whose rows show the lot total (LotCountViewHolder).
 */
public abstract class LotCountAdapter extends BaseLotAdapter {
}
