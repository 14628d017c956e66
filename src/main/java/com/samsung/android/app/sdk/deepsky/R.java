package com.samsung.android.app.sdk.deepsky;

public final class R {
  private R() {}

  public static final class color {
    public static final int visiontext_dim_color = 2131101130;

    private color() {}
  }

  public static final class drawable {
    public static final int sem_text_select_handle_left_material = 2131231388;

    public static final int sem_text_select_handle_right_material = 2131231389;

    public static final int sem_text_select_reverse_handle_left_material = 2131231390;

    public static final int sem_text_select_reverse_handle_right_material = 2131231391;

    public static final int tw_text_select_handle_left_mtrl_alpha = 2131231926;

    public static final int tw_text_select_handle_right_mtrl_alpha = 2131231927;

    public static final int tw_text_select_reverse_handle_left_mtrl_alpha = 2131231928;

    public static final int tw_text_select_reverse_handle_right_mtrl_alpha = 2131231929;

    private drawable() {}
  }

  public static final class string {
    public static final int share = 2131952431;

    private string() {}
  }

  public static final class dimen {
    public static final int visiontext_bg_corner_radius = 2131167258;

    private dimen() {}
  }
}
