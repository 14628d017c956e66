/*
 * Holds typed references to the views of the backup_layout_setting_fragment layout: a
 * RelativeLayout root with a frequency radio group of three radio buttons, a summary text, a title
 * block, a progress bar and a button. Callers either use inflate, which builds the view tree and
 * passes it to bind, or call bind on a tree they already have. bind looks up every child by id and
 * fails as a whole if any one is absent, so a returned instance has all eight child references
 * set. The fields point at the views inside the tree, so changes made through them show in the
 * live layout.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class BackupLayoutSettingFragmentBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached only through getRoot, which narrows the return
   * type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioGroup backupLayoutFrequencyRadioGroup;

  @NonNull
  public final TextView backupLayoutSummaryView;

  @NonNull
  public final RelativeLayout backupLayoutTitleView;

  @NonNull
  public final ProgressBar backupProgress;

  @NonNull
  public final RadioButton frequencyDay;

  @NonNull
  public final RadioButton frequencyNone;

  @NonNull
  public final RadioButton frequencyWeek;

  @NonNull
  public final Button immediateButton;

  /**
   * Only bind calls this, and it does so after every argument has been found, so no argument here
   * is null.
   */
  private BackupLayoutSettingFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioGroup backupLayoutFrequencyRadioGroup,
      @NonNull TextView backupLayoutSummaryView,
      @NonNull RelativeLayout backupLayoutTitleView,
      @NonNull ProgressBar backupProgress,
      @NonNull RadioButton frequencyDay,
      @NonNull RadioButton frequencyNone,
      @NonNull RadioButton frequencyWeek,
      @NonNull Button immediateButton) {
    this.rootView = rootView;
    this.backupLayoutFrequencyRadioGroup = backupLayoutFrequencyRadioGroup;
    this.backupLayoutSummaryView = backupLayoutSummaryView;
    this.backupLayoutTitleView = backupLayoutTitleView;
    this.backupProgress = backupProgress;
    this.frequencyDay = frequencyDay;
    this.frequencyNone = frequencyNone;
    this.frequencyWeek = frequencyWeek;
    this.immediateButton = immediateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupLayoutSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupLayoutSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent fixed at false lets the parent supply layout params while the
    // view stays detached, and makes the inflater return the layout root rather than the parent.
    // Attaching is then done by hand below, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.backup_layout_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupLayoutSettingFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block is the single failure exit: the first missing view breaks out with id
    // still holding that view's id, so the later lookups never run and only the first absence is
    // reported. If all eight views are found, the return inside the block runs and the throw below
    // is skipped.
    missingId: {
      id = R.id.backup_layout_frequency_radio_group;
      RadioGroup backupLayoutFrequencyRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (backupLayoutFrequencyRadioGroup == null) {
        break missingId;
      }

      id = R.id.backup_layout_summary_view;
      TextView backupLayoutSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (backupLayoutSummaryView == null) {
        break missingId;
      }

      id = R.id.backup_layout_title_view;
      RelativeLayout backupLayoutTitleView = ViewBindings.findChildViewById(rootView, id);
      if (backupLayoutTitleView == null) {
        break missingId;
      }

      id = R.id.backup_progress;
      ProgressBar backupProgress = ViewBindings.findChildViewById(rootView, id);
      if (backupProgress == null) {
        break missingId;
      }

      id = R.id.frequency_day;
      RadioButton frequencyDay = ViewBindings.findChildViewById(rootView, id);
      if (frequencyDay == null) {
        break missingId;
      }

      id = R.id.frequency_none;
      RadioButton frequencyNone = ViewBindings.findChildViewById(rootView, id);
      if (frequencyNone == null) {
        break missingId;
      }

      id = R.id.frequency_week;
      RadioButton frequencyWeek = ViewBindings.findChildViewById(rootView, id);
      if (frequencyWeek == null) {
        break missingId;
      }

      id = R.id.immediate_button;
      Button immediateButton = ViewBindings.findChildViewById(rootView, id);
      if (immediateButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; a tree with another root type
      // passed to bind throws ClassCastException here, even though every child was found.
      return new BackupLayoutSettingFragmentBinding((RelativeLayout) rootView,
          backupLayoutFrequencyRadioGroup, backupLayoutSummaryView, backupLayoutTitleView,
          backupProgress, frequencyDay, frequencyNone, frequencyWeek, immediateButton);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing summary view
    // is reported by its backup_layout_summary_view entry rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
