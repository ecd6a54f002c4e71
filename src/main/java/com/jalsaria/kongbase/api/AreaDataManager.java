/*
 * A lazily made singleton loads the area's hot tags in two steps. Any copy saved in TagsLocalData
 * is handed to the callback at once. Then a fresh Tag.hotTags request runs, and its answer
 * replaces the saved copy before it is handed on. A callback can thus get success twice (stored,
 * then fresh), or stored tags followed by error.
 */
package com.jalsaria.kongbase.api;

import com.google.gson.reflect.TypeToken;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.TagsLocalData;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the user's area: its hot tags (Tag.hotTags), kept in TagsLocalData between runs.
 */
public class AreaDataManager {
    private static AreaDataManager instance;

    public static AreaDataManager getInstance() {
        if (instance == null) {
            instance = new AreaDataManager();
        }
        return instance;
    }

    /**
     * Hands the stored tags at once when there are any, then the server's, which are stored.
     */
    public void load(final Callback<List<Gift.Tag>> callback) {
        // A stored object whose tags are null counts as nothing stored, so the callback then waits
        // for the server.
        TagsLocalData stored = new TagsLocalData().load();
        if (stored != null && stored.getTags() != null) {
            callback.success(stored.getTags());
        }
        GiftApiClient.getClient().createRequest("Tag.hotTags/").clearBody()
                .<ArrayList<Gift.Tag>>build(new TypeToken<ArrayList<Gift.Tag>>() {
                }.getType())
                .enqueue(new Callback<ArrayList<Gift.Tag>>() {
                    @Override
                    public void success(ArrayList<Gift.Tag> tags) {
                        // Saving before handing on means the next load starts from these tags.
                        TagsLocalData data = new TagsLocalData();
                        data.setTags(tags);
                        data.save();
                        callback.success(tags);
                    }

                    @Override
                    public void error(ErrorInfo error) {
                        // A failure leaves the stored tags as they were.
                        callback.error(error);
                    }
                });
    }
}
