/*
 * Holds the widgets of one task row (an action button, image, progress bar, status view and two
 * text views) plus the PersonTasksAdapter given at construction; fields are package-private so
 * classes in this package can fill them.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.menu.business.ugctask.UgcTaskStautsView;

public final class PersonTasksViewHolder
{

    Button actionButton;
    final PersonTasksAdapter adapter;
    ImageView imageView;
    ProgressBar progressBar;
    UgcTaskStautsView statusView;
    TextView timeView;
    TextView titleView;

    public PersonTasksViewHolder(PersonTasksAdapter personTasksAdapter)
    {
        adapter = personTasksAdapter;
    }
}
