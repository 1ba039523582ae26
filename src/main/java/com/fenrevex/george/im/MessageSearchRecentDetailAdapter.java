/*
 * Shows the recent team conversations found by the recent-contact search as a RecyclerView list.
 * Each row has a title, a team icon, a last-message preview and a time. refreshDatas replaces the
 * held list and redraws it. onBindViewHolder reads each row's contact from that list, and tapping
 * a row opens the team chat for that contact.
 */
package com.fenrevex.george.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.holder.TeamRecentViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchRecentDetailAdapter extends RecyclerView.Adapter<MessageSearchRecentDetailAdapter.MyViewHolder> {
    private Context context;
    /**
     * Created once in the constructor; refreshDatas changes its contents but never the reference,
     * so it is never null.
     */
    private List<RecentContact> dataList;

    public MessageSearchRecentDetailAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * A null argument leaves an empty list; otherwise the items are copied in.
     * notifyDataSetChanged then rebinds every row.
     */
    public void refreshDatas(List<RecentContact> data) {
        if (data == null) {
            dataList.clear();
        } else {
            dataList.clear();
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the first row shows its top line, so the line appears once, above the list.
        if (position != 0) {
            holder.top_line.setVisibility(View.GONE);
        } else {
            holder.top_line.setVisibility(View.VISIBLE);
        }
        // The status icon is hidden on every search result row.
        holder.img_msg_status.setVisibility(View.GONE);
        holder.tvNickname.setText(UserInfoHelper.getUserTitleName(dataList.get(position).getContactId(), dataList.get(position).getSessionType()));

        // The icon comes from looking up the contact id as a team id; the activity passes only
        // contacts for which this lookup found a team.
        Team team = NimUIKit.getTeamProvider().getTeamById(dataList.get(position).getContactId());
        holder.imgHead.loadTeamIconByTeam(team);

        // A TeamRecentViewHolder built with a null argument is used only for getContent, which
        // formats the contact's last message; MoonUtil then renders that text, with emoji and
        // tags, into tvMessage.
        TeamRecentViewHolder teamRecentViewHolder = new TeamRecentViewHolder(null);
        MoonUtil.identifyRecentVHFaceExpressionAndTags(context, holder.tvMessage, teamRecentViewHolder.getContent(dataList.get(position)), -1, 0.45f);

        String timeShowString = TimeUtil.getTimeShowString(dataList.get(position).getTime(), true);
        holder.tvDatetime.setText(timeShowString);

        holder.ll_search_recent_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a team chat by contact id, with the app's team customisation. The search
                // screen passes in only team sessions.
                SessionHelper.startTeamSession(context, dataList.get(position).getContactId());
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.nim_recent_contact_list_item_search, parent, false));
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so binding does no
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_search_recent_main;
        View top_line;
        HeadImageView imgHead;
        ImageView img_msg_status;
        TextView tvNickname;
        TextView tvMessage;
        TextView tvDatetime;

        public MyViewHolder(View view) {
            super(view);
            ll_search_recent_main = view.findViewById(R.id.ll_search_recent_main);
            top_line = view.findViewById(R.id.top_line);
            imgHead = view.findViewById(R.id.img_head);
            img_msg_status = view.findViewById(R.id.img_msg_status);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvMessage = view.findViewById(R.id.tv_message);
            tvDatetime = view.findViewById(R.id.tv_date_time);
        }
    }
}
