/*
 * Holds a fixed table that maps event names to short token strings, filled by initAdjustTW and
 * read through hasEvent and getEventToken. The table is one static HashMap shared by every caller,
 * so initAdjustTW must run before any lookup. Until it runs, hasEvent returns false and
 * getEventToken returns null. Lookups match the exact key text, so a caller has to pass the
 * constant's value, not its field name. The two lookup methods have no access modifier, so only
 * code in this package can call them.
 */
package com.brirator.core.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members and keeps no per-instance state. Creating an instance gives no separate
 * copy of the table.
 */
public class AdjustEventToken {

    /**
     * The only public event constant. Code outside this class has no way to refer to the other
     * names and must pass their string values itself.
     */
    public static final String srv_appstart_token_req = "srv_appstart_token_req";
    /**
     * From here on the constants are private, so only this class uses them. For most of them the
     * value is the same as the field name, which keeps a caller's literal string and the map key
     * identical.
     */
    private static final String srv_login_token_req = "srv_login_token_req";
    private static final String srv_login_token_suc = "srv_login_token_suc";
    private static final String srv_login_token_fail = "srv_login_token_fail";
    private static final String config_req = "config_req";
    private static final String load_ok = "load_ok";
    private static final String load_fail = "load_fail";
    private static final String enter_game = "enter_game";
    //下單成功
    private static final String purchase_data_success = "purchase_data_success";
    //下單失敗
    private static final String purchase_data_fail = "purchase_data_fail";
    /**
     * The number is part of the key. Only 40, 80 and 100 are stored, so a lookup of
     * "daily_quest_50" finds nothing.
     */
    private static final String daily_quest_40 = "daily_quest_40";
    private static final String daily_quest_80 = "daily_quest_80";
    private static final String daily_quest_100 = "daily_quest_100";
    /**
     * A continuous run from 3 to 40. Each value matches its field name, so "break_pay_" plus any
     * number from 3 to 40 is a valid key.
     */
    private static final String break_pay_3 = "break_pay_3";
    private static final String break_pay_4 = "break_pay_4";
    private static final String break_pay_5 = "break_pay_5";
    private static final String break_pay_6 = "break_pay_6";
    private static final String break_pay_7 = "break_pay_7";
    private static final String break_pay_8 = "break_pay_8";
    private static final String break_pay_9 = "break_pay_9";
    private static final String break_pay_10 = "break_pay_10";
    private static final String break_pay_11 = "break_pay_11";
    private static final String break_pay_12 = "break_pay_12";
    private static final String break_pay_13 = "break_pay_13";
    private static final String break_pay_14 = "break_pay_14";
    private static final String break_pay_15 = "break_pay_15";
    private static final String break_pay_16 = "break_pay_16";
    private static final String break_pay_17 = "break_pay_17";
    private static final String break_pay_18 = "break_pay_18";
    private static final String break_pay_19 = "break_pay_19";
    private static final String break_pay_20 = "break_pay_20";
    private static final String break_pay_21 = "break_pay_21";
    private static final String break_pay_22 = "break_pay_22";
    private static final String break_pay_23 = "break_pay_23";
    private static final String break_pay_24 = "break_pay_24";
    private static final String break_pay_25 = "break_pay_25";
    private static final String break_pay_26 = "break_pay_26";
    private static final String break_pay_27 = "break_pay_27";
    private static final String break_pay_28 = "break_pay_28";
    private static final String break_pay_29 = "break_pay_29";
    private static final String break_pay_30 = "break_pay_30";
    private static final String break_pay_31 = "break_pay_31";
    private static final String break_pay_32 = "break_pay_32";
    private static final String break_pay_33 = "break_pay_33";
    private static final String break_pay_34 = "break_pay_34";
    private static final String break_pay_35 = "break_pay_35";
    private static final String break_pay_36 = "break_pay_36";
    private static final String break_pay_37 = "break_pay_37";
    private static final String break_pay_38 = "break_pay_38";
    private static final String break_pay_39 = "break_pay_39";
    private static final String break_pay_40 = "break_pay_40";
    //超過900鑽，發送事件
    private static final String purchase_upper_900_dia = "purchase_upper.900.dia";
    /**
     * Unlike the names above, this value puts dots where the field name after break_pay_tw has
     * underscores. The map key is the dotted string, so a lookup with the field name written with
     * underscores misses.
     */
    private static final String break_pay_tw_sonet_apc_mdjl_600 = "break_pay_tw.sonet.apc.mdjl.600";
    //高儲值付費
    private static final String high_purchase = "high_purchase";
    /**
     * Continues the dotted pattern. The trailing number is the last dot-separated part of the key,
     * for example ending in ".3000".
     */
    private static final String break_pay_tw_sonet_apc_mdjl_3000 = "break_pay_tw.sonet.apc.mdjl.3000";
    private static final String break_pay_tw_sonet_apc_mdjl_9800 = "break_pay_tw.sonet.apc.mdjl.9800";
    private static final String break_pay_tw_sonet_apc_mdjl_19800 = "break_pay_tw.sonet.apc.mdjl.19800";
    private static final String break_pay_tw_sonet_apc_mdjl_32800 = "break_pay_tw.sonet.apc.mdjl.32800";
    private static final String break_pay_tw_sonet_apc_mdjl_64800 = "break_pay_tw.sonet.apc.mdjl.64800";
    /**
     * The smaller suffixes from 2 to 648 follow the same dotted form as the large ones above. Each
     * suffix is its own key, with no range matching.
     */
    private static final String break_pay_tw_sonet_apc_mdjl_2 = "break_pay_tw.sonet.apc.mdjl.2";
    private static final String break_pay_tw_sonet_apc_mdjl_6 = "break_pay_tw.sonet.apc.mdjl.6";
    private static final String break_pay_tw_sonet_apc_mdjl_18 = "break_pay_tw.sonet.apc.mdjl.18";
    private static final String break_pay_tw_sonet_apc_mdjl_30 = "break_pay_tw.sonet.apc.mdjl.30";
    private static final String break_pay_tw_sonet_apc_mdjl_45 = "break_pay_tw.sonet.apc.mdjl.45";
    private static final String break_pay_tw_sonet_apc_mdjl_68 = "break_pay_tw.sonet.apc.mdjl.68";
    private static final String break_pay_tw_sonet_apc_mdjl_98 = "break_pay_tw.sonet.apc.mdjl.98";
    private static final String break_pay_tw_sonet_apc_mdjl_128 = "break_pay_tw.sonet.apc.mdjl.128";
    private static final String break_pay_tw_sonet_apc_mdjl_168 = "break_pay_tw.sonet.apc.mdjl.168";
    private static final String break_pay_tw_sonet_apc_mdjl_198 = "break_pay_tw.sonet.apc.mdjl.198";
    private static final String break_pay_tw_sonet_apc_mdjl_268 = "break_pay_tw.sonet.apc.mdjl.268";
    private static final String break_pay_tw_sonet_apc_mdjl_328 = "break_pay_tw.sonet.apc.mdjl.328";
    private static final String break_pay_tw_sonet_apc_mdjl_648 = "break_pay_tw.sonet.apc.mdjl.648";
    /**
     * Each value is the same as its field name.
     */
    private static final String create_sdk = "create_sdk";
    private static final String create_role = "create_role";
    /**
     * Levels 5, 10 and 15, then steps of 10 up to 80. Only these exact levels have keys, so
     * "role_lv_25" gives false from hasEvent.
     */
    private static final String role_lv_5 = "role_lv_5";
    private static final String role_lv_10 = "role_lv_10";
    private static final String role_lv_15 = "role_lv_15";
    private static final String role_lv_20 = "role_lv_20";
    private static final String role_lv_30 = "role_lv_30";
    private static final String role_lv_40 = "role_lv_40";
    private static final String role_lv_50 = "role_lv_50";
    private static final String role_lv_60 = "role_lv_60";
    private static final String role_lv_70 = "role_lv_70";
    private static final String role_lv_80 = "role_lv_80";
    private static final String join_guild = "join_guild";
    /**
     * The pass_lv numbers have gaps: there are no keys for 2, 5, 6, 15, 16, 24 or 32. There is
     * also a separate four-digit group (1003 to 1515), so a number absent from this list gets no
     * token.
     */
    private static final String pass_lv_1 = "pass_lv_1";
    private static final String pass_lv_1003 = "pass_lv_1003";
    private static final String pass_lv_1005 = "pass_lv_1005";
    private static final String pass_lv_1006 = "pass_lv_1006";
    private static final String pass_lv_1015 = "pass_lv_1015";
    private static final String pass_lv_1104 = "pass_lv_1104";
    private static final String pass_lv_1108 = "pass_lv_1108";
    private static final String pass_lv_1115 = "pass_lv_1115";
    private static final String pass_lv_1215 = "pass_lv_1215";
    private static final String pass_lv_1315 = "pass_lv_1315";
    private static final String pass_lv_1415 = "pass_lv_1415";
    private static final String pass_lv_1515 = "pass_lv_1515";
    private static final String pass_lv_3 = "pass_lv_3";
    private static final String pass_lv_4 = "pass_lv_4";
    private static final String pass_lv_7 = "pass_lv_7";
    private static final String pass_lv_8 = "pass_lv_8";
    private static final String pass_lv_9 = "pass_lv_9";
    private static final String pass_lv_10 = "pass_lv_10";
    private static final String pass_lv_11 = "pass_lv_11";
    private static final String pass_lv_12 = "pass_lv_12";
    private static final String pass_lv_13 = "pass_lv_13";
    private static final String pass_lv_14 = "pass_lv_14";
    private static final String pass_lv_17 = "pass_lv_17";
    private static final String pass_lv_18 = "pass_lv_18";
    private static final String pass_lv_19 = "pass_lv_19";
    private static final String pass_lv_20 = "pass_lv_20";
    private static final String pass_lv_21 = "pass_lv_21";
    private static final String pass_lv_22 = "pass_lv_22";
    private static final String pass_lv_23 = "pass_lv_23";
    private static final String pass_lv_25 = "pass_lv_25";
    private static final String pass_lv_26 = "pass_lv_26";
    private static final String pass_lv_27 = "pass_lv_27";
    private static final String pass_lv_28 = "pass_lv_28";
    private static final String pass_lv_29 = "pass_lv_29";
    private static final String pass_lv_30 = "pass_lv_30";
    private static final String pass_lv_31 = "pass_lv_31";
    private static final String pass_lv_33 = "pass_lv_33";
    private static final String pass_lv_34 = "pass_lv_34";
    private static final String pass_lv_35 = "pass_lv_35";
    private static final String pass_lv_36 = "pass_lv_36";
    private static final String pass_lv_37 = "pass_lv_37";
    private static final String pass_lv_38 = "pass_lv_38";
    private static final String pass_lv_39 = "pass_lv_39";
    private static final String pass_lv_41 = "pass_lv_41";
    private static final String pass_lv_42 = "pass_lv_42";
    /**
     * Declared after 41 and 42. The order of declarations and puts has no effect on the lookups.
     */
    private static final String pass_lv_40 = "pass_lv_40";
    private static final String pass_lv_43 = "pass_lv_43";
    private static final String pass_lv_44 = "pass_lv_44";
    private static final String pass_lv_45 = "pass_lv_45";
    private static final String pass_lv_46 = "pass_lv_46";
    private static final String pass_lv_47 = "pass_lv_47";
    private static final String pass_lv_48 = "pass_lv_48";
    private static final String pass_lv_49 = "pass_lv_49";
    private static final String pass_lv_50 = "pass_lv_50";
    private static final String pass_lv_51 = "pass_lv_51";
    private static final String pass_lv_52 = "pass_lv_52";
    private static final String pass_lv_53 = "pass_lv_53";
    private static final String pass_lv_54 = "pass_lv_54";
    private static final String pass_lv_55 = "pass_lv_55";
    private static final String pass_lv_56 = "pass_lv_56";
    /**
     * pull_first is a key of its own, separate from pull_1 and pull_10.
     */
    private static final String pull_first = "pull_first";
    private static final String pull_1 = "pull_1";
    private static final String pull_10 = "pull_10";
    /**
     * Only plays 1 and 2 have keys.
     */
    private static final String pvp_play_1 = "pvp_play_1";
    private static final String pvp_play_2 = "pvp_play_2";

    /**
     * Mutable and shared across the whole process. Only initAdjustTW writes to it, and the two
     * lookup methods only read it.
     */
    private static Map<String, String> adjustEvent = new HashMap<String, String>();

    /**
     * Rebuilds the table from scratch. Calling it again leaves the map with the same pairs,
     * because clear runs first and every put below uses a distinct key. This method is the only
     * way the lookups become non-empty.
     */
    public static void initAdjustTW() {
        // Empties the map first. After this method the map holds exactly the pairs put below,
        // whatever it held before.
        adjustEvent.clear();

        // Each put links one event key to a six-character token. If two puts used the same key,
        // the later one would replace the earlier one.
        adjustEvent.put(srv_appstart_token_req, "wn0jqi");
        adjustEvent.put(srv_login_token_req, "2vetc5");
        adjustEvent.put(srv_login_token_suc, "45ozm2");
        adjustEvent.put(srv_login_token_fail, "7snjof");
        adjustEvent.put(config_req, "hs8dnh");
        adjustEvent.put(load_ok, "wyywgw");
        adjustEvent.put(load_fail, "zheybd");

        // Entries for entering the game, order results and daily quest thresholds.
        adjustEvent.put(enter_game, "shz2wm");
        adjustEvent.put(purchase_data_success, "u0jhgd");
        adjustEvent.put(purchase_data_fail, "tmhn0t");
        adjustEvent.put(daily_quest_40, "wwm4hu");
        adjustEvent.put(daily_quest_80, "ktqnyv");
        adjustEvent.put(daily_quest_100, "apts2y");

        // Each break_pay number from 3 to 40 gets its own token.
        adjustEvent.put(break_pay_3, "xkc3y1");
        adjustEvent.put(break_pay_4, "v69igj");
        adjustEvent.put(break_pay_5, "lyb894");
        adjustEvent.put(break_pay_6, "h2rbvd");
        adjustEvent.put(break_pay_7, "u1e4sx");
        adjustEvent.put(break_pay_8, "4o4bmv");
        adjustEvent.put(break_pay_9, "n7630d");
        adjustEvent.put(break_pay_10, "9l8ttw");
        adjustEvent.put(break_pay_11, "c6zh2r");
        adjustEvent.put(break_pay_12, "fvgjby");
        adjustEvent.put(break_pay_13, "rpojfd");
        adjustEvent.put(break_pay_14, "touxe1");
        adjustEvent.put(break_pay_15, "ywi0e5");
        adjustEvent.put(break_pay_16, "4658d2");
        adjustEvent.put(break_pay_17, "q4cdb5");
        adjustEvent.put(break_pay_18, "dl7y4e");
        adjustEvent.put(break_pay_19, "8u93uf");
        adjustEvent.put(break_pay_20, "otv8ps");
        adjustEvent.put(break_pay_21, "8yvwa3");
        adjustEvent.put(break_pay_22, "pi8qgd");
        adjustEvent.put(break_pay_23, "mwtc7o");
        adjustEvent.put(break_pay_24, "48tzga");
        adjustEvent.put(break_pay_25, "f89nzt");
        adjustEvent.put(break_pay_26, "31xozq");
        adjustEvent.put(break_pay_27, "jnnklg");
        adjustEvent.put(break_pay_28, "xizi9f");
        adjustEvent.put(break_pay_29, "oh50br");
        adjustEvent.put(break_pay_30, "x68juc");
        adjustEvent.put(break_pay_31, "ol5rey");
        adjustEvent.put(break_pay_32, "kz1fbk");
        adjustEvent.put(break_pay_33, "w9g40f");
        adjustEvent.put(break_pay_34, "41xg33");
        adjustEvent.put(break_pay_35, "s1s4tg");
        adjustEvent.put(break_pay_36, "ezjggj");
        adjustEvent.put(break_pay_37, "lbhjas");
        adjustEvent.put(break_pay_38, "okok9w");
        adjustEvent.put(break_pay_39, "e22yyo");
        adjustEvent.put(break_pay_40, "r4ddnt");

        // The keys here are the dotted strings from the constants, not the underscore field names.
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_600, "fw4n6l");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_3000, "fr8q7g");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_9800, "fxehs8");

        // Same dotted form for the largest suffixes.
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_19800, "efim60");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_32800, "8k5wlp");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_64800, "5iluw6");

        // Dotted keys for the small suffixes, from 2 to 648.
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_2, "ahd1l6");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_6, "kcyoac");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_18, "ru56ij");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_30, "2pqvaj");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_45, "j7qdmb");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_68, "f21f9r");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_98, "kosrp9");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_128, "95crly");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_168, "rqkwe5");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_198, "uioflk");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_268, "8qn9k7");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_328, "iqrrnv");
        adjustEvent.put(break_pay_tw_sonet_apc_mdjl_648, "hvxihn");

        // create_sdk and the role level milestones. create_role is put a few lines below,
        // separately.
        adjustEvent.put(create_sdk, "hmcdwh");
        adjustEvent.put(role_lv_5, "w280cw");
        adjustEvent.put(role_lv_10, "hwe3s4");
        adjustEvent.put(role_lv_15, "442tln");
        adjustEvent.put(role_lv_20, "lujgxo");
        adjustEvent.put(role_lv_30, "q14iu0");
        adjustEvent.put(role_lv_40, "gz97hd");
        adjustEvent.put(role_lv_50, "h3hmui");
        adjustEvent.put(role_lv_60, "n9wp3d");
        adjustEvent.put(role_lv_70, "h414xd");
        adjustEvent.put(role_lv_80, "j00t3k");

        // Put after the role levels, but HashMap order is not defined, so this ordering does not
        // matter.
        adjustEvent.put(create_role, "vl9pn0");
        adjustEvent.put(join_guild, "ad2b3g");

        // Puts one token for each stage key declared above, in the same order as the declarations,
        // including pass_lv_40 placed after 42.
        adjustEvent.put(pass_lv_1, "c9a6s7");
        adjustEvent.put(pass_lv_1003, "75814q");
        adjustEvent.put(pass_lv_1005, "5413bb");
        adjustEvent.put(pass_lv_1006, "3ng9b0");
        adjustEvent.put(pass_lv_1015, "8ysfb7");
        adjustEvent.put(pass_lv_1104, "91ynjd");
        adjustEvent.put(pass_lv_1108, "9s6dsu");
        adjustEvent.put(pass_lv_1115, "dbuao6");
        adjustEvent.put(pass_lv_1215, "5wnipb");
        adjustEvent.put(pass_lv_1315, "vnzcx6");
        adjustEvent.put(pass_lv_1415, "gtwc8q");
        adjustEvent.put(pass_lv_1515, "djfw7y");
        adjustEvent.put(pass_lv_3, "2clk2d");
        adjustEvent.put(pass_lv_4, "z4eyix");
        adjustEvent.put(pass_lv_7, "pptoey");
        adjustEvent.put(pass_lv_8, "8sodn4");
        adjustEvent.put(pass_lv_9, "uwnonn");
        adjustEvent.put(pass_lv_10, "tdqko0");
        adjustEvent.put(pass_lv_11, "8z7x4w");
        adjustEvent.put(pass_lv_12, "t2hzcm");
        adjustEvent.put(pass_lv_13, "glbvjd");
        adjustEvent.put(pass_lv_14, "aa3349");
        adjustEvent.put(pass_lv_17, "l8pbf9");
        adjustEvent.put(pass_lv_18, "lls879");
        adjustEvent.put(pass_lv_19, "y9np4i");
        adjustEvent.put(pass_lv_20, "yx6sdb");
        adjustEvent.put(pass_lv_21, "pesil2");
        adjustEvent.put(pass_lv_22, "4vxuv2");
        adjustEvent.put(pass_lv_23, "s2kt1i");
        adjustEvent.put(pass_lv_25, "yb2pqg");
        adjustEvent.put(pass_lv_26, "dr4io3");
        adjustEvent.put(pass_lv_27, "obl4to");
        adjustEvent.put(pass_lv_28, "kmdaxc");
        adjustEvent.put(pass_lv_29, "1r1gyc");
        adjustEvent.put(pass_lv_30, "th4s49");
        adjustEvent.put(pass_lv_31, "xdmt4u");
        adjustEvent.put(pass_lv_33, "cu8t4s");
        adjustEvent.put(pass_lv_34, "dji3y1");
        adjustEvent.put(pass_lv_35, "djznjq");
        adjustEvent.put(pass_lv_36, "h66p79");
        adjustEvent.put(pass_lv_37, "306wpr");
        adjustEvent.put(pass_lv_38, "8x0ja1");
        adjustEvent.put(pass_lv_39, "rfue1n");
        adjustEvent.put(pass_lv_41, "grktsc");
        adjustEvent.put(pass_lv_42, "48cuye");
        adjustEvent.put(pass_lv_40, "snlj8y");
        adjustEvent.put(pass_lv_43, "rh9z0c");
        adjustEvent.put(pass_lv_44, "jebtht");
        adjustEvent.put(pass_lv_45, "gkf896");
        adjustEvent.put(pass_lv_46, "rpmody");
        adjustEvent.put(pass_lv_47, "gdekf7");
        adjustEvent.put(pass_lv_48, "ai7blm");
        adjustEvent.put(pass_lv_49, "cfri2v");
        adjustEvent.put(pass_lv_50, "z3e47m");
        adjustEvent.put(pass_lv_51, "umqgfh");
        adjustEvent.put(pass_lv_52, "wbptbq");
        adjustEvent.put(pass_lv_53, "22xwsw");
        adjustEvent.put(pass_lv_54, "v6atbe");
        adjustEvent.put(pass_lv_55, "2m0qjz");
        adjustEvent.put(pass_lv_56, "lqbb1i");

        // The last entries. After this put the table is complete, and lookups started from this
        // point on see every key.
        adjustEvent.put(pull_first, "4zjpmm");
        adjustEvent.put(pull_1, "htrjxk");
        adjustEvent.put(pull_10, "5kzhk9");
        adjustEvent.put(pvp_play_1, "ov3exx");
        adjustEvent.put(pvp_play_2, "fwcd5r");
    }

    /**
     * Returns true only for keys that initAdjustTW has put. Before initialization, or for any
     * misspelled or unlisted name, it returns false.
     */
    static boolean hasEvent(String event) {
        // The check is exact and case-sensitive string equality through String.equals and
        // hashCode.
        return adjustEvent.containsKey(event);
    }

    /**
     * Returns the token for an event key, or null when the key is absent. Example: after
     * initAdjustTW, "load_ok" yields "wyywgw", while "role_lv_25" yields null. A null argument
     * also yields null, because HashMap accepts a null key and none was stored.
     */
    static String getEventToken(String event) {
        // A missing key, including any key looked up before initAdjustTW has run, fails this check
        // and falls through to return null.
        if (adjustEvent.containsKey(event))
            return adjustEvent.get(event);
        // Callers must handle null, because no default token is supplied for unknown events.
        return null;
    }

}
