package com.fentazo.auctions.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * Returns whether or not the text in this TextView is ellipsized, by checking the
     * ellipsis count of each line of its layout. Views with ellipsis set to marquee are
     * never reported as ellipsized.
     *
     * @param textView -- the textview to check the ellipsis on
     */
    public static boolean isTextViewEllipsized(TextView textView) {
        // Returns false for a null view, no ellipsize mode, or a view not yet laid out.
        boolean isEllipsized = false;
        if (textView != null) {
            TextUtils.TruncateAt ellipsis = textView.getEllipsize();
            if (ellipsis != null && !TextUtils.TruncateAt.MARQUEE.equals(ellipsis)) {
                Layout layout = textView.getLayout();
                if (layout != null) {
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        // Stops at the first line with ellipsized characters.
                        isEllipsized = layout.getEllipsisCount(i) > 0;
                        if (isEllipsized) {
                            break;
                        }
                    }
                }
            }
        }

        return isEllipsized;
    }

    /**
     * Replaces a URL span with a clickable span over the same range and flags, so clicks go to
     * handler instead of a browser.
     */
    private static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,
            final db.a_2 handler) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                handler.apply(span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    public static void setTextViewDrawableColor(TextView textView, int color) {
        final Drawable[] drawables = textView.getCompoundDrawables();
        for (final Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public static void setTextViewHTMLLinks(TextView textView, String text,
            final db.a_2 handler) {
        // Newlines become breaks before parsing because HTML parsing would drop them.
        text = text.replace("\n", "<br />");
        // Removes only h1 to h6 opening tags; closing tags are kept.
        String HTMLtext = text.replaceAll("(<h[1-6]>)|(<H[1-6]>)", "");
        CharSequence sequence = Html.fromHtml(HTMLtext);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, handler);
        }
        textView.setText(strBuilder);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Like
     * {@link com.fentazo.auctions.util.TextViewUtils#setTextViewHTMLLinks(android.widget.TextView,
     * String, db.a_2)}, but converts the HTML with Utils.convertHtmlString and does not turn
     * line breaks into HTML breaks.
     *
     * @param textView Instance of TextView to display text.
     * @param text String of HTML text.
     * @param handler Link handler.
     */
    public static void setTextViewHTMLLinksWithoutLineBreak(TextView textView, String text,
            db.a_2 handler) {
        CharSequence sequence = Utils.convertHtmlString(text);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, handler);
        }
        textView.setText(strBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
