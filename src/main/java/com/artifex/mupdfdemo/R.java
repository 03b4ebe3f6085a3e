package com.artifex.mupdfdemo;

public final class R {
	public static final class string {
		public static final int enter_password = 2131165220;
		public static final int select = 2131165250;
		public static final int picker_title_App_Ver_Dir = 2131165238;
		public static final int parent_directory = 2131165237;
		public static final int not_supported = 2131165233;
		public static final int text_not_found = 2131165253;
		public static final int no_media_hint = 2131165230;
		public static final int no_media_warning = 2131165231;
		public static final int cancel = 2131165205;
		public static final int print = 2131165239;
		public static final int format_currently_not_supported = 2131165223;
		public static final int accept = 2131165204;
		public static final int entering_reflow_mode = 2131165221;
		public static final int no = 2131165228;
		public static final int fill_out_text_field = 2131165222;
		public static final int leaving_reflow_mode = 2131165226;
		public static final int no_further_occurrences_found = 2131165229;
		public static final int searching_ = 2131165249;
		public static final int choose_value = 2131165210;
		public static final int select_text = 2131165251;
		public static final int no_text_selected = 2131165232;
		public static final int strike_out = 2131165252;
		public static final int underline = 2131165255;
		public static final int highlight = 2131165224;
		public static final int nothing_to_save = 2131165234;
		public static final int print_failed = 2131165240;
		public static final int cannot_open_buffer = 2131165206;
		public static final int copied_to_clipboard = 2131165211;
		public static final int save = 2131165244;
		public static final int copy_text_to_the_clipboard = 2131165214;
		public static final int app_name = 2131165284;
		public static final int edit_annotations = 2131165219;
		public static final int okay = 2131165235;
		public static final int copy_text = 2131165213;
		public static final int copy = 2131165212;
		public static final int draw_annotation = 2131165218;
		public static final int dismiss = 2131165216;
		public static final int delete = 2131165215;
		public static final int cannot_open_document = 2131165207;
		public static final int document_has_changes_save_them_ = 2131165217;
		public static final int more = 2131165227;
		public static final int search_document = 2131165247;
		public static final int outline_title = 2131165236;
		public static final int cannot_open_document_Reason = 2131165208;
		public static final int cannot_open_file_Path = 2131165209;
		public static final int toggle_links = 2131165254;
		public static final int search_forwards = 2131165248;
		public static final int search_backwards = 2131165246;
		public static final int search = 2131165245;
		public static final int ink = 2131165225;
		public static final int toggle_reflow_mode = 2131165689;
		public static final int version = 2131165706;
		public static final int yes = 2131165256;
	}

	public static final class color {
		public static final int button_normal = 2131558430;
		public static final int text_pressed = 2131558591;
		public static final int seek_thumb = 2131558571;
		public static final int seek_progress = 2131558570;
		public static final int busy_indicator = 2131558427;
		public static final int page_indicator = 2131558531;
		public static final int text_border_focused = 2131558585;
		public static final int button_pressed = 2131558431;
		public static final int text_normal = 2131558590;
		public static final int toolbar = 2131558594;
		public static final int canvas = 2131558432;
		public static final int text_border_pressed = 2131558587;
		public static final int text_border_normal = 2131558586;
	}

	public static final class drawable {
		public static final int search = 2130838033;
		public static final int ic_arrow_right = 2130837831;
		public static final int ic_dir = 2130837840;
		public static final int ic_launcher = 2130837844;
		public static final int ic_arrow_up = 2130837832;
		public static final int ic_annotation = 2130837829;
		public static final int ic_share = 2130837858;
		public static final int page_num = 2130837994;
		public static final int ic_pen = 2130837851;
		public static final int busy = 2130837613;
		public static final int darkdenim3 = 2130837637;
		public static final int ic_annot = 2130837828;
		public static final int ic_trash = 2130837860;
		public static final int icon = 2130837863;
		public static final int ic_list = 2130837847;
		public static final int ic_doc = 2130837841;
		public static final int tiled_background = 2130838094;
		public static final int ic_print = 2130837852;
		public static final int button = 2130837614;
		public static final int ic_arrow_left = 2130837830;
		public static final int seek_thumb = 2130838036;
		public static final int seek_progress = 2130838035;
		public static final int ic_more = 2130837850;
		public static final int ic_underline = 2130837861;
		public static final int ic_magnifying_glass = 2130837848;
		public static final int ic_select = 2130837857;
		public static final int ic_cancel = 2130837834;
		public static final int ic_strike = 2130837859;
		public static final int ic_reflow = 2130837853;
		public static final int ic_updir = 2130837862;
		public static final int ic_highlight = 2130837843;
		public static final int ic_clipboard = 2130837836;
		public static final int ic_check = 2130837835;
		public static final int ic_link = 2130837846;
	}

	public static final class layout {
		public static final int textentry = 2130968801;
		public static final int picker_entry = 2130968767;
		public static final int main = 2130968743;
		public static final int print_dialog = 2130968773;
		public static final int buttons = 2130968649;
		public static final int outline_entry = 2130968763;
		public static final int pdf = 2130968764;
	}

	public static final class style {
		public static final int AppTheme = 2131427466;
	}

	public static final class id {
		public static final int cancelAnnotButton = 2131624335;
		public static final int outlineButton = 2131624326;
		public static final int switcher = 2131624321;
		public static final int reflowButton = 2131624325;
		public static final int linkButton = 2131624324;
		public static final int annotType = 2131624351;
		public static final int title = 2131624027;
		public static final int highlightButton = 2131624336;
		public static final int page = 2131624666;
		public static final int acceptButton = 2131624352;
		public static final int icon = 2131624026;
		public static final int cancelAcceptButton = 2131624350;
		public static final int topBar4More = 2131624344;
		public static final int pageSlider = 2131624354;
		public static final int searchForward = 2131624333;
		public static final int topBar0Main = 2131624322;
		public static final int editAnnotButton = 2131624348;
		public static final int searchBack = 2131624332;
		public static final int copyTextButton = 2131624347;
		public static final int topBar2Annot = 2131624334;
		public static final int moreButton = 2131624328;
		public static final int name = 2131624677;
		public static final int pdflayout = 2131624667;
		public static final int pageNumber = 2131624355;
		public static final int topBar1Search = 2131624329;
		public static final int cancelDeleteButton = 2131624341;
		public static final int printButton = 2131624346;
		public static final int deleteButton = 2131624343;
		public static final int cancelMoreButton = 2131624345;
		public static final int inkButton = 2131624339;
		public static final int searchButton = 2131624327;
		public static final int webview = 2131623961;
		public static final int strikeOutButton = 2131624338;
		public static final int lowerButtons = 2131624353;
		public static final int cancelSearch = 2131624330;
		public static final int info = 2131624356;
		public static final int underlineButton = 2131624337;
		public static final int deleteLabel = 2131624342;
		public static final int docNameText = 2131624323;
		public static final int searchText = 2131624331;
		public static final int topBar5Accept = 2131624349;
		public static final int topBar3Delete = 2131624340;
		public static final int content_frame = 2131624641;
	}

	public static final class animator {
		public static final int info = 2131099648;
	}
}
