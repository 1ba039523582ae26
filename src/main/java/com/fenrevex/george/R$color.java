/*
 * Maps each color name to a fixed int resource identifier, so Java code can name a color by symbol
 * and hand the number to Android's resource lookup, which returns the actual color. The class
 * holds only static final int fields, with no methods, no instance state and nothing mutable.
 * Values begin at 0x7f060000 and rise by exactly one per field in the order written, ending at
 * 0x7f0601d2, which gives 467 distinct identifiers. Fields are ordered by plain character-code
 * sorting of their names, so a name's position in the list and its number always move together.
 */
package com.fenrevex.george;

/**
 * The class is final, so it cannot be subclassed to add or override entries. The dollar sign is
 * part of this top-level class's own name, so other code refers to it as R$color. Every field is a
 * compile-time constant, so the Java compiler copies its value into each class that reads it. If a
 * number here changes and those classes are not rebuilt, they keep using the old number.
 */
public final class R$color {
    /**
     * This is the base value 0x7f060000, 2131099648 in decimal. It sorts ahead of every lower-case
     * name because upper-case letters have smaller character codes. In Android's resource
     * identifier layout, the top byte 0x7f marks the app's own package and the next byte marks the
     * resource type. So every field here shares the prefix 0x7f06 and differs only in the low 16
     * bits.
     */
    public static final int GreyWhite = 0x7f060000;
    /**
     * From here on, each value is the previous one plus one, so a field's index is its value minus
     * 0x7f060000. For this field that is 0x7f060001 - 0x7f060000 = 1, and the index equals the
     * field's zero-based position in the list. Keeping this sorted, gap-free layout while adding a
     * name that sorts earlier means moving every later number up by one. An int saved outside the
     * program, in a file or in preferences, would then name a different color.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060001;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060002;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060003;
    public static final int abc_btn_colored_text_material = 0x7f060004;
    public static final int abc_color_highlight_material = 0x7f060005;
    public static final int abc_hint_foreground_material_dark = 0x7f060006;
    public static final int abc_hint_foreground_material_light = 0x7f060007;
    public static final int abc_input_method_navigation_guard = 0x7f060008;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060009;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000a;
    public static final int abc_primary_text_material_dark = 0x7f06000b;
    public static final int abc_primary_text_material_light = 0x7f06000c;
    public static final int abc_search_url_text = 0x7f06000d;
    public static final int abc_search_url_text_normal = 0x7f06000e;
    public static final int abc_search_url_text_pressed = 0x7f06000f;
    public static final int abc_search_url_text_selected = 0x7f060010;
    public static final int abc_secondary_text_material_dark = 0x7f060011;
    public static final int abc_secondary_text_material_light = 0x7f060012;
    public static final int abc_tint_btn_checkable = 0x7f060013;
    public static final int abc_tint_default = 0x7f060014;
    public static final int abc_tint_edittext = 0x7f060015;
    public static final int abc_tint_seek_thumb = 0x7f060016;
    public static final int abc_tint_spinner = 0x7f060017;
    public static final int abc_tint_switch_track = 0x7f060018;
    public static final int accent_material_dark = 0x7f060019;
    public static final int accent_material_light = 0x7f06001a;
    /**
     * The hex digits at the end of a name like this one are only part of its spelling. The field
     * holds 0x7f06001b, which is an identifier, not a color. Passing it straight to a method that
     * expects an ARGB color paints with the identifier's bits instead of the intended color.
     * Resolve it first, for example with Resources.getColor or ContextCompat.getColor.
     */
    public static final int action_bar_black_title_1f1f1f = 0x7f06001b;
    public static final int action_bar_black_title_color = 0x7f06001c;
    /**
     * Names are kept exactly as spelled, this one included. Renaming a field changes the symbol
     * every caller compiles against, so a caller still using the old spelling fails to compile
     * rather than failing at run time.
     */
    public static final int action_bar_tittle_color_555555 = 0x7f06001d;
    public static final int almondColor = 0x7f06001e;
    public static final int antiqueWhiteColor = 0x7f06001f;
    public static final int app_background = 0x7f060020;
    public static final int app_background_grey = 0x7f060021;
    public static final int app_enable_false = 0x7f060022;
    public static final int app_line_light = 0x7f060023;
    public static final int app_line_normal = 0x7f060024;
    public static final int babyBlueColor = 0x7f060025;
    public static final int background_floating_material_dark = 0x7f060026;
    public static final int background_floating_material_light = 0x7f060027;
    public static final int background_material_dark = 0x7f060028;
    public static final int background_material_light = 0x7f060029;
    public static final int bananaColor = 0x7f06002a;
    public static final int beigeColor = 0x7f06002b;
    public static final int bg_alert_shadow = 0x7f06002c;
    public static final int bg_price = 0x7f06002d;
    /**
     * Worked index: 0x7f06002e - 0x7f060000 = 0x2e = 46, and black is the 47th field, so its
     * zero-based position 46 matches. The name black does not fix the resolved color; only the
     * resource lookup decides that.
     */
    public static final int black = 0x7f06002e;
    /**
     * Digits inside a name sort by character code, and a name that is a prefix of another sorts
     * first. So black25PercentColor, black50PercentColor and black75PercentColor follow black
     * directly and take the next three numbers, 0x7f06002f through 0x7f060031.
     */
    public static final int black25PercentColor = 0x7f06002f;
    public static final int black50PercentColor = 0x7f060030;
    public static final int black75PercentColor = 0x7f060031;
    public static final int blue = 0x7f060032;
    public static final int blueMain = 0x7f060033;
    public static final int blue_dark = 0x7f060034;
    public static final int blue_light = 0x7f060035;
    public static final int blue_portarit = 0x7f060036;
    public static final int blueberryColor = 0x7f060037;
    public static final int bottom_container_bg = 0x7f060038;
    public static final int brickRedColor = 0x7f060039;
    public static final int bright_foreground_disabled_material_dark = 0x7f06003a;
    public static final int bright_foreground_disabled_material_light = 0x7f06003b;
    public static final int bright_foreground_inverse_material_dark = 0x7f06003c;
    public static final int bright_foreground_inverse_material_light = 0x7f06003d;
    public static final int bright_foreground_material_dark = 0x7f06003e;
    public static final int bright_foreground_material_light = 0x7f06003f;
    public static final int brown = 0x7f060040;
    public static final int brown_dark = 0x7f060041;
    public static final int brown_light = 0x7f060042;
    public static final int burntOrangeColor = 0x7f060043;
    public static final int burntSiennaColor = 0x7f060044;
    public static final int buttermilkColor = 0x7f060045;
    public static final int button_material_dark = 0x7f060046;
    public static final int button_material_light = 0x7f060047;
    /**
     * c66000000 sorts before cactusGreenColor because the digit 6 has a smaller character code
     * than the letter a. Its digits look like a color with an alpha byte, but the field's value is
     * 0x7f060048 and carries none of them. The same holds for c80000000 and cb2000000.
     */
    public static final int c66000000 = 0x7f060048;
    public static final int c80000000 = 0x7f060049;
    public static final int cactusGreenColor = 0x7f06004a;
    public static final int camera_line_gray = 0x7f06004b;
    public static final int cantaloupeColor = 0x7f06004c;
    public static final int cardTableColor = 0x7f06004d;
    public static final int cardview_dark_background = 0x7f06004e;
    public static final int cardview_light_background = 0x7f06004f;
    public static final int cardview_shadow_end_color = 0x7f060050;
    public static final int cardview_shadow_start_color = 0x7f060051;
    public static final int carrotColor = 0x7f060052;
    /**
     * catalyst_logbox_background and catalyst_redbox_background are adjacent, at 0x7f060053 and
     * 0x7f060054, because l sorts before r. Every field is public, so any class in the program can
     * read them.
     */
    public static final int catalyst_logbox_background = 0x7f060053;
    public static final int catalyst_redbox_background = 0x7f060054;
    public static final int cb2000000 = 0x7f060055;
    public static final int charcoalColor = 0x7f060056;
    public static final int chartreuseColor = 0x7f060057;
    public static final int checkbox_themeable_attribute_color = 0x7f060058;
    public static final int chiliPowderColor = 0x7f060059;
    public static final int chocolateColor = 0x7f06005a;
    public static final int cinnamonColor = 0x7f06005b;
    public static final int coffeeColor = 0x7f06005c;
    /**
     * colorAccent, colorPrimary and colorPrimaryDark are three separate identifiers: 0x7f06005d,
     * 0x7f06005e and 0x7f06005f. Nothing in this class ties them together, so any pairing between
     * them comes from the resources or the code that use them.
     */
    public static final int colorAccent = 0x7f06005d;
    public static final int colorPrimary = 0x7f06005e;
    public static final int colorPrimaryDark = 0x7f06005f;
    public static final int colorTranslucent = 0x7f060060;
    public static final int colorWhite = 0x7f060061;
    /**
     * color_aaaaaa_content_text follows colorWhite because the underscore's code, 95, is higher
     * than the capital W's, 87. The comparison uses raw character codes, not a case-insensitive or
     * word-aware order.
     */
    public static final int color_aaaaaa_content_text = 0x7f060062;
    public static final int color_activity_blue_bg = 0x7f060063;
    public static final int color_b3b3b3 = 0x7f060064;
    public static final int color_background = 0x7f060065;
    /**
     * Words such as transparent, or a percentage in a name, describe intent only. The stored int
     * is still an identifier and carries no alpha value that a caller could extract by masking
     * bits.
     */
    public static final int color_black_000000_88_transparent = 0x7f060066;
    public static final int color_black_333333 = 0x7f060067;
    public static final int color_black_333333_90_transparent = 0x7f060068;
    public static final int color_black_b3000000 = 0x7f060069;
    public static final int color_black_ff333333 = 0x7f06006a;
    public static final int color_black_ff666666 = 0x7f06006b;
    public static final int color_black_ff999999 = 0x7f06006c;
    public static final int color_blue_0888ff = 0x7f06006d;
    public static final int color_blue_3a9efb = 0x7f06006e;
    public static final int color_c2364b = 0x7f06006f;
    public static final int color_f2f7fc = 0x7f060070;
    public static final int color_f5455e = 0x7f060071;
    public static final int color_gray_alpha40 = 0x7f060072;
    public static final int color_gray_bfc2c5 = 0x7f060073;
    public static final int color_gray_cbd0d8 = 0x7f060074;
    public static final int color_gray_d9d9d9 = 0x7f060075;
    public static final int color_green_00d3a9 = 0x7f060076;
    public static final int color_green_01d9ae = 0x7f060077;
    public static final int color_green_disable = 0x7f060078;
    public static final int color_green_text_view_selector = 0x7f060079;
    public static final int color_grey_555555 = 0x7f06007a;
    public static final int color_grey_999999 = 0x7f06007b;
    public static final int color_grey_ababab = 0x7f06007c;
    public static final int color_grey_d0d0d0 = 0x7f06007d;
    public static final int color_grey_eaeaea = 0x7f06007e;
    public static final int color_message_default_bg = 0x7f06007f;
    public static final int color_picker_preview_selector = 0x7f060080;
    /**
     * Eight hex digits in a name, as in color_red_ccfa3c55, give the code nothing it can read.
     * Look up the value instead of parsing the name.
     */
    public static final int color_red_ccfa3c55 = 0x7f060081;
    public static final int color_red_f04c62 = 0x7f060082;
    public static final int color_split_line_cccccc = 0x7f060083;
    public static final int color_split_line_d9d9d9 = 0x7f060084;
    public static final int color_yellow_796413 = 0x7f060085;
    public static final int color_yellow_b39729 = 0x7f060086;
    public static final int contact_letter_idx_bg = 0x7f060087;
    public static final int contact_list_hover = 0x7f060088;
    public static final int contact_search_hit = 0x7f060089;
    public static final int contacts_letters_color = 0x7f06008a;
    public static final int coolGrayColor = 0x7f06008b;
    public static final int coolPurpleColor = 0x7f06008c;
    public static final int coralColor = 0x7f06008d;
    public static final int cornflowerColor = 0x7f06008e;
    public static final int creamColor = 0x7f06008f;
    public static final int crimsonColor = 0x7f060090;
    public static final int dangerColor = 0x7f060091;
    public static final int defaultColor = 0x7f060092;
    public static final int denimColor = 0x7f060093;
    /**
     * design_dark_default_color_* and design_default_color_* come in matching name pairs, but each
     * member is a separate number. For example, design_dark_default_color_primary is 0x7f06009d
     * and design_default_color_primary is 0x7f0600aa, thirteen apart, because all thirteen dark
     * names sort first.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f060094;
    public static final int design_box_stroke_color = 0x7f060095;
    public static final int design_dark_default_color_background = 0x7f060096;
    public static final int design_dark_default_color_error = 0x7f060097;
    public static final int design_dark_default_color_on_background = 0x7f060098;
    public static final int design_dark_default_color_on_error = 0x7f060099;
    public static final int design_dark_default_color_on_primary = 0x7f06009a;
    public static final int design_dark_default_color_on_secondary = 0x7f06009b;
    public static final int design_dark_default_color_on_surface = 0x7f06009c;
    public static final int design_dark_default_color_primary = 0x7f06009d;
    public static final int design_dark_default_color_primary_dark = 0x7f06009e;
    public static final int design_dark_default_color_primary_variant = 0x7f06009f;
    public static final int design_dark_default_color_secondary = 0x7f0600a0;
    public static final int design_dark_default_color_secondary_variant = 0x7f0600a1;
    public static final int design_dark_default_color_surface = 0x7f0600a2;
    public static final int design_default_color_background = 0x7f0600a3;
    public static final int design_default_color_error = 0x7f0600a4;
    public static final int design_default_color_on_background = 0x7f0600a5;
    public static final int design_default_color_on_error = 0x7f0600a6;
    public static final int design_default_color_on_primary = 0x7f0600a7;
    public static final int design_default_color_on_secondary = 0x7f0600a8;
    public static final int design_default_color_on_surface = 0x7f0600a9;
    public static final int design_default_color_primary = 0x7f0600aa;
    public static final int design_default_color_primary_dark = 0x7f0600ab;
    public static final int design_default_color_primary_variant = 0x7f0600ac;
    public static final int design_default_color_secondary = 0x7f0600ad;
    public static final int design_default_color_secondary_variant = 0x7f0600ae;
    public static final int design_default_color_surface = 0x7f0600af;
    public static final int design_error = 0x7f0600b0;
    public static final int design_fab_shadow_end_color = 0x7f0600b1;
    public static final int design_fab_shadow_mid_color = 0x7f0600b2;
    public static final int design_fab_shadow_start_color = 0x7f0600b3;
    public static final int design_fab_stroke_end_inner_color = 0x7f0600b4;
    public static final int design_fab_stroke_end_outer_color = 0x7f0600b5;
    public static final int design_fab_stroke_top_inner_color = 0x7f0600b6;
    public static final int design_fab_stroke_top_outer_color = 0x7f0600b7;
    public static final int design_icon_tint = 0x7f0600b8;
    public static final int design_snackbar_background_color = 0x7f0600b9;
    public static final int dim_foreground_disabled_material_dark = 0x7f0600ba;
    public static final int dim_foreground_disabled_material_light = 0x7f0600bb;
    public static final int dim_foreground_material_dark = 0x7f0600bc;
    public static final int dim_foreground_material_light = 0x7f0600bd;
    public static final int drop_down_list_footer_font_color = 0x7f0600be;
    public static final int drop_down_list_header_font_color = 0x7f0600bf;
    public static final int drop_down_list_header_second_font_color = 0x7f0600c0;
    /**
     * dsb_progress_color and dsb_progress_color_list are distinct identifiers one apart,
     * 0x7f0600c2 and 0x7f0600c3. A caller must choose which to request. Requesting the wrong one
     * gives no compile error, because both are plain ints.
     */
    public static final int dsb_disabled_color = 0x7f0600c1;
    public static final int dsb_progress_color = 0x7f0600c2;
    public static final int dsb_progress_color_list = 0x7f0600c3;
    public static final int dsb_ripple_color_focused = 0x7f0600c4;
    public static final int dsb_ripple_color_list = 0x7f0600c5;
    public static final int dsb_ripple_color_pressed = 0x7f0600c6;
    public static final int dsb_track_color = 0x7f0600c7;
    public static final int dsb_track_color_list = 0x7f0600c8;
    public static final int dustColor = 0x7f0600c9;
    public static final int easterPinkColor = 0x7f0600ca;
    public static final int eggplantColor = 0x7f0600cb;
    public static final int eggshellColor = 0x7f0600cc;
    public static final int emeraldColor = 0x7f0600cd;
    public static final int error_color_material_dark = 0x7f0600ce;
    public static final int error_color_material_light = 0x7f0600cf;
    /**
     * Every field has the same type, int, so the compiler cannot tell a color identifier from any
     * other int. Passing one of these where a string, layout or drawable identifier is expected
     * still compiles. Any mismatch shows up only when the lookup runs.
     */
    public static final int exo_edit_mode_background_color = 0x7f0600d0;
    public static final int exo_error_message_background_color = 0x7f0600d1;
    /**
     * Names mix camelCase and snake_case, and both styles sort together by character code. As a
     * result, related names can sit far apart: faceunityGreen is here, while color_green_00d3a9 is
     * back at 0x7f060076.
     */
    public static final int faceunityGreen = 0x7f0600d2;
    public static final int faceunityYellow = 0x7f0600d3;
    public static final int fadedBlueColor = 0x7f0600d4;
    public static final int foreground_material_dark = 0x7f0600d5;
    public static final int foreground_material_light = 0x7f0600d6;
    public static final int fuschiaColor = 0x7f0600d7;
    public static final int ghostWhiteColor = 0x7f0600d8;
    public static final int global_bg = 0x7f0600d9;
    public static final int goldColor = 0x7f0600da;
    public static final int goldenrodColor = 0x7f0600db;
    public static final int grapeColor = 0x7f0600dc;
    public static final int grapefruitColor = 0x7f0600dd;
    public static final int grassColor = 0x7f0600de;
    public static final int gray = 0x7f0600df;
    /**
     * gray7 follows gray because a name that is a prefix of another sorts first. That puts gray7
     * at 0x7f0600e0, one after gray at 0x7f0600df.
     */
    public static final int gray7 = 0x7f0600e0;
    public static final int green = 0x7f0600e1;
    /**
     * Java names are case-sensitive, so the upper-case hex in green_4DC0A4 is part of the
     * identifier and must be matched exactly. The name sorts before green_dark because the digit 4
     * has a lower code than d.
     */
    public static final int green_4DC0A4 = 0x7f0600e2;
    public static final int green_dark = 0x7f0600e3;
    public static final int green_light = 0x7f0600e4;
    public static final int grey = 0x7f0600e5;
    public static final int grey_dark = 0x7f0600e6;
    public static final int grey_dialog = 0x7f0600e7;
    public static final int grey_light = 0x7f0600e8;
    public static final int grey_lighter = 0x7f0600e9;
    public static final int grey_line = 0x7f0600ea;
    public static final int grey_white_has_alpha = 0x7f0600eb;
    public static final int help_color = 0x7f0600ec;
    public static final int highlighted_text_material_dark = 0x7f0600ed;
    public static final int highlighted_text_material_light = 0x7f0600ee;
    public static final int hollyGreenColor = 0x7f0600ef;
    public static final int honeydewColor = 0x7f0600f0;
    public static final int icebergColor = 0x7f0600f1;
    public static final int im_list_select_hover = 0x7f0600f2;
    public static final int indianRedColor = 0x7f0600f3;
    public static final int indigo = 0x7f0600f4;
    /**
     * indigo, indigoColor and indigo_dark sort in that order because C (67) comes before the
     * underscore (95). So indigoColor lands at 0x7f0600f5, between the other two.
     */
    public static final int indigoColor = 0x7f0600f5;
    public static final int indigo_dark = 0x7f0600f6;
    public static final int indigo_light = 0x7f0600f7;
    public static final int infoBlueColor = 0x7f0600f8;
    public static final int input_panel_text_color_757572 = 0x7f0600f9;
    public static final int item_hover = 0x7f0600fa;
    public static final int item_title = 0x7f0600fb;
    public static final int ivoryColor = 0x7f0600fc;
    public static final int lavenderColor = 0x7f0600fd;
    public static final int left_ball_color = 0x7f0600fe;
    /**
     * A bare name such as light is as valid as a descriptive one. Its value 0x7f0600ff is followed
     * by 0x7f060100 for lightCreamColor. The index carries from 255 to 256 like any other number,
     * so byte edges are not boundaries.
     */
    public static final int light = 0x7f0600ff;
    public static final int lightCreamColor = 0x7f060100;
    public static final int lightgray = 0x7f060101;
    public static final int limeColor = 0x7f060102;
    public static final int linenColor = 0x7f060103;
    public static final int main_bg_color = 0x7f060104;
    public static final int mandarinColor = 0x7f060105;
    public static final int maroonColor = 0x7f060106;
    public static final int material_blue_grey_800 = 0x7f060107;
    public static final int material_blue_grey_900 = 0x7f060108;
    public static final int material_blue_grey_950 = 0x7f060109;
    public static final int material_deep_teal_200 = 0x7f06010a;
    public static final int material_deep_teal_500 = 0x7f06010b;
    /**
     * The material_grey_ numbers sort as characters, not as numbers: 100, 300, 50, 600, 800, 850,
     * 900. So material_grey_50 lands at 0x7f06010e, right after material_grey_300 at 0x7f06010d.
     */
    public static final int material_grey_100 = 0x7f06010c;
    public static final int material_grey_300 = 0x7f06010d;
    public static final int material_grey_50 = 0x7f06010e;
    public static final int material_grey_600 = 0x7f06010f;
    public static final int material_grey_800 = 0x7f060110;
    public static final int material_grey_850 = 0x7f060111;
    public static final int material_grey_900 = 0x7f060112;
    public static final int material_on_background_disabled = 0x7f060113;
    public static final int material_on_background_emphasis_high_type = 0x7f060114;
    public static final int material_on_background_emphasis_medium = 0x7f060115;
    public static final int material_on_primary_disabled = 0x7f060116;
    public static final int material_on_primary_emphasis_high_type = 0x7f060117;
    public static final int material_on_primary_emphasis_medium = 0x7f060118;
    public static final int material_on_surface_disabled = 0x7f060119;
    public static final int material_on_surface_emphasis_high_type = 0x7f06011a;
    public static final int material_on_surface_emphasis_medium = 0x7f06011b;
    public static final int midnightBlueColor = 0x7f06011c;
    public static final int moneyGreenColor = 0x7f06011d;
    /**
     * The mtrl_ block spans 0x7f06011e to 0x7f060151, 52 consecutive entries. Several names end in
     * selector or tint, but in this class they are ints like every other. What the resource behind
     * them holds is decided only at lookup.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f06011e;
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f06011f;
    public static final int mtrl_bottom_nav_item_tint = 0x7f060120;
    public static final int mtrl_bottom_nav_ripple_color = 0x7f060121;
    public static final int mtrl_btn_bg_color_selector = 0x7f060122;
    public static final int mtrl_btn_ripple_color = 0x7f060123;
    public static final int mtrl_btn_stroke_color_selector = 0x7f060124;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060125;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060126;
    public static final int mtrl_btn_text_color_disabled = 0x7f060127;
    public static final int mtrl_btn_text_color_selector = 0x7f060128;
    public static final int mtrl_btn_transparent_bg_color = 0x7f060129;
    public static final int mtrl_calendar_item_stroke_color = 0x7f06012a;
    public static final int mtrl_calendar_selected_range = 0x7f06012b;
    public static final int mtrl_card_view_foreground = 0x7f06012c;
    public static final int mtrl_card_view_ripple = 0x7f06012d;
    public static final int mtrl_chip_background_color = 0x7f06012e;
    public static final int mtrl_chip_close_icon_tint = 0x7f06012f;
    public static final int mtrl_chip_ripple_color = 0x7f060130;
    public static final int mtrl_chip_surface_color = 0x7f060131;
    public static final int mtrl_chip_text_color = 0x7f060132;
    public static final int mtrl_choice_chip_background_color = 0x7f060133;
    public static final int mtrl_choice_chip_ripple_color = 0x7f060134;
    public static final int mtrl_choice_chip_text_color = 0x7f060135;
    public static final int mtrl_error = 0x7f060136;
    public static final int mtrl_extended_fab_bg_color_selector = 0x7f060137;
    public static final int mtrl_extended_fab_ripple_color = 0x7f060138;
    public static final int mtrl_extended_fab_text_color_selector = 0x7f060139;
    public static final int mtrl_fab_ripple_color = 0x7f06013a;
    public static final int mtrl_filled_background_color = 0x7f06013b;
    public static final int mtrl_filled_icon_tint = 0x7f06013c;
    public static final int mtrl_filled_stroke_color = 0x7f06013d;
    public static final int mtrl_indicator_text_color = 0x7f06013e;
    public static final int mtrl_navigation_item_background_color = 0x7f06013f;
    public static final int mtrl_navigation_item_icon_tint = 0x7f060140;
    public static final int mtrl_navigation_item_text_color = 0x7f060141;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060142;
    public static final int mtrl_outlined_icon_tint = 0x7f060143;
    public static final int mtrl_outlined_stroke_color = 0x7f060144;
    public static final int mtrl_popupmenu_overlay_color = 0x7f060145;
    public static final int mtrl_scrim_color = 0x7f060146;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f060147;
    public static final int mtrl_tabs_icon_color_selector = 0x7f060148;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060149;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f06014a;
    public static final int mtrl_tabs_ripple_color = 0x7f06014b;
    public static final int mtrl_text_btn_text_color_selector = 0x7f06014c;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f06014d;
    public static final int mtrl_textinput_disabled_color = 0x7f06014e;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06014f;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060150;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060151;
    public static final int mudColor = 0x7f060152;
    public static final int mustardColor = 0x7f060153;
    /**
     * Because every field is a compile-time constant, these can serve as case labels in a switch
     * over identifiers. That works only because no two fields share a value, which holds here
     * since each number appears once.
     */
    public static final int notification_action_color_filter = 0x7f060154;
    public static final int notification_icon_bg_color = 0x7f060155;
    public static final int notification_material_background_media_default_color = 0x7f060156;
    public static final int oldLaceColor = 0x7f060157;
    public static final int oliveColor = 0x7f060158;
    public static final int oliveDrabColor = 0x7f060159;
    public static final int orange = 0x7f06015a;
    public static final int orange_dark = 0x7f06015b;
    public static final int orange_light = 0x7f06015c;
    public static final int orange_lighter = 0x7f06015d;
    public static final int orchidColor = 0x7f06015e;
    public static final int paleGreenColor = 0x7f06015f;
    public static final int palePurpleColor = 0x7f060160;
    public static final int paleRoseColor = 0x7f060161;
    public static final int pastelBlueColor = 0x7f060162;
    public static final int pastelGreenColor = 0x7f060163;
    public static final int pastelOrangeColor = 0x7f060164;
    public static final int pastelPurpleColor = 0x7f060165;
    public static final int peachColor = 0x7f060166;
    /**
     * percent15translucentBlack, percent30translucentBlack and percent60translucentBlack take
     * 0x7f060167 to 0x7f060169 in digit order. The percentages exist only in the names and cannot
     * be computed from the values.
     */
    public static final int percent15translucentBlack = 0x7f060167;
    public static final int percent30translucentBlack = 0x7f060168;
    public static final int percent60translucentBlack = 0x7f060169;
    public static final int periwinkleColor = 0x7f06016a;
    /**
     * The shared prefix pickerview_bg is followed by C (67) in the bgColor names and by an
     * underscore (95) in pickerview_bg_topbar. That is why the two bgColor entries take 0x7f06016b
     * and 0x7f06016c and pickerview_bg_topbar follows at 0x7f06016d.
     */
    public static final int pickerview_bgColor_default = 0x7f06016b;
    public static final int pickerview_bgColor_overlay = 0x7f06016c;
    public static final int pickerview_bg_topbar = 0x7f06016d;
    public static final int pickerview_timebtn_nor = 0x7f06016e;
    public static final int pickerview_timebtn_pre = 0x7f06016f;
    public static final int pickerview_topbar_title = 0x7f060170;
    public static final int pickerview_wheelview_textcolor_center = 0x7f060171;
    public static final int pickerview_wheelview_textcolor_divider = 0x7f060172;
    public static final int pickerview_wheelview_textcolor_out = 0x7f060173;
    public static final int pinkColor = 0x7f060174;
    public static final int pinkLipstickColor = 0x7f060175;
    public static final int plumColor = 0x7f060176;
    public static final int press_mask = 0x7f060177;
    public static final int primary_dark_material_dark = 0x7f060178;
    public static final int primary_dark_material_light = 0x7f060179;
    public static final int primary_material_dark = 0x7f06017a;
    public static final int primary_material_light = 0x7f06017b;
    public static final int primary_text_default_material_dark = 0x7f06017c;
    public static final int primary_text_default_material_light = 0x7f06017d;
    public static final int primary_text_disabled_material_dark = 0x7f06017e;
    public static final int primary_text_disabled_material_light = 0x7f06017f;
    public static final int purple = 0x7f060180;
    public static final int purple_dark = 0x7f060181;
    public static final int purple_light = 0x7f060182;
    public static final int raspberryColor = 0x7f060183;
    public static final int red = 0x7f060184;
    public static final int red_dark = 0x7f060185;
    public static final int red_light = 0x7f060186;
    public static final int right_ball_color = 0x7f060187;
    /**
     * Each _dark and _light pair, such as ripple_material_dark and ripple_material_light, holds
     * two adjacent numbers because dark sorts before light. Nothing in this class picks one of
     * them for the current theme; the caller or the resources make that choice.
     */
    public static final int ripple_material_dark = 0x7f060188;
    public static final int ripple_material_light = 0x7f060189;
    public static final int robinEggColor = 0x7f06018a;
    public static final int robot_link_element_text_blue = 0x7f06018b;
    public static final int salmonColor = 0x7f06018c;
    public static final int sandColor = 0x7f06018d;
    public static final int seafoamColor = 0x7f06018e;
    public static final int seashellColor = 0x7f06018f;
    public static final int secondary_text_default_material_dark = 0x7f060190;
    public static final int secondary_text_default_material_light = 0x7f060191;
    public static final int secondary_text_disabled_material_dark = 0x7f060192;
    public static final int secondary_text_disabled_material_light = 0x7f060193;
    public static final int siennaColor = 0x7f060194;
    public static final int skin_global_bg_color = 0x7f060195;
    public static final int skin_page_tab_underline_color = 0x7f060196;
    public static final int skyBlueColor = 0x7f060197;
    public static final int snowColor = 0x7f060198;
    public static final int split_line_grey_color_d9d9d9 = 0x7f060199;
    public static final int steelBlueColor = 0x7f06019a;
    public static final int strawberryColor = 0x7f06019b;
    public static final int style_color = 0x7f06019c;
    public static final int successColor = 0x7f06019d;
    public static final int switch_thumb_disabled_material_dark = 0x7f06019e;
    public static final int switch_thumb_disabled_material_light = 0x7f06019f;
    public static final int switch_thumb_material_dark = 0x7f0601a0;
    public static final int switch_thumb_material_light = 0x7f0601a1;
    public static final int switch_thumb_normal_material_dark = 0x7f0601a2;
    public static final int switch_thumb_normal_material_light = 0x7f0601a3;
    /**
     * t_av_chat_setting_bar sorts after the switch_ names and before tealColor. Its second
     * character is an underscore (95), which is lower than e (101).
     */
    public static final int t_av_chat_setting_bar = 0x7f0601a4;
    public static final int tealColor = 0x7f0601a5;
    /**
     * Despite the test_ prefix, test_mtrl_calendar_day and test_mtrl_calendar_day_selected are
     * ordinary public constants, readable from any code. Their values are 0x7f0601a6 and
     * 0x7f0601a7.
     */
    public static final int test_mtrl_calendar_day = 0x7f0601a6;
    public static final int test_mtrl_calendar_day_selected = 0x7f0601a7;
    public static final int text_black = 0x7f0601a8;
    public static final int text_black_33 = 0x7f0601a9;
    public static final int text_blue = 0x7f0601aa;
    public static final int text_brown = 0x7f0601ab;
    /**
     * text_font_007AFF comes before text_font_030303 because the two names first differ at the
     * second digit, where 0 sorts before 3.
     */
    public static final int text_font_007AFF = 0x7f0601ac;
    public static final int text_font_030303 = 0x7f0601ad;
    public static final int text_green = 0x7f0601ae;
    public static final int text_grey = 0x7f0601af;
    public static final int text_grey_dark = 0x7f0601b0;
    public static final int text_grey_light = 0x7f0601b1;
    public static final int text_indigo = 0x7f0601b2;
    public static final int text_orange = 0x7f0601b3;
    public static final int text_purple = 0x7f0601b4;
    public static final int text_red = 0x7f0601b5;
    public static final int text_white = 0x7f0601b6;
    public static final int text_yellow = 0x7f0601b7;
    public static final int title_color_01d9ae = 0x7f0601b8;
    public static final int tomatoColor = 0x7f0601b9;
    public static final int tooltip_background_dark = 0x7f0601ba;
    public static final int tooltip_background_light = 0x7f0601bb;
    /**
     * transparent and transparent_background are two identifiers, 0x7f0601bc and 0x7f0601bd, and
     * neither is zero. Every field here is at least 0x7f060000, so a caller can use 0 to mean "no
     * color chosen" without clashing with any of them.
     */
    public static final int transparent = 0x7f0601bc;
    public static final int transparent_background = 0x7f0601bd;
    public static final int turquoiseColor = 0x7f0601be;
    public static final int unselect_gray = 0x7f0601bf;
    /**
     * The upsdk_ names sit together at 0x7f0601c0 to 0x7f0601c4 only because they share a prefix.
     * Sorting places them there; nothing in the code groups them.
     */
    public static final int upsdk_black = 0x7f0601c0;
    public static final int upsdk_blue_text_007dff = 0x7f0601c1;
    public static final int upsdk_category_button_select_pressed = 0x7f0601c2;
    public static final int upsdk_category_button_select_stroke = 0x7f0601c3;
    public static final int upsdk_white = 0x7f0601c4;
    /**
     * Names keep their spelling as written, cameral included, and code must use the exact
     * identifier.
     */
    public static final int video_call_peer_close_cameral_text_color = 0x7f0601c5;
    public static final int video_call_peer_close_cameral_text_shadow = 0x7f0601c6;
    public static final int violetColor = 0x7f0601c7;
    public static final int warmGrayColor = 0x7f0601c8;
    public static final int warningColor = 0x7f0601c9;
    public static final int watermelonColor = 0x7f0601ca;
    public static final int waveColor = 0x7f0601cb;
    public static final int wheatColor = 0x7f0601cc;
    /**
     * white at 0x7f0601cd and white_alpha_25 at 0x7f0601ce are unrelated numbers as far as this
     * class goes. The 25 in the name cannot be recovered from the value.
     */
    public static final int white = 0x7f0601cd;
    public static final int white_alpha_25 = 0x7f0601ce;
    public static final int yellow = 0x7f0601cf;
    public static final int yellowGreenColor = 0x7f0601d0;
    public static final int yellow_dark = 0x7f0601d1;
    /**
     * This is the last entry, 0x7f0601d2, or 2131100114 in decimal. That is 0x7f060000
     * (2131099648) plus index 466, giving 467 fields in all. Every value stays below 0x80000000,
     * so each is a positive int. Comparing them as signed ints therefore keeps the same order as
     * the names.
     */
    public static final int yellow_light = 0x7f0601d2;
}
