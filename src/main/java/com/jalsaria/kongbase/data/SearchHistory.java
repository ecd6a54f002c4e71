/*
 * Persisted list of recent search suggestions, newest first and capped at ten. add removes any
 * entry with the same label, inserts the new one at the front, drops the last entry once the size
 * passes ten, then saves.
 */
package com.jalsaria.kongbase.data;

import com.base.tools.LocalData;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory extends LocalData<SearchHistory> {

    public ArrayList<SearchSuggestion> history;

    public SearchHistory(ArrayList<SearchSuggestion> history) {
        this.history = history;
    }

    public void add(SearchSuggestion keyword) {
        if (history == null) {
            history = new ArrayList<>();
        }
        SearchSuggestion same = find(history, keyword);
        if (same != null) {
            history.remove(same);
        }
        history.add(0, keyword);
        // Example: with ten stored entries and a new label, the size becomes eleven and the last,
        // oldest entry is removed; a repeated label leaves the size unchanged.
        if (history.size() > 10) {
            history.remove(history.size() - 1);
        }
        save();
    }

    private static SearchSuggestion find(List<SearchSuggestion> list, SearchSuggestion keyword) {
        if (list == null || keyword == null) {
            return null;
        }
        for (SearchSuggestion s : list) {
            // Labels are compared with equals; a null label on either side never matches, so such
            // entries are not deduplicated.
            if (s != null && s.getLabel() != null && s.getLabel().equals(keyword.getLabel())) {
                return s;
            }
        }
        return null;
    }

    public List<SearchSuggestion> getHistory() {
        return history;
    }

}
