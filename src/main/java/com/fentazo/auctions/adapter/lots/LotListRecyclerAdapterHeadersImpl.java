/*
 * Extends the lot list adapter so that each run of lots from one auction is preceded by a header
 * row for that auction. computeHeaders fills headerPositions with the adapter positions of those
 * rows, counting earlier headers in. getItemCount adds the headers to the lot count,
 * getItemViewType reports them as type 2, and toLotPosition maps any adapter position back to an
 * index in items. Header rows use a data-bound layout and are filled by bindLot from the lot that
 * follows them. The positions are rebuilt on refresh and after each addLot.
 */
package com.fentazo.auctions.adapter.lots;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import lotlist.LotHeaderViewHolder;
import lotlist.LotListRecyclerAdapter;
import app.lotlist.LotViewHolder;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.RowLotItemHeaderBinding;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class LotListRecyclerAdapterHeadersImpl extends LotListRecyclerAdapter
{
	/**
	 * Adapter positions of header rows in ascending insertion order; toLotPosition relies on that
	 * order to stop at the first header that is not before a position.
	 */
	public final LinkedHashSet headerPositions = new LinkedHashSet();

	public LotListRecyclerAdapterHeadersImpl()
	{
	}

	@Override
	public final void bindLot(final LotViewHolder holder, final int position)
	{
		// Only header rows are bound here; lot rows fall through to the base adapter.
		if(holder instanceof LotHeaderViewHolder)
		{
			// In this branch the title starts as the auction title. A premium layout adds location
			// and date; a custom menu background swaps the title for the timed or live label;
			// otherwise the subtitle is the auction description with HTML stripped.
			if(DefaultBuildRules.getInstance().isBonhamsBrand())
			{
				AuctionLotSummaryEntry entry = (AuctionLotSummaryEntry)items.get(toLotPosition(position));
				LotHeaderViewHolder m_holder = ((LotHeaderViewHolder)holder);
				m_holder.title.setText(entry.getAuction().getTitle());

				if(DefaultBuildRules.getInstance().hasPremiumLayout())
				{
					String locationName = entry.getAuction().getLocationName();
					// Example: a location of Paris gives "Paris / " followed by the full start
					// date, and a null location leaves just the date.
					m_holder.subtitle.setText(
							locationName != null ? String.format("%1$s / %2$s",
									locationName,DateUtils.convertDateToFullDateString(entry.getAuction().getStartTime())) :
									String.format("%1$s",DateUtils.convertDateToFullDateString(entry.getAuction().getStartTime())));
				}
				else
				{
					if(DefaultBuildRules.getInstance().isUsingCustomMenuBackground())
					{
						if(entry.isTimedAuction())
						{
							m_holder.title.setText(context.getString(R.string.auction_type_timed));

						}
						else
						{
							m_holder.title.setText(context.getResources().getString(R.string.auction_type_live));
						}

						Date endTime = null;

						// The lot's end time is preferred as the subtitle, and the auction title
						// stands in when it is null.
						if((endTime=entry.getEndTime())!=null)
						{
							m_holder.subtitle.setText(DateUtils.convertDateToFullString(endTime));
						}
						else
						{
							m_holder.subtitle.setText(entry.getAuction().getTitle());
						}
					}
					else
					{
						m_holder.subtitle.setText(Utils.getStringFromHtml(entry.getAuction().getTruncatedDescription()));
					}
				}
			}
			else if (items != null && !items.isEmpty())
			{
				AuctionLotSummaryEntry entry = (AuctionLotSummaryEntry)this.items.get(toLotPosition(position));

				if (entry != null && entry.getAuction() != null)
				{
					LotHeaderViewHolder m_holder = ((LotHeaderViewHolder)holder);
					m_holder.title.setText(!TextUtils.isEmpty(entry.getAuction().getTitle()) ? entry.getAuction().getTitle() : "");
					String locationName = entry.getAuction().getLocationName();
					String subtitle = null;

					if (locationName != null)
					{
						if (DefaultBuildRules.getInstance().hasPremiumLayout())
						{
							RegistrationEntry registration = BaseApplication.getAppInstance().getUserController()
									.findRegistration(entry.getAuction().getId());
							// The bid count appears only with a premium layout, a location, and a
							// registration for this auction holding at least one bid; for example,
							// 3 bids gives the date, then "3 BIDS", then the location, separated
							// by bullets.
							if(registration != null && registration.getBidsCount() > 0)
							{
								String bidsCount = String.valueOf(registration.getBidsCount());
								subtitle = String.format(Locale.getDefault(),
										"%1$s \u2022 %2$s BIDS \u2022 %3$s",
										DateUtils.convertDateToFullDateString(entry.getAuction().getStartTime()),
										bidsCount,
										locationName);
							}
							else
							{
								subtitle = String.format("%1$s \u2022 %2$s",
										DateUtils.convertDateToFullDateString(entry.getAuction().getStartTime()),
										locationName);
							}
						}
						else
						{
							subtitle = String.format("%1$s \u2022 %2$s",
									DateUtils.convertDateToFullDateString(entry.getAuction().getStartTime()),
									locationName);
						}
					}
					else
					{
						subtitle = String.format("%1$s",DateUtils.convertDateToFullDateString(entry.getAuction().getStartTime()));
					}

					m_holder.subtitle.setText(subtitle);

					// The countdown is handled only for timed auctions that have started; other
					// headers leave timeLeft as it was.
					if (entry.getAuction().isTimedAuction() && entry.getAuction().isStarted())
					{
						Date startTime = entry.getAuction().getStartTime();
						TextView timeLeft = m_holder.timeLeft;

						if (startTime != null)
						{
							Date endTime;

							// The end time is the extended end time when the auction extends and
							// the build flag allows it; otherwise it is start plus duration.
							// Example: a 10:00 start and a two-hour duration give 12:00, and at
							// 11:30 the remaining 30 minutes are non-negative, so the countdown
							// branch runs.
							if (entry.getAuction().isExtendByAuction())
							{
								if(DefaultBuildRules.getInstance().isUsingExtendedEndTimeInHeader())
								{
									long time = entry.getAuction().getExtendedEndTime().getTime();
									endTime = new Date(time);
								}
								else
								{
									long millis = startTime.getTime();
									long duration = entry.getAuction().getDurationInMillis();
									long time = millis + duration;
									endTime = new Date(time);
								}
							}
							else
							{
								long millis = startTime.getTime();
								long duration = entry.getAuction().getDurationInMillis();
								long time = millis + duration;
								endTime = new Date(time);
							}

							long timeInMillis = endTime.getTime() - Calendar.getInstance().getTimeInMillis();

							if (timeInMillis >= 0)
							{
								if (entry.getTimedAuctionBid() != null)
								{
									AuctionSummaryEntry auctionSummary = entry.getAuction();
									boolean isTimedAuction = auctionSummary != null && auctionSummary.isTimedAuction();

									if (timeLeft != null)
									{
										// The countdown runs only while the lot is active and has
										// a timed bid; otherwise the holder's timer is cancelled
										// and the label hidden.
										if (isTimedAuction && entry.getTimedAuctionBid() != null && entry.isActive())
										{
											timeLeft.setText(context.getString(R.string.item_review_time_left,
													DateUtils.convertDateToTimeLeftString(entry.getTimeLeftInMillis(), false)));
											timeLeft.setVisibility(View.VISIBLE);
											// The old timer is passed in and the holder keeps
											// whatever startCountdown returns, so a later bind can
											// cancel that timer.
											m_holder.timer = startCountdown(timeLeft, m_holder.timer, entry);
										}
										else
										{
											cancelTimer(m_holder.timer);
											timeLeft.setVisibility(View.GONE);
										}
									}
								}
								else
								{
									// no timed bid, clear the timer text
									cancelTimer(m_holder.timer);
									timeLeft.setText("");
								}
							}
							else
							{
								// already finished, clear the timer text
								cancelTimer(m_holder.timer);
								timeLeft.setText("");
							}
						}
						else
						{
							// start time is null
							cancelTimer(m_holder.timer);
							timeLeft.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		else
		{
			super.bindLot(holder, position);
		}
	}

	@Override
	public final void refresh()
	{
		this.computeHeaders();
	}

	@Override
	public final int getItemViewType(final int position)
	{
		// A null list makes every position type 11, and an empty list makes position 0 type 11,
		// the single placeholder row.
		if (this.items != null && (this.items.size() != 0 || position != 0))
		{
			if (this.headerPositions.contains(Integer.valueOf(position)))
			{
				return 2;
			}

			return 0;
		}

		return 11;
	}

	@Override
	public final LotViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		if (viewType == 2)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			RowLotItemHeaderBinding binding = (RowLotItemHeaderBinding)DataBindingUtil.inflate(inflater, R.layout.row_lot_item_header, parent, false, null);
			BaseApplication appInstance;
			BrandingController brandingController;
			ColorManager colorManager = null;

			// The colour manager comes from the application's branding controller when one is
			// available; otherwise a new one is built from the adapter context.
			if((appInstance = BaseApplication.getAppInstance())!= null
					&& (brandingController = appInstance.getBrandingController())!= null)
			{
				colorManager = brandingController.getColorManager();
			}

			if(colorManager == null)
			{
				colorManager = new ColorManager(this.context);
			}

			binding.setColorManager(colorManager);
			return new LotHeaderViewHolder(this, binding.getRoot());
		}
		else
		{
			return super.onCreateViewHolder(parent, viewType);
		}
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		// Every row goes through bindLot, which separates headers from lots itself.
		bindLot((LotViewHolder)holder, position);
	}

	@Override
	public final void addLot(final AuctionLotSummaryEntry lot)
	{
		super.addLot(lot);
		// Header positions are rebuilt from the whole list after each add, since a new lot can
		// start a new auction group and shift the headers after it.
		this.computeHeaders();
	}

	@Override
	public final int getItemCount()
	{
		int headerCount;
		int lotCount;

		if (this.headerPositions == null) {
			headerCount = 0;
		} else {
			headerCount = this.headerPositions.size();
		}

		if (this.items == null) {
			lotCount = 0;
		} else {
			lotCount = this.items.size();
		}

		// At least one lot row is counted so the empty placeholder row exists; with no lots and no
		// headers the count is 1.
		if (lotCount == 0) {
			lotCount = 1;
		}

		return headerCount + lotCount;
	}

	@Override
	public final int toLotPosition(final int rawPosition)
	{
		Set hp;
		Iterator it;
		int i = 0;

		if ((hp = this.headerPositions) == null)
		{
			return rawPosition;
		}
		else
		{
			if(hp.size() != 0)
			{
				it = hp.iterator();

				// count the headers placed before this position
				while(it.hasNext() && ((Integer)it.next()).intValue() < rawPosition)
				{
					++i;
				}

				return rawPosition - i;
			}
			else
			{
				return rawPosition;
			}
		}
	}

	@Override
	public final int getLotPosition(final int position)
	{
		return toLotPosition(position);
	}

	/**
	 * Requires items to be non-null, since the loop iterates it directly.
	 */
	public final void computeHeaders()
	{
		Set hp;
		Iterator it;
		int rawindex = 0;
		(hp=this.headerPositions).clear();
		it=this.items.iterator();
		String thisauctionid;
		String oldauctionid = null;

		while(it.hasNext())
		{
			AuctionLotSummaryEntry l = (AuctionLotSummaryEntry)it.next();

			// Null lots or lots without an auction are skipped but still counted in rawindex.
			if(l!=null
					&& l.getAuction()!=null)
			{
				thisauctionid = l.getAuction().getId();

				// Fake lots add no header but still update oldauctionid below, so a real lot of
				// the same auction after them gets no header either.
				if(!l.isFake())
				{

					if(oldauctionid==null)
					{
						hp.add(rawindex);
					}
					else if(!oldauctionid.equals(thisauctionid))
					{
						// Each header already added pushes this lot down one row, which is why
						// hp.size() is added. Example: auctions A, A, B give {0} after the first
						// lot, then B at index 2 is placed at 1 + 2 = 3, making the rows header,
						// A, A, header, B.
						hp.add(hp.size() + rawindex);
					}
				}

				oldauctionid = thisauctionid;
			}

			++rawindex;
		}
	}

	@Override
	public final int getHeaderCount()
	{
		return headerPositions == null ? 0:headerPositions.size();
	}
}
