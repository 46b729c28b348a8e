package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.lot_group.entities.AuctionLotGroup;
import com.fentazo.auctions.lot_group.entities.LotWrapper;
import com.fentazo.auctions.lot_group.selection.messages.SelectingLotsFinishedMessage;
import com.fentazo.auctions.lot_group.selection.messages.StartSelectingLotsMessage;
import com.fentazo.auctions.svc.HttpParameterBuilder;
import com.fentazo.auctions.svc.Metal;

/**
 * Shrunk class of the app: the Parcelable creator of several of its classes, chosen by kind.
 */
public final class v_2 implements Parcelable.Creator {

    public final int kind;

    public v_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 10:
                return new AuctionLotGroup(parcel);
            case 11:
                return new LotWrapper(parcel);
            case 12:
                return new SelectingLotsFinishedMessage(parcel);
            case 13:
                return new StartSelectingLotsMessage(parcel);
            case 14:
                return new HttpParameterBuilder(parcel);
            default:
                return new Metal(parcel);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 10:
                return new AuctionLotGroup[size];
            case 11:
                return new LotWrapper[size];
            case 12:
                return new SelectingLotsFinishedMessage[size];
            case 13:
                return new StartSelectingLotsMessage[size];
            case 14:
                return new HttpParameterBuilder[size];
            default:
                return new Metal[size];
        }
    }
}
