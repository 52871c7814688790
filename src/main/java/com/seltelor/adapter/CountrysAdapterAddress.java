/*
 * List adapter that shows a flag, name and dial code for each Country in the list it is given. The
 * constructor copies the starting entries into arraylist. filter empties the caller's list object
 * and refills it from that copy, so the caller sees the change and getCount follows it.
 */
package com.seltelor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.R;
import com.seltelor.room.models.Country;
import com.seltelor.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountrysAdapterAddress extends BaseAdapter {

    private Activity activity;
    /**
     * Entries as they were at construction; filter always searches this copy, never the narrowed
     * list.
     */
    private List<Country> arraylist;
    /**
     * The same list object the caller passed in; filter empties and refills it.
     */
    private List<Country> country;
    private Utils           mUtils;
    private RelativeLayout.LayoutParams mLayoutParams;
    public CountrysAdapterAddress(Activity activity, List<Country> country) {
        this.activity = activity;
        mUtils = new Utils(activity);
        this.country = country;
        arraylist = new ArrayList<Country>();
        arraylist.addAll(country);
    }
    @Override
    public int getCount() {
        return country.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is offered; the holder caches the three child
        // lookups in the view's tag for reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.countrys_adapter_layout, null, false);
            holder.countryFlag=(ImageView)view.findViewById(R.id.CountryFlagImage);
            holder.countryName = (TextView)view.findViewById(R.id.CountryNameText);
            holder.countryCode = (TextView)view.findViewById(R.id.CountryCodeText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.countryName.setText(country.get(position).getCountryName());
        holder.countryCode.setText(country.get(position).getCountryDialCode());

        // The flag is decoded from bytes on every bind rather than cached; decodeByteArray gives
        // null for bytes it cannot decode, which leaves the image empty.
        Bitmap bitmap = convertToBitmap(country.get(position).getCountryFlagImage());
        BitmapDrawable background = new BitmapDrawable(activity.getResources(), bitmap);
        holder.countryFlag.setImageBitmap(bitmap);
         return view;
    }

    public void filter(String countryCodeText){
        // E.g. "In" becomes "in" and keeps each country whose icon name contains "in" anywhere;
        // name and dial code are not searched.
        countryCodeText = countryCodeText.toLowerCase(Locale.getDefault());
        country.clear();
        // An empty query restores every entry from the copy.
        if(countryCodeText.length() == 0) {
            country.addAll(arraylist);
        }  else {
            for (Country wp : arraylist) {
                if (wp.getCountryIconName().toLowerCase(Locale.getDefault()).contains(countryCodeText)) {
                    country.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        RelativeLayout listLayout,layout1;
        View v,v1,v2;
        ImageView countryFlag;
        TextView countryName,countryCode;
    }

    private Bitmap convertToBitmap(byte[] bitmaps) {
        Bitmap pictures   = BitmapFactory.decodeByteArray(bitmaps, 0, bitmaps.length);
        return pictures;
    }
}
