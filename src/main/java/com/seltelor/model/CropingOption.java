/*
 * Groups the title, icon and launch Intent of one cropping choice as public fields.
 */
package com.seltelor.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Model for Cropping Option
 */

public class CropingOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
