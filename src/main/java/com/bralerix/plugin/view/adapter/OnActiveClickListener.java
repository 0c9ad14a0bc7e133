/*
 * A single no-argument callback for an activate click.
 */
package com.bralerix.plugin.view.adapter;

public interface OnActiveClickListener {
    void onActiveClick();
}
