package com.star.masklibrary;

/**
 * Stand-in for the masking library's resource ids, which are not published. Each masked name points
 * at a placeholder of stubs/res: the attr names at drawables, the anim names at tint colours.
 */
public final class R {

    public static final class anim {
        public static final int abc_popup_exit = com.huazhike.topicsstudy.R.color.mask_abc_popup_exit;
        public static final int abc_slide_in_bottom = com.huazhike.topicsstudy.R.color.mask_abc_slide_in_bottom;
    }

    public static final class attr {
        public static final int actionBarPopupTheme = com.huazhike.topicsstudy.R.drawable.mask_action_bar_popup_theme;
        public static final int actionButtonStyle = com.huazhike.topicsstudy.R.drawable.mask_action_button_style;
        public static final int actionModeFindDrawable = com.huazhike.topicsstudy.R.drawable.mask_action_mode_find_drawable;
        public static final int actionModePopupWindowStyle = com.huazhike.topicsstudy.R.drawable.mask_action_mode_popup_window_style;
        public static final int actionModeStyle = com.huazhike.topicsstudy.R.drawable.mask_action_mode_style;
        public static final int actionOverflowButtonStyle = com.huazhike.topicsstudy.R.drawable.mask_action_overflow_button_style;
        public static final int backgroundTint = com.huazhike.topicsstudy.R.drawable.mask_background_tint;
        public static final int backgroundTintMode = com.huazhike.topicsstudy.R.drawable.mask_background_tint_mode;
        public static final int barLength = com.huazhike.topicsstudy.R.drawable.mask_bar_length;
        public static final int behavior_overlapTop = com.huazhike.topicsstudy.R.drawable.mask_behavior_overlap_top;
        public static final int colorPrimary = com.huazhike.topicsstudy.R.drawable.mask_color_primary;
        public static final int counterOverflowTextAppearance = com.huazhike.topicsstudy.R.drawable.mask_counter_overflow_text_appearance;
        public static final int counterTextAppearance = com.huazhike.topicsstudy.R.drawable.mask_counter_text_appearance;
        public static final int defaultQueryHint = com.huazhike.topicsstudy.R.drawable.mask_default_query_hint;
        public static final int expandedTitleMargin = com.huazhike.topicsstudy.R.drawable.mask_expanded_title_margin;
        public static final int expandedTitleMarginEnd = com.huazhike.topicsstudy.R.drawable.mask_expanded_title_margin_end;
        public static final int fontProviderAuthority = com.huazhike.topicsstudy.R.drawable.mask_font_provider_authority;
        public static final int fontProviderFetchStrategy = com.huazhike.topicsstudy.R.drawable.mask_font_provider_fetch_strategy;
        public static final int fontProviderFetchTimeout = com.huazhike.topicsstudy.R.drawable.mask_font_provider_fetch_timeout;
        public static final int fontProviderPackage = com.huazhike.topicsstudy.R.drawable.mask_font_provider_package;
        public static final int fontProviderQuery = com.huazhike.topicsstudy.R.drawable.mask_font_provider_query;
        public static final int indeterminateProgressStyle = com.huazhike.topicsstudy.R.drawable.mask_indeterminate_progress_style;
        public static final int keylines = com.huazhike.topicsstudy.R.drawable.mask_keylines;
        public static final int layout_insetEdge = com.huazhike.topicsstudy.R.drawable.mask_layout_inset_edge;
        public static final int layout_keyline = com.huazhike.topicsstudy.R.drawable.mask_layout_keyline;
        public static final int navigationContentDescription = com.huazhike.topicsstudy.R.drawable.mask_navigation_content_description;
        public static final int navigationIcon = com.huazhike.topicsstudy.R.drawable.mask_navigation_icon;
        public static final int popupTheme = com.huazhike.topicsstudy.R.drawable.mask_popup_theme;
        public static final int progressBarStyle = com.huazhike.topicsstudy.R.drawable.mask_progress_bar_style;
        public static final int ratingBarStyleIndicator = com.huazhike.topicsstudy.R.drawable.mask_rating_bar_style_indicator;
        public static final int ratingBarStyleSmall = com.huazhike.topicsstudy.R.drawable.mask_rating_bar_style_small;
        public static final int reverseLayout = com.huazhike.topicsstudy.R.drawable.mask_reverse_layout;
        public static final int scrimAnimationDuration = com.huazhike.topicsstudy.R.drawable.mask_scrim_animation_duration;
        public static final int showText = com.huazhike.topicsstudy.R.drawable.mask_show_text;
        public static final int showTitle = com.huazhike.topicsstudy.R.drawable.mask_show_title;
        public static final int singleChoiceItemLayout = com.huazhike.topicsstudy.R.drawable.mask_single_choice_item_layout;
        public static final int switchTextAppearance = com.huazhike.topicsstudy.R.drawable.mask_switch_text_appearance;
        public static final int tabTextAppearance = com.huazhike.topicsstudy.R.drawable.mask_tab_text_appearance;
        public static final int titleMarginStart = com.huazhike.topicsstudy.R.drawable.mask_title_margin_start;
        public static final int windowFixedHeightMajor = com.huazhike.topicsstudy.R.drawable.mask_window_fixed_height_major;
    }
}
