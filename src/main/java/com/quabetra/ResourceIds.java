/*
 * Int constants grouped into eight nested holder classes by the kind word in their names, with no
 * methods or state. Each field is static final with a literal value, so it is a compile-time
 * constant that Java copies into every class that reads it; changing a value means recompiling
 * those readers. No two constants in the file share a value. Each holder's values share leading
 * digits that differ from those of every other holder.
 */
package com.quabetra;

/**
 * The class has only nested classes, so it is read through paths such as
 * ResourceIds.IntegerIds.integerLowerA, with no instance needed.
 */
public final class ResourceIds {
    /**
     * Holds 13 constants. integerLowerA and integerLowerB are 2131427522 and 2131427523, then
     * integerLowerC through integerLowerM run consecutively from 2131427602 to 2131427612. Name
     * order matches value order despite the jump between B and C.
     */
    public static final class IntegerIds {
        public static final int integerLowerA = 2131427522;
        public static final int integerLowerB = 2131427523;
        public static final int integerLowerC = 2131427602;
        public static final int integerLowerD = 2131427603;
        public static final int integerLowerE = 2131427604;
        public static final int integerLowerF = 2131427605;
        public static final int integerLowerG = 2131427606;
        public static final int integerLowerH = 2131427607;
        public static final int integerLowerI = 2131427608;
        public static final int integerLowerJ = 2131427609;
        public static final int integerLowerK = 2131427610;
        public static final int integerLowerL = 2131427611;
        public static final int integerLowerM = 2131427612;
    }

    /**
     * Holds 60 constants declared in name order, which is not value order. B, C and D hold
     * 2131165199 to 2131165201, A holds 246, E holds 298, and then F to Z, upper A to Z and Aa to
     * Ah run consecutively from 345 to 399.
     */
    public static final class DimenIds {
        /**
         * This is not the group's smallest value: dimenLowerB, C and D are all lower.
         */
        public static final int dimenLowerA = 2131165246;
        public static final int dimenLowerAa = 2131165392;
        public static final int dimenLowerAb = 2131165393;
        public static final int dimenLowerAc = 2131165394;
        public static final int dimenLowerAd = 2131165395;
        public static final int dimenLowerAe = 2131165396;
        public static final int dimenLowerAf = 2131165397;
        public static final int dimenLowerAg = 2131165398;
        public static final int dimenLowerAh = 2131165399;
        public static final int dimenLowerB = 2131165199;
        public static final int dimenLowerC = 2131165200;
        public static final int dimenLowerD = 2131165201;
        /**
         * Stands alone between dimenLowerA's value and the consecutive run that starts at
         * dimenLowerF.
         */
        public static final int dimenLowerE = 2131165298;
        /**
         * Starts a step-one run: F is 2131165345, Z is 2131165365, upper A is 366, upper Z is 391,
         * and Aa continues at 392.
         */
        public static final int dimenLowerF = 2131165345;
        public static final int dimenLowerG = 2131165346;
        public static final int dimenLowerH = 2131165347;
        public static final int dimenLowerI = 2131165348;
        public static final int dimenLowerJ = 2131165349;
        public static final int dimenLowerK = 2131165350;
        public static final int dimenLowerL = 2131165351;
        public static final int dimenLowerM = 2131165352;
        public static final int dimenLowerN = 2131165353;
        public static final int dimenLowerO = 2131165354;
        public static final int dimenLowerP = 2131165355;
        public static final int dimenLowerQ = 2131165356;
        public static final int dimenLowerR = 2131165357;
        public static final int dimenLowerS = 2131165358;
        public static final int dimenLowerT = 2131165359;
        public static final int dimenLowerU = 2131165360;
        public static final int dimenLowerV = 2131165361;
        public static final int dimenLowerW = 2131165362;
        public static final int dimenLowerX = 2131165363;
        public static final int dimenLowerY = 2131165364;
        public static final int dimenLowerZ = 2131165365;
        /**
         * The upper-case names continue straight on from dimenLowerZ.
         */
        public static final int dimenUpperA = 2131165366;
        public static final int dimenUpperB = 2131165367;
        public static final int dimenUpperC = 2131165368;
        public static final int dimenUpperD = 2131165369;
        public static final int dimenUpperE = 2131165370;
        public static final int dimenUpperF = 2131165371;
        public static final int dimenUpperG = 2131165372;
        public static final int dimenUpperH = 2131165373;
        public static final int dimenUpperI = 2131165374;
        public static final int dimenUpperJ = 2131165375;
        public static final int dimenUpperK = 2131165376;
        public static final int dimenUpperL = 2131165377;
        public static final int dimenUpperM = 2131165378;
        public static final int dimenUpperN = 2131165379;
        public static final int dimenUpperO = 2131165380;
        public static final int dimenUpperP = 2131165381;
        public static final int dimenUpperQ = 2131165382;
        public static final int dimenUpperR = 2131165383;
        public static final int dimenUpperS = 2131165384;
        public static final int dimenUpperT = 2131165385;
        public static final int dimenUpperU = 2131165386;
        public static final int dimenUpperV = 2131165387;
        public static final int dimenUpperW = 2131165388;
        public static final int dimenUpperX = 2131165389;
        public static final int dimenUpperY = 2131165390;
        public static final int dimenUpperZ = 2131165391;
    }

    /**
     * Holds 20 constants in letter order with consecutive values, except for one skipped value
     * between layoutLowerD and layoutLowerE.
     */
    public static final class LayoutIds {
        public static final int layoutLowerA = 2130903169;
        public static final int layoutLowerB = 2130903170;
        public static final int layoutLowerC = 2130903171;
        public static final int layoutLowerD = 2130903172;
        /**
         * Comes after 2130903172 with 2130903173 skipped, so no constant in this class holds that
         * value.
         */
        public static final int layoutLowerE = 2130903174;
        public static final int layoutLowerF = 2130903175;
        public static final int layoutLowerG = 2130903176;
        public static final int layoutLowerH = 2130903177;
        public static final int layoutLowerI = 2130903178;
        public static final int layoutLowerJ = 2130903179;
        public static final int layoutLowerK = 2130903180;
        public static final int layoutLowerL = 2130903181;
        public static final int layoutLowerM = 2130903182;
        public static final int layoutLowerN = 2130903183;
        public static final int layoutLowerO = 2130903184;
        public static final int layoutLowerP = 2130903185;
        public static final int layoutLowerQ = 2130903186;
        public static final int layoutLowerR = 2130903187;
        public static final int layoutLowerS = 2130903188;
        public static final int layoutLowerT = 2130903189;
    }

    /**
     * Holds 69 constants whose value order is unrelated to name order. Sixty-seven of them lie
     * between 2131559024 and 2131559098 with no repeats, skipping 2131559038 through 2131559045.
     * stringLowerG and stringLowerAq lie well below that range.
     */
    public static final class StringIds {
        public static final int stringLowerA = 2131559063;
        public static final int stringLowerAa = 2131559089;
        public static final int stringLowerAb = 2131559090;
        public static final int stringLowerAc = 2131559091;
        /**
         * Holds the smallest value in the main range; stringLowerAl holds the largest.
         */
        public static final int stringLowerAd = 2131559024;
        public static final int stringLowerAe = 2131559030;
        public static final int stringLowerAf = 2131559052;
        public static final int stringLowerAg = 2131559034;
        public static final int stringLowerAh = 2131559092;
        public static final int stringLowerAi = 2131559093;
        public static final int stringLowerAj = 2131559094;
        public static final int stringLowerAk = 2131559097;
        public static final int stringLowerAl = 2131559098;
        public static final int stringLowerAm = 2131559095;
        public static final int stringLowerAn = 2131559096;
        public static final int stringLowerAo = 2131559070;
        public static final int stringLowerAp = 2131559064;
        /**
         * One of the two values outside the main range.
         */
        public static final int stringLowerAq = 2131558559;
        public static final int stringLowerB = 2131559049;
        public static final int stringLowerC = 2131559073;
        public static final int stringLowerD = 2131559048;
        public static final int stringLowerE = 2131559046;
        public static final int stringLowerF = 2131559050;
        /**
         * Holds the smallest value in this class.
         */
        public static final int stringLowerG = 2131558464;
        public static final int stringLowerH = 2131559053;
        public static final int stringLowerI = 2131559055;
        public static final int stringLowerJ = 2131559054;
        public static final int stringLowerK = 2131559029;
        public static final int stringLowerL = 2131559062;
        public static final int stringLowerM = 2131559060;
        public static final int stringLowerN = 2131559061;
        public static final int stringLowerO = 2131559056;
        public static final int stringLowerP = 2131559059;
        public static final int stringLowerQ = 2131559058;
        public static final int stringLowerR = 2131559057;
        public static final int stringLowerS = 2131559066;
        public static final int stringLowerT = 2131559065;
        public static final int stringLowerU = 2131559071;
        public static final int stringLowerV = 2131559072;
        public static final int stringLowerW = 2131559077;
        public static final int stringLowerX = 2131559069;
        public static final int stringLowerY = 2131559031;
        public static final int stringLowerZ = 2131559033;
        public static final int stringUpperA = 2131559032;
        public static final int stringUpperB = 2131559047;
        public static final int stringUpperC = 2131559026;
        public static final int stringUpperD = 2131559028;
        public static final int stringUpperE = 2131559027;
        /**
         * Follows stringLowerAd at 2131559025, showing that neighbouring values can belong to
         * unrelated names.
         */
        public static final int stringUpperF = 2131559025;
        public static final int stringUpperG = 2131559079;
        public static final int stringUpperH = 2131559080;
        public static final int stringUpperI = 2131559036;
        public static final int stringUpperJ = 2131559037;
        public static final int stringUpperK = 2131559087;
        public static final int stringUpperL = 2131559051;
        public static final int stringUpperM = 2131559068;
        public static final int stringUpperN = 2131559067;
        public static final int stringUpperO = 2131559081;
        public static final int stringUpperP = 2131559076;
        public static final int stringUpperQ = 2131559085;
        public static final int stringUpperR = 2131559035;
        public static final int stringUpperS = 2131559078;
        public static final int stringUpperT = 2131559082;
        public static final int stringUpperU = 2131559084;
        public static final int stringUpperV = 2131559083;
        public static final int stringUpperW = 2131559074;
        public static final int stringUpperX = 2131559075;
        public static final int stringUpperY = 2131559086;
        public static final int stringUpperZ = 2131559088;
    }

    /**
     * Holds 78 constants forming the unbroken run 2130837802 to 2130837879. By value they go A,
     * then B to Z, then upper A to Z, then Aa to Az; for example, drawableLowerZ is 827 and is
     * followed by upper A at 828.
     */
    public static final class DrawableIds {
        public static final int drawableLowerA = 2130837802;
        /**
         * Starts the last part of the run, directly after drawableUpperZ at 2130837853.
         */
        public static final int drawableLowerAa = 2130837854;
        public static final int drawableLowerAb = 2130837855;
        public static final int drawableLowerAc = 2130837856;
        public static final int drawableLowerAd = 2130837857;
        public static final int drawableLowerAe = 2130837858;
        public static final int drawableLowerAf = 2130837859;
        public static final int drawableLowerAg = 2130837860;
        public static final int drawableLowerAh = 2130837861;
        public static final int drawableLowerAi = 2130837862;
        public static final int drawableLowerAj = 2130837863;
        public static final int drawableLowerAk = 2130837864;
        public static final int drawableLowerAl = 2130837865;
        public static final int drawableLowerAm = 2130837866;
        public static final int drawableLowerAn = 2130837867;
        public static final int drawableLowerAo = 2130837868;
        public static final int drawableLowerAp = 2130837869;
        public static final int drawableLowerAq = 2130837870;
        public static final int drawableLowerAr = 2130837871;
        public static final int drawableLowerAs = 2130837872;
        public static final int drawableLowerAt = 2130837873;
        public static final int drawableLowerAu = 2130837874;
        public static final int drawableLowerAv = 2130837875;
        public static final int drawableLowerAw = 2130837876;
        public static final int drawableLowerAx = 2130837877;
        public static final int drawableLowerAy = 2130837878;
        public static final int drawableLowerAz = 2130837879;
        /**
         * drawableLowerB is one above drawableLowerA, even though the Aa to Az names are declared
         * between them.
         */
        public static final int drawableLowerB = 2130837803;
        public static final int drawableLowerC = 2130837804;
        public static final int drawableLowerD = 2130837805;
        public static final int drawableLowerE = 2130837806;
        public static final int drawableLowerF = 2130837807;
        public static final int drawableLowerG = 2130837808;
        public static final int drawableLowerH = 2130837809;
        public static final int drawableLowerI = 2130837810;
        public static final int drawableLowerJ = 2130837811;
        public static final int drawableLowerK = 2130837812;
        public static final int drawableLowerL = 2130837813;
        public static final int drawableLowerM = 2130837814;
        public static final int drawableLowerN = 2130837815;
        public static final int drawableLowerO = 2130837816;
        public static final int drawableLowerP = 2130837817;
        public static final int drawableLowerQ = 2130837818;
        public static final int drawableLowerR = 2130837819;
        public static final int drawableLowerS = 2130837820;
        public static final int drawableLowerT = 2130837821;
        public static final int drawableLowerU = 2130837822;
        public static final int drawableLowerV = 2130837823;
        public static final int drawableLowerW = 2130837824;
        public static final int drawableLowerX = 2130837825;
        public static final int drawableLowerY = 2130837826;
        public static final int drawableLowerZ = 2130837827;
        /**
         * Continues from drawableLowerZ at 2130837827 with no gap.
         */
        public static final int drawableUpperA = 2130837828;
        public static final int drawableUpperB = 2130837829;
        public static final int drawableUpperC = 2130837830;
        public static final int drawableUpperD = 2130837831;
        public static final int drawableUpperE = 2130837832;
        public static final int drawableUpperF = 2130837833;
        public static final int drawableUpperG = 2130837834;
        public static final int drawableUpperH = 2130837835;
        public static final int drawableUpperI = 2130837836;
        public static final int drawableUpperJ = 2130837837;
        public static final int drawableUpperK = 2130837838;
        public static final int drawableUpperL = 2130837839;
        public static final int drawableUpperM = 2130837840;
        public static final int drawableUpperN = 2130837841;
        public static final int drawableUpperO = 2130837842;
        public static final int drawableUpperP = 2130837843;
        public static final int drawableUpperQ = 2130837844;
        public static final int drawableUpperR = 2130837845;
        public static final int drawableUpperS = 2130837846;
        public static final int drawableUpperT = 2130837847;
        public static final int drawableUpperU = 2130837848;
        public static final int drawableUpperV = 2130837849;
        public static final int drawableUpperW = 2130837850;
        public static final int drawableUpperX = 2130837851;
        public static final int drawableUpperY = 2130837852;
        public static final int drawableUpperZ = 2130837853;
    }

    /**
     * Holds 3 constants: viewLowerA stands apart, while viewLowerB and viewLowerC are consecutive.
     */
    public static final class ViewIds {
        public static final int viewLowerA = 2131296299;
        public static final int viewLowerB = 2131296342;
        public static final int viewLowerC = 2131296343;
    }

    /**
     * Holds 13 constants in letter order with consecutive values from 2131492986 to 2131492998.
     */
    public static final class ArrayIds {
        public static final int arrayLowerA = 2131492986;
        public static final int arrayLowerB = 2131492987;
        public static final int arrayLowerC = 2131492988;
        public static final int arrayLowerD = 2131492989;
        public static final int arrayLowerE = 2131492990;
        public static final int arrayLowerF = 2131492991;
        public static final int arrayLowerG = 2131492992;
        public static final int arrayLowerH = 2131492993;
        public static final int arrayLowerI = 2131492994;
        public static final int arrayLowerJ = 2131492995;
        public static final int arrayLowerK = 2131492996;
        public static final int arrayLowerL = 2131492997;
        public static final int arrayLowerM = 2131492998;
    }

    /**
     * Holds 6 constants in letter order with consecutive values from 2130968592 to 2130968597.
     */
    public static final class MenuIds {
        public static final int menuLowerA = 2130968592;
        public static final int menuLowerB = 2130968593;
        public static final int menuLowerC = 2130968594;
        public static final int menuLowerD = 2130968595;
        public static final int menuLowerE = 2130968596;
        public static final int menuLowerF = 2130968597;
    }
}
