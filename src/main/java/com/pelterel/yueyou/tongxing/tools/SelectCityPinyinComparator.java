/*
 * Orders CitySortModel entries by their sort-letter string and forces "#" after every letter. When
 * both sides are "#", the equality check runs first and returns 0. A null sort letter on either
 * side throws.
 */
package com.pelterel.yueyou.tongxing.tools;

import com.pelterel.yueyou.tongxing.bean.model.CitySortModel;

import java.util.Comparator;

/**
 * 按首字母 A-Z 排序城市，"#" 排在最后
 */
public class SelectCityPinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
