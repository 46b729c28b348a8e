package com.fentazo.auctions;

import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Fast-scroll index built from the first letter of each entry label, upper-cased in the US locale.
 */
public final class SectionedArrayAdapter extends ArrayAdapter implements SectionIndexer {
    public final EntryOwner owner;
    /**
     * Maps each section letter to the first position with that letter, in first-seen order; null
     * until getSections runs.
     */
    public LinkedHashMap sectionPositions;

    /*
     * @param context
     *            The current context.
     * @param resource
     *            The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param objects
     *            The objects to represent in the ListView.
     */
    public SectionedArrayAdapter(EntryOwner owner, FragmentActivity context, int resource, String[] objects) {
        super(context, resource, objects);
        this.owner = owner;
    }

    /**
     * Walks the keys in insertion order to find the section-th one; an out-of-range section gives
     * position 0.
     */
    @Override
    public int getPositionForSection(int section) {
        int sec_index = 0;
        for (Object key_obj : sectionPositions.keySet()) {
            if (sec_index == section) {
                return (Integer) sectionPositions.get(key_obj);
            }
            sec_index++;
        }
        return 0;
    }

    /**
     * Returns the last section whose start lies at or before position, or 0 if none does.
     */
    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        for (Object key_obj : sectionPositions.keySet()) {
            if (((Integer) sectionPositions.get(key_obj)) > position) {
                return Math.max(section - 1, 0);
            }
            section++;
        }

        return Math.max(section - 1, 0);
    }

    @Override
    public Object[] getSections() {
        if (sectionPositions == null) {
            sectionPositions = new LinkedHashMap();

            for (int sec_count = 0; sec_count < this.owner.entries.size(); sec_count++) {
                TlvEntry entry = this.owner.entries.get(sec_count);
                // A label that is empty makes substring throw.
                String section_name = entry.label.substring(0, 1).toUpperCase(Locale.US);
                if (sectionPositions.containsKey(section_name) == false) {
                    // Only the first entry for a letter is kept, e.g. labels Apple, Avocado,
                    // Banana give A at 0 and B at 2.
                    sectionPositions.put(section_name, sec_count);
                }
            }
        }
        return sectionPositions.keySet().toArray();
    }
}
