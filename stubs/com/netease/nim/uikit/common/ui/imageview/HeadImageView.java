// Stand-in for the NetEase IM UIKit's avatar view com.netease.nim.uikit.common.ui.imageview.HeadImageView.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.team.model.Team;

public class HeadImageView extends ImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The team's icon, or the plain team avatar when there is none (or no team). */
    public void loadTeamIconByTeam(Team team) {
        if (team != null && !TextUtils.isEmpty(team.getIcon())) {
            Glide.with(getContext()).load(team.getIcon()).into(this);
        } else {
            setImageResource(R.drawable.nim_avatar_group);
        }
    }
}
