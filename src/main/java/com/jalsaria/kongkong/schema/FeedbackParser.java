/*
 * Opens the report screen from a feedback link, requiring type and translating its numeric code
 * into a category string.
 */
package com.jalsaria.kongkong.schema;

import android.net.Uri;
import android.os.Bundle;

import com.jalsaria.kongkong.activity.ReportActivity;

public class FeedbackParser extends ActivityUriParser {

    public FeedbackParser() {
        super(ReportActivity.class, new String[] {  "type",
                                                    "peerId",
                                                    "user_id",
                                                    "reportMsg" },
                                                    new String[] { "type" });
    }

    @Override
    protected boolean fillBundle(Bundle args, Uri uri) {
        // The parent copies type, peerId, user_id and reportMsg and fails when type is missing, so
        // the switch runs only on a bundle that has type.
        boolean success = super.fillBundle(args, uri);
        if (success && args.containsKey("type")) {
            String reportId = args.getString("type");
            int id;
            try {
                // A non-numeric type is left as given. For example, type=3 becomes lkk_shensu, and
                // type=9 falls through to lkk_general.
                id = Integer.valueOf(reportId);
            } catch (NumberFormatException e) {
                return success;
            }
            switch (id) {
            case 1:
                args.putString("type", "lkk_feedback");
                break;
            case 2:
                args.putString("type", "lkk_jubao_ad");
                break;
            case 3:
                args.putString("type", "lkk_shensu");
                break;
            case 4:
                args.putString("type", "lkk_jubao_user");
                break;
            case 5:
                args.putString("type", "lkk_chat");
                break;
            default:
                args.putString("type", "lkk_general");
                break;
            }
            
        }
        return success;
    }

}
