/*
 * Holds typed references to the views of the main_activity layout, so callers reach them without
 * their own findViewById calls. A binding is built only through bind. It can be called directly on
 * a view that is already inflated, or through either inflate overload, which inflates
 * R.layout.main_activity and then calls bind. bind looks up each required child by id in a fixed
 * order. It throws a NullPointerException naming the first id it cannot find, so a returned
 * binding never holds a null field. The root must be a CoordinatorLayout, because bind casts it
 * directly.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.fentavex.R;

public final class MainActivityBinding implements ViewBinding {
  /**
   * The root of the bound hierarchy, which getRoot returns. It is the same object as
   * settingsActivity, because bind fills both from the one rootView it receives.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * bnrMenu, edgePanelMenu, gestureMenu, homeMenu, sharemanagerMenu, taskbarMenu and syrevelMenu
   * each start a group of four fields: a LinearLayout, a description TextView, a SwitchCompat and
   * a title TextView. Each group is tied together only by the shared prefix of its layout ids.
   */
  @NonNull
  public final LinearLayout bnrMenu;

  @NonNull
  public final TextView bnrMenuDescription;

  @NonNull
  public final SwitchCompat bnrMenuSwitch;

  @NonNull
  public final TextView bnrMenuTitle;

  @NonNull
  public final CollapsingToolbarLayout collapsingAppBar;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout edgePanelMenu;

  @NonNull
  public final TextView edgePanelMenuDescription;

  @NonNull
  public final SwitchCompat edgePanelMenuSwitch;

  @NonNull
  public final TextView edgePanelMenuTitle;

  @NonNull
  public final LinearLayout gestureMenu;

  @NonNull
  public final TextView gestureMenuDescription;

  @NonNull
  public final SwitchCompat gestureMenuSwitch;

  @NonNull
  public final TextView gestureMenuTitle;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final LinearLayout homeMenu;

  @NonNull
  public final TextView homeMenuDescription;

  @NonNull
  public final SwitchCompat homeMenuSwitch;

  @NonNull
  public final TextView homeMenuTitle;

  /**
   * Not looked up by id. bind assigns the root view itself here, so this field and getRoot() refer
   * to one CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout settingsActivity;

  @NonNull
  public final LinearLayout sharemanagerMenu;

  @NonNull
  public final TextView sharemanagerMenuDescription;

  @NonNull
  public final SwitchCompat sharemanagerMenuSwitch;

  @NonNull
  public final TextView sharemanagerMenuTitle;

  /**
   * Found by R.id.switch_bar like the other views. It is distinct from the seven SwitchCompat
   * fields that belong to the menu groups.
   */
  @NonNull
  public final SeslSwitchBar switchBar;

  @NonNull
  public final LinearLayout taskbarMenu;

  @NonNull
  public final TextView taskbarMenuDescription;

  @NonNull
  public final SwitchCompat taskbarMenuSwitch;

  @NonNull
  public final TextView taskbarMenuTitle;

  @NonNull
  public final LinearLayout syrevelMenu;

  @NonNull
  public final TextView syrevelMenuDescription;

  @NonNull
  public final SwitchCompat syrevelMenuSwitch;

  @NonNull
  public final TextView syrevelMenuTitle;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded. bind passes the
   * arguments in the same order as the fields are declared, and the constructor only stores them.
   */
  private MainActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout bnrMenu, @NonNull TextView bnrMenuDescription,
      @NonNull SwitchCompat bnrMenuSwitch, @NonNull TextView bnrMenuTitle,
      @NonNull CollapsingToolbarLayout collapsingAppBar, @NonNull LinearLayout content,
      @NonNull LinearLayout edgePanelMenu, @NonNull TextView edgePanelMenuDescription,
      @NonNull SwitchCompat edgePanelMenuSwitch, @NonNull TextView edgePanelMenuTitle,
      @NonNull LinearLayout gestureMenu, @NonNull TextView gestureMenuDescription,
      @NonNull SwitchCompat gestureMenuSwitch, @NonNull TextView gestureMenuTitle,
      @NonNull GridLayout gridLayout, @NonNull LinearLayout homeMenu,
      @NonNull TextView homeMenuDescription, @NonNull SwitchCompat homeMenuSwitch,
      @NonNull TextView homeMenuTitle, @NonNull CoordinatorLayout settingsActivity,
      @NonNull LinearLayout sharemanagerMenu, @NonNull TextView sharemanagerMenuDescription,
      @NonNull SwitchCompat sharemanagerMenuSwitch, @NonNull TextView sharemanagerMenuTitle,
      @NonNull SeslSwitchBar switchBar, @NonNull LinearLayout taskbarMenu,
      @NonNull TextView taskbarMenuDescription, @NonNull SwitchCompat taskbarMenuSwitch,
      @NonNull TextView taskbarMenuTitle, @NonNull LinearLayout syrevelMenu,
      @NonNull TextView syrevelMenuDescription, @NonNull SwitchCompat syrevelMenuSwitch,
      @NonNull TextView syrevelMenuTitle, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bnrMenu = bnrMenu;
    this.bnrMenuDescription = bnrMenuDescription;
    this.bnrMenuSwitch = bnrMenuSwitch;
    this.bnrMenuTitle = bnrMenuTitle;
    this.collapsingAppBar = collapsingAppBar;
    this.content = content;
    this.edgePanelMenu = edgePanelMenu;
    this.edgePanelMenuDescription = edgePanelMenuDescription;
    this.edgePanelMenuSwitch = edgePanelMenuSwitch;
    this.edgePanelMenuTitle = edgePanelMenuTitle;
    this.gestureMenu = gestureMenu;
    this.gestureMenuDescription = gestureMenuDescription;
    this.gestureMenuSwitch = gestureMenuSwitch;
    this.gestureMenuTitle = gestureMenuTitle;
    this.gridLayout = gridLayout;
    this.homeMenu = homeMenu;
    this.homeMenuDescription = homeMenuDescription;
    this.homeMenuSwitch = homeMenuSwitch;
    this.homeMenuTitle = homeMenuTitle;
    this.settingsActivity = settingsActivity;
    this.sharemanagerMenu = sharemanagerMenu;
    this.sharemanagerMenuDescription = sharemanagerMenuDescription;
    this.sharemanagerMenuSwitch = sharemanagerMenuSwitch;
    this.sharemanagerMenuTitle = sharemanagerMenuTitle;
    this.switchBar = switchBar;
    this.taskbarMenu = taskbarMenu;
    this.taskbarMenuDescription = taskbarMenuDescription;
    this.taskbarMenuSwitch = taskbarMenuSwitch;
    this.taskbarMenuTitle = taskbarMenuTitle;
    this.syrevelMenu = syrevelMenu;
    this.syrevelMenuDescription = syrevelMenuDescription;
    this.syrevelMenuSwitch = syrevelMenuSwitch;
    this.syrevelMenuTitle = syrevelMenuTitle;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate matching LayoutParams for the root.
    // Attaching stays false here and is done separately, because an attaching inflate returns the
    // parent rather than the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has already been added. If bind throws, the inflated hierarchy
    // stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A labeled block: each failed lookup breaks to the code after the block and skips the return.
    // Control can leave the block only through the return or a break, and every break leaves id
    // holding the id of the lookup that failed.
    missingId: {
      // Lookups stop at the first miss, so this order decides which id is reported. If both
      // bnr_menu_title and tool_bar are absent, the exception names bnr_menu_title, because it is
      // checked earlier and tool_bar is never reached.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bnr_menu;
      LinearLayout bnrMenu = ViewBindings.findChildViewById(rootView, id);
      if (bnrMenu == null) {
        break missingId;
      }

      id = R.id.bnr_menu_description;
      TextView bnrMenuDescription = ViewBindings.findChildViewById(rootView, id);
      if (bnrMenuDescription == null) {
        break missingId;
      }

      id = R.id.bnr_menu_switch;
      SwitchCompat bnrMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bnrMenuSwitch == null) {
        break missingId;
      }

      id = R.id.bnr_menu_title;
      TextView bnrMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (bnrMenuTitle == null) {
        break missingId;
      }

      id = R.id.collapsing_app_bar;
      CollapsingToolbarLayout collapsingAppBar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingAppBar == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.edge_panel_menu;
      LinearLayout edgePanelMenu = ViewBindings.findChildViewById(rootView, id);
      if (edgePanelMenu == null) {
        break missingId;
      }

      id = R.id.edge_panel_menu_description;
      TextView edgePanelMenuDescription = ViewBindings.findChildViewById(rootView, id);
      if (edgePanelMenuDescription == null) {
        break missingId;
      }

      id = R.id.edge_panel_menu_switch;
      SwitchCompat edgePanelMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (edgePanelMenuSwitch == null) {
        break missingId;
      }

      id = R.id.edge_panel_menu_title;
      TextView edgePanelMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (edgePanelMenuTitle == null) {
        break missingId;
      }

      id = R.id.gesture_menu;
      LinearLayout gestureMenu = ViewBindings.findChildViewById(rootView, id);
      if (gestureMenu == null) {
        break missingId;
      }

      id = R.id.gesture_menu_description;
      TextView gestureMenuDescription = ViewBindings.findChildViewById(rootView, id);
      if (gestureMenuDescription == null) {
        break missingId;
      }

      id = R.id.gesture_menu_switch;
      SwitchCompat gestureMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gestureMenuSwitch == null) {
        break missingId;
      }

      id = R.id.gesture_menu_title;
      TextView gestureMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (gestureMenuTitle == null) {
        break missingId;
      }

      id = R.id.grid_layout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.home_menu;
      LinearLayout homeMenu = ViewBindings.findChildViewById(rootView, id);
      if (homeMenu == null) {
        break missingId;
      }

      id = R.id.home_menu_description;
      TextView homeMenuDescription = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuDescription == null) {
        break missingId;
      }

      id = R.id.home_menu_switch;
      SwitchCompat homeMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSwitch == null) {
        break missingId;
      }

      id = R.id.home_menu_title;
      TextView homeMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuTitle == null) {
        break missingId;
      }

      // There is no lookup and no update to id here, so this step cannot break. A root that is not
      // a CoordinatorLayout throws ClassCastException at this cast instead of the
      // NullPointerException below.
      CoordinatorLayout settingsActivity = (CoordinatorLayout) rootView;

      id = R.id.sharemanager_menu;
      LinearLayout sharemanagerMenu = ViewBindings.findChildViewById(rootView, id);
      if (sharemanagerMenu == null) {
        break missingId;
      }

      id = R.id.sharemanager_menu_description;
      TextView sharemanagerMenuDescription = ViewBindings.findChildViewById(rootView, id);
      if (sharemanagerMenuDescription == null) {
        break missingId;
      }

      id = R.id.sharemanager_menu_switch;
      SwitchCompat sharemanagerMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sharemanagerMenuSwitch == null) {
        break missingId;
      }

      id = R.id.sharemanager_menu_title;
      TextView sharemanagerMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (sharemanagerMenuTitle == null) {
        break missingId;
      }

      id = R.id.switch_bar;
      SeslSwitchBar switchBar = ViewBindings.findChildViewById(rootView, id);
      if (switchBar == null) {
        break missingId;
      }

      id = R.id.taskbar_menu;
      LinearLayout taskbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (taskbarMenu == null) {
        break missingId;
      }

      id = R.id.taskbar_menu_description;
      TextView taskbarMenuDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskbarMenuDescription == null) {
        break missingId;
      }

      id = R.id.taskbar_menu_switch;
      SwitchCompat taskbarMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (taskbarMenuSwitch == null) {
        break missingId;
      }

      id = R.id.taskbar_menu_title;
      TextView taskbarMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskbarMenuTitle == null) {
        break missingId;
      }

      id = R.id.syrevel_menu;
      LinearLayout syrevelMenu = ViewBindings.findChildViewById(rootView, id);
      if (syrevelMenu == null) {
        break missingId;
      }

      id = R.id.syrevel_menu_description;
      TextView syrevelMenuDescription = ViewBindings.findChildViewById(rootView, id);
      if (syrevelMenuDescription == null) {
        break missingId;
      }

      id = R.id.syrevel_menu_switch;
      SwitchCompat syrevelMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (syrevelMenuSwitch == null) {
        break missingId;
      }

      id = R.id.syrevel_menu_title;
      TextView syrevelMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (syrevelMenuTitle == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all 34 id lookups have returned non-null views. The root is cast again
      // for rootView and is the same object already stored in settingsActivity.
      return new MainActivityBinding((CoordinatorLayout) rootView, appBar, bnrMenu,
          bnrMenuDescription, bnrMenuSwitch, bnrMenuTitle, collapsingAppBar, content, edgePanelMenu,
          edgePanelMenuDescription, edgePanelMenuSwitch, edgePanelMenuTitle, gestureMenu,
          gestureMenuDescription, gestureMenuSwitch, gestureMenuTitle, gridLayout, homeMenu,
          homeMenuDescription, homeMenuSwitch, homeMenuTitle, settingsActivity, sharemanagerMenu,
          sharemanagerMenuDescription, sharemanagerMenuSwitch, sharemanagerMenuTitle, switchBar,
          taskbarMenu, taskbarMenuDescription, taskbarMenuSwitch, taskbarMenuTitle, syrevelMenu,
          syrevelMenuDescription, syrevelMenuSwitch, syrevelMenuTitle, toolBar);
    }
    // Reached only through a break. getResourceName turns the integer id into its full
    // package:type/entry name, so a failed tool_bar lookup yields a message ending in id/tool_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and of both inflate overloads need no throws
    // clause or catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
