/*
 * Builds agreement text in which two bracketed titles follow an optional prefix and become
 * tappable links. buildAgreementText works out each title's range from the literal pieces and
 * attaches one click span per title. applyAgreementText puts that text into a TextView and sets a
 * link movement method so taps reach the spans. Each tap opens its web page through the router,
 * but only while the passed activity exists and is not finishing.
 */
package com.jalsaria.kongkong.activity.bindMobile;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.kongkong.widgets.NoUnderlineClickableSpan;
import com.jalsaria.router.UriRouter;

public class AgreementHelper {

    /**
     * Build the clickable agreement links
     */
    public static SpannableString buildAgreementText(final Activity activity, String prefix) {
        // A null prefix becomes empty so the offset arithmetic below starts the first link at
        // index 0.
        if (prefix == null) {
            prefix = "";
        }
        String agreementContent = prefix
                + "《示例用户协议》与《示例公约》";
        NoUnderlineClickableSpan agreement = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap can arrive after the activity has started finishing, or with no activity
                // at all; this check skips opening the page in those cases.
                if (activity != null && !activity.isFinishing()) {
                    String url = "http://m.service.example/support/agreement";
                    UriRouter.open(activity, com.jalsaria.kongbase.route.UriRouter.webViewUri(url));
                }
            }
        };

        NoUnderlineClickableSpan convention = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (activity != null && !activity.isFinishing()) {
                    String url = "http://m.service.example/support/convention";
                    UriRouter.open(activity, com.jalsaria.kongbase.route.UriRouter.webViewUri(url));
                }
            }
        };
        SpannableString spanString = new SpannableString(agreementContent);

        // Offsets are recomputed from the same literals used in agreementContent, so changing the
        // text means changing these lengths too. With a 4-character prefix, the first title (8
        // characters) covers 4 to 12, the joiner takes index 12, and the second title (6
        // characters) covers 13 to 19.
        int linkStart = prefix.length();
        spanString.setSpan(agreement, linkStart, linkStart + "《示例用户协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        linkStart = linkStart + "《示例用户协议》".length() + "与".length();
        spanString.setSpan(convention, linkStart,  linkStart + "《示例公约》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Apply the clickable agreement links
     */
    public static void applyAgreementText(final TextView textView, Activity activity, String prefix) {
        if (textView != null) {
            textView.setText(buildAgreementText(activity, prefix));
            textView.setClickable(false);
            textView.setFocusable(false);
            textView.setLongClickable(false);
            // TextView需要使用下面的setMovementMethod()函数才能开始处理点击事件
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
