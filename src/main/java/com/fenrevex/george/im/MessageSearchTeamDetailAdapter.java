/*
 * Lists the teams matched by the team-name search as a RecyclerView list, each row with an icon
 * and a name; tapping a row opens that team's chat. refreshDatas replaces the held list, and
 * onBindViewHolder and the click handler read the team at the row's position from it.
 */
package com.fenrevex.george.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchTeamDetailAdapter extends RecyclerView.Adapter<MessageSearchTeamDetailAdapter.MyViewHolder> {
    private Context context;
    private List<Team> dataList;

    public MessageSearchTeamDetailAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Null empties the list; otherwise the teams are copied in, then every row is rebound.
     */
    public void refreshDatas(List<Team> data) {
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
        // The top line is shown on the first row only.
        if (position != 0) {
            holder.top_line.setVisibility(View.GONE);
        } else {
            holder.top_line.setVisibility(View.VISIBLE);
        }
        holder.head.loadTeamIconByTeam(dataList.get(position));
        final String name = dataList.get(position).getName();
        // Every occurrence of the literal label is removed from the shown name, and a null or
        // empty name shows as blank; the Team object keeps its full name.
        holder.name.setText(!TextUtils.isEmpty(name) ? name.replaceAll("订单ID:", "") : "");

        holder.rl_search_team_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat by the team's own id.
                SessionHelper.startTeamSession(context,dataList.get(position).getId());
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_nim_contacts_item, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_search_team_main;
        View top_line;
        HeadImageView head;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            rl_search_team_main = view.findViewById(R.id.rl_search_team_main);
            top_line = view.findViewById(R.id.top_line);
            head = view.findViewById(R.id.img_head);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
