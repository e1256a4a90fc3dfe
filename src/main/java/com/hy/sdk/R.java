package com.hy.sdk;

/**
 * Convenience class that offers access to the resources available within an
 * application context.
 */
public final class R {

	// This class is not publicly instantiable.
	private R() {
	}

	/**
	 * Convenience class that offers access to the animation resources available
	 * to the application.
	 */
	public static final class anim {
		// This class is not publicly instantiable.
		private anim() {
		}

		public static int slide_in_right = 2130771995;

		public static int slide_up_fade_out = 2130771996;
	}

	/**
	 * Convenience class that offers access to the color resources available to
	 * the application.
	 */
	public static final class color {
		// This class is not publicly instantiable.
		private color() {
		}

		public static int hy_bindView_btn_color = 2131099765;
		public static int hy_emailView_btn_color = 2131099766;
		public static int hy_loading_solid_color = 2131099767;
		public static int link_text_color = 2131099768;
	}

	/**
	 * Convenience class that offers access to the dimension resources available
	 * to the application.
	 */
	public static final class dimen {
		// This class is not publicly instantiable.
		private dimen() {
		}

		public static int hy_size_110 = 2131165346;
		public static int hy_size_12 = 2131165347;
		public static int hy_size_46 = 2131165348;
		public static int hy_size_8 = 2131165349;
	}

	/**
	 * Convenience class that offers access to the drawable resources available
	 * to the application.
	 */
	public static final class drawable {
		// This class is not publicly instantiable.
		private drawable() {
		}

		public static int add_account_style = 2131230809;
		public static int btn_account_bg = 2131230941;
		public static int btn_cancel_bg = 2131230942;
		public static int btn_dropdown_menu = 2131230947;
		public static int btn_login_bg = 2131230948;
		public static int check_bg = 2131230953;
		public static int checkbox_selector = 2131230954;
		public static int checkbox_style = 2131230955;
		public static int dialog_bg = 2131230998;
		public static int dialog_bg2 = 2131230999;
		public static int edit_text_bg = 2131231000;
		public static int enter_game_bg = 2131231001;
		public static int hy_bg_account_list = 2131231004;
		public static int hy_load = 2131231005;
		public static int hy_loading_anim = 2131231006;
		public static int hy_loading_bg = 2131231007;
		public static int ic_add_account = 2131231008;
		public static int ic_apple = 2131231009;
		public static int ic_appleplay = 2131231010;
		public static int ic_back = 2131231011;
		public static int ic_check = 2131231012;
		public static int ic_email = 2131231013;
		public static int ic_facebook = 2131231014;
		public static int ic_google = 2131231015;
		public static int ic_googleplay = 2131231016;
		public static int ic_guest = 2131231017;
		public static int ic_huawei = 2131231018;
		public static int ic_visa = 2131231022;
		public static int ic_vk = 2131231023;
		public static int info_text_bg = 2131231025;
		public static int line = 2131231029;
		public static int line2 = 2131231030;
		public static int quick_login_bg = 2131231075;
		public static int vilogo = 2131231079;
	}

	/**
	 * Convenience class that offers access to the identifier resources
	 * available to the application.
	 */
	public static final class id {
		// This class is not publicly instantiable.
		private id() {
		}

		public static int account_list = 2131361831;
		public static int account_selector = 2131361832;
		public static int bar_bind_facebook = 2131361933;
		public static int bar_bind_google = 2131361934;
		public static int bar_bind_huawei = 2131361935;
		public static int bar_bind_vk = 2131361936;
		public static int btn_back = 2131361946;
		public static int btn_bind = 2131361947;
		public static int btn_bind_account = 2131361948;
		public static int btn_bind_email = 2131361949;
		public static int btn_bind_facebook = 2131361950;
		public static int btn_bind_google = 2131361951;
		public static int btn_bind_huawei = 2131361952;
		public static int btn_bind_vk = 2131361953;
		public static int btn_cancel = 2131361954;
		public static int btn_confirm = 2131361955;
		public static int btn_dropdown_menu = 2131361956;
		public static int btn_email_login = 2131361957;
		public static int btn_enter_game = 2131361958;
		public static int btn_facebook_login = 2131361959;
		public static int btn_google_login = 2131361960;
		public static int btn_guest_login = 2131361961;
		public static int btn_huawei_login = 2131361962;
		public static int btn_login = 2131361963;
		public static int btn_logout = 2131361964;
		public static int btn_switch_account = 2131361965;
		public static int btn_vk_login = 2131361966;
		public static int button_container = 2131361969;
		public static int buttons_container = 2131361970;
		public static int cb_agreement = 2131361973;
		public static int email_input_container = 2131362014;
		public static int et_confirm_password = 2131362018;
		public static int et_email = 2131362019;
		public static int et_password = 2131362020;
		public static int fragment_container = 2131362037;
		public static int google_pay = 2131362043;
		public static int hy_line = 2131362047;
		public static int hy_page_wv = 2131362048;
		public static int iv_account_icon = 2131362061;
		public static int iv_account_type = 2131362062;
		public static int iv_bg = 2131362063;
		public static int iv_email = 2131362064;
		public static int iv_facebook = 2131362065;
		public static int iv_google = 2131362066;
		public static int iv_guest = 2131362067;
		public static int iv_huawei = 2131362068;
		public static int iv_vk = 2131362069;
		public static int loading_bar = 2131362082;
		public static int loading_progressBar = 2131362083;
		public static int loading_state_tv = 2131362084;
		public static int login_title = 2131362087;
		public static int progress_bar = 2131362119;
		public static int third_pay = 2131362187;
		public static int title = 2131362193;
		public static int title_bar = 2131362195;
		public static int toolbar = 2131362197;
		public static int tv_account = 2131362201;
		public static int tv_current_account = 2131362202;
		public static int tv_forgot_password = 2131362203;
		public static int tv_message = 2131362204;
		public static int tv_register = 2131362205;
		public static int tv_status = 2131362206;
		public static int tv_title = 2131362207;
		public static int tv_to_login = 2131362208;
		public static int vilogo = 2131362220;
		public static int webview = 2131362222;
	}

	/**
	 * Convenience class that offers access to the layout resources available to
	 * the application.
	 */
	public static final class layout {
		// This class is not publicly instantiable.
		private layout() {
		}

		public static int dialog_login_container = 2131558450;
		public static int fragment_account_center = 2131558451;
		public static int fragment_bind_account = 2131558452;
		public static int fragment_bind_email = 2131558453;
		public static int fragment_email_login = 2131558454;
		public static int fragment_forgot_password = 2131558455;
		public static int fragment_main_login = 2131558456;
		public static int fragment_message_dialog = 2131558457;
		public static int fragment_pay_type = 2131558458;
		public static int fragment_quick_login = 2131558459;
		public static int fragment_register = 2131558460;
		public static int fragment_webview = 2131558461;
		public static int hy_loading_layout = 2131558462;
		public static int hy_page = 2131558463;
		public static int item_account = 2131558464;
	}

	/**
	 * Convenience class that offers access to the string resources available to
	 * the application.
	 */
	public static final class string {
		// This class is not publicly instantiable.
		private string() {
		}

		public static int account_center_title = 2131886112;
		public static int bind_account_title = 2131886183;
		public static int bind_email = 2131886184;
		public static int bind_email_title = 2131886185;
		public static int bind_facebook = 2131886186;
		public static int bind_failed = 2131886187;
		public static int bind_google = 2131886188;
		public static int bind_huawei = 2131886189;
		public static int bind_success = 2131886190;
		public static int bind_vk = 2131886191;
		public static int btn_back_to_login = 2131886192;
		public static int btn_bind = 2131886193;
		public static int btn_bind_account = 2131886194;
		public static int btn_bind_confirm = 2131886195;
		public static int btn_cancel = 2131886196;
		public static int btn_confirm = 2131886198;
		public static int btn_enter_game = 2131886201;
		public static int btn_i_know = 2131886202;
		public static int btn_login = 2131886203;
		public static int btn_logout = 2131886204;
		public static int btn_register = 2131886209;
		public static int btn_switch_account = 2131886210;
		public static int confirm_password_hint = 2131886254;
		public static int email_hint = 2131886270;
		public static int email_login_title = 2131886271;
		public static int email_tip = 2131886272;
		public static int error_agree_protocol = 2131886273;
		public static int error_empty_email = 2131886274;
		public static int error_empty_password = 2131886275;
		public static int error_invalid_email = 2131886276;
		public static int error_login_deleted_account = 2131886277;
		public static int error_network = 2131886278;
		public static int error_password_length = 2131886279;
		public static int error_password_not_match = 2131886280;
		public static int error_server = 2131886281;
		public static int error_unknown = 2131886282;
		public static int error_use_login_deleted_account = 2131886283;
		public static int forgot_password = 2131886291;
		public static int forgot_password_title = 2131886292;
		public static int google_pay = 2131886298;
		public static int hy_bind_fail = 2131886300;
		public static int hy_bind_suc = 2131886301;
		public static int hy_confirm = 2131886302;
		public static int hy_confirm_msg = 2131886303;
		public static int hy_confirm_title = 2131886304;
		public static int hy_drag_tip = 2131886305;
		public static int hy_loading = 2131886306;
		public static int hy_login_fail = 2131886307;
		public static int hy_login_suc = 2131886308;
		public static int hy_network_err = 2131886309;
		public static int hy_share_fail = 2131886310;
		public static int hy_share_suc = 2131886311;
		public static int hy_unbind_fail = 2131886312;
		public static int hy_unbind_suc = 2131886313;
		public static int loading_bind = 2131886318;
		public static int loading_login = 2131886319;
		public static int loading_register = 2131886320;
		public static int login_agreement = 2131886321;
		public static int login_divider_text = 2131886323;
		public static int login_email = 2131886324;
		public static int login_guest = 2131886325;
		public static int login_title = 2131886327;
		public static int login_with_apple = 2131886328;
		public static int login_with_facebook = 2131886329;
		public static int login_with_google = 2131886330;
		public static int login_with_huawei = 2131886331;
		public static int login_with_vk = 2131886332;
		public static int password_hint = 2131886349;
		public static int pay_type = 2131886350;
		public static int privacy_policy = 2131886362;
		public static int quick_login_title = 2131886365;
		public static int quick_login_welcome = 2131886366;
		public static int register_account = 2131886367;
		public static int register_title = 2131886368;
		public static int reset_password_success = 2131886372;
		public static int third_pay = 2131886381;
		public static int to_login = 2131886384;
		public static int url_privacy_policy = 2131886386;
		public static int url_user_agreement = 2131886387;
		public static int user_agreement = 2131886388;
	}

}
