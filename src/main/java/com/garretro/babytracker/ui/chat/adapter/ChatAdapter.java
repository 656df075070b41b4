/*
 * Renders chat messages into one of two row layouts, filling sender name, relative time, avatar
 * and message text for each ChatEntity. Message text passes through checkRegex, which turns the
 * leading words of an announcement message into a tappable link and shows any other text
 * unchanged. Rows of view type 1 also get a click target on the confirm container, whose
 * visibility against the confirmed container follows the message type and receipt flag.
 */
package com.garretro.babytracker.ui.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.TimeUtil;
import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.config.Config;
import com.garretro.babytracker.entity.ChatEntity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChatAdapter extends BaseRecyclerViewAdapter<ChatEntity> {

    /**
     * The pattern is a scheme, then "://", then allowed URL characters; the last character
     * excludes . , ; : ! ? so trailing sentence punctuation is not captured.
     */
    private String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";      // 匹配http格式

    public ChatAdapter(Context context, List<ChatEntity> data) {
        super(context, data);
        // View types 0 and 1 map to the two layouts; convert adds receipt handling only for type
        // 1.
        addItemType(0, R.layout.item_chat_1);
        addItemType(1, R.layout.item_chat_2);
    }

    /**
     * Only non-empty content with at least one URL match and an announcement address gets the link
     * treatment; every other case sets the raw text.
     */
    private void checkRegex(SupportTextView supportTextView, String content) {
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder ssb = SpanUtils.with(supportTextView).create();
            List<String> urlList = RegexUtils.getMatches(regex, (CharSequence) content);
            if (urlList != null && !urlList.isEmpty()) {
                if (content.contains(Config.ANNOUNCEMENT_URL_HTTP) || content.contains(Config.ANNOUNCEMENT_URL_HTTPS)) {
                    // Only the first match is used. For content "Notice " followed by a URL,
                    // urlStart is 7 and firstContent is "Notice ", so the spans below cover 0 to
                    // 7.
                    String url = urlList.get(0);
                    int urlStart = content.indexOf(url);
                    String firstContent = content.substring(0, urlStart);
                    // The builder holds only firstContent, so the URL and anything after it are
                    // not shown; if the URL starts the message, firstContent is empty and the
                    // spans have zero length.
                    ssb.append(firstContent);
                    URLSpan urlSpan = new URLSpan(url);
                    // the text in front of the link opens the link
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Uri uri = Uri.parse(url);
                            ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    };
                    ssb.setSpan(clickableSpan, 0, firstContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView does not deliver taps to the spans.
                    supportTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    ssb.setSpan(urlSpan, 0, firstContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 0, firstContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    supportTextView.setText(ssb);
                } else {
                    supportTextView.setText(content);
                }
            } else {
                supportTextView.setText(content);
            }
        } else {
            supportTextView.setText(content);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatEntity item) {
        holder.setText(R.id.item_message_baby_name, item.getAdduser());
        // Addtime is stored in seconds, so it is multiplied by 1000 to get milliseconds; the long
        // literal makes the product a long.
        holder.setText(R.id.item_message_time, TimeUtil.getFriendTimeOffer(mContext, item.getAddtime() * 1000L));
        SupportTextView stv = (SupportTextView) holder.getView(R.id.item_message_content);
        checkRegex(stv, item.getContent());
        CircleImageView imageView = (CircleImageView) holder.getView(R.id.m_message_baby_cover);
        GlideUtils.loadBabyCoverImage(mContext, item.getUserimg(), imageView);

        // Only the type 1 layout has the receipt containers.
        if (holder.getItemViewType() == 1) {
            holder.addOnClickListener(R.id.m_confirm_container);
            // For message type 2, a receipt of 0 and a non-zero receipt give the two containers
            // opposite flags; any other type passes false to both.
            if (item.getMessageType() == 2) {
                if (item.getReceipt() == 0) {
                    holder.setGone(R.id.m_confirm_container, true);
                    holder.setGone(R.id.m_confirmed_container, false);
                } else {
                    holder.setGone(R.id.m_confirm_container, false);
                    holder.setGone(R.id.m_confirmed_container, true);
                }
            } else {
                holder.setGone(R.id.m_confirm_container, false);
                holder.setGone(R.id.m_confirmed_container, false);
            }
        }
    }
}
