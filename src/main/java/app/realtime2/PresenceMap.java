package app.realtime2;

import io.ably.lib.types.PresenceMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A class that manages the presence map for a channel.
 * All public methods are concurrency-safe.
 */
public final class PresenceMap
{
	/**
	 * This stays null until the first sync starts. During a sync it holds the keys not yet
	 * updated.
	 */
	public HashSet<String> syncedKeys;
	public final HashMap<String, PresenceMessage> members;
	public boolean syncInProgress;
	public final ChannelPresence channel;
 
	public PresenceMap(ChannelPresence channel)
	{
		members = new HashMap<String, PresenceMessage>();
		this.channel = channel;
	}
 
	/**
	 * Return true if the stored message for the key is at least as new as the incoming one.
	 */
	public synchronized boolean isOutdated(String memberKey, PresenceMessage item)
	{
		// With no stored entry, the incoming item is never outdated.
		PresenceMessage storedItem = members.get(memberKey);
		if(storedItem == null) { return false; }
 
		// Compare the incoming presence message with the item we have in the map
		// to determine if the incoming item should be discarded
		if(item.connectionId != null && storedItem.connectionId != null
				&& (!item.id.startsWith(item.connectionId) || !storedItem.id.startsWith(storedItem.connectionId)))
		{
			/* Ids not prefixed by their connection ids are compared by timestamp */
			return storedItem.timestamp >= item.timestamp;
		}

		// Ids are read as connection:serial:index. A stored "c:5:2" makes an incoming "c:5:1"
		// outdated, and an equal serial and index also counts as outdated.
		String[] newItemSerials = item.id.split(":", 3);
		String[] storedItemSerials = storedItem.id.split(":", 3);

		if(newItemSerials.length >= 3 && storedItemSerials.length >= 3)
		{
			try
			{
				long newItemMsgSerial = Long.valueOf(newItemSerials[1]);
				long newItemIndex = Long.valueOf(newItemSerials[2]);
				long storedItemMsgSerial = Long.valueOf(storedItemSerials[1]);
				long storedItemIndex = Long.valueOf(storedItemSerials[2]);
				return storedItemMsgSerial > newItemMsgSerial || (storedItemMsgSerial == newItemMsgSerial && storedItemIndex >= newItemIndex);
			}
			catch(NumberFormatException nfe)
			{
				// Serials that cannot be parsed never cause the incoming item to be discarded.
				return false;
			}
		}
		else { return false; }
	}
 
	/**
	 * Add an item to the presence map.
	 * @return false if the item was discarded; otherwise true.
	 */
	public synchronized boolean putIfNewer(PresenceMessage item)
	{
		String memberKey = item.memberKey();
		if(syncedKeys != null)
		{
			// The key counts as seen during the sync even if the item is then discarded as
			// outdated.
			syncedKeys.remove(memberKey);
		}
 
		if(isOutdated(memberKey, item)) { return false; }
 
		members.put(memberKey, item);
		return true;
	}
 
	/**
	 * Remove an item from the presence map.
	 * @return false if the item was discarded or the removed item was absent; otherwise true.
	 */
	public synchronized boolean removeIfNewer(PresenceMessage item)
	{
		String memberKey = item.memberKey();
 
		if(isOutdated(memberKey, item)) { return false; }
 
		PresenceMessage oldItem = members.remove(memberKey);
		// The entry is removed even when it was absent. False is returned only in that case.
		return oldItem == null || oldItem.action != PresenceMessage.Action.absent;
	}
 
	/**
	 * Reset the presence map.
	 */
	public synchronized void reset()
	{
		members.clear();
		if(syncedKeys != null)
		{
			syncedKeys.clear();
		}
	}
 
	/**
	 * Mark the start of a presence sync.
	 */
	public synchronized void startSync2()
	{
		com.bumptech.glide.c_2.j0(ChannelPresence.TAG, "startSync(); channel = " + channel.channel.name + "; syncInProgress = " + syncInProgress);
		// A repeated start during a sync keeps the existing snapshot.
		if(!syncInProgress)
		{
			// This is a copy, so later changes to members do not alter the snapshot.
			syncedKeys = new HashSet<String>(members.keySet());
			syncInProgress = true;
		}
	}
 
	/**
	 * Get the members that are present (ie that have not been removed) in this map.
	 */
	public synchronized HashSet<PresenceMessage> getPresentMembers()
	{
		// The caller gets a new set, so changing it does not touch the map.
		HashSet<PresenceMessage> present = new HashSet<PresenceMessage>();
		present.addAll(members.values());
		for(Iterator<PresenceMessage> it = present.iterator(); it.hasNext();)
		{
			if(it.next().action == PresenceMessage.Action.absent)
			{
				it.remove();
			}
		}
		return present;
	}
}
