package fm.jiecao.jcvideoplayer_lib;

public final class R {
    public static final class drawable {
        public static final int title_gradient_bg=0x7f020251;
        public static final int biz_video_expand=0x7f020058;
        public static final int click_video_pause_selector=0x7f02007c;
        public static final int enlarge_video=0x7f0200c1;
        public static final int seek_progress=0x7f020213;
        public static final int seek_thumb=0x7f020214;
        public static final int click_video_error_selector=0x7f02007b;
        public static final int click_video_play_selector=0x7f02007d;
        public static final int shrink_video=0x7f02022d;
        public static final int seek_thumb_normal=0x7f020215;
        public static final int seek_thumb_press=0x7f020216;
        public static final int new_pause_video=0x7f0201d4;
        public static final int new_pause_video_press=0x7f0201d5;
        public static final int new_play_error=0x7f0201d6;
        public static final int new_play_error_press=0x7f0201d7;
        public static final int new_play_video=0x7f0201d8;
        public static final int new_play_video_press=0x7f0201d9;
        public static final int video_progress=0x7f020262;
        public static final int video_loading_icon=0x7f020260;
        public static final int video_loading=0x7f02025f;
        public static final int ic_back_white=0x7f020149;
    }
    public static final class id {
        public static final int progress=0x7f0e0234;
        public static final int thumb=0x7f0e0231;
        public static final int title_container=0x7f0e035d;
        public static final int current=0x7f0e0233;
        public static final int total=0x7f0e0235;
        public static final int bottom_control=0x7f0e035c;
        public static final int parentview=0x7f0e035b;
        public static final int title=0x7f0e005b;
        public static final int back=0x7f0e0297;
        public static final int fullscreen=0x7f0e0291;
        public static final int start=0x7f0e01ea;
        public static final int cover=0x7f0e0294;
        public static final int bottom_progressbar=0x7f0e0295;
    	public static final int jcvideoplayer = 0x7f0e00c2;
    	public static final int loading = 0x7f0e0293;
    }
    public static final class layout {
        public static final int activity_fullscreen=0x7f040024;
        public static final int video_control_view=0x7f0400e5;
    }
    public static final class string {
        public static final int app_name=0x7f070064;
    }
    public static final class color {
        public static final int biz_audio_progress_bg = 0x7f0d000e;
    	public static final int biz_audio_progress_first = 0x7f0d000f;
    	public static final int biz_audio_progress_second = 0x7f0d0010;
    	public static final int black_a10_color = 0x7f0d0012;
		public static final int default_bg = 0x7f0d0040;
		public static final int white_fafaf8 = 0x7f0d00cf;
    	
    }
    public static final class dimen {
        public static final int media_controller_view_height=0x7f0900a3;
       public static final int activity_vertical_margin=0x7f090074;
    }
}
