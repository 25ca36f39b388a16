package mivavo.lib.common;

import com.jalnotia.learningchinese.common.Util;

/**
 * Random values in min..max inclusive. The getRandomIndex forms never return an index they are
 * given to avoid, so the range must hold a value other than those, or they never return.
 */
public class UtilRandom {

    public static int random(int min, int max) {
        return Util.random(min, max);
    }

    public static int getRandomIndex(int index, int minValue, int maxValue) {
        return Util.getRandomIndex(index, minValue, maxValue);
    }

    public static int getRandomIndex(int index1, int index2, int minValue, int maxValue) {
        int res = index1;
        while (res == index1 || res == index2) {
            res = Util.random(minValue, maxValue);
        }
        return res;
    }

    public static int getRandomIndex(int index1, int index2, int index3, int minValue, int maxValue) {
        int res = index1;
        while (res == index1 || res == index2 || res == index3) {
            res = Util.random(minValue, maxValue);
        }
        return res;
    }
}
