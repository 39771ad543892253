/*
 * Keeps references to the child views of a layout so callers can use fields instead of repeated
 * lookups. Both constructors fill the same fourteen fields from two different sets of widget
 * types, so each field is declared as a supertype common to both. The CoordinatorLayout root
 * passed to either constructor is not stored.
 */
package app.binding.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class RowHolder {

    @NonNull
    public final LinearLayoutCompat rootLayout;

    /**
     * Holds a CardView from the first constructor and a plain FrameLayout from the second. Card
     * features need a type check first.
     */
    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final TextView titleText;

    /**
     * Holds a CardView or a Button, so only View methods work without a cast.
     */
    @NonNull
    public final View actionView;

    /**
     * Holds an ImageView from the first constructor and a Button from the second.
     */
    @NonNull
    public final View iconView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final View secondIconView;

    /**
     * Holds a MaterialCardView or a RecyclerView, so only ViewGroup behaviour is common to both.
     */
    @NonNull
    public final ViewGroup listContainer;

    @NonNull
    public final TextView labelText;

    /**
     * Holds a LinearLayoutCompat or a RecyclerView depending on the constructor.
     */
    @NonNull
    public final ViewGroup rowsLayout;

    /**
     * Holds a TextView from the first constructor and a NestedScrollView from the second.
     */
    @NonNull
    public final View footer;

    public RowHolder(
            @NonNull CoordinatorLayout rootView,
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull CardView frame,
            @NonNull TextView titleText,
            @NonNull CardView actionView,
            @NonNull ImageView iconView,
            @NonNull TextView subtitleText,
            @NonNull TextView detailText,
            @NonNull TextView dateText,
            @NonNull TextView summaryText,
            @NonNull ImageView secondIconView,
            @NonNull MaterialCardView listContainer,
            @NonNull TextView labelText,
            @NonNull LinearLayoutCompat rowsLayout,
            @NonNull TextView footer
    ) {
        // Every final field is assigned once; nothing else is done with the views.
        this.rootLayout = rootLayout;
        this.frame = frame;
        this.titleText = titleText;
        this.actionView = actionView;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.dateText = dateText;
        this.summaryText = summaryText;
        this.secondIconView = secondIconView;
        this.listContainer = listContainer;
        this.labelText = labelText;
        this.rowsLayout = rowsLayout;
        this.footer = footer;
    }

    /**
     * The parameter named frame becomes titleText and frame2 becomes frame. All fourteen fields
     * are still assigned.
     */
    public RowHolder(
            @NonNull CoordinatorLayout rootView,
            @NonNull TextView frame,
            @NonNull FrameLayout frame2,
            @NonNull Button actionView,
            @NonNull TextView subtitleText,
            @NonNull TextView detailText,
            @NonNull RecyclerView listContainer,
            @NonNull Button iconView,
            @NonNull Button secondIconView,
            @NonNull TextView dateText,
            @NonNull NestedScrollView footer,
            @NonNull TextView summaryText,
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull RecyclerView rowsLayout,
            @NonNull TextView labelText
    ) {
        this.titleText = frame;
        this.frame = frame2;
        this.actionView = actionView;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.listContainer = listContainer;
        this.iconView = iconView;
        this.secondIconView = secondIconView;
        this.dateText = dateText;
        this.footer = footer;
        this.summaryText = summaryText;
        this.rootLayout = rootLayout;
        this.rowsLayout = rowsLayout;
        this.labelText = labelText;
    }
}
