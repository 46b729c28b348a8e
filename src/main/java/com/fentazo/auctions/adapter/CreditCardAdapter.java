package com.fentazo.auctions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.CreditCardEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's saved cards (list_item_credit_card): the radio button makes a card the preferred
 * one (CreditCardClickListener), the buttons edit or delete it (CardActions); without CardActions
 * a tap on the card opens it (CreditCardClickListener).
 */
public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.CardViewHolder> {

    /** What the rows' edit and delete buttons ask of the screen. */
    public interface CardActions {
        void editCard(CreditCardEntry card);

        void deleteCard(CreditCardEntry card);
    }

    public List<CreditCardEntry> cards = new ArrayList<>();
    public final CreditCardListener listener;
    private final CardActions actions;

    public CreditCardAdapter(CreditCardListener listener, CardActions actions) {
        this.listener = listener;
        this.actions = actions;
    }

    public void setCards(List<CreditCardEntry> cards) {
        this.cards = cards != null ? cards : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_credit_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        CreditCardEntry card = cards.get(position);
        holder.description.setText(holder.itemView.getContext().getString(R.string.credit_card_row,
                card.getBrand(), card.getLast4(), card.getExpMonth(), card.getExpYear()));
        holder.preferred.setChecked(card.isPreferred());
        holder.preferred.setOnClickListener(new CreditCardClickListener(this, card, 0));
        if (actions != null) {
            holder.edit.setOnClickListener(v -> actions.editCard(card));
            holder.delete.setOnClickListener(v -> actions.deleteCard(card));
        } else {
            // a list without actions opens the tapped card instead
            holder.edit.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new CreditCardClickListener(this, card, 1));
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        final RadioButton preferred;
        final TextView description;
        final View edit;
        final View delete;

        CardViewHolder(View view) {
            super(view);
            preferred = view.findViewById(R.id.radioPreferred);
            description = view.findViewById(R.id.txtCardDescription);
            edit = view.findViewById(R.id.btnEditCard);
            delete = view.findViewById(R.id.btnDeleteCard);
        }
    }
}
