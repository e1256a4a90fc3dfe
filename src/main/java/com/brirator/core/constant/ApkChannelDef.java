/*
 * Defines a fixed set of distribution channel descriptors, each pairing a display name with a
 * numeric id, and classifies the running build into one of them. Ids come in families: a private
 * base value is the family's unknown-member id, and members are numbered base+1, base+2 and so on.
 * getChannel reads the lyChannelId, lyChannelIdSecond and briraTorArea resources plus the package
 * name, then walks a fixed decision chain. A primary channel code picks a family, and a secondary
 * id or package name picks a member, falling back to the family's unknown entry. Otherwise the
 * area string picks a regional family, and UNKNOW_CHANNEL is the last resort.
 */
package com.brirator.core.constant;

import com.brirator.core.util.ContextUtil;
import com.brirator.core.util.ResourceUtil;

/**
 * Instances come only from the protected constructor, and getChannel hands back these shared
 * static instances rather than building new objects.
 */
public class ApkChannelDef {

    /**
     * Each base is itself the id of its family's unknown entry, and members add a small offset.
     * For example, JP_DMM is JP + 2 = 201002.
     */
    private static final int JP = 201000;
    private static final int QUICK2 = 203000;
    private static final int QUICK3 = 204000;
    private static final int KR = 301000;
    private static final int TW = 401000;
    private static final int EN = 501000;
    private static final int PC = 1001000;

    /**
     * The closest bases are 1000 apart, and the largest offset used anywhere is 13 (GUANWANG + 13
     * and QY + 13), so no family's ids run into the next family's range.
     */
    private static final int QUICK1 = 1000000;
    private static final int GUANWANG = 102000;

    private static final int MUMU = 121000;
    private static final int BILI = 114000;
    private static final int QY = 122000;
    private static final int DDY = 123000;

    //默认未知渠道
    public static ApkChannelDef UNKNOW_CHANNEL = new ApkChannelDef("未知渠道", 0);

    /**
     * Uses the bare base 102000 and is the fallback when lyChannelId is 102 but the secondary id
     * is not recognised.
     */
    public static ApkChannelDef LEIYAN_UNKNOW = new ApkChannelDef("acme>unknow", GUANWANG);

    public static ApkChannelDef LEIYAN_GW = new ApkChannelDef("acme>官网包", GUANWANG + 1);
    public static ApkChannelDef LEIYAN_TAP = new ApkChannelDef("acme>tap", GUANWANG + 2);
    public static ApkChannelDef LEIYAN_HAOYOU = new ApkChannelDef("acme>好游快爆", GUANWANG + 3);
    public static ApkChannelDef LEIYAN_MUMU = new ApkChannelDef("acme>mumu模拟器", GUANWANG + 4);
    public static ApkChannelDef LEIYAN_LEIDIAN = new ApkChannelDef("acme>雷电模拟器", GUANWANG + 5);
    public static ApkChannelDef LEIYAN_4399 = new ApkChannelDef("acme>1399", GUANWANG + 6);
    public static ApkChannelDef LEIYAN_MUMUPC = new ApkChannelDef("acme>mumu pc", GUANWANG + 7);
    public static ApkChannelDef LEIYAN_WANGYI = new ApkChannelDef("acme>网易云", GUANWANG + 8);
    public static ApkChannelDef LEIYAN_CYTJ = new ApkChannelDef("acme>畅游天际", GUANWANG + 9);
    public static ApkChannelDef LEIYAN_LENOVO = new ApkChannelDef("acme>联想", GUANWANG + 10);
    public static ApkChannelDef LEIYAN_MIGU = new ApkChannelDef("acme>移动咪咕", GUANWANG + 11);
    public static ApkChannelDef LEIYAN_233 = new ApkChannelDef("acme>233", GUANWANG + 12);
    public static ApkChannelDef LEIYAN_WANGYI2 = new ApkChannelDef("acme>网易云游戏", GUANWANG + 13);

    //bili/mumu/qy
    public static ApkChannelDef BILI_UNKNOW = new ApkChannelDef("sdk channel>bili", BILI); //哔哩未知
    /**
     * BILI_UNKNOW and BILI_SDK share a display name and differ only in id (114000 vs 114001). The
     * MUMU pair and the two PC_CN entries are alike in this, so channelName alone cannot tell
     * these entries apart.
     */
    public static ApkChannelDef BILI_SDK = new ApkChannelDef("sdk channel>bili", BILI + 1);

    public static ApkChannelDef MUMU_UNKNOW = new ApkChannelDef("sdk channel>mumu", MUMU); //MUMU未知
    public static ApkChannelDef MUMU_SDK = new ApkChannelDef("sdk channel>mumu", MUMU + 1);

    public static ApkChannelDef QY_UNKNOW = new ApkChannelDef("乾游>未知", QY); //QY未知
    public static ApkChannelDef QY_SDK = new ApkChannelDef("乾游>sdk", QY + 1);
    public static ApkChannelDef QY_GW = new ApkChannelDef("乾游>官网", QY + 2);
    public static ApkChannelDef QY_HW = new ApkChannelDef("乾游>华为", QY + 3);
    public static ApkChannelDef QY_OPPO = new ApkChannelDef("乾游>oppo", QY + 4);
    public static ApkChannelDef QY_XM = new ApkChannelDef("乾游>小米", QY + 5);
    public static ApkChannelDef QY_VIVO = new ApkChannelDef("乾游>vivo", QY + 6);
    public static ApkChannelDef QY_BAIDU = new ApkChannelDef("乾游>百度", QY + 7);
    public static ApkChannelDef QY_HINOR = new ApkChannelDef("乾游>荣耀", QY + 8);
    public static ApkChannelDef QY_JL = new ApkChannelDef("乾游>金立", QY + 9);
    public static ApkChannelDef QY_KP = new ApkChannelDef("乾游>酷派", QY + 10);
    public static ApkChannelDef QY_MZ = new ApkChannelDef("乾游>魅族", QY + 11);
    public static ApkChannelDef QY_360 = new ApkChannelDef("乾游>360", QY + 12);
    public static ApkChannelDef QY_LBY = new ApkChannelDef("乾游>努比亚", QY + 13);

    public static ApkChannelDef DDY_UNKNOW = new ApkChannelDef("诞诞游>未知", DDY); //DDY未知
    public static ApkChannelDef DDY_SDK = new ApkChannelDef("诞诞游>SDK", DDY + 1);
    public static ApkChannelDef DDY_JLTT = new ApkChannelDef("诞诞游>巨量头条", DDY + 2);
    public static ApkChannelDef DDY_KS = new ApkChannelDef("诞诞游>快手", DDY + 3);
    public static ApkChannelDef DDY_WB = new ApkChannelDef("诞诞游>微博", DDY + 4);
    public static ApkChannelDef DDY_BAIDU = new ApkChannelDef("诞诞游>百度", DDY + 5);
    public static ApkChannelDef DDY_GDT = new ApkChannelDef("诞诞游>广点通", DDY + 6);
    public static ApkChannelDef DDY_XT = new ApkChannelDef("诞诞游>星图", DDY + 7);

    //QUICK1情况
    public static ApkChannelDef QUICK1_UNKNOW = new ApkChannelDef("quick1>未知渠道", QUICK1); //QUICK1未知
    public static ApkChannelDef QUICK1_GW = new ApkChannelDef("quick1>sdk", QUICK1 + 1);
    public static ApkChannelDef QUICK1_X7 = new ApkChannelDef("quick1>小七混服", QUICK1 + 2);
    public static ApkChannelDef QUICK1_LD = new ApkChannelDef("quick1>雷电", QUICK1 + 3);
    public static ApkChannelDef QUICK1_DY = new ApkChannelDef("quick1>抖音小手柄", QUICK1 + 4);

    //QUICK2情况
    public static ApkChannelDef QUICK2_UNKNOW = new ApkChannelDef("quick2>未知渠道", QUICK2); //QUICK2未知
    public static ApkChannelDef QUICK2_SDK = new ApkChannelDef("quick2>sdk", QUICK2 + 1);
    public static ApkChannelDef QUICK2_X7 = new ApkChannelDef("quick2>小七专服", QUICK2 + 2);

    //QUICK3情况
    public static ApkChannelDef QUICK3_UNKNOW = new ApkChannelDef("quick3>未知渠道", QUICK3); //QUICK3未知
    public static ApkChannelDef QUICK3_GW = new ApkChannelDef("quick3>官网or买量", QUICK3 + 1);
    public static ApkChannelDef QUICK3_WC = new ApkChannelDef("quick3>外测包", QUICK3 + 2);

    //日服
    public static ApkChannelDef JP_UNKNOW = new ApkChannelDef("jp>未知", JP); //日未知
    public static ApkChannelDef JP_GOOGLE = new ApkChannelDef("jp>google包", JP + 1);
    public static ApkChannelDef JP_DMM = new ApkChannelDef("jp>dmm包", JP + 2);
    public static ApkChannelDef JP_HMS = new ApkChannelDef("jp>Hms包", JP + 3);

    //韩服
    public static ApkChannelDef KR_UNKNOW = new ApkChannelDef("kr>未知", KR); //韩未知
    public static ApkChannelDef KR_GOOGLE = new ApkChannelDef("kr>google包", KR + 1);
    public static ApkChannelDef KR_ONSTORE = new ApkChannelDef("kr>onestore", KR + 2);
    public static ApkChannelDef KR_GALAXY = new ApkChannelDef("kr>galaxy", KR + 3);

    //台服
    public static ApkChannelDef TW_UNKNOW = new ApkChannelDef("tw>未知渠道", TW); //台服未知
    public static ApkChannelDef TW_GOOGLE = new ApkChannelDef("tw>Google包", TW + 1);

    //EN
    public static ApkChannelDef EN_UNKNOW = new ApkChannelDef("en>未知渠道", EN); //EN未知
    public static ApkChannelDef EN_GOOGLE = new ApkChannelDef("en>Google包", EN + 1);
    public static ApkChannelDef EN_GW = new ApkChannelDef("en>官网包", EN + 2);
    public static ApkChannelDef EN_JF = new ApkChannelDef("en>绝峰", EN + 3);
    public static ApkChannelDef EN_XJP = new ApkChannelDef("en>新加坡联运", EN + 4);

    //PC
    public static ApkChannelDef PC_CN_GW = new ApkChannelDef("pc国内官网", PC + 0);
    /**
     * The PC family starts at PC + 0, so here the base 1001000 is itself a named channel and not
     * an unknown entry.
     */
    public static ApkChannelDef PC_CN_STEAM = new ApkChannelDef("pc国内官网", PC + 1);
    public static ApkChannelDef PC_JP_DMM = new ApkChannelDef("pc日本dmm", PC + 2);


    /**
     * Set only in the constructor; this class has no setters.
     */
    protected String channelName;
    protected int channelId;

    /**
     * No checks are made, so nothing stops two descriptors from sharing a name or an id.
     */
    protected ApkChannelDef(String name, int id) {
        this.channelName = name;
        this.channelId = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * 获取渠道
     */
    public static ApkChannelDef getChannel() {
        // Resources and the package name are read fresh on every call and nothing is cached, so
        // each call reclassifies from scratch.
        int channel = ResourceUtil.findIntegerByName("lyChannelId");
        int channelIdSecond = ResourceUtil.findIntegerByName("lyChannelIdSecond");
        // Fetched up front even though only the QY, DDY, QUICK and EN branches look at it.
        final String packageName = ContextUtil.getApplicationContext().getPackageName();
        String gameArea = ResourceUtil.findStringByName("briraTorArea");

        // Order matters: numeric ids win over briraTorArea, so a build with lyChannelId 102 is never
        // classed by area.
        if (channel == 102) {
            // The secondary id picks the member by exact value, with some members reached by two
            // ids. For example, both 1021006 and 1021009 yield LEIYAN_4399 (id 102006).
            if (channelIdSecond == 1021002) {
                return LEIYAN_GW;
            } else if (channelIdSecond == 1021001 || channelIdSecond == 1021010) {
                return LEIYAN_TAP;
            } else if (channelIdSecond == 1021003) {
                return LEIYAN_HAOYOU;
            } else if (channelIdSecond == 1021004) {
                return LEIYAN_MUMU;
            } else if (channelIdSecond == 1021005) {
                return LEIYAN_LEIDIAN;
            } else if (channelIdSecond == 1021006 || channelIdSecond == 1021009) {
                return LEIYAN_4399;
            } else if (channelIdSecond == 1021007) {
                return LEIYAN_MUMUPC;
            } else if (channelIdSecond == 1021008) {
                return LEIYAN_WANGYI;
            } else if (channelIdSecond >= 1021011 && channelIdSecond <= 1021025) {
                return LEIYAN_CYTJ;
            } else if (channelIdSecond == 1021026) {
                return LEIYAN_WANGYI2;
            } else if (channelIdSecond == 1021027) {
                return LEIYAN_LENOVO;
            } else if (channelIdSecond == 1021028) {
                return LEIYAN_MIGU;
            } else if (channelIdSecond == 1021029) {
                return LEIYAN_233;
            } else {
                // Any other secondary id, including 0 when the resource holds no match, lands on
                // the family's unknown entry.
                return LEIYAN_UNKNOW;
            }

        } else if (channel == 114) {//BILI
            // The BILI and MUMU codes ignore the secondary id and the package name, so these two
            // codes always yield their SDK member.
            return BILI_SDK;
        } else if (channel == 121) {//MUMU
            return MUMU_SDK;
        } else if (122 == channel) {//QY
            // Package names are matched exactly, with equals called on the literal, so a null
            // package name matches nothing and ends at QY_UNKNOW. Four distinct packages all map
            // to QY_GW.
            if ("com.maodianjl_q.game".equals(packageName)) {//sdk
                return QY_SDK;
            } else if ("com.game.maodjl.dkw".equals(packageName)) {//官网
                return QY_GW;
            } else if ("com.game.maodjl.yw".equals(packageName)) {
                return QY_GW;
            } else if ("com.game.maodjl.qygw".equals(packageName)) {
                return QY_GW;
            } else if ("com.game.maodjl.qygzh".equals(packageName)) {
                return QY_GW;
            } else if ("com.leiyan.mdjl.huawei".equals(packageName)) {//华为
                return QY_HW;
            } else if ("com.leiyan.mdjl.nearme.gamecenter".equals(packageName)) {//oppo
                return QY_OPPO;
            } else if ("com.leiyan.mdjl.mi".equals(packageName)) {//xiaomi
                return QY_XM;
            } else if ("com.leiyan.mdjl.vivo".equals(packageName)) {//vivo
                return QY_VIVO;
            } else if ("com.game.mdjl.g.baidu".equals(packageName)) {//百度
                return QY_BAIDU;
            } else if ("com.game.maodjl.honor".equals(packageName)) {//荣耀
                return QY_HINOR;
            } else if ("com.game.maodjl.am".equals(packageName)) {//金立
                return QY_JL;
            } else if ("com.game.maodjl.coolpad".equals(packageName)) {//酷派
                return QY_KP;
            } else if ("com.game.maodjl.mz".equals(packageName)) {//魅族
                return QY_MZ;
            } else if ("com.game.maodjl.qihoho".equals(packageName)) {//360
                return QY_360;
            } else if ("com.game.maodjl.nubia".equals(packageName)) {//努比亚
                return QY_LBY;
            } else {
                return QY_UNKNOW;
            }

        } else if (123 == channel) {//DDY

            // The plain SDK package is matched exactly first; the longer DDY variants below are
            // matched by prefix. Every prefix test is guarded, so a null package name falls
            // through to DDY_UNKNOW.
            if ("com.ddyand.game.mdjl".equals(packageName)) {//sdk
                return DDY_SDK;
            } else if ("com.ddyand.game.mdjltt".equals(packageName)
                    || "com.ddyand.game.mdjltt01".equals(packageName)
                    || "com.ddyand.game.mdjltt02".equals(packageName)
                    || (packageName != null && packageName.startsWith("com.ddyand.game.mdjltt"))) {//巨量头条
                // The prefix test catches numbered variants beyond those listed; for example,
                // com.ddyand.game.mdjltt07 yields DDY_JLTT. The prefixes tt, bd, gdt and x do not
                // overlap, and the bare SDK package matches none of them.
                return DDY_JLTT;
            } else if ("com.ddyand.game.mdjlks".equals(packageName)) {//快手
                return DDY_KS;
            } else if ("com.ddyand.game.mdjlwb".equals(packageName)) {//微博
                return DDY_WB;
            } else if ("com.ddyand.game.mdjlbd".equals(packageName) || "com.ddyand.game.mdjlbd01".equals(packageName)
                    || "com.ddyand.game.mdjlbd02".equals(packageName)
                    || (packageName != null && packageName.startsWith("com.ddyand.game.mdjlbd"))) {//百度
                return DDY_BAIDU;
            } else if ("com.ddyand.game.mdjlgdt".equals(packageName) || "com.ddyand.game.mdjlgdt01".equals(packageName)
                    || (packageName != null && packageName.startsWith("com.ddyand.game.mdjlgdt"))) {//广点通
                return DDY_GDT;
            } else if ("com.ddyand.game.mdjlx".equals(packageName) || "com.ddyand.game.mdjlx1".equals(packageName)
                    || "com.ddyand.game.mdjlx2".equals(packageName)
                    || "com.ddyand.game.mdjlx3".equals(packageName)
                    || (packageName != null && packageName.startsWith("com.ddyand.game.mdjlx"))) {//星图
                return DDY_XT;
            } else {
                return DDY_UNKNOW;
            }

        } else if (100000 == channel) {//QUICK1
            // The lyChannelId codes 100000 to 100002 are literals of their own and are not derived
            // from the private bases. A package name is only meaningful within its code:
            // com.fxyx.mdjl yields QUICK1_GW here but QUICK3_WC under code 100002.
            if ("com.fxyx.mdjl".equals(packageName) || "com.fxyx.mdjl.wb".equals(packageName)) {//sdk
                return QUICK1_GW;
            } else if ("com.fxyx.mdjl.x7sy".equals(packageName)) {//小七
                return QUICK1_X7;
            } else if ("com.fxyx.mdjl.ld".equals(packageName)) {//雷电
                return QUICK1_LD;
            } else if ("com.fxyx.mdjl.bytedance.gamecenter".equals(packageName)) {//抖音
                return QUICK1_DY;
            } else {
                return QUICK1_UNKNOW;
            }

        } else if (100001 == channel) {//QUICK2
            if ("com.fxyx.mdjl.x7zf".equals(packageName)) {//sdk
                // Only two exact packages are recognised for this code; anything else yields
                // QUICK2_UNKNOW.
                return QUICK2_SDK;
            } else if ("com.fxyx.mdjl.x7zf.x7sy".equals(packageName)) {//小七专服
                return QUICK2_X7;
            } else {
                return QUICK2_UNKNOW;
            }

        } else if (100002 == channel) {//QUICK3
            if ("com.fxyx.mdjl.jltt".equals(packageName)) {//官网or买量
                // Matched exactly, so variants of these packages fall to QUICK3_UNKNOW.
                return QUICK3_GW;
            } else if ("com.fxyx.mdjl".equals(packageName)) {//外测包
                return QUICK3_WC;
            } else {
                return QUICK3_UNKNOW;
            }

        } else if (gameArea.startsWith("KOREA")) {
            // Reached only when no numeric code matched. gameArea is dereferenced with no null
            // check, so it must hold a string here. Exact suffixes pick the store; for example,
            // KOREA-GG yields KR_GOOGLE (301001), while KOREA-XX yields KR_UNKNOW.
            if (gameArea.equals("KOREA-GG")) {
                return KR_GOOGLE;
            } else if (gameArea.equals("KOREA-ONE")) {
                return KR_ONSTORE;
            } else if (gameArea.equals("KOREA-GALAXY")) {
                return KR_GALAXY;
            } else {
                return KR_UNKNOW;
            }
        } else if (gameArea.startsWith("JAPAN")) {
            // The bare value JAPAN means the Google build; JAPAN-DMM and JAPAN-HMS pick their
            // stores, and any other JAPAN-prefixed value yields JP_UNKNOW.
            if (gameArea.equals("JAPAN")) {
                return JP_GOOGLE;
            } else if (gameArea.equals("JAPAN-DMM")) {
                return JP_DMM;
            } else if (gameArea.equals("JAPAN-HMS")) {
                return JP_HMS;
            } else {
                return JP_UNKNOW;
            }
        } else if (gameArea.startsWith("EN")) {
            // Any area beginning with EN lands in this branch. EN-XJP returns here before the
            // package name is consulted.
            if (gameArea.equals("EN-XJP")) {
                return EN_XJP;
            }
            // For other EN areas the package name decides the member.
            if ("com.hygame.anchorpanic.gp".equals(packageName)) {
                if (gameArea.equals("EN-XJP")) {
                    return EN_XJP;
                } else {
                    return EN_GOOGLE;
                }
            } else if ("com.anchorpanicapk.and".equals(packageName)) {
                return EN_GW;
            } else if ("com.anchorpanic.jf".equals(packageName) || packageName.startsWith("com.anchorpanic.jf")) {
                return EN_JF;
            } else {
                return EN_UNKNOW;
            }
        } else if (gameArea.startsWith("CNTW")) {
            if (gameArea.equals("CNTW")) {
                // Only the exact value CNTW counts as the Google build; for example, CNTW-X yields
                // TW_UNKNOW.
                return TW_GOOGLE;
            } else {
                return TW_UNKNOW;
            }
        } else {
            // Covers an area with none of the four prefixes, such as CHINA, combined with a
            // channel code outside the known set.
            return UNKNOW_CHANNEL;
        }
    }
}
