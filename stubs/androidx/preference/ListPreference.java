// Stands in for androidx.preference's ListPreference: a preference picked from a list, holding its
// entries, their values and the value picked.
package androidx.preference;

import android.content.Context;

import java.util.Arrays;

public class ListPreference extends Preference {
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private String value;

    public ListPreference(Context context) {
        super(context);
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The entry shown for the picked value, or null when no entry has that value. */
    public CharSequence getEntry() {
        // androidx compares the text of each entry value, scanning from the end; this stub uses
        // equals, from the start.
        int index = value == null || entryValues == null ? -1 : Arrays.asList(entryValues).indexOf(value);
        return index >= 0 && entries != null ? entries[index] : null;
    }
}
