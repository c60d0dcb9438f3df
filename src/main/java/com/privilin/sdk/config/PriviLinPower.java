/*
 * Converts beacon transmit-power levels between enum constants and signed integer codes. Each
 * constant carries its code in eCode, which toString prints, while the two static getPower
 * overloads translate in each direction through explicit comparisons rather than by reading eCode.
 * The overloads are not exact inverses: POWER_LEVEL_DEFAULT and POWER_LEVEL_FALSE are left out of
 * both tables, so they map to 0x7F going out, and a code of 0 comes back as POWER_LEVEL_PLUS_0.
 */
package com.privilin.sdk.config;

/**
 * beacon 发射功率等级
 */
public enum PriviLinPower {
    /**
     * 等级无效
     */
    POWER_LEVEL_FALSE(100),
    /**
     * 信号默认值
     */
    POWER_LEVEL_DEFAULT(0),

    /**
     * 信号增益+5 dbm
     */
    POWER_LEVEL_PLUS_5(5),
    /**
     * 信号增益+4 dbm
     */
    POWER_LEVEL_PLUS_4(4),
    /**
     * 信号增益+3 dbm
     */
    POWER_LEVEL_PLUS_3(3),
    /**
     * 信号增益+2 dbm
     */
    POWER_LEVEL_PLUS_2(2),
    /**
     * 信号增益+1 dbm
     */
    POWER_LEVEL_PLUS_1(1),
    /**
     * 信号增益+0 dbm
     */
    POWER_LEVEL_PLUS_0(0),
    /**
     * 信号增益-2 dbm
     */
    POWER_LEVEL_MINUS_2(-2),
    /**
     * 信号增益-3 dbm
     */
    POWER_LEVEL_MINUS_3(-3),
    /**
     * 信号增益-4 dbm
     */
    POWER_LEVEL_MINUS_4(-4),
    /**
     * 信号增益-6 dbm
     */
    POWER_LEVEL_MINUS_6(-6),
    /**
     * 信号增益-8 dbm
     */
    POWER_LEVEL_MINUS_8(-8),
    /**
     * 信号增益-9 dbm
     */
    POWER_LEVEL_MINUS_9(-9),
    /**
     * 信号增益-10 dbm
     */
    POWER_LEVEL_MINUS_10(-10),
    /**
     * 信号增益-12 dbm
     */
    POWER_LEVEL_MINUS_12(-12),
    /**
     * 信号增益-15 dbm
     */
    POWER_LEVEL_MINUS_15(-15),
    /**
     * 信号增益-18 dbm
     */
    POWER_LEVEL_MINUS_18(-18),
    /**
     * 信号增益-20 dbm
     */
    POWER_LEVEL_MINUS_20(-20),
    /**
     * 信号增益-21 dbm
     */
    POWER_LEVEL_MINUS_21(-21);

    /**
     * Code given to each constant by its constructor; POWER_LEVEL_DEFAULT and POWER_LEVEL_PLUS_0
     * both hold 0, so eCode alone cannot tell them apart.
     */
    private int eCode;

    private PriviLinPower(int _eCode) {
        eCode = _eCode;
    }

    /**
     * Prints the stored code rather than the constant name, for example "-21" for
     * POWER_LEVEL_MINUS_21 and "100" for POWER_LEVEL_FALSE.
     */
    @Override
    public String toString() {
        return String.valueOf(eCode);
    }

    /**
     * Chained identity tests give the same number as eCode for the eighteen listed levels;
     * anything else, including POWER_LEVEL_DEFAULT, POWER_LEVEL_FALSE or null, falls through to
     * 0x7F without throwing, since == on a null reference is legal.
     */
    public static int getPower(PriviLinPower power) {
        return power == PriviLinPower.POWER_LEVEL_PLUS_5 ? 5 : power == PriviLinPower.POWER_LEVEL_PLUS_4 ? 4 : power == PriviLinPower.POWER_LEVEL_PLUS_3 ? 3 : power == PriviLinPower.POWER_LEVEL_PLUS_2 ? 2 : power == PriviLinPower.POWER_LEVEL_PLUS_1 ? 1 : power == PriviLinPower.POWER_LEVEL_PLUS_0 ? 0 : power == PriviLinPower.POWER_LEVEL_MINUS_2 ? -2 : power == PriviLinPower.POWER_LEVEL_MINUS_3 ? -3 : power == PriviLinPower.POWER_LEVEL_MINUS_4 ? -4 : power == PriviLinPower.POWER_LEVEL_MINUS_6 ? -6 : power == PriviLinPower.POWER_LEVEL_MINUS_8 ? -8 : power == PriviLinPower.POWER_LEVEL_MINUS_9 ? -9 : power == PriviLinPower.POWER_LEVEL_MINUS_10 ? -10 : power == PriviLinPower.POWER_LEVEL_MINUS_12 ? -12 : power == PriviLinPower.POWER_LEVEL_MINUS_15 ? -15 : power == PriviLinPower.POWER_LEVEL_MINUS_18 ? -18 : power == PriviLinPower.POWER_LEVEL_MINUS_20 ? -20 : power == PriviLinPower.POWER_LEVEL_MINUS_21 ? -21 : 0x7F;
    }

    public static PriviLinPower getPower(int code) {
        // Starts as POWER_LEVEL_FALSE, so any code without a case, such as -1, -5, 100 or 0x7F,
        // returns it unchanged.
        PriviLinPower power = POWER_LEVEL_FALSE;
        switch (code) {
            // A code of 0 always yields POWER_LEVEL_PLUS_0, never POWER_LEVEL_DEFAULT, so
            // getPower(getPower(POWER_LEVEL_DEFAULT)) goes through 0x7F and ends at
            // POWER_LEVEL_FALSE.
            case 0:
                power = POWER_LEVEL_PLUS_0;
                break;
            case 1:
                power = POWER_LEVEL_PLUS_1;
                break;
            case 2:
                power = POWER_LEVEL_PLUS_2;
                break;
            case 3:
                power = POWER_LEVEL_PLUS_3;
                break;
            case 4:
                power = POWER_LEVEL_PLUS_4;
                break;
            case 5:
                power = POWER_LEVEL_PLUS_5;
                break;
            case -2:
                power = POWER_LEVEL_MINUS_2;
                break;
            case -3:
                power = POWER_LEVEL_MINUS_3;
                break;
            case -4:
                power = POWER_LEVEL_MINUS_4;
                break;
            case -6:
                power = POWER_LEVEL_MINUS_6;
                break;
            case -8:
                power = POWER_LEVEL_MINUS_8;
                break;
            case -9:
                power = POWER_LEVEL_MINUS_9;
                break;
            case -10:
                power = POWER_LEVEL_MINUS_10;
                break;
            case -12:
                power = POWER_LEVEL_MINUS_12;
                break;
            case -15:
                power = POWER_LEVEL_MINUS_15;
                break;
            case -18:
                power = POWER_LEVEL_MINUS_18;
                break;
            case -20:
                power = POWER_LEVEL_MINUS_20;
                break;
            case -21:
                power = POWER_LEVEL_MINUS_21;
                break;
        }
        return power;
    }
}
