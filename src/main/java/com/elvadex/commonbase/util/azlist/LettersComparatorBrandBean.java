package com.elvadex.commonbase.util.azlist;

import java.util.Comparator;

/**
 * Orders brand entries by their sort letter, A..Z, with "#" (names not starting with a letter)
 * last.
 */
public class LettersComparatorBrandBean implements Comparator<AZItemEntity<BrandBean>> {

    @Override
    public int compare(AZItemEntity<BrandBean> o1, AZItemEntity<BrandBean> o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        boolean other1 = l1 == null || "#".equals(l1);
        boolean other2 = l2 == null || "#".equals(l2);
        if (other1 && other2) {
            return 0;
        }
        if (other1) {
            return 1;
        }
        if (other2) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
