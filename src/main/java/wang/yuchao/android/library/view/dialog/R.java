package wang.yuchao.android.library.view.dialog;

public final class R {
	private R() {}

	public static final class anim {
		public static final int dialog_bottom_cancel=0x7f010024;
		public static final int dialog_bottom_show=0x7f010025;
		public static final int dialog_top_cancel=0x7f010028;
		public static final int dialog_top_show=0x7f010029;

		private anim() {}
	}
	public static final class color {
		public static final int app_background=0x7f060020;
		public static final int app_line_light=0x7f060023;
		public static final int app_line_normal=0x7f060024;
		public static final int black=0x7f06002e;
		public static final int blue=0x7f060032;
		public static final int blue_dark=0x7f060034;
		public static final int blue_light=0x7f060035;
		public static final int brown=0x7f060040;
		public static final int brown_dark=0x7f060041;
		public static final int brown_light=0x7f060042;
		public static final int green=0x7f0600e1;
		public static final int green_dark=0x7f0600e3;
		public static final int green_light=0x7f0600e4;
		public static final int grey=0x7f0600e5;
		public static final int grey_dark=0x7f0600e6;
		public static final int grey_light=0x7f0600e8;
		public static final int grey_lighter=0x7f0600e9;
		public static final int indigo=0x7f0600f4;
		public static final int indigo_dark=0x7f0600f6;
		public static final int indigo_light=0x7f0600f7;
		public static final int orange=0x7f06015a;
		public static final int orange_dark=0x7f06015b;
		public static final int orange_light=0x7f06015c;
		public static final int purple=0x7f060180;
		public static final int purple_dark=0x7f060181;
		public static final int purple_light=0x7f060182;
		public static final int red=0x7f060184;
		public static final int red_dark=0x7f060185;
		public static final int red_light=0x7f060186;
		public static final int text_black=0x7f0601a8;
		public static final int text_blue=0x7f0601aa;
		public static final int text_brown=0x7f0601ab;
		public static final int text_green=0x7f0601ae;
		public static final int text_grey=0x7f0601af;
		public static final int text_grey_dark=0x7f0601b0;
		public static final int text_grey_light=0x7f0601b1;
		public static final int text_indigo=0x7f0601b2;
		public static final int text_orange=0x7f0601b3;
		public static final int text_purple=0x7f0601b4;
		public static final int text_red=0x7f0601b5;
		public static final int text_white=0x7f0601b6;
		public static final int text_yellow=0x7f0601b7;
		public static final int transparent=0x7f0601bc;
		public static final int white=0x7f0601cd;
		public static final int white_alpha_25=0x7f0601ce;
		public static final int yellow=0x7f0601cf;
		public static final int yellow_dark=0x7f0601d1;
		public static final int yellow_light=0x7f0601d2;

		private color() {}
	}
	public static final class dimen {
		public static final int const_height=0x7f070078;
		public static final int const_height_1=0x7f070079;
		public static final int const_height_big=0x7f07007a;
		public static final int const_height_huge=0x7f07007b;
		public static final int const_height_large=0x7f07007c;
		public static final int const_height_little=0x7f07007d;
		public static final int const_height_little_1=0x7f07007e;
		public static final int const_height_normal=0x7f07007f;
		public static final int const_height_small=0x7f070080;
		public static final int const_height_small_1=0x7f070081;
		public static final int const_height_tiny=0x7f070082;
		public static final int const_height_tiny_=0x7f070083;
		public static final int const_height_tiny_er=0x7f070084;
		public static final int const_height_tiny_er_er=0x7f070085;
		public static final int corner_radius=0x7f070086;
		public static final int dashGap=0x7f07008a;
		public static final int dashWidth=0x7f07008b;
		public static final int line=0x7f0700fc;
		public static final int margin_big=0x7f070102;
		public static final int margin_huge=0x7f070103;
		public static final int margin_huger=0x7f070104;
		public static final int margin_large=0x7f070105;
		public static final int margin_little=0x7f070106;
		public static final int margin_normal=0x7f070107;
		public static final int margin_small_10=0x7f070109;
		public static final int margin_small_6=0x7f07010a;
		public static final int margin_small_8=0x7f07010b;
		public static final int margin_tiny=0x7f07010c;
		public static final int text_big=0x7f0701da;
		public static final int text_huge=0x7f0701dc;
		public static final int text_huger=0x7f0701de;
		public static final int text_large=0x7f0701df;
		public static final int text_little=0x7f0701e0;
		public static final int text_normal=0x7f0701e4;
		public static final int text_small=0x7f0701fc;
		public static final int text_tiny=0x7f0701fe;

		private dimen() {}
	}
	public static final class drawable {
		public static final int bg_rectangle_white_corner=0x7f0800c1;
		public static final int bg_selector_rectangle_grey=0x7f0800d2;
		public static final int bg_selector_rectangle_red=0x7f0800d4;
		public static final int progress_circle_rotate=0x7f080254;
		public static final int progress_circle_rotate_outer=0x7f080257;

		private drawable() {}
	}
	public static final class id {
		public static final int btn_cancel=0x7f0900c1;
		public static final int btn_confirm=0x7f0900cb;
		public static final int iv_icon=0x7f090233;
		public static final int line1=0x7f090267;
		public static final int line2=0x7f090268;
		public static final int listView=0x7f09026e;
		public static final int ll_container=0x7f090284;
		public static final int ll_menu_item=0x7f0902b2;
		public static final int progressBar=0x7f0903df;
		public static final int tv1=0x7f090523;
		public static final int tv2=0x7f090524;
		public static final int tv3=0x7f090525;
		public static final int tv_content=0x7f090549;
		public static final int tv_name=0x7f090592;
		public static final int tv_progress=0x7f0905af;
		public static final int tv_title=0x7f0905da;

		private id() {}
	}
	public static final class layout {
		public static final int app_line=0x7f0c0097;
		public static final int app_line_height=0x7f0c009a;
		public static final int dialog_confirm=0x7f0c00bc;
		public static final int dialog_menu=0x7f0c00bd;
		public static final int dialog_normal=0x7f0c00be;
		public static final int dialog_progress=0x7f0c00bf;
		public static final int dialog_toast=0x7f0c00c0;
		public static final int menu_item=0x7f0c0131;

		private layout() {}
	}
	public static final class string {
		public static final int app_name=0x7f110030;

		private string() {}
	}
	public static final class style {
		public static final int BottomDialog=0x7f1200e1;
		public static final int FullScreenDialog=0x7f1200f8;
		public static final int TopDialog=0x7f120226;

		private style() {}
	}
}
