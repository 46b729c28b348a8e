/*
 * Auction item entry for a lot group, holding the grouping mode, a times-the-money flag, sold
 * price, lot count and take-between limits. Parcelling adds the mode, the flag and the count after
 * the ItemEntry fields, and the Parcel constructor reads them back in the same order.
 */
package com.fentazo.auctions.lot_group.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.v_2;

import com.fentazo.auctions.svc.node.ItemEntry;
import com.fentazo.auctions.svc.node.TakeBetween;

import java.math.BigDecimal;

public class AuctionLotGroup extends ItemEntry {
	/**
	 * The shared creator object is built with argument 10.
	 */
	public static final Parcelable.Creator<AuctionLotGroup> CREATOR = new v_2(10);
	private String group_mode;
	private boolean times_the_money;

	private BigDecimal sold_price;

	private int auction_lot_count;
	private TakeBetween take_between;

	public AuctionLotGroup() {

	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("AuctionLotGroup{");
		sb.append("group_mode='").append(group_mode).append('\'');
		sb.append(", take_between=").append(take_between);
		sb.append(", times_the_money=").append(times_the_money);
		sb.append(", sold_price=").append(sold_price);
		sb.append(", auction_lot_count=").append(auction_lot_count);
		// row_id is inherited from ItemEntry.
		sb.append(", row_id='").append(row_id).append('\'');
		sb.append('}');
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The superclass fields go first, and the Parcel constructor calls super(in) first to
		// match.
		super.writeToParcel(out, flags);
		out.writeString(group_mode);
		// The boolean is written as a byte, 1 or 0, and read back as true for any non-zero byte.
		out.writeByte((byte) (times_the_money ? 1 : 0));
		out.writeInt(auction_lot_count);
	}

	/**
	 * The reads must follow the write order exactly: string, byte, int. Swapping any two would
	 * misread every later field.
	 */
	public AuctionLotGroup(Parcel in) {
		super(in);

		group_mode = in.readString();
		times_the_money = in.readByte() != 0;
		auction_lot_count = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getGroupMode() {
		return group_mode;
	}

	public int getAuctionLotCount() {
		return auction_lot_count;
	}

	public BigDecimal getSoldPrice() {
		return sold_price;
	}

	public TakeBetween getTakeBetween() {
		return take_between;
	}

	public boolean isTimesTheMoney() {
		return times_the_money;
	}

	public void setGroupMode(String groupMode) {
		this.group_mode = groupMode;
	}

	public void setTakeBetween(TakeBetween takeBetween) {
		this.take_between = takeBetween;
	}

	public void setTimesTheMoney(boolean timesTheMoney) {
		this.times_the_money = timesTheMoney;
	}
}
