package com.elvadex.commonbase.util.azlist;

/**
 * One entry of an A-Z list: the wrapped value and the letter ("A".."Z" or "#") it is filed under.
 */
public class AZItemEntity<T> {

    private T value;
    private String sortLetters;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
