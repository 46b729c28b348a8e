package lotlist;

/**
 * The lot list of the image view types (7 and 13 in LotListAdapterFactory): the standard rows.
 */
public class LotImagesRecyclerAdapter extends LotListRecyclerAdapter {
}
