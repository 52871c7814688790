/*
 * Shows a list of incoming tone names, puts a check mark on the chosen row and plays the chosen
 * tone once when the user taps it. The chosen position is read from SessionManagement under
 * "incomingMessage" when the adapter is built. A tap saves the new position, sets isClicked, calls
 * the IncomingView's callAPI and redraws the list. Playback happens in getView during that redraw,
 * in the row that now matches selectedPosition, which also clears isClicked. Position 0 is saved
 * but plays nothing, and position n plays entry n - 1 of Utils' tones array.
 */
package com.seltelor.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.R;
import com.seltelor.activities.IncomingView;
import com.seltelor.utils.SessionManagement;
import com.seltelor.utils.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TonesAdapter extends BaseAdapter {
    private IncomingView activity;
    private ArrayList<String> incomingSoundList = new ArrayList<String>();
    private SessionManagement mSessionManage;
    private Utils mUtils;
    private RelativeLayout mRootlayout;
    private CheckBox checkBox;
    private ImageView mCheckImage;
    private RelativeLayout mCheckLayout;
    private TextView mSoundNameText;
    private RelativeLayout.LayoutParams mLayoutParams;
    /**
     * -1 matches no row, so every check mark is hidden until a position is loaded or tapped.
     */
    private int selectedPosition = -1;
    /**
     * Set only by a tap and cleared by the next bind of the selected row, so scrolling that row
     * back into view shows the check without replaying the tone.
     */
    private boolean isClicked = false;
    /**
     * The player of the tone now sounding; its completion listener releases it and sets this back
     * to null.
     */
    private MediaPlayer players;

    public TonesAdapter(IncomingView context, ArrayList<String> incomingSoundList) {
        this.activity = context;
        this.incomingSoundList = incomingSoundList;
        mUtils = new Utils(activity);
        mSessionManage = new SessionManagement(activity, Utils.Companion.getSHARED_PREF());
        // Integer.parseInt throws NumberFormatException when the stored text is not a whole
        // number, so this key must already hold a value such as "3" before the adapter is built.
        this.selectedPosition = Integer.parseInt(mSessionManage.getString("incomingMessage"));

    }

    /**
     * Kept in each row's tag so a recycled row reuses its looked-up views instead of calling
     * findViewById again.
     */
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

        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // views found once; otherwise the holder saved in the tag is used.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.tones_layout_xml, parent, false);

            holder.mCheckLayout = (RelativeLayout) convertView.findViewById(R.id.check_layout_id);
            holder.image = (ImageView) convertView.findViewById(R.id.check_image_id);
            holder.mSoundNameText = (TextView) convertView.findViewById(R.id.tones_name_id);

            // Set only at inflation, because a recycled row keeps its typeface.
            holder.mSoundNameText.setTypeface(mUtils.getMRobotoRegular());
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Set on every bind, because a recycled row may still show another position's name.
        holder.mSoundNameText.setText(incomingSoundList.get(position));

        // Both branches set visibility, because a recycled row may still show the check from the
        // position it held before.
        if (selectedPosition == position) {
            holder.image.setVisibility(View.VISIBLE);
            // Row 0 has no tone, so a tap on it only saves "0".
            if (position == 0 && isClicked) {
                mSessionManage.putString("incomingMessage", "0");
            }
            // For example, a tap on row 2 saves "2" and plays getTonesList()[1].
            if (position > 0 && isClicked) {
                try {
                    mSessionManage.putString("incomingMessage", String.valueOf(position));
                    // The player from getMediaPlayer is released at once; the tone plays from the
                    // new player that MediaPlayer.create builds for the resource.
                    players = getMediaPlayer(activity);
                    players.release();
                    players = MediaPlayer.create(activity, Utils.Companion.getTonesList()[position - 1]);
                    players.start();
                    // Releasing on completion frees the finished player, and nulling the field
                    // drops the reference to it.
                    players.setOnCompletionListener(mp -> {
                        if (mp != null) {
                            mp.release();
                            players = null;
                        }
                    });

                } catch (Exception e) {
                    // A position past the end of the tones array, or a null from
                    // MediaPlayer.create, ends here; the row still shows its check.
                    e.printStackTrace();
                }
            }
            // Cleared whatever the position, so only the first bind after a tap can play.
            isClicked = false;

        } else {
            holder.image.setVisibility(View.GONE);
        }

        // Set on every bind so the listener captures this bind's position and holder; a recycled
        // row would otherwise act for its old position.
        holder.mCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the check area is not clickable, the tap sets the selection to -1, which
                // hides every check mark.
                if (holder.mCheckLayout.isClickable()) {
                    mSessionManage.putString("incomingMessage", String.valueOf(position));
                    isClicked = true;
                    selectedPosition = position;
                    activity.callAPI();
                } else {
                    selectedPosition = -1;
                }
                // Redrawing re-runs getView for the visible rows, and that is where the newly
                // selected row plays its tone.
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    /**
     * Returns a new MediaPlayer, on API 19 and later after trying to attach a subtitle controller
     * to it. Classes, constructor, field and method are all looked up by name at run time. Any
     * Exception from a step leaves the player without the controller, and the player is still
     * returned.
     */
    private MediaPlayer getMediaPlayer(Context context) {
        MediaPlayer player = new MediaPlayer();

        // Below API 19 the plain player is returned at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return player;

        // Attaches a SubtitleController with its own Handler to the player via reflection
        try {
            Class<?> mediaTimeProviderClass =  Class.forName("android.media.MediaTimeProvider");
            Class<?> subtitleControllerClass = Class.forName("android.media.SubtitleController");
            Class<?> subtitleControllerAnchorClass = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> subtitleControllerListenerClass = Class.forName("android.media.SubtitleController$Listener");

            Constructor<?> constructor = subtitleControllerClass.getConstructor(new Class<?>[] {
                    Context.class,
                    mediaTimeProviderClass,
                    subtitleControllerListenerClass});

            // Only the Context is given; the time provider and the listener are passed as null.
            Object subtitleInstance = constructor.newInstance(context, null, null);

            Field f = subtitleControllerClass.getDeclaredField("mHandler");

            // getDeclaredField can reach a field that is not public, and setAccessible(true) lets
            // set() write to it; the finally block turns access off again whether or not the write
            // succeeds.
            f.setAccessible(true);
            try {
                // new Handler() binds to the calling thread's Looper and throws when that thread
                // has none; that RuntimeException falls to the outer catch.
                f.set(subtitleInstance, new Handler());
            }
            catch (IllegalAccessException e) {return player;}
            finally {
                f.setAccessible(false);
            }

            Method setsubtitleanchor = player.getClass().getMethod("setSubtitleAnchor", subtitleControllerClass, subtitleControllerAnchorClass);

            // The anchor argument is passed as null.
            setsubtitleanchor.invoke(player, subtitleInstance, null);

        } catch (Exception e) {
        }

        return player;
    }
}
