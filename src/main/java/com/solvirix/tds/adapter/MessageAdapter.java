/*
 * Chat list adapter for text messages. Each row shows the message text and a name line made of
 * sender and time. A message whose sender equals the current user's lowercased name is aligned
 * right, with the "my" bubble, white text and the "my" arrow. All other messages are aligned left,
 * with the default bubble and arrow.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solvirix.tds.R;
import com.solvirix.tds.util.DateUtils;
import com.solvirix.tds.util.StringUtils;

import java.util.List;

public class MessageAdapter extends CommonAdapter<EMMessage> {
    private String myName;
    /**
     * One buffer is reused for every row; it is emptied at the start of each convert call.
     */
    private StringBuffer fromText = new StringBuffer();
    private static final int itemLayoutId = R.layout.emchat_msg_item;
    public MessageAdapter(Context context, List<EMMessage> objects, String name) {
        super(context, objects, itemLayoutId);
        if (!StringUtils.isEmpty(name)) {
            //名字强制小写
            myName = name.toLowerCase();
        }
    }

    @Override
    public void convert(ViewHolder helper, EMMessage item, int position, View convertView, ViewGroup parent) {
        fromText.setLength(0);
        String date = DateUtils.getDateToString(item.getMsgTime());
        // Each message must carry a text body for this cast to succeed.
        String content = ((EMTextMessageBody)item.getBody()).getMessage();
        TextView msg = (TextView) helper.getView(R.id.emchat_msg_body);
        LinearLayout itemLayout = (LinearLayout) helper.getView(R.id.emchat_msg_ll);
        if (!StringUtils.isEmpty(myName) && myName.equals(item.getFrom())) {
            // Own messages read "(date)sender" and others "sender(date)".
            fromText.append("(").append(date).append(")").append(item.getFrom());
            itemLayout.setGravity(Gravity.RIGHT);
            msg.setBackgroundResource(R.drawable.em_msg_item_my_bg);
            msg.setTextColor(mContext.getResources().getColor(R.color.white));
            helper.setImageResource(R.id.emchat_msg_arrow, R.drawable.em_msg_my_arrow);
        } else {
            fromText.append(item.getFrom()).append("(").append(date).append(")");
            itemLayout.setGravity(Gravity.LEFT);
            msg.setTextColor(mContext.getResources().getColor(R.color.text_color));
            msg.setBackgroundResource(R.drawable.em_msg_item_bg);
            helper.setImageResource(R.id.emchat_msg_arrow, R.drawable.em_msg_arrow);
        }
        msg.setText(content);
        helper.setText(R.id.emchat_msg_name,fromText.toString());
    }

}
