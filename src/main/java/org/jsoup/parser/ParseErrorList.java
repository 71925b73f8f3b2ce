/*
 * Collects parse errors in a list that reports whether another error fits under a fixed cap. Add
 * is not overridden, so the list does not enforce the cap itself and adders must check canAddError
 * first.
 */
package org.jsoup.parser;

import java.util.ArrayList;

class ParseErrorList extends ArrayList<ParseError> {
    private final int maxSize;

    ParseErrorList(int initialCapacity, int maxSize) {
        super(initialCapacity);
        this.maxSize = maxSize;
    }

    static ParseErrorList withMaxSize(int maxSize) {
        return new ParseErrorList(16, maxSize);
    }

    static ParseErrorList empty() {
        return new ParseErrorList(0, 0);
    }

    /**
     * With empty(), maxSize is 0, so 0 < 0 is false and no error is ever accepted.
     */
    boolean canAddError() {
        return size() < maxSize;
    }
}
