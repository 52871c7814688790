/*
 * Shows a list of outgoing tone names, checks the chosen row and plays the chosen tone once after
 * a tap. The chosen position is read from and written to SessionManagement under
 * "outgoingMessage". A tap saves the position, sets isClicked, calls the OutcomingView's callAPI
 * and redraws the list, and the selected row plays during that redraw. Its throwaway player comes
 * from Utils.Companion.getMediaPlayer, not from a helper in this class.
 */
package com.seltelor.adapter;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.R;
import com.seltelor.activities.OutcomingView;
import com.seltelor.utils.SessionManagement;
import com.seltelor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TonesAdapterOutGoing extends BaseAdapter {
    private OutcomingView activity;
    private ArrayList<String> incomingSoundList = new ArrayList<String>();
    private SessionManagement mSessionManage;
    private Utils mUtils;
    private RelativeLayout mRootlayout;
    private CheckBox checkBox;
    private ImageView mCheckImage;
    private RelativeLayout mCheckLayout;
    private TextView mSoundNameText;
    private RelativeLayout.LayoutParams mLayoutParams;
    private int selectedPosition = -1;
    private boolean isClicked = false;
    private List<String> tonesListArray = new ArrayList<>();
    private MediaPlayer players;

    public TonesAdapterOutGoing(OutcomingView context, ArrayList<String> incomingSoundList) {
        this.activity = context;
        this.incomingSoundList = incomingSoundList;
        mUtils = new Utils(activity);
        mSessionManage = new SessionManagement(activity, Utils.Companion.getSHARED_PREF());
        // Integer.parseInt throws NumberFormatException unless the stored text is a whole number
        // such as "2".
        this.selectedPosition = Integer.parseInt(mSessionManage.getString("outgoingMessage"));
        tonesListArray.add("filling_your_inbox");
        tonesListArray.add("intuition");
        tonesListArray.add("open_ended");
        tonesListArray.add("to_the_point");
    }

    public class ViewHolder {
        private RelativeLayout listLayout, mCheckLayout;
        private TextView mSoundNameText;
        private ImageView image;
    }

    @Override
    public int getCount() {
        return incomingSoundList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // With no recycled row, a new one is inflated and its views found once; otherwise the
        // holder kept in the tag is reused.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.tones_layout_xml, parent, false);
            holder = new ViewHolder();

            holder.mCheckLayout = (RelativeLayout) convertView.findViewById(R.id.check_layout_id);
            holder.image = (ImageView) convertView.findViewById(R.id.check_image_id);
            holder.mSoundNameText = (TextView) convertView.findViewById(R.id.tones_name_id);

            holder.mSoundNameText.setTypeface(mUtils.getMRobotoRegular());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebound each time, because a recycled row may carry another position's name.
        holder.mSoundNameText.setText(incomingSoundList.get(position));

        // Visibility is set both ways so a recycled row drops a check left over from its earlier
        // position.
        if (selectedPosition == position) {
            holder.image.setVisibility(View.VISIBLE);
            // Position 0 plays nothing; a tap there only saves "0".
            if (position == 0 && isClicked) {
                mSessionManage.putString("outgoingMessage", "0");
            }
            // Position n plays getTonesList()[n - 1]; for example, row 3 plays index 2.
            if (position > 0 && isClicked) {
                try {
                    mSessionManage.putString("outgoingMessage", String.valueOf(position));
                    // This player is released immediately, and MediaPlayer.create then supplies
                    // the one that actually plays.
                    players = Utils.Companion.getMediaPlayer(activity);
                    players.release();
                    players = MediaPlayer.create(activity, Utils.Companion.getTonesList()[position - 1]);
                    players.start();
                    players.setOnCompletionListener(mp -> {
                        if (mp != null) {
                            // Frees the player once the tone ends, so finished tones do not hold
                            // on to their resources.
                            mp.release();
                            players = null;
                        }
                    });

                } catch (Exception e) {
                    // An index beyond the tones array or a null player from create lands here, and
                    // the check stays shown.
                    e.printStackTrace();
                }
            }
            // Reset so that later binds of this row, for example after scrolling, show the check
            // without replaying.
            isClicked = false;

        } else {
            holder.image.setVisibility(View.GONE);
        }

        // Reattached on each bind so the lambda holds this bind's position and holder, not those
        // of the row's earlier use.
        holder.mCheckLayout.setOnClickListener(view -> {

            // A check area that is not clickable clears the selection to -1 instead of choosing
            // this row.
            if (holder.mCheckLayout.isClickable()) {
                mSessionManage.putString("outgoingMessage", String.valueOf(position));
                isClicked = true;
                selectedPosition = position;
                activity.callAPI();
            } else {
                selectedPosition = -1;
            }
            // The redraw re-runs getView, where the newly selected row plays its tone and clears
            // isClicked.
            notifyDataSetChanged();

        });

        return convertView;
    }
}
