/*
 * Turns a game analytics event, given as a name plus a string parameter map, into one or more
 * derived step names, then converts step names into Adjust event tokens through AdjustEventToken.
 * createAdjustEventNames picks a rule by event name and returns null when no rule applies or a
 * needed key is missing. The token methods drop empty steps and any step without a non-empty
 * token. The daily quest rule keeps its day and threshold flags in SharedPreferences, so its
 * output depends on earlier calls made the same day.
 */
package com.brirator.core.constant;

import android.text.TextUtils;

import com.brirator.core.log.LyLog;
import com.brirator.core.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustEventBuild {
    /**
     * EKEY_ constants are keys read from the parameter map; ENAME_ constants are accepted event
     * names and also serve as prefixes of the derived step names.
     */
    private static final String EKEY_PURCHASE_STATUS = "delivery_status";
    public static final String EKEY_LOGIN_STEP = "login_step";
    private static final String EKEY_LEVEL = "level";
    public static final String EKEY_NUMBER = "number";
    private static final String EKEY_BREAK_LEVEL = "break_level";
    private static final String EKEY_BREAK_ITEM = "break_packid";
    private static final String EKEY_STAGE = "pass_stage";
    public static final String ENAME_LOGIN_DATA = "login_data";
    public static final String ENAME_PURCHASE_DATA = "purchase_data";
    public static final String ENAME_BREAK_PAY = "break_pay";
    private static final String EKEY_BREAK_TYPE = "recharge_type";
    private static final String EKEY_BREAK_TYPESUB = "recharge_sub_type_id";
    public static final String ENAME_CREATE_SDK = "create_sdk";
    public static final String ENAME_CREATE_ROLE = "create_role";
    public static final String ENAME_ROLE_LV = "role_lv";
    public static final String ENAME_JOIN_GUILD = "join_guild";
    public static final String ENAME_PASS_LV = "pass_lv";
    public static final String ENAME_PULL = "pull";
    public static final String ENAME_PVP_PLAY = "pvp_play";
    public static final String ENAME_DAILY_QUEST = "daily_quest";
    private static final String EKEY_DAILY_VALUE = "activeness";
    private static final String EKEY_TYPE = "type";

    /**
     * A null step array from createAdjustEventNames becomes an empty list. The map must be
     * non-null for every event name whose branch reads it, because those branches call map.size().
     */
    public static List<String> getAdjustTokens(String eventname, Map<String, String> map) {
        String[] changedEvents = createAdjustEventNames(eventname, map);
        return getAdjustTokens(changedEvents);
    }

    /**
     * Keeps input order and keeps duplicate tokens. Skipping empty entries is what drops the blank
     * slots left by the pull and daily quest rules.
     */
    public static List<String> getAdjustTokens(String[] eventSteps) {
        List<String> lists = new ArrayList<>();
        if (eventSteps == null || eventSteps.length == 0) {
            return lists;
        }

        for (int i = 0; i < eventSteps.length; i++) {
            String eventStep = eventSteps[i];
            if (TextUtils.isEmpty(eventStep)) {
                continue;
            }
            if (AdjustEventToken.hasEvent(eventStep)) {
                String eventToken = AdjustEventToken.getEventToken(eventStep);
                if (TextUtils.isEmpty(eventToken)) {
                    continue;
                }
                lists.add(eventToken);
                LyLog.v("getAdjustTokens adjust EventName:" + eventStep);
            }
        }

        return lists;
    }

    /**
     * Applies the same filtering as getAdjustTokens but keys the result by step name, so repeated
     * steps collapse into a single entry.
     */
    public static Map<String, String> getAdjustMap(String[] eventSteps) {
        Map<String, String> tokenMap = new HashMap<>();
        if (eventSteps == null || eventSteps.length == 0) {
            return tokenMap;
        }

        for (int i = 0; i < eventSteps.length; i++) {
            String eventStep = eventSteps[i];
            if (TextUtils.isEmpty(eventStep)) {
                continue;
            }
            if (AdjustEventToken.hasEvent(eventStep)) {
                String eventToken = AdjustEventToken.getEventToken(eventStep);
                if (TextUtils.isEmpty(eventToken)) {
                    continue;
                }
                tokenMap.put(eventStep, eventToken);
                LyLog.v("getAdjustTokens adjust EventName:" + eventStep);
            }
        }

        return tokenMap;
    }

    public static String[] createAdjustEventNames(String eventName, Map<String, String> map) {
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }
        if (eventName.equals(ENAME_LOGIN_DATA)) {
            // The login step value is used verbatim as the step name, e.g. login_step "3" gives
            // ["3"].
            if (map.size() > 0 && map.containsKey(EKEY_LOGIN_STEP)) {
                return new String[]{map.get(EKEY_LOGIN_STEP)};
            }
        } else if (eventName.equals(ENAME_PURCHASE_DATA)) {
            if (map.size() > 0 && map.containsKey(EKEY_PURCHASE_STATUS)) {
                // For example, delivery_status "1" gives purchase_data_1.
                return new String[]{"purchase_data_" + map.get(EKEY_PURCHASE_STATUS)};
            }
        } else if (eventName.equals(ENAME_BREAK_PAY)) {
            // Up to four steps are built independently and emitted in the fixed order level, item,
            // pay type, purchase tier; a missing key only omits its own step.
            if (map.size() > 0) {
                String levelStep = "";
                if (map.containsKey(EKEY_BREAK_LEVEL)) {
                    levelStep = ENAME_BREAK_PAY + "_" + map.get(EKEY_BREAK_LEVEL);
                }

                String itemStep = "";
                String purchaseType = "";
                if (map.containsKey(EKEY_BREAK_ITEM)) {
                    String item = map.get(EKEY_BREAK_ITEM);
                    // Only the part before the first underscore is kept, e.g. pack id "abc_2"
                    // gives step break_pay_abc.
                    if (!TextUtils.isEmpty(item) && item.contains("_")) {
                        item = item.substring(0, item.indexOf("_"));
                    }
                    itemStep = ENAME_BREAK_PAY + "_" + item;
                    // A pack id with a suffix gets its tier from the part before the underscore.
                    if (!TextUtils.isEmpty(item) && map.get(EKEY_BREAK_ITEM).contains("_")) {
                        // The upper-tier list is tested first and matching is by substring. An id
                        // ending .64800 is therefore classed as purchase_upper.900.dia, even
                        // though it also contains .648 from the second list; reordering these
                        // branches would change the result.
                        if (item.contains("rok.neptune.apc.mdjl.600") || item.contains("rok.neptune.apc.mdjl.3000")
                                || item.contains("rok.neptune.apc.mdjl.9800")
                                || item.contains("rok.neptune.apc.mdjl.19800")
                                || item.contains("rok.neptune.apc.mdjl.32800")
                                || item.contains("rok.neptune.apc.mdjl.64800")) {
                            purchaseType = "purchase_upper.900.dia";
                        } else if (item.contains("rok.neptune.apc.mdjl.68")
                                || item.contains("rok.neptune.apc.mdjl.98")
                                || item.contains("rok.neptune.apc.mdjl.128")
                                || item.contains("rok.neptune.apc.mdjl.168")
                                || item.contains("rok.neptune.apc.mdjl.198")
                                || item.contains("rok.neptune.apc.mdjl.268")
                                || item.contains("rok.neptune.apc.mdjl.328")
                                || item.contains("rok.neptune.apc.mdjl.648")) {
                            purchaseType = "high_purchase";
                        }
                    }
                }

                String payType = "";
                if (map.containsKey(EKEY_BREAK_TYPE)) {
                    // recharge_type "2" means MonthCard; "4" gives WeekCard only when
                    // recharge_sub_type_id is also "4"; any other combination adds no pay type
                    // step.
                    if (map.get(EKEY_BREAK_TYPE).equals("2")) {
                        payType = "MonthCard";
                    } else if (map.get(EKEY_BREAK_TYPE).equals("4")) {
                        if (map.containsKey(EKEY_BREAK_TYPESUB)) {
                            if (map.get(EKEY_BREAK_TYPESUB).equals("4")) {
                                payType = "WeekCard";
                            }
                        }
                    }
                }

                List<String> stringList = new ArrayList<>();
                if (!TextUtils.isEmpty(levelStep)) {
                    stringList.add(levelStep);
                }
                if (!TextUtils.isEmpty(itemStep)) {
                    stringList.add(itemStep);
                }
                if (!TextUtils.isEmpty(payType)) {
                    stringList.add(payType);
                }
                if (!TextUtils.isEmpty(purchaseType)) {
                    stringList.add(purchaseType);
                }
                // If no step was built, the branch falls through to the final return null.
                if (stringList.size() > 0) {
                    return stringList.toArray(new String[] {});
                }
            }
        } else if (eventName.equals(ENAME_CREATE_SDK) || eventName.equals(ENAME_CREATE_ROLE)
                || eventName.equals(ENAME_JOIN_GUILD)) {
            // These names pass through unchanged, and the map is never read.
            return new String[]{eventName};
        } else if (eventName.equals(ENAME_ROLE_LV)) {
            if (map.size() > 0 && map.containsKey(EKEY_LEVEL)) {
                // For example, level "10" gives role_lv_10.
                return new String[]{ENAME_ROLE_LV + "_" + map.get(EKEY_LEVEL)};
            }
        } else if (eventName.equals(ENAME_PASS_LV)) {
            if (map.size() > 0 && map.containsKey(EKEY_TYPE) && !TextUtils.isEmpty(map.get(EKEY_TYPE))) {
                // A differing stage adds a second step, e.g. type "3" and pass_stage "5" give
                // pass_lv_3 and pass_lv_5. Equal values, or no stage key, give only the type step.
                if (map.containsKey(EKEY_STAGE) && !map.get(EKEY_TYPE).equals(map.get(EKEY_STAGE))) {
                    return new String[]{ENAME_PASS_LV + "_" + map.get(EKEY_TYPE),
                            ENAME_PASS_LV + "_" + map.get(EKEY_STAGE)};
                }
                return new String[]{ENAME_PASS_LV + "_" + map.get(EKEY_TYPE)};
            }
        } else if (eventName.equals(ENAME_DAILY_QUEST)) {
            if (map.size() > 0 && map.containsKey(EKEY_DAILY_VALUE)) {
                return dailyEventNames(ENAME_DAILY_QUEST, map.get(EKEY_DAILY_VALUE));
            }
        } else if (eventName.equals(ENAME_PVP_PLAY)) {
            if (map.size() > 0 && map.containsKey(EKEY_TYPE)) {
                return new String[]{ENAME_PVP_PLAY + "_" + map.get(EKEY_TYPE)};
            }
        } else if (eventName.equals(ENAME_PULL)) {
            if (map.size() > 0) {
                String firstStep = "";
                String numberStep = "";
                // Only type "1" adds pull_first. The result is always two slots, possibly blank:
                // number "10" with type "2" gives ["", "pull_10"], and the token methods drop the
                // blank later.
                if (map.containsKey(EKEY_TYPE) && "1".equals(map.get(EKEY_TYPE))) {
                    firstStep = "pull_first";
                }
                if (map.containsKey(EKEY_NUMBER)) {
                    numberStep = ENAME_PULL + "_" + map.get(EKEY_NUMBER);
                }
                return new String[]{firstStep, numberStep};
            }
        }

        return null;
    }

    // Each activeness threshold is reported at most once per calendar day
    private static String[] dailyEventNames(String name, String activeness) {
        // A stored day that is missing or differs from today clears the three threshold flags and
        // records today before anything is evaluated. The reset therefore happens even when the
        // value turns out too low.
        String date = getMobileDay();
        String dailyday = SharedPreferencesUtils.getString("event_daily_day");
        if (TextUtils.isEmpty(dailyday) || !dailyday.equals(date)) {
            SharedPreferencesUtils.remove("EVENT_DAILY_40");
            SharedPreferencesUtils.remove("EVENT_DAILY_80");
            SharedPreferencesUtils.remove("EVENT_DAILY_100");
            SharedPreferencesUtils.setString("event_daily_day", date);
        }

        int value = 0;
        // A null or non-numeric activeness fails to parse and leaves value at 0, which yields null
        // below.
        try {
            value = Integer.parseInt(activeness);
        } catch (Throwable e) {
        }
        if (value < 40) {
            return null;
        }

        boolean sp40 = SharedPreferencesUtils.getBoolean("EVENT_DAILY_40");
        boolean sp80 = SharedPreferencesUtils.getBoolean("EVENT_DAILY_80");
        boolean sp100 = SharedPreferencesUtils.getBoolean("EVENT_DAILY_100");
        String dailyEventName40 = "";
        String dailyEventName80 = "";
        String dailyEventName100 = "";

        // Flags are set as soon as a name is produced, whether or not a token exists for it later.
        // Example: value 85 with no flags set gives [daily_quest_40, daily_quest_80, ""]; a later
        // 100 the same day gives ["", "", daily_quest_100].
        if (value >= 40 && !sp40) {
            dailyEventName40 = name + "_40";
            SharedPreferencesUtils.setBoolean("EVENT_DAILY_40", true);
        }
        if (value >= 80 && !sp80) {
            dailyEventName80 = name + "_80";
            SharedPreferencesUtils.setBoolean("EVENT_DAILY_80", true);
        }
        if (value >= 100 && !sp100) {
            dailyEventName100 = name + "_100";
            SharedPreferencesUtils.setBoolean("EVENT_DAILY_100", true);
        }

        // Always returns three slots. Once every reached threshold is flagged, all three are empty
        // and the token methods return nothing.
        return new String[]{dailyEventName40, dailyEventName80, dailyEventName100};
    }

    private static String getMobileDay() {
        Calendar calendar = Calendar.getInstance();
        // Uses the device's default time zone. Calendar.MONTH is zero-based, hence the +1. Parts
        // are not zero-padded, which is harmless because the string is only compared for equality
        // with the stored one.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
