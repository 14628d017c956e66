/*
 * Shows an about screen with a collapsing app bar, the app icon and name, the installed version
 * name, an osl entry that can be clicked, and one profile row for each entry of the profiles
 * table. Each row's image, name and comment fade in on a staggered schedule keyed to the row
 * index. The version and osl entries follow, with indices past the last row. animateEntrance runs
 * the text animations, with 300ms per index, so items appear in index order.
 */
package com.samsung.android.app.fentavex;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

import listeners.AboutOffsetListener;
import listeners.ActionClickListener;

public class AboutActivity extends Activity {
  public View titleFrame;
  public View collapsedTitleFrame;
  /**
   * Each row holds a drawable, a name string and a comment string, read by index 0, 1 and 2. Row
   * order is display order, since row i is added at child position i.
   */
  public static final int[][] profiles = {
    {R.drawable.profile_picture_kmj, R.string.profile_name_kmj, R.string.profile_comment_kmj},
    {R.drawable.profile_picture_lsj, R.string.profile_name_lsj, R.string.profile_comment_lsj},
    {R.drawable.profile_picture_yjh, R.string.profile_name_yjh, R.string.profile_comment_yjh},
    {R.drawable.profile_picture_ksh, R.string.profile_name_ksh, R.string.profile_comment_ksh},
    {R.drawable.profile_picture_dwk, R.string.profile_name_dwk, R.string.profile_comment_dwk},
    {R.drawable.profile_picture_jhp, R.string.profile_name_jhp, R.string.profile_comment_jhp},
    {R.drawable.profile_picture_iht, R.string.profile_name_iht, R.string.profile_comment_iht},
    {R.drawable.profile_picture_ljy, R.string.profile_name_ljy, R.string.profile_comment_ljy},
    {R.drawable.profile_picture_nhw, R.string.profile_name_nhw, R.string.profile_comment_nhw},
    {R.drawable.profile_picture_luis, R.string.profile_name_luis, R.string.profile_comment_luis}
  };

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Keeps the current system UI flags and adds LAYOUT_FULLSCREEN, so content is laid out behind
    // the status bar.
    getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    setContentView(R.layout.activity_about);

    titleFrame = findViewById(R.id.title_frame);
    collapsedTitleFrame = findViewById(R.id.collapsed_title_frame);

    ((AppBarLayout) findViewById(R.id.appbar)).a(new AboutOffsetListener(this));
    ((ImageView) findViewById(R.id.app_icon)).setImageResource(R.mipmap.home_up_icon);
    ((ImageView) findViewById(R.id.collapsed_app_icon)).setImageResource(R.mipmap.home_up_icon);

    ((TextView) findViewById(R.id.title)).setText(R.string.app_name);
    ((TextView) findViewById(R.id.collapsed_title)).setText(R.string.app_name);

    TextView version = findViewById(R.id.version);
    // Stays empty when the package lookup throws, because the exception is swallowed; the version
    // view then shows empty text.
    String versionString = "";
    try {
      PackageInfo packageInfo =
          this.getApplicationContext()
              .getPackageManager()
              .getPackageInfo(this.getApplicationContext().getPackageName(), 0);
      versionString = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    version.setText(versionString);
    // Index 10 schedules the version after every row: 10 * 300 + 100 = 3100ms, while the last
    // row's comment starts at 9 * 300 + 200 = 2900ms; the osl entry at index 11 starts at 3400ms.
    animateEntrance(10, version, 100);

    TextView osl = findViewById(R.id.osl);
    osl.setOnClickListener(new ActionClickListener(this, 0));
    animateEntrance(11, osl, 100);

    ViewGroup devMembers = ((ViewGroup) findViewById(R.id.dev_members_frame));
    for (int id = 0; id < profiles.length; id++) {
      View devMemberLayout =
          getLayoutInflater().inflate(R.layout.layout_about_item, devMembers, false);

      ImageView image = devMemberLayout.findViewById(R.id.dev_image);
      Context appContext = this.getApplicationContext();
      com.bumptech.glide.b_2.c(appContext).b(appContext).l(profiles[id][0]).u(image);
      // Clips the picture to the view's outline, so a shaped background crops it.
      image.setClipToOutline(true);

      TextView name = devMemberLayout.findViewById(R.id.dev_name);
      name.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
      name.setText(profiles[id][1]);

      TextView comment = devMemberLayout.findViewById(R.id.dev_comment);
      comment.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
      comment.setText(profiles[id][2]);

      devMembers.addView(devMemberLayout, id);

      animateEntrance(id, name, 100);
      animateEntrance(id, comment, 200);

      // Images start invisible and fade in without an explicit start, since a view property
      // animation starts by itself. Row 2's image begins at 600ms, its name at 700ms and its
      // comment at 800ms.
      image.setAlpha(0f);
      image
          .animate()
          .alpha(1f)
          .setDuration(300L)
          .setStartDelay((id * 300))
          .setInterpolator(new AccelerateInterpolator());
    }
  }

  /** Slides the text in from the right while fading it in, delayed by its position. */
  public static void animateEntrance(int id, TextView textView, int delay) {
    // Alpha is set to 0 before the delay runs, so the text stays hidden until its animation
    // begins.
    textView.setAlpha(0f);
    ObjectAnimator animTranslation =
        ObjectAnimator.ofFloat(textView, "translationX", new float[] {100.0f, 0.0f});
    ObjectAnimator animFadeIn =
        ObjectAnimator.ofFloat(textView, "alpha", new float[] {0.0f, 1.0f});
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animTranslation, animFadeIn);
    animatorSet.setDuration(300L);
    animatorSet.setInterpolator(new AccelerateInterpolator());
    // The delay grows by 300ms per index plus the caller's offset; index 3 with an offset of 200
    // waits 1100ms.
    animatorSet.setStartDelay(id * 300 + delay);
    animatorSet.start();
  }
}
