/*
 * Holds a reference to one item_text TextView.
 */
package com.melrorio.sdk;

import android.widget.TextView;

class ViewHolder {
 TextView item_text;
}
